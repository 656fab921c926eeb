/*
 * Feeds a list of timeline posts: getView builds a row for each non-null All_Timeline item, picks
 * one of four media layouts (video-link thumbnail, image, uploaded video or text only) and sets
 * click handlers that open other screens or start background requests. Each handler finds its item
 * by reading the position stored as the clicked view's tag. The like, share, delete and
 * spam-report actions post form data from AsyncTask inner classes. These tasks change the shared
 * arraylist_timeline on the main thread in onPostExecute and call notifyDataSetChanged so the list
 * redraws. Profile screens get their target through the "linkyfy" shared preferences, which are
 * committed before startActivity, and the logged-in user's id and name are read from preferences
 * once, in the constructor.
 */
package com.rentalio.myjainshasan.search_profile.adapter_timeline;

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
import com.rentalio.myjainshasan.search_profile.Comments;
import com.rentalio.myjainshasan.search_profile.Fragment_Profile_Timeline;
import com.rentalio.myjainshasan.search_profile.Likes;
import com.rentalio.myjainshasan.search_profile.Others_Profile_Tabs_Fragment;
import com.rentalio.myjainshasan.search_profile.Shared_Users;
import com.rentalio.myjainshasan.timeline.Friends_Tagged;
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

/**
 * Every row is inflated from new_custom_timeline, and every per-row value comes from
 * arraylist_timeline. That is the same list object the caller passed in, so the changes the tasks
 * make to it are also seen through the caller's reference.
 */
public class Adapter_Timeline extends BaseAdapter {
    String TAG = Adapter_Timeline.class.getSimpleName();
    /**
     * Each adapter keeps its own inflater, taken from its context.
     */
    public LayoutInflater inflater = null;
    /**
     * Used for inflating, resources, preferences and starting activities. The menu click casts it
     * to Activity, so the adapter must be built with an Activity there.
     */
    Context context;
    /**
     * The initial empty list is replaced by the constructor argument, which may be null; getCount
     * then reports 0.
     */
    ArrayList<All_Timeline> arraylist_timeline = new ArrayList<All_Timeline>();
    /**
     * Written only when getView inflates for a null convertView. The listeners inside getView use
     * a local of the same name instead.
     */
    All_Timeline all_timeline;
    Typeface tf;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions, defaultOptions_profile;
    ConnectionDetector cd;
    /**
     * Overwritten on every getView call, so it points at the row built by the latest call.
     */
    NewViewHolder_Timeline holder = null;
    /**
     * url and conn belong to the adapter, not to any one task, so every running request task
     * writes these same two fields.
     */
    URL url;
    HttpURLConnection conn;
    String android_id, deviceId;
    String[] names;
    ProgressDialog pdia;
    Animation animBlink;
    /**
     * Scratch values for the like click: user_name is the text to append to the liker line, and
     * likernames is the resulting line.
     */
    String user_name = "", likernames = "";
    /**
     * post_id is written by the share-icon click. cust_id is the logged-in user's id; the like and
     * spam tasks send it, and it is compared with each post's owner to decide whether Delete is
     * offered.
     */
    String post_id, cust_id;
    String u_name,other_u_name,img_path,user_pic;

