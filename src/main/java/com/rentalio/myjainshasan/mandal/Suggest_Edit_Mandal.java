/*
 * Loads a mandal's stored details from the "mandal_details" shared preferences into an edit form.
 * It lets the user repick country, state, city and community through searchable pickers, and a map
 * position through SelectLocation, then posts the edited values as a suggestion. Each picker
 * answers in onActivityResult under its own request code, which updates the u_* name and id fields
 * and the matching labels. Submit copies the form text into fields, checks connectivity and starts
 * edit_suggest_mandal. That task sends a form-encoded POST in the background and, on the UI
 * thread, closes the screen only when the server reports success.
 */
package com.rentalio.myjainshasan.mandal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_City;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_Community;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_Country;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_State;
import com.rentalio.myjainshasan.tirth.SelectLocation;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Constants;
import com.rentalio.myjainshasan.utils.GPSTracker;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Form state lives in instance fields, so values set by the pickers and by the submit handler on
 * the UI thread are what the background task later reads when it builds the request.
 */
public class Suggest_Edit_Mandal extends AppCompatActivity {
    String cust_id;
    EditText et_mandal_name, et_mandal_address, et_pincode, et_establish_yr, et_mandal_email, et_mandal_telephone, et_mandal_desc, et_website;
    TextView tv_select_country, tv_select_state, tv_select_city, tv_select_community, tv_title, tv_upload_pic, tv_get_current_location;
    LinearLayout ll_photo;
    String mandal_id = "";
    String mandal_name = "", mandal_address = "";
    /**
     * The request sends only the four ids in this line; the names are for display and for building
     * the SelectLocation address. All start as non-null strings from preferences, but a picker
     * result can set them to null if its extra is absent.
     */
    String u_country, u_state, u_city, u_community, u_country_id, u_state_id, u_city_id, u_community_id;
    String mandal_telephone = "";
    String pincode = "";
    String establish_year = "";
    String city = "";
    String state = "";
    String country = "";
    String picture = "";
    String email = "";
    String mandal_desc = "", website;
    String mandal_pic = "";
    String path = "";
    ImageView iv_back, iv_refresh, iv_title_bar_left_menu;
    ConnectionDetector cd;
    ProgressDialog pdia;
    Button btn_submit;
    GPSTracker gps;
    double latitude = 0.0, longitude = 0.0;
    /**
     * Coordinates are kept as strings and sent exactly as held; they come from preferences, from a
     * SelectLocation result or from setlocation.
     */
    String set_lattitude, set_longitude, img_path;
    Bundle extras;
    String service_cust_id;
    private PopupWindow popupWindowCountry, popupWindowState, popupWindowCity;
    ListView listViewCountry, listViewState, listViewCity;
    ArrayList<String> arraylist_country_id = new ArrayList<>();
    ArrayList<String> arraylist_country_name = new ArrayList<>();
    ArrayList<String> arraylist_state_id = new ArrayList<>();
    ArrayList<String> arraylist_state_name = new ArrayList<>();
    ArrayList<String> arraylist_city_id = new ArrayList<>();
    ArrayList<String> arraylist_city_name = new ArrayList<>();
    ArrayAdapter<String> adapter_country;
    ByteArrayOutputStream imgbytes;
    ImageView iv_photo;
    int SELECT_IMAGE = 4, TAKE_IMAGE = 5;
    ArrayAdapter<String> adapter_state, adapter_city;
    int maxBufferSize = 1 * 1024 * 1024;
    Bitmap bitmap;
    String imagepath = "";
    String imageName = "";
    String profile_pic = "";
    String oldprofile_pic = "";
    String encoded_image = "";
    HttpURLConnection conn;

    HttpURLConnection connection = null;
    DataOutputStream outputStream = null;
    String boundary = "*****";
    String urlServer;
    byte[] buffer;
    int bufferSize, bytesRead, bytesAvailable;

