/*
 * Shows a tirth's stored details for editing in a suggest-edit flow. onCreate loads every value
 * from the "tirth_details" preferences into the text fields and labels, then wires each label to a
 * picker screen. The region pickers are chained by id: the state and district lists take the held
 * country or state id, the city list takes the state id, and the area list takes the city id.
 * onActivityResult stores each pick by request code and clears the lower levels when the country
 * or state really changes. Next reads the edited text back and hands it, with the picked ids,
 * names and coordinates, to Suggest_Edit_Tirth.
 */
package com.rentalio.myjainshasan.tirth;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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

public class Suggest_Edit_Tirth_Next extends AppCompatActivity {
    /**
     * Working copies of the tirth's details. The ones starting with u_ hold the current region and
     * community selection, with each id kept next to its display name so that both can be passed
     * on.
     */
    String name, nearest_city, nearest_bus, nearest_railway, nearest_airport, phone1,
            phone2, phone3, fax, mobile, website, stateName, cityName, countryName, id, picture,
            mulnayak, old_since,
            mobile_no, contact_person, address, pincode, trust, private_bus, description, guidelines, how_to_reach,
            ambilshala, board_lodging, attraction, nearest_temple, follow, follow_id, followers,
            service_cust_id, u_country_id, u_state_id, u_city_id, u_area_id, u_district_id, district, area,
            u_country, u_state, u_city, u_area_name, u_district_name, u_community_id, u_community,
            dharamshala, bhojanshala, upasharya, oldsince, set_lattitude, set_longitude;
    /**
     * Editable fields, each filled from the matching preference value in onCreate and read back
     * only when Next is tapped.
     */
    EditText et_tirth_name, et_mulnayak, et_address, et_contact_person, et_trust, et_old_since, edittext_telephone1, edittext_telephone2,
            edittext_telephone3, et_fax, et_mobile_no, et_website, et_lattitude, et_longitude, et_pincode;

    /**
     * Labels that show the current picks. Tapping one opens the matching picker, and its text
     * changes only in onActivityResult or clearRegionsBelowState.
     */
    TextView tv_select_community, tv_select_country, tv_select_state, tv_select_city, tv_select_area, tv_select_district,
            tv_title, tv_get_current_location;

    Button btn_cancel, btn_next;
    ImageView iv_back, iv_refresh, iv_title_bar_left_menu;
    /**
     * Assigned a new GPSTracker each time the location label is tapped.
     */
    GPSTracker gps;

    /**
     * Set in onCreate to the most recently created instance of this screen, so each new instance
     * replaces the previous one. Cleared when that instance is destroyed.
     */
    public static Activity fa;
    String urlServer;

    /**
     * The three numbers as typed, captured at Next. phone1 to phone3 keep the values loaded from
     * preferences.
     */
    String telephone1 = "";
    String telephone2 = "";
    String telephone3 = "";
    /**
     * The stored "lattitude"/"longitude" until SelectLocation returns a new point; Next sends them
     * on.
     */
    String tirth_latitude = "";
    String tirth_longitude = "";

