/*
 * Searches people, hashtags and other profile types by name, showing either saved history from the
 * local database or live server results in one RecyclerView. Text of three or more characters
 * starts getSearchData, which posts the text, the intent's "type" extra and the device location,
 * then swaps the results into the shown list; empty or shorter text reloads history through
 * get_history_data. Tapping a row records it in history, then opens the hashtag timeline directly
 * or runs getCust_Profile or getMandalTirth_Prof, which write the fetched profile into
 * SharedPreferences before starting the matching screen. All three tasks share activity fields
 * such as url, conn, responseCode, status and the parsed profile values: doInBackground fills them
 * and onPostExecute reads them. The footer icons finish this screen and reopen MainMenu with a
 * "from" extra naming the tab.
 */
package com.rentalio.myjainshasan.search_profile;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.mandal.Mandal_Tabs_Fragment;
import com.rentalio.myjainshasan.search_hashTag.Search_HashTag_TImeline;
import com.rentalio.myjainshasan.search_profile.adapter_searchProfile.Adapter_Search_Profile;
import com.rentalio.myjainshasan.search_profile.adapter_searchProfile.All_Profile;
import com.rentalio.myjainshasan.search_profile.adapters.Search_Adapter;
import com.rentalio.myjainshasan.search_profile.arraylist.Search_ArrayList;
import com.rentalio.myjainshasan.tirth.Tirth_Tabs_Fragment;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.DatabaseHelper;
import com.rentalio.myjainshasan.utils.GPSTracker;
import com.rentalio.myjainshasan.utils.RecyclerItemClickListener;
import com.rentalio.myjainshasan.utils.TaskDelegate;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Search_Profile extends AppCompatActivity{

    /**
     * Written by the background tasks and read back in their onPostExecute; status holds the last
     * "status" string taken from a server response and decides whether a profile screen is opened.
     */
    String cust_id, post_id, from, follow, status, register_type, distance, followID;
    ImageView iv_camera, iv_home, iv_profile, iv_search, iv_like;
    /**
     * Taken from the launching intent in onCreate; it must carry a "type" string, which every live
     * search sends unchanged.
     */
    Bundle extras;
    String post_type;
    ListView lv_profile;
    Adapter_Search_Profile adapter_search_profile;
    ProgressDialog pdia;
    /**
     * url, conn and responseCode are shared by all three AsyncTasks, so each onPostExecute reads
     * the responseCode left by the doInBackground that ran before it.
     */
    HttpURLConnection conn;
    URL url;
    int responseCode;
    private int preLast;
    /**
     * These four lists are scratch space for getCust_Profile, which splits the mandalName and
     * tirthName strings into separate name and id lists before joining each list back into one
     * comma-separated string.
     */
    ArrayList<String> arrayList_names = new ArrayList<>();
    ArrayList<String> arrayList_tnames = new ArrayList<>();
    ArrayList<String> arrayList_tid = new ArrayList<>();
    ArrayList<String> arrayList_id = new ArrayList<>();

    ConnectionDetector cd;
    public TaskDelegate delegate = null;
    String service_cust_id, mobile, address;

    //DetailScreen
    String id, community, communityname, tirths, name, gender, tapasiya, cust_about, emailid, telephone, photo, notify_chauvihar,
            notify_navkarshi, country, state, city, countryName, statename, cityname,
            areaName, districtName, tirthName, area, district, mandal, mandalName, following, posts, youFollow,
            mname = "",mid = "",tid = "",tname = "";

    /**
     * Holds the same rows as search_arraylist in the four-value All_Profile form; get_history_data
     * and getSearchData refill it at the same moments they refill search_arraylist.
     */
    ArrayList<All_Profile> arrayList_profile = new ArrayList<>();

    //MandalTirth
    String tirth_name, trust, pincode, phone, fax, old_since, nearest_village_city, nearest_busstop,
            nearest_airport, nearest_railway_st, private_bus_vehicle, dharamshala, bhojanshala, ambilshala,
            upasharya, lattitude, longitude, near_by_temple, website, about_history, guidelines, board_lodging,
            tourist_attraction, mulnayakji, tirths_pic, followers;
    String establish_year, mandal_desc, mandal_pic;
    String typeval, type = "",img_path = "",next_id = "";
    /**
     * The very list instance handed to search_adapter, so it is only ever changed in place with
     * clear and addAll followed by notifyDataSetChanged; assigning a new list to this field would
     * leave the adapter showing the old one.
     */
    ArrayList<Search_ArrayList> search_arraylist = new ArrayList<>();

    RecyclerView recyclerview_search;
    Search_Adapter search_adapter;
    String TAG = Search_Profile.class.getSimpleName();
    GPSTracker gpsTracker;
    /**
     * Stay as empty strings until a location is read, and are then sent as they are in the
     * lattitude and longitude search parameters.
     */
    String current_latitude = "",current_longitude = "";

    SearchView searchView;

    //DatabaseHelper variables
    DatabaseHelper databaseHelper;

    /**
     * Per-row scratch values in getSearchData; each row resets them to "" and then reads them
     * again before building its Search_ArrayList.
     */
    String search_id = "",search_name = "",search_type = "",search_picture = "",search_city = "",search_distance = "";

    Parcelable pstate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // gpsTracker and databaseHelper are created before anything else because the location
        // check and the first get_history_data call below both need them.
        super.onCreate(savedInstanceState);
        gpsTracker = new GPSTracker(this);
        databaseHelper = new DatabaseHelper(this);

        setContentView(R.layout.search_profile);

        recyclerview_search = (RecyclerView) findViewById(R.id.recyclerview_search);

        extras = getIntent().getExtras();

        // getExtras returns null when the intent has no extras, so every caller must supply a
        // bundle that holds "type".
        post_type = extras.getString("type");

        cd = new ConnectionDetector(this);
        pdia = new ProgressDialog(this);

        // cust_id is the signed-in user's id, or "" if "user_details" has none; it is sent as
        // cust_id in the profile and record requests and compared with the opened profile's id.
        SharedPreferences sp = getSharedPreferences("user_details", MODE_PRIVATE);
        cust_id = sp.getString("user_id", "");

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView = (SearchView) findViewById(R.id.search);
        // Links the SearchView to this activity's searchable configuration;
        // setIconifiedByDefault(false) keeps the text field open instead of showing it as a
        // collapsed icon.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);

        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        iv_home = (ImageView) findViewById(R.id.iv_home);
        iv_like = (ImageView) findViewById(R.id.iv_like);
        iv_profile = (ImageView) findViewById(R.id.iv_profile);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_search.setLayoutManager(linearLayoutManager);
        recyclerview_search.setHasFixedSize(true);

        // The adapter is given search_arraylist itself, which is why every later update mutates
        // that list rather than replacing it.
        search_adapter = new Search_Adapter(this, search_arraylist);
        recyclerview_search.setAdapter(search_adapter);

        // The hint is passed through Html.fromHtml so the font tag sets its grey colour.
        searchView.setQueryHint(Html.fromHtml("<font color = #6f6f6f>Search friends,temples and groups</font>"));

        // Has to run after the findViewById calls above, because setFooter sets drawables on those
        // ImageViews; "search" makes the search icon the orange one.
        setFooter("search");

        // Coordinates are read once here. Without the permission a request is made, and the grant
        // is handled in onRequestPermissionsResult; until then both coordinates stay "" while
        // searches still run.
        if (weHavePermissionToAccessLocation()) {
            if (gpsTracker.canGetLocation()) {
                current_latitude = String.valueOf(gpsTracker.getLatitude());
                current_longitude = String.valueOf(gpsTracker.getLongitude());

                Log.d(TAG,"current_latitude->"+current_latitude);
                Log.d(TAG,"current_longitude->"+current_longitude);

            } else {
                // GPS is off, so no coordinates are read and the user is offered the settings
                // dialog.
                gpsTracker.showSettingsAlert();
            }
        } else {
            requestwritAccessLocationPermissionFirst();
        }


        //To fetch searched data
        get_history_data();

        // Both callbacks apply the same rule: empty text or fewer than three characters shows
        // history, three or more starts a live search, and being offline only shows a toast and
        // leaves the list as it is. For example "ja" shows history and "jai" queries the server.
        // Only submit checks for a hashtag first.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // "#(\S+)" finds the first "#" followed by one or more non-space characters
                // anywhere in the query; for "visit #paryushan now", group(0) is "#paryushan",
                // with the "#" included. A lone "#" does not match and falls through to the name
                // search.
                Pattern MY_PATTERN = Pattern.compile("#(\\S+)");
                Matcher matcher = MY_PATTERN.matcher(query);
                if (matcher.find()) {

                    Toast.makeText(Search_Profile.this, matcher.group(0), Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(Search_Profile.this, Search_HashTag_TImeline.class);
                    intent.putExtra("hashTag", matcher.group(0));
                    intent.putExtra("from", "search");
                    startActivity(intent);

                } else {
                    if (query.equals("")) {
                        get_history_data();

                    } else {
                        if (cd.isConnectingToInternet()) {
                            // Greater than 2 means at least three characters; one or two
                            // characters go back to showing history.
                            if (query.length() > 2) {
                                // A new task is started for each qualifying query. AsyncTask's
                                // default executor runs them one after another, and each
                                // successful one replaces the shown list in its onPostExecute.
                                new getSearchData(query).execute();
                            } else {
                                get_history_data();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Returning false leaves the SearchView's default submit handling in place after
                // this code has run.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.equals("")) {
                    get_history_data();
                } else {
                    if (cd.isConnectingToInternet()) {
                        if (newText.length() > 2) {
                            new getSearchData(newText).execute();
                        } else {
                            get_history_data();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
        // Focuses the field and forces the soft keyboard open so typing can begin as soon as the
        // screen appears.
        searchView.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);


        // position indexes search_arraylist, the list the adapter shows, whether it currently
        // holds history or live results.
        recyclerview_search.addOnItemTouchListener(
                new RecyclerItemClickListener(this, recyclerview_search, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        //Insert data to DB
                        databaseHelper.Insert_SearchHistory(search_arraylist.get(position).getId(),
                                search_arraylist.get(position).getName(),
                                search_arraylist.get(position).getType(),
                                search_arraylist.get(position).getPicture(),
                                search_arraylist.get(position).getCity(),
                                search_arraylist.get(position).getDistance());

                        // Branches on the row's type: "customer" fetches a person's profile,
                        // "hashtag" opens the timeline straight away, and any other type is passed
                        // to getMandalTirth_Prof. When offline, the customer and other-type
                        // branches do nothing beyond the history insert above and hiding the
                        // keyboard.
                        if (search_arraylist.get(position).getType().equals("customer")) {
                            if (cd.isConnectingToInternet()) {
                                new getCust_Profile(search_arraylist.get(position).getId()).execute();
                            }

                        } else if (search_arraylist.get(position).getType().equals("hashtag")) {
                            Intent intent = new Intent(Search_Profile.this, Search_HashTag_TImeline.class);
                            // A hashtag row's name is used as the hashTag extra, as
                            // matcher.group(0) is on submit.
                            intent.putExtra("hashTag", search_arraylist.get(position).getName());
                            intent.putExtra("from", "search");
                            startActivity(intent);

                        } else {
                            if (cd.isConnectingToInternet()) {
                                // typeval must be set before the task starts, because
                                // getMandalTirth_Prof reads this field, may rewrite it, and
                                // branches on it in both doInBackground and onPostExecute.
                                typeval = search_arraylist.get(position).getType();
                                new getMandalTirth_Prof(search_arraylist.get(position).getId()).execute();
                            }
                        }

                        // Hides the keyboard opened in onCreate once a row has been chosen.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Each footer icon finishes this activity and starts MainMenu with a "from" value naming
        // the tab to show. finish only takes effect after the handler returns, so startActivity
        // still runs from this context.
        iv_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(Search_Profile.this, MainMenu.class);
                intent.putExtra("from","profile");
                startActivity(intent);
            }
        });

        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(Search_Profile.this, MainMenu.class);
                intent.putExtra("from","home");
                startActivity(intent);
            }
        });

        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(Search_Profile.this, MainMenu.class);
                intent.putExtra("from","camera");
               startActivity(intent);
            }
        });

        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(Search_Profile.this, MainMenu.class);
                intent.putExtra("from","notification");
                startActivity(intent);
            }
        });
    }


    /**
     * Closes the helper whenever the screen leaves view; the same instance is used again by
     * get_history_data and by the row-click history insert if the user comes back.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if(databaseHelper != null){
            databaseHelper.close();
        }
    }

    /**
     * Fetches one customer's profile by id, flattens the mandal and tirth name/id pairs, stores
     * every value in the "custprof_details" preferences and then opens
     * Others_Profile_Tabs_Fragment.
     */
    public class getCust_Profile extends AsyncTask<Void, Object, Void> {
        String custid;

        public getCust_Profile(String id) {
            // custid is the id from the tapped row; the outer cust_id is the viewer's own id, and
            // both are sent.
            custid = id;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The base address comes from the R.string.url resource; the trailing "?" is part
                // of the path, while the parameters travel in the POST body.
                url = new URL(getResources().getString(R.string.url) + "CustomerProfile?");
                String param = "id=" + URLEncoder.encode(custid, "UTF-8") +
                        "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // param holds only URL-encoded ASCII, so its default-charset byte count equals its
                // length; for example "id=7&cust_id=12" declares 15 bytes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                // Closing the writer flushes the body before getResponseCode is called; in
                // fixed-length mode the declared length must match the bytes written.
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                // HttpURLConnection's getInputStream throws an IOException for error codes of 400
                // and above, so such replies end in the catch block and are never parsed.
                Scanner inStream = new Scanner(conn.getInputStream());

                // Lines are joined with no separator, which is harmless for JSON.
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    status = "";
                    // Only a 200 response is parsed. For any other code the fields keep their
                    // earlier values, and onPostExecute does nothing. status is cleared first, so
                    // an empty "Customer" array opens nothing.
                    JSONArray json_array_Customer = new JSONObject(response.toString()).getJSONArray("Customer");
                    // Each record overwrites the same fields, so with several records only the
                    // last one's values reach onPostExecute.
                    for (int i = 0; i < json_array_Customer.length(); i++) {
                        // getString throws JSONException when a key is missing. Parsing then stops
                        // in the catch below, which clears status, so no profile is opened.
                        id = json_array_Customer.getJSONObject(i).getString("id");
                        name = json_array_Customer.getJSONObject(i).getString("name");
                        mobile = json_array_Customer.getJSONObject(i).getString("mobile");
                        emailid = json_array_Customer.getJSONObject(i).getString("emailid");
                        country = json_array_Customer.getJSONObject(i).getString("country");
                        state = json_array_Customer.getJSONObject(i).getString("state");
                        city = json_array_Customer.getJSONObject(i).getString("city");
                        community = json_array_Customer.getJSONObject(i).getString("community");
                        mandal = json_array_Customer.getJSONObject(i).getString("mandal");
                        tirths = json_array_Customer.getJSONObject(i).getString("tirths");
                        cust_about = json_array_Customer.getJSONObject(i).getString("cust_about");
                        tapasiya = json_array_Customer.getJSONObject(i).getString("tapasiya");
                        photo = json_array_Customer.getJSONObject(i).getString("photo");
                        gender = json_array_Customer.getJSONObject(i).getString("gender");
                        tapasiya = json_array_Customer.getJSONObject(i).getString("tapasiya");
                        register_type = json_array_Customer.getJSONObject(i).getString("register_type");
                        distance = json_array_Customer.getJSONObject(i).getString("distance");
                        notify_chauvihar = json_array_Customer.getJSONObject(i).getString("notify_chauvihar");
                        notify_navkarshi = json_array_Customer.getJSONObject(i).getString("notify_navkarshi");
                        countryName = json_array_Customer.getJSONObject(i).getString("countryName");
                        statename = json_array_Customer.getJSONObject(i).getString("statename");
                        cityname = json_array_Customer.getJSONObject(i).getString("cityname");
                        statename = json_array_Customer.getJSONObject(i).getString("statename");
                        communityname = json_array_Customer.getJSONObject(i).getString("communityname");
                        following = json_array_Customer.getJSONObject(i).getString("following");
                        follow = json_array_Customer.getJSONObject(i).getString("follow");
                        posts = json_array_Customer.getJSONObject(i).getString("posts");
                        img_path = json_array_Customer.getJSONObject(i).getString("img_path");
                        status = json_array_Customer.getJSONObject(i).getString("status");
                        mandalName = json_array_Customer.getJSONObject(i).getString("mandalName");
                        tirthName = json_array_Customer.getJSONObject(i).getString("tirthName");
                        youFollow = json_array_Customer.getJSONObject(i).getString("youFollow");

                        // Start this profile's name/id lists empty
                        arrayList_names.clear();
                        // The lists and joined strings are reset for each record so that values
                        // from an earlier record or an earlier tap do not carry over.
                        arrayList_id.clear();
                        arrayList_tnames.clear();
                        arrayList_tid.clear();
                        mid = "";
                        mname = "";
                        tid = "";
                        tname = "";

                        // Split the "name,id,name,id..." string into names and ids
                        String[] mname_mid = mandalName.split(",");
                        // Even positions are names and odd positions are ids. For "A,1,B,2" names
                        // become [A,B] and ids [1,2]; for "A,1,B" ids are only [1]; an empty
                        // string splits into [""], giving one empty name and no ids.
                        for (int j = 0; j < mname_mid.length; j++) {

                            System.out.println("splited values" + mname_mid[j]);
                            if (j % 2 == 0) {
                                arrayList_names.add(mname_mid[j]);

                            } else {
                                arrayList_id.add(mname_mid[j]);
                            }
                        }


                        // Rejoins the ids without a trailing comma: [1,2] gives "1,2" and a single
                        // id gives just "1"; with no ids, mid stays "".
                        for (int k = 0; k < arrayList_id.size(); k++) {
                            if (k == arrayList_id.size() - 1) {
                                // to prevent to add "," after end of list
                                mid = mid + arrayList_id.get(k);
                            } else {
                                mid = mid + arrayList_id.get(k) + ",";
                            }
                        }
                        // The names are joined the same way, so [A,B] gives "A,B" and an empty
                        // list leaves mname as "".
                        for (int k = 0; k < arrayList_names.size(); k++) {
                            if (k == arrayList_names.size() - 1) {
                                // to prevent to add "," after end of list
                                mname = mname + arrayList_names.get(k);
                            } else {
                                mname = mname + arrayList_names.get(k) + ",";
                            }
                        }

                        System.out.println("mid=" + mid + "mname =" + mname);

                        // Split the "name,id,name,id..." string into names and ids
                        String[] tname_mid = tirthName.split(",");
                        // tirthName uses the same name/id layout and the same even/odd split as
                        // mandalName above.
                        for (int j = 0; j < tname_mid.length; j++) {

                            System.out.println("splited values" + tname_mid[j]);
                            if (j % 2 == 0) {
                                arrayList_tnames.add(tname_mid[j]);

                            } else {
                                arrayList_tid.add(tname_mid[j]);
                            }
                        }

                        // tid and tname are built exactly like mid and mname, so "X,9" ends as tid
                        // "9" and tname "X".
                        for (int k = 0; k < arrayList_tid.size(); k++) {
                            if (k == arrayList_tid.size() - 1) {
                                // to prevent to add "," after end of list
                                tid = tid + arrayList_tid.get(k);
                            } else {
                                tid = tid + arrayList_tid.get(k) + ",";
                            }
                        }
                        for (int k = 0; k < arrayList_tnames.size(); k++) {
                            if (k == arrayList_tnames.size() - 1) {
                                // to prevent to add "," after end of list
                                tname = tname + arrayList_tnames.get(k);
                            } else {
                                tname = tname + arrayList_tnames.get(k) + ",";
                            }
                        }

                        System.out.println("mid=" + tid + "mname =" + tname);


                    }
                }

            } catch (Exception e) {
                // Any failure, whether a network error, an error status or a missing JSON key,
                // clears status so that onPostExecute opens nothing.
                status = "";
                e.printStackTrace();
            } finally {
                // Runs whether parsing succeeded or failed, releasing the connection opened above.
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
                // A profile is only opened when both the HTTP code is 200 and the parsed status is
                // "success"; the other status-code branches are empty.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    // A failed or empty parse in doInBackground clears status, so no screen opens.
                    if (status.equals("success")) {

                        // The profile is handed on through this preferences file instead of intent
                        // extras; commit writes it synchronously before the next activity is
                        // started.
                        SharedPreferences sp1 = getSharedPreferences("custprof_details", MODE_PRIVATE);
                        SharedPreferences.Editor ed1 = sp1.edit();
                        ed1.putString("user_id", id);
                        ed1.putString("u_photo", photo);
                        ed1.putString("u_name", name);
                        ed1.putString("u_mobile", mobile);
                        ed1.putString("u_email", emailid);
                        ed1.putString("u_gender", gender);
                        ed1.putString("u_country_id", country);
                        ed1.putString("u_state_id", state);
                        ed1.putString("u_city_id", city);
                        ed1.putString("u_community", community);
                        ed1.putString("u_photo", photo);
                        // "mandal" and "tirths" receive the joined id strings, while "mandalName"
                        // and "tirthName" further down receive the joined names, in matching
                        // order.
                        ed1.putString("mandal",mid);
                        ed1.putString("tirths",tid);
                        ed1.putString("cust_about", cust_about);
                        ed1.putString("tapasiya", tapasiya);
                        ed1.putString("distance",distance);
                        ed1.putString("notify_chauvihar", notify_chauvihar);
                        ed1.putString("notify_navkarshi", notify_navkarshi);
                        ed1.putString("register_type",register_type);
                        ed1.putString("countryName", countryName);
                        ed1.putString("statename", statename);
                        ed1.putString("cityname", cityname);
                        ed1.putString("communityname", communityname);
                        // The preference keys differ from the server keys: "followers" stores
                        // follow, "followings" stores following, and "follow" stores youFollow.
                        ed1.putString("followers", follow);
                        ed1.putString("followings", following);
                        ed1.putString("posts", posts);
                        ed1.putString("img_path", img_path);
                        ed1.putString("mandalName",mname);
                        ed1.putString("tirthName",tname);
                        ed1.putString("follow",youFollow);
                        ed1.commit();

                        // The same preferences file is written by the mandal and tirth branches as
                        // well, with type "mandal" or "tirths", so it always describes the most
                        // recently opened profile.
                        SharedPreferences sp = getSharedPreferences("linkyfy", MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type", "customer");
                        ed.putString("post_id", id);
                        ed.putString("other","yes");
                        ed.commit();
                        if (id.equals(cust_id)) {
                            Intent i = new Intent(Search_Profile.this,Others_Profile_Tabs_Fragment.class);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(Search_Profile.this,Others_Profile_Tabs_Fragment.class);
                            startActivity(i);
                        }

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

   /*
    To get live search results for the typed text
   * */
    public class getSearchData extends AsyncTask<Void, Object, Void> {
        String text = "";
        /**
         * profiles and results are built on the background thread and only copied into the
         * adapter-backed lists in onPostExecute, which runs on the UI thread.
         */
        ArrayList<All_Profile> profiles;
        ArrayList<Search_ArrayList> results;

        public getSearchData(String newText) {
            text = newText;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                url = new URL(getResources().getString(R.string.url) + "Search_mt_by_name_All?");
                // type is the launching intent's "type" extra; "lattitude" is the parameter name
                // the server receives, and both coordinates may be "" when no location was read.
                String param = "name=" + URLEncoder.encode(text, "UTF-8") +
                        "&type=" + URLEncoder.encode(post_type, "UTF-8")+
                        "&lattitude=" + URLEncoder.encode(current_latitude, "UTF-8")+
                        "&longitude=" + URLEncoder.encode(current_longitude, "UTF-8");
                Log.d(TAG, "url->" + url + "?" + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + response);
                // The response carries a "status" array whose entries each hold a "status" string,
                // and a "SearchByName" array with the matches.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONArray json_array_status = new JSONObject(response.toString()).getJSONArray("status");
                    profiles = new ArrayList<All_Profile>();
                    // For every status entry equal to "success", SearchByName is parsed again from
                    // the start; several such entries rebuild the same lists each time.
                    for (int j = 0; j < json_array_status.length(); j++) {
                        status = json_array_status.getJSONObject(j).getString("status");
                        if (status.equals("success")) {

                            JSONArray json_array_search = new JSONObject(response.toString()).getJSONArray("SearchByName") ;
                            // Both lists are emptied before refilling, and onPostExecute copies
                            // them into the shown lists, so a successful response with no matches
                            // leaves the list empty. A failed or non-200 response leaves the
                            // previous results in place.
                            results = new ArrayList<Search_ArrayList>();
                            profiles.clear();
                            for(int i= 0;i<json_array_search.length();i++){

                                // If a row lacks a key, getString throws and parsing stops in the
                                // catch, yet the rows read so far are still shown because status
                                // and responseCode already hold "success" and 200.
                                search_id = "";
                                search_name = "";
                                search_type = "";
                                search_picture = "";
                                search_city = "";
                                search_distance = "" ;

                                search_id = json_array_search.getJSONObject(i).getString("id");
                                search_name = json_array_search.getJSONObject(i).getString("name");
                                search_type = json_array_search.getJSONObject(i).getString("type");
                                search_picture = json_array_search.getJSONObject(i).getString("img_path");
                                search_city = json_array_search.getJSONObject(i).getString("cityname");
                                search_distance = json_array_search.getJSONObject(i).getString("distance");

                                // These writes also overwrite the shared id, name and img_path
                                // fields used by the profile tasks.
                                id = json_array_search.getJSONObject(i).getString("id");
                                name=json_array_search.getJSONObject(i).getString("name");
                                // This local typeval shadows the field, so a search never
                                // overwrites the type recorded for the row that was last tapped.
                                String typeval=json_array_search.getJSONObject(i).getString("type");
                                img_path=json_array_search.getJSONObject(i).getString("img_path");
                                profiles.add(new All_Profile(id,name,typeval,img_path));

                                results.add(new Search_ArrayList(search_id,search_name,search_type,search_picture,search_city,search_distance));


                            }


                        }
                    }
                }

            } catch (Exception e) {
                // Errors are only logged; status and responseCode keep whatever values they had
                // when the exception was thrown.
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
                // arrayList_profile is replaced on any 200 reply that was parsed, while
                // search_arraylist is replaced only when status is also "success".
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    if (profiles != null) {
                        arrayList_profile.clear();
                        arrayList_profile.addAll(profiles);
                    }

                    if (status.equals("success")) {
                        if (results != null) {
                            search_arraylist.clear();
                            search_arraylist.addAll(results);
                        }
                        adapter_search_profile = new Adapter_Search_Profile(Search_Profile.this, arrayList_profile);
                        // search_adapter observes search_arraylist, so this call redraws the rows
                        // that have just been copied in.
                        search_adapter.notifyDataSetChanged();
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

    /*
  TO get data from Mandal and Tirth Profile click
 * */
    public class getMandalTirth_Prof extends AsyncTask<Void, Object, Void> {

        /**
         * The id of the tapped row; the type is read from the activity's typeval field.
         */
        String mtid;

        public getMandalTirth_Prof(String id) {
            mtid = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                url = new URL(getResources().getString(R.string.url) + "Get_records_by_id?");

                // "tirths" is turned into "tirth" before the request is built and the field itself
                // is rewritten, so both branches below compare against "tirth"; "mandal" passes
                // through unchanged. A type that matches neither branch parses nothing and opens
                // nothing.
                if (typeval.equals("tirths")){
                    typeval = "tirth";
                }
                String param = "id=" + URLEncoder.encode(mtid, "UTF-8") +
                        "&type=" + URLEncoder.encode(typeval, "UTF-8") +"&cust_id=" + URLEncoder.encode(cust_id, "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    // The record is read from the "Get_records_by_id" array, and the field set is
                    // chosen by typeval.
                    JSONArray json_array=new JSONObject(response.toString()).getJSONArray("Get_records_by_id");
                    for (int i = 0; i < json_array.length(); i++) {
                        if (typeval.equals("mandal")){

                            id = json_array.getJSONObject(i).getString("id");
                            service_cust_id= json_array.getJSONObject(i).getString("cust_id");
                            name = json_array.getJSONObject(i).getString("name");
                            address = json_array.getJSONObject(i).getString("address");
                            telephone = json_array.getJSONObject(i).getString("telephone");
                            emailid = json_array.getJSONObject(i).getString("email");
                            country = json_array.getJSONObject(i).getString("country");
                            state = json_array.getJSONObject(i).getString("state");
                            city = json_array.getJSONObject(i).getString("city");
                            pincode = json_array.getJSONObject(i).getString("pincode");
                            establish_year = json_array.getJSONObject(i).getString("establish_year");
                            lattitude = json_array.getJSONObject(i).getString("lattitude");
                            longitude = json_array.getJSONObject(i).getString("longitude");
                            website = json_array.getJSONObject(i).getString("website");
                            mandal_desc = json_array.getJSONObject(i).getString("mandal_desc");
                            mandal_pic = json_array.getJSONObject(i).getString("mandal_pic");
                            countryName = json_array.getJSONObject(i).getString("countryName");
                            // This reply uses the keys "stateName" and "cityName", unlike
                            // "statename" and "cityname" in the customer reply, yet both are
                            // stored in the same fields.
                            statename = json_array.getJSONObject(i).getString("stateName");
                            cityname = json_array.getJSONObject(i).getString("cityName");
                            img_path = json_array.getJSONObject(i).getString("img_path");
                            followers = json_array.getJSONObject(i).getString("followers");
                            follow = json_array.getJSONObject(i).getString("follow");
                            followID = json_array.getJSONObject(i).getString("followID");


                        }else if (typeval.equals("tirth")){
                            id = json_array.getJSONObject(i).getString("id");
                            service_cust_id= json_array.getJSONObject(i).getString("cust_id");
                            country = json_array.getJSONObject(i).getString("country");
                            state = json_array.getJSONObject(i).getString("state");
                            city = json_array.getJSONObject(i).getString("city");
                            area = json_array.getJSONObject(i).getString("area");
                            district = json_array.getJSONObject(i).getString("district");
                            mulnayakji = json_array.getJSONObject(i).getString("mulnayakji");
                            tirth_name = json_array.getJSONObject(i).getString("tirth");
                            trust = json_array.getJSONObject(i).getString("trust");
                            address = json_array.getJSONObject(i).getString("address");
                            pincode = json_array.getJSONObject(i).getString("pincode");
                            phone = json_array.getJSONObject(i).getString("phone");
                            fax = json_array.getJSONObject(i).getString("fax");
                            mobile = json_array.getJSONObject(i).getString("mobile");
                            old_since = json_array.getJSONObject(i).getString("old_since");
                            nearest_village_city = json_array.getJSONObject(i).getString("nearest_village_city");
                            nearest_busstop = json_array.getJSONObject(i).getString("nearest_busstop");
                            nearest_airport = json_array.getJSONObject(i).getString("nearest_airport");
                            nearest_railway_st = json_array.getJSONObject(i).getString("nearest_railway_st");
                            private_bus_vehicle = json_array.getJSONObject(i).getString("private_bus_vehicle");
                            board_lodging = json_array.getJSONObject(i).getString("board_lodging");
                            dharamshala = json_array.getJSONObject(i).getString("dharamshala");
                            bhojanshala = json_array.getJSONObject(i).getString("bholanshala");
                            upasharya = json_array.getJSONObject(i).getString("upasharya");
                            ambilshala = json_array.getJSONObject(i).getString("ambilshala");
                            guidelines = json_array.getJSONObject(i).getString("guidelines");
                            about_history = json_array.getJSONObject(i).getString("about_history");
                            lattitude = json_array.getJSONObject(i).getString("lattitude");
                            longitude = json_array.getJSONObject(i).getString("longitude");
                            near_by_temple = json_array.getJSONObject(i).getString("near_by_temple");
                            website = json_array.getJSONObject(i).getString("website");
                            tourist_attraction = json_array.getJSONObject(i).getString("tourist_attraction");
                            tirths_pic = json_array.getJSONObject(i).getString("tirths_pic");
                            countryName = json_array.getJSONObject(i).getString("countryName");
                            // The tirth branch reads the same capitalised state and city keys, and
                            // also areaName and districtName alongside the raw area and district
                            // ids.
                            statename = json_array.getJSONObject(i).getString("stateName");
                            cityname = json_array.getJSONObject(i).getString("cityName");
                            areaName = json_array.getJSONObject(i).getString("areaName");
                            districtName = json_array.getJSONObject(i).getString("districtName");
                            img_path = json_array.getJSONObject(i).getString("img_path");
                            followers = json_array.getJSONObject(i).getString("followers");
                            follow = json_array.getJSONObject(i).getString("follow");
                            followID = json_array.getJSONObject(i).getString("followID");


                        }

                    }
                }



            } catch (Exception e) {
                // A partly read record is not opened.
                responseCode = 0;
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
                // Dispatches on the normalised typeval: each branch writes its own preferences
                // file, then updates the shared type/post_id/other preferences and starts its tabs
                // screen.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    if (typeval.equals("mandal")){
                        SharedPreferences sp = getSharedPreferences("mandal_details", MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("mandal_id", id);
                        ed.putString("name", name);
                        ed.putString("email", emailid);
                        ed.putString("establish_yr",establish_year);
                        ed.putString("description",mandal_desc);
                        ed.putString("tele", telephone);
                        ed.putString("country",countryName);
                        ed.putString("state",statename);
                        ed.putString("city",cityname);
                        ed.putString("pincode", pincode);
                        ed.putString("address", address);
                        // picture is img_path followed by the file name, so img_path "media/" and
                        // mandal_pic "m1.jpg" give "media/m1.jpg".
                        ed.putString("picture",img_path+mandal_pic);
                        ed.putString("service_cust_id",service_cust_id);
                        ed.putString("follow",follow);
                        ed.putString("country_id",country);
                        ed.putString("state_id",state);
                        ed.putString("city_id",city);
                        ed.putString("lattitude",lattitude);
                        ed.putString("longitude",longitude);
                        ed.putString("followers",followers);
                        ed.putString("follow_id",followID);
                        ed.putString("distance",distance);
                        ed.putString("img_path",img_path);
                        ed.putString("website",website);
                        ed.commit();

                        // The intent is built first, but startActivity only runs after both
                        // commits, so the new screen can read the values just written.
                        Intent i = new Intent(Search_Profile.this, Mandal_Tabs_Fragment.class);
                        SharedPreferences s = getSharedPreferences("linkyfy", MODE_PRIVATE);
                        SharedPreferences.Editor e = s.edit();
                        e.putString("type", "mandal");
                        e.putString("post_id", id);
                        e.putString("other","yes");
                        e.commit();
                        startActivity(i);

                    }else if (typeval.equals("tirth")) {

                        // Many preference keys differ from the parsed field names, for example
                        // "how_to_reach" stores guidelines and "nearest_city" stores
                        // nearest_village_city.
                        SharedPreferences sp = getSharedPreferences("tirth_details", MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("id", id);
                        ed.putString("name", tirth_name);
                        ed.putString("mulnayak", mulnayakji);
                        ed.putString("address", address);
                        ed.putString("description", about_history);
                        ed.putString("attraction", tourist_attraction);
                        ed.putString("trust", trust);
                        ed.putString("oldsince", old_since);
                        ed.putString("country", countryName);
                        ed.putString("state", statename);
                        ed.putString("city", cityname);
                        ed.putString("website", website);
                        ed.putString("mobile", mobile);
                        ed.putString("phone", phone);
                        ed.putString("fax", fax);
                        ed.putString("how_to_reach", guidelines);
                        ed.putString("nearest_bus", nearest_busstop);
                        ed.putString("nearest_airport", nearest_airport);
                        ed.putString("nearest_railway", nearest_railway_st);
                        ed.putString("nearest_city", nearest_village_city);
                        ed.putString("nearest_temple", near_by_temple);
                        ed.putString("private_bus", private_bus_vehicle);
                        ed.putString("board_lodging", board_lodging);
                        ed.putString("dharamshala", dharamshala);
                        ed.putString("bhojanshala", bhojanshala);
                        ed.putString("ambilshala", ambilshala);
                        ed.putString("upasharya", upasharya);
                        // Built the same way as the mandal picture, by joining img_path and the
                        // tirth picture name.
                        ed.putString("picture",img_path+tirths_pic);
                        ed.putString("service_cust_id",service_cust_id);
                        ed.putString("area",areaName);
                        ed.putString("district",districtName);
                        ed.putString("lattitude",lattitude);
                        ed.putString("longitude",longitude);
                        ed.putString("follow",follow);
                        ed.putString("country_id",country);
                        ed.putString("state_id",state);
                        ed.putString("city_id",city);
                        ed.putString("followers",followers);
                        ed.putString("follow_id",followID);
                        ed.putString("pincode", pincode);
                        ed.putString("distance",distance);
                        // "area" and "district" hold the display names, while "area_id" and
                        // "district_id" hold the raw values from the record.
                        ed.putString("area_id",area);
                        ed.putString("district_id",district);
                        ed.putString("img_path",img_path);
                        ed.commit();

                        Intent i = new Intent(Search_Profile.this, Tirth_Tabs_Fragment.class);
                        SharedPreferences s = getSharedPreferences("linkyfy", MODE_PRIVATE);
                        SharedPreferences.Editor e = s.edit();
                        // Stored as "tirths" here even though the request was sent with type
                        // "tirth".
                        e.putString("type", "tirths");
                        e.putString("post_id", id);
                        e.putString("other","yes");
                        e.commit();
                        startActivity(i);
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
     * Shows the orange drawable for the icon matching type and the plain drawable for the rest.
     * "camera" leaves every icon plain, "" and "like" also reset the camera icon to its selector,
     * and any other value changes nothing.
     */
    private void setFooter(String type) {
        if (type.equals("camera")) {
            iv_search.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.search));
            iv_home.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home));
            iv_profile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile));
            iv_like.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.like));
        } else if (type.equals("search")) {
            iv_search.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.search_orange));
            iv_home.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home));
            iv_profile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile));
            iv_like.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.like));
        } else if (type.equals("home")) {
            iv_search.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.search));
            iv_home.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_orange));
            iv_profile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile));
            iv_like.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.like));
        } else if (type.equals("profile")) {
            iv_search.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.search));
            iv_home.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home));
            iv_profile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile_orange));
            iv_like.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.like));
        } else if (type.equals("")) {
            iv_camera.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_camera));
            iv_search.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.search));
            iv_home.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home));
            iv_profile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile));
            iv_like.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.like));
        } else if (type.equals("like")) {
            iv_camera.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_camera));
            iv_search.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.search));
            iv_home.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home));
            iv_profile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile));
            iv_like.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.like_orange));
        }
    }

    /**
     * Rebuilds both shown lists from the local search history on the UI thread, replacing any live
     * results.
     */
    public void get_history_data() {

        Cursor cursor_history = databaseHelper.Get_Search_History();

        // Both lists are cleared first, so an empty history leaves the screen with no rows at all.
        arrayList_profile.clear();
        search_arraylist.clear();

        while (cursor_history.moveToNext()) {
            // Columns 1 to 6 are read in the order Insert_SearchHistory receives them: id, name,
            // type, picture, city and distance; column 0 is not read.
            arrayList_profile.add(new All_Profile(cursor_history.getString(1),
                    cursor_history.getString(2),
                    cursor_history.getString(3),
                    cursor_history.getString(4)));

            search_arraylist.add(new Search_ArrayList(cursor_history.getString(1),
                    cursor_history.getString(2),
                    cursor_history.getString(3),
                    cursor_history.getString(4),
                    cursor_history.getString(5),
                    cursor_history.getString(6)));
        }
        // The cursor is closed once all of its rows have been copied into the lists.
        cursor_history.close();

        adapter_search_profile = new Adapter_Search_Profile(Search_Profile.this, arrayList_profile);
        search_adapter.notifyDataSetChanged();
    }


    private boolean weHavePermissionToAccessLocation() {
        int access_fine_loaction_persmission = ContextCompat.checkSelfPermission(Search_Profile.this, Manifest.permission.ACCESS_FINE_LOCATION);

        return access_fine_loaction_persmission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests ACCESS_FINE_LOCATION permission.
     */
    private void requestwritAccessLocationPermissionFirst() {
        // Both branches make the same request straight away, so no rationale is shown before the
        // system dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(Search_Profile.this, Manifest.permission.ACCESS_FINE_LOCATION)) {

            requestForResultAccessLocationPermission();

        } else {

            requestForResultAccessLocationPermission();
        }

    }

    private void requestForResultAccessLocationPermission() {
        // 112 is this screen's request code, and onRequestPermissionsResult only acts on results
        // that carry it.
        ActivityCompat.requestPermissions(Search_Profile.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 112);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On a grant the location is read the same way as in onCreate. On a denial nothing
        // happens, and the coordinates stay "" for later searches.
        if (requestCode == 112) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(Search_Profile.this, "Give Access Location Permission", Toast.LENGTH_SHORT).show();

                try {
                    if (gpsTracker.canGetLocation()) {
                        current_latitude = String.valueOf(gpsTracker.getLatitude());
                        current_longitude = String.valueOf(gpsTracker.getLongitude());

                        Log.d(TAG,"current_latitude->"+current_latitude);
                        Log.d(TAG,"current_longitude->"+current_longitude);

                    } else {
                        gpsTracker.showSettingsAlert();
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }


            }
        }
    }


}
