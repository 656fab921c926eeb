/*
 * Screen that adds a member to a mandal. It reads the user id and mandal id from shared
 * preferences, lets the user pick a member through Searchable_Members, and takes a typed member
 * type. Tapping the name field opens the search screen with request code 1, and onActivityResult
 * stores the picked id and name in fields. The add button then runs add_member, which posts all
 * four values to InsertMandalMember off the main thread behind a non-cancellable progress dialog.
 * The task keeps the response code and status in activity fields, and onPostExecute reads them to
 * close the screen or show a failure message.
 */
package com.rentalio.myjainshasan.mandal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

public class Add_Member extends AppCompatActivity {

    TextView tv_title, tv_member_name;
    EditText tv_member_type;
    ImageView iv_title_bar_left_menu, iv_back,iv_search;
    Button btn_add;
    String member_type,status;
    HttpURLConnection conn;
    URL url;
    ProgressDialog pdia;
    ConnectionDetector cd;
    int responseCode;
    /**
     * These start as empty strings so URL encoding gets no null when preferences lack a value.
     * member_id stays empty until a search result arrives.
     */
    String member_name = "", cust_id = "",member_id="",mandal_id="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_members);
        tv_member_name = (TextView) findViewById(R.id.tv_member_name);
        tv_member_type = (EditText) findViewById(R.id.tv_member_type);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        btn_add = (Button) findViewById(R.id.btn_add);
        SharedPreferences preference2 = getSharedPreferences("user_details", MODE_PRIVATE);
        // An empty string is stored when no user id is saved, and it is still sent as
        // mandal_custid.
        cust_id = preference2.getString("user_id", "");

        SharedPreferences preference = getSharedPreferences("mandal_details", MODE_PRIVATE);
        mandal_id = preference.getString("mandal_id", "");

        pdia = new ProgressDialog(this);
        cd = new ConnectionDetector(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setTypeface(Font.RLtf);
        tv_member_name.setTypeface(Font.RLtf);
        tv_member_type.setTypeface(Font.RLtf);
        btn_add.setTypeface(Font.RLtf);
        tv_title.setText("Add Member");


        tv_member_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen gets an empty member_name extra whatever this field holds.
                member_name = tv_member_name.getText().toString();
                Intent i=new Intent(Add_Member.this,Searchable_Members.class);
                i.putExtra("member_name","");
                // Request code 1 is the code onActivityResult matches.
                startActivityForResult(i,1);
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member type is read here on the main thread, before the background task puts
                // it into the request.
                member_type = tv_member_type.getText().toString();
                new add_member().execute();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the search screen is left without picking a member
        if(requestCode==1 && data != null)
        {
            // getStringExtra returns null if the extra is missing. A null id would make
            // URLEncoder.encode throw in the task, and the catch there leaves status unset.
            member_name=data.getStringExtra("name");
            member_id=data.getStringExtra("id");
            tv_member_name.setText(member_name);
        }
    }

    public class add_member extends AsyncTask<Void, Object, Void> {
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


                // The base address comes from the url string resource. The parameters travel in
                // the POST body, not after the "?".
                url = new URL(getResources().getString(R.string.url) + "InsertMandalMember?");
                // Each value is UTF-8 URL-encoded. mandal_custid carries the logged-in user's id,
                // and cust_id carries the chosen member's id.
                String param =
                        "mandal_id=" + URLEncoder.encode(mandal_id, "UTF-8") +
                                "&mandal_custid=" + URLEncoder.encode(cust_id, "UTF-8") +
                                "&cust_id=" + URLEncoder.encode(member_id, "UTF-8") +
                                "&member_type=" + URLEncoder.encode(member_type, "UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                System.out.println("param in add member"+param);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Fixed-length streaming needs the exact byte count. After URL encoding the text
                // is plain ASCII, so this length matches what PrintWriter writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // For error codes getInputStream throws on the next lines, so the response is
                // never parsed and status keeps its earlier value.
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    // Lines are joined without separators, which is enough for a JSON body.
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    // A missing "status" key throws JSONException, which is caught, and status
                    // keeps its earlier value.
                    status = object.getString("status");

                }


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // conn is a field, and it is disconnected whether the request succeeded or threw.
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
                // The screen closes only on 200 with status "success". Any other outcome leaves it
                // open with a message. If status was never set, equals throws and is caught.
                if (responseCode != 200 || !"success".equals(status)) {
                    Toast.makeText(getApplicationContext(), "Member not added", Toast.LENGTH_SHORT).show();
                }
                if (responseCode == 200) {
                    if (status.equals("success"))
                    {
                        Toast.makeText(getApplicationContext(), "Member Added", Toast.LENGTH_SHORT).show();
                        // The toast uses the application context, so it stays on screen after
                        // finish closes the activity.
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
