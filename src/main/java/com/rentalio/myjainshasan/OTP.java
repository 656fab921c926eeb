/*
 * Checks a code the user types against one handed over in the launching intent, then registers the
 * user with the server. onCreate copies that code and the profile fields from the intent extras
 * into activity fields. Both the text watcher (at four characters) and the submit button compare
 * the input and start the register task on a match. The task posts the fields as a form and stores
 * the HTTP status plus the JSON id, status and msg in activity fields on its worker thread.
 * onPostExecute then reads those fields on the UI thread to show a message and open Login.
 */
package com.rentalio.myjainshasan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

public class OTP extends AppCompatActivity{
    TextView otp_text;
    EditText et_otp;
    Button btn_otp_submit;
    ProgressDialog pdia;
    String generated_OTP,fontPath = "Roboto-Regular.ttf";
    ImageView iv_logo_main;
    String otp_length;
    HttpURLConnection conn;
    URL url;
    /**
     * The empty-string defaults last only until onCreate copies the extras; Bundle.getString
     * returns null for a missing key, which replaces the default.
     */
    String u_name = "",u_mo_number = "",u_email = "",u_dob = "",u_country = "",u_country_id = "",u_state = "",u_state_id = "",u_city = "",u_city_id = "",u_password = "" ,country_response = "",
            u_gender = "",u_address = "",u_pincode = "", u_profile_pic="",status = "",msg = "", OTP,u_community_id="",id="";
    Bundle extras;
    /**
     * Written in doInBackground and read in onPostExecute; it keeps its previous value (0 before
     * any run) when the request fails before a status arrives.
     */
    int responseCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_otp);

        // One dialog is created here and reused by every register run.
        pdia = new ProgressDialog(this);
        iv_logo_main = (ImageView)findViewById(R.id.iv_logo_main);
        otp_text = (TextView)findViewById(R.id.otp_text);
        et_otp = (EditText)findViewById(R.id.et_otp);
        btn_otp_submit = (Button) findViewById(R.id.btn_otp_submit);
        btn_otp_submit.setFocusable(true);
        btn_otp_submit.setFocusableInTouchMode(true);
        btn_otp_submit.requestFocus();

        extras = getIntent().getExtras();
        if (extras != null) {
            // generated_OTP must be non-null for either comparison below, so the launching intent
            // has to supply the OTP extra.
            generated_OTP = extras.getString("OTP");
            u_name = extras.getString("u_name");
            u_email = extras.getString("u_email");
            u_mo_number = extras.getString("u_mo_number");
            u_gender = extras.getString("u_gender");
            u_country_id = extras.getString("u_country_id");
            u_state_id = extras.getString("u_state_id");
            u_city_id = extras.getString("u_city_id");
            u_profile_pic = extras.getString("u_profile_pic");
            u_password = extras.getString("u_password");
            u_community_id = extras.getString("u_community_id");
        }

        // Submit automatically once four digits have been entered
        et_otp.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // onTextChanged runs before afterTextChanged for the same edit, so otp_length is
                // current when afterTextChanged reads it.
                otp_length=String.valueOf(s.length());
                Log.d("otp length","otp length->"+otp_length);
            }
            @Override
            public void afterTextChanged(Editable s)
            {
                Log.d("otp length","otp length->"+otp_length);
                // Auto-submits only at exactly four characters, for example on typing the fourth
                // digit of 1234; this path does not trim, unlike the button.
                if(otp_length.equals("4"))
                {
                    if(generated_OTP.equals(et_otp.getText().toString()))
                    {
                        new register().execute();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Entered OTP is Not Correct", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        btn_otp_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button path trims both sides, so " 1234 " matches a code of 1234; empty
                // input only shows a toast.
                if(et_otp.getText().toString().trim().equals(""))
                {
                    Toast.makeText(getApplicationContext(),"Entered OTP",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(et_otp.getText().toString().trim().equals(generated_OTP.trim())){

                        new register().execute();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Entered OTP is Not Correct", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    public class register extends AsyncTask<Void, Object, Void> {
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
                // The form fields travel in the POST body, not in the query part of this URL.
                url = new URL(getResources().getString(R.string.url)+"InsertCustomer?");

                // photo and gender are always sent empty and path is fixed to customer; a null
                // field makes encode throw, which lands in the catch below.
                String params = "mobile=" + URLEncoder.encode(u_mo_number,"UTF-8")
                        + "&photo=" + URLEncoder.encode("","UTF-8")
                        + "&path=" + URLEncoder.encode("customer","UTF-8")
                        + "&name=" + URLEncoder.encode(u_name,"UTF-8")
                        + "&gender=" + URLEncoder.encode("","UTF-8")
                        + "&email=" + URLEncoder.encode(u_email,"UTF-8")
                        + "&country=" + URLEncoder.encode(u_country_id,"UTF-8")
                        + "&state=" + URLEncoder.encode(u_state_id,"UTF-8")
                        + "&city=" + URLEncoder.encode(u_city_id,"UTF-8")
                        + "&community=" + URLEncoder.encode(u_community_id,"UTF-8")
                        + "&password=" + URLEncoder.encode(u_password,"UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // After URL encoding the body is plain ASCII, so the default-charset byte count
                // equals the number of characters PrintWriter writes.
                conn.setFixedLengthStreamingMode(params.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(params);
                // Closing flushes the body, which has to happen before the response is requested.
                out.close();
                responseCode = conn.getResponseCode();

                String response = "";
                // HttpURLConnection throws here for status codes of 400 and above, sending those
                // cases to the catch with responseCode already set.
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                System.out.println("\nSending 'GET' request to URL : " + url);
                Log.d("response", "response->" + response);

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    // The JSON must contain id, status and msg; getString throws for a missing
                    // key, and the catch then marks the run as failed.
                    JSONObject joObject = new JSONObject(response.toString());
                    id = joObject.getString("id");
                    status = joObject.getString("status");
                    msg = joObject.getString("msg");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // With a 200 reply but bad JSON, responseCode stays 200 and status becomes failed,
                // so onPostExecute shows this msg.
                status = "failed";
                msg = "Registration failed, please try again";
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

                // Only a 200 reply acts on status; 201 and 204 just dismiss the dialog, and any
                // other code, including 0, shows the generic failure toast.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    if(status.equals("failed")){
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();

                        // Any status other than failed counts as success; Login is started without
                        // finishing this activity.
                        Intent i = new Intent(OTP.this,Login.class);
                        startActivity(i);
                    }
                }
                else if (responseCode == HttpURLConnection.HTTP_CREATED) {

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {

                } else {
                    Toast.makeText(getApplicationContext(),"Registration failed, please try again",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
