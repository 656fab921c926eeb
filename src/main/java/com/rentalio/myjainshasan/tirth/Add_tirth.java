/*
 * Collects the second half of a temple record and posts it as one multipart form. onCreate reads
 * the first step's values from the intent extras into fields, binds the views, and wires the four
 * facility checkboxes, the photo picker and the buttons. The submit button copies the ten text
 * boxes into fields and calls the inherited submit(); writeForm then turns every field into a form
 * part. The fields are the state these steps share: extras are fixed at creation, text values are
 * only fresh after a submit tap, and the facility flags change live as boxes are toggled.
 * Edit_Tirth reuses all of this, changing the endpoint, title and prefilled values after this
 * onCreate has run.
 */
package com.rentalio.myjainshasan.tirth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.Multipart_Form;
import com.rentalio.myjainshasan.utils.Photo_Form_Activity;

/**
 * Second and last step of adding a temple. Location and contact fields come from Add_Tirth_Next as
 * extras; the descriptive fields, facilities and an optional photo are filled here, and everything
 * is posted to InsertTirths with the logged-in user as the owner. Edit_Tirth extends it.
 */
public class Add_tirth extends Photo_Form_Activity {

    ImageView iv_back, iv_title_bar_left_menu;
    TextView tv_title, tv_upload_pic, et_dharamshala, et_bhojanshala, et_upasharya, et_ambilshala;
    EditText et_add_description, et_tourist_attraction, et_how_to_reach;
    EditText et_nearest_bus_stop, et_nearest_bus_private_vehicle, et_nearest_station, et_nearest_airport;
    EditText et_nearby_temple, et_nearest_city_village, et_board_lodge;
    CheckBox cb_dharamshala, cb_bhojanshala, cb_upasharya, cb_ambilshala;
    Button btn_back, btn_submit;
    Bundle bundle;

