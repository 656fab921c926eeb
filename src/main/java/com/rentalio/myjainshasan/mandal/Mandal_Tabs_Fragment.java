/*
 * Shows one mandal's profile: a header picture, a title, an action icon, an ad and four tabbed
 * pages. updatedata fills the fields from the "mandal_details" preferences on create and again on
 * every resume, and sets the state string that decides what the action icon does. When the
 * "linkyfy" preferences have other set to "yes", the pager is filled only after
 * getMandalTirth_Prof reports success through taskCompletionResult; otherwise it is filled at
 * once. The follow and following tasks post to the server and, on success, flip state, store the
 * new follow flag and replace the matching row in Mandal_List's static list.
 */
package com.rentalio.myjainshasan.mandal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.mandal.adapter_mandal_list.All_Mandal;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.TaskDelegate;
import com.rentalio.myjainshasan.utils.getMandalTirth_Prof;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * An activity, since it extends FragmentActivity. It implements TaskDelegate so
 * getMandalTirth_Prof can call back into taskCompletionResult when it finishes.
 */
public class Mandal_Tabs_Fragment extends FragmentActivity implements TaskDelegate {

    /**
     * Shared by both network tasks. Each task assigns the field in doInBackground and disconnects
     * it in its own finally block.
     */
    URL url;

    HttpURLConnection conn;

    /**
     * Set in a task's doInBackground and read in its onPostExecute. It is reset to 0 at the start
     * of each request, so a request that fails before a response matches none of the onPostExecute
     * branches.
     */
    int responseCode;

    /**
     * status stays "" unless a 200 response parses, so onPostExecute's equals("success") check is
     * safe from null.
     */
    String status, msg;

    /**
     * position is the row index read from the "position" preference and used to replace that row
     * in Mandal_List.arraylist_mandal_list. imageid is the follow or following drawable stored
     * with the replaced row.
     */
    int position, imageid;

    ConnectionDetector cd;

    String value = "tabs";

    String community;

    /**
     * Tab Layout
     */

    public static TabLayout tabLayout;

    public static ViewPager viewPager;

    /**
     * Page count returned by MyAdapter.getCount. getItem and getPageTitle handle only positions 0
     * to 3, so a larger value would give null pages and titles.
     */
    public static int int_items = 4;
    /**
     * Navigation Drawer
     */
    private ResideMenu resideMenu;

    FloatingActionButton fab_add;

    private Uri imageUri, videoUri;

    int SELECT_IMAGE = 4, TAKE_IMAGE = 5, TAKE_VIDEO = 6, SELECT_VIDEO = 7;
    /**
     * Title Bar
     */
    ImageView iv_title_bar_left_menu, iv_back;

    String cust_id, community_id, establish_yr, follow, followers, followID;

    String set_lattitude, set_longitude;

    String country_id, state_id, city_id, distance, website;

    /**
     * state holds "edit", "follow" or "following" and selects what iv_task does and whether the
     * add button appears. The initial "" matches no branch.
     */
    String state = "", mandal_pic, mandal_id, mandal_name, mandal_desc, mandal_tele, mandal_country, mandal_state, mandal_city, mandal_pincode, mandal_address, mandal_email, service_cust_id;

    TextView tv_title;

    ImageView iv_task, iv_mandal_img;

    public static NestedScrollView nestedScrollView;
    AdRequest adRequest;
    NativeExpressAdView adView;

    private CollapsingToolbarLayout collapsingToolbarLayout = null;

    DisplayImageOptions defaultOptions;

