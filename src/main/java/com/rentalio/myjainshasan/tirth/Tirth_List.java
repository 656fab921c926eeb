/*
 * Shows a paged list of temples for the city and state passed in the launching intent, loaded from
 * the server by form-encoded POST requests, and lets the user delete entries they own with a long
 * press. onCreate reads the community id, user id and device location, clears the shared static
 * list and starts the first page request with an empty next id. Scrolling to the footer spinner
 * requests the following page with the next_id the server last returned. getTirthDetails parses
 * each page off the UI thread, and its onPostExecute replaces the list for a first page or appends
 * otherwise, rebuilding the adapter and restoring the saved scroll position. Fields such as
 * responseCode, status, url and conn are shared by the activity and both background tasks.
 */
package com.rentalio.myjainshasan.tirth;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.tirth.adapter_tirth_list.Adapter_tirth_list;
import com.rentalio.myjainshasan.tirth.adapter_tirth_list.All_Tirth;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.GPSTracker;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tapping an item copies every field of that temple into the "tirth_details" preferences and opens
 * Tirth_Tabs_Fragment; coming back from any paused state reloads the first page.
 */
public class Tirth_List extends AppCompatActivity {

    ListView lv_mandal_list;
    ImageView iv_back,iv_title_bar_left_menu;
    TextView tv_no_data,tv_title;
    ConnectionDetector cd;
    GPSTracker gps;
    ProgressBar pb;
    ProgressDialog pdia;
    URL url;
    Bundle bundle;
    HttpURLConnection conn;
    int responseCode;
    /**
     * Scratch fields that doInBackground overwrites for each JSON row before building an
     * All_Tirth; after a load they hold the values of the last row parsed.
     */
    String country, state, city, address, guidelines, about_history,tourist_attraction, trust,nearest_airport,ambilshala;
    String nearest_busstop, nearest_railway_st, nearest_village_city, old_since,fax,service_cust_id,
            private_bus_vehicle, board_lodging, dharamshala,upasharya, bholanshala, tirth_name,
            mulnayakji, community, id,set_lattitude,set_longitude,
            pincode,img_path,countryName,stateName,cityName,community_name,mobile,tirths_pic,follow,
            near_by_temple,website,status,msg,followers,followID,distance,m_community_id,area_id,
            areaName,districtName,district_id;

    /**
     * Value of lastItem at which a page load was last started, so repeated onScroll calls at the
     * same list end start only one request; reset to 0 when a non-empty first page replaces the
     * list.
     */
    private int preLast;
    /**
     * Drawable chosen per row from its follow flag; the click handler later reads it back to
     * decide the "follow" preference.
     */
    int imageid;
    /**
     * Static, so its contents outlive this activity instance; onCreate clears it before the first
     * request and onPostExecute is the only place rows are added.
     */
    public static ArrayList<All_Tirth> arraylist_tirth_list = new ArrayList<All_Tirth>();
    /**
     * Recreated on every page that arrives and set to null in onDestroy; delete_post calls
     * notifyDataSetChanged on it.
     */
    public static Adapter_tirth_list adapter_tirth_list;
    double latitude, longitude;
    /**
     * next_id is the paging cursor returned by the server; an empty string passed to
     * getTirthDetails means "first page" and makes onPostExecute replace the list instead of
     * appending.
     */
    String city_id = "", state_id = "",next_id,cust_id;
    String TAG = Tirth_List.class.getSimpleName();
    String phone1 = "", phone2 = "", phone3 = "";
    /**
     * ListView scroll state captured before opening an item or loading a page, restored after each
     * page because replacing the adapter would otherwise jump the list back to the top.
     */
    Parcelable pstate;

