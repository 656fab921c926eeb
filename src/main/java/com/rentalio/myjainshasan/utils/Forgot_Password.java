/*
 * Lets a user ask for a password reset by email. The send button checks that the address is
 * non-empty and passes isValidMail, stores the trimmed text in the email field and runs the
 * ForgotPassword task, which posts it to the server's ForgotPassword endpoint off the UI thread.
 * doInBackground fills the shared responseCode, status and msg fields from the JSON reply, and
 * onPostExecute reads them to show a toast. The screen closes only on a 200 reply whose status is
 * "success". The back arrow, the home menu item and the system back key all end in finish.
 */
package com.rentalio.myjainshasan.utils;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Forgot_Password extends AppCompatActivity
{
    EditText et_forgot_passwordemail;
    TextView tv_forgotpassword_Sendemail, tv_title;
    String email;
    ProgressDialog pdia;
    URL url;
    /**
     * responseCode, status and msg are written by the worker thread in doInBackground and read on
     * the UI thread in onPostExecute; AsyncTask orders those two steps, so nothing else should
     * change them while a task runs.
     */
    int responseCode;
    HttpURLConnection conn;
    ImageView iv_back, iv_title_bar_left_menu;
    String status;
    String msg;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_forgot_passwordemail = (EditText) findViewById(R.id.et_forgot_passwordemail);
        tv_forgotpassword_Sendemail = (TextView) findViewById(R.id.tv_forgotpassword_Sendemail);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTypeface(Font.RLtf);
        et_forgot_passwordemail.setTypeface(Font.RLtf);
        tv_forgotpassword_Sendemail.setTypeface(Font.RLtf);
        tv_title.setText("Forgot Password");
        iv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                onBackPressed();
            }
        });
        // One dialog is created per activity and reused by every task run; onPreExecute configures
        // and shows it and onPostExecute dismisses it.
        pdia = new ProgressDialog(this);
        tv_forgotpassword_Sendemail.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // The empty check uses the untrimmed text, so input of only spaces passes here and
                // is then rejected by isValidMail after trimming.
                if (et_forgot_passwordemail.getText().toString().equals(""))
                {
                    Toast.makeText(Forgot_Password.this, "Enter Email", Toast.LENGTH_SHORT).show();
                } else if (!isValidMail(et_forgot_passwordemail.getText().toString().trim()))
                {
                    // isValidMail shows the "Invalid Email" message.
                } else
                {
                    email = et_forgot_passwordemail.getText().toString().trim();
                    new ForgotPassword().execute();
                }

            }
        });

    }

    private boolean isValidMail(String email)
    {
        boolean check;
        Pattern p;
        Matcher m;
        String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        p = Pattern.compile(EMAIL_STRING);
        m = p.matcher(email);
        check = m.matches();
        if (!check)
        {
            Toast.makeText(this, "Invalid Email", Toast.LENGTH_SHORT).show();
        }
        return check;
    }

    public class ForgotPassword extends AsyncTask<Void, Object, Void>
    {
        @Override protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog can't be dismissed by touch or back, so the user can't start a second
            // request while this one is pending.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
            Log.d("email", "email" + email);
            // Clearing the shared result fields keeps this run from showing the previous run's
            // code or message if its own request fails before setting them.
            responseCode = 0;
            status = null;
            msg = null;

        }

        @Override protected Void doInBackground(Void... params)
        {
            try
            {
                url = new URL(getResources().getString(R.string.url) + "ForgotPassword?");
                // The email is URL-encoded, so the body is ASCII and its getBytes length equals
                // the byte count that setFixedLengthStreamingMode declares before the output
                // stream is opened.
                String param = "email=" + URLEncoder.encode(email, "UTF-8");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // The code is stored before the body is read, so a 4xx or 5xx reply keeps its code
                // even though getInputStream then throws into the catch, leaving status and msg
                // null and the generic toast shown.
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response" + response);
                if (responseCode == 200)
                {
                    // The reply is an object holding a ForgotPassword array; if it has several
                    // entries, the last one's status and msg are the ones kept.
                    JSONArray array_status = new JSONObject(response).getJSONArray("ForgotPassword");
                    for (int i = 0; i < array_status.length(); i++)
                    {
                        status = array_status.getJSONObject(i).getString("status");
                        msg = array_status.getJSONObject(i).getString("msg");

                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                if (conn != null)
                {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            try
            {

                pdia.dismiss();
                // Any outcome other than 200 with status "success" leaves the screen open with the
                // server's message, or a generic one.
                if (responseCode != 200 || !"success".equals(status))
                {
                    Toast.makeText(getApplicationContext(), msg != null ? msg : "Password not reset", Toast.LENGTH_SHORT).show();
                }
                if (responseCode == 200)
                {

                    // Reached only on 200; if status is null this throws and the catch below
                    // swallows it, after the toast above has already shown msg or the generic
                    // text.
                    if (status.equals("success"))
                    {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        // The server's message is shown first and the screen closes only once
                        // success is confirmed.
                        finish();
                    }
                } else if (responseCode == 201)
                {

                } else if (responseCode == 204)
                {

                } else if (responseCode == 404)
                {

                } else if (responseCode == 406)
                {

                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isSuper;
        switch (item.getItemId())
        {
            // The toolbar home item behaves like the back key and reports the event as handled.
            case android.R.id.home:
                onBackPressed();
                isSuper = true;
                break;

            default:
                isSuper = super.onOptionsItemSelected(item);
                break;
        }
        return isSuper;
    }

    @Override public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
}
