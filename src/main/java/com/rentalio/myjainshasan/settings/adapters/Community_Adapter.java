/*
 * Shows a list of community rows, each a name with a filled or empty check box, and narrows the
 * list with a case-insensitive name search. The constructor keeps the given list twice: arr is
 * what the adapter shows, and all_community_arraylist is the full set. getFilter builds each match
 * list from the full set on a worker thread. publishResults then swaps arr for that list and
 * redraws, so getCount, getItem and getView all read the current result. An empty search brings
 * back the full list and clears isFilter.
 */
package com.rentalio.myjainshasan.settings.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.settings.arrayList.Community_ArrayList;

import java.util.ArrayList;

public class Community_Adapter extends BaseAdapter implements Filterable
{
    private LayoutInflater inflater = null;
    Activity activity;
    ArrayList<Community_ArrayList> arr;
    Community_ArrayList all_community;
    /**
     * True only while a non-empty search is active; publishResults sets it.
     */
    boolean isFilter = false;
    /**
     * publishResults points this at the same list as arr, so it never holds different rows from
     * arr.
     */
    ArrayList<Community_ArrayList> FilteredList = new ArrayList<>();
    public ArrayList<Community_ArrayList> all_community_arraylist;
    public Community_Adapter(Activity context, ArrayList<com.rentalio.myjainshasan.settings.arrayList.Community_ArrayList> object)
    {
        activity = context;
        arr = object;
        // Both fields start as the same list. arr is later replaced by filter results, while
        // all_community_arraylist stays the full list that every search runs over.
        all_community_arraylist=object;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return arr.size();
    }

    @Override
    public Object getItem(int position)
    {
        return arr.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions in the current result, so a row's id changes when the filter changes.
        return position;
    }

    public Community_ArrayList get_Community(int position)
    {
        return arr.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View vi = convertView;

        try
        {

            if (convertView == null)
            {
                vi = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comunity_item_row, null);

                try
                {
                    all_community = get_Community(position);
                }
                catch (IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
            }
            final Community_ArrayList detail;
            // Once a filter has run, FilteredList and arr are the same list, so both branches read
            // the same row.
            if (isFilter)
            {
                detail = FilteredList.get(position);
            }
            else
            {
                detail = arr.get(position);
            }
            if (detail != null)
            {
                RelativeLayout relativelayout_community= vi.findViewById(R.id.relativelayout_community);
                ImageView imageview_checkbox= vi.findViewById(R.id.imageview_checkbox);
                TextView textview_community = vi.findViewById(R.id.textview_community);
                // Name and check state come from arr, which already holds the current filter
                // result.
                textview_community.setText(arr.get(position).getName());

                // Only "yes", in any letter case, shows the filled box; any other value, including
                // an empty string, shows the outline.
                if(arr.get(position).getIs_checked().equalsIgnoreCase("yes"))
                {
                    imageview_checkbox.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_check_box_filled));
                }
                else
                {
                    imageview_checkbox.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_check_box_outline_blank));
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while binding is printed, and the view is returned as it was inflated or
            // recycled.
            e.printStackTrace();
        }
        return vi;
    }


    @Override
    public Filter getFilter()
    {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)                           //Invoked in the UI thread to publish the filtering results in the user interface.
            {
                // A null or empty constraint clears isFilter even though arr is then the full
                // list.
                isFilter = constraint != null && constraint.length() != 0;
                arr = (ArrayList<Community_ArrayList>) results.values;
                FilteredList = arr;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint)  //Invoked in a worker thread to filter the data according to the constraint.
            {
                FilterResults results = new FilterResults();
                // A null or empty constraint turns filtering off (in publishResults) instead of
                // matching every row.
                if (constraint != null && constraint.length() != 0) {
                    // A new list is built each pass, so a published result is never changed
                    // afterwards.
                    ArrayList<Community_ArrayList> FilteredList = new ArrayList<>();

                    for (int i = 0; i < all_community_arraylist.size(); i++) {
                        Community_ArrayList data1 = all_community_arraylist.get(i);

                        // Both sides are lowercased, so a search for "AIN" matches a name such as
                        // "Jain".
                        if (data1.getName().toString().toLowerCase().contains(constraint.toString().toLowerCase()))
                        {
                            FilteredList.add(data1);
                        }

                    }
                    results.values = FilteredList;
                    results.count = FilteredList.size();
                } else {
                    // The full list itself is published, not a copy, so arr then refers to the
                    // same list as all_community_arraylist.
                    results.values = all_community_arraylist;
                    results.count = all_community_arraylist.size();
                }
                return results;
            }
        };
        return filter;


    }
}
