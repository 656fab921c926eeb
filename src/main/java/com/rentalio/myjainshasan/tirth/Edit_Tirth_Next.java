/*
 * Lets the user edit a temple's stored details and then pass them on. onCreate reads each value
 * from the "tirth_details" SharedPreferences file into fields and fills the form with them.
 * Tapping a region label opens a searchable picker under a request code, and onActivityResult
 * writes the picked id and name back into the fields, clearing the lower levels when the country
 * or state changes. The location label and refresh icon open SelectLocation with the current
 * coordinates, and its result replaces them. Next reads the edited inputs and sends them, with the
 * region ids, names and coordinates held in fields, as extras to Edit_Tirth; this class writes
 * nothing back to the preferences.
 */
package com.rentalio.myjainshasan.tirth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_Area;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_City;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_Community;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_Country;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_District;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_State;
import com.rentalio.myjainshasan.utils.Constants;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.GPSTracker;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Each region is kept as an id and a display name. The ids go to the pickers and to Edit_Tirth,
 * while the names are shown in the labels and forwarded beside them.
 */
public class Edit_Tirth_Next extends AppCompatActivity {
    /**
     * Request code for the fine location permission dialog, matched in onRequestPermissionsResult.
     * It lives apart from the activity request codes 1 to 6 and REQUEST_CODE_SelectLocation used
     * with startActivityForResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 112;

    /**
     * Inputs prefilled from the stored details. Next reads their text at tap time, so the user's
     * edits replace the values loaded in onCreate.
     */
    EditText et_tirth_name, et_mulnayak, et_address, et_pincode, et_trust, et_old_since, et_fax, et_mobile_no, et_website, et_lattitude,
            et_longitude, et_contact_person;

    /**
     * Filled from phone1 to phone3 and read back into telephone1 to telephone3 when Next is
     * pressed.
     */
    EditText edittext_telephone1, edittext_telephone2, edittext_telephone3;
    ImageView iv_back, iv_refresh;

    GPSTracker gps;

    /**
     * tirth_latitude and tirth_longitude start as the stored coordinates (set_lattitude and
     * set_longitude) and change with a SelectLocation result.
     */
    String phone1 = "", phone2 = "", phone3 = "", tirth_latitude = "", tirth_longitude = "",
            name, mulnayak, address, pincode, telephone1, telephone2, telephone3, trust, oldsince, old_since, fax, mobile_no, website, area,
            district, upasharya, guidelines;
    /**
     * The region labels work as buttons that open pickers. tv_get_current_location shows the
     * coordinates and opens the map picker.
     */
    TextView tv_select_area, tv_select_community, tv_select_country, tv_select_state, tv_select_city, tv_select_district, tv_get_current_location;
    Button btn_cancel, btn_next;
    TextView tv_title;
    ImageView iv_title_bar_left_menu;

    public static Activity fa;


