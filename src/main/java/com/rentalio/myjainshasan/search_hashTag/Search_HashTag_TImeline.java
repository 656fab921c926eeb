/*
 * Shows the posts tagged with one hashtag, loading them from the server page by page as the user
 * scrolls, with AdMob express ads mixed into the list. onCreate reads the hashtag and the stored
 * user id, then builds the list, its adapter and the ad wrapper. It then starts the first
 * timeline_posts task with an empty next id. Each task sends a form POST and parses the JSON reply
 * off the main thread into its own post list, keeping the server's next id. In onPostExecute it
 * appends those posts, or replaces the list after a first load or a refresh, and rebinds the ad
 * wrapper. Reaching the list's end requests the next page, pull-to-refresh starts again from the
 * beginning, and format turns large like counts into short text such as 1.5k.
 */
package com.rentalio.myjainshasan.search_hashTag;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clockbyte.admobadapter.expressads.AdmobExpressAdapterWrapper;
import com.clockbyte.admobadapter.expressads.NativeExpressAdViewHolder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.search_hashTag.adapters.Adapter_Timeline;
import com.rentalio.myjainshasan.search_hashTag.arrayList.All_Timeline;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.DatabaseHelper;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Scanner;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most state lives in instance fields that the background task writes and onPostExecute reads. The
 * order matters: doInBackground sets responseCode, status, next_id and the task's own clearList
 * and posts, and the main thread acts on them only after the task finishes.
 */
