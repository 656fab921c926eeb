/*
 * Adds a member to a tirth on the server. The user picks a member from a search screen and types a
 * member type, and a background task posts both along with the tirth and user ids. Tapping the
 * name opens Searchable_Members with request code 1, and onActivityResult stores the returned name
 * and id. Tapping Add reads the type and starts add_member, which shows a blocking dialog, sends a
 * form-encoded POST and parses the JSON status. doInBackground leaves responseCode, status and msg
 * in activity fields, and onPostExecute reads them on the UI thread to show a toast and, on
 * success, close the screen.
 */
package com.rentalio.myjainshasan.tirth;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.rentalio.myjainshasan.mandal.Searchable_Members;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

public class Add_Tirth_Member extends AppCompatActivity {

    TextView tv_title;
    ImageView iv_title_bar_left_menu, iv_back,iv_search;
    TextView tv_member_name;
    Button btn_add;
    EditText tv_member_type;

    ConnectionDetector cd;
    ProgressDialog pdia;
    URL url;

    HttpURLConnection conn;
    /**
     * Written by doInBackground and read by onPostExecute, which AsyncTask runs only after
     * doInBackground has returned; they are not reset between runs, and responseCode starts at 0.
     */
    int responseCode;
    String msg, status;
    String tirth_id = "", cust_id = "";

    String member_name = "", member_type;
    /**
     * Stays "" until a member is picked, so tapping Add first sends an empty cust_id.
     */
    String member_id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_members);
        tv_member_name = (TextView) findViewById(R.id.tv_member_name);
        tv_member_type = (EditText) findViewById(R.id.tv_member_type);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        btn_add = (Button) findViewById(R.id.btn_add);

        // Both ids come from private preference files and fall back to "" when the key is absent.
        cust_id = getSharedPreferences("user_details", 0).getString("user_id", "");

        tirth_id = getSharedPreferences("tirth_details", 0).getString("id", "");

        pdia = new ProgressDialog(this);
        cd = new ConnectionDetector(this);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);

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
            public void onClick(View view) {
                // This value is overwritten by onActivityResult once the picker returns a name.
                member_name = tv_member_name.getText().toString();
                Intent i = new Intent(Add_Tirth_Member.this, Searchable_Members.class);
                i.putExtra("member_name", "");
                // Request code 1 is the only code onActivityResult acts on.
                startActivityForResult(i, 1);
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                member_type = tv_member_type.getText().toString();
                // A new task is built on every tap because an AsyncTask instance can be executed
                // only once.
                new add_member().execute();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // The picker's result carries the display name under "name" and the member id under
            // "id"; the id is what gets posted.
            member_name = data.getStringExtra("name");
            member_id = data.getStringExtra("id");
            tv_member_name.setText(member_name);
        }
    }


    public class add_member extends AsyncTask<Void, Object, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user, so the form stays blocked until
            // onPostExecute dismisses it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The trailing "?" is only part of the URL text; the parameters travel in the POST
                // body, not the query string.
                url = new URL(getResources().getString(R.string.url) + "InsertTirthsMember?");
                // Each value is URL-encoded so that a '&' or '=' inside it cannot split a field;
                // for example, a type of "A&B" is sent as "A%26B".
                String param = "tirths_id=" + URLEncoder.encode(tirth_id, "UTF-8")
                        + "&tirths_custid="
                        + URLEncoder.encode(cust_id, "UTF-8")
                        + "&cust_id="
                        + URLEncoder.encode(member_id, "UTF-8")
                        + "&member_type="
                        + URLEncoder.encode(member_type, "UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                System.out.println("param in add member" + param);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The declared length must equal the bytes the PrintWriter writes; the encoded
                // string is pure ASCII, so its char count and byte count match.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty(
                        "Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // For codes of 400 and above, getInputStream throws and control jumps to the
                // catch, but responseCode has already been stored for onPostExecute.
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);

                // Only a 200 body is parsed as JSON; msg is read only when status is "failed".
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    if (status.equals("failed")) {
                        msg = object.getString("msg");
                    }
                }
            } catch (Exception e) {
                // Exceptions end the task quietly. If the connection fails before a response on
                // the first run, responseCode stays 0 and onPostExecute reports "Member not
                // added".
                e.printStackTrace();
            } finally {
                // Runs on success and on failure alike, releasing the connection opened above.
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
                // The dialog is dismissed before any outcome check, so it closes whatever the
                // result.
                pdia.dismiss();
                // Only a 200 with status "success" shows the toast and closes the screen; any
                // other outcome leaves the form open with a message.
                if (responseCode != 200 || !"success".equals(status)) {
                    Toast.makeText(getApplicationContext(), "Member not added", Toast.LENGTH_SHORT).show();
                }
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        Toast.makeText(getApplicationContext(), "Member Added", Toast.LENGTH_SHORT).show();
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