    /**
     * Keeps the list by reference and loads settings once. Preference values read here are not
     * refreshed later, so picking up a change to them needs a new adapter.
     */
    public Adapter_Timeline(Context context, ArrayList<All_Timeline> arraylist_timeline) {
        this.context = context;
        this.arraylist_timeline = arraylist_timeline;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Profile pictures show default_profile while loading, on failure and for an empty URI,
        // and post images below show default_gallary_pic the same way. Both option sets cache in
        // memory and on disk.
        defaultOptions_profile = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_profile)
                .showImageOnFail(R.drawable.default_profile)
                .showImageForEmptyUri(R.drawable.default_profile).build();


        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_gallary_pic)
                .showImageOnFail(R.drawable.default_gallary_pic)
                .showImageForEmptyUri(R.drawable.default_gallary_pic).build();

        // Checked only when Yes is pressed in a confirm dialog, before the delete or share task
        // starts. Likes and spam reports are sent without this check.
        cd = new ConnectionDetector(context);
        imageLoader = ImageLoader.getInstance();
        // getInstance() is a static call, so this initialises the same singleton held in
        // imageLoader, using the library's default configuration.
        imageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

        // user_details holds the logged-in user: user_id becomes cust_id, and u_name is the name
        // added to or removed from liker lines. Missing keys give empty strings.
        SharedPreferences s = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        cust_id = s.getString("user_id", "");
        u_name = s.getString("u_name", "");

        // Details of the profile being viewed, read from the custprof_details file, each
        // defaulting to an empty string.
        SharedPreferences sp = context.getSharedPreferences("custprof_details", Context.MODE_PRIVATE);
        other_u_name = sp.getString("u_name", "");
        img_path = sp.getString("img_path", "");
        user_pic = sp.getString("u_photo", "");
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of throwing.
        return arraylist_timeline == null ? 0 : arraylist_timeline.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return arraylist_timeline.get(position);
    }

    /**
     * Same lookup as getItem but typed. getView calls it only when a fresh row is inflated.
     */
    All_Timeline getPostsDetails(int position) {
        return arraylist_timeline.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are removed.
        return position;
    }

    /**
     * All the work sits in one try. If anything throws, the exception is printed and whatever view
     * vi holds at that moment is returned, which may be a half-filled row or the recycled
     * convertView.
     */
    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        try {
            // Runs only for a fresh row. The field all_timeline set here is not the one the rest
            // of the method reads.
            if (vi == null) {
                vi = inflater.inflate(R.layout.new_custom_timeline, null);

                holder = new NewViewHolder_Timeline(vi);
                // An out-of-range position is caught here, but the get() just below throws the
                // same way and lands in the outer catch.
                try {
                    all_timeline = getPostsDetails(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            // This local shadows the field, and every listener below captures it, so the listeners
            // act on the item that sat at this position when the row was built.
            final All_Timeline all_timeline = arraylist_timeline.get(position);

            // A null entry gets no row setup; the method then returns vi as it stands.
            if (all_timeline != null) {
                // A new view and holder are built for every non-null item, so no visibility, text
                // or listener set on an earlier row carries over into this one.
                vi = inflater.inflate(R.layout.new_custom_timeline, null);
                holder = new NewViewHolder_Timeline(vi);

                // Typefaces come from static fields of Font and are shared by every row.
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

                // A shared post ("yes") shows only the shared-post block; its tagged-friends,
                // mandal and tirth lines keep the layout's own visibility. Any other value hides
                // that block and fills the detail lines.
                if (all_timeline.getIs_share().equals("yes")) {

                    holder.ll_shared_post.setVisibility(View.VISIBLE);

                } else {
                    // An empty or "0" tag count hides the tagged-friends line. Otherwise the count
                    // is shown with a label: "1" gives "1 Other" and "3" gives "3 Others".
                    if (arraylist_timeline.get(position).getFriends_tagged().equals("") ||
                            arraylist_timeline.get(position).getFriends_tagged().equals("0")) {
                        holder.linearlayout_tagged_friends.setVisibility(View.GONE);
                    } else {
                        holder.ll_details.setVisibility(View.VISIBLE);
                        holder.linearlayout_tagged_friends.setVisibility(View.VISIBLE);
                        if(arraylist_timeline.get(position).getFriends_tagged().equals("1")){
                            holder.textview_tagged_friends.setText(arraylist_timeline.get(position).getFriends_tagged()+" Other");
                        }else {
                            holder.textview_tagged_friends.setText(arraylist_timeline.get(position).getFriends_tagged()+" Others");
                        }
                    }

                    // A non-empty mandal or tirth name turns on ll_details and its own line. An
                    // empty name hides only its own line.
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

                    // ll_details is set GONE here only when all three fields are empty strings. If
                    // any one is non-empty, ll_details keeps whatever the earlier checks set.
                    if (arraylist_timeline.get(position).getFriends_tagged().equals("") &&
                            arraylist_timeline.get(position).getTirthname().equals("") &&
                            arraylist_timeline.get(position).getMandalname().equals("")) {
                        holder.ll_details.setVisibility(View.GONE);
                    }

                    // Hidden last in this branch, so a post that is not shared never shows the
                    // shared block.
                    holder.ll_shared_post.setVisibility(View.GONE);
                }

                // Shows the item's getTirth_name(). Tapping it opens the profile chosen by the
                // post type, as set up further down.
                holder.tv_temple_name.setText(all_timeline.getTirth_name());

                // "1" and the empty string are shown as they are; other values go through
                // format(), so "1500" becomes "1.5k" and "23456" becomes "23k". A non-numeric
                // value makes parseInt throw, which ends getView through the outer catch.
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
                holder.tv_shared_post_admin.setText(all_timeline.getShare_post_type_name());
                // An empty liker line hides the whole liker row. Otherwise the text is shown as
                // stored: a comma-joined line built by the like click.
                if (all_timeline.getLikernames().equals("")) {
                    holder.ll_likernames.setVisibility(View.GONE);
                } else {
                    holder.ll_likernames.setVisibility(View.VISIBLE);
                    holder.tv_liker_name.setText(all_timeline.getLikernames());
                }

                // Loaded for every post type. An empty or failing URL shows default_profile.
                imageLoader.displayImage(arraylist_timeline.get(position).getUser_pic(),
                        holder.iv_profile_pic, defaultOptions_profile);


                //If Youtube video link, then youtube thumbnail
                if (!arraylist_timeline.get(position).getYoutube_video_id().equals("")) {
                    // A non-empty video id takes priority over path_type. The thumbnail and the
                    // play overlay are shown, while the text-post view and the inline player are
                    // hidden.
                    holder.imageview_timelinepost_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.VISIBLE);
                    holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);
                    holder.jcvideoplayer_timline.setVisibility(View.GONE);
                    holder.imageview_youtube_logo.setVisibility(View.VISIBLE);
                    // Page-style links use the text after "?v=" as the video id. For example,
                    // ".../watch?v=abc123" gives "abc123". The thumbnail URL is that id placed
                    // between the two string resources.
                    // Any parameters after the id are dropped.
                    if (arraylist_timeline.get(position).getYoutube_video_id().contains("watch?v=")) {
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) +
                                        arraylist_timeline.get(position).getYoutube_video_id().substring(arraylist_timeline.get(position).getYoutube_video_id().indexOf("?v=") + 3).split("[&?#]")[0]
                                        + context.getString(R.string.youtube_thumbnail_filename)

                                , holder.imageview_timelinepost_image, defaultOptions);
                    } else if(arraylist_timeline.get(position).getYoutube_video_id().contains("youtu.be/")){
                        // Short links use the text after ".be/" as the id, so "youtu.be/abc123"
                        // gives "abc123".
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) +
                                        arraylist_timeline.get(position).getYoutube_video_id().substring(arraylist_timeline.get(position).getYoutube_video_id().indexOf(".be/") + 4).split("[&?#]")[0]
                                        + context.getString(R.string.youtube_thumbnail_filename)

                                , holder.imageview_timelinepost_image, defaultOptions);
                    }else{
                        // Any other value is taken as a bare id and placed between the two strings
                        // unchanged.
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) +
                                        arraylist_timeline.get(position).getYoutube_video_id()+ context.getString(R.string.youtube_thumbnail_filename),
                                holder.imageview_timelinepost_image, defaultOptions);
                    }

                    // Logs the raw stored value, not the extracted id.
                    Log.d(TAG,"getYoutube_video_id->"+arraylist_timeline.get(position).getYoutube_video_id());
                    // Fragment_Profile_Timeline.width is a static value set outside this class.
                    // The image height is set to it, and requestLayout applies the change.
                    holder.imageview_timelinepost_image.getLayoutParams().height = Fragment_Profile_Timeline.width;
                    holder.imageview_timelinepost_image.requestLayout();

                    // The caption appears only when the description is non-empty. The same caption
                    // setup repeats in the image and video branches.
                    if (arraylist_timeline.get(position).getPost_desc().equals("")) {
                        holder.autolinktextview_tagline.setVisibility(View.GONE);
                    } else {
                        holder.autolinktextview_tagline.setVisibility(View.VISIBLE);
                        holder.autolinktextview_tagline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                        holder.autolinktextview_tagline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                        holder.autolinktextview_tagline.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_URL);
                        holder.autolinktextview_tagline.setAutoLinkText(arraylist_timeline.get(position).getPost_desc());
                        // A hashtag tap opens Search_HashTag_TImeline with the tag in the
                        // "hashTag" extra. A URL tap opens a viewer through ACTION_VIEW.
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
                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(matchedText).normalizeScheme());
                                        context.startActivity(intent);
                                    }

                                } catch (Exception e) {
                                    // Failures, such as no app being able to open the link, are
                                    // printed, and the tap does nothing.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                } else if (all_timeline.getPath_type().equals("image")) {
                    // Image post: the picture is shown at the shared height, and a tap opens it in
                    // a dialog. The inline player and the text-post view are hidden.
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
                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(matchedText).normalizeScheme());
                                        context.startActivity(intent);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    holder.imageview_timelinepost_image.getLayoutParams().height = Fragment_Profile_Timeline.width;
                    holder.imageview_timelinepost_image.requestLayout();

                    // The position goes into the view's tag so the listener can read the row's
                    // index from the clicked view. Every click handler below uses the same tag
                    // pattern.
                    holder.imageview_timelinepost_image.setTag(position);
                    holder.imageview_timelinepost_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Integer.parseInt on the tag's string turns the stored Integer back
                            // into an index.
                            int pos = Integer.parseInt(v.getTag().toString());
                            final Dialog dialog_image = new Dialog(context);
                            dialog_image.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog_image.setContentView(R.layout.dialog_image);
                            // Not cancelable, so Back and outside touches leave the dialog open;
                            // only the close icon dismisses it.
                            dialog_image.setCancelable(false);
                            dialog_image.getWindow().setBackgroundDrawableResource(R.color.background_with_opacity);
                            // No dimming behind the window; the window's own
                            // background_with_opacity colour gives the backdrop instead.
                            dialog_image.getWindow().setDimAmount(0);
                            // The current window params are copied, then set to full screen width,
                            // content height and bottom gravity.
                            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                            params.copyFrom(dialog_image.getWindow().getAttributes());
                            params.width = WindowManager.LayoutParams.MATCH_PARENT;
                            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            params.gravity = Gravity.BOTTOM;
                            dialog_image.getWindow().setAttributes(params);

                            RelativeLayout layout = (RelativeLayout) dialog_image.findViewById(R.id.relativelayout_main);
                            final PhotoView imageview_viewimage = (PhotoView) dialog_image.findViewById(R.id.imageview_viewimage);
                            ImageView imageview_close = (ImageView) dialog_image.findViewById(R.id.imageview_close);


                            // The post's image URL is loaded again, into a PhotoView, which the
                            // library lets the user zoom, using the same cached options as the
                            // row.
                            imageLoader.displayImage(arraylist_timeline.get(pos).getPost_img(),
                                    imageview_viewimage, defaultOptions);
                            imageview_viewimage.setVisibility(View.VISIBLE);

                            // Fades the image in over 400 ms, starting from fully transparent.
                            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(imageview_viewimage, "alpha", 0f, 1f);
                            fadeIn.setDuration(400);
                            fadeIn.start();

                            imageview_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The 700 ms fade-out starts, and dismiss() follows at once
                                    // without waiting for the animation to end.
                                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(imageview_viewimage, "alpha", 1f, 0f);
                                    fadeOut.setDuration(700);
                                    fadeOut.start();

                                    dialog_image.dismiss();
                                }
                            });

                            // show() comes after all setup, so the dialog appears already laid
                            // out, with the image loading.
                            dialog_image.show();
                        }
                    });
                } else if (all_timeline.getPath_type().equals("video")) {
                    // Uploaded video: only the inline player is visible. Its stream URL is the
                    // item's getPost_img(), and its thumbnail is getVideothumbnail().
                    holder.imageview_youtube_logo.setVisibility(View.GONE);
                    holder.imageview_timelinepost_image.setVisibility(View.GONE);
                    holder.iv_play.setVisibility(View.GONE);
                    holder.jcvideoplayer_timline.setVisibility(View.VISIBLE);
                    holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);

                    if (all_timeline.getPost_desc().equals("")) {
                        holder.autolinktextview_tagline.setVisibility(View.GONE);
                    } else {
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
                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(matchedText).normalizeScheme());
                                        context.startActivity(intent);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    holder.jcvideoplayer_timline.setUp(arraylist_timeline.get(position).getPost_img(), 1);
                    imageLoader.displayImage(arraylist_timeline.get(position).getVideothumbnail(), holder.jcvideoplayer_timline.thumbImageView, defaultOptions);
                    // The player view and its thumbnail both get the shared height. CENTER_CROP
                    // fills the thumbnail area and cuts off whatever overflows.
                    holder.jcvideoplayer_timline.getLayoutParams().height = Fragment_Profile_Timeline.width;
                    holder.jcvideoplayer_timline.thumbImageView.getLayoutParams().height = Fragment_Profile_Timeline.width;
                    holder.jcvideoplayer_timline.requestLayout();
                    holder.jcvideoplayer_timline.thumbImageView.requestLayout();
                    holder.jcvideoplayer_timline.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    // A post with no video id and a path_type other than "image" or "video" is a
                    // text post. The description fills the large text view, and the caption line
                    // stays hidden.
                    holder.imageview_youtube_logo.setVisibility(View.GONE);
                    holder.imageview_timelinepost_image.setVisibility(View.GONE);
                    holder.iv_play.setVisibility(View.GONE);
                    holder.jcvideoplayer_timline.setVisibility(View.GONE);
                    holder.autolinktextview_tagline.setVisibility(View.GONE);
                    holder.autolinktextview_textpost_timeline.setVisibility(View.VISIBLE);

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
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(matchedText).normalizeScheme());
                                    context.startActivity(intent);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // The creation date is shown as the text the item holds, with no formatting.
                holder.tv_date_time.setText(all_timeline.getCreated_date());

                // The like click sets anim to true. The bounce then runs once on the heart, and
                // onAnimationEnd clears the flag so later redraws of the row do not replay it.
                if (arraylist_timeline.get(position).getAnim()) {
                    final Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    // A duration of 2000 ms, with amplitude 0.2 and frequency 20 passed to the
                    // project's BounceInterpolator.
                    double animationDuration = 2000;
                    myAnim.setDuration((long) animationDuration);

                    final double amplitude = 0.2;
                    final double frequency = 20;
                    BounceInterpolator interpolator = new BounceInterpolator(amplitude, frequency);
                    myAnim.setInterpolator(interpolator);
                    holder.iv_like.startAnimation(myAnim);

                    myAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Clears the flag on the captured item object rather than through a
                            // list index.
                            all_timeline.setAnim(false);
                        }
                    });
                }

                // The heart icon follows likeimageid; any other id leaves the layout's default
                // image.
                if (arraylist_timeline.get(position).getLikeimageid() == R.drawable.heart_black) {
                    holder.iv_like.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_black));
                } else if (arraylist_timeline.get(position).getLikeimageid() == R.drawable.heart_red) {
                    holder.iv_like.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_red));
                }

                // The menu icon is shown on every post. Whether Delete appears inside the menu
                // depends on the owner check.
                holder.iv_delete.setVisibility(View.VISIBLE);
                holder.iv_delete.setTag(position);
                holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isMypost is true only when the post's owner id equals the logged-in
                        // cust_id. The cast needs the adapter's context to be an Activity.
                        int pos = Integer.parseInt(v.getTag().toString());
                        showPopup((Activity) context, arraylist_timeline.get(pos).getCust_id()
                                .equals(cust_id), pos, arraylist_timeline.get(pos).getPost_id());
                    }
                });

                holder.tv_temple_name.setTag(position);
                holder.tv_temple_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());

                        // Target screens get their type and id through the "linkyfy" preferences,
                        // not through intent extras. commit() writes synchronously, so the values
                        // are stored before startActivity runs; "other" is always "yes" from this
                        // adapter.
                        SharedPreferences sp = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type",
                                arraylist_timeline.get(pos).getPost_type());
                        ed.putString("post_id",
                                arraylist_timeline.get(pos).getPost_type_id());
                        ed.putString("other", "yes");
                        ed.commit();

                        Intent i = null;
                        // The post type selects the profile screen: "tirths", "mandal" or
                        // "customer". For any other type, i stays null and nothing opens.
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

                // The mandal line always opens Mandal_Tabs_Fragment, with type "mandal" and the
                // item's mandal id.
                holder.tv_mandal.setTag(position);
                holder.tv_mandal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());

                        SharedPreferences sp = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type", "mandal");
                        ed.putString("post_id",
                                arraylist_timeline.get(pos).getMandalid());
                        ed.putString("other", "yes");
                        ed.commit();

                        Intent i = new Intent(context, Mandal_Tabs_Fragment.class);
                        context.startActivity(i);
                    }
                });

                // The tirth line follows the same pattern, with type "tirths" and the tirth id.
                holder.tv_tirth.setTag(position);
                holder.tv_tirth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());

                        SharedPreferences sp = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type", "tirths");
                        ed.putString("post_id",
                                arraylist_timeline.get(pos).getTirthid());
                        ed.putString("other", "yes");
                        ed.commit();

                        Intent i = new Intent(context, Tirth_Tabs_Fragment.class);
                        context.startActivity(i);
                    }
                });

                // Opens Friends_Tagged with the item's tagged-friend id string as its only extra.
                holder.textview_tagged_friends.setTag(position);
                holder.textview_tagged_friends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());
                        Intent intent = new Intent(context, Friends_Tagged.class);
                        intent.putExtra("friends_tagged_id", arraylist_timeline.get(pos).getFriends_tagged_id());
                        context.startActivity(intent);
                    }
                });

                // The original poster's name on a shared post. It stores the shared post's type
                // and type id, then picks the screen from the same three type values as the name
                // tap above, with the same fallback of opening nothing.
                holder.tv_shared_post_admin.setTag(position);
                holder.tv_shared_post_admin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());

                        SharedPreferences sp = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type",
                                arraylist_timeline.get(pos).getShare_post_type());
                        ed.putString("post_id",
                                arraylist_timeline.get(pos).getShare_post_type_id());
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

                // The play overlay sends the stored video value as given, whether full link or
                // bare id, not the id extracted for the thumbnail.
                holder.iv_play.setTag(position);
                holder.iv_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());
                        Intent intent = new Intent(context, Youtube_Video_Player.class);
                        intent.putExtra("youtube_video_id", arraylist_timeline.get(pos).getYoutube_video_id());
                        context.startActivity(intent);
                    }
                });


                //To get position on back pressed
                holder.iv_comment.setTag(position);
                // The icon and the comment count below start Comments with identical extras. The
                // cust_id sent is the post owner's, not the logged-in user's.
                holder.iv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());
                        // Saves the list's scroll state into a static field before leaving.
                        // lv_timeline is a static of Fragment_Profile_Timeline and must be set
                        // when this runs.
                        Fragment_Profile_Timeline.pstate = Fragment_Profile_Timeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Comments.class);
                        i.putExtra("pos", pos);
                        i.putExtra("from", "search_profile_timeline");
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        context.startActivity(i);
                    }
                });

                // A tap on a count opens its list: likes open Likes and shares open Shared_Users,
                // each with the post id, post type and owner id.
                holder.tv_like.setTag(position);
                holder.tv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());
                        Intent i = new Intent(context, Likes.class);
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        context.startActivity(i);
                    }
                });

                // Same as the comment icon above.
                holder.tv_comment.setTag(position);
                holder.tv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());
                        Fragment_Profile_Timeline.pstate = Fragment_Profile_Timeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Comments.class);
                        i.putExtra("pos", pos);
                        i.putExtra("from", "search_profile_timeline");
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        context.startActivity(i);
                    }
                });

                holder.tv_share.setTag(position);
                holder.tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());
                        Intent i = new Intent(context, Shared_Users.class);
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        context.startActivity(i);
                    }
                });

                // The share icon stores the post id in the field, and a confirm dialog then starts
                // the share task with the logged-in cust_id.
                holder.iv_share.setTag(position);
                holder.iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());

                        post_id = arraylist_timeline.get(pos).getPost_id();
                        alertMessage(post_id, cust_id, pos);
                    }
                });

                // Like icon: updates the liker line right away and sends a like request.
                holder.iv_like.setTag(position);
                holder.iv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());
                        // Scroll state is saved as for comments. Then anim is set so the next
                        // redraw plays the bounce.
                        Fragment_Profile_Timeline.pstate = Fragment_Profile_Timeline.lv_timeline.onSaveInstanceState();

                        arraylist_timeline.get(pos).setAnim(true);
                        // Both branches call the same endpoint, which toggles the like. The heart
                        // and the count change only when the response arrives, while the liker
                        // line changes at once below.
                        if (arraylist_timeline.get(pos).getLikeimageid() == R.drawable.heart_black) {
                            // The task is built before setLikernames, so its snapshot holds the
                            // names from before this click, and a failed request restores them.
                            // Building it after the edit would snapshot the edited line.
                            new like(arraylist_timeline.get(pos).getPost_id(), pos).execute();

                            // A comma goes before the name unless the stored count is "0". With
                            // likers "A", count "1" and name "B", the line becomes "A,B"; with
                            // count "0" and no likers, it becomes "B".
                            if (!all_timeline.getTirthsLike().equals("0")) {
                                user_name = "," + u_name;
                            } else {
                                user_name = u_name;
                            }
                            // all_timeline is the local captured for this row. It is the same
                            // object as the list entry at pos, because pos comes from this row's
                            // tag.
                            likernames = all_timeline.getLikernames().concat(user_name);

                            arraylist_timeline.get(pos).setLikernames(likernames);
                        } else if (arraylist_timeline.get(pos).getLikeimageid() == R.drawable.heart_red) {
                            // The unlike path uses the same request, and again the snapshot is
                            // taken before the line is edited.
                            new like(arraylist_timeline.get(pos).getPost_id(), pos).execute();

                            // On unlike, the user's name is removed as a whole entry of the liker line.
                            likernames = Liker_Names.remove(all_timeline.getLikernames(), u_name);

                            arraylist_timeline.get(pos).setLikernames(likernames);
                        }
                        // Redraws all rows now, showing the new liker line and starting the bounce
                        // before the request finishes.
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
     * Two-argument overload: confirms deletion. In both overloads, connectivity is checked only
     * after Yes, and No just closes the dialog.
     */
    private void alertMessage(final String post_id, final int position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (cd.isConnectingToInternet()) {
                            // The position is the one captured when the menu opened, and
                            // onPostExecute removes that index.
                            new delete_post(post_id, position).execute();
                        } else {
                            Toast.makeText(context.getApplicationContext(),
                                    "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };
        // The dialog is built on the adapter's context and shown at once. The listener receives
        // which button was pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to delete the post?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Three-argument overload: confirms sharing. Yes starts the share task with the given ids and
     * position.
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
                                    "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to share the post?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Shows the post options as a centered PopupWindow over a dimmed screen. Delete is shown only
     * for the user's own posts, while report and share keep the layout's visibility.
     */
    private void showPopup(final Activity context, Boolean isMypost, final int position,
                           final String post_id) {
        // Looked up in the activity's current layout.
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.ll_optionmenu);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate() attaches the menu to that view and returns the root. If
        // the activity has no ll_optionmenu, the menu view itself is returned.
        final View layout = layoutInflater.inflate(R.layout.optionmenu, viewGroup);

        TextView tv_delete = (TextView) layout.findViewById(R.id.tv_delete);
        TextView tv_report_as_spam = (TextView) layout.findViewById(R.id.tv_report_as_spam);
        TextView textview_share = (TextView) layout.findViewById(R.id.textview_share);

        if (isMypost) {
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.GONE);
        }

        tv_delete.setTypeface(Font.RMtf);
        tv_report_as_spam.setTypeface(Font.RMtf);
        // The popup is built from the activity, so it belongs to the activity's window.
        final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);

        // Set content width and height
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int y = size.y;

        // The popup width is the display width minus 120 pixels, so 1080 gives 960. The height
        // wraps the content.
        popup.setWidth(width - 120);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Closes the popup window when touch outside of it - when looses focus
        popup.setBackgroundDrawable(ContextCompat.getDrawable(context.getApplicationContext(), android.R.color.white));
        popup.setFocusable(true);
        // This BitmapDrawable replaces the white drawable set just above, so it is the background
        // in effect.
        popup.setBackgroundDrawable(new BitmapDrawable());

        // The popup's window exists only once it is showing, so the dim changes below must come
        // after showAtLocation.
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);

        // From API 23, the popup content sits one wrapper deeper, so the window's root view is two
        // parents up. On older versions it is the direct parent.
        if (Build.VERSION.SDK_INT > 22) {
            View container = (View) popup.getContentView().getParent().getParent();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();

            // Assigning flags replaces the window's flags with FLAG_DIM_BEHIND alone.
            // updateViewLayout then applies the 0.6 dim to the live window.
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;
            wm.updateViewLayout(container, p);
        } else {
            View container = (View) popup.getContentView().getParent();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();

            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;
            wm.updateViewLayout(container, p);
        }

        // Each option closes the popup first. Delete asks for confirmation, Report sends the
        // request at once and Share opens the system chooser.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                alertMessage(post_id, position);


            }
        });

        // There is no confirmation or connectivity check before the spam report. Any failure only
        // prints a stack trace.
        tv_report_as_spam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                new report_spam(post_id).execute();
            }
        });

        textview_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                share_web_url(post_id);
            }
        });


    }

    /**
     * Thresholds for format(): each is a power of 1000 mapped to its suffix. The TreeMap keeps
     * them sorted for floorEntry.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Shortens a count to at most one decimal. For example, 999 gives "999", 1500 gives "1.5k",
     * 23456 gives "23k" and 1000000 gives "1M".
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // Negatives recurse on their positive value, so -1500 gives "-1.5k".
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // floorEntry finds the largest threshold not above value. value is at least 1000 here, so
        // an entry always exists.
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold keeps one extra digit: 1500 / 100 = 15 and 23456 /
        // 100 = 234.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only below 10 of the unit and only when the tenths digit is not zero:
        // 15 gives 1.5, 10 gives 1 and 234 gives 23.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Offers the post's web link through a chooser built from each app that accepts plain-text
     * sends. The text is the share_web_url string followed by the post id.
     */
    public void share_web_url(String post_id){
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = context.getString(R.string.share_web_url)+post_id;
        PackageManager pm = context.getPackageManager();
        // Each matching activity gets its own intent, pinned to its package with setPackage, so
        // the chooser lists those targets directly.
        List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
        for (final ResolveInfo app : activityList) {
            String packageName = app.activityInfo.packageName;
            Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
            targetedShareIntent.setType("text/plain");
            targetedShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "share");

            // Whichever branch runs, EXTRA_TEXT holds shareBody.
            if (TextUtils.equals(packageName, "com.facebook.katana")) {
                targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            } else {
                targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            }
            targetedShareIntent.setPackage(packageName);
            targetedShareIntents.add(targetedShareIntent);
        }
        // The first targeted intent becomes the chooser's main target, and the rest go into
        // EXTRA_INITIAL_INTENTS. If no app handles text/plain, the list is empty and remove(0)
        // throws IndexOutOfBoundsException.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Via");
        // toArray with a Parcelable[] gives the array type that EXTRA_INITIAL_INTENTS expects.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,targetedShareIntents.toArray(new Parcelable[]{}));
        context.startActivity(chooserIntent);
    }

    /**
     * Deletes a post on the server and, on success, removes it from the list. As with any
     * AsyncTask, an instance can be executed only once.
     */
    public class delete_post extends AsyncTask<Void, Object, Void> {
        /**
         * Each request task keeps its inputs and parsed results in its own fields. doInBackground
         * writes them, and onPostExecute reads them afterwards on the main thread.
         */
        String post_id = "";
        int responseCode;
        String status = "", id = "", msg = "";
        int position;

        /**
         * pos is the list index removed on success; id is the post id sent to the server.
         */
        public delete_post(String id, int pos) {
            post_id = id;
            position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread. It touches only the task's fields and the adapter's url and
         * conn, never the list.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The endpoint is the base url string resource plus the method name.
                url = new URL(context.getResources().getString(R.string.url) + "TimelinePostDelete?");

                // The body is form-encoded, so an id of 42 is sent as id=42. UTF-8 encoding
                // escapes & and =, so an id containing them cannot split the body.
                String data =
                        URLEncoder.encode("id", "UTF-8")
                                + "=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8");

                System.out.println("Params " + data);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The declared length is the byte count of the encoded body. URLEncoder output is
                // plain ASCII, so this matches what the writer sends.
                conn.setFixedLengthStreamingMode(data.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                // Closing the writer finishes the body; getResponseCode() then waits for the
                // server's reply.
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(data);
                out.close();

                // For codes of 400 and up, getInputStream() below throws. The catch prints it, and
                // responseCode keeps the code already read.
                responseCode = conn.getResponseCode();

                String fullresponse = "";

                // Lines are joined without separators, which a JSON body tolerates.
                Scanner inStream = new Scanner(conn.getInputStream());

                //read the whole response into one string
                while (inStream.hasNextLine())
                    fullresponse += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + fullresponse);
                // The body is parsed only on 200. status, id and msg are the task's own fields,
                // and onPostExecute() reads them back from there.
                if (responseCode == 200) {

                    JSONObject object = new JSONObject(fullresponse.toString());
                    status = object.getString("status");
                    id = object.getString("id");
                    msg = object.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnects the connection held in the adapter's conn field.
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // responseCode and status are the task's own fields, so the result checked here
                // is this request's.
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        Toast.makeText(context.getApplicationContext(), "Post Deleted", Toast.LENGTH_SHORT).show();
                        // Removes the item by index and redraws; the Toast is shown first.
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
     * Shares a post onto the logged-in user's timeline and, on success, adds one to the item's
     * share count.
     */
    public class share extends AsyncTask<Void, Object, Void> {
        String post_id = "", cust_id = "";
        int responseCode;
        String status = "", id = "", msg = "";
        int position;

        /**
         * The task's own cust_id field shadows the adapter's, so the request sends the id passed
         * in here.
         */
        public share(String id, String custid, int pos) {
            post_id = id;
            cust_id = custid;
            position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Same request flow as delete_post: a form POST, a whole-body read, and JSON fields parsed
         * only on 200.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                url = new URL(context.getResources().getString(R.string.url) + "TimelinePostshareInsert?");

                // The body carries tmlp_id and cust_id, for example tmlp_id=42&cust_id=7.
                String data =
                        URLEncoder.encode("tmlp_id", "UTF-8")
                                + "=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8") + "&"
                                + URLEncoder.encode("cust_id", "UTF-8")
                                + "=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");

                System.out.println("Params " + data);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(data.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(data);
                out.close();

                responseCode = conn.getResponseCode();

                String fullresponse = "";

                Scanner inStream = new Scanner(conn.getInputStream());

                //read the whole response into one string
                while (inStream.hasNextLine())
                    fullresponse += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + fullresponse);
                if (responseCode == 200) {

                    JSONObject object = new JSONObject(fullresponse.toString());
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

        /**
         * Only a 200 with status "success" shows the Toast and updates the count.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        Toast.makeText(context.getApplicationContext(), "Post shared on your Timeline", Toast.LENGTH_SHORT).show();

                        // The count is parsed, raised by one and stored back as text, so "4"
                        // becomes "5". A non-numeric count throws, and the exception is caught
                        // after the Toast has shown.
                        arraylist_timeline.get(position).setTirthsShare(
                                String.valueOf(Integer.parseInt(arraylist_timeline.get(position).getTirthsShare()) + 1));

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
     * Toggles the logged-in user's like on a post. The server's likedislike answer decides the
     * final heart and count, and a failed call puts back the liker line from before the click.
     */
    public class like extends AsyncTask<Void, Object, Void> {
        String post_id = "";
        int responseCode;
        String status = "", msg = "", likedislike = "";
        int position;
        /**
         * The liker line as it was when the task was built; it is restored on any failure.
         */
        String likernames_before;

        /**
         * Reads the list in the constructor, so the snapshot reflects the item at pos at
         * construction time.
         */
        public like(String id, int pos) {
            post_id = id;
            position = pos;
            likernames_before = arraylist_timeline.get(pos).getLikernames();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The cust_id sent here is the adapter's logged-in user id, because this task has
                // no field of that name.
                url = new URL(context.getResources().getString(R.string.url) + "TimelinePostLikeDislike?");

                String data =
                        URLEncoder.encode("tmlp_id", "UTF-8")
                                + "=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8") + "&"
                                + URLEncoder.encode("cust_id", "UTF-8")
                                + "=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");

                System.out.println("Params " + data);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(data.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(data);
                out.close();

                responseCode = conn.getResponseCode();

                String fullresponse = "";

                Scanner inStream = new Scanner(conn.getInputStream());

                //read the whole response into one string
                while (inStream.hasNextLine())
                    fullresponse += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + fullresponse);
                // status, msg and likedislike are read only from a 200 body. A missing key throws
                // JSONException, and the catch below sets responseCode to -1.
                if (responseCode == 200) {

                    JSONObject object = new JSONObject(fullresponse.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");
                    // "yes" means the post is now liked; any other value is read as unliked.
                    likedislike = object.getString("likedislike");
                }
            } catch (Exception e) {
                // -1 marks an exception so that onPostExecute treats the call as failed, even if a
                // real code had been read before.
                responseCode = -1;
                e.printStackTrace();
            } finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        /**
         * Runs on the main thread, so it can change the list and call notifyDataSetChanged.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Any non-200 code, or any status other than "success", restores the snapshot and
                // undoes the liker change the click made.
                if (responseCode != 200 || !"success".equals(status)) {
                    arraylist_timeline.get(position).setLikernames(likernames_before);
                    notifyDataSetChanged();
                }
                if (responseCode == 200) {
                    if (status.equals("success")) {

                        // The count moves with the new state: "4" becomes "5" on a like and "3" on
                        // an unlike, and the heart switches to red or black.
                        if (likedislike.equals("yes")) {
                            arraylist_timeline.get(position).setLikeimageid(R.drawable.heart_red);

                            arraylist_timeline.get(position).setTirthsLike(
                                    String.valueOf(Integer.parseInt(arraylist_timeline.get(position).getTirthsLike()) + 1));

                        } else {
                            arraylist_timeline.get(position).setLikeimageid(R.drawable.heart_black);
                            arraylist_timeline.get(position).setTirthsLike(
                                    String.valueOf(Integer.parseInt(arraylist_timeline.get(position).getTirthsLike()) - 1));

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
     * Reports a post as spam for the logged-in user. Only a successful response shows a thank-you
     * Toast, and the list is left unchanged.
     */
    public class report_spam extends AsyncTask<Void, Object, Void> {
        String post_id = "";
        int responseCode;
        String status = "", msg = "";

        public report_spam(String id) {
            post_id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Same form POST as the like task, sent to the spam endpoint.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                url = new URL(context.getResources().getString(R.string.url) + "Timelinepost_Spam?");

                // Sends the adapter's cust_id, the logged-in user's id, because this task has no
                // cust_id of its own.
                String data =
                        URLEncoder.encode("tmlp_id", "UTF-8")
                                + "=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8") + "&"
                                + URLEncoder.encode("cust_id", "UTF-8")
                                + "=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");

                System.out.println("Params " + data);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(data.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(data);
                out.close();

                responseCode = conn.getResponseCode();

                String fullresponse = "";

                Scanner inStream = new Scanner(conn.getInputStream());

                //read the whole response into one string
                while (inStream.hasNextLine())
                    fullresponse += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + fullresponse);
                if (responseCode == 200) {

                    JSONObject object = new JSONObject(fullresponse.toString());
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
                // Only a 200 with status "success" shows the long-duration Toast, and no list
                // change follows it.
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        Toast.makeText(context.getApplicationContext(),
                                "Thanks for reporting this post! Your feedback is important in helping us keep the JainShashan Comumunity safe.",
                                Toast.LENGTH_LONG).show();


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
}
