/*
 * Binds a list of timeline posts to the rows of a profile timeline list and sends each row's
 * actions (like, share, delete, spam report) to a web service. getView builds each row from one
 * All_Timeline entry and picks one media layout: a video link thumbnail, an image, an uploaded
 * video or plain text. It then sets click listeners that read the row position back from each
 * view's tag. The four AsyncTask inner classes post a form to an endpoint under the url string
 * resource and parse a JSON reply on HTTP 200. On success they change the same backing list and
 * call notifyDataSetChanged on the main thread. The tasks write the adapter's url and conn fields,
 * and every like, share and report sends the logged-in user id that the constructor reads.
 */
package com.rentalio.myjainshasan.myprofile.adapter_timeline;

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
import com.rentalio.myjainshasan.myprofile.Comments;
import com.rentalio.myjainshasan.myprofile.Fragment_Profile_Timeline;
import com.rentalio.myjainshasan.myprofile.Likes;
import com.rentalio.myjainshasan.myprofile.Shared_Users;
import com.rentalio.myjainshasan.search_hashTag.Search_HashTag_TImeline;
import com.rentalio.myjainshasan.timeline.Friends_Tagged;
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
 * The caller's list is stored without a copy, so every removal or edit made here (delete, like
 * counts, liker names, share counts) also changes the caller's list. The list is read again on
 * each click through the position stored in the view tag.
 */
public class Adapter_Timeline extends BaseAdapter {

    /**
     * Log tag used by getView's Log.d calls; the tasks log under the fixed tag "response" instead.
     */
    String TAG = Adapter_Timeline.class.getSimpleName();

    public LayoutInflater inflater;
    Context context;
    /**
     * The network tasks share this field: each task's doInBackground assigns it and disconnects it
     * in finally. It keeps whichever connection was opened last.
     */
    HttpURLConnection conn;
    /**
     * Each task's doInBackground overwrites this with its own endpoint before opening the
     * connection.
     */
    URL url;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound at that moment;
     * the click listeners never read it.
     */
    NewViewHolder_Timeline holder;
    /**
     * Assigned only in the convertView == null branch of getView; the rest of getView uses the
     * final local of the same name, which shadows it.
     */
    All_Timeline all_timeline;
    /**
     * The empty list built here is replaced by the constructor argument, so after construction
     * this field is always the caller's list (or null if null was passed).
     */
    ArrayList<All_Timeline> arraylist_timeline = new ArrayList<All_Timeline>();
    /**
     * Two option sets: defaultOptions_profile shows the default profile drawable for loading,
     * failure and empty URIs; defaultOptions does the same with the gallery placeholder for post
     * images and video thumbnails.
     */
    DisplayImageOptions defaultOptions, defaultOptions_profile;
    ConnectionDetector cd;
    Animation animBlink;
    ImageLoader imageLoader;

    ProgressDialog pdia;
    Typeface tf;

    String deviceId, android_id;
    /**
     * Scratch values for the like click: user_name holds the current user's name, with a leading
     * comma when others already liked, and likernames holds the new liker line before it is stored
     * back in the entry.
     */
    String user_name = "", likernames = "";
    String[] names;
    /**
     * cust_id, u_name, img_path and user_pic come from the "user_details" preferences in the
     * constructor. cust_id decides whether the delete option appears and is sent with likes,
     * shares and reports. post_id is set by the share icon click.
     */
    String cust_id, u_name, img_path, user_pic, post_id;

    /**
     * A LayoutInflater service must be reachable from the given context; every row is inflated
     * through it. The preference values are read once here, so a later change of user is not seen
     * until a new adapter is built.
     */
    public Adapter_Timeline(Context context, ArrayList<All_Timeline> arraylist_timeline) {
        this.context = context;
        this.arraylist_timeline = arraylist_timeline;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Caches each image in memory and on disk, and shows the default profile drawable while
        // loading, on failure and for an empty or null URI, so the avatar slot is never left
        // blank.
        defaultOptions_profile = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_profile)
                .showImageOnFail(R.drawable.default_profile)
                .showImageForEmptyUri(R.drawable.default_profile)
                .build();

        // Same caching as the profile options, but the gallery placeholder is shown while post
        // images and video thumbnails load or fail.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_gallary_pic)
                .showImageOnFail(R.drawable.default_gallary_pic)
                .showImageForEmptyUri(R.drawable.default_gallary_pic)
                .build();
        cd = new ConnectionDetector(context);
        // getInstance returns the library singleton, so the field and the instance initialised on
        // the next line are one object. init has to run before the first displayImage call in
        // getView.
        imageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance()
                .init(ImageLoaderConfiguration.createDefault(context));