    /**
     * Written by doInBackground and read by onPostExecute; both stay null unless a 200 response
     * with both JSON keys was parsed.
     */
    String status, msg;
    String twoHyphens = "--";
    String lineEnd = "\r\n";
    Uri selectedImageUri;
    /**
     * Stays 0 when the request fails before any response arrives, which onPostExecute treats as a
     * failure.
     */
    int responseCode;
    URL url;
    boolean checkpic = false;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;
    String TAG = Suggest_Edit_Mandal.class.getSimpleName();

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

        btn_submit = (Button) findViewById(R.id.btn_submit);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        iv_back.setVisibility(View.VISIBLE);

        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Suggest edit for Trust/Mandal");

        pdia = new ProgressDialog(this);
        cd = new ConnectionDetector(this);
        // The logged-in user's id, sent as mand_s_custid; an empty string is sent if none is
        // stored.
        cust_id = getSharedPreferences("user_details", 0).getString("user_id", "");
        btn_submit.setText("Update");
        // Each key defaults to "", so every field read here is a non-null string even when the
        // record lacks that key.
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
        mandal_pic = sp.getString("picture", "");
        email = sp.getString("email", "");
        establish_year = sp.getString("establish_yr", "");
        service_cust_id = sp.getString("service_cust_id", "");
        u_country_id = sp.getString("country_id", "");
        u_state_id = sp.getString("state_id", "");
        u_city_id = sp.getString("city_id", "");
        u_community_id = sp.getString("community_id", "");

        set_lattitude = sp.getString("lattitude", "");
        set_longitude = sp.getString("longitude", "");

        img_path = sp.getString("img_path", "");
        website = sp.getString("website", "");


        // The photo section stays hidden; the request built by this screen carries no picture.
        ll_photo.setVisibility(View.GONE);
        // Shows the stored coordinates raw; with no stored values the label reads "Latitude :
        // Longitude :".
        tv_get_current_location.setText("Latitude :" + set_lattitude + " Longitude :" + set_longitude);

        et_mandal_name.setText(mandal_name);
        et_mandal_address.setText(mandal_address);
        et_mandal_desc.setText(mandal_desc);
        et_establish_yr.setText(establish_year);
        et_mandal_email.setText(email);
        et_pincode.setText(pincode);
        et_mandal_telephone.setText(mandal_telephone);

        tv_select_country.setText(u_country);
        tv_select_city.setText(u_city);
        tv_select_state.setText(u_state);
        tv_select_community.setText(u_community);
        et_website.setText(website);

        urlServer = getResources().getString(R.string.mandal_serverUrl);

