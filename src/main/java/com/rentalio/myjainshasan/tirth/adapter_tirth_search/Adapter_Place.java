/*
 * Binds a list of places to a list view, one row per All_Place showing its name followed by its
 * tirth count in brackets. getCount treats a null list as empty, and item ids are simply
 * positions. getView builds each row from the custom_place layout and fills it through
 * ViewHolder_Place.
 */
package com.rentalio.myjainshasan.tirth.adapter_tirth_search;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;

import java.util.ArrayList;

public class Adapter_Place extends BaseAdapter {
    Context context;
    ViewHolder_Place holder;
    All_Place all_place;
    /**
     * Replaced by the caller's list in the constructor, which is assigned by reference, so the
     * adapter reads that same list.
     */
    ArrayList<All_Place> arraylist_place = new ArrayList<All_Place>();
    Typeface tf;
    public LayoutInflater inflater;
    String fontPath;

    public Adapter_Place(FragmentActivity activity, ArrayList<All_Place> arraylist_place) {
        context = activity;
        this.arraylist_place = arraylist_place;
        // Fetched once here because every getView call inflates its rows with it.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows, so the list view never calls getItem or getView.
        return arraylist_place == null ? 0 : arraylist_place.size();
    }

    All_Place getPlaceDetails(int position) {
        return (arraylist_place.get(position));
    }

    @Override
    public Object getItem(int position) {
        return arraylist_place.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        fontPath = context.getResources().getString(R.string.font);
        tf = Typeface.createFromAsset(context.getAssets(), fontPath);

        try {
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_place, null);
                holder = new ViewHolder_Place(vi);
                try {
                    all_place = getPlaceDetails(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            // A position past the end throws IndexOutOfBoundsException here; the outer catch logs
            // it, and the method returns whatever view it has built by then.
            final All_Place all_place = arraylist_place.get(position);

            if (all_place != null) {
                vi = inflater.inflate(R.layout.custom_place, null);
                holder = new ViewHolder_Place(vi);

                holder.tv_city.setTypeface(Font.RLtf);
                // The count is shown as stored, with no number formatting: place_name "X" and
                // tirths_count "3" give "X (3)".
                holder.tv_city.setText(all_place.place_name + " ("+all_place.tirths_count+")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vi;
    }

}
