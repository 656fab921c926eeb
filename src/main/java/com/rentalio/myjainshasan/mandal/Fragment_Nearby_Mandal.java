/*
 * Shows a paged list of nearby mandals around the device's location. onCreateView reads the
 * community, user and range settings, takes a GPS fix, and starts the first getNearby load unless
 * the visibility handler has already taken over; a scroll listener asks for the next page with the
 * static next_id cursor whenever the list end comes into view. setUserVisibleHint raises
 * loadGeneration before reloading the first page, so onPostExecute of any task built earlier
 * returns without touching the list. Each getNearby parses rows into its own page list off the UI
 * thread, and only onPostExecute merges that page into arrayList_nearby_mandal and rebuilds the
 * adapter.
 */
package com.rentalio.myjainshasan.mandal;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.mandal.adapter_nearby.Adapter_Nearby_Mandal;
import com.rentalio.myjainshasan.mandal.adapter_nearby.All_nearby_mandal;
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

/*
For loading more data on scroll.
 */

public class Fragment_Nearby_Mandal extends Fragment {

    /**
     * The load-state fields below are shared by every getNearby run. The first page replaces
     * arrayList_nearby_mandal and later pages append to it; the last-parsed status is read again
     * in onPostExecute.
     */
    HttpURLConnection conn;
    URL url;
    ConnectionDetector cd;
    ListView lv_nearby_temples;
    ArrayList<All_nearby_mandal> arrayList_nearby_mandal = new ArrayList<All_nearby_mandal>();
    All_nearby_mandal all_nearby_mandal;
    Adapter_Nearby_Mandal adapter_nearby_mandal;
    /**
     * Written by each doInBackground from the HTTP status and read back in onPostExecute to choose
     * a branch.
     */
    int responseCode;
    ProgressDialog pdia;
    GPSTracker gps;
    /**
     * latitude and longitude keep their default 0.0 when canGetLocation is false, and those zeros
     * are still sent as origlat and origlon.
     */
    double latitude;
    double longitude;
    String cust_id;
    String m_community_id;
    /**
     * Paging cursor returned by the server and static, so every instance of this fragment shares
     * it. "" asks for the first page; doInBackground overwrites it with the last next_id entry of
     * each successful response.
     */
    public static String next_id = "";

    /**
     * Scratch fields for one parsed row, overwritten for every row before being copied into a new
     * All_nearby_mandal.
     */
    String mandal_pic;
    String img_path;
    String id;
    String name;
    String pincode;
    String telephone;
    String email;
    String country;
    String state;
    String city;
    String establish_year;
    String set_lattitude;
    String set_longitude;
    String status;
    String set_distance;
    String service_cust_id;
    String distance;
    ImageView iv_title_bar_left_menu;
    String countryName;
    String stateName;
    String cityName;
    String followers;
    String follow;
    String followID;
    int imageid;


