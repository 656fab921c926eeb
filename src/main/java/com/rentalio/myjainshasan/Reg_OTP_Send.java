/*
 * Lets a signed-in user confirm or edit a mobile number and pick an ISD code, then requests an OTP
 * for it. The country list is read from the local ISD database into an adapter that a filterable
 * dialog shows. Tapping send first runs ChangeMobileNo, which posts the number against the stored
 * user id; only its success starts send_otp, whose success opens Reg_Verify_Otp and finishes this
 * screen. Both tasks write the same responseCode, status, msg, url and conn fields; they never
 * overlap because send_otp is started from ChangeMobileNo's onPostExecute.
 */
package com.rentalio.myjainshasan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.otp.adapters.Adapter_Country;
import com.rentalio.myjainshasan.otp.adapters.All_Country;
import com.rentalio.myjainshasan.utils.DatabaseHelper_Country;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;


public class Reg_OTP_Send extends AppCompatActivity {

    /**
     * Static handle to the running instance, assigned in onCreate, so other classes can reach this
     * activity.
     */
    public static Activity reg_otp_send;
    TextView tv_sendotp, tv_title, tv_otp_note, textview_country_code;
    EditText edittext_mobilenumber;
    ImageView iv_title_bar_left_menu;
    LinearLayout linearlayout_countrycode_monumber;
    ProgressDialog pdia;

    /**
     * name stays at its initial value here and is sent as-is in the SendOtp request.
     */
    String name = "", email, gender, oauth_uid, photo = "";
    /**
     * country_code always holds the full prefix with its plus sign, such as "+91", because that is
     * how the picker and the default build it.
     */
    String country_code = "", status, msg, mobile_num, password, from_type, uid, reg_id;
    ArrayList<All_Country> arraylist_country = new ArrayList<>();
    URL url;
    HttpURLConnection conn;
    /**
     * Written by whichever request task ran last and read in its onPostExecute. It is reset to 0
     * first, so a failure before any response leaves 0 and counts as not OK.
     */
    int responseCode;

    Bundle extras;
    Adapter_Country adapter_country;
    DatabaseHelper_Country dbc;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created before the layout so the ISD codes can be loaded further down in
        // onCreate.
        dbc = new DatabaseHelper_Country(Reg_OTP_Send.this);

        setContentView(R.layout.send_otp);

        reg_otp_send = this;
        pdia = new ProgressDialog(this);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        tv_sendotp = (TextView) findViewById(R.id.tv_sendotp);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_otp_note = (TextView) findViewById(R.id.tv_otp_note);
        textview_country_code = (TextView) findViewById(R.id.textview_country_code);
        edittext_mobilenumber = (EditText) findViewById(R.id.edittext_mobilenumber);

        tv_otp_note.setTypeface(Font.RLtf);
        tv_sendotp.setTypeface(Font.RLtf);
        edittext_mobilenumber.setTypeface(Font.RLtf);
        tv_title.setTypeface(Font.RLtf);
        textview_country_code.setTypeface(Font.RLtf);

        // register_type decides whether the number field becomes editable and which note text is
        // shown.
        extras = getIntent().getExtras();
        if (extras != null) {
            mobile_num = extras.getString("mobile_num");
            from_type = extras.getString("register_type");
        }

        // The field starts disabled and is enabled only for the "inapp" flow.
        edittext_mobilenumber.setEnabled(false);

