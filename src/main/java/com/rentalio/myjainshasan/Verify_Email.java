/*
 * Runs the email-verification step after registration: it shows the incoming email address
 * read-only and offers two actions, each an AsyncTask that POSTs a form to the server named by
 * R.string.url. Verify sends the stored user id to Sendmail_verify; resend sends name and email to
 * mailSend and only toasts the reply. When verification answers HTTP 200 with a status other than
 * "failed", a third task posts the registration data from the intent extras to Login_Fb_GG, parses
 * the returned profile, saves it to three SharedPreferences files and opens MainMenu or Intro_New.
 * All three tasks share the same responseCode, status, msg, url, conn and progress dialog fields.
 * Each task writes these on its background thread and reads them back in onPostExecute.
 */
package com.rentalio.myjainshasan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.introduction.Intro_New;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the screen's widgets, the registration data from the launching intent, and the profile
 * fields filled by the login task.
 */
public class Verify_Email extends AppCompatActivity {

    EditText et_email;

    TextView tv_title,tv_verifyemail,tv_resendemail,tv_email_vconfirm_text;
    ImageView iv_title_bar_left_menu;
    HttpURLConnection conn;
    URL url;
    /**
     * Every task resets this to 0 before connecting. If an exception is thrown before
     * getResponseCode returns, it stays 0, which matches none of the branches in onPostExecute, so
     * only the dialog is dismissed.
     */
    int responseCode;
    /**
     * Written on the background thread and read in onPostExecute. The login task overwrites the
     * values left by verify_email.
     */
    String status, msg;
    ProgressDialog pdia;
    /**
     * The register_type extra from the intent. It is sent as register_type in the login request
     * and is kept separate from the register_type field below.
     */
    String from_type;
    Bundle extras;
    /**
     * Replaced in onCreate by the oauth_uid extra. Bundle.getString returns null when the key is
     * absent.
     */
    String oauth_uid="";
    String name;
    String email;
    String password;
    String photo="";
    /**
     * Starts as "inapp" and is overwritten by the register_type in the login response before being
     * saved to user_details.
     */
    String register_type ="inapp";
    String gender;
    String reg_id;
    String mobile_num;
    String cust_id;
    /**
     * Taken from the intent extras and stored in user_details without change. No request in this
     * class sends it.
     */
    String access_token="";
    SharedPreferences sp_login;
    SharedPreferences.Editor editor_login;
    public static Bitmap user_image;
    SharedPreferences sharedPreferences_introscreen;
    SharedPreferences.Editor editor_sharedPreferences_introscreen;
    ConnectionDetector cd;
    /**
     * Targets for the fields parsed from the LoginDetails entries. mname, tid and tname are
     * accumulators that the login task resets to "" and then fills with comma-joined names and
     * ids.
     */
    String uid,u_name,u_mobile,u_email,u_gender,u_password="",u_country_id,u_state_id,u_city_id,u_community,u_photo,u_created_date,communityname,cityname,statename,countryName,mandal,followers,followings,posts,img_path,tirths,tapasiya,cust_about,distance,notify_chauvihar,notify_navkarshi,mandalName,mandalName_array[],mname="",tid="",tirthName,tirthNameArray[],tname="";
    /**
     * The cust_setting_community value from the login response. It is written to the
     * community_settings preferences, not to user_details.
     */
    String community_id = "";
    /**
     * Read from the introscreen preferences. After a successful login it chooses MainMenu (true)
     * or Intro_New (false).
     */
    Boolean is_intro = false;

    /**
     * These four lists hold the split halves of the mandalName and tirthName strings: names from
     * even positions, ids from odd positions. The login task clears them before each parse.
     */
    ArrayList<String> arrayList_names = new ArrayList<String>();
    ArrayList<String> arrayList_tnames = new ArrayList<String>();
    ArrayList<String> arrayList_tid = new ArrayList<String>();
    ArrayList<String> arrayList_id = new ArrayList<String>();

    /**
     * Comma-joined mandal ids. It is stored under "mandal", while the names go under "mandalName".
     */
    String mid="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.verify_email);

