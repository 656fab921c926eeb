/*
 * Lists video category names in a one-text-row list and narrows them by a search string. The
 * constructor keeps the caller's list as the shown list and also copies all its entries into a
 * separate snapshot. filter clears the shown list in place, refills it from that snapshot and
 * notifies the view. getCount, getItem and getView all read the shown list, so they show the
 * result of the last filter call.
 */
package com.rentalio.myjainshasan.post.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.post.arrayLists.Video_Category_ArrayList;
import com.rentalio.myjainshasan.utils.Font;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TestVideo_Category_Adapter extends BaseAdapter {

    Video_Category_ArrayList all_Video_Category;
    Context context;
    ViewHolder_Video_Category holder;
    /**
     * This is the caller's own list object, and filter clears and refills it, so the caller also
     * sees the filtered contents.
     */
    private List<Video_Category_ArrayList> all_video_category = null;
    ArrayList<Video_Category_ArrayList> arraylist_video_category = new ArrayList<>();
    public LayoutInflater inflater;

    public TestVideo_Category_Adapter(Context context, List<Video_Category_ArrayList> all_video_category) {
        this.context = context;
        this.all_video_category = all_video_category;
        // Holds every entry present at construction and is the only source filter rebuilds from,
        // so entries the caller adds to its list later are not searched and are dropped by the
        // next filter.
        this.arraylist_video_category = new ArrayList<Video_Category_ArrayList>();
        this.arraylist_video_category.addAll(all_video_category);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return (all_video_category == null) ? 0 : all_video_category.size();
    }

    @Override
    public Object getItem(int position) {
        return all_video_category.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    Video_Category_ArrayList getVideo_Category(int position) {
        return all_video_category.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // An out-of-range position is caught and logged. When the entry is non-null, a fresh row
        // is inflated and filled, so in that case the returned view is not the convertView passed
        // in.
        View vi = convertView;
        try {
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_searchable_region, null);
                holder = new ViewHolder_Video_Category(vi);
                try {
                    all_Video_Category = getVideo_Category(position);
                }catch (IndexOutOfBoundsException e1){
                    e1.printStackTrace();
                }
            }
            Video_Category_ArrayList detail = all_video_category.get(position);
            if (detail != null) {
                vi = inflater.inflate(R.layout.custom_searchable_region, null);
                holder = new ViewHolder_Video_Category(vi);
                holder.tv_region_name.setTypeface(Font.RLtf);
                holder.tv_region_name.setText(detail.getName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

    public class ViewHolder_Video_Category {
        TextView tv_region_name;


        public ViewHolder_Video_Category(View baseView) {
            tv_region_name = (TextView) baseView.findViewById(R.id.tv_region_name);

        }
    }
    // Filter Class
    public void filter(String charText) {
        Log.d("charText","charText->"+charText);
        charText = charText.toLowerCase(Locale.getDefault());
        all_video_category.clear();
        if (charText.length() == 0) {
            all_video_category.addAll(arraylist_video_category);
        }
        else
        {
            for (Video_Category_ArrayList wp : arraylist_video_category)
            {
                if (wp.getName().toLowerCase().contains(charText))
                {
                    all_video_category.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

}
