/*
 * Shows the list of users who liked one post, loading it from the server page by page. onCreate
 * reads the post id and type from the intent extras and the user id from preferences, shows a
 * blocking dialog and starts the first getlikes task with an empty next id. Each time the list is
 * scrolled to its end, another task starts with the next_id kept from the latest response. Each
 * task posts form parameters and parses the JSON into its own page list in the background. Its
 * onPostExecute then appends that page to arraylist_like, rebuilds the adapter and restores the
 * scroll position saved in pstate.
 */
package com.rentalio.myjainshasan.myprofile;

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
import com.rentalio.myjainshasan.myprofile.adapter_like.Adapter_like;
import com.rentalio.myjainshasan.myprofile.adapter_like.All_like;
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
    ImageView iv_send;
    ListView lv_likes;
    ProgressDialog pdia;
    ConnectionDetector cd;
    URL url;
    HttpURLConnection conn;
    ProgressBar pb;
    Parcelable pstate;
    Bundle extras;
    String post_id;
    String post_type = "";
    String next_id;
    String status;
    String msg;
    ImageView iv_back, iv_title_bar_left_menu;
    TextView tv_title;
    EditText et_comment;
    String comment = "";
    String id = "";
    /**
     * Overwritten for every row parsed in doInBackground, so after a task they hold only the last
     * row's values.
     */
    String img_path, tplike_id, custid, customerName, customerImage, is_yourLike, follow, followID;
    String cust_id;
    int imageid;
    /**
     * List end position at which the last load was triggered; 0 lets the next scroll to the end
     * trigger a load.
     */
    private int preLast;
    /**
     * Grows by one page per successful task and is changed only in onPostExecute on the UI thread,
     * apart from the clear before the first load.
     */
    ArrayList<All_like> arraylist_like = new ArrayList<All_like>();
    Adapter_like adapter_like;
    int responseCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.likes);

        lv_likes = (ListView) findViewById(R.id.lv_likes);
        cd = new ConnectionDetector(this);
        pdia = new ProgressDialog(this);

        // Footer spinner at the bottom of the list; it stays visible until a response reports
        // status "failed".
        pb = new ProgressBar(this);

        // Below Lollipop the drawable is wrapped and tinted through DrawableCompat; from Lollipop
        // on, a colour filter is set on it directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getApplicationContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.settings_gray), PorterDuff.Mode.SRC_IN);
        }

        // Footer is added before any adapter is set, which older Android versions require for
        // addFooterView.
        lv_likes.addFooterView(pb);
        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        // Not cancelable, so it blocks the screen until the first task's onPostExecute dismisses
        // it, or the offline branch below does.
        pdia.show();

        extras = getIntent().getExtras();
        // The starting intent must carry extras with post_id and post_type; without extras
        // getExtras returns null and this line throws.
        post_id = extras.getString("post_id");
        post_type = extras.getString("post_type");
        SharedPreferences pref = getSharedPreferences("user_details", 0);
        // Falls back to an empty string when no user id is stored, and that empty value is still
        // sent as cust_id.
        cust_id = pref.getString("user_id", "");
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
            // An empty next id requests the first page.
            new getlikes("").execute();
        } else {
            pdia.dismiss();
            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }
        lv_likes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Saving the list state on a tap lets the next adapter rebuild return to this
                // position.
                pstate = lv_likes.onSaveInstanceState();
            }
        });
        lv_likes.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 3 and 7 visible gives 10; if the total, footer included,
                // is also 10, the footer is on screen.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && (preLast != lastInScreen)) {
                    /*** In this way I detect if there's been a scroll which has completed ***/
                    /*** do the work for load more from server******/
                    Log.d("Last", "Last");
                    // Recording the count blocks repeated fetches while the list length stays the
                    // same. A longer list after a page arrives, or a failed fetch (onPostExecute
                    // resets preLast) or a missing connection, lets the next fetch go.
                    preLast = lastInScreen;
                    // setAdapter in onPostExecute moves the list back to the top, so the current
                    // position is saved here first to be restored afterwards.
                    pstate = lv_likes.onSaveInstanceState();
                    System.out.println("Loading more data with next id ----------" + next_id);
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(Likes.this.getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        preLast = 0;
                    } else {
                        // Sends the next_id from the most recent response that had one; if a
                        // response lacks it, the earlier value is sent again.
                        new getlikes(next_id).execute();
                    }
                }


            }
        });
    }

    public class getlikes extends AsyncTask<Void, Object, Void> {
        /**
         * Fixed when the task is built, so the request uses the id that was current at scroll time
         * even if next_id changes later.
         */
        String nextid = "";
        /**
         * Rows from this request only; keeping them apart means the background thread never
         * touches the list the adapter shows.
         */
        ArrayList<All_like> page = new ArrayList<All_like>();
        boolean failed = false;

        public getlikes(String next_id) {
            nextid = next_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                System.out.println(" next id while passing " + nextid);
                // url and conn are activity fields shared by every task instance.
                url = new URL(getResources().getString(R.string.url) + "TimelinePostlikeList?");
                String param = "tmlp_id=" + URLEncoder.encode(post_id, "UTF-8") + "&tmlp_type=" + URLEncoder.encode(post_type, "UTF-8") + "&next_id=" + URLEncoder.encode(nextid, "UTF-8") + "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The length is the byte count of the parameter string; after URL encoding it is
                // ASCII, so bytes match characters.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // For error codes such as 404, getInputStream on the next line throws, which lands
                // in the catch and marks the task failed.
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                // Lines are joined without separators, which JSON parsing tolerates.
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);

                // Expects an object holding a "status" array, a "TimelinePostlikeList" array of
                // rows and a "next_id" array; rows are read only when a status entry equals
                // "success".
                if (responseCode == 200) {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {
                        // Kept in a field because onPostExecute checks it for "failed" to hide the
                        // spinner.
                        status = json_array_success.getJSONObject(j).getString("status");
                        if (status.equals("success")) {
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
                                // "yes" picks the following icon; any other value, including an
                                // absent-like empty string, picks the follow icon.
                                if (follow.equals("yes")) {
                                    imageid = R.drawable.following_like;
                                } else {
                                    imageid = R.drawable.follow_like;
                                }
                                // The image address is built by joining img_path and
                                // customerImage.
                                page.add(new All_like(tplike_id, custid, customerName, img_path + customerImage, is_yourLike, follow, followID, imageid));
                            }
                            JSONObject object1 = new JSONObject(response.toString());
                            JSONArray json_array_next_id = object1.getJSONArray("next_id");
                            for (int k = 0; k < json_array_next_id.length(); k++) {
                                // If the array has several entries, the last one wins.
                                next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url " + next_id);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // -1 stops onPostExecute from touching the list, and the failed flag makes it
                // reset preLast.
                responseCode = -1;
                failed = true;
            } finally {
                // Runs on both success and failure; conn is the shared field, so it disconnects
                // this task's connection only if no other task has replaced it meanwhile.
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
                // Dismissed after every task; after the first, the call changes nothing.
                pdia.dismiss();
                if (failed) {
                    // Resetting lets the next scroll to the end retry the same page.
                    preLast = 0;
                    Toast.makeText(getApplicationContext(), "Unable to load likes", Toast.LENGTH_SHORT).show();
                }
                if (responseCode == 200) {
                    // The whole accumulated list gets a fresh adapter each time rather than the
                    // existing adapter being notified.
                    arraylist_like.addAll(page);
                    adapter_like = new Adapter_like(Likes.this, arraylist_like);
                    lv_likes.setAdapter(adapter_like);
                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_likes.onRestoreInstanceState(pstate);
                    }
                    // The server marks the end of the likes with status "failed"; hiding the
                    // footer removes the spinner.
                    if (status.equals("failed")) {
                        pb.setVisibility(View.GONE);
                    }
                } else if (responseCode == 201) {
                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                } else if (responseCode == 406) {
                }
            } catch (Exception e) {
                // Any error while updating the views is only printed.
                e.printStackTrace();
            }
        }
    }
}
