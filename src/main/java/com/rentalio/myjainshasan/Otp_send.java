/*
 * Confirms a mobile number and dialing code, asks the server to text an OTP to it, and then opens
 * Verify_Otp with the registration details it was started with. onCreate reads those details from
 * the intent extras, loads the dialing-code list from the local country database into one shared
 * adapter, and wires a picker dialog to the code label. The send button either posts an edited
 * number through ChangeMobileNo, which starts send_otp when that succeeds, or starts send_otp
 * directly. The network tasks share the activity's url, conn, responseCode, status and msg fields
 * and its single progress dialog, so each one's onPostExecute reads whatever its own
 * doInBackground last wrote there.
 */
package com.rentalio.myjainshasan;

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

import com.google.firebase.iid.FirebaseInstanceId;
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

public class Otp_send extends AppCompatActivity {

    ImageView iv_title_bar_left_menu;
    TextView tv_sendotp, textview_country_code, tv_title, tv_otp_note;
    EditText edittext_mobilenumber;
    LinearLayout linearlayout_countrycode_monumber;
    DatabaseHelper_Country dbc;
    Adapter_Country adapter_country;
    ArrayList<All_Country> arraylist_country = new ArrayList<>();
    /**
     * Only access_token gets an initial value here; name, uid, password and oauth_uid stay null
     * until the extras or shared preferences fill them.
     */
    String name, uid, password, oauth_uid, access_token = "";
    URL url;
    ProgressDialog pdia;
    HttpURLConnection conn;
    /**
     * Written on the background thread by each task's doInBackground and read on the UI thread in
     * onPostExecute; 0 marks a request that threw.
     */
    int responseCode;
    /**
     * status and msg are overwritten only by a 200 response, so after any other result they still
     * hold the previous request's values.
     */
    String msg, status, from_type, country_code = "", mobile_num, email, photo = "", gender;
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseInstanceId.getInstance();
        setContentView(R.layout.send_otp);
        dbc = new DatabaseHelper_Country(this);
        pdia = new ProgressDialog(this);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_sendotp = (TextView) findViewById(R.id.tv_sendotp);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_otp_note = (TextView) findViewById(R.id.tv_otp_note);
        textview_country_code = (TextView) findViewById(R.id.textview_country_code);
        linearlayout_countrycode_monumber = (LinearLayout) findViewById(R.id.linearlayout_countrycode_monumber);
        edittext_mobilenumber = (EditText) findViewById(R.id.edittext_mobilenumber);
        tv_otp_note.setTypeface(Font.RLtf);
        tv_sendotp.setTypeface(Font.RLtf);
        textview_country_code.setTypeface(Font.RLtf);
        edittext_mobilenumber.setTypeface(Font.RLtf);
        tv_title.setTypeface(Font.RLtf);
        // Each getString falls back to "" when its key is absent, but when the intent has no
        // extras at all these fields keep their defaults, and several of them are null.
        extras = getIntent().getExtras();
        if (extras != null) {
            name = extras.getString("name", "");
            country_code = extras.getString("country_code", "");
            mobile_num = extras.getString("mobile_num", "");
            email = extras.getString("email", "");
            from_type = extras.getString("register_type", "");
            access_token = extras.getString("access_token", "");
            oauth_uid = extras.getString("oauth_uid", "");
            password = extras.getString("password", "");
            gender = extras.getString("gender", "");
            photo = extras.getString("photo", "");
        }
        Log.d("from_type", "from_type->" + from_type);
        Log.d("mobile_num", "mobile_num->" + mobile_num);


