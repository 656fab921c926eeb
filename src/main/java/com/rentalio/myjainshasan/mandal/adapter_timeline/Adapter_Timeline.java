/*
 * Binds a list of timeline posts to ListView rows and carries out the actions those rows offer.
 * getView builds every row from one All_Timeline entry, picks a video-link, image, uploaded-video
 * or text layout, and wires click listeners that read the row's position back from the view tag.
 * Likes, shares, deletes and spam reports go to the server through AsyncTask inner classes that
 * POST form fields. On a success reply these tasks update the same list and call
 * notifyDataSetChanged so the rows rebuild. The logged-in user's id and name are read from
 * preferences in the constructor; they are sent with requests and used to update the liker line at
 * once.
 */
package com.rentalio.myjainshasan.mandal.adapter_timeline;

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
import com.rentalio.myjainshasan.mandal.Comments;
import com.rentalio.myjainshasan.mandal.Fragment_Mandal_Timeline;
import com.rentalio.myjainshasan.mandal.Likes;
import com.rentalio.myjainshasan.mandal.Mandal_Tabs_Fragment;
import com.rentalio.myjainshasan.timeline.Shared_Users;
import com.rentalio.myjainshasan.search_hashTag.Search_HashTag_TImeline;
import com.rentalio.myjainshasan.search_profile.Others_Profile_Tabs_Fragment;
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
 * Adapter over a caller-owned list of posts. Its tasks change the list in place: they set counts
 * and icons, and delete_post removes entries.
 */
