/*
 * Checks a four-character OTP with the server for a number being added to the signed-in account,
 * and can ask the server to send a new one. onCreate reads the number from the intent and the user
 * id and ISD code from "user_details". It then starts a 25-second countdown that hides the resend
 * link until the countdown runs out. Typing four characters or tapping verify runs verify_otp, and
 * resend runs resend_otp. Both AsyncTasks call post on a worker thread and share its status, msg
 * and responseCode fields with onPostExecute on the UI thread.
 */
package com.rentalio.myjainshasan;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Verifies the OTP sent by Reg_OTP_Send for the signed-in user's new mobile number. On success it
 * stores the number in "user_details", closes Reg_OTP_Send and finishes.
 */
public class Reg_Verify_Otp extends AppCompatActivity {

    EditText et_otp;
    TextView textview_timer, tv_resendotp, tv_verifyotp, tv_verify_otp_text, tv_title;
    ImageView iv_title_bar_left_menu;
    LinearLayout linearlayout_timer;
    ProgressDialog pdia;
    CountDownTimer countDownTimer;
    URL url;
    HttpURLConnection conn;
    int responseCode;
    /**
     * post writes status, msg and responseCode on a background thread, and onPostExecute reads
     * them; OTP is set on the UI thread just before a task is executed.
     */
    String status = "", msg = "", mobile_num = "", country_code, cust_id, OTP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_otp);
        pdia = new ProgressDialog(this);
        linearlayout_timer = (LinearLayout) findViewById(R.id.linearlayout_timer);
        tv_verifyotp = (TextView) findViewById(R.id.tv_verifyotp);
        tv_resendotp = (TextView) findViewById(R.id.tv_resendotp);
        textview_timer = (TextView) findViewById(R.id.textview_timer);
        tv_verify_otp_text = (TextView) findViewById(R.id.tv_verify_otp_text);
        et_otp = (EditText) findViewById(R.id.et_otp);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.app_name));

        tv_resendotp.setTypeface(Font.RLtf);
        tv_verifyotp.setTypeface(Font.RLtf);
        tv_verify_otp_text.setTypeface(Font.RLtf);
        et_otp.setTypeface(Font.RLtf);
        tv_title.setTypeface(Font.RLtf);

        // With no extras, mobile_num stays "" and is still posted as an empty parameter.
        if (getIntent().getExtras() != null) {
            mobile_num = getIntent().getExtras().getString("mobile_num", "");
        }
        SharedPreferences sp1 = getSharedPreferences("user_details", MODE_PRIVATE);
        cust_id = sp1.getString("user_id", "");
        // Reg_OTP_Send does not pass the ISD code; a resend uses the stored one.
        country_code = sp1.getString("u_country_code", "");
        // An empty stored code becomes "+91", so resend_otp never posts an empty isd_code.
        if (country_code.equals("")) {
            country_code = "+91";
        }

        linearlayout_timer.setVisibility(View.VISIBLE);
        tv_resendotp.setVisibility(View.INVISIBLE);
        // Counts down 25000 ms in 1000 ms ticks; the label shows the whole seconds left after
        // "00.", so 24600 ms left reads "00.24".
        countDownTimer = new CountDownTimer(25000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textview_timer.setText("00." + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Only when the count runs out does the resend link appear, and the timer row is
                // removed from the layout.
                linearlayout_timer.setVisibility(View.GONE);
                tv_resendotp.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();

        // As in Verify_Otp, four typed characters submit at once.
        et_otp.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Runs whenever the text is exactly four characters long, so deleting back to four
                // runs verify again. The untrimmed length is checked, but the trimmed text is
                // sent.
                if (s.length() == 4) {
                    OTP = s.toString().trim();
                    new verify_otp().execute();
                }
            }
        });
        tv_verifyotp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Unlike the watcher, the button accepts any non-empty trimmed input, whatever its
                // length.
                if (et_otp.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter OTP", Toast.LENGTH_SHORT).show();
                } else {
                    OTP = et_otp.getText().toString().trim();
                    new verify_otp().execute();
                }
            }
        });
        tv_resendotp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new resend_otp().execute();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown while the screen is paused, so its callbacks do not update the views
        // meanwhile.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the resend link is visible, the timer has finished and is left alone. Otherwise the
        // timer restarts from the full 25 seconds, not from the time left when the screen paused.
        if (countDownTimer != null && tv_resendotp.getVisibility() != View.VISIBLE) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    /**
     * Posts a form to url + name and keeps status and msg from a 200 reply.
     */
    private void post(String name, String param) throws Exception {
        // Resets the shared results first, so a failed request leaves status and msg empty and
        // responseCode 0; each onPostExecute treats that as no answer.
        status = "";
        msg = "";
        responseCode = 0;
        // The endpoint name and "?" follow the base URL from R.string.url, and the form itself
        // goes in the request body.
        url = new URL(getResources().getString(R.string.url) + name + "?");
        conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // Fixed-length streaming needs the exact byte count; param is URL-encoded ASCII, so
            // getBytes gives the same length that PrintWriter writes.
            conn.setFixedLengthStreamingMode(param.getBytes().length);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.addRequestProperty("Cache-Control", "no-cache");
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.print(param);
            out.close();
            int code = conn.getResponseCode();
            String response = "";
            // For a non-2xx reply getInputStream throws, so the exception leaves before
            // responseCode is set and it stays 0.
            Scanner inStream = new Scanner(conn.getInputStream());
            while (inStream.hasNextLine())
                response += inStream.nextLine();
            inStream.close();
            Log.d("response", "response" + response);
            // Only a 200 reply is parsed; a reply without a status or msg key throws JSONException
            // out to the caller.
            if (code == 200) {
                JSONObject object = new JSONObject(response);
                status = object.getString("status");
                msg = object.getString("msg");
            }
            responseCode = code;
        } finally {
            // Disconnects on every path, including exceptions from writing, reading or parsing.
            conn.disconnect();
        }
    }

    public class verify_otp extends AsyncTask<Void, Object, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Each value is URL-encoded, so characters such as + in the number or & in any
                // value cannot break the form.
                post("SendOtp_verify", "mobile=" + URLEncoder.encode(mobile_num, "UTF-8")
                        + "&otp=" + URLEncoder.encode(OTP, "UTF-8")
                        + "&id=" + URLEncoder.encode(cust_id, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                pdia.dismiss();
                // Any 200 answer shows the server's msg; only status "success" saves the number
                // and closes the screens.
                if (responseCode == 200) {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    if (status.equals("success")) {
                        SharedPreferences.Editor ed1 = getSharedPreferences("user_details", MODE_PRIVATE).edit();
                        ed1.putString("u_mobile", mobile_num);
                        ed1.commit();
                        // Reg_OTP_Send.reg_otp_send is a static reference to the sending screen.
                        // The null check covers that screen already being gone, and finishing it
                        // keeps Back from returning to the send form.
                        if (Reg_OTP_Send.reg_otp_send != null) {
                            Reg_OTP_Send.reg_otp_send.finish();
                        }
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class resend_otp extends AsyncTask<Void, Object, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Posts to SendOtp with an empty name, the same number and the ISD code chosen in
                // onCreate; only the server's msg is shown, and the countdown is not restarted.
                post("SendOtp", "name=" + URLEncoder.encode("", "UTF-8")
                        + "&mobile=" + URLEncoder.encode(mobile_num, "UTF-8")
                        + "&isd_code=" + URLEncoder.encode(country_code, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                pdia.dismiss();
                if (responseCode == 200) {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
