/*
 * Binds timeline posts to list rows for a video feed. Each row shows the poster, a description
 * with clickable hashtags and links, a video-site thumbnail with a play button or an inline
 * player, and counts of likes, comments and shares. getView builds each row from the data list,
 * which starts as the same list object as video_timeline_backup. getFilter swaps data for a subset
 * picked by category id, and an empty constraint swaps it back. Taps open other screens by intent,
 * some after first writing a target type and id to the "linkyfy" preferences, while likes, shares,
 * spam reports and deletes go out as form POSTs from AsyncTask subclasses that update data in
 * onPostExecute and redraw with notifyDataSetChanged.
 */
package com.rentalio.myjainshasan.timeline.adapter_timeline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.rentalio.myjainshasan.timeline.Fragment_Video_Timeline;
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

import org.json.JSONObject;

/**
 * Adapter for the video timeline list. It is also a Filterable whose filter narrows rows by video
 * category id. getView, the filter and the network tasks share the fields below, and every row
 * indexes into data by adapter position.
 */
public class VideoTimeline_Adapter extends BaseAdapter implements Filterable {
    public LayoutInflater inflater = null;
    /**
     * Holder for the row built most recently. getView replaces it on every call, so listeners
     * never read it; each clickable view carries its row position in its tag instead.
     */
    NewViewHolder_Timeline holder;
    All_Timeline video_timeline;
    /**
     * Full list of posts kept for the filter. A non-empty constraint picks from it and an empty
     * one restores it. It starts as the very object data refers to.
     */
    public ArrayList<All_Timeline> video_timeline_backup;
    Context context;
    DisplayImageOptions defaultOptions_profile, defaultOptions;
    ImageLoader imageLoader;
    ArrayList<All_Timeline> arr;
    /**
     * True while a category filter is applied. performFiltering sets it, and getView reads it to
     * choose the list the row's detail is taken from.
     */
    boolean isFilter = false;
    /**
     * Matches from the last filter run. After publishResults it is the same list that data points
     * to.
     */
    ArrayList<All_Timeline> FilteredList = new ArrayList<All_Timeline>();
    /**
     * List the rows display, and the list every click handler and task indexes by position.
     * publishResults replaces it, so a position taken before a filter change can point at a
     * different post afterwards.
     */
    ArrayList<All_Timeline> data = new ArrayList<All_Timeline>();
    /**
     * Request URL and connection used by the network tasks below. They are adapter fields, not
     * locals, so each task overwrites them when it runs.
     */
    URL url;
    HttpURLConnection conn;
    ConnectionDetector connectionDetector;
    /**
     * cust_id and u_name are the signed-in user's id and name from the user_details preferences,
     * and are empty when missing. user_name and likernames are scratch values for the like click.
     */
    String cust_id = "", u_name = "", user_name = "", likernames = "";
    String TAG = VideoTimeline_Adapter.class.getSimpleName();

    /***
     * Big decimal suffixes
     ***/
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    static {
        // Thresholds are keyed by their own value so that format can call floorEntry to find the
        // largest one not above a number. They run from 1_000 for k up to 10^18 for E, which
        // covers every positive long.
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Wraps the given list without copying it: arr, video_timeline_backup and data all refer to
     * object, so changes the caller makes to that list show in the adapter. The two image option
     * sets differ only in placeholder. Profile pictures fall back to a default avatar and post
     * media to a default gallery picture, whether loading, failing or given an empty URI, and both
     * cache in memory and on disk.
     */
    public VideoTimeline_Adapter(Context c, ArrayList<All_Timeline> object) {
        context = c;
        arr = object;
        video_timeline_backup = object;
        data = object;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        defaultOptions_profile = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_profile).showImageOnFail(R.drawable.default_profile).
            showImageForEmptyUri(R.drawable.default_profile).
            build();

        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_gallary_pic).showImageOnFail(R.drawable.default_gallary_pic).
            showImageForEmptyUri(R.drawable.default_gallary_pic).
            build();

        // The loader is a process-wide singleton, set up here with default settings for this
        // context before any row asks it for an image.
        imageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

        // The delete and share confirmations use this to check the network before starting a task.
        connectionDetector = new ConnectionDetector(context);