    /**
     * Log tag, used when a picked location comes back.
     */
    String TAG = Suggest_Edit_Tirth_Next.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_tirth_next);
        // Must run before any other instance is created so that fa points at this one; onDestroy
        // relies on that identity check.
        fa = this;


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

        tv_select_community = (TextView) findViewById(R.id.tv_select_community);
        tv_select_country = (TextView) findViewById(R.id.tv_select_country);
        tv_select_state = (TextView) findViewById(R.id.tv_select_state);
        tv_select_city = (TextView) findViewById(R.id.tv_select_city);
        tv_select_area = (TextView) findViewById(R.id.tv_select_area);
        tv_get_current_location = (TextView) findViewById(R.id.tv_get_current_location);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_next = (Button) findViewById(R.id.btn_next);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        tv_select_district = (TextView) findViewById(R.id.tv_select_district);

        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Suggest Edit Temple");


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

        // Each key falls back to "" when absent, so a missing value shows as an empty field or
        // label rather than failing. The values are read only here, once per creation.
        SharedPreferences sp = getSharedPreferences("tirth_details", Context.MODE_PRIVATE);
        id = sp.getString("id", "");
        name = sp.getString("name", "");
        mulnayak = sp.getString("mulnayak", "");
        trust = sp.getString("trust", "");
        oldsince = sp.getString("oldsince", "");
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
        u_district_name = sp.getString("district", "");
        set_lattitude = sp.getString("lattitude", "");
        set_longitude = sp.getString("longitude", "");
        // Both pairs start equal. Only the tirth_ pair changes when a new point is picked, so
        // set_lattitude and set_longitude keep the stored values.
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
        // Shows the stored point, for example "Latitude :21.5 Longitude :71.8". With nothing
        // stored it reads "Latitude : Longitude :".
        tv_get_current_location.setText("Latitude :" + set_lattitude + " Longitude :" + set_longitude);

        // Location permission is asked as soon as the screen opens, before any listener is wired.
        // The screen carries on whatever the answer is.
        if (!weHavePermissionToAccessLocation()) {
            requestwritAccessLocationPermissionFirst();
        }

        tv_select_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the label focusable and moves focus to it before the picker opens. The
                // same three calls come before every picker below.
                tv_select_country.setFocusable(true);
                tv_select_country.setFocusableInTouchMode(true);
                tv_select_country.requestFocus();
                Intent i = new Intent(Suggest_Edit_Tirth_Next.this, Searchable_Region_Country.class);
                // Request code 1 marks a country pick in onActivityResult. No id goes with it, so
                // the full country list is offered.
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
            public void onClick(View view) {
                tv_select_state.setFocusable(true);
                tv_select_state.setFocusableInTouchMode(true);
                tv_select_state.requestFocus();
                Intent i = new Intent(Suggest_Edit_Tirth_Next.this, Searchable_Region_State.class);
                // The state list is scoped by the country id held now. Picking a new country
                // clears the state, city, district and area already held.
                i.putExtra("u_country_id", u_country_id);
                startActivityForResult(i, 2);
            }
        });
        tv_select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_select_area.setFocusable(true);
                tv_select_area.setFocusableInTouchMode(true);
                tv_select_area.requestFocus();
                Intent i = new Intent(Suggest_Edit_Tirth_Next.this, Searchable_Region_Area.class);
                // The area list is scoped by the city id held at tap time, which is empty after a
                // country or state change has cleared it.
                i.putExtra("u_city_id", u_city_id);
                startActivityForResult(i, 6);
            }
        });
        tv_select_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_select_district.setFocusable(true);
                tv_select_district.setFocusableInTouchMode(true);
                tv_select_district.requestFocus();
                Intent i = new Intent(Suggest_Edit_Tirth_Next.this, Searchable_Region_District.class);
                // Districts, like cities, are looked up by the state id, so both lists follow the
                // last state picked.
                i.putExtra("u_state_id", u_state_id);
                startActivityForResult(i, 5);
            }
        });

        tv_select_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_select_city.setFocusable(true);
                tv_select_city.setFocusableInTouchMode(true);
                tv_select_city.requestFocus();
                Intent i = new Intent(Suggest_Edit_Tirth_Next.this, Searchable_Region_City.class);
                i.putExtra("u_state_id", u_state_id);
                // Request code 3 marks a city pick. That branch replaces only the city and leaves
                // the area held as it is.
                startActivityForResult(i, 3);
            }
        });

        tv_select_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_select_community.setFocusable(true);
                tv_select_community.setFocusableInTouchMode(true);
                tv_select_community.requestFocus();
                Intent i = new Intent(Suggest_Edit_Tirth_Next.this, Searchable_Region_Community.class);
                // Request code 4 marks a community pick. It is independent of the region chain, so
                // no id is passed.
                startActivityForResult(i, 4);
            }
        });

        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a plain comma-joined address for the map screen, for example
                // "Palitana,Gujarat,India". If no names are held it is just ",,".
                String address = u_city + "," + u_state + "," + u_country;
                Intent intent = new Intent(Suggest_Edit_Tirth_Next.this, SelectLocation.class);
                intent.putExtra("address", address);
                // The stored coordinates, or the last ones picked on this screen.
                intent.putExtra("latitude", tirth_latitude);
                intent.putExtra("longitude", tirth_longitude);
                // The result comes back under Constants.REQUEST_CODE_SelectLocation and replaces
                // tirth_latitude and tirth_longitude.
                startActivityForResult(intent, Constants.REQUEST_CODE_SelectLocation);
            }
        });

        tv_get_current_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creates a fresh GPSTracker for this screen, then opens the same SelectLocation
                // screen with the same extras as the refresh icon.
                gps = new GPSTracker(Suggest_Edit_Tirth_Next.this);
                String address = u_city + "," + u_state + "," + u_country;
                Intent intent = new Intent(Suggest_Edit_Tirth_Next.this, SelectLocation.class);
                intent.putExtra("address", address);
                intent.putExtra("latitude", tirth_latitude);
                intent.putExtra("longitude", tirth_longitude);
                startActivityForResult(intent, Constants.REQUEST_CODE_SelectLocation);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only this screen, passing nothing back.
                Suggest_Edit_Tirth_Next.this.finish();
            }
        });


        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only at this point are the edited texts copied back into the fields; edits made
                // before are held only by the views.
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

                // Region, community and coordinate values come from the fields kept up to date by
                // onActivityResult, not from any view text. So a picked id is always sent with its
                // picked name.
                Intent i = new Intent(Suggest_Edit_Tirth_Next.this, Suggest_Edit_Tirth.class);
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
                i.putExtra("old_since", oldsince);
                i.putExtra("fax", fax);
                i.putExtra("mobile_no", mobile);
                // Sends the stored coordinates, or the ones picked on this visit.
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
                // Starts Suggest_Edit_Tirth without finishing this screen, so going back returns
                // here with the edits still in place.
                startActivity(i);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears fa only if it still points at this instance. If an older instance is destroyed
        // after a newer one was created, the newer reference is not wiped.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }

    /** Clears the city, district and area, which belong to the state picked before. */
    private void clearRegionsBelowState() {
        // Used after a country or state change. The city, district and area ids each came from a
        // list scoped by the earlier state, so they would no longer match the new one.
        u_city_id = "";
        u_city = "";
        u_district_id = "";
        u_district_name = "";
        u_area_id = "";
        u_area_name = "";
        // Blanks the labels as well, so the screen does not show names that are no longer sent by
        // Next.
        tv_select_city.setText(u_city);
        tv_select_district.setText(u_district_name);
        tv_select_area.setText(u_area_name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart only by request code. The result code is not read, so any reply
        // that carries data is applied.
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing was picked (e.g. the picker was closed with back)
        if (data == null) {
            return;
        }
        // Request codes: 1 country, 2 state, 3 city, 4 community, 5 district, 6 area, plus the
        // SelectLocation code for the map.
        if (requestCode == 1) {
            String picked_country_id = data.getStringExtra("country_id");
            // Lower levels are cleared only when the id really changes. For example, with country
            // "5" held, picking "5" again keeps the state, city, district and area; picking "7"
            // clears all four. A null id also counts as a change.
            if (picked_country_id == null || !picked_country_id.equals(u_country_id)) {
                u_state_id = "";
                u_state = "";
                tv_select_state.setText(u_state);
                // The state fields are cleared here rather than in clearRegionsBelowState because
                // a state pick keeps its own state and clears only below it.
                clearRegionsBelowState();
            }
            // Set after the comparison, since that check needs the previous id.
            u_country_id = picked_country_id;
            u_country = data.getStringExtra("country_name");
            tv_select_country.setText(u_country);
        } else if (requestCode == 2) {
            String picked_state_id = data.getStringExtra("state_id");
            // Same rule one level down. With state "12" held, picking "12" again keeps the city,
            // district and area, while picking "14" clears them. The country is never touched.
            if (picked_state_id == null || !picked_state_id.equals(u_state_id)) {
                clearRegionsBelowState();
            }
            u_state_id = picked_state_id;
            u_state = data.getStringExtra("state_name");
            tv_select_state.setText(u_state);

        } else if (requestCode == 3) {
            u_city_id = data.getStringExtra("city_id");
            u_city = data.getStringExtra("city_name");
            tv_select_city.setText(u_city);

        } else if (requestCode == 6) {
            // Replaces only the area. Its list was scoped by the city id held when the picker
            // opened.
            u_area_id = data.getStringExtra("area_id");
            u_area_name = data.getStringExtra("area_name");
            tv_select_area.setText(u_area_name);
        } else if (requestCode == 5) {
            // Replaces only the district. The city and area stay as they are.
            u_district_id = data.getStringExtra("district_id");
            u_district_name = data.getStringExtra("district_name");
            tv_select_district.setText(u_district_name);
        } else if (requestCode == 4) {
            // Community picks never clear any region value, and region picks never clear the
            // community.
            u_community_id = data.getStringExtra("community_id");
            u_community = data.getStringExtra("community_name");
            tv_select_community.setText(u_community);
        } else if (requestCode == Constants.REQUEST_CODE_SelectLocation) {
            if (data != null) {
                // These replace the point sent by Next and shown by the next SelectLocation
                // request. Either one may be null if the reply lacks that extra.
                tirth_latitude = data.getStringExtra("latitude");
                tirth_longitude = data.getStringExtra("longitude");
                Log.d(TAG, "tirth_latitude->" + tirth_latitude);
                Log.d(TAG, "tirth_longitude->" + tirth_longitude);
                // The label uses the same format as in onCreate, so it always shows the point that
                // Next will send.
                tv_get_current_location.setText("Latitude :" + tirth_latitude + " Longitude :" + tirth_longitude);

            }
        }
    }

    // Checks the fine location permission
    private boolean weHavePermissionToAccessLocation() {
        return ContextCompat.checkSelfPermission(Suggest_Edit_Tirth_Next.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both branches make the same request, so the permission dialog is asked for whether or not
     * the platform advises showing a rationale first.
     */
    private void requestwritAccessLocationPermissionFirst() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(Suggest_Edit_Tirth_Next.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestForResultAccessLocationPermission();
        } else {
            requestForResultAccessLocationPermission();
        }
    }

    private void requestForResultAccessLocationPermission() {
        // A single-permission request whose code, 112, is the one matched in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(Suggest_Edit_Tirth_Next.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 112);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 112 is handled here. Any other code falls through after the superclass call.
        switch (requestCode) {
            case 112:
                // Only the first result is checked, because just one permission was requested. An
                // empty array means the request was interrupted and counts as not granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
        }
    }
}