        // A failed open is only logged; the Get_ISD_Codes query below still runs.
        try {
            dbc.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Cursor cursor_all_country = dbc.Get_ISD_Codes();
        arraylist_country.clear();

        // Each row's columns 0 and 1 go to All_Country in that order, building the full list the
        // picker filters.
        while (cursor_all_country.moveToNext()) {

            arraylist_country.add(new All_Country(cursor_all_country.getString(0),
                    cursor_all_country.getString(1)));
        }
        cursor_all_country.close();

        adapter_country = new Adapter_Country(Reg_OTP_Send.this, arraylist_country);

        tv_title.setText(getString(R.string.app_name));

        // Starting with "+91" means the empty-country-code check on send fails only if some code
        // clears this field.
        country_code = "+91";
        textview_country_code.setText(country_code);

        SharedPreferences get_shared = getSharedPreferences("user_details", MODE_PRIVATE);
        // Falls back to an empty id when no user is stored; ChangeMobileNo sends it unchanged.
        uid = get_shared.getString("user_id", "");

        // Only the "inapp" flow makes the number editable; other flows keep it disabled.
        if (from_type.equals("inapp")) {
            edittext_mobilenumber.setText(mobile_num);
            edittext_mobilenumber.setEnabled(true);
        }

        if (from_type.equals("inapp")) {

            edittext_mobilenumber.setText(mobile_num);
            // Puts the cursor after the trimmed text, so a number with trailing spaces gets a
            // cursor before them.
            edittext_mobilenumber.setSelection(edittext_mobilenumber.getText().toString().trim().length());

            tv_otp_note.setText("Please Confirm your mobile number " + mobile_num + " we are sending OTP on this number to verify.");
        } else {

            tv_otp_note.setText("Please Confirm your mobile number we are sending OTP on this number to verify.");
        }

        textview_country_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first so it does not cover the country dialog.
                View view = Reg_OTP_Send.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) Reg_OTP_Send.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                final Dialog dialog1 = new Dialog(Reg_OTP_Send.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.dialog_country_code);

                TextView textview_title = (TextView) dialog1.findViewById(R.id.textview_title);

                EditText edittext_filter_value = (EditText) dialog1.findViewById(R.id.edittext_filter_value);

                final ListView listview_country = (ListView) dialog1.findViewById(R.id.listview_country);


                textview_title.setTypeface(Font.RLtf);
                edittext_filter_value.setTypeface(Font.RLtf);


                // All dialogs opened from this screen share one adapter, so its filter state
                // carries from one dialog to the next until it is reset.
                listview_country.setAdapter(adapter_country);

                edittext_filter_value.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Filtering runs asynchronously on the adapter; the adapter is then set
                        // again on the list.
                        adapter_country.getFilter().filter(s);
                        listview_country.setAdapter(adapter_country);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // clicklistener for listview items
                listview_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // position indexes the filtered list the user sees; get_Country resolves
                        // it. A stored code of "44" becomes "+44".
                        country_code = "+" + adapter_country.get_Country(position).getCountry_code();
                        Log.d("country_code", "country_code->" + country_code);
                        textview_country_code.setText(country_code);
                        // Clears the filter so the next dialog opens with the full country list.
                        adapter_country.getFilter().filter("");
                        listview_country.setAdapter(adapter_country);

