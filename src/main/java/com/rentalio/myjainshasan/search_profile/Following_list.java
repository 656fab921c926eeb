/*
 * Shows a paged list of the accounts a given customer follows, fetched from the
 * follow_fndList_following endpoint with a form-encoded POST. onCreate takes the customer id from
 * the intent extras and the logged-in id from the user_details preferences, then starts the first
 * followings task with an empty cursor. Further pages are requested from the scroll listener once
 * the footer spinner becomes visible. Each task parses its page into a private row list and the
 * shared next_id cursor in the background. Its onPostExecute then merges the rows into
 * arrayList_friends and resets the adapter while preserving the list position.
 */
package com.rentalio.myjainshasan.search_profile;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.find_friends.adapter_friends.Adapter_Friends;
import com.rentalio.myjainshasan.find_friends.adapter_friends.All_friends;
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

public class Following_list extends AppCompatActivity {

    //Variable Declaration
    ListView lv_likes;
    /**
     * Holds the rows of all pages loaded so far. It only grows, in onPostExecute, and each rebuilt
     * adapter receives the whole list.
     */
    ArrayList<All_friends> arrayList_friends = new ArrayList<>();
    Adapter_Friends adapter_friends;
    /**
     * next_id starts null here. The first request passes an empty string literal instead, and the
     * field gets a value only from a parsed next_id array.
     */
    String cust_id, login_id, next_id, person_name, person_id;
    ConnectionDetector cd;
    ImageView iv_back, iv_title_bar_left_menu;
    TextView tv_title;
    ProgressDialog pdia;
    Bundle extras;
    int imageid, responseCode;
    public static Parcelable pstate;
    String you_follow, status, img_path, photo;
    ProgressBar pb;
    /**
     * Remembers the end position that last triggered a load, so a single bottom reach starts only
     * one request. A failed load or an attempt with no connection resets it to 0.
     */
    private int preLast;