        SharedPreferences sp_userdetails = context.getSharedPreferences("user_details", 0);
        // These are read once, so a later change of the signed-in user is not seen by this
        // adapter.
        cust_id = sp_userdetails.getString("user_id", "");
        u_name = sp_userdetails.getString("u_name", "");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts data only, even while isFilter is set. After a filter publishes, data is the
        // filtered list, so the count matches what is shown.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change when rows are filtered or deleted.
        return position;
    }

    /**
     * Typed version of getItem. It throws IndexOutOfBoundsException for a position outside data.
     */
    All_Timeline getPostsDetails(int position) {
        return data.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Starts from the recycled view, which is returned unchanged only when the post at this
        // position is null.
        View vi = convertView;
        try {
            // For a fresh view the post is looked up ahead of time. An out-of-range position is
            // printed and binding carries on.
            if (vi == null) {
                vi = inflater.inflate(R.layout.new_custom_timeline, null);
                holder = new NewViewHolder_Timeline(vi);
                try {
                    video_timeline = getPostsDetails(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            All_Timeline detail;
            // detail is used only for the null test and to clear the bounce flag. Every other
            // field below is read from data at the same position.
            if (isFilter) {
                detail = FilteredList.get(position);
            } else {
                detail = data.get(position);
            }
            if (detail != null) {
                // A new row is inflated for every non-null post, so a recycled view is never
                // reused and no listener or visibility carries over from another post.
                vi = inflater.inflate(R.layout.new_custom_timeline, null);
                holder = new NewViewHolder_Timeline(vi);

                // Names, places and tag labels use the RMtf typeface from Font, and counts, dates
                // and body text use RLtf.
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

                // A shared post shows the shared-post strip and hides the tagged-friends, tirth
                // and mandal details. Otherwise each of those lines is shown only when its value
                // is present.
                if (data.get(position).getIs_share().equals("yes")) {
                    holder.ll_shared_post.setVisibility(View.VISIBLE);
                    holder.ll_details.setVisibility(View.GONE);
                } else {
                    // The tagged-friends value is a count stored as text. "" and "0" hide the
                    // line, "1" reads "1 Other", and "3", for example, reads "3 Others".
                    if (!data.get(position).getFriends_tagged().equals("") && !data.get(position).getFriends_tagged().equals("0")) {
                        holder.ll_details.setVisibility(View.VISIBLE);
                        holder.linearlayout_tagged_friends.setVisibility(View.VISIBLE);
                        if (data.get(position).getFriends_tagged().equals("1")) {
                            holder.textview_tagged_friends.setText(data.get(position).getFriends_tagged() + " Other");
                        } else {
                            holder.textview_tagged_friends.setText(data.get(position).getFriends_tagged() + " Others");
                        }
                    } else {
                        holder.linearlayout_tagged_friends.setVisibility(View.GONE);
                    }

                    // Any single present detail turns ll_details on, and each detail line toggles
                    // on its own.
                    if (!data.get(position).getTirth_name().equals("")) {
                        holder.ll_details.setVisibility(View.VISIBLE);
                        holder.ll_at_tirth.setVisibility(View.VISIBLE);
                        holder.tv_tirth.setText(data.get(position).getTirth_name());
                    } else {
                        holder.ll_at_tirth.setVisibility(View.GONE);
                    }

                    if (!data.get(position).getMandal_name().equals("")) {
                        holder.ll_details.setVisibility(View.VISIBLE);
                        holder.ll_with_mandal.setVisibility(View.VISIBLE);
                        holder.tv_mandal.setText(data.get(position).getMandal_name());
                    } else {
                        holder.ll_with_mandal.setVisibility(View.GONE);
                    }

                    // ll_details is hidden only when all three values are empty. A tagged count of
                    // "0" with no tirth and no mandal leaves ll_details as the layout set it.
                    if ((data.get(position).getFriends_tagged().equals("")) && (data.get(position).getTirth_name().equals("")) && (data.get(position).getMandal_name().equals(""))) {
                        holder.ll_details.setVisibility(View.GONE);
                    }
                    holder.ll_shared_post.setVisibility(View.GONE);
                }

                holder.tv_temple_name.setText(data.get(position).getname());

                // An empty like count is shown empty and "1" is shown as is. Any other value is
                // parsed and shortened by format, so "1500" shows as "1.5k" and "999" as "999". A
                // value that is not a whole number throws NumberFormatException, which the outer
                // catch prints, leaving the rest of the row unbound.
                if (data.get(position).getLike().equals("") && data.get(position).getLike().equals("")) {
                    holder.tv_like.setText(data.get(position).getLike());
                } else {
                    if (data.get(position).getLike().equals("1")) {
                        holder.tv_like.setText(data.get(position).getLike());
                    } else {
                        holder.tv_like.setText(format(Integer.parseInt(data.get(position).getLike())));
                    }
                }
                // Comment and share counts are shown as received, without shortening.
                holder.tv_comment.setText(data.get(position).getComment());
                holder.tv_share.setText(data.get(position).getShare());


                // The liker line is the comma-joined names text held on the post. The like click
                // edits this text locally before the server answers.
                if (data.get(position).getLikernames().equals("")) {
                    holder.ll_likernames.setVisibility(View.GONE);
                } else {
                    holder.ll_likernames.setVisibility(View.VISIBLE);
                    holder.tv_liker_name.setText(data.get(position).getLikernames());
                }

                // Name of the account the shared post came from. Tapping it opens that account's
                // screen.
                holder.tv_shared_post_admin.setText(data.get(position).getShare_post_type_name());

                // A non-empty video id wins over the path type. The row then shows a thumbnail,
                // the play icon and the logo, and hides the inline player and the text-post view.
                if (!data.get(position).getYoutube_video_id().equals("")) {
                    holder.imageview_timelinepost_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.VISIBLE);
                    holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);
                    holder.jcvideoplayer_timline.setVisibility(View.GONE);
                    holder.imageview_youtube_logo.setVisibility(View.VISIBLE);
                    // The video id field may hold a full link. For a watch link the id is the text
                    // after "?v=", skipping 3 characters, so a value ending in "watch?v=abc123"
                    // gives "abc123". Any parameters after the id are dropped.
                    if (data.get(position).getYoutube_video_id().contains("watch?v=")) {
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) + data.get(position).getYoutube_video_id().substring(data.get(position).getYoutube_video_id().indexOf("?v=") + 3).split("[&?#]")[0] + context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, defaultOptions);
                    } else if (data.get(position).getYoutube_video_id().contains("youtu.be/")) {
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) + data.get(position).getYoutube_video_id().substring(data.get(position).getYoutube_video_id().indexOf(".be/") + 4).split("[&?#]")[0] + context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, defaultOptions);
                    } else {
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url) + data.get(position).getYoutube_video_id() + context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, defaultOptions);
                    }
                    // The height is set to the fragment's static width value and requestLayout
                    // applies it, so the thumbnail box is as tall as that value.
                    holder.imageview_timelinepost_image.getLayoutParams().height = Fragment_Video_Timeline.width;
                    holder.imageview_timelinepost_image.requestLayout();
                    // In the description, hashtags open the hashtag search with the matched text,
                    // and URLs open in any app that can view them.
                    if (data.get(position).getPost_desc().equals("")) {
                        holder.autolinktextview_tagline.setVisibility(View.GONE);
                    } else {
                        holder.autolinktextview_tagline.setVisibility(View.VISIBLE);
                        holder.autolinktextview_tagline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                        holder.autolinktextview_tagline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                        holder.autolinktextview_tagline.addAutoLinkMode(
                            AutoLinkMode.MODE_HASHTAG,
                            AutoLinkMode.MODE_URL);
                        holder.autolinktextview_tagline.setAutoLinkText(data.get(position).getPost_desc());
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
                                        if (!url.contains("://")) {
                                            url = "http://" + url;
                                        }
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url).normalizeScheme());

                                        context.startActivity(i);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        });
                    }
                    // The play button passes the stored field unchanged, so the player gets a full
                    // link whenever the field holds one.
                    holder.iv_play.setTag(position);
                    holder.iv_play.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            int pos = (int) v.getTag();
                            Intent intent = new Intent(context, Youtube_Video_Player.class);
                            intent.putExtra("youtube_video_id", data.get(pos).getYoutube_video_id());
                            context.startActivity(intent);
                        }
                    });
                } else if (data.get(position).getPath_type().equals("video")) {
                    holder.imageview_youtube_logo.setVisibility(View.GONE);
                    holder.imageview_timelinepost_image.setVisibility(View.GONE);
                    holder.iv_play.setVisibility(View.GONE);
                    holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);
                    holder.jcvideoplayer_timline.setVisibility(View.VISIBLE);

                    // Same hashtag and link handling as in the video-site branch above.
                    if (data.get(position).getPost_desc().equals("")) {
                        holder.autolinktextview_tagline.setVisibility(View.GONE);
                    } else {
                        holder.autolinktextview_tagline.setVisibility(View.VISIBLE);
                        holder.autolinktextview_tagline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                        holder.autolinktextview_tagline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                        holder.autolinktextview_tagline.addAutoLinkMode(
                            AutoLinkMode.MODE_HASHTAG,
                            AutoLinkMode.MODE_URL);
                        holder.autolinktextview_tagline.setAutoLinkText(data.get(position).getPost_desc());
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
                                        if (!url.contains("://")) {
                                            url = "http://" + url;
                                        }
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url).normalizeScheme());
                                        context.startActivity(i);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }

                    // screen mode 1: player shown inside a list row
                    holder.jcvideoplayer_timline.setUp(data.get(position).getPost_img(), 1);
                    imageLoader.displayImage(data.get(position).getVideothumbnail(), holder.jcvideoplayer_timline.thumbImageView, defaultOptions);
                    // The player and its thumbnail both take the fragment's width value as their
                    // height. CENTER_CROP fills that box and cuts off whatever overflows.
                    holder.jcvideoplayer_timline.getLayoutParams().height = Fragment_Video_Timeline.width;
                    holder.jcvideoplayer_timline.thumbImageView.getLayoutParams().height = Fragment_Video_Timeline.width;
                    holder.jcvideoplayer_timline.requestLayout();
                    holder.jcvideoplayer_timline.thumbImageView.requestLayout();
                    holder.jcvideoplayer_timline.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }


                // The like click sets this flag just before notifyDataSetChanged, so the rebuilt
                // row bounces the heart once. onAnimationEnd clears the flag so later rebinds do
                // not play it again.
                if (data.get(position).getAnim()) {
                    final Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    // Use bounce interpolator with amplitude 0.2 and frequency 20
                    double mAmplitude = 0.2;
                    double mFrequency = 20;
                    // The bounce lasts 2000 ms, and the custom interpolator replaces the one taken
                    // from the animation resource.
                    myAnim.setDuration(2000);
                    BounceInterpolator interpolator = new BounceInterpolator(mAmplitude, mFrequency);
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
                            detail.setAnim(false);
                        }
                    });
                }
                // Each clickable view stores its row position in its tag, and its listener reads
                // the tag at click time to index data.
                holder.tv_temple_name.setTag(position);
                holder.tv_temple_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        // Before a profile screen opens, the target type, the target id and
                        // other="yes" are written to the linkyfy preferences. commit() writes
                        // synchronously, so the values are stored before startActivity runs.
                        SharedPreferences the_sp = context.getSharedPreferences("linkyfy", context.MODE_PRIVATE);
                        SharedPreferences.Editor the_ed = the_sp.edit();
                        the_ed.putString("type", data.get(pos).getPost_type());
                        the_ed.putString("post_id", data.get(pos).getpost_type_id());
                        the_ed.putString("other", "yes");
                        the_ed.commit();

                        Intent i = null;
                        // Only "tirths", "mandal" and "customer" map to a screen; shared posts use
                        // the same three values below. For any other type, i stays null and
                        // nothing opens.
                        if (data.get(pos).getPost_type().equals("tirths")) {
                            i = new Intent(context, Tirth_Tabs_Fragment.class);
                        } else if (data.get(pos).getPost_type().equals("mandal")) {
                            i = new Intent(context, Mandal_Tabs_Fragment.class);
                        } else if (data.get(pos).getPost_type().equals("customer")) {
                            i = new Intent(context, Others_Profile_Tabs_Fragment.class);
                        }

                        if (i != null)
                            context.startActivity(i);
                    }
                });

                holder.tv_mandal.setTag(position);
                holder.tv_mandal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        SharedPreferences the_sp = context.getSharedPreferences("linkyfy", context.MODE_PRIVATE);
                        SharedPreferences.Editor the_ed = the_sp.edit();
                        // Opens the mandal screen for the post's mandal id, whatever type the post
                        // itself has.
                        the_ed.putString("type", "mandal");
                        the_ed.putString("post_id", data.get(pos).getMandal_id());
                        the_ed.putString("other", "yes");
                        the_ed.commit();
                        Intent i = new Intent(context, Mandal_Tabs_Fragment.class);
                        context.startActivity(i);
                    }
                });

                holder.tv_tirth.setTag(position);
                holder.tv_tirth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        SharedPreferences the_sp = context.getSharedPreferences("linkyfy", context.MODE_PRIVATE);
                        SharedPreferences.Editor the_ed = the_sp.edit();
                        // Same pattern for the tirth line, keyed by the post's tirth id.
                        the_ed.putString("type", "tirths");
                        the_ed.putString("post_id", data.get(pos).getTirth_id());
                        the_ed.putString("other", "yes");
                        the_ed.commit();
                        Intent i = new Intent(context, Tirth_Tabs_Fragment.class);
                        context.startActivity(i);
                    }
                });

                holder.textview_tagged_friends.setTag(position);
                holder.textview_tagged_friends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        // Passes the tagged-friends id field, as received, to the tagged friends
                        // screen.
                        Intent intent = new Intent(context, Friends_Tagged.class);
                        intent.putExtra("friends_tagged_id", data.get(pos).getFriends_tagged_id());
                        context.startActivity(intent);
                    }
                });

                holder.tv_shared_post_admin.setTag(position);
                holder.tv_shared_post_admin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();

                        SharedPreferences the_sp = context.getSharedPreferences("linkyfy", context.MODE_PRIVATE);
                        SharedPreferences.Editor the_ed = the_sp.edit();
                        // Targets the account the shared post came from, not the sharer. It uses
                        // the same three-type mapping as the name click, and no screen opens for
                        // any other type.
                        the_ed.putString("type", data.get(pos).getShare_post_type());
                        the_ed.putString("post_id", data.get(pos).getShare_post_type_id());
                        the_ed.putString("other", "yes");
                        the_ed.commit();


                        Intent i = null;
                        if (data.get(pos).getShare_post_type().equals("tirths")) {
                            i = new Intent(context, Tirth_Tabs_Fragment.class);
                        } else if (data.get(pos).getShare_post_type().equals("mandal")) {
                            i = new Intent(context, Mandal_Tabs_Fragment.class);
                        } else if (data.get(pos).getShare_post_type().equals("customer")) {
                            i = new Intent(context, Others_Profile_Tabs_Fragment.class);
                        }
                        if (i != null)
                            context.startActivity(i);
                    }
                });

                holder.tv_date_time.setText(data.get(position).getCreated_date());

                // The options button shows on every row; only the popup's contents depend on who
                // owns the post.
                holder.iv_delete.setVisibility(View.VISIBLE);
                holder.iv_delete.setTag(position);
                holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        // Ownership means the post's customer id equals the signed-in id. context
                        // must be an Activity here, because showPopup casts it and reads that
                        // activity's window and views.
                        showPopup((Activity) context, data.get(pos).getCust_id().equals(cust_id), pos, data.get(pos).getPost_id());

                    }
                });
                // Only the two heart drawables are recognised, and any other stored id leaves the
                // layout's icon. The stored id also records state: red means this user has liked
                // the post.
                if (data.get(position).getLikeimageid() == (R.drawable.heart_black)) {
                    holder.iv_like.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_black));
                } else if (data.get(position).getLikeimageid() == (R.drawable.heart_red)) {
                    holder.iv_like.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_red));
                }

                holder.iv_comment.setTag(position);
                holder.iv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        // The static list's scroll state is saved so the timeline can restore it
                        // on return. The pos extra is the post's index in the fragment's full
                        // list, found with indexOf, because the adapter position differs from that
                        // index while a filter is applied. indexOf gives -1 when the post is not
                        // in that list.
                        Fragment_Video_Timeline.pstate = Fragment_Video_Timeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Comments.class);
                        i.putExtra("pos", Fragment_Video_Timeline.arraylist_timeline.indexOf(data.get(pos)));
                        i.putExtra("from", "video_timeline");
                        i.putExtra("post_id", data.get(pos).getPost_id());
                        i.putExtra("cust_id", data.get(pos).getCust_id());
                        i.putExtra("post_type", data.get(pos).getPost_type());
                        context.startActivity(i);
                    }
                });

                holder.tv_like.setTag(position);
                holder.tv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        // Opens the list of users who liked this post, saving scroll state first
                        // as the comment click does.
                        Fragment_Video_Timeline.pstate = Fragment_Video_Timeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Likes.class);
                        i.putExtra("post_id", data.get(pos).getPost_id());
                        i.putExtra("cust_id", data.get(pos).getCust_id());
                        i.putExtra("post_type", data.get(pos).getPost_type());
                        context.startActivity(i);
                    }
                });

                holder.tv_comment.setTag(position);
                holder.tv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        // Opens the same comment screen with the same extras as the comment icon.
                        Fragment_Video_Timeline.pstate = Fragment_Video_Timeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Comments.class);
                        i.putExtra("pos", Fragment_Video_Timeline.arraylist_timeline.indexOf(data.get(pos)));
                        i.putExtra("from", "video_timeline");
                        i.putExtra("post_id", data.get(pos).getPost_id());
                        i.putExtra("cust_id", data.get(pos).getCust_id());
                        i.putExtra("post_type", data.get(pos).getPost_type());
                        context.startActivity(i);
                    }
                });

                holder.tv_share.setTag(position);
                holder.tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        // Opens the list of users who shared this post.
                        Fragment_Video_Timeline.pstate = Fragment_Video_Timeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Shared_Users.class);
                        i.putExtra("post_id", data.get(pos).getPost_id());
                        i.putExtra("cust_id", data.get(pos).getCust_id());
                        i.putExtra("post_type", data.get(pos).getPost_type());
                        context.startActivity(i);
                    }
                });

                holder.iv_share.setTag(position);
                holder.iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        // Asks for confirmation first; the three-argument alertMessage then starts
                        // the share task for the signed-in user.
                        alertMessage(data.get(pos).getPost_id(), cust_id, pos);
                    }
                });

                holder.iv_like.setTag(position);
                holder.iv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flags the bounce for the redraw at the end of this handler.
                        int pos = (int) v.getTag();
                        data.get(pos).setAnim(true);
                        Fragment_Video_Timeline.pstate = Fragment_Video_Timeline.lv_timeline.onSaveInstanceState();
                        if (data.get(pos).getLikeimageid() == (R.drawable.heart_black)) {
                            // The task is created before the liker names change, so its
                            // constructor keeps the old names to restore if the request fails. The
                            // like count and heart icon stay as they are here and change only when
                            // the server answers.
                            new like(data.get(pos).getPost_id(), pos).execute();

                            // A comma is added unless the count is "0". With names "X", count "1"
                            // and own name "Y", the line becomes "X,Y"; with count "0" it becomes
                            // just "Y".
                            if (!data.get(pos).getLike().equals("0")) {
                                user_name = ("," + u_name);
                            } else {
                                user_name = u_name;
                            }
                            likernames = data.get(pos).getLikernames().concat(user_name);
                            data.get(pos).setLikernames(likernames);
                        } else if (data.get(pos).getLikeimageid() == (R.drawable.heart_red)) {
                            new like(data.get(pos).getPost_id(), pos).execute();
                            // On unlike, the user's name is removed as a whole entry of the liker line.
                            likernames = Liker_Names.remove(data.get(pos).getLikernames(), u_name);

                            data.get(pos).setLikernames(likernames);
                        }
                        // Redraws at once so the new names show and the bounce starts.
                        notifyDataSetChanged();
                    }
                });

                // The profile picture loads last; a missing or failing URL shows the default
                // avatar.
                imageLoader.displayImage(data.get(position).getUser_pic(), holder.iv_profile_pic, defaultOptions_profile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. Both callbacks write adapter fields, so whichever run
        // publishes last decides what data holds.
        Filter filter = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread and makes data and FilteredList the same
                // result list. After an empty constraint that list is video_timeline_backup
                // itself, so data and the backup are one object again.
                data = (ArrayList<All_Timeline>) results.values;
                FilteredList = data;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                // performFiltering runs on a worker thread. A post is kept when its category id
                // string equals the constraint exactly, so "3" keeps category "3" but not "13".
                if (constraint != null && constraint.length() != 0) {
                    // A new list is built on each run. After publishing, data and FilteredList
                    // are that one list, and no later run changes it.
                    ArrayList<All_Timeline> FilteredList = new ArrayList<All_Timeline>();
                    isFilter = true;
                    for (int i = 0; i < video_timeline_backup.size(); i++) {
                        All_Timeline data = video_timeline_backup.get(i);
                        if (data.getVideo_cat_id().toString().equals(constraint.toString()))
                            FilteredList.add(data);
                    }
                    results.values = FilteredList;
                    results.count = FilteredList.size();
                } else {
                    // A null or empty constraint returns the whole backup list and clears
                    // isFilter.
                    results.values = video_timeline_backup;
                    results.count = video_timeline_backup.size();
                    isFilter = false;
                }
                return results;
            }
        };
        return filter;
    }

    /**
     * Shares a post onto the current user's timeline and, on success, adds one to the row's share
     * count. Results reach onPostExecute through the task's own fields responseCode, status, id
     * and msg.
     */
    public class share extends AsyncTask<Void, Object, Void> {
        String post_id = "";
        int responseCode;
        String status = "", id = "", msg = "";
        String cust_id = "";
        int position;

        public share(String id, String custid, int pos) {
            post_id = id;
            cust_id = custid;
            position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The endpoint is the base URL string resource plus the action name. The body
                // carries the post id and the given customer id, both form-encoded.
                url = new URL(context.getString(R.string.url) + "TimelinePostshareInsert?");
                String param = "tmlp_id=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8") + "&cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The fixed length is the byte count of param. URL encoding leaves only ASCII, so
                // characters and bytes match.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // The response code is read before the body, so for an error status the code is
                // kept even though getInputStream then throws into the catch.
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                // Lines are joined without separators, which is enough for a JSON body.
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + response);
                // Only a 200 body is parsed. A missing status, id or msg key makes getString
                // throw, and the catch prints it.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    id = object.getString("id");
                    msg = object.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnects whether or not a step above threw.
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // On success the share count goes up by one, so "4" becomes "5". position is read
                // against data as it stands when the answer arrives. Other codes show nothing.
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        Toast.makeText(context.getApplicationContext(), "Post shared on your Timeline", Toast.LENGTH_SHORT).show();
                        data.get(position).setShare(String.valueOf(Integer.parseInt(data.get(position).getShare()) + 1));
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
     * Reports a post as spam for the signed-in user, using the adapter's cust_id, and thanks the
     * user on success. Failures show nothing.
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

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Same POST pattern as share, sent to the spam endpoint.
                url = new URL(context.getString(R.string.url) + "Timelinepost_Spam?");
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
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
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
     * Sends a like toggle for the signed-in user and applies the server's answer. The client does
     * not choose between like and unlike: the likedislike field of the response decides which way
     * the heart and the count move.
     */
    public class like extends AsyncTask<Void, Object, Void> {
        String post_id = "";
        int responseCode;
        String status = "", msg = "", likedislike = "";
        int position;
        String likernames_before;

        public like(String id, int pos) {
            post_id = id;
            position = pos;
            // Snapshot of the liker names, taken on the calling thread before the click handler
            // edits them, so that edit can be undone if the request fails.
            likernames_before = data.get(pos).getLikernames();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                url = new URL(context.getString(R.string.url) + "TimelinePostLikeDislike?");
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
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + response);
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");
                    likedislike = object.getString("likedislike");
                }
            } catch (Exception e) {
                // Any failure, including an unreadable or incomplete JSON body after a 200, turns
                // into -1, so onPostExecute rolls back.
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
                // Undoes the optimistic liker-name edit for any code other than 200 or any status
                // other than success.
                if (responseCode != 200 || !"success".equals(status)) {
                    data.get(position).setLikernames(likernames_before);
                    notifyDataSetChanged();
                }
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        // "yes" means the post is now liked: red heart and the count plus one, so
                        // "4" becomes "5". Any other value means it is now unliked: black heart
                        // and the count minus one.
                        if (likedislike.equals("yes")) {
                            data.get(position).setLikeimageid(R.drawable.heart_red);
                            data.get(position).setLike(String.valueOf(Integer.parseInt(data.get(position).getLike()) + 1));
                        } else {
                            data.get(position).setLikeimageid(R.drawable.heart_black);
                            data.get(position).setLike(String.valueOf(Integer.parseInt(data.get(position).getLike()) - 1));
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
     * Deletes a post on the server and, on success, removes it from data at the stored position.
     * While no filter is applied, data is also the backup list; otherwise the post is removed from
     * the backup list too, so it leaves both.
     */
    public class delete_post extends AsyncTask<Void, Object, Void> {
        String post_id = "";
        int responseCode;
        String status = "", id = "", msg = "";
        int position;

        public delete_post(String id, int pos) {
            post_id = id;
            position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                url = new URL(context.getResources().getString(R.string.url) + "TimelinePostDelete?");
                // Only the post id is sent. showPopup offers the delete option only when the
                // post's customer id matches the signed-in user.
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
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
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
                        All_Timeline removed = data.remove(position);
                        if (data != video_timeline_backup) {
                            video_timeline_backup.remove(removed);
                        }
                        notifyDataSetChanged();
                    }
                } else if (responseCode == 201) {
                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                    // A 404 still reaches here, because responseCode was stored before reading the
                    // body failed.
                    Toast.makeText(context.getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                } else if (responseCode == 406) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delete confirmation. The two overloads differ by parameter list: (String, int) is for delete
     * and (String, String, int) is for share. The network is checked when Yes is tapped, and
     * without a connection only a toast shows. No closes the dialog and does nothing.
     */
    private void alertMessage(final String post_id, final int load_position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (connectionDetector.isConnectingToInternet()) {
                            new delete_post(post_id, load_position).execute();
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
        builder.setMessage("Do you want to delete the post?").setPositiveButton("Yes", dialogClickListener)
            .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Share confirmation. On Yes with a connection it starts share with the customer id the caller
     * passes, which the share icon sets to the signed-in user's id.
     */
    private void alertMessage(final String post_id, final String cust_id, final int position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (connectionDetector.isConnectingToInternet()) {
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
        builder.setMessage("Do you want to share the post?").setPositiveButton("Yes", dialogClickListener)
            .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Options popup for one post: delete (own posts only), report as spam, and share as a link.
     * Its context parameter hides the adapter field; the only caller here passes that same field
     * cast to Activity.
     */
    private void showPopup(final Activity context, Boolean isMypost, final int position, final String post_id) {
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.ll_optionmenu);
        LayoutInflater layoutInflater
            = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The options layout is inflated with the activity's ll_optionmenu view as its root.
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
        int width = size.x;
        int height = size.y;
        // The popup spans the screen width minus 120 pixels, which is 960 on a 1080-pixel-wide
        // screen, and its height wraps the content.
        popup.setWidth(width - 120);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(ContextCompat.getDrawable(context.getApplicationContext(), android.R.color.white));
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // The popup is shown before dimming, because the parent views used below exist only once
        // it is attached to a window.
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
        // dim the window behind the popup; its container sits one level deeper on newer versions
        if (Build.VERSION.SDK_INT > 22) {
            View container = (View) popup.getContentView().getParent().getParent();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            // Assigning flags keeps only FLAG_DIM_BEHIND. dimAmount runs from 0, no dimming, to 1,
            // fully dark.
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
        // Each option closes the popup before acting. Delete asks for confirmation, spam is sent
        // at once without a network check, and share opens the system chooser.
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

    /**
     * Shortens a count to at most one decimal plus a metric suffix. floorEntry picks the largest
     * threshold not above value, and dividing by a tenth of it keeps one extra digit. 1,234,567
     * gives truncated 12, shown as "1.2M". 15,000 gives 150, shown as "15k", since only results
     * under 100 keep a decimal. 2,000 gives 20, shown as "2k", because 2.0 equals 2.
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Offers the post's web link, which is the share_web_url string plus the post id. The chooser
     * lists one plain-text send intent for each app that can receive one.
     */
    public void share_web_url(String post_id) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = context.getString(R.string.share_web_url) + post_id;
        PackageManager pm = context.getPackageManager();
        // Lists every activity that accepts a plain-text ACTION_SEND; flag 0 applies no extra
        // match filtering.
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
            // setPackage pins each intent to its own app, so picking a target opens that app
            // directly with the same subject and text.
            targetedShareIntent.setPackage(packageName);
            targetedShareIntents.add(targetedShareIntent);
        }

        // The first intent becomes the chooser's base and the rest go in EXTRA_INITIAL_INTENTS. If
        // no app can receive text, the list is empty and remove(0) throws
        // IndexOutOfBoundsException, which nothing here catches.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Via");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        context.startActivity(chooserIntent);
    }
}
