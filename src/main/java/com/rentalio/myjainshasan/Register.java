/*
 * Runs the sign-up screen. It gathers name, mobile number, email and password, plus an ISD code
 * picked in a dialog built from a local country table. Country, state, city, community and caste
 * are picked in separate search screens started for a result. Those picks come back through
 * onActivityResult, which clears state and city when their parent pick changes, so later state or
 * city searches start with the current parent id. Submit checks the fields in a fixed order and
 * then starts the register task, which POSTs a form-encoded body and, on success, saves the
 * returned id and opens the OTP screen. The three background tasks share one progress dialog and
 * the connection, response code, status and message fields of the activity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.rentalio.myjainshasan.otp.adapters.Adapter_Country;
import com.rentalio.myjainshasan.otp.adapters.All_Country;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Caste;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_City;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_Community;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_Country;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Region_State;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.DatabaseHelper_Country;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Each picker is told apart in onActivityResult by its request code: 1 country, 2 state, 3 city, 4
 * community, and 5 and 6 for the two caste lists.
 */
public class Register extends AppCompatActivity {
    EditText et_name, et_mobile_no, et_email_id, et_password;
    TextView tv_select_country, tv_degambara_jain, tv_swetambara_jain, tv_select_state, tv_select_city, tv_select_community,
            tv_title, tv_member, textview_country_code;
    Button btn_login, btn_submit;
    ImageView iv_title_bar_left_menu, iv_back;
    ConnectionDetector cd;
    ProgressDialog pdia;
    /**
     * Region ids start as empty strings rather than null, so a region that was never picked is
     * sent to the server as an empty form value.
     */
    String u_country_id = "", u_state_id = "", u_city_id = "", u_community_id = "";
    /**
     * These names are only shown on the labels. u_caste_name is shared by both caste pickers.
     */
    String u_country, u_city, u_state, u_community,u_caste_name;
    DatabaseHelper_Country dbc;
    /**
     * Trimmed copies of the form fields, taken on each submit. The register task reads these on
     * its worker thread instead of reading the views.
     */
    String name = "", mob_no = "", email = "", password = "";
    /**
     * responseCode, url and conn are written by whichever of the three tasks is running. Each
     * onPostExecute reads the values its own doInBackground left there, so this depends on one
     * task running at a time.
     */
    int responseCode;
    URL url;
    HttpURLConnection conn;
    /**
     * status, id and msg carry the parsed reply from doInBackground to onPostExecute. photo and
     * gender are passed on to the OTP screen as extras.
     */
    String msg, status = "", id = "", photo = "", gender = "";
    /**
     * country_code holds the ISD prefix including its plus sign, such as "+91". register_type and
     * oauth_uid are sent or passed on exactly as set here.
     */
    String country_code = "", register_type = "inapp", oauth_uid = "";
    /**
     * Rows of the ISD table, loaded once in onCreate. The country dialog filters through the
     * adapter built over this list.
     */
    ArrayList<All_Country> arraylist_country = new ArrayList<>();
    Adapter_Country adapter_country;
    String OTP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseInstanceId.getInstance();
        dbc = new DatabaseHelper_Country(Register.this);
        setContentView(R.layout.register);
        pdia = new ProgressDialog(Register.this);
        cd = new ConnectionDetector(Register.this);

        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile_no = (EditText) findViewById(R.id.et_mobile_no);
        et_email_id = (EditText) findViewById(R.id.et_email_id);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_select_country = (TextView) findViewById(R.id.tv_select_country);
         tv_degambara_jain = (TextView) findViewById(R.id.tv_degambara_jain);
         tv_swetambara_jain = (TextView) findViewById(R.id.tv_swetambara_jain);
        tv_select_state = (TextView) findViewById(R.id.tv_select_state);
        tv_select_city = (TextView) findViewById(R.id.tv_select_city);
        tv_select_community = (TextView) findViewById(R.id.tv_select_community);
        tv_member = (TextView) findViewById(R.id.tv_member);
        textview_country_code = (TextView) findViewById(R.id.textview_country_code);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The title bar is shared layout, so this screen shows the back arrow and hides the menu
        // icon.
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Register");

