/*
 * Confirms the user's email address and asks the server to mail a verification message, then opens
 * Verify_Email. onCreate reads the registration details from the intent extras and the user id
 * from the "user_details" preferences, and it shows the address in an editable field. On tap, an
 * unchanged address goes straight to send_email, which POSTs name and email to "mailSend". An
 * edited address first goes through ChangeEmailID, which POSTs uid and the new address to
 * "ChangeEmailID" and chains into send_email on success. Both tasks share the activity's progress
 * dialog and its url, conn, responseCode, status and msg fields, so only one should run at a time.
 */
package com.rentalio.myjainshasan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Send_Email extends AppCompatActivity {

    EditText et_email;
    ImageView iv_title_bar_left_menu;
    TextView tv_title, tv_sendemail, tv_verify_email_text;
    URL url;
    HttpURLConnection conn;
    /**
     * Written by whichever task runs last; each task resets it to 0 first, so if the request
     * throws before a status is read it stays 0 and onPostExecute takes no branch.
     */
    int responseCode;
    /**
     * email is the address the mail goes to; it changes only after ChangeEmailID reports success.
     */
    String status, msg, email,name, uid, photo = "",gender;

    Bundle extras;

    String from_type,mobile_num,reg_id,access_token = "";
    String password, oauth_uid;
    ProgressDialog pdia;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_email);

        pdia = new ProgressDialog(this);
        iv_title_bar_left_menu = findViewById(R.id.iv_title_bar_left_menu);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title = findViewById(R.id.tv_title);
        tv_verify_email_text = findViewById(R.id.tv_verify_email_text);
        et_email = findViewById(R.id.et_email);
        tv_sendemail = findViewById(R.id.tv_sendemail);

        tv_title.setText(getString(R.string.app_name));

        // Falls back to "" when no user_id is stored; ChangeEmailID sends this value as uid.
        SharedPreferences sp = getSharedPreferences("user_details", MODE_PRIVATE);
        uid = sp.getString("user_id", "");

        tv_title.setTypeface(Font.RLtf);
        et_email.setTypeface(Font.RLtf);
        tv_sendemail.setTypeface(Font.RLtf);
        tv_verify_email_text.setTypeface(Font.RLtf);

        // The "" defaults on access_token and photo are overwritten here by getString, which gives
        // null for an absent extra; only name and email keep "" as a fallback.
        extras = getIntent().getExtras();
        name = extras.getString("name", "");
        email = extras.getString("email", "");
        from_type = extras.getString("register_type");
        access_token = extras.getString("access_token");
        oauth_uid = extras.getString("oauth_uid");
        mobile_num = extras.getString("mobile_num");
        password = extras.getString("password");
        reg_id = extras.getString("reg_id");
        gender = extras.getString("gender");
        photo = extras.getString("photo");

        // Built once from the address that was passed in; it does not follow later edits to the
        // field.
        tv_verify_email_text.setText("Please Confirm your email "+email+" we are sending Mail on this email to verify.");

        et_email.setText(email);
        et_email.setSelection(et_email.getText().toString().trim().length());

        tv_sendemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (empty, bad format, changed), so only a well-formed
                // address ever reaches the server.
                if(et_email.getText().toString().trim().equals("")){
                    Toast.makeText(getApplicationContext(), "Enter Email", Toast.LENGTH_SHORT).show();
                } else if (!isValidMail(et_email.getText().toString().trim())) {
                    // isValidMail shows the "Invalid Email" message.
                } else if (!email.equals(et_email.getText().toString().trim())) {
                    // email was edited: update it on the server before sending the mail
                    new ChangeEmailID(et_email.getText().toString().trim()).execute();
                } else {
                    // This equals email already, since the branch above handles every differing
                    // value.
                    email = et_email.getText().toString().trim();
                    new send_email().execute();
                }
            }
        });
    }

    private boolean isValidMail(String email) {
        boolean check;
        Pattern p;
        Matcher m;
        String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        p = Pattern.compile(EMAIL_STRING);
        m = p.matcher(email);
        check = m.matches();
        if (!check) {
            Toast.makeText(Send_Email.this, "Invalid Email", Toast.LENGTH_SHORT).show();
        }
        return check;
    }

    /**
     * Asks the server to mail the verification message to name and email, then moves to
     * Verify_Email on HTTP 200.
     */
    public class send_email extends AsyncTask<Void, Object, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user, which blocks further taps until
            // onPostExecute closes it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
            Log.d("name", "name" + name);
            Log.d("email", "email" + email);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                responseCode = 0;
                // The base address comes from a string resource, and the parameters travel in the
                // POST body, not after the '?'.
                url = new URL(getResources().getString(R.string.url) + "mailSend?");

                String param = "name=" + URLEncoder.encode(name, "UTF-8")
                        + "&email=" + URLEncoder.encode(email, "UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // URL-encoded text is pure ASCII, so its byte count matches the characters the
                // PrintWriter writes, and the fixed length stays correct.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // The code is stored before the body is read, so a 404 is still kept when
                // getInputStream throws for codes of 400 and above and the catch skips the
                // parsing.
                responseCode = conn.getResponseCode();

                String response = "";

                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine()) {
                    // Lines are joined without separators, which JSON parsing tolerates.
                    response += (inStream.nextLine());
                }
                inStream.close();

                Log.d("response", "response" + response);

                // Only a 200 body is parsed, and it must hold "status" and "msg" strings; a
                // missing key throws JSONException, which the catch below handles.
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
                // Dismissed before any branch, so the dialog closes whatever the result.
                pdia.dismiss();
                // Only 200 moves on: the server's msg is shown and every registration extra is
                // forwarded, with email holding the confirmed address.
                if (responseCode == 200) {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(Send_Email.this, Verify_Email.class);
                    i.putExtra("email", email);
                    i.putExtra("register_type", from_type);
                    i.putExtra("access_token", access_token);
                    i.putExtra("oauth_uid", oauth_uid);
                    i.putExtra("name", name);
                    i.putExtra("mobile_num", mobile_num);
                    i.putExtra("password", password);
                    i.putExtra("reg_id", reg_id);
                    // Gender is lowercased before it is forwarded.
                    i.putExtra("gender", gender.toLowerCase());

                    // For "facebook" and "google" registrations the photo is sent as ""; any other
                    // register_type passes through the photo extra.
                    if (from_type.equals("facebook")) {
                        i.putExtra("photo", "");
                    } else if (from_type.equals("google")) {
                        i.putExtra("photo", "");
                    } else {
                        i.putExtra("photo", photo);
                    }
                    // No finish() call follows, so this screen stays on the back stack behind
                    // Verify_Email.
                    startActivity(i);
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
     * Sends the edited email with the stored uid. Only a "success" status chains into send_email,
     * and that uses the activity's email field, set to the same value just before it starts.
     */
    public class ChangeEmailID extends AsyncTask<Void, Object, Void> {
        /**
         * Holds the edited address separately from the activity's email, which ChangeEmailID
         * reaches through Send_Email.this.
         */
        String email = "";

        public ChangeEmailID(String email) {
            this.email = email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
            Log.d("uid", "uid" + uid);
            Log.d("email", "email" + email);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                responseCode = 0;
                // Same request pattern as send_email, aimed at the "ChangeEmailID" endpoint with
                // uid in place of name.
                url = new URL(getResources().getString(R.string.url) + "ChangeEmailID?");

                String param = "uid=" + URLEncoder.encode(uid, "UTF-8")
                        + "&email=" + URLEncoder.encode(email, "UTF-8");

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

                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    // The result sits in a "Changeemailid" array; the loop leaves status and msg
                    // from the last element, for example the second of two, and an empty array
                    // leaves them as they were.
                    JSONArray array_status = object.getJSONArray("Changeemailid");
                    for (int i = 0; i < array_status.length(); i++) {
                        status = array_status.getJSONObject(i).getString("status");
                        msg = array_status.getJSONObject(i).getString("msg");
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                pdia.dismiss();
                // The status is checked only for HTTP 200, and the match is exact and
                // case-sensitive, so "Success" shows msg instead.
                if (responseCode == 200) {
                    Log.d("msg", "msg" + msg);

                    if (status.equals("success")) {
                        Send_Email.this.email = email;
                        // This task's dialog was dismissed above; send_email's onPreExecute shows
                        // it again for the mail request.
                        new send_email().execute();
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

}
