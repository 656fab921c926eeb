/*
 * Binds All_Gallery items to gallery tiles, each of which shows a picture and, for video items, a
 * play icon. Items with a non-empty youtube_id get a thumbnail URL built from two string resources
 * around a video id taken out of the link. Of the rest, items whose path_type is "image" show
 * img_video directly, and all others show videothumbnail with the play icon. One placeholder
 * drawable covers loading, failure and empty URIs.
 */
package com.rentalio.myjainshasan.mandal.adapter_gallery;

import android.app.ProgressDialog;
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
import com.rentalio.myjainshasan.utils.ConnectionDetector;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Adapter_Gallery extends BaseAdapter {

    public LayoutInflater inflater;
    ArrayList<All_Gallery> arrayList_gallary = new ArrayList<All_Gallery>();
    Context context;
    All_Gallery all_gallery;
    ViewHolder_Gallery holder;
    String likedislike, status, msg, cust_id;
    ConnectionDetector cd;
    ProgressDialog pdia;
    Typeface tf;

    URL url;
    HttpURLConnection conn;
    int responseCode;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    public Adapter_Gallery(FragmentActivity activity, ArrayList<All_Gallery> arrayList_gallary) {

        this.context = activity;
        this.arrayList_gallary= arrayList_gallary;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A single drawable is used while loading, on failure and for an empty URI, so a tile
        // shows the default picture instead of staying blank.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_gallary_pic)
                .showImageOnFail(R.drawable.default_gallary_pic).showImageForEmptyUri(R.drawable.default_gallary_pic)
                .build();
        imageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // With no stored "user_id", cust_id becomes the empty string.
        cust_id = context.getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("user_id", "");

    }

    @Override
    public int getCount() {
        // A null list counts as zero tiles instead of throwing.
        return arrayList_gallary == null ? 0 : arrayList_gallary.size();
    }

    All_Gallery getDetails(int position) {
        return(arrayList_gallary.get(position));
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return arrayList_gallary.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        try {
            if (convertView == null) {
                vi = inflater.inflate(R.layout.custom_gallary, null);
                holder = new ViewHolder_Gallery(vi);
                try {
                    all_gallery = getDetails(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            // An out-of-range position throws here; the outer catch logs it, and vi is returned
            // unchanged.
            All_Gallery details = arrayList_gallary.get(position);
            if (details!=null){
                vi = inflater.inflate(R.layout.custom_gallary, null);
                holder = new ViewHolder_Gallery(vi);

                // The YouTube check comes before path_type, so an item with a non-empty youtube_id
                // is shown as a video even if path_type is "image".
                if (!arrayList_gallary.get(position).getYoutube_id().equals("")) {
                    holder.iv_gallary_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.VISIBLE);
                    // The id is taken after "?v=", where +3 skips those three characters;
                    // "…/watch?v=abc123" gives "abc123", and "watch?v=abc&t=5" gives "abc".
                    if (arrayList_gallary.get(position).getYoutube_id().contains("watch?v=")) {
                        // The thumbnail URL is youtube_thumbnail_url, then the id, then
                        // youtube_thumbnail_filename; splitting on & ? # and keeping the first
                        // part drops any trailing parameters.
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) + arrayList_gallary.get(position).getYoutube_id().substring(arrayList_gallary.get(position).getYoutube_id().indexOf("?v=") + 3).split("[&?#]")[0] + context.getString(R.string.youtube_thumbnail_filename), holder.iv_gallary_image, defaultOptions);

                    } else if (arrayList_gallary.get(position).getYoutube_id().contains("youtu.be/")) {

                        // The +4 skips ".be/", so "youtu.be/abc123?t=5" gives "abc123?t=5", and
                        // the split reduces that to "abc123".
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) + arrayList_gallary.get(position).getYoutube_id().substring(arrayList_gallary.get(position).getYoutube_id().indexOf(".be/") + 4).split("[&?#]")[0] + context.getString(R.string.youtube_thumbnail_filename), holder.iv_gallary_image, defaultOptions);

                    } else {

                        // Any other value is used as a bare video id, for example "abc123", with
                        // no trimming.
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) + arrayList_gallary.get(position).getYoutube_id() + context.getString(R.string.youtube_thumbnail_filename), holder.iv_gallary_image, defaultOptions);

                    }

                } else if (details.getPath_type().equals("image")) {

                    holder.iv_gallary_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.GONE);
                    imageLoader.displayImage(arrayList_gallary.get(position).getImg_video(),holder.iv_gallary_image,defaultOptions);

                } else {

                    holder.iv_gallary_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.VISIBLE);
                    // Every other path_type is treated as a video, showing its stored thumbnail
                    // under the play icon.
                    imageLoader.displayImage(arrayList_gallary.get(position).getVideothumbnail(), holder.iv_gallary_image, defaultOptions);

                }
            }



        } catch (Exception e) {
            // Any failure while binding is logged, and the tile is returned in whatever state it
            // reached.
            e.printStackTrace();
        }
        return vi;
    }
    
    

}
