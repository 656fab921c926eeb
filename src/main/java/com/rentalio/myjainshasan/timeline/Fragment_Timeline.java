/*
 * Shows a paged feed of timeline posts loaded from the server, with ads inserted every fifth row,
 * pull-to-refresh, loading on scroll to the end, and a full-screen image overlay. onCreateView
 * builds the views, clears the shared static post list and starts the first timeline_posts task
 * with an empty next id. Each task posts a form request in the background, parses the JSON into
 * All_Timeline rows and stores the server's cursor in next_id. On the UI thread it then clears or
 * appends the shared list and rebinds the ad wrapper. A later scroll to the footer sends that
 * cursor for the next page, and pstate keeps the scroll position across the rebind.
 */
package com.rentalio.myjainshasan.timeline;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clockbyte.admobadapter.expressads.AdmobExpressAdapterWrapper;
import com.clockbyte.admobadapter.expressads.NativeExpressAdViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.find_friends.Find_Fb_Friend_Login;
import com.rentalio.myjainshasan.find_friends.FriendsList;
import com.rentalio.myjainshasan.find_friends.facebook;
import com.rentalio.myjainshasan.timeline.adapter_timeline.Adapter_Timeline;
import com.rentalio.myjainshasan.timeline.adapter_timeline.All_Timeline;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Scanner;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each parsed post field is held in an instance field, not a local. The background task overwrites
 * these fields for every post before it builds that post's All_Timeline row.
 */
public class Fragment_Timeline extends Fragment {
    ResideMenu resideMenu;
    ImageView iv_title_bar_left_menu;
    TextView tv_title;
    LinearLayout linearlyaout_facebook_buttons, linearlayout_follow_facebook_friends, linearlayout_invite_facebook_friends, ll_likernames;
    public static RelativeLayout relativelayout_imageview;
    AdmobExpressAdapterWrapper adapterWrapper;
    TextView textview_follow_facebook_friends, textview_invite_facebook_friends, tv_no_data;
    public static ListView lv_timeline;
    /**
     * Both values are read from the "user_details" preferences in onCreateView. The follow button
     * uses them to choose between the friends list and the Facebook login screen.
     */
    String register_type = "", fb_friends = "";
    /**
     * next_id is the paging cursor. It stays null until a successful response sets it, and each
     * later scroll-end load sends it as the next_id form field.
     */
    String customer_id, next_id, post_type_id, post_type, cust_id, post_desc, post_image;
    String is_share, status, name, img_path, userLike, created_date, tpost_id, path_type;

    /**
     * conn, url and responseCode are written in doInBackground and read in finally and
     * onPostExecute. responseCode is -1 after any exception and otherwise holds the HTTP status.
     */
    HttpURLConnection conn;
    URL url;
    int responseCode;
    /**
     * preLast holds the lastItem value that last started a load. onScroll fires many times while
     * the list rests at its end, and this value makes it start only one request per new end.
     */
    private int preLast;
    /**
     * width and height hold the display size in pixels, set in onCreateView from the default
     * display.
     */
    public static int width, height;
    ConnectionDetector cd;
    ProgressDialog pdia;
    SwipeRefreshLayout swipeContainer;
    /**
     * This list is static, so it outlives this fragment instance. A new instance and a
     * pull-to-refresh clear it before they load the first page.
     */
    public static ArrayList<All_Timeline> arraylist_timeline = new ArrayList<All_Timeline>();
    public static Adapter_Timeline adapter_timeline;
    public static ImageView imageview_close;
    public static PhotoView photoview_viewimage;
    ProgressBar pb;
    /**
     * onPause sets backfromActivity and onResume only logs it. fetchTimelineAsync sets swipe, and
     * onPostExecute clears it after it jumps to the top.
     */
    Boolean backfromActivity = false, swipe = false;
    String tirthsLike;
    String tirthsComment;
    String share_post_type_name = "";
    String share_post_type = "";
    String share_post_type_id = "";
    String tirthsShare;
    int pos = 0;
    /**
     * Both flags stay false and are passed into every All_Timeline row.
     */
    boolean anim = false, advar = false;
    String custId = "", videothumbnail = "";

    String youtube_video_id = "";
    String video_category_id = "";
    String friends_tagged = "";
    String friends_tagged_id = "";


