/*
 * Builds the profile screen: a header with the user's name, photo and follower, following and post
 * counts, above a four-tab pager. The header is first filled from the "user_details" shared
 * preferences. It is then refreshed from the server by the set_follow_following task, which starts
 * whenever a connection is detected, both on view creation and on each resume. onResume also
 * evicts the profile image from the image loader caches and calls updatedata, which re-reads the
 * preferences and redraws the header. Taps on the header open the edit, followers and followings
 * screens.
 */
package com.rentalio.myjainshasan.myprofile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.TaskDelegate;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Profile_Tabs_Fragment extends Fragment implements TaskDelegate{
    /**
     * Both widgets are static, so every instance shares them, and each onCreateView overwrites
     * them with its own views.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Page count returned by MyAdapter.getCount; getItem and getPageTitle only handle positions 0
     * to 3, so any higher count would yield a null fragment and title.
     */
    public static int int_items = 4 ;
    ImageView iv_back,iv_profile_pic;
    TextView tv_title, tv_name,tv_followers_count,tv_following_count,tv_post_count,tv_post,tv_followers,tv_following;
    ProgressDialog pdia;
    ConnectionDetector cd;
    ImageView iv_task,iv_title_bar_left_menu,iv_camera;
    LinearLayout ll_followers,ll_followings;

    /**
     * url, conn and responseCode are written by doInBackground on a worker thread and read by
     * onPostExecute on the UI thread; responseCode keeps the previous run's value if a later
     * request fails before getting a status.
     */
    URL url;
    HttpURLConnection conn;
    int responseCode;

    DisplayImageOptions defaultOptions ;
    ImageLoader imageLoader ;
    byte[] photo_bytes = "".getBytes();
    String status,user_name,user_pic;
    private ResideMenu resideMenu;
    String img_path;
    String u_id,u_mobile,u_country_code="",u_password,u_email,u_gender,u_tirth,u_community,u_mandal;
    /**
     * Follower, following and post counts are kept as the raw strings from preferences or the
     * server and shown as text unchanged.
     */
    String u_tirth_id,u_community_id,u_mandal_id,followers,followings,posts;
    String u_country_id,u_state_id,u_city_id,cust_about,register_type;
    String u_country,u_state,u_city,tirths,distance,tapasiya,notify_chauvihar,notify_navkarshi,mandal;
    String cust_id;
    public Profile_Tabs_Fragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View x =  inflater.inflate(R.layout.user_tabs_fragment,null);
       pdia = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());
        tabLayout = (TabLayout) x.findViewById(R.id.tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);
        tv_post_count = (TextView) x.findViewById(R.id.tv_post_count);
        tv_followers_count = (TextView) x.findViewById(R.id.tv_followers_count);
        tv_following_count = (TextView) x.findViewById(R.id.tv_following_count);
        ll_followers = (LinearLayout) x.findViewById(R.id.ll_followers);
        ll_followings = (LinearLayout) x.findViewById(R.id.ll_followings);
        tv_post = (TextView) x.findViewById(R.id.tv_post);
        tv_followers = (TextView) x.findViewById(R.id.tv_followers);
        tv_following = (TextView) x.findViewById(R.id.tv_following);
        // The task is only started when a connection is detected; otherwise the counts stay as
        // stored in preferences.
        if(cd.isConnectingToInternet()) {
            new set_follow_following().execute();
        }

        // Before layout the tab strip's width is 0, so on first creation this test is true and the
        // tabs get fixed mode stretched to the parent width.
        if(tabLayout.getWidth()<getActivity().getResources().getDisplayMetrics().widthPixels){
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            ViewGroup.LayoutParams mParams = tabLayout.getLayoutParams(); mParams.width = LinearLayout.LayoutParams.FILL_PARENT;
            tabLayout.setLayoutParams(mParams);
        }else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // Caches images in memory and on disk for this first display; updatedata later replaces
        // these options with non-caching ones.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            ImageLoader.getInstance().init(
                    ImageLoaderConfiguration.createDefault(getActivity()));
        }
        SharedPreferences sp1 = getActivity().getSharedPreferences("user_details", getActivity().MODE_PRIVATE);
        user_pic = sp1.getString("u_photo", "");
        user_name = sp1.getString("u_name", "");
        String u_country = sp1.getString("countryName","");
        String u_state = sp1.getString("statename","");
        String u_city = sp1.getString("cityname","");
        String u_community = sp1.getString("communityname","");

        followers = sp1.getString("followers", "");
        followings = sp1.getString("followings", "");
        posts = sp1.getString("posts", "");

        img_path = sp1.getString("img_path", "");
        SharedPreferences sp = getActivity().getSharedPreferences("user_details", getActivity().MODE_PRIVATE);
        // The stored user id is sent as the "id" parameter of the profile request and passed as
        // "customerid" to the follower and following list screens.
        cust_id = sp.getString("user_id","");
        try{
            iv_title_bar_left_menu = (ImageView) x.findViewById(R.id.iv_title_bar_left_menu);
            iv_profile_pic = (ImageView) x.findViewById(R.id.iv_profile_pic);
            tv_title = (TextView) x.findViewById(R.id.tv_title);
            tv_name = (TextView) x.findViewById(R.id.tv_name);
            iv_back = (ImageView) x.findViewById(R.id.iv_back);
            iv_back.setVisibility(View.GONE);
            iv_title_bar_left_menu.setVisibility(View.VISIBLE);
            iv_task = (ImageView) x.findViewById(R.id.iv_task);

            tv_name.setTypeface(Font.RLtf);
            tv_post_count.setTypeface(Font.RMtf);
            tv_followers_count.setTypeface(Font.RMtf);
            tv_following_count.setTypeface(Font.RMtf);
            tv_post.setTypeface(Font.RMtf);
            tv_followers.setTypeface(Font.RMtf);
            tv_following.setTypeface(Font.RMtf);

              /*
            * setup properties for title bar
            * */
            tv_title.setTypeface(Font.RLtf);
            setUpViews();
            iv_title_bar_left_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the side menu that the host activity owns, sliding in from the left.
                    resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                }
            });

            iv_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Intent i = new Intent(getActivity(),EditProfile.class);
                        startActivity(i);
                }
            });
            ll_followers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), Followers_list.class);
                    // Passes the logged-in user's id so the list screen shows this user's
                    // followers.
                    i.putExtra("customerid", cust_id);
                    startActivity(i);
                }
            });
            ll_followings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), Following_list.class);
                    i.putExtra("customerid", cust_id);
                    startActivity(i);
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The child fragment manager is used because the tab pages are nested inside this
        // fragment.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // Registers the pager with the side menu as an ignored view, so swipes that start on the
        // tabs page through them and do not open the menu.
        resideMenu.addIgnoredView(viewPager);
        // Runs on a later pass of the UI message queue, after this method has returned the view,
        // so the tabs are linked once the pager has its adapter.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        tv_name.setText(user_name);
        tv_title.setText(user_name);
        tv_followers_count.setText(followers);
        tv_following_count.setText(followings);
        tv_post_count.setText(posts);
        // An empty photo name shows the bundled default picture. Otherwise the URL is img_path
        // followed by the file name, e.g. "…/images/" + "p1.jpg".
        if(user_pic.equals("")){
            iv_profile_pic.setImageDrawable(getResources().getDrawable(R.drawable.default_profile));
        }
        else{
            imageLoader.displayImage(img_path + user_pic, iv_profile_pic, defaultOptions);
        }
        return x;
    }
    private void setUpViews() {
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        MainMenu parentActivity = (MainMenu) getActivity();
        resideMenu = parentActivity.getResideMenu();
    }
    @Override
    public void onResume() {
        super.onResume();
        // On first display both onCreateView and onResume run, so two profile requests are
        // started.
        if(cd.isConnectingToInternet()) {
            new set_follow_following().execute();
        }
        // Evicts the image under the old key, built from img_path and user_pic before updatedata
        // re-reads them, so a photo changed in EditProfile is fetched again instead of served from
        // cache.
        MemoryCacheUtils.removeFromCache(img_path + user_pic,
                imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(img_path + user_pic,
                imageLoader.getDiskCache());
        updatedata();
    }

    /**
     * Re-reads the whole user record from preferences; only the name, photo, image path and counts
     * are shown, and the other fields are just stored on the fragment.
     */
    private void updatedata() {

        SharedPreferences sp1 = getActivity().getSharedPreferences("user_details", getActivity().MODE_PRIVATE);
        user_pic = sp1.getString("u_photo", "");
        u_id = sp1.getString("user_id", "");
        user_name = sp1.getString("u_name", "");
        u_mobile = sp1.getString("u_mobile", "");
        u_country_code = sp1.getString("u_country_code", "");
        u_password = sp1.getString("u_password", "");
        u_email = sp1.getString("u_email", "");
        u_gender = sp1.getString("u_gender", "");
        u_country_id = sp1.getString("u_country_id", "");
        u_state_id = sp1.getString("u_state_id", "");
        u_city_id = sp1.getString("u_city_id", "");
        u_community_id = sp1.getString("u_community", "");
        u_country = sp1.getString("countryName", "");
        u_state = sp1.getString("statename", "");
        u_city = sp1.getString("cityname", "");
        u_community = sp1.getString("communityname", "");
        mandal = sp1.getString("mandal", "");
        tirths = sp1.getString("tirths", "");
        cust_about = sp1.getString("cust_about",  "");
        tapasiya = sp1.getString("tapasiya",  "");
        distance = sp1.getString("distance",  "");
        notify_chauvihar = sp1.getString("notify_chauvihar",  "");
        notify_navkarshi = sp1.getString("notify_navkarshi",  "");
        register_type = sp1.getString("register_type",  "");
        img_path = sp1.getString("img_path", "");

        followers = sp1.getString("followers", "");
        followings = sp1.getString("followings", "");
        posts = sp1.getString("posts", "");

        tv_title.setText(user_name);
        // Options without caching, so the photo displayed after a resume is always loaded from the
        // network.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(false)
                .build();
        imageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(getActivity()));
        if(user_pic.equals("")){
            iv_profile_pic.setImageDrawable(getResources().getDrawable(R.drawable.default_profile));
        }
        else{
            imageLoader.displayImage(img_path + user_pic, iv_profile_pic, defaultOptions);
        }
        tv_name.setText(user_name);
        tv_title.setText(user_name);
        tv_followers_count.setText(followers);
        tv_following_count.setText(followings);
        tv_post_count.setText(posts);
    }

    class MyAdapter extends FragmentPagerAdapter{

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Maps a tab position to a new page fragment; FragmentPagerAdapter calls this only when it
         * holds no fragment for that position yet.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position){
                case 0:
                    fragment = new Fragment_Profile_Timeline();
                    break;
                case 1:
                    fragment = new Fragment_Profile_About();
                    break;
                case 2:
                    fragment = new Fragment_Profile_Contact_Details();
                    break;
                case 3:
                    fragment = new Fragment_Profile_Gallary();
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {

            return int_items;
        }

        /**
         * This method returns the title of the tab according to the position.
         */

        @Override
        public CharSequence getPageTitle(int position) {

            String title = null ;
            switch (position){
                case 0 :
                    title = "Timeline";
                    break;
                case 1:
                    title = "About";
                    break;
                case 2:
                    title = "Contact";
                    break;
                case 3:
                    title = "Gallery";
                    break;

            }
            return title;
        }
    }

    /**
     * Loads the current follower, following and post counts for cust_id from the server and writes
     * them into the header.
     */
    public class set_follow_following extends AsyncTask<Void, Object, Void> {
        String filename ;
        String img_status ="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user, so it blocks input until onPostExecute
            // closes it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");

            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The base address comes from the string resource "url"; the parameters go in the
                // POST body, not in the query string.
                url = new URL(getResources().getString(R.string.url) + "CustomerProfile?");

                // For a cust_id of "42" the body is "id=42&cust_id=".
                String params1 = "id="+URLEncoder.encode(cust_id, "UTF-8") + "&cust_id="
                        + URLEncoder.encode("", "UTF-8");

                System.out.println("Params in add tirth" + params1);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // URL-encoded text is plain ASCII, so the byte length declared here matches what
                // the PrintWriter writes.
                conn.setFixedLengthStreamingMode(params1.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(params1);
                out.close();

                // Reading the status sends the request. For codes of 400 and above, getInputStream
                // throws, so the counts stay as they were while responseCode keeps that code.
                responseCode = conn.getResponseCode();

                // Lines are joined without separators, which the JSON parser accepts.
                String lines = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine())
                {
                    lines += inStream.nextLine();
                }
                inStream.close();

                Log.d("response", "response->" + lines);

                if (responseCode == 200) {
                    JSONObject jobj = new JSONObject(lines.toString());
                    JSONArray ja_items = jobj.getJSONArray("Customer");

                    // Each element overwrites the same fields, so with several customers the last
                    // one wins, and an empty array leaves the counts and status unchanged.
                    for (int i = 0; i < ja_items.length(); i++) {
                        followers = ja_items.getJSONObject(i).getString("follow");
                        followings = ja_items.getJSONObject(i).getString("following");
                        posts = ja_items.getJSONObject(i).getString("posts");
                        status = ja_items.getJSONObject(i).getString("status");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is released whether the request succeeded or threw.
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
                // The dialog is dismissed first, so it closes even when the checks below throw.
                pdia.dismiss();
                if (responseCode == 200) {
                    // status is only set by a parsed item. If none was parsed, it keeps its
                    // earlier value, which is null on the first run, and the resulting exception
                    // is caught below.
                    if (status.equals("success")) {
                        tv_followers_count.setText(followers);
                        tv_following_count.setText(followings);
                        tv_post_count.setText(posts);
                    }
                } else if (responseCode == 201) {
                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                } else if (responseCode == 406) {
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback required by TaskDelegate; this fragment takes no action on it.
     */
    @Override
    public void taskCompletionResult(String result) {

    }
}
