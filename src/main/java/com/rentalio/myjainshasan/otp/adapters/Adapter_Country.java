/*
 * Shows rows of country code and name and narrows them by text typed into a filter. The adapter
 * holds two lists: arr, which is the list currently shown, and all_country_backup, the full list
 * from the constructor, which every filter pass searches. performFiltering runs on a worker thread
 * and builds a new list of countries whose name or code contains the query, ignoring case.
 * publishResults then points arr at that list and refreshes the rows. A null or empty query brings
 * back the full list.
 */
package com.rentalio.myjainshasan.otp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;

import java.util.ArrayList;

public class Adapter_Country extends BaseAdapter implements Filterable {
    All_Country all_country;
    ArrayList<All_Country> arr;
    Activity activity1;
    private LayoutInflater inflater = null;
    /**
     * This flag is set in performFiltering and read in getView to choose FilteredList or arr;
     * after publishResults both refer to the same list.
     */
    boolean isFilter = false;
    ArrayList<All_Country> FilteredList = new ArrayList<All_Country>();
    /**
     * This is the same object as the constructor argument and is never reassigned in this class,
     * while arr is; it is the source that every filter pass searches.
     */
    public ArrayList<All_Country> all_country_backup;

    public Adapter_Country(Activity activity, ArrayList<All_Country> object) {
        activity1 = activity;
        arr = object;
        all_country_backup = object;
        inflater = (LayoutInflater) activity1
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The count follows arr, which publishResults swaps, so it matches the size of the
        // filtered result.
        return arr.size();
    }

    @Override
    public Object getItem(int position) {
        return arr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public All_Country get_Country(int position) {
        return arr.get(position);
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        LayoutInflater inflater1;

        try {
            if (vi == null) {
                inflater1 = (LayoutInflater) activity1
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater1.inflate(R.layout.custom_country, null);
                try {
                    all_country = get_Country(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            All_Country data1;
            // For example, if a filter returned three countries, positions 0 to 2 are read from
            // FilteredList, which is the list arr now holds.
            if (isFilter) {
                data1 = FilteredList.get(position);
            } else {
                data1 = arr.get(position);
            }
            if (data1 != null) {

                final TextView textview_country_code = (TextView) vi
                        .findViewById(R.id.textview_country_code);
                final TextView textview_country_name = (TextView) vi
                        .findViewById(R.id.textview_country_name);

                textview_country_code.setTypeface(Font.RLtf);
                textview_country_name.setTypeface(Font.RLtf);

                // The text is read from arr and not from data1; because publishResults sets arr
                // and FilteredList to the same list, both give the same entry.
                textview_country_code.setText(arr.get(position).country_code);
                textview_country_name.setText(arr.get(position).country_name);


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return vi;
    }

    @Override
    public Filter getFilter() {

        @SuppressWarnings("rawtypes")
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // This runs on the main thread, so arr is replaced here and not in
                // performFiltering, which keeps getCount and getView in step with the rows shown.
                arr = (ArrayList<All_Country>) results.values;
                FilteredList = arr;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                // A null or empty constraint goes to the else branch and publishes the full list.
                if (constraint != null && constraint.length() != 0) {
                    All_Country data;
                    // A new list is built each time, so a published result is never changed
                    // afterwards.
                    ArrayList<All_Country> FilteredList = new ArrayList<All_Country>();
                    isFilter = true;
                    for (int i = 0; i < all_country_backup.size(); i++) {
                        data = all_country_backup.get(i);
                        // Both sides are lowercased, so this is a case-insensitive substring match
                        // on either field. For example, query "9" matches a code "+91", and "IN"
                        // matches a name containing "in".
                        if (data.country_name.toString().toLowerCase()
                                .contains(constraint.toString().toLowerCase())
                                ||
                                data.country_code.toString().toLowerCase()
                                        .contains(constraint.toString().toLowerCase())) {
                            FilteredList.add(data);
                        }
                    }

                    results.values = FilteredList;
                    results.count = FilteredList.size();

                } else {

                    // The backup list itself is published, not a copy, so arr becomes the full
                    // list object again.
                    results.values = all_country_backup;
                    results.count = all_country_backup.size();
                    isFilter = false;
                }

                return results;
            }
        };
        return filter;
    }
}
