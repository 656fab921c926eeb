/*
 * Password-change screen that checks three input fields on the UI thread and, once they pass,
 * posts the stored user id with the old and new passwords as a form to the server's ChangePassword
 * endpoint through an AsyncTask. The activity and its inner task share state through fields: the
 * click handler fills old_pass and new_pass before starting the task, onPreExecute resets
 * responseCode, status and msg, doInBackground fills them from the reply, and onPostExecute reads
 * them to show a toast and close the screen on success. Text styling reads the static Font.RLtf,
 * which the Font constructor sets.
 */
package com.rentalio.myjainshasan.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Change_Password extends Activity {
    ImageView iv_title_bar_left_menu, iv_back;
    TextView tv_title, tv_change_password;
    EditText et_oldpassword, et_newpassword, et_reenter_newpassword;
    URL url;
    HttpURLConnection conn;
    ProgressDialog pdia;
    /**
     * Taken from the last element of the reply's ChangePassword array; null when no parsable 200
     * reply arrived.
     */
    String status, msg;
    /**
     * Zero means no HTTP status was read, for example when the connection failed.
     */
    int responseCode;
    /**
     * Copied from the fields on the UI thread so the background task never touches the views.
     */
    String old_pass,new_pass;
    String cust_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);

        SharedPreferences prefs = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // Falls back to an empty string when no user id is stored, and that empty value is then
        // sent as uid.
        cust_id = prefs.getString("user_id", "");
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back= (ImageView) findViewById(R.id.iv_back);

        iv_title_bar_left_menu.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);

        pdia = new ProgressDialog(this);
        et_oldpassword = (EditText) findViewById(R.id.et_oldpassword);
        et_newpassword = (EditText) findViewById(R.id.et_newpassword);
        et_reenter_newpassword = (EditText) findViewById(R.id.et_reenter_newpassword);
        tv_change_password = (TextView) findViewById(R.id.tv_change_password);

        tv_title.setTypeface(Font.RLtf);
        et_newpassword.setTypeface(Font.RLtf);
        et_oldpassword.setTypeface(Font.RLtf);
        et_reenter_newpassword.setTypeface(Font.RLtf);
        tv_change_password.setTypeface(Font.RLtf);

        tv_title.setText("Change Password");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_change_password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Checks run in order, and the first failure shows its toast and stops. The length
                // check counts the untrimmed text, so "ab    " (2 letters, 4 spaces) passes the
                // 6-character minimum, while the match check compares trimmed values.
                if (et_oldpassword.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(),
                            "Enter old password",Toast.LENGTH_SHORT).show();
                } else if (et_newpassword.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(),
                            "Enter new password",Toast.LENGTH_SHORT).show();
                }  else if (et_newpassword.getText().toString().length() < 6) {
                    Toast.makeText(getApplicationContext(),
                            "Password must be of minimum 6 characters", Toast.LENGTH_SHORT).show();
                } else if (et_reenter_newpassword.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(),
                            "Re-enter new password",Toast.LENGTH_SHORT).show();
                }  else if (!(et_reenter_newpassword.getText().toString().trim().equals(et_newpassword.getText().toString().trim()))) {
                    Toast.makeText(Change_Password.this,
                            "Password does not match the confirm password.",Toast.LENGTH_SHORT).show();
                } else {
                    // Both passwords are sent exactly as typed, without trimming.
                    old_pass = et_oldpassword.getText().toString();
                    new_pass = et_newpassword.getText().toString();
                    new ChangePassword()
                            .execute();
                }
            }
        });

    }
    public class ChangePassword extends AsyncTask<Void, Object, Void> {

        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be dismissed by touch or back press, so it blocks input until
            // onPostExecute dismisses it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");

            pdia.show();

            // Cleared so that a result from an earlier run on this activity cannot be read as this
            // run's outcome.
            responseCode = 0;
            status = null;
            msg = null;
        }

        @SuppressWarnings("resource")
        @Override
        protected Void doInBackground(Void... id) {
            try {
                url = new URL(
                        getResources().getString(R.string.url)+"ChangePassword?");
                // Parameters go in the POST body, not after the '?' in the URL. Each value is
                // URL-encoded, so a password such as a&b becomes a%26b and cannot split into an
                // extra field.
                String param = ("uid=" + URLEncoder.encode(cust_id, "UTF-8"))
                        + "&current_password="
                        + URLEncoder.encode(old_pass, "UTF-8")
                        + "&password="
                        + URLEncoder.encode(new_pass, "UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");

                // The declared length must equal the bytes written. Since the body is all
                // URL-encoded ASCII, its default-charset byte count matches what PrintWriter
                // sends.
                conn.setFixedLengthStreamingMode(param.getBytes().length);

                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");

                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // For 4xx and 5xx statuses getInputStream below throws, so the catch runs with
                // responseCode already set and status and msg still null.
                responseCode = conn.getResponseCode();

                Scanner inStream = new Scanner(conn.getInputStream());

                String response = "";
                // Lines are joined without separators, which JSON parsing tolerates.
                while (inStream.hasNextLine()) {
                    response += inStream.nextLine();
                }
                inStream.close();
                Log.d("response", "response" + response);
                if (responseCode == 200) {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array_status = jsonObject
                            .getJSONArray("ChangePassword");
                    // Only the last element's values survive; an empty array leaves status and msg
                    // null.
                    for (int count = 0; count < array_status.length(); count++) {
                        status = array_status.getJSONObject(count).getString(
                                "status");
                        msg = array_status.getJSONObject(count).getString(
                                "msg");
                    }
                }

            } catch (Exception e) {
                // Network, encoding and JSON errors all end here; the fields keep whatever was set
                // before the failure.
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike to release the connection.
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Runs on the UI thread after doInBackground; dismissing first ends the blocking
                // dialog whatever the outcome.
                pdia.dismiss();
                // The screen closes only on 200 with status "success". Any other outcome leaves it
                // open with the server's message, or a generic one. If status was never set,
                // equals throws and is caught.
                if (responseCode != 200 || !"success".equals(status)) {
                    Toast.makeText(getApplicationContext(), msg != null ? msg : "Password not changed", Toast.LENGTH_SHORT).show();
                }
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        Toast.makeText(
                                getApplicationContext(), "Password Changed",
                                Toast.LENGTH_SHORT).show();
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
