/*
 * Shows a list of community entries as rows, each with the entry's name and a marker image that is
 * visible only when the entry's selection flag equals "yes", ignoring case. The constructor takes
 * a context and the list, and gets a layout inflater from that context. getView looks up the entry
 * at each position and binds it through Introdution_Community_ViewHolder. Whenever that entry is
 * non-null, getView inflates a fresh row, so the view passed in is returned as is only when the
 * entry is null or binding fails first.
 */
package com.rentalio.myjainshasan.introduction.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.introduction.arrayList.Introduction_Community_ArrayList;
import com.rentalio.myjainshasan.utils.Font;

import java.util.ArrayList;

public class Introduction_Community_Adapter extends BaseAdapter {
    Context context;
    public LayoutInflater inflater;
    Introdution_Community_ViewHolder holder;
    ArrayList<Introduction_Community_ArrayList> arrayList_community = new ArrayList<Introduction_Community_ArrayList>();
    Introduction_Community_ArrayList all_community;
    Typeface tf;

    public Introduction_Community_Adapter(Context friendsList, ArrayList<Introduction_Community_ArrayList> arrayList_community) {
        this.context = friendsList;
        this.arrayList_community = arrayList_community;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return arrayList_community == null ? 0 : arrayList_community.size();
    }

    Introduction_Community_ArrayList getCommunity(int position) {
        return arrayList_community.get(position);
    }

    @Override
    public Object getItem(int position) {
        return arrayList_community.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow the list order.
        return position;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        try {
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_intruduction_community, null);
                holder = new Introdution_Community_ViewHolder(vi);
                try {
                    all_community = getCommunity(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            // This local shadows the field. An out-of-range position throws here, and the outer
            // catch then returns vi as it stood.
            Introduction_Community_ArrayList all_community = arrayList_community.get(position);
            if (all_community != null) {
                vi = inflater.inflate(R.layout.custom_intruduction_community, null);
                holder = new Introdution_Community_ViewHolder(vi);
                holder.textview_community_name.setTypeface(Font.RMtf);
                // "YES" or "Yes" also show the marker, and any other value, including an empty
                // string, hides it. A null flag throws, the outer catch handles it, and the new
                // row is returned without its name set.
                if (all_community.getIs_selected().equalsIgnoreCase("yes"))
                {
                    holder.imageview_selected.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.imageview_selected.setVisibility(View.GONE);
                }


                holder.textview_community_name.setText(all_community.getName());
            }
        } catch (Exception el) {
            // Any binding failure is only printed, and the row returned is whatever vi holds at
            // that point.
            el.printStackTrace();
        }
        return vi;
    }
}
