/*
 * Collects a Trust/Mandal's details from edit texts, four region pickers and a map location
 * picker. It then calls the inherited submit, supplying the form through the writeForm hook and
 * reacting through onSaved. Picked ids and names are stored in fields as each result arrives in
 * onActivityResult. The edit texts are read only when submit is tapped. Choosing a different
 * country clears the state and city, and choosing a different state clears the city, so the posted
 * region ids stay consistent. endpoint, iv_photo and imgbytes are fields inherited from
 * Photo_Form_Activity.
 */
package com.rentalio.myjainshasan.mandal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_City;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_Community;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_Country;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_State;
import com.rentalio.myjainshasan.tirth.SelectLocation;
import com.rentalio.myjainshasan.utils.Constants;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.Multipart_Form;
import com.rentalio.myjainshasan.utils.Photo_Form_Activity;

/**
 * Form for creating a new Trust/Mandal owned by the logged-in user, in the shape of
 * Suggest_Edit_Mandal with the photo part shown. Posts to InsertMandal. Edit_Mandal extends it.
 */
public class Add_Mandal extends Photo_Form_Activity {
    /**
     * Owner id read from "user_details" in onCreate and posted as cust_id.
     */
    String cust_id;
    EditText et_mandal_name, et_mandal_address, et_pincode, et_establish_yr, et_mandal_email, et_mandal_telephone, et_mandal_desc, et_website;
    TextView tv_select_country, tv_select_state, tv_select_city, tv_select_community, tv_title, tv_upload_pic, tv_get_current_location;
    LinearLayout ll_photo;
    ImageView iv_back, iv_refresh, iv_title_bar_left_menu;
    Button btn_submit;

