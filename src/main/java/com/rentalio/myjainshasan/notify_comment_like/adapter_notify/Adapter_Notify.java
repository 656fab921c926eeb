/*
 * Shows a list of notification records as rows. The constructor keeps the caller's list and builds
 * image options that cache in memory and on disk. getCount, getItem and getView all read that same
 * list by position. For each row, getView inflates the custom_favourites layout and binds it
 * through a ViewHolder_Notify. It then sets the message and creation date text and asks the shared
 * ImageLoader to load the customer picture into the profile image. If building a row throws, the
 * error is printed and whatever view is held at that point is returned.
 */
package com.rentalio.myjainshasan.notify_comment_like.adapter_notify;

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

public class Adapter_Notify extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, so rows reflect that list
     * object itself.
     */
    ArrayList<All_Notify> arrayList_notify = new ArrayList<All_Notify>();
    All_Notify all_notify;
    Context context;
    public LayoutInflater inflater;

    ViewHolder_Notify holder;
    ImageLoader imageLoader;
    String fontPath;
    Typeface tf;
    DisplayImageOptions defaultOptions;


    public Adapter_Notify(FragmentActivity mainMenu, ArrayList<All_Notify> arraylist_notify) {
        context = mainMenu;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList_notify = arraylist_notify;

        // Caching in memory and on disk lets a picture already fetched for one row be reused when
        // rows are rebuilt during scrolling.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).build();
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of throwing.
        return arrayList_notify == null ? 0 : arrayList_notify.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList_notify.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    All_Notify getDetails(int position) {
        return arrayList_notify.get(position);
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        fontPath = context.getResources().getString(R.string.font);
        tf = Typeface.createFromAsset(context.getAssets(), fontPath);
        imageLoader = ImageLoader.getInstance();
        // The loader has to be initialised with a configuration before displayImage is called
        // further down, so it is set up here ahead of the first row.
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(context));

        try {
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_favourites, null);
                holder = new ViewHolder_Notify(vi);
                try {
                    all_notify = getDetails(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // This reads the record again by position; an out-of-range position throws here, the
            // outer catch prints it, and vi is returned as it stands.
            All_Notify data1 = arrayList_notify.get(position);

            if (data1 != null) {

                // A fresh layout is inflated even when a recycled view came in, so the holder and
                // the returned view always belong together.
                vi = inflater.inflate(R.layout.custom_favourites, null);
                holder = new ViewHolder_Notify(vi);

                holder.tv_favourite_desc.setTypeface(Font.RLtf);
                holder.tv_favourite_desc.setText(data1.getNotify_msg());
                holder.textview_time.setText(data1.getCreated_date());

                // The picture URL is loaded asynchronously into the profile image with the caching
                // options built in the constructor.
                imageLoader.displayImage(arrayList_notify.get(position)
                        .getCustomerpic(), holder.iv_profile_pic,
                        defaultOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }


}