        // Missing keys read as empty strings, so with no stored user cust_id is "" and no post's
        // owner id will match it unless that id is also empty.
        SharedPreferences sp1 = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        cust_id = sp1.getString("user_id", "");
        u_name = sp1.getString("u_name", "");
        img_path = sp1.getString("img_path", "");
        user_pic = sp1.getString("u_photo", "");

    }

    @Override
    public int getCount() {

        // A null list reports zero rows, so the list view never calls getView on it.
        return arraylist_timeline == null ? 0 : arraylist_timeline.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check: a position outside 0..size-1 throws IndexOutOfBoundsException, as
        // getPostsDetails does too.
        return arraylist_timeline.get(position);
    }

    /**
     * Used only by the convertView == null branch of getView, where an out-of-range position is
     * caught and printed.
     */
    All_Timeline getPostsDetails(int position) {
        return arraylist_timeline.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when an earlier post is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        try {
            // This branch only fills the all_timeline field; the row is inflated again below
            // whenever the entry is not null, so the view made here is replaced.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.new_custom_timeline, null);
                holder = new NewViewHolder_Timeline(vi);
                try {
                    all_timeline = getPostsDetails(position);
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }

            }

            // Final local copy so the anonymous listeners (such as the bounce animation's end
            // handler) can reach this entry; it shadows the field of the same name.
            final All_Timeline all_timeline = arraylist_timeline.get(position);
            if (all_timeline != null) {
                // A new row view is inflated on every bind, so each visibility and listener set
                // below starts from the layout's defaults rather than from a recycled row.
                vi = inflater.inflate(R.layout.new_custom_timeline, null);
                holder = new NewViewHolder_Timeline(vi);
                // Font.RMtf and Font.RLtf are static typefaces; if they are still null,
                // setTypeface gets null, and a TextView then falls back to its default typeface.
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
                // For a shared post only the shared strip is shown, and the tagged, mandal and
                // tirth rows keep the visibility they were inflated with. Any other value, such as
                // "no" or "", takes the detail path below.
                if (all_timeline.getIs_share().equals("yes")) {
                    holder.ll_shared_post.setVisibility(View.VISIBLE);
                } else {
                    // The tagged count is a string: "" or "0" hides the tagged row, while any
                    // other value shows it together with the details block.
                    if (!arraylist_timeline.get(position).getFriends_tagged().equals("") && !arraylist_timeline.get(position).getFriends_tagged().equals("0")) {
                        holder.ll_details.setVisibility(View.VISIBLE);
                        holder.linearlayout_tagged_friends.setVisibility(View.VISIBLE);
                        // Only exactly "1" gets the singular, e.g. "1" gives "1 Other" and "3"
                        // gives "3 Others".
                        if (arraylist_timeline.get(position).getFriends_tagged().equals("1")) {
                            holder.textview_tagged_friends.setText(arraylist_timeline.get(position).getFriends_tagged() + " Other");
                        } else {
                            holder.textview_tagged_friends.setText(arraylist_timeline.get(position).getFriends_tagged() + " Others");
                        }

                    } else {
                        holder.linearlayout_tagged_friends.setVisibility(View.GONE);
                    }
                    // Mandal and tirth each show their own row and switch the shared ll_details
                    // block on when their name is not empty.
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
                    // The details block is hidden only when tagged, tirth and mandal are all
                    // exactly "". A tagged value of "0" does not count as empty here.
                    if (arraylist_timeline.get(position).getFriends_tagged().equals("") && arraylist_timeline.get(position).getTirthname().equals("") && arraylist_timeline.get(position).getMandalname().equals("")) {
                        holder.ll_details.setVisibility(View.GONE);
                    }
                    holder.ll_shared_post.setVisibility(View.GONE);
                }
                // Bound for every post; for posts that are not shared the text is set but the
                // strip holding it is hidden just above.
                holder.tv_shared_post_admin.setText(all_timeline.getShare_post_type_name());
                holder.tv_temple_name.setText(all_timeline.getTirth_name());
                // When the like count is exactly "1" it is shown as is; any other numeric string
                // goes through format. For example, "1500" gives "1.5k" and "0" gives "0". A
                // non-numeric string throws NumberFormatException, which the outer catch handles,
                // and the row returns with only the bindings made so far.
                if (!all_timeline.getTirthsLike().equals("") && !all_timeline.getTirthsLike().equals("")) {
                    if (all_timeline.getTirthsLike().equals("1")) {
                        holder.tv_like.setText(all_timeline.getTirthsLike());
                    } else {
                        holder.tv_like.setText(format(Integer.parseInt(all_timeline.getTirthsLike())));
                    }

                } else {
                    holder.tv_like.setText(all_timeline.getTirthsLike());
                }

                // Comment and share counts are shown raw, without the k/M shortening used for
                // likes.
                holder.tv_comment.setText(all_timeline.getTirthsComment());
                holder.tv_share.setText(all_timeline.getTirthsShare());

                // An empty liker line hides the whole liker row; otherwise the comma-joined names
                // are shown as stored in the entry.
                if (all_timeline.getLikernames().equals("")) {
                    holder.ll_likernames.setVisibility(View.GONE);
                } else {
                    holder.ll_likernames.setVisibility(View.VISIBLE);
                    holder.tv_liker_name.setText(all_timeline.getLikernames());
                }

                // A null or empty picture URL shows the default profile drawable through
                // defaultOptions_profile.
                imageLoader.displayImage(all_timeline.getUser_pic(), holder.iv_profile_pic, defaultOptions_profile);

                // The options icon is shown on every row; showPopup later decides whether delete
                // is offered.
                holder.iv_delete.setVisibility(View.VISIBLE);

                // A non-empty video id takes priority over path_type, so a post with both a video
                // id and an image path shows the video thumbnail.
                if (!arraylist_timeline.get(position).getYoutube_video_id().equals("")) {
                    holder.imageview_timelinepost_image.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.VISIBLE);
                    holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);
                    holder.jcvideoplayer_timline.setVisibility(View.GONE);
                    holder.imageview_youtube_logo.setVisibility(View.VISIBLE);


                    // The stored id can be a full watch link, a short youtu.be link, or a bare id.
                    // Only the part after "?v=" (3 characters) or ".be/" (4 characters) is kept.
                    // Example: ".../watch?v=abc" gives "abc".
                    // Any parameters after the id are dropped.
                    if (arraylist_timeline.get(position).getYoutube_video_id().contains("watch?v=")) {


                        // The thumbnail address is the youtube_thumbnail_url string, then the
                        // extracted id, then the youtube_thumbnail_filename string.
                        // split("[&?#]")[0] keeps only what comes before the first '&', '?' or
                        // '#'.
                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url)+arraylist_timeline.get(position).getYoutube_video_id().substring(arraylist_timeline.get(position).getYoutube_video_id().indexOf("?v=")+3).split("[&?#]")[0]+context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, defaultOptions);

                    }
                    else if(arraylist_timeline.get(position).getYoutube_video_id().contains("youtu.be/")){

                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url)+arraylist_timeline.get(position).getYoutube_video_id().substring(arraylist_timeline.get(position).getYoutube_video_id().indexOf(".be/")+4).split("[&?#]")[0]+context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, defaultOptions);

                    }

                    else {

                        imageLoader.displayImage(context.getString(R.string.youtube_thumbnail_url)+arraylist_timeline.get(position).getYoutube_video_id()+context.getString(R.string.youtube_thumbnail_filename), holder.imageview_timelinepost_image, defaultOptions);

                    }



                    Log.d(TAG, "getYoutube_video_id->" + arraylist_timeline.get(position).getYoutube_video_id());

                    // The media height is taken from the fragment's static width field, so it
                    // follows whatever value that fragment stored. requestLayout makes the new
                    // height take effect.
                    holder.imageview_timelinepost_image.getLayoutParams().height = Fragment_Profile_Timeline.width;
                    holder.imageview_timelinepost_image.requestLayout();
                    // The caption sits under the thumbnail; an empty description hides it, and a
                    // non-empty one is linkified for hashtags and URLs.
                    if (arraylist_timeline.get(position).getPost_desc().equals("")) {
                        holder.autolinktextview_tagline.setVisibility(View.GONE);
                    } else {
                        holder.autolinktextview_tagline.setVisibility(View.VISIBLE);
                        // Colours and modes are set before setAutoLinkText so that the text is
                        // parsed with hashtag and URL detection already on.
                        holder.autolinktextview_tagline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                        holder.autolinktextview_tagline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                        holder.autolinktextview_tagline.addAutoLinkMode(
                                AutoLinkMode.MODE_HASHTAG,AutoLinkMode.MODE_URL);

                        holder.autolinktextview_tagline.setAutoLinkText(arraylist_timeline.get(position).getPost_desc());

                        // The same click handling is repeated for image, video and text posts:
                        // hashtags open the hashtag search screen and URLs open in a viewer.
                        holder.autolinktextview_tagline.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {

                            @Override
                            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {

                                Log.d(TAG,"autoLinkMode->"+autoLinkMode);
                                Log.d(TAG,"matchedText->"+matchedText);

                                try {
                                    // The matched hashtag text is passed as the "hashTag" extra.
                                    if(autoLinkMode==AutoLinkMode.MODE_HASHTAG){
                                        Intent intent = new Intent(context, Search_HashTag_TImeline.class);
                                        intent.putExtra("hashTag", matchedText);
                                        context.startActivity(intent);

                                    }
                                    else if(autoLinkMode==AutoLinkMode.MODE_URL){

                                        String url=matchedText;
                                        if (!url.contains("://")) {
                                            url = "http://" + url;
                                        }
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url).normalizeScheme());
                                        context.startActivity(browserIntent);

                                    }

                                } catch (Exception e) {
                                    // A failure to start either screen, for example when no app
                                    // handles the link, is only printed, and the click does
                                    // nothing.
                                    e.printStackTrace();
                                }


                            }
                        });

                    }

                }
                else {



                    // path_type decides the layout when there is no video id: "image", "video",
                    // and any other value, which is treated as a text-only post.
                    if (all_timeline.getPath_type().equals("image")) {
                        holder.imageview_youtube_logo.setVisibility(View.GONE);
                        holder.imageview_timelinepost_image.setVisibility(View.VISIBLE);
                        holder.iv_play.setVisibility(View.GONE);
                        holder.jcvideoplayer_timline.setVisibility(View.GONE);
                        holder.autolinktextview_textpost_timeline.setVisibility(View.GONE);

                        // The post image URL is in post_img; a null or empty value shows the
                        // gallery placeholder.
                        imageLoader.displayImage(arraylist_timeline.get(position).getPost_img(), holder.imageview_timelinepost_image, defaultOptions);

                        if (all_timeline.getPost_desc().equals("")) {

                            holder.autolinktextview_tagline.setVisibility(View.GONE);
                        } else {
                            holder.autolinktextview_tagline.setVisibility(View.VISIBLE);
                            holder.autolinktextview_tagline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                            holder.autolinktextview_tagline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                            holder.autolinktextview_tagline.addAutoLinkMode(
                                    AutoLinkMode.MODE_HASHTAG,AutoLinkMode.MODE_URL);

                            holder.autolinktextview_tagline.setAutoLinkText(arraylist_timeline.get(position).getPost_desc());

                            holder.autolinktextview_tagline.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {

                                @Override
                                public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {

                                    Log.d(TAG,"autoLinkMode->"+autoLinkMode);
                                    Log.d(TAG,"matchedText->"+matchedText);

                                    try {
                                        if(autoLinkMode==AutoLinkMode.MODE_HASHTAG){
                                            Intent intent = new Intent(context, Search_HashTag_TImeline.class);
                                            intent.putExtra("hashTag", matchedText);
                                            context.startActivity(intent);

                                        }
                                        else if(autoLinkMode==AutoLinkMode.MODE_URL){

                                            String url=matchedText;
                                            if (!url.contains("://")) {
                                                url = "http://" + url;
                                            }

                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url).normalizeScheme());
                                            context.startActivity(browserIntent);

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });
                        }

                        // The image gets the same height as the video thumbnail rows.
                        holder.imageview_timelinepost_image.getLayoutParams().height = Fragment_Profile_Timeline.width;
                        holder.imageview_timelinepost_image.requestLayout();

                        // The tag carries the position into the click handler, which opens the
                        // full-size image for that entry.
                        holder.imageview_timelinepost_image.setTag(position);

                        holder.imageview_timelinepost_image.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The position is read from the tag at click time rather than
                                // captured, and the image is looked up in the list again, so the
                                // handler shows the current entry at that index.
                                final int pos = (int) v.getTag();


                                final Dialog dialog_image = new Dialog(context);
                                dialog_image.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                dialog_image.setContentView(R.layout.dialog_image);
                                // setCancelable(false) means back presses and outside taps do not
                                // close the viewer; only the close icon does.
                                dialog_image.setCancelable(false);

                                dialog_image.getWindow().setBackgroundDrawableResource(R.color.background_with_opacity);
                                // The window has no dim behind it and uses the semi-transparent
                                // background colour resource. The attributes copied into lp then
                                // set full width, content height and bottom gravity.
                                dialog_image.getWindow().setDimAmount(0);
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                lp.copyFrom(dialog_image.getWindow().getAttributes());
                                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                lp.gravity = Gravity.BOTTOM;
                                dialog_image.getWindow().setAttributes(lp);

                                final RelativeLayout layout = (RelativeLayout) dialog_image.findViewById(R.id.relativelayout_main);

                                final PhotoView imageview_viewimage = (PhotoView) dialog_image.findViewById(R.id.imageview_viewimage);
                                ImageView imageview_close = (ImageView) dialog_image.findViewById(R.id.imageview_close);
                                // The same post_img URL as the row image is loaded into a
                                // PhotoView, which allows zoom in the dialog.
                                imageLoader.displayImage(arraylist_timeline.get(pos).getPost_img(), imageview_viewimage, defaultOptions);

                                imageview_viewimage.setVisibility(View.VISIBLE);
                                // The image fades from transparent to opaque over 400 ms each time
                                // the viewer opens.
                                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(imageview_viewimage, "alpha", 0f, 1f);
                                fadeIn.setDuration(400);
                                fadeIn.start();
                                imageview_close.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        // The 700 ms fade is started, and the dialog is dismissed
                                        // straight after in the same click.
                                        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(imageview_viewimage, "alpha", 1f, 0f);
                                        fadeOut.setDuration(700);
                                        fadeOut.start();
                                        dialog_image.dismiss();
                                    }
                                });

                                dialog_image.show();

                            }
                        });

                    }
                    else if (all_timeline.getPath_type().equals("video")) {

                        // Uploaded video: only the inline player is visible. Its media URL comes
                        // from post_img, and its preview image comes from videothumbnail.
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
                            holder.autolinktextview_tagline.addAutoLinkMode(
                                    AutoLinkMode.MODE_HASHTAG,AutoLinkMode.MODE_URL);

                            holder.autolinktextview_tagline.setAutoLinkText(arraylist_timeline.get(position).getPost_desc());

                            holder.autolinktextview_tagline.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {

                                @Override
                                public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {

                                    Log.d(TAG,"autoLinkMode->"+autoLinkMode);
                                    Log.d(TAG,"matchedText->"+matchedText);

                                    try {
                                        if(autoLinkMode==AutoLinkMode.MODE_HASHTAG){
                                            Intent intent = new Intent(context, Search_HashTag_TImeline.class);
                                            intent.putExtra("hashTag", matchedText);
                                            context.startActivity(intent);

                                        }
                                        else if(autoLinkMode==AutoLinkMode.MODE_URL){

                                            String url=matchedText;
                                            if (!url.contains("://")) {
                                                url = "http://" + url;
                                            }
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url).normalizeScheme());
                                            context.startActivity(browserIntent);

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });

                        }

                        // 1 = list screen layout of the video player
                        holder.jcvideoplayer_timline.setUp(arraylist_timeline.get(position).getPost_img(), 1);
                        // The thumbnail is loaded into the player's own thumbImageView, with the
                        // gallery placeholder while it loads or fails.
                        imageLoader.displayImage(arraylist_timeline.get(position).getVideothumbnail(), holder.jcvideoplayer_timline.thumbImageView, defaultOptions);

                        // Both the player and its thumbnail view are given the fragment's width
                        // value as height, and CENTER_CROP fills that box by cropping the
                        // thumbnail.
                        holder.jcvideoplayer_timline.getLayoutParams().height = Fragment_Profile_Timeline.width;
                        holder.jcvideoplayer_timline.thumbImageView.getLayoutParams().height = Fragment_Profile_Timeline.width;
                        holder.jcvideoplayer_timline.requestLayout();
                        holder.jcvideoplayer_timline.thumbImageView.requestLayout();
                        holder.jcvideoplayer_timline.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    }else {

                        // Text post: all media views are hidden, and the description is moved into
                        // the large text view while the small caption is hidden.
                        holder.imageview_youtube_logo.setVisibility(View.GONE);
                        holder.imageview_timelinepost_image.setVisibility(View.GONE);
                        holder.iv_play.setVisibility(View.GONE);
                        holder.jcvideoplayer_timline.setVisibility(View.GONE);
                        holder.autolinktextview_textpost_timeline.setVisibility(View.VISIBLE);
                        holder.autolinktextview_tagline.setVisibility(View.GONE);
                        holder.autolinktextview_textpost_timeline.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                        holder.autolinktextview_textpost_timeline.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                        holder.autolinktextview_textpost_timeline.addAutoLinkMode(
                                AutoLinkMode.MODE_HASHTAG,AutoLinkMode.MODE_URL);

                        // An empty description leaves the large text view visible but blank; it is
                        // not hidden in this branch.
                        holder.autolinktextview_textpost_timeline.setAutoLinkText(arraylist_timeline.get(position).getPost_desc());

                        holder.autolinktextview_textpost_timeline.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {

                            @Override
                            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {

                                Log.d(TAG,"autoLinkMode->"+autoLinkMode);
                                Log.d(TAG,"matchedText->"+matchedText);

                                try {
                                    if(autoLinkMode==AutoLinkMode.MODE_HASHTAG){
                                        Intent intent = new Intent(context, Search_HashTag_TImeline.class);
                                        intent.putExtra("hashTag", matchedText);
                                        context.startActivity(intent);

                                    }
                                    else if(autoLinkMode==AutoLinkMode.MODE_URL){

                                        String url=matchedText;
                                        if (!url.contains("://")) {
                                            url = "http://" + url;
                                        }
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url).normalizeScheme());
                                        context.startActivity(browserIntent);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        });

                    }

                }


                // The flag is set by the like click just before notifyDataSetChanged, so the next
                // bind of this row plays the bounce on the heart. The end listener clears it so
                // later binds do not replay it.
                if (arraylist_timeline.get(position).getAnim()) {
                    final Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);

                    // Use custom animation interpolator to achieve the bounce effect

                    double animationDuration = 2000;
                    myAnim.setDuration((long) animationDuration);
                    // The library BounceInterpolator is given 0.2 and 20 as its arguments and
                    // spreads the bounce over the 2000 ms duration.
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
                            // Clears the flag on the captured local entry, which is the list
                            // element at this position when the row was bound.
                            all_timeline.setAnim(false);
                        }
                    });
                }
                // Only the two heart drawable ids change the icon; any other stored id leaves the
                // icon the layout was inflated with.
                if (arraylist_timeline.get(position).getLikeimageid() == R.drawable.heart_black) {
                    holder.iv_like.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_black));
                } else if (arraylist_timeline.get(position).getLikeimageid() == R.drawable.heart_red) {
                    holder.iv_like.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_red));
                }
                holder.tv_date_time.setText(all_timeline.getCreated_date());
                // The options icon passes the owner check to showPopup: delete is offered only
                // when the post's cust_id equals the logged-in cust_id.
                holder.iv_delete.setTag(position);
                holder.iv_delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final int pos = (int) v.getTag();
                        // The context is cast to Activity because showPopup needs findViewById and
                        // the window manager; an adapter built with a non-Activity context throws
                        // ClassCastException here on click.
                        showPopup((Activity) context, arraylist_timeline.get(pos).getCust_id().equals(cust_id), pos, arraylist_timeline.get(pos).getPost_id());
                    }
                });
                holder.tv_temple_name.setTag(position);
                holder.tv_temple_name.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final int pos = (int) v.getTag();

                        // The target screen and id are written to the "linkyfy" preferences and
                        // committed before the screen starts. commit writes synchronously, so the
                        // values are stored by the time startActivity runs. The preferences are
                        // written even for types that open nothing.
                        SharedPreferences sp = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();

                        ed.putString("type", arraylist_timeline.get(pos).getPost_type());
                        ed.putString("post_id", arraylist_timeline.get(pos).getPost_type_id());
                        ed.putString("other", "yes");
                        ed.commit();
                        Intent i = null;
                        // Only the post types "tirths", "mandal" and "customer" map to a screen.
                        // For any other type, i stays null and nothing opens.
                        if (arraylist_timeline.get(pos).getPost_type().equals("tirths")) {
                            i = new Intent(context, com.rentalio.myjainshasan.tirth.Tirth_Tabs_Fragment.class);
                        } else if (arraylist_timeline.get(pos).getPost_type().equals("mandal")) {
                            i = new Intent(context, com.rentalio.myjainshasan.mandal.Mandal_Tabs_Fragment.class);
                        } else if (arraylist_timeline.get(pos).getPost_type().equals("customer")) {
                            i = new Intent(context, com.rentalio.myjainshasan.search_profile.Others_Profile_Tabs_Fragment.class);
                        }
                        if (i != null)
                            context.startActivity(i);
                    }
                });

                holder.tv_mandal.setTag(position);
                // The mandal row always opens the mandal screen, using this post's mandal id
                // rather than its post_type_id.
                holder.tv_mandal.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final int pos = (int) v.getTag();
                        SharedPreferences sp = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();

                        ed.putString("type", "mandal");
                        ed.putString("post_id", arraylist_timeline.get(pos).getMandalid());
                        ed.putString("other", "yes");
                        ed.commit();
                        Intent i = new Intent(context, com.rentalio.myjainshasan.mandal.Mandal_Tabs_Fragment.class);
                        context.startActivity(i);
                    }
                });

                holder.tv_tirth.setTag(position);
                // The tirth row always opens the tirth screen with the post's tirth id, writing
                // the same three preference keys as the other profile links.
                holder.tv_tirth.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final int pos = (int) v.getTag();
                        SharedPreferences sp = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();

                        ed.putString("type","tirths");
                        ed.putString("post_id",arraylist_timeline.get(pos).getTirthid());
                        ed.putString("other","yes");
                        ed.commit();
                        Intent i = new Intent(context, com.rentalio.myjainshasan.tirth.Tirth_Tabs_Fragment.class);
                        context.startActivity(i);
                    }
                });

                holder.textview_tagged_friends.setTag(position);
                // Opens the tagged-friends list and passes the id string stored for this post's
                // tagged friends.
                holder.textview_tagged_friends.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final int pos = (int) v.getTag();
                        Intent intent = new Intent(context, Friends_Tagged.class);
                        intent.putExtra("friends_tagged_id", arraylist_timeline.get(pos).getFriends_tagged_id());
                        context.startActivity(intent);

                    }
                });


                holder.tv_shared_post_admin.setTag(position);
                // Shared posts link to the original poster's profile. Type and id come from the
                // share_post fields, and only "tirths", "mandal" and "customer" open a screen.
                holder.tv_shared_post_admin.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final int pos = (int) v.getTag();

                        SharedPreferences sp = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();

                        ed.putString("type", arraylist_timeline.get(pos).getShare_post_type());
                        ed.putString("post_id", arraylist_timeline.get(pos).getShare_post_type_id());
                        ed.putString("other", "yes");
                        ed.commit();
                        Intent i = null;
                        if (arraylist_timeline.get(pos).getShare_post_type().equals("tirths")) {
                            i = new Intent(context, com.rentalio.myjainshasan.tirth.Tirth_Tabs_Fragment.class);
                        } else if (arraylist_timeline.get(pos).getShare_post_type().equals("mandal")) {
                            i = new Intent(context, com.rentalio.myjainshasan.mandal.Mandal_Tabs_Fragment.class);
                        } else if (arraylist_timeline.get(pos).getShare_post_type().equals("customer")) {
                            i = new Intent(context, com.rentalio.myjainshasan.search_profile.Others_Profile_Tabs_Fragment.class);
                        }
                        if (i != null)
                            context.startActivity(i);
                    }
                });

                holder.iv_play.setTag(position);
                // The play icon only appears on video-link posts. The stored id string is passed
                // unparsed, so the player receives a full link or a bare id exactly as stored.
                holder.iv_play.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final int pos = (int) v.getTag();
                        Intent intent = new Intent(context, Youtube_Video_Player.class);
                        intent.putExtra("youtube_video_id", arraylist_timeline.get(pos).getYoutube_video_id());
                        context.startActivity(intent);
                    }
                });

                holder.iv_comment.setTag(position);
                holder.iv_comment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final int pos = (int) v.getTag();
                        // The list's scroll state is saved into the fragment's static pstate
                        // before leaving, and the static lv_timeline has to be set when this runs.
                        // The comment icon and the comment count below do the same thing.
                        Fragment_Profile_Timeline.pstate = Fragment_Profile_Timeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Comments.class);
                        i.putExtra("pos", pos);
                        i.putExtra("from", "myprofile_timeline");
                        // The post id, type and owner id, plus the row position and the
                        // "myprofile_timeline" origin, are passed so the comment screen knows
                        // which post and list row it came from.
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        context.startActivity(i);
                    }
                });

                holder.tv_like.setTag(position);
                // Tapping the like count opens the list of likers for this post and does not
                // toggle a like.
                holder.tv_like.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final int pos = (int) v.getTag();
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

                        final int pos = (int) v.getTag();
                        Fragment_Profile_Timeline.pstate = Fragment_Profile_Timeline.lv_timeline.onSaveInstanceState();
                        Intent i = new Intent(context, Comments.class);
                        i.putExtra("pos", pos);
                        i.putExtra("from", "myprofile_timeline");
                        i.putExtra("post_id", arraylist_timeline.get(pos).getPost_id());
                        i.putExtra("post_type", arraylist_timeline.get(pos).getPost_type());
                        i.putExtra("cust_id", arraylist_timeline.get(pos).getCust_id());
                        context.startActivity(i);
                    }
                });

                holder.tv_share.setTag(position);

                // Tapping the share count opens the list of users who shared the post; sharing
                // itself is on the share icon.
                holder.tv_share.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final int pos = (int) v.getTag();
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

                        // The share is confirmed first and sends the logged-in user's cust_id, not
                        // the post owner's. post_id is kept in the adapter field as well as passed
                        // on.
                        int pos = (int) v.getTag();
                        post_id = arraylist_timeline.get(pos).getPost_id();
                        alertMessage(post_id, cust_id, pos);
                    }
                });

                holder.iv_like.setTag(position);
                holder.iv_like.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        int pos = (int) v.getTag();
                        // Marks the entry so the rebind triggered below plays the heart bounce.
                        arraylist_timeline.get(pos).setAnim(true);
                        Fragment_Profile_Timeline.pstate = Fragment_Profile_Timeline.lv_timeline.onSaveInstanceState();

                        // The current icon id decides the direction. Black means a like, and the
                        // liker line gets the user's name added at once. Red means an unlike, and
                        // the name is removed. Both send the same toggle request, and the icon and
                        // count change only when the server answers.
                        if (arraylist_timeline.get(pos).getLikeimageid() == R.drawable.heart_black) {
                            // The like task is built before the liker line changes, so its
                            // constructor snapshots the old line for rollback on failure.
                            new like(arraylist_timeline.get(pos).getPost_id(), pos).execute();
                            // The comma depends on the like count, not on the names string. For
                            // example, count "2" with names "A,C" and user "B" gives "A,C,B",
                            // while count "0" with names "" gives "B".
                            if (!arraylist_timeline.get(pos).getTirthsLike().equals("0")) {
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
                        // Rebinds all rows right away so the new liker line and the bounce show
                        // before the server replies.
                        Adapter_Timeline.this.notifyDataSetChanged();
                    }
                });
            }

        } catch (Exception e) {

            // Any failure while binding is printed, and the view built so far is returned, which
            // may be convertView or a partly bound new row.
            e.printStackTrace();
        }
        return vi;
    }

    /**
     * Delete confirmation. Yes starts delete_post for the post id and row position when a
     * connection is reported, or shows a toast otherwise; No only closes the dialog.
     */
    private void alertMessage(final String post_id, final int position) {
        final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {

                switch (which) {

                    case DialogInterface.BUTTON_POSITIVE:

                        // Connectivity is checked at the moment Yes is tapped, not when the popup
                        // was opened.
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
        builder.setMessage("Do you want to delete the post?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Share confirmation. It works the same way as the delete overload, but Yes starts the share
     * task with the given cust_id and row position.
     */
    private void alertMessage(final String post_id, final String cust_id, final int position) {
        final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {

                switch (which) {

                    case DialogInterface.BUTTON_POSITIVE:

                        if (cd.isConnectingToInternet()) {
                            // The position is the row index at click time, and the share task uses
                            // it to bump that entry's share count.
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
        builder.setMessage("Do you want to share the post?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }


    /**
     * Shows the options menu centred over a dimmed window. Delete appears only for the user's own
     * posts, while report and share appear for every post. Each option first dismisses the popup
     * and then starts its action.
     */
    private void showPopup(final Activity context, Boolean isMypost, final int position, final String post_id) {
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.ll_optionmenu);
        LayoutInflater layoutInflater;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a root given, inflate attaches the menu to ll_optionmenu and returns that root;
        // with no such view in the activity, the root is null and the freshly inflated menu is
        // returned. The lookups below search whichever view was returned.
        View layout = layoutInflater.inflate(R.layout.optionmenu, viewGroup);
        TextView tv_delete = (TextView) layout.findViewById(R.id.tv_delete);
        TextView tv_report_as_spam = (TextView) layout.findViewById(R.id.tv_report_as_spam);
        TextView textview_share = (TextView) layout.findViewById(R.id.textview_share);
        // isMypost comes from comparing the post owner's id with the logged-in id, so only the
        // owner sees delete.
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
        // The popup is the screen width minus 120 pixels wide. For example, a 1080-pixel-wide
        // display gives a 960-pixel popup.
        popup.setWidth(width - 120);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popup.setBackgroundDrawable(ContextCompat.getDrawable(context.getApplicationContext(), android.R.color.white));
        // setFocusable(true) lets the popup take touches and back presses, and a non-null
        // background drawable is set so it can close on an outside touch.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());

        // Displaying the popup at the specified location, + offsets.
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);

        // The dim is applied by changing the window layout params of the popup's container after
        // it is shown. On API level 23 and up the content sits one view deeper, so the container
        // is the grandparent; below that it is the direct parent.
        if (Build.VERSION.SDK_INT > 22) {
            View container = (View) popup.getContentView().getParent().getParent();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            // The flags are replaced, not combined, so the container's window keeps only
            // FLAG_DIM_BEHIND, with a 0.6 dim.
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

                // The popup is closed before the confirmation dialog opens, so only one of them is
                // on screen.
                popup.dismiss();
                alertMessage(post_id, position);
            }
        });
        tv_report_as_spam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popup.dismiss();
                // Reporting runs without a confirmation dialog or a connectivity check; a failure
                // is only printed by the task.
                new report_spam(post_id).execute();
            }
        });

        textview_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                popup.dismiss();
                // Opens the system share chooser with a web link for the post id.
                share_web_url(post_id);
            }
        });


    }

    /**
     * Deletes a post on the server and, on a success reply, removes the row at the stored position
     * from the shared list. The position is fixed when the task is created, so it refers to the
     * row index at click time.
     */
    public class delete_post extends AsyncTask<Void, Object, Void> {

        String post_id = "";
        int responseCode;
        String status = "", id = "", msg = "";
        int position;

        /**
         * Both values are kept in the task because doInBackground and onPostExecute run later and
         * must not read the adapter's changing fields.
         */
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
                // The endpoint is the url string resource with "TimelinePostDelete?" appended; the
                // parameters go in the POST body, not the query string.
                url = new URL(context.getResources().getString(R.string.url) + "TimelinePostDelete?");
                // The post id is URL-encoded as the single form field "id".
                String param = "id="
                        + URLEncoder.encode(String.valueOf(post_id), "UTF-8");
                System.out.println("Params " + param);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The body is URL-encoded, so all its characters are ASCII and getBytes gives
                // exactly the number of bytes the PrintWriter writes. Fixed-length mode needs that
                // exact count.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());

                out.print(param);

                out.close();
                // A status of 400 or above makes getInputStream throw an IOException. That is
                // caught below, so responseCode keeps the error code and status stays "".
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                // Lines are joined with no separator, which is enough for a JSON body.
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);
                // status, id and msg are replaced only on a 200. They are this task's own fields,
                // not shared with the share, like and report tasks.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    id = object.getString("id");
                    msg = object.getString("msg");
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success or failure, so the connection is released either way.
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                // The row is removed only when the code is 200 and status is "success". Any other
                // code, or a 200 whose JSON lacks a key, leaves the list unchanged.
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        Toast.makeText(context.getApplicationContext(), "Post Deleted", Toast.LENGTH_SHORT).show();
                        // Removing by index shifts the later rows down by one;
                        // notifyDataSetChanged rebinds them so their tags carry the new positions.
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
     * Shares a post to the user's own timeline, posting the post id as tmlp_id and the given
     * cust_id. On a success reply it adds one to the share count of the row at the stored
     * position.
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

                // The endpoint is the url string resource with "TimelinePostshareInsert?"
                // appended; the form body carries tmlp_id and cust_id.
                url = new URL(context.getResources().getString(R.string.url) + "TimelinePostshareInsert?");
                String param = "tmlp_id="
                        + URLEncoder.encode(String.valueOf(post_id), "UTF-8")
                        + "&cust_id="
                        + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");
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
                        Toast.makeText(context.getApplicationContext(), "Post shared on your Timeline", Toast.LENGTH_SHORT).show();
                        // The share count is stored as a string, so it is parsed, incremented and
                        // stored back. For example, "4" becomes "5". A non-numeric count throws,
                        // and the catch below leaves the row as it was, although the toast has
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
     * Toggles the user's like on a post. The server's likedislike field says whether the post
     * ended up liked ("yes") or not, and the icon and count follow it. Liker names were already
     * changed by the click, so they are restored from a snapshot when the request fails.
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
            // The snapshot is taken when the task is built. The click builds it before changing
            // the liker line, so this is the line as it stood before the click.
            this.likernames_before = arraylist_timeline.get(position).getLikernames();
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                url = new URL(context.getResources().getString(R.string.url) + "TimelinePostLikeDislike?");
                String param = "tmlp_id="
                        + URLEncoder.encode(String.valueOf(post_id), "UTF-8")
                        + "&cust_id="
                        + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");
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
                    likedislike = object.getString("likedislike");
                }

            } catch (Exception e) {
                // Any failure marks the response as -1, including the IOException thrown for error
                // statuses and a missing JSON key. That sends onPostExecute down the rollback
                // path.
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
                // Rollback for any non-200 code or a status other than "success". For example, the
                // names "A" became "A,B" on click, the server answers 500, getInputStream throws,
                // the code becomes -1, and the line goes back to "A".
                if (responseCode != 200 || !"success".equals(status)) {
                    arraylist_timeline.get(position).setLikernames(likernames_before);
                    notifyDataSetChanged();
                }
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        // "yes" means the post is now liked: the icon turns red and the count goes
                        // up by one. Any other value turns it black and takes one off. For
                        // example, "3" becomes "4" on a like or "2" on an unlike.
                        if (likedislike.equals("yes")) {
                            arraylist_timeline.get(position).setLikeimageid(R.drawable.heart_red);
                            arraylist_timeline.get(position).setTirthsLike(String.valueOf(Integer.parseInt(arraylist_timeline.get(position).getTirthsLike()) + 1));
                        } else {
                            arraylist_timeline.get(position).setLikeimageid(R.drawable.heart_black);
                            arraylist_timeline.get(position).setTirthsLike(String.valueOf(Integer.parseInt(arraylist_timeline.get(position).getTirthsLike()) - 1));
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
     * Reports a post as spam for the logged-in user, using the adapter's cust_id field, and shows
     * a long thank-you toast on a success reply. The list is not changed.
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

                // The endpoint is the url string resource with "Timelinepost_Spam?" appended; the
                // form body carries tmlp_id and cust_id.
                url = new URL(context.getResources().getString(R.string.url) + "Timelinepost_Spam?");
                String param = "tmlp_id="
                        + URLEncoder.encode(String.valueOf(post_id), "UTF-8")
                        + "&cust_id="
                        + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");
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

                // Only a 200 with status "success" shows the toast; every other outcome gives the
                // user no feedback.
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        Toast.makeText(context.getApplicationContext(), "Thanks for reporting this post! " +
                                "Your feedback is important in helping us keep the JainShashan Comumunity safe.", Toast.LENGTH_LONG).show();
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
     * Thresholds for the short number format, keyed by the smallest value each suffix covers.
     * floorEntry picks the largest key that is not above the value.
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
     * Shortens a count to one decimal with a k, M, G, T, P or E suffix, truncating rather than
     * rounding. Values below 1000 come back as plain digits, and negative values get a leading
     * minus.
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // The minus is handled by formatting the absolute value, so -1500 gives "-1.5k".
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // The value is at least 1000 here, so floorEntry always finds a key. For example, 1500 and
        // 999999 both map to 1000 and "k".
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();
        boolean Check = false;
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // Only values under ten units of the suffix can show a decimal. For example, 1500 gives
        // truncated 15, so 1.5 differs from 1 and the result is "1.5k". 2000 gives 20, which is a
        // whole 2, so the result is "2k". 12345 gives 123, which skips this check, so the result
        // is "12k".
        if (truncated < 100) {
            double round = (double) truncated / 10d;
            long round_int = truncated / 10;
            if (round != round_int) {
               Check = true;
            }
        }
        String formatted;
        // Check picks between a one-decimal double and a whole long, so "1.5k" keeps its decimal
        // while "2k" does not become "2.0k".
        if (Check)
            formatted = (truncated / 10d) + suffix;
        else
            formatted = (truncated / 10) + suffix;
        return formatted;
    }

    /**
     * Builds a share chooser for the post's web link, which is the share_web_url string followed
     * by the id. Each app that accepts plain text gets its own intent targeted at its package.
     */
    public void share_web_url(String pass_id) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        String shareBody =context.getString(R.string.share_web_url)+pass_id;

        PackageManager pm = context.getPackageManager();
        // Lists every activity that accepts a plain-text send; the targeted intents below are
        // built from this list in the same order.
        List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
        for (final ResolveInfo app : activityList) {
            String packageName = app.activityInfo.packageName;
            // Each app gets its own copy of the send intent, with subject "share" and the same
            // link as text, pinned to that app's package by setPackage.
            final Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
            targetedShareIntent.setType("text/plain");
            targetedShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    "share");
            if (TextUtils.equals(packageName, "com.facebook.katana")) {


                targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        shareBody);
            } else {
                targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        shareBody);
            }
            targetedShareIntent.setPackage(packageName);
            targetedShareIntents.add(targetedShareIntent);

        }

        // The first targeted intent becomes the chooser's main intent, and the rest go in as extra
        // initial choices. remove(0) needs at least one app in the list; with none it throws
        // IndexOutOfBoundsException.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Via");

        // The remaining intents go to the chooser as a Parcelable array, so each app shows once
        // with its own targeted intent.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        context.startActivity(chooserIntent);
    }

}
