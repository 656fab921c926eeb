/*
 * Lets the user write a text-only timeline post and send it to the server as a form-encoded POST.
 * Three picker screens supply a post type, a tirth and a mandal. Their results come back through
 * onActivityResult under request codes 11, 1 and 2 and are kept in string fields. The upload
 * button needs a post type and a connection, then runs upload_post. Its background step fills
 * responseCode, status, post_id and msg, and onPostExecute reads them on the UI thread to show the
 * outcome, load an interstitial ad and close the screen on success.
 */
package com.rentalio.myjainshasan.post;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.custom_camera.Search_MandalTirth;
import com.rentalio.myjainshasan.searchable_activities.Searchable_MandalTirth;
import com.rentalio.myjainshasan.utils.ConnectionDetector;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

public class Post_Text_Activity extends AppCompatActivity {

    RelativeLayout rl_title;
    Toolbar toolbar;
    ImageView iv_title_bar_left_menu,iv_back;
    TextView tv_title;
    ProgressDialog progressDialog;
    ConnectionDetector connectionDetector;
    HttpURLConnection conn;
    URL url;
    int responseCode;
    TextView et_search,et_caption;
    AdRequest adRequest;
    InterstitialAd interstitial;
    /**
     * These start as empty strings, so a tirth or mandal the user never picked is sent as an empty
     * parameter.
     */
    String cust_id = "",caption = "",post_type_id = "",post_type = "",post_type_name = "";
    String mandal_id = "",mandal_name = "",tirth_id = "",tirth_name = "";
    TextView tv_select_post_type,tv_at_tirth,tv_with_member;
    int total_charachter = 0,id;
    Button btn_upload;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectionDetector = new ConnectionDetector(this);
        progressDialog = new ProgressDialog(this);
        setContentView(R.layout.post_text);
        rl_title = findViewById(R.id.rl_title);
        toolbar = findViewById(R.id.toolbar);
        iv_title_bar_left_menu = findViewById(R.id.iv_title_bar_left_menu);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        et_search = findViewById(R.id.et_search);
        tv_select_post_type = findViewById(R.id.tv_select_post_type);
        tv_at_tirth = findViewById(R.id.tv_at_tirth);
        tv_with_member = findViewById(R.id.tv_with_member);
        et_caption = findViewById(R.id.et_caption);
        btn_upload = findViewById(R.id.btn_upload);

        iv_title_bar_left_menu.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("Post On Timeline");

