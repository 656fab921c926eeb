/*
 * Shows story titles in a list and narrows them by typed text. The constructor keeps the caller's
 * list as the shown list and copies its items into arraylist_stories as the full set. filter()
 * empties the shown list, refills it from that copy and tells the list view to redraw. getView()
 * builds each row through ViewHolder_Stories and sets the title in the shared Font.RLtf typeface.
 */
package com.rentalio.myjainshasan.stories.adapter_stories;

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
import java.util.List;
import java.util.Locale;

public class Adapter_Stories extends BaseAdapter {
    Context context;
    String fontPath;
    Typeface tf;
    /**
     * Each adapter keeps its own inflater, taken from its context.
     */
    public LayoutInflater inflater = null;
    All_Stories all_story;
    ViewHolder_Stories holder;
    /**
     * This is the very list object the caller passed in, so filter() also empties and refills the
     * caller's list.
     */
    private List<All_Stories> all_stories = null;
    /**
     * Fixed copy of the starting items that filter() draws from; later filtering never changes it.
     */
    ArrayList <All_Stories> arraylist_stories = new ArrayList<>();
    public Adapter_Stories(FragmentActivity activity, List<All_Stories> all_stories) {
        context=activity;
        this.all_stories = all_stories;

        arraylist_stories= new ArrayList<>();
        arraylist_stories.addAll(all_stories);

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

            // A null list counts as zero rows.
            return all_stories == null ? 0 : all_stories.size();

    }

    @Override
    public Object getItem(int position) {
        return all_stories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so ids follow the filtered order.
        return position;
    }
    All_Stories getStoriesDetails(int position) {

        return (all_stories.get(position));
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        try
        {
            if(vi==null)
            {
                vi=inflater.inflate(R.layout.custom_stories, null);
                holder = new ViewHolder_Stories(vi);
                try {
                    all_story =getStoriesDetails(position);

                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }
            // For every non-null item, a fresh row is inflated here, so the row made above, or any
            // recycled convertView, is replaced.
            final All_Stories all_story = all_stories.get(position);
            if (all_story != null) {
                vi=inflater.inflate(R.layout.custom_stories, null);
                holder = new ViewHolder_Stories(vi);
                holder.tv_story_name.setTypeface(Font.RLtf);
                holder.tv_story_name.setText(all_story.getStories_title());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return vi;

    }
    public void filter(String charText) {
        // A null charText throws here before any change, since this method has no catch.
        charText = charText.toLowerCase(Locale.getDefault());
        all_stories.clear();
        // Empty text restores every item from the full copy, in its original order.
        if (charText.length() == 0) {
            all_stories.addAll(arraylist_stories);
        } else {
            for (All_Stories wp : arraylist_stories) {
                // Both tests are case-insensitive, so "ja" keeps "Jain tale" and also "Great
                // Jain". A null title throws and stops the rebuild partway through.
                if (wp.getStories_title().toLowerCase(Locale.getDefault())
                        .startsWith(charText) || wp.getStories_title()
                        .toLowerCase().contains(charText)) {
                    all_stories.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }


}