    URL url;
    HttpURLConnection conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.likes);

        cd = new ConnectionDetector(this);
        pdia = new ProgressDialog(this);

        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Followings");
        tv_title.setTypeface(Font.RLtf);

        lv_likes = (ListView) findViewById(R.id.lv_likes);

        extras = getIntent().getExtras();
        cust_id = extras.getString("customerid");
        // Mode 0 is MODE_PRIVATE. When user_id is absent the login id is empty but is still sent.
        SharedPreferences login_sp = getSharedPreferences("user_details", 0);
        login_id = login_sp.getString("user_id", "");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pb = new ProgressBar(this);
        // On API levels under 21 the spinner drawable is tinted through a DrawableCompat wrapper;
        // on later levels a SRC_IN colour filter applies the same settings_gray colour.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            Drawable drawable = pb.getIndeterminateDrawable();
            Drawable wrapDrawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getApplicationContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));

        } else {
            pb.getIndeterminateDrawable()
                    .setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.settings_gray),
                            PorterDuff.Mode.SRC_IN);
        }

        // The spinner is added as a footer, so it is included in totalItemCount and its visibility
        // signals that the end of the list has been reached.
        lv_likes.addFooterView(pb);

        // The dialog cannot be cancelled by touch or back; it is closed only in onPostExecute.
        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        // With no connection at start, neither the dialog nor the first request is started here.
        if (cd.isConnectingToInternet()) {
            pdia.show();
            new followings("").execute();
        }

        lv_likes.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Example: first visible position 10 and 4 visible items give lastItem 14; with 13
                // rows plus the footer, totalItemCount is 14, so another page is requested.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    if (preLast != lastItem) { //to avoid multiple calls for last item
                        Log.d("Last", "Last");
                        preLast = lastItem;
                        pstate = lv_likes.onSaveInstanceState();
                        System.out.println("Loading more data with next id ----------" + next_id);
                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                            preLast = 0;
                        } else {
                            // The current next_id is copied into the new task, so the request uses
                            // the cursor as it stands at this moment.
                            new followings(next_id).execute();
                        }
                    }
                }

            }
        });
    }

    /**
     * Fetches one page. The HTTP exchange and parsing happen in doInBackground, while the dialog,
     * adapter and footer change only in onPostExecute on the main thread.
     */
    public class followings extends AsyncTask<Void, Object, Void> {

        String nextid = "";
        /**
         * This page's rows are collected here, not in arrayList_friends, so the adapter's data is
         * changed only on the main thread.
         */
        ArrayList<All_friends> pageRows = new ArrayList<>();
        /**
         * Set when any exception is thrown while requesting or parsing. onPostExecute then
         * discards the page and zeroes preLast so the same end position can trigger a retry.
         */
        boolean failed;

        public followings(String next_id) {
            nextid = next_id;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                System.out.println(" next id while passing " + nextid);
                url = new URL(getResources().getString(R.string.url) + "follow_fndList_following?");
                // An example first-page body is cust_id=42&next_id=&loginid=7.
                String param = "cust_id=" + URLEncoder.encode(cust_id, "UTF-8") + "&next_id=" + URLEncoder.encode(nextid, "UTF-8") + "&loginid=" + URLEncoder.encode(login_id, "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The streaming length is the byte count of the encoded body, which is all ASCII,
                // so it equals the number of characters printed.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                responseCode = conn.getResponseCode();

                String response = "";
                // HttpURLConnection throws from getInputStream for codes of 400 or more, which
                // routes those responses to the catch block as a failure.
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);
                if (responseCode == 200) {

                    JSONObject jsres = new JSONObject(response.toString());
                    // Each status entry overwrites the status field, and rows are parsed only
                    // while an entry reads success. The final value is what onPostExecute compares
                    // with failed.
                    JSONArray json_array_success = jsres.getJSONArray("status");
                    for (int i = 0; i < json_array_success.length(); i++) {
                        status = json_array_success.getJSONObject(i).getString("status");
                        if (status.equals("success")) {
                            JSONArray json_array_follow = jsres.getJSONArray("follow");
                            for (int j = 0; j < json_array_follow.length(); j++) {
                                person_id = json_array_follow.getJSONObject(j).getString("type_id");
                                person_name = json_array_follow.getJSONObject(j).getString("name");
                                img_path = json_array_follow.getJSONObject(j).getString("img_path");
                                photo = json_array_follow.getJSONObject(j).getString("image");
                                you_follow = json_array_follow.getJSONObject(j).getString("you_follow");

                                // The icon is following_like when you_follow is yes, and
                                // follow_like otherwise.
                                if (you_follow.equals("yes")) {
                                    imageid = R.drawable.following_like;
                                } else {
                                    imageid = R.drawable.follow_like;
                                }

                                // img_path and image are concatenated as they are to form the
                                // picture address.
                                pageRows.add(new All_friends(person_id, person_name, img_path + photo, imageid, ""));
                            }
                        }
                    }

                    // A response without a next_id array throws here, marking the task failed and
                    // discarding any rows already parsed.
                    JSONArray json_array_next_id = jsres.getJSONArray("next_id");
                    for (int k = 0; k < json_array_next_id.length(); k++) {
                        next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                        System.out.println("Next id in url " + next_id);
                    }

                }
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            } finally {
                // Disconnects in both the success and the exception path.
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
                // On failure preLast returns to 0 and a toast is shown; nothing is added to the
                // list.
                if (failed) {
                    preLast = 0;
                    Toast.makeText(getApplicationContext(), "Could not load followings", Toast.LENGTH_SHORT).show();
                } else if (responseCode == 200) {
                    // Setting a new adapter would normally scroll to the top, so the list state is
                    // captured first and restored afterwards to keep the user's place.
                    arrayList_friends.addAll(pageRows);
                    Parcelable state = lv_likes.onSaveInstanceState();
                    adapter_friends = new Adapter_Friends(Following_list.this, arrayList_friends);
                    lv_likes.setAdapter(adapter_friends);
                    lv_likes.onRestoreInstanceState(state);
                    // A failed status from the server means no more pages, so the footer spinner
                    // is hidden.
                    if (status.equals("failed")) {
                        pb.setVisibility(View.GONE);
                    }
                } else if (responseCode == 201) {
                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                } else if (responseCode == 406) {
                }
            } catch (Exception e) {
                // Exceptions from the view updates are printed and otherwise ignored.
                e.printStackTrace();
            }
        }
    }
}