public class Adapter_Timeline extends BaseAdapter {
    String TAG = Adapter_Timeline.class.getSimpleName();
    public LayoutInflater inflater;
    DisplayImageOptions options, defaultOptions_profile;
    ImageLoader imageLoader;
    /**
     * Replaced in the constructor by the caller's list reference, not a copy, so every edit made
     * here shows in the caller's list and the reverse.
     */
    ArrayList<All_Timeline> arraylist_timeline = new ArrayList<All_Timeline>();
    Context context;
    All_Timeline all_timeline;
    Typeface tf;
    String post_id;
    /**
     * cust_id and u_name are the logged-in user's id and display name. They come from the
     * "user_details" preferences and default to "" when those keys are missing.
     */
    String android_id,cust_id,u_name;
    /**
     * Scratch values for the like click: user_name is the text appended to the liker line, and
     * likernames is the new line written back to the post.
     */
    String user_name = "",likernames = "";
    ProgressDialog pdia;
    /**
     * Overwritten on every getView call. It holds only the holder of the row being built at that
     * moment, so listeners use the row's views through the tag, not through this field.
     */
    NewViewHolder_Timeline holder;
    /**
     * Written by whichever request task runs, and held on the adapter rather than inside each
     * task.
     */
    HttpURLConnection conn;
    URL url;
    String names[];
    String deviceId;
    ConnectionDetector cd;
    /**
     * Maps each power-of-thousand threshold to its count suffix. format uses floorEntry to pick
     * the largest threshold not above the value.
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
     * Stores the caller's list and builds two image option sets. Profile pictures fall back to
     * default_profile and post media to default_gallary_pic while loading, on failure and for an
     * empty URI, and both cache in memory and on disk.
     */
    public Adapter_Timeline(Context context, ArrayList<All_Timeline> arraylist_timeline) {
        this.context = context;
        this.arraylist_timeline = arraylist_timeline;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultOptions_profile = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_profile)
                .showImageOnFail(R.drawable.default_profile)
                .showImageForEmptyUri(R.drawable.default_profile)
                .build();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_gallary_pic)
                .showImageOnFail(R.drawable.default_gallary_pic)
                .showImageForEmptyUri(R.drawable.default_gallary_pic)
                .build();
        // Used by the confirmation dialogs to check the network at the moment the user confirms.
        cd=new ConnectionDetector(context);
        imageLoader = ImageLoader.getInstance();
        // Sets up the shared ImageLoader singleton with the default configuration before any
        // displayImage call in getView.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // Preferences are read once here, so a login change after the adapter is built is not seen
        // until a new adapter is made.
        SharedPreferences sp1 = context.getSharedPreferences("user_details", 0);
        cust_id=(sp1.getString("user_id", ""));
        u_name = (sp1.getString("u_name", ""));
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return arraylist_timeline == null ? 0 : arraylist_timeline.size();

    }

    @Override
    public Object getItem(int position) {
        // Has no bounds check; a position outside the list throws IndexOutOfBoundsException.
        return arraylist_timeline.get(position);
    }

    All_Timeline getPostsDetails(int position) {
        return arraylist_timeline.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they shift when delete_post removes an entry before them.
        return position;
    }

    /**
     * Builds one row. It sets fonts, then the shared-post or details block, the like, comment and
     * share counts, then the media block, then one click listener per control. Every listener
     * reads the row position from its view's tag.
     */
    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        try {
            // Runs only when no recycled view is passed. Its lookup stores into the adapter field,
            // which the local declared below hides for the rest of the method.
            if (vi == null) {
                vi = inflater.inflate(R.layout.new_custom_timeline, null);
                holder = new NewViewHolder_Timeline(vi);
                try {
                    all_timeline = getPostsDetails(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // Final local copy of the entry, so the anonymous listeners below, such as
            // onAnimationEnd, can capture it.
            final All_Timeline all_timeline = arraylist_timeline.get(position);
            if (all_timeline != null) {
                // A new row is inflated on every call, even when a recycled view came in. No
                // visibility or listener from an earlier post carries over, and the returned view
                // is this new one.
                vi = inflater.inflate(R.layout.new_custom_timeline, null);
                holder = new NewViewHolder_Timeline(vi);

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

                // A shared post shows the shared-post header and hides the tagged, mandal and
                // tirth details. Only the exact string "yes" counts as shared.
                if(all_timeline.getIs_share().equals("yes"))
                {
                    holder.ll_shared_post.setVisibility(View.VISIBLE);
                    holder.ll_details.setVisibility(View.GONE);
                }
                else {
                    // friends_tagged holds a count as a string. "" and "0" both hide the
                    // tagged-friends line.
                    if (arraylist_timeline.get(position).getFriends_tagged().equals("") || arraylist_timeline.get(position).getFriends_tagged().equals("0")) {
                        holder.linearlayout_tagged_friends.setVisibility(View.GONE);
                    } else {
                        holder.ll_details.setVisibility(View.VISIBLE);
                        holder.linearlayout_tagged_friends.setVisibility(View.VISIBLE);
                        // Adds a singular or plural label to the count: "1" gives "1 Other" and
                        // "3" gives "3 Others".
                        if (arraylist_timeline.get(position).getFriends_tagged().equals("1")) {
                            holder.textview_tagged_friends.setText(arraylist_timeline.get(position).getFriends_tagged() + " Other");
                        } else {
                            holder.textview_tagged_friends.setText(arraylist_timeline.get(position).getFriends_tagged() + " Others");
                        }
                    }
                    // Each non-empty mandal or tirth name shows its line and also forces the
                    // details block visible.
                    if(!all_timeline.getMandalname().equals("")){
                        holder.ll_details.setVisibility(View.VISIBLE);
                        holder.ll_with_mandal.setVisibility(View.VISIBLE);
                        holder.tv_mandal.setText(all_timeline.getMandalname());
                    }else {
                        holder.ll_with_mandal.setVisibility(View.GONE);
                    }
                    if(!all_timeline.getTirthname().equals("")){
                        holder.ll_details.setVisibility(View.VISIBLE);
                        holder.ll_at_tirth.setVisibility(View.VISIBLE);
                        holder.tv_tirth.setText(all_timeline.getTirthname());
                    }else {
                        holder.ll_at_tirth.setVisibility(View.GONE);
                    }
                    // This check treats only "" as no tags. With a tag count of "0" and both names
                    // empty, ll_details keeps whatever visibility the layout gives it.
                    if(arraylist_timeline.get(position).getFriends_tagged().equals("") && arraylist_timeline.get(position).getTirthname().equals("") && arraylist_timeline.get(position).getMandalname().equals("")){
                        holder.ll_details.setVisibility(View.GONE);
                    }
                    holder.ll_shared_post.setVisibility(View.GONE);
                }
                // The header shows the poster's name. Tapping it later opens the poster's screen
                // according to post_type.
                holder.tv_temple_name.setText(all_timeline.getMandal_name());

                // Non-empty counts other than "1" pass through format, and an empty count is shown
                // as empty text.
                if(!all_timeline.getMandalsLike().equals("")&& !all_timeline.getMandalsLike().equals("")){
                    if(all_timeline.getMandalsLike().equals("1")){
                        holder.tv_like.setText(all_timeline.getMandalsLike());
                    }
                    else{
                        // Example: "1500" becomes "1.5k" and "12000" becomes "12k". A non-numeric
                        // count throws here, the outer catch stops binding, and the row is
                        // returned half filled.
                        String value = format(Integer.parseInt(all_timeline.getMandalsLike()));

                        holder.tv_like.setText(value);
                    }
                }
                else{
                    holder.tv_like.setText(all_timeline.getMandalsLike());
                }

                holder.tv_comment.setText(all_timeline.getMandalsComment());
                holder.tv_share.setText(all_timeline.getMandalsShare());

                // An empty liker string hides the whole liker line.
                if(all_timeline.getLikernames().equals("")){
                    holder.ll_likernames.setVisibility(View.GONE);
                }
                else{
                    holder.ll_likernames.setVisibility(View.VISIBLE);
                    holder.tv_liker_name.setText(all_timeline.getLikernames());
                }

                holder.tv_shared_post_admin.setText(all_timeline.getShare_post_type_name());
                holder.tv_date_time.setText(all_timeline.getCreated_date());

                // A non-empty video-link id takes priority over path_type. The post is then shown
                // as a thumbnail with play and logo overlays, not as an image, video or text post.
                if(!arraylist_timeline.get(position).getYoutube_video_id().equals("")){
                    holder.imageview_timelinepost_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.VISIBLE);
                    holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);
                    holder.jcvideoplayer_timline.setVisibility(View.GONE);

                    holder.imageview_youtube_logo.setVisibility(View.VISIBLE);

                    if(arraylist_timeline.get(position).getYoutube_video_id().contains("watch?v=")){
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url)+arraylist_timeline.get(position).getYoutube_video_id().substring(arraylist_timeline.get(position).getYoutube_video_id().indexOf("?v=")+3).split("[&?#]")[0]+context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, options);
                    }
                    else if(arraylist_timeline.get(position).getYoutube_video_id().contains("youtu.be/")) {
                        // For a short link such as "youtu.be/abc123?t=5", everything after ".be/"
                        // is taken up to the first &, ? or #, which gives "abc123".
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) + arraylist_timeline.get(position).getYoutube_video_id().substring(arraylist_timeline.get(position).getYoutube_video_id().indexOf(".be/")+4).split("[&?#]")[0] + context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, options);
                    }
                    else {
                        // Any other value is used as a bare id.
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) + arraylist_timeline.get(position).getYoutube_video_id() + context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, options);
                    }

                    Log.d(TAG,"getYoutube_video_id->"+arraylist_timeline.get(position).getYoutube_video_id());

                    // The media height is set to the timeline fragment's width value, so the box
                    // is as tall as that width.
                    holder.imageview_timelinepost_image.getLayoutParams().height = Fragment_Mandal_Timeline.width;
                    holder.imageview_timelinepost_image.requestLayout();

                    // An empty description hides the caption. Otherwise the caption links hashtags
                    // and URLs in their own colours.
                    if(arraylist_timeline.get(position).getPost_desc().equals("")){
                        holder.autolinktextview_tagline.setVisibility(View.GONE);
                    }else{
                        holder.autolinktextview_tagline.setVisibility(View.VISIBLE);
                        holder.autolinktextview_tagline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                        holder.autolinktextview_tagline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                        holder.autolinktextview_tagline.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_URL);
                        holder.autolinktextview_tagline.setAutoLinkText(arraylist_timeline.get(position).getPost_desc());
                        // Hashtag taps open the hashtag search with the tag text. URL taps open
                        // the link in any app that handles ACTION_VIEW.
                        holder.autolinktextview_tagline.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                            @Override
                            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                                Log.d(TAG,"autoLinkMode->"+autoLinkMode);
                                Log.d(TAG,"matchedText->"+matchedText);
                                try{
                                    if(autoLinkMode == AutoLinkMode.MODE_HASHTAG){
                                        Intent intent = new Intent(context, Search_HashTag_TImeline.class);
                                        intent.putExtra("hashTag", matchedText);
                                        context.startActivity(intent);
                                    }else if(autoLinkMode == AutoLinkMode.MODE_URL){
                                        if (!matchedText.contains("://"))
                                            matchedText = "http://" + matchedText;

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(matchedText).normalizeScheme());
                                        context.startActivity(intent);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                }
                else if(all_timeline.getPath_type().equals("image")){
                    holder.imageview_youtube_logo.setVisibility(View.GONE);
                    holder.imageview_timelinepost_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.GONE);
                    holder.jcvideoplayer_timline.setVisibility(View.GONE);
                    holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);
                    imageLoader.displayImage(arraylist_timeline.get(position).getPost_img(),holder.imageview_timelinepost_image,options);

                    if(all_timeline.getPost_desc().equals("")){
                        holder.autolinktextview_tagline.setVisibility(View.GONE);
                    } else{
                        holder.autolinktextview_tagline.setVisibility(View.VISIBLE);
                        holder.autolinktextview_tagline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                        holder.autolinktextview_tagline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                        holder.autolinktextview_tagline.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_URL);
                        holder.autolinktextview_tagline.setAutoLinkText(arraylist_timeline.get(position).getPost_desc());
                        // Same hashtag and URL handling as the video-link branch.
                        holder.autolinktextview_tagline.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                            @Override
                            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                                Log.d(TAG,"autoLinkMode->"+autoLinkMode);
                                Log.d(TAG,"matchedText->"+matchedText);
                                try{
                                    if(autoLinkMode == AutoLinkMode.MODE_HASHTAG){
                                        Intent intent = new Intent(context, Search_HashTag_TImeline.class);
                                        intent.putExtra("hashTag", matchedText);
                                        context.startActivity(intent);
                                    }else if(autoLinkMode == AutoLinkMode.MODE_URL){
                                        if (!matchedText.contains("://"))
                                            matchedText = "http://" + matchedText;

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(matchedText).normalizeScheme());
                                        context.startActivity(intent);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
                    }

                    holder.imageview_timelinepost_image.getLayoutParams().height = Fragment_Mandal_Timeline.width;
                    holder.imageview_timelinepost_image.requestLayout();
                    // Stores the position on the image so the click handler can find the post it
                    // was bound for.
                    holder.imageview_timelinepost_image.setTag(position);
                    holder.imageview_timelinepost_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int pos = (Integer) v.getTag();
                            final Dialog dialog_image = new Dialog(context);
                            dialog_image.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog_image.setContentView(R.layout.dialog_image);
                            // The dialog ignores back presses and outside taps. Only the close
                            // icon dismisses it.
                            dialog_image.setCancelable(false);
                            dialog_image.getWindow().setBackgroundDrawableResource(R.color.background_with_opacity);
                            // A dim amount of 0 leaves the screen behind undarkened. The
                            // semi-opaque background colour gives the overlay look.
                            dialog_image.getWindow().setDimAmount(0);

                            final WindowManager.LayoutParams lp_dialog = new WindowManager.LayoutParams();
                            lp_dialog.copyFrom(dialog_image.getWindow().getAttributes());
                            lp_dialog.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp_dialog.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            // The window spans the full width and sits at the bottom, sized to its
                            // content.
                            lp_dialog.gravity = Gravity.BOTTOM;
                            dialog_image.getWindow().setAttributes(lp_dialog);
                            RelativeLayout relativelayout_main = (RelativeLayout) dialog_image.findViewById(R.id.relativelayout_main);
                            final PhotoView imageview_viewimage =(PhotoView) dialog_image.findViewById(R.id.imageview_viewimage);

                            ImageView imageview_close = (ImageView)dialog_image.findViewById(R.id.imageview_close);

                            // The full-screen view loads the same post image with the gallery
                            // placeholder options. PhotoView adds pinch zoom.
                            imageLoader.displayImage(arraylist_timeline.get(pos).getPost_img(),imageview_viewimage,options);
                            imageview_viewimage.setVisibility(View.VISIBLE);
                            // The viewer fades from transparent to opaque over 400 ms as the
                            // dialog opens.
                            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(imageview_viewimage, "alpha",  0f, 1f);
                            fadeIn.setDuration(400);
                            fadeIn.start();

                            imageview_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(imageview_viewimage, "alpha",  1f, 0f);
                                    fadeOut.setDuration(700);
                                    fadeOut.start();
                                    // The dialog is dismissed right after the 700 ms fade starts,
                                    // without waiting for the fade to finish.
                                    dialog_image.dismiss();
                                }
                            });
                            dialog_image.show();
                        }
                    });

                }
                else if (all_timeline.getPath_type().equals("video")){
                    holder.imageview_youtube_logo.setVisibility(View.GONE);
                    holder.imageview_timelinepost_image.setVisibility(View.GONE);
                    holder.iv_play.setVisibility(View.GONE);
                    holder.jcvideoplayer_timline.setVisibility(View.VISIBLE);
                    holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);
                    if(all_timeline.getPost_desc().equals("")){
                        holder.autolinktextview_tagline.setVisibility(View.GONE);
                    } else{
                        holder.autolinktextview_tagline.setVisibility(View.VISIBLE);
                        holder.autolinktextview_tagline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                        holder.autolinktextview_tagline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                        holder.autolinktextview_tagline.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_URL);
                        holder.autolinktextview_tagline.setAutoLinkText(arraylist_timeline.get(position).getPost_desc());
                        // Same hashtag and URL handling as the video-link branch.
                        holder.autolinktextview_tagline.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                            @Override
                            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                                Log.d(TAG,"autoLinkMode->"+autoLinkMode);
                                Log.d(TAG,"matchedText->"+matchedText);
                                try{
                                    if(autoLinkMode == AutoLinkMode.MODE_HASHTAG){
                                        Intent intent = new Intent(context, Search_HashTag_TImeline.class);
                                        intent.putExtra("hashTag", matchedText);
                                        context.startActivity(intent);
                                    }else if(autoLinkMode == AutoLinkMode.MODE_URL){
                                        if (!matchedText.contains("://"))
                                            matchedText = "http://" + matchedText;

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(matchedText).normalizeScheme());
                                        context.startActivity(intent);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
                    }

                    // The player is given the post_img URL as its source.
                    holder.jcvideoplayer_timline.setUp(arraylist_timeline.get(position).getPost_img(), 1);
                    imageLoader.displayImage(arraylist_timeline.get(position).getVideothumbnail(),holder.jcvideoplayer_timline.thumbImageView,options);
                    holder.jcvideoplayer_timline.getLayoutParams().height = Fragment_Mandal_Timeline.width;
                    // The player and its thumbnail both take the fragment's width value as height.
                    // The thumbnail is centre-cropped to fill that box.
                    holder.jcvideoplayer_timline.thumbImageView.getLayoutParams().height = Fragment_Mandal_Timeline.width;
                    holder.jcvideoplayer_timline.requestLayout();
                    holder.jcvideoplayer_timline.thumbImageView.requestLayout();
                    holder.jcvideoplayer_timline.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                }
                else {

                    // Any other path_type, including an empty one, is treated as a text post. The
                    // description goes into the larger text view and the caption is hidden.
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
                    // Same hashtag and URL handling as the other branches, applied here to the
                    // text body.
                    holder.autolinktextview_textpost_timeline.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                        @Override
                        public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                            Log.d(TAG,"autoLinkMode->"+autoLinkMode);
                            Log.d(TAG,"matchedText->"+matchedText);
                            try{
                                if(autoLinkMode == AutoLinkMode.MODE_HASHTAG){
                                    Intent intent = new Intent(context, Search_HashTag_TImeline.class);
                                    intent.putExtra("hashTag", matchedText);
                                    context.startActivity(intent);

                                }else if(autoLinkMode == AutoLinkMode.MODE_URL){
                                    if (!matchedText.contains("://"))
                                        matchedText = "http://" + matchedText;

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(matchedText).normalizeScheme());
                                    context.startActivity(intent);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    });


                }
                // The poster's picture uses the profile options, so a missing or failed picture
                // shows default_profile.
                imageLoader.displayImage(arraylist_timeline.get(position).getMandal_pic(), holder.iv_profile_pic, defaultOptions_profile);

                // likeimageid stores a drawable resource id and marks the like state. Values other
                // than the two hearts leave the layout's default icon.
                if(arraylist_timeline.get(position).getLikeimageid()==R.drawable.heart_black){
                    holder.iv_like.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_black));
                }

                else if(arraylist_timeline.get(position).getLikeimageid()==R.drawable.heart_red) {
                    holder.iv_like.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_red));

                }
                // The anim flag is set by the like click. The bounce plays on the first rebuild
                // after a like or unlike tap.
                if (arraylist_timeline.get(position).getAnim()) {
                    Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);

                    double animationDuration = 2000;//2000ms = 2s

                    // The animation runs for 2000 ms.
                    myAnim.setDuration((long) animationDuration);

                    //initialize BounceInterpolator with amplitude (0.2) and frequency (20)
                    BounceInterpolator interpolator = new BounceInterpolator(0.2, 20);
                    myAnim.setInterpolator(interpolator);
                    //apply the animation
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
                            // Clearing the flag when the bounce ends stops later rebuilds from
                            // playing it again.
                            all_timeline.setAnim(false);
                        }
                    });
                }

                // The options icon shows on every post. Ownership only decides which menu entries
                // appear.
                holder.iv_delete.setVisibility(View.VISIBLE);

                holder.iv_delete.setTag(position);
                holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (int) v.getTag();
                        // The menu offers delete only when the post's cust_id equals the logged-in
                        // id. The adapter's context must be an Activity for the cast to succeed.
                        showPopup((Activity) context,arraylist_timeline.get(pos).getCust_id().equals(cust_id),pos,arraylist_timeline.get(pos).getPost_id());
                    }
                });

                holder.tv_temple_name.setTag(position);
                holder.tv_temple_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        // The target screen gets its subject through the "linkyfy" preferences
                        // (type, post_id, other) rather than intent extras. commit writes them
                        // synchronously before the activity is started.
                        SharedPreferences sp = context.getSharedPreferences("linkyfy", 0);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type", arraylist_timeline.get(pos).getPost_type());
                        ed.putString("post_id",arraylist_timeline.get(pos).getMandals_id());
                        ed.putString("other","yes");
                        ed.commit();
                        // Only "tirths", "mandal" and "customer" map to a screen. For any other
                        // type, i stays null and nothing opens.
                        Intent i = null;
                        if (arraylist_timeline.get(pos).getPost_type().equals("tirths")) {
                            i = new Intent(context, Tirth_Tabs_Fragment.class);
                        }else if (arraylist_timeline.get(pos).getPost_type().equals("mandal")) {
                            i = new Intent(context, Mandal_Tabs_Fragment.class);
                        } else if (arraylist_timeline.get(pos).getPost_type().equals("customer")) {
                            i = new Intent(context, Others_Profile_Tabs_Fragment.class);
                        }
                        if (i != null)
                            context.startActivity(i);

                    }
                });

                holder.tv_mandal.setTag(position);
                // The mandal name always opens the mandal screen, with the post's mandal id as the
                // subject.
                holder.tv_mandal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        SharedPreferences sp = context.getSharedPreferences("linkyfy", 0);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type", "mandal");
                        ed.putString("post_id",arraylist_timeline.get(pos).getMandalid());
                        ed.putString("other","yes");
                        ed.commit();
                        Intent i = new Intent(context, Mandal_Tabs_Fragment.class);
                        context.startActivity(i);

                    }
                });
                holder.tv_tirth.setTag(position);
                // The tirth name always opens the tirth screen, with the post's tirth id as the
                // subject.
                holder.tv_tirth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        SharedPreferences sp = context.getSharedPreferences("linkyfy", 0);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type", "tirths");
                        ed.putString("post_id",arraylist_timeline.get(pos).getTirthid());
                        ed.putString("other","yes");
                        ed.commit();
                        Intent i = new Intent(context, Tirth_Tabs_Fragment.class);
                        context.startActivity(i);

                    }
                });
                holder.textview_tagged_friends.setTag(position);
                // Opens the tagged-friends list with the post's tagged-id value.
                holder.textview_tagged_friends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();

                        Intent intent = new Intent(context, Friends_Tagged.class);
                        intent.putExtra("friends_tagged_id",arraylist_timeline.get(pos).getFriends_tagged_id());
                        context.startActivity(intent);
                    }
                });

                holder.tv_shared_post_admin.setTag(position);
                // For a shared post, this opens the original poster's screen. It uses
                // share_post_type and its id with the same type mapping as the header.
                holder.tv_shared_post_admin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        SharedPreferences sp = context.getSharedPreferences("linkyfy", 0);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type", arraylist_timeline.get(pos).getShare_post_type());
                        ed.putString("post_id",arraylist_timeline.get(pos).getShare_post_type_id());
                        ed.putString("other","yes");
                        ed.commit();
                        Intent i = null;
                        if (arraylist_timeline.get(pos).getShare_post_type().equals("tirths")) {
                            i = new Intent(context, Tirth_Tabs_Fragment.class);
                        }else if (arraylist_timeline.get(pos).getShare_post_type().equals("mandal")) {
                            i = new Intent(context, Mandal_Tabs_Fragment.class);
                        } else if (arraylist_timeline.get(pos).getShare_post_type().equals("customer")) {
                            i = new Intent(context, Others_Profile_Tabs_Fragment.class);
                        }
                        if (i != null)
                            context.startActivity(i);

                    }
                });

                holder.iv_play.setTag(position);
                // The player receives the stored video-link value as is, not the id extracted for
                // the thumbnail.
                holder.iv_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();

                        Intent intent = new Intent(context, Youtube_Video_Player.class);
                        intent.putExtra("youtube_video_id",arraylist_timeline.get(pos).getYoutube_video_id());
                        context.startActivity(intent);
                    }
                });
                holder.iv_comment.setTag(position);
                holder.iv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        // The list's scroll state is saved into the fragment's static pstate
                        // before leaving for the comments screen. The icon and the count send the
                        // same extras.
                        Fragment_Mandal_Timeline.pstate = Fragment_Mandal_Timeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Comments.class);
                        i.putExtra("pos", pos);
                        i.putExtra("from","mandal_timeline");
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        context.startActivity(i);
                    }
                });
                holder.tv_like.setTag(position);
                // Opens the list of likers for this post.
                holder.tv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        Intent i = new Intent(context, Likes.class);
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        context.startActivity(i);
                    }
                });
                holder.tv_comment.setTag(position);
                holder.tv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        Fragment_Mandal_Timeline.pstate = Fragment_Mandal_Timeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Comments.class);
                        i.putExtra("pos", pos);
                        i.putExtra("from","mandal_timeline");
                        i.putExtra("post_id",arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("post_type",arraylist_timeline.get(pos).getPost_type());
                        i.putExtra("cust_id",arraylist_timeline.get(pos).getCust_id());
                        context.startActivity(i);
                    }
                });

                holder.tv_share.setTag(position);
                // Opens the list of users who shared this post.
                holder.tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();

                        Intent i = new Intent(context, Shared_Users.class);
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        context.startActivity(i);

                    }
                });
                holder.iv_share.setTag(position);
                holder.iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        // Asks for confirmation first. The share request sends the logged-in
                        // user's id.
                        post_id= arraylist_timeline.get(pos).getPost_id();
                        alertMessage(post_id,cust_id,pos);
                    }
                });
                holder.iv_like.setTag(position);
                holder.iv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        // Saves the scroll state and sets the bounce flag, then updates the liker
                        // line before the server replies. The heart icon and the count change only
                        // once like.onPostExecute sees a success.
                        Fragment_Mandal_Timeline.pstate = Fragment_Mandal_Timeline.lv_timeline.onSaveInstanceState();
                        arraylist_timeline.get(pos).setAnim(true);
                        if(arraylist_timeline.get(pos).getLikeimageid()==R.drawable.heart_black){
                            // The task is built before setLikernames runs, so it captures the
                            // liker line as it was before this tap and can restore it if the
                            // request fails.
                            new like(arraylist_timeline.get(pos).getPost_id(),pos).execute();
                            // A comma is added unless the count is "0". With count "1" and likers
                            // "A", the line becomes "A,B" for user B; with count "0" it becomes
                            // just "B".
                            if(!arraylist_timeline.get(pos).getMandalsLike().equals("0")){
                                user_name = ","+u_name;
                            }else {
                                user_name = u_name;
                            }
                            likernames = arraylist_timeline.get(pos).getLikernames().concat(user_name);
                            arraylist_timeline.get(pos).setLikernames(likernames);
                        }

                        else if(arraylist_timeline.get(pos).getLikeimageid()==R.drawable.heart_red) {
                            new like(arraylist_timeline.get(pos).getPost_id(),pos).execute();
                            // On unlike, the user's name is removed as a whole entry of the liker line.
                            likernames = Liker_Names.remove(arraylist_timeline.get(pos).getLikernames(), u_name);

                            arraylist_timeline.get(pos).setLikernames(likernames);
                        }
                        // Rebuilds the rows so the new liker line and the bounce show at once.
                        notifyDataSetChanged();
                    }
                });
            }
        }catch (Exception e){
            // Any exception while binding is printed, and the view built so far is returned.
            e.printStackTrace();
        }

        return vi;
    }


    /**
     * Asks before deleting. Both buttons share one listener, and only the positive button acts;
     * "No" just closes the dialog.
     */
    private void alertMessage(final String post_id,final int position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The network is checked when "Yes" is tapped. Offline, a toast is shown
                        // and no request is sent.
                        if (cd.isConnectingToInternet()) {
                            new delete_post(post_id,position).execute();
                        }else{
                            Toast.makeText(context.getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to delete the post?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Asks before sharing, with the same button handling as the delete confirmation.
     */
    private void alertMessage(final String post_id,final String cust_id_temp,final int position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (cd.isConnectingToInternet()) {
                            new share(post_id,cust_id_temp,position).execute();
                        }else{
                            Toast.makeText(context.getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to share the post?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Opens the options menu for one post in a centred popup that dims the screen behind it. Each
     * entry closes the popup before it acts.
     */
    private void showPopup(final Activity context, Boolean isMypost, final int position, final String post_id) {

        // Inflate the option menu layout
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.ll_optionmenu);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // When ll_optionmenu is not in the activity's layout, the root is null and the menu is
        // returned unattached, ready to be the popup's content.
        View layout = layoutInflater.inflate(R.layout.optionmenu, viewGroup);

        TextView tv_delete = (TextView) layout.findViewById(R.id.tv_delete);
        TextView tv_report_as_spam = (TextView) layout.findViewById(R.id.tv_report_as_spam);
        TextView textview_share = (TextView) layout.findViewById(R.id.textview_share);

        // Delete is offered only for the user's own posts. Report and share are shown for every
        // post.
        if (isMypost){
            tv_delete.setVisibility(View.VISIBLE);
        }else {
            tv_delete.setVisibility(View.GONE);
        }
        tv_delete.setTypeface(Font.RMtf);
        tv_report_as_spam.setTypeface(Font.RMtf);
        // Creating the PopupWindow
        final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int y = size.y;
        // The popup is 120 px narrower than the display and as tall as its content.
        popup.setWidth(width-120);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(ContextCompat.getDrawable(context.getApplicationContext(), android.R.color.white));
        popup.setFocusable(true);
        // This replaces the white background set just above. A non-null background lets a
        // focusable PopupWindow close on an outside touch.
        popup.setBackgroundDrawable(new BitmapDrawable());

        // Displaying the popup at the center of the screen
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);

        // Dim the window behind the popup; above API 22 the popup's root view is one level higher
        if (Build.VERSION.SDK_INT > 22) {
            View container = (View) popup.getContentView().getParent().getParent();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            // Assigning flags replaces all flags on the popup window with FLAG_DIM_BEHIND alone. A
            // dim amount of 0.6 darkens the activity behind it.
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

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // The delete entry leads to a confirmation dialog, not straight to the request.
                alertMessage(post_id,position);
            }
        });
        tv_report_as_spam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                new report_spam(post_id).execute();
            }
        });
        textview_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                share_web_url(post_id);
            }
        });

    }

    /**
     * Shortens a count to at most three significant digits with a suffix, keeping one decimal only
     * below ten units. For example 999 gives "999", 1000 gives "1k", 1500 gives "1.5k", 123456
     * gives "123k", 1500000 gives "1.5M", and -1500 gives "-1.5k".
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // floorEntry never returns null here because values below 1000 have already returned.
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold keeps one extra digit. 1500 / (1000 / 10) = 15, and
        // 123456 / 100 = 1234.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only when truncated is below 100, meaning the shown number is under
        // 10, and its tenth digit is not zero. 15 gives 1.5, but 10 gives "1k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Reports a post as spam for the logged-in user. Success only shows a thank-you toast; the
     * list is not changed.
     */
    public class report_spam extends AsyncTask<Void, Object, Void> {
        String post_id="";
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
                // Every task builds its endpoint from the base url string resource plus an action
                // name.
                url = new URL(context.getResources().getString(R.string.url) + "Timelinepost_Spam?");

                String param = "tmlp_id=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8")+
                        "&cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The body length is declared up front. URL-encoding keeps the body ASCII, so its
                // byte count matches what PrintWriter sends.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // The code is stored before the body is read. A 4xx or 5xx reply makes
                // getInputStream throw, which jumps to the catch with responseCode already set.
                responseCode = conn.getResponseCode();
                String response = "";
                // Lines are joined without separators. That is enough for a JSON body, which is
                // parsed next.
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);

                if (responseCode == HttpURLConnection.HTTP_OK) // 200
                {
                    // The reply must carry "status" and "msg". A missing key throws and leaves
                    // status as "".
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");

                }

            } catch (Exception e) {
                // Failures are printed. onPostExecute then sees a non-200 code or an empty status
                // and shows nothing.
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
                // Only a 200 reply with status "success" has a visible effect. The other codes
                // listed fall into empty branches.
                if (responseCode == HttpURLConnection.HTTP_OK) { // 200
                    if (status.equals("success")) {
                        Toast.makeText(context.getApplicationContext(),"Thanks for reporting this post! Your feedback is important in helping us keep the JainShashan Comumunity safe.", Toast.LENGTH_LONG).show();
                    }
                } else if (responseCode == HttpURLConnection.HTTP_CREATED) { // 201

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {// 204
                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) // 404
                {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) // 406
                {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Toggles the like on a post. The server decides the new state and reports it in
     * "likedislike", and onPostExecute sets the heart icon and count to match.
     */
    public class like extends AsyncTask<Void, Object, Void> {
        String post_id="";
        int responseCode;
        String status = "", msg = "", likedislike = "";
        int position;
        String likernames_before;
        public like(String id,int pos) {
            this.post_id = id;
            this.position = pos;
            // Read when the task is built, which happens before the click handler changes the
            // liker line. This is the value restored when the request fails.
            this.likernames_before = arraylist_timeline.get(pos).getLikernames();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                url = new URL(context.getResources().getString(R.string.url) + "TimelinePostLikeDislike?");

                // Sends the post id and the logged-in user's id. The body starts with "&", so
                // there is an empty field before tmlp_id.
                String param ="&tmlp_id=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8")+
                        "&cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);

                if (responseCode == HttpURLConnection.HTTP_OK) // 200
                {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");
                    likedislike = object.getString("likedislike");

                }

            } catch (Exception e) {
                // Any failure, including an error status or bad JSON, is marked as -1, so
                // onPostExecute takes the rollback path.
                responseCode = -1;
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // When the request did not succeed, the liker line is reverted. The heart and
                // count were never changed, so nothing else needs undoing.
                if (responseCode != HttpURLConnection.HTTP_OK || !"success".equals(status)) {
                    arraylist_timeline.get(position).setLikernames(likernames_before);
                    notifyDataSetChanged();
                }
                if (responseCode == HttpURLConnection.HTTP_OK) { // 200
                    if (status.equals("success")) {
                        // "yes" means the post is now liked: the heart turns red and the count
                        // goes up by one, for example "4" to "5". Any other value turns the heart
                        // black and lowers the count by one.
                        if(likedislike.equals("yes")) {
                            arraylist_timeline.get(position).setLikeimageid(R.drawable.heart_red);
                            arraylist_timeline.get(position).setMandalsLike(String.valueOf(Integer.parseInt(arraylist_timeline.get(position).getMandalsLike()) + 1));
                        }
                        else{
                            arraylist_timeline.get(position).setLikeimageid(R.drawable.heart_black);
                            arraylist_timeline.get(position).setMandalsLike(String.valueOf(Integer.parseInt(arraylist_timeline.get(position).getMandalsLike()) - 1));
                        }
                        notifyDataSetChanged();
                    }
                } else if (responseCode == HttpURLConnection.HTTP_CREATED) { // 201

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {// 204
                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) // 404
                {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) // 406
                {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shares a post to the user's own timeline. On success it raises the share count shown in the
     * row.
     */
    public class share extends AsyncTask<Void, Object, Void> {
        String post_id="";
        int responseCode;
        String status = "", id = "", msg = "";
        /**
         * This field hides the adapter's cust_id inside the task. The value passed to the
         * constructor is the one sent.
         */
        String cust_id="";
        int position;
        public share(String id,String custid,int pos) {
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
                url = new URL(context.getResources().getString(R.string.url) + "TimelinePostshareInsert?");

                String param ="tmlp_id=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8")+
                        "&cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);

                if (responseCode == HttpURLConnection.HTTP_OK) // 200
                {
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
                if (responseCode == HttpURLConnection.HTTP_OK) { // 200
                    if (status.equals("success")) {
                        Toast.makeText(context.getApplicationContext(), "Post shared on your Timeline", Toast.LENGTH_SHORT).show();
                        // Raises the share count by one, for example "2" to "3". A non-numeric
                        // count throws here and is caught below, after the toast has been shown.
                        arraylist_timeline.get(position).setMandalsShare(String.valueOf(Integer.parseInt(arraylist_timeline.get(position).getMandalsShare())+1));

                        notifyDataSetChanged();

                    }
                } else if (responseCode == HttpURLConnection.HTTP_CREATED) { // 201

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {// 204
                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) // 404
                {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) // 406
                {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Deletes a post on the server. On success it removes the entry at the position captured when
     * the menu was opened.
     */
    public class delete_post extends AsyncTask<Void, Object, Void> {
        String post_id="";
        int responseCode;
        String status = "", id = "", msg = "";
        int position;
        public delete_post(String id,int pos) {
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
                url = new URL(context.getResources().getString(R.string.url) + "TimelinePostDelete?");

                // Only the post id is sent; no user id goes with the delete request.
                String param ="id=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);

                if (responseCode == HttpURLConnection.HTTP_OK) // 200
                {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    id = object.getString("id");
                    msg = object.getString("msg");

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (responseCode == HttpURLConnection.HTTP_OK) { // 200
                    if (status.equals("success")) {
                        Toast.makeText(context.getApplicationContext(), "Post Deleted", Toast.LENGTH_SHORT).show();
                        // Removes by index, so every later post moves up one place.
                        // notifyDataSetChanged then rebuilds the rows with new position tags.
                        arraylist_timeline.remove(position);
                        notifyDataSetChanged();

                    }
                } else if (responseCode == HttpURLConnection.HTTP_CREATED) { // 201

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {// 204
                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) // 404
                {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) // 406
                {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shares the post's web link, made from the share_web_url string plus the post id, through a
     * chooser limited to apps that accept plain text.
     */
    public void share_web_url( String post_id) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareBody = context.getString(R.string.share_web_url)+post_id;
        List<ResolveInfo> activityList = null;
        PackageManager pm = context.getPackageManager();
        // Lists every activity that can handle a plain-text ACTION_SEND.
        activityList = pm.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : activityList) {
            final String packageName = app.activityInfo.packageName;
            final Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
            targetedShareIntent.setType("text/plain");
            targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, "share");
            // Both branches put the same link text.
            if (TextUtils.equals(packageName, "com.facebook.katana")) {
                targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            } else {
                targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            }
            // Each intent is pinned to one app's package, so the chooser shows one entry per app.
            targetedShareIntent.setPackage(packageName);
            targetedShareIntents.add(targetedShareIntent);
        }
        // The first intent becomes the chooser's base and the rest become extra initial entries.
        // remove(0) needs at least one matching app.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Via");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        context.startActivity(chooserIntent);
    }
}
