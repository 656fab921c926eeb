/*
 * Binds a list of comment records to rows, each showing the commenter's name, the time, an avatar
 * fetched through Universal Image Loader, and the comment text with tappable hashtags and URLs.
 * The constructor reads the signed-in user id from the "user_details" preferences and initialises
 * the shared ImageLoader singleton, which must happen before any row loads an image. Tapping a
 * hashtag opens the hashtag search screen with the tag passed in the "hashTag" extra. Tapping a
 * URL hands it to whatever app handles ACTION_VIEW.
 */
package com.rentalio.myjainshasan.tirth.adapter_comment;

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
import com.rentalio.myjainshasan.tirth.Comments;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Adapter_Comment extends BaseAdapter {

    Context context;
    /**
     * The caller's list is kept by reference, not copied, so later changes the caller makes to it
     * show up in the rows.
     */
    ArrayList<All_Comment> arrayList_comment = new ArrayList<All_Comment>();
    String TAG = Adapter_Comment.class.getSimpleName();
    public LayoutInflater inflater = null;
    /**
     * Overwritten on every getView call, so it only ever refers to the views of the most recently
     * built row.
     */
    Viewholder_Comment holder;
    All_Comment all_comment;

    URL url;
    HttpURLConnection conn;
    int responseCode;

    String status;
    String msg;
    String cust_id;
    ProgressDialog pdia;
    String likedislike;

    ConnectionDetector cd;
    Typeface tf;

    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;

    /**
     * The Comments instance serves as the Context for inflation, preferences, colours and starting
     * activities.
     */
    public Adapter_Comment(Comments fragmentcomments, ArrayList<All_Comment> arrayList_comment1) {
        context = fragmentcomments;
        arrayList_comment = arrayList_comment1;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).build();

        imageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        SharedPreferences preferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // Holds an empty string when no user id has been stored.
        cust_id = preferences.getString("user_id", "");
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows instead of throwing.
        return arrayList_comment == null ? 0 : arrayList_comment.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList_comment.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    All_Comment getCommentDetails(int position) {
        return arrayList_comment.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        try {
            All_Comment comment;
            // When the list gives no recycled view, a row is inflated here, and an out-of-range
            // position is caught at this point.
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_comment, null);
                holder = new Viewholder_Comment(vi);
                try {
                    all_comment = getCommentDetails(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // An out-of-range position throws here and is caught by the outer handler, which
            // returns whatever view is already in vi.
            comment = arrayList_comment.get(position);
            if (comment != null) {
                // A fresh row is inflated for every non-null item, so the recycled or
                // earlier-inflated view is replaced rather than rebound.
                vi = inflater.inflate(R.layout.custom_comment, null);
                holder = new Viewholder_Comment(vi);
                holder.autolinktextview_comment.setTypeface(Font.RLtf);
                holder.tv_user_name.setTypeface(Font.RBtf, Typeface.BOLD);
                holder.tv_time.setTypeface(Font.RLtf);

                // An empty description leaves the text view as the layout defines it. A null
                // description throws, and because the outer catch takes it, the time, name and
                // avatar are then left unset.
                if (!comment.getCommentDesc().equals("")) {
                    holder.autolinktextview_comment.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                    holder.autolinktextview_comment.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                    holder.autolinktextview_comment.addAutoLinkMode(
                            AutoLinkMode.MODE_HASHTAG,
                            AutoLinkMode.MODE_URL);
                    holder.autolinktextview_comment.setAutoLinkText(comment.getCommentDesc());
                    holder.autolinktextview_comment.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                        @Override
                        public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                            Log.d(TAG, "autoLinkMode->" + autoLinkMode);
                            Log.d(TAG, "matchedText->" + matchedText);
                            try {
                                if (autoLinkMode == AutoLinkMode.MODE_HASHTAG) {
                                    Intent i = new Intent(context, Search_HashTag_TImeline.class);
                                    i.putExtra("hashTag", matchedText);
                                    context.startActivity(i);
                                } else if (autoLinkMode == AutoLinkMode.MODE_URL) {
                                    String url = matchedText;
                                    if (!url.contains("://")) {
                                        url = "http://" + url;
                                    }
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url).normalizeScheme());
                                    context.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                holder.tv_time.setText(comment.getCommentDatetime());
                holder.tv_user_name.setText(comment.getCustomerName());

                // Both the memory and disk caches are enabled, so a scrolled-back row reuses the
                // downloaded avatar.
                imageLoader.displayImage(arrayList_comment.get(position).getCust_img(), holder.iv_profile_pic, defaultOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }
}
