/*
 * Shows a paged list of nearby tirth records fetched from a server, using the device location, a
 * stored range in km, the user id and the community id. onCreateView reads the location and
 * preferences into fields, shows a blocking dialog, starts the first load and adds a scroll
 * listener. That listener asks for the next page with the static next_id cursor whenever the end
 * of the list is reached. setUserVisibleHint bumps loadGeneration and starts a fresh first-page
 * load each time the fragment becomes visible. Each getNearby task posts a form request off the
 * main thread and parses the records into its own page. On the main thread it then replaces or
 * extends the list, dropping results from tasks created before the latest visibility reload.
 */
package com.rentalio.myjainshasan.tirth;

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
import com.rentalio.myjainshasan.tirth.adapter_nearby.Adapter_Nearby_Tirth;
import com.rentalio.myjainshasan.tirth.adapter_nearby.All_nearby_tirth;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.GPSTracker;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Nearby_Tirth extends Fragment {
    private ResideMenu resideMenu;
    ConnectionDetector cd;
    String img_path;
    String cityName, stateName, countryName;
    String followers, follow, followID;
    private boolean isViewShown = false;
    GPSTracker gps;
    double longitude, latitude;
    /**
     * Scratch fields, overwritten for every record parsed in doInBackground on the background
     * thread. After a load only the last record's values remain here; the list itself gets its
     * data from the All_nearby_tirth objects built from them.
     */
    String near_by_temple, tirths_pic, tirth_name, id, village, mulnayakji, country, state, city, trust, address,
            pincode, phone, fax, mobile, old_since, nearest_village_city, nearest_busstop, nearest_airport,
            nearest_railway_st, private_bus_vehicle, dharamshala, bholanshala, upasharya, ambilshala, about_history, guidelines, website,
            drive_to;
    String service_cust_id, cust_id;
    String set_distance, set_lattitude, set_longitude, distance;
    String m_community_id;
    ProgressDialog pdia;
    /**
     * Total item count at which the scroll listener last started a load. While the count stays
     * equal, no further load starts. It is reset to 0 when a first page with records arrives.
     */
    private int preLast;
    /**
     * Incremented by each visible-hint reload. Every task copies it when constructed, and
     * onPostExecute ignores a task whose copy no longer matches.
     */
    private int loadGeneration;
    /**
     * Scroll state saved when a page load is triggered, and restored after the adapter is replaced
     * so the list keeps its position.
     */
    Parcelable pstate;
    /**
     * Written by doInBackground and read by onPostExecute; both are shared by every running task.
     */
    int responseCode;
    String status;
    HttpURLConnection conn;
    URL url;
    TextView tv_no_data;

    ProgressBar pb;

    ListView lv_nearby_temples;
    /**
     * Paging cursor from the last parsed response; an empty string asks the server for the first
     * page. Being static, it is shared by all instances of this fragment.
     */
    public static String next_id = "";
    ArrayList<All_nearby_tirth> arrayList_nearby_tirth = new ArrayList<>();
    ImageView iv_title_bar_left_menu;
    Adapter_Nearby_Tirth adapter_nearby_tirth;

    int imageid;
    String TAG = Fragment_Nearby_Tirth.class.getSimpleName();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.search_nearby, container, false);
        System.out.println("Tirth Nearby Oncreate Visible");

        lv_nearby_temples = (ListView) rootView.findViewById(R.id.lv_nearby_temples);
        tv_no_data=(TextView)rootView.findViewById(R.id.tv_no_data);

        pdia = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());


        arrayList_nearby_tirth.clear();

        setUpViews();

        // Tinted progress bar shown as list footer while more items load
        pb = new ProgressBar(getActivity());
        // Both branches tint the spinner with settings_gray: older releases wrap the drawable with
        // DrawableCompat, newer ones apply a colour filter directly.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
        } else {
            pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(),
                    R.color.settings_gray), PorterDuff.Mode.SRC_IN);
        }
        // The footer counts in totalItemCount in onScroll, so an empty list still reports a total
        // of 1.
        lv_nearby_temples.addFooterView(pb);

        // The dialog cannot be dismissed by the user; onPostExecute closes it, or the code below
        // when no load starts here.
        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        pdia.show();
        gps = new GPSTracker(getActivity());
        // A missing community id is sent as the stored default without further checks.
        m_community_id = getActivity().getSharedPreferences("community_settings", Context.MODE_PRIVATE).getString("community_id", "");

        lv_nearby_temples.setEmptyView(tv_no_data);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            // When canGetLocation is false these assignments are skipped, so the request is still
            // sent with the current field values, which are 0.0 on a new instance.
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }

        cust_id = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("user_id", "");

        // The range falls back to "200" when unset and is sent as the dist parameter.
        distance = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).getString("range_km", "200");
                // When isViewShown is already true from an earlier visible hint, no load starts
                // here, so the dialog shown above is closed at once instead of waiting for an
                // onPostExecute.
                if (!isViewShown) {
                    arrayList_nearby_tirth.clear();
                    new getNearby("").execute();
                } else {
                    pdia.dismiss();
                }

        lv_nearby_temples.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the list is reached
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // Example: with 10 records plus the footer, totalItemCount is 11. Scrolling to
                // firstVisibleItem 5 with 6 visible gives 11, which triggers one load. preLast
                // becomes 11 and blocks repeats until the count changes.
                if (lastInScreen == totalItemCount) {
                    if (preLast != lastInScreen) {
                        Log.d("Last", "Last");
                        preLast = lastInScreen;
                        // Saved before the request so onPostExecute can restore this position
                        // after rebuilding the adapter.
                        pstate = lv_nearby_temples.onSaveInstanceState();
                        System.out.println("Loading more data with next id ----------" + next_id);
                        // preLast is already updated when offline, so the same end position shows
                        // the toast only once and does not retry until the item count changes.
                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        } else {
                            new getNearby(next_id).execute();
                        }
                    }
                }
            }
        });
        return rootView;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView, getView is null, so the flag stays false and onCreateView starts
        // the load itself.
        if (isVisibleToUser && getView() != null) {
            isViewShown = true;
            // Bumped before the task is constructed, so the new task captures the new value and
            // every older pending task becomes stale.
            loadGeneration++;
            System.out.println("is view shown");
            // The shown list stays until the first page arrives; onPostExecute then replaces it,
            // and loads started before this one are dropped.
            new getNearby("").execute();
        } else {
            isViewShown = false;
        }
    }

    private void setUpViews() {

        MainMenu parentActivity = (MainMenu) getActivity();
        resideMenu = parentActivity.getResideMenu();

    }


    /**
     * doInBackground fills the shared fields and the task's page off the main thread.
     * onPostExecute runs on the main thread, adds the page to the list and is the only place that
     * touches the views.
     */
    public class getNearby extends AsyncTask<Void, Object, Void> {
        String nextid = "";
        /**
         * Captured on the main thread when the task is created.
         */
        int generation = loadGeneration;
        /**
         * Set by any exception in doInBackground; onPostExecute then ignores the page even if the
         * response code is 200.
         */
        boolean failed = false;
        /**
         * Records of this task only, kept apart from arrayList_nearby_tirth until onPostExecute
         * merges them on the main thread.
         */
        ArrayList<All_nearby_tirth> page = new ArrayList<All_nearby_tirth>();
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
                // Every value is URL-encoded, so the body is plain ASCII; an empty nextid requests
                // the first page.
                String param = "origlat=" + URLEncoder.encode(String.valueOf(latitude), "UTF-8") +
                        "&origlon=" + URLEncoder.encode(String.valueOf(longitude), "UTF-8") +
                        "&dist=" + URLEncoder.encode(distance, "UTF-8") + "&type=" + URLEncoder.encode("tirth", "UTF-8") + "&next_id=" + URLEncoder.encode(nextid, "UTF-8") + "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8") + "&community=" + URLEncoder.encode(m_community_id, "UTF-8");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The fixed length must equal the bytes written. This holds because the encoded
                // body is ASCII, so every character is written as one byte.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                responseCode = conn.getResponseCode();
                String response = "";
                // HttpURLConnection throws from getInputStream for error statuses such as 404 or
                // 406. Those responses end in the catch with failed set, so their branches in
                // onPostExecute are not reached.
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    // Lines are joined without separators, which JSON parsing tolerates.
                    response += (inStream.nextLine());
                }
                inStream.close();
                conn.disconnect();

                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);
                if (responseCode == 200) {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray json_array_success = obj.getJSONArray("status");
                    // Each entry whose status is "success" parses All_nearby and next_id again
                    // from the same response. The status field ends up holding the last entry's
                    // value.
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");
                        if (status.equals("success")) {
                            JSONObject object = new JSONObject(response.toString());
                            JSONArray json_array_nearby = object.getJSONArray("All_nearby");

                            for (int i = 0; i < json_array_nearby.length(); i++) {

                                // getString throws when a key is absent, so one incomplete record
                                // marks the whole task failed and its page is dropped.
                                id = (json_array_nearby.getJSONObject(i).getString("id"));
                                tirth_name = (json_array_nearby.getJSONObject(i).getString("tirth"));
                                mulnayakji = (json_array_nearby.getJSONObject(i).getString("mulnayakji"));
                                country = (json_array_nearby.getJSONObject(i).getString("country"));
                                state = (json_array_nearby.getJSONObject(i).getString("state"));
                                city = (json_array_nearby.getJSONObject(i).getString("city"));
                                trust = (json_array_nearby.getJSONObject(i).getString("trust"));
                                address = (json_array_nearby.getJSONObject(i).getString("address"));
                                pincode = (json_array_nearby.getJSONObject(i).getString("pincode"));
                                phone = (json_array_nearby.getJSONObject(i).getString("phone"));
                                fax = (json_array_nearby.getJSONObject(i).getString("fax"));
                                mobile = (json_array_nearby.getJSONObject(i).getString("mobile"));
                                old_since = (json_array_nearby.getJSONObject(i).getString("old_since"));
                                nearest_village_city = (json_array_nearby.getJSONObject(i).getString("nearest_village_city"));
                                nearest_busstop = (json_array_nearby.getJSONObject(i).getString("nearest_busstop"));
                                nearest_airport = (json_array_nearby.getJSONObject(i).getString("nearest_airport"));
                                nearest_railway_st = (json_array_nearby.getJSONObject(i).getString("nearest_railway_st"));
                                private_bus_vehicle = (json_array_nearby.getJSONObject(i).getString("private_bus_vehicle"));
                                dharamshala = (json_array_nearby.getJSONObject(i).getString("dharamshala"));
                                bholanshala = (json_array_nearby.getJSONObject(i).getString("bholanshala"));
                                upasharya = (json_array_nearby.getJSONObject(i).getString("upasharya"));
                                ambilshala = (json_array_nearby.getJSONObject(i).getString("ambilshala"));
                                about_history = (json_array_nearby.getJSONObject(i).getString("about_history"));
                                guidelines = (json_array_nearby.getJSONObject(i).getString("guidelines"));
                                guidelines = (json_array_nearby.getJSONObject(i).getString("guidelines"));
                                set_lattitude = (json_array_nearby.getJSONObject(i).getString("lattitude"));
                                set_longitude = (json_array_nearby.getJSONObject(i).getString("longitude"));
                                near_by_temple = (json_array_nearby.getJSONObject(i).getString("near_by_temple"));
                                website = (json_array_nearby.getJSONObject(i).getString("website"));
                                tirths_pic = (json_array_nearby.getJSONObject(i).getString("tirths_pic"));
                                set_distance = (json_array_nearby.getJSONObject(i).getString("distance"));
                                img_path = (json_array_nearby.getJSONObject(i).getString("img_path"));
                                countryName = (json_array_nearby.getJSONObject(i).getString("countryName"));
                                stateName = (json_array_nearby.getJSONObject(i).getString("stateName"));
                                cityName = (json_array_nearby.getJSONObject(i).getString("cityName"));
                                followers = (json_array_nearby.getJSONObject(i).getString("followers"));
                                follow = (json_array_nearby.getJSONObject(i).getString("follow"));
                                followID = (json_array_nearby.getJSONObject(i).getString("followID"));
                                service_cust_id = (json_array_nearby.getJSONObject(i).getString("cust_id"));
                                // The user's own records get imageid 0. For others, "yes" selects
                                // the following icon and "no" the follow icon. Example: follow
                                // "yes" with a different cust_id gives R.drawable.following.
                                if (service_cust_id.equals(cust_id)) {
                                    imageid = 0;
                                } else {
                                    // Any other follow value leaves imageid as it was set for the
                                    // previous record, or 0 on a new instance.
                                    if (follow.equals("yes")) {
                                        imageid = R.drawable.following;
                                    } else if (follow.equals("no")) {
                                        imageid = R.drawable.follow;
                                    }
                                }

                                village = "";
                                drive_to = "";
                                // The image location passed on is img_path concatenated directly
                                // with tirths_pic.
                                page.add(new All_nearby_tirth(id, tirth_name, village, mulnayakji, trust, address, pincode, phone, fax, mobile,
                                        old_since, nearest_village_city, nearest_busstop, nearest_airport, nearest_railway_st, private_bus_vehicle, dharamshala,
                                        bholanshala, ambilshala, about_history, guidelines, near_by_temple, (img_path+tirths_pic), countryName, stateName, cityName, followers,follow,followID,imageid ));


                            }
                            JSONObject object_next_id = new JSONObject(response.toString());
                            // If the next_id array is missing, this throws after the page is
                            // filled, and failed causes that page to be discarded.
                            JSONArray json_array_next_id = object_next_id.getJSONArray("next_id");

                            for (int k = 0; k < json_array_next_id.length(); k++) {
                                // When several entries are present the last one wins. The static
                                // field is what the scroll listener sends next.
                                next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url " + next_id);
                            }
                        }

                    }
                }
            } catch (Exception e) {
                // The list is left as it was; only the stack trace is printed.
                failed = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Dismissed before the stale check, so the dialog closes for stale tasks too.
                pdia.dismiss();
                // A task created before the latest visible-hint reload changes nothing else.
                if (generation != loadGeneration) {
                    return;
                }
                // Only a 200 response read without error rebuilds the list; the other listed
                // codes leave the list as it was. The dialog is dismissed in every case.
                if (responseCode == 200 && !failed) {
                    // The first page replaces the shown list; later pages are appended.
                    if (nextid.equals("")) {
                        arrayList_nearby_tirth.clear();
                        if (!page.isEmpty()) {
                            // An empty first page keeps preLast, so the scroll listener does not
                            // fire again at the same count. A page with records resets it so that
                            // paging can start over.
                            preLast = 0;
                        }
                    }
                    arrayList_nearby_tirth.addAll(page);

                    // A new adapter is built over the whole list for every page, which is why the
                    // saved scroll state is restored right after.
                    adapter_nearby_tirth= new Adapter_Nearby_Tirth(getActivity(), arrayList_nearby_tirth);
                    lv_nearby_temples.setAdapter(adapter_nearby_tirth);
                    adapter_nearby_tirth.notifyDataSetChanged();

                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_nearby_temples.onRestoreInstanceState(pstate);
                    }

                    // A "failed" status hides the loading footer. This happens only on this 200
                    // path, and the empty view then shows if the list has no records.
                    if (status.equals("failed")) {
                        pb.setVisibility(View.GONE);
                    }

                } else if (responseCode == 201) {

                } else if (responseCode == 204) {

                } else if (responseCode == 404) {

                } else if (responseCode == 406) {

                }

            } catch (Exception e) {
                // Any exception here, such as a null status, is printed and the remaining view
                // updates are skipped.
                e.printStackTrace();
            }
        }


    }


}