        tv_select_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_select_country.setFocusable(true);
                tv_select_country.setFocusableInTouchMode(true);
                tv_select_country.requestFocus();
                Intent i = new Intent(Suggest_Edit_Mandal.this, Searchable_Region_Country.class);
                // Request code 1 marks the country picker result in onActivityResult.
                startActivityForResult(i, 1);
            }
        });

        tv_select_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_select_state.setFocusable(true);
                tv_select_state.setFocusableInTouchMode(true);
                tv_select_state.requestFocus();
                Intent i = new Intent(Suggest_Edit_Mandal.this, Searchable_Region_State.class);
                // Passes the current country id; after a country change this is already the new
                // id, because the stored state and city were cleared then.
                i.putExtra("u_country_id", u_country_id);
                // Request code 2 marks the state picker result.
                startActivityForResult(i, 2);

            }
        });
        tv_select_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_select_city.setFocusable(true);
                tv_select_city.setFocusableInTouchMode(true);
                tv_select_city.requestFocus();
                Intent i = new Intent(Suggest_Edit_Mandal.this, Searchable_Region_City.class);
                // Passes the current state id, which is empty after a country or state change
                // cleared it.
                i.putExtra("u_state_id", u_state_id);
                // Request code 3 marks the city picker result.
                startActivityForResult(i, 3);

            }
        });

        tv_select_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_select_community.setFocusable(true);
                tv_select_community.setFocusableInTouchMode(true);
                tv_select_community.requestFocus();
                Intent i = new Intent(Suggest_Edit_Mandal.this, Searchable_Region_Community.class);
                // Request code 4 marks the community picker; the community is independent of the
                // country, state and city chain and clears nothing.
                startActivityForResult(i, 4);

            }
        });


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh icon and the location label open the same map screen with the same
                // extras. For city "Surat", state "Gujarat" and country "India", the address is
                // "Surat,Gujarat,India"; a null name appears as the text "null".
                String address = u_city + "," + u_state + "," + u_country;
                Intent intent = new Intent(Suggest_Edit_Mandal.this, SelectLocation.class);
                intent.putExtra("address", address);
                intent.putExtra("latitude", set_lattitude);
                intent.putExtra("longitude", set_longitude);
                startActivityForResult(intent, Constants.REQUEST_CODE_SelectLocation);

            }
        });


        tv_get_current_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String address = u_city + "," + u_state + "," + u_country;
                Intent intent = new Intent(Suggest_Edit_Mandal.this, SelectLocation.class);
                intent.putExtra("address", address);
                intent.putExtra("latitude", set_lattitude);
                intent.putExtra("longitude", set_longitude);
                startActivityForResult(intent, Constants.REQUEST_CODE_SelectLocation);

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads every form value here on the UI thread, because the background task reads
                // these fields and must not touch views itself.
                mandal_name = et_mandal_name.getText().toString();
                mandal_address = et_mandal_address.getText().toString();
                mandal_telephone = et_mandal_telephone.getText().toString();
                city = tv_select_city.getText().toString();
                state = tv_select_state.getText().toString();
                country = tv_select_country.getText().toString();
                pincode = et_pincode.getText().toString();
                establish_year = et_establish_yr.getText().toString();
                email = et_mandal_email.getText().toString();
                mandal_desc = et_mandal_desc.getText().toString();
                website = et_website.getText().toString();

                // With no connection only a toast is shown and no request is made, so the user can
                // retry with the form intact.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                } else {
                    new edit_suggest_mandal().execute();
                }

            }
        });

    }


    /**
     * If GPS cannot give a fix, it opens the settings alert and still writes whatever latitude and
     * longitude hold: 0.0 and 0.0 on a first call, or the previous fix otherwise. Both the strings
     * sent to the server and the label are updated either way.
     */
    private void setlocation() {
        gps = new GPSTracker(Suggest_Edit_Mandal.this);
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            System.out.println("Latitude :" + latitude + " Longitude :" + longitude);

        } else {
            gps.showSettingsAlert();
        }
        set_lattitude = String.valueOf(latitude);
        set_longitude = String.valueOf(longitude);
        tv_get_current_location.setText("Latitude :" + latitude + " Longitude :" + longitude);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker closed without a selection returns no data
        if (data == null) {
            return;
        }

        // A new country invalidates the chosen state and city, so their ids and names are cleared.
        // For example, a current id "1" and a pick of "1" keep them, a pick of "2" clears them,
        // and a null id also clears them.
        if (requestCode == 1) {
            String picked_country_id = data.getStringExtra("country_id");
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
            // Same rule one level down: picking a different state, or one with no id, clears the
            // city, since it belonged to the old state.
            if (picked_state_id == null || !picked_state_id.equals(u_state_id)) {
                u_city_id = "";
                u_city = "";
                tv_select_city.setText(u_city);
            }
            u_state_id = picked_state_id;
            u_state = data.getStringExtra("state_name");
            tv_select_state.setText(u_state);


        } else if (requestCode == 3) {
            // City is the last level of the chain, so nothing else is cleared.
            u_city_id = data.getStringExtra("city_id");
            u_city = data.getStringExtra("city_name");
            tv_select_city.setText(u_city);

        } else if (requestCode == 4) {
            u_community_id = data.getStringExtra("community_id");
            u_community = data.getStringExtra("community_name");
            tv_select_community.setText(u_community);
        } else if (requestCode == Constants.REQUEST_CODE_SelectLocation && data != null) {
            set_lattitude = data.getStringExtra("latitude");
            set_longitude = data.getStringExtra("longitude");
            Log.d(TAG, "set_lattitude->" + set_lattitude);
            Log.d(TAG, "set_longitude->" + set_longitude);

            tv_get_current_location.setText("Latitude :" + set_lattitude + " Longitude :" + set_longitude);

        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen without returning a result to the caller.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

            default:
                returnVal = super.onOptionsItemSelected(item);
                break;

        }
        return returnVal;
    }



    /**
     * Runs the suggestion POST off the UI thread, reading the activity's fields and leaving its
     * outcome in responseCode, status and msg for onPostExecute.
     */
    public class edit_suggest_mandal extends AsyncTask<Void, Object, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Clearing the results first keeps a later submission from acting on the outcome of an
            // earlier one.
            responseCode = 0;
            status = null;
            msg = null;
            try {

                // The endpoint is the app's base URL string followed by
                // "InsertMandal_suggestion?"; the parameters go in the request body, not the
                // query.
                url = new URL(getResources().getString(R.string.url) + "InsertMandal_suggestion?");

                // Each value is URL-encoded as UTF-8, so characters such as & or = in user text
                // cannot split fields; an address "A & B" is sent as "A+%26+B". type_user is
                // always "customer".
                String param = "mand_s_custid=" + URLEncoder.encode(cust_id, "UTF-8") +
                        "&id=" + URLEncoder.encode(mandal_id, "UTF-8") +
                        "&type_user=" + URLEncoder.encode("customer", "UTF-8") +
                        "&name=" + URLEncoder.encode(mandal_name, "UTF-8") +
                        "&address=" + URLEncoder.encode(mandal_address, "UTF-8") +
                        "&telephone=" + URLEncoder.encode(mandal_telephone, "UTF-8") +
                        "&email=" + URLEncoder.encode(email, "UTF-8") +
                        "&country=" + URLEncoder.encode(u_country_id, "UTF-8") +
                        "&state=" + URLEncoder.encode(u_state_id, "UTF-8") +
                        "&city=" + URLEncoder.encode(u_city_id, "UTF-8") +
                        "&community=" + URLEncoder.encode(u_community_id, "UTF-8") +
                        "&pincode=" + URLEncoder.encode(pincode, "UTF-8") +
                        "&establish_year=" + URLEncoder.encode(establish_year, "UTF-8") +
                        "&website=" + URLEncoder.encode(website, "UTF-8") +
                        "&lattitude=" + URLEncoder.encode(set_lattitude, "UTF-8") +
                        "&longitude=" + URLEncoder.encode(set_longitude, "UTF-8") +
                        "&mandal_desc=" + URLEncoder.encode(mandal_desc, "UTF-8");


                System.out.println("Params in edit mandal" + param);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The body is all ASCII after encoding, so its byte count equals its character
                // count and the fixed length matches what is written.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                // Closing the writer flushes the whole body before the response code is requested.
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // For an error status, getInputStream below throws an IOException into the catch;
                // responseCode then keeps the server's code while status and msg stay null.
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                // Lines are joined without separators, which is enough for a JSON body.
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);
                // The JSON is parsed only for 200, and it needs both "status" and "msg" keys. A
                // missing key throws JSONException into the catch, and the one not yet read stays
                // null.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");
                }


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Releases the connection whether the request succeeded or threw.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // This runs on the UI thread after the background work. Only a 200 response with
                // status "success" shows the review notice and closes the screen. Every other
                // outcome leaves the form open. An exception here, for example from a null status,
                // is caught and printed.
                if (responseCode != 200 || !"success".equals(status)) {
                    // Any outcome other than a 200 response with status "success" shows this retry
                    // message, including a 0 code after a network failure.
                    Toast.makeText(getApplicationContext(), "Unable to submit your edit. Please try again.", Toast.LENGTH_LONG).show();
                }
                // Only success finishes the activity; a 200 with any other status keeps the form
                // open with the message shown above.
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        Toast.makeText(getApplicationContext(), "Your edit is under reivew. As soon as it is approved, data will be updated", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else if (responseCode == 201) {

                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                } else if (responseCode == 406) {

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
