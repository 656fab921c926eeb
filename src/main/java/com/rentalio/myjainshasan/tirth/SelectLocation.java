/*
 * Lets the user pick a point on a Google map and returns it to the calling activity as latitude
 * and longitude strings. The intent extras may carry an address, which is geocoded to centre the
 * map, and a previous pick, which is drawn as a marker. onCreate reads the extras, geocodes the
 * address, then either requests fine-location permission or reads the GPS fix, and finally starts
 * the MapView and waits for onMapReady. Map taps move the marker and overwrite selected_latitude
 * and selected_longitude, which the set-location button checks before handing them back through
 * setResult.
 */
package com.rentalio.myjainshasan.tirth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Constants;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.GPSTracker;

import java.util.List;

public class SelectLocation extends Activity implements OnMapReadyCallback
{
    String TAG = SelectLocation.class.getSimpleName();
    RelativeLayout rl_title;
    ImageView iv_title_bar_left_menu, iv_right, iv_back;
    TextView tv_title;
    TextView et_search;
    Bundle bundle;
    /**
     * All three default to empty strings so the equals("") checks below work even when no extras
     * arrive; the selected pair stays empty until a pick exists.
     */
    String address = "", selected_latitude = "", selected_longitude = "";
    MapView mapview_select_location;
    GoogleMap googleMap;
    /**
     * Stay 0.0 unless a GPS fix is read in onCreate or after the permission result; onMapReady
     * centres on them when there is neither a pick nor a geocoded address.
     */
    double current_latittude, current_longitude;
    LatLng address_lat_lng;
    Button button_setlocation;
    Geocoder geocoder;
    GPSTracker gps;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        geocoder = new Geocoder(this);
        gps = new GPSTracker(SelectLocation.this);
        setContentView(R.layout.selectlocation);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_search = (TextView) findViewById(R.id.et_search);
        mapview_select_location = (MapView) findViewById(R.id.mapview_select_location);
        button_setlocation = (Button) findViewById(R.id.button_setlocation);

        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title.setText("Select Location");
        tv_title.setTypeface(Font.RLtf);

        // Any of the three keys may be absent; the "" defaults keep the fields non-null.
        bundle = getIntent().getExtras();
        if (bundle != null)
        {
            address = bundle.getString("address", "");
            selected_latitude = bundle.getString("latitude", "");
            selected_longitude = bundle.getString("longitude", "");
        }

        // Geocoding runs on the calling thread, and address_lat_lng stays null if the lookup finds
        // nothing or throws.
        if (!address.equals(""))
        {
            address_lat_lng = getLocationFromAddress(address);
        }

        Log.d(TAG, "address->" + address);
        Log.d(TAG, "address_lat_lng->" + address_lat_lng);

        // Without permission the GPS fix is only read later, in onRequestPermissionsResult, which
        // may come after onMapReady has already centred the camera.
        if (!weHavePermissionToAccessLocation())
        {
            requestwritAccessLocationPermissionFirst();
        }
        else
        {
            if (gps.canGetLocation())
            {
                current_latittude = gps.getLatitude();
                current_longitude = gps.getLongitude();
                System.out.println("Latitude :" + current_latittude + " Longitude :" + current_longitude);
            }
            else
            {
                gps.showSettingsAlert();
            }
        }

        // The MapView needs the activity's lifecycle calls forwarded to it; here it is created and
        // resumed at once, before getMapAsync asks for the map.
        mapview_select_location.onCreate(savedInstanceState);
        mapview_select_location.onResume();

        try
        {
            MapsInitializer.initialize(getApplicationContext());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        mapview_select_location.getMapAsync(this);

        button_setlocation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Both strings are empty only when nothing was passed in and the map was never
                // tapped.
                if (selected_latitude.equals("") && selected_longitude.equals(""))
                {
                    Toast.makeText(SelectLocation.this, "Select Location", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent intent = new Intent();
                    intent.putExtra("latitude", selected_latitude);
                    intent.putExtra("longitude", selected_longitude);
                    // The result code passed is Constants.REQUEST_CODE_SelectLocation, not
                    // RESULT_OK, so the caller has to compare against that constant.
                    setResult(Constants.REQUEST_CODE_SelectLocation, intent);
                    finish();
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Forwarded before super so the MapView releases its resources while the activity is still
        // being destroyed.
        mapview_select_location.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Ends the activity without calling setResult, so no coordinates are returned on back.
        finish();
    }

    /**
     * Returns the first of up to 5 geocoder matches, or null; an empty match list makes get(0)
     * throw, which the catch turns into a null result.
     */
    public LatLng getLocationFromAddress(String strAddress)
    {
        LatLng p1 = null;
        try
        {
            List<Address> address = geocoder.getFromLocationName(strAddress, 5);
            if (address == null)
            {
                p1 = null;
            }
            else
            {
                Address location = address.get(0);
                location.getLatitude();
                location.getLongitude();

                Log.d("latitude_from_address", "latitude_from_address->" + location.getLatitude());
                Log.d("longitude_from_address", "longitude_from_address->" + location.getLongitude());

                p1 = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return p1;
    }

    @Override
    public void onMapReady(GoogleMap gMap)
    {
        googleMap = gMap;

        // Chooses the starting view: a previous pick wins, then the geocoded address, then the GPS
        // position, all at zoom 9.
        if (selected_latitude.equals("") && selected_longitude.equals(""))
        {
            if (address_lat_lng != null)
            {
                Log.d(TAG, "address_lat_lng->" + address_lat_lng);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(address_lat_lng, 9));
            }
            else
            {
                // With no GPS fix this points at 0.0, 0.0.
                LatLng latlng = new LatLng(current_latittude, current_longitude);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 9));
            }
        }
        else
        {
            // Both strings come from the extras, so they must parse as doubles here.
            LatLng latlng = new LatLng(Double.parseDouble(selected_latitude), Double.parseDouble(selected_longitude));
            googleMap.addMarker(new MarkerOptions()
                    .position(latlng)
                    .icon(BitmapDescriptorFactory.defaultMarker()));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 9));
        }

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener()
        {
            @Override
            public void onMapClick(LatLng latLng)
            {
                // Clearing first keeps at most one marker on the map, including removing the
                // marker for a pick passed in through the extras.
                googleMap.clear();
                googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.defaultMarker()));

                // Stored as strings so the button handler can return them with the same extra keys
                // that onCreate reads.
                selected_latitude = String.valueOf(latLng.latitude);
                selected_longitude = String.valueOf(latLng.longitude);

                Log.d("latitude", "latitude->" + latLng.latitude);
                Log.d("longitude", "longitude->" + latLng.longitude);
            }
        });
    }

    private boolean weHavePermissionToAccessLocation()
    {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestwritAccessLocationPermissionFirst()
    {
        // Both branches make the same request; no rationale dialog is shown either way.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION))
        {
            requestForResultAccessLocationPermission();
        }
        else
        {
            requestForResultAccessLocationPermission();
        }
    }

    private void requestForResultAccessLocationPermission()
    {
        // The result arrives in onRequestPermissionsResult under this request code.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                112);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            // 112 matches the request code used in requestForResultAccessLocationPermission.
            // An empty grantResults is treated as not granted and leaves the coordinates
            // unchanged.
            case 112:
            {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    if (gps.canGetLocation())
                    {
                        current_latittude = gps.getLatitude();
                        current_longitude = gps.getLongitude();
                        System.out.println("Latitude :" + current_latittude + " Longitude :" + current_longitude);
                    }
                    else
                    {
                        gps.showSettingsAlert();
                    }
                }
                return;
            }
        }
    }
}
