/*
 * Shows mandals near the device on a map and in a list. onCreateView reads the device position
 * from GPSTracker and the user, community and range settings from shared preferences, then starts
 * getNearbyPlots when online. The task POSTs these to the server, parses the rows into its own
 * lists, and in onPostExecute swaps them into the fragment's fields and list data. onMapReady
 * draws from arrayList_name, arrayList_lat and arrayList_long and is called both by the MapView's
 * async callback and by onPostExecute, so whichever call comes second has both the map and the
 * fetched points. The MapView's lifecycle calls are forwarded from the fragment's own.
 */
package com.rentalio.myjainshasan.mandal;

import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.mandal.adapter_nearby.NearBy_ArrayList;
import com.rentalio.myjainshasan.mandal.adapter_nearby.Nearby_Adapter;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.GPSTracker;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Maps extends Fragment implements OnMapReadyCallback {
    public View rootView;
    ConnectionDetector cd;
    RecyclerView recyclerview_nearby;
    ProgressDialog pdia;
    URL url;
    HttpURLConnection conn;
    /**
     * Written on the background thread and read in onPostExecute; 0 means no HTTP status was
     * obtained.
     */
    int responseCode;

    String cust_id = "";
    String status = "";
    String distance = "";
    String m_community_id = "";

    String id = "";
    String name = "";
    String set_lattitude = "";
    String set_longitude = "";


    /**
     * Stay 0.0 until GPSTracker reports a position, and 0.0 is then what the request and the
     * geocoder use.
     */
    double latitude, longitude;
    Nearby_Adapter nearby_adapter;

    MapView mMapView;
    GoogleMap googleMap;

    /**
     * Created once and refilled in place, while the name and coordinate lists below are replaced
     * on each fetch and stay null until the first onPreExecute.
     */
    ArrayList<String> arrayList_id = new ArrayList<>();
    ArrayList<String> arrayList_name;
    ArrayList<Double> arrayList_lat;
    ArrayList<Double> arrayList_long;

    ArrayAdapter<String> arrayAdapter;

    /**
     * The same instance is handed to nearby_adapter, so it must be cleared and refilled rather
     * than reassigned.
     */
    ArrayList<NearBy_ArrayList> nearby_arrayList = new ArrayList<>();
    TextView tv_no_data, textview_country_title, textview_nearby_note;
    GPSTracker gps;
    private ResideMenu resideMenu;

    public static String next_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // A view can have only one parent, so a reused rootView is detached before it is returned
        // again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        // If inflation throws, rootView keeps the view from the previous call; on the first call
        // it would stay null.
        try {
            rootView = inflater.inflate(R.layout.maps, container, false);
        } catch (InflateException e) {
        /* map is already there, just return view as it is */
        }

        pdia = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());
        recyclerview_nearby = (RecyclerView) rootView.findViewById(R.id.recyclerview_nearby);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        textview_country_title = (TextView) rootView.findViewById(R.id.textview_country_title);
        textview_nearby_note = (TextView) rootView.findViewById(R.id.textview_nearby_note);
        gps = new GPSTracker(getActivity());

        tv_no_data.setTypeface(Font.RLtf);
        textview_country_title.setTypeface(Font.RLtf);
        textview_nearby_note.setTypeface(Font.RLtf);

        // Casts the host activity to MainMenu, so this fragment only works inside that activity.
        setUpViews();

        gps = new GPSTracker(getActivity());
        // When no location is available, latitude and longitude keep their previous values and the
        // settings prompt is shown.
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }

        cust_id = getActivity().getSharedPreferences("user_details", getActivity().MODE_PRIVATE).getString("user_id", "");
        m_community_id = getActivity().getSharedPreferences("community_settings", getActivity().MODE_PRIVATE).getString("community_id", "");
        // The range defaults to "200" when no "range_km" setting has been saved.
        distance = getActivity().getSharedPreferences("settings", getActivity().MODE_PRIVATE).getString("range_km", "200");

        nearby_adapter = new Nearby_Adapter(getActivity(), nearby_arrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerview_nearby.setLayoutManager(layoutManager);
        recyclerview_nearby.setAdapter(nearby_adapter);

        // Offline, no fetch starts, so the name and coordinate lists stay null and onMapReady
        // fails inside its catch.
        if (cd.isConnectingToInternet()) {
            new getNearbyPlots().execute();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mMapView = (MapView) view.findViewById(R.id.mapView);
        // The MapView needs the fragment's lifecycle forwarded; it is created and resumed here
        // before getMapAsync, which later calls onMapReady on this fragment.
        mMapView.onCreate(savedInstanceState);

        mMapView.onResume();

        mMapView.getMapAsync(this);
        super.onViewCreated(view, savedInstanceState);

        // Refreshes the position that onMapReady's reverse geocoding reads.
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) mMapView.onResume();
    }

    @Override
    public void onPause() {
        if (mMapView != null) mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Nulling the view makes the null checks in onResume, onPause and onLowMemory skip it
        // after the view is gone.
        if (mMapView != null) mMapView.onDestroy();
        mMapView = null;
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) mMapView.onLowMemory();
    }

    private void setUpViews() {
        MainMenu parentActivity = (MainMenu) getActivity();
        resideMenu = parentActivity.getResideMenu();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // Kept so onPostExecute can redraw by calling this method again with the same map.
            this.googleMap = googleMap;

            LatLngBounds.Builder bld = new LatLngBounds.Builder();

            // One marker per fetched point; for example three rows give three markers and bounds
            // that cover all three. Markers from earlier calls are not removed.
            for (int i = 0; i < arrayList_name.size(); i++) {
                googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(arrayList_lat.get(i), arrayList_long.get(i)))
                        .title(arrayList_name.get(i))); //Add marker
                LatLng ll = new LatLng(arrayList_lat.get(i), arrayList_long.get(i));
                bld.include(ll);
            }
            // With no points included, build() throws IllegalStateException and the catch skips
            // the camera move and the title update.
            LatLngBounds bounds = bld.build();
            // Zero padding fits the outermost markers exactly to the map edges.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));

            Geocoder gcd = new Geocoder(getActivity().getApplicationContext(), Locale.getDefault());
            // Reverse-geocodes the device position to one address whose admin area becomes the
            // title.
            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                System.out.println("Location here" + addresses.get(0).getAdminArea());
            }
            textview_country_title.setText(addresses.get(0).getAdminArea());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one nearby search: shows a blocking dialog, POSTs in the background and updates the map
     * and list on the UI thread.
     */
    public class getNearbyPlots extends AsyncTask<Void, Object, Void> {

        String address_detail = "";

        /**
         * The task's own lists, filled off the UI thread so the adapter's data is not touched
         * until onPostExecute.
         */
        ArrayList<String> task_id = new ArrayList<>();
        ArrayList<String> task_name = new ArrayList<>();
        ArrayList<Double> task_lat = new ArrayList<>();
        ArrayList<Double> task_long = new ArrayList<>();
        ArrayList<NearBy_ArrayList> task_nearby = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();

            // Fresh empty lists are created on the UI thread; doInBackground fills the task's own
            // lists, which onPostExecute hands over, so onMapReady only sees points from this fetch.
            arrayList_name = new ArrayList<>();
            arrayList_lat = new ArrayList<>();
            arrayList_long = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Reset so a failure in this run is not masked by the previous run's values.
            responseCode = 0;
            status = "";
            try {
                // The endpoint name is appended to the base URL held in the string resources.
                url = new URL(getResources().getString(R.string.url) + "Search_all_nearby_mapMarker?");
                // Form-encoded body, for example latitude 12.5 becomes "origlat=12.5"; type is
                // always "mandal".
                String param = "origlat=" + URLEncoder.encode(String.valueOf(latitude), "UTF-8") +
                        "&origlon=" + URLEncoder.encode(String.valueOf(longitude), "UTF-8") +
                        "&dist=" + URLEncoder.encode(distance, "UTF-8") +
                        "&type=" + URLEncoder.encode("mandal", "UTF-8") +
                        "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8") +
                        "&community=" + URLEncoder.encode(m_community_id, "UTF-8");
                Log.d("getNearbyPlots", "url->" + url + "?" + param);
                System.out.println("Params " + param);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Every value is URL-encoded and therefore ASCII, so this byte count matches what
                // PrintWriter writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                //send the POST out
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                //build the string to store the response text from the server
                String response = "";

                //start listening to the stream
                Scanner inStream;

                // For codes of 400 and above, getInputStream below throws IOException, so
                // responseCode keeps that code while status stays empty and no rows are parsed.
                responseCode = conn.getResponseCode();

                //process the stream and append it to the response
                inStream = new Scanner(conn.getInputStream());
                // Lines are joined without separators, which does not change the meaning of the
                // JSON.
                while (inStream.hasNextLine()) {
                    response += inStream.nextLine();
                }
                inStream.close();
                conn.disconnect();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);

                if (responseCode == 200) {

                    JSONObject obj = new JSONObject(response.toString());

                    // status ends up holding the last entry's value, and that is what
                    // onPostExecute checks.
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {

                        status = json_array_success.getJSONObject(j).getString("status");

                        if (status.equals("success")) {

                            // Cleared so a repeated success entry does not list the rows twice;
                            // the name and coordinate lists are not cleared.
                            task_id.clear();
                            task_nearby.clear();

                            // The whole response is parsed a second time to reach the "All_nearby"
                            // array.
                            JSONObject object = new JSONObject(response.toString());
                            JSONArray json_array_nearby = object.getJSONArray("All_nearby");
                            for (int i = 0; i < json_array_nearby.length(); i++) {

                                id = json_array_nearby.getJSONObject(i).getString("id");
                                name = json_array_nearby.getJSONObject(i).getString("name");
                                set_lattitude = json_array_nearby.getJSONObject(i).getString("lattitude");
                                set_longitude = json_array_nearby.getJSONObject(i).getString("longitude");
                                distance = json_array_nearby.getJSONObject(i).getString("distance");

                                // A non-numeric coordinate or a missing key throws and ends the
                                // loop in the catch; the rows added before it are kept and shown,
                                // because status is already "success".
                                task_long.add(Double.parseDouble(set_longitude));
                                task_lat.add(Double.parseDouble(set_lattitude));
                                task_id.add(id);
                                task_name.add(name);

                                // Each field is read from the JSON again and passed to the list
                                // item as a string.
                                task_nearby.add(new NearBy_ArrayList(json_array_nearby.getJSONObject(i).getString("id"),
                                        json_array_nearby.getJSONObject(i).getString("name"),
                                        json_array_nearby.getJSONObject(i).getString("lattitude"),
                                        json_array_nearby.getJSONObject(i).getString("longitude"),
                                        json_array_nearby.getJSONObject(i).getString("address"),
                                        json_array_nearby.getJSONObject(i).getString("cityname"),
                                        json_array_nearby.getJSONObject(i).getString("statename"),
                                        json_array_nearby.getJSONObject(i).getString("countryname"),
                                        json_array_nearby.getJSONObject(i).getString("pincode"),
                                        json_array_nearby.getJSONObject(i).getString("img"),
                                        json_array_nearby.getJSONObject(i).getString("img_path"),
                                        json_array_nearby.getJSONObject(i).getString("distance")));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // responseCode and status are reset at the start of each run. A failure before
                // they are assigned leaves 0 and an empty status for onPostExecute.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Dismissed first so the blocking dialog closes on every outcome.
                pdia.dismiss();
                // Replaced on every outcome; after a failure these are empty lists, so the map
                // gets no new points.
                arrayList_name = task_name;
                arrayList_lat = task_lat;
                arrayList_long = task_long;
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        // Copied into rather than reassigned, because the adapter holds
                        // nearby_arrayList itself.
                        arrayList_id.clear();
                        arrayList_id.addAll(task_id);
                        nearby_arrayList.clear();
                        nearby_arrayList.addAll(task_nearby);
                        if (nearby_arrayList.size() == 0) {
                            recyclerview_nearby.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            recyclerview_nearby.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.GONE);

                            arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_mandal_list_map, arrayList_name);

                            // The adapter's list instance is unchanged, so a change notification
                            // is enough for it to show the new rows.
                            nearby_adapter.notifyDataSetChanged();

                            // If the map is not ready yet, googleMap is null and onMapReady fails
                            // inside its catch; the MapView's own callback then draws these
                            // points.
                            onMapReady(googleMap);

                        }
                    } else {
                        // Reached on HTTP 200 when the last status entry was not "success",
                        // including an empty status.
                        recyclerview_nearby.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    }

                } else if (responseCode == 201) {

                } else if (responseCode == 204) {
                    // A 204 has an empty body, so it shows the no-data text instead of the list.
                    recyclerview_nearby.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                } else if (responseCode == 404) {

                } else if (responseCode == 406) {

                } else if (responseCode == 0) {
                    // responseCode stays 0 when the request failed before any status was read, for
                    // example when no connection could be opened.
                    Toast.makeText(getActivity().getApplicationContext(), "Unable to load nearby mandals", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }
}