                        dialog1.dismiss();
                    }
                });
                dialog1.show();

            }
        });

        tv_sendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: country code first, then the trimmed number, and only the
                // first failure is shown.
                if (country_code.equals("")) {

                    Toast.makeText(getApplicationContext(), "Enter Country Code", Toast.LENGTH_SHORT).show();
                } else if (edittext_mobilenumber.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Mobile number", Toast.LENGTH_SHORT).show();
                } else {

                    // The trimmed number is kept in the activity field because send_otp later
                    // reads it from there, not from ChangeMobileNo.
                    mobile_num = edittext_mobilenumber.getText().toString().trim();

                    // Starts the chain: number update, then OTP request, then the verify screen.
                    new ChangeMobileNo(mobile_num).execute();

                }
            }
        });

    }

    private boolean isValidMobile(String phone2) {
        boolean check;
        if (phone2.length() < 10 || phone2.length() > 10) {
            check = false;
            Toast.makeText(getApplicationContext(), "Invalid Mobilenumber", Toast.LENGTH_SHORT).show();
        } else {
            check = true;
        }
        return check;
    }

    public class send_otp extends AsyncTask<Void, Object, Void> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // The dialog cannot be cancelled by the user and stays up until onPostExecute
            // dismisses it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();

            Log.d("name", "name" + name);
            Log.d("mobile_num", "mobile_num" + mobile_num);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                responseCode = 0;
                status = "";
                msg = "Unable to send OTP. Please try again.";
                // The request goes to the base URL from resources plus "SendOtp?", and the
                // parameters travel in the POST body.
                url = new URL(getResources().getString(R.string.url) + "SendOtp?");

                // Each value is URL-encoded, so the body is ASCII and its byte count equals its
                // character count. For example, "+91" is sent as "%2B91".
                String param = "name=" + URLEncoder.encode(name, "UTF-8") + "&mobile="
                        + URLEncoder.encode(mobile_num, "UTF-8") + "&isd_code="
                        + URLEncoder.encode(country_code, "UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Fixed-length streaming needs the exact byte count up front; the encoded body
                // makes getBytes() match what PrintWriter writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // Stored before the body is read, so a 4xx or 5xx code survives even if
                // getInputStream then throws into the catch.
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {

                    response += (inStream.nextLine());
                }
                inStream.close();

                Log.d("response", "response" + response);

                // status and msg are only set when a 200 body parses. Otherwise they keep the
                // defaults set above.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    JSONObject object = new JSONObject(response.toString());

                    status = object.getString("status");
                    msg = object.getString("msg");
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // conn is a field, so it may still hold an earlier task's connection if
                // openConnection was not reached; disconnect is called on whichever it holds.
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {

                pdia.dismiss();
                // On any non-200 result, including 0 after an exception, msg still holds the
                // default failure text set at the start of doInBackground.
                if (responseCode != HttpURLConnection.HTTP_OK) Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    Log.d("msg", "msg" + msg);

                    // status is reset to "" at the start, so a 200 whose body has no "status" key
                    // falls through to the error toast.
                    if (status.equals("success")) {

                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                        // Passes the number and the original register_type on, so the verify
                        // screen knows which flow it belongs to.
                        Intent i = new Intent(Reg_OTP_Send.this, Reg_Verify_Otp.class);
                        i.putExtra("mobile_num", mobile_num);
                        i.putExtra("register_type", from_type);
                        startActivity(i);
                        // Finishing removes this screen from the back stack once the OTP was sent.
                        finish();
                    } else {

                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public class ChangeMobileNo extends AsyncTask<Void, Object, Void> {

        /**
         * Shadows the activity field of the same name; this task's request uses the value passed
         * to the constructor.
         */
        String mobile_num;

        public ChangeMobileNo(String mobile_num) {
            this.mobile_num = mobile_num;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();

            Log.d("uid", "uid" + uid);
            Log.d("mobile_num", "mobile_num" + mobile_num);

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                responseCode = 0;
                status = "";
                msg = "Unable to update mobile number. Please try again.";
                // The base URL from resources plus "ChangeMobileNo?", posted with uid and mobile
                // in a form-encoded body.
                url = new URL(getResources().getString(R.string.url) + "ChangeMobileNo?");

                // uid comes from SharedPreferences in onCreate and is sent even when it is empty.
                String param = "uid=" + URLEncoder.encode(uid, "UTF-8") + "&mobile=" + URLEncoder.encode(mobile_num, "UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {

                    response += (inStream.nextLine());
                }
                inStream.close();

                Log.d("response", "response" + response);

                // The reply wraps results in a "Changemobile" array.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray array_status = obj.getJSONArray("Changemobile");

                    // Every element overwrites status and msg, so the last one decides the result.
                    // With [{fail}, {success}] the outcome is success; an empty array leaves
                    // status "" and the default msg.
                    for (int i = 0; i < array_status.length(); i++) {

                        status = array_status.getJSONObject(i).getString("status");
                        msg = array_status.getJSONObject(i).getString("msg");

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // Dismissed before send_otp runs, and send_otp's onPreExecute shows the same
                // dialog again.
                pdia.dismiss();
                if (responseCode != HttpURLConnection.HTTP_OK) Toast.makeText(Reg_OTP_Send.this, msg, Toast.LENGTH_SHORT).show();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    Log.d("msg", "msg" + msg);

                    // Only "success" continues to the OTP request; any other status shows the
                    // server's msg and leaves the user on this screen.
                    if (status.equals("success")) {

                        // Started from onPostExecute so it never overlaps with this task on the
                        // shared response fields.
                        new send_otp().execute();

                    } else {

                        Toast.makeText(Reg_OTP_Send.this, msg, Toast.LENGTH_SHORT).show();

                    }

                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }  // class ChangeMobileNo Ended

}