        // The customer id comes from the "user_details" preferences and is an empty string when
        // nothing is saved there.
        SharedPreferences sp = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        cust_id = sp.getString("user_id","");
        adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(this);
        // The ad unit is set up here, but an ad is requested only after a successful post.
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_select_post_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Post_Text_Activity.this, Searchable_MandalTirth.class);
                // Request code 11 tells onActivityResult to fill the post type fields from this
                // picker's result.
                startActivityForResult(i, 11);
            }
        });

        tv_at_tirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Post_Text_Activity.this, Search_MandalTirth.class);
                // The same picker class serves tirths and mandals, chosen by the "type" extra;
                // request code 1 routes its result to the tirth fields and 2 to the mandal fields.
                i.putExtra("type", "tirths");
                startActivityForResult(i, 1);
            }
        });

        tv_with_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Post_Text_Activity.this, Search_MandalTirth.class);
                i.putExtra("type", "mandal");
                startActivityForResult(i, 2);
            }
        });

        et_caption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The count follows the caption length, but it grows only up to 160 and shrinks to
                // any shorter length. For example, at 150, pasting up to 200 leaves it at 150
                // because 200 > 160, and deleting back to 120 sets it to 120.
                if (total_charachter < s.length()) {
                    if (s.length() <= 160) {
                        total_charachter = s.length();
                    }
                } else if (total_charachter > s.length()) {
                    total_charachter = s.length();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caption = et_caption.getText().toString();
                // The upload is blocked only when both the post type id and the post type are
                // empty; an empty caption is still sent.
                if (post_type_id.equals("") && post_type.equals("")){
                    Toast.makeText(getApplicationContext(),"Select Post As",Toast.LENGTH_SHORT).show();
                } else if (connectionDetector.isConnectingToInternet()) {
                    // Each click builds a new task, because an AsyncTask instance can run only
                    // once.
                    new upload_post().execute();
                } else {
                    Toast.makeText(getApplicationContext(),"Internet Connection Error",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (data != null) {
                post_type_id = data.getStringExtra("post_type_id");
                post_type = data.getStringExtra("post_type");
                post_type_name = data.getStringExtra("post_type_name");
                tv_select_post_type.setText(post_type_name);
            }
        } else if (requestCode == 1) {
            if (data != null) {
                tirth_id = data.getStringExtra("tirth_id");
                tirth_name = data.getStringExtra("tirth_name");
                tv_at_tirth.setText(tirth_name);
            }
        } else if (requestCode == 2) {
            if (data != null) {
                mandal_id = data.getStringExtra("mandal_id");
                mandal_name = data.getStringExtra("mandal_name");
                tv_with_member.setText(mandal_name);
            }
        }
    }

    /**
     * As an inner class it reads the activity's fields when doInBackground runs, so it sends the
     * values present at that moment.
     */
    public class upload_post extends AsyncTask<Void, Object, Void> {

        /**
         * status starts empty, so a request that fails before parsing is never taken as "success".
         */
        String status = "",post_id = "",msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The endpoint is the base URL resource plus "TimelinePostInsert?"; the parameters
                // go in the request body, not the query string.
                url = new URL(getResources().getString(R.string.url)+"TimelinePostInsert?");
                // Each value is URL-encoded as UTF-8; photo and path are always sent empty because
                // this post has no image.
                String param = "post_type_id="+ URLEncoder.encode(post_type_id, "UTF-8") +
                        "&cust_id="+ URLEncoder.encode(cust_id, "UTF-8") +
                        "&post_type="+ URLEncoder.encode(post_type, "UTF-8") +
                        "&post_desc="+ URLEncoder.encode(caption, "UTF-8") +
                        "&photo="+ URLEncoder.encode("", "UTF-8") +
                        "&at_tirths_id="+ URLEncoder.encode(tirth_id, "UTF-8") +
                        "&at_tirths_name="+ URLEncoder.encode(tirth_name, "UTF-8") +
                        "&with_mandal_id="+ URLEncoder.encode(mandal_id, "UTF-8") +
                        "&with_mandal_name="+ URLEncoder.encode(mandal_name, "UTF-8") +
                        "&path="+ URLEncoder.encode("", "UTF-8");

                Log.d("upload_post","url->"+url+ "?" +param);
                System.out.println("Params in add tirth="+param);
                conn = (HttpURLConnection) url.openConnection();
                //set the output to true
                conn.setDoOutput(true);
                //set length of the data you want to send
                conn.setRequestMethod("POST");
                // The URL-encoded string is pure ASCII, so its byte count equals its character
                // count and matches what PrintWriter writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                //set request header properties
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                //send the request
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // responseCode is stored before the body is read. For error statuses
                // getInputStream throws, the catch below swallows it, and responseCode keeps the
                // code while status stays empty.
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);
                if (responseCode ==200){
                    // A missing key throws JSONException, which is caught; fields read before it
                    // keep their values, so with "id" present and "status" missing the post still
                    // counts as failed.
                    JSONObject object = new JSONObject(response.toString());
                    post_id = object.getString("id");
                    status = object.getString("status");
                    msg = object.getString("msg");

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is released whether the request succeeded or threw.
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
                // The dialog is dismissed first, so the screen is usable again even if the code
                // below throws.
                progressDialog.dismiss();
                // A post is done only for 200 with status "success". Every other outcome shows an
                // error and leaves the screen open for another try.
                if (responseCode != 200 || !status.equals("success")) {
                    Toast.makeText(getApplicationContext(),"Post Failed, Try Again",Toast.LENGTH_SHORT).show();
                }
                if (responseCode == 200) {

                    if (status.equals("success")){
                        Toast.makeText(getApplicationContext(),"Posted On Timeline",Toast.LENGTH_SHORT).show();
                        // The ad load starts and the listener shows the ad only once it has
                        // loaded, but finish() runs right away without waiting for it.
                        interstitial.loadAd(adRequest);
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                if (interstitial.isLoaded()) {
                                    interstitial.show();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                            }
                        });
                        finish();
                    }
                } else if (responseCode == 201) {

                } else if (responseCode == 204) {

                } else if (responseCode == 404) {

                } else if (responseCode == 406) {

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
