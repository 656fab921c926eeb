/*
 * Binds a list of All_Timeline posts into timeline rows and connects each row's taps to other
 * screens and to server calls. getView fills a freshly inflated row and picks what the media area
 * shows: a YouTube thumbnail, a still image, a video player or a text body. It tags every
 * clickable view with its position, so listeners read the list at click time. Like, share, delete
 * and spam report run as AsyncTasks that POST form fields to the server base URL; on a "success"
 * status they edit the shared list and call notifyDataSetChanged. The logged-in user's id and name
 * come from the "user_details" preferences, read once in the constructor.
 */
package com.rentalio.myjainshasan.tirth.adapter_timeline;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Youtube_Video_Player;
import com.rentalio.myjainshasan.mandal.Mandal_Tabs_Fragment;
import com.rentalio.myjainshasan.search_hashTag.Search_HashTag_TImeline;
import com.rentalio.myjainshasan.search_profile.Others_Profile_Tabs_Fragment;
import com.rentalio.myjainshasan.timeline.Friends_Tagged;
import com.rentalio.myjainshasan.tirth.Comments;
import com.rentalio.myjainshasan.tirth.Fragment_Tirth_Timeline;
import com.rentalio.myjainshasan.tirth.Likes;
import com.rentalio.myjainshasan.tirth.Shared_Users;
import com.rentalio.myjainshasan.tirth.Tirth_Tabs_Fragment;
import com.rentalio.myjainshasan.utils.BounceInterpolator;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.Liker_Names;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Scanner;
import java.util.TreeMap;

import org.json.JSONObject;

public class Adapter_Timeline extends BaseAdapter {

