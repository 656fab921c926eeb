/*
 * Shows the logged-in user's own profile timeline as a paged list with ads mixed in. onCreateView
 * builds the list with a footer spinner and wraps Adapter_Timeline in an AdMob express adapter. It
 * then shows a blocking dialog and starts timeline_posts with an empty next id. Each
 * timeline_posts task POSTs a form request, parses the JSON into its own list on a background
 * thread, and in onPostExecute replaces or extends the static arraylist_timeline and re-attaches
 * the ad wrapper. Scrolling to the end requests the page after the stored next_id, and
 * swipe-to-refresh reloads the first page.
 */
package com.rentalio.myjainshasan.myprofile;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.LinearLayout;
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
import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.myprofile.adapter_timeline.Adapter_Timeline;
import com.rentalio.myjainshasan.myprofile.adapter_timeline.All_Timeline;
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

public class Fragment_Profile_Timeline extends Fragment {

    String TAG = Fragment_Profile_Timeline.class.getSimpleName();
    //Global Variables

    public static ListView lv_timeline;
    TextView tv_no_data;
    /**
     * Built over the static arraylist_timeline, so changes to that list reach the screen after
     * notifyDataSetChanged.
     */
    public static Adapter_Timeline adapter_timeline;

    //user details
    String cust_id, user_id;
    /**
     * Paging cursor from the last successful response; the scroll listener sends it to fetch the
     * following page, and it keeps its old value when a response carries none.
     */
    String next_id;
    /**
     * The lastItem value for which a load was last started, so repeated onScroll calls at the same
     * end position start only one request; a refresh resets it to 0.
     */
    private int preLast;
    /**
     * Written on the background thread and read in onPostExecute; -1 marks a failure before any
     * HTTP status was read.
     */
    int responseCode = 0;
    /**
     * The last status string parsed; onPostExecute checks it for "failed" to hide the footer
     * spinner.
     */
    String status;

    ProgressDialog pdia;
    HttpURLConnection conn;
    ConnectionDetector cd;
    URL url;

    /**
     * Scratch fields reused for every post in a response; each post overwrites them before its
     * All_Timeline is built.
     */
    String tpost_id;
    String customer_id;
    String post_type;
    String post_type_id;

    String at_tirths_id;
    String at_tirths_name;
    String with_mandal_id;
    String with_mandal_name;
    String youtube_video_id = "", video_category_id = "";
    String post_desc;
    String path_type;
    String post_image;
    String userLike;
    String Post_Type_UserPic;
    String Post_Type_UserPicPath;
    String name;

    SwipeRefreshLayout swipeContainer;

    String friends_tagged = "";
    String friends_tagged_id = "";

    String created_date;
    String is_share;

    /**
     * Liker names and ids of the post being parsed; cleared at the start of each post and by a
     * refresh.
     */
    ArrayList<String> arrayList_likername = new ArrayList<String>();
    ArrayList<String> arrayList_likerid = new ArrayList<String>();

    /**
     * Saved list scroll state, restored after the adapter is re-set so that loading a page keeps
     * the reading position; a refresh clears it so the list is not restored.
     */
    public static Parcelable pstate;
    String img_path;
    String tirth_name;
    String tirth_pic;
    String tirthsLike;
    String tirthsShare;
    String tirthsComment;
    boolean anim = false;
    String likernames = "";
    int id;
    /**
     * Drawable id for the like heart; if userLike is neither "yes" nor "no", it keeps the previous
     * post's value.
     */
    int likeimageid;
    Animation animBlink;

    LinearLayout ll_likernames;

    /**
     * Set to true by onPause and only logged in onResume.
     */
    Boolean backfromActivity = false;
    /**
     * Set by a refresh and consumed by the next successful onPostExecute, which then jumps to the
     * first row.
     */
    Boolean swipe = false;
    Boolean advar = false;
    int pos = 0;

