/*
 * Shows the users who liked a timeline post, loading the list from the server one page at a time.
 * onCreate reads the post id and type from the intent extras and the stored user id, shows a
 * blocking dialog and starts the first getlikes task with an empty next id. The scroll listener
 * starts another getlikes with the current cursor each time the list reaches a new bottom. Each
 * task posts a form request and parses the JSON reply on a background thread into its own page
 * list; onPostExecute then appends that page to arraylist_like and rebinds the adapter. The
 * activity fields next_id, status, responseCode and conn are written by the tasks and read by the
 * listener and by onPostExecute.
 */
package com.rentalio.myjainshasan.search_profile;

import android.app.ProgressDialog;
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
import com.rentalio.myjainshasan.search_profile.adapter_like.Adapter_like;
import com.rentalio.myjainshasan.search_profile.adapter_like.All_like;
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

public class Likes extends AppCompatActivity {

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
    /**
     * next_id is the paging cursor from the last successful reply. It is null until the first page
     * arrives, which is why the first request passes "" instead.
     */
    String custid, customerName, customerImage, is_yourLike, img_path, next_id, follow, tplike_id;
    ProgressBar pb;
    EditText et_comment;
    int imageid;
    Bundle extras;

    //Timeline
    String post_type = "";

    /**
     * Rows shown across all loaded pages. It changes only on the UI thread, in onCreate and
     * onPostExecute, while the background tasks fill their own page lists.
     */
    ArrayList<All_like> arraylist_like = new ArrayList<All_like>();
    /**
     * List position captured before a load or on a row tap. It is reapplied after each rebind
     * because setting a new adapter moves the list back to the top.
     */
    Parcelable pstate;

