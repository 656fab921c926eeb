/*
 * Shows the users who shared one timeline post, fetched from the server one page at a time.
 * onCreate reads the post id and type from the intent extras and the user id from shared
 * preferences, then starts getSharedUsers with an empty next id to fetch the first page. The
 * scroll listener starts another getSharedUsers task with the server-supplied next_id each time
 * the last row comes into view. Each task posts form-encoded parameters and parses rows into its
 * own list. It also sets the activity field next_id. Its onPostExecute appends the rows to
 * arraylist_like, rebuilds the adapter and restores the saved scroll position in pstate.
 */
package com.rentalio.myjainshasan.timeline;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.rentalio.myjainshasan.timeline.adapter_like.Adapter_like;
import com.rentalio.myjainshasan.timeline.adapter_like.All_like;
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

    ListView lv_likes;
    TextView tv_title;
    ImageView iv_title_bar_left_menu, iv_back;
    /**
     * responseCode is written by doInBackground and read by onPostExecute; -1 marks an exception
     * during the request or parsing.
     */
    int responseCode, imageid;
    /**
     * These strings are scratch fields overwritten for each parsed row; post_id and post_type hold
     * the intent extras sent with every request.
     */
    String img_path, status, msg, cust_id,
            tplike_id, custid, customerImage, customerName, postid, posttype, is_yourLike,
            follow, followID, post_id, post_type;
    Adapter_like adapter_like;
    ConnectionDetector cd;
    ProgressDialog pdia;
    EditText et_comment;
    Bundle extras;
    /**
     * List scroll state captured just before a further page is requested, so it can be restored
     * after the adapter is replaced.
     */
    Parcelable pstate;
    /**
     * The lastItem value for which a load was last started; repeated onScroll callbacks at the
     * same bottom position compare equal and start nothing. Starts at 0.
     */
    private int preLast;

    HttpURLConnection conn;
    URL url;
    ImageView iv_send;
    /**
     * Server cursor for the next page; null means no further page is requested.
     */
    String comment = "", id = "", next_id;
    /**
     * Rows from all loaded pages, in load order; the adapter is built over this list.
     */
    ArrayList<All_like> arraylist_like = new ArrayList<All_like>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.likes);
        lv_likes = (ListView) findViewById(R.id.lv_likes);
        cd = new ConnectionDetector(this);
        pdia = new ProgressDialog(this);
        extras = getIntent().getExtras();
        // Both extras are passed to URLEncoder.encode on every request, so a missing value makes
        // the request fail and be reported as -1.
        post_id = extras.getString("post_id");
        post_type = extras.getString("post_type");

        SharedPreferences preferences = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // Falls back to an empty user id, which is still sent as cust_id.
        cust_id = preferences.getString("user_id", "");

        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Shares");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (cd.isConnectingToInternet()) {
            arraylist_like.clear();
            // An empty next id asks the server for the first page.
            new getSharedUsers("").execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }
        lv_likes.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastItem is one past the last visible index: first visible 10 with 8 visible
                // gives 18, and with totalItemCount 18 the final row is on screen.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    // After a page arrives the total grows, say to 36, so reaching the bottom
                    // again gives 36, which differs from preLast 18 and loads again. An empty list
                    // gives 0, equal to the initial preLast, so nothing loads.
                    if (preLast != lastItem) {
                        Log.d("Last", "Last");
                        preLast = lastItem;

                        pstate = lv_likes.onSaveInstanceState();
                        System.out.println("Loading more data with next id ----------" + next_id);
                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        } else if (next_id != null) {
                            new getSharedUsers(next_id).execute();
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts one page request. Rows are parsed on the background thread, and appended with the
     * adapter rebuilt on the UI thread.
     */
    public class getSharedUsers extends AsyncTask<Void, Object, Void> {
        /**
         * Cursor this task sends; an empty string requests the first page.
         */
        String nextid;
        /**
         * Rows are collected here on the background thread and only added to arraylist_like in
         * onPostExecute on the UI thread.
         */
        ArrayList<All_like> page = new ArrayList<All_like>();

        public getSharedUsers(String next_id) {
            nextid = next_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user, so input is blocked until onPostExecute
            // dismisses it.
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
                // Every value is URL-encoded, so the body is ASCII and its byte count equals its
                // character count.
                String param = "tmlp_id=" + URLEncoder.encode(post_id, "UTF-8") +
                        "&tmlp_type=" + URLEncoder.encode(post_type, "UTF-8") +
                        "&next_id=" + URLEncoder.encode(nextid, "UTF-8") +
                        "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Fixed-length streaming needs the exact body size before any bytes are written.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // For status codes of 400 and above, getInputStream below throws, so those
                // responses end in the catch block.
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);
                if (responseCode == 200) {
                    JSONObject obj = new JSONObject(response.toString());
                    // Rows and the next id are parsed once for each status entry whose value is
                    // "success"; other values leave the page empty.
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");
                        if (status.equals("success")) {
                            JSONObject object = new JSONObject(response.toString());
                            JSONArray json_array_TimelinePostshareList = object.getJSONArray("TimelinePostshareList");
                            for (int i = 0; i < json_array_TimelinePostshareList.length(); i++) {
                                tplike_id = json_array_TimelinePostshareList.getJSONObject(i).getString("tmlp_id");
                                custid = json_array_TimelinePostshareList.getJSONObject(i).getString("cust_id");
                                customerName = json_array_TimelinePostshareList.getJSONObject(i).getString("customerName");
                                customerImage = json_array_TimelinePostshareList.getJSONObject(i).getString("customerImage");
                                // Shares carry no post id or like flag, so both are left empty.
                                postid = "";
                                posttype = json_array_TimelinePostshareList.getJSONObject(i).getString("post_type");
                                is_yourLike = "";
                                img_path = json_array_TimelinePostshareList.getJSONObject(i).getString("img_path");
                                follow = json_array_TimelinePostshareList.getJSONObject(i).getString("follow");
                                followID = json_array_TimelinePostshareList.getJSONObject(i).getString("followID");
                                // Only the exact value "yes" picks the following icon; any other
                                // value gets the follow icon.
                                if (follow.equals("yes")) {
                                    imageid = R.drawable.following_like;
                                } else {
                                    imageid = R.drawable.follow_like;
                                }
                                // The image URL is img_path followed directly by customerImage.
                                page.add(new All_like(tplike_id, custid, customerName, img_path + customerImage,
                                        is_yourLike, follow, followID, imageid, postid, posttype));
                            }
                            JSONObject object1 = new JSONObject(response.toString());
                            JSONArray json_array_next_id = object1.getJSONArray("next_id");
                            // When the array has several entries, the last one wins. An empty
                            // array clears it, which ends paging.
                            next_id = null;
                            for (int k = 0; k < json_array_next_id.length(); k++) {
                                next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url " + next_id);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Network and JSON failures end here and are marked with responseCode -1, which
                // onPostExecute reports to the user.
                e.printStackTrace();
                // Overwriting a 200 here also keeps a partly parsed page out of the list.
                responseCode = -1;
            } finally {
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
                // Rows are appended only on 200; a 200 whose status was not "success" appends
                // nothing but still rebuilds the adapter.
                if (responseCode == 200) {  // 200 status for successfull
                    arraylist_like.addAll(page);
                    // The adapter is rebuilt over the whole list for each page, which resets the
                    // scroll position; pstate is restored for that reason.
                    adapter_like = new Adapter_like(Shared_Users.this, arraylist_like);
                    lv_likes.setAdapter(adapter_like);
                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_likes.onRestoreInstanceState(pstate);
                    }
                } else if (responseCode == 201) {//201 status for record created successfully

                } else if (responseCode == 204) {

                } else if (responseCode == 404) {  // 404 status for not found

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
