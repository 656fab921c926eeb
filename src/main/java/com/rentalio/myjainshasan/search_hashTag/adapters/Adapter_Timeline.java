/*
 * Binds each post of the hashtag search results to a freshly inflated row and wires every control
 * in that row to navigation, dialogs or network calls. getView picks one of four layouts from the
 * post's data: a YouTube thumbnail, an uploaded image, a video player, or plain text. In each
 * layout, auto-linked text sends hashtag taps back to Search_HashTag_TImeline and URL taps to a
 * viewer. Like, share, delete and spam actions each run as an AsyncTask that POSTs form data to
 * the base url in R.string.url, then edits arraylist_timeline on the main thread and calls
 * notifyDataSetChanged to redraw. Most listeners that open another screen first save the list's
 * scroll state into the static Search_HashTag_TImeline.pstate, and the static format helper
 * shortens like counts.
 */
package com.rentalio.myjainshasan.search_hashTag.adapters;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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
import com.rentalio.myjainshasan.search_hashTag.arrayList.All_Timeline;
import com.rentalio.myjainshasan.search_profile.Others_Profile_Tabs_Fragment;
import com.rentalio.myjainshasan.timeline.Comments;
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
 * Suppresses the lint warning for display text built by concatenation, as in the "Other"/"Others"
 * labels. The adapter keeps the list reference it is given rather than a copy, so like state,
 * share counts and removed posts changed here are seen by whoever passed the list in.
 */
@SuppressLint("SetTextI18n")
public class Adapter_Timeline extends BaseAdapter {
    /**
     * Log tag used by the debug lines in the auto-link handlers.
     */
    String TAG = Adapter_Timeline.class.getSimpleName();

    /**
     * Each adapter keeps its own inflater, taken from its context.
     */
    public LayoutInflater inflater;

    /**
     * The backing list. The constructor replaces this initial empty list. Indexes match ListView
     * positions, and the integer tags set on row views in getView are indexes into it.
     */
    ArrayList<All_Timeline> arraylist_timeline = new ArrayList<>();
    /**
     * Set by getView when a row is built for an empty convertView. getView then declares a local
     * of the same name, so everything after that point reads the local.
     */
    All_Timeline all_timeline;

    /**
     * defaultOptions_profile shows default_profile while loading, on failure and for empty URIs,
     * and is used for author avatars. defaultOptions does the same with default_gallary_pic for
     * post images and thumbnails. Both cache in memory and on disk.
     */
    DisplayImageOptions defaultOptions,defaultOptions_profile;
    Context context;

    Typeface tf;
    ImageLoader imageLoader;

    ProgressDialog pdia;

    /**
     * conn and url are shared by all four AsyncTask classes, and each doInBackground assigns them
     * before use.
     */
    HttpURLConnection conn;
    URL url;
    AdRequest adRequest;