        et_name.setTypeface(Font.RLtf);
        et_mobile_no.setTypeface(Font.RLtf);
        textview_country_code.setTypeface(Font.RLtf);
        et_email_id.setTypeface(Font.RLtf);
        et_password.setTypeface(Font.RLtf);
        tv_select_country.setTypeface(Font.RLtf);
        tv_select_state.setTypeface(Font.RLtf);
        tv_select_city.setTypeface(Font.RLtf);
        tv_select_community.setTypeface(Font.RLtf);
        tv_member.setTypeface(Font.RLtf);
        btn_login.setTypeface(Font.RLtf);
        btn_submit.setTypeface(Font.RLtf);
        tv_title.setTypeface(Font.RLtf);

        // A failure to open the database is only logged, and Get_ISD_Codes is still queried right
        // after.
        try {
            dbc.openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each row becomes an All_Country built from its first two columns. The cursor is closed
        // once every row is copied, so the adapter works only from the list.
        Cursor cursor_all_country = dbc.Get_ISD_Codes();
        arraylist_country.clear();
        while (cursor_all_country.moveToNext()) {
            arraylist_country.add(new All_Country(cursor_all_country.getString(0), cursor_all_country.getString(1)));
        }
        cursor_all_country.close();
        adapter_country = new Adapter_Country(Register.this, arraylist_country);

        // +91 is preselected so the code label is filled before the dialog is ever opened. Submit
        // still checks that it is not blank.
        country_code = "+91";
        textview_country_code.setText(country_code);

        tv_select_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Giving the tapped label focus moves focus away from any EditText being typed in
                // before the picker opens.
                tv_select_country.setFocusable(true);
                tv_select_country.setFocusableInTouchMode(true);
                tv_select_country.requestFocus();
                Intent i = new Intent(Register.this, Searchable_Region_Country.class);
                startActivityForResult(i, 1);
            }
        });
        // Both caste labels open the same search screen. The type extra selects the list, and the
        // request code (5 or 6) selects which label gets the result.
        tv_degambara_jain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Register.this, Searchable_Caste.class);
                i.putExtra("type","degambara");
                startActivityForResult(i, 5);
            }
        });
        tv_swetambara_jain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Register.this, Searchable_Caste.class);
                i.putExtra("type","shwetambara");
                startActivityForResult(i, 6);
            }
        });

        tv_select_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_select_state.setFocusable(true);
                tv_select_state.setFocusableInTouchMode(true);
                tv_select_state.requestFocus();
                Intent i = new Intent(Register.this, Searchable_Region_State.class);
                // This is the id returned for request 1. It is empty until a country has been
                // picked.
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
                Intent i = new Intent(Register.this, Searchable_Region_City.class);
                // This is the id returned for request 2. It is empty until a state has been picked.
                i.putExtra("u_state_id", u_state_id);
                startActivityForResult(i, 3);
            }
        });
        // The community picker gets no parent id, so it stands apart from the country, state and
        // city chain and is never cleared by it.
        tv_select_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_select_community.setFocusable(true);
                tv_select_community.setFocusableInTouchMode(true);
                tv_select_community.requestFocus();
                Intent i = new Intent(Register.this, Searchable_Region_Community.class);
                startActivityForResult(i, 4);
            }
        });
        // Builds a new dialog on every tap, but every dialog lists the same shared country
        // adapter.
        textview_country_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the soft keyboard first so it does not cover the list. getCurrentFocus
                // returns null when no view has focus, hence the check.
                View currentFocusView = Register.this.getCurrentFocus();
                if (currentFocusView != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
                }
                final Dialog dialog1 = new Dialog(Register.this);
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
                        // The filter state lives in the shared adapter and not in the dialog. This
                        // is why a pick clears it below. The adapter is set on the list again
                        // after each change.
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
                        // The tapped position is looked up through the adapter, and the stored
                        // code gets a plus prefix, so a code of 44 becomes "+44".
                        country_code = "+" + adapter_country.get_Country(position).getCountry_code();
                        Log.d("country_code", "country_code->" + country_code);
                        textview_country_code.setText(country_code);
                        // Clearing the filter lets the next dialog open on the full country list.
                        adapter_country.getFilter().filter("");
                        listview_country.setAdapter(adapter_country);
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaves the form and returns to whichever screen started it.
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inputs are copied into fields before validation because the register task
                // reads them later, off the UI thread.
                name = et_name.getText().toString().trim();
                mob_no = et_mobile_no.getText().toString().trim();
                email = et_email_id.getText().toString().trim();
                password = et_password.getText().toString().trim();
                // Checks stop at the first failure, and each shows one toast. The order is name,
                // country code, mobile, email, password, password length, then the email pattern.
                if (et_name.getText().toString().trim().equals("")) {
                    Toast.makeText(Register.this, "Enter Name", Toast.LENGTH_SHORT).show();
                } else if (country_code.trim().equals("")) {
                    Toast.makeText(Register.this, "Enter Country Code", Toast.LENGTH_SHORT).show();
                } else if (et_mobile_no.getText().toString().trim().equals("")) {
                    Toast.makeText(Register.this, "Enter Mobilenumber", Toast.LENGTH_SHORT).show();
                } else if (et_email_id.getText().toString().trim().equals("")) {
                    Toast.makeText(Register.this, "Enter Email", Toast.LENGTH_SHORT).show();
                } else if (et_password.getText().toString().trim().equals("")) {
                    Toast.makeText(Register.this, "Enter Password", Toast.LENGTH_SHORT).show();
                } else if (et_password.getText().toString().trim().length() < 6) {
                    Toast.makeText(Register.this, "Password must contains minimum of 6 characters", Toast.LENGTH_SHORT).show();
                } else if (isValidMail(et_email_id.getText().toString().trim())) {
                    new register().execute();
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    /**
     * Sends the registration to the server. execute must be called on the UI thread, and submit
     * must have filled name, mob_no, email and password first.
     */
    public class register extends AsyncTask<Void, Object, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user cannot dismiss the shared dialog, so it stays up until onPostExecute closes
            // it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Clears the results of any earlier attempt, so this request cannot reuse an old
                // status or id.
                responseCode = 0;
                status = "";
                id = "";
                // The endpoint is the base address from the url string resource followed by
                // InsertCustomer?. The fields travel in the POST body, not the query string.
                url = new URL(getResources().getString(R.string.url) + "InsertCustomer?");
                // Every value is URL-encoded as UTF-8. Fields this form does not collect are sent
                // as empty values, so the body has the same set of keys on every request.
                String param = "mobile=" + URLEncoder.encode(mob_no, "UTF-8") + "&photo=" + URLEncoder.encode("", "UTF-8") +
                        "&path=" + URLEncoder.encode("", "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8") +
                        "&gender=" + URLEncoder.encode("", "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8") +
                        "&country=" + URLEncoder.encode(u_country_id, "UTF-8") + "&state=" + URLEncoder.encode(u_state_id, "UTF-8") +
                        "&city=" + URLEncoder.encode(u_city_id, "UTF-8") + "&community=" + URLEncoder.encode(u_community_id, "UTF-8") +
                        "&password=" + URLEncoder.encode(password, "UTF-8") + "&register_type=" + URLEncoder.encode(register_type, "UTF-8") +
                        "&mandal=" + URLEncoder.encode("", "UTF-8") + "&tirths=" + URLEncoder.encode("", "UTF-8") +
                        "&cust_about=" + URLEncoder.encode("", "UTF-8") + "&isdcode=" + URLEncoder.encode(country_code, "UTF-8") +
                        "&tapasiya=" + URLEncoder.encode("", "UTF-8");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The length counts the bytes of the encoded body. Encoding leaves only ASCII
                // characters, so it matches what the PrintWriter writes, which fixed-length
                // streaming requires exactly.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                // Closing the writer ends the body before the response code is requested.
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // For codes of 400 and above, getInputStream below throws and the catch skips
                // parsing. The catch then sets status to "failed" and msg to an error message.
                responseCode = conn.getResponseCode();
                String response = "";
                // Lines are joined without separators, which is enough for a JSON body.
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                    response += inStream.nextLine();
                inStream.close();
                System.out.println("\nSending 'GET' request to URL : " + url);
                Log.d("response", "response->" + response);
                // Only a 200 body is parsed. A status of "failed" means the user already exists.
                // Any other status requires an "id" key, or getString throws and the catch
                // marks the request as failed.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    if (!status.equals("failed")) {
                        id = object.getString("id");
                        msg = "Registered Successfully";
                    } else {
                        msg = "User Already Registered";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = "failed";
                msg = "Registration failed. Please try again";
            } finally {
                // conn is the shared field. It is released here whether the request succeeded or
                // threw.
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
                // The dialog is dismissed first, so it closes on every outcome, including one that
                // throws further down.
                pdia.dismiss();
                // responseCode is one field shared by all three tasks and is reset to 0 when this
                // request starts. Any failure sets status to "failed" and shows msg.
                if (responseCode == 200 || status.equals("failed")) {
                    // This branch covers both a duplicate user and a caught exception, and msg
                    // tells them apart. A non-200 reply that threw nothing, such as 201 or 204,
                    // leaves status empty, so it skips this block and shows no message.
                    if (status.equals("failed")) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    } else {
                        // The returned id is saved under user_id in the user_details preferences.
                        // commit writes synchronously, so the id is stored before the OTP screen
                        // starts.
                        SharedPreferences sp1 = getSharedPreferences("user_details", MODE_PRIVATE);
                        SharedPreferences.Editor ed1 = sp1.edit();
                        ed1.putString("user_id", id);
                        ed1.commit();
                        // The OTP screen gets the form values as extras. This screen is not
                        // finished here, so going back returns to the filled-in form.
                        Intent i = new Intent(Register.this, Otp_send.class);
                        i.putExtra("name", name.trim());
                        i.putExtra("country_code", country_code.trim());
                        i.putExtra("mobile_num", mob_no.trim());
                        i.putExtra("email", email.trim());
                        i.putExtra("register_type", register_type.trim());
                        i.putExtra("oauth_uid", oauth_uid.trim());
                        i.putExtra("password", password);
                        i.putExtra("reg_id", "");
                        i.putExtra("gender", gender.toLowerCase());
                        i.putExtra("photo", photo);
                        startActivity(i);
                    }
                } else if (responseCode == 201) { // HTTP_CREATED
                } else if (responseCode == 204) {// No Content
                } else if (responseCode == 404) { // HTTP_NOT_FOUND
                } else if (responseCode == 406) { // NOT_ACCEPTABLE
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is stored by request code, and its name is shown on the matching label.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {  //COUNTRY
                // Picking a different country clears state and city, both ids and labels, because
                // the state search is given a country id and the city search a state id. Picking
                // the same country again keeps them. A missing id also clears them.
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
        } else if (requestCode == 2) {  //STATE
                // A different or missing state clears only the city. The country pick is left as
                // it is.
                String picked_state_id = data.getStringExtra("state_id");
                if (picked_state_id == null || !picked_state_id.equals(u_state_id)) {
                    u_city_id = "";
                    u_city = "";
                    tv_select_city.setText(u_city);
                }
                u_state_id = picked_state_id;
                u_state = data.getStringExtra("state_name");
                tv_select_state.setText(u_state);
        } else if (requestCode == 3) {  //CITY
                // City is the end of the region chain, so a new city clears nothing.
                u_city_id = data.getStringExtra("city_id");
                u_city = data.getStringExtra("city_name");
                tv_select_city.setText(u_city);
        } else if (requestCode == 4) {  //COMMUNITY
                u_community_id = data.getStringExtra("community_id");
                u_community = data.getStringExtra("community_name");
                tv_select_community.setText(u_community);
        }else if (requestCode == 5) {  //DEGAMBARA CASTE
            // Both caste requests write to u_caste_name, so it holds whichever caste was picked
            // last, while each label keeps its own text.
            u_caste_name = data.getStringExtra("caste_name");
            tv_degambara_jain.setText(u_caste_name);
        }else if (requestCode == 6) {  //SWETAMBARA CASTE
            u_caste_name = data.getStringExtra("caste_name");
            tv_swetambara_jain.setText(u_caste_name);
        }
    }

    /**
     * Checks length only: exactly 10 characters of any kind pass. "9876543210" passes, while
     * "98765" fails and shows a toast.
     */
    private boolean isValidMobile(String phone2) {
        boolean check = false;
        if (phone2.length() < 10 || phone2.length() > 10) {
            check = false;
            Toast.makeText(Register.this, "Invalid Mobilenumber", Toast.LENGTH_SHORT).show();
        } else {
            check = true;
        }
        return check;
    }

    private boolean isValidMail(String email2) {
        boolean check = false;
        final String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern p = Pattern.compile(EMAIL_STRING);
        Matcher m = p.matcher(email2);
        check = m.matches();
        if (!check) {
            Toast.makeText(Register.this, "Invalid Email", Toast.LENGTH_SHORT).show();
        }
        return check;
    }

    /**
     * Asks the EmailID? endpoint about the email field filled by submit. It shares the progress
     * dialog, connection, response code, status and msg fields with the register task.
     */
    public class checkEmailAvailability extends AsyncTask<Void, Object, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                url = new URL(getResources().getString(R.string.url) + "EmailID?");
                // The body carries the single emailid key, URL-encoded as UTF-8, and its byte
                // length sets the fixed streaming length below.
                String param = "emailid=" + URLEncoder.encode(email, "UTF-8");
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
                while (inStream.hasNextLine())
                    response += inStream.nextLine();
                inStream.close();
                Log.d("response", "response->" + response);
                // Only a 200 reply is parsed, and it must contain both a status key and a msg key
                // or getString throws. The catch only logs, so it sets no field.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                pdia.dismiss();
                if (responseCode == 200) {
                    // A failed status is reported with a fixed text rather than the server's msg.
                    // Any other status is only logged.
                    if (status.equals("failed")) {
                        Toast.makeText(getApplicationContext(), "Email ID Exists", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d("Iside if", "Inside if-->" + status);
                    }
                } else if (responseCode == 201) { // HTTP_CREATED
                } else if (responseCode == 204) {// No Content
                } else if (responseCode == 404) { // HTTP_NOT_FOUND
                } else if (responseCode == 406) { // NOT_ACCEPTABLE
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes the same exchange as the email check, but sends mob_no under the mobile key to the
     * MobileNo? endpoint.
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
        protected Void doInBackground(Void... params) {
            try {
                url = new URL(getResources().getString(R.string.url) + "MobileNo?");
                String param = "mobile=" + URLEncoder.encode(mob_no, "UTF-8");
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
                while (inStream.hasNextLine())
                    response += inStream.nextLine();
                inStream.close();
                Log.d("response", "response->" + response);
                // As in the email check, only a 200 reply is parsed, and it needs both the status
                // key and the msg key.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                pdia.dismiss();
                if (responseCode == 200) {
                    // Unlike the email check, this shows the server's own msg when the status is
                    // failed.
                    if (status.equals("failed")) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d("Iside if", "Inside if-->" + status);
                    }
                } else if (responseCode == 201) { // HTTP_CREATED
                } else if (responseCode == 204) {// No Content
                } else if (responseCode == 404) { // HTTP_NOT_FOUND
                } else if (responseCode == 406) { // NOT_ACCEPTABLE
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
