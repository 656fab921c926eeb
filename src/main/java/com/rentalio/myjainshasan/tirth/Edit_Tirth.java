/*
 * Turns the add screen into an edit screen by running Add_tirth's onCreate first and then changing
 * what it set up: the title, button text, endpoint, picture key and prefilled values. The
 * descriptive text and facility flags come from the "tirth_details" preferences. The location and
 * contact values stay the ones Add_tirth read from the extras. writeForm puts the record id first,
 * and onSaved mirrors the submitted values into the preferences before closing both steps.
 */
package com.rentalio.myjainshasan.tirth;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Multipart_Form;

/**
 * Second step of editing the owner's temple. Location and contact fields come from Edit_Tirth_Next
 * as extras, the descriptive fields are prefilled from "tirth_details". The update goes to
 * UpdateTirths; on success the new values are written back to "tirth_details", which
 * Tirth_Tabs_Fragment re-reads in onResume.
 */
public class Edit_Tirth extends Add_tirth {

    String tirth_id, tirth_pic;
    /**
     * Display names of the picked regions. They are taken from the extras only to be written back
     * to tirth_details and are never posted.
     */
    String u_country, u_state, u_city, u_district_name, u_area_name, u_community;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run first, because the views, bundle, listeners and default endpoint exist only
        // after it. Each assignment below then overrides one of them.
        super.onCreate(savedInstanceState);
        tv_title.setText("Edit Temple");
        btn_submit.setText("Update");
        endpoint = "UpdateTirths?";
        pic_key = "tirths_pic";

        u_country = bundle.getString("countryName", "");
        u_city = bundle.getString("cityName", "");
        u_state = bundle.getString("stateName", "");
        u_district_name = bundle.getString("districtName", "");
        u_area_name = bundle.getString("areaName", "");
        u_community = bundle.getString("communityName", "");

        SharedPreferences prefs = getSharedPreferences("tirth_details", MODE_PRIVATE);
        // The record being edited. It is posted as id, and it is "" when tirth_details has no id.
        tirth_id = prefs.getString("id", "");
        description = prefs.getString("description", "");
        tourist_attraction = prefs.getString("attraction", "");
        how_to_reach = prefs.getString("how_to_reach", "");
        nearest_bus_stop = prefs.getString("nearest_bus", "");
        nearest_airport = prefs.getString("nearest_airport", "");
        nearest_station = prefs.getString("nearest_railway", "");
        nearest_city = prefs.getString("nearest_city", "");
        nearby_temple = prefs.getString("nearest_temple", "");
        nearest_bus_private_vehicle = prefs.getString("private_bus", "");
        board_loading = prefs.getString("board_lodging", "");
        // A missing key leaves a flag at "" rather than "no". Unless its box is toggled, that
        // value is what writeForm posts.
        dharamshala = prefs.getString("dharamshala", "");
        bhojanshala = prefs.getString("bhojanshala", "");
        ambilshala = prefs.getString("ambilshala", "");
        upasharya = prefs.getString("upasharya", "");
        tirth_pic = prefs.getString("picture", "");

        // These only prefill the boxes. Add_tirth's submit handler re-reads them, so edits made on
        // screen replace the values loaded above.
        et_add_description.setText(description);
        et_tourist_attraction.setText(tourist_attraction);
        et_how_to_reach.setText(how_to_reach);
        et_nearby_temple.setText(nearby_temple);
        et_nearest_city_village.setText(nearest_city);
        et_nearest_bus_stop.setText(nearest_bus_stop);
        et_nearest_station.setText(nearest_station);
        et_nearest_airport.setText(nearest_airport);
        et_nearest_bus_private_vehicle.setText(nearest_bus_private_vehicle);
        et_board_lodge.setText(board_loading);

        // A box that turns checked here sets its value to "yes", which it already is; any other
        // stored value stays as it is until the box is tapped.
        cb_ambilshala.setChecked(ambilshala.equals("yes"));
        cb_upasharya.setChecked(upasharya.equals("yes"));
        cb_dharamshala.setChecked(dharamshala.equals("yes"));
        cb_bhojanshala.setChecked(bhojanshala.equals("yes"));

        // The inherited helper receives the stored picture and temple_placeholder as the fallback
        // drawable.
        showPicture(tirth_pic, R.drawable.temple_placeholder);
    }

    /**
     * The id part goes ahead of every part Add_tirth writes, so one form both names the record and
     * carries its new values.
     */
    @Override
    protected void writeForm(Multipart_Form form) throws Exception {
        form.field("id", tirth_id);
        super.writeForm(form);
    }

    /**
     * The reply names the picture the temple has now (pic, from tirths_pic).
     */
    @Override
    protected void onSaved() {
        // Same keys and picture form as Tirth_List writes.
        SharedPreferences.Editor ed = getSharedPreferences("tirth_details", MODE_PRIVATE).edit();
        // Names come from the *Name extras and ids from the id extras, so both forms of each
        // region are kept side by side.
        ed.putString("name", name);
        ed.putString("mulnayak", mulnayak);
        ed.putString("address", address);
        ed.putString("description", description);
        ed.putString("attraction", tourist_attraction);
        ed.putString("trust", trust);
        ed.putString("oldsince", old_since);
        ed.putString("country", u_country);
        ed.putString("state", u_state);
        ed.putString("city", u_city);
        ed.putString("website", website);
        ed.putString("mobile", mobile_no);
        ed.putString("phone1", telephone1);
        ed.putString("phone2", telephone2);
        ed.putString("phone3", telephone3);
        ed.putString("fax", fax);
        ed.putString("how_to_reach", how_to_reach);
        ed.putString("nearest_bus", nearest_bus_stop);
        ed.putString("nearest_airport", nearest_airport);
        ed.putString("nearest_railway", nearest_station);
        ed.putString("nearest_city", nearest_city);
        ed.putString("nearest_temple", nearby_temple);
        ed.putString("private_bus", nearest_bus_private_vehicle);
        ed.putString("board_lodging", board_loading);
        ed.putString("dharamshala", dharamshala);
        ed.putString("bhojanshala", bhojanshala);
        ed.putString("ambilshala", ambilshala);
        ed.putString("upasharya", upasharya);
        // The stored picture is img_path joined with pic, both inherited; img_path is also stored
        // on its own below.
        ed.putString("picture", img_path + pic);
        ed.putString("area", u_area_name);
        ed.putString("district", u_district_name);
        ed.putString("lattitude", latittude);
        ed.putString("longitude", longitude);
        ed.putString("country_id", country_id);
        ed.putString("state_id", state_id);
        ed.putString("city_id", city_id);
        ed.putString("pincode", pincode);
        ed.putString("area_id", area_id);
        ed.putString("district_id", district_id);
        ed.putString("img_path", img_path);
        ed.putString("community", u_community);
        ed.putString("community_id", u_community_id);
        // commit writes synchronously, so the values are in place before finish() returns to the
        // screen that reads them.
        ed.commit();

        Toast.makeText(getApplicationContext(), "Temple Updated", Toast.LENGTH_LONG).show();
        // Also closes the first edit step, when its static reference is still set.
        if (Edit_Tirth_Next.fa != null) {
            Edit_Tirth_Next.fa.finish();
        }
        finish();
    }
}
