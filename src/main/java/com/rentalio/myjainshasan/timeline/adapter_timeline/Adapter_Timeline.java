/*
 * Binds a list of timeline posts to list rows. For each post it picks one of several layouts: a
 * shared-post header, a video thumbnail with a play button, an image, an inline video player, or
 * plain text. It then wires click handlers that open other screens, reading the row's index from
 * the view tag and looking the post up again in arraylist_timeline. Like, share, delete and
 * spam-report actions run as the inner AsyncTask classes, which POST form data to endpoints built
 * from R.string.url. Their onPostExecute updates the shared list and calls notifyDataSetChanged so
 * getView rebinds. The like path changes the liker names before the server answers and puts the
 * old names back if the request does not end in success, while format shortens large like counts
 * with the suffixes held in a static map.
 */
package com.rentalio.myjainshasan.timeline.adapter_timeline;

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
import com.google.android.gms.ads.AdRequest;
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
import com.rentalio.myjainshasan.timeline.Comments;
import com.rentalio.myjainshasan.timeline.Fragment_Timeline;
import com.rentalio.myjainshasan.timeline.Friends_Tagged;
import com.rentalio.myjainshasan.timeline.Likes;
import com.rentalio.myjainshasan.timeline.Shared_Users;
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
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Rows read everything from arraylist_timeline at bind or click time. The tasks and click handlers
 * also share the adapter fields url, conn, post_id, user_name and likernames.
 */
public class Adapter_Timeline extends BaseAdapter {
    public LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the caller's list reference. Adapter and
     * caller then hold the same list, so a post that delete_post removes disappears from the
     * caller's list too.
     */
    ArrayList<All_Timeline> arraylist_timeline = new ArrayList<All_Timeline>();
    All_Timeline all_timeline;
    Typeface tf;
    /**
     * Reassigned on every getView call. Each call builds a fresh holder for the view it inflates,
     * so the field always refers to the row bound last.
     */
    NewViewHolder_Timeline holder;
    Context context;
    DisplayImageOptions defaultOptions_profile, defaultOptions;
    AdRequest adRequest;
    ConnectionDetector cd;
    /**
     * Written by the share icon's click handler just before the share confirmation dialog is
     * shown.
     */
    String post_id;
    ImageLoader imageLoader;
    /**
     * Shared by all four task classes. Each doInBackground assigns its own connection here and
     * disconnects it in its finally block.
     */
    HttpURLConnection conn;
    URL url;
    Animation animBlink;
    String cust_id, u_name;
    public static Animation _bottom_up_anim, _bottom_down_anim;
    String user_name = "", likernames = "";
    /**
     * Matches one or more '#' followed by letters, digits, '-' or '_', ending at a word boundary,
     * so "#abc-1 x" yields "#abc-1".
     */
    Pattern tagMatcher = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b");
    String[] names;
    ProgressDialog pdia;
    String id;
    String TAG = Adapter_Timeline.class.getSimpleName();
    String deviceId;
    String android_id;