    /**
     * Log tag for the coordinate debug lines written in onActivityResult.
     */
    String TAG = Edit_Tirth_Next.class.getSimpleName();
    String id, followers, follow_id, follow;
    String picture,service_cust_id;
    String description;
    String attraction;
    String how_to_reach;
    String contact_person;
    String mobile;
    String nearest_city;
    String nearest_airport;
    String nearest_railway;
    String private_bus;
    String nearest_bus;
    String nearest_temple;
    String urlServer;
    String ambilshala, dharamshala, bhojanshala, board_lodging;
    /**
     * Current region choices. They start from the preferences and change only through picker
     * results in onActivityResult.
     */
    String u_city, u_state, u_country, u_area_id, u_district_id, u_area_name, u_district_name,u_community,u_community_id;
    /**
     * set_lattitude and set_longitude keep the coordinates as loaded; once copied into
     * tirth_latitude and tirth_longitude they only feed the first label text.
     */
    String u_city_id, u_state_id, u_country_id, set_lattitude, set_longitude;
    String cityName, stateName, countryName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_tirth_next);
        // Holds the latest created instance in a static field until another onCreate replaces it
        // or that instance is destroyed.
        fa = this;

        et_tirth_name = findViewById(R.id.et_tirth_name);
        et_mulnayak = findViewById(R.id.et_mulnayak);
        et_address = findViewById(R.id.et_address);

        edittext_telephone1 = findViewById(R.id.edittext_telephone1);
        edittext_telephone2 = findViewById(R.id.edittext_telephone2);
        edittext_telephone3 = findViewById(R.id.edittext_telephone3);

        et_pincode = findViewById(R.id.et_pincode);
        et_trust = findViewById(R.id.et_trust);
        et_old_since = findViewById(R.id.et_old_since);
        et_fax = findViewById(R.id.et_fax);
        et_mobile_no = findViewById(R.id.et_mobile_no);
        et_website = findViewById(R.id.et_website);
        tv_select_community =findViewById(R.id.tv_select_community);
        tv_select_country = findViewById(R.id.tv_select_country);
        tv_select_state = findViewById(R.id.tv_select_state);
        tv_select_city = findViewById(R.id.tv_select_city);
        tv_select_area = findViewById(R.id.tv_select_area);
        tv_get_current_location = findViewById(R.id.tv_get_current_location);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_next = findViewById(R.id.btn_next);
        iv_back = findViewById(R.id.iv_back);
        iv_refresh = findViewById(R.id.iv_refresh);

        tv_select_district = findViewById(R.id.tv_select_district);

        // Shows the back arrow and hides the left menu icon in the shared title bar.
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu = findViewById(R.id.iv_title_bar_left_menu);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        tv_title = findViewById(R.id.tv_title);
        // The title text is set in code rather than taken from the layout.
        tv_title.setText("Edit Temple");

        et_tirth_name.setTypeface(Font.RLtf);
        et_mulnayak.setTypeface(Font.RLtf);
        et_address.setTypeface(Font.RLtf);

        edittext_telephone1.setTypeface(Font.RLtf);
        edittext_telephone2.setTypeface(Font.RLtf);
        edittext_telephone3.setTypeface(Font.RLtf);
        et_pincode.setTypeface(Font.RLtf);
        et_trust.setTypeface(Font.RLtf);
        et_old_since.setTypeface(Font.RLtf);
        et_fax.setTypeface(Font.RLtf);
        et_mobile_no.setTypeface(Font.RLtf);
        et_website.setTypeface(Font.RLtf);
        tv_select_country.setTypeface(Font.RLtf);
        tv_select_state.setTypeface(Font.RLtf);
        tv_select_city.setTypeface(Font.RLtf);
        tv_select_area.setTypeface(Font.RLtf);
        tv_select_district.setTypeface(Font.RLtf);

        tv_select_community.setTypeface(Font.RLtf);
        tv_get_current_location.setTypeface(Font.RLtf);
        btn_cancel.setTypeface(Font.RLtf);
        btn_next.setTypeface(Font.RLtf);
        tv_title.setTypeface(Font.RLtf);

        // Any missing key yields an empty string, so no field loaded here starts as null and each
        // input simply shows blank.
        SharedPreferences sp = getSharedPreferences("tirth_details", MODE_PRIVATE);
        id = sp.getString("id", "");
        name = sp.getString("name", "");
        mulnayak = sp.getString("mulnayak", "");
        trust = sp.getString("trust", "");
        oldsince =sp.getString("oldsince", "");
        guidelines = sp.getString("guidelines", "");
        u_country = sp.getString("country", "");
        u_state = sp.getString("state", "");
        u_city = sp.getString("city", "");
        website = sp.getString("website", "");
        mobile = sp.getString("mobile", "");
        phone1 = sp.getString("phone1", "");
        phone2 = sp.getString("phone2", "");

        phone3 = sp.getString("phone3", "");
        fax = sp.getString("fax", "");

        u_country_id = sp.getString("country_id", "");
        u_state_id = sp.getString("state_id", "");
        u_city_id = sp.getString("city_id", "");

        address = sp.getString("address", "");
        pincode = sp.getString("pincode", "");
        u_area_id = sp.getString("area_id", "");
        u_district_id = sp.getString("district_id", "");
        u_area_name = sp.getString("area", "");
        u_district_name =sp.getString("district", "");
        set_lattitude = sp.getString("lattitude", "");
        set_longitude = sp.getString("longitude", "");
        // Copying the stored coordinates lets SelectLocation and Next use them until the user
        // picks a new point.
        tirth_latitude = set_lattitude;
        tirth_longitude = set_longitude;
        u_community = sp.getString("community", "");
        u_community_id = sp.getString("community_id", "");


        et_tirth_name.setText(name);
        et_mulnayak.setText(mulnayak);
        et_address.setText(address);
        et_pincode.setText(pincode);
        et_trust.setText(trust);
        et_old_since.setText(oldsince);
        et_fax.setText(fax);

        edittext_telephone1.setText(phone1);
        edittext_telephone2.setText(phone2);
        edittext_telephone3.setText(phone3);
        et_mobile_no.setText(mobile);
        et_website.setText(website);

        tv_select_country.setText(u_country);
        tv_select_state.setText(u_state);
        tv_select_city.setText(u_city);
        tv_select_area.setText(u_area_name);
        tv_select_district.setText(u_district_name);
        tv_select_community.setText(u_community);



        // For example, stored values "23.0" and "72.5" give "Latitude :23.0 Longitude :72.5", and
        // with nothing stored the label reads "Latitude : Longitude :".
        tv_get_current_location.setText("Latitude :" + set_lattitude + " Longitude :" + set_longitude);


        // Asks for fine location when the screen opens if it has not been granted; the rest of
        // onCreate runs whatever the answer.
        if (!weHavePermissionToAccessLocation()) {
            requestwritAccessLocationPermissionFirst();
        }


        // Request codes used with the pickers: 1 country, 2 state, 3 city, 4 community, 5
        // district, 6 area. onActivityResult branches on them.
        tv_select_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves focus to the tapped label before the picker opens.
                tv_select_country.setFocusable(true);
                tv_select_country.setFocusableInTouchMode(true);
                tv_select_country.requestFocus();
                Intent i = new Intent(Edit_Tirth_Next.this, Searchable_Region_Country.class);
                startActivityForResult(i, 1);
            }
        });


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_select_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_select_state.setFocusable(true);
                tv_select_state.setFocusableInTouchMode(true);
                tv_select_state.requestFocus();
                Intent i = new Intent(Edit_Tirth_Next.this, Searchable_Region_State.class);
                // The state picker receives the current country id, which is empty after a country
                // pick that returned no id.
                i.putExtra("u_country_id", u_country_id);
                startActivityForResult(i, 2);
            }
        });


        tv_select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_select_area.setFocusable(true);
                tv_select_area.setFocusableInTouchMode(true);
                tv_select_area.requestFocus();
                Intent i = new Intent(Edit_Tirth_Next.this, Searchable_Region_Area.class);
                // The area picker is given the city id, while the district and city pickers below
                // are given the state id.
                i.putExtra("u_city_id", u_city_id);
                startActivityForResult(i, 6);
            }
        });
        tv_select_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_select_district.setFocusable(true);
                tv_select_district.setFocusableInTouchMode(true);
                tv_select_district.requestFocus();
                Intent i = new Intent(Edit_Tirth_Next.this, Searchable_Region_District.class);
                i.putExtra("u_state_id", u_state_id);
                // Code 5 routes the result to the district branch of onActivityResult.
                startActivityForResult(i, 5);
            }
        });

        tv_select_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_select_city.setFocusable(true);
                tv_select_city.setFocusableInTouchMode(true);
                tv_select_city.requestFocus();
                Intent i = new Intent(Edit_Tirth_Next.this, Searchable_Region_City.class);
                i.putExtra("u_state_id", u_state_id);
                // Code 3 routes the result to the city branch of onActivityResult.
                startActivityForResult(i, 3);
            }
        });
        tv_select_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_select_community.setFocusable(true);
                tv_select_community.setFocusableInTouchMode(true);
                tv_select_community.requestFocus();
                Intent i = new Intent(Edit_Tirth_Next.this, Searchable_Region_Community.class);
                // The community picker gets no extra, since community does not depend on the other
                // regions.
                startActivityForResult(i, 4);
            }
        });

        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the names held in fields, for example "Pune,Maharashtra,India"; after the
                // city and state are cleared by a country change it becomes ",,India".
                String address = u_city + "," + u_state + "," + u_country;

                Intent intent = new Intent(Edit_Tirth_Next.this, SelectLocation.class);
                intent.putExtra("address", address);
                intent.putExtra("latitude", tirth_latitude);
                intent.putExtra("longitude", tirth_longitude);
                // The same request as the location label below, so both land in the
                // REQUEST_CODE_SelectLocation branch.
                startActivityForResult(intent, Constants.REQUEST_CODE_SelectLocation);


            }
        });

        // Same request as the refresh icon, so tapping either the label or the icon opens the map
        // with the current coordinates.
        tv_get_current_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = u_city + "," + u_state + "," + u_country;

                Intent intent = new Intent(Edit_Tirth_Next.this, SelectLocation.class);
                intent.putExtra("address", address);
                intent.putExtra("latitude", tirth_latitude);
                intent.putExtra("longitude", tirth_longitude);
                startActivityForResult(intent, Constants.REQUEST_CODE_SelectLocation);


            }
        });


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishes without sending anything, so the edits made on this screen are dropped.
                finish();
            }
        });


        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are read from the inputs at tap time, so they reflect any text the user
                // changed.
                name = et_tirth_name.getText().toString();
                mulnayak = et_mulnayak.getText().toString();
                address = et_address.getText().toString();

                telephone1 = edittext_telephone1.getText().toString();
                telephone2 = edittext_telephone2.getText().toString();
                telephone3 = edittext_telephone3.getText().toString();

                pincode = et_pincode.getText().toString();
                trust = et_trust.getText().toString();
                oldsince = et_old_since.getText().toString();
                fax = et_fax.getText().toString();
                mobile = et_mobile_no.getText().toString();

                website = et_website.getText().toString();


                // Region ids and names are taken from the fields, not the labels, so they reflect
                // the latest picker results and any clearing.
                Intent i = new Intent(Edit_Tirth_Next.this, Edit_Tirth.class);
                i.putExtra("name", name);
                i.putExtra("mulnayak", mulnayak);
                i.putExtra("address", address);
                i.putExtra("telephone1", telephone1);
                i.putExtra("telephone2", telephone2);

                i.putExtra("telephone3", telephone3);
                i.putExtra("pincode", pincode);
                i.putExtra("country_id", u_country_id);

                i.putExtra("state_id", u_state_id);
                i.putExtra("city_id", u_city_id);
                i.putExtra("area_id", u_area_id);
                i.putExtra("district_id", u_district_id);
                i.putExtra("trust", trust);

                // Sent under "old_since", while the preference key read in onCreate is "oldsince".
                i.putExtra("old_since", oldsince);
                i.putExtra("fax", fax);
                // The mobile number is sent under "mobile_no", not under the "mobile" key it was
                // loaded from.
                i.putExtra("mobile_no", mobile);
                // The key is spelled "latittude" as it stands, and Edit_Tirth must read that exact
                // key. Without a pick in SelectLocation the stored coordinates are sent.
                i.putExtra("latittude", tirth_latitude);
                i.putExtra("longitude", tirth_longitude);

                i.putExtra("website", website);
                i.putExtra("countryName", u_country);
                i.putExtra("cityName", u_city);
                i.putExtra("stateName", u_state);
                i.putExtra("districtName", u_district_name);
                i.putExtra("areaName", u_area_name);
                i.putExtra("community_id", u_community_id);
                i.putExtra("communityName", u_community);

                // This activity is not finished here, so it stays beneath Edit_Tirth on the back
                // stack.
                startActivity(i);


            }
        });
    }


    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points at this instance, so destroying an
        // older instance does not drop a newer one.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }

    /** Clears the city, district and area, which belong to the state picked before. */
    private void clearRegionsBelowState() {
        u_city_id = "";
        u_city = "";
        u_district_id = "";
        u_district_name = "";
        u_area_id = "";
        u_area_name = "";
        tv_select_city.setText(u_city);
        tv_select_district.setText(u_district_name);
        tv_select_area.setText(u_area_name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs the superclass handling first, as required for the activity base class.
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a selection returns no data
        if (data == null) {
            return;
        }
        // Country branch. For example, with u_country_id "1", picking "2" clears the state, city,
        // district and area, while picking "1" again keeps them; a null id also clears them.
        if (requestCode == 1) {
            String picked_country_id = data.getStringExtra("country_id");
            if (picked_country_id == null || !picked_country_id.equals(u_country_id)) {
                u_state_id = "";
                u_state = "";
                tv_select_state.setText(u_state);
                clearRegionsBelowState();
            }
            // Assigned after the comparison above, which needs the previous id.
            u_country_id = picked_country_id;
            u_country = data.getStringExtra("country_name");

            tv_select_country.setText(u_country);

        } else if (requestCode == 2) {
            String picked_state_id = data.getStringExtra("state_id");
            // A new state clears the city, district and area, but leaves the country and community
            // as they are.
            if (picked_state_id == null || !picked_state_id.equals(u_state_id)) {
                clearRegionsBelowState();
            }
            u_state_id = picked_state_id;
            u_state = data.getStringExtra("state_name");

            tv_select_state.setText(u_state);


        } else if (requestCode == 3) {
            // Stores the picked city id and name and shows the name.
            u_city_id = data.getStringExtra("city_id");
            u_city = data.getStringExtra("city_name");
            tv_select_city.setText(u_city);


        } else if (requestCode == 6) {
            // Code 6 is the area picker, started from tv_select_area.
            u_area_id = data.getStringExtra("area_id");
            u_area_name = data.getStringExtra("area_name");
            tv_select_area.setText(u_area_name);
        } else if (requestCode == 5) {
            u_district_id = data.getStringExtra("district_id");
            u_district_name = data.getStringExtra("district_name");
            tv_select_district.setText(u_district_name);
        }else if (requestCode == 4) {
            // Community is stored apart from the region chain and clears nothing else.
            u_community_id = data.getStringExtra("community_id");
            u_community = data.getStringExtra("community_name");
            tv_select_community.setText(u_community);
        }else if (requestCode == Constants.REQUEST_CODE_SelectLocation) {
            if (data != null) {
                // Replaces the working coordinates that Next and the next SelectLocation call use;
                // set_lattitude and set_longitude keep the loaded values.
                tirth_latitude = data.getStringExtra("latitude");
                tirth_longitude = data.getStringExtra("longitude");

                Log.d(TAG, "tirth_latitude->" + tirth_latitude);
                Log.d(TAG, "tirth_longitude->" + tirth_longitude);
                // The label is rebuilt in the same format used in onCreate.
                tv_get_current_location.setText("Latitude :" + tirth_latitude + " Longitude :" + tirth_longitude);
            }
        }

    }

    // Checks the fine location permission
    private boolean weHavePermissionToAccessLocation() {
        // True only when the permission state is PERMISSION_GRANTED.
        int access_fine_location_permission = ContextCompat.checkSelfPermission(Edit_Tirth_Next.this, ACCESS_FINE_LOCATION);
        return access_fine_location_permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks whether the system suggests showing a rationale, then asks for fine location through
     * requestForResultAccessLocationPermission.
     */
    private void requestwritAccessLocationPermissionFirst() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(Edit_Tirth_Next.this, ACCESS_FINE_LOCATION);
        if (shouldProvideRationale) {
            requestForResultAccessLocationPermission();
        } else {
            requestForResultAccessLocationPermission();
        }
    }

    private void requestForResultAccessLocationPermission() {
        String[] permissions = {ACCESS_FINE_LOCATION};
        // The answer arrives later in onRequestPermissionsResult under
        // MY_PERMISSIONS_REQUEST_LOCATION.
        ActivityCompat.requestPermissions(Edit_Tirth_Next.this, permissions, MY_PERMISSIONS_REQUEST_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // Only one permission is requested, so index 0 holds its result; the length check
                // guards against an empty result array.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            }
        }
    }
}
