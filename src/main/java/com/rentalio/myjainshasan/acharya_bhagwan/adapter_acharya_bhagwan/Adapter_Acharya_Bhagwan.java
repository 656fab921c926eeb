/*
 * Backs a list of acharya rows. Each row shows one record's picture, loaded through Universal
 * Image Loader with memory and disk caching, and its name after diksha in a shared typeface. The
 * adapter keeps two lists: the caller's list, which it displays and which filter rewrites in
 * place, and a private copy taken at construction, which filter uses as the full source. Calling
 * filter changes the caller's list and then refreshes the attached view.
 */
package com.rentalio.myjainshasan.acharya_bhagwan.adapter_acharya_bhagwan;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Adapter_Acharya_Bhagwan extends BaseAdapter {

    Context context;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;
    ViewHolder_Acharya_Bhagwan holder;
    String fontPath;
    Typeface tf;
    All_Acharya_Bhagwan all_acharya_bhagwan;
    /**
     * Full snapshot of the records as first passed in. Filter reads from it but never changes it,
     * so clearing the query can bring back every row.
     */
    ArrayList<All_Acharya_Bhagwan> arraylist_acharya_bhagwan
            = new ArrayList<All_Acharya_Bhagwan>();
    /**
     * This is the same list object the caller passed, not a copy. getCount, getItem and getView
     * follow its current contents, and filter's edits show up in the caller's list too.
     */
    private List<All_Acharya_Bhagwan> all_acharya_bhagwanList = null;
    public LayoutInflater inflater;

    public Adapter_Acharya_Bhagwan(
            FragmentActivity activity_Acharya_Bhagwan_List,
            List<All_Acharya_Bhagwan> resultp_acharya_bhagwan_list) {
        context = activity_Acharya_Bhagwan_List;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.all_acharya_bhagwanList = resultp_acharya_bhagwan_list;
        this.arraylist_acharya_bhagwan = new ArrayList<All_Acharya_Bhagwan>();
        // Copies only the element references present at this moment. Records the caller adds to
        // its list later are dropped by the next filter call.
        this.arraylist_acharya_bhagwan.addAll(resultp_acharya_bhagwan_list);
        // Both cache flags are on, so a picture scrolled out and back in is served from cache
        // instead of being fetched again.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return all_acharya_bhagwanList == null ? 0 : all_acharya_bhagwanList.size();
    }

    public Object getItem(int position) {
        return all_acharya_bhagwanList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever filter changes the list.
        return position;
    }

    All_Acharya_Bhagwan getAcharyaDetails(int pos) {
        return all_acharya_bhagwanList.get(pos);
    }

    @Override
    public View getView(final int pos, View view_acharya_bhagwan, ViewGroup parent_vg) {

        final View view = view_acharya_bhagwan;
        imageLoader = ImageLoader.getInstance();
        imageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(context));
        try {
            if (view == null) {
                view_acharya_bhagwan = inflater.inflate(
                        R.layout.custom_acharya_bhagwan, null);
                holder = new ViewHolder_Acharya_Bhagwan(
                        view_acharya_bhagwan);
                try {
                    all_acharya_bhagwan=getAcharyaDetails(pos);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            // Row content is read fresh from the list at pos, so after filtering the same position
            // can show a different record.
            All_Acharya_Bhagwan all_acharya_bhagwan = all_acharya_bhagwanList.get(pos);
            if (all_acharya_bhagwan != null) {
                view_acharya_bhagwan = inflater.inflate(R.layout.custom_acharya_bhagwan, null);
                holder = new ViewHolder_Acharya_Bhagwan(view_acharya_bhagwan);
                imageLoader.displayImage(all_acharya_bhagwanList.get(pos).getAcharya_pic(), holder.iv_acharya_bhagwan,
                        defaultOptions);
                holder.tv_acharya_bhagwan_name.setTypeface(Font.RLtf);
                holder.tv_acharya_bhagwan_name.setText(all_acharya_bhagwan.getName_after_diksha());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view_acharya_bhagwan;
    }

    /**
     * Case-insensitive substring search on the name after diksha, using the default locale.
     * Example: the query "Shri" becomes "shri"; a name "Devshri" lowercases to "devshri", which
     * contains it and stays, while "Mahavir" is dropped.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        all_acharya_bhagwanList.clear();
        // An empty query restores every record from the snapshot, in its original order.
        if (charText.length() == 0) {
            all_acharya_bhagwanList.addAll(arraylist_acharya_bhagwan);
        } else {
            for (All_Acharya_Bhagwan wp : arraylist_acharya_bhagwan) {
                if (wp.getName_after_diksha().toLowerCase(Locale.getDefault())
                        .startsWith(charText)
                        || wp.getName_after_diksha().toLowerCase()
                        .contains(charText)) {
                    all_acharya_bhagwanList.add(wp);
                }
            }
        }
        // Makes the attached list redraw from the rebuilt contents.
        notifyDataSetChanged();
    }
}
