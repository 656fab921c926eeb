/*
 * Binds comments to list rows for the comments screen. Each row shows the user name, time, a
 * profile image loaded through the shared image loader, and comment text. Hashtags and URLs in the
 * text can be clicked. The constructor keeps the caller's list, sets up image options that cache
 * in memory and on disk, initializes the image loader and reads the stored user id. A hashtag tap
 * opens the hashtag search screen with the tag, and a URL tap sends a view intent.
 */
package com.rentalio.myjainshasan.timeline.adapter_comment;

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
import com.rentalio.myjainshasan.timeline.Comments;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Adapter_Comment extends BaseAdapter {
    /**
     * The constructor stores the caller's list itself, not a copy, so rows the caller adds show up
     * once the list is redrawn.
     */
    ArrayList<All_Comment> arrayList_comment = new ArrayList<All_Comment>();
    /**
     * Each adapter keeps its own inflater, taken from its context.
     */
    public LayoutInflater inflater = null;
    Context context;
    /**
     * Overwritten on every getView call; these fields do not hold state for any particular row.
     */
    Viewholder_Comment holder;
    All_Comment all_comment;
    Typeface tf;
    String cust_id, status, msg, likedislike;
    ProgressDialog pdia;
    ConnectionDetector cd;
    int responseCode;
    URL url;
    HttpURLConnection conn;
    String TAG = Adapter_Comment.class.getSimpleName();

    public Adapter_Comment(Comments comments, ArrayList<All_Comment> arraylist_comment) {
        this.context = comments;
        arrayList_comment = arraylist_comment;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .build();
        imageLoader = ImageLoader.getInstance();
        // Initializes the process-wide loader instance with a default configuration built from
        // this context.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        SharedPreferences preferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        cust_id = preferences.getString("user_id", "");
    }

    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (arrayList_comment == null) ? 0 : arrayList_comment.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList_comment.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position.
        return position;
    }

    All_Comment getCommentDetails(int index) {
        return arrayList_comment.get(index);
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        View view = vi;
        try {
            if (vi == null) {
                view = inflater.inflate(R.layout.custom_comment, null);
                holder = new Viewholder_Comment(view);
                try {
                    all_comment = getCommentDetails(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // An out-of-range position or null field throws here or below and is caught by the
            // outer catch, which returns the view as it stands.
            All_Comment comment = arrayList_comment.get(position);
            if (comment != null) {
                // Every call inflates a new row and holder, so each row is fully rebound from its
                // comment rather than from the recycled view.
                view = inflater.inflate(R.layout.custom_comment, null);
                holder = new Viewholder_Comment(view);
                holder.autolinktextview_comment.setTypeface(Font.RLtf);
                holder.tv_user_name.setTypeface(Font.RBtf, Typeface.BOLD);
                holder.tv_time.setTypeface(Font.RLtf);
                // Link colours, modes and the click listener are set only for non-empty text; an
                // empty description leaves the text view as inflated.
                if (!comment.getCommentDesc().equals("")) {

                    holder.autolinktextview_comment.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                    holder.autolinktextview_comment.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                    holder.autolinktextview_comment.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG,
                            AutoLinkMode.MODE_URL);
                    holder.autolinktextview_comment.setAutoLinkText(comment.getCommentDesc());
                    holder.autolinktextview_comment.setAutoLinkOnClickListener( new AutoLinkOnClickListener(){
                        @Override
                        public void onAutoLinkTextClick( AutoLinkMode autoLinkMode, String matchedText) {
                            try {
                                Log.d(TAG, "autoLinkMode->" + autoLinkMode);
                                Log.d(TAG, "matchedText->" + matchedText);
                                if( autoLinkMode == AutoLinkMode.MODE_HASHTAG ){
                                    Intent intent = new Intent(context, Search_HashTag_TImeline.class);
                                    intent.putExtra("hashTag", matchedText);
                                    context.startActivity(intent);

                                }else if( autoLinkMode == AutoLinkMode.MODE_URL ){
                                    if (!matchedText.contains("://"))
                                        matchedText = "http://" + matchedText;
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(matchedText).normalizeScheme());
                                    context.startActivity(intent);
                                }
                            } catch (Exception e) {
                                // A failure to start either activity, for example when no app
                                // handles the URL, is caught here and the tap does nothing.
                                e.printStackTrace();
                            }
                        }
                    });

                }

                holder.tv_time.setText(comment.getCommentDatetime());
                holder.tv_user_name.setText(comment.getCustomerName());
                // The image loads asynchronously into the row's image view and uses the memory and
                // disk caching options from the constructor.
                imageLoader.displayImage(arrayList_comment.get(position).getCust_img(), holder.iv_profile_pic, defaultOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
