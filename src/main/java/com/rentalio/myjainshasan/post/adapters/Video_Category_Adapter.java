/*
 * Shows video category names in a list and supports Android's Filterable search on them. The
 * constructor stores the caller's list as both the backup and data, so both start as the same
 * object. getFilter's performFiltering builds a new list of matching entries from the backup.
 * publishResults then points data at that result, or back at the backup, sets isFilter and
 * refreshes the view. getCount and getItem then follow data.
 */
package com.rentalio.myjainshasan.post.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.post.arrayLists.Video_Category_ArrayList;
import com.rentalio.myjainshasan.utils.Font;

import java.util.ArrayList;

public class Video_Category_Adapter extends BaseAdapter implements Filterable{

    Video_Category_ArrayList all_Video_Category;
    Context context;
    ViewHolder_Video_Category holder;
    public LayoutInflater inflater;
    /**
     * The full unfiltered list that every search reads from; it is the constructor argument
     * itself.
     */
    public ArrayList<Video_Category_ArrayList> video_category_backup;
    boolean isFilter=false;
    ArrayList<Video_Category_ArrayList> FilteredList=new ArrayList<>();
    /**
     * The list currently shown; publishResults replaces it with a new reference rather than
     * editing it.
     */
    ArrayList<Video_Category_ArrayList> data = new ArrayList<Video_Category_ArrayList>();
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;
    ArrayList<Video_Category_ArrayList> arr;

    /**
     * No copy is made here: arr, video_category_backup and data all hold the passed list, so
     * changes the caller makes to it show up in the rows and in later searches.
     */
    public Video_Category_Adapter(Context context,ArrayList<Video_Category_ArrayList> object) {
        this.context = context;
        this.arr=object;
        this.video_category_backup= object;
        this.data = object;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each image falls back to the default profile drawable while loading, on failure and for
        // an empty URI, and is cached in memory and on disk.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_profile)
                .showImageOnFail(R.drawable.default_profile)
                .showImageForEmptyUri(R.drawable.default_profile)
                .build();

        imageLoader = ImageLoader.getInstance(); // Get singleton instance
        // Initialises the shared loader singleton with the default configuration for this context.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null data list gives zero rows.
        return (data == null) ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    Video_Category_ArrayList getVideo_Category(int position) {
        return data.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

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
            Video_Category_ArrayList detail=null;
            // isFilter is set by publishResults. It is true only after a non-empty constraint,
            // and then rows are read from FilteredList.
            if(isFilter)
            {
                detail = FilteredList.get(position);
            }
            else
            {
                detail = data.get(position);
            }

            if (detail != null) {

                vi = inflater.inflate(R.layout.custom_searchable_region, null);
                holder = new ViewHolder_Video_Category(vi);
                holder.tv_region_name.setTypeface(Font.RRtf);
                // When isFilter is true, data and FilteredList are the same result list, so the
                // name is read from the same entry that detail came from.
                holder.tv_region_name.setText(data.get(position).getName());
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

    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Example: with backup names Bhajan, Stavan and Pravachan, the constraint "AVA"
                // gives Stavan and Pravachan, so data holds two entries and getCount returns 2.
                // Clearing the constraint points data back at the backup object and sets isFilter
                // to false.
                isFilter = constraint != null && constraint.length() != 0;
                if (isFilter) FilteredList = (ArrayList<Video_Category_ArrayList>) results.values;
                data=(ArrayList<Video_Category_ArrayList>)results.values;
                notifyDataSetChanged();
            }
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                // A null or empty constraint restores the whole backup list.
                if (constraint != null && constraint.length() != 0)
                {
                    // A fresh list is built for every query, so the shown list is not changed here.
                    ArrayList<Video_Category_ArrayList> filtered = new ArrayList<>();
                    for(int i=0;i<video_category_backup.size();i++)
                    {
                        Video_Category_ArrayList data=video_category_backup.get(i);

                        // Matching is a case-insensitive substring test that uses the default
                        // locale on both sides.
                        if(data.getName().toString().toLowerCase().contains(constraint.toString().toLowerCase()))
                        {
                            filtered.add(data);
                        }
                    }
                    results.values = filtered;
                    results.count = filtered.size();
                }else{
                    results.values = video_category_backup;
                    results.count = video_category_backup.size();
                }
                return results;
            }
        };
        return filter;

    }
}
