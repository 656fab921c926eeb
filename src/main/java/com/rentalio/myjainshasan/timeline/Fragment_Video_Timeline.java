/*
 * Shows a paged list of video posts, filtered by category and fetched over HTTP, with ad rows
 * mixed in and a popup that filters the shown rows. onCreateView wires the views and starts
 * get_video_category. When the categories arrive and fill the spinner, its selection starts
 * timeline_posts for the first page, and reaching the bottom of the list starts it again with the
 * saved next_id to get the following page. Each timeline_posts parses posts into its own list off
 * the UI thread. Its onPostExecute merges them into the static arraylist_timeline and sets the
 * ad-wrapping adapter on the list again. Pull-to-refresh and category changes reset the paging
 * state (preLast, pstate, swipe) before asking for the first page again, and both tasks share the
 * progress dialog and the responseCode field.
 */
package com.rentalio.myjainshasan.timeline;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.clockbyte.admobadapter.expressads.AdmobExpressAdapterWrapper;
import com.clockbyte.admobadapter.expressads.NativeExpressAdViewHolder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.timeline.adapter_timeline.All_Timeline;
import com.rentalio.myjainshasan.timeline.adapter_timeline.VideoTimeline_Adapter;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.BufferedReader;
import java.io.InputStreamReader;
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
 * Must be hosted by MainMenu, because setUpViews casts the activity to it to get the side menu
 * used by the left toolbar icon.
 */
public class Fragment_Video_Timeline extends Fragment {

    /**
     * Status of the last HTTP call. Both tasks write it in doInBackground and read it in
     * onPostExecute, and -1 marks a timeline request that threw.
     */
    int responseCode;
    URL url;

    TextView tv_no_data, textview_title;

    /**
     * Static, so it outlives a single fragment view. It is cleared only when a first page (empty
     * next id) arrives and otherwise grows page by page. adapter_timeline is built on this same
     * list.
     */
    public static ArrayList<All_Timeline> arraylist_timeline = new ArrayList<All_Timeline>();
    /**
     * Liker names and ids of the post being parsed, cleared before each post and on refresh or
     * category change.
     */
    ArrayList<String> arrayList_likername = new ArrayList<String>();
    ArrayList<String> arrayList_likerid = new ArrayList<String>();

    public static ListView lv_timeline;
    ProgressDialog progressDialog;

    Animation animBlink;

    ImageView imageview_left, imageview_right;

    public static VideoTimeline_Adapter adapter_timeline;

    Toolbar toolbar;
    LinearLayout ll_likernames, linearlayout_actionbar;
    RelativeLayout relativelayout_actionbar;
    Spinner spinner_select_category;
    ArrayAdapter<String> video_category_adapter;
    SwipeRefreshLayout swipeContainer;

    ResideMenu resideMenu;

    /**
     * Thresholds for format(). floorEntry picks the largest key not above the value, so 2,500,000
     * maps to 1000000 and "M".
     */
    private final static NavigableMap<Long, String> suffixes = new TreeMap<Long, String>();

    /**
     * Screen size in pixels, read from the default display each time the view is created.
     */
    public static int width, height;

    String likernames = "";
    /**
     * Set in onPause, so onResume can tell a return from another screen apart from the first
     * resume.
     */
    Boolean backfromActivity = false;
    /**
     * Drawable id for the heart icon of the post being parsed: heart_red when userLike is "yes",
     * heart_black otherwise.
     */
    int likeimageid;

    /**
     * When true, the next successful page load scrolls the list to the top and then clears the
     * flag.
     */
    Boolean swipe = false;
    int pos = 0;

    /**
     * Scroll state saved when the bottom is reached, restored after the next page is set so the
     * list keeps its place. It is null for a first page, so nothing is restored then.
     */
    public static Parcelable pstate;
    ProgressBar progressBar;

    /**
     * Connection of the running timeline request, disconnected in the task's finally block.
     */
    HttpURLConnection conn;
    /**
     * anim and advar are passed into each All_Timeline built from a response.
     */
    boolean anim = false;
    boolean advar = false;
    String register_type = "", fb_friends = "";

