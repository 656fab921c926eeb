/*
 * Shows one temple entry's detail screen: a header picture, a native ad, a five-page tabbed pager,
 * and a single action button that edits, follows or unfollows the entry. updatedata copies the
 * entry from the "tirth_details" preferences into fields and picks the button state. It picks
 * "edit" when the stored owner id matches the logged-in user, and "following" or "follow"
 * otherwise. When the "linkyfy" preferences mark the entry as "other", the pager is attached only
 * after the profile loader reports "success" through taskCompletionResult. The follow and
 * following tasks POST to the server and share the activity fields conn, url, responseCode, status
 * and msg. On success each task flips the state, saves the new flag and replaces this entry in
 * Tirth_List's list.
 */
package com.rentalio.myjainshasan.tirth;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.rentalio.myjainshasan.tirth.adapter_tirth_list.All_Tirth;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.TaskDelegate;
import com.rentalio.myjainshasan.utils.getMandalTirth_Prof;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Implements TaskDelegate so that getMandalTirth_Prof can report back through
 * taskCompletionResult.
 */
public class Tirth_Tabs_Fragment extends FragmentActivity implements TaskDelegate {

    FloatingActionButton fab_add, fab_add_mandal;
    ImageView iv_title_bar_left_menu, iv_task, iv_back;
    public static ViewPager viewPager;
    AdRequest adRequest;
    private ResideMenu resideMenu;
    HttpURLConnection conn;
    URL url;
    /**
     * responseCode is shared by both tasks and read in their onPostExecute. position is the
     * entry's index in Tirth_List.arraylist_tirth_list and is read from preferences, with 0 when
     * the key is missing.
     */
    int imageid, responseCode, position;
    String address, pincode, distance, area, district, area_id, district_id;
    ConnectionDetector cd;
    /**
     * This is the page count MyAdapter reports. getItem and getPageTitle only handle positions 0
     * to 4, so any higher position would get null from both.
     */
    public static int int_items = 5;
    public static TabLayout tabLayout;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;
    Bitmap bitmap = null;
    NativeExpressAdView adView;
    ImageView iv_mandal_pic;
    TextView tv_title;
    String value = "tabs";
    byte[] photo_bytes = "".getBytes();
    /**
     * The tasks fill these from the JSON reply, and status is reset to "" at the start of each
     * request.
     */
    String msg,status;
    String phone1="",phone2="",phone3="";