public class Search_HashTag_TImeline extends AppCompatActivity {
    public static ListView lv_timeline;
    public static Adapter_Timeline timeline_adapter;
    /**
     * Replaced in onCreate by this screen's posts_shown, so the initial empty list is never
     * filled.
     */
    public static ArrayList<All_Timeline> timeline_arraylist = new ArrayList<All_Timeline>();
    /**
     * Set once per parsed post: heart_red when that post's userLike is "yes", otherwise
     * heart_black. It is then passed into that post's All_Timeline.
     */
    public static int likeimageid;
    // Each screen keeps its own paging mark, so a later hashtag screen asks for its first page once.
    int preLast;
    static public Animation _bottom_up_anim;
    static public Animation _bottom_down_anim;
    /**
     * Both liker lists are cleared before each post is parsed, so at the end of a post they hold
     * only that post's likers.
     */
    ArrayList<String> arrayList_likername = new ArrayList<String>();
    ArrayList<String> arrayList_likerid = new ArrayList<String>();
    String register_type = "";
    String fb_friends = "";
    String with_mandal_id = "";
    String with_mandal_name = "";
    String at_tirths_id = "";
    String at_tirths_name = "";
    String share_post_type_name = "";
    String share_post_type = "";
    String share_post_type_id = "";
    String is_share;
    String name = "";
    String custId = "";
    String created_date = "";
    String customer_id = "";
    String Post_Type_UserPic = "";
    String Post_Type_UserPicPath = "";
    String post_type = "";
    String tpost_id = "";
    String post_type_id = "";
    String cust_id = "";
    String post_desc = "";
    String path_type = "";
    String post_image = "";
    String img_path = "";
    String status = "";
    /**
     * The server's paging cursor. The last entry of the reply's next_id array overwrites it, and
     * the next scroll-triggered request sends it back. A refresh sends "" but leaves this value
     * alone until its own reply arrives.
     */
    String next_id = "";
    String tirthsLike = "";
    String tirthsComment = "";
    String tirthsShare = "";
    String tirth_pic = "";
    String userLike = "";
    String videothumbnail = "";
    String likernames = "";
    String from = "";
    String video_category_id = "";
    String youtube_video_id = "";
    String friends_tagged = "";
    String friends_tagged_id = "";
    Toolbar toolbar;
    TextView tv_title, tv_no_data;
    TextView et_search;
    ImageView iv_back, iv_title_bar_left_menu;
    RelativeLayout rl_title;
    /**
     * Written by doInBackground and read by onPostExecute. A value of -1 means the request or the
     * parsing threw.
     */
    int responseCode;
    HttpURLConnection conn;
    URL url;
    ProgressDialog progressDialog;
    ProgressBar progressBar;
    Boolean backfromActivity = false;
    /**
     * When true, the next successful load scrolls the list to the top and then clears this flag.
     */
    Boolean swipe = false;
    public static int height, width;
    SwipeRefreshLayout swipeContainer;
    Boolean advar = false;
    AdmobExpressAdapterWrapper adapterWrapper;
    Animation animBlink;
    Boolean anim = false;
    Bundle bundle;
    ConnectionDetector connectionDetector;
    DatabaseHelper databaseHelper;
    /**
     * Marks that the next successful reply should replace the list rather than extend it.
     * doInBackground consumes it into the task's clearList.
     */
    Boolean _is_first = false;
    /**
     * The list's scroll state, saved when the end is reached. onPostExecute restores it because
     * setting the adapter again moves the list back to the top.
     */
    public static Parcelable pstate;
    String hashtag = "";
    String TAG = Search_HashTag_TImeline.class.getSimpleName();
    // This screen's own list and adapter. The statics above point at those of the screen shown,
    // for its adapter and Comments to reach.
    ArrayList<All_Timeline> posts_shown = new ArrayList<All_Timeline>();
    Adapter_Timeline adapter_shown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null means the superclass is not given the saved state bundle.
        super.onCreate(null);
        // Starts the Mobile Ads SDK with the id in the app's string resource before the ad wrapper
        // below requests any ads.
        MobileAds.initialize(this, getString(R.string.admob_express_unit_id));
        // Built in code rather than from the layout. It becomes the list footer, a spinner shown
        // under the last post while more posts load.
        progressBar = new ProgressBar(this);
        progressDialog = new ProgressDialog(this);
        connectionDetector = new ConnectionDetector(this);
        databaseHelper = new DatabaseHelper(this);
        setContentView(R.layout.search_hashtag);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_search = (TextView) findViewById(R.id.et_search);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        lv_timeline = (ListView) findViewById(R.id.lv_timeline);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title.setTypeface(Font.RLtf);
        _bottom_up_anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        _bottom_down_anim = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The display size in pixels is kept in the public statics width and height.
        width = size.x;
        height = size.y;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // tint through DrawableCompat before Lollipop
            Drawable drawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.settings_gray));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
        } else {
            // From Lollipop on, a SRC_IN color filter repaints the spinner's visible pixels in the
            // gray color.
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.settings_gray), PorterDuff.Mode.SRC_IN);
        }
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // Every '#' is removed and the ends are trimmed, so an extra of "#jain " becomes
            // "jain" and the title shows "#jain". A missing extra gives "".
            hashtag = bundle.getString("hashTag", "").replace("#", "").trim();
            from = bundle.getString("from", "");
            tv_title.setText("#" + hashtag);
            // Makes the first successful reply clear the list before its posts are added.
            _is_first = true;
            Log.d("hashtag", "hashtag->" + hashtag);
        }
        SharedPreferences sp1 = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        register_type = sp1.getString("register_type", "");
        fb_friends = sp1.getString("fb_friends", "");
        // The stored user id is sent as login_cust_id on every request. It is "" when nothing is
        // stored.
        customer_id = sp1.getString("user_id", "");
        tv_no_data.setTypeface(Font.RLtf);
        // Points the shared statics at this screen's own list and adapter, which the ad wrapper
        // and onPostExecute then use.
        timeline_arraylist = posts_shown;
        timeline_adapter = adapter_shown = new Adapter_Timeline(Search_HashTag_TImeline.this, timeline_arraylist);
        // Each ad fills the list width at a height of 320.
        adapterWrapper = new AdmobExpressAdapterWrapper(Search_HashTag_TImeline.this, getResources().getString(R.string.admob_express_unit_id), new AdSize(AdSize.FULL_WIDTH, 320)) {
            @Override
            protected ViewGroup wrapAdView(NativeExpressAdViewHolder adViewHolder, ViewGroup parent, int viewType) {
                // places a loading label behind the ad view
                NativeExpressAdView expressAdView = adViewHolder.getAdView();
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                RelativeLayout container = new RelativeLayout(Search_HashTag_TImeline.this);
                container.setLayoutParams(params);
                TextView textView = new TextView(Search_HashTag_TImeline.this);
                textView.setLayoutParams(params);
                textView.setText("Ad is loading...");
                textView.setTextColor(Color.RED);
                container.addView(textView);
                // RelativeLayout draws later children on top, so adding the ad after the label
                // keeps the label underneath.
                container.addView(expressAdView);
                return container;
            }
        };
        lv_timeline.setSelection(0);
        // The footer counts as a list row, so totalItemCount in the scroll listener includes it.
        lv_timeline.addFooterView(progressBar);
        // Load the animation like this
        animBlink = AnimationUtils.loadAnimation(this, R.anim.blink);
        // Without a hashtag, only the no-data text is shown and no request is made.
        if (hashtag.equals("")) {
            tv_no_data.setVisibility(View.VISIBLE);
            lv_timeline.setVisibility(View.GONE);
        } else {
            tv_no_data.setVisibility(View.GONE);
            lv_timeline.setVisibility(View.VISIBLE);
            timeline_arraylist.clear();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            swipe = true;
            pstate = null;
            timeline_arraylist.clear();
            arrayList_likername.clear();
            arrayList_likerid.clear();
            // An empty next id asks the server for the first page.
            new timeline_posts("").execute();
        }
        lv_timeline.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end is reached when the last visible row is the last row. For example, first
                // 10, visible 6 and total 16 gives 16, which equals the total, so a page is
                // requested. The total includes the footer and any ad rows.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if (lastInScreen == totalItemCount) {
                    // preLast holds the total at the last request, so further scroll events with
                    // the same total do nothing. A page that adds rows raises the total and allows
                    // the next request.
                    if (preLast != lastInScreen) { //to avoid multiple calls for last item
                        Log.d("Last", "Last");
                        preLast = lastInScreen;
                        // Saved before the request so the position can be restored after
                        // onPostExecute resets the adapter.
                        pstate = lv_timeline.onSaveInstanceState();
                        System.out.println("Loading more data with next id ----------" + next_id);
                        if (!connectionDetector.isConnectingToInternet()) {
                            Toast.makeText(Search_HashTag_TImeline.this, "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        } else {
                            // Each load needs a new task object, because an AsyncTask instance can
                            // be executed only once.
                            new timeline_posts(next_id).execute();
                        }
                    }
                }
            }
        });
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The 0 passed here is ignored by fetchTimelineAsync.
                fetchTimelineAsync(0);
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (Search_HashTag_TImeline.this).onBackPressed();
            }
        });
    }

    /**
     * The page argument is not read. A refresh starts again from an empty next id, and its first
     * page replaces the list. Setting swipe makes the result scroll to the top, and clearing pstate stops
     * an old position from being restored.
     */
    public void fetchTimelineAsync(int page) {
        if (connectionDetector.isConnectingToInternet()) {
            swipe = true;
            // Without this reset, a refreshed list ending at the same row count as before would
            // never request its next page.
            preLast = 0;
            pstate = null;
            // This flag is what makes the refreshed first page clear the old posts in
            // onPostExecute.
            _is_first = true;
            arrayList_likername.clear();
            arrayList_likerid.clear();
            new timeline_posts("").execute();
        } else {
            Toast.makeText(this, "Internet Connection Error", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("Inside on Resume");
        // Back from a hashtag screen opened on top, the statics point at this screen again.
        lv_timeline = (ListView) findViewById(R.id.lv_timeline);
        timeline_arraylist = posts_shown;
        timeline_adapter = adapter_shown;
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("Inside on Pause");
        backfromActivity = true;
    }

    /**
     * Carries out one page request. The results stay in the task's own fields until onPostExecute,
     * which runs on the main thread and is the only place the shared list is changed.
     */
    public class timeline_posts extends AsyncTask<Void, Object, Void> {
        /**
         * "" asks for the first page. Any other value is a cursor the server returned earlier.
         */
        String nextid;
        /**
         * Filled on the background thread and added to the shared list only in onPostExecute, so
         * the adapter's data never changes off the main thread.
         */
        ArrayList<All_Timeline> posts = new ArrayList<All_Timeline>();
        /**
         * Set from _is_first when the reply succeeds. It makes onPostExecute clear the list before
         * adding posts.
         */
        Boolean clearList = false;

        public timeline_posts(String next_id) {
            nextid = next_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "timeline_posts");
            // The pull-to-refresh spinner stops as soon as the request starts, not when it ends.
            if (swipeContainer.isRefreshing()) {
                swipeContainer.setRefreshing(false);
            }
        }

        @Override
        protected Void doInBackground(Void... args) {

            try {
                System.out.println(" next id while passing" + nextid);
                // The endpoint comes from the url string resource. The parameters go in the POST
                // body, not after the "?".
                url = new URL(getResources().getString(R.string.url) + "TimelinepostAllHashTag?");
                StringBuilder sb = new StringBuilder();
                // Each value is URL-encoded as UTF-8, so a hashtag "a b" is sent as "a+b".
                sb.append("login_cust_id=" + URLEncoder.encode(customer_id, "UTF-8"));
                sb.append("&hashtag=" + URLEncoder.encode(hashtag, "UTF-8"));
                sb.append("&next_id=" + URLEncoder.encode(nextid, "UTF-8"));
                String param = sb.toString();
                Log.d("Timeline", "url->" + url + "?" + param);
                System.out.println("Params in add tirth=" + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // After URL-encoding the body is pure ASCII, so its byte length equals its
                // character count whatever the default charset is.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                // Closing the writer flushes the body onto the connection. It must happen before
                // the response code is read.
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                // HttpURLConnection throws here for 4xx and 5xx codes. No body is parsed, and the
                // catch below sets responseCode to -1.
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    // Lines are joined without separators, which does not affect the JSON that
                    // follows.
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject obj = new JSONObject(response.toString());
                    // The reply is expected to be an object with a "status" array of objects that
                    // each hold "status", plus "PostTimeline" and "next_id" arrays. A missing key
                    // throws and ends in the -1 path.
                    JSONArray json_array_success = obj.getJSONArray("status");
                    Log.d("json_array_success_length", "json_array_success_length" + timeline_arraylist.size());
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");
                        // Each "success" entry parses the whole PostTimeline array and appends its
                        // posts to this task's list.
                        if (status.equals("success")) {
                            Log.d(TAG, "_is_first->" + _is_first);
                            // Read and cleared here on the background thread, so only the first
                            // successful reply after a first load or a refresh replaces the list.
                            if (_is_first) {
                                clearList = true;
                                _is_first = false;
                            }
                            String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
                            // Stores the hashtag with the current date-time text through
                            // DatabaseHelper on every successful page, not only the first.
                            databaseHelper.Insert_HashTag(currentDateTimeString, hashtag, "hashtag", "", "", "");
                            JSONArray json_array_post = obj.getJSONArray("PostTimeline");
                            for (int i = 0; i < json_array_post.length(); i++) {
                                // Resets the per-post liker data so one post's likers do not carry
                                // into the next.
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
                                youtube_video_id = json_array_post.getJSONObject(i).getString("youtubeid");
                                video_category_id = json_array_post.getJSONObject(i).getString("videoid");
                                friends_tagged = json_array_post.getJSONObject(i).getString("tag_friends");
                                friends_tagged_id = json_array_post.getJSONObject(i).getString("tag_friends_id");
                                post_image = json_array_post.getJSONObject(i).getString("post_image");
                                userLike = json_array_post.getJSONObject(i).getString("userLike");
                                img_path = json_array_post.getJSONObject(i).getString("img_path");
                                name = json_array_post.getJSONObject(i).getString("Post_Type_Name");
                                is_share = json_array_post.getJSONObject(i).getString("is_share");
                                Post_Type_UserPic = json_array_post.getJSONObject(i).getString("Post_Type_UserPic");
                                Post_Type_UserPicPath = json_array_post.getJSONObject(i).getString("Post_Type_UserPicPath");
                                // Shared posts read the share fields, and other posts read the
                                // mandal and tirth fields. Fields not read for a post keep
                                // whatever an earlier post set and are passed on as they are.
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
                                // Only video posts read a thumbnail. Other posts still get
                                // img_path joined with whatever videothumbnail already holds.
                                if (path_type.equals("video")) {
                                    videothumbnail = json_array_post.getJSONObject(i).getString("videothumbnail");
                                }
                                JSONObject json = json_array_post.getJSONObject(i).getJSONObject("Postlikecommentshare");
                                // The counts are kept as strings. tirthsLike is parsed below only
                                // when more than two likers are listed.
                                tirthsLike = json.getString("tirthsLike");
                                tirthsComment = json.getString("tirthsComment");
                                tirthsShare = json.getString("tirthsShare");
                                JSONArray jsonArray = json_array_post.getJSONObject(i).getJSONArray("PostlikeName");
                                custId = "";
                                for (int l1 = 0; l1 < jsonArray.length(); l1++) {
                                    custId = jsonArray.getJSONObject(l1).getString("custId");
                                    arrayList_likername.add(jsonArray.getJSONObject(l1).getString("custName"));
                                    arrayList_likerid.add(jsonArray.getJSONObject(l1).getString("custId"));
                                }
                                likernames = "";
                                // Builds a like summary from the first two names. For example,
                                // names [A, B, C] with tirthsLike "5" gives "A,B and 3 Others",
                                // and [A, B] gives "A,B".
                                if (arrayList_likername.size() == 1) {
                                    likernames = arrayList_likername.get(0);
                                } else if (arrayList_likername.size() > 1) {
                                    for (int a = 0; a < arrayList_likername.size(); a++) {
                                        if (a == 0) {
                                            likernames = (arrayList_likername.get(0));
                                        } else if (a == 1) {
                                            likernames = likernames + "," + (arrayList_likername.get(1));
                                        }
                                    }
                                    if (arrayList_likername.size() > 2) {
                                        // A count of "", "0", "1" or "2" leaves only the two
                                        // names. A count that is not a number makes parseLong
                                        // throw, so the whole page is dropped as a failure.
                                        if ((!tirthsLike.equals("")) && (!tirthsLike.equals("0")) && (!tirthsLike.equals("1")) && (!tirthsLike.equals("2"))) {
                                            long total_likers = Long.parseLong(tirthsLike) - 2;
                                            // The remaining likers go through format, so a
                                            // tirthsLike of "1502" gives 1500 and reads "and 1.5k
                                            // Others".
                                            likernames = likernames + " and " + format(total_likers) + " Others";
                                        }
                                    }
                                }
                                if (userLike.equals("yes")) {
                                    likeimageid = R.drawable.heart_red;
                                } else {
                                    likeimageid = R.drawable.heart_black;
                                }
                                System.out.println("likernames" + likernames);
                                System.out.println("json" + json);
                                // Picture and video URLs are built by joining each path prefix
                                // directly to its file name.
                                posts.add(new All_Timeline(tpost_id, name, post_type, post_type_id, cust_id, post_desc, img_path + post_image, tirthsLike, tirthsComment, tirthsShare, likernames, arrayList_likername, arrayList_likerid, likeimageid, path_type, img_path + videothumbnail, Post_Type_UserPicPath + Post_Type_UserPic, anim, created_date, advar, is_share, share_post_type, share_post_type_id, share_post_type_name, with_mandal_id, with_mandal_name, at_tirths_id, at_tirths_name, youtube_video_id, video_category_id, friends_tagged, friends_tagged_id));
                            }
                            JSONArray json_array_next_id = obj.getJSONArray("next_id");
                            for (int k = 0; k < json_array_next_id.length(); k++) {
                                // If the array has several entries, the last one wins.
                                next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url " + next_id);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, whether from the network, a missing JSON key or a bad number,
                // marks the task as failed. onPostExecute then ignores this task's posts.
                responseCode = -1;
            } finally {
                // The connection is released in every case, including failures.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args2) {
            super.onPostExecute(args2);
            try {
                // Dismissed first, whatever the outcome, so the blocking dialog from the first
                // load never stays up.
                progressDialog.dismiss();
                // Only a 200 response touches the list. For any other code, the dialog is
                // dismissed, and a failed request (-1) also shows a message.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    if (clearList) {
                        timeline_arraylist.clear();
                    }
                    // Posts keep the server's order and are appended after the existing ones
                    // unless the list was just cleared.
                    timeline_arraylist.addAll(posts);
                    // One ad is allowed for each full five posts, so 23 posts allow 4 ads.
                    int adcount = timeline_arraylist.size() / 5;
                    adapterWrapper.setAdapter(timeline_adapter);
                    adapterWrapper.setLimitOfAds(adcount);
                    adapterWrapper.setNoOfDataBetweenAds(5);
                    // Ads go after every five data rows, with the first at position 5.
                    adapterWrapper.setFirstAdIndex(5);
                    // Setting the adapter again makes the list show the new ad layout, but it also
                    // resets the scroll position. The pstate restore below undoes that.
                    lv_timeline.setAdapter(adapterWrapper);
                    timeline_adapter.notifyDataSetChanged();
                    Log.d("pstate", "pstate->" + pstate);
                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_timeline.onRestoreInstanceState(pstate);
                    }
                    if (swipe) {
                        // A first load or refresh ends at the top, and this runs after any restore
                        // so it takes priority.
                        lv_timeline.setSelection(0);
                        swipe = false;
                    }
                    // status holds the last status entry read. When it is "failed", the footer
                    // spinner is hidden, and nothing in this class shows it again.
                    if (status.equals("failed")) {
                        progressBar.setVisibility(View.GONE);
                    }
                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {
                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                } else if (responseCode == -1) {
                    // A failure shows a message while the list keeps its current posts.
                    Toast.makeText(Search_HashTag_TImeline.this, "Unable to load posts", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps each power of 1000 to its suffix, so floorEntry finds the largest one not above a
     * value.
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
     * Shortens a count to at most one decimal. For example, 1502 finds 1000 "k", gives 1502 / 100
     * = 15 tenths and returns "1.5k". 12345 gives 123 tenths, and because that is 100 or more, the
     * decimal is dropped, giving "12k".
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // Negative values are formatted by their magnitude with a leading minus, so -1502 gives
        // "-1.5k".
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();
        // Dividing by a tenth of the unit keeps one extra digit. The remainder is cut off, not
        // rounded, so 1999 gives 19 tenths, or "1.9k".
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only below 10 units and only if it is not zero, so 1000 gives 10
        // tenths and returns "1k", not "1.0k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }
}
