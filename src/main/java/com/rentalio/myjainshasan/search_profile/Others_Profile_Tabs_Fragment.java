/*
 * Shows one customer's profile screen: a header with name, picture and post, follower and
 * following counts, a follow or edit button, a four-tab pager and a footer of shortcuts. onCreate
 * reads the viewer's id from user_details and cached values from custprof_details. When the
 * linkyfy preferences mark the visit as "other", it starts getCust_Profile and waits for
 * taskCompletionResult; otherwise it builds the tabs at once. On success, updatedata copies the
 * stored profile into fields and the header and picks the button state, then set_follow_following
 * refreshes the counts from the server. The follow and unfollow tasks post to the server and flip
 * the button state and follower count; all three tasks share the url, conn, responseCode and
 * status fields.
 */
package com.rentalio.myjainshasan.search_profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.myprofile.EditProfile;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.TaskDelegate;
import com.rentalio.myjainshasan.utils.getCust_Profile;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Others_Profile_Tabs_Fragment extends FragmentActivity implements TaskDelegate {

    TextView tv_post,tv_post_count,tv_followers_count,tv_following_count,
            tv_followers,tv_following,tv_title,tv_name;
    LinearLayout ll_followers,ll_followings;
    /**
     * Static, so the tab strip and pager are reachable through the class; each onCreate replaces
     * them with the views of the newest instance.
     */
    public static TabLayout tabLayout;
    ImageView iv_camera,iv_search,iv_home,iv_like,iv_profile;
    public static ViewPager viewPager;
    /**
     * Page count returned by MyAdapter; getItem and getPageTitle cover only positions 0 to 3, so
     * any larger value gives null pages and titles.
     */
    public static int int_items = 4;
    Bitmap bitmap = null;
    byte[] photo_bytes = "".getBytes();
    /**
     * Shared by all three tasks; each task overwrites them with its own request and connection.
     */
    URL url;
    HttpURLConnection conn;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;
    ImageView iv_title_bar_left_menu,iv_profile_pic,iv_task,iv_back;
    ProgressDialog pdia;
    ConnectionDetector cd;
    /**
     * cust_id is the id stored under user_details and is compared with u_id to detect one's own
     * profile; u_id is the shown profile's id and is set only in updatedata.
     */
    String u_id,user_name,u_mobile,u_password,u_email,u_gender,u_country,u_state,u_city,u_community,mandal,
            tirths,cust_about,tapasiya,user_pic,distance,notify_chauvihar,notify_navkarshi,register_type,img_path,
            followers,followings,posts,state,follow,cust_id,status,msg;
    /**
     * The follow and unfollow tasks reset responseCode to 0 before each request, so a request that
     * throws before any reply leaves it at 0 and onPostExecute then does nothing.
     */
    int responseCode,imageid;
    String u_country_id,u_state_id,u_community_id,u_city_id,u_mandal_id,u_tirth_id,u_mandal,u_tirth;



    /**
     * Wires the screen in a fixed order: views, tab mode, image loader, stored ids, then either
     * the profile request or the tabs, then header views and listeners. The listeners read state,
     * u_id and cust_id only when tapped, so they see values that updatedata sets later.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_tabs_activity);

        tabLayout = (TabLayout)findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        pdia = new ProgressDialog(this);
        cd = new ConnectionDetector(this);

        tv_post_count = (TextView)findViewById(R.id.tv_post_count);
        tv_followers_count =(TextView) findViewById(R.id.tv_followers_count);
        tv_following_count = (TextView)findViewById(R.id.tv_following_count);

        tv_post = (TextView)findViewById(R.id.tv_post);
        tv_followers = (TextView)findViewById(R.id.tv_followers);
        tv_following = (TextView)findViewById(R.id.tv_following);
        ll_followers = (LinearLayout)findViewById(R.id.ll_followers);
        ll_followings = (LinearLayout)findViewById(R.id.ll_followings);
        iv_search = (ImageView)findViewById(R.id.iv_search);
        iv_camera = (ImageView)findViewById(R.id.iv_camera);
        iv_home = (ImageView)findViewById(R.id.iv_home);
        iv_like = (ImageView)findViewById(R.id.iv_like);
        iv_profile = (ImageView)findViewById(R.id.iv_profile);


        // A view's width is 0 until its first layout pass, so during creation this check compares
        // 0 with the screen width and picks the fixed, full-width mode.
        if (tabLayout.getWidth() < getResources().getDisplayMetrics().widthPixels) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            final ViewGroup.LayoutParams mParams = tabLayout.getLayoutParams();
            mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tabLayout.setLayoutParams(mParams);
        }
        else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }


        // These options cache in memory and on disk; updatedata replaces them with non-caching
        // options before the profile picture is shown.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        imageLoader = ImageLoader.getInstance();

        // The loader is a process-wide singleton, so init runs here only when no earlier screen
        // has configured it.
        if (!imageLoader.isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        }

        // This id is passed to getCust_Profile and, through the click handler, to every follow and
        // unfollow request.
        SharedPreferences sp = getSharedPreferences("user_details", MODE_PRIVATE);
        cust_id = sp.getString("user_id", "");

        // These are whatever values custprof_details holds at this moment; none of them reaches
        // the screen until updatedata runs.
        SharedPreferences sp1 = getSharedPreferences("custprof_details", MODE_PRIVATE);
        user_pic = sp1.getString("u_photo", "");
        user_name = sp1.getString("u_name", "");
        sp1.getString("countryName", "");
        sp1.getString("statename", "");
        sp1.getString("cityname", "");
        sp1.getString("communityname", "");
        followers = sp1.getString("followers", "");
        followings = sp1.getString("followings", "");
        posts = sp1.getString("posts","");

        img_path = sp1.getString("img_path","");

        // Only the exact string "yes" under other starts the remote load; any other value, or a
        // missing key, builds the tabs with no profile request.
        SharedPreferences spl = getSharedPreferences("linkyfy", MODE_PRIVATE);
        spl.getString("type", "");
        String post_id  = spl.getString("post_id", "");
        String other  = spl.getString("other", "");
        Log.d("other","other->" +other);
        if (other.equals("yes")) {
            // The delegate is set before execute so the task has this activity to report to; on
            // success the tabs are built in taskCompletionResult instead of here.
            getCust_Profile getterC = new getCust_Profile(this, post_id, cust_id);
            getterC.delegate = this;
            getterC.execute();
        }
        else {
            // On this path updatedata never runs, so u_id and state stay unset and the header
            // keeps its layout values.
            viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
            // post queues the setup to run on the UI thread after onCreate returns;
            // setupWithViewPager then takes the tab titles from MyAdapter.getPageTitle.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setupWithViewPager(viewPager);
                }
            });
        }

        // An exception here is only printed, and every listener after the failing line is left
        // unset.
        try {

            iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
            iv_profile_pic = (ImageView) findViewById(R.id.iv_profile_pic);
            tv_title = (TextView) findViewById(R.id.tv_title);
            tv_title = (TextView) findViewById(R.id.tv_title);
            tv_name = (TextView) findViewById(R.id.tv_name);
            iv_back = (ImageView) findViewById(R.id.iv_back);
            // This screen shows a back arrow in place of the left menu icon.
            iv_back.setVisibility(View.VISIBLE);
            iv_title_bar_left_menu.setVisibility(View.GONE);
            iv_task = (ImageView) findViewById(R.id.iv_task);


            tv_name.setTypeface(Font.RLtf);
            tv_post_count.setTypeface(Font.RMtf);
            tv_followers_count.setTypeface(Font.RMtf);
            tv_following_count.setTypeface(Font.RMtf);
            tv_post.setTypeface(Font.RMtf);
            tv_followers.setTypeface(Font.RMtf);
            tv_following.setTypeface(Font.RMtf);
            tv_title.setTypeface(Font.RLtf);


            iv_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            iv_task.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // state is one of "following", "follow" or "edit". It is set by updatedata and
                    // flipped by the follow and unfollow tasks. Any other value, or none when the
                    // profile was not loaded, makes the click do nothing.
                    if ("following".equals(state)) {
                        new following(cust_id).execute();
                    } else if ("follow".equals(state)) {
                        new follow(cust_id).execute();
                    } else if ("edit".equals(state)) {

                        // Reached only when updatedata found u_id equal to cust_id.
                        Intent i = new Intent(Others_Profile_Tabs_Fragment.this, EditProfile.class);
                        startActivity(i);

                    }
                }
            });

            // u_id is assigned only in updatedata, so until a profile load succeeds this extra is
            // null.
            ll_followers.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Others_Profile_Tabs_Fragment.this, Followers_list.class);
                    i.putExtra("customerid", u_id);
                    startActivity(i);
                }
            });


            ll_followings.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Others_Profile_Tabs_Fragment.this, Following_list.class);
                    i.putExtra("customerid", u_id);
                    startActivity(i);
                }
            });

            // Each footer shortcut finishes this screen before starting its target, so Back from
            // the target does not return here; startActivity still works because finish only marks
            // the activity as finishing.
            iv_search.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                    Intent i = new Intent(Others_Profile_Tabs_Fragment.this, Search_Profile.class);
                    i.putExtra("from", "search");
                    i.putExtra("type", "all");
                    startActivity(i);
                }
            });

            // MainMenu is told which section to open through the from extra: profile here, and
            // home, camera and notification in the handlers below.
            iv_profile.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                    Intent i = new Intent(Others_Profile_Tabs_Fragment.this, MainMenu.class);
                    i.putExtra("from", "profile");
                    startActivity(i);
                }
            });

            iv_home.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                    Intent i = new Intent(Others_Profile_Tabs_Fragment.this, MainMenu.class);
                    i.putExtra("from", "home");
                    startActivity(i);
                }
            });

            iv_camera.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                    Intent i = new Intent(Others_Profile_Tabs_Fragment.this, MainMenu.class);
                    i.putExtra("from", "camera");
                    startActivity(i);
                }
            });

            iv_like.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                    Intent i = new Intent(Others_Profile_Tabs_Fragment.this, MainMenu.class);
                    i.putExtra("from", "notification");
                    startActivity(i);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is reloaded on resume, so counts changed on another screen show only after this
     * screen is created again.
     */
    @Override
    public void onResume() {
        super.onResume();


    }


    /**
     * Supplies the four tab pages and their titles to the pager; a new instance is set on each
     * path that builds the tabs.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return int_items;

        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {

            // The order here must match getPageTitle: 0 Timeline, 1 About, 2 Contact, 3 Gallery.
            switch (position) {
                case 0: {
                    return new Fragment_Profile_Timeline();

                }
                case 1:  {
                    return new Fragment_Profile_About();

                }
                case 2: {
                    return new Fragment_Profile_Contact_Details();

                }
                case 3: {
                    return new Fragment_Profile_Gallary();

                }

            }
            // Reached only for positions outside 0 to 3, which getCount rules out while int_items
            // is 4.
            return null;
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return "Timeline";
                case 1:
                    return "About";
                case 2:
                    return "Contact";
                case 3:
                    return "Gallery";

            }
            return null;

        }
    }

    /**
     * Callback from getCust_Profile. Only the exact result "success" updates the screen; any other
     * result leaves the header as the layout defines it and the pager without an adapter.
     */
    @Override
    public void taskCompletionResult(String result) {
        if (result.equals("success")) {
            // updatedata runs first because it sets u_id, which set_follow_following sends, and it
            // fills the header views.
            updatedata();
            // Without a connection the counts stay as read from custprof_details.
            if (cd.isConnectingToInternet()) {
                new set_follow_following().execute();
            }
            tv_name.setText(user_name);
            tv_title.setText(user_name);
            // On this path the pager gets its adapter only here, so the tabs appear after the
            // profile fields are in place.
            viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setupWithViewPager(viewPager);
                }
            });
        }
    }

    /**
     * Copies every stored profile value from custprof_details into fields, then shows the picture,
     * name and counts and chooses the state of the follow or edit button.
     */
    private void updatedata(){
        SharedPreferences sp1 = getSharedPreferences("custprof_details", MODE_PRIVATE);
        user_pic = sp1.getString("u_photo", "");
        u_id = sp1.getString("user_id", "");
        user_name = sp1.getString("u_name", "");
        u_mobile = sp1.getString("u_mobile", "");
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
        cust_about = sp1.getString("cust_about", "");
        tapasiya = sp1.getString("tapasiya", "");
        distance = sp1.getString("distance", "");
        notify_chauvihar = sp1.getString("notify_chauvihar", "");
        notify_navkarshi = sp1.getString("notify_navkarshi", "");
        register_type = sp1.getString("register_type", "");
        img_path = sp1.getString("img_path", "");
        followers = sp1.getString("followers", "");
        followings = sp1.getString("followings", "");
        posts = sp1.getString("posts","");
        follow = sp1.getString("follow","");


        tv_title.setText(user_name);
        // Caching is off for this image, so the profile picture is fetched again on each call
        // instead of being taken from memory or disk.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        imageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // With no stored photo name the default drawable is shown; otherwise the URL is img_path
        // followed by the photo name, so "pics/" plus "a.jpg" gives "pics/a.jpg".
        if (user_pic.equals("")) {
            iv_profile_pic.setImageDrawable(getResources().getDrawable(R.drawable.default_profile));
        }else {
            imageLoader.displayImage(img_path+ user_pic, iv_profile_pic, defaultOptions);
        }


        tv_name.setText(user_name);
        tv_title.setText(user_name);
        tv_followers_count.setText(followers);
        tv_following_count.setText(followings);
        tv_post_count.setText(posts);

        // One's own profile wins over follow: u_id "7" with cust_id "7" gives edit even when
        // follow is "yes"; for another id, follow "yes" gives following and any other value gives
        // follow.
        if (u_id.equals(cust_id)){
            state = "edit";
            iv_task.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit));
        }
        else if (follow.equals("yes")) {
            state = "following";
            iv_task.setBackgroundDrawable(getResources().getDrawable(R.drawable.following));
        } else {
            state = "follow";
            iv_task.setBackgroundDrawable(getResources().getDrawable(R.drawable.follow));

        }
    }


    /**
     * Highlights one footer icon by giving it the orange drawable and the plain drawable to the
     * others. Only the empty type and "like" also reset the camera icon; "camera" resets the other
     * four and leaves the camera icon as it was, and an unknown type changes nothing.
     */
    private void setFooter(String type){
        if (type.equals("camera")){
            iv_search.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.search));
            iv_home.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home));
            iv_profile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile));
            iv_like.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.like));

        }
        else if (type.equals("search")){
            iv_search.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.search_orange));
            iv_home.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home));
            iv_profile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile));
            iv_like.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.like));

        }
        else if (type.equals("home")){
            iv_search.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.search));
            iv_home.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_orange));
            iv_profile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile));
            iv_like.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.like));

        }
        else if (type.equals("profile")){
            iv_search.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.search));
            iv_home.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home));
            iv_profile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile_orange));
            iv_like.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.like));

        }
        else if (type.equals("")){
            iv_camera.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_camera));
            iv_search.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.search));
            iv_home.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home));
            iv_profile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile));
            iv_like.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.like));

        }
        else if (type.equals("like")){
            iv_camera.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_camera));
            iv_search.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.search));
            iv_home.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home));
            iv_profile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile));
            iv_like.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.like_orange));

        }
    }

    /**
     * Unfollow request: posts to the Unfollow endpoint and, on success, switches the button back
     * to follow and lowers the follower count by one.
     */
    public class following extends AsyncTask<Void, Object, Void> {

        /**
         * Shadows the activity's cust_id; inside this task the name means the id given to the
         * constructor, which the click handler takes from the activity field.
         */
        String cust_id="";

        public following(String id){
            this.cust_id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reset before the request so values left by an earlier task cannot make onPostExecute
            // act on a failed request.
            responseCode = 0;
            status = "";
            try {
                url = new URL(getResources().getString(R.string.url) + "Unfollow?");
                // cust_id is the acting user and type_id is u_id, the profile being unfollowed;
                // follow_type is always "user" here.
                String param = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8")
                        + "&follow_type=" + URLEncoder.encode(String.valueOf("user"), "UTF-8")
                        + "&type_id=" + URLEncoder.encode(u_id, "UTF-8");

                System.out.println("Params " + param);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // URL-encoded text is plain ASCII, so the byte count announced here equals the
                // number of bytes the PrintWriter writes below.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                // Closing the writer flushes the body; getResponseCode then waits for the reply.
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // For status codes of 400 and above, getInputStream throws. The catch then leaves
                // status empty, as set at the start, so nothing changes on screen.
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                // Lines are joined without separators, which still leaves a parseable JSON text.
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response","response->"+response);
                // Only a 200 reply is parsed; a missing status key makes getString throw, so
                // status stays empty.
                if (responseCode == 200) {
                    JSONObject json_mainobj = new JSONObject(response);
                    status = json_mainobj.getString("status");
                    msg = json_mainobj.getString("msg");

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Runs after success and failure alike, so the connection is released either way.
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;

        }

        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);

            try {
                // Acts only on 200 plus a "success" status. If the JSON was not parsed, status is
                // still the "" set at the start of the request, so nothing changes.
                if (responseCode == 200) {

                    if (status.equals("success")) {
                        state = "follow";
                        imageid = R.drawable.follow;
                        iv_task.setBackgroundDrawable(getResources().getDrawable(R.drawable.follow));
                        // The count is kept as text and converted for the arithmetic, so "12"
                        // becomes "11". state and the icon change before the parse, so a
                        // non-numeric count throws and leaves the new icon with the old number.
                        followers = String.valueOf(Integer.parseInt(followers)-1);
                        tv_followers_count.setText(followers);
                    }



                } else if (responseCode == 201) {
                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                } else if (responseCode == 406) {
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Follow request: sends the same body as the unfollow task to the Follow endpoint; on success
     * the button becomes following and the follower count rises by one.
     */
    public class follow extends AsyncTask<Void, Object, Void> {

        String cust_id="";

        public follow(String id){
            this.cust_id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Same reset as in the unfollow task, so onPostExecute acts only on a reply read
            // during this request.
            responseCode = 0;
            status = "";
            try {
                url = new URL(getResources().getString(R.string.url) + "Follow?");
                String param = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8")
                        + "&follow_type=" + URLEncoder.encode(String.valueOf("user"), "UTF-8")
                        + "&type_id=" + URLEncoder.encode(u_id, "UTF-8");

                System.out.println("Params " + param);

                // Opens a new connection into the shared conn field for this request only.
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
                Log.d("response","response->"+response);
                if (responseCode == 200) {
                    JSONObject json_mainobj = new JSONObject(response.toString());
                    status = json_mainobj.getString("status");
                    msg = json_mainobj.getString("msg");

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;

        }

        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);

            try {

                if (responseCode == 200) {
                    // Only the parsed status decides success; msg is stored but plays no part in
                    // the decision.
                    if (status.equals("success")) {
                        state = "following";
                        imageid = R.drawable.following;
                        iv_task.setBackgroundDrawable(getResources().getDrawable(R.drawable.following));
                        // "12" becomes "13". As in the unfollow task, a non-numeric count throws
                        // after the icon has already changed, and the exception is only printed.
                        followers = String.valueOf(Integer.parseInt(followers)+1);
                        tv_followers_count.setText(followers);
                    }
                } else if (responseCode == 201) {
                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                } else if (responseCode == 406) {
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Refreshes the post, follower and following counts for u_id from the CustomerProfile endpoint
     * while a blocking progress dialog is shown.
     */
    public class set_follow_following extends AsyncTask<Void, Object, Void> {

        String filename, img_status = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be closed by a touch or by Back, so it stays until onPostExecute
            // dismisses it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                url = new URL(getResources().getString(R.string.url) + "CustomerProfile?");
                // id is the shown profile's u_id; cust_id is sent with no value.
                String param = "id=" + URLEncoder.encode(u_id, "UTF-8")
                        + "&cust_id=" + URLEncoder.encode("", "UTF-8");

                System.out.println("Params in add tirth" + param);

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
                Log.d("response","response->"+response);
                if (responseCode == 200) {
                    JSONObject json_mainobj = new JSONObject(response.toString());
                    JSONArray json_customer = json_mainobj.getJSONArray("Customer");
                    // Each element overwrites the same fields, so the last customer in the array
                    // wins; an empty array leaves the earlier values in place.
                    for (int i = 0; i < json_customer.length(); i++) {


                        // These fields are set whatever status turns out to be, so later follow
                        // and unfollow counts start from the server value even when the screen is
                        // not updated.
                        followers = json_customer.getJSONObject(i).getString("follow");
                        followings = json_customer.getJSONObject(i).getString("following");
                        posts = json_customer.getJSONObject(i).getString("posts");
                        // status is taken from the customer entry itself, and onPostExecute tests
                        // this value.
                        status = json_customer.getJSONObject(i).getString("status");

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;

        }

        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);

            try {
                // Dismissed before any check, so the dialog closes whatever the reply was.
                pdia.dismiss();
                if (responseCode == 200) {
                    // Counts are shown only for a 200 reply whose last customer entry has status
                    // "success".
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
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