    /**
     * These lists hold the liker names and ids of the post being parsed. They are cleared at the
     * start of each post and refilled from its PostlikeName array.
     */
    ArrayList<String> arrayList_likername = new ArrayList<String>();
    ArrayList<String> arrayList_likerid = new ArrayList<String>();
    /**
     * likernames is the liker summary text built for each post, such as "A" or "A,B and 1.4k
     * Others".
     */
    String likernames = "", Post_Type_UserPic, Post_Type_UserPicPath, with_mandal_id, with_mandal_name, at_tirths_id, at_tirths_name;
    /**
     * likeimageid is the drawable shown for the like state. It is the red heart when the server
     * reports that the logged-in user liked the post.
     */
    int likeimageid;
    int id;
    Animation animBlink;
    public static Animation _bottom_up_anim;
    public static Animation _bottom_down_anim;
    /**
     * pstate holds the list's scroll state, captured just before a next-page load. It is restored
     * after the adapter is set again, because that rebind would otherwise leave the list at the
     * top.
     */
    public static Parcelable pstate;
    /**
     * The keys are the threshold where each unit suffix starts. floorEntry picks the largest
     * threshold at or below a value, so 1498 gives 1000 and "k", and 2,500,000 gives 1,000,000 and
     * "M".
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<Long, String>();

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }


    /**
     * format turns a count into a short text with one significant decimal at most, as in 999 to
     * "999", 1000 to "1k", 1498 to "1.4k" and 15000 to "15k". It is used for the "Others" count in
     * the liker summary.
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // A negative value is formatted as its positive value with a leading minus sign.
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // floorEntry cannot return null here, because the value is at least 1000 and 1000 is the
        // smallest key.
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // For 1498 the divisor is 1000 / 10 = 100, so truncated is 14, which is the value in
        // tenths of a thousand, cut down and not rounded.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only below ten units, and only when the tenths digit is not zero.
        // Truncated 14 gives 1.4 against 1 and prints "1.4k". Truncated 10 gives 1.0 against 1,
        // which are equal, so it prints "1k". Truncated 150 prints "15k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    String tirth_pic;

    String TAG = Fragment_Timeline.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The Mobile Ads SDK is initialised before the ad wrapper below creates ad views.
        MobileAds.initialize(getActivity().getApplicationContext(), getString(R.string.admob_express_unit_id));

        // The progress bar is built in code and not inflated, because it is added below as the
        // list's footer row.
        pb = new ProgressBar(getActivity());

        View v = inflater.inflate(R.layout.fragment_timeline, container, false);
        iv_title_bar_left_menu = (ImageView) v.findViewById(R.id.iv_title_bar_left_menu);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        linearlyaout_facebook_buttons = (LinearLayout) v.findViewById(R.id.linearlyaout_facebook_buttons);
        linearlayout_follow_facebook_friends = (LinearLayout) v.findViewById(R.id.linearlayout_follow_facebook_friends);
        linearlayout_invite_facebook_friends = (LinearLayout) v.findViewById(R.id.linearlayout_invite_facebook_friends);
        relativelayout_imageview = (RelativeLayout) v.findViewById(R.id.relativelayout_imageview);
        textview_follow_facebook_friends = (TextView) v.findViewById(R.id.textview_follow_facebook_friends);
        textview_invite_facebook_friends = (TextView) v.findViewById(R.id.textview_invite_facebook_friends);
        tv_no_data = (TextView) v.findViewById(R.id.tv_no_data);
        lv_timeline = (ListView) v.findViewById(R.id.lv_timeline);
        photoview_viewimage = (PhotoView) v.findViewById(R.id.photoview_viewimage);
        imageview_close = (ImageView) v.findViewById(R.id.imageview_close);
        tv_title.setText("Timeline");
        tv_title.setTypeface(Font.RLtf);
        _bottom_up_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        _bottom_down_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The screen size goes into the static width and height fields.
        width = size.x;
        height = size.y;


        // Tint the progress bar
        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21 the drawable is wrapped with DrawableCompat to apply the tint. From API
            // 21 a SRC_IN color filter recolours the drawable directly.
            Drawable wrapDrawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.settings_gray), android.graphics.PorterDuff.Mode.SRC_IN);
        }
        // setUpViews must run before the menu button can be clicked, because the click handler
        // uses the resideMenu it sets.
        setUpViews();
        SharedPreferences sp1 = getActivity().getSharedPreferences("user_details", getActivity().MODE_PRIVATE);
        register_type = sp1.getString("register_type", "");
        fb_friends = sp1.getString("fb_friends", "");
        customer_id = sp1.getString("user_id", "");
        tv_no_data.setTypeface(Font.RLtf);
        textview_follow_facebook_friends.setTypeface(Font.RLtf);
        textview_invite_facebook_friends.setTypeface(Font.RLtf);
        // The adapter reads the shared static list, so onPostExecute only has to change that list
        // and notify the adapter.
        adapter_timeline = new Adapter_Timeline(getActivity(), arraylist_timeline);

        // The wrapper inserts express ads of full width and 320 dp height between the timeline
        // rows. Ad count and spacing are set again after each page loads.
        adapterWrapper = new AdmobExpressAdapterWrapper(getActivity(), getResources().getString(R.string.admob_express_unit_id), new AdSize(AdSize.FULL_WIDTH, 320)) {
            @Override
            protected ViewGroup wrapAdView(NativeExpressAdViewHolder adViewHolder, ViewGroup parentView, int wrappedViewType) {
                NativeExpressAdView nativeExpressAdView = adViewHolder.getAdView();
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                RelativeLayout container = new RelativeLayout(getActivity());
                container.setLayoutParams(params);

                TextView tv = new TextView(getActivity());
                tv.setLayoutParams(params);
                tv.setText("Ad is loading...");
                tv.setTextColor(Color.RED);

                container.addView(tv);
                container.addView(nativeExpressAdView);

                return container;
            }
        };


        lv_timeline.setSelection(0);
        // The footer spinner counts in totalItemCount, so the list's last row is the spinner. It
        // is hidden only when a response's status is "failed".
        lv_timeline.addFooterView(pb);


        ll_likernames = (LinearLayout) v.findViewById(R.id.ll_likernames);
        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
        // pstate is static and can hold a position from an earlier instance. It is reset here so
        // the first page does not restore that position.
        pstate = null;
        pdia = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());


        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        // The dialog cannot be cancelled. It stays up until a task's onPostExecute dismisses it.
        pdia.show();
        animBlink = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.blink);


        iv_title_bar_left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });


        /*************  ASYNC TO GET DATA FROM THE SERVER   **********/

