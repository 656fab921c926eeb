/*
 * Shows the users who liked one timeline post and loads them from a server one page at a time. The
 * post is named by post_id and post_type from the launching intent. onCreate builds the views,
 * shows a blocking progress dialog and starts the first getlikes task with an empty cursor. The
 * scroll listener starts another task with the stored next_id each time the list's end comes into
 * view. Each task parses the JSON reply into its own page list in the background, then appends it
 * to arraylist_like and rebuilds the adapter. Activity fields such as next_id, status,
 * responseCode, conn and url are shared by all tasks.
 */
package com.rentalio.myjainshasan.tirth;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.tirth.adapter_like.Adapter_like;
import com.rentalio.myjainshasan.tirth.adapter_like.All_like;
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

public class Likes extends AppCompatActivity
{
    /**
     * Most of these strings are scratch values that the parse loop in doInBackground overwrites
     * for each row. next_id holds the cursor from the latest page whose status was success.
     */
    String post_id, post_type = "", comment = "", id = "", cust_id, msg, is_yourLike, img_path, follow, followID, postid, posttype, next_id, customerImage, tplike_id, custid, customerName;
    /**
     * Saved on item click and before each further page request, then restored after a page is
     * appended. setAdapter puts the list back at the top, and this state moves it back to where
     * the user was.
     */
    Parcelable pstate;
    /**
     * The lastItem value for which a request was last started. 0 lets the next end-of-list event
     * start a new request.
     */
    private int preLast;
    ListView lv_likes;
    TextView tv_title;
    ImageView iv_title_bar_left_menu, iv_send, iv_back;
    int imageid;
    EditText et_comment;
    ProgressDialog pdia;
    Bundle extras;
    ConnectionDetector cd;
    Adapter_like adapter_like;
    /**
     * Every row loaded so far. onCreate clears it, and only onPostExecute appends to it, on the
     * main thread.
     */
    ArrayList<All_like> arraylist_like = new ArrayList<All_like>();
    ProgressBar pb;
    HttpURLConnection conn;
    URL url;

