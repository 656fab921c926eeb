/*
 * Collects the first part of a new temple's details and forwards them all as extras to Add_tirth.
 * Text fields are read only when Next is tapped. Region values come from searchable picker
 * activities and coordinates come from SelectLocation, each returning through onActivityResult
 * keyed by request code. The region pickers form a chain: country feeds state, state feeds city
 * and district, and city feeds area. Changing a parent clears the picks below it, so stale child
 * ids are not forwarded. Fine-location permission is requested once at creation, and a static
 * reference to the current instance is kept in fa.
 */
package com.rentalio.myjainshasan.tirth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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

public class Add_Tirth_Next extends AppCompatActivity {

    EditText et_tirth_name, et_mulnayak, et_address, edittext_telephone1, edittext_telephone2, edittext_telephone3,et_pincode, et_trust, et_old_since, et_fax, et_mobile_no, et_website, et_lattitude, et_longitude,et_contact_person;
    TextView tv_select_country, tv_select_state, tv_select_city, tv_select_area, tv_select_district, tv_select_community, tv_get_current_location;
    Button btn_cancel, btn_next;
    /**
     * Filled from the EditTexts only inside the Next click handler, so they hold whatever was
     * typed at that moment.
     */
    String name, mulnayak, address,pincode, trust, old_since, fax, mobile_no, website;
    /**
     * Each region pair holds the id sent onward and the name shown on screen. Both are null until
     * a picker returns, and both are set to "" when a parent region changes.
     */
    String u_country, u_country_id;
    String u_state, u_state_id;
    String u_city, u_city_id;
    String u_area_name, u_area_id;
    String u_district_name, u_district_id;
    String u_community, u_community_id;
    TextView tv_title;
    GPSTracker gps;
    ImageView iv_back,iv_refresh, iv_title_bar_left_menu;
    String urlServer;



    String telephone1 = "";
    String telephone2 = "";
    String telephone3 = "";
    /**
     * Holds the most recently created instance, assigned in onCreate, so it can be reached from
     * other classes. Cleared when that instance is destroyed.
     */
    public static Activity fa;

