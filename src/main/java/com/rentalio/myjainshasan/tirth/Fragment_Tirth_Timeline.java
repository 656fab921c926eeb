/*
 * Shows a scrolling timeline of posts for the tirth whose id, name, picture and mulnayak are read
 * from the "tirth_details" preferences, fetching pages from the server's TimelinepostAll endpoint
 * and mixing AdMob express ads between posts. onCreateView builds the list, spinner footer, ad
 * wrapper and listeners, then starts timeline_posts with an empty next id to get the first page.
 * Scrolling to the end starts another timeline_posts with the next_id saved from the last
 * response, and pull-to-refresh starts again from an empty id. doInBackground parses posts into a
 * local list; onPostExecute replaces or appends arraylist_timeline, reinstalls the ad wrapper and
 * restores the saved scroll position.
 */
package com.rentalio.myjainshasan.tirth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.tirth.adapter_timeline.Adapter_Timeline;
import com.rentalio.myjainshasan.tirth.adapter_timeline.All_Timeline;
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

public class Fragment_Tirth_Timeline extends Fragment {

    /**
     * Backing list for adapter_timeline; within this class it is changed only in onPostExecute, on
     * the main thread, and being static it outlives a single fragment instance.
     */
    public static ArrayList<All_Timeline> arraylist_timeline = new ArrayList<All_Timeline>();
    public static ListView lv_timeline;
    public static Adapter_Timeline adapter_timeline;
    /**
     * Scroll state saved just before a next page is requested and restored after the adapter is
     * set again, so the list does not jump back to the top; fetchTimelineAsync sets it to null so
     * a refresh does not restore an old position.
     */
    public static Parcelable pstate;
    ProgressDialog pdia;
    ConnectionDetector cd;
    URL url;
    HttpURLConnection conn;
    int responseCode;
    String TAG = Fragment_Tirth_Timeline.class.getSimpleName();
    public static int width;
    public static int height;
    AdmobExpressAdapterWrapper adapterWrapper;
    /**
     * Scratch values overwritten for each post while doInBackground parses a page; each
     * All_Timeline is built from their values at that moment, and next_id keeps the cursor for the
     * following page.
     */
    String status, cust_id, tirth_id, tirths_id, name, tpost_id, post_type,
            post_desc, path_type, created_date, post_image, userLike,
            img_path, tirth_name, tirth_pic, Post_Type_UserPic, Post_Type_UserPicPath,
            is_share, tirthsLike, tirthsComment, tirthsShare, likernames = "", share_post_type_name = "",
            share_post_type = "", share_post_type_id = "", videothumbnail = "", youtube_video_id = "", video_category_id = "",
            friends_tagged = "", friends_tagged_id = "", mulnayak, next_id, with_mandal_id, with_mandal_name, at_tirths_id, at_tirths_name;
    /**
     * likeimageid is set only when userLike is "yes" or "no"; for any other value it keeps the
     * value from the previous post, starting at 0.
     */
    int id, likeimageid;
    /**
     * Liker names and ids of the post currently being parsed; cleared at the start of each post
     * and by a refresh.
     */
    ArrayList<String> arrayList_likername = new ArrayList<String>();
    ArrayList<String> arrayList_likerid = new ArrayList<String>();
    /**
     * Item count at which the last load-more was started, so repeated onScroll calls at the same
     * end start only one request; set back to 0 when a first page replaces the list.
     */
    private int preLast;
    ProgressBar pb;
    String post_type_id;
    Animation animBlink;
    SwipeRefreshLayout swipeContainer;
    /**
     * swipe is set by a refresh so onPostExecute scrolls to the top once the new first page is
     * shown.
     */
    Boolean backfromActivity = false, swipe = false;
    LinearLayout ll_likernames;
    /**
     * Read by the video prepared listener: playback starts only while it is 0, and the completion
     * listener sets it back to 0.
     */
    int pos = 0;
    /**
     * Thresholds for format's short number suffixes; floorEntry picks the largest threshold not
     * above the value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    /**
     * anim and advar are passed unchanged into every All_Timeline and are never set to anything
     * but false here.
     */
    boolean anim = false;
    boolean advar = false;
    TextView tv_no_data;