    /**
     * Maps powers of 1000 to unit letters for format. A TreeMap is used so floorEntry can find the
     * largest threshold not above a value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    Animation animBlink;
    String deviceId;

    /**
     * Takes the caller's list as is and prepares the image loader options. It also reads the
     * logged-in user's id and display name from the "user_details" preferences, both defaulting to
     * "" when missing. cust_id is sent with the like and spam requests and is compared with each
     * post's owner to decide whether delete is offered. u_name is appended to or removed from a
     * post's liker line when the heart is tapped.
     */
    public Adapter_Timeline(Context context, ArrayList<All_Timeline> arrayList_timeline) {
        this.context = context;
        arraylist_timeline = arrayList_timeline;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        defaultOptions_profile = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_profile)
                .showImageOnFail(R.drawable.default_profile)
                .showImageForEmptyUri(R.drawable.default_profile).build();

        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_gallary_pic)
                .showImageOnFail(R.drawable.default_gallary_pic)
                .showImageForEmptyUri(R.drawable.default_gallary_pic).build();

        // cd is declared further down. Both confirmation dialogs check it before starting a
        // request.
        cd = new ConnectionDetector(context);
        imageLoader = ImageLoader.getInstance();
        // Initialises the ImageLoader singleton with a default configuration, because the
        // displayImage calls in getView need an initialised loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

        SharedPreferences sp1 = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        cust_id = sp1.getString("user_id", "");
        u_name = sp1.getString("u_name", "");
    }


    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return (arraylist_timeline == null) ? 0 : arraylist_timeline.size();
    }

    @Override
    public Object getItem(int position) {
        return arraylist_timeline.get(position);
    }

    /**
     * Typed form of getItem, used by getView for an empty convertView. An out-of-range position
     * throws IndexOutOfBoundsException.
     */
    All_Timeline getPostsDetails(int position) {
        return arraylist_timeline.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids shift when delete_post removes a row.
        return position;
    }

    /**
     * Scratch strings for the heart click handler, which builds the new liker line in them before
     * storing it on the post.
     */
    String user_name = "";
    String likernames = "";

    /**
     * Holder of the row being bound. Every getView call replaces it with a holder for a newly
     * inflated row.
     */
    NewViewHolder_Timeline holder;
    String id;

    /**
     * Matches one or more '#' followed by a run of letters, digits and the listed punctuation up
     * to a word boundary, so "#jain" is matched in "see #jain today".
     */
    Pattern tagMatcher = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b");

    /**
     * Builds the row for position. When the item is non-null, a new row is inflated and a new
     * holder made whether or not convertView was passed. Every visibility and listener is
     * therefore set from the layout's defaults on each call, and no state carries over from an
     * earlier binding. All work runs inside one try block. Any exception is printed, and the
     * method returns whatever view it held at that moment: convertView, or the row inflated so
     * far.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        try {
            // No recycled view for this slot, so a row is inflated and the item fetched into the
            // field. A bad position is printed and ignored here, but the list lookup just below
            // still throws for it.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.new_custom_timeline, null);
                holder = new NewViewHolder_Timeline(vi);
                try {
                    all_timeline = getPostsDetails(position);
                } catch (final IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }


            // This final local shadows the field. The anonymous listeners below capture it, so the
            // bounce listener clears the flag on this row's own post.
            final All_Timeline all_timeline = arraylist_timeline.get(position);
            if (all_timeline != null) {
                // Inflates again, replacing convertView or the row built above, so each bind
                // starts from the layout's default visibilities.
                vi = inflater.inflate(R.layout.new_custom_timeline, null);
                holder = new NewViewHolder_Timeline(vi);

                // Setting all values in listview
                holder.tv_temple_name.setTypeface(Font.RMtf);
                // Applies the two shared typefaces from Font: RMtf for names and place labels,
                // RLtf for body text and counts.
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

                // A shared post shows the shared-post header and hides the detail strip. Tagged
                // friends, mandal and tirth are only considered for original posts. A null
                // is_share makes equals throw, and the outer catch returns the partly built row.
                if (all_timeline.getIs_share().equals("yes")) {
                    holder.ll_shared_post.setVisibility(View.VISIBLE);
                    holder.ll_details.setVisibility(View.GONE);
                } else {
                    // An empty tag count or "0" hides the tagged-friends line. Otherwise the count
                    // is shown with "Other" for exactly "1" and "Others" for anything else, so "3"
                    // shows "3 Others".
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

                    // A non-empty mandal name shows the "with mandal" line and forces the detail
                    // strip visible.
                    if (!all_timeline.getMandal_name().equals("")) {
                        holder.ll_details.setVisibility(View.VISIBLE);
                        holder.ll_with_mandal.setVisibility(View.VISIBLE);
                        holder.tv_mandal.setText(all_timeline.getMandal_name());
                    } else {
                        holder.ll_with_mandal.setVisibility(View.GONE);
                    }

                    // A non-empty tirth name shows the "at tirth" line and likewise forces the
                    // detail strip visible.
                    if (!all_timeline.getTirth_name().equals("")) {
                        holder.ll_details.setVisibility(View.VISIBLE);
                        holder.ll_at_tirth.setVisibility(View.VISIBLE);
                        holder.tv_tirth.setText(all_timeline.getTirth_name());
                    } else {
                        holder.ll_at_tirth.setVisibility(View.GONE);
                    }

                    // Hides the detail strip when there is no tag count, mandal name or tirth name
                    // to show.
                    if (all_timeline.getFriends_tagged().equals("") && all_timeline.getTirth_name().equals("") && all_timeline.getMandal_name().equals("")) {
                        holder.ll_details.setVisibility(View.GONE);
                    }

                    // Original posts never show the shared-post header.
                    holder.ll_shared_post.setVisibility(View.GONE);
                }

                holder.tv_temple_name.setText(all_timeline.getname());


                // A count of "1" is shown as is. Any other non-empty count goes through format, so
                // "1500" shows "1.5k" and "999" stays "999". An empty count is shown empty. A
                // non-numeric count makes parseInt throw, which ends this bind in the outer catch.
                if (!all_timeline.getLike().equals("") && !all_timeline.getLike().equals("")) {
                    if (all_timeline.getLike().equals("1")) {
                        holder.tv_like.setText(all_timeline.getLike());
                    } else {
                        holder.tv_like.setText(format(Integer.parseInt(all_timeline.getLike())));
                    }
                } else {
                    holder.tv_like.setText(all_timeline.getLike());
                }

                // Comment and share counts are shown exactly as stored, without shortening.
                holder.tv_comment.setText(all_timeline.getComment());
                holder.tv_share.setText(all_timeline.getShare());


                // An empty liker line hides the liker row. Otherwise the comma-joined names kept
                // up to date by the heart handler are shown.
                if (all_timeline.getLikernames().equals("")) {
                    holder.ll_likernames.setVisibility(View.GONE);
                } else {
                    holder.ll_likernames.setVisibility(View.VISIBLE);
                    holder.tv_liker_name.setText(all_timeline.getLikernames());
                }

                holder.tv_shared_post_admin.setText(all_timeline.getShare_post_type_name());

                holder.tv_date_time.setText(all_timeline.getCreated_date());

                // The options button is shown on every row, and showPopup decides which entries it
                // offers.
                holder.iv_delete.setVisibility(View.VISIBLE);


                // A non-empty YouTube value takes priority over path_type. The row shows the
                // thumbnail, the play overlay and the logo, and hides the text body and the video
                // player.
                if (!arraylist_timeline.get(position).getYoutube_video_id().equals("")) {
                    holder.imageview_timelinepost_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.VISIBLE);
                    holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);
                    holder.jcvideoplayer_timline.setVisibility(View.GONE);
                    holder.imageview_youtube_logo.setVisibility(View.VISIBLE);

                    // The stored value may be a full link or a bare id. For "watch?v=" links the
                    // id is the text after "?v=" (+3 skips the marker). For "youtu.be/" links it
                    // is the text after ".be/" (+4). Otherwise the whole value is the id. The
                    // thumbnail URL is youtube_thumbnail_url + id + youtube_thumbnail_filename.
                    // Any parameters after the id are dropped.
                    if (arraylist_timeline.get(position).getYoutube_video_id().contains("watch?v=")) {
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url)
                                + arraylist_timeline.get(position).getYoutube_video_id().substring(arraylist_timeline.get(position).getYoutube_video_id().indexOf("?v=") + 3).split("[&?#]")[0]
                                + context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, defaultOptions);
                    } else if (arraylist_timeline.get(position).getYoutube_video_id().contains("youtu.be/")) {
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url)
                                + arraylist_timeline.get(position).getYoutube_video_id().substring(arraylist_timeline.get(position).getYoutube_video_id().indexOf(".be/") + 4).split("[&?#]")[0]
                                + context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, defaultOptions);
                    } else {
                        // A bare id is used unchanged and is not split.
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url)
                                + arraylist_timeline.get(position).getYoutube_video_id()
                                + context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, defaultOptions);
                    }
                    Log.d(TAG, "getYoutube_video_id->" + arraylist_timeline.get(position).getYoutube_video_id());

                    // The media height is set to the static width held by Search_HashTag_TImeline,
                    // and requestLayout applies the changed LayoutParams.
                    holder.imageview_timelinepost_image.getLayoutParams().height = Search_HashTag_TImeline.width;
                    holder.imageview_timelinepost_image.requestLayout();

                    // Hides the caption when the description is empty. Otherwise the caption shows
                    // it with hashtags and URLs styled as links.
                    if (arraylist_timeline.get(position).getPost_desc().equals("")) {
                        holder.autolinktextview_tagline.setVisibility(View.GONE);
                    } else {
                        holder.autolinktextview_tagline.setVisibility(View.VISIBLE);
                        holder.autolinktextview_tagline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                        holder.autolinktextview_tagline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                        // addAutoLinkMode runs on every bind, but the view was inflated fresh for
                        // this call, so modes do not pile up across binds.
                        holder.autolinktextview_tagline.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_URL);
                        holder.autolinktextview_tagline.setAutoLinkText(arraylist_timeline.get(position).getPost_desc());
                        holder.autolinktextview_tagline.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                            @Override
                            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                                Log.d(TAG, "autoLinkMode->" + autoLinkMode);
                                Log.d(TAG, "matchedText->" + matchedText);

                                // Starting an intent that no app can handle throws
                                // ActivityNotFoundException, which is caught and printed here.
                                try {
                                    if (autoLinkMode == AutoLinkMode.MODE_HASHTAG) {
                                        Intent intent = new Intent(context, Search_HashTag_TImeline.class);
                                        intent.putExtra("hashTag", matchedText);
                                        context.startActivity(intent);
                                    } else if (autoLinkMode == AutoLinkMode.MODE_URL) {
                                        if (!matchedText.contains("://")) {
                                            matchedText = "http://" + matchedText;
                                        }

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(matchedText).normalizeScheme());
                                        context.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else if (all_timeline.getPath_type().equals("image")) {
                    // Image post: only the picture and the optional caption are shown. Tapping the
                    // picture opens a zoomable full-width viewer.
                    holder.imageview_youtube_logo.setVisibility(View.GONE);
                    holder.imageview_timelinepost_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.GONE);
                    holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);
                    holder.jcvideoplayer_timline.setVisibility(View.GONE);

                    // The post's post_img field is the image URL here.
                    imageLoader.displayImage(arraylist_timeline.get(position).getPost_img(), holder.imageview_timelinepost_image, defaultOptions);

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

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(matchedText).normalizeScheme());
                                        context.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    holder.imageview_timelinepost_image.getLayoutParams().height = Search_HashTag_TImeline.width;
                    holder.imageview_timelinepost_image.requestLayout();

                    // The row position is stored in the tag and read back on click, so the handler
                    // looks up the post at click time instead of capturing it. The other row
                    // listeners below use the same pattern.
                    holder.imageview_timelinepost_image.setTag(position);
                    holder.imageview_timelinepost_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int pos = (Integer) v.getTag();
                            final Dialog dialog_image = new Dialog(context);
                            dialog_image.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog_image.setContentView(R.layout.dialog_image);
                            // The dialog is not cancelable, so the back key does nothing and only
                            // the close icon dismisses it.
                            dialog_image.setCancelable(false);
                            dialog_image.getWindow().setBackgroundDrawableResource(R.color.background_with_opacity);
                            // With no window dimming, the translucent background colour alone
                            // shades the screen behind the image.
                            dialog_image.getWindow().setDimAmount(0f);

                            // Copies the window's current attributes, then overrides size and
                            // gravity to full width, content height, anchored to the bottom.
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            lp.copyFrom(dialog_image.getWindow().getAttributes());
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            lp.gravity = Gravity.BOTTOM;
                            dialog_image.getWindow().setAttributes(lp);


                            RelativeLayout layout = (RelativeLayout) dialog_image.findViewById(R.id.relativelayout_main);
                            // PhotoView gives pinch-to-zoom on the full-size image.
                            final PhotoView imageview_viewimage = (PhotoView) dialog_image.findViewById(R.id.imageview_viewimage);
                            ImageView imageview_close = (ImageView) dialog_image.findViewById(R.id.imageview_close);


                            // Loads the same post_img as the row, using the gallery placeholder
                            // while it loads.
                            imageLoader.displayImage(arraylist_timeline.get(pos).getPost_img(), imageview_viewimage, defaultOptions);
                            imageview_viewimage.setVisibility(View.VISIBLE);
                            // Fades the image in over 400 ms from fully transparent.
                            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(imageview_viewimage, "alpha", 0f, 1f);
                            fadeIn.setDuration(400);
                            fadeIn.start();

                            imageview_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Starts a 700 ms fade, then dismisses the dialog in the same
                                    // click.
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
                    // Uploaded video: the player replaces the image view. The caption rules match
                    // the other media branches.
                    holder.imageview_youtube_logo.setVisibility(View.GONE);
                    holder.imageview_timelinepost_image.setVisibility(View.GONE);
                    holder.iv_play.setVisibility(View.GONE);
                    holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);
                    holder.jcvideoplayer_timline.setVisibility(View.VISIBLE);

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

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(matchedText).normalizeScheme());
                                        context.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }


                    // For video posts the post_img field holds the video source, and the second
                    // argument is passed as given.
                    holder.jcvideoplayer_timline.setUp(arraylist_timeline.get(position).getPost_img(), 1);
                    // The poster frame comes from videothumbnail and is drawn into the player's
                    // own thumbImageView.
                    imageLoader.displayImage(arraylist_timeline.get(position).getVideothumbnail(), holder.jcvideoplayer_timline.thumbImageView, defaultOptions);

                    // The player and its thumbnail get the same height, and CENTER_CROP fills that
                    // box without distortion by cropping any overflow.
                    holder.jcvideoplayer_timline.getLayoutParams().height = Search_HashTag_TImeline.width;
                    holder.jcvideoplayer_timline.thumbImageView.getLayoutParams().height = Search_HashTag_TImeline.width;

                    holder.jcvideoplayer_timline.requestLayout();
                    holder.jcvideoplayer_timline.thumbImageView.requestLayout();
                    holder.jcvideoplayer_timline.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    // Any other path_type is a text post. The description goes into the large text
                    // body and the caption line is hidden, so the text is not shown twice.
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

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(matchedText).normalizeScheme());
                                    context.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // The bounce plays only for a post whose heart was just tapped, because the heart
                // handler sets the flag. The end listener clears it so later rebinds do not replay
                // it.
                if (arraylist_timeline.get(position).getAnim()) {
                    final Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);

                    // Runs for 2 seconds. The interpolator arguments are passed as given to the
                    // project's BounceInterpolator.
                    double animationDuration = 2000;
                    myAnim.setDuration((long) animationDuration);

                    BounceInterpolator interpolator = new BounceInterpolator(0.2, 20);
                    myAnim.setInterpolator(interpolator);

                    holder.iv_like.startAnimation(myAnim);

                    myAnim.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation arg0) {
                        }

                        public void onAnimationRepeat(Animation arg0) {
                        }

                        public void onAnimationEnd(Animation arg0) {
                            all_timeline.setAnim(false);
                        }
                    });
                }


                // The heart icon follows likeimageid. Any value other than the two heart drawables
                // leaves the layout's default image.
                if (arraylist_timeline.get(position).getLikeimageid() == R.drawable.heart_black) {
                    holder.iv_like.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_black));
                } else if (arraylist_timeline.get(position).getLikeimageid() == R.drawable.heart_red) {
                    holder.iv_like.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_red));
                }

                // *******************IMAGE LOADING using UNIVERSAL IMAGE LOADER***********************
                imageLoader.displayImage(arraylist_timeline.get(position).getUser_pic(), holder.iv_profile_pic, defaultOptions_profile);


                holder.iv_delete.setTag(position);
                // Opens the options popup, which offers delete only when the post's owner id
                // equals the logged-in user's id. The cast requires the adapter's context to be an
                // Activity.
                holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        showPopup((Activity) context, arraylist_timeline.get(pos).getCust_id().equals(cust_id), pos, arraylist_timeline.get(pos).getPost_id());
                    }
                });


                holder.tv_temple_name.setTag(position);
                // Before opening the author's screen, stores the target in the "linkyfy"
                // preferences: type, id and other="yes". commit writes synchronously, so the
                // values are saved before startActivity runs.
                holder.tv_temple_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        SharedPreferences sp1 = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp1.edit();
                        ed.putString("type", arraylist_timeline.get(pos).getPost_type());
                        ed.putString("post_id", arraylist_timeline.get(pos).getpost_type_id());
                        ed.putString("other", "yes");
                        ed.commit();

                        Intent i = null;
                        // post_type "tirths", "mandal" or "customer" selects the profile screen to
                        // open. For any other type, i stays null and nothing opens.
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

                holder.tv_mandal.setTag(position);
                // Always opens the mandal screen, with type "mandal" and this post's mandal id
                // stored first.
                holder.tv_mandal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        SharedPreferences sp1 = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp1.edit();
                        ed.putString("type", "mandal");
                        ed.putString("post_id", arraylist_timeline.get(pos).getMandal_id());
                        ed.putString("other", "yes");
                        ed.commit();

                        Intent i = new Intent(context, Mandal_Tabs_Fragment.class);
                        context.startActivity(i);
                    }
                });


                holder.tv_tirth.setTag(position);
                // Always opens the tirth screen, with type "tirths" and this post's tirth id
                // stored first.
                holder.tv_tirth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        SharedPreferences sp1 = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp1.edit();
                        ed.putString("type", "tirths");
                        ed.putString("post_id", arraylist_timeline.get(pos).getTirth_id());
                        ed.putString("other", "yes");
                        ed.commit();

                        Intent i = new Intent(context, Tirth_Tabs_Fragment.class);
                        context.startActivity(i);
                    }
                });


                holder.textview_tagged_friends.setTag(position);
                // Hands the post's tagged-friends id string to Friends_Tagged unchanged.
                holder.textview_tagged_friends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        Intent intent = new Intent(context, Friends_Tagged.class);
                        intent.putExtra("friends_tagged_id", arraylist_timeline.get(pos).getFriends_tagged_id());
                        context.startActivity(intent);
                    }
                });

                holder.tv_shared_post_admin.setTag(position);
                // Uses the same routing as the author tap, but keyed by the type and id of the
                // post's original owner kept on the share.
                holder.tv_shared_post_admin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        SharedPreferences sp1 = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp1.edit();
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

                holder.iv_play.setTag(position);
                // Passes the stored YouTube value as is, whether it is a full link or a bare id.
                holder.iv_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        Intent intent = new Intent(context, Youtube_Video_Player.class);
                        intent.putExtra("youtube_video_id", arraylist_timeline.get(pos).getYoutube_video_id());
                        context.startActivity(intent);
                    }
                });


                holder.iv_comment.setTag(position);
                holder.iv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        // Saves the scroll state of this screen's list into the static pstate
                        // before leaving this screen.
                        Search_HashTag_TImeline.pstate = Search_HashTag_TImeline.lv_timeline.onSaveInstanceState();
                        // Comments receives the row position, a "from" marker naming this screen,
                        // and the post's id, owner id and type.
                        Intent i = new Intent(context, Comments.class);
                        i.putExtra("pos", pos);
                        i.putExtra("from", "search_hashtag_timeline");
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        context.startActivity(i);
                    }
                });

                holder.tv_like.setTag(position);
                // Tapping the like count opens the list of likers. Tapping the heart icon is what
                // toggles the like.
                holder.tv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        Search_HashTag_TImeline.pstate = Search_HashTag_TImeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Likes.class);
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        context.startActivity(i);
                    }
                });

                holder.tv_comment.setTag(position);
                // Tapping the comment count opens the same screen with the same extras as the
                // comment icon.
                holder.tv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        Search_HashTag_TImeline.pstate = Search_HashTag_TImeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Comments.class);
                        i.putExtra("pos", pos);
                        i.putExtra("from", "search_hashtag_timeline");
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        context.startActivity(i);
                    }
                });

                holder.tv_share.setTag(position);
                // Tapping the share count opens the list of users who shared the post.
                holder.tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        Search_HashTag_TImeline.pstate = Search_HashTag_TImeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Shared_Users.class);
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        context.startActivity(i);
                    }
                });


                holder.iv_share.setTag(position);
                // Asks for confirmation, then shares the post onto the user's own timeline. The
                // logged-in id is passed as the sharer, not the post owner's id.
                holder.iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();
                        post_id = arraylist_timeline.get(pos).getPost_id();
                        alertMessage(post_id, cust_id, pos);
                    }
                });

                holder.iv_like.setTag(position);
                // Optimistic like toggle: the liker line changes at once, and the like task later
                // confirms or reverts it. The task is created before the liker line is edited
                // because its constructor snapshots the current names, which onPostExecute
                // restores if the request fails. The heart icon and the count change only when the
                // reply arrives.
                holder.iv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = (Integer) v.getTag();

                        // Sets the flag so the rebind triggered by notifyDataSetChanged below
                        // plays the bounce.
                        arraylist_timeline.get(pos).setAnim(true);
                        Search_HashTag_TImeline.pstate = Search_HashTag_TImeline.lv_timeline.onSaveInstanceState();

                        if (arraylist_timeline.get(pos).getLikeimageid() == R.drawable.heart_black) {
                            new like(arraylist_timeline.get(pos).getPost_id(), pos).execute();

                            // A like count of "0" means the liker line is empty, so the name is
                            // added without a leading comma. Otherwise ",name" is appended, so a
                            // line "A" with user "B" becomes "A,B".
                            if (!arraylist_timeline.get(pos).getLike().equals("0")) {
                                user_name = "," + u_name;
                            } else {
                                user_name = u_name;
                            }

                            likernames = arraylist_timeline.get(pos).getLikernames().concat(user_name);
                            arraylist_timeline.get(pos).setLikernames(likernames);

                        } else if (arraylist_timeline.get(pos).getLikeimageid() == R.drawable.heart_red) {
                            new like(arraylist_timeline.get(pos).getPost_id(), pos).execute();

                            // On unlike, the user's name is removed as a whole entry of the liker line.
                            likernames = Liker_Names.remove(arraylist_timeline.get(pos).getLikernames(), u_name);

                            arraylist_timeline.get(pos).setLikernames(likernames);
                        }
                        // Redraws the row so the edited liker line shows immediately.
                        notifyDataSetChanged();
                    }
                });
            }


        } catch (Exception e) {
            // Any failure during binding is printed, and the view built so far is returned.
            e.printStackTrace();
        }
        return vi;
    }

    /**
     * cust_id and u_name are filled in by the constructor. post_id holds the post last chosen for
     * sharing.
     */
    String post_id, cust_id, u_name = "";
    /**
     * Checked only before the delete and share requests. The like and spam tasks start without
     * this check.
     */
    ConnectionDetector cd;
    String android_id;

    /**
     * Delete confirmation. "Yes" starts delete_post when a connection is available and otherwise
     * shows a toast. "No" does nothing.
     */
    private void alertMessage(String post_id, final int position) {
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
                        // No button clicked
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to delete the post?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Share confirmation, overloaded by parameter count with the delete version above. It checks
     * connectivity the same way before starting share.
     */
    private void alertMessage(String post_id, String cust_id, final int position) {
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
                        // No button clicked
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to share the post?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
    }


    /**
     * Shows the options menu centred on screen, 120 px narrower than the display, with the
     * activity dimmed behind it. Delete appears only for the user's own posts and asks for
     * confirmation. Report spam sends at once. Share opens the system chooser with the post's web
     * link. Each entry dismisses the popup before acting.
     */
    private void showPopup(Activity context, Boolean isMypost, final int position, final String post_id) {
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.ll_optionmenu);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a root attaches the menu to ll_optionmenu and returns that container, so
        // the lookups below search it. If the container is not found, the inflated menu itself is
        // returned.
        View layout = layoutInflater.inflate(R.layout.optionmenu, viewGroup);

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
        // Display.getSize reports the usable screen size in pixels, and the popup width is derived
        // from it.
        int width = size.x;
        int height = size.y;

        popup.setWidth(width - 120);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popup.setBackgroundDrawable(ContextCompat.getDrawable(context.getApplicationContext(), android.R.color.white));
        // The popup is focusable and has a background drawable set, so touching outside it
        // dismisses it.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());

        // The popup has to be showing before the dimming code runs, because its container views
        // exist only once it is attached to a window.
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);

        // Dim the background behind the popup
        if (Build.VERSION.SDK_INT > 22) {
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

    static {
        // Powers of 1000 from thousand to quintillion. Long.MAX_VALUE is about 9.2 quintillion, so
        // "E" is the largest unit a long can reach.
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Shortens a count to a unit letter with at most one decimal. It divides by a tenth of the
     * matched threshold to keep one extra digit, and shows that digit as a decimal only below 10
     * units and only when it is not zero. For 1500 the threshold is 1000, truncated is 15, and the
     * result is "1.5k". 2000 gives 20 and "2k". 123456 gives 1234 and "123k". Digits are cut, not
     * rounded, so 1999 gives "1.9k".
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // Negative values are formatted by magnitude with a minus sign, so -1500 gives "-1.5k".
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // Compares the value with and without its tenths digit: 15 gives 1.5 against 1, so the
        // decimal is kept. 20 gives 2.0 against 2, so it is dropped.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    String[] names;

    /**
     * Builds one plain-text ACTION_SEND intent for each app that can receive text. Each is pinned
     * to that app's package and carries the post's web link, made from the share_web_url string
     * followed by post_id. The first intent becomes the chooser's main intent and the rest are
     * offered through EXTRA_INITIAL_INTENTS. If no app handles plain text, remove(0) throws
     * IndexOutOfBoundsException.
     */
    public void share_web_url(String post_id) {
        final List<Intent> targetedShareIntents = new ArrayList<>();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        String shareBody = context.getString(R.string.share_web_url) + post_id;

        final PackageManager pm = context.getPackageManager();
        // Lists every activity that accepts a plain-text ACTION_SEND, and one targeted intent is
        // made per entry.
        final List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);

        for (final ResolveInfo app : activityList) {

            String packageName = app.activityInfo.packageName;
            final Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
            targetedShareIntent.setType("text/plain");
            final String subject = "share";

            targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            if (TextUtils.equals(packageName, "com.facebook.katana")) {
                targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            } else {
                targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            }

            // setPackage sends the intent straight to that app instead of opening another chooser.
            targetedShareIntent.setPackage(packageName);

            // add the final completed targeted intent to a cache
            // you will use this when your user actually selects an option from your app chooser
            targetedShareIntents.add(targetedShareIntent);
        }
        // remove(0) takes the first intent out of the list, so it is not offered twice among the
        // initial intents.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Via");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        context.startActivity(chooserIntent);
    }




    /**
     * POSTs a spam report for post_id on behalf of the logged-in user. Results are written to the
     * task's own fields responseCode, status and msg. url and conn are adapter fields, which all
     * four tasks share.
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
        protected Void doInBackground(Void... params) {
            try {
                // The endpoint is the base url from resources plus "Timelinepost_Spam?". The
                // parameters go in the form-encoded body, not the query string.
                url = new URL(context.getResources().getString(R.string.url) + "Timelinepost_Spam?");
                // tmlp_id is the reported post and cust_id is the adapter's logged-in user id.
                // URLEncoder encodes each value as UTF-8.
                String param = "tmlp_id=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8") + "&cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");

                System.out.println("Params " + param);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The encoded body is plain ASCII, so getBytes().length equals the number of bytes
                // PrintWriter writes, as fixed-length streaming requires.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // getResponseCode sends the request and waits for the reply. For codes of 400 and
                // above getInputStream throws, so the catch prints the error and responseCode
                // keeps the code already read.
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();

                Log.d("response", "response->" + response);

                // Only a 200 body is parsed. status and msg are required keys, and getString
                // throws JSONException if either is missing.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnects in every case, including after an exception.
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Runs on the main thread. Only a 200 with status "success" shows the thank-you
                // toast, and every other outcome shows nothing.
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        Toast.makeText(context.getApplicationContext(), "Thanks for reporting this post! Your feedback is important in helping us keep the JainShashan Comumunity safe.", Toast.LENGTH_LONG).show();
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
     * Toggles the logged-in user's like on post_id. The reply's likedislike field says which way
     * the toggle went. The task is created on the main thread before the heart handler edits the
     * liker line, so likernames_before holds the line as it was.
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
            // The snapshot is taken from the list at construction, which happens before the click
            // handler edits the names.
            this.likernames_before = arraylist_timeline.get(position).getLikernames();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Same request shape as the spam report, sent to "TimelinePostLikeDislike?" with
                // the same tmlp_id and cust_id parameters.
                url = new URL(context.getResources().getString(R.string.url) + "TimelinePostLikeDislike?");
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

                Log.d("response", "response->" + response);

                // A 200 body must contain status, msg and likedislike. A missing key throws, and
                // the catch then marks the task as failed.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");
                    likedislike = object.getString("likedislike");
                }
                inStream.close();
            } catch (Exception e) {
                // Any failure sets responseCode to -1, even when a code was read before the
                // failure, so onPostExecute takes the revert path.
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
                // Restores the liker line from before the tap on any non-200 or non-success reply,
                // such as a network failure recorded as -1.
                if (responseCode != 200 || !"success".equals(status)) {
                    arraylist_timeline.get(position).setLikernames(likernames_before);
                    notifyDataSetChanged();
                }
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        // "yes" means the post is now liked: the heart turns red and the count
                        // goes up by one, so "4" becomes "5". Any other value means unliked: the
                        // heart turns black and the count goes down by one. parseInt requires the
                        // stored count to be numeric.
                        if (likedislike.equals("yes")) {
                            arraylist_timeline.get(position).setLikeimageid(R.drawable.heart_red);
                            arraylist_timeline.get(position).setLike(String.valueOf(Integer.parseInt(arraylist_timeline.get(position).getLike()) + 1));
                        } else {
                            arraylist_timeline.get(position).setLikeimageid(R.drawable.heart_black);
                            arraylist_timeline.get(position).setLike(String.valueOf(Integer.parseInt(arraylist_timeline.get(position).getLike()) - 1));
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
     * Reposts post_id onto the user's timeline. Its own cust_id field, filled from the adapter's
     * logged-in id, shadows the adapter field inside this task.
     */
    public class share extends AsyncTask<Void, Object, Void> {
        String post_id = "";
        int responseCode;
        String status = "", id = "", msg = "";
        String cust_id = "";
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
        protected Void doInBackground(Void... params) {
            try {
                url = new URL(context.getResources().getString(R.string.url) + "TimelinePostshareInsert?");
                // This cust_id is the task's field, not the adapter's, though both hold the value
                // passed in at construction.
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

                // A 200 body must contain status, id and msg, and any missing key throws
                // JSONException.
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
                        Toast.makeText(context.getApplicationContext(), "Post shared on your Timeline", Toast.LENGTH_SHORT).show();
                        // On success the visible share count goes up by one, so "2" becomes "3".
                        // parseInt requires the stored count to be numeric.
                        arraylist_timeline.get(position).setShare(String.valueOf(Integer.parseInt(arraylist_timeline.get(position).getShare()) + 1));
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
     * Deletes post_id on the server. Only the post id is sent, with no user id.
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
        protected Void doInBackground(Void... params) {
            try {
                url = new URL(context.getResources().getString(R.string.url) + "TimelinePostDelete?");
                // The single parameter is named "id" here, not "tmlp_id" as in the other three
                // tasks.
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
                        Toast.makeText(context.getApplicationContext(), "Post Deleted", Toast.LENGTH_SHORT).show();
                        // Removes the row at the position captured when the dialog was confirmed.
                        // Later rows shift up by one and are rebound with their new positions as
                        // tags.
                        arraylist_timeline.remove(position);
                        notifyDataSetChanged();
                    }
                } else if (responseCode == 201) {

                } else if (responseCode == 204) {

                } else if (responseCode == 404) {
                    // A 404 reaches this branch because getResponseCode returned before
                    // getInputStream threw, so responseCode still holds the code.
                    Toast.makeText(context.getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                } else if (responseCode == 406) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
