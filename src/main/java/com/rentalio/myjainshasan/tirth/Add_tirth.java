package com.rentalio.myjainshasan.tirth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.Multipart_Form;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * Second and last step of adding a temple. Location and contact fields come from Add_Tirth_Next as
 * extras; the descriptive fields, facilities and an optional photo are filled here, and everything
 * is posted to InsertTirths with the logged-in user as the owner. Edit_Tirth extends it.
 */
public class Add_tirth extends AppCompatActivity {

    int responseCode;
    int SELECT_IMAGE = 7;

    ImageView iv_photo, iv_back, iv_title_bar_left_menu;
    TextView tv_title, tv_upload_pic, et_dharamshala, et_bhojanshala, et_upasharya, et_ambilshala;
    EditText et_add_description, et_tourist_attraction, et_how_to_reach;
    EditText et_nearest_bus_stop, et_nearest_bus_private_vehicle, et_nearest_station, et_nearest_airport;
    EditText et_nearby_temple, et_nearest_city_village, et_board_lodge;
    CheckBox cb_dharamshala, cb_bhojanshala, cb_upasharya, cb_ambilshala;
    Button btn_back, btn_submit;
    ProgressDialog pdia;
    ConnectionDetector cd;
    ByteArrayOutputStream imgbytes;
    Bundle bundle;

    /**
     * Endpoint, and the temple id sent first as part "id" when not null; Edit_Tirth sets both.
     */
    String endpoint = "InsertTirths?";
    String tirth_id = null;

    String cust_id, description, tourist_attraction, how_to_reach;
    String nearest_bus_stop, nearest_station, nearest_airport, nearby_temple;
    String nearest_bus_private_vehicle, nearest_city, board_loading;
    String dharamshala = "no", bhojanshala = "no", upasharya = "no", ambilshala = "no";
    String name, mulnayak, address, pincode, telephone1, telephone2, telephone3;
    String country_id, state_id, city_id, area_id, district_id, trust, old_since, fax, mobile_no;
    String latittude, longitude, website, u_community_id;
    String status, msg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_tirth);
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
        pdia = new ProgressDialog(this);
        cd = new ConnectionDetector(this);

        // Add_Tirth_Next passes null for every region it was not given; those become "".
        bundle = getIntent().getExtras();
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
        u_community_id = bundle.getString("community_id", "");

        cb_ambilshala.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ambilshala = isChecked ? "yes" : "no";
            }
        });
        cb_bhojanshala.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                bhojanshala = isChecked ? "yes" : "no";
            }
        });
        cb_dharamshala.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                dharamshala = isChecked ? "yes" : "no";
            }
        });
        cb_upasharya.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                upasharya = isChecked ? "yes" : "no";
            }
        });

        View.OnClickListener pick_photo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                startActivityForResult(i, SELECT_IMAGE);
            }
        };
        tv_upload_pic.setOnClickListener(pick_photo);
        iv_photo.setOnClickListener(pick_photo);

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

                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                } else {
                    new save_tirth().execute();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_IMAGE && data != null && data.getData() != null) {
            imgbytes = Multipart_Form.readPhoto(this, data.getData(), 80, iv_photo);
            if (imgbytes == null) {
                Toast.makeText(getApplicationContext(), "Could not read the photo", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads status and msg from an HTTP 200 reply; Edit_Tirth also reads the picture.
     */
    void readReply(String response) throws Exception {
        JSONObject object = new JSONObject(response);
        status = object.getString("status");
        msg = object.getString("msg");
    }

    /**
     * Called when the server answers status "success".
     */
    void onSaved() {
        Toast.makeText(getApplicationContext(), "Temple Added", Toast.LENGTH_LONG).show();
        if (Add_Tirth_Next.fa != null) {
            Add_Tirth_Next.fa.finish();
        }
        finish();
    }

    /**
     * Posts the temple as multipart/form-data to endpoint; the photo, when one was picked, goes in
     * the same request as the file part "photo".
     */
    public class save_tirth extends AsyncTask<Void, Object, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            responseCode = 0;
            status = "";
            msg = "";
            try {
                Multipart_Form form = new Multipart_Form(getResources().getString(R.string.url) + endpoint);
                if (tirth_id != null) {
                    form.field("id", tirth_id);
                }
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

                responseCode = form.send();
                String response = form.reply();
                if (responseCode == 200) {
                    readReply(response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                pdia.dismiss();
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        onSaved();
                    } else {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