    /**
     * state holds "edit", "follow" or "following". It drives the action button's click and whether
     * the add button appears on the Members page.
     */
    String id, name, board_lodging, dharamshala, bhojanshala, oldsince, fax, mobile,
            cust_id, state, followers, follow, follow_id, description, website;
    String picture, ambilshala, upasharya,trust,attraction,lattitude,longitude;
    String mulnayak, how_to_reach, nearest_bus, nearest_airport, nearest_railway, nearest_city, nearest_temple, private_bus;
    String countryName,stateName,cityName, communityName,country_id,state_id,city_id, community_id,service_cust_id;
    String guidelines;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mandal_tabs_screen);
        value="tabs";


        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        fab_add = (FloatingActionButton) findViewById(R.id.fab_add);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_mandal_pic = (ImageView) findViewById(R.id.iv_mandal_img);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        iv_task = (ImageView) findViewById(R.id.iv_task);
        adView = (NativeExpressAdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // This runs after the views are looked up, because it writes to tv_title and iv_task. It
        // also runs before the listeners and before onResume, so state, id and imageLoader are
        // already set when those need them.
        updatedata();

        fab_add.hide();
        cust_id = getSharedPreferences("user_details", 0).getString("user_id","");
        tv_title.setTypeface(Font.RLtf);


        SharedPreferences sp = getSharedPreferences("linkyfy", 0);
        String post_type = sp.getString("type", "");
        String post_id = sp.getString("post_id", "");
        // For an entry opened as "other", its profile is fetched first and the pager stays without
        // an adapter until taskCompletionResult gets "success". Otherwise the stored details are
        // used right away.
        if(sp.getString("other","").equals("yes"))
        {
            getMandalTirth_Prof asyncTask = new getMandalTirth_Prof(this, post_id, post_type, cust_id);
            asyncTask.delegate =this;
            asyncTask.execute();
        }
        else {
            viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
            // Now  Set the tabLayout to the view pager.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setupWithViewPager(viewPager);
                }
            });

        }


        iv_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // "follow" means the user does not follow yet, so a tap sends Follow. "following"
                // sends Unfollow, and "edit" opens the editor. Any other value does nothing.
                if (state.equals("edit")) {
                    Intent i = new Intent(Tirth_Tabs_Fragment.this, Edit_Tirth_Next.class);
                    startActivity(i);

                } else if (state.equals("follow")) {

                    new follow(id).execute();

                } else if (state.equals("following")) {
                    new following(id).execute();
                }


            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });


            // onPageSelected fires on page changes, so the add button is hidden earlier in
            // onCreate to cover the first page.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {

                    switch (position) {

                        case 0:
                            fab_add.hide();
                            break;
                        case 1:
                            // Only the owner sees the add button on Members. For other states it
                            // stays hidden, since every other page hides it. The click listener is
                            // set again each time this page is selected.
                            if (state.equals("edit")) {
                                fab_add.show();
                                fab_add.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent i = new Intent(getApplicationContext(), Add_Tirth_Member.class);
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
            });


    }

    /**
     * This drops the picture URL from the memory and disk caches before reloading, so a picture
     * changed in the edit screen is fetched fresh. On first start, updatedata therefore runs
     * twice: once from onCreate and once here.
     */
    @Override
    protected void onResume() {
        super.onResume();

            // For Loading Photo after Changing it by Again & Again Intent
        MemoryCacheUtils.removeFromCache(picture, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(picture, imageLoader.getDiskCache());

        updatedata();

    }


     /**
      * Every value comes from "tirth_details". Missing keys become "", and the missing position
      * becomes 0, so a blank entry still fills all fields without null checks.
      */
     private void updatedata() {
         cust_id = getSharedPreferences("user_details", 0).getString("user_id", "");
         SharedPreferences sp = getSharedPreferences("tirth_details", 0);
         id = sp.getString("id", "");
         name = sp.getString("name", "");
         mulnayak = sp.getString("mulnayak", "");
         description = sp.getString("description", "");
         attraction = sp.getString("attraction", "");
         trust = sp.getString("trust", "");
         oldsince = sp.getString("oldsince", "");
         countryName = sp.getString("country", "");
         stateName = sp.getString("state", "");
         cityName = sp.getString("city", "");
         communityName = sp.getString("community", "");

         website = sp.getString("website", "");
         mobile = sp.getString("mobile", "");
         phone1 = sp.getString("phone1", "");
         phone2 = sp.getString("phone2", "");
         phone3 = sp.getString("phone3", "");
         fax = sp.getString("fax", "");
         how_to_reach = sp.getString("how_to_reach", "");
         nearest_bus = sp.getString("nearest_bus", "");
         nearest_airport = sp.getString("nearest_airport", "");
         nearest_railway = sp.getString("nearest_railway", "");
         nearest_city = sp.getString("nearest_city", "");
         nearest_temple = sp.getString("nearest_temple", "");
         private_bus = sp.getString("private_bus", "");
         board_lodging = sp.getString("board_lodging", "");
         dharamshala = sp.getString("dharamshala", "");
         bhojanshala = sp.getString("bhojanshala", "");
         ambilshala = sp.getString("ambilshala", "");
         upasharya = sp.getString("upasharya", "");
         picture = sp.getString("picture", "");
         service_cust_id = sp.getString("service_cust_id", "");
         follow = sp.getString("follow", "");

         country_id = sp.getString("country_id", "");
         state_id = sp.getString("state_id", "");
         city_id = sp.getString("city_id", "");
         community_id = sp.getString("community_id", "");
         followers = sp.getString("followers", "");
         follow_id = sp.getString("follow_id", "");
         address = sp.getString("address","");
         pincode = sp.getString("pincode","");
         distance = sp.getString("distance","");
         position = sp.getInt("position", 0);
         area_id = sp.getString("area_id","");
         district_id = sp.getString("district_id","");
         area =  sp.getString("area","");
         district = sp.getString("district","");
         lattitude = sp.getString("lattitude", "");
         longitude =  sp.getString("longitude", "");

        tv_title.setText(name);



        // Caching is off, and the same placeholder is shown while loading, for an empty picture
        // URL and when loading fails.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisk(false)
                .showImageOnLoading(R.drawable.temple_placeholder)
                .showImageForEmptyUri(R.drawable.temple_placeholder)
                .showImageOnFail(R.drawable.temple_placeholder)
                .build();

        imageLoader = ImageLoader.getInstance();
        // The shared ImageLoader instance is given a default configuration for this activity
        // before displayImage is called.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(Tirth_Tabs_Fragment.this));

        imageLoader.displayImage(picture, iv_mandal_pic, defaultOptions);


        // Example: service_cust_id "12" with cust_id "12" gives "edit". With cust_id "7" and
        // follow "yes" it gives "following", and any other follow value gives "follow".
        if (!service_cust_id.equals(cust_id)) {

            if (follow.equals("yes")) {

                state = "following";
                iv_task.setBackgroundDrawable(getResources().getDrawable(R.drawable.following));
            } else {

                state = "follow";
                iv_task.setBackgroundDrawable(getResources().getDrawable(R.drawable.follow));
            }
        } else {
            state = "edit";
            iv_task.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit));
        }

        // The chosen state is saved under "state" in the "tirth_state" preferences. commit writes
        // it synchronously before the method goes on.
        SharedPreferences sharedPreferences = getSharedPreferences("tirth_state", 0);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putString("state", state);
        ed.commit();


        tv_title.setText(name);
    }


    /**
     * Builds each page on demand: position 0 is Information, 1 Members, 2 Contact, 3 Timeline and
     * 4 Gallery. The titles in getPageTitle use the same order.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        // Returns fragment based on tab Selected
        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;

            switch (position) {

                case 0:
                    fragment = new Fragment_Tirth_Information();
                    break;

                case 1:
                    fragment = new Fragment_Tirth_Member();
                    break;

                case 2:
                    fragment = new Fragment_Tirth_Contact_Details();

                    break;

                case 3:
                    fragment = new Fragment_Tirth_Timeline();
                    break;

                case 4:
                    fragment = new Fragment_Tirth_Gallery();
                    break;

            }
            return fragment;
        }


        @Override
        public int getCount() {

            return int_items;
        }


        @Override
        public CharSequence getPageTitle(int position) {

            String title = null;
            switch (position) {

                case 0:
                    title = "Information";
                    break;

                case 1:
                    title = "Members";
                    break;

                case 2:
                    title = "Contact";
                    break;

                case 3:
                    title = "Timeline";
                    break;

                case 4:
                    title = "Gallery";
                    break;
            }
            return title;
        }

    }


    /**
     * Encodes the bitmap as PNG into memory. PNG is lossless, so the quality argument 0 has no
     * effect on the output. A null bitmap throws.
     */
    public static byte[] getBytes(Bitmap bitmap) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);

        return stream.toByteArray();

    }

    /**
     * Called when the profile requested through a shared link has been loaded
     * */
    @Override
    public void taskCompletionResult(String msg){
        // Any message other than "success" leaves the pager without an adapter. On success the
        // stored details are read again before the pages are built, so the fragments and header
        // see the current values.
        if(msg.equals("success"))
        {
            updatedata();
            viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
            // Now  Set the tabLayout to the view pager.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setupWithViewPager(viewPager);
                }
            });

        }
    }


    /**
     * Sends an Unfollow request for the given id. On success, the button and the list entry return
     * to the not-followed state.
     */
    public class following extends AsyncTask<Void, Object, Void> {

        String tirth_id = "";


        public following(String id) {
            this.tirth_id = id;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // These are reset before the request, so a failed or non-200 call leaves responseCode
            // 0 or the server code with status "", and onPostExecute then changes nothing.
            responseCode = 0;
            status = "";
            try {
                url = new URL(getResources().getString(R.string.url) + "Unfollow?");


                // The form body is built with URL-encoding, for example
                // cust_id=7&follow_type=tirth&type_id=12.
                String params1 = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8") +
                        "&follow_type=" + URLEncoder.encode(String.valueOf("tirth"), "UTF-8") +
                        "&type_id=" + URLEncoder.encode(tirth_id, "UTF-8");

                System.out.println("Params " + params1);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The fixed length is counted in bytes of the encoded string. The text is
                // URL-encoded ASCII, so it matches what the PrintWriter writes.
                conn.setFixedLengthStreamingMode(params1.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(params1);
                out.close();

                // The code is read before the body. For error codes, getInputStream throws into
                // the catch, so responseCode keeps the server's code while status stays "".
                responseCode = conn.getResponseCode();

                String response = "";
                // Lines are joined with no separator, which is enough for the single JSON object
                // parsed below.
                Scanner inStream = new Scanner(conn.getInputStream());
                //build response string
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                Log.d("response", "response->" + response);
                // Only a 200 reply is parsed. Otherwise status stays empty and msg keeps whatever
                // it held before.
                if (responseCode == 200) {


                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    msg = object.getString("msg");

                }


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // conn is an activity field, so this closes whichever connection the most recent
                // request opened.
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
                // This runs on the UI thread. Only a 200 reply whose status is "success" changes
                // anything, and the other listed codes take no action.
                if (responseCode == 200) {


                    if (status.equals("success")) {

                        state = "follow";
                        follow = "no";
                        imageid = R.drawable.follow;
                        // The flag is saved so that a later updatedata, for example in onResume,
                        // keeps the button in the unfollowed state.
                        getSharedPreferences("tirth_details", 0).edit().putString("follow", "no").commit();

                        iv_task.setBackgroundDrawable(getResources().getDrawable(R.drawable.follow));

                        // Replaces the entry at position with one rebuilt from the current fields,
                        // carrying the new follow value and icon id. followers is passed
                        // unchanged. A position outside the list throws, and the catch below
                        // absorbs it.
                        Tirth_List.arraylist_tirth_list.set(position, new All_Tirth(id, name, mulnayak, trust, address,pincode, fax,
                                mobile, oldsince,  nearest_city, nearest_bus,  nearest_airport, nearest_railway,private_bus, board_lodging,
                                dharamshala, bhojanshala, ambilshala, upasharya, description, how_to_reach, nearest_temple,website,
                                picture, countryName, stateName, cityName, communityName,
                                followers, follow, follow_id, imageid,country_id,state_id,city_id,community_id,
                                service_cust_id,distance,area_id,district_id,area,district,attraction,lattitude,longitude,
                                phone1, phone2, phone3));

                        // This makes Tirth_List's adapter redraw the entry with its updated follow
                        // value.
                        Tirth_List.adapter_tirth_list.notifyDataSetChanged();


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
     * This mirrors the following task but calls the Follow endpoint and, on success, switches to
     * the followed state.
     */
    public class follow extends AsyncTask<Void, Object, Void> {

        String tirth_id = "";

        public follow(String id) {
            this.tirth_id = id;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // These are reset before each call, for the same reason as in the following task.
            responseCode = 0;
            status = "";
            try {
                url = new URL(getResources().getString(R.string.url) + "Follow?");


                String params1 = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8") +
                        "&follow_type=" + URLEncoder.encode(String.valueOf("tirth"), "UTF-8") +
                        "&type_id=" + URLEncoder.encode(tirth_id, "UTF-8");

                System.out.println("Params " + params1);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(params1.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(params1);
                out.close();

                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                //build response string
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                Log.d("response", "response->" + response);
                // Only a 200 reply is parsed. A body that is not JSON, or that lacks "status" or
                // "msg", throws into the catch and leaves status "".
                if (responseCode == 200) {


                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    msg = object.getString("msg");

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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                if (responseCode == 200) {


                    // On success the state becomes "following", the "follow" flag is saved as
                    // "yes", and the icon switches to following.
                    if (status.equals("success")) {

                        state = "following";
                        follow = "yes";
                        imageid = R.drawable.following;
                        getSharedPreferences("tirth_details", 0).edit().putString("follow", "yes").commit();


                        iv_task.setBackgroundDrawable(getResources().getDrawable(R.drawable.following));

                        // The list entry is rebuilt with follow "yes" and the following icon id at
                        // the same position read from preferences.
                        Tirth_List.arraylist_tirth_list.set(position, new All_Tirth(id, name, mulnayak, trust, address,pincode, fax,
                                mobile, oldsince,  nearest_city, nearest_bus,  nearest_airport, nearest_railway,private_bus, board_lodging,
                                dharamshala, bhojanshala, ambilshala, upasharya, description, how_to_reach, nearest_temple,website,
                                picture, countryName, stateName, cityName, communityName,
                                followers, follow, follow_id, imageid,country_id,state_id,city_id,community_id,
                                service_cust_id,distance,area_id,district_id,area,district,attraction,lattitude,longitude,
                                phone1, phone2, phone3));

                        Tirth_List.adapter_tirth_list.notifyDataSetChanged();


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


}