    /**
     * Copied from the edit texts on each submit tap; Edit_Mandal prefills them from the saved
     * details.
     */
    String mandal_name = "", mandal_address = "", mandal_telephone = "", pincode = "", establish_year = "";
    String email = "", mandal_desc = "", website = "";
    /**
     * Picked region names are shown in the pickers and used in the location address; the matching
     * _id fields are what gets posted.
     */
    String u_country = "", u_state = "", u_city = "", u_community = "";
    String u_country_id = "", u_state_id = "", u_city_id = "", u_community_id = "";
    /**
     * Coordinates as strings from SelectLocation; they are empty until a location is picked, are
     * sent back to the picker and are posted as lattitude/longitude.
     */
    String set_lattitude = "", set_longitude = "";
    String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_mandal);

        et_mandal_name = (EditText) findViewById(R.id.et_mandal_name);
        et_website = (EditText) findViewById(R.id.et_website);
        et_mandal_address = (EditText) findViewById(R.id.et_mandal_address);
        et_mandal_telephone = (EditText) findViewById(R.id.et_mandal_telephone);
        et_mandal_desc = (EditText) findViewById(R.id.et_mandal_desc);
        et_pincode = (EditText) findViewById(R.id.et_pincode);
        et_establish_yr = (EditText) findViewById(R.id.et_establish_yr);
        et_mandal_email = (EditText) findViewById(R.id.et_mandal_email);

        tv_select_city = (TextView) findViewById(R.id.tv_select_city);
        tv_select_state = (TextView) findViewById(R.id.tv_select_state);
        tv_select_country = (TextView) findViewById(R.id.tv_select_country);
        tv_select_community = (TextView) findViewById(R.id.tv_select_community);
        tv_upload_pic = (TextView) findViewById(R.id.tv_upload_pic);
        tv_get_current_location = (TextView) findViewById(R.id.tv_get_current_location);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        // The photo row is made visible unconditionally, so the upload part shows on this form and
        // on Edit_Mandal.
        ll_photo.setVisibility(View.VISIBLE);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        // iv_photo is an inherited field; it is assigned here before pickPhotoFrom receives it
        // below.
        iv_photo = (ImageView) findViewById(R.id.iv_photo);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Add Trust/Mandal");

        et_mandal_name.setTypeface(Font.RLtf);
        et_website.setTypeface(Font.RLtf);
        et_mandal_address.setTypeface(Font.RLtf);
        et_mandal_telephone.setTypeface(Font.RLtf);
        et_mandal_desc.setTypeface(Font.RLtf);
        et_pincode.setTypeface(Font.RLtf);
        et_establish_yr.setTypeface(Font.RLtf);
        et_mandal_email.setTypeface(Font.RLtf);
        tv_select_city.setTypeface(Font.RLtf);
        tv_select_state.setTypeface(Font.RLtf);
        tv_select_country.setTypeface(Font.RLtf);
        tv_select_community.setTypeface(Font.RLtf);
        tv_upload_pic.setTypeface(Font.RLtf);
        tv_get_current_location.setTypeface(Font.RLtf);
        tv_title.setTypeface(Font.RLtf);
        btn_submit.setTypeface(Font.RLtf);

        // endpoint is inherited; Edit_Mandal replaces it with "UpdateMandal?" after this onCreate
        // returns.
        endpoint = "InsertMandal?";
        // Mode 0 is MODE_PRIVATE; a missing user id gives an empty cust_id.
        cust_id = getSharedPreferences("user_details", 0).getString("user_id", "");

        // Request codes 1 to 4 are the region pickers, as in Suggest_Edit_Mandal.
        tv_select_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focusing the picker text takes focus away from whichever edit text held it
                // before the picker opens.
                tv_select_country.setFocusable(true);
                tv_select_country.setFocusableInTouchMode(true);
                tv_select_country.requestFocus();
                Intent i = new Intent(Add_Mandal.this, Searchable_Region_Country.class);
                startActivityForResult(i, 1);
            }
        });

        tv_select_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_select_state.setFocusable(true);
                tv_select_state.setFocusableInTouchMode(true);
                tv_select_state.requestFocus();
                Intent i = new Intent(Add_Mandal.this, Searchable_Region_State.class);
                // The picker receives the chosen country id, which is empty until a country has
                // been picked.
                i.putExtra("u_country_id", u_country_id);
                startActivityForResult(i, 2);
            }
        });

        tv_select_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_select_city.setFocusable(true);
                tv_select_city.setFocusableInTouchMode(true);
                tv_select_city.requestFocus();
                Intent i = new Intent(Add_Mandal.this, Searchable_Region_City.class);
                // The picker receives the chosen state id, which is empty until a state has been
                // picked.
                i.putExtra("u_state_id", u_state_id);
                startActivityForResult(i, 3);
            }
        });

        tv_select_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_select_community.setFocusable(true);
                tv_select_community.setFocusableInTouchMode(true);
                tv_select_community.requestFocus();
                Intent i = new Intent(Add_Mandal.this, Searchable_Region_Community.class);
                startActivityForResult(i, 4);
            }
        });

        View.OnClickListener select_location = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the picked names, e.g. "Pune,Maharashtra,India"; with nothing picked
                // it is ",,".
                String address = u_city + "," + u_state + "," + u_country;
                Intent intent = new Intent(Add_Mandal.this, SelectLocation.class);
                intent.putExtra("address", address);
                // The current coordinates go along, so SelectLocation receives the earlier pick or
                // the values Edit_Mandal loaded.
                intent.putExtra("latitude", set_lattitude);
                intent.putExtra("longitude", set_longitude);
                startActivityForResult(intent, Constants.REQUEST_CODE_SelectLocation);
            }
        };
        // The refresh icon and the location text open the same picker.
        iv_refresh.setOnClickListener(select_location);
        tv_get_current_location.setOnClickListener(select_location);

        // Wires the upload text and the preview image to the inherited photo picker.
        pickPhotoFrom(tv_upload_pic, iv_photo);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at tap time, so any edits made after a failed submit are sent on
                // the next tap.
                mandal_name = et_mandal_name.getText().toString();
                mandal_address = et_mandal_address.getText().toString();
                mandal_telephone = et_mandal_telephone.getText().toString();
                pincode = et_pincode.getText().toString();
                establish_year = et_establish_yr.getText().toString();
                email = et_mandal_email.getText().toString();
                mandal_desc = et_mandal_desc.getText().toString();
                website = et_website.getText().toString();

                submit();
            }
        });
    }

    /**
     * The photo is taken by Photo_Form_Activity; this reads the region and location pickers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so Photo_Form_Activity still gets its own results, even when data is
        // null.
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a selection returns no data
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            String picked_country_id = data.getStringExtra("country_id");
            // A different country, or none, clears state and city; e.g. switching from country id
            // "1" to "2" empties both, while picking the same country again keeps them.
            if (picked_country_id == null || !picked_country_id.equals(u_country_id)) {
                u_state_id = "";
                u_state = "";
                u_city_id = "";
                u_city = "";
                tv_select_state.setText(u_state);
                tv_select_city.setText(u_city);
            }
            u_country_id = picked_country_id;
            u_country = data.getStringExtra("country_name");
            tv_select_country.setText(u_country);
        } else if (requestCode == 2) {
            String picked_state_id = data.getStringExtra("state_id");
            // Same rule one level down: only the city depends on the state.
            if (picked_state_id == null || !picked_state_id.equals(u_state_id)) {
                u_city_id = "";
                u_city = "";
                tv_select_city.setText(u_city);
            }
            u_state_id = picked_state_id;
            u_state = data.getStringExtra("state_name");
            tv_select_state.setText(u_state);
        } else if (requestCode == 3) {
            u_city_id = data.getStringExtra("city_id");
            u_city = data.getStringExtra("city_name");
            tv_select_city.setText(u_city);
        } else if (requestCode == 4) {
            u_community_id = data.getStringExtra("community_id");
            u_community = data.getStringExtra("community_name");
            tv_select_community.setText(u_community);
        } else if (requestCode == Constants.REQUEST_CODE_SelectLocation) {
            set_lattitude = data.getStringExtra("latitude");
            set_longitude = data.getStringExtra("longitude");
            Log.d(TAG, "set_lattitude->" + set_lattitude);
            Log.d(TAG, "set_longitude->" + set_longitude);
            tv_get_current_location.setText("Latitude :" + set_lattitude + " Longitude :" + set_longitude);
        }
    }

    @Override
    protected void writeForm(Multipart_Form form) throws Exception {
        // Keys are the server's field names; country, state, city and community carry ids, not
        // names.
        form.field("cust_id", cust_id);
        form.field("name", mandal_name);
        form.field("address", mandal_address);
        form.field("telephone", mandal_telephone);
        form.field("email", email);
        form.field("country", u_country_id);
        form.field("state", u_state_id);
        form.field("city", u_city_id);
        form.field("community", u_community_id);
        form.field("pincode", pincode);
        form.field("establish_year", establish_year);
        form.field("website", website);
        form.field("lattitude", set_lattitude);
        form.field("longitude", set_longitude);
        form.field("mandal_desc", mandal_desc);
        // imgbytes is the inherited photo buffer, sent as a part named mandal.jpg.
        form.photo(imgbytes, "mandal.jpg");
    }

    @Override
    protected void onSaved() {
        // The toast appears and the screen closes once the inherited flow reports the save.
        Toast.makeText(getApplicationContext(), "Trust/Mandal Added", Toast.LENGTH_LONG).show();
        finish();
    }
}
