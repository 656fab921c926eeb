/*
 * Reuses every view and field of Add_Mandal. Its onCreate runs first to build the form; this one
 * then renames the title and button, switches the endpoint and picture key, and copies each saved
 * value into both the fields and the views. writeForm puts the mandal id before the parent's
 * fields. onSaved stores the submitted values along with pic and img_path.
 */
package com.rentalio.myjainshasan.mandal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Multipart_Form;

/**
 * The owner's edit form for the current Trust/Mandal, in the shape of Suggest_Edit_Mandal with the
 * photo part shown. It prefills from "mandal_details", posts to UpdateMandal and on success writes
 * the new values back to "mandal_details", which Mandal_Tabs_Fragment re-reads in onResume.
 */
public class Edit_Mandal extends Add_Mandal {
    /**
     * mandal_id is posted as id; picture holds the saved image in the img_path + pic form written
     * below.
     */
    String mandal_id = "", picture = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate must come first: it inflates the layout, finds the views and sets
        // endpoint, which the lines below overwrite.
        super.onCreate(savedInstanceState);
        tv_title.setText("Edit Trust/Mandal");
        btn_submit.setText("Update");
        endpoint = "UpdateMandal?";
        // The inherited picture key changes to mandal_pic for this endpoint.
        pic_key = "mandal_pic";

        // Missing keys read as "", so without saved details the form opens empty and posts an
        // empty id.
        SharedPreferences sp = getSharedPreferences("mandal_details", 0);
        mandal_id = sp.getString("mandal_id", "");
        mandal_name = sp.getString("name", "");
        mandal_desc = sp.getString("description", "");
        mandal_telephone = sp.getString("tele", "");
        u_country = sp.getString("country", "");
        u_state = sp.getString("state", "");
        u_city = sp.getString("city", "");
        u_community = sp.getString("community", "");
        pincode = sp.getString("pincode", "");
        mandal_address = sp.getString("address", "");
        picture = sp.getString("picture", "");
        email = sp.getString("email", "");
        establish_year = sp.getString("establish_yr", "");
        u_country_id = sp.getString("country_id", "");
        u_state_id = sp.getString("state_id", "");
        u_city_id = sp.getString("city_id", "");
        u_community_id = sp.getString("community_id", "");
        set_lattitude = sp.getString("lattitude", "");
        set_longitude = sp.getString("longitude", "");
        website = sp.getString("website", "");

        // With no saved coordinates this reads "Latitude : Longitude :".
        tv_get_current_location.setText("Latitude :" + set_lattitude + " Longitude :" + set_longitude);
        et_mandal_name.setText(mandal_name);
        et_mandal_address.setText(mandal_address);
        et_mandal_desc.setText(mandal_desc);
        et_establish_yr.setText(establish_year);
        et_mandal_email.setText(email);
        et_pincode.setText(pincode);
        et_mandal_telephone.setText(mandal_telephone);
        et_website.setText(website);
        tv_select_country.setText(u_country);
        tv_select_state.setText(u_state);
        tv_select_city.setText(u_city);
        tv_select_community.setText(u_community);

        showPicture(picture, R.drawable.default_group);
    }

    @Override
    protected void writeForm(Multipart_Form form) throws Exception {
        // id goes first, then all of Add_Mandal's fields and the photo.
        form.field("id", mandal_id);
        super.writeForm(form);
    }

    /**
     * The reply names the picture the mandal has now (pic, from mandal_pic).
     */
    @Override
    protected void onSaved() {
        // Same keys and picture form as Mandal_List writes.
        SharedPreferences.Editor ed = getSharedPreferences("mandal_details", MODE_PRIVATE).edit();
        ed.putString("name", mandal_name);
        ed.putString("email", email);
        ed.putString("establish_yr", establish_year);
        ed.putString("description", mandal_desc);
        ed.putString("tele", mandal_telephone);
        ed.putString("country", u_country);
        ed.putString("state", u_state);
        ed.putString("city", u_city);
        ed.putString("pincode", pincode);
        ed.putString("address", mandal_address);
        // An empty pic stores "" rather than img_path alone; e.g. img_path "p/" and pic "m.jpg"
        // store "p/m.jpg".
        ed.putString("picture", pic.equals("") ? "" : img_path + pic);
        ed.putString("country_id", u_country_id);
        ed.putString("state_id", u_state_id);
        ed.putString("city_id", u_city_id);
        ed.putString("community_id", u_community_id);
        ed.putString("community", u_community);
        ed.putString("lattitude", set_lattitude);
        ed.putString("longitude", set_longitude);
        ed.putString("img_path", img_path);
        ed.putString("website", website);
        // commit writes synchronously, so the values are already saved when Mandal_Tabs_Fragment's
        // onResume runs after finish.
        ed.commit();

        Toast.makeText(getApplicationContext(), "Trust/Mandal Updated", Toast.LENGTH_LONG).show();
        finish();
    }
}
