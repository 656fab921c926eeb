/*
 * Shows the users who shared a timeline post, paging through the server's TimelinePostshareList
 * the same way the Likes activity pages through likes. onCreate reads the post id and type from
 * the intent extras and the stored user id, then starts the first getSharedUsers task with an
 * empty next id. The scroll listener starts a further task at each new bottom position, but only
 * while next_id is not null. Each task shows the blocking dialog, posts the form request and
 * parses the rows into its own page list; on the UI thread it appends them to arraylist_like and
 * rebinds the adapter. next_id, status, responseCode and conn are activity fields that each task
 * overwrites.
 */
package com.rentalio.myjainshasan.search_profile;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.search_profile.adapter_like.Adapter_like;
import com.rentalio.myjainshasan.search_profile.adapter_like.All_like;
import com.rentalio.myjainshasan.utils.ConnectionDetector;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Shared_Users extends AppCompatActivity {

    ConnectionDetector cd;
    ListView lv_likes;
    int responseCode;
    URL url;
    HttpURLConnection conn;
    Adapter_like adapter_like;
    TextView tv_title;
    String status, comment = "", id = "", msg;
    ImageView iv_title_bar_left_menu, iv_back, iv_send;
    String post_id, cust_id;
    ProgressDialog pdia;
    String followID;

    String postid, posttype;
    /**
     * next_id is the paging cursor. It is null before the first reply and after a reply with an
     * empty next_id array, and the scroll listener starts no load while it is null.
     */
    String custid, customerName, customerImage, is_yourLike, img_path, next_id, follow, tplike_id;
    EditText et_comment;
    int imageid;
    Bundle extras;

    //Timeline
    String post_type;

    /**
     * Rows from every loaded page. Tasks fill their own page list, and only onPostExecute on the
     * UI thread appends it here.
     */
    ArrayList<All_like> arraylist_like = new ArrayList<All_like>();
    /**
     * List position saved when a load starts, restored after each rebind so that the new adapter
     * does not leave the list at the top.
     */
    Parcelable pstate;

    /**
     * The lastInScreen value at which the last load started. Its initial 0 also stops the empty
     * list from triggering a load: 0 visible of 0 total gives lastInScreen 0, which equals
     * preLast.
     */
    private int preLast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.likes);
        lv_likes = (ListView) findViewById(R.id.lv_likes);

        cd = new ConnectionDetector(Shared_Users.this);
        pdia = new ProgressDialog(this);

        // getExtras returns null for an intent without extras, so the caller has to pass post_id
        // and post_type.
        extras = getIntent().getExtras();
        post_id = extras.getString("post_id");
        post_type = extras.getString("post_type");
        cust_id = getSharedPreferences("user_details", MODE_PRIVATE).getString("user_id", "");
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Shares");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With no connection nothing is loaded here, and because next_id stays null, scrolling
        // cannot start a load either.
        if (cd.isConnectingToInternet()) {
            arraylist_like.clear();
            new getSharedUsers("").execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }
        //Scroll listener
        lv_likes.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // Example: with 15 rows, firstVisibleItem 8 and visibleItemCount 7 give 15, so a
                // load starts and preLast becomes 15. The next trigger needs the row count to grow
                // past 15.
                if ((lastInScreen == totalItemCount) && (preLast != lastInScreen)) {
                    Log.d("Last", "Last");
                    preLast = lastInScreen;

                    //Save list position
                    pstate = lv_likes.onSaveInstanceState();

                    //Load more data
                    System.out.println("Loading more data with next id ----------" + next_id);

                    // preLast is not reset on this path, so scrolling back to the same bottom does
                    // not retry.
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                    } else if (next_id != null) {
                        new getSharedUsers(next_id).execute();
                    }
                }
            }
        });
    }

    /**
     * Loads one page of shares for the cursor given to the constructor. Rows go into page, and
     * onPostExecute merges them only when responseCode is still 200.
     */
    public class getSharedUsers extends AsyncTask<Void, Object, Void> {
        String nextid;
        ArrayList<All_like> page = new ArrayList<All_like>();

        public getSharedUsers(String next_id) {
            this.nextid = next_id;
        }

        /**
         * The dialog blocks input during every page load, not just the first, until onPostExecute
         * dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                System.out.println(" next id while passing " + nextid);
                url = new URL(getResources().getString(R.string.url) + "TimelinePostshareList?");
                String urlParameters = "tmlp_id="
                        + URLEncoder.encode(post_id, "UTF-8")
                        + "&tmlp_type="
                        + URLEncoder.encode(post_type, "UTF-8")
                        + "&next_id="
                        + URLEncoder.encode(nextid, "UTF-8")
                        + "&cust_id="
                        + URLEncoder.encode(cust_id, "UTF-8");
                System.out.println("Params " + urlParameters);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // URL-encoded text is pure ASCII, so the byte length declared here equals what the
                // PrintWriter sends.
                conn.setFixedLengthStreamingMode(urlParameters.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(urlParameters);
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                    response += inStream.nextLine();
                inStream.close();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);
                // Only a 200 reply is parsed. Each status entry overwrites the status field, and
                // the share rows are read once for each entry equal to "success".
                if (responseCode == 200) {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");
                        if (status.equals("success")) {
                            {
                                JSONObject object = new JSONObject(response.toString());
                                JSONArray json_array_TimelinePostshareList = object.getJSONArray("TimelinePostshareList");
                                for (int i = 0; i < json_array_TimelinePostshareList.length(); i++) {
                                    // The share's tmlp_id fills the first All_like slot, and
                                    // is_yourLike is always the empty string for shares.
                                    tplike_id = json_array_TimelinePostshareList.getJSONObject(i).getString("tmlp_id");
                                    custid = json_array_TimelinePostshareList.getJSONObject(i).getString("cust_id");
                                    customerName = json_array_TimelinePostshareList.getJSONObject(i).getString("customerName");
                                    customerImage = json_array_TimelinePostshareList.getJSONObject(i).getString("customerImage");
                                    postid = "";
                                    posttype = json_array_TimelinePostshareList.getJSONObject(i).getString("post_type");
                                    is_yourLike = "";
                                    img_path = json_array_TimelinePostshareList.getJSONObject(i).getString("img_path");
                                    follow = json_array_TimelinePostshareList.getJSONObject(i).getString("follow");
                                    followID = json_array_TimelinePostshareList.getJSONObject(i).getString("followID");
                                    // follow "yes" selects the following_like icon; any other
                                    // value selects follow_like.
                                    if (follow.equals("yes")) {
                                        imageid = R.drawable.following_like;
                                    } else {
                                        imageid = R.drawable.follow_like;
                                    }
                                    // The image location is img_path followed directly by
                                    // customerImage, with no separator added.
                                    page.add(new All_like(tplike_id, custid, customerName, img_path + customerImage, is_yourLike, follow, followID, imageid));

                                }

                                JSONObject object1 = new JSONObject(response.toString());
                                JSONArray json_array_next_id = object1.getJSONArray("next_id");
                                // An empty array clears the cursor, which ends paging.
                                next_id = null;
                                for (int k = 0; k < json_array_next_id.length(); k++) {
                                    next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                    System.out.println("Next id in url " + next_id);
                                }

                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any network or JSON failure is marked with responseCode -1, which onPostExecute
                // reports to the user.
                e.printStackTrace();
                responseCode = -1;
            } finally {
                // conn is shared across tasks, so a task that failed before opening a connection
                // disconnects the previous task's connection here.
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
                if (responseCode == 200) {
                    arraylist_like.addAll(page);
                    // Each page rebuilds the adapter over the full list. Restoring pstate keeps
                    // the user at the row where the bottom was reached.
                    adapter_like = new Adapter_like(Shared_Users.this, arraylist_like);
                    lv_likes.setAdapter(adapter_like);
                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_likes.onRestoreInstanceState(pstate);
                    }
                } else if (responseCode == 201) {
                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                } else if (responseCode == 406) {

                } else if (responseCode == -1) {
                    Toast.makeText(getApplicationContext(), "Unable to load shares", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
