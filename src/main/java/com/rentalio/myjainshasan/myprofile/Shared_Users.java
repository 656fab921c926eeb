/*
 * Lists the users who shared one timeline post and loads them from the server a page at a time.
 * onCreate reads post_id and post_type from the intent extras and the user id from the
 * "user_details" preferences, then starts a getSharedUsers task with an empty next id. Each task
 * sends a form POST in the background, parses the JSON reply into its own page list, and then, on
 * the UI thread, appends that page to arraylist_like and rebinds the list. The scroll listener
 * starts the next task with the next_id saved from the previous reply, so pages are requested
 * strictly in order.
 */
package com.rentalio.myjainshasan.myprofile;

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
import com.rentalio.myjainshasan.myprofile.adapter_like.Adapter_like;
import com.rentalio.myjainshasan.myprofile.adapter_like.All_like;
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
    String msg;
    /**
     * Paging cursor written by the latest successful reply and read by the scroll listener; while
     * it is null no further page is requested.
     */
    String next_id;
    ListView lv_likes;
    ConnectionDetector cd;
    /**
     * Set by doInBackground and read by onPostExecute, which branches on responseCode; each task
     * overwrites them, so only the latest task's values survive.
     */
    HttpURLConnection conn;
    URL url;
    int responseCode;
    /**
     * Collects the rows of every loaded page; this whole list is handed to each new Adapter_like.
     */
    ArrayList<All_like> arraylist_like = new ArrayList<All_like>();
    Adapter_like adapter_like;
    ProgressDialog pdia;
    ImageView iv_title_bar_left_menu,iv_back,iv_send;
    TextView tv_title;
    String post_type, status, comment = "",post_id,
    id = "",tplike_id,custid,customerName,customerImage,postid,posttype,is_yourLike,img_path,
            follow,followID,cust_id;
    EditText et_comment;
    /**
     * List length at which the last page load was triggered, so repeated scroll callbacks at the
     * same end of the list fire only one request.
     */
    private int preLast;
    int imageid;
    /**
     * Scroll position captured just before a page load and restored after the adapter is replaced.
     */
    Parcelable pstate;
    Bundle extras;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.likes);
        lv_likes = (ListView)findViewById(R.id.lv_likes);
        cd = new ConnectionDetector(this);
        pdia= new ProgressDialog(this);
        // The intent must carry both extras; a missing post_id or post_type reaches
        // URLEncoder.encode as null, throws inside the task and ends as the "Unable to load
        // shares" toast.
        extras = getIntent().getExtras();
        post_id = extras.getString("post_id");
        post_type = extras.getString("post_type");

        SharedPreferences sp = getSharedPreferences("user_details",MODE_PRIVATE);
        // Falls back to an empty id when no user is stored, and that value is still sent as
        // cust_id.
        cust_id =  sp.getString("user_id", "");

        iv_title_bar_left_menu=(ImageView)findViewById(R.id.iv_title_bar_left_menu);
        iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("Shares");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (cd.isConnectingToInternet()) {
            // The first page starts from an empty list and an empty next id.
            arraylist_like.clear();
            new getSharedUsers("").execute();

        }

        else {
            Toast.makeText(getApplicationContext(),"Internet Connection Error",Toast.LENGTH_SHORT).show();
        }
        lv_likes.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Worked case: first visible 5, 5 visible and 10 in total give lastItem 10, which
                // equals the total, so the end is reached; preLast becomes 10, and later callbacks
                // with the same numbers do nothing until a new page raises the total. On an empty
                // list lastItem and the total are both 0, which matches preLast's starting 0, so
                // no load starts.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    if (preLast != lastItem) {
                        Log.d("Last", "Last");
                        preLast = lastItem;
                        // Saved before the request because onPostExecute calls setAdapter, which
                        // would otherwise put the list back at the top.
                        pstate = lv_likes.onSaveInstanceState();

                        System.out.println("Loading more data with next id ----------"+next_id);
                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(getApplicationContext(),
                                    "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        }

                        else if (next_id != null) {
                            // A request is made only when the previous reply supplied a cursor;
                            // after an empty next_id array the list stops growing.
                            new getSharedUsers(next_id).execute();
                        }
                    }
                }
            }
        });

    }
    /**
     * One page request, which takes the cursor for its page and keeps its parsed rows apart until
     * the UI thread merges them.
     */
    public class getSharedUsers extends AsyncTask<Void, Object, Void>
    {
        String nextid;
        /**
         * Filled on the worker thread and merged into arraylist_like only in onPostExecute, so the
         * list the adapter reads is changed from the UI thread alone.
         */
        ArrayList<All_like> page = new ArrayList<All_like>();
        public getSharedUsers(String next_id) {
            nextid=next_id;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user cannot dismiss the dialog, so input stays blocked until onPostExecute
            // closes it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();

        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                System.out.println(" next id while passing "+nextid);
                // The base address comes from the url string resource; the parameters go in the
                // POST body, not after the "?".
                url = new URL(getResources().getString(R.string.url)+"TimelinePostshareList?");

                // Every value is URL-encoded, so the body is plain ASCII; its getBytes().length
                // therefore equals both the byte count PrintWriter writes and the fixed length
                // declared below.
                String param = "tmlp_id="
                        + URLEncoder.encode(post_id, "UTF-8")
                        + "&tmlp_type="
                        + URLEncoder.encode(post_type, "UTF-8")
                        + "&next_id="
                        + URLEncoder.encode(nextid, "UTF-8")
                        + "&cust_id="
                        + URLEncoder.encode(cust_id, "UTF-8");

                System.out.println("Params "+param);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Declares the exact body size in advance so the request is streamed, not
                // buffered; the body written must match this length.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");

                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // Reading the status sends the request. For error statuses, getInputStream below
                // throws, and the catch sets responseCode to -1.
                responseCode = conn.getResponseCode();

                // Reading response from input Stream
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                // process the stream and append it to the response string
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);

                // Only a 200 reply is parsed; any other code leaves page empty.
                if (responseCode == HttpURLConnection.HTTP_OK) { // 200

                    JSONObject obj = new JSONObject(response.toString());

                    // read status string from response data and set status string
                    JSONArray json_array_success = obj.getJSONArray("status");
                    // Each entry whose status is exactly "success" runs the full parse below, so
                    // page receives the share list once for each such entry.
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString(
                                "status");

                        if (status.equals("success")) {
                            // get data from json array
                            JSONObject object = new JSONObject(response.toString());
                            JSONArray json_array_TimelinePostshareList = object.getJSONArray("TimelinePostshareList");
                            for (int i = 0; i < json_array_TimelinePostshareList.length(); i++) {

                                // getString throws JSONException when a key is missing, which
                                // aborts the whole page: rows already collected stay in page, but
                                // responseCode becomes -1, so onPostExecute does not show them.
                                tplike_id = json_array_TimelinePostshareList.getJSONObject(i).getString("tmlp_id");
                                custid = json_array_TimelinePostshareList.getJSONObject(i).getString("cust_id");
                                customerName = json_array_TimelinePostshareList.getJSONObject(i).getString("customerName");
                                customerImage = json_array_TimelinePostshareList.getJSONObject(i).getString("customerImage");
                                postid = "";
                                posttype = json_array_TimelinePostshareList.getJSONObject(i).getString("post_type");
                                // The share list gives no like flag, so an empty string is passed
                                // in that slot of All_like.
                                is_yourLike = "";
                                img_path=json_array_TimelinePostshareList.getJSONObject(i).getString("img_path");
                                follow = json_array_TimelinePostshareList.getJSONObject(i).getString("follow");
                                followID = json_array_TimelinePostshareList.getJSONObject(i).getString("followID");

                                // Any value other than exactly "yes" picks the follow icon.
                                if(follow.equals("yes"))
                                {
                                    imageid=R.drawable.following_like;
                                }
                                else
                                    imageid=R.drawable.follow_like;

                                // The image address is img_path and customerImage joined with
                                // nothing between them, so img_path must already end with any
                                // separator the address needs.
                                page.add(new All_like(tplike_id,custid,customerName,img_path+customerImage,is_yourLike,follow,followID,imageid));

                            }
                            JSONObject object1 = new JSONObject(response.toString());
                            JSONArray json_array_next_id = object1.getJSONArray("next_id");
                            // If several next_id entries come back, the last one is kept. An empty
                            // array clears it, which ends paging.
                            next_id = null;
                            for(int k = 0; k < json_array_next_id.length(); k++) {
                                next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url "+ next_id);

                            }


                        }
                    }
                }
            } catch (Exception e) {
                // Any network or JSON failure is printed and marked with responseCode -1, which
                // onPostExecute reports to the user.
                e.printStackTrace();
                responseCode = -1;
            } finally {
                // Releases the connection whether parsing succeeded or threw.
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
                // Closed before any branching, so the blocking dialog goes away for every response
                // code, including -1.
                pdia.dismiss();
                if (responseCode == HttpURLConnection.HTTP_OK) { // 200
                        // The new page is appended and a fresh adapter over the whole list is set;
                        // setAdapter scrolls to the top, which is why the saved pstate is restored
                        // next.
                        arraylist_like.addAll(page);
                        adapter_like = new Adapter_like(Shared_Users.this, arraylist_like);
                        lv_likes.setAdapter(adapter_like);

                    // pstate stays null until the first scroll-triggered load, so the first page
                    // shows from the top.
                    if(pstate !=null){
                        Log.d("", "trying to restore listview state..");
                        lv_likes.onRestoreInstanceState(pstate);
                    }

                }

                else if (responseCode == HttpURLConnection.HTTP_CREATED) { // 201

                }

                else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {// 204

                }

                else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {

                }

                else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {

                }

                else if (responseCode == -1) {
                    // Only the catch in doInBackground sets -1, so this one toast covers network,
                    // encoding and JSON failures alike.
                    Toast.makeText(getApplicationContext(),
                            "Unable to load shares", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