        et_email = (EditText)findViewById(R.id.et_email);
        tv_verifyemail=(TextView)findViewById(R.id.tv_verifyemail);
        tv_resendemail=(TextView)findViewById(R.id.tv_resendemail);
        tv_email_vconfirm_text=(TextView)findViewById(R.id.tv_email_vconfirm_text);

        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.app_name));


        et_email.setTypeface(Font.RLtf);
        tv_verifyemail.setTypeface(Font.RLtf);
        tv_email_vconfirm_text.setTypeface(Font.RLtf);
        tv_title.setTypeface(Font.RLtf);

        pdia = new ProgressDialog(this);
        // The launching intent must carry extras. Every key read here feeds the login request, and
        // getExtras returns null when the intent has none.
        extras = getIntent().getExtras();
        email = extras.getString("email");
        from_type = extras.getString("register_type");
        access_token= extras.getString("access_token");
        oauth_uid = extras.getString("oauth_uid");
        name = extras.getString("name");
        mobile_num = extras.getString("mobile_num");
        password = extras.getString("password");
        reg_id = extras.getString("reg_id");
        gender = extras.getString("gender");
        photo= extras.getString("photo");

        // The id saved in user_details by an earlier step, or "" if none is stored. It is the only
        // parameter verify_email sends.
        SharedPreferences sp = getSharedPreferences("user_details", 0);
        cust_id = sp.getString("user_id", "");


        et_email.setText(email);
        // The address is shown for reference only. Both requests use the email field from the
        // extras, not this widget's text.
        et_email.setEnabled(false);


        sharedPreferences_introscreen = getSharedPreferences("introscreen", 0);
        editor_sharedPreferences_introscreen = sharedPreferences_introscreen.edit();
        // A missing flag defaults to false, which routes a successful login to Intro_New.
        is_intro = sharedPreferences_introscreen.getBoolean("is_intro", false);


        tv_verifyemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh task is needed per tap because an AsyncTask instance can run only once.
                // The dialog it shows is non-cancelable, which blocks further taps until
                // onPostExecute dismisses it.
                new verify_email().execute();
            }
        });

        tv_resendemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new resend_otp().execute();
            }
        });

    }


    /**
     * First step of the flow. It asks the server to verify the account identified by cust_id and
     * chains into login when the reply is not a failure.
     */
    public class verify_email extends AsyncTask<Void, Object, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until onPostExecute, so the user cannot leave the screen while
            // the request runs.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                responseCode = 0;

                url = new URL(getResources().getString(R.string.url)
                        + "Sendmail_verify?");

                // The value is URL-encoded, so every character is ASCII and one byte. For cust_id
                // "42", param is "id=42", 5 bytes, which is the length declared below.
                String param = "id=" + URLEncoder.encode(cust_id, "UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");

                // A fixed-length body must match what is written exactly. getBytes gives the same
                // count as the PrintWriter writes only because the encoded string is pure ASCII.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                // Closing the writer flushes the body; the request is not complete until then.
                out.close();

                responseCode = conn.getResponseCode();
                String response = "";
                // HttpURLConnection.getInputStream throws for error statuses such as 404. The
                // exception is caught below, but responseCode already holds the status.
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                Log.d("response", "response"+response);


                // status and msg are parsed only on 200, so on other codes they keep whatever an
                // earlier task left.
                if (responseCode == 200) {

                    JSONObject object = new JSONObject(response.toString());

                    status = object.getString("status");
                    msg = object.getString("msg");

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnect runs on success and on failure alike, releasing the connection held
                // in the shared conn field.
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {

                pdia.dismiss();

                if (responseCode == 200) {

                    Toast.makeText(getApplicationContext(), msg,
                            Toast.LENGTH_SHORT).show();
                    // Only the literal "failed" blocks the chain. Any other status, including
                    // values other than "success", starts the login task.
                    if (!status.equals("failed")) {
                        new login().execute();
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
     * Requests another verification mail for the name and email from the extras. It shows the
     * server's msg and changes no other state.
     */
    public class resend_otp extends AsyncTask<Void, Object, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
            Log.d("name", "name"+name);
            Log.d("email", "email"+email);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                responseCode = 0;

                url = new URL(getResources().getString(R.string.url)
                        + "mailSend?");

               // Both values are URL-encoded. An '&' or '=' inside a name therefore cannot split
               // or inject form fields.
               String param = "name="+ URLEncoder.encode(name, "UTF-8")
                        + "&email="
                        + URLEncoder.encode(email, "UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");

                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                Log.d("response", "response"+response);


                if (responseCode == 200) {

                    JSONObject object = new JSONObject(response.toString());

                    status = object.getString("status");
                    msg = object.getString("msg");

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

                pdia.dismiss();

                if (responseCode == 200) {

                    Toast.makeText(getApplicationContext(), msg,
                            Toast.LENGTH_SHORT).show();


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

    public class login extends AsyncTask<Void, Object, Void> {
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
                // Clearing status means onPostExecute sees "success" only if a LoginDetails entry
                // in this response sets it.
                status = "";
                responseCode = 0;

                url = new URL(getResources().getString(R.string.url)
                        + "Login_Fb_GG?");

                // This form carries the registration extras. gender is lower-cased before sending,
                // and udid and os are always sent empty.
                String param = "mobile="
                        + URLEncoder.encode(mobile_num, "UTF-8") + "&password="
                        + URLEncoder.encode(password, "UTF-8")
                        + "&regid=" + URLEncoder.encode(reg_id, "UTF-8")
                        + "&name=" + URLEncoder.encode(name, "UTF-8")
                        + "&gender="
                        + URLEncoder.encode(gender.toLowerCase(), "UTF-8")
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
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                System.out.println("\nSending 'GET' request to URL : " + url);
                Log.d("response", "response->" + response);

                if (responseCode == 200) {

                    // The lists and accumulators are instance fields, so they are reset here
                    // before parsing. Otherwise a second login would append to the previous
                    // results.
                    arrayList_id.clear();
                    arrayList_tid.clear();
                    arrayList_names.clear();
                    arrayList_tnames.clear();
                    mid="";
                    mname="";
                    tid="";
                    tname="";
                    JSONObject object = new JSONObject(response.toString());
                    JSONArray json_array_login = object.getJSONArray("LoginDetails");

                    // Each entry overwrites status, msg and the profile fields. With several
                    // entries, the last one decides what onPostExecute sees.
                    for (int i = 0; i < json_array_login.length(); i++) {

                        status = json_array_login.getJSONObject(i)
                                .getString("status");

                        if(status.equals("failed"))
                        {

                        }
                        else
                        {
                            uid = json_array_login.getJSONObject(i).getString(
                                    "uid");
                            u_name = json_array_login.getJSONObject(i).getString(
                                    "name");
                            u_mobile = json_array_login.getJSONObject(i).getString(
                                    "mobile");
                            u_email = json_array_login.getJSONObject(i).getString(
                                    "emailid");
                            u_gender = json_array_login.getJSONObject(i).getString(
                                    "gender");
                            u_country_id = json_array_login.getJSONObject(i).getString(
                                    "country");
                            u_state_id = json_array_login.getJSONObject(i).getString(
                                    "state");
                            u_city_id = json_array_login.getJSONObject(i).getString(
                                    "city");
                            u_community = json_array_login.getJSONObject(i).getString(
                                    "community");
                            u_photo = json_array_login.getJSONObject(i).getString(
                                    "photo");
                            u_created_date = json_array_login.getJSONObject(i).getString(
                                    "created_date");

                            mandal = json_array_login.getJSONObject(i).getString(
                                    "mandal");
                            tirths = json_array_login.getJSONObject(i).getString(
                                    "tirths");
                            cust_about = json_array_login.getJSONObject(i).getString(
                                    "cust_about");
                            tapasiya = json_array_login.getJSONObject(i).getString(
                                    "tapasiya");
                            distance = json_array_login.getJSONObject(i).getString(
                                    "distance");
                            notify_chauvihar = json_array_login.getJSONObject(i).getString(
                                    "notify_chauvihar");
                            notify_navkarshi = json_array_login.getJSONObject(i).getString(
                                    "notify_navkarshi");

                            register_type = json_array_login.getJSONObject(i).getString(
                                    "register_type");


                            countryName = json_array_login.getJSONObject(i).getString(
                                    "countryName");
                            statename = json_array_login.getJSONObject(i).getString(
                                    "statename");
                            cityname = json_array_login.getJSONObject(i).getString(
                                    "cityname");
                            communityname = json_array_login.getJSONObject(i).getString(
                                    "communityname");

                            followers = json_array_login.getJSONObject(i).getString(
                                    "follow");
                            followings = json_array_login.getJSONObject(i).getString(
                                    "following");
                            posts = json_array_login.getJSONObject(i).getString(
                                    "posts");
                            img_path = json_array_login.getJSONObject(i).getString(
                                    "img_path");
                            mandalName = json_array_login.getJSONObject(i).getString(
                                    "mandalName");
                            tirthName = json_array_login.getJSONObject(i).getString(
                                    "tirthName");
                            community_id= json_array_login.getJSONObject(i).getString(
                                    "cust_setting_community");

                            // mandalName holds alternating name,id entries
                            mandalName_array = mandalName.split(",");
                            for (int j = 0; j < mandalName_array.length; j++) {
                                System.out.println("splited values" + mandalName_array[j]);
                                if (j % 2 == 0) {
                                    arrayList_names.add(mandalName_array[j]);
                                } else {
                                    arrayList_id.add(mandalName_array[j]);
                                }
                            }


                            // Joins the ids with a comma after all but the last. Ids [3, 7] become
                            // mid "3,7", and an empty list leaves mid "".
                            for (int j = 0; j < arrayList_id.size(); j++) {

                                if (j == arrayList_id.size() - 1) {
                                    mid = mid + arrayList_id.get(j);
                                } else {
                                    mid = mid + arrayList_id.get(j) + ",";
                                }
                            }
                            // Same join for the names, so [Alpha, Beta] becomes mname
                            // "Alpha,Beta". It keeps the same order as mid.
                            for (int j = 0; j < arrayList_names.size(); j++) {

                                if (j == arrayList_names.size() - 1) {

                                    mname = mname + arrayList_names.get(j);
                                } else {
                                    mname = mname + arrayList_names.get(j) + ",";
                                }
                            }

                            System.out.println("mid=" + mid+"mname ="+mname);




                        }


                        // The tirth string is split and joined the same way as the mandal string.
                        // Odd positions become ids and even positions become names.
                        tirthNameArray = tirthName.split(",");
                        for (int j = 0; j < tirthNameArray.length; j++) {
                            System.out.println("splited values" + tirthNameArray[j]);
                            if (j % 2 == 0) {
                                arrayList_tnames.add(tirthNameArray[j]);
                            } else {
                                arrayList_tid.add(tirthNameArray[j]);
                            }
                        }


                        // tid and tname are built with the same comma-join as mid and mname. For
                        // ids [4, 9], tid becomes "4,9".
                        for (int j = 0; j < arrayList_tid.size(); j++) {

                            if (j == arrayList_tid.size() - 1) {
                                tid = tid + arrayList_tid.get(j);
                            } else {
                                tid = tid + arrayList_tid.get(j) + ",";
                            }
                        }
                        for (int j = 0; j < arrayList_tnames.size(); j++) {

                            if (j == arrayList_tnames.size() - 1) {

                                tname = tname + arrayList_tnames.get(j);
                            } else {
                                tname = tname + arrayList_tnames.get(j) + ",";
                            }
                        }

                        System.out.println("mid=" + tid+"mname ="+tname);

                        // msg is taken from the entry itself. It is later shown as a toast when
                        // is_intro is true.
                        msg = json_array_login.getJSONObject(i).getString("msg");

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

                pdia.dismiss();

                if (responseCode == 200) {

                    // Only an exact "success" saves the profile and navigates. Any other status,
                    // including "", shows the invalid-credentials toast.
                    if (status.equals("success")) {

                            // Preferences are saved before either activity starts, so the next
                            // screen can read the saved user.
                            updateSharedPref();

                        if(is_intro)
                        {
                            Intent i = new Intent(Verify_Email.this,MainMenu.class);
                            i.putExtra("uid",uid);
                            i.putExtra("u_name",u_name);
                            i.putExtra("notification","no");
                            // CLEAR_TOP with NEW_TASK removes the activities above MainMenu if it
                            // is already in the task.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            startActivity(i);
                            finish();
                        }
                        else {
                            // The intro branch closes this screen and opens Intro_New without
                            // clear flags. It does not show msg.
                            finish();
                            Intent i = new Intent(Verify_Email.this, Intro_New.class);
                            i.putExtra("uid",uid);
                            i.putExtra("u_name",u_name);
                            i.putExtra("notification","no");
                            startActivity(i);

                        }


                    } else {

                        Toast.makeText(getApplicationContext(), "Invalid Username or Password",
                                Toast.LENGTH_SHORT).show();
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
     * Writes the parsed login result to three preference files: the full profile to user_details,
     * the session flag and id to login, and the community id to community_settings. commit writes
     * synchronously and runs on the main thread from onPostExecute.
     */
    private void updateSharedPref() {

        SharedPreferences sp1 = getSharedPreferences("user_details", 0);
        SharedPreferences.Editor ed1 = sp1.edit();
        // This overwrites the user_id that onCreate read into cust_id, so later screens see the id
        // returned by login.
        ed1.putString("user_id", uid);
        ed1.putString("u_photo",u_photo);
        ed1.putString("is_login", "yes");
        ed1.putString("u_name", u_name);
        ed1.putString("u_mobile", u_mobile);
        // u_password is never assigned in this class, so the initial "" is what gets stored.
        ed1.putString("u_password", u_password);
        ed1.putString("u_email", u_email);
        // Lower-cased here as well as in the request. u_gender must not be null, or toLowerCase
        // throws and the remaining writes are skipped.
        ed1.putString("u_gender", u_gender.toLowerCase());
        ed1.putString("u_country_id",u_country_id);
        ed1.putString("u_state_id",u_state_id);
        ed1.putString("u_city_id",u_city_id);
        ed1.putString("u_community",u_community);
        ed1.putString("u_photo",u_photo);
        ed1.putString("u_created_date",u_created_date);
        // Ids and names are stored under separate keys. "mandal" and "tirths" hold the joined ids,
        // while "mandalName" and "tirthName" hold the joined names in matching order.
        ed1.putString("mandal", mid);
        ed1.putString("tirths", tid);
        ed1.putString("cust_about", cust_about);
        ed1.putString("tapasiya", tapasiya);
        ed1.putString("distance", distance);
        ed1.putString("notify_chauvihar", notify_chauvihar);
        ed1.putString("notify_navkarshi", notify_navkarshi);
        ed1.putString("register_type", register_type);
        ed1.putString("access_token", access_token);
        ed1.putString("countryName", countryName);
        ed1.putString("statename", statename);
        ed1.putString("cityname", cityname);
        ed1.putString("communityname", communityname);
        ed1.putString("followers", followers);
        ed1.putString("followings", followings);
        ed1.putString("posts", posts);
        ed1.putString("img_path", img_path);
        ed1.putString("mandalName", mname);
        ed1.putString("tirthName", tname);

        ed1.commit();


        SharedPreferences sp_login = getSharedPreferences("login", 0);
        SharedPreferences.Editor edit_login = sp_login.edit();
        // The "is_login" flag is set to "yes" in both user_details and login.
        edit_login.putString("is_login", "yes");
        edit_login.putString("uid", uid);
        edit_login.putString("u_name", u_name);
        edit_login.commit();


        SharedPreferences sharedPreferences_community_settings = getSharedPreferences("community_settings", 0);
        SharedPreferences.Editor ed = sharedPreferences_community_settings.edit();
        // Written to its own file so community settings can be read without loading the full
        // profile.
        ed.putString("community_id", community_id);

        ed.commit();

    }
}
