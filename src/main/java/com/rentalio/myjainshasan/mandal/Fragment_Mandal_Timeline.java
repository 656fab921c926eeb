/*
 * Shows a mandal's timeline as a paged list of posts with native express ads mixed in, fetched
 * from a server by HTTP POST. onCreateView builds the list, the ad wrapper and the footer spinner,
 * reads the mandal and user ids from shared preferences, and starts the first load. Scrolling to
 * the end requests the next page with the next_id cursor from the last response, and
 * pull-to-refresh reloads from the start. Each load is a timeline_posts task: doInBackground posts
 * the form and parses the JSON into All_Timeline items, then onPostExecute merges them into the
 * list and rebinds the ad wrapper. The list, its adapter and the saved scroll state are static, so
 * every instance of this fragment shares them.
 */
package com.rentalio.myjainshasan.mandal;

import android.app.ProgressDialog;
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
import android.support.v4.app.FragmentActivity;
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
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.mandal.adapter_timeline.Adapter_Timeline;
import com.rentalio.myjainshasan.mandal.adapter_timeline.All_Timeline;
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

public class Fragment_Mandal_Timeline extends Fragment {
    /**
     * Backing list for adapter_timeline. Within this class it is changed only in onPostExecute, on
     * the UI thread, never from the worker thread.
     */
    public static ArrayList<All_Timeline> arraylist_timeline = new ArrayList<>();
    public static ListView lv_timeline;
    public static Adapter_Timeline adapter_timeline;
    /**
     * Scroll state saved when the last row comes into view. It is restored after each rebind,
     * because setAdapter would otherwise move the list back to the top.
     */
    public static Parcelable pstate;
    /**
     * Wraps adapter_timeline and places ad rows between its posts. The ListView shows this
     * wrapper, not adapter_timeline directly.
     */
    AdmobExpressAdapterWrapper adapterWrapper;
    ConnectionDetector cd;
    TextView tv_no_data;
    Animation animBlink;

    /**
     * next_id is the paging cursor from the latest successful response. status is the last status
     * string parsed, and onPostExecute reads it.
     */
    String next_id, cust_id, status,mandal_id;
    /**
     * Written on the worker thread in doInBackground and read afterwards in onPostExecute.
     */
    int responseCode;
    ProgressDialog pdia;
    URL url;
    HttpURLConnection conn;
    /**
     * Item count that last triggered a page load. It is reset to 0 when the list is replaced, so
     * reaching the end can trigger a load again.
     */
    private int preLast;

    LinearLayout ll_likernames;
    SwipeRefreshLayout swipeContainer;

    // Fields of the timeline post being parsed
    String  post_type, mpost_id, name, Post_Type_UserPic, Post_Type_UserPicPath,
    userLike, MandalsLike, mandalsComment, mandalsShare, post_desc,
    post_image,path_type, created_date, img_path, is_share,videothumbnail, share_post_type_name = "", share_post_type = "", share_post_type_id = "",
            with_mandal_id, with_mandal_name,at_tirths_id,at_tirths_name,
            youtube_video_id = "", video_category_id = "", friends_tagged = "", friends_tagged_id = "";
    /**
     * Filled by updatedata from the "mandal_details" preferences.
     */
    String mandal_pic,mandal_name;

    /**
     * Drawable for the like heart. If userLike is neither "yes" nor "no", it keeps the value from
     * the previous post.
     */
    int likeimageid;