    /**
     * Assigned only in updatedata. onResume relies on onCreate having already run updatedata,
     * because it uses imageLoader before calling updatedata again.
     */
    ImageLoader imageLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mandal_tabs_screen);
        /**
         * This is for tabs switching
         */
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The five titles do not fit side by side, so the tabs scroll.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_mandal_img = (ImageView) findViewById(R.id.iv_mandal_img);
        fab_add = (FloatingActionButton) findViewById(R.id.fab_add);
        // Page 0 is shown first, so the add button starts hidden. onPageSelected shows it only on
        // page 1 and only in the edit state.
        fab_add.hide();
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The back arrow takes the place of the menu icon on this screen, and pressing it just
        // finishes the activity.
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        iv_task = (ImageView) findViewById(R.id.iv_task);
        tv_title.setTypeface(Font.RLtf);
        adView = (NativeExpressAdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // cust_id is needed here, before updatedata runs, because the profile task takes it as a
        // constructor argument.
        SharedPreferences sp = getSharedPreferences("user_details", MODE_PRIVATE);
        cust_id = sp.getString("user_id", "");
        /**
         * When opened from a shared link, load the mandal profile first.
         */
        SharedPreferences sharedPreferences = getSharedPreferences("linkyfy", MODE_PRIVATE);
        String post_type = sharedPreferences.getString("type", "");
        String post_id = sharedPreferences.getString("post_id", "");
        String other = sharedPreferences.getString("other", "");
        // In this branch the adapter is not set here. taskCompletionResult sets it, and only on
        // "success", so any other result leaves the pager without pages.
        if (other.equals("yes")) {
            // Both values come from the "linkyfy" preferences; the same id and type are passed on
            // to the task.
            getMandalTirth_Prof asyncTask = new getMandalTirth_Prof(Mandal_Tabs_Fragment.this, post_id, post_type, cust_id);
            asyncTask.delegate = this;
            asyncTask.execute();
        } else {
            viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
            // setupWithViewPager is posted to the tab layout's queue, so it runs after onCreate
            // returns, once the adapter is in place.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setupWithViewPager(viewPager);
                }
            });
        }

        // Runs even while the profile task is still loading, so it may read the preferences as
        // they were before. The task's success path calls updatedata again.
        updatedata();

        iv_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit opens Edit_Mandal. Follow starts the follow task and following starts the
                // unfollow task; each flips state only when the server reports success.
                if (state.equals("edit")) {
                    Intent i = new Intent(Mandal_Tabs_Fragment.this, Edit_Mandal.class);
                    startActivity(i);
                } else if (state.equals("follow")) {
                    new follow(mandal_id).execute();
                } else if (state.equals("following")) {
                    new following(mandal_id).execute();
                }
            }
        });


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the member list (see MyAdapter). Every other page hides the button, so
                // it is visible only while page 1 is selected by the mandal's owner.
                switch (position) {
                    case 0:
                        fab_add.hide();
                        break;
                    case 1:
                        if (state.equals("edit")) {
                            fab_add.show();
                            // The listener is set again each time page 1 is selected. Each time,
                            // it replaces the previous listener rather than adding another.
                            fab_add.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(getApplicationContext(), Add_Member.class);
                                    startActivity(i);
                                }
                            });
                        }
                        break;
                    default:
                        fab_add.hide();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Evicts the cached copy of the previous picture URL from both memory and disk. The
        // updatedata call that follows then downloads the picture again rather than showing a
        // stale cached one.
        MemoryCacheUtils.removeFromCache(mandal_pic, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(mandal_pic, imageLoader.getDiskCache());
        updatedata();
    }

    /**
     * Reloads every profile field from the "mandal_details" preferences, recomputes state and the
     * action icon, saves state, and redisplays the header picture. It reads preferences only;
     * nothing is fetched from the network here.
     */
    private void updatedata() {
        SharedPreferences sp = getSharedPreferences("user_details", MODE_PRIVATE);
        cust_id = sp.getString("user_id", "");

        SharedPreferences sharedPreferences = getSharedPreferences("mandal_details", MODE_PRIVATE);
        mandal_id = sharedPreferences.getString("mandal_id", "");
        mandal_name = sharedPreferences.getString("name", "");
        mandal_desc = sharedPreferences.getString("description", "");
        mandal_tele = sharedPreferences.getString("tele", "");
        mandal_country = sharedPreferences.getString("country", "");
        mandal_state = sharedPreferences.getString("state", "");
        mandal_city = sharedPreferences.getString("city", "");
        mandal_pincode = sharedPreferences.getString("pincode", "");
        mandal_address = sharedPreferences.getString("address", "");
        mandal_pic = sharedPreferences.getString("picture", "");
        mandal_email = sharedPreferences.getString("email", "");
        distance = sharedPreferences.getString("distance", "");
        community_id = sharedPreferences.getString("community_id", "");
        community = sharedPreferences.getString("community", "");
        establish_yr = sharedPreferences.getString("establish_yr", "");
        tv_title.setText(mandal_name);
        service_cust_id = sharedPreferences.getString("service_cust_id", "");
        follow = sharedPreferences.getString("follow", "");
        country_id = sharedPreferences.getString("country_id", "");
        state_id = sharedPreferences.getString("state_id", "");
        city_id = sharedPreferences.getString("city_id", "");
        set_lattitude = sharedPreferences.getString("lattitude", "");
        set_longitude = sharedPreferences.getString("longitude", "");
        followers = sharedPreferences.getString("followers", "");
        followID = sharedPreferences.getString("follow_id", "");
        // Defaults to 0 when no position was stored, so a later follow or unfollow would then
        // replace the first row of Mandal_List.
        position = sharedPreferences.getInt("position", 0);
        website = sharedPreferences.getString("website", "");
        // The signed-in user owns the mandal when service_cust_id equals their user_id, and then
        // gets edit rights. For everyone else, the stored follow flag ("yes" or anything else)
        // picks following or follow.
        if (!service_cust_id.equals(cust_id)) {
            if (follow.equals("yes")) {
                state = "following";
                iv_task.setBackgroundDrawable(Mandal_Tabs_Fragment.this.getResources().getDrawable(R.drawable.following));
            } else {
                state = "follow";
                iv_task.setBackgroundDrawable(Mandal_Tabs_Fragment.this.getResources().getDrawable(R.drawable.follow));
            }
        } else {
            state = "edit";
            iv_task.setBackgroundDrawable(Mandal_Tabs_Fragment.this.getResources().getDrawable(R.drawable.edit));
        }
        // Saves the computed state under "state" in the "mandal_state" preferences. commit writes
        // synchronously, so the value is in place before this method returns.
        SharedPreferences preferences = getSharedPreferences("mandal_state", MODE_PRIVATE);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString("state", state);
        ed.commit();

        // The placeholder group image is shown while loading, for an empty URL and on failure, so
        // the header is never blank.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_group)
                .showImageForEmptyUri(R.drawable.default_group)
                .showImageOnFail(R.drawable.default_group)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(Mandal_Tabs_Fragment.this));
        // An empty mandal_pic shows the placeholder because of showImageForEmptyUri.
        imageLoader.displayImage(mandal_pic, iv_mandal_img, defaultOptions);
    }

    @Override
    public void taskCompletionResult(String result) {
        // Any result other than "success" leaves the screen as updatedata left it, and the pager
        // stays empty when opened from a shared link.
        if (result.equals("success")) {
            updatedata();
            // updatedata runs before the adapter is set, so the title, picture and action icon
            // come from the freshly read preferences before the pages are built.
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
     * Unfollows: posts to the server's "Unfollow?" endpoint and, on success, turns the screen back
     * to the follow state.
     */
    public class following extends AsyncTask<Void, Object, Void> {
        /**
         * Copied from the activity's mandal_id when the task is created, so a later updatedata
         * does not change which mandal this request targets.
         */
        String mandal_id = "";

        public following(String mandal_id) {
            this.mandal_id = mandal_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            responseCode = 0;
            status = "";
            try {
                url = new URL(getResources().getString(R.string.url) + "Unfollow?");
                // A form body such as cust_id=12&follow_type=mandal&type_id=7. Every value is
                // URL-encoded, so the body holds only ASCII characters.
                String Params = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8") + "&" +
                        "follow_type=" + URLEncoder.encode(String.valueOf("mandal"), "UTF-8") + "&" +
                        "type_id=" + URLEncoder.encode(mandal_id, "UTF-8");


                System.out.println("Params " + Params);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The body is pure ASCII after encoding, so its byte count equals the characters
                // PrintWriter writes and the fixed length matches.
                conn.setFixedLengthStreamingMode(Params.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(Params);
                out.close();

                // The code is stored before the body is read. On an error code getInputStream
                // throws, the catch logs it, and onPostExecute still sees the non-200 code.
                responseCode = conn.getResponseCode();
                String res = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    res += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + res.toString());

                // A JSON body without "status" or "msg" makes getString throw. The catch then
                // leaves status as "", so nothing changes on screen.
                if (responseCode == 200) {
                    JSONObject jsonObject = new JSONObject(res);
                    status = jsonObject.getString("status");
                    msg = jsonObject.getString("msg");

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Only a 200 response with status "success" changes anything; the branches for the
                // other codes do nothing.
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        state = "follow";
                        follow = "no";
                        // The flag is persisted so the updatedata call in the next onResume keeps
                        // the unfollowed state instead of restoring the old one.
                        getSharedPreferences("mandal_details", MODE_PRIVATE).edit().putString("follow", follow).commit();
                        imageid = R.drawable.follow;
                        iv_task.setBackgroundDrawable(Mandal_Tabs_Fragment.this.getResources().getDrawable(R.drawable.follow));
                        // Replaces the row at the "position" that Mandal_List stored in
                        // preferences. A profile loaded by id stores -1, so set throws
                        // IndexOutOfBoundsException, and the catch swallows it.
                        Mandal_List.arraylist_mandal_list.set(position, new All_Mandal(mandal_id, mandal_name, mandal_address, mandal_tele, mandal_email, mandal_country, mandal_state, mandal_city, community, mandal_pincode, establish_yr, set_lattitude, set_longitude, mandal_desc, mandal_pic, follow, followers, followID, imageid, service_cust_id, country_id, state_id, city_id, community_id, distance, website));
                        // Refreshes the list screen's adapter for the replaced row. If the static
                        // adapter is null, the exception is caught below after the screen and
                        // preferences have already been updated.
                        Mandal_List.adapter_mandal_list.notifyDataSetChanged();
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
     * Follows: posts the same three form fields as the unfollow task to the "Follow?" endpoint
     * and, on success, switches the screen to the following state.
     */
    public class follow extends AsyncTask<Void, Object, Void> {

        String mandal_id = "";

        public follow(String mandal_id) {
            this.mandal_id = mandal_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reset so that a request failing before a response leaves onPostExecute with code 0
            // and no success status.
            responseCode = 0;
            status = "";
            try {
                url = new URL(getResources().getString(R.string.url) + "Follow?");
                String Params = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8") + "&" +
                        "follow_type=" + URLEncoder.encode(String.valueOf("mandal"), "UTF-8") + "&" +
                        "type_id=" + URLEncoder.encode(mandal_id, "UTF-8");


                System.out.println("Params " + Params);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(Params.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(Params);
                out.close();

                // For error codes (400 and above) the next getInputStream call throws, so status
                // and msg are not parsed; onPostExecute then matches no success branch.
                responseCode = conn.getResponseCode();
                String res = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    res += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + res.toString());

                if (responseCode == 200) {
                    JSONObject jsonObject = new JSONObject(res.toString());
                    status = jsonObject.getString("status");
                    msg = jsonObject.getString("msg");
                }


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        state = "following";
                        follow = "yes";
                        // Written to "mandal_details" so the next onResume's updatedata reads
                        // "yes" and keeps the following icon.
                        getSharedPreferences("mandal_details", MODE_PRIVATE).edit().putString("follow", follow).commit();
                        imageid = R.drawable.following;
                        iv_task.setBackgroundDrawable(Mandal_Tabs_Fragment.this.getResources().getDrawable(R.drawable.following));
                        // Updates the list row at the stored position so the list shows the new
                        // follow icon without a reload. An index out of range (-1 for a profile
                        // loaded by id) is caught below.
                        Mandal_List.arraylist_mandal_list.set(position, new All_Mandal(mandal_id, mandal_name, mandal_address, mandal_tele, mandal_email, mandal_country, mandal_state, mandal_city, community, mandal_pincode, establish_yr, set_lattitude, set_longitude, mandal_desc, mandal_pic, follow, followers, followID, imageid, service_cust_id, country_id, state_id, city_id, community_id, distance, website));
                        Mandal_List.adapter_mandal_list.notifyDataSetChanged();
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
     * Builds the four pages in a fixed order: information, members, timeline and gallery. Titles
     * in getPageTitle use the same order.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Return fragment with respect to Position .
         */

        @Override
        public Fragment getItem(int position) {
            // Stays null for a position above 3. Only getCount, which returns int_items, keeps the
            // pager from asking for one.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new Fragment_Information();
                    break;
                case 1:
                    fragment = new Fragment_Member();
                    break;
                case 2:
                    fragment = new Fragment_Mandal_Timeline();
                    break;
                case 3:
                    fragment = new Fragment_Mandal_Gallery();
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

            // Must stay in the same order as getItem's cases, since setupWithViewPager labels each
            // tab from this method.
            switch (position) {
                case 0:
                    return "Information";
                case 1:
                    return "Member";
                case 2:
                    return "Timeline";
                case 3:
                    return "Gallery";
            }
            // Reached only for positions outside 0 to 3, which gives that tab no title.
            return null;
        }
    }
}
