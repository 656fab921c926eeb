/*
 * Runs the screen where a user enters a one-time code sent to the phone number passed in from the
 * previous screen. A 25-second countdown keeps the resend link hidden. The code is submitted once
 * four characters are typed, or from the verify button. On success, an "inapp" registration moves
 * on to Send_Email, and any other register type runs login, whose parsed fields updateSharedPref
 * writes into three preference files before MainMenu or Intro_New opens. The three network tasks
 * share pdia, conn, responseCode, status and msg: each doInBackground resets responseCode and
 * status, and its onPostExecute reads them on the main thread.
 */
package com.rentalio.myjainshasan;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.background_services.Background_Service_Upload_Image;
import com.rentalio.myjainshasan.introduction.Intro_New;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.Global_Function;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Verify_Otp extends AppCompatActivity {

    /**
     * Views are bound in onCreate; the timer and the network tasks change their visibility and
     * text later.
     */
    EditText et_otp;
    TextView textview_timer,tv_resendotp,tv_verifyotp,tv_verify_otp_text;
    ImageView iv_title_bar_left_menu;
    TextView tv_title;
    LinearLayout linearlayout_timer;
    /**
     * Intent extras from the previous screen; null when the screen is started without extras, in
     * which case every registration field below keeps its initial value.
     */
    Bundle extras;
    String msg;
    URL url;
    HttpURLConnection conn;
    /**
     * Shared result slots written by whichever task ran last. Each doInBackground sets
     * responseCode to 0 and status to "" first, so a failed request never reuses an earlier code.
     */
    int responseCode;
    String status;
    CountDownTimer countDownTimer;
    ProgressDialog pdia;
    ConnectionDetector cd;
    /**
     * Registration data copied from the extras, plus OTP (the typed code) and cust_id (read from
     * the user_details preferences). verify_otp, resend_otp and login all URL-encode these fields
     * into their request bodies.
     */
    String name,email,password="",mobile_num,from_type,gender,country_code="",
            access_token="",reg_id="",photo = "",u_password="",OTP,cust_id,
            otp_length;
    /**
     * Starts as "inapp" but is overwritten with the register_type from the login response before
     * updateSharedPref stores it.
     */
    String register_type = "inapp";
    /**
     * Profile fields filled from the login response in login.doInBackground and written out by
     * updateSharedPref.
     */
    String uid,u_name,u_photo,u_mobile,u_email,u_gender,u_country_id,u_state_id,u_city_id,
            u_community,u_created_date,id_reg,cust_about,tapasiya,distance,
            notify_chauvihar,notify_navkarshi,countryName,statename,
            cityname,communityname,followers,followings,posts,img_path;
    public static Bitmap user_image;
    SharedPreferences.Editor editor_sharedPreferences_introscreen;
    SharedPreferences sharedPreferences_introscreen;

    /**
     * mandal and tirths hold raw server values; mandalName and tirthName hold comma-separated
     * name,id pairs that login splits into the lists below.
     */
    String mandal,mandalName,tirths,tirthName,oauth_uid = "",community_id = "";
    File file_jainshashan;
    String imagePath;
    /**
     * Names (even positions) and ids (odd positions) split out of mandalName and tirthName;
     * cleared before each parse so a repeated login does not append to old entries.
     */
    ArrayList<String> arrayList_names = new ArrayList<String>();
    ArrayList<String> arrayList_tnames = new ArrayList<String>();
    ArrayList<String> arrayList_tid = new ArrayList<String>();
    ArrayList<String> arrayList_id = new ArrayList<String>();
    /**
     * Comma-joined results built from the lists above. mid and tid are stored under "mandal" and
     * "tirths", and mname and tname under "mandalName" and "tirthName".
     */
    String mname = "",mid="",tid="",tname="";
    /**
     * Read from the "introscreen" preferences; after a successful login it decides between
     * MainMenu (true) and Intro_New (false).
     */
    Boolean is_intro = false;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_otp);

        extras = getIntent().getExtras();
        pdia = new ProgressDialog(this);
        linearlayout_timer = (LinearLayout) findViewById(R.id.linearlayout_timer);
        tv_verifyotp = (TextView) findViewById(R.id.tv_verifyotp);
        tv_resendotp = (TextView) findViewById(R.id.tv_resendotp);
        textview_timer = (TextView) findViewById(R.id.textview_timer);
        tv_verify_otp_text = (TextView) findViewById(R.id.tv_verify_otp_text);
        et_otp = (EditText) findViewById(R.id.et_otp);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        // The left menu icon is hidden on this screen, and the title bar shows only the app name.
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.app_name));

        tv_resendotp.setTypeface(Font.RLtf);
        tv_verifyotp.setTypeface(Font.RLtf);
        tv_verify_otp_text.setTypeface(Font.RLtf);
        et_otp.setTypeface(Font.RLtf);
        tv_title.setTypeface(Font.RLtf);


        // Initial state: countdown visible and resend hidden but still taking space (INVISIBLE,
        // not GONE), until MyCountDownTimer.onFinish swaps them.
        linearlayout_timer.setVisibility(View.VISIBLE);
        tv_resendotp.setVisibility(View.INVISIBLE);

        sharedPreferences_introscreen = getSharedPreferences("introscreen", Context.MODE_PRIVATE);
        editor_sharedPreferences_introscreen = sharedPreferences_introscreen.edit();

        // Defaults to false when the key has never been written, so first-time users are sent to
        // Intro_New after login.
        is_intro = sharedPreferences_introscreen.getBoolean("is_intro",false);

        // registration details passed from the previous screen
        if (extras != null) {
            mobile_num = extras.getString("mobile_num");
            country_code = extras.getString("country_code");
            name = extras.getString("name");
            email = extras.getString("email");
            from_type = extras.getString("register_type");
            access_token = extras.getString("access_token");
            oauth_uid = extras.getString("oauth_uid");
            password = extras.getString("password");
            reg_id = extras.getString("reg_id");
            gender = extras.getString("gender");
            photo = extras.getString("photo");
            // country_code is read a second time from the same key; the value is unchanged.
            country_code = extras.getString("country_code");

            SharedPreferences sharedPreferences_user_details = getSharedPreferences("user_details", Context.MODE_PRIVATE);
            // The stored user id, or "" when none exists; it is sent as the "id" parameter of the
            // verify request.
            cust_id = sharedPreferences_user_details.getString("user_id", "");
        }

        // Makes sure the private app folder exists before DownloadImageFromURL writes a photo into
        // it.
        create_folder();


        // 25 seconds with a 1 ms interval, so onTick fires as often as the main thread allows and
        // the label stays current.
        countDownTimer = new MyCountDownTimer(25000, 1);
        countDownTimer.start();


        et_otp.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the new length as a string; afterTextChanged compares it to "4".
                otp_length = String.valueOf(s.length());
                Log.d("otp length","otp length->"+otp_length);
            }

            public void afterTextChanged(Editable s) {
                Log.d("otp length","otp length->"+otp_length);
                // Runs after every edit that leaves exactly four characters, including a deletion
                // from five down to four, so the same code can be submitted more than once. OTP is
                // trimmed, but the length check counts spaces as well.
                if(otp_length.equals("4")){
                    OTP = et_otp.getText().toString().trim();
                    new verify_otp().execute();

                }
            }
        });

        tv_verifyotp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An empty or all-blank entry is rejected locally; any other length, not only
                // four, is sent to the server.
                if(et_otp.getText().toString().trim().equals("")){
                    Toast.makeText(getApplicationContext(),"Enter OTP",Toast.LENGTH_SHORT).show();

                }else{
                    OTP = et_otp.getText().toString().trim();
                    new verify_otp().execute();

                }
            }
        });

        tv_resendotp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Only reachable once onFinish has made the link visible.
                new resend_otp().execute();
            }
        });
    }


    /**
     * Drives the wait before a resend: onTick updates the seconds label and onFinish swaps the
     * timer row for the resend link.
     */
    public class MyCountDownTimer extends CountDownTimer{

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);

        }

        @Override
        public void onFinish() {
            // GONE removes the timer row from the layout; the resend link was INVISIBLE, so its
            // space was already reserved.
            linearlayout_timer.setVisibility(View.GONE);
            tv_resendotp.setVisibility(View.VISIBLE);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left with integer division; for example, 12400 ms left gives
            // 12400 / 1000 = 12, shown as "00.12". Values under 10 show one digit, so 7400 ms
            // shows "00.7".
            textview_timer.setText("00."+ (millisUntilFinished / 1000));


        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if(countDownTimer != null){
            // Stops ticks once the screen is no longer visible, so the timer does not keep
            // updating views of a hidden activity.
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(countDownTimer != null){
            // onPause cancels as well, because onResume restarts the timer only after a pause.
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The countdown runs again when the screen returns while the resend link is still hidden.
        if(countDownTimer != null && tv_resendotp.getVisibility() != View.VISIBLE){
            // start() counts down from the full 25 seconds again rather than from where the timer
            // stopped, so returning to the screen resets the wait.
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }


    /*
    Create Folder
    Name of Folder ->MyJainShashan in Directory
     */

    public void create_folder() {
        //Application Folder
        file_jainshashan = new ContextWrapper(this).getDir("MyJainShashan",Context.MODE_PRIVATE);
        //Create the folder if it doesn't exist
        if (!file_jainshashan.exists()) {
            // getDir already returns an existing private directory, so this call only acts when
            // that directory is somehow absent.
            file_jainshashan.mkdirs();
        }
    }



    /*
     verify otp
    */
    public class verify_otp extends AsyncTask<Void, Object, Void> {

        /**
         * Shows a modal "Please Wait..." dialog that cannot be dismissed by touch or back;
         * onPostExecute dismisses it. All three tasks reuse the same pdia instance.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();

            Log.d("mobile_num", "mobile_num" + mobile_num);
            Log.d("id", "id" + cust_id);


        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // If a field such as mobile_num or cust_id is null, URLEncoder.encode throws here.
            // Nothing is sent, and responseCode stays at the 0 set below, so onPostExecute shows
            // the error toast.
            try {
                status = "";
                responseCode = 0;
                // Base URL comes from a string resource plus the endpoint name; the trailing "?"
                // stays in the URL while the parameters travel in the POST body.
                url = new URL(getResources().getString(R.string.url) +"SendOtp_verify?");
                // URLEncoder produces only ASCII, so the byte length used for fixed-length
                // streaming matches the character count of param.
                String param = "mobile=" + URLEncoder.encode(mobile_num, "UTF-8")
                        + "&otp=" + URLEncoder.encode(OTP, "UTF-8")
                        + "&id=" + URLEncoder.encode(cust_id, "UTF-8");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The exact body length must be declared before the output stream is opened;
                // writing a different number of bytes makes the request fail.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                //send the post body
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                //to get the response
                responseCode = conn.getResponseCode();
                String response = "";
                // For error status codes such as 404, getInputStream throws. responseCode has
                // already been set above, so the catch leaves it at 404 and onPostExecute can
                // still take the matching branch.
                Scanner inStream = new Scanner(conn.getInputStream());
                //read the response line by line
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response" + response);
                // JSON is parsed only for 200. If "status" or "msg" is missing, getString throws,
                // and status stays "" or msg keeps its earlier value.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    // conn is a shared field; disconnecting here releases the connection after
                    // both a normal read and an exception.
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                pdia.dismiss();
                // A 200 reply whose status is anything but "success" shows the server's msg and
                // leaves the user on this screen to retry.
                if (responseCode == 200 && !"success".equals(status)) {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                } else if (responseCode == 200) {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    // Chooses the next step: "inapp" registrations carry every collected field to
                    // Send_Email, while other register types are logged in directly through login.
                    if(from_type.equals("inapp")){
                        Intent i = new Intent(Verify_Otp.this, Send_Email.class);
                        i.putExtra("name", name);
                        i.putExtra("email", email);
                        i.putExtra("register_type", from_type);
                        i.putExtra("access_token", access_token);
                        i.putExtra("oauth_uid", oauth_uid);
                        i.putExtra("mobile_num", mobile_num);
                        i.putExtra("country_code", country_code);
                        i.putExtra("password", password);
                        i.putExtra("reg_id", reg_id);
                        if(from_type.equals("facebook")){
                            i.putExtra("photo","");
                        }else if(from_type.equals("google")){
                            i.putExtra("photo","");
                        }else{
                            i.putExtra("photo", photo);
                        }
                        // Gender is lowercased before it is passed on, matching the form sent in
                        // the login request.
                        i.putExtra("gender",gender.toLowerCase());
                        startActivity(i);
                    }else{
                        // Runs as a separate task; this task's dialog has already been dismissed,
                        // and login shows its own dialog.
                        new login().execute();
                    }

                } else if (responseCode == 201) {

                } else if (responseCode == 204) {


                } else if (responseCode == 404) {
                    // 404 and every unlisted code, including 0 after an exception, show the same
                    // retry message.
                    Toast.makeText(getApplicationContext(), "Unable to verify OTP, please try again", Toast.LENGTH_SHORT).show();

                } else if (responseCode == 406) {

                } else {
                    Toast.makeText(getApplicationContext(), "Unable to verify OTP, please try again", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Exceptions in the result handling, such as a null from_type or gender, are only
                // logged, and the user stays on this screen.
                e.printStackTrace();
            }
        }

    }

    /**
     * Asks the server to send a new code to the same number by posting name, mobile and ISD code
     * to SendOtp; the server's msg is shown whether or not the status is "success".
     */
    public class resend_otp extends AsyncTask<Void, Object, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();

            Log.d("name", "name" + name);
            Log.d("mobile_num", "mobile_num" + mobile_num);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                status = "";
                responseCode = 0;
                // Uses the same request pattern as verify_otp, with the shared fields reset first;
                // only the endpoint and parameters differ.
                url = new URL(getResources().getString(R.string.url) +"SendOtp?");
                // name, mobile_num and country_code come from the intent extras; if any is null,
                // encode throws, no request is sent, and responseCode stays 0.
                String param = "name=" + URLEncoder.encode(name, "UTF-8")
                        + "&mobile=" + URLEncoder.encode(mobile_num, "UTF-8")
                        + "&isd_code=" + URLEncoder.encode(country_code, "UTF-8");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                //send the post body
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                //to get the response
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                //read the response line by line
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response" + response);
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                pdia.dismiss();
                // Both branches show msg, so the user sees the server's wording whether the resend
                // worked or not.
                if (responseCode == 200) {
                    Log.d("msg","msg"+msg);
                    if(status.equals("success")){
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                    }else{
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


      /*
            Login
         */

    public class login extends AsyncTask<Void, Object, Void> {

        /**
         * Dialog setup as in the other tasks. gender.toLowerCase() is evaluated here as well as in
         * doInBackground.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();

            Log.d("Verify_OTP", "mobile->" + mobile_num);
            Log.d("Verify_OTP", "regid->" + reg_id);
            Log.d("Verify_OTP", "name->" + name);
            Log.d("Verify_OTP", "gender->" + gender.toLowerCase());
            Log.d("Verify_OTP", "photo->" + photo);
            Log.d("Verify_OTP", "udid->" + "");
            Log.d("Verify_OTP", "register_type->" + from_type);
            Log.d("Verify_OTP", "os->android");
            Log.d("Verify_OTP", "email->" + email);
            Log.d("Verify_OTP", "oauth_uid->" + oauth_uid);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                status = "";
                responseCode = 0;
                // Login for non-"inapp" registrations (after verification); the response carries
                // the full profile in a LoginDetails array.
                url = new URL(getResources().getString(R.string.url) +"Login_Fb_GG?");
                // udid and os are sent as empty values; the rest come from the intent extras, with
                // password and gender lowercased as in verify_otp.
                String param = "mobile=" + URLEncoder.encode(mobile_num, "UTF-8")
                        + "&password=" + URLEncoder.encode(password, "UTF-8")
                        + "&regid=" + URLEncoder.encode(reg_id, "UTF-8")
                        + "&name=" + URLEncoder.encode(name, "UTF-8")
                        + "&gender=" + URLEncoder.encode(gender.toLowerCase(), "UTF-8")
                        + "&photo=" + URLEncoder.encode(photo, "UTF-8")
                        + "&udid=" + URLEncoder.encode("", "UTF-8")
                        + "&register_type=" + URLEncoder.encode(from_type, "UTF-8")
                        + "&os=" + URLEncoder.encode("", "UTF-8")
                        + "&email=" + URLEncoder.encode(email, "UTF-8")
                        + "&oauth_uid=" + URLEncoder.encode(oauth_uid, "UTF-8");


                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                //send the post body
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                //to get the response
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                //read the response line by line
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                System.out.println("\nSending 'GET' request to URL : " + url);
                Log.d("response", "response->" + response);
                if (responseCode == 200) {

                    //get array list and clear it before adding new values

                    arrayList_id.clear();
                    arrayList_tid.clear();
                    arrayList_names.clear();
                    arrayList_tnames.clear();

                    mid = "";
                    mname = "";
                    tid = "";
                    tname = "";

                    JSONObject jsonRootObject = new JSONObject(response.toString());
                    // Each element overwrites status, msg and the profile fields, so with several
                    // elements the last one decides what onPostExecute sees.
                    JSONArray json_array_login = jsonRootObject.getJSONArray("LoginDetails");
                    for (int i = 0; i < json_array_login.length(); i++) {
                        status = json_array_login.getJSONObject(i).getString("status");
                        // Profile fields are read only from elements whose status is not "failed";
                        // every getString throws if its key is absent, which ends parsing and
                        // leaves later fields unset.
                        if(!status.equals("failed")){
                            uid = json_array_login.getJSONObject(i).getString("uid");
                            u_name = json_array_login.getJSONObject(i).getString("name");
                            u_mobile = json_array_login.getJSONObject(i).getString("mobile");
                            // country_code is replaced with the server's ISD code, and that value
                            // is what updateSharedPref stores.
                            country_code = json_array_login.getJSONObject(i).getString("isdcode");
                            u_email = json_array_login.getJSONObject(i).getString("emailid");
                            u_gender = json_array_login.getJSONObject(i).getString("gender");
                            u_country_id = json_array_login.getJSONObject(i).getString("country");
                            u_state_id = json_array_login.getJSONObject(i).getString("state");
                            u_city_id = json_array_login.getJSONObject(i).getString("city");
                            u_community = json_array_login.getJSONObject(i).getString("community");
                            u_photo = json_array_login.getJSONObject(i).getString("photo");
                            u_created_date = json_array_login.getJSONObject(i).getString("created_date");
                            mandal = json_array_login.getJSONObject(i).getString("mandal");
                            tirths = json_array_login.getJSONObject(i).getString("tirths");
                            cust_about = json_array_login.getJSONObject(i).getString("cust_about");
                            tapasiya = json_array_login.getJSONObject(i).getString("tapasiya");
                            distance = json_array_login.getJSONObject(i).getString("distance");
                            notify_chauvihar = json_array_login.getJSONObject(i).getString("notify_chauvihar");
                            notify_navkarshi = json_array_login.getJSONObject(i).getString("notify_navkarshi");
                            register_type = json_array_login.getJSONObject(i).getString("register_type");
                            countryName = json_array_login.getJSONObject(i).getString("countryName");
                            statename = json_array_login.getJSONObject(i).getString("statename");
                            cityname = json_array_login.getJSONObject(i).getString("cityname");
                            communityname = json_array_login.getJSONObject(i).getString("communityname");
                            followers = json_array_login.getJSONObject(i).getString("follow");
                            followings = json_array_login.getJSONObject(i).getString("following");
                            posts = json_array_login.getJSONObject(i).getString("posts");
                            img_path = json_array_login.getJSONObject(i).getString("img_path");
                            mandalName = json_array_login.getJSONObject(i).getString("mandalName");
                            tirthName = json_array_login.getJSONObject(i).getString("tirthName");
                            community_id = json_array_login.getJSONObject(i).getString("cust_setting_community");
                            // mandalName alternates name and id. For example, "Alpha,1,Beta,2"
                            // splits into four parts: indices 0 and 2 go to arrayList_names as
                            // [Alpha, Beta], and indices 1 and 3 go to arrayList_id as [1, 2].
                            String mname_mid[] = mandalName.split(",");
                            for(int j = 0; j< mname_mid.length; j++){
                                System.out.println("splited values" + mname_mid[j]);
                                if(j % 2 == 0){
                                    arrayList_names.add(mname_mid[j]);

                                }else{
                                    arrayList_id.add(mname_mid[j]);

                                }
                            }

                            // Joins the ids with commas and no trailing comma: [1, 2] becomes
                            // "1,2". An empty list leaves mid as "".
                            for(int j = 0; j<arrayList_id.size(); j++){
                                if(j == arrayList_id.size()-1){
                                    mid = mid + arrayList_id.get(j);
                                }else{
                                    mid = mid + arrayList_id.get(j)+",";
                                }
                            }

                            // Same joining for names: [Alpha, Beta] becomes "Alpha,Beta".
                            for(int j = 0; j<arrayList_names.size(); j++){
                                if(j == arrayList_names.size()-1){
                                    mname = mname + arrayList_names.get(j);
                                }else{
                                    mname = mname + arrayList_names.get(j)+",";
                                }
                            }

                            System.out.println("mid=" + mid + "mname =" + mname);
                        }

                        // tirthName is split into tname and tid the same way as mandalName,
                        // even-index names and odd-index ids, but this runs for every element
                        // regardless of its status.
                        String tname_mid[] = tirthName.split(",");
                        for(int j = 0; j< tname_mid.length; j++){
                            System.out.println("splited values" + tname_mid[j]);
                            if(j % 2 == 0){
                                arrayList_tnames.add(tname_mid[j]);

                            }else{
                                arrayList_tid.add(tname_mid[j]);

                            }
                        }

                        for(int j = 0; j<arrayList_tid.size(); j++){
                            if(j == arrayList_tid.size()-1){
                                tid = tid + arrayList_tid.get(j);
                            }else{
                                tid = tid + arrayList_tid.get(j)+",";
                            }
                        }

                        for(int j = 0; j<arrayList_tnames.size(); j++){
                            if(j == arrayList_tnames.size()-1){
                                tname = tname + arrayList_tnames.get(j);
                            }else{
                                tname = tname + arrayList_tnames.get(j)+",";
                            }
                        }
                        System.out.println("mid=" + tid + "mname =" + tname);
                        // msg is read last, so an exception in any earlier getString leaves msg
                        // from the previous request.
                        msg = json_array_login.getJSONObject(i).getString("msg");
                    }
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                pdia.dismiss();
                if (responseCode == 200) {
                    // Only an exact "success" saves the session; any other status, including ""
                    // after a parse error, shows the invalid-credentials toast.
                    if (status.equals("success")) {

                        // Preferences are written before any navigation, so the next screen can
                        // read the stored user id and profile.
                        updateSharedPref();

                        if(is_intro){

                            Intent i = new Intent(Verify_Otp.this, MainMenu.class);
                            i.putExtra("uid", uid);
                            i.putExtra("u_name", u_name);
                            i.putExtra("notification", "no");
                            // CLEAR_TOP plus NEW_TASK clears the activities above the target in
                            // the back stack, and this screen is then finished so back does not
                            // return to verification.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                            startActivity(i);
                            finish();

                        }else{
                            // finish() only schedules the activity to close, so startActivity
                            // below still launches from this context.
                            finish();
                            Intent i = new Intent(Verify_Otp.this, Intro_New.class);
                            i.putExtra("uid", uid);
                            i.putExtra("u_name", u_name);
                            i.putExtra("notification", "no");
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                            startActivity(i);

                        }

                    }else{
                        // Any 200 reply without "success", including a "failed" element, shows
                        // this fixed text instead of the server's msg.
                        Toast.makeText(getApplicationContext(), "Invalid Username or Password", Toast.LENGTH_SHORT).show();

                    }


                } else if (responseCode == 201) {

                } else if (responseCode == 204) {


                } else if (responseCode == 404) {


                } else if (responseCode == 406) {

                }
            } catch (Exception e) {
                // Exceptions while handling the result are logged; the dialog was dismissed first,
                // so the screen stays usable.
                e.printStackTrace();
            }
        }

    }


    /*
   Update share preference
   */

    private void updateSharedPref() {
        // user_details receives the full profile. "mandal" and "tirths" store the joined ids (mid,
        // tid), not the raw server values, and the joined names go under "mandalName" and
        // "tirthName".
        SharedPreferences sp = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("user_id", uid);
        // "u_photo" is written twice, below as well, with the same value.
        ed.putString("u_photo", u_photo);
        ed.putString("is_login", "yes");
        ed.putString("u_name", u_name);
        ed.putString("u_mobile", u_mobile);
        ed.putString("u_country_code", country_code);
        ed.putString("u_password", u_password);
        ed.putString("u_email", u_email);
        ed.putString("u_gender", u_gender);
        ed.putString("u_country_id", u_country_id);
        ed.putString("u_state_id", u_state_id);
        ed.putString("u_city_id", u_city_id);
        ed.putString("u_community", u_community);
        ed.putString("u_photo", u_photo);
        ed.putString("u_created_date", u_created_date);
        ed.putString("mandal", mid);
        ed.putString("tirths", tid);
        ed.putString("cust_about", cust_about);
        ed.putString("tapasiya", tapasiya);
        ed.putString("distance", distance);
        ed.putString("notify_chauvihar", notify_chauvihar);
        ed.putString("notify_navkarshi", notify_navkarshi);
        ed.putString("register_type", register_type);
        ed.putString("access_token", access_token);
        ed.putString("countryName", countryName);
        ed.putString("statename", statename);
        ed.putString("cityname", cityname);
        ed.putString("communityname", communityname);
        ed.putString("followers", followers);
        ed.putString("followings", followings);
        ed.putString("posts", posts);
        ed.putString("img_path", img_path);

        //names
        ed.putString("mandalName", mname);
        ed.putString("tirthName", tname);
        // commit() writes synchronously, so the values are on disk before the next activity starts
        // and reads them.
        ed.commit();


        // A smaller "login" file holds just the login flag, id and name.
        SharedPreferences sharedPreferences_login = getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit_login = sharedPreferences_login.edit();

        edit_login.putString("is_login", "yes");
        edit_login.putString("uid", uid);
        edit_login.putString("u_name", u_name);
        edit_login.commit();


        // The community setting from the response goes to its own preference file under
        // "community_id".
        SharedPreferences sharedPreferences_community_settings = getSharedPreferences("community_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed_sharedPreferences_community = sharedPreferences_community_settings.edit();

        ed_sharedPreferences_community.putString("community_id",community_id);
        ed_sharedPreferences_community.commit();
    }


    /**
     * Saves the image at f_url[0] into the private app folder as "<uid>.jpg", records that path in
     * the "User_Image_Detail" preferences, then starts Background_Service_Upload_Image if it is
     * not already running.
     */
    class DownloadImageFromURL extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... f_url) {
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                // The first connection is used only to read the content length; the bytes
                // themselves are read through a second stream from url.openStream().
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);
                Log.d("app_folder_path", "app_folder_path->" + file_jainshashan.getAbsolutePath());
                // photo is replaced with the local file name, so later reads of photo get
                // "<uid>.jpg" rather than the remote address.
                photo = uid + ".jpg";
                output = new FileOutputStream(file_jainshashan.getAbsolutePath() + "/" + photo);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percentage is the bytes so far over the total length; for example, 4096 of
                    // 8192 bytes gives 4096 * 100 / 8192 = 50. total is a long, so total * 100
                    // does not overflow for large files.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // Any failure, such as a bad URL, a network error or a missing folder, is logged,
                // and onPostExecute still runs.
                Log.e("Error: ", e.getMessage());
            } finally {
                // Both streams are also passed to Global_Function.closeQuietly, which covers the
                // exception path that skips the closes above.
                Global_Function.closeQuietly(output, input);
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            Log.d("file_url", "file_url->" + file_url);
            // The path is built from uid here, not from the result, so it is recorded even when
            // the download failed.
            photo = uid + ".jpg";

            imagePath = file_jainshashan.getAbsolutePath() + "/" + photo;

            SharedPreferences sharedPreferences_User_Image_Detail = getSharedPreferences("User_Image_Detail", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit_user_image_detail = sharedPreferences_User_Image_Detail.edit();

            edit_user_image_detail.putString("image_path", imagePath);
            edit_user_image_detail.commit();

            // Checks the running services first, so a service that is already uploading is not
            // started a second time.
            if (!isMyServiceRunning(Background_Service_Upload_Image.class)) {
                startService(new Intent(getApplicationContext(), Background_Service_Upload_Image.class));
            }
        }
    }

    /**
     * Returns true when a running service's class name equals serviceClass's name. On newer
     * Android versions getRunningServices lists only the app's own services, which is all this
     * check needs.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