    /**
     * Written by getView only when it builds a row from no recycled view; the binding code below
     * uses a local of the same name, which shadows this field.
     */
    All_Timeline all_timeline;
    String TAG = Adapter_Timeline.class.getSimpleName();
    Context context;
    ArrayList<All_Timeline> arraylist_timeline = new ArrayList<All_Timeline>();
    public LayoutInflater inflater;
    /**
     * Replaced on every getView call that builds a row, so it always refers to the row bound last
     * and never to one the user taps later.
     */
    NewViewHolder_Timeline holder;
    ConnectionDetector cd;
    ImageLoader imageLoader;
    Typeface tf;
    DisplayImageOptions defaultOptions, defaultOptions_profile;
    /**
     * Each network task's doInBackground writes its URL and connection into these adapter fields
     * rather than into locals.
     */
    HttpURLConnection conn;
    URL url;
    String android_id, deviceId;
    /**
     * cust_id and u_name hold the logged-in user's id and display name. user_name and likernames
     * are scratch values rebuilt by each like tap. post_id is set by the share tap before the
     * confirmation dialog opens.
     */
    private String user_name = "", likernames = "", cust_id, u_name, post_id, id;
    ProgressDialog pdia;
    /**
     * Maps each power-of-thousand threshold to its suffix; format uses floorEntry to pick the
     * largest threshold that is not above the value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    Animation animBlink;

    static {
        // Thresholds run from one thousand up to 10^18, the largest power of a thousand a long can
        // hold, so floorEntry finds an entry for every value of 1000 or more.
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    public Adapter_Timeline(Context context,
                            ArrayList<All_Timeline> arraylist_timeline) {
        this.context = context;
        // The list is held by reference, not copied. Any change the caller or the tasks below make
        // to it is what later getView calls and clicks see, and such changes need a
        // notifyDataSetChanged call to reach the screen.
        this.arraylist_timeline = arraylist_timeline;
        // Each adapter keeps its own inflater, taken from its context, and getView uses it.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Profile pictures fall back to default_profile while loading, on failure and for an empty
        // URI; the post media options below use default_gallary_pic for the same three cases. Both
        // cache in memory and on disk.
        defaultOptions_profile = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_profile).showImageOnFail(R.drawable.default_profile)
                .showImageForEmptyUri(R.drawable.default_profile).build();

        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_gallary_pic).showImageOnFail(R.drawable.default_gallary_pic)
                .showImageForEmptyUri(R.drawable.default_gallary_pic).build();

        cd = new ConnectionDetector(context);
        imageLoader = ImageLoader.getInstance();
        // The ImageLoader singleton is initialised here with a default configuration, before any
        // displayImage call in getView or in the image viewer dialog.
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(context));

        /** Get customer id and name from sharedpreferences **/
        SharedPreferences sp1 = context.getSharedPreferences("user_details",
                Context.MODE_PRIVATE);
        // A missing preference yields an empty string. The tasks then send it as cust_id, and the
        // owner check in the delete popup passes only for posts whose cust_id is also empty.
        cust_id = sp1.getString("user_id", "");
        u_name = sp1.getString("u_name", "");


    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing, so the list view stays empty until
        // data is supplied.
        return (arraylist_timeline == null) ? 0 : arraylist_timeline.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the live list entry; a position outside the list throws
        // IndexOutOfBoundsException.
        return arraylist_timeline.get(position);
    }

    /**
     * Same lookup as getItem but typed, used when getView builds a row from no recycled view.
     */
    All_Timeline getPostsDetails(int position) {
        return arraylist_timeline.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever delete_post removes a row.
        return position;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        try {
            // With no recycled view, a row and holder are built first and the item is fetched into
            // the field. An index past the end is printed here, but the lookup just below throws
            // again, and the outer catch returns this unbound row.
            if (vi == null) {
                vi = inflater.inflate(R.layout.new_custom_timeline, null);
                holder = new NewViewHolder_Timeline(vi);
                try {

                    all_timeline = getPostsDetails(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            final All_Timeline all_timeline = arraylist_timeline.get(position);
            if (all_timeline != null) {
                // A non-null item always gets a new layout and holder, even after a view was
                // recycled or inflated above. Every visibility therefore starts from the layout's
                // defaults, and the branches below only set what differs for this post.
                vi = inflater.inflate(R.layout.new_custom_timeline, null);
                holder = new NewViewHolder_Timeline(vi);

                // Titles, names and the tagged-friends link use the RMtf typeface from Font; body
                // text, counts and the date use RLtf.
                holder.tv_temple_name.setTypeface(Font.RMtf);
                holder.autolinktextview_tagline.setTypeface(Font.RLtf);
                holder.tv_like.setTypeface(Font.RLtf);
                holder.tv_comment.setTypeface(Font.RLtf);
                holder.tv_share.setTypeface(Font.RLtf);
                holder.tv_liker_name.setTypeface(Font.RMtf);
                holder.tv_tirth.setTypeface(Font.RMtf);
                holder.tv_mandal.setTypeface(Font.RMtf);
                holder.tv_date_time.setTypeface(Font.RLtf);
                holder.tv_shared_post_admin.setTypeface(Font.RMtf);
                holder.tag_post.setTypeface(Font.RLtf);
                holder.tag_s.setTypeface(Font.RLtf);
                holder.tag_share.setTypeface(Font.RLtf);
                holder.autolinktextview_textpost_timeline.setTypeface(Font.RLtf);
                holder.textview_tagged_friends.setTypeface(Font.RMtf);


                // A shared post shows the shared-post header and leaves the tagged, mandal and
                // tirth details as the layout defines them; only an original post fills the
                // details block.
                if (all_timeline.getIs_share().equals("yes")) {
                    holder.ll_shared_post.setVisibility(View.VISIBLE);
                } else {
                    // A tagged count of "" or "0" hides the tagged link. "1" reads "1 Other", and
                    // any other value, e.g. "3", reads "3 Others". Any shown count also reveals
                    // the details block.
                    if (!arraylist_timeline.get(position).getFriends_tagged().equals("") && !(arraylist_timeline.get(position).getFriends_tagged().equals("0"))) {
                        holder.ll_details.setVisibility(View.VISIBLE);
                        holder.linearlayout_tagged_friends.setVisibility(View.VISIBLE);
                        if (arraylist_timeline.get(position).getFriends_tagged().equals("1")) {
                            holder.textview_tagged_friends.setText(arraylist_timeline.get(position).getFriends_tagged() + " Other");
                        } else {
                            holder.textview_tagged_friends.setText(arraylist_timeline.get(position).getFriends_tagged() + " Others");
                        }
                    } else {
                        holder.linearlayout_tagged_friends.setVisibility(View.GONE);
                    }
                    // A non-empty mandal or tirth name reveals its own line and the details block;
                    // an empty one hides only its own line.
                    if (!all_timeline.getMandalname().equals("")) {
                        holder.ll_details.setVisibility(View.VISIBLE);
                        holder.ll_with_mandal.setVisibility(View.VISIBLE);
                        holder.tv_mandal.setText(all_timeline.getMandalname());
                    } else {
                        holder.ll_with_mandal.setVisibility(View.GONE);
                    }
                    if (!all_timeline.getTirthname().equals("")) {
                        holder.ll_details.setVisibility(View.VISIBLE);
                        holder.ll_at_tirth.setVisibility(View.VISIBLE);
                        holder.tv_tirth.setText(all_timeline.getTirthname());
                    } else {
                        holder.ll_at_tirth.setVisibility(View.GONE);
                    }
                    // The details block is hidden only when the tagged count, the mandal name and
                    // the tirth name are all empty strings.
                    if (arraylist_timeline.get(position).getFriends_tagged().equals("") && arraylist_timeline.get(position).getTirthname().equals("")
                            && arraylist_timeline.get(position).getMandalname().equals("")) {
                        holder.ll_details.setVisibility(View.GONE);
                    }
                    holder.ll_shared_post.setVisibility(View.GONE);
                }
                holder.tv_temple_name.setText(all_timeline.getTirth_name());
                // A count of "1" is shown as is, and any other non-empty count goes through
                // format: "1500" becomes "1.5k" and "59000" becomes "59k". An empty count is shown
                // unchanged. A count that is not an integer throws NumberFormatException, which
                // the outer catch prints, and the rest of the row stays unbound.
                if (!all_timeline.getTirthsLike().equals("") && !all_timeline.getTirthsLike().equals("")) {
                    if (all_timeline.getTirthsLike().equals("1")) {
                        holder.tv_like.setText(all_timeline.getTirthsLike());
                    } else {
                        holder.tv_like.setText(format(Integer.parseInt(all_timeline.getTirthsLike())));
                    }
                } else {
                    holder.tv_like.setText(all_timeline.getTirthsLike());
                }

                holder.tv_comment.setText(all_timeline.getTirthsComment());
                holder.tv_share.setText(all_timeline.getTirthsShare());


                // An empty liker line hides the whole likers strip.
                if (all_timeline.getLikernames().equals("")) {
                    holder.ll_likernames.setVisibility(View.GONE);
                } else {
                    holder.ll_likernames.setVisibility(View.VISIBLE);
                    holder.tv_liker_name.setText(all_timeline.getLikernames());
                }
                holder.tv_shared_post_admin.setText(all_timeline.getShare_post_type_name());
                // The options icon is shown on every post; showPopup decides which options the
                // menu offers.
                holder.iv_delete.setVisibility(View.VISIBLE);
                holder.tv_date_time.setText(all_timeline.getCreated_date());

                // A non-empty YouTube value wins over path_type, so such a post always shows a
                // thumbnail with the play button and the YouTube logo, whatever its media type.
                if (!arraylist_timeline.get(position).getYoutube_video_id().equals("")) {
                    holder.imageview_timelinepost_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.VISIBLE);
                    holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);
                    holder.jcvideoplayer_timline.setVisibility(View.GONE);
                    holder.imageview_youtube_logo.setVisibility(View.VISIBLE);
                    if (arraylist_timeline.get(position).getYoutube_video_id().contains("watch?v=")) {
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) + arraylist_timeline.get(position).getYoutube_video_id().substring(
                                arraylist_timeline.get(position).getYoutube_video_id().indexOf("?v=") + 3).split("[&?#]")[0]
                                + context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, defaultOptions);
                    } else if (arraylist_timeline.get(position).getYoutube_video_id().contains("youtu.be/")) {
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) + arraylist_timeline.get(position).getYoutube_video_id().substring(
                                arraylist_timeline.get(position).getYoutube_video_id().indexOf(".be/") + 4).split("[&?#]")[0]
                                + context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, defaultOptions);
                    } else {
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) + arraylist_timeline.get(position).getYoutube_video_id()
                                + context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, defaultOptions);
                    }
                    Log.d(TAG, "getYoutube_video_id->" + arraylist_timeline.get(position).getYoutube_video_id());
                    // The box height is set to the width value held by Fragment_Tirth_Timeline, so
                    // every post's media is as tall as that value; requestLayout applies the
                    // changed params.
                    holder.imageview_timelinepost_image.getLayoutParams().height = Fragment_Tirth_Timeline.width;
                    holder.imageview_timelinepost_image.requestLayout();
                    // A non-empty description becomes a tagline under the media, with hashtags and
                    // URLs coloured and clickable; an empty one hides the tagline.
                    if (arraylist_timeline.get(position).getPost_desc().equals("")) {
                        holder.autolinktextview_tagline.setVisibility(View.GONE);
                    } else {
                        //Set the hashtag color
                        holder.autolinktextview_tagline.setVisibility(View.VISIBLE);
                        holder.autolinktextview_tagline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                        holder.autolinktextview_tagline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                        holder.autolinktextview_tagline.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_URL);
                        holder.autolinktextview_tagline.setAutoLinkText(arraylist_timeline.get(position).getPost_desc());
                        // A tapped hashtag opens the hashtag search with the tag in the "hashTag"
                        // extra, and a tapped URL opens in an app that handles ACTION_VIEW. Launch
                        // failures, such as no app for the link, are caught and printed.
                        holder.autolinktextview_tagline.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                            @Override
                            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                                Log.d(TAG, "autoLinkMode->" + autoLinkMode);
                                Log.d(TAG, "matchedText->" + matchedText);
                                try {
                                    if (autoLinkMode == AutoLinkMode.MODE_HASHTAG) {
                                        Intent intent = new Intent(context, Search_HashTag_TImeline.class);
                                        intent.putExtra("hashTag", matchedText);
                                        context.startActivity(intent);
                                    } else if (autoLinkMode == AutoLinkMode.MODE_URL) {
                                        if (!matchedText.contains("://")) {
                                            matchedText = "http://" + matchedText;
                                        }
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(matchedText).normalizeScheme());
                                        context.startActivity(i);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else if (all_timeline.getPath_type().equals("image")) {
                    holder.imageview_youtube_logo.setVisibility(View.GONE);
                    holder.imageview_timelinepost_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.GONE);
                    holder.jcvideoplayer_timline.setVisibility(View.GONE);
                    holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);
                    imageLoader.displayImage(arraylist_timeline.get(position).getPost_img(),
                            holder.imageview_timelinepost_image, defaultOptions);
                    if (all_timeline.getPost_desc().equals("")) {
                        holder.autolinktextview_tagline.setVisibility(View.GONE);
                    } else {
                        //Set the hashtag color
                        holder.autolinktextview_tagline.setVisibility(View.VISIBLE);
                        holder.autolinktextview_tagline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                        holder.autolinktextview_tagline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                        holder.autolinktextview_tagline.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_URL);
                        holder.autolinktextview_tagline.setAutoLinkText(arraylist_timeline.get(position).getPost_desc());
                        holder.autolinktextview_tagline.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                            @Override
                            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                                Log.d(TAG, "autoLinkMode->" + autoLinkMode);
                                Log.d(TAG, "matchedText->" + matchedText);
                                try {
                                    if (autoLinkMode == AutoLinkMode.MODE_HASHTAG) {
                                        Intent intent = new Intent(context, Search_HashTag_TImeline.class);
                                        intent.putExtra("hashTag", matchedText);
                                        context.startActivity(intent);
                                    } else if (autoLinkMode == AutoLinkMode.MODE_URL) {
                                        if (!matchedText.contains("://")) {
                                            matchedText = "http://" + matchedText;
                                        }
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(matchedText).normalizeScheme());
                                        context.startActivity(i);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    holder.imageview_timelinepost_image.getLayoutParams().height = Fragment_Tirth_Timeline.width;
                    holder.imageview_timelinepost_image.requestLayout();

                    // The position goes in the tag, so the click reads the image URL from the list
                    // at click time rather than from this binding.
                    holder.imageview_timelinepost_image.setTag(position);
                    holder.imageview_timelinepost_image.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int pos = (int) v.getTag();
                            // Opens a viewer dialog with no title, full width and anchored to the
                            // bottom, using the layout's translucent background colour and no
                            // extra dimming. setCancelable(false) blocks back presses and outside
                            // taps, so only the close icon dismisses it.
                            final Dialog dialog_image = new Dialog(context);

                            dialog_image.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog_image.setContentView(R.layout.dialog_image);
                            dialog_image.setCancelable(false);
                            dialog_image.getWindow().setBackgroundDrawableResource(R.color.background_with_opacity);
                            dialog_image.getWindow().setDimAmount(0);
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            lp.copyFrom(dialog_image.getWindow().getAttributes());
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            lp.gravity = Gravity.BOTTOM;
                            dialog_image.getWindow().setAttributes(lp);

                            RelativeLayout layout = (RelativeLayout) dialog_image.findViewById(R.id.relativelayout_main);
                            final PhotoView imageview_viewimage = (PhotoView) dialog_image.findViewById(R.id.imageview_viewimage);
                            final ImageView imageview_close = (ImageView) dialog_image.findViewById(R.id.imageview_close);
                            // The full image loads with the same options, so the disk and memory
                            // caches can serve it from the row's earlier load. PhotoView lets the
                            // user zoom and pan.
                            imageLoader.displayImage(arraylist_timeline.get(pos).getPost_img(), imageview_viewimage, defaultOptions);
                            imageview_viewimage.setVisibility(View.VISIBLE);
                            // The viewer image fades in from fully transparent over 400 ms.
                            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(imageview_viewimage, "alpha", 0f, 1f);
                            fadeIn.setDuration(400);
                            fadeIn.start();
                            imageview_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The 700 ms fade-out is started and the dialog is dismissed
                                    // in the same click.
                                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(imageview_viewimage, "alpha", 1f, 0f);
                                    fadeOut.setDuration(700);
                                    fadeOut.start();
                                    dialog_image.dismiss();
                                }
                            });
                            dialog_image.show();
                        }
                    });
                } else if (all_timeline.getPath_type().equals("video")) {
                    holder.imageview_youtube_logo.setVisibility(View.GONE);
                    holder.imageview_timelinepost_image.setVisibility(View.GONE);
                    holder.iv_play.setVisibility(View.GONE);
                    holder.jcvideoplayer_timline.setVisibility(View.VISIBLE);
                    holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);
                    if (all_timeline.getPost_desc().equals("")) {
                        holder.autolinktextview_tagline.setVisibility(View.GONE);
                    } else {
                        //Set the hashtag color
                        holder.autolinktextview_tagline.setVisibility(View.VISIBLE);
                        holder.autolinktextview_tagline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                        holder.autolinktextview_tagline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                        holder.autolinktextview_tagline.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_URL);
                        holder.autolinktextview_tagline.setAutoLinkText(arraylist_timeline.get(position).getPost_desc());
                        holder.autolinktextview_tagline.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                            @Override
                            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                                Log.d(TAG, "autoLinkMode->" + autoLinkMode);
                                Log.d(TAG, "matchedText->" + matchedText);
                                try {
                                    if (autoLinkMode == AutoLinkMode.MODE_HASHTAG) {
                                        Intent intent = new Intent(context, Search_HashTag_TImeline.class);
                                        intent.putExtra("hashTag", matchedText);
                                        context.startActivity(intent);
                                    } else if (autoLinkMode == AutoLinkMode.MODE_URL) {
                                        if (!matchedText.contains("://")) {
                                            matchedText = "http://" + matchedText;
                                        }
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(matchedText).normalizeScheme());
                                        context.startActivity(i);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    holder.jcvideoplayer_timline.setUp(arraylist_timeline.get(position).getPost_img(), 1);
                    imageLoader.displayImage(arraylist_timeline.get(position).getVideothumbnail()
                            , holder.jcvideoplayer_timline.thumbImageView, defaultOptions);
                    holder.jcvideoplayer_timline.getLayoutParams().height = Fragment_Tirth_Timeline.width;
                    holder.jcvideoplayer_timline.thumbImageView.getLayoutParams().height = Fragment_Tirth_Timeline.width;
                    holder.jcvideoplayer_timline.requestLayout();
                    holder.jcvideoplayer_timline.thumbImageView.requestLayout();
                    holder.jcvideoplayer_timline.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    holder.imageview_youtube_logo.setVisibility(View.GONE);
                    holder.imageview_timelinepost_image.setVisibility(View.GONE);
                    holder.iv_play.setVisibility(View.GONE);
                    holder.jcvideoplayer_timline.setVisibility(View.GONE);
                    holder.autolinktextview_textpost_timeline.setVisibility(View.VISIBLE);
                    holder.autolinktextview_tagline.setVisibility(View.GONE);
                    //Set the hashtag color
                    holder.autolinktextview_textpost_timeline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                    holder.autolinktextview_textpost_timeline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                    holder.autolinktextview_textpost_timeline.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_URL);
                    holder.autolinktextview_textpost_timeline.setAutoLinkText(arraylist_timeline.get(position).getPost_desc());
                    holder.autolinktextview_textpost_timeline.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                        @Override
                        public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                            Log.d(TAG, "autoLinkMode->" + autoLinkMode);
                            Log.d(TAG, "matchedText->" + matchedText);
                            try {
                                if (autoLinkMode == AutoLinkMode.MODE_HASHTAG) {
                                    Intent intent = new Intent(context, Search_HashTag_TImeline.class);
                                    intent.putExtra("hashTag", matchedText);
                                    context.startActivity(intent);
                                } else if (autoLinkMode == AutoLinkMode.MODE_URL) {
                                    if (!matchedText.contains("://")) {
                                        matchedText = "http://" + matchedText;
                                    }
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(matchedText).normalizeScheme());
                                    context.startActivity(i);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // The like tap sets getAnim just before notifyDataSetChanged, so the row rebuilt
                // by that refresh bounces its heart for 2000 ms. onAnimationEnd clears the flag on
                // the same item object, which stops later rebinds from bouncing again.
                if (arraylist_timeline.get(position).getAnim()) {
                    final Animation myAnim = AnimationUtils.loadAnimation(context,R.anim.bounce);
                    double animationDuration = 2000;
                    myAnim.setDuration((long) animationDuration);
                    BounceInterpolator interpolator = new BounceInterpolator(0.2,
                            20);
                    myAnim.setInterpolator(interpolator);
                    holder.iv_like.startAnimation(myAnim);
                    myAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation arg0) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            all_timeline.setAnim(false);
                        }
                    });
                }
                // Only the two heart drawables are recognised; any other stored id leaves the icon
                // the layout supplies.
                if (arraylist_timeline.get(position).getLikeimageid() == R.drawable.heart_black) {
                    holder.iv_like.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_black));
                } else if (arraylist_timeline.get(position).getLikeimageid() == R.drawable.heart_red) {
                    holder.iv_like.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_red));
                }

                // The poster's picture uses the profile options, so missing or failing pictures
                // show default_profile.
                imageLoader.displayImage(arraylist_timeline.get(position).getTirth_pic(), holder.iv_profile_pic, defaultOptions_profile);

                holder.tv_temple_name.setTag(position);
                // Before the poster's page opens, the post type, the poster's id and other="yes"
                // are committed to the "linkyfy" preferences. commit writes them at once, so the
                // opened screen can read them on start. The type picks the screen: "tirths",
                // "mandal" or "customer".
                holder.tv_temple_name.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        SharedPreferences sp = context.getSharedPreferences("linkyfy",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type", arraylist_timeline.get(pos)
                                .getPost_type());
                        ed.putString("post_id", arraylist_timeline.get(pos)
                                .getTirths_id());
                        ed.putString("other", "yes");
                        ed.commit();
                        // For any other type, i stays null and nothing opens.
                        Intent i = null;
                        if (arraylist_timeline.get(pos).getPost_type().equals("tirths")) {
                            i = new Intent(context, Tirth_Tabs_Fragment.class);
                        } else if (arraylist_timeline.get(pos).getPost_type().equals("mandal")) {
                            i = new Intent(context, Mandal_Tabs_Fragment.class);
                        } else if (arraylist_timeline.get(pos).getPost_type().equals("customer")) {
                            i = new Intent(context, Others_Profile_Tabs_Fragment.class);
                        }
                        if (i != null)
                            context.startActivity(i);
                    }
                });

                holder.tv_shared_post_admin.setTag(position);
                // Same routine for the original author of a shared post, using the share type and
                // share id fields instead of the row's own.
                holder.tv_shared_post_admin.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        SharedPreferences sp = context.getSharedPreferences("linkyfy",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type", arraylist_timeline.get(pos)
                                .getShare_post_type());
                        ed.putString("post_id", arraylist_timeline.get(pos)
                                .getShare_post_type_id());
                        ed.putString("other", "yes");
                        ed.commit();
                        Intent i = null;
                        if (arraylist_timeline.get(pos).getShare_post_type().equals("tirths")) {
                            i = new Intent(context, Tirth_Tabs_Fragment.class);
                        } else if (arraylist_timeline.get(pos).getShare_post_type().equals("mandal")) {
                            i = new Intent(context, Mandal_Tabs_Fragment.class);
                        } else if (arraylist_timeline.get(pos).getShare_post_type().equals("customer")) {
                            i = new Intent(context, Others_Profile_Tabs_Fragment.class);
                        }
                        if (i != null)
                            context.startActivity(i);
                    }
                });

                holder.tv_mandal.setTag(position);
                // The mandal line always opens the mandal screen, with the stored type fixed to
                // "mandal" and the row's mandal id.
                holder.tv_mandal.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        SharedPreferences sp = context.getSharedPreferences("linkyfy",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type", "mandal");
                        ed.putString("post_id", arraylist_timeline.get(pos)
                                .getMandalid());
                        ed.putString("other", "yes");
                        ed.commit();
                        Intent i = new Intent(context, Mandal_Tabs_Fragment.class);
                        context.startActivity(i);
                    }
                });

                holder.tv_tirth.setTag(position);
                // The tirth line always opens the tirth screen, with the stored type fixed to
                // "tirths" and the row's tirth id.
                holder.tv_tirth.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        SharedPreferences sp = context.getSharedPreferences("linkyfy",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type", "tirths");
                        ed.putString("post_id", arraylist_timeline.get(pos)
                                .getTirthid());
                        ed.putString("other", "yes");
                        ed.commit();
                        Intent i = new Intent(context, Tirth_Tabs_Fragment.class);
                        context.startActivity(i);
                    }
                });


                holder.textview_tagged_friends.setTag(position);
                // Hands the row's tagged ids to Friends_Tagged under "friends_tagged_id".
                holder.textview_tagged_friends.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        Intent intent = new Intent(context, Friends_Tagged.class);
                        intent.putExtra("friends_tagged_id", arraylist_timeline.get(pos).getFriends_tagged_id());
                        context.startActivity(intent);
                    }
                });

                holder.iv_delete.setTag(position);
                // Opens the options popup, showing the delete option only when the post owner's id
                // equals the logged-in user's id. The cast requires the adapter to have been built
                // with an Activity context.
                holder.iv_delete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        showPopup((Activity) context, arraylist_timeline.get(pos)
                                        .getCust_id().equals(cust_id),
                                pos,arraylist_timeline.get(pos)
                                        .getPost_id());
                    }
                });

                holder.iv_play.setTag(position);
                // Passes the stored YouTube value unchanged, full link or bare key, to the player
                // screen; the key extraction above serves only the thumbnail.
                holder.iv_play.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        Intent intent = new Intent(context, Youtube_Video_Player.class);
                        intent.putExtra("youtube_video_id", arraylist_timeline.get(pos).getYoutube_video_id());
                        context.startActivity(intent);
                    }
                });

                holder.iv_comment.setTag(position);
                // Saves the list's scroll state into Fragment_Tirth_Timeline.pstate before
                // leaving, so the timeline can restore it on return. The extras identify the post,
                // its type and its owner's cust_id, plus the row position and the "tirth_timeline"
                // source.
                holder.iv_comment.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        Fragment_Tirth_Timeline.pstate = Fragment_Tirth_Timeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Comments.class);
                        i.putExtra("pos", pos);
                        i.putExtra("from", "tirth_timeline");
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        context.startActivity(i);
                    }
                });

                holder.tv_like.setTag(position);
                // The like count opens the list of likers for the post, identified by post id,
                // type and owner id.
                holder.tv_like.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        Intent i = new Intent(context, Likes.class);
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        context.startActivity(i);
                    }
                });

                holder.tv_comment.setTag(position);
                // The comment count opens the same Comments screen as the comment icon, with the
                // same saved scroll state and extras.
                holder.tv_comment.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        Fragment_Tirth_Timeline.pstate = Fragment_Tirth_Timeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Comments.class);
                        i.putExtra("pos", pos);
                        i.putExtra("from", "tirth_timeline");
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        context.startActivity(i);
                    }
                });

                holder.tv_share.setTag(position);
                // The share count opens the list of users who shared the post.
                holder.tv_share.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        Intent i = new Intent(context, Shared_Users.class);
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        context.startActivity(i);
                    }
                });

                holder.iv_share.setTag(position);
                // The post id goes through the post_id field into the three-argument alertMessage,
                // which asks before sharing the post to the logged-in user's timeline.
                holder.iv_share.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        post_id = arraylist_timeline.get(pos).getPost_id();
                        alertMessage(post_id, cust_id, pos);
                    }
                });

                holder.iv_like.setTag(position);
                // The heart and count are not changed here; the like task sets them once the
                // server answers. The task is created before the liker line is edited, so its
                // constructor captures the old line for rollback if the request fails.
                holder.iv_like.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        // Marks the row to bounce on the rebind that notifyDataSetChanged triggers
                        // below, and saves the scroll position so that rebind does not lose it.
                        Fragment_Tirth_Timeline.pstate = Fragment_Tirth_Timeline.lv_timeline.onSaveInstanceState();
                        arraylist_timeline.get(pos).setAnim(true);
                        Fragment_Tirth_Timeline.pstate = Fragment_Tirth_Timeline.lv_timeline.onSaveInstanceState();
                        // For an unliked post, the user's name is appended, with a comma only when
                        // the count is not "0". With count "1" and line "alpha", user "beta" gives
                        // "alpha,beta"; with count "0" the line becomes just "beta".
                        if (arraylist_timeline.get(pos).getLikeimageid() == R.drawable.heart_black) {
                            new like(arraylist_timeline.get(pos).getPost_id(), pos).execute();
                            if (!arraylist_timeline.get(pos).getTirthsLike().equals("0")) {
                                user_name = "," + u_name;
                            } else {
                                user_name = u_name;
                            }
                            likernames = arraylist_timeline.get(pos).getLikernames()
                                    .concat(user_name);
                            arraylist_timeline.get(pos).setLikernames(likernames);
                        } else if (arraylist_timeline.get(pos).getLikeimageid() == R.drawable.heart_red) {
                            new like(arraylist_timeline.get(pos).getPost_id(), pos).execute();
                            // On unlike, the user's name is removed as a whole entry of the liker line.
                            likernames = Liker_Names.remove(arraylist_timeline.get(pos).getLikernames(), u_name);

                            arraylist_timeline.get(pos).setLikernames(likernames);
                        }
                        // The rebind shows the edited liker line and starts the bounce.
                        notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vi;
    }

    /**
     * Asks before deleting. Yes starts delete_post only when a connection is detected and
     * otherwise shows a toast; No does nothing. The three-argument overload below does the same
     * for sharing.
     */
    private void alertMessage(final String post_id, final int position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (cd.isConnectingToInternet()) {
                            new delete_post(post_id, position).execute();
                        } else {
                            Toast.makeText(context.getApplicationContext(),
                                    "Internet Connection Error", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to delete the post?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * cust_id here is the logged-in user's id passed by the share tap, and the share task sends it
     * as the sharer.
     */
    private void alertMessage(final String post_id, final String cust_id, final int position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (cd.isConnectingToInternet()) {
                            new share(post_id, cust_id, position).execute();
                        } else {
                            Toast.makeText(context.getApplicationContext(),
                                    "Internet Connection Error", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to share the post?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Shows the options menu for one post in a focusable popup centred on screen and dims the
     * window behind it. Delete asks for confirmation, report spam sends at once, and share opens
     * the system share sheet with the post's web link.
     */
    private void showPopup(Activity context, final Boolean isMypost,final int position,final String post_id) {
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.ll_optionmenu);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // When ll_optionmenu exists in the activity, inflate attaches the menu to it and returns
        // that container; otherwise it returns the menu itself. The lookups below search whichever
        // view comes back.
        View layout = layoutInflater.inflate(R.layout.optionmenu, viewGroup);

        TextView tv_delete = (TextView) layout.findViewById(R.id.tv_delete);
        TextView tv_report_as_spam = (TextView) layout.findViewById(R.id.tv_report_as_spam);
        TextView textview_share = (TextView) layout.findViewById(R.id.textview_share);

        // Delete is offered only for the user's own posts; report spam and share are always shown.
        if (isMypost){
            tv_delete.setVisibility(View.VISIBLE);
        }
        else {
            tv_delete.setVisibility(View.GONE);
        }
        tv_delete.setTypeface(Font.RMtf);
        tv_report_as_spam.setTypeface(Font.RMtf);

        final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);

        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int y = size.y;

        // The popup is 120 pixels narrower than the display, e.g. 960 on a 1080-pixel screen, and
        // as tall as its content.
        popup.setWidth(width - 120);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(ContextCompat.getDrawable(context.getApplicationContext(), android.R.color.white));
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // The popup must already be showing before its window view can be reached through
        // getParent below.
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);

        // Dim the window behind the popup; the popup's window view sits one level higher from API 23 on
        if(Build.VERSION.SDK_INT>22){
            View container = (View) popup.getContentView().getParent().getParent();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            // Assigning replaces the window's flags with FLAG_DIM_BEHIND alone, and 0.6 sets how
            // dark the dimming is; updateViewLayout applies the change to the live window.
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;
            wm.updateViewLayout(container, p);
        }else{
            View container = (View) popup.getContentView().getParent();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;
            wm.updateViewLayout(container, p);
        }

        tv_delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                    // The popup closes before the delete confirmation dialog opens.
                    popup.dismiss();
                    alertMessage(post_id, position);
            }
        });
        tv_report_as_spam.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Spam reports go straight to the server, with no confirmation and no connectivity
                // check; the task's toast is the only feedback.
                new report_spam(post_id).execute();
            }
        });

        textview_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                // The popup closes and the system chooser opens with this post's web link.
                share_web_url(post_id);
            }
        });
    }

    /**
     * Format a {@code long} to an approximated {@code String} with SI suffixes: {@code E = Exa, P = Peta, T = Tera, G = Giga, M = Mega, k = kilo}
     * e.g. {@code 1_000_000 = 1M}, {@code 59_000 = 59k}, {@code 370 = 370}
     *
     * @param value The {@code long} value
     * @return The formatted {@code String}
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // Negative values are formatted by magnitude with a minus sign, so -1500 gives "-1.5k",
        // and Long.MIN_VALUE becomes "-9.2E" through the adjustment above.
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // floorEntry picks the largest threshold not above the value: 1500 and 999_999 both map to
        // 1000 and "k", while 1_000_000 maps to "M".
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold keeps one decimal digit: 1500 / 100 = 15 and 59_000
        // / 100 = 590. Lower digits are dropped, not rounded, so 1999 gives "1.9k".
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal shows only below ten units and only when it is non-zero: 15 gives "1.5k", 10
        // gives "1k" and 590 gives "59k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Sends a like toggle for one post and applies the server's answer to the row at the given
     * position. The response code and status are kept in the task's own fields. The request
     * (url, conn) is kept in adapter fields that all the tasks share.
     */
    public class like extends AsyncTask<Void, Object, Void> {
        String post_id = "";
        int responseCode;
        String status = "", msg = "", likedislike = "";
        int position;
        /**
         * A snapshot of the liker line taken at construction. The like tap builds the task before
         * editing the line, so this is the line as it was before the tap.
         */
        String likernames_before;

        public like(String id, int pos) {
            this.post_id = id;
            this.position = pos;
            this.likernames_before = arraylist_timeline.get(pos).getLikernames();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // The request goes to the server base URL resource plus the endpoint name, with
                // tmlp_id as the post and cust_id as the logged-in user.
                url = new URL(context.getResources().getString(R.string.url)
                        + "TimelinePostLikeDislike?");
                String param = "tmlp_id=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8")
                        + "&cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");

                System.out.println("Params " + param);

                conn = (HttpURLConnection) url.openConnection();

                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Fixed-length streaming needs the exact byte count; after URL encoding the body
                // is plain ASCII, so its byte length equals its character count.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // Receiving Response from the server
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    // Lines are joined without separators, which is harmless for a JSON body.
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);
                // Only a 200 body is parsed. A missing "status", "msg" or "likedislike" key throws
                // JSONException into the catch below.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");
                    likedislike=object.getString("likedislike");
                }

            } catch (Exception e) {
                // Any failure, including an error status whose getInputStream throws or a 200 with
                // an unreadable body, marks the task failed with -1, so onPostExecute rolls back.
                responseCode = -1;
                e.printStackTrace();
            } finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Anything other than a 200 with "success" restores the liker line saved at
                // construction and refreshes. The heart and count were never changed before the
                // answer, so they need no rollback.
                if (responseCode != 200 || !"success".equals(status)) {
                    arraylist_timeline.get(position).setLikernames(likernames_before);
                    notifyDataSetChanged();
                }
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        // The server's likedislike says which way the toggle went. "yes" turns the
                        // heart red and adds one to the count, e.g. "4" to "5"; any other value
                        // turns it black and subtracts one.
                        if(likedislike.equals("yes")){
                            arraylist_timeline.get(position).setLikeimageid(R.drawable.heart_red);
                            arraylist_timeline.get(position).setTirthsLike(String.valueOf
                                    (Integer.parseInt(arraylist_timeline.get(position).getTirthsLike())+1));
                        }else{
                            arraylist_timeline.get(position).setLikeimageid(R.drawable.heart_black);
                            arraylist_timeline.get(position).setTirthsLike(String.valueOf
                                    (Integer.parseInt(arraylist_timeline.get(position).getTirthsLike())-1));
                        }
                        notifyDataSetChanged();
                    }
                } else if (responseCode == 201) {
                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                } else if (responseCode == 406) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes one post on the server and, on success, removes its row from the shared list.
     */
    public class delete_post extends AsyncTask<Void, Object, Void> {
        String post_id = "";
        int responseCode;
        String status = "", id = "", msg = "";
        int position;

        public delete_post(String id, int pos) {
            this.post_id = id;
            this.position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                url = new URL(context.getResources().getString(R.string.url)
                        + "TimelinePostDelete?");
                // The delete endpoint receives only the post id, as "id"; no user id is sent.
                String param = "id=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8");

                System.out.println("Params " + param);

                conn = (HttpURLConnection) url.openConnection();

                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // Receiving Response from the server
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);
                if (responseCode == 200) {
                    // A 200 body must carry status, id and msg, or parsing throws and status stays
                    // empty.
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    id = object.getString("id");
                    msg = object.getString("msg");
                }

            } catch (Exception e) {
                // After a failure, responseCode keeps the value getResponseCode stored, or 0 if it
                // was never reached, and status stays empty, so onPostExecute changes nothing.
                e.printStackTrace();
            } finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        Toast.makeText(context.getApplicationContext(), "Post Deleted", Toast.LENGTH_SHORT).show();
                        // position is the one captured when the options icon was tapped. Removing
                        // it moves later rows up by one, and the rebind from notifyDataSetChanged
                        // gives their views fresh position tags.
                        arraylist_timeline.remove(position);
                        notifyDataSetChanged();
                    }
                } else if (responseCode == 201) {
                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                } else if (responseCode == 406) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shares a post to the logged-in user's timeline and raises the row's share count on success.
     */
    public class share extends AsyncTask<Void, Object, Void> {
        String post_id = "";
        int responseCode;
        String status = "", id = "", msg = "";
        String cust_id = "";
        int position;

        public share(String id, String custid, int pos) {
            this.post_id = id;
            this.cust_id = custid;
            this.position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                url = new URL(context.getResources().getString(R.string.url)
                        + "TimelinePostshareInsert?");
                // tmlp_id is the shared post and cust_id is the id handed in by the share dialog,
                // which is the logged-in user.
                String param = "tmlp_id=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8")
                        + "&cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");

                System.out.println("Params " + param);

                conn = (HttpURLConnection) url.openConnection();

                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // Receiving Response from the server
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    id = object.getString("id");
                    msg = object.getString("msg");
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        Toast.makeText(context.getApplicationContext(),
                                "Post shared on your Timeline", Toast.LENGTH_SHORT).show();
                        // The share count is parsed and raised by one, e.g. "2" becomes "3". A
                        // non-integer count throws here and is printed, after the toast has
                        // already shown.
                        arraylist_timeline.get(position).setTirthsShare(String.valueOf(Integer.parseInt(arraylist_timeline.get(position).getTirthsShare()) + 1));
                        notifyDataSetChanged();
                    }
                } else if (responseCode == 201) {
                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                } else if (responseCode == 406) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports a post as spam
     */
    public class report_spam extends AsyncTask<Void, Object, Void> {
        String post_id = "";
        int responseCode;
        String status = "", msg = "";

        public report_spam(String id) {
            this.post_id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // Unlike the share task, which takes its cust_id from the constructor, this one
                // sends the adapter's own cust_id field, the logged-in user.
                url = new URL(context.getResources().getString(R.string.url)
                        + "Timelinepost_Spam?");
                String param = "tmlp_id=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8")
                        + "&cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");

                System.out.println("Params " + param);

                conn = (HttpURLConnection) url.openConnection();

                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // Receiving Response from the server
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Success shows a long thank-you toast; every other outcome leaves the screen
                // unchanged.
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        Toast.makeText(context.getApplicationContext(),
                                "Thanks for reporting this post! Your feedback is important in helping us keep the JainShashan Comumunity safe.", Toast.LENGTH_LONG).show();
                    }
                } else if (responseCode == 201) {
                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                } else if (responseCode == 406) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the share sheet for a post's web link, which is the share_web_url resource followed
     * by the post id.
     */
    public void share_web_url(String post_id){
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = context.getString(R.string.share_web_url)+post_id;
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
        // Each activity that accepts a plain-text ACTION_SEND gets its own intent, pinned to its
        // package, with the link as text and "share" as subject.
        for (final ResolveInfo app : activityList) {
            String packageName = app.activityInfo.packageName;
            Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
            targetedShareIntent.setType("text/plain");
            targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, "share");
            if (TextUtils.equals(packageName, "com.facebook.katana"))
                targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            else
                targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            targetedShareIntent.setPackage(packageName);
            targetedShareIntents.add(targetedShareIntent);
        }
        // The first intent becomes the chooser's main target and the rest go in through
        // EXTRA_INITIAL_INTENTS, so every app found above appears in the chooser.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Via");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        context.startActivity(chooserIntent);
    }
}
