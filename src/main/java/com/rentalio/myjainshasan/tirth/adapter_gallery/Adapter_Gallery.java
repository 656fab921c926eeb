/*
 * Binds gallery entries to cells. An entry whose type is "image" shows its picture directly, and
 * any other entry shows its thumbnail with a play icon on top. getView initialises the shared
 * ImageLoader only when it is not yet initialised, and it re-reads the stored user id on every
 * call. Images load with both the memory and disk caches enabled.
 */
package com.rentalio.myjainshasan.tirth.adapter_gallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.rentalio.myjainshasan.utils.ConnectionDetector;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Adapter for gallery images
 */

public class Adapter_Gallery extends BaseAdapter {

    /**
     * Kept by reference from the constructor argument, so it reflects the caller's later changes.
     */
    ArrayList<All_Gallery> arrayList_gallary = new ArrayList<>();
    Context context;
    public LayoutInflater inflater = null;
    ViewHolder_Gallery holder;
    All_Gallery all_gallery;
    URL url;
    HttpURLConnection conn;
    int responseCode;
    ProgressDialog pdia;
    ConnectionDetector cd;
    Typeface tf;
    String status;
    String msg;
    String cust_id;
    String likedislike;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;

    public Adapter_Gallery(FragmentActivity activity, ArrayList<All_Gallery> arrayList_gallary1) {
        context = activity;
        arrayList_gallary = arrayList_gallary1;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).build();
    }


    @Override
    public int getCount() {
        // A null list gives zero cells.
        return arrayList_gallary == null ? 0 : arrayList_gallary.size();
    }

    All_Gallery getDetails(int position) {
        return arrayList_gallary.get(position);
    }

    @Override
    public Object getItem(int i) {
        return arrayList_gallary.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View vi = view;
        // The isInited check lets this run whether or not another screen, such as the comment
        // adapter, has already configured the singleton.
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
        SharedPreferences preferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // Refreshed from preferences on each cell bind, and empty when no user id is stored.
        cust_id = preferences.getString("user_id", "");
        try {
            All_Gallery details;
            // Inflates a cell when none is recycled, and logs any out-of-range position without
            // stopping.
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_gallary, null);
                holder = new ViewHolder_Gallery(vi);
                try {
                    all_gallery = getDetails(i);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            // An out-of-range index throws here, the outer catch takes it, and the method then
            // returns the view held so far.
            details = arrayList_gallary.get(i);
            if (details != null) {
                // Each non-null entry gets a newly inflated cell, replacing any recycled one.
                vi = inflater.inflate(R.layout.custom_gallary, null);
                holder = new ViewHolder_Gallery(vi);
                // Only the exact lowercase "image" takes this branch. Any other value, such as
                // "video" or "Image", shows the thumbnail, and a null type throws into the outer
                // catch.
                if (details.getPath_type().equals("image")) {
                    holder.iv_gallary_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.GONE);
                    imageLoader.displayImage(arrayList_gallary.get(i).getImg_video(), holder.iv_gallary_image, defaultOptions);
                } else {

                    // The image view stays visible in this branch too, because it is what shows
                    // the thumbnail under the play icon.
                    holder.iv_gallary_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(arrayList_gallary.get(i).getVideothumbnail(), holder.iv_gallary_image, defaultOptions);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }
}