    static {
        // Fills the suffix table once when the class loads, one entry per power of a thousand.
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        MobileAds.initialize(getActivity().getApplicationContext(), getString(R.string.admob_express_unit_id));
        // Stores the display size in pixels in the static width and height fields.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        View view = inflater.inflate(R.layout.timeline, container, false);
        lv_timeline = (ListView) view.findViewById(R.id.lv_timeline);
        tv_no_data= (TextView)view.findViewById(R.id.tv_no_data);
        // tv_no_data is shown in place of the list while its adapter has no items.
        lv_timeline.setEmptyView(tv_no_data);
        tv_no_data.setTypeface(Font.RLtf);
        ll_likernames = (LinearLayout) view.findViewById(R.id.ll_likernames);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        pdia = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());
        pb = new ProgressBar(getActivity());
        // Below API 21 the spinner is tinted by wrapping its drawable with DrawableCompat; from 21
        // on a SRC_IN colour filter tints the drawable directly.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable drawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
        } else {
            pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.settings_gray), PorterDuff.Mode.SRC_IN);
        }
        // The spinner footer is added once, before any adapter is set, which older ListView
        // versions require for footers.
        lv_timeline.addFooterView(pb);
        adapter_timeline = new Adapter_Timeline(getActivity(), arraylist_timeline);
        // The wrapper puts native express ad rows, full width and 320 dp high, between rows of
        // adapter_timeline; its ad count and spacing are set in onPostExecute.
        adapterWrapper = new AdmobExpressAdapterWrapper(
                getActivity(),
                getResources().getString(R.string.admob_express_unit_id),
                new AdSize(AdSize.FULL_WIDTH, 320)) {
            @Override
            protected ViewGroup wrapAdView(NativeExpressAdViewHolder adViewHolder, ViewGroup parent, int nativeAdViewType) {
                NativeExpressAdView adview = adViewHolder.getAdView();
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT
                );
                //wrap ad in a new RelativeLayout
                RelativeLayout adContainer = new RelativeLayout(getActivity());
                adContainer.setLayoutParams(params);
                TextView textView = new TextView(getActivity());
                textView.setLayoutParams(params);
                textView.setText("Ad is loading...");
                textView.setTextColor(Color.RED);
                adContainer.addView(textView);
                adContainer.addView(adview);
                return adContainer;
            }
        };
        // The dialog cannot be dismissed by the user; it stays up until onPostExecute dismisses
        // it.
        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        pdia.show();
        // Tirth details and cust_id must be read before execute, since onPreExecute and
        // doInBackground put them into the request.
        updatedata();
        SharedPreferences sp = getActivity().getSharedPreferences("user_details", Activity.MODE_PRIVATE);
        cust_id = sp.getString("user_id", "");
        animBlink = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.blink);
        new timeline_posts("").execute();
        lv_timeline.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // lastItem equals totalItemCount when the last row, the footer included, is
                // visible; e.g. first 8 with 4 visible of 12 gives 12 == 12, and preLast = 12 then
                // blocks repeats until more rows arrive.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    if (preLast != lastItem) {

                        Log.d("Last", "Last");
                        preLast = lastItem;
                        // Saved here because onPostExecute sets the adapter again, which would
                        // otherwise reset the scroll position.
                        pstate = lv_timeline.onSaveInstanceState();
                        System.out.println("Loading more data with next id ----------" + next_id);

                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        } else {
                            // next_id is the cursor taken from the previous response.
                            new timeline_posts(next_id).execute();
                        }
                    }
                }
            }
        });

        lv_timeline.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Ad and footer rows hold no post.
                if (!(parent.getItemAtPosition(position) instanceof All_Timeline)) return;
                final All_Timeline all_timeline = (All_Timeline) parent.getItemAtPosition(position);

                // For a video post the blinking play icon is shown and the VideoView loads the
                // post's image URL, which holds the video address for this path type.
                if (all_timeline.getPath_type().equals("video")) {
                    final ImageView iv_play = (ImageView) view.findViewById(R.id.iv_play);
                    iv_play.setVisibility(View.VISIBLE);
                    iv_play.startAnimation(animBlink);
                    final VideoView videoView = (VideoView) view.findViewById(R.id.iv_timeline_video);
                    videoView.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(all_timeline.getPost_img());
                    videoView.setVideoURI(uri);
                    videoView.requestFocus();
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mediaPlayer) {

                            // Once prepared, the thumbnail and play icon are hidden and playback
                            // starts only if pos is 0; otherwise the video is paused.
                            if (pos == 0) {
                                ImageView imageView = (ImageView) view.findViewById(R.id.iv_timeline_img);
                                imageView.setVisibility(View.GONE);
                                iv_play.setVisibility(View.GONE);
                                videoView.start();
                            } else {
                                videoView.pause();
                            }
                        }
                    });
                    // Restarting on completion makes the video loop.
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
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
                // Pull-to-refresh reloads the first page.
                fetchTimelineAsync(0);
            }
        });

        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        return view;

    }

    /**
     * Sets swipe, clears the saved scroll state and liker lists, then requests the first page with
     * an empty next id; when offline only a toast is shown and no request is made.
     */
    public void fetchTimelineAsync(int page) {

        if (cd.isConnectingToInternet()) {
            swipe = true;
            pstate = null;
            arrayList_likername.clear();
            arrayList_likerid.clear();
            new timeline_posts("").execute();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * updatedata rereads the tirth details so a tirth changed while the fragment was paused is
     * used by the next request.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onCreateView adds the spinner footer once.
        updatedata();

        if (backfromActivity) {
            System.out.println("Inside on backfromactivity");
        }
        System.out.println("Inside on Resume");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("Inside on Pause");
        // Marks that the fragment has been paused, which onResume checks.
        backfromActivity = true;
    }

    /**
     * Reads the tirth's name, id, picture and mulnayak from "tirth_details", each defaulting to an
     * empty string.
     */
    private void updatedata() {

        SharedPreferences sp = getActivity().getSharedPreferences("tirth_details", Activity.MODE_PRIVATE);
        tirth_name = sp.getString("name", "");
        tirth_id = sp.getString("id", "");
        tirth_pic = sp.getString("picture", "");
        mulnayak = sp.getString("mulnayak", "");


    }

    /**
     * Shortens a count with a suffix: 1234 finds 1000/"k", truncated = 1234 / 100 = 12, giving
     * "1.2k"; 2000 gives 20 and "2k" since 2.0 has no fraction; 15000 gives 150 and "15k".
     */
    public static String format(long value) {
        // Negating Long.MIN_VALUE overflows back to itself, so it is shifted by one before the
        // sign is split off.
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one extra digit for the single decimal place.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only below ten units (truncated under 100) and when the tenths digit
        // is not zero.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }


    /**
     * Loads one page of tirth timeline posts. An empty next id asks for the first page. It collects
     * the posts off the main thread, and onPostExecute applies them to arraylist_timeline and sets
     * the adapter on the main thread.
     */
    public class timeline_posts extends AsyncTask<Void, Object, Void> {

        /**
         * Empty for a first page or refresh; onPostExecute uses it to decide between replacing and
         * appending the list.
         */
        String nextid = "";
        /**
         * Stays null unless a status entry reads "success", in which case onPostExecute leaves the
         * list untouched.
         */
        ArrayList<All_Timeline> loaded;

        public timeline_posts(String next_id) {
            nextid = next_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.d(TAG, "post_type->" + "tirths");
            Log.d(TAG, "post_type_id->" + tirth_id);
            Log.d(TAG, "next_id->" + nextid);
            Log.d(TAG, "login_cust_id->" + "");
            Log.d(TAG, "protimeline_id->" + tirth_id);
            Log.d(TAG, "protimeline_type->" + "tirths");
            Log.d(TAG, "cust_id->" + cust_id);
            // The refresh spinner is stopped as soon as the request starts; the progress dialog or
            // footer shows loading after that.
            if (swipeContainer.isRefreshing()) {
                swipeContainer.setRefreshing(false);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                System.out.println(" next id while passing " + nextid);
                // Parameters go as a form-encoded POST body; tirth_id serves as both post_type_id
                // and protimeline_id, and login_cust_id is always sent empty.
                url = new URL(getResources().getString(R.string.url) + "TimelinepostAll?");
                String param = "post_type=" + URLEncoder.encode("tirths", "UTF-8")
                        + "&post_type_id=" + URLEncoder.encode(tirth_id, "UTF-8")
                        + "&next_id=" + URLEncoder.encode(nextid, "UTF-8") +
                        "&login_cust_id=" + URLEncoder.encode("", "UTF-8") +
                        "&protimeline_id=" + URLEncoder.encode(tirth_id, "UTF-8") + "&protimeline_type=" + URLEncoder.encode("tirths", "UTF-8") + "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8");

                System.out.println("Params in add tirth=" + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Every value is URL-encoded, so the body is ASCII and its byte length matches
                // what the PrintWriter writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // The code is read before the body; for error codes getInputStream throws, the
                // catch below takes it, and responseCode keeps the code for onPostExecute.
                responseCode = conn.getResponseCode();
                Scanner inStream;
                String response = "";

                inStream = new Scanner(conn.getInputStream());
                // Lines are joined with no separator, which is harmless for JSON.
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + response);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject obj = new JSONObject(response.toString());
                    // "status" is an array of objects; each entry's "status" field is checked in
                    // turn and the last one read stays in the field for onPostExecute.
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");

                        if (status.equals("success")) {
                            JSONArray json_array_post = obj.getJSONArray("PostTimeline");
                            // Posts are collected into a separate list and applied to the shown
                            // list on the UI thread in onPostExecute.
                            ArrayList<All_Timeline> posts = new ArrayList<>();
                            for (int i = 0; i < json_array_post.length(); i++) {

                                // Liker data is reset so names from the previous post do not carry
                                // over.
                                arrayList_likername.clear();
                                arrayList_likerid.clear();
                                likernames = "";
                                tpost_id = json_array_post.getJSONObject(i).getString("tmlp_id");
                                tirths_id = json_array_post.getJSONObject(i).getString("post_type_id");
                                post_type = json_array_post.getJSONObject(i).getString("post_type");
                                String post_cust_id = json_array_post.getJSONObject(i).getString("cust_id");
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
                                Post_Type_UserPic = json_array_post.getJSONObject(i).getString("Post_Type_UserPic");
                                Post_Type_UserPicPath = json_array_post.getJSONObject(i).getString("Post_Type_UserPicPath");
                                is_share = json_array_post.getJSONObject(i).getString("is_share");
                                // Shared posts carry the original post's type, id and name; other
                                // posts carry the mandal and tirth they were made with or at.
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
                                // Only video posts have a thumbnail; for other posts
                                // videothumbnail keeps its previous value.
                                if (path_type.equals("video")) {
                                    videothumbnail = json_array_post.getJSONObject(i).getString("videothumbnail");
                                }
                                // Like, comment and share counts come as strings from a nested
                                // object.
                                JSONObject json = json_array_post.getJSONObject(i).getJSONObject("Postlikecommentshare");
                                tirthsLike = json.getString("tirthsLike");
                                tirthsComment = json.getString("tirthsComment");
                                tirthsShare = json.getString("tirthsShare");
                                JSONArray jsonArray = json_array_post.getJSONObject(i).getJSONArray("PostlikeName");

                                for (int l = 0; l < jsonArray.length(); l++) {
                                    arrayList_likername.add(jsonArray.getJSONObject(l).getString("custName"));
                                    arrayList_likerid.add(jsonArray.getJSONObject(l).getString("custId"));
                                }
                                // Builds the liker text from at most two names: likers A, B, C
                                // with tirthsLike "5" give "A,B and 3 Others"; one liker gives
                                // just "A".
                                likernames = "";
                                if (arrayList_likername.size() == 1) {
                                    likernames = arrayList_likername.get(0);
                                } else if (arrayList_likername.size() > 1) {
                                    for (int k = 0; k < arrayList_likername.size(); k++) {
                                        if (k == 0) {
                                            likernames = arrayList_likername.get(0);
                                        } else if (k == 1) {
                                            likernames = likernames + "," + arrayList_likername.get(1);
                                        }
                                    }

                                    // Counts of 0 to 2 are excluded so the count minus the two
                                    // named likers is positive; a non-numeric count makes
                                    // parseLong throw, and the outer catch drops the page.
                                    if (arrayList_likername.size() > 2 && !tirthsLike.equals("") && !tirthsLike.equals("0") && !tirthsLike.equals("1") && !tirthsLike.equals("2")) {

                                        long total_likers = Long.parseLong(tirthsLike) - 2;
                                        likernames = likernames + " and " + format(total_likers) + " Others";

                                    }
                                }

                                if (userLike.equals("yes")) {

                                    likeimageid = R.drawable.heart_red;
                                } else if (userLike.equals("no")) {
                                    likeimageid = R.drawable.heart_black;
                                }

                                System.out.println("likernames" + likernames);
                                System.out.println("json" + json);
                                // With no user picture the path is cleared so the combined picture
                                // string is empty.
                                if (Post_Type_UserPic.equals("")) {
                                    Post_Type_UserPicPath = "";
                                }
                                // Image and thumbnail URLs are built by prefixing img_path to the
                                // file names.
                                posts.add(new All_Timeline(tpost_id, name,
                                        mulnayak, tirths_id, post_cust_id, post_desc, img_path + post_image, tirthsLike, tirthsComment, tirthsShare, likernames, Post_Type_UserPicPath + Post_Type_UserPic,
                                        arrayList_likername, arrayList_likerid, likeimageid, path_type, img_path + videothumbnail, post_type, anim, created_date, advar,
                                        is_share, share_post_type, share_post_type_id, share_post_type_name, with_mandal_id, with_mandal_name, at_tirths_id, at_tirths_name, youtube_video_id, video_category_id, friends_tagged, friends_tagged_id
                                ));

                            }

                            // If several next_id entries arrive, the last one is kept as the
                            // cursor.
                            JSONArray json_array_next_id = obj.getJSONArray("next_id");
                            for (int k = 0; k < json_array_next_id.length(); k++) {
                                next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url " + next_id);
                            }
                            loaded = posts;
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is released whether the request succeeded or threw.
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                // Dismissed on every result, so the first-load dialog never stays up.
                pdia.dismiss();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // A first page or refresh replaces the list; a later page is appended.
                    if (loaded != null) {
                        // A first page or refresh clears the list and the load-more marker before
                        // new posts are added.
                        if (nextid.equals("")) {
                            arraylist_timeline.clear();
                            preLast = 0;
                        }
                        arraylist_timeline.addAll(loaded);
                    }
                    // Integer division gives one ad per five posts: 12 posts allow 2 ads, the
                    // first at index 5 and then one after every 5 posts.
                    int adcount = arraylist_timeline.size() / 5;
                    adapterWrapper.setAdapter(adapter_timeline);
                    // one ad for every five posts loaded
                    adapterWrapper.setLimitOfAds(adcount);
                    adapterWrapper.setNoOfDataBetweenAds(5);
                    adapterWrapper.setFirstAdIndex(5);
                    // Setting the adapter again resets the scroll position, which the pstate
                    // restore and the swipe jump to the top correct.
                    lv_timeline.setAdapter(adapterWrapper);
                    adapter_timeline.notifyDataSetChanged();
                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_timeline.onRestoreInstanceState(pstate);
                    }
                    if (swipe) {
                        lv_timeline.setSelection(0);
                        swipe = false;
                    }
                    // A "failed" status hides the footer spinner.
                    if (status.equals("failed")) {

                        pb.setVisibility(View.GONE);
                    }

                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {
                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                }

            } catch (Exception e) {
                // Any failure while updating the list is only logged, leaving the list as it was.
                e.printStackTrace();
            }

        }

    }
}
