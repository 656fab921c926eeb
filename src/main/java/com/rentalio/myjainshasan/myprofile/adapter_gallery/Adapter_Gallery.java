/*
 * Fills a list or grid with one row per gallery item: a picture and, for videos, a play icon over
 * it. The constructor prepares shared image options and sets up the image loader singleton.
 * getView picks a source for each item: a non-empty YouTube reference first, then the media URL
 * when the path type is "image", otherwise the item's video thumbnail URL. Every picture loads
 * asynchronously through the loader.
 */
package com.rentalio.myjainshasan.myprofile.adapter_gallery;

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
 * ****************************************************************************
 * CLASS: Adapter
 * <p></p>
 * This class sets data to listview row.
 * ****************************************************************************
 */
public class Adapter_Gallery extends BaseAdapter {
    /**
     * Each adapter keeps its own inflater, taken from its context.
     */
    public LayoutInflater inflater = null;
    Context context;
    String cust_id;
    ArrayList<All_Gallery> arrayList_gallary = new ArrayList<All_Gallery>();
    All_Gallery all_gallery;
    HttpURLConnection conn;
    URL url;
    int responseCode;
    ProgressDialog pdia;
    String status;
    String msg;
    ImageLoader imageLoader;
    Typeface tf;
    ConnectionDetector cd;
    String likedislike;
    DisplayImageOptions defaultOptions;
    ViewHolder_Gallery holder;

    /**
     * Creates the adapter for the given gallery items.
     * @param activity
     * @param arrayList_gallary
     */
    public Adapter_Gallery(FragmentActivity activity, ArrayList<All_Gallery> arrayList_gallary) {
        this.context = activity;
        this.arrayList_gallary = arrayList_gallary;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One placeholder covers three cases: still loading, failed load, and null or empty URI.
        // Results are cached in memory and on disk.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_gallary_pic)
                .showImageOnFail(R.drawable.default_gallary_pic)
                .showImageForEmptyUri(R.drawable.default_gallary_pic).build();
        imageLoader = ImageLoader.getInstance();
        // Sets up the process-wide loader with default settings from this context before any row
        // asks for an image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // Reads the user id stored under "user_id" in the private "user_details" preferences, or
        // an empty string when none is stored.
        SharedPreferences sp_login = context.getSharedPreferences("user_details", context.MODE_PRIVATE);
        cust_id = sp_login.getString("user_id", "");
    }

    @Override
    public int getCount() {
        return arrayList_gallary == null ? 0 : arrayList_gallary.size();
    }

    All_Gallery getDetails(int position) {
        return arrayList_gallary.get(position);
    }

    /**
     * Return the item to given position arrayList_gallary
     * @param position
     * @return
     */
    @Override
    public Object getItem(int position) {
        // The position must lie between 0 and getCount() - 1, or ArrayList throws
        // IndexOutOfBoundsException.
        return arrayList_gallary.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds the row view with the image or video thumbnail for the item.
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        try {
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_gallary, null);
                holder = new ViewHolder_Gallery(vi);
                try {
                    // An out-of-range position is only printed here. The lookup on the next
                    // statement then throws again, and the outer catch returns the view as it
                    // stands.
                    all_gallery = getDetails(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            final All_Gallery all_gallery = arrayList_gallary.get(position);

            if (all_gallery != null) {

                // For a non-null item a new row and holder are built here, so the returned view is
                // this row, not convertView.
                vi = inflater.inflate(R.layout.custom_gallary, null);
                holder = new ViewHolder_Gallery(vi);

                // A non-empty YouTube reference takes priority over the path type. A null
                // reference throws here, and the outer catch handles it.
                if(!arrayList_gallary.get(position).getYoutube_id().equals("")){

                    holder.iv_gallary_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.VISIBLE);

                    if(arrayList_gallary.get(position).getYoutube_id().contains("watch?v=")){
                        // For a watch URL the id is the text after "?v=" (index plus 3) up to the
                        // first &, ? or #. For example, "watch?v=abc123&t=5" gives "abc123", which
                        // goes between the thumbnail prefix and file-name strings.
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) +
                                        arrayList_gallary.get(position).getYoutube_id().
                                                substring(arrayList_gallary.get(position).getYoutube_id().indexOf("?v=") + 3).split("[&?#]")[0] +
                                        context.getString(R.string.youtube_thumbnail_filename),
                                holder.iv_gallary_image, defaultOptions);
                    }else if(arrayList_gallary.get(position).getYoutube_id().contains("youtu.be/")){
                        // For a short link the id starts after ".be/" (index plus 4) and stops at
                        // the same characters. For example, "youtu.be/xyz9?t=3" gives "xyz9".
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) +
                                        arrayList_gallary.get(position).getYoutube_id().
                                                substring(arrayList_gallary.get(position).getYoutube_id().indexOf(".be/") + 4).split("[&?#]")[0] +
                                        context.getString(R.string.youtube_thumbnail_filename),
                                holder.iv_gallary_image, defaultOptions);
                    }else{
                        // Any other value is used unchanged as the bare video id.
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) +
                                        arrayList_gallary.get(position).getYoutube_id() +
                                        context.getString(R.string.youtube_thumbnail_filename),
                                holder.iv_gallary_image, defaultOptions);
                    }
                }else if(all_gallery.getPath_type().equals("image")){
                    // Path type "image" shows the media URL itself with the play icon hidden. A
                    // null path type throws into the outer catch.
                    holder.iv_gallary_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.GONE);
                    imageLoader.displayImage(arrayList_gallary.get(position).getImg_video(), holder.iv_gallary_image, defaultOptions);
                }else{
                    // Every other path type is treated as a hosted video and shows its thumbnail
                    // URL with the play icon.
                    holder.iv_gallary_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(arrayList_gallary.
                                    get(position).getVideothumbnail(),
                            holder.iv_gallary_image, defaultOptions);
                }
            }

        } catch (Exception e) {
            // Any failure while building the row is printed, and whatever view was reached is
            // still returned.
            e.printStackTrace();
        }
        return vi;
    }
}
