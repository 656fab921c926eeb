/*
 * Shows a paged list of the accounts followed by the customer named in the launching intent,
 * loading each page in a background task and appending it to one list. With a connection, onCreate
 * shows a dialog the user cannot cancel and starts the first load with an empty next id; without
 * one it loads nothing and shows no dialog. Scrolling to the bottom starts each further load with
 * the next id that the previous reply gave. The followings task posts the request and parses rows
 * and the next id from the JSON reply off the UI thread. Its onPostExecute appends the rows,
 * rebinds the list and restores the saved scroll state, and the fields next_id, status and
 * responseCode carry results from the task to these later steps.
 */
package com.rentalio.myjainshasan.myprofile;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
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

public class Following_list extends AppCompatActivity
{
    ConnectionDetector cd;
    ListView lv_likes;
    Adapter_Friends adapter_friends;
    /**
     * next_id has no starting value and stays null until a successful reply sets it. status holds
     * the last status parsed, and the person fields are scratch values reused for each row.
     */
    String img_path, photo, person_id, person_name, you_follow, next_id, status, cust_id;
    /**
     * All rows shown so far. A page is appended only when its task succeeds.
     */
    ArrayList<All_friends> arrayList_friends = new ArrayList<>();
    Bundle extras;
    URL url;
    HttpURLConnection conn;
    /**
     * Set in the background and read by onPostExecute to choose its branch.
     */
    int responseCode;
    ProgressDialog pdia;
    ImageView iv_title_bar_left_menu, iv_back;
    TextView tv_title;
    int imageid;
    /**
     * The class name, used as the log tag for the full request.
     */
    String TAG = Following_list.class.getSimpleName();
    /**
     * Saved before each paged load and restored after the new adapter is set, so the view stays
     * where the user scrolled.
     */
    public static Parcelable pstate;
    /**
     * Item count at which the last load started. A new load needs this count to change, or the
     * reset to 0 after a failed load or an attempt with no connection.
     */
    private int preLast;
    ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.likes);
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
        // getString is called on the extras directly, so the launching intent must carry them. The
        // id is sent as cust_id on every request.
        cust_id = extras.getString("customerid");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        pb = new ProgressBar(this);

        // Before Lollipop the drawable is wrapped with DrawableCompat so the tint applies. Later
        // versions use a color filter for the same gray.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getApplicationContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));

        } else {
            pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.settings_gray), PorterDuff.Mode.SRC_IN);
        }
        // The footer is counted in totalItemCount, so the bottom check includes it.
        lv_likes.addFooterView(pb);

        // pstate is static, so a state left by an earlier visit must not move this new list.
        pstate = null;
        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        // The dialog appears only when a load actually starts, so without a connection there is
        // nothing to dismiss.
        if (cd.isConnectingToInternet()) {
            pdia.show();
            new followings("").execute();
        }
        lv_likes.setOnScrollListener(new AbsListView.OnScrollListener() {
                                         @Override
                                         public void onScrollStateChanged(AbsListView absListView, int i) {

                                         }

                                         @Override
                                         public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                             // Example: first visible 12 and 9 visible give
                                             // lastItem 21. Twenty rows plus the footer make a
                                             // total of 21, so this is the bottom.
                                             final int lastItem = firstVisibleItem + visibleItemCount;
                                             if (lastItem == totalItemCount) {
                                                 if (preLast != lastItem) { //to avoid multiple calls for last item
                                                     Log.d("Last", "Last");
                                                     // Once recorded, staying at the same bottom fires
                                                     // nothing more until a page adds rows and the count
                                                     // grows. With no connection, or after a failed load,
                                                     // it is reset, so a later scroll to the bottom tries
                                                     // again.
                                                     preLast = lastItem;
                                                     // Captured before loading so onPostExecute can
                                                     // restore this position once it has replaced the
                                                     // adapter.
                                                     pstate = lv_likes.onSaveInstanceState();

                                                     System.out.println("Loading more data with next id ----------" + next_id);
                                                     if (!cd.isConnectingToInternet()) {
                                                         Toast.makeText(Following_list.this.getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                                                         preLast = 0;

                                                     } else {
                                                         // Passes the next id from the most recent successful
                                                         // reply.
                                                         new followings(next_id).execute();
                                                     }
                                                 }
                                             }
                                         }
                                     }
        );
    }
    /**
     * One page load. doInBackground fills pageRows and the shared fields, and onPostExecute
     * updates the views on the UI thread. Each page needs a new instance, since an AsyncTask
     * executes once.
     */
    public class followings extends AsyncTask<Void, Object, Void> {
        String nextid = "";
        /**
         * This page's rows, held apart so a page that fails partway adds none of them.
         */
        ArrayList<All_friends> pageRows = new ArrayList<>();
        /**
         * True after any exception in the request or the parse, which makes onPostExecute discard
         * the page.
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
        protected Void doInBackground(Void... arg0) {
            try {
                System.out.println(" next id while passing " + nextid);
                url = new URL(Following_list.this.getResources().getString(R.string.url) + "follow_fndList_following?");
                String param = "cust_id=" + URLEncoder.encode(cust_id, "UTF-8") +
                        "&next_id=" + URLEncoder.encode(nextid, "UTF-8") + "&loginid=" + URLEncoder.encode("", "UTF-8");
                // Logs the address with the body appended, although the body itself is sent by
                // POST.
                Log.d(TAG, "url->" + url + "?" + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The declared length must match the bytes written. The ASCII body has one byte
                // per character, so the two counts agree.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                // getInputStream throws for codes of 400 and above, sending those replies to the
                // failed path.
                Scanner inStream = new Scanner(conn.getInputStream());

                // Joining lines without breaks does not change how the JSON parses.
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);

                if (responseCode == 200) {

                    JSONObject object = new JSONObject(response.toString());

                    // Rows come from follow only under a status entry equal to success.
                    JSONArray json_array_success = object.getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");
                        if (status.equals("success")) {
                            JSONArray json_array_follow = object.getJSONArray("follow");
                            for (int i = 0; i < json_array_follow.length(); i++) {
                                person_id = json_array_follow.getJSONObject(i).getString("type_id");
                                person_name = json_array_follow.getJSONObject(i).getString("name");
                                img_path = json_array_follow.getJSONObject(i).getString("img_path");
                                photo = json_array_follow.getJSONObject(i).getString("image");
                                you_follow = json_array_follow.getJSONObject(i).getString("you_follow");
                                // yes shows the following icon, and anything else shows the follow
                                // icon.
                                if(you_follow.equals("yes"))
                                {
                                    imageid = R.drawable.following_like;
                                }
                                else
                                {
                                    imageid = R.drawable.follow_like;
                                }
                                // The image address joins img_path and image unchanged, and the
                                // last field is always empty.
                                pageRows.add(new All_friends(person_id, person_name, img_path + photo,imageid, ""));
                            }
                        }
                    }
                    JSONArray json_array_next_id = null;
                    // A reply without next_id makes getJSONArray throw, and then the page counts
                    // as failed even if its rows parsed.
                    json_array_next_id = object.getJSONArray("next_id");
                    for (int k = 0; k < json_array_next_id.length(); k++) {
                        // The last entry sets next_id. An empty array keeps the earlier value.
                        next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                        System.out.println("Next id in url " + next_id);
                    }
                }



            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            } finally {
                // Releases the connection after success or failure.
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
                // After the first load the dialog is no longer showing, so later calls do nothing.
                pdia.dismiss();
                if (failed) {
                    // With preLast back at 0, reaching the bottom again retries the load.
                    preLast = 0;
                    Toast.makeText(Following_list.this.getApplicationContext(), "Could not load followings", Toast.LENGTH_SHORT).show();
                    // The footer stays hidden from here on, as nothing in the shown code makes it
                    // visible again.
                    pb.setVisibility(View.GONE);
                    return;
                }
                if (responseCode == 200) {
                    arrayList_friends.addAll(pageRows);
                    // Each success replaces the adapter with one over the full list, resetting the
                    // scroll position; the saved state is restored next.
                    adapter_friends = new Adapter_Friends(Following_list.this, arrayList_friends);
                    lv_likes.setAdapter(adapter_friends);
                    if (pstate != null) {
                        lv_likes.onRestoreInstanceState(pstate);
                    }
                    // When the server reports failed, the footer spinner is hidden and the rows
                    // already shown remain.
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