    /**
     * Static, so it outlives this fragment instance; onCreateView clears it before the first load.
     */
    public static ArrayList<All_Timeline> arraylist_timeline = new ArrayList<All_Timeline>();
    /**
     * Screen size in pixels, stored in onCreateView.
     */
    public static int height = 0;
    public static int width = 0;

    ResideMenu resideMenu;
    AdmobExpressAdapterWrapper adapterWrapper;

    /**
     * Maps each power-of-1000 threshold to its suffix; format uses floorEntry to pick the largest
     * threshold not above the value.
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

    ProgressBar pb;
    String share_post_type_name = "";
    String share_post_type = "";
    String share_post_type_id = "";
    String videothumbnail = "";
    String tirths_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Starts the Mobile Ads SDK with the application context before the ad wrapper below is
        // created.
        MobileAds.initialize(getActivity().getApplicationContext(), getString(R.string.admob_express_unit_id));

        View v = inflater.inflate(R.layout.timeline, container, false);

        lv_timeline = v.findViewById(R.id.lv_timeline);
        tv_no_data = v.findViewById(R.id.tv_no_data);
        tv_no_data.setTypeface(Font.RLtf);
        // The no-data text is shown in place of the list whenever the adapter has no rows.
        lv_timeline.setEmptyView(tv_no_data);
        ll_likernames = v.findViewById(R.id.ll_likernames);

        //swipe refresh
        swipeContainer = v.findViewById(R.id.swipeContainer);

        //Initializing
        pdia = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());

        pb = new ProgressBar(getActivity());
        // Tints the footer spinner grey: before API 21 through a DrawableCompat wrapper, from API
        // 21 on with an SRC_IN color filter.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable drawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
        } else {
            pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.settings_gray), PorterDuff.Mode.SRC_IN);
        }
        // The footer is added before any adapter is set, which ListView requires on older Android
        // releases.
        lv_timeline.addFooterView(pb);

        adapter_timeline = new Adapter_Timeline(getActivity(), arraylist_timeline);

        // Ad wrapper around the timeline adapter; ads are full width and 320 dp high, and their
        // count and spacing are set in onPostExecute.
        adapterWrapper = new AdmobExpressAdapterWrapper(getActivity(), getResources().getString(R.string.admob_express_unit_id),
                new AdSize(AdSize.FULL_WIDTH, 320))
        {
            @Override
            protected ViewGroup wrapAdView(NativeExpressAdViewHolder adViewHolder, ViewGroup parent, int viewType) {
                NativeExpressAdView adView = adViewHolder.getAdView();
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams
                        (AbsListView.LayoutParams.MATCH_PARENT,
                                AbsListView.LayoutParams.WRAP_CONTENT);
                RelativeLayout container = new RelativeLayout(getActivity());
                container.setLayoutParams(lp);
                TextView errorView = new TextView(getActivity());
                errorView.setLayoutParams(lp);
                errorView.setText("Ad is loading...");
                errorView.setTextColor(Color.RED);
                container.addView(errorView);
                container.addView(adView);
                return container;
            }
        };

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        width = size.x;
        height = size.y;

        // The dialog cannot be dismissed by the user; only onPostExecute closes it.
        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        pdia.show();

        // Id of the logged-in user, or empty if none is stored; it is sent as both protimeline_id
        // and cust_id.
        user_id = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("user_id", "");

        animBlink = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.blink);

        //Fetching data from server
        arraylist_timeline.clear();
        // An empty next id asks for the first page, and onPostExecute then replaces the list
        // instead of appending.
        new timeline_posts("").execute();

        lv_timeline.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The position just past the last visible row; for example, first 10 with 5
                // visible gives 15, which equals a total of 15, because the footer counts as a
                // row.
                final int lastItem = firstVisibleItem + visibleItemCount;

                if (lastItem == totalItemCount) {
                    if (preLast != lastItem) { //to avoid multiple calls for last item

                        Log.d("Last", "Last");
                        preLast = lastItem;

                        // Saved before the request so onPostExecute can return to this position
                        // after setAdapter resets the scroll.
                        pstate = lv_timeline.onSaveInstanceState();

                        System.out.println("Loading more data with next id ----------" + next_id);
                        // Only the paging load checks connectivity here; without a connection no
                        // task starts, and preLast still blocks a retry at the same position.
                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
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
                // The page argument is not used; a refresh always starts from the first page.
                fetchTimelineAsync(0);
            }
        });

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        return v;
    }

    /**
     * Reloads from the first page. That page replaces the shared list when it arrives, so a
     * refresh appends no duplicates, and swipe makes onPostExecute scroll to the top.
     */
    public void fetchTimelineAsync(int page) {
        // The swipe spinner is hidden in onPreExecute, and no dialog is shown during a refresh.
        if (cd.isConnectingToInternet()) {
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

    public class timeline_posts extends AsyncTask<Void, Object, Void> {

        /**
         * Empty for the first page, otherwise the cursor from the previous response.
         */
        String nextid;
        /**
         * Filled on the background thread and merged into the shared list only in onPostExecute,
         * on the UI thread, so the adapter's list is not changed off that thread.
         */
        ArrayList<All_Timeline> posts = new ArrayList<All_Timeline>();

        public timeline_posts(String next_id) {
            nextid = next_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Stops the pull-to-refresh spinner as soon as the request starts.
            if (swipeContainer.isRefreshing()) {
                swipeContainer.setRefreshing(false);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // A failure before the server answers leaves -1, so onPostExecute reports it.
                responseCode = -1;
                // The base URL comes from a string resource; the parameters travel in the POST
                // body, not in the query.
                url = new URL(getResources().getString(R.string.url) + "TimelinepostAll?");
                // Form body: post_type, post_type_id and login_cust_id go empty, and the profile
                // owner is sent as type "customer".
                String urlParameters = "post_type=" +
                        URLEncoder.encode("", "UTF-8") + "&post_type_id=" +
                        URLEncoder.encode("", "UTF-8") + "&login_cust_id=" +
                        URLEncoder.encode("", "UTF-8") + "&next_id=" +
                        URLEncoder.encode(nextid, "UTF-8") + "&protimeline_id=" +
                        URLEncoder.encode(user_id, "UTF-8") + "&protimeline_type=" +
                        URLEncoder.encode("customer", "UTF-8") + "&cust_id=" +
                        URLEncoder.encode(user_id, "UTF-8");

                Log.d(TAG, "url->" + url + "?" + urlParameters);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");

                // The fixed length uses the default-charset byte count, which matches what
                // PrintWriter writes, because URLEncoder output and the literal keys are ASCII.
                conn.setFixedLengthStreamingMode(urlParameters.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                //setup send
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(urlParameters);
                //clean up
                out.close();

                //do something with response
                responseCode = conn.getResponseCode();
                String response = "";

                // For an error status such as 404, getInputStream throws, so the catch runs while
                // responseCode already holds that status, and onPostExecute reacts to it.
                Scanner inStream = new Scanner(conn.getInputStream());

                // Lines are joined without separators, which does not change the JSON.
                while (inStream.hasNextLine())

                    response += (inStream.nextLine());
                inStream.close();

                Log.d("response", "response->" + response);

                if (responseCode == 200) {

                    // Expected reply: a "status" array of objects with a "status" key, a
                    // "PostTimeline" array of posts and a "next_id" array.
                    JSONObject obj = new JSONObject(response.toString());

                    JSONArray json_array_success = obj.getJSONArray("status");

                    for (int j = 0; j < json_array_success.length(); j++) {

                        status = json_array_success.getJSONObject(j).getString("status");

                        if (status.equals("success")) {

                            JSONArray json_array_post = obj.getJSONArray("PostTimeline");

                            for (int i = 0; i < json_array_post.length(); i++) {

                                // Resets the liker data so names from the previous post do not
                                // carry into this one.
                                arrayList_likername.clear();
                                arrayList_likerid.clear();
                                likernames = "";
                                tpost_id = json_array_post.getJSONObject(i).getString("tmlp_id");
                                // customer_id and post_type_id are both read from "post_type_id".
                                customer_id = json_array_post.getJSONObject(i).getString("post_type_id");
                                post_type = json_array_post.getJSONObject(i).getString("post_type");
                                post_type_id = json_array_post.getJSONObject(i).getString("post_type_id");
                                cust_id = json_array_post.getJSONObject(i).getString("cust_id");
                                created_date = json_array_post.getJSONObject(i).getString("created_date");
                                youtube_video_id = json_array_post.getJSONObject(i).getString("youtubeid");
                                video_category_id = json_array_post.getJSONObject(i).getString("videoid");
                                friends_tagged = json_array_post.getJSONObject(i).getString("tag_friends");
                                friends_tagged_id = json_array_post.getJSONObject(i).getString("tag_friends_id");
                                post_desc = json_array_post.getJSONObject(i).getString("post_desc");
                                path_type = json_array_post.getJSONObject(i).getString("path_type");
                                post_image = json_array_post.getJSONObject(i).getString("post_image");
                                userLike = json_array_post.getJSONObject(i).getString("userLike");
                                img_path = json_array_post.getJSONObject(i).getString("img_path");
                                name = json_array_post.getJSONObject(i).getString("Post_Type_Name");

                                is_share = json_array_post.getJSONObject(i).getString("is_share");
                                Post_Type_UserPic = json_array_post.getJSONObject(i).getString("Post_Type_UserPic");
                                Post_Type_UserPicPath = json_array_post.getJSONObject(i).getString("Post_Type_UserPicPath");

                                // Shared posts carry share_* fields, other posts carry mandal and
                                // tirth fields; fields not read for a post keep the values of an
                                // earlier post that did set them.
                                if (is_share.equals("yes"))
                                {
                                    share_post_type = json_array_post.getJSONObject(i).getString("share_post_type");
                                    share_post_type_id = json_array_post.getJSONObject(i).getString("share_post_type_id");
                                    share_post_type_name = json_array_post.getJSONObject(i).getString("share_post_type_name");
                                }
                                else
                                {
                                    with_mandal_id = json_array_post.getJSONObject(i).getString("with_mandal_id");
                                    with_mandal_name = json_array_post.getJSONObject(i).getString("with_mandal_name");
                                    at_tirths_id = json_array_post.getJSONObject(i).getString("at_tirths_id");
                                    at_tirths_name = json_array_post.getJSONObject(i).getString("at_tirths_name");
                                }
                                // The thumbnail is read only for video posts; others reuse the
                                // previous value, which is joined to img_path below.
                                if (path_type.equals("video"))
                                {
                                    videothumbnail = json_array_post.getJSONObject(i).getString("videothumbnail");
                                }

                                // Like, comment and share counts arrive as strings in a nested
                                // object.
                                JSONObject json = json_array_post.getJSONObject(i).getJSONObject("Postlikecommentshare");
                                tirthsLike = json.getString("tirthsLike");

                                tirthsComment = json.getString("tirthsComment");
                                tirthsShare = json.getString("tirthsShare");
                                JSONArray jsonArray = json_array_post.getJSONObject(i).getJSONArray("PostlikeName");

                                {
                                    for (int l = 0; l < jsonArray.length(); l++) {
                                        arrayList_likername.add(jsonArray.getJSONObject(l).getString("custName"));
                                        arrayList_likerid.add(jsonArray.getJSONObject(l).getString("custId"));
                                    }

                                    likernames = "";
                                    // Builds the like line. With one liker it is "A", with two it
                                    // is "A,B", and with three or more it is "A,B and N Others",
                                    // where N is the total like count minus 2.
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
                                        if (arrayList_likername.size() > 2) {
                                            // Skips the "Others" part when the count is empty, 0,
                                            // 1 or 2. For example, tirthsLike "1500" gives 1498,
                                            // which format turns into "1.4k".
                                            if (!tirthsLike.equals("") && !tirthsLike.equals("0") && !tirthsLike.equals("1") && !tirthsLike.equals("2")) {
                                                long total_likers = Long.parseLong(tirthsLike);
                                                total_likers = total_likers - 2;
                                                likernames = likernames + " and " + format(total_likers) + " Others";
                                            }
                                        }
                                    }
                                }
                                if (userLike.equals("yes")) {
                                    likeimageid = R.drawable.heart_red;
                                } else if (userLike.equals("no")) {
                                    likeimageid = R.drawable.heart_black;
                                }

                                System.out.println("likernames" + likernames);
                                System.out.println("json" + json);

                                // With no picture file name the path is blanked too, so the joined
                                // picture value below becomes empty.
                                if (Post_Type_UserPic.equals("")) {
                                    Post_Type_UserPicPath = "";
                                }

                                if (Post_Type_UserPic.equals(""))
                                {
                                    Post_Type_UserPicPath = "";
                                }

                                // Image and thumbnail URLs are formed by prefixing img_path to the
                                // file names.
                                posts.add(new All_Timeline(tpost_id, name, customer_id, cust_id, post_desc, img_path + post_image,
                                        tirthsLike, tirthsComment, tirthsShare, likernames, tirth_pic, arrayList_likername,
                                        arrayList_likerid, likeimageid, path_type, img_path + videothumbnail, Post_Type_UserPicPath + Post_Type_UserPic,
                                        post_type, post_type_id, anim, created_date, advar, is_share, share_post_type,
                                        share_post_type_id, share_post_type_name, with_mandal_id, with_mandal_name, at_tirths_id,
                                        at_tirths_name,youtube_video_id,video_category_id,friends_tagged,friends_tagged_id));
                            }
                            // next_id
                            JSONArray json_array_next_id = obj.getJSONArray("next_id");

                            // If several next_id entries are present, the last one is kept.
                            for (int k = 0; k < json_array_next_id.length(); k++) {
                                next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url " + next_id);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Network and JSON errors end parsing here; posts already added to the task's list
                // stay, and responseCode keeps -1 or whatever status was read.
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

                // Dismissed for every outcome, so the first-load dialog never stays up.
                pdia.dismiss();

                if (responseCode == 200) {
                    pdia.dismiss();
                    // A first page replaces the shown list; a later page is appended.
                    if (nextid.equals("")) {
                        arraylist_timeline.clear();
                    }
                    arraylist_timeline.addAll(posts);
                    // One ad per five posts; for example, 23 posts give 4 ads, the first after 5
                    // rows and then one every 5 rows.
                    int adcount = arraylist_timeline.size()/5;

                    // The wrapper is re-set as the list adapter on every page, which scrolls the
                    // list back to the top, so pstate is restored right after.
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
                    // After a refresh, the first row is shown instead of any restored position.
                    if (swipe) {
                        lv_timeline.setSelection(0);
                        swipe = false;
                    }

                    // Hides the footer spinner when the server's last status was "failed".
                    if (status.equals("failed")) {
                        pb.setVisibility(View.GONE);
                    }

                } else if (responseCode == 201) {
                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                    Toast.makeText(getActivity().getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                } else if (responseCode == 406) {
                } else if (responseCode == -1) {
                    // Reported when no HTTP status was read, for example when the connection
                    // failed.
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

        if (backfromActivity) {
            System.out.println("Inside on backfromactivity");
        }
        System.out.println("Inside on Resume");
    }

    //Converting Long to K - M
    public static String format(long value) {
        // Long.MIN_VALUE has no positive counterpart, so it is shifted by one before the sign is
        // split off.
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold keeps one extra digit. For example, 1,234,567 with
        // threshold 1,000,000 gives 12, which prints as "1.2M".
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only below 10 units and when it is not zero; for example, 20 gives
        // "2k" and 100 gives "10k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("Inside on Pause");
        // Marks that the fragment has been paused, which onResume reads.
        backfromActivity = true;
    }
}