    String cust_id, description, tourist_attraction, how_to_reach;
    String nearest_bus_stop, nearest_station, nearest_airport, nearby_temple;
    String nearest_bus_private_vehicle, nearest_city, board_loading;
    /**
     * Facility flags are sent as "yes" or "no". They start at "no" so that a box that is never
     * touched still posts a value.
     */
    String dharamshala = "no", bhojanshala = "no", upasharya = "no", ambilshala = "no";
    String name, mulnayak, address, pincode, telephone1, telephone2, telephone3;
    String country_id, state_id, city_id, area_id, district_id, trust, old_since, fax, mobile_no;
    String latittude, longitude, website, u_community_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_tirth);
        // The owner of the new temple. It is an empty string when no user_id was ever stored, and
        // it is then posted as cust_id unchanged.
        cust_id = getSharedPreferences("user_details", MODE_PRIVATE).getString("user_id", "");

        et_add_description = (EditText) findViewById(R.id.et_add_description);
        et_tourist_attraction = (EditText) findViewById(R.id.et_tourist_attraction);
        et_how_to_reach = (EditText) findViewById(R.id.et_how_to_reach);
        et_nearest_bus_stop = (EditText) findViewById(R.id.et_nearest_bus_stop);
        et_nearest_station = (EditText) findViewById(R.id.et_nearest_station);
        et_nearest_airport = (EditText) findViewById(R.id.et_nearest_airport);
        et_nearby_temple = (EditText) findViewById(R.id.et_nearby_temple);
        et_nearest_city_village = (EditText) findViewById(R.id.et_nearest_city_village);
        et_nearest_bus_private_vehicle = (EditText) findViewById(R.id.et_nearest_bus_private_vehicle);
        et_board_lodge = (EditText) findViewById(R.id.et_board_lodge);
        et_dharamshala = (TextView) findViewById(R.id.et_dharamshala);
        et_bhojanshala = (TextView) findViewById(R.id.et_bhojanshala);
        et_upasharya = (TextView) findViewById(R.id.et_upasharya);
        et_ambilshala = (TextView) findViewById(R.id.et_ambilshala);
        cb_dharamshala = (CheckBox) findViewById(R.id.cb_dharamshala);
        cb_bhojanshala = (CheckBox) findViewById(R.id.cb_bhojanshala);
        cb_upasharya = (CheckBox) findViewById(R.id.cb_upasharya);
        cb_ambilshala = (CheckBox) findViewById(R.id.cb_ambilshala);
        tv_upload_pic = (TextView) findViewById(R.id.tv_upload_pic);
        // iv_photo is inherited, not a field of this class. It is found here before pickPhotoFrom
        // and Edit_Tirth's showPicture receive it.
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Add Temple");

        et_add_description.setTypeface(Font.RLtf);
        et_tourist_attraction.setTypeface(Font.RLtf);
        et_how_to_reach.setTypeface(Font.RLtf);
        et_nearest_bus_stop.setTypeface(Font.RLtf);
        et_nearest_station.setTypeface(Font.RLtf);
        et_nearest_airport.setTypeface(Font.RLtf);
        et_nearby_temple.setTypeface(Font.RLtf);
        et_nearest_city_village.setTypeface(Font.RLtf);
        et_nearest_bus_private_vehicle.setTypeface(Font.RLtf);
        et_board_lodge.setTypeface(Font.RLtf);
        et_dharamshala.setTypeface(Font.RLtf);
        et_bhojanshala.setTypeface(Font.RLtf);
        et_upasharya.setTypeface(Font.RLtf);
        et_ambilshala.setTypeface(Font.RLtf);
        btn_back.setTypeface(Font.RLtf);
        btn_submit.setTypeface(Font.RLtf);
        tv_title.setTypeface(Font.RLtf);
        tv_upload_pic.setTypeface(Font.RLtf);
        // The inherited endpoint names the server call. Edit_Tirth overwrites it after this
        // onCreate returns, so only the last assignment counts.
        endpoint = "InsertTirths?";

        // Add_Tirth_Next passes null for every region it was not given; those become "".
        bundle = getIntent().getExtras();
        // Without extras, every value below falls back to "" instead of failing on a null bundle.
        // The bundle is kept in a field because Edit_Tirth reads its name extras later.
        if (bundle == null) {
            bundle = new Bundle();
        }
        name = bundle.getString("name", "");
        mulnayak = bundle.getString("mulnayak", "");
        address = bundle.getString("address", "");
        telephone1 = bundle.getString("telephone1", "");
        telephone2 = bundle.getString("telephone2", "");
        telephone3 = bundle.getString("telephone3", "");
        pincode = bundle.getString("pincode", "");
        country_id = bundle.getString("country_id", "");
        state_id = bundle.getString("state_id", "");
        city_id = bundle.getString("city_id", "");
        area_id = bundle.getString("area_id", "");
        district_id = bundle.getString("district_id", "");
        trust = bundle.getString("trust", "");
        old_since = bundle.getString("old_since", "");
        fax = bundle.getString("fax", "");
        mobile_no = bundle.getString("mobile_no", "");
        latittude = bundle.getString("latittude", "");
        longitude = bundle.getString("longitude", "");
        website = bundle.getString("website", "");
        // The extra is community_id; it is stored as u_community_id and posted as community.
        u_community_id = bundle.getString("community_id", "");

        // One listener serves all four boxes and tells them apart by identity. The final else
        // means upasharya because cb_upasharya is the only other box it is attached to. Checking
        // sets "yes" and unchecking sets "no"; for example, tapping cb_bhojanshala on and then off
        // leaves bhojanshala at "no".
        CompoundButton.OnCheckedChangeListener facility = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                String value = isChecked ? "yes" : "no";
                if (compoundButton == cb_ambilshala) {
                    ambilshala = value;
                } else if (compoundButton == cb_bhojanshala) {
                    bhojanshala = value;
                } else if (compoundButton == cb_dharamshala) {
                    dharamshala = value;
                } else {
                    upasharya = value;
                }
            }
        };
        // The listeners are attached before any setChecked call, so the programmatic checks in
        // Edit_Tirth also run through them.
        cb_ambilshala.setOnCheckedChangeListener(facility);
        cb_bhojanshala.setOnCheckedChangeListener(facility);
        cb_dharamshala.setOnCheckedChangeListener(facility);
        cb_upasharya.setOnCheckedChangeListener(facility);

        // Hands the upload label and the preview image to the inherited photo picker. writeForm
        // later posts whatever imgbytes holds at that point.
        pickPhotoFrom(tv_upload_pic, iv_photo);

        // The title-bar arrow and the Back button both go through onBackPressed, so they act like
        // the system back key.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text boxes are read only here, on submit, so writeForm sends what is on
                // screen at the tap. The extras and facility flags are already in their fields by
                // then.
                description = et_add_description.getText().toString();
                tourist_attraction = et_tourist_attraction.getText().toString();
                how_to_reach = et_how_to_reach.getText().toString();
                nearest_bus_stop = et_nearest_bus_stop.getText().toString();
                nearest_station = et_nearest_station.getText().toString();
                nearest_airport = et_nearest_airport.getText().toString();
                nearest_city = et_nearest_city_village.getText().toString();
                nearest_bus_private_vehicle = et_nearest_bus_private_vehicle.getText().toString();
                board_loading = et_board_lodge.getText().toString();
                nearby_temple = et_nearby_temple.getText().toString();

                // Inherited from Photo_Form_Activity. Every value to be posted has to be in its
                // field by this point.
                submit();
            }
        });
    }

    /**
     * Writes one text part per field, then the picture. The part names are the server's, not the
     * Java names: name goes out as tirths_tirth, how_to_reach as tirths_guidelines and description
     * as tirths_about_history. Values from absent extras go out as empty strings, and the photo
     * part is skipped when imgbytes is null.
     */
    @Override
    protected void writeForm(Multipart_Form form) throws Exception {
        form.field("cust_id", cust_id);
        form.field("country", country_id);
        form.field("state", state_id);
        form.field("city", city_id);
        form.field("community", u_community_id);
        form.field("area", area_id);
        form.field("district", district_id);
        form.field("tirths_mulnayakji", mulnayak);
        form.field("tourist_attraction", tourist_attraction);
        form.field("tirths_tirth", name);
        form.field("tirths_trust", trust);
        form.field("tirths_address", address);
        form.field("tirths_pincode", pincode);
        form.field("tirths_phone1", telephone1);
        form.field("tirths_phone2", telephone2);
        form.field("tirths_phone3", telephone3);
        form.field("tirths_fax", fax);
        form.field("tirths_mobile", mobile_no);
        form.field("tirths_old_since", old_since);
        form.field("tirths_nearest_village_city", nearest_city);
        form.field("tirths_nearest_busstop", nearest_bus_stop);
        form.field("tirths_nearest_airport", nearest_airport);
        form.field("tirths_nearest_railway_st", nearest_station);
        form.field("tirths_private_bus_vehicle", nearest_bus_private_vehicle);
        form.field("tirths_board_lodging", board_loading);
        form.field("tirths_bholanshala", bhojanshala);
        form.field("tirths_dharamshala", dharamshala);
        form.field("tirths_upasharya", upasharya);
        form.field("tirths_ambilshala", ambilshala);
        form.field("tirths_about_history", description);
        form.field("tirths_guidelines", how_to_reach);
        form.field("tirths_lattitude", latittude);
        form.field("tirths_longitude", longitude);
        form.field("tirths_near_by_temple", nearby_temple);
        form.field("website", website);
        form.photo(imgbytes, "tirth.jpg");
    }

    /**
     * After the insert, the first step's screen is closed through its static fa reference as well
     * as this one, so the user returns to where adding began. fa may be null when that screen is
     * already gone.
     */
    @Override
    protected void onSaved() {
        Toast.makeText(getApplicationContext(), "Temple Added", Toast.LENGTH_LONG).show();
        if (Add_Tirth_Next.fa != null) {
            Add_Tirth_Next.fa.finish();
        }
        finish();
    }
}