    /**
     * Starts as "" and is sent to SelectLocation as the starting point; it is replaced by whatever
     * that screen returns.
     */
    String tirth_latitude="";
    String tirth_longitude="";
    String TAG = Add_Tirth_Next.class.getSimpleName();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_tirth_next);
        fa=this;
        et_tirth_name = (EditText) findViewById(R.id.et_tirth_name);
        et_mulnayak = (EditText) findViewById(R.id.et_mulnayak);
        et_address = (EditText) findViewById(R.id.et_address);
        edittext_telephone1 = (EditText) findViewById(R.id.edittext_telephone1);
        edittext_telephone2 = (EditText) findViewById(R.id.edittext_telephone2);
        edittext_telephone3 = (EditText) findViewById(R.id.edittext_telephone3);
        et_pincode = (EditText) findViewById(R.id.et_pincode);
        et_trust = (EditText) findViewById(R.id.et_trust);
        et_old_since = (EditText) findViewById(R.id.et_old_since);
        et_fax = (EditText) findViewById(R.id.et_fax);
        et_mobile_no = (EditText) findViewById(R.id.et_mobile_no);
        et_website = (EditText) findViewById(R.id.et_website);

        tv_select_country = (TextView) findViewById(R.id.tv_select_country);
        tv_select_state = (TextView) findViewById(R.id.tv_select_state);
        tv_select_city = (TextView) findViewById(R.id.tv_select_city);
        tv_select_area = (TextView) findViewById(R.id.tv_select_area);
        tv_select_district = (TextView) findViewById(R.id.tv_select_district);
        tv_select_community = (TextView) findViewById(R.id.tv_select_community);
        tv_get_current_location = (TextView) findViewById(R.id.tv_get_current_location);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_next = (Button) findViewById(R.id.btn_next);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        iv_back.setVisibility(View.VISIBLE);

        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        iv_refresh.setVisibility(View.VISIBLE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Add Temple");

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

        // Asked only when not already granted; the answer arrives in onRequestPermissionsResult
        // under code 112.
        if (!weHavePermissionToAccessLocation()) {
            requestwritAccessLocationPermissionFirst();
        }

        urlServer=getResources().getString(R.string.tirth_serverUrl);

        tv_select_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the tapped selector focusable and moves focus to it, taking focus away
                // from whichever EditText held it.
                tv_select_country.setFocusable(true);
                tv_select_country.setFocusableInTouchMode(true);
                tv_select_country.requestFocus();
                Intent i = new Intent(Add_Tirth_Next.this, Searchable_Region_Country.class);
                // Request code 1 lands in the country branch of onActivityResult.
                startActivityForResult(i, 1);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        tv_select_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_select_state.setFocusable(true);
                tv_select_state.setFocusableInTouchMode(true);
                tv_select_state.requestFocus();
                Intent i = new Intent(Add_Tirth_Next.this, Searchable_Region_State.class);
                // Passes the chosen country id, which is null if no country has been picked yet.
                i.putExtra("u_country_id", u_country_id);
                startActivityForResult(i, 2);
            }
        });

        tv_select_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_select_district.setFocusable(true);
                tv_select_district.setFocusableInTouchMode(true);
                tv_select_district.requestFocus();
                Intent i = new Intent(Add_Tirth_Next.this, Searchable_Region_District.class);
                // District is looked up by state id and returns under request code 5.
                i.putExtra("u_state_id", u_state_id);
                startActivityForResult(i, 5);

            }
        });

        tv_select_city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_select_city.setFocusable(true);
                tv_select_city.setFocusableInTouchMode(true);
                tv_select_city.requestFocus();
                Intent i = new Intent(Add_Tirth_Next.this, Searchable_Region_City.class);
                // City is looked up by state id, not by district, and returns under request code
                // 3.
                i.putExtra("u_state_id", u_state_id);
                startActivityForResult(i, 3);
            }
        });

        tv_select_area.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_select_area.setFocusable(true);
                tv_select_area.setFocusableInTouchMode(true);
                tv_select_area.requestFocus();
                Intent i = new Intent(Add_Tirth_Next.this, Searchable_Region_Area.class);
                // Area is looked up by the chosen city id and returns under request code 6.
                i.putExtra("u_city_id", u_city_id);
                startActivityForResult(i, 6);
            }
        });
        tv_select_community.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_select_community.setFocusable(true);
                tv_select_community.setFocusableInTouchMode(true);
                tv_select_community.requestFocus();
                Intent i = new Intent(Add_Tirth_Next.this, Searchable_Region_Community.class);
                // Community takes no parent id and sits outside the region chain, so changing a
                // country or state never clears it.
                startActivityForResult(i, 4);
            }
        });
        tv_get_current_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are joined with commas. Before any pick, they are null, and string
                // concatenation turns them into "null,null,null".
                String address = u_city + "," + u_state + "," + u_country;
                Intent intent = new Intent(Add_Tirth_Next.this, SelectLocation.class);
                intent.putExtra("address", address);
                intent.putExtra("latitude", tirth_latitude);
                intent.putExtra("longitude", tirth_longitude);
                // The chosen point comes back through the REQUEST_CODE_SelectLocation branch of
                // onActivityResult.
                startActivityForResult(intent, Constants.REQUEST_CODE_SelectLocation);

            }
        });
        // The refresh icon opens the same location picker with the same extras as the location
        // text.
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String address = u_city + "," + u_state + "," + u_country;
                Intent intent = new Intent(Add_Tirth_Next.this, SelectLocation.class);
                intent.putExtra("address", address);
                intent.putExtra("latitude", tirth_latitude);
                intent.putExtra("longitude", tirth_longitude);
                startActivityForResult(intent, Constants.REQUEST_CODE_SelectLocation);

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without forwarding anything, so all entered values are
                // discarded.
                finish();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = et_tirth_name.getText().toString();
                mulnayak = et_mulnayak.getText().toString();
                address = et_address.getText().toString();
                telephone1 = edittext_telephone1.getText().toString();
                telephone2 = edittext_telephone2.getText().toString();
                telephone3 = edittext_telephone3.getText().toString();
                pincode = et_pincode.getText().toString();
                trust = et_trust.getText().toString();
                old_since = et_old_since.getText().toString();
                fax = et_fax.getText().toString();
                mobile_no = et_mobile_no.getText().toString();
                website = et_website.getText().toString();

                // This screen stays open beneath Add_tirth; the static fa field is the handle
                // other classes have on it.
                Intent i = new Intent(Add_Tirth_Next.this, Add_tirth.class);
                i.putExtra("name", name);
                i.putExtra("mulnayak", mulnayak);
                i.putExtra("address", address);
                i.putExtra("telephone1", telephone1);
                i.putExtra("telephone2", telephone2);
                i.putExtra("telephone3", telephone3);
                i.putExtra("pincode", pincode);
                // Only ids are forwarded for the region picks, and they are null for any region
                // never picked.
                i.putExtra("country_id", u_country_id);
                i.putExtra("state_id", u_state_id);
                i.putExtra("city_id", u_city_id);
                i.putExtra("area_id", u_area_id);
                i.putExtra("district_id", u_district_id);
                i.putExtra("trust", trust);
                i.putExtra("old_since", old_since);
                i.putExtra("fax", fax);
                i.putExtra("mobile_no", mobile_no);
                // Latitude goes under the key "latittude" as written, so the receiver has to read
                // that exact key.
                i.putExtra("latittude", tirth_latitude);
                i.putExtra("longitude", tirth_longitude);
                i.putExtra("website", website);
                // Community is the one pick forwarded with both its name and its id.
                i.putExtra("community", u_community);
                i.putExtra("community_id", u_community_id);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears fa only if it still points here, so a newer instance created before this one is
        // destroyed keeps its reference.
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
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes map to pickers as follows: 1 country, 2 state, 3 city, 4 community, 5
        // district, 6 area.
        if (requestCode == 1) {

            String picked_country_id = data.getStringExtra("country_id");
            // A different or missing country id clears the state and everything below it. For
            // example, re-picking id "5" while u_country_id is "5" keeps the state, but picking
            // "7" clears the state, city, district and area.
            if (picked_country_id == null || !picked_country_id.equals(u_country_id)) {
                u_state_id = "";
                u_state = "";
                tv_select_state.setText(u_state);
                clearRegionsBelowState();
            }
            u_country_id = picked_country_id;
            u_country = data.getStringExtra("country_name");
            tv_select_country.setText(u_country);
        } else if (requestCode == 2) {

            String picked_state_id = data.getStringExtra("state_id");
            // A different or missing state id clears city, district and area; the country is left
            // untouched.
            if (picked_state_id == null || !picked_state_id.equals(u_state_id)) {
                clearRegionsBelowState();
            }
            u_state_id = picked_state_id;
            u_state = data.getStringExtra("state_name");
            tv_select_state.setText(u_state);
        } else if (requestCode == 3) {

            // City, area, community and district picks only store their own id and name and clear
            // nothing else.
            u_city_id = data.getStringExtra("city_id");
            u_city = data.getStringExtra("city_name");
            tv_select_city.setText(u_city);
        } else if (requestCode == 6) {
            u_area_id = data.getStringExtra("area_id");
            u_area_name = data.getStringExtra("area_name");
            tv_select_area.setText(u_area_name);
        } else if (requestCode == 4) {

            u_community_id = data.getStringExtra("community_id");
            u_community = data.getStringExtra("community_name");
            tv_select_community.setText(u_community);
        } else if (requestCode == 5) {

            u_district_id = data.getStringExtra("district_id");
            u_district_name = data.getStringExtra("district_name");
            tv_select_district.setText(u_district_name);
        }
        else if (requestCode == Constants.REQUEST_CODE_SelectLocation) {
            // The location branch is the only one that checks for a missing result Intent before
            // reading extras.
            if (data != null) {

                tirth_latitude = data.getStringExtra("latitude");
                tirth_longitude = data.getStringExtra("longitude");

                Log.d(TAG, "tirth_latitude->" + tirth_latitude);
                Log.d(TAG, "tirth_longitude->" + tirth_longitude);

                // Shows the returned values as text; they are kept as strings and never parsed as
                // numbers here.
                tv_get_current_location.setText("Latitude :" + tirth_latitude + " Longitude :" + tirth_longitude);
            }
        }
    }
    private boolean weHavePermissionToAccessLocation() {

        // Only ACCESS_FINE_LOCATION is checked; coarse location alone does not count as granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestwritAccessLocationPermissionFirst() {

        // Both answers lead to the same request, so no rationale is shown before the system
        // dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestForResultAccessLocationPermission();

        } else {
            requestForResultAccessLocationPermission();
        }
    }

    private void requestForResultAccessLocationPermission() {
        // This code must match the case in onRequestPermissionsResult for the answer to be
        // recognised there.
        int MY_PERMISSIONS_REQUEST_LOCATION = 112;
        ActivityCompat.requestPermissions(
                this,
                new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION
                },
                MY_PERMISSIONS_REQUEST_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Handles the answer to the request sent with code 112 from
            // requestForResultAccessLocationPermission.
            case 112: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)

                {

                } else {

                }
                break;

            }

        }

    }

}
