/*
 * Turns a list of All_Comment entries into comment rows that show the author's name, the comment
 * time, the profile picture and the comment text. The text is shown with auto-linking, so hashtags
 * and web addresses can be clicked: a hashtag opens Search_HashTag_TImeline with the tag, and an
 * address opens a view intent for the browser. The constructor sets up the shared Universal Image
 * Loader instance and its caching options before any row is drawn, and getView fills each row on
 * demand from the list.
 */
package com.rentalio.myjainshasan.myprofile.adapter_comment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.search_hashTag.Search_HashTag_TImeline;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Adapter_Comment extends BaseAdapter {
    All_Comment all_comment;
    /**
     * Each adapter keeps its own inflater, taken from its context.
     */
    public LayoutInflater inflater = null;
    Context context;
    ArrayList<All_Comment> arrayList_comment = new ArrayList<All_Comment>();
    Viewholder_Comment holder;
    String msg, status, likedislike, cust_id;
    ProgressDialog pdia;
    ConnectionDetector cd;
    HttpURLConnection conn;
    URL url;
    int responseCode;
    String TAG = Adapter_Comment.class.getSimpleName();
    Typeface tf;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    /**
     * The list is kept by reference, so any change the caller makes to it shows up on the next
     * getView.
     */
    public Adapter_Comment(Context comments,
                           ArrayList<All_Comment> arraylist_comment) {
        context = comments;
        arrayList_comment = arraylist_comment;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Images are cached both in memory and on disk, so a profile picture is not fetched again
        // for repeated rows.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        imageLoader = ImageLoader.getInstance();
        // Sets up the process-wide loader with default settings; displayImage in getView depends
        // on this having run.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault((context)));
        SharedPreferences sp = context.getSharedPreferences("user_details",	Context.MODE_PRIVATE);
        cust_id = sp.getString("user_id", "");
    }

    public int getCount() {

        // A null list counts as empty rather than throwing.
        return arrayList_comment == null ? 0 : arrayList_comment.size();
    }

    public Object getItem(int position) {
        return arrayList_comment.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id is not stable when the list changes.
        return position;
    }

    All_Comment getCommentDetails(int position) {

        return arrayList_comment.get(position);

    }

    @SuppressWarnings("deprecation")
    public View getView(final int position, View vi, ViewGroup parent) {

        try {
            // With no recycled view, one is inflated here, so a view is returned even when the
            // entry at this position is null.
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_comment, null);

                holder = new Viewholder_Comment(vi);
                try {
                    all_comment = getCommentDetails(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
            final All_Comment all_c = arrayList_comment.get(position);
            if (all_c != null) {
                // Every non-null entry gets a newly inflated row and holder, so a recycled view
                // passed in is replaced rather than refilled.
                vi = inflater.inflate(R.layout.custom_comment, null);

                //Set holder
                holder = new Viewholder_Comment(vi);

                holder.autolinktextview_comment.setTypeface(Font.RLtf);
                holder.tv_time.setTypeface(Font.RLtf);
                holder.tv_user_name.setTypeface(Font.RBtf, Typeface.BOLD);
                // Empty text skips the link colours, the text and the click listener, so the
                // comment view gets no text for that row.
                if (!all_c.getCommentDesc().equals("")) {
                    // set social text
                    holder.autolinktextview_comment.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                    holder.autolinktextview_comment.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                    holder.autolinktextview_comment.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_URL);
                    holder.autolinktextview_comment.setAutoLinkText(all_c.getCommentDesc());

                    holder.autolinktextview_comment.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                        @Override
                        public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                            Log.d(TAG, "autoLinkMode->" + autoLinkMode);
                            Log.d(TAG, "matchedText->" + matchedText);
                            try {
                                // The mode picks the target: hashtag text goes to the search
                                // screen as the "hashTag" extra, and address text goes to the
                                // system to be viewed.
                                if (autoLinkMode == AutoLinkMode.MODE_HASHTAG) {
                                    Intent intent = new Intent(context, Search_HashTag_TImeline.class);
                                    intent.putExtra("hashTag", matchedText);
                                    context.startActivity(intent);
                                } else if (autoLinkMode == AutoLinkMode.MODE_URL) {
                                    if (!matchedText.contains("://"))
                                        matchedText = "http://" + matchedText;

                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(matchedText).normalizeScheme());
                                    context.startActivity(browserIntent);
                                }
                            } catch (Exception e) {
                                // If neither activity can be started, for example because no app
                                // can open the address, the error is only printed.
                                e.printStackTrace();
                            }
                        }
                    });
                }

                //set other
                holder.tv_time.setText(all_c.getCommentDatetime());
                holder.tv_user_name.setText(all_c.getCustomerName());
                // Loads the picture asynchronously into the row's image view with the shared cache
                // options.
                imageLoader.displayImage(arrayList_comment.get(position).getCust_img(), holder.iv_profile_pic, defaultOptions);


            }
        }
        catch (Exception e){
            // Any failure while building a row is printed, and the row is returned as far as it
            // got, so one bad entry does not stop the list.
            e.printStackTrace();
        }
        return vi;
    }
}