    /**
     * The lastInScreen value at which the last page load started. 0 lets the next bottom position
     * start a load.
     */
    private int preLast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.likes);
        lv_likes = (ListView) findViewById(R.id.lv_likes);

        cd = new ConnectionDetector(Likes.this);
        pdia = new ProgressDialog(this);
        pb = new ProgressBar(this);
        // Tints the footer spinner gray. Before Lollipop the indeterminate drawable is wrapped so
        // DrawableCompat can tint it, then unwrapped and set back; newer versions apply a SRC_IN
        // color filter directly.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            Drawable drawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getApplicationContext(), R.color.settings_gray));

            pb.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
        }
        else
        {
            pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.settings_gray), PorterDuff.Mode.SRC_IN);
        }
        // The spinner sits below the last row, so it counts in totalItemCount, and scrolling it
        // into view is what reaches the bottom.
        lv_likes.addFooterView(pb);

        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        // The dialog is shown only here, for the first load. Every onPostExecute, or the offline
        // branch below, dismisses it, and later page loads run without it.
        pdia.show();

        // getExtras returns null when the intent carries no extras, so the caller has to supply
        // post_id and post_type.
        extras = getIntent().getExtras();
        post_id = extras.getString("post_id");
        post_type = extras.getString("post_type");
        // Falls back to "" when no "user_id" is stored under "user_details". That value is then
        // sent as cust_id.
        cust_id = getSharedPreferences("user_details", MODE_PRIVATE).getString("user_id", "");
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTypeface(Font.RLtf);
        tv_title.setText("Likes");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (cd.isConnectingToInternet()) {
            arraylist_like.clear();
            new getlikes("").execute();
        } else {
            pdia.dismiss();
            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }

        lv_likes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row records the position so that the next rebind returns to it.
                pstate = lv_likes.onSaveInstanceState();
            }
        });

        //Scroll listener
        lv_likes.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Example: 10 rows plus the footer give totalItemCount 11. With firstVisibleItem 4
                // and visibleItemCount 7, lastInScreen is 11, so a load starts and preLast becomes
                // 11.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // onScroll fires many times at the same position, so a load starts only once per
                // bottom position. If a page adds no rows, the bottom never moves and no further
                // page is requested. A failed load or a missing connection resets preLast, so the
                // next scroll retries.
                if ((lastInScreen == totalItemCount) && (preLast != lastInScreen)) {
                    Log.d("Last", "Last");
                    preLast = lastInScreen;

                    //Save list position
                    pstate = lv_likes.onSaveInstanceState();

                    //Load more data
                    System.out.println("Loading more data with next id ----------" + next_id);

                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        preLast = 0;
                    } else {
                        new getlikes(next_id).execute();
                    }
                }
            }
        });
    }

    /**
     * Loads one page of likes for the cursor given to the constructor. Only this task touches
     * page, and failed is set on any exception, so onPostExecute can tell a finished page from a
     * broken one.
     */
    public class getlikes extends AsyncTask<Void, Object, Void> {
        String nextid;
        ArrayList<All_like> page = new ArrayList<All_like>();
        boolean failed = false;

        public getlikes(String next_id) {
            this.nextid = next_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                System.out.println(" next id while passing " + nextid);
                url = new URL(getResources().getString(R.string.url) + "TimelinePostlikeList?");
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
                // URLEncoder output is ASCII, so the byte count declared here matches the bytes
                // the PrintWriter writes.
                conn.setFixedLengthStreamingMode(urlParameters.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(urlParameters);
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                // Lines are joined without separators, which does not change how the JSON parses.
                while (inStream.hasNextLine())
                    response += inStream.nextLine();
                inStream.close();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);
                // Only a 200 reply is parsed. Each entry of the status array overwrites the status
                // field, and the rows are read once for each entry whose status is "success".
                if (responseCode == 200) {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");
                        if (status.equals("success")) {
                            {
                                JSONObject object = new JSONObject(response.toString());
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
                                    // The follow flag picks the button icon: "yes" gives
                                    // following_like, and any other value, such as "no", gives
                                    // follow_like.
                                    if (follow.equals("yes")) {
                                        imageid = R.drawable.following_like;
                                    } else {
                                        imageid = R.drawable.follow_like;
                                    }
                                    // The image location is img_path and customerImage joined with
                                    // no separator, so any slash between them has to come from the
                                    // server values.
                                    page.add(new All_like(tplike_id, custid, customerName, img_path + customerImage, is_yourLike, follow, followID, imageid));
                                }

                                JSONObject object1 = new JSONObject(response.toString());
                                JSONArray json_array_next_id = object1.getJSONArray("next_id");
                                // If several entries are present, the last one wins. An empty
                                // array leaves next_id at its earlier value, so the next load
                                // resends the old cursor.
                                for (int k = 0; k < json_array_next_id.length(); k++) {
                                    next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                    System.out.println("Next id in url " + next_id);
                                }

                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A network or JSON error ends parsing. The rows read before the error are
                // dropped, and onPostExecute lets the next scroll to the bottom retry.
                e.printStackTrace();
                responseCode = -1;
                failed = true;
            } finally {
                // conn is an activity field, so if this task failed before opening a connection,
                // this disconnects the one left by an earlier task.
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
                if (failed) {
                    preLast = 0;
                    Toast.makeText(getApplicationContext(), "Unable to load likes", Toast.LENGTH_SHORT).show();
                }
                // A failed task has responseCode -1, so only pages that parsed fully are merged.
                if (responseCode == 200) {
                    arraylist_like.addAll(page);
                    // A new adapter is built over the whole list on every page. Restoring pstate
                    // afterwards returns the user to the position saved when the load was
                    // triggered.
                    adapter_like = new Adapter_like(Likes.this, arraylist_like);
                    lv_likes.setAdapter(adapter_like);
                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_likes.onRestoreInstanceState(pstate);
                    }
                    // A "failed" status from the server hides the footer spinner, so the list no
                    // longer shows a loading row at its end.
                    if (status.equals("failed")) {
                        pb.setVisibility(View.GONE);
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