    /**
     * The adapter keeps the given list rather than copying it. It reads the logged-in user's id
     * and name from the "user_details" preferences, falling back to "" when a key is absent.
     * cust_id feeds the ownership check in the delete popup and the like and spam requests, and
     * u_name is what a like click adds to or removes from the liker names.
     */
    public Adapter_Timeline(Context context, ArrayList<All_Timeline> arraylist) {
        this.context = context;
        arraylist_timeline = arraylist;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Profile pictures show default_profile while loading, on failure and for an empty URI,
        // and are cached in memory and on disk. The post media options below follow the same rule
        // with default_gallary_pic.
        defaultOptions_profile = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_profile)
                .showImageOnFail(R.drawable.default_profile)
                .showImageForEmptyUri(R.drawable.default_profile).build();
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_gallary_pic)
                .showImageOnFail(R.drawable.default_gallary_pic)
                .showImageForEmptyUri(R.drawable.default_gallary_pic).build();
        cd = new ConnectionDetector(context);
        imageLoader = ImageLoader.getInstance();
        // The loader singleton is initialised with the default configuration here. This happens
        // before any displayImage call in getView.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.context));
        SharedPreferences sp1 = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        cust_id = sp1.getString("user_id", "");
        u_name = sp1.getString("u_name", "");
        // These animations are static, so the last adapter built replaces them for every
        // instance.
        _bottom_up_anim = AnimationUtils.loadAnimation(context, R.anim.bounce_test);
        _bottom_down_anim = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
    }

    /**
     * Maps each power-of-1000 threshold to its suffix. Because it is a NavigableMap, format can
     * use floorEntry to find the largest threshold that does not exceed a value.
     */
    private final static NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return arraylist_timeline == null ? 0 : arraylist_timeline.size();
    }

    @Override
    public Object getItem(int i) {
        return arraylist_timeline.get(i);
    }

    All_Timeline getPostsDetails(int position) {
        return arraylist_timeline.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so after delete_post removes a post every later row's id
        // drops by one.
        return i;
    }

    /**
     * Builds the row for one post. It inflates a new layout, sets typefaces, and fills the details
     * and shared-post sections and the counters. It then picks the media layout: a non-empty video
     * id wins, and otherwise path_type chooses image, video or text. Next it applies the
     * like-bounce animation and heart icon, attaches click listeners tagged with the position, and
     * loads the profile picture. Any exception is printed and whatever view was built so far is
     * returned.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View vi = view;
        try {
            if (view == null) {

                vi = inflater.inflate(R.layout.new_custom_timeline, null);
                holder = new NewViewHolder_Timeline(vi);
                try {
                    // This fills the all_timeline field only when no recycled view is passed in.
                    // The binding below uses the local variable declared next, which shadows this
                    // field.
                    all_timeline = getPostsDetails(position);
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }

            // Throws IndexOutOfBoundsException when position is outside the list. The outer catch
            // prints it and the method returns the view as it stands.
            final All_Timeline all_timeline = arraylist_timeline.get(position);
            if (all_timeline != null) {

                // A new row is inflated on every bind, so each bind starts from the layout's
                // default visibilities. All tags and listeners below are attached to this new
                // view.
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

                // Only the exact value "yes" marks a shared post. It shows the shared header and
                // hides the details block; any other value, including "", takes the else branch.
                if (all_timeline.getIs_share().equals("yes")) {
                    holder.ll_shared_post.setVisibility(View.VISIBLE);
                    holder.ll_details.setVisibility(View.GONE);
                } else {

                    Log.d(TAG, "friends_tagged->" + all_timeline.getFriends_tagged());
                    // friends_tagged holds a count as text. "" or "0" hides the tagged line; "1"
                    // shows "1 Other" and, for example, "3" shows "3 Others".
                    if (all_timeline.getFriends_tagged().equals("") || all_timeline.getFriends_tagged().equals("0")) {
                        holder.linearlayout_tagged_friends.setVisibility(View.GONE);
                    } else {
                        holder.ll_details.setVisibility(View.VISIBLE);
                        holder.linearlayout_tagged_friends.setVisibility(View.VISIBLE);
                        if (all_timeline.getFriends_tagged().equals("1")) {
                            holder.textview_tagged_friends.setText(all_timeline.getFriends_tagged() + " Other");

                        } else {
                            holder.textview_tagged_friends.setText(all_timeline.getFriends_tagged() + " Others");

                        }

                    }


                    // Each non-empty mandal or tirth name forces the details block visible, even
                    // if the tagged-friends check above left it hidden.
                    if (!all_timeline.getMandal_name().equals("")) {
                        holder.ll_details.setVisibility(View.VISIBLE);
                        holder.ll_with_mandal.setVisibility(View.VISIBLE);
                        holder.tv_mandal.setText(all_timeline.getMandal_name());
                    } else {
                        holder.ll_with_mandal.setVisibility(View.GONE);
                    }

                    if (!all_timeline.getTirth_name().equals("")) {
                        holder.ll_details.setVisibility(View.VISIBLE);
                        holder.ll_at_tirth.setVisibility(View.VISIBLE);
                        holder.tv_tirth.setText(all_timeline.getTirth_name());
                    } else {
                        holder.ll_at_tirth.setVisibility(View.GONE);
                    }


                    // The details block is hidden here only when all three values are the empty
                    // string. A friends_tagged of "0" does not match this test.
                    if (all_timeline.getFriends_tagged().equals("") && all_timeline.getTirth_name().equals("") && all_timeline.getMandal_name().equals("")) {
                        holder.ll_details.setVisibility(View.GONE);
                    }

                    holder.ll_shared_post.setVisibility(View.GONE);
                }


                holder.tv_temple_name.setText(all_timeline.getname());


                // An empty count and "1" are shown unchanged. Any other value is parsed and passed
                // through format: "1500" becomes "1.5k" and "999" stays "999". A non-numeric value
                // makes parseInt throw, which the outer catch handles, so the rest of the row
                // stays unbound.
                if (all_timeline.getLike().equals("") || all_timeline.getLike().equals("")) {
                    holder.tv_like.setText(all_timeline.getLike());
                } else {

                    if (
                            all_timeline.getLike().equals("1")) {
                        holder.tv_like.setText(all_timeline.getLike());
                    } else {
                        holder.tv_like.setText(format(Integer.parseInt(all_timeline.getLike())));
                    }

                }


                holder.tv_comment.setText(all_timeline.getComment());
                holder.tv_share.setText(all_timeline.getShare());

                // The liker line is shown only when the names string is non-empty. The like click
                // handler edits this same string before the server replies.
                if (all_timeline.getLikernames().equals("")) {
                    holder.ll_likernames.setVisibility(View.GONE);
                } else {
                    holder.ll_likernames.setVisibility(View.VISIBLE);
                    holder.tv_liker_name.setText(all_timeline.getLikernames());

                }
                holder.tv_shared_post_admin.setText(all_timeline.getShare_post_type_name());

                holder.tv_date_time.setText(all_timeline.getCreated_date());

                // The menu icon is shown on every post. showPopup decides whether the delete entry
                // appears, by comparing the post's owner with the logged-in user.
                holder.iv_delete.setVisibility(View.VISIBLE);

                // A non-empty video id takes priority over path_type. Such a post always gets the
                // thumbnail-and-play layout, whatever its path_type says.
                if (!arraylist_timeline.get(position).getYoutube_video_id().equals("")) {
                    holder.imageview_timelinepost_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.VISIBLE);
                    holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);
                    holder.jcvideoplayer_timline.setVisibility(View.GONE);
                    holder.imageview_youtube_logo.setVisibility(View.VISIBLE);
                    // Builds the thumbnail URL from three id forms. For a full watch link, the
                    // text after "?v=" is used (+3 skips those characters). For a short youtu.be
                    // link, the text after ".be/" is used (+4). Anything else is treated as a bare
                    // id. Any parameters after the id are dropped.
                    if (arraylist_timeline.get(position).getYoutube_video_id().contains("watch?v=")) {
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) + arraylist_timeline.get(position).getYoutube_video_id().substring(arraylist_timeline.get(position).getYoutube_video_id().indexOf("?v=") + 3).split("[&?#]")[0] + context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, defaultOptions);

                    } else if (arraylist_timeline.get(position).getYoutube_video_id().contains("youtu.be/")) {
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) + arraylist_timeline.get(position).getYoutube_video_id().substring(arraylist_timeline.get(position).getYoutube_video_id().indexOf(".be/") + 4).split("[&?#]")[0] + context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, defaultOptions);
                    } else {
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) + arraylist_timeline.get(position).getYoutube_video_id() + context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, defaultOptions);
                    }


                    Log.d(TAG, "getYoutube_video_id->" + arraylist_timeline.get(position).getYoutube_video_id());
                    // The thumbnail's height is set to the static width value from
                    // Fragment_Timeline. requestLayout is needed because the layout params are
                    // changed in place, and without it the old height could stay until the next
                    // layout pass.
                    holder.imageview_timelinepost_image.getLayoutParams().height = Fragment_Timeline.width;
                    holder.imageview_timelinepost_image.requestLayout();

                    if (!(arraylist_timeline.get(position).getPost_desc().equals(""))) {

                        holder.autolinktextview_tagline.setVisibility(View.VISIBLE);
                        holder.autolinktextview_tagline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                        holder.autolinktextview_tagline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                        // Hashtags and URLs in the description become clickable, colored with the
                        // two colors set just above. The same setup is repeated in the image,
                        // video and text branches.
                        holder.autolinktextview_tagline.addAutoLinkMode(
                                AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_URL);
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
                                        String url = matchedText;
                                        if (!url.contains("://"))
                                            url = "http://" + url;
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(url).normalizeScheme());
                                        context.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {
                        holder.autolinktextview_tagline.setVisibility(View.GONE);
                    }

                    // The tag stores the row position so the click can look up the post in the
                    // current list. The player receives the stored value unchanged, which may be a
                    // full link rather than the id extracted for the thumbnail.
                    holder.iv_play.setTag(position);
                    holder.iv_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = (int) v.getTag();
                            Intent intent = new Intent(context, Youtube_Video_Player.class);
                            intent.putExtra("youtube_video_id", arraylist_timeline.get(pos).getYoutube_video_id());
                            context.startActivity(intent);
                        }
                    });


                } else {


                    // path_type must be exactly "image" or "video". Any other value, including "",
                    // is bound as a text post.
                    if (all_timeline.getPath_type().equals("image")) {
                        holder.imageview_youtube_logo.setVisibility(View.GONE);
                        holder.imageview_timelinepost_image.setVisibility(View.VISIBLE);
                        holder.iv_play.setVisibility(View.GONE);
                        holder.jcvideoplayer_timline.setVisibility(View.GONE);
                        holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);

                        // For image posts getPost_img holds the image address. The video branch
                        // passes the same getter to the player as its source.
                        imageLoader.displayImage(arraylist_timeline.get(position).getPost_img(), holder.imageview_timelinepost_image, defaultOptions);


                        if (!(all_timeline.getPost_desc().equals(""))) {

                            holder.autolinktextview_tagline.setVisibility(View.VISIBLE);
                            holder.autolinktextview_tagline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                            holder.autolinktextview_tagline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                            holder.autolinktextview_tagline.addAutoLinkMode(
                                    AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_URL);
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
                                            String url = matchedText;
                                            if (!url.contains("://"))
                                                url = "http://" + url;
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(url).normalizeScheme());
                                            context.startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } else {
                            holder.autolinktextview_tagline.setVisibility(View.GONE);
                        }


                        holder.imageview_timelinepost_image.getLayoutParams().height = Fragment_Timeline.width;
                        holder.imageview_timelinepost_image.requestLayout();

                        holder.imageview_timelinepost_image.setTag(position);
                        // A tap opens the image in a full-width dialog pinned to the bottom of the
                        // screen. Because setCancelable is false, the back key does not close it
                        // and only the close icon does.
                        holder.imageview_timelinepost_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int pos = (int) v.getTag();
                                final Dialog dialog_image = new Dialog(context);
                                dialog_image.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog_image.setContentView(R.layout.dialog_image);
                                dialog_image.setCancelable(false);
                                dialog_image.getWindow().setBackgroundDrawableResource(R.color.background_with_opacity);
                                // A dim amount of 0 leaves the screen behind undimmed. The
                                // semi-opaque window background set just above gives the overlay
                                // look instead.
                                dialog_image.getWindow().setDimAmount(0);


                                // The dialog's current attributes are copied first so that only
                                // width, height and gravity change. A bare LayoutParams would
                                // reset every other window attribute.
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                lp.copyFrom(dialog_image.getWindow().getAttributes());
                                lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                                lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
                                lp.gravity = Gravity.BOTTOM;
                                dialog_image.getWindow().setAttributes(lp);


                                RelativeLayout layout_back = (RelativeLayout) dialog_image.findViewById(R.id.relativelayout_main);

                                final PhotoView imageview_viewimage = (PhotoView) dialog_image.findViewById(R.id.imageview_viewimage);
                                ImageView imageview_close = (ImageView) dialog_image.findViewById(R.id.imageview_close);

                                imageLoader.displayImage(arraylist_timeline.get(pos).getPost_img(), imageview_viewimage, defaultOptions);

                                imageview_viewimage.setVisibility(View.VISIBLE);
                                // The enlarged image fades in from alpha 0 to 1 over 400 ms after
                                // the load has been requested.
                                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(imageview_viewimage, "alpha", 0f, 1f);
                                fadeIn.setDuration(400);
                                fadeIn.start();


                                imageview_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Closing starts a 700 ms fade-out and dismisses the
                                        // dialog in the same click.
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

                        // The video branch hides the thumbnail and play views and shows the inline
                        // player. The tagline stays visible only when a description exists.
                        holder.imageview_youtube_logo.setVisibility(View.GONE);

                        holder.imageview_timelinepost_image.setVisibility(View.GONE);
                        holder.iv_play.setVisibility(View.GONE);
                        holder.jcvideoplayer_timline.setVisibility(View.VISIBLE);
                        holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);

                        if (!(all_timeline.getPost_desc().equals(""))) {

                            holder.autolinktextview_tagline.setVisibility(View.VISIBLE);
                            holder.autolinktextview_tagline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                            holder.autolinktextview_tagline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                            holder.autolinktextview_tagline.addAutoLinkMode(
                                    AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_URL);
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
                                            String url = matchedText;
                                            if (!url.contains("://"))
                                                url = "http://" + url;
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(url).normalizeScheme());
                                            context.startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } else {
                            holder.autolinktextview_tagline.setVisibility(View.GONE);
                        }

                        // second argument is the player's screen mode (list layout)
                        holder.jcvideoplayer_timline.setUp(arraylist_timeline.get(position).getPost_img(), 1);

                        // The player's own thumbnail view shows the separate video-thumbnail
                        // address. Both the player and that thumbnail are then given the same
                        // height as image posts.
                        imageLoader.displayImage(arraylist_timeline.get(position).getVideothumbnail(), holder.jcvideoplayer_timline.thumbImageView, defaultOptions);
                        holder.jcvideoplayer_timline.getLayoutParams().height = Fragment_Timeline.width;
                        holder.jcvideoplayer_timline.thumbImageView.getLayoutParams().height = Fragment_Timeline.width;

                        holder.jcvideoplayer_timline.requestLayout();
                        holder.jcvideoplayer_timline.thumbImageView.requestLayout();

                        // CENTER_CROP fills the fixed-height box, cropping the edges instead of
                        // leaving bars around the thumbnail.
                        holder.jcvideoplayer_timline.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    } else {
                        // A text post hides all media views and the tagline. Its description goes
                        // into the larger text-post view, with no empty check, so an empty
                        // description shows as an empty block.
                        holder.imageview_youtube_logo.setVisibility(View.GONE);

                        holder.imageview_timelinepost_image.setVisibility(View.GONE);
                        holder.iv_play.setVisibility(View.GONE);
                        holder.jcvideoplayer_timline.setVisibility(View.GONE);
                        holder.autolinktextview_textpost_timeline.setVisibility(View.VISIBLE);

                        holder.autolinktextview_tagline.setVisibility(View.GONE);
                        holder.autolinktextview_textpost_timeline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                        holder.autolinktextview_textpost_timeline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                        holder.autolinktextview_textpost_timeline.addAutoLinkMode(
                                AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_URL);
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
                                        String url = matchedText;
                                        if (!url.contains("://"))
                                            url = "http://" + url;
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

                }

                // The anim flag is set to true only by the like click handler before it calls
                // notifyDataSetChanged, so only the row just liked or unliked bounces. The 2000 ms
                // animation uses the project's BounceInterpolator with the arguments 0.2 and 20.
                if (arraylist_timeline.get(position).getAnim()) {

                    Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);


                    long animationDuration = 2000; // 2000ms = 2s
                    myAnim.setDuration(animationDuration);
                    BounceInterpolator interpolator = new BounceInterpolator(0.2, 20);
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
                            // This clears the flag on the post object captured at bind time. Later
                            // rebinds then skip the bounce until the next like click sets the flag
                            // again.
                            all_timeline.setAnim(false);
                        }
                    });
                }


                // The heart is chosen by comparing the stored drawable id. An id equal to neither
                // drawable leaves the layout's default icon.
                if (arraylist_timeline.get(position).getLikeimageid() == R.drawable.heart_black) {
                    holder.iv_like.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_black));
                } else if (arraylist_timeline.get(position).getLikeimageid() == R.drawable.heart_red) {
                    holder.iv_like.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_red));
                }


                holder.iv_delete.setTag(position);
                holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final int pos = (int) v.getTag();
                        // isMypost is true only when the post's cust_id string equals the
                        // logged-in cust_id. The context is cast to Activity because showPopup
                        // needs its window and views.
                        showPopup((Activity) context, arraylist_timeline.get(pos).getCust_id().equals(cust_id), pos, arraylist_timeline.get(pos).getPost_id());
                    }
                });


                holder.tv_temple_name.setTag(position);
                holder.tv_temple_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int pos = (int) v.getTag();
                        // The profile screens get no intent extras here, so type, post_id and
                        // other="yes" reach them only through the "linkyfy" preferences. commit
                        // writes synchronously, so the values are stored before startActivity
                        // runs.
                        SharedPreferences sp = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type", arraylist_timeline.get(pos).getPost_type());
                        ed.putString("post_id", arraylist_timeline.get(pos).getpost_type_id());
                        ed.putString("other", "yes");
                        ed.commit();


                        // Only "tirths", "mandal" and "customer" map to a screen. For any other
                        // type, i stays null and nothing opens.
                        Intent i = null;
                        // Only "tirths", "mandal" and "customer" map to a screen. With any other
                        // type the intent stays null and nothing opens.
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
                // A mandal tap always stores the type "mandal" with the post's mandal id, not the
                // post's own type and id.
                holder.tv_mandal.setTag(position);
                holder.tv_mandal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        SharedPreferences sp = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type", "mandal");
                        ed.putString("post_id", arraylist_timeline.get(pos).getMandal_id());
                        ed.putString("other", "yes");
                        ed.commit();
                        Intent i = new Intent(context, Mandal_Tabs_Fragment.class);
                        context.startActivity(i);
                    }
                });
                // A tirth tap stores the type "tirths", the same spelling the post-type check
                // above uses, with the post's tirth id.
                holder.tv_tirth.setTag(position);
                holder.tv_tirth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        SharedPreferences sp = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type", "tirths");
                        ed.putString("post_id", arraylist_timeline.get(pos).getTirth_id());
                        ed.putString("other", "yes");
                        ed.commit();
                        Intent i = new Intent(context, Tirth_Tabs_Fragment.class);
                        context.startActivity(i);

                    }
                });


                // The tagged-friends screen receives the friends_tagged_id value as stored on the
                // post.
                holder.textview_tagged_friends.setTag(position);
                holder.textview_tagged_friends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int pos = (int) v.getTag();
                        Intent intent = new Intent(context, Friends_Tagged.class);
                        intent.putExtra("friends_tagged_id", arraylist_timeline.get(pos).getFriends_tagged_id());
                        context.startActivity(intent);

                    }
                });

                // For a shared post, the header's name opens the original poster's screen using
                // share_post_type and share_post_type_id instead of the sharer's post_type.
                holder.tv_shared_post_admin.setTag(position);
                holder.tv_shared_post_admin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int pos = (int) v.getTag();
                        SharedPreferences sp = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type", arraylist_timeline.get(pos).getShare_post_type());
                        ed.putString("post_id", arraylist_timeline.get(pos).getShare_post_type_id());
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

                holder.iv_comment.setTag(position);
                holder.iv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int pos = (int) v.getTag();
                        // The list's scroll state is saved into the static
                        // Fragment_Timeline.pstate before leaving. The like, share-count and
                        // comment-count handlers do the same.
                        Fragment_Timeline.pstate = Fragment_Timeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Comments.class);
                        // "pos" and "from" are sent only to the comments screen. The likes and
                        // shared-users screens below get just post_id, cust_id and post_type.
                        i.putExtra("pos", pos);
                        i.putExtra("from", "main_timeline");
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        context.startActivity(i);
                    }
                });

                holder.tv_like.setTag(position);
                holder.tv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        Fragment_Timeline.pstate = Fragment_Timeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Likes.class);
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        context.startActivity(i);
                    }
                });

                holder.tv_comment.setTag(position);
                holder.tv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int pos = (int) v.getTag();
                        Fragment_Timeline.pstate = Fragment_Timeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Comments.class);
                        i.putExtra("pos", pos);
                        i.putExtra("from", "main_timeline");
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        context.startActivity(i);
                    }
                });

                holder.tv_share.setTag(position);
                holder.tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        Fragment_Timeline.pstate = Fragment_Timeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Shared_Users.class);
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        context.startActivity(i);
                    }
                });

                // The share icon asks for confirmation, then reshares the post as the logged-in
                // user. The cust_id passed on is the adapter's logged-in id, not the post owner's.
                holder.iv_share.setTag(position);
                holder.iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        post_id = arraylist_timeline.get(pos).getPost_id();

                        alertMessage(post_id, cust_id, pos);

                    }
                });

                holder.iv_like.setTag(position);
                // The liker names change at once, but the count and the heart change only when the
                // like task reports success. With a count of "0" the names become just u_name.
                // Otherwise ",u_name" is appended, so "p,q" with user "r" becomes "p,q,r".
                holder.iv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        arraylist_timeline.get(pos).setAnim(true);
                        Fragment_Timeline.pstate = Fragment_Timeline.lv_timeline.onSaveInstanceState();
                        if (arraylist_timeline.get(pos).getLikeimageid() == R.drawable.heart_black) {
                            // The task is created before the names are edited, so its constructor
                            // captures the old names. onPostExecute restores those names if the
                            // request does not end in success.
                            new like(arraylist_timeline.get(pos).getPost_id(), pos).execute();
                            if (arraylist_timeline.get(pos).getLike().equals("0")) {
                                user_name = u_name;
                            } else {
                                user_name = "," + u_name;
                            }
                            likernames = arraylist_timeline.get(pos).getLikernames().concat(user_name);
                            arraylist_timeline.get(pos).setLikernames(likernames);
                        } else if (arraylist_timeline.get(pos).getLikeimageid() == R.drawable.heart_red) {
                            new like(arraylist_timeline.get(pos).getPost_id(), pos).execute();
                            // On unlike, the user's name is removed as a whole entry of the liker line.
                            likernames = Liker_Names.remove(arraylist_timeline.get(pos).getLikernames(), u_name);

                            arraylist_timeline.get(pos).setLikernames(likernames);
                        }
                        // Rebinding all rows replays the bounce on this row, because its anim flag
                        // was set above.
                        notifyDataSetChanged();
                    }
                });


                // The profile picture falls back to default_profile while loading, on failure and
                // when the address is empty.
                imageLoader.displayImage(arraylist_timeline.get(position).getUser_pic(), holder.iv_profile_pic, defaultOptions_profile);

            }
        } catch (Exception e) {
            // A failure anywhere in binding is only printed. The returned row may then be partly
            // filled, for example missing its listeners.
            e.printStackTrace();
        }
        return vi;
    }

    /**
     * The two-argument overload confirms a delete and the three-argument one confirms a share.
     * "Yes" runs the task only when ConnectionDetector reports a connection, otherwise a toast is
     * shown, and "No" does nothing.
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
                            Toast.makeText(context.getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to delete the post?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();

    }

    /**
     * The post is shared on the logged-in user's timeline. On success the share task raises this
     * row's share count by one.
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
                            Toast.makeText(context.getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to share the post?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();

    }

    /**
     * Shows a centered options popup with delete (own posts only), report as spam and share link.
     * It dims the window behind the popup and dismisses the popup before running the chosen
     * action.
     */
    private void showPopup(Activity context, Boolean isMypost, final int position, final String post_id) {


        // The popup is the screen width minus this margin in pixels. On a 1080 px wide display it
        // is 960 px wide.
        int popupMarginPx = 120;

        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.ll_optionmenu);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
        textview_share.setTypeface(Font.RMtf);

        final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);

        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        popup.setWidth(width - popupMarginPx);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popup.setBackgroundDrawable(ContextCompat.getDrawable(context.getApplicationContext(), android.R.color.white));
        // Focusable lets the popup take key input, so the back key can close it.
        popup.setFocusable(true);

        // This second call replaces the white background set above, so the popup ends up with an
        // empty BitmapDrawable as its background.
        popup.setBackgroundDrawable(new BitmapDrawable());

        // The popup is shown before the dim code runs because its window container only exists
        // once it is on screen.
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);

        // dim the window behind the popup; its container sits one level deeper from API 23 on
        if (Build.VERSION.SDK_INT > 22) {
            // Assigning flags with "=" replaces every existing window flag with FLAG_DIM_BEHIND
            // alone. dimAmount 0.6 darkens the content behind it to 60 percent.
            View container = (View) popup.getContentView().getParent().getParent();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();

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

        // Delete closes the popup first and then asks for confirmation. The task runs only after
        // "Yes" and a successful connection check.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();

                alertMessage(post_id, position);


            }
        });

        tv_report_as_spam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // A spam report is sent at once, with no confirmation and no connection check.
                // Only a 200 response with status "success" gives the user feedback.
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
     * Shortens a count to at most three significant digits plus a suffix, for example 1500 to
     * "1.5k", 2000 to "2k" and 123456 to "123k". Negative values get a leading "-". Long.MIN_VALUE
     * is first moved to MIN_VALUE + 1, because negating it overflows back to itself and the
     * recursion would never end.
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // floorEntry never returns null here, since the value is at least 1000, the smallest key.
        // 1_500_000 picks 1_000_000 with "M".
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold keeps one extra digit: 1500 / 100 = 15 and 123456 /
        // 100 = 1234.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only for a two-digit result whose last digit is non-zero: 15 gives
        // 1.5, while 20 gives 2 because 2.0 equals the integer 20 / 10. Results of 100 or more
        // drop the digit, so 1234 gives 123.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * POSTs the post id and the logged-in cust_id to the spam endpoint. The response code and
     * status are kept in fields for onPostExecute, and only a 200 response with status "success"
     * shows a toast.
     */
    public class report_spam extends AsyncTask<Void, Object, Void> {
        String post_id = "";
        int responseCode;
        String status = "", msg = "";

        public report_spam(String post_id) {
            this.post_id = post_id;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The trailing "?" adds an empty query. The parameters travel in the request body
                // as form data, not in the query string.
                url = new URL(context.getResources().getString(R.string.url) + "Timelinepost_Spam" + "?");
                // URLEncoder turns each value into ASCII, so the body's character count equals its
                // byte count. String.valueOf makes a null id the text "null".
                String param = "tmlp_id=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8") + "&cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");

                // Fixed-length streaming needs the exact body length in advance. The value comes
                // from the same string the PrintWriter writes, so the two lengths agree.
                conn.setFixedLengthStreamingMode(param.getBytes().length);

                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());

                out.print(param);

                out.close();
                // For 4xx and 5xx codes, getInputStream on the next lines throws an IOException.
                // responseCode is already set by then, and status stays "".
                responseCode = conn.getResponseCode();
                String response = "";

                Scanner inStream = new Scanner(conn.getInputStream());

                // Lines are joined without separators. That is enough for the JSON parse below,
                // which ignores line breaks.
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // getString throws JSONException when a key is missing. The catch then leaves
                    // status and msg as they were, "" unless an earlier key was read.
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");
                }

            } catch (Exception ex) {
                ex.printStackTrace();

            } finally {
                // conn is the shared adapter field. Whatever connection it refers to when this
                // finally block runs is disconnected.
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // responseCode stays 0 when the request fails before a code is read, so no branch
                // matches and nothing is shown.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    if (status.equals("success")) {

                        Toast.makeText(context.getApplicationContext(), "Thanks for reporting this post! Your feedback is important in helping us keep the JainShashan Comumunity safe.", Toast.LENGTH_LONG).show();

                    } else if (status.equals("error")) {


                    }

                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {

                }

            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
    }

    /**
     * Sends one toggle request, and the server replies with the resulting state in "likedislike".
     * onPostExecute sets the heart and count from that reply, and restores the saved liker names
     * when the request does not end in success.
     */
    public class like extends AsyncTask<Void, Object, Void> {
        String post_id = "";
        int responseCode;
        String status = "", msg = "", likedislike = "";
        int position;
        String likernames_before;

        public like(String post_id, int position) {
            this.post_id = post_id;
            this.position = position;
            // The names are read when the task is created, which the click handler does before
            // editing them. This is the snapshot a failed request falls back to.
            this.likernames_before = arraylist_timeline.get(position).getLikernames();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                url = new URL(context.getResources().getString(R.string.url) + "TimelinePostLikeDislike" + "?");
                String param = "tmlp_id=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8") + "&cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");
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
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");
                    likedislike = object.getString("likedislike");
                }

            } catch (Exception ex) {
                // Setting -1 makes any failure, including a JSON error after a 200 reply, count as
                // not OK. onPostExecute then rolls back the liker names.
                responseCode = -1;
                ex.printStackTrace();

            } finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The results of doInBackground reach this method through the task's own fields
                // (responseCode, status, likedislike), not through the task's return value.
                if (responseCode != HttpURLConnection.HTTP_OK || !"success".equals(status)) {
                    // This undoes the optimistic edit made by the click handler. The heart and the
                    // count were not changed yet, so nothing else needs undoing.
                    arraylist_timeline.get(position).setLikernames(likernames_before);
                    notifyDataSetChanged();
                }
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    if (status.equals("success")) {

                        // "yes" means the post is now liked: the heart turns red and the count
                        // goes up, so "4" becomes "5". Any other value turns the heart black and
                        // lowers the count. A count that is not a number throws, and the catch
                        // leaves the row unchanged.
                        if (likedislike.equals("yes")) {
                            arraylist_timeline.get(position).setLikeimageid(R.drawable.heart_red);
                            arraylist_timeline.get(position).setLike(String.valueOf(Integer.parseInt(arraylist_timeline.get(position).getLike()) + 1));

                        } else {
                            arraylist_timeline.get(position).setLikeimageid(R.drawable.heart_black);
                            arraylist_timeline.get(position).setLike(String.valueOf(Integer.parseInt(arraylist_timeline.get(position).getLike()) - 1));
                        }

                        notifyDataSetChanged();


                    } else if (status.equals("error")) {


                    }

                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {

                }

            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
    }

    /**
     * Reshares a post through the share endpoint. Its cust_id field shadows the adapter's and
     * holds the value passed in, which the share icon handler takes from the logged-in user.
     */
    public class share extends AsyncTask<Void, Object, Void> {
        String post_id = "", cust_id = "";
        int responseCode;
        String status = "", id = "", msg = "";
        int position;

        public share(String post_id, String cust_id, int position) {
            this.post_id = post_id;
            this.cust_id = cust_id;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                url = new URL(context.getResources().getString(R.string.url) + "TimelinePostshareInsert" + "?");
                String param = "tmlp_id=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8") + "&cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");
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
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    id = object.getString("id");
                    msg = object.getString("msg");


                }

            } catch (Exception ex) {
                ex.printStackTrace();

            } finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    if (status.equals("success")) {

                        Toast.makeText(context.getApplicationContext(), "Post shared on your Timeline", Toast.LENGTH_SHORT).show();

                        // Only the local share count changes. It is parsed and raised by one, so
                        // "0" becomes "1", and the row rebinds.
                        arraylist_timeline.get(position).setShare(String.valueOf(Integer.parseInt(arraylist_timeline.get(position).getShare()) + 1));
                        notifyDataSetChanged();


                    } else if (status.equals("error")) {


                    }

                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {

                }

            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
    }


    /**
     * Deletes a post by id; unlike the other tasks, it sends only "id" and no cust_id. On success
     * it removes the entry at the stored position from the shared list.
     */
    public class delete_post extends AsyncTask<Void, Object, Void> {
        String post_id = "";
        int responseCode;
        String status = "", id = "", msg = "";
        int position;

        public delete_post(String post_id, int position) {
            this.post_id = post_id;
            this.position = position;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                url = new URL(context.getResources().getString(R.string.url) + "TimelinePostDelete" + "?");
                String param = "id=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8");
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
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    id = object.getString("id");
                    msg = object.getString("msg");

                }

            } catch (Exception ex) {
                ex.printStackTrace();

            } finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    if (status.equals("success")) {

                        Toast.makeText(context.getApplicationContext(), "Post Deleted", Toast.LENGTH_SHORT).show();
                        // Removing by index shifts every later post up one place.
                        // notifyDataSetChanged rebinds the rows, so their position tags match the
                        // list again.
                        arraylist_timeline.remove(position);
                        notifyDataSetChanged();

                    } else if (status.equals("error")) {

                    }

                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    // 404 is the only non-200 code that gives the user feedback in this task.
                    Toast.makeText(context.getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {

                }

            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
    }


    /**
     * Offers the post's web link through the system chooser. Every activity that accepts
     * text/plain ACTION_SEND gets its own intent, pinned to its package, with the same body and
     * subject.
     */
    public void share_web_url(String post_id) {

        List<Intent> targetedShareIntents = new ArrayList<Intent>();

        String shareBody;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");


        // The link is the share_web_url string resource with the post id appended directly after
        // it.
        shareBody = context.getString(R.string.share_web_url) + post_id;


        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
        for (final ResolveInfo app : activityList) {
            String packageName = app.activityInfo.packageName;
            Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
            targetedShareIntent.setType("text/plain");
            targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, "share");
            if (TextUtils.equals(packageName, "com.facebook.katana")) {
                targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            } else {
                targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            }
            targetedShareIntent.setPackage(packageName);
            targetedShareIntents.add(targetedShareIntent);

        }
        // The first targeted intent becomes the chooser's main entry and the rest are passed as
        // EXTRA_INITIAL_INTENTS, so every queried app appears in the list.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Via");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        context.startActivity(chooserIntent);
    }
}
