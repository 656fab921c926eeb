/*
 * Shows a map and a list of nearby tirth places around the device's position. onCreateView reads
 * the position from GPSTracker and the user, community and range settings from SharedPreferences,
 * then binds the RecyclerView adapter to nearby_arrayList. onViewCreated starts the MapView and
 * asks for the map. onMapReady centres the camera, starts the getNearbyPlots task when online and
 * sets the title by reverse geocoding. The task posts the position and settings as a form, parses
 * the JSON reply into lists, and on the UI thread refills the adapter list, adds one marker per
 * place and fits the camera to them.
 */
package com.rentalio.myjainshasan.tirth;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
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
import com.rentalio.myjainshasan.tirth.adapter_nearby.NearBy_ArrayList;
import com.rentalio.myjainshasan.tirth.adapter_nearby.Nearby_Adapter;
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

/**
 * Implements OnMapReadyCallback so that the map requested with getMapAsync(this) in onViewCreated
 * is delivered to onMapReady.
 */
public class Fragment_Tirth_Maps extends Fragment implements OnMapReadyCallback{
    /**
     * Kept between view creations, so onCreateView can detach it from an earlier parent and keep
     * it when inflation fails.
     */
    public View rootView;
    private ResideMenu resideMenu;

    RecyclerView recyclerview_nearby;
    Nearby_Adapter nearby_adapter;
    ConnectionDetector cd;
	URL url;
	/**
	 * Zero means no HTTP status was read: doInBackground resets it, so an exception before
	 * getResponseCode leaves 0 and onPostExecute shows the toast.
	 */
	int responseCode = 0;
	/**
	 * Written by the background task and read in onPostExecute; status ends up holding the value
	 * of the last entry in the reply's status array.
	 */
	String cust_id = "", m_community_id = "", status = "", id = "", name = "", set_lattitude = "",
			set_longitude = "", distance = "";
	/**
	 * Set from GPSTracker only when it can get a location; otherwise they keep their earlier
	 * values, which start at 0.0.
	 */
	double latitude, longitude;
	GPSTracker gps;
	HttpURLConnection conn;

    /**
     * Created once and only cleared and refilled, because nearby_arrayList is the exact list
     * object handed to Nearby_Adapter.
     */
    ArrayList<String> arrayList_id = new ArrayList<>();
    /**
     * Recreated in each onPreExecute and filled in the background; index i in the name, latitude
     * and longitude lists refers to the same place.
     */
    ArrayList<String> arrayList_name;
    ArrayList<Double> arrayList_lat, arrayList_long;
	ArrayList<NearBy_ArrayList> nearby_arrayList = new ArrayList<>();
    ArrayAdapter<String> arrayAdapter;
	
	GoogleMap googleMap;
	ProgressDialog pdia;
	TextView textview_country_title, tv_no_data, textview_nearby_note;
	LinearLayout linearlayout_country_note;

	public static String next_id = "";
    String TAG = Fragment_Tirth_Maps.class.getSimpleName();
    MapView mMapView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so a rootView kept from before is removed from its old
        // container before it is returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        // On InflateException the previous rootView is kept, and the lookups below run on it.
        try {
            rootView = inflater.inflate(R.layout.maps, container, false);
        } catch (InflateException e) {
            /* map is already there, just return view as it is */
        }