    /**
     * totalItemCount at which the last load-more started. Repeated scroll events at the same end
     * position then fire only one request; onPostExecute resets it to 0 when a non-empty first
     * page arrives.
     */
    private int preLast;
    private int loadGeneration;
    /**
     * List scroll state saved just before a load-more, restored after the adapter is replaced so
     * the list does not jump back to the top.
     */
    Parcelable pstate;
    TextView tv_no_data;
    ProgressBar pb;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_nearby, container, false);

        m_community_id = getActivity().getSharedPreferences("community_settings", Context.MODE_PRIVATE).getString("community_id", "");

        lv_nearby_temples = (ListView) rootView.findViewById(R.id.lv_nearby_temples);

        tv_no_data = (TextView)rootView.findViewById(R.id.tv_no_data);
        tv_no_data.setTypeface(Font.RLtf);
        // With setEmptyView the no-data text shows whenever the list has no rows, including before
        // any adapter is set.
        lv_nearby_temples.setEmptyView(tv_no_data);

        pdia = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());

        pb = new ProgressBar(getActivity());
        // The footer spinner is tinted grey: below API 21 through a DrawableCompat wrapper,
        // otherwise with a colour filter on its drawable.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable wrapDrawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.settings_gray), PorterDuff.Mode.SRC_IN);
        }

        // The spinner is a footer row, so it counts in totalItemCount and sits after the last
        // mandal while more pages may come.
        lv_nearby_temples.addFooterView(pb);

        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        // The dialog cannot be dismissed by the user. onPostExecute closes it, or the code below
        // when no load starts here.
        pdia.show();

        arrayList_nearby_mandal.clear();
        setUpViews();

        gps = new GPSTracker(getActivity());

        // check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }

        cust_id = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("user_id", "");
        // Search radius in kilometres as stored text, "200" when never set; it is sent unparsed as
        // the dist parameter.
        distance = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).getString("range_km", "200");

        // When isViewShown is already true, setUserVisibleHint has started its own first-page
        // load, so this path only closes the dialog.
        if (!isViewShown) {
            if (!cd.isConnectingToInternet()) {
                pdia.dismiss();
                Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
            } else {
                arrayList_nearby_mandal.clear();
                new getNearby("").execute();
            }
        } else {
            pdia.dismiss();
        }

        lv_nearby_temples.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Example: 19 rows plus the footer give totalItemCount 20; with firstVisibleItem
                // 12 and visibleItemCount 8, lastInScreen is 20, and if preLast is not 20 the next
                // page is requested.
                int lastInScreen = firstVisibleItem + visibleItemCount;

                // reached the end of the list: load the next page
                if (lastInScreen == totalItemCount && preLast != lastInScreen) {

                    Log.d("Last", "Last");
                    pstate = lv_nearby_temples.onSaveInstanceState();
                    preLast = lastInScreen;

                    System.out.println("Loading more data with next id ----------" + next_id);
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                    } else {
                        // Sends whatever cursor the latest successful page stored; if no page
                        // updated it since the last call, the same cursor goes out again.
                        new getNearby(next_id).execute();
                    }

                }

            }
        });
        return rootView;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            System.out.println("Mandal City Menu Visible");
        }
    }

    /**
     * True after the tab became visible with its view built; read by onCreateView to decide who
     * starts the first load.
     */
    private boolean isViewShown = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is non-null only after onCreateView, so cd exists here. The first page is
        // reloaded when the tab becomes visible while the view exists.
        if (isVisibleToUser && this.getView() != null) {
            isViewShown = true;
            // Tasks built after this increment carry the new value; any earlier task still running
            // finds a mismatch in onPostExecute and drops its page.
            loadGeneration++;
            System.out.println("is view shown");
            if (!cd.isConnectingToInternet()) {
                arrayList_nearby_mandal.clear();
                Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
            } else {
                new getNearby("").execute();
            }
            if (adapter_nearby_mandal != null) {
                adapter_nearby_mandal.notifyDataSetChanged();
            }

        } else {
            isViewShown = false;
        }
    }


    private ResideMenu resideMenu;

    /**
     * Casts the host activity to MainMenu, so hosting this fragment in any other activity throws
     * ClassCastException here.
     */
    private void setUpViews() {
        MainMenu parentActivity = (MainMenu) getActivity();
        resideMenu = parentActivity.getResideMenu();
    }

    /**
     * Fetches one page of nearby mandals. Pass "" for the first page, which replaces
     * arrayList_nearby_mandal, or a cursor for a later one, which is appended.
     */
    public class getNearby extends AsyncTask<Void, Object, Void> {

        /**
         * Cursor for this request; "" marks it as a first-page load in onPostExecute.
         */
        String nextid = "";
        /**
         * Captured when the task is constructed, not when it runs.
         */
        int generation = loadGeneration;
        /**
         * Set when any exception escapes the request or parsing, so onPostExecute leaves the list
         * unchanged.
         */
        boolean failed = false;
        /**
         * Rows parsed off the UI thread; only onPostExecute moves them into
         * arrayList_nearby_mandal, so the adapter's list is changed on the UI thread alone.
         */
        ArrayList<All_nearby_mandal> page = new ArrayList<All_nearby_mandal>();

        public getNearby(String next_id) {
            nextid = next_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                System.out.println(" next id while passing " + nextid);
                url = new URL(getResources().getString(R.string.url) + "Search_all_nearby?");

                // Form body with every value URL-encoded; for a first page next_id is sent empty,
                // as "next_id=".
                String param = "origlat=" + URLEncoder.encode(String.valueOf(latitude), "UTF-8") +
                        "&origlon=" + URLEncoder.encode(String.valueOf(longitude), "UTF-8") +
                        "&dist=" + URLEncoder.encode(distance, "UTF-8") +
                        "&type=" + URLEncoder.encode("mandal", "UTF-8") +
                        "&next_id=" + URLEncoder.encode(nextid, "UTF-8") +
                        "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8") +
                        "&community=" + URLEncoder.encode(m_community_id, "UTF-8");

                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // URL-encoding leaves only ASCII characters, so the byte length here equals the
                // body written below.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                responseCode = conn.getResponseCode();
                String response = "";
                // HttpURLConnection throws from getInputStream for error statuses such as 404,
                // which lands in the catch with failed set while responseCode keeps the status.
                Scanner inStream = new Scanner(conn.getInputStream());

                // read the whole response into a string
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                conn.disconnect();

                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);
                // parse the string to JSON object

                if (responseCode == 200) {


                    JSONObject obj = new JSONObject(response.toString());

                    // Every entry of the status array is checked and rows are parsed once per
                    // "success" entry; status keeps the last entry's value for onPostExecute.
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");

                        if (status.equals("success")) {


                            JSONObject object = new JSONObject(response.toString());

                            JSONArray json_array_nearby = object.getJSONArray("All_nearby");
                            // A missing key makes getString throw. Rows parsed before that are
                            // dropped, and next_id keeps its old value.
                            for (int i = 0; i < json_array_nearby.length(); i++) {

                                id = json_array_nearby.getJSONObject(i).getString("id");
                                name = json_array_nearby.getJSONObject(i).getString("name");
                                telephone = json_array_nearby.getJSONObject(i).getString("telephone");
                                email = json_array_nearby.getJSONObject(i).getString("email");
                                country = json_array_nearby.getJSONObject(i).getString("country");
                                state = json_array_nearby.getJSONObject(i).getString("state");
                                city = json_array_nearby.getJSONObject(i).getString("city");
                                pincode = json_array_nearby.getJSONObject(i).getString("pincode");
                                establish_year = json_array_nearby.getJSONObject(i).getString("establish_year");
                                set_lattitude = json_array_nearby.getJSONObject(i).getString("lattitude");
                                set_longitude = json_array_nearby.getJSONObject(i).getString("longitude");
                                mandal_pic = json_array_nearby.getJSONObject(i).getString("mandal_pic");
                                set_distance = json_array_nearby.getJSONObject(i).getString("distance");
                                img_path = json_array_nearby.getJSONObject(i).getString("img_path");
                                countryName = json_array_nearby.getJSONObject(i).getString("countryName");
                                stateName = json_array_nearby.getJSONObject(i).getString("stateName");
                                cityName = json_array_nearby.getJSONObject(i).getString("cityName");
                                followers = json_array_nearby.getJSONObject(i).getString("followers");
                                follow = json_array_nearby.getJSONObject(i).getString("follow");
                                followID = json_array_nearby.getJSONObject(i).getString("followID");
                                service_cust_id = json_array_nearby.getJSONObject(i).getString("cust_id");
                                // Mandals owned by the current user get imageid 0; the others get
                                // the following or follow icon from the "yes" or "no" follow
                                // value.
                                if (!service_cust_id.equals(cust_id)) {
                                    if (follow.equals("yes")) {
                                        imageid = R.drawable.following;
                                    } else if (follow.equals("no")) {
                                        imageid = R.drawable.follow;
                                    }
                                } else {
                                    imageid = 0;
                                }
                                // The picture location is img_path and mandal_pic joined directly,
                                // with no separator added.
                                page.add(new All_nearby_mandal(id, name, telephone, email, country, state, city, pincode, establish_year, set_lattitude, set_longitude, img_path + mandal_pic, set_distance, cityName, followers, follow, followID,imageid));
                            }

                            // to parse next id

                            JSONObject object1 = new JSONObject(response.toString());

                            // If several next_id entries come back, the last one wins.
                            JSONArray json_array_next_id = object1.getJSONArray("next_id");
                            for (int k = 0; k < json_array_next_id.length(); k++) {
                                next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url " + next_id);
                            }
                        }
                    }


                }

            }
            catch (Exception e) {
                // Any exception, including a missing JSON key, ends parsing; rows already in page
                // are not shown because failed blocks the merge.
                failed = true;
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // The dialog is closed before the stale-generation check, so a dropped result
                // still clears it.
                pdia.dismiss();

                if (generation != loadGeneration) {
                    return;
                }

                if (responseCode == 200 && !failed) {
                    // The first page replaces the shown list; later pages are appended.
                    if (nextid.equals("")) {
                        arrayList_nearby_mandal.clear();
                        if (!page.isEmpty()) {
                            // A non-empty first page resets preLast so the new list's end can
                            // trigger load-more again; an empty first page leaves it as it was.
                            preLast = 0;
                        }
                    }
                    arrayList_nearby_mandal.addAll(page);
                    // A new adapter is built for every page, which moves the list back to the top;
                    // restoring pstate below undoes that after a load-more.
                    adapter_nearby_mandal = new Adapter_Nearby_Mandal(getActivity(), arrayList_nearby_mandal);
                    lv_nearby_temples.setAdapter(adapter_nearby_mandal);
                    adapter_nearby_mandal.notifyDataSetChanged();
                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_nearby_temples.onRestoreInstanceState(pstate);
                    }

                    // A "failed" status means the server sent no more rows, so the footer spinner
                    // is hidden and stays hidden.
                    if (status.equals("failed")) {
                        pb.setVisibility(View.GONE);    // Hide Progress Bar.
                    }


                } else if (responseCode == 201) {

                } else if (responseCode == 204) {


                } else if (responseCode == 404) {


                } else if (responseCode == 406) {


                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