    /**
     * Set in onPause so that the next onResume reloads the first page; it is still false on the
     * first onResume after onCreate.
     */
    Boolean backfromActivity = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mandal_list);

        // Community id defaults to "" when never chosen and is sent to the server as the
        // "community" parameter.
        SharedPreferences sp_communityId = getSharedPreferences("community_settings", Context.MODE_PRIVATE);
        m_community_id = sp_communityId.getString("community_id", "");

        System.out.println("Inside on Create");
        lv_mandal_list = (ListView) findViewById(R.id.lv_mandal_list);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        // tv_no_data is shown by the ListView whenever the adapter holds no rows.
        lv_mandal_list.setEmptyView(tv_no_data);
        tv_no_data.setTypeface(Font.RLtf);


        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("All Temple");
        tv_title.setTypeface(Font.RLtf);

        // The launching intent must carry extras with "cityid" and "stateid"; both ids are
        // URL-encoded into every list request.
        bundle = getIntent().getExtras();
        city_id = bundle.getString("cityid");
        state_id = bundle.getString("stateid");

        // The logged-in user id is sent as cust_id and compared with each row's owner id to decide
        // whether a long press may delete it.
        SharedPreferences sp_mobile = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        cust_id = sp_mobile.getString("user_id", "");

        pdia = new ProgressDialog(this);
        cd = new ConnectionDetector(this);


        // Footer spinner shown below the last row while more pages may exist; it is tinted with
        // DrawableCompat below API 21 and with a colour filter from API 21 on.
        pb = new ProgressBar(this);
        if (Build.VERSION.SDK_INT < 21) {
            Drawable wrapDrawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getApplicationContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            pb.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(getApplicationContext(), R.color.settings_gray),
                    PorterDuff.Mode.SRC_IN);
        }
        // The footer is added before any adapter is set, which older platforms require; it also
        // occupies the position just after the last row, which is why the click handlers bound
        // positions by the list size.
        lv_mandal_list.addFooterView(pb);

        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        // This blocking dialog is shown only here and is dismissed in the offline branch below or
        // in the first onPostExecute.
        pdia.show();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When location is unavailable the settings prompt is shown and latitude and longitude
        // stay 0.0, which is then sent as "0.0".
        gps = new GPSTracker(Tirth_List.this);
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }

        if(cd.isConnectingToInternet()) {
            // Clears rows left in the static list by an earlier instance before the first page
            // request.
            arraylist_tirth_list.clear();
            new getTirthDetails("").execute();
        } else {
            pdia.dismiss();
            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }


        lv_mandal_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer spinner is a list position too: with 10 rows it sits at position 10,
                // which equals the size and is ignored.
                if (position >= arraylist_tirth_list.size()) {
                    return;
                }
                Log.d(TAG, "temple_id->" + arraylist_tirth_list.get(position).getId());

                // Saved so that the reload started in onResume after returning can restore this
                // scroll position.
                pstate = lv_mandal_list.onSaveInstanceState();

                All_Tirth all_tirth = arraylist_tirth_list.get(position);
                // Each field is stored under the key the detail screen reads; commit() writes
                // synchronously, so the values are on disk before startActivity runs.
                SharedPreferences sp = getSharedPreferences("tirth_details", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();

                ed.putString("id", all_tirth.getId());
                ed.putString("name", all_tirth.getTirth_name());
                ed.putString("mulnayak", all_tirth.getMulnayakji());
                ed.putString("address", all_tirth.getAddress());
                ed.putString("description", all_tirth.getAbout_history());
                ed.putString("attraction", all_tirth.getTourist_attraction());
                ed.putString("trust", all_tirth.getTrust());
                ed.putString("oldsince", all_tirth.getOld_since());
                ed.putString("country", all_tirth.getCountryName());
                ed.putString("state", all_tirth.getStateName());
                ed.putString("city", all_tirth.getCityName());
                ed.putString("website", all_tirth.getWebsite());
                ed.putString("mobile", all_tirth.getMobile());
                ed.putString("phone1", all_tirth.getPhone1());
                ed.putString("phone2", all_tirth.getPhone2());
                ed.putString("phone3", all_tirth.getPhone3());
                ed.putString("fax", all_tirth.getFax());
                ed.putString("how_to_reach", all_tirth.getGuidelines());
                ed.putString("nearest_bus", all_tirth.getNearest_busstop());
                ed.putString("nearest_airport", all_tirth.getNearest_airport());
                ed.putString("nearest_railway", all_tirth.getNearest_railway_st());
                ed.putString("nearest_city", all_tirth.getNearest_village_city());
                ed.putString("nearest_temple", all_tirth.getNear_by_temple());
                ed.putString("private_bus", all_tirth.getPrivate_bus_vehicle());
                ed.putString("board_lodging", all_tirth.getBoard_lodging());
                ed.putString("dharamshala", all_tirth.getDharamshala());
                ed.putString("bhojanshala", all_tirth.getBholanshala());
                ed.putString("ambilshala", all_tirth.getAmbilshala());
                ed.putString("upasharya", all_tirth.getUpasharya());
                ed.putString("picture", all_tirth.getTirth_pic());
                ed.putString("service_cust_id", all_tirth.getService_cust_id());
                ed.putString("area", all_tirth.getAreaName());
                ed.putString("district", all_tirth.getDistrictName());
                ed.putString("lattitude", all_tirth.getLattitude());
                ed.putString("longitude", all_tirth.getLongitude());

                // The follow flag is derived from the row's drawable, which getTirthDetails set to
                // following only when the server sent follow "yes".
                if (all_tirth.getImageid() == R.drawable.following)
                    ed.putString("follow", "yes");
                else
                    ed.putString("follow", "no");


                ed.putString("country_id", all_tirth.getCountry_id());
                ed.putString("state_id", all_tirth.getState_id());
                ed.putString("city_id", all_tirth.getCity_id());
                ed.putString("followers", all_tirth.getFollowers());
                ed.putString("follow_id", all_tirth.getFollowID());
                ed.putString("pincode", all_tirth.getPincode());
                ed.putString("distance", all_tirth.getDistance());
                ed.putString("area_id", all_tirth.getArea_id());
                ed.putString("district_id", all_tirth.getDistrict_id());
                // img_path here is the activity field, so it holds the value from the last row
                // parsed rather than one taken from all_tirth.
                ed.putString("img_path", img_path);
                ed.putString("community", all_tirth.getCommunity_name());
                ed.putString("community_id", all_tirth.getCommunity_id());
                // The list position of the chosen row is stored with its details.
                ed.putInt("position", position);


                ed.commit();

                Intent i = new Intent(Tirth_List.this, Tirth_Tabs_Fragment.class);
                // Resets the "other" key of the "linkyfy" preferences to an empty string before
                // the detail screen opens.
                SharedPreferences s = getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                SharedPreferences.Editor e = s.edit();
                e.putString("other", "");
                e.commit();

                startActivity(i);
            }
        });
        lv_mandal_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // lastItem reaches totalItemCount when the footer is on screen, e.g.
                // firstVisibleItem 5 plus visibleItemCount 6 equals a total of 11 (10 rows and the
                // footer).
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    // onScroll fires many times while the end stays visible; comparing with
                    // preLast starts one request per distinct list length.
                    if (preLast != lastItem) {
                        Log.d("Last", "Last");
                        preLast = lastItem;

                        // Saved before the new page replaces the adapter, so onPostExecute can put
                        // the user back where they were.
                        pstate = lv_mandal_list.onSaveInstanceState();

                        System.out.println("Loading more data with next id ----------"+next_id);
                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        } else {
                            // Passes the cursor from the latest parsed page, so the server returns
                            // the rows after those already shown.
                            new getTirthDetails(next_id).execute();
                        }
                    }
                }
            }
        });

        // Long press offers deletion only for rows whose owner id equals the logged-in user;
        // returning true consumes the press, and other rows and the footer return false.
        lv_mandal_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= arraylist_tirth_list.size()) {
                    return false;
                }
                All_Tirth all_tirth = arraylist_tirth_list.get(position);
                if(all_tirth.getService_cust_id().equals(cust_id)) {
                    alertMessage(all_tirth.getId(), position);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the footer spinner again; onPostExecute hides it only when the last list response
        // had status "failed".
        pb.setVisibility(View.VISIBLE);
        // True only after the activity was paused, e.g. on returning from the detail screen; the
        // flag is cleared before the reload so one resume starts one request.
        if(backfromActivity) {
            System.out.println("Inside on backfromactivity");
            backfromActivity = false;
            if(!cd.isConnectingToInternet()) {
                Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
            } else {
                // The shown list stays until the first page arrives; onPostExecute then replaces it
                // instead of appending a duplicate first page.
                new getTirthDetails("").execute();
            }
        }
        System.out.println("Inside on Resume");
    }


    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("Inside on Pause");
        // Marks that the next onResume is a return from elsewhere and must refresh the list.
        backfromActivity = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static adapter that holds this activity as its context; the static row list
        // itself is kept.
        adapter_tirth_list = null;
    }

    /**
     * Loads one page of temples: doInBackground posts the query and parses rows into a private
     * list, and onPostExecute merges them into the shared list on the UI thread.
     */
    public class getTirthDetails extends AsyncTask<Void, Object, Void> {

        /**
         * Empty string for the first page, otherwise the server cursor from the previous page.
         */
        String nextid;
        /**
         * Rows are collected here off the UI thread and only added to the shared list in
         * onPostExecute, so the adapter's list is changed only on the UI thread.
         */
        ArrayList<All_Tirth> rows = new ArrayList<All_Tirth>();

        public getTirthDetails(String next_id) {
            this.nextid = next_id;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                // Reset so that a failure before the response code is read leaves 0, which
                // onPostExecute ignores entirely.
                responseCode = 0;
                System.out.println(" next id while passing "+nextid);

                // The base address comes from the url string resource, with the endpoint name
                // appended.
                url = new URL(getResources().getString(R.string.url) + "Search_all_list_MT?");
                // Each value is URL-encoded as UTF-8; latitude and longitude go through
                // String.valueOf, so a missing location is sent as "0.0".
                String param = "city_id=" + URLEncoder.encode(city_id, "UTF-8") + "&state_id="
                        + URLEncoder.encode(state_id, "UTF-8") + "&type=" + URLEncoder.encode("tirth", "UTF-8")
                        + "&next_id=" + URLEncoder.encode(nextid, "UTF-8") + "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8")
                        + "&origlat=" + URLEncoder.encode(String.valueOf(latitude), "UTF-8") + "&origlon=" + URLEncoder.encode(String.valueOf(longitude), "UTF-8")
                        + "&community=" + URLEncoder.encode(m_community_id, "UTF-8");
                Log.d(TAG, "url->" + url + "?" + param);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Every value in param is URL-encoded, so it is pure ASCII and its byte length
                // matches what the PrintWriter writes, as the fixed-length mode requires.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                // Closing the writer flushes the body; the request is sent before getResponseCode
                // reads the status.
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // For status codes of 400 and above, getInputStream throws and control jumps to
                // the catch, but responseCode already holds the code for onPostExecute.
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                // Lines are joined without separators, which does not affect the JSON parsed
                // below.
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                conn.disconnect();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);

                // Expects an object holding a "status" array of {"status": ...}, an "All_list_MT"
                // array of rows and a "next_id" array of {"next_id": ...}.
                if (responseCode == 200) {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {
                        // Stored in the shared status field, which onPostExecute checks for
                        // "failed" to hide the footer spinner.
                        status = json_array_success.getJSONObject(j).getString("status");

                        if (status.equals("success")) {
                            JSONObject object = new JSONObject(response.toString());
                            JSONArray json_array_All_list_MT = object.getJSONArray("All_list_MT");
                            for (int i = 0; i < json_array_All_list_MT.length(); i++) {
                                // getString throws when a key is missing; the catch then ends
                                // parsing, but rows added before that point stay in rows and are
                                // still applied, because responseCode is already 200.
                                id = json_array_All_list_MT.getJSONObject(i).getString("id");
                                tirth_name = json_array_All_list_MT.getJSONObject(i).getString("tirth");
                                mulnayakji = json_array_All_list_MT.getJSONObject(i).getString("mulnayakji");
                                country = json_array_All_list_MT.getJSONObject(i).getString("country");
                                state = json_array_All_list_MT.getJSONObject(i).getString("state");
                                city = json_array_All_list_MT.getJSONObject(i).getString("city");
                                community = json_array_All_list_MT.getJSONObject(i).getString("community");
                                trust = json_array_All_list_MT.getJSONObject(i).getString("trust");
                                address = json_array_All_list_MT.getJSONObject(i).getString("address");
                                pincode = json_array_All_list_MT.getJSONObject(i).getString("pincode");
                                phone1 = json_array_All_list_MT.getJSONObject(i).getString("phone1");
                                phone2 = json_array_All_list_MT.getJSONObject(i).getString("phone2");
                                phone3 = json_array_All_list_MT.getJSONObject(i).getString("phone3");
                                fax = json_array_All_list_MT.getJSONObject(i).getString("fax");
                                mobile = json_array_All_list_MT.getJSONObject(i).getString("mobile");
                                old_since = json_array_All_list_MT.getJSONObject(i).getString("old_since");
                                nearest_village_city = json_array_All_list_MT.getJSONObject(i).getString("nearest_village_city");
                                nearest_busstop = json_array_All_list_MT.getJSONObject(i).getString("nearest_busstop");
                                nearest_airport = json_array_All_list_MT.getJSONObject(i).getString("nearest_airport");
                                nearest_railway_st = json_array_All_list_MT.getJSONObject(i).getString("nearest_railway_st");
                                private_bus_vehicle = json_array_All_list_MT.getJSONObject(i).getString("private_bus_vehicle");
                                board_lodging = json_array_All_list_MT.getJSONObject(i).getString("board_lodging");
                                dharamshala = json_array_All_list_MT.getJSONObject(i).getString("dharamshala");
                                bholanshala = json_array_All_list_MT.getJSONObject(i).getString("bholanshala");
                                upasharya = json_array_All_list_MT.getJSONObject(i).getString("upasharya");
                                ambilshala = json_array_All_list_MT.getJSONObject(i).getString("ambilshala");
                                about_history = json_array_All_list_MT.getJSONObject(i).getString("about_history");
                                guidelines = json_array_All_list_MT.getJSONObject(i).getString("guidelines");
                                set_lattitude = json_array_All_list_MT.getJSONObject(i).getString("lattitude");
                                set_longitude = json_array_All_list_MT.getJSONObject(i).getString("longitude");
                                near_by_temple = json_array_All_list_MT.getJSONObject(i).getString("near_by_temple");
                                website = json_array_All_list_MT.getJSONObject(i).getString("website");
                                tirths_pic = json_array_All_list_MT.getJSONObject(i).getString("tirths_pic");

                                img_path = json_array_All_list_MT.getJSONObject(i).getString("img_path");
                                countryName = json_array_All_list_MT.getJSONObject(i).getString("country_name");
                                stateName = json_array_All_list_MT.getJSONObject(i).getString("state_name");
                                cityName = json_array_All_list_MT.getJSONObject(i).getString("city_name");
                                community_name = json_array_All_list_MT.getJSONObject(i).getString("community_name");

                                followers = json_array_All_list_MT.getJSONObject(i).getString("followers");
                                follow = json_array_All_list_MT.getJSONObject(i).getString("follow");
                                followID = json_array_All_list_MT.getJSONObject(i).getString("followID");
                                distance = json_array_All_list_MT.getJSONObject(i).getString("distance");
                                service_cust_id = json_array_All_list_MT.getJSONObject(i).getString("cust_id");
                                area_id = json_array_All_list_MT.getJSONObject(i).getString("area");
                                district_id = json_array_All_list_MT.getJSONObject(i).getString("district");
                                areaName = json_array_All_list_MT.getJSONObject(i).getString("area_name");
                                districtName = json_array_All_list_MT.getJSONObject(i).getString("district_name");
                                tourist_attraction = json_array_All_list_MT.getJSONObject(i).getString("tourist_attraction");

                                // Only the exact string "yes" gives the following drawable; any
                                // other value, including empty, gives follow.
                                if (follow.equals("yes"))
                                    imageid = R.drawable.following;
                                else
                                    imageid = R.drawable.follow;

                                // The picture is img_path and tirths_pic joined directly, with no
                                // separator added.
                                rows.add(new All_Tirth(id, tirth_name, mulnayakji, trust,
                                        address, pincode, fax, mobile, old_since, nearest_village_city,
                                        nearest_busstop, nearest_airport, nearest_railway_st, private_bus_vehicle,
                                        board_lodging, dharamshala,bholanshala,ambilshala,upasharya, about_history,
                                        guidelines, near_by_temple, website, img_path + tirths_pic,
                                        countryName, stateName, cityName, community_name,
                                        followers, follow, followID, imageid,
                                        country,state, city, community, service_cust_id,distance,
                                        area_id,district_id,areaName,districtName,tourist_attraction,
                                        set_lattitude,set_longitude,phone1,phone2,phone3));
                            }


                            // When the array holds several entries the last one wins; when it is
                            // empty, next_id keeps its previous value.
                            JSONObject object1 = new JSONObject(response.toString());
                            JSONArray json_array_next_id = object1.getJSONArray("next_id");
                            for (int k = 0; k < json_array_next_id.length(); k++) {
                                next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url "+next_id);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // Dismissed on every completion; after the first page it is already hidden and
                // this has no visible effect.
                pdia.dismiss();

                if (responseCode == 200) {
                    // A first-page result replaces the list; preLast is reset only when rows
                    // arrived, so the next scroll to the end can start a load even if its length
                    // matches an earlier one.
                    if (nextid.equals("")) {
                        arraylist_tirth_list.clear();
                        if (!rows.isEmpty()) {
                            preLast = 0;
                        }
                    }
                    arraylist_tirth_list.addAll(rows);
                    // A new adapter is built on each page, which resets the scroll position; the
                    // restore below puts it back.
                    adapter_tirth_list = new Adapter_tirth_list(Tirth_List.this, arraylist_tirth_list);
                    lv_mandal_list.setAdapter(adapter_tirth_list);
                    adapter_tirth_list.notifyDataSetChanged();

                    // pstate is null only if no item was opened and no scroll-end load ran, as on
                    // the first page.
                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_mandal_list.onRestoreInstanceState(pstate);
                    }


                    // A "failed" status hides the footer spinner, so no further loading indicator
                    // is shown.
                    if (status.equals("failed")) {
                        pb.setVisibility(View.GONE);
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
     * Asks for confirmation before deleting; Yes starts delete_post with the temple id and the row
     * position captured at the long press, No just closes the dialog.
     */
    private void alertMessage(final String post_id, final int position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Connectivity is checked when Yes is pressed, not when the dialog opens.
                        if(cd.isConnectingToInternet()) {
                            new delete_post(post_id, position).execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(Tirth_List.this);
        builder.setMessage("Do you want to delete the post?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Deletes one temple on the server by id and, when the reply's status is "success", removes
     * the same row from the shared list.
     */
    public class delete_post extends AsyncTask<Void, Object, Void> {
        String post_id = "";
        int position;

        public delete_post(String id, int pos) {
            post_id = id;
            position = pos;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                url = new URL(getResources().getString(R.string.url) + "DeleteTirths?");
                // The id is the only parameter sent; String.valueOf keeps the form unchanged for a
                // String id.
                String param = "id=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8");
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

                // As in getTirthDetails, an error status makes getInputStream throw, leaving
                // responseCode set and status unchanged from its previous value.
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                conn.disconnect();
                Log.d("response", "response->" + response);

                // Expects a flat object with "status" and "msg" strings; both are written to
                // fields shared with the list task.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {


                if (responseCode == 200) {
                    if (status.equals("success")) {
                        Toast.makeText(getApplicationContext(), "Post Deleted", Toast.LENGTH_SHORT).show();
                        // Removes by the index captured at the long press, so it targets whichever
                        // row sits at that index in the shared list now.
                        arraylist_tirth_list.remove(position);
                        // Refreshes the ListView from the shared list through the static adapter.
                        adapter_tirth_list.notifyDataSetChanged();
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
