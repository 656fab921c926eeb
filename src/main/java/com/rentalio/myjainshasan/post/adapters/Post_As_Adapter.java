/*
 * Exposes a caller-owned list of Post_As_ArrayList entries to an AdapterView: the row count and
 * the items come straight from that list, and each item's id is its position.
 */
package com.rentalio.myjainshasan.post.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentalio.myjainshasan.post.arrayLists.Post_As_ArrayList;

import java.util.ArrayList;

public class Post_As_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Held by reference rather than copied, so later changes to the caller's list appear after
     * notifyDataSetChanged.
     */
    ArrayList<Post_As_ArrayList> post_as_arrayList;

    public Post_As_Adapter(Context context, ArrayList<Post_As_ArrayList> post_as_arrayList) {
        this.context = context;
        this.post_as_arrayList = post_as_arrayList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.post_as_arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.post_as_arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