        pdia = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());
        tv_no_data = (TextView)rootView.findViewById(R.id.tv_no_data);

        recyclerview_nearby = (RecyclerView) rootView.findViewById(R.id.recyclerview_nearby);
        textview_country_title = (TextView) rootView.findViewById(R.id.textview_country_title);
        textview_nearby_note = (TextView) rootView.findViewById(R.id.textview_nearby_note);
        gps = new GPSTracker(getActivity());
        tv_no_data.setTypeface(Font.RLtf);
        textview_country_title.setTypeface(Font.RLtf);
        textview_nearby_note.setTypeface(Font.RLtf);
        setUpViews();
        gps = new GPSTracker(getActivity());
        // When no location is available the settings prompt is shown and the coordinates are left
        // unchanged.
        if (gps.canGetLocation()) {
            // Get latitude & longitude from GPSTracker
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            Log.d("latitude","latitude->"+gps.getLatitude());
            Log.d("longitude","longitude->"+gps.getLongitude());

            Log.d("latitude","latitude->"+String.valueOf(latitude));
            Log.d("longitude","longitude->"+String.valueOf(longitude));

        } else {
            // Location unavailable - ask the user to enable it
            gps.showSettingsAlert();
        }

        // Three preference files are read; the defaults are an empty user id, an empty community
        // id and the range string "200", which is later sent as the dist parameter.
        SharedPreferences pref = getActivity().getSharedPreferences("user_details",
                getActivity().MODE_PRIVATE);
        cust_id = pref.getString("user_id", "");
        SharedPreferences pref_community = getActivity().getSharedPreferences("community_settings",
                getActivity().MODE_PRIVATE);
        m_community_id = pref_community.getString("community_id", "");
        SharedPreferences pref_range = getActivity().getSharedPreferences("settings",
                getActivity().MODE_PRIVATE);
        distance = pref_range.getString("range_km", "200");

        // The adapter starts with an empty list; getNearbyPlots fills it later.
        nearby_adapter = new Nearby_Adapter(getActivity(), nearby_arrayList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerview_nearby.setLayoutManager(layoutManager);
        recyclerview_nearby.setAdapter(nearby_adapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // MapView needs its lifecycle calls forwarded; onResume is called here so the map is
        // active at once, and getMapAsync later calls onMapReady on the main thread.
        mMapView = (MapView) view.findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        mMapView.getMapAsync(this);
        super.onViewCreated(view, savedInstanceState);
        // Reads the coordinates again so that onMapReady, which runs after this, centres on the
        // latest fix.
        if (gps.canGetLocation()) {
            // Get latitude & longitude from GPSTracker
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers the time after onDestroyView has destroyed and cleared the map
        // view.
        if (mMapView != null) mMapView.onResume();
    }

    @Override
    public void onPause() {
        if (mMapView != null) mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Destroys the map view and clears the reference, so the later lifecycle forwards skip it.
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
		// The cast throws ClassCastException if the hosting activity is not a MainMenu.
		MainMenu parentActivity = (MainMenu) getActivity();
		resideMenu = parentActivity.getResideMenu();
	}

    @Override
    public void onMapReady(GoogleMap map) {
        try {
            googleMap = map;
            Log.d(TAG,"geocoder_latitude->"+latitude);
            Log.d(TAG,"geocoder_longitude->"+longitude);
            // Centres on the stored coordinates at zoom level 9 before any places arrive.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 9));
            // The fetch runs only when connected; offline, the list and markers stay empty and no
            // message is shown.
            if (cd.isConnectingToInternet()) {
                new getNearbyPlots().execute();
            }
            // getFromLocation can throw, for example an IOException; the catch below only prints
            // it, so the title keeps its inflated text, while a task already started keeps
            // running.
            Geocoder gcd = new Geocoder(getActivity().getApplicationContext(), Locale.getDefault());
            // At most one address is requested, and only its admin area is shown. An empty result
            // leaves the title unchanged.
            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                System.out.println("Location here" + addresses.get(0).getAdminArea());
                textview_country_title.setText(addresses.get(0).getAdminArea());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Collects ids and rows in task_id and task_nearby in the background; they reach the
     * fragment's lists only in onPostExecute, on the UI thread, and only after a success status.
     */
    public class getNearbyPlots extends AsyncTask<Void, Object, Void>{
        ArrayList<String> task_id = new ArrayList<>();
        ArrayList<NearBy_ArrayList> task_nearby = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user, so it stays up until onPostExecute
            // dismisses it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
            arrayList_name = new ArrayList<>();
            arrayList_lat = new ArrayList<>();
            arrayList_long = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared so that a result from an earlier run cannot be mistaken for this one.
            responseCode = 0;
            status = "";
            try {
                url = new URL(getResources().getString(R.string.url)+"Search_all_nearby_mapMarker?");
                // Sent as the POST body, not as a query; for example, latitude 23.0 becomes
                // origlat=23.0, followed by origlon, dist=200, type=tirth, cust_id and community.
                String param = "origlat=" + URLEncoder.encode(String.valueOf(latitude), "UTF-8") +
                        "&origlon=" + URLEncoder.encode(String.valueOf(longitude), "UTF-8") +
                        "&dist=" + URLEncoder.encode(distance, "UTF-8")+
                        "&type=" + URLEncoder.encode("tirth", "UTF-8") +
                        "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8")+
                        "&community=" + URLEncoder.encode(m_community_id, "UTF-8");
                Log.d(TAG,"url->"+ url+"?"+param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The length is taken from getBytes() in the default charset; after URL encoding
                // the text is ASCII, so this matches the bytes PrintWriter writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty( "Cache-Control", "no-cache" );
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // The status is stored before the body is read; for error codes such as 404,
                // getInputStream throws, the catch is reached and only the code remains for
                // onPostExecute.
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                //read
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                conn.disconnect();
                System.out.println("\nSending 'POST' request to URL : " + url+"?"+param);
                Log.d("response","response->"+response);
                // Only a 200 reply is parsed; it must hold a "status" array of objects with a
                // "status" key and, on success, an "All_nearby" array of place objects.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");
                        if (status.equals("success")) {
                            // Cleared so a repeated success entry does not list the rows twice;
                            // the name and coordinate lists are not cleared.
                            task_id.clear();
                            task_nearby.clear();
                            JSONObject object = new JSONObject(response.toString());
                            JSONArray json_array_nearby = object.getJSONArray("All_nearby");
                            for (int i = 0; i < json_array_nearby.length(); i++) {
                                // A missing key or a non-numeric coordinate throws and ends
                                // parsing in the outer catch; entries already added stay in the
                                // lists.
                                id = json_array_nearby.getJSONObject(i).getString("id");
                                name = json_array_nearby.getJSONObject(i).getString("name");
                                set_lattitude = json_array_nearby.getJSONObject(i).getString("lattitude");
                                set_longitude = json_array_nearby.getJSONObject(i).getString("longitude");
                                // The coordinates are parsed to doubles for the markers, while the
                                // string forms are kept in each NearBy_ArrayList row.
                                arrayList_long.add(Double.parseDouble(set_longitude));
                                arrayList_lat.add(Double.parseDouble(set_lattitude));
                                task_id.add(id);
                                arrayList_name.add(name);
                                task_nearby.add(new NearBy_ArrayList(
                                        json_array_nearby.getJSONObject(i).getString("id"),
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
                                        json_array_nearby.getJSONObject(i).getString("distance")
                                ));
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Dismissed first, so the dialog closes whichever branch follows.
                pdia.dismiss();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    if (status.equals("success")) {
                        // Clear plus addAll keeps the same list objects, so the adapter bound in
                        // onCreateView sees the new rows.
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
                            arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.custom_mandal_list_map, arrayList_name);
                            // The list given to the adapter in onCreateView was refilled above
                            // from this fetch, so it is redrawn here.
                            nearby_adapter.notifyDataSetChanged();

                            // Widens a bounds box to hold every marker; for example, places at
                            // (23, 72) and (24, 73) give south-west (23, 72) and north-east (24,
                            // 73).
                            LatLngBounds.Builder bld = new LatLngBounds.Builder();
                            for (int i = 0; i < arrayList_name.size(); i++) {
                                googleMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(arrayList_lat.get(i), arrayList_long.get(i)))
                                        .title(arrayList_name.get(i)));
                                LatLng ll = new LatLng(arrayList_lat.get(i), arrayList_long.get(i));
                                bld.include(ll);
                            }
                            // build() needs at least one point; this branch runs only when rows
                            // exist, and every row added a name and coordinates in the same loop
                            // pass.
                            Log.d(TAG,"geocoder_bld.build()->"+bld.build());
                            LatLngBounds bounds = bld.build();
                            // The second argument is padding in pixels around the bounds, not a
                            // zoom level.
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 9));
                        }
                    } else {
                        // A 200 reply whose last status is not "success" shows the no-data text.
                        recyclerview_nearby.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                    recyclerview_nearby.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {

                } else if (responseCode == 0) {
                    // Reached when no status was read, for example when the connection failed
                    // before a reply.
                    Toast.makeText(getActivity().getApplicationContext(), "Unable to load nearby tirths", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                // getActivity() returns null once the fragment is detached; the exception that
                // causes is caught and printed here.
                e.printStackTrace();
            }
        }
    }
}
