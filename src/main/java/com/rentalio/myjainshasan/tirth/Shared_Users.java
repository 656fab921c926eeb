/*
 * Shows the users who shared a timeline post, fetched from the server page by page. onCreate reads
 * post_id and post_type from the extras and the user id from the "user_details" preferences, then
 * runs getSharedUsers with an empty next id. Each task POSTs form fields, parses the JSON reply
 * into All_like rows, and stores the server's next_id; onPostExecute appends the page and rebuilds
 * the adapter. Scrolling to the end of the list starts the next page while next_id is non-null.
 * The task writes activity fields (url, conn, responseCode, status, next_id) that onPostExecute
 * and the scroll listener later read.
 */
package com.rentalio.myjainshasan.tirth;

import android.app.ProgressDialog;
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
import com.rentalio.myjainshasan.tirth.adapter_like.Adapter_like;
import com.rentalio.myjainshasan.tirth.adapter_like.All_like;
import com.rentalio.myjainshasan.utils.ConnectionDetector;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Shared_Users extends AppCompatActivity
{
    ListView lv_likes;
    Adapter_like adapter_like;
    ImageView iv_back, iv_title_bar_left_menu, iv_send;
    TextView tv_title;
    URL url;
    EditText et_comment;
    HttpURLConnection conn;
    int responseCode;
    ProgressDialog pdia;
    /**
     * Accumulates every loaded page; tasks fill their own page list and only the UI thread adds to
     * this one.
     */
    ArrayList<All_like> arraylist_like = new ArrayList<All_like>();
    Bundle extras;
    String tplike_id, custid, customerName, customerImage, is_yourLike, img_path, follow, followID, postid, posttype,
            post_id, comment = "", id = "", status, next_id, msg, post_type, cust_id;
    ConnectionDetector cd;
    /**
     * Starts at 0, so the onScroll call made while the list is still empty (0 + 0 == 0) does not
     * start a request.
     */
    private int preLast;
    /**
     * Scroll state saved when paging starts, restored after the adapter is replaced so the list
     * does not jump to the top.
     */
    Parcelable pstate;
    int imageid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.likes);
        lv_likes = (ListView) findViewById(R.id.lv_likes);
        cd = new ConnectionDetector(this);
        pdia = new ProgressDialog(this);
        extras = getIntent().getExtras();
        // getExtras() must be non-null here; a missing post_id later makes URLEncoder.encode
        // throw, which the task reports as responseCode -1.
        post_id = extras.getString("post_id");
        post_type = extras.getString("post_type");


        SharedPreferences sp = getSharedPreferences("user_details", MODE_PRIVATE);
        // An empty string when no user is stored; it is still sent as cust_id.
        cust_id = sp.getString("user_id", "");
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Shares");

        iv_back.setOnClickListener(new View.OnClickListener()
          {
              @Override
              public void onClick(View v)
              {
                  Shared_Users.this.finish();
              }
          });

        // The first page is requested with next id "" rather than null, since null would fail URL
        // encoding.
        if (cd.isConnectingToInternet())
        {
            arraylist_like.clear();
            new getSharedUsers("").execute();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }

        lv_likes.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 20 rows, first visible 12 and 8 visible, lastItem is 20 and equals
                // totalItemCount, so the end has been reached.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    if (preLast != lastItem) { //to avoid multiple calls for last item
                        Log.d("Last", "Last");
                        preLast = lastItem;
                        //get listview current position - used to maintain scroll position
                        pstate = lv_likes.onSaveInstanceState();
                        System.out.println("Loading more data with next id ----------" + next_id);
                        if (!cd.isConnectingToInternet()) {

                            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        } else if (next_id != null) {
                            new getSharedUsers(next_id).execute();
                        }
                        //do pagination.. i.e. fetch new data
                    }
                }
            }
        });


    }

    /**
     * Loads one page of sharing users for the given next id, blocking the screen with the progress
     * dialog while it runs.
     */
    public class getSharedUsers extends AsyncTask<Void, Object, Void> {
        String nextid;
        /**
         * Rows of this request only, merged into arraylist_like in onPostExecute on the UI thread.
         */
        ArrayList<All_like> page = new ArrayList<All_like>();

        public getSharedUsers(String next_id) {
            nextid = next_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it; only onPostExecute closes it.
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
                // Every value is URL-encoded so it survives being sent as an x-www-form-urlencoded
                // body.
                String param = "tmlp_id=" + URLEncoder.encode(post_id, "UTF-8")
                        + "&tmlp_type=" + URLEncoder.encode(post_type, "UTF-8")
                        + "&next_id=" + URLEncoder.encode(nextid, "UTF-8")
                        + "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The length is taken from param.getBytes() with the default charset; after
                // encoding the body is ASCII, so this matches what the PrintWriter sends.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // Reading the code sends the request; the body is read after that whatever the
                // status.
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());


                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);
                // Any other status leaves page empty and next_id unchanged.
                if (responseCode == 200) {
                    JSONObject object3 = null, object2 = null, obj = new JSONObject(response.toString());
                    JSONArray json_array_success = obj.getJSONArray("status");
                    // The reply's "status" is an array; rows and next_id are read only for entries
                    // whose status is "success".
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");

                        if (status.equals("success")) {
                            object3 = new JSONObject(response.toString());
                            JSONArray json_array_TimelinePostshareList = object3.getJSONArray("TimelinePostshareList");
                            for (int i = 0; i < json_array_TimelinePostshareList.length(); i++) {
                                tplike_id = json_array_TimelinePostshareList.getJSONObject(i).getString("tmlp_id");
                                custid = json_array_TimelinePostshareList.getJSONObject(i).getString("cust_id");
                                customerName = json_array_TimelinePostshareList.getJSONObject(i).getString("customerName");
                                customerImage = json_array_TimelinePostshareList.getJSONObject(i).getString("customerImage");
                                // Shares carry no post id or like flag, so these are blank in each
                                // All_like row.
                                postid = "";
                                posttype = json_array_TimelinePostshareList.getJSONObject(i).getString("post_type");
                                is_yourLike = "";
                                img_path = json_array_TimelinePostshareList.getJSONObject(i).getString("img_path");

                                follow = json_array_TimelinePostshareList.getJSONObject(i).getString("follow");
                                followID = json_array_TimelinePostshareList.getJSONObject(i).getString("followID");

                                // Only the exact string "yes" counts as following; any other value
                                // shows the follow icon.
                                if (follow.equals("yes")) {
                                    imageid = R.drawable.following_like;
                                }
                                else {
                                    imageid = R.drawable.follow_like;
                                }
                                // The image URL is built by joining img_path and customerImage
                                // directly.
                                page.add(new All_like(tplike_id, custid, customerName, img_path + customerImage, is_yourLike, follow, followID, imageid, postid, posttype));
                            }
                            object2 = new JSONObject(response.toString());
                            JSONArray json_array_next_id = object2.getJSONArray("next_id");
                            // An empty array clears next_id, which ends paging.
                            next_id = null;
                            // If the array has several entries, the last one wins.
                            for (int k = 0; k < json_array_next_id.length(); k++) {
                                next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url " + next_id);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Marked with responseCode -1, which onPostExecute reports to the user.
                e.printStackTrace();
                responseCode = -1;
            } finally {
                // Runs on success and failure alike; conn can still hold the previous task's
                // connection if URL setup failed before a new one was opened.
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
                // Only status 200 adds rows; other codes leave the list as it was, and -1 marks an
                // exception in doInBackground.
                if (responseCode == 200) {
                    arraylist_like.addAll(page);
                    // A new adapter over the whole list replaces the old one each page, which
                    // resets scroll position, hence the restore below.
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
                    Toast.makeText(getApplicationContext(),
                            "Unable to load shares", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
