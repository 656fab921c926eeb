/*
 * Shows one customer's profile timeline as a paged ListView with native express ads mixed in.
 * onCreateView builds the list, its footer spinner and the ad wrapper, then starts timeline_posts
 * with an empty next id to get the first page. Scrolling to the end starts the task again with the
 * last next_id the server returned, and a swipe refresh starts it from the empty id through
 * fetchTimelineAsync. Each task posts a form to the TimelinepostAll endpoint and parses posts into
 * All_Timeline objects off the UI thread. In onPostExecute it replaces or extends the static
 * arraylist_timeline and reattaches the ad wrapper, while format shortens the like count shown in
 * each liker summary.
 */
package com.rentalio.myjainshasan.search_profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.clockbyte.admobadapter.expressads.AdmobExpressAdapterWrapper;
import com.clockbyte.admobadapter.expressads.NativeExpressAdViewHolder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.search_profile.adapter_timeline.Adapter_Timeline;
import com.rentalio.myjainshasan.search_profile.adapter_timeline.All_Timeline;
import com.rentalio.myjainshasan.utils.ConnectionDetector;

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

    /**
     * Static, so the ListView, adapter, post list, screen size and saved scroll state are shared
     * by every instance of this fragment and outlive any one view.
     */
    public static ListView lv_timeline;

    HttpURLConnection conn;
    int responseCode;
    URL url;
    /**
     * Per-post values parsed in doInBackground; each post overwrites them before its All_Timeline
     * is built.
     */
    String post_type, post_type_id, cust_id, next_id;
    String post_image, post_desc, path_type, img_path, created_date;
    int id;
    TextView tv_no_data;
    public static Adapter_Timeline adapter_timeline;
    /**
     * Holds the posts shown in the list; onPostExecute clears it only when a first page or refresh
     * comes back.
     */
    public static    ArrayList<All_Timeline> arraylist_timeline = new ArrayList<>();
    public static int width, height;
    String customer_id, userLike, Post_Type_UserPic, Post_Type_UserPicPath, name, status, is_share;
    /**
     * Maps each power of a thousand to its unit letter for format; a TreeMap so floorEntry can
     * find the largest unit not above a value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    public ProgressDialog pdia;
    ConnectionDetector cd;
    int likeimageid;
    LinearLayout ll_likernames;
    String share_post_type_name = "", tpost_id, tirth_name, tirth_pic, tirthsLike, tirthsComment, tirthsShare, share_post_type = "", share_post_type_id = "", videothumbnail = "";
    ArrayList<String> arrayList_likername = new ArrayList();
    ArrayList<String> arrayList_likerid = new ArrayList();
    String likernames = "", user_id = "", other_cust_id, youtube_video_id = "", video_category_id = "", friends_tagged = "", friends_tagged_id = "";
    /**
     * swipe marks that the next load came from pull-to-refresh, so onPostExecute scrolls back to
     * the top; backfromActivity is set in onPause and read in onResume.
     */
    Boolean backfromActivity = false,swipe=false;
     ResideMenu resideMenu;
    /**
     * Decides in onPrepared whether a tapped video plays; this class only ever sets it to 0.
     */
    int pos = 0;
    ProgressBar pb;
    Animation animBlink;
    boolean anim = false;
    String at_tirths_id,at_tirths_name,with_mandal_id,with_mandal_name;
    boolean advar = false;
    AdmobExpressAdapterWrapper adapterWrapper;
    /**
     * Visible end position at which the last load was started, so onScroll starts one load per new
     * list length; reset to 0 when a first page replaces the list.
     */
    private int preLast;
    /**
     * Scroll position saved before a next-page load and restored after setAdapter, which otherwise
     * puts the list back at the top; cleared on refresh.
     */
    public static    Parcelable pstate;
    SwipeRefreshLayout swipeContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Starts the Mobile Ads SDK before the ad wrapper below asks for ads.
        MobileAds.initialize(getActivity().getApplicationContext(), getString(R.string.admob_express_unit_id));
        View v = inflater.inflate(R.layout.timeline, container, false);
        lv_timeline = (ListView) v.findViewById(R.id.lv_timeline);
        tv_no_data = (TextView) v.findViewById(R.id.tv_no_data);
        // tv_no_data shows in place of the list while it has no rows.
        lv_timeline.setEmptyView(tv_no_data);
        ll_likernames = (LinearLayout) v.findViewById(R.id.ll_likernames);
        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
        pdia = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());
        // This spinner becomes the list footer, shown under the last post while more posts load.
        pb = new ProgressBar(getActivity());

        // Below API 21 the indeterminate drawable is tinted through the support wrapper; from 21 a
        // color filter gives the same gray.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable wrapDrawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.settings_gray), PorterDuff.Mode.SRC_IN);
        }
        // Screen size in pixels is kept in the static width and height.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        // Added once, before any adapter is set; the footer also counts toward totalItemCount in
        // onScroll.
        lv_timeline.addFooterView(pb);

        // Wraps the static list, so changes made in onPostExecute show after notifyDataSetChanged.
        adapter_timeline = new Adapter_Timeline(getActivity(), arraylist_timeline);

        ///////////////////////////////----------Admob Native Express Ads---------/////////////////

        adapterWrapper = new AdmobExpressAdapterWrapper(getActivity(), getResources().getString(R.string.admob_express_unit_id), new AdSize(AdSize.FULL_WIDTH, 320)) {
            @Override
            protected ViewGroup wrapAdView(NativeExpressAdViewHolder adHolder, ViewGroup parent, int viewType) {
                NativeExpressAdView adView = adHolder.getAdView();
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                RelativeLayout rl = new RelativeLayout(getActivity());
                rl.setLayoutParams(lp);
                TextView textView = new TextView(getActivity());
                textView.setLayoutParams(lp);
                textView.setText("Ad is loading...");
                textView.setTextColor(Color.RED);
                rl.addView(textView);
                rl.addView(adView);
                return rl;

            }
        };
        /////////////////////////////////----------End of Native Express Ads---------//////////////

        pdia.setCanceledOnTouchOutside(false);
        // The user cannot dismiss the dialog; onPostExecute of each load dismisses it.
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        pdia.show();
        // other_cust_id comes from the custprof_details preferences and user_id from user_details;
        // both fall back to empty strings and are sent as protimeline_id and cust_id.
        other_cust_id = getActivity().getSharedPreferences("custprof_details", Context.MODE_PRIVATE).getString("user_id", "");
        user_id = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("user_id", "");
        animBlink = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.blink);
        // An empty next id asks for the first page.
        new timeline_posts("").execute();

        lv_timeline.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Fires when the last row, footer and ad rows included, is visible; preLast stops
                // repeat calls at the same length. Example: 10 posts plus footer, first visible 6
                // and 5 visible gives 11 equal to 11 and starts one load; later events at 11 do
                // nothing until the list grows.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && preLast != (firstVisibleItem + visibleItemCount)) {
                    Log.d("Last", "Last");
                    preLast = firstVisibleItem + visibleItemCount;
                    // Saves the scroll position so onPostExecute can restore it after resetting
                    // the adapter.
                    pstate = lv_timeline.onSaveInstanceState();
                    System.out.println("Loading more data with next id ----------" + next_id);
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                    } else {
                        // next_id is the last value the previous response gave.
                        new timeline_posts(next_id).execute();
                    }
                }
            }
        });

        lv_timeline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {

                // Ad and footer rows hold no post.
                if (!(adapterView.getItemAtPosition(i) instanceof All_Timeline)) return;
                final All_Timeline all_timeline = (All_Timeline) adapterView.getItemAtPosition(i);
                // Only video posts react; the tapped row's own views are used, so the video plays
                // in place inside the list.
                if (all_timeline.getPath_type().equals("video")) {
                    final ImageView iv_play = (ImageView) view.findViewById(R.id.iv_play);
                    iv_play.setVisibility(View.VISIBLE);
                    // The blinking play icon shows while the video prepares and is hidden in
                    // onPrepared.
                    iv_play.startAnimation(animBlink);

                    final VideoView videoView = (VideoView) view.findViewById(R.id.iv_timeline_video);
                    videoView.setVisibility(View.VISIBLE);
                    Uri video_uri = Uri.parse(all_timeline.getPost_img());
                    videoView.setVideoURI(video_uri);
                    Log.d("video_uri", "video_uri->" + video_uri);
                    videoView.requestFocus();
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {

                            // With pos at 0 the thumbnail and play icon are hidden and playback
                            // starts; otherwise the video stays paused.
                            if (pos == 0) {
                                ImageView imageview = (ImageView) view.findViewById(R.id.iv_timeline_img);
                                imageview.setVisibility(View.GONE);
                                iv_play.setVisibility(View.GONE);
                                videoView.start();

                            } else {
                                videoView.pause();
                            }
                        }
                    });
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Restarting on completion makes the video loop.
                            pos = 0;
                            videoView.start();
                        }
                    });
                }
            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always reloads from the first page.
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

    public void fetchTimelineAsync(int page) {
        // Without a connection nothing is reset and only a toast is shown.
        if(cd.isConnectingToInternet()){
            swipe=true;
            // Clearing pstate keeps onPostExecute from restoring the old scroll position after a
            // refresh.
            pstate = null;
            // Send the network request to fetch the updated data
            arrayList_likername.clear();
            arrayList_likerid.clear();
            // The empty next id makes onPostExecute clear the list before adding the new page.
            new timeline_posts("").execute();
        }else{
            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Loads one page of posts; an empty nextid means a first page or refresh, anything else an
     * appended page. Results reach the UI thread through loaded and the shared responseCode and
     * status fields.
     */
    public class timeline_posts extends AsyncTask<Void, Object, Void> {


        String nextid;
        /**
         * Stays null unless a success status was parsed to the end, in which case onPostExecute
         * adds nothing.
         */
        ArrayList<All_Timeline> loaded;

        public timeline_posts(String next_id) {
            this.nextid = next_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The refresh spinner is stopped as soon as the task starts, not when it ends.
            if (swipeContainer.isRefreshing()) {
                swipeContainer.setRefreshing(false);
            }
            Log.d("protimeline_id", "protimeline_id->" + other_cust_id);
            Log.d("cust_id", "cust_id->" + user_id);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                System.out.println(" next id while passing " + nextid);
                url = new URL(getResources().getString(R.string.url) + "TimelinepostAll?");

                // post_type, post_type_id and login_cust_id go out empty; the profile is named by
                // protimeline_id with type customer, and next_id selects the page.
                String param = "post_type=" + URLEncoder.encode("", "UTF-8") + "&post_type_id=" + URLEncoder.encode("", "UTF-8")
                        + "&login_cust_id=" + URLEncoder.encode("", "UTF-8") + "&next_id=" + URLEncoder.encode(nextid, "UTF-8") + "&protimeline_id=" + URLEncoder.encode(other_cust_id, "UTF-8") + "&protimeline_type=" + URLEncoder.encode("customer", "UTF-8") + "&cust_id=" + URLEncoder.encode(user_id, "UTF-8");
                System.out.println("Params in add tirth=" + param);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);

                conn.setRequestMethod("POST");
                // Fixed-length mode needs the exact byte count; after URL encoding the form holds
                // only ASCII, so the string's byte length matches what print writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                //make some HTTP header nicety
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                //open
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                //send the POST out
                out.print(param);
                out.close();
                // Reading the response code completes the request before the body is read.
                responseCode = conn.getResponseCode();
                String response = "";
                // Lines are joined without newlines, so the body becomes one string.
                Scanner inStream = new Scanner(conn.getInputStream());
                //process the stream and store it in a String
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                Log.d("timeline_posts_other", "timeline_posts_other->" + url + "?" + param);
                Log.d("response", "response->" + response);


                // Non-200 codes skip parsing; onPostExecute acts on the code alone.
                if (responseCode == HttpURLConnection.HTTP_OK)   // if everything goes fine
                {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray json_array_success = obj.getJSONArray("status");

                    // Each status entry overwrites status, so the last one is what onPostExecute
                    // checks for failed.
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");


                        if (status.equals("success")) {
                            // A missing key anywhere throws a JSONException and lands in the catch
                            // with responseCode -1.
                            JSONArray json_array_post = obj.getJSONArray("PostTimeline");

                            // Posts are collected into a separate list and applied to the shown
                            // list on the UI thread in onPostExecute.
                            ArrayList<All_Timeline> posts = new ArrayList<>();
                            for (int i = 0; i < json_array_post.length(); i++) {
                                // The liker lists and summary are reset before each post's likers
                                // are read.
                                arrayList_likername.clear();
                                arrayList_likerid.clear();
                                likernames = "";

                                tpost_id = json_array_post.getJSONObject(i).getString("tmlp_id");
                                customer_id = json_array_post.getJSONObject(i).getString("post_type_id");

                                post_type = json_array_post.getJSONObject(i).getString("post_type");
                                post_type_id = json_array_post.getJSONObject(i).getString("post_type_id");
                                cust_id = json_array_post.getJSONObject(i).getString("cust_id");
                                post_desc = json_array_post.getJSONObject(i).getString("post_desc");
                                path_type = json_array_post.getJSONObject(i).getString("path_type");
                                post_image = json_array_post.getJSONObject(i).getString("post_image");
                                created_date = json_array_post.getJSONObject(i).getString("created_date");
                                youtube_video_id = json_array_post.getJSONObject(i).getString("youtubeid");
                                video_category_id = json_array_post.getJSONObject(i).getString("videoid");
                                friends_tagged = json_array_post.getJSONObject(i).getString("tag_friends");
                                friends_tagged_id = json_array_post.getJSONObject(i).getString("tag_friends_id");
                                userLike = json_array_post.getJSONObject(i).getString("userLike");
                                img_path = json_array_post.getJSONObject(i).getString("img_path");
                                name = json_array_post.getJSONObject(i).getString("Post_Type_Name");
                                is_share = json_array_post.getJSONObject(i).getString("is_share");
                                Post_Type_UserPic = json_array_post.getJSONObject(i).getString("Post_Type_UserPic");
                                Post_Type_UserPicPath = json_array_post.getJSONObject(i).getString("Post_Type_UserPicPath");

                                // Shared posts carry share_post_type, its id and name; other posts
                                // carry the with_mandal and at_tirths fields instead.
                                if (is_share.equals("yes")) {
                                    share_post_type = json_array_post.getJSONObject(i).getString("share_post_type");
                                    share_post_type_id = json_array_post.getJSONObject(i).getString("share_post_type_id");
                                    share_post_type_name = json_array_post.getJSONObject(i).getString("share_post_type_name");


                                } else {
                                    with_mandal_id=json_array_post.getJSONObject(i).getString("with_mandal_id");
                                    with_mandal_name=json_array_post.getJSONObject(i).getString("with_mandal_name");
                                    at_tirths_id=json_array_post.getJSONObject(i).getString("at_tirths_id");
                                    at_tirths_name=json_array_post.getJSONObject(i).getString("at_tirths_name");

                                }
                                // Only video posts are read for a videothumbnail key.
                                if (path_type.equals("video")) {
                                    videothumbnail = json_array_post.getJSONObject(i).getString("videothumbnail");
                                }


                                // Like, comment and share counts arrive as strings.
                                JSONObject json = json_array_post.getJSONObject(i).getJSONObject("Postlikecommentshare");

                                tirthsLike = json.getString("tirthsLike");
                                tirthsComment = json.getString("tirthsComment");
                                tirthsShare = json.getString("tirthsShare");
                                JSONArray jsonArray = json_array_post.getJSONObject(i).getJSONArray("PostlikeName");
                                for (int l = 0; l < jsonArray.length(); l++) {

                                    arrayList_likername.add(jsonArray.getJSONObject(l).getString("custName"));

                                    arrayList_likerid.add(jsonArray.getJSONObject(l).getString("custId"));

                                }

                                likernames = "";

                                // One liker shows the name, two or more show the first two joined
                                // by a comma, and more than two names add the remaining count from
                                // tirthsLike. Example: names A, B, C with tirthsLike 1502 gives
                                // 1500 remaining, so A,B and 1.5k Others.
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
                                        // Skips the clause for an empty count or one of 0, 1 or 2;
                                        // a count that is not a number throws here and fails the
                                        // whole page into the catch.
                                        if (!tirthsLike.equals("") && !tirthsLike.equals("0") && !tirthsLike.equals("1") && !tirthsLike.equals("2")) {
                                            long total_likers = Long.parseLong(tirthsLike) - 2;
                                            likernames = likernames + " and " + format(total_likers) + " Others";
                                        }
                                    }
                                }


                                // likeimageid keeps its earlier value for any userLike other than
                                // yes or no.
                                if (userLike.equals("yes")) {
                                    likeimageid = R.drawable.heart_red;
                                } else if (userLike.equals("no")) {
                                    likeimageid = R.drawable.heart_black;
                                }

                                // With no picture name the path is blanked, so the combined
                                // picture string below is empty rather than a bare folder path.
                                if (Post_Type_UserPic.equals("")) {
                                    Post_Type_UserPicPath = "";
                                }
                                // Image and thumbnail strings are built by prefixing img_path to
                                // the file name.
                                posts.add(new All_Timeline(tpost_id, name, customer_id, cust_id, post_desc, img_path + post_image, tirthsLike, tirthsComment, tirthsShare, likernames, tirth_pic, arrayList_likername, arrayList_likerid, likeimageid, path_type, img_path + videothumbnail, Post_Type_UserPicPath + Post_Type_UserPic, post_type, post_type_id, anim, created_date, advar, is_share, share_post_type, share_post_type_id, share_post_type_name,with_mandal_id,with_mandal_name,at_tirths_id,at_tirths_name,youtube_video_id,video_category_id,friends_tagged,friends_tagged_id));

                            }
                            // If several next_id entries come back, the last one wins.
                            JSONArray json_array_next_id = obj.getJSONArray("next_id");
                            for (int k = 0; k < json_array_next_id.length(); k++) {
                                next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url " + next_id);
                            }
                            // Set only after every post is parsed, so an error on any post leaves
                            // loaded null.
                            loaded = posts;

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // -1 tells onPostExecute to show the load error toast.
                responseCode = -1;
            } finally {
                if (conn != null) {
                    // Disconnects whether the request succeeded or failed.
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {

                // Dismissed on every outcome; only onCreateView shows it.
                pdia.dismiss();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // A first page or refresh replaces the list; a later page is appended.
                    if (loaded != null) {
                        // A first page or refresh starts from an empty list, and preLast resets so
                        // the scroll listener can fire again at the new length.
                        if (nextid.equals("")) {
                            arraylist_timeline.clear();
                            preLast = 0;
                        }
                        arraylist_timeline.addAll(loaded);
                    }
                    int count = arraylist_timeline.size();
                    // One ad per five posts, rounded down: 23 posts give 4 ads, 4 posts give none.
                    int adcount = count / 5;
                    // The wrapper is reattached on each load; setAdapter resets the scroll
                    // position, which the saved pstate restores just after.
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
                    // After a refresh the list jumps to the first row.
                    if (swipe == true) {
                        lv_timeline.setSelection(0);
                        swipe = false;
                    }
                    // A failed status hides the footer spinner, so no loading row shows at the
                    // bottom.
                    if (status.equals("failed")) {

                        pb.setVisibility(View.GONE);
                    }
                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {
                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                } else if (responseCode == -1) {
                    // The other codes listed above leave the list as it is without a message.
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
        // onResume reads this flag and only logs.
        backfromActivity = true;


    }

    static {
        // Keys are powers of a thousand up to ten to the eighteenth, the largest that fits in a
        // long.
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Shortens a count to at most three significant digits with a unit letter, keeping one decimal
     * only under ten units: 999 stays 999, 1000 gives 1k, 1500 gives 1.5k, 12345 gives 12k, 999999
     * gives 999k.
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // Negatives format their magnitude with a leading minus, so -1500 gives -1.5k.
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // Values under 1000 returned above, so floorEntry always finds a unit here, the largest
        // not above value.
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one extra digit: 1500 / 100 = 15, 12345 / 100 =
        // 123.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal shows only for two-digit results with a nonzero last digit: 15 gives 1.5,
        // while 10 gives 1 because 1.0 equals 1.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }
}