    /**
     * Screen size in pixels, set in onCreateView.
     */
    public static int width;
    public static int height;
    /**
     * Liker names and ids of the post currently being parsed. They are cleared at the start of
     * each post.
     */
    ArrayList<String> arrayList_likername = new ArrayList<>();
    ArrayList<String> arrayList_likerid = new ArrayList<>();
    String likernames = "";
    /**
     * swipe is set by a pull-to-refresh so that onPostExecute scrolls back to the top.
     * backfromActivity is set in onPause and only logged.
     */
    Boolean backfromActivity =false,swipe=false;
    int pos=0;
    /**
     * Passed unchanged to every All_Timeline. This class never changes them from false.
     */
    boolean anim = false,advar=false;
    ProgressBar pb;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Initializes the Mobile Ads SDK before the ad wrapper below creates any ad views.
        MobileAds.initialize(getActivity().getApplicationContext(), getString(R.string.admob_express_unit_id));
        View rootView = inflater.inflate(R.layout.timeline, container, false);
        lv_timeline=(ListView) rootView.findViewById(R.id.lv_timeline);
        tv_no_data=(TextView) rootView.findViewById(R.id.tv_no_data);
        // The ListView shows tv_no_data whenever its adapter has no rows.
        lv_timeline.setEmptyView(tv_no_data);
        ll_likernames=(LinearLayout)rootView.findViewById(R.id.ll_likernames);

        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);

        pdia = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());
        // Footer spinner shown below the last row while more posts load. It is tinted gray through
        // DrawableCompat before Lollipop and through a color filter from Lollipop on.
        pb = new ProgressBar(getActivity());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {

            pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.settings_gray), PorterDuff.Mode.SRC_IN);

        }
        // The footer is added here, before any adapter is set in onPostExecute, because ListView
        // before KitKat rejects footers added after setAdapter.
        lv_timeline.addFooterView(pb);
        adapter_timeline=new Adapter_Timeline(getActivity(),arraylist_timeline);



        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        // Ads span the full width and are 320 dp tall. wrapAdView adds a red "Ad is loading..."
        // label first and the ad view second, so the ad is drawn over the label.
        adapterWrapper = new AdmobExpressAdapterWrapper(getActivity(), getResources().getString(R.string.admob_express_unit_id), new AdSize(AdSize.FULL_WIDTH, 320)) {
            @Override
            protected ViewGroup wrapAdView(NativeExpressAdViewHolder adViewHolder, ViewGroup viewGroup, int INDEX) {
                NativeExpressAdView adView = adViewHolder.getAdView();
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                RelativeLayout res = new RelativeLayout(getActivity());
                res.setLayoutParams(lp);
                TextView text = new TextView(getActivity());

                text.setLayoutParams(lp);
                text.setText("Ad is loading...");
                text.setTextColor(Color.RED);
                res.addView(text);
                res.addView(adView);

                return res;
            }
        };

        // This dialog blocks input until the first page is handled; onPostExecute dismisses it.
        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);

        pdia.setMessage("Please Wait...");
        pdia.show();
        // mandal_id and cust_id must be read before the first task runs. doInBackground
        // URL-encodes them, and URLEncoder.encode throws on null.
        updatedata();
        cust_id = getActivity().getSharedPreferences("user_details", getActivity().MODE_PRIVATE).getString("user_id","");


        animBlink = AnimationUtils.loadAnimation(
                getActivity().getApplicationContext(),
                R.anim.blink);

        tv_no_data.setTypeface(Font.RLtf);
        // An empty cursor asks for the first page, and onPostExecute treats it as a replacement of
        // the list.
        new timeline_posts("").execute();
        lv_timeline.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int i, int i1, int i2) {
                // lastitem is first visible position plus visible count. For example, 10 + 5 = 15
                // equals a total of 15, so the last row, which is the footer, is on screen. The
                // total includes the footer and the ad rows.
                final int lastitem = i + i1;
                if (lastitem == i2) {
                    // A new page raises the total, so the next time the end is reached preLast
                    // differs and another page loads.
                    if (preLast != lastitem) { //to avoid multiple calls for last item
                        Log.d("Last", "Last");
                        preLast = lastitem;
                        // Saved so that the rebind in onPostExecute can put the user back at this
                        // position.
                        pstate = lv_timeline.onSaveInstanceState();
                        System.out.println("Loading more data with next id ----------" + next_id);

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
                // Reloads from the first page.
                fetchTimelineAsync(0);
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        return rootView;

    }
    /**
     * Sets swipe so the list jumps to the top after the reload. The empty cursor makes
     * onPostExecute replace the list rather than append to it.
     */
    public void fetchTimelineAsync(int page) {
        if (cd.isConnectingToInternet()) {
        swipe=true;
        new timeline_posts("").execute();;
    } else {
        Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_LONG).show();
    }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Mandal details are re-read on each resume, so later page requests use the currently
        // stored mandal.
        updatedata();
        if(backfromActivity){
            System.out.println("Inside on backfromactivity");
        }
        System.out.println("Inside on Resume");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("Inside on Pause");
        backfromActivity=true;
    }
    /**
     * Missing preference keys become empty strings, so mandal_id is never null here.
     */
    private void updatedata() {
        SharedPreferences sp = getActivity().getSharedPreferences("mandal_details", getActivity().MODE_PRIVATE);
        mandal_name = sp.getString("name", "");
        mandal_id = sp.getString("mandal_id", "");
        mandal_pic = sp.getString("picture", "");

    }

    /**
     * Fetches one page of posts per instance. The constructor takes the cursor, and an empty
     * string means the first page.
     */
    public class timeline_posts extends AsyncTask<Void, Object, Void> {

        String nextid;
        /**
         * Stays null unless a status entry reports "success", so a failed load leaves the shown
         * list unchanged.
         */
        ArrayList<All_Timeline> loaded;


        public timeline_posts(String next_id) {
            this.nextid = next_id;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A pull-to-refresh already shows its own spinner; it is stopped here and the dialog
            // is skipped. Other loads show the blocking dialog.
            if (swipeContainer.isRefreshing()) {
                swipeContainer.setRefreshing(false);
            } else {

                pdia.setCanceledOnTouchOutside(false);
                pdia.setCancelable(false);

                pdia.setMessage("Please Wait...");
                pdia.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                System.out.println(" next id while passing "+nextid);

                url = new URL(getResources().getString(R.string.url) + "TimelinepostAll?");
                // Form body: the mandal id is sent as both post_type_id and protimeline_id,
                // "mandal" as both types, login_cust_id empty, and cust_id as the logged-in user.
                // Every value is URL-encoded.
                String params = "post_type_id=" + URLEncoder.encode(mandal_id, "UTF-8") + "&post_type=" + URLEncoder.encode("mandal", "UTF-8") +
                        "&next_id=" + URLEncoder.encode(nextid, "UTF-8")+"&login_cust_id="+ URLEncoder.encode("", "UTF-8")
                        +"&protimeline_id="+ URLEncoder.encode(mandal_id, "UTF-8")+
                        "&protimeline_type="+ URLEncoder.encode("mandal", "UTF-8")+
                        "&cust_id="+ URLEncoder.encode(cust_id, "UTF-8");
                System.out.println("Params in add mandal" + params);
                conn = (HttpURLConnection) url.openConnection();

                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Fixed-length streaming needs the exact byte count up front. After URL encoding,
                // params is plain ASCII, so its length matches what the PrintWriter writes.
                conn.setFixedLengthStreamingMode(params.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(params);
                out.close();
                // For status codes of 400 or above, getInputStream throws. The catch below then
                // handles it and nothing is parsed.
                responseCode = conn.getResponseCode();
                Scanner inStream;
                String response = "";

                inStream = new Scanner(conn.getInputStream());
                // Lines are joined without separators, which does not change the meaning of the
                // JSON.
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + response);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject obj = new JSONObject(response.toString());
                    // Each status entry overwrites the status field, so the last entry decides
                    // what onPostExecute sees.
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for(int j=0 ; j<json_array_success.length(); j++){
                        status = json_array_success.getJSONObject(j).getString("status");
                        if(status.equals("success"))
                        {   JSONArray json_array_post = obj.getJSONArray("PostTimeline");
                            // Posts are collected into a separate list and applied to the shown
                            // list on the UI thread in onPostExecute.
                            ArrayList<All_Timeline> posts = new ArrayList<>();
                            for(int i=0 ; i<json_array_post.length(); i++){
                                // Per-post state is reset so likers from the previous post do not
                                // carry over.
                                arrayList_likername.clear();
                                arrayList_likerid.clear();
                                likernames="";
                                // getString throws if a key is missing. That abandons the whole
                                // page through the outer catch, and loaded stays null.
                                mpost_id=json_array_post.getJSONObject(i).getString("tmlp_id");
                                post_type=json_array_post.getJSONObject(i).getString("post_type");
                                String post_type_id=json_array_post.getJSONObject(i).getString("post_type_id");
                                String post_cust_id=json_array_post.getJSONObject(i).getString("cust_id");
                                post_desc=json_array_post.getJSONObject(i).getString("post_desc");
                                post_image=json_array_post.getJSONObject(i).getString("post_image");
                                path_type=json_array_post.getJSONObject(i).getString("path_type");
                                userLike=json_array_post.getJSONObject(i).getString("userLike");
                                created_date=json_array_post.getJSONObject(i).getString("created_date");
                                youtube_video_id = json_array_post.getJSONObject(i).getString("youtubeid");
                                video_category_id= json_array_post.getJSONObject(i).getString("videoid");
                                friends_tagged = json_array_post.getJSONObject(i).getString("tag_friends");
                                friends_tagged_id= json_array_post.getJSONObject(i).getString("tag_friends_id");
                                img_path=json_array_post.getJSONObject(i).getString("img_path");
                                is_share=json_array_post.getJSONObject(i).getString("is_share");
                                name=json_array_post.getJSONObject(i).getString("Post_Type_Name");
                                Post_Type_UserPic=json_array_post.getJSONObject(i).getString("Post_Type_UserPic");
                                Post_Type_UserPicPath=json_array_post.getJSONObject(i).getString("Post_Type_UserPicPath");
                                // Shared posts read the share fields, and other posts read the
                                // with-mandal and tirth fields. The fields of the branch not taken
                                // keep whatever values they last held.
                                if(is_share.equals("yes")){
                                    share_post_type= json_array_post.getJSONObject(i).getString("share_post_type");
                                    share_post_type_id= json_array_post.getJSONObject(i).getString("share_post_type_id");
                                    share_post_type_name= json_array_post.getJSONObject(i).getString("share_post_type_name");
                                }
                                else{
                                    with_mandal_id= json_array_post.getJSONObject(i).getString("with_mandal_id");
                                    with_mandal_name= json_array_post.getJSONObject(i).getString("with_mandal_name");
                                    at_tirths_id= json_array_post.getJSONObject(i).getString("at_tirths_id");
                                    at_tirths_name= json_array_post.getJSONObject(i).getString("at_tirths_name");
                                }
                                // For posts that are not videos, videothumbnail keeps its last
                                // value.
                                if(path_type.equals("video")){
                                    videothumbnail = json_array_post.getJSONObject(i).getString("videothumbnail");
                                }

                                // Like, comment and share counts are read from the tirthsLike,
                                // tirthsComment and tirthsShare keys.
                                JSONObject json = json_array_post.getJSONObject(i).getJSONObject("Postlikecommentshare");
                                MandalsLike=json.getString("tirthsLike");
                                mandalsComment=json.getString("tirthsComment");
                                mandalsShare=json.getString("tirthsShare");

                                JSONArray jsonArray= json_array_post.getJSONObject(i).getJSONArray("PostlikeName");
                                for (int a = 0; a < jsonArray.length(); a++) {
                                    arrayList_likername.add(jsonArray.getJSONObject(a).getString("custName"));
                                    arrayList_likerid.add(jsonArray.getJSONObject(a).getString("custId"));

                                }

                                // Builds the liker summary from at most the first two names. For
                                // example, names [A,B,C] with a count of "1500" give "A,B and 1.4k
                                // Others", because 1500 - 2 = 1498 and format(1498) is "1.4k".
                                likernames="";
                                if(arrayList_likername.size()==1){
                                    likernames=arrayList_likername.get(0);
                                }else   if(arrayList_likername.size()>1){
                                    for(int m=0;m<arrayList_likername.size();m++){

                                        if(m==0){
                                            likernames=arrayList_likername.get(0);
                                        }else if(m==1){
                                            likernames=likernames+","+arrayList_likername.get(1);
                                        }
                                    }

                                    if(arrayList_likername.size()>2){
                                        // Counts of 0 to 2 and the empty string are excluded, so
                                        // the subtraction never goes below 1. A non-numeric count
                                        // throws in parseLong and drops the page.
                                        if(!MandalsLike.equals("") && !MandalsLike.equals("0") && !MandalsLike.equals("1") && !MandalsLike.equals("2")) {
                                            Long total_likers =(Long.parseLong(MandalsLike))-2;
                                            likernames=likernames+" and " + format(total_likers)+" Others";
                                        }
                                    }


                                }

                                if(userLike.equals("yes")) {
                                    likeimageid=R.drawable.heart_red;
                                }else if(userLike.equals("no")) {
                                    likeimageid=R.drawable.heart_black;
                                }
                                System.out.println("likernames"+likernames);
                                System.out.println("json"+json);
                                // When there is no picture, the path is also blanked, so the
                                // combined picture URL is empty.
                                if(Post_Type_UserPic.equals("")){
                                    Post_Type_UserPicPath="";
                                }
                                // The image and thumbnail names are prefixed with img_path to form
                                // full URLs.
                                posts.add(new All_Timeline(mpost_id,name,post_type_id,post_cust_id,post_desc,img_path+post_image,MandalsLike,mandalsComment,mandalsShare,likernames,Post_Type_UserPicPath+Post_Type_UserPic,arrayList_likername,arrayList_likerid,likeimageid,path_type,img_path+videothumbnail,post_type,
                                        anim,created_date,advar,is_share,share_post_type,share_post_type_id,share_post_type_name,with_mandal_id,with_mandal_name,at_tirths_id,at_tirths_name,youtube_video_id, video_category_id,friends_tagged,friends_tagged_id));

                            }
                            // If several next_id entries are present, the last one wins. It
                            // becomes the cursor for the next scroll-triggered load.
                            JSONArray json_array_next_id = obj.getJSONArray("next_id");
                            for (int k = 0; k < json_array_next_id.length(); k++) {
                                next_id= json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url "+next_id);
                            }
                            // Assigned only after every post has parsed, so a partly parsed page
                            // is never shown.
                            loaded = posts;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the connection whether parsing succeeded or threw.
                if (conn != null) conn.disconnect();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {

                // The dialog is dismissed whatever the outcome, so a failed load never leaves it
                // blocking the screen.
                pdia.dismiss();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    if(status.equals("success"))
                    {
                        pdia.dismiss();
                        // A first page or refresh replaces the list; a later page is appended.
                        if (loaded != null) {
                            // An empty cursor means a first load or a refresh. The list is
                            // replaced, and preLast is reset so the end-of-list trigger works
                            // again.
                            if (nextid.equals("")) {
                                arraylist_timeline.clear();
                                preLast = 0;
                            }
                            arraylist_timeline.addAll(loaded);
                        }
                        // One ad per five posts, first after the fifth row. For example, 23 posts
                        // give 23 / 5 = 4 ads.
                        int adcount=arraylist_timeline.size()/5;
                        adapterWrapper.setAdapter(adapter_timeline);
                        adapterWrapper.setLimitOfAds(adcount);
                        adapterWrapper.setNoOfDataBetweenAds(5);
                        adapterWrapper.setFirstAdIndex(5);

                        // Setting the adapter again resets the scroll position, which is why the
                        // saved state is restored right after.
                        lv_timeline.setAdapter(adapterWrapper);
                        adapter_timeline.notifyDataSetChanged();
                        if (pstate != null)
                        {
                            Log.d("", "trying to restore listview state..");
                            lv_timeline.onRestoreInstanceState(pstate);
                        }
                        // After a refresh, the jump to the top overrides the restored position.
                        if (swipe) {
                            lv_timeline.setSelection(0);
                            swipe= false;
                        }
                    }

                    if(status.equals("failed"))
                    {

                        // On "failed", the footer spinner is hidden.
                        pb.setVisibility(View.GONE);

                    }

                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Maps each power of 1000 to the suffix that format appends.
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
     * Shortens a count using a k, M, G, T, P or E suffix. It keeps one decimal place only below 10
     * units and truncates rather than rounds. For example, 1498 gives "1.4k", 15000 gives "15k",
     * and 999999 gives "999k".
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // floorEntry picks the largest power of 1000 not above value. For example, 1498 maps to
        // 1000 and "k".
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // For 1498, this is 1498 / 100 = 14, the shown number times ten.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only when the number part is below 10 and its tenths digit is not
        // zero. For example, 14 gives 1.4, while 10 gives plain 1.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

}