        tv_title.setText(getString(R.string.app_name));
        // A caller that passes no code gets "+91", and the picker always prepends "+", so from
        // here on country_code is never empty.
        if (country_code.equals("")) {
            country_code = "+91";
        }
        textview_country_code.setText(country_code);
        // A failure to open the database is only printed; the query below still runs against the
        // helper.
        try {
            dbc.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Columns 0 and 1 of each row go, in that order, into the All_Country constructor, so
        // their meaning depends on the column order of Get_ISD_Codes.
        final Cursor cursor_all_country = dbc.Get_ISD_Codes();
        arraylist_country.clear();
        while (cursor_all_country.moveToNext()) {
            arraylist_country.add(new All_Country(cursor_all_country.getString(0), cursor_all_country.getString(1)));
        }
        cursor_all_country.close();
        // Built once and reused by every picker dialog, so a filter applied in one dialog carries
        // over unless it is cleared on selection.
        adapter_country = new Adapter_Country(this, arraylist_country);
        // The user id saved under "user_details" is used only by ChangeMobileNo; it is "" when
        // nothing has been stored.
        SharedPreferences usersharedpreferences = getSharedPreferences("user_details", MODE_PRIVATE);
        uid = usersharedpreferences.getString("user_id", "");
        // Both branches show the passed number; only the "inapp" flow also explicitly enables the
        // field for editing.
        if (from_type.equals("inapp")) {
            edittext_mobilenumber.setText(mobile_num);
            edittext_mobilenumber.setEnabled(true);
        } else {
            edittext_mobilenumber.setText(mobile_num);
        }

        if (from_type.equals("inapp")) {
            edittext_mobilenumber.setText(mobile_num);
            // Puts the cursor after the trimmed text so the user can edit from the end.
            edittext_mobilenumber.setSelection(edittext_mobilenumber.getText().toString().trim().length());
            tv_otp_note.setText("Please Confirm your mobile number " + mobile_num + " we are sending OTP on this number to verify.");
        } else {
            // Outside the "inapp" flow the number is left out of the note.
            tv_otp_note.setText("Please Confirm your mobile number we are sending OTP on this number to verify.");
        }
        textview_country_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the dialog opens so it does not cover the list.
                View view = Otp_send.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) Otp_send.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // A fresh dialog is built on each tap, while the adapter and its data are shared
                // across dialogs.
                final Dialog dialog1 = new Dialog(Otp_send.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.dialog_country_code);
                TextView textview_title = (TextView) dialog1.findViewById(R.id.textview_title);
                final EditText edittext_filter_value = (EditText) dialog1.findViewById(R.id.edittext_filter_value);
                final ListView listview_country = (ListView) dialog1.findViewById(R.id.listview_country);
                textview_title.setTypeface(Font.RLtf);
                edittext_filter_value.setTypeface(Font.RLtf);
                listview_country.setAdapter(adapter_country);
                edittext_filter_value.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Filtering runs through the adapter's Filter, and the adapter is set
                        // again so the list rebinds to the filtered rows.
                        adapter_country.getFilter().filter(s);
                        listview_country.setAdapter(adapter_country);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                listview_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped row position is looked up through get_Country and a plus sign
                        // is added, so a stored code of 91 becomes "+91" for display and for the
                        // isd_code parameter.
                        country_code = "+" + adapter_country.get_Country(position).getCountry_code();
                        Log.d("country_code", "country_code->" + country_code);
                        textview_country_code.setText(country_code);
                        // Clears the filter so that the next time the picker opens it shows every
                        // country.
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
                // The code and the number are checked in that order, and the first empty one stops
                // the send with a toast.
                if (country_code.equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Country Code", Toast.LENGTH_SHORT).show();
                } else if (edittext_mobilenumber.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter Mobile number", Toast.LENGTH_SHORT).show();
                } else if (!mobile_num.equals(edittext_mobilenumber.getText().toString())) {
                    // number was edited: update it on the server before sending the OTP
                    mobile_num = edittext_mobilenumber.getText().toString().trim();
                    // The new number is stored in mobile_num before the task starts, so the
                    // send_otp that ChangeMobileNo chains on success sends it too.
                    new ChangeMobileNo(mobile_num).execute();
                } else {
                    mobile_num = edittext_mobilenumber.getText().toString().trim();
                    new send_otp().execute();
                }
            }
        });
    }

    /**
     * Accepts exactly 10 characters with no digit check: "9876543210" passes, while
     * "+919876543210" (13) and "98765" (5) show the toast and return false.
     */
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

    /**
     * Posts name, mobile number and dialing code to the SendOtp endpoint; on a "success" status it
     * shows the server message and opens Verify_Otp, and on any other status it only shows the
     * message.
     */
    public class send_otp extends AsyncTask<Void, Object, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A modal, non-cancelable dialog keeps the user from tapping send again while a
            // request is running.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
            Log.d("name", "name" + name);
            Log.d("mobile_num", "mobile_num" + mobile_num);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The base address comes from a string resource; the trailing "?" stays in the URL
                // while the parameters travel in the POST body.
                url = new URL(getResources().getString(R.string.url) + "SendOtp?");
                // URLEncoder makes every value form-safe, for example "+91" becomes "%2B91" and a
                // space becomes "+"; a null name makes encode throw, which the catch turns into
                // responseCode 0.
                String param = "name=" + URLEncoder.encode(name, "UTF-8") + "&mobile=" + URLEncoder.encode(mobile_num, "UTF-8") + "&isd_code=" + URLEncoder.encode(country_code, "UTF-8");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The encoded body is plain ASCII, so its byte count equals its character count
                // and the fixed length matches what is written.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                // Closing the writer flushes the body; the response code cannot be read until the
                // request has been sent.
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // For error statuses getInputStream throws, so any status of 400 or above ends in
                // the catch below rather than in the parsing.
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                // Lines are joined without separators, which is enough for a JSON body.
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                conn.disconnect();
                Log.d("response", "response" + response);
                // Only a 200 body is parsed, and it must carry both "status" and "msg" or
                // getString throws and the code is reset to 0.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");
                }
            } catch (Exception e) {
                // Any failure, whether network, HTTP error or JSON, is reported to onPostExecute
                // as code 0, which matches none of its branches.
                responseCode = 0;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The dialog is dismissed first, so it closes even if the handling below throws.
                pdia.dismiss();
                if (responseCode == 200) {
                    Log.d("msg", "msg" + msg);
                    if (status.equals("success")) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        // Every registration value the activity received is passed on so
                        // Verify_Otp can finish the sign-up.
                        Intent i = new Intent(Otp_send.this, Verify_Otp.class);
                        i.putExtra("mobile_num", mobile_num);
                        i.putExtra("country_code", country_code);
                        i.putExtra("name", name);
                        i.putExtra("email", email);
                        i.putExtra("register_type", from_type);
                        i.putExtra("access_token", access_token);
                        i.putExtra("oauth_uid", oauth_uid);
                        i.putExtra("password", password);
                        // reg_id is always sent as an empty string from this screen.
                        i.putExtra("reg_id", "");
                        // Lowercased before passing, so "Male" arrives as "male".
                        i.putExtra("gender", gender.toLowerCase());
                        i.putExtra("country_code", country_code);
                        // Photos from the facebook and google flows are replaced with ""; any
                        // other flow passes photo through unchanged.
                        if (from_type.equals("facebook")) {
                            i.putExtra("photo", "");
                        } else if (from_type.equals("google")) {
                            i.putExtra("photo", "");
                        } else {
                            i.putExtra("photo", photo);
                        }
                        // This activity is not finished, so it stays on the back stack beneath
                        // Verify_Otp.
                        startActivity(i);
                    } else {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
                                .show();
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

    /**
     * Posts the stored user id and the edited number to ChangeMobileNo, then on a "success" status
     * starts send_otp; any other status only shows the server message.
     */
    public class ChangeMobileNo extends AsyncTask<Void, Object, Void> {
        /**
         * Shadows the activity field, so the request uses the number captured when the task was
         * created.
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
        protected Void doInBackground(Void... voids) {
            try {
                url = new URL(getResources().getString(R.string.url) + "ChangeMobileNo?");
                // uid comes from shared preferences, so a device with no saved user sends an empty
                // uid.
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
                conn.disconnect();
                Log.d("response", "response" + response);
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    // The reply wraps its result in the "Changemobile" array; the loop keeps the
                    // last element's status and msg, and an empty array leaves the previous values
                    // in place.
                    JSONArray array_status = object.getJSONArray("Changemobile");
                    for (int i = 0; i < array_status.length(); i++) {
                        status = array_status.getJSONObject(i).getString("status");
                        msg = array_status.getJSONObject(i).getString("msg");
                    }
                }
            } catch (Exception e) {
                responseCode = 0;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The dialog is closed before send_otp's onPreExecute shows it again with the same
                // message.
                pdia.dismiss();
                if (responseCode == 200) {
                    Log.d("msg", "msg" + msg);
                    if (status.equals("success")) {
                        // Chaining here means the OTP is requested only after the server has
                        // accepted the new number.
                        new send_otp().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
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

    /**
     * Posts the mobile number to the MobileNo endpoint; a "failed" status shows the server
     * message, and any other status goes on to send_otp.
     */
    public class checkNumberAvailability extends AsyncTask<Void, Object, Void> {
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
            try {
                url = new URL(getResources().getString(R.string.url) + "MobileNo?");
                // Sends only the number, without the dialing code, so the check is made on the
                // bare number.
                String param = "mobile=" + URLEncoder.encode(mobile_num, "UTF-8");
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
                conn.disconnect();
                Log.d("response", "response->" + response);

                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");
                }
            } catch (Exception e) {
                // This catch leaves responseCode as it was last set, so onPostExecute acts on that
                // earlier value.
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
                    // Only the exact string "failed" stops the flow, and every other status is
                    // treated as a go-ahead.
                    if (status.equals("failed")) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d("Iside if", "Inside if-->" + status);
                        new send_otp().execute();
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