    static {
        suffixes.put(1000L, "k");
        suffixes.put(1000000L, "M");
        suffixes.put(1000000000L, "G");
        suffixes.put(1000000000000L, "T");
        suffixes.put(1000000000000000L, "P");
        suffixes.put(1000000000000000000L, "E");
    }

    String TAG = Fragment_Video_Timeline.class.getSimpleName();
    ConnectionDetector connectionDetector;

    AdmobExpressAdapterWrapper adapterWrapper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Initializes the ads SDK before the ad wrapper below is created.
        MobileAds.initialize(getActivity().getApplicationContext(), getString(R.string.admob_express_unit_id));

        progressBar = new ProgressBar(getActivity());

        View v = inflater.inflate(R.layout.video_timeline, container, false);

        linearlayout_actionbar = (LinearLayout) v.findViewById(R.id.linearlayout_actionbar);
        relativelayout_actionbar = (RelativeLayout) v.findViewById(R.id.relativelayout_actionbar);
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);

        imageview_left = (ImageView) v.findViewById(R.id.imageview_left);
        imageview_right = (ImageView) v.findViewById(R.id.imageview_right);

        spinner_select_category = (Spinner) v.findViewById(R.id.spinner_select_category);

        textview_title = (TextView) v.findViewById(R.id.textview_title);

        tv_no_data = (TextView) v.findViewById(R.id.tv_no_data);

        lv_timeline = (ListView) v.findViewById(R.id.lv_timeline);

        textview_title.setTypeface(Font.RLtf);

        textview_title.setText("Videos");

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        // Below API 21 the spinner drawable is tinted through DrawableCompat; from 21 on, a SRC_IN
        // color filter gives the same gray.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable wrapDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getContext(), R.color.settings_gray));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.settings_gray), PorterDuff.Mode.SRC_IN);
        }

        // takes the side menu from the hosting activity
        setUpViews();

        // user_id becomes customer_id, which each timeline request sends as login_cust_id. Missing
        // keys give empty strings.
        SharedPreferences sharedPreferences_user_details = getActivity().getSharedPreferences("user_details", getActivity().MODE_PRIVATE);
        register_type = sharedPreferences_user_details.getString("register_type", "");
        fb_friends = sharedPreferences_user_details.getString("fb_friends", "");
        customer_id = sharedPreferences_user_details.getString("user_id", "");

        tv_no_data.setTypeface(Font.RLtf);

        // The adapter is built on the static list, so adding to that list and calling
        // notifyDataSetChanged updates the rows.
        adapter_timeline = new VideoTimeline_Adapter(getActivity(), arraylist_timeline);

        // The spinner shows video_cat_name_arrayList, which starts empty and is refilled in place
        // by get_video_category. A selection sends the id at the same index in
        // video_cat_id_arrayList, so the two lists must stay index-aligned.
        video_category_adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item1, video_cat_name_arrayList);
        spinner_select_category.setAdapter(video_category_adapter);

        // Ad rows are requested at full width and 320 dp tall. wrapAdView builds the row that
        // holds each ad view.
        adapterWrapper = new AdmobExpressAdapterWrapper(getActivity(), (getResources().getString(R.string.admob_express_unit_id)), new AdSize(AdSize.FULL_WIDTH, 320)) {
            @Override
            protected ViewGroup wrapAdView(NativeExpressAdViewHolder adViewHolder, ViewGroup parent, int viewType) {
                // Both children go into a RelativeLayout with no positioning rules, so the ad view
                // is drawn over the red loading text in the same corner and hides it once it has
                // content.
                NativeExpressAdView adView = adViewHolder.getAdView();
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                RelativeLayout container = new RelativeLayout(Fragment_Video_Timeline.this.getActivity());
                container.setLayoutParams(lp);

                TextView textView = new TextView(Fragment_Video_Timeline.this.getActivity());
                textView.setLayoutParams(lp);
                textView.setText("Ad is loading...");
                textView.setTextColor(Color.RED);
                container.addView(textView);
                container.addView(adView);

                return container;
            }
        };

        // The footer spinner is added here, before any adapter is set. The adapter is only set
        // later in timeline_posts.onPostExecute, and older ListView versions accept addFooterView
        // only before setAdapter.
        lv_timeline.setEmptyView(tv_no_data);
        lv_timeline.setSelection(0);
        lv_timeline.addFooterView(progressBar);

        ll_likernames = (LinearLayout) v.findViewById(R.id.ll_likernames);
        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
        // A new view starts with no saved scroll state.
        pstate = null;

        // The dialog can't be cancelled by touch or back. It stays up until get_video_category
        // finishes, and the selection that follows shows it again for the first page.
        progressDialog = new ProgressDialog(getActivity());
        connectionDetector = new ConnectionDetector(getActivity());

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        animBlink = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.blink);

        // The first page is requested by the spinner's first selection ("All Videos"), which
        // comes once the categories have arrived and clears the static list before it loads.
        if (connectionDetector.isConnectingToInternet()) {
            new get_video_category().execute();
        } else {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

        spinner_select_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Hides the soft keyboard if any view in the activity has focus.
                View view1 = getActivity().getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }

                // Position 0 is the "All Videos" entry, so it sends "all", the same as the default
                // video_type_id.
                video_type_id = video_cat_id_arrayList.get(position);

                if (connectionDetector.isConnectingToInternet()) {
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();
                    // swipe makes the list scroll to the top once the new page arrives.
                    swipe = true;
                    preLast = 0;
                    pstate = null;
                    // Changing category starts from the first page, which replaces the shown list
                    // when it arrives. The saved scroll state is dropped.
                    arrayList_likerid.clear();
                    arrayList_likername.clear();
                    new timeline_posts("").execute();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lv_timeline.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer spinner. Example: first visible 8, 4 visible
                // and 12 in total give lastItem 12, which starts one request with next_id and sets
                // preLast to 12. Later scroll events at the bottom with the same total are skipped
                // until a new page raises the total.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    if (preLast != lastItem) { //to avoid multiple calls for last item
                        Log.d("Last", "Last");
                        preLast = lastItem;
                        // Saved so onPostExecute can put the list back at this position after
                        // setting the adapter again.
                        pstate = lv_timeline.onSaveInstanceState();

                        System.out.println("Loading more data with next id ----------" + next_id);
                        if (!connectionDetector.isConnectingToInternet()) {
                            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        } else {
                            // next_id holds the id parsed from the last successful page. While it
                            // is still empty, the request asks for the first page again.
                            new timeline_posts(next_id).execute();
                        }
                    }
                }
            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for the first page through fetchTimelineAsync.
                fetchTimelineAsync(0);
            }
        });

        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        imageview_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });

        imageview_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_menu();
            }
        });

        return v;
    }

    /**
     * Reloads the first page. It resets preLast, pstate and swipe so the new page replaces the
     * list and the list scrolls to the top, and it clears the liker lists. Without a connection it
     * only shows a long toast.
     */
    public void fetchTimelineAsync(int page) {

        if (connectionDetector.isConnectingToInternet()) {
            swipe = true;
            preLast = 0;
            pstate = null;
            arrayList_likername.clear();
            arrayList_likerid.clear();
            new timeline_posts("").execute();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Casts the host to MainMenu; any other host activity throws ClassCastException here.
     */
    private void setUpViews() {
        MainMenu parentActivity = (MainMenu) getActivity();
        resideMenu = parentActivity.getResideMenu();
    }


    // ---------------------------------Time Line Post all-----------------------------------------------------

    String tpost_id = "", post_type_id = "", post_type = "", cust_id = "", post_desc = "", path_type = "", post_image = "", img_path = "", status = "", next_id = "";
    /**
     * Fields for one post at a time while a response is parsed. They are instance fields, so each
     * post overwrites the values of the one before.
     */
    String tirthsLike = "", tirthsComment = "", tirthsShare = "", tirth_pic = "", custId = "", userLike = "", name = "", created_date = "";
    String videothumbnail = "", youtube_video_id = "", video_category_id = "", friends_tagged = "", friends_tagged_id = "";

    String with_mandal_id = "", with_mandal_name = "", at_tirths_id = "", at_tirths_name = "";

    /**
     * Loads one page of video posts. An empty next id asks for the first page, whose posts replace
     * the shown list; any other id asks for the page after it, and those posts are appended.
     */
    public class timeline_posts extends AsyncTask<Void, Object, Void> {
        String nextid;
        /**
         * Filled off the UI thread and merged into the shown list only in onPostExecute, so the
         * adapter's list changes on the UI thread.
         */
        ArrayList<All_Timeline> posts = new ArrayList<All_Timeline>();

        public timeline_posts(String next_id) {
            nextid = next_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stops the pull-to-refresh animation as soon as the request starts; the progress
            // dialog or the footer spinner shows progress instead.
            if (swipeContainer.isRefreshing()) {
                swipeContainer.setRefreshing(false);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                System.out.println(" next id while passing" + nextid);

                url = new URL(getResources().getString(R.string.url) + "VideoTimelinepostAll?");
                // post_type, post_type_id and cust_id are sent empty. next_id selects the page,
                // and videotype_id is the chosen category, "all" by default.
                String param =
                        "post_type=" + URLEncoder.encode("", "UTF-8") +
                                "&post_type_id=" + URLEncoder.encode("", "UTF-8") +
                                "&next_id=" + URLEncoder.encode(nextid, "UTF-8") +
                                "&cust_id=" + URLEncoder.encode("", "UTF-8") +
                                "&login_cust_id=" + URLEncoder.encode(customer_id, "UTF-8") +
                                "&videotype_id=" + URLEncoder.encode(video_type_id, "UTF-8");

                Log.d("Timeline", "url->" + url + "?" + param);

                System.out.println("Params in add tirth=" + param);

                conn = (HttpURLConnection) url.openConnection();

                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Every value is URL-encoded, so param is plain ASCII and its byte length matches
                // what the PrintWriter writes. Fixed-length mode needs that exact count.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // HttpURLConnection throws from getInputStream() on error codes such as 404. The
                // catch below then skips parsing and sets responseCode to -1, so onPostExecute
                // reports the failure.
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                Log.d("response", "response->" + response);

                // A 200 whose JSON lacks any key read below throws JSONException, and the catch
                // turns it into -1 like a network error.
                if (responseCode == 200) {

                    JSONObject obj = new JSONObject(response.toString());

                    JSONArray json_array_success = obj.getJSONArray("status");

                    // Only status entries equal to "success" lead to parsing. status keeps the
                    // last entry's value, which onPostExecute checks for "failed".
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");

                        if (status.equals("success")) {
                            JSONArray json_array_post = obj.getJSONArray("PostTimeline");

                            for (int i = 0; i < json_array_post.length(); i++) {
                                // The liker lists and text are reset for each post so names do not
                                // carry over from the previous post.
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

                                // Shared posts carry the share_* keys and others carry the mandal
                                // and tirth keys. A key missing from the branch taken throws and
                                // drops the whole page.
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

                                // Only posts whose path_type is "video" have their thumbnail key
                                // read.
                                if (path_type.equals("video")) {
                                    videothumbnail = json_array_post.getJSONObject(i).getString("videothumbnail");
                                }

                                JSONObject json = json_array_post.getJSONObject(i).getJSONObject("Postlikecommentshare");

                                tirthsLike = json.getString("tirthsLike");
                                tirthsComment = json.getString("tirthsComment");
                                tirthsShare = json.getString("tirthsShare");

                                JSONArray jsonArray = json_array_post.getJSONObject(i).getJSONArray("PostlikeName");
                                custId = "";
                                // custId ends up holding the last liker's id, or stays empty when
                                // no one liked the post.
                                for (int l = 0; l < jsonArray.length(); l++) {
                                    custId = jsonArray.getJSONObject(l).getString("custId");
                                    arrayList_likername.add(jsonArray.getJSONObject(l).getString("custName"));
                                    arrayList_likerid.add(jsonArray.getJSONObject(l).getString("custId"));
                                }
                                likernames = "";

                                // Builds the liker line: one name alone, two joined by a comma,
                                // and with more than two names the first two plus a count.
                                // Example: names A, B, C with tirthsLike "5" give "A,B and 3
                                // Others"; with tirthsLike "2" the count part is skipped and the
                                // text is "A,B".
                                if (arrayList_likername.size() == 1) {
                                    likernames = arrayList_likername.get(0);
                                } else if (arrayList_likername.size() > 1) {
                                    // Only indexes 0 and 1 are used, so later names stay in the
                                    // list but not in the text.
                                    for (int a = 0; a < arrayList_likername.size(); a++) {
                                        if (a == 0) {
                                            likernames = arrayList_likername.get(0);
                                        } else if (a == 1) {
                                            likernames = likernames + "," + arrayList_likername.get(1);
                                        }
                                    }

                                    if (arrayList_likername.size() > 2) {
                                        // tirthsLike is the total like count. Subtracting the two
                                        // named likers gives the others, shortened by format, so
                                        // 1502 becomes "1.5k".
                                        if (!tirthsLike.equals("") && !tirthsLike.equals("0") && !tirthsLike.equals("1") && !tirthsLike.equals("2")) {
                                            // A tirthsLike that is not numeric throws
                                            // NumberFormatException here. The outer catch then
                                            // drops the whole page, and next_id is not updated.
                                            long total_likers = Long.parseLong(tirthsLike) - 2;
                                            likernames = likernames + " and " + format(total_likers) + " Others";
                                        }
                                    }
                                }

                                if (userLike.equals("yes")) {
                                    likeimageid = R.drawable.heart_red;
                                } else {
                                    likeimageid = R.drawable.heart_black;
                                }

                                // A post is kept when it has a YouTube id or its path_type is
                                // "video". Both branches build the same entry, and any other post
                                // is dropped. The image, thumbnail and poster picture are each
                                // built by joining a path with a file name.
                                if (!youtube_video_id.equals("")) {
                                    posts.add(new All_Timeline(tpost_id, name, post_type, post_type_id, cust_id, post_desc, img_path + post_image, tirthsLike, tirthsComment, tirthsShare, likernames, arrayList_likername, arrayList_likerid, likeimageid, path_type, img_path + videothumbnail, Post_Type_UserPicPath + Post_Type_UserPic, anim, created_date, advar, is_share, share_post_type, share_post_type_id, share_post_type_name, with_mandal_id, with_mandal_name, at_tirths_id, at_tirths_name, youtube_video_id, video_category_id, friends_tagged, friends_tagged_id));
                                } else if (path_type.equals("video")) {
                                    posts.add(new All_Timeline(tpost_id, name, post_type, post_type_id, cust_id, post_desc, img_path + post_image, tirthsLike, tirthsComment, tirthsShare, likernames, arrayList_likername, arrayList_likerid, likeimageid, path_type, img_path + videothumbnail, Post_Type_UserPicPath + Post_Type_UserPic, anim, created_date, advar, is_share, share_post_type, share_post_type_id, share_post_type_name, with_mandal_id, with_mandal_name, at_tirths_id, at_tirths_name, youtube_video_id, video_category_id, friends_tagged, friends_tagged_id));
                                }
                            }

                            // If the array has several entries, the last one wins. next_id changes
                            // only after a successful page.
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
                responseCode = -1;
            } finally {
                // Frees the connection whether or not the request and parsing succeeded.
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
                // The dialog is dismissed for every outcome, including failures.
                progressDialog.dismiss();

                if (responseCode == 200) {
                    // A first page replaces the shown list; a later page is appended.
                    if (nextid.equals("")) {
                        arraylist_timeline.clear();
                    }
                    arraylist_timeline.addAll(posts);

                    // The ad limit is one per five loaded posts, so 23 posts give 4. The wrapper
                    // is also told to keep five items between ads and to place the first at index
                    // 5.
                    int adcount = arraylist_timeline.size() / 5;

                    // Setting the adapter on the list again moves it back to the top, which is why
                    // pstate is restored just after.
                    adapterWrapper.setAdapter(adapter_timeline);
                    adapterWrapper.setLimitOfAds(adcount);
                    adapterWrapper.setNoOfDataBetweenAds(5);
                    adapterWrapper.setFirstAdIndex(5);
                    lv_timeline.setAdapter(adapterWrapper);
                    adapter_timeline.notifyDataSetChanged();

                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_timeline.onRestoreInstanceState(pstate);
                    }
                    // After a refresh or category change, the list starts at the top and the flag
                    // is cleared.
                    if (swipe) {
                        lv_timeline.setSelection(0);
                        swipe = false;
                    }
                    // A "failed" status hides the footer spinner; onResume shows it again.
                    if (status.equals("failed")) {
                        progressBar.setVisibility(View.GONE);
                    }
                } else if (responseCode == 201) {

                } else if (responseCode == 204) {

                } else if (responseCode == 404) {

                } else if (responseCode == 406) {

                } else if (responseCode == -1) {
                    // -1 comes from the catch in doInBackground. The branches for 201, 204, 404
                    // and 406 leave the screen as it is apart from the dismissed dialog.
                    Toast.makeText(getActivity(), "Unable to load posts", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the footer spinner again, which a "failed" status may have hidden.
        progressBar.setVisibility(View.VISIBLE);
        // onCreateView adds the spinner footer once.

        if (backfromActivity) {
            System.out.println("Inside on backfromactivity");
        }

        System.out.println("Inside on Resume");

    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("Inside on Pause");
        // Marks that the fragment has been paused, for the check in onResume.
        backfromActivity = true;
    }

    /**
     * Total item count at which a next-page request was last made. It is set back to 0 on refresh
     * or category change so the next bottom reach loads again.
     */
    private int preLast;

    /**
     * Shortens a count to at most one decimal digit plus a suffix. Example: 1500 uses the 1000 "k"
     * entry, truncated = 1500 / 100 = 15, and 15/10d = 1.5 differs from 15/10 = 1, so "1.5k".
     * 12000 gives truncated 120, which is not below 100, so "12k". 1000 gives 1.0 equal to 1, so
     * "1k". Values under 1000 come back as plain digits.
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
     * Opens a centred popup with four filter entries over a dimmed screen. Each entry passes a
     * string to the adapter's filter, notifies the adapter and closes the popup.
     */
    private void show_menu() {
// We need to get the instance of the LayoutInflater, use the context of this activity
        LinearLayout viewGroup = (LinearLayout) getActivity().findViewById(R.id.ll_optionmenu);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.filter_menu, viewGroup);

        LinearLayout layout1 = (LinearLayout) layout.findViewById(R.id.linearlayout_filtermenu);

        TextView textview_all = (TextView) layout.findViewById(R.id.textview_all);
        TextView textview_food = (TextView) layout.findViewById(R.id.textview_food);
        TextView textview_rangoli = (TextView) layout.findViewById(R.id.textview_rangoli);
        TextView textview_other = (TextView) layout.findViewById(R.id.textview_other);

        textview_all.setTypeface(Font.RMtf);
        textview_food.setTypeface(Font.RMtf);
        textview_rangoli.setTypeface(Font.RMtf);
        textview_other.setTypeface(Font.RMtf);

        // Creating the PopupWindow
        final PopupWindow popup = new PopupWindow(getActivity());
        popup.setContentView(layout);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The local width shadows the static field. The popup is made 120 px narrower than the
        // screen, for example 960 px on a 1080 px display.
        int width = size.x;
        int y = size.y;

        // Setting width and height of popup
        popup.setWidth(width - 120);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Setting background
        popup.setBackgroundDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), android.R.color.white));

        // Set focus to popup on click outside
        popup.setFocusable(true);

        // This replaces the white background set above. A non-null background together with
        // setFocusable(true) lets a touch outside dismiss the popup.
        popup.setBackgroundDrawable(new BitmapDrawable());

        // Displaying the popup at the specified location, + offsets
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);

        // dim the screen behind the popup
        if (Build.VERSION.SDK_INT > 22) {
            // From API 23 the popup wraps its content in one more view, so the window's root is
            // two parents up; below that it is the direct parent. The dim flag and a 0.6 dim
            // amount are set on the root's window params, and updateViewLayout applies them.
            View container = (View) popup.getContentView().getParent().getParent();
            WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;
            wm.updateViewLayout(container, p);
        } else {
            View container = (View) popup.getContentView().getParent();
            WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;
            wm.updateViewLayout(container, p);
        }

        textview_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty string goes to the adapter's filter; VideoTimeline_Adapter decides
                    // what each filter string matches.
                    adapter_timeline.getFilter().filter("");
                    adapter_timeline.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popup.dismiss();
            }
        });

        textview_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The other entries pass "2", "1" and "3" to the same filter.
                    adapter_timeline.getFilter().filter("2");
                    adapter_timeline.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popup.dismiss();
            }
        });

        textview_rangoli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    adapter_timeline.getFilter().filter("1");
                    adapter_timeline.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popup.dismiss();
            }
        });

        textview_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    adapter_timeline.getFilter().filter("3");
                    adapter_timeline.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popup.dismiss();
            }
        });
    }

    /**
     * Share fields and poster picture fields for the post being parsed. customer_id is loaded from
     * preferences in onCreateView.
     */
    String share_post_type_name = "", share_post_type = "", share_post_type_id = "", is_share = "";
    String customer_id = "", Post_Type_UserPic = "", Post_Type_UserPicPath = "";

    // get videos categories
    String video_type_id = "all";
    /**
     * Category ids and names, kept index-aligned. After each successful load, index 0 holds "all"
     * and "All Videos".
     */
    ArrayList<String> video_cat_id_arrayList = new ArrayList<String>();
    ArrayList<String> video_cat_name_arrayList = new ArrayList<String>();

    /**
     * Fetches the category list with a POST that has no body and fills the spinner. Changing the
     * spinner data leads to the first selection, which loads the timeline.
     */
    public class get_video_category extends AsyncTask<Void, Object, Void> {
        /**
         * Stays null when the request fails or the code is not 200, so onPostExecute then keeps
         * the current spinner lists.
         */
        ArrayList<String> loaded_ids, loaded_names;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is already showing when this task is started from onCreateView; showing
            // it again keeps it up until onPostExecute.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection con = null;
            try {
                String url_select = getResources().getString(R.string.url) + "video_cat_All";
                Log.d(TAG, "url->" + url_select);

                URL obj = new URL(url_select);
                con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setRequestProperty("User-Agent", "");
                con.addRequestProperty("Cache-Control", "no-cache");

                // A non-2xx code makes getInputStream throw. The catch here only logs it, so
                // responseCode keeps the error code for onPostExecute.
                responseCode = con.getResponseCode();

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));

                String inputLine;
                StringBuffer response = new StringBuffer();

                while ((inputLine = in.readLine()) != null) {

                    response.append(inputLine);
                }
                in.close();

                System.out.println(response.toString());

                Log.d(TAG, "response->" + response.toString());

                if (responseCode == 200) {

                    String value_json = response.toString();

                    JSONObject obj1 = new JSONObject(value_json);
                    JSONArray jsonArray_video_cat = obj1.getJSONArray("video_cat");


                    // The spinner adapter holds the shown lists, so they are refilled in place on
                    // the UI thread in onPostExecute, which then only has to notify it.
                    loaded_ids = new ArrayList<String>();
                    loaded_names = new ArrayList<String>();

                    // The "all" entry goes first so spinner position 0 sends the same id as the
                    // default video_type_id.
                    loaded_ids.add("all");
                    loaded_names.add("All Videos");

                    for (int i = 0; i < jsonArray_video_cat.length(); i++) {
                        loaded_ids.add(jsonArray_video_cat.getJSONObject(i).getString("video_id"));
                        loaded_names.add(jsonArray_video_cat.getJSONObject(i).getString("name"));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                progressDialog.dismiss();
                if (loaded_ids != null) {
                    video_cat_id_arrayList.clear();
                    video_cat_id_arrayList.addAll(loaded_ids);
                    video_cat_name_arrayList.clear();
                    video_cat_name_arrayList.addAll(loaded_names);
                }
                // The spinner adapter is told of the new lists only for a 200. Other codes leave
                // it showing the previous contents.
                if (responseCode == 200) {

                    video_category_adapter.notifyDataSetChanged();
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
