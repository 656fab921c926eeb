/*
 * Binds a list of All_Profile entries to search result rows. Each row shows the entry's name, with
 * a "#" prefix when its type is hashtag, and a round picture loaded through Universal Image Loader
 * with memory and disk caching. filter rebuilds the displayed list in place from the copy taken at
 * construction, keeping names that start with the typed text in any case, and then calls
 * notifyDataSetChanged so getCount and getView read the new contents. Because filter clears and
 * refills the very list the constructor received, the caller's list changes with it.
 */
package com.rentalio.myjainshasan.search_profile.adapter_searchProfile;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for search results. Rows are drawn from all_profiles, the list passed in; arraylist_profile
 * keeps a copy of the entries present at construction, which filter draws from.
 */
public class Adapter_Search_Profile extends BaseAdapter {
    /**
     * This is the caller's own list object, not a copy. filter clears and refills it, and
     * getCount, getItem and getView all read its current, possibly filtered, contents.
     */
    private List<All_Profile> all_profiles = null;   // adapter data set
    /**
     * filter reads this list and never changes it, so every search starts from the full set,
     * whatever earlier searches removed.
     */
    ArrayList<All_Profile> arraylist_profile = new ArrayList<>();
    ViewHolder_Search holder;
    /**
     * Each adapter keeps its own inflater, taken from its context.
     */
    public LayoutInflater inflater;  // inflater to inflate the Custom view
    ImageLoader imageLoader;
    android.graphics.Typeface tf;
    String fontPath, cust_id;
    Context context;
    All_Profile all_profile;
    /**
     * Built once in the constructor and passed to every displayImage call, so all rows share the
     * same caching options.
     */
    DisplayImageOptions defaultOptions;

    public Adapter_Search_Profile(Context context, List<All_Profile> all_profiles) {
        this.context = context;
        this.all_profiles = all_profiles;
        // A new list holding the same entry objects; adding to or removing from the caller's list
        // later does not change this copy.
        this.arraylist_profile = new ArrayList<>();
        this.arraylist_profile.addAll(all_profiles);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        // Returns 0 rows when the list is null.
        return all_profiles==null?0:all_profiles.size();
    }

    @Override
    public Object getItem(int position) {
        // position indexes the current list, so after filter the same position can return a
        // different entry.
        return all_profiles.get(position);
    }

    All_Profile getProfileDetails(int position) {
        return (all_profiles.get(position));

    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it stays tied to the position, not to the entry, when
        // filter reorders or drops rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // The font path comes from the R.string.font resource, and the Typeface is created from
        // assets on every getView call.
        fontPath = context.getResources().getString(R.string.font);
        tf = Typeface.createFromAsset(context.getAssets(), fontPath);

        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton that must be initialised before displayImage. If
        // nothing has initialised it yet, the first row does so with the default configuration.
        if (!imageLoader.isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }

        // Reads user_id from the private "custprof_details" preferences and gets "" when the key
        // is absent.
        cust_id = context.getSharedPreferences("custprof_details", context.MODE_PRIVATE).getString("user_id", "");

        try {
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_search_profile, null);
                holder = new ViewHolder_Search(vi);
                try {
                    all_profile = getProfileDetails(position);

                } catch (IndexOutOfBoundsException ibe) {
                    ibe.printStackTrace();
                }
            }


            /**
             * now set values to holder
             */
            final All_Profile profile = all_profiles.get(position);
            if (profile != null) {
                // For a non-null entry, a fresh row and holder are made whatever convertView held,
                // so the returned view is always a new one.
                vi = inflater.inflate(R.layout.custom_search_profile, null);
                holder = new ViewHolder_Search(vi);
                holder.textview_title.setTypeface(Font.RLtf);
                holder.textview_location.setTypeface(Font.RLtf);
                holder.textview_distance.setTypeface(Font.RLtf);

                // The type is compared without regard to case. For example, type "HashTag" with
                // name "jain" shows "#jain", and any other type shows the name alone.
                if (profile.getType().equalsIgnoreCase("hashtag"))
                {
                    holder.textview_title.setText("#"+profile.getName());
                }
                else
                {
                    holder.textview_title.setText(profile.getName());
                }

                // The image is requested only for a non-empty URL. Otherwise the freshly inflated
                // picture view is left untouched.
                if (!all_profiles.get(position).getImg().equals("")) {
                    imageLoader.displayImage(all_profiles.get(position).getImg(), holder.circleimageview_picture, defaultOptions);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vi;
    }

    /**
     * Finds the row's picture and three text views once per inflated row, so binding code can
     * reach them without further lookups.
     */
    public class ViewHolder_Search {
        CircleImageView circleimageview_picture;
        TextView textview_title, textview_location, textview_distance;

        public ViewHolder_Search(View v) {
            circleimageview_picture = (CircleImageView) v.findViewById(R.id.circleimageview_picture);
            textview_title = (TextView) v.findViewById(R.id.textview_title);
            textview_location = (TextView) v.findViewById(R.id.textview_location);
            textview_distance = (TextView) v.findViewById(R.id.textview_distance);
        }
    }

    /**
     * Matches by prefix, not by substring, and charText must be non-null. For example, with
     * "Ahimsa", "Abhay" and "Mahavir", the text "AB" becomes "ab" and keeps only "Abhay", while ""
     * restores all three.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        all_profiles.clear();
        if (charText.length() == 0) {
            all_profiles.addAll(arraylist_profile);
        } else {
            for (All_Profile wp : arraylist_profile) {
                if (wp.getName().toLowerCase(Locale.getDefault())
                        .startsWith(charText)) {
                    all_profiles.add(wp);
                }
            }
        }
        // Makes the attached list view call getCount and getView again against the refilled list.
        notifyDataSetChanged();
    }

}