    /**
     * Written by a task's background work and read by its own onPostExecute. Every getlikes task
     * shares these two fields.
     */
    int responseCode;
    String status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.likes);
        lv_likes = (ListView)findViewById(R.id.lv_likes);

        cd = new ConnectionDetector(Likes.this);
        pdia = new ProgressDialog(Likes.this);
        pb = new ProgressBar(Likes.this);
        // Tints the spinner gray: below API 21 through a wrapped DrawableCompat, from 21 up with a
        // color filter.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable wrapDrawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getApplicationContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        }
        else
        {
            pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.settings_gray), android.graphics.PorterDuff.Mode.SRC_IN);
        }

        // As a footer the spinner sits below the last row and counts in the totalItemCount that
        // onScroll receives.
        lv_likes.addFooterView(pb);
        pdia.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by the user. onPostExecute of every fetch task dismisses
        // it, later pages included, or the offline branch below does.
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        pdia.show();

        extras = getIntent().getExtras();
        // Both values are sent with every request, together with the cursor and the customer id.
        post_id = extras.getString("post_id");
        post_type = extras.getString("post_type");

        SharedPreferences shpre = getSharedPreferences("user_details", 0);
        // The logged-in customer id, or an empty string when the preference is absent. It is sent
        // as cust_id.
        cust_id = shpre.getString("user_id", "");

        iv_title_bar_left_menu = (ImageView)findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Likes");
        tv_title.setTypeface(Font.RLtf);

        iv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });

        if (cd.isConnectingToInternet())
        {
            // The first request uses an empty cursor and starts from an empty list.
            arraylist_like.clear();
            new getlikes("").execute();
        }
        else
        {
            pdia.dismiss();
            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }



        lv_likes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pstate=   lv_likes.onSaveInstanceState();
            }
        });

        //Infinite List Loading Code
        lv_likes.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 12 and visibleItemCount 8 give lastItem 20. If
                // totalItemCount is 20, the footer is on screen and the end is reached. This also
                // holds when every row fits on screen.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    // onScroll fires repeatedly at the same end position. preLast lets only one
                    // request go out until totalItemCount grows, or a failed fetch (onPostExecute
                    // resets preLast) or a missing connection lets the next one go.
                    if (preLast != lastItem) {
                        Log.d("Last","Last");
                        preLast = lastItem;
                        // Saved before the request so that onPostExecute can restore this position
                        // after it replaces the adapter.
                        pstate=   lv_likes.onSaveInstanceState();

                        System.out.println("Loading more data with next id ----------" + next_id );
                        if(cd.isConnectingToInternet()) {
                            // The cursor is copied into the task now, so a later change to next_id
                            // does not alter this request.
                            new getlikes(next_id).execute();
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                            // Reset so that the next scroll event at the end tries again.
                            preLast = 0;
                        }
                    }
                }
            }
        });

    }

    /**
     * POSTs the post id, type, cursor and customer id, then onPostExecute appends the returned
     * likes to arraylist_like. Rows accumulate across pages.
     */
    public class getlikes extends AsyncTask<Void, Object, Void>
    {
        /**
         * The cursor sent as the next_id form field.
         */
        String nextid;
        /**
         * Rows parsed off the main thread are kept here. arraylist_like, which the adapter reads,
         * changes only in onPostExecute.
         */
        ArrayList<All_like> page = new ArrayList<All_like>();
        /**
         * Set by any exception in doInBackground: a network error, an HTTP error status making
         * getInputStream throw, or a JSON key missing.
         */
        boolean failed = false;
        public getlikes(String next_id)
        {
            nextid = next_id;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                System.out.println(" next id while passing " + nextid);
                // The endpoint is the base address from the url string resource followed by this
                // path.
                url = new URL(getResources().getString(R.string.url) + "TimelinePostlikeList?");
                // Each value is UTF-8 URL-encoded, so an id such as "a&b" is sent as "a%26b" and
                // cannot split a field.
                String param = "tmlp_id=" + URLEncoder.encode(post_id, "UTF-8")
                        + "&tmlp_type=" + URLEncoder.encode(post_type, "UTF-8")
                        + "&next_id=" + URLEncoder.encode(nextid, "UTF-8")
                        + "&cust_id=" +URLEncoder.encode(cust_id,"UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // After URL encoding the body is plain ASCII, so its byte count matches the bytes
                // that PrintWriter writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                // The body must be written and the stream closed before getResponseCode completes
                // the exchange.
                out.close();
                responseCode = conn.getResponseCode();

                String response = "";

                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response","response->"+response);


                if (responseCode == 200)
                {
                    JSONObject obj = new JSONObject(response.toString());
                    // The reply holds a "status" array of objects. The loop leaves the last
                    // entry's value in the shared status field, and each "success" entry parses
                    // the likes and the cursor.
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");

                        if (status.equals("success")) {
                            JSONObject object = new JSONObject(response.toString());
                            // Each getString throws if its key is missing. The catch then sets
                            // responseCode to -1, so onPostExecute appends none of this page.
                            JSONArray json_array_TimelinePostlikeList = object.getJSONArray("TimelinePostlikeList");
                            for (int i = 0; i < json_array_TimelinePostlikeList.length(); i++) {

                                tplike_id = json_array_TimelinePostlikeList.getJSONObject(i).getString("tmlplike_id");
                                custid = json_array_TimelinePostlikeList.getJSONObject(i).getString("cust_id");
                                customerName = json_array_TimelinePostlikeList.getJSONObject(i).getString("customerName");
                                customerImage = json_array_TimelinePostlikeList.getJSONObject(i).getString("customerImage");
                                is_yourLike = json_array_TimelinePostlikeList.getJSONObject(i).getString("is_yourLike");
                                img_path = json_array_TimelinePostlikeList.getJSONObject(i).getString("img_path");
                                follow = json_array_TimelinePostlikeList.getJSONObject(i).getString("follow");
                                followID = json_array_TimelinePostlikeList.getJSONObject(i).getString("followID");
                                postid = json_array_TimelinePostlikeList.getJSONObject(i).getString("postid");
                                posttype = json_array_TimelinePostlikeList.getJSONObject(i).getString("posttype");

                                // "yes" selects the following icon. Any other value selects the
                                // follow icon.
                                if(follow.equals("yes"))
                                {
                                    imageid = R.drawable.following_like;
                                }
                                else
                                {
                                    imageid = R.drawable.follow_like;
                                }

                                // The avatar path is img_path and customerImage joined as they
                                // are, for example "img/" + "a.jpg" gives "img/a.jpg".
                                page.add(new All_like(tplike_id, custid, customerName, img_path + customerImage, is_yourLike, follow, followID, imageid, postid, posttype));

                            }


                            JSONObject object1 = new JSONObject(response.toString());
                            JSONArray json_array_next_id = object1.getJSONArray("next_id");
                            for (int k = 0; k < json_array_next_id.length(); k++) {

                                // The last entry of the next_id array wins. It is stored in the
                                // activity field that the next scroll-triggered request reads.
                                next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url " + next_id);

                            }
                        }
                    }
                    }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                responseCode = -1;
                // responseCode -1 stops onPostExecute from appending, and failed makes it show a
                // toast and reset preLast.
                failed = true;
            }
            finally
            {
                if (conn != null) {
                    // conn is an activity field, so this closes the connection most recently
                    // opened by any task.
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Closes the first load's dialog. For later pages the dialog is already hidden.
                pdia.dismiss();
                if (failed) {
                    // Cleared so that scrolling to the end again retries the failed page.
                    preLast = 0;
                    Toast.makeText(getApplicationContext(), "Unable to load likes", Toast.LENGTH_SHORT).show();
                }
                if (responseCode == 200) {
                    // The new page is appended, and a new adapter is built over the whole list
                    // rather than notifying the old one.
                    arraylist_like.addAll(page);

                    adapter_like = new Adapter_like(Likes.this , arraylist_like);
                    lv_likes.setAdapter(adapter_like);

                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_likes.onRestoreInstanceState(pstate);
                    }

                    // When the last status entry is "failed", the footer spinner is hidden.
                    // Otherwise it stays below the rows.
                    if(status.equals("failed"))
                    {
                        pb.setVisibility(View.GONE);
                    }

                }
                else if (responseCode == 201) {

                }
                else if (responseCode == 204) {

                }
                else if (responseCode == 404) {

                }
                else if (responseCode == 406) {

                }
            }
                catch (Exception e) {
                 e.printStackTrace();
            }
        }
    }
}
