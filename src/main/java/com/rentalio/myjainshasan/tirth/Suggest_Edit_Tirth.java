/*
 * Screen where a signed-in user proposes changes to a temple's travel and facility details and
 * sends them to the server for review. onCreate reads the user id from "user_details" preferences,
 * the location and contact data from the intent extras, and the editable details from
 * "tirth_details" preferences, then fills the form. It also ties four facility strings to their
 * checkboxes. Submit copies the text boxes into the same string fields and starts the inner
 * AsyncTask. The task posts every field as one form-encoded request and reports the result with
 * toasts, closing this screen and Suggest_Edit_Tirth_Next.fa only on a 200 reply with status
 * "success". The fields are shared by the UI handlers and the task, so the task sends whatever the
 * handlers last stored.
 */
package com.rentalio.myjainshasan.tirth;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Activity holding both the form state and the request state; the inner task reads and writes
 * these fields directly instead of taking parameters.
 */
public class Suggest_Edit_Tirth extends AppCompatActivity {

    HttpURLConnection connection = null;
    URL url;
    HttpURLConnection conn;
    /**
     * Holds the status of the latest reply. It is reset at the start of each submit, so a submit
     * that fails before a response arrives does not see an earlier value in onPostExecute.
     */
    int responseCode;
    String urlServer;

    ImageView iv_photo, iv_back;
    ImageView iv_title_bar_left_menu;
    TextView tv_title, tv_upload_pic, et_dharamshala, et_bhojanshala, et_upasharya, et_ambilshala;
    EditText et_add_description, et_tourist_attraction, et_how_to_reach;
    EditText et_nearest_bus_stop, et_nearest_bus_private_vehicle, et_nearest_station, et_nearest_airport;
    EditText et_nearby_temple, et_nearest_city_village, et_board_lodge, et_dharamshala_contact;
    CheckBox cb_dharamshala, cb_bhojanshala, cb_upasharya, cb_ambilshala;
    LinearLayout ll_photo;
    Button btn_back, btn_submit;
    ProgressDialog pdia;
    Bundle bundle;
    ConnectionDetector cd;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    String TAG = Suggest_Edit_Tirth.class.getSimpleName();

    /**
     * Editable values: each starts from preferences, and the text-box ones are overwritten from
     * the form on every submit, so the request never sees the preference value once a submit has
     * run.
     */
    String cust_id, tirth_id, description, tourist_attraction, how_to_reach;
    String nearest_bus_stop, nearest_station, nearest_airport, nearby_temple, img_path;
    String nearest_bus_private_vehicle, nearest_city, board_loading, dharamshala, bhojanshala, upasharya, ambilshala;
    String tirth_pic, path, service_cust_id, follow, followers, follow_id;