        arraylist_timeline.clear();
        // An empty next id requests the first page and makes onPostExecute replace the list and
        // not append to it.
        new timeline_posts("").execute();


        lv_timeline.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // lastItem is the index just past the last visible row. With firstVisibleItem 3,
                // visibleItemCount 7 and totalItemCount 10, it is 10, so the footer is visible and
                // the next page is requested.
                int lastItem = firstVisibleItem + visibleItemCount;

                if (lastItem == totalItemCount) {

                    if (preLast != lastItem) {
                        Log.d("Last", "Last");


                        preLast = lastItem;
                        // The scroll state is captured before the request, so onPostExecute can
                        // bring the user back here after the adapter is set again.
                        pstate = lv_timeline.onSaveInstanceState();


                        System.out.println("Loading more data with next id ----------" + next_id);

                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(getActivity().getApplicationContext(),
                                    "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        } else {
                            new timeline_posts(next_id).execute();
                        }
                    }

                }

            }
        });
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh only goes ahead when a connection is present. Otherwise it shows a
                // toast.
                fetchTimelineAsync(0);
            }
        });
        // Scheme colors for animation
        swipeContainer.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        linearlayout_follow_facebook_friends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A Facebook-registered user with saved friends JSON gets the friends list built
                // from that JSON. Every other user is sent to the Facebook friend login screen.
                if (register_type.equals("facebook") && (!(fb_friends.equals("")))) {

                    if (register_type.equals("facebook")) {
                        Intent i = new Intent(getActivity(), FriendsList.class);
                        i.putExtra("jsondata", fb_friends);
                        startActivity(i);
                    }

                } else {
                    Intent i = new Intent(getActivity(), Find_Fb_Friend_Login.class);
                    startActivity(i);
                }
            }
        });

        linearlayout_invite_facebook_friends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), facebook.class);
                startActivity(i);

            }
        });
        imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay starts its slide-down animation and is set to GONE in the same step.
                relativelayout_imageview.startAnimation(_bottom_down_anim);
                relativelayout_imageview.setVisibility(View.GONE);
            }
        });
        return v;
    }

    /**
     * fetchTimelineAsync resets the paging state and requests the first page again. The request is
     * sent only when ConnectionDetector reports a connection.
     */
    public void fetchTimelineAsync(int page) {
        if (cd.isConnectingToInternet()) {
            swipe = true;
            // preLast is reset so that reaching the end of the new first page starts a load again.
            preLast = 0;
            pstate = null;
            // The shown list stays until the new first page replaces it. Clearing pstate and
            // setting swipe makes onPostExecute show the fresh list from the top, not restore an
            // old position.
            arrayList_likername.clear();
            arrayList_likerid.clear();
            new timeline_posts("").execute();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_LONG).show();
        }


    }

    private void setUpViews() {
        // The host activity must be MainMenu, because the cast fails for any other activity. Its
        // ResideMenu is the one opened by the title-bar button.
        MainMenu parentActivity = (MainMenu) getActivity();
        resideMenu = parentActivity.getResideMenu();
    }


    @Override
    public void onResume() {


        super.onResume();

        // The footer spinner is shown on every resume, including after a "failed" response hid it.
        pb.setVisibility(View.VISIBLE);

        if (backfromActivity) {
            System.out.println("Inside on backfromactivity");
        }
        System.out.println("Inside on Resume");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("Inside on Pause");
        // Any pause sets this flag, including the start of one of the friends activities.
        backfromActivity = true;
    }

    // Fetches a page of timeline posts from the server
    public class timeline_posts extends AsyncTask<Void, Object, Void> {
        /**
         * nextid is "" for a first page and the server cursor for later pages. It is both sent in
         * the request and used in onPostExecute to choose between clearing and appending.
         */
        String nextid;
        /**
         * posts collects only this page's rows on the background thread. They reach the shared
         * list in onPostExecute, on the UI thread, and only after an HTTP 200.
         */
        ArrayList<All_Timeline> posts = new ArrayList<All_Timeline>();

        public timeline_posts(String next_id) {
            this.nextid = next_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The pull-to-refresh spinner is stopped when the task starts, not when the data
            // arrives.
            if (swipeContainer.isRefreshing()) {
                swipeContainer.setRefreshing(false);
            }
        }

        protected Void doInBackground(Void... params) {
            try {
                System.out.println(" next id while passing" + nextid);
                // The endpoint is the base address from the url string resource followed by
                // "TimelinepostAll?". The parameters go in the POST body, not in the query.
                url = new URL(getResources().getString(R.string.url) + "TimelinepostAll?");

                // post_type, post_type_id and cust_id are sent empty. Only next_id and the
                // logged-in user's id from preferences carry values.
                String param =
                        "post_type=" + URLEncoder.encode("", "UTF-8") +
                                "&post_type_id=" + URLEncoder.encode("", "UTF-8") +
                                "&next_id=" + URLEncoder.encode(nextid, "UTF-8") +
                                "&cust_id=" + URLEncoder.encode("", "UTF-8") +
                                "&login_cust_id=" + URLEncoder.encode(customer_id, "UTF-8");


                Log.d("Timeline", "url->" + url + "?" + param);

                System.out.println("Params in add tirth=" + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Every value is URL-encoded, so the body is plain ASCII and its byte count in the
                // default charset matches what PrintWriter writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // The code is read before the body. For error statuses, getInputStream throws and
                // the catch below sets responseCode to -1, so onPostExecute reports the failure
                // and leaves the list unchanged.
                responseCode = conn.getResponseCode();

                String response = "";
                // The body's lines are joined without separators. This works for JSON, where line
                // breaks are only whitespace.
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();

                Log.d("response", "response->" + response);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject obj = new JSONObject(response.toString());
                    // "status" is an array of objects. Posts and the cursor are read only while
                    // the status entry being checked is "success", and the last entry's value
                    // stays in status for onPostExecute.
                    JSONArray json_array_success = obj.getJSONArray("status");

                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");

                        if (status.equals("success")) {

                            JSONArray json_array_post = obj.getJSONArray("PostTimeline");
                            for (int i = 0; i < json_array_post.length(); i++) {
                                // The liker lists and summary are reset so each post starts with
                                // none of the previous post's likers.
                                arrayList_likername.clear();
                                arrayList_likerid.clear();
                                likernames = "";
                                tpost_id = json_array_post.getJSONObject(i).getString("tmlp_id");
                                post_type_id = json_array_post.getJSONObject(i).getString("post_type_id");
                                post_type = json_array_post.getJSONObject(i).getString("post_type");
                                cust_id = json_array_post.getJSONObject(i).getString("cust_id");
                                post_desc = json_array_post.getJSONObject(i).getString("post_desc");
                                path_type = json_array_post.getJSONObject(i).getString("path_type");
                                created_date = json_array_post.getJSONObject(i).getString("created_date");
                                //=============Youtube video ID========
                                youtube_video_id = json_array_post.getJSONObject(i).getString("youtubeid");
                                //=======Video category id=====
                                video_category_id = json_array_post.getJSONObject(i).getString("videoid");

                                //=======Friends Tagged========
                                friends_tagged = json_array_post.getJSONObject(i).getString("tag_friends");
                                friends_tagged_id = json_array_post.getJSONObject(i).getString("tag_friends_id");

                                post_image = json_array_post.getJSONObject(i).getString("post_image");
                                userLike = json_array_post.getJSONObject(i).getString("userLike");
                                img_path = json_array_post.getJSONObject(i).getString("img_path");
                                name = json_array_post.getJSONObject(i).getString("Post_Type_Name");
                                is_share = json_array_post.getJSONObject(i).getString("is_share");
                                Post_Type_UserPic = json_array_post.getJSONObject(i).getString("Post_Type_UserPic");
                                Post_Type_UserPicPath = json_array_post.getJSONObject(i).getString("Post_Type_UserPicPath");

                                // Shared posts read the share_post_type fields. Other posts read
                                // the mandal and tirth fields, and only one of the two groups is
                                // read for each post.
                                if (is_share.equals("yes")) {
                                     share_post_type = json_array_post.getJSONObject(i).getString("share_post_type");
                                     share_post_type_id = json_array_post.getJSONObject(i).getString("share_post_type_id");
                                     share_post_type_name = json_array_post.getJSONObject(i).getString("share_post_type_name");
                                } else {
                                    with_mandal_id = json_array_post.getJSONObject(i).getString("with_mandal_id");
                                    with_mandal_name = json_array_post.getJSONObject(i).getString("with_mandal_name");
                                    at_tirths_id = json_array_post.getJSONObject(i).getString("at_tirths_id");
                                    at_tirths_name = json_array_post.getJSONObject(i).getString("at_tirths_name");
                                }
                                // The video thumbnail key is read only for posts whose path_type
                                // is "video".
                                if (path_type.equals("video")) {

                                    videothumbnail = json_array_post.getJSONObject(i).getString("videothumbnail");

                                }

                                // The like, comment and share counts are kept as the server's
                                // strings. tirthsLike is parsed as a number only when the liker
                                // summary needs it.
                                JSONObject json = json_array_post.getJSONObject(i).getJSONObject("Postlikecommentshare");
                                tirthsLike = json.getString("tirthsLike");
                                tirthsComment = json.getString("tirthsComment");
                                tirthsShare = json.getString("tirthsShare");

                                JSONArray jsonArray = json_array_post.getJSONObject(i).getJSONArray("PostlikeName");
                                custId = "";
                                for (int l = 0; l < jsonArray.length(); l++) {
                                    custId = jsonArray.getJSONObject(l).getString("custId");

                                    arrayList_likername.add(jsonArray.getJSONObject(l).getString("custName"));
                                    arrayList_likerid.add(jsonArray.getJSONObject(l).getString("custId"));
                                }

                                // The summary shows at most two names. One liker gives "A" and two
                                // give "A,B". Three or more give "A,B" followed by the count from
                                // tirthsLike minus two.
                                likernames = "";
                                if (arrayList_likername.size() == 1) {
                                    likernames = arrayList_likername.get(0);
                                } else if (arrayList_likername.size() > 1) {

                                    for (int a = 0; a < arrayList_likername.size(); a++) {
                                        if (a == 0) {
                                            likernames = arrayList_likername.get(0);
                                        } else if (a == 1) {
                                            likernames = likernames + "," + arrayList_likername.get(1);
                                        }
                                    }
                                    if(arrayList_likername.size()>2 && (!tirthsLike.equals("")) && (
                                            !(tirthsLike.equals("0") || tirthsLike.equals("1") || tirthsLike.equals("2")))) {
                                        // The two liker names already shown are subtracted from
                                        // the server's total like count. For example, tirthsLike
                                        // "1500" gives 1498, which format turns into "A,B and 1.4k
                                        // Others". A count that is not numeric throws here, and
                                        // the outer catch then ends parsing of this page, so
                                        // none of its posts are shown.
                                        long total_likers = Long.parseLong(tirthsLike) - 2;
                                        likernames = likernames + " and " + format(total_likers) + " Others";
                                    }
                                }
                                if (userLike.equals("yes")) {
                                    likeimageid = R.drawable.heart_red;
                                } else {
                                    likeimageid = R.drawable.heart_black;
                                }

                                // The image, thumbnail and user-picture URLs are each built by
                                // joining a base path with a file name. Every post is built with
                                // the same anim and advar flags.
                                posts.add(new All_Timeline(tpost_id, name, post_type, post_type_id, cust_id, post_desc, img_path + post_image, tirthsLike, tirthsComment, tirthsShare, likernames, arrayList_likername, arrayList_likerid, likeimageid, path_type, img_path + videothumbnail, Post_Type_UserPicPath + Post_Type_UserPic, anim, created_date, advar, is_share, share_post_type, share_post_type_id, share_post_type_name, with_mandal_id, with_mandal_name, at_tirths_id, at_tirths_name, youtube_video_id, video_category_id, friends_tagged, friends_tagged_id));


                            }

                            // When the array has several entries, the last one sets next_id for
                            // the next scroll-end request.
                            JSONArray json_array_next_id = obj.getJSONArray("next_id");
                            for (int k = 0; k < json_array_next_id.length(); k++) {
                                next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url " + next_id);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, whether network, an HTTP error status, a missing JSON key or a bad
                // number, lands here. Posts parsed before the failure are then discarded, because
                // onPostExecute adds them only on HTTP 200.
                responseCode = -1;
            } finally {
                // The connection is closed whether parsing succeeded or failed.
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
                // The blocking dialog is dismissed after every task, whatever the outcome.
                pdia.dismiss();


                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // A first page replaces the shown list; a later page is appended.
                    if (nextid.equals("")) {
                        arraylist_timeline.clear();
                    }
                    arraylist_timeline.addAll(posts);

                    // When the list has no rows, the Facebook follow and invite buttons are shown
                    // in its place.
                    lv_timeline.setEmptyView(linearlyaout_facebook_buttons);

                    // One ad is allowed per five posts, so 12 posts allow 2 ads. With the first ad
                    // at index 5 and five rows between ads, they fall after the fifth and the
                    // tenth post.
                    int adcount = (arraylist_timeline.size()) / 5;

                    adapterWrapper.setAdapter(adapter_timeline);
                    adapterWrapper.setLimitOfAds(adcount);
                    adapterWrapper.setNoOfDataBetweenAds(5);
                    adapterWrapper.setFirstAdIndex(5);


                    // Setting the adapter again makes the list rebuild with the new ad limit and
                    // move back to the top.
                    lv_timeline.setAdapter(adapterWrapper);
                    adapter_timeline.notifyDataSetChanged();

                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        // Restoring the saved state puts a scroll-end load back at the row the
                        // user had reached.
                        lv_timeline.onRestoreInstanceState(pstate);
                    }
                    if (swipe) {
                        // After a refresh, pstate is null and swipe is set, so the list shows the
                        // new first page from the top.
                        lv_timeline.setSelection(0);
                        swipe = false;
                    }

                    // "failed" is the status of the last status entry parsed. When the server
                    // reports no more data this way, the footer spinner is hidden.
                    if (status.equals("failed")) {
                        pb.setVisibility(View.GONE);
                    }
                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {

                } else if (responseCode == -1) {
                    // -1 comes only from the exception handler in doInBackground, so this toast
                    // covers network, HTTP error and parse failures alike.
                    Toast.makeText(getActivity(), "Unable to load posts", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                // Exceptions thrown while updating the views are printed and swallowed, so the
                // fragment keeps its current rows.
                e.printStackTrace();
            }
        }
    }

}