    /**
     * Values taken from the intent extras and sent unchanged. None of them is shown or edited
     * here, and they stay null when the activity starts without extras.
     */
    String latittude, longitude, address, pincode, mobile_no, village, old_since, fax, district_id;
    String contact_person, telephone1, telephone2, telephone3;
    String status, msg, country_id, state_id, city_id, area_id, website, trust, type, name, mulnayak;
    String u_community, u_community_id, u_area_name, u_country, u_city, u_state, u_district_name;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_tirth);
        //-----------  Cust ID -----------
        SharedPreferences prefs12 = getSharedPreferences("user_details", MODE_PRIVATE);
        // With no stored user this is the empty string, which is still sent as the customer id.
        cust_id = prefs12.getString("user_id", "");

        et_add_description = (EditText) findViewById(R.id.et_add_description);
        et_tourist_attraction = (EditText) findViewById(R.id.et_tourist_attraction);
        et_how_to_reach = (EditText) findViewById(R.id.et_how_to_reach);
        et_nearest_bus_stop = (EditText) findViewById(R.id.et_nearest_bus_stop);
        et_nearest_station = (EditText) findViewById(R.id.et_nearest_station);
        et_nearest_airport = (EditText) findViewById(R.id.et_nearest_airport);
        et_dharamshala = (TextView) findViewById(R.id.et_dharamshala);
        cb_dharamshala = (CheckBox) findViewById(R.id.cb_dharamshala);
        cb_bhojanshala = (CheckBox) findViewById(R.id.cb_bhojanshala);
        cb_upasharya = (CheckBox) findViewById(R.id.cb_upasharya);
        cb_ambilshala = (CheckBox) findViewById(R.id.cb_ambilshala);
        tv_upload_pic = (TextView) findViewById(R.id.tv_upload_pic);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        // The photo section is hidden, and the request below carries no picture field.
        ll_photo.setVisibility(View.GONE);
        et_nearby_temple = (EditText) findViewById(R.id.et_nearby_temple);
        et_nearest_city_village = (EditText) findViewById(R.id.et_nearest_city_village);
        et_nearest_bus_private_vehicle = (EditText) findViewById(R.id.et_nearest_bus_private_vehicle);
        et_board_lodge = (EditText) findViewById(R.id.et_board_lodge);
        et_bhojanshala = (TextView) findViewById(R.id.et_bhojanshala);
        et_upasharya = (TextView) findViewById(R.id.et_upasharya);
        et_ambilshala = (TextView) findViewById(R.id.et_ambilshala);
        tv_upload_pic = (TextView) findViewById(R.id.tv_upload_pic);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Suggest edit for Temple");

        et_add_description.setTypeface(Font.RLtf);
        et_tourist_attraction.setTypeface(Font.RLtf);
        et_how_to_reach.setTypeface(Font.RLtf);
        et_nearest_bus_stop.setTypeface(Font.RLtf);
        et_nearest_station.setTypeface(Font.RLtf);
        et_nearest_airport.setTypeface(Font.RLtf);
        et_dharamshala.setTypeface(Font.RLtf);
        et_nearby_temple.setTypeface(Font.RLtf);
        et_nearest_city_village.setTypeface(Font.RLtf);
        et_nearest_bus_private_vehicle.setTypeface(Font.RLtf);
        et_board_lodge.setTypeface(Font.RLtf);
        et_bhojanshala.setTypeface(Font.RLtf);
        et_upasharya.setTypeface(Font.RLtf);
        et_ambilshala.setTypeface(Font.RLtf);
        btn_back.setTypeface(Font.RLtf);
        btn_submit.setTypeface(Font.RLtf);
        tv_title.setTypeface(Font.RLtf);
        tv_upload_pic.setTypeface(Font.RLtf);
        // One dialog is built here and reused by every run of the task, which shows it before the
        // request and dismisses it afterwards.
        pdia = new ProgressDialog(this);
        cd = new ConnectionDetector(this);

        btn_submit.setText("Update");
        //-----------------     BUNDLE      --------------------
        bundle = getIntent().getExtras();
        // Without extras every field read in this block stays null, including the ids that the
        // request encodes.
        if (bundle != null) {
            name = bundle.getString("name");
            mulnayak = bundle.getString("mulnayak");
            address = bundle.getString("address");
            telephone1 = bundle.getString("telephone1");
            telephone2 = bundle.getString("telephone2");
            telephone3 = bundle.getString("telephone3");
            pincode = bundle.getString("pincode");
            contact_person = bundle.getString("contact_person");
            country_id = bundle.getString("country_id");
            state_id = bundle.getString("state_id");
            city_id = bundle.getString("city_id");
            area_id = bundle.getString("area_id");
            trust = bundle.getString("trust");
            old_since = bundle.getString("old_since");
            fax = bundle.getString("fax");
            mobile_no = bundle.getString("mobile_no");
            latittude = bundle.getString("latittude");
            longitude = bundle.getString("longitude");
            website = bundle.getString("website");

            area_id = bundle.getString("area_id");
            district_id = bundle.getString("district_id");
            // The two-argument getString falls back to "" when the key is absent, so the name and
            // community fields are never null. The community id therefore goes out as an empty
            // value instead of stopping the request.
            u_country = bundle.getString("countryName", "");
            u_city = bundle.getString("cityName", "");
            u_state = bundle.getString("stateName", "");
            u_district_name = bundle.getString("districtName", "");
            u_area_name = bundle.getString("areaName", "");
            u_community = bundle.getString("communityName", "");
            u_community_id = bundle.getString("community_id", "");
        }

        //--------------    Tirth More Info     ----------------
        SharedPreferences prefs = getSharedPreferences("tirth_details", MODE_PRIVATE);
        // Every read here defaults to "", so none of these strings is null. That matters because
        // the request encodes them directly.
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
        dharamshala = prefs.getString("dharamshala", "");
        bhojanshala = prefs.getString("bhojanshala", "");
        ambilshala = prefs.getString("ambilshala", "");
        upasharya = prefs.getString("upasharya", "");
        tirth_pic = prefs.getString("picture", "");
        service_cust_id = prefs.getString("service_cust_id", "");
        follow = prefs.getString("follow", "");
        followers = prefs.getString("followers", "");
        follow_id = prefs.getString("follow_id", "");
        img_path = prefs.getString("img_path", "");

        // Only ten text boxes are filled. The four facility values are shown through the
        // checkboxes below instead.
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

        // Only the exact lowercase text "yes" ticks a box; "Yes", "no" or "" all leave it
        // unticked. These calls run before any listener is attached, so they do not rewrite the
        // facility strings.
        if (ambilshala.equals("yes")) {
            cb_ambilshala.setChecked(true);
        } else {
            cb_ambilshala.setChecked(false);
        }
        if (upasharya.equals("yes")) {
            cb_upasharya.setChecked(true);
        } else {
            cb_upasharya.setChecked(false);
        }
        if (dharamshala.equals("yes")) {
            cb_dharamshala.setChecked(true);
        } else {
            cb_dharamshala.setChecked(false);
        }
        if (bhojanshala.equals("yes")) {
            cb_bhojanshala.setChecked(true);
        } else {
            cb_bhojanshala.setChecked(false);
        }

        // From here on, toggling a box stores "yes" or "no". A box the user never touches keeps
        // the raw preference text. For example, a missing "ambilshala" key is sent as an empty
        // value, not "no".
        cb_ambilshala.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    ambilshala = "yes";
                } else {
                    ambilshala = "no";
                }
            }
        });

        cb_bhojanshala.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    bhojanshala = "yes";
                } else {
                    bhojanshala = "no";
                }
            }
        });

        cb_dharamshala.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    dharamshala = "yes";
                } else {
                    dharamshala = "no";
                }
            }
        });

        cb_upasharya.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    upasharya = "yes";
                } else {
                    upasharya = "no";
                }
            }
        });

        urlServer = getResources().getString(R.string.tirth_serverUrl);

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

        // Reads the ten text boxes into their fields just before the request starts. The facility
        // fields need no copying because the checkbox listeners keep them current.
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

                // Runs on a fresh task object each time. A second tap cannot happen while a
                // request is running, because the progress dialog is modal and cannot be
                // dismissed.
                new add_tirth().execute();
            }
        });

    }

    /**
     * Background submit: onPreExecute blocks the screen, doInBackground performs the POST and
     * records responseCode, status and msg, and onPostExecute turns those three fields into toasts
     * and navigation.
     */
    public class add_tirth extends AsyncTask<Void, Object, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Turning off both cancel paths keeps the dialog up until onPostExecute dismisses it.
            // This keeps the user from leaving or submitting again mid-request.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // status and msg are cleared together with the code, so each submit is judged only on
            // what this run received.
            responseCode = 0;
            status = null;
            msg = null;
            try {
                // The address is the base URL resource plus the endpoint name. All parameters
                // travel in the POST body built below, not in this URL.
                url = new URL(getResources().getString(R.string.url) + "InsertTirths_suggestion?");
                // Each value passed to URLEncoder.encode must be non-null, since a null makes it
                // throw. The catch below then ends the run with responseCode 0 and the user sees
                // the failure toast. The coordinates are wrapped in String.valueOf, so a missing
                // one is sent as the text "null" instead of stopping the request. The facility
                // fields carry whatever "yes", "no" or stored text the checkbox section left in
                // them.
                String param = "tirths_s_custid=" + URLEncoder.encode(cust_id, "UTF-8") +
                        "&type_user=" + URLEncoder.encode("customer", "UTF-8") +
                        "&id=" + URLEncoder.encode(tirth_id, "UTF-8") +
                        "&country=" + URLEncoder.encode(country_id, "UTF-8") +
                        "&state=" + URLEncoder.encode(state_id, "UTF-8") +
                        "&city=" + URLEncoder.encode(city_id, "UTF-8") +
                        "&community=" + URLEncoder.encode(u_community_id, "UTF-8") +
                        "&area=" + URLEncoder.encode(area_id, "UTF-8") +
                        "&tirths_mulnayakji=" + URLEncoder.encode(mulnayak, "UTF-8") +
                        "&tourist_attraction=" + URLEncoder.encode(tourist_attraction, "UTF-8") +
                        "&tirths_tirth=" + URLEncoder.encode(name, "UTF-8") +
                        "&district=" + URLEncoder.encode(district_id, "UTF-8") +
                        "&tirths_trust=" + URLEncoder.encode(trust, "UTF-8") +
                        "&tirths_address=" + URLEncoder.encode(address, "UTF-8") +
                        "&tirths_pincode=" + URLEncoder.encode(pincode, "UTF-8") +
                        "&tirths_phone1=" + URLEncoder.encode(telephone1, "UTF-8") +
                        "&tirths_phone2=" + URLEncoder.encode(telephone2, "UTF-8") +
                        "&tirths_phone3=" + URLEncoder.encode(telephone3, "UTF-8") +
                        "&tirths_fax=" + URLEncoder.encode(fax, "UTF-8") +
                        "&tirths_mobile=" + URLEncoder.encode(mobile_no, "UTF-8") +
                        "&tirths_old_since=" + URLEncoder.encode(old_since, "UTF-8") +
                        "&tirths_nearest_village_city=" + URLEncoder.encode(nearest_city, "UTF-8") +
                        "&tirths_nearest_busstop=" + URLEncoder.encode(nearest_bus_stop, "UTF-8") +
                        "&tirths_nearest_airport=" + URLEncoder.encode(nearest_airport, "UTF-8") +
                        "&tirths_nearest_railway_st=" + URLEncoder.encode(nearest_station, "UTF-8") +
                        "&tirths_private_bus_vehicle=" + URLEncoder.encode(nearest_bus_private_vehicle, "UTF-8") +
                        "&tirths_board_lodging=" + URLEncoder.encode(board_loading, "UTF-8") +
                        "&tirths_bholanshala=" + URLEncoder.encode(bhojanshala, "UTF-8") +
                        "&tirths_dharamshala=" + URLEncoder.encode(dharamshala, "UTF-8") +
                        "&tirths_upasharya=" + URLEncoder.encode(upasharya, "UTF-8") +
                        "&tirths_ambilshala=" + URLEncoder.encode(ambilshala, "UTF-8") +
                        "&tirths_about_history=" + URLEncoder.encode(description, "UTF-8") +
                        "&tirths_guidelines=" + URLEncoder.encode(how_to_reach, "UTF-8") +
                        "&tirths_lattitude=" + URLEncoder.encode(String.valueOf(latittude), "UTF-8") +
                        "&tirths_longitude=" + URLEncoder.encode(String.valueOf(longitude), "UTF-8") +
                        "&tirths_near_by_temple=" + URLEncoder.encode(nearby_temple, "UTF-8") +
                        "&website=" + URLEncoder.encode(website, "UTF-8");
                // Logs the endpoint and the full parameter string, which includes the user id and
                // contact numbers.
                Log.d(TAG, "url->" + url + "?" + param);

                // The connection is kept in a field so the finally block can disconnect it
                // whatever step fails.
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // After percent-encoding, the parameter string is plain ASCII, so its
                // default-charset byte count equals the number of characters the PrintWriter
                // writes. In fixed-length mode a body shorter or longer than this declared length
                // makes the request fail.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                // close flushes the buffered writer and completes the body. Without it the
                // declared length would not be reached before the response is read.
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // This blocks until the server answers. If the connection fails first, it throws
                // and responseCode stays at the 0 set at the start.
                responseCode = conn.getResponseCode();
                StringBuilder response = new StringBuilder();

                // For error codes such as 404 or 406, getInputStream throws. The catch below then
                // skips the parsing, and status and msg stay null.
                Scanner inStream = new Scanner(conn.getInputStream());
                // Lines are joined without separators. This is harmless for JSON, whose line
                // breaks are only whitespace.
                while (inStream.hasNextLine()) {
                    response.append(inStream.nextLine());
                }
                inStream.close();

                Log.d("response", "response->" + response);
                // Only a 200 reply is parsed. If "status" or "msg" is missing, getString throws
                // and the one not yet read stays null.
                if (responseCode == 200) {

                    // Throws if the body is not a JSON object. The catch then leaves status and
                    // msg null while responseCode is still 200.
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnecting in finally releases the socket on both success and failure paths.
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // The task returns no value; its results are the fields set above.
            return null;
        }


        /**
         * Runs on the UI thread after doInBackground and reads only responseCode and status; msg
         * from the server is never shown.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                pdia.dismiss();
                // Shows the failure toast for any outcome other than a 200 reply with status
                // "success". For example, code 0 after a network error, code 404, or code 200 with
                // status "error" all show it. A 200 with "success" skips it and reaches the
                // approval message below.
                if (responseCode != 200 || !"success".equals(status)) {
                    Toast.makeText(getApplicationContext(), "Unable to submit your edit. Please try again.", Toast.LENGTH_LONG).show();
                }
                if (responseCode == 200) {
                    // If a 200 reply left status null, this call throws, the catch at the end
                    // swallows it, and the screen stays open with the failure toast already shown.
                    if (status.equals("success")) {
                        Toast.makeText(getApplicationContext(), "Your edit is under reivew. As soon as it is approved, data will be updated", Toast.LENGTH_LONG).show();
                        // On success the activity held in Suggest_Edit_Tirth_Next.fa is finished
                        // as well as this one. Any other status leaves the screen open.
                        if (Suggest_Edit_Tirth_Next.fa != null) {
                            Suggest_Edit_Tirth_Next.fa.finish();
                        }
                        finish();
                    }

                } else if (responseCode == 201) {
                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                } else if (responseCode == 406) {
                }


            } catch (Exception e) {
                // Any exception while showing results is only logged, and the activity stays open.
                e.printStackTrace();
            }
        }
    }

}
