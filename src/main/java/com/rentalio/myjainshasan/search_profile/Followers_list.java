/*
 * Shows a paged list of the accounts that follow a given customer, loading each page from the
 * server with a form-encoded POST. onCreate reads the customer id from the intent extras and the
 * logged-in user id from shared preferences, then starts the first followers task with an empty
 * next id. After that, the scroll listener starts another task whenever the end of the list comes
 * into view. Each task parses one page off the main thread into its own row list and updates the
 * shared next_id cursor. Back on the main thread, it appends the rows to arrayList_friends and
 * rebinds the adapter, restoring the list's saved position.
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

public class Followers_list extends AppCompatActivity {

    //Variable Declaration
    ListView lv_likes;
    /**
     * Accumulates the rows of every loaded page. Rows are appended only in onPostExecute, and the
     * whole list is handed to each newly built adapter.
     */
    ArrayList<All_friends> arrayList_friends = new ArrayList<>();
    Adapter_Friends adapter_friends;
    String cust_id, login_id, person_name;
    ConnectionDetector cd;
    ImageView iv_back, iv_title_bar_left_menu;
    TextView tv_title;
    ProgressDialog pdia;
    Bundle extras;
    public static Parcelable pstate;
    String you_follow, status, img_path, photo,person_id;
    ProgressBar pb;
    /**
     * Holds the lastItem value that last started a load. Another request fires only when the end
     * position changes, or after a failed load or an attempt with no connection, which reset it
     * to 0.
     */
    private int preLast;
    int imageid, responseCode;
    URL url;
    HttpURLConnection conn;
    /**
     * Paging cursor sent as next_id. It starts empty for the first page and is overwritten by the
     * last entry of a response's next_id array, so a scroll-triggered load uses the cursor from
     * the most recent parsed page.
     */
    String next_id = "";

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
        tv_title.setText("Followers");
        tv_title.setTypeface(Font.RLtf);

        lv_likes = (ListView) findViewById(R.id.lv_likes);

        // Mode 0 is MODE_PRIVATE. A missing user_id gives an empty login id, which is still sent
        // as loginid.
        SharedPreferences login_sp = getSharedPreferences("user_details", 0);
        login_id = login_sp.getString("user_id", "");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        extras = getIntent().getExtras();
        // The activity must be started with extras holding customerid, because this value is
        // URL-encoded into every request.
        cust_id = extras.getString("customerid");
        pb = new ProgressBar(this);
        // Below API 21 the spinner is tinted by wrapping its drawable with DrawableCompat; from
        // API 21 on, a SRC_IN colour filter gives it the same settings_gray colour.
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

        // As a footer, the spinner counts in totalItemCount, so the scroll check below treats it
        // as the last item.
        lv_likes.addFooterView(pb);

        // The user cannot dismiss the dialog; onPostExecute closes it whatever the outcome.
        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        // Without a connection at start, no first request is made here and no dialog appears.
        if (cd.isConnectingToInternet()) {
            pdia.show();
            new followers("").execute();
        }

        lv_likes.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Example: with 5 as the first visible position, 8 visible items, and 12 rows plus
                // the footer (totalItemCount 13), lastItem is 13, so the end has been reached.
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
                            // The task copies next_id when it is built, so a later change to the
                            // field does not alter this request.
                            new followers(next_id).execute();
                        }
                    }
                }

            }
        });

    }

    /**
     * Loads one page. The network call and JSON parsing run in doInBackground, and the list and
     * dialog are touched only in onPostExecute on the main thread.
     */
    public class followers extends AsyncTask<Void, Object, Void> {

        String nextid = "";
        /**
         * Rows parsed for this page alone. They stay out of arrayList_friends until onPostExecute,
         * so the adapter's list is never modified from the background thread.
         */
        ArrayList<All_friends> pageRows = new ArrayList<>();
        /**
         * Set by any exception during the request or parsing. onPostExecute then drops the page
         * and resets preLast, so reaching the same end position can retry.
         */
        boolean failed;

        public followers(String next_id) {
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
                url = new URL(getResources().getString(R.string.url) + "follow_fndList_followers?");
                // For the first page the body looks like cust_id=42&next_id=&loginid=7.
                String param = "cust_id=" + URLEncoder.encode(cust_id, "UTF-8") + "&next_id=" + URLEncoder.encode(nextid, "UTF-8") + "&loginid=" + URLEncoder.encode(login_id, "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The fixed length uses the byte count of param. After URL encoding the body is
                // plain ASCII, so the byte count matches the characters written.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                responseCode = conn.getResponseCode();

                String response = "";
                // For status codes of 400 and above, getInputStream throws, so those responses end
                // in the catch block and mark the task failed.
                Scanner inStream = new Scanner(conn.getInputStream());
                // Lines are joined without separators, which JSON parsing tolerates.
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);
                if (responseCode == 200) {

                    JSONObject jsres = new JSONObject(response.toString());
                    // The status field is overwritten by each entry of the status array, and rows
                    // are read only for entries equal to success. The last entry's value is the
                    // one onPostExecute checks.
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

                                // A you_follow value of yes picks the following_like icon; any
                                // other value picks follow_like.
                                if (you_follow.equals("yes")) {
                                    imageid = R.drawable.following_like;
                                } else {
                                    imageid = R.drawable.follow_like;
                                }

                                // The image address is img_path and image joined directly, with no
                                // separator added.
                                pageRows.add(new All_friends(person_id, person_name, img_path + photo, imageid, ""));
                            }
                        }
                    }

                    // getJSONArray throws if next_id is absent, which marks the whole page failed
                    // even when rows were already parsed.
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
                // Runs after success or failure alike, so the connection is released either way.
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
                // Failure resets preLast and shows a toast; pageRows is discarded.
                if (failed) {
                    preLast = 0;
                    Toast.makeText(getApplicationContext(), "Could not load followers", Toast.LENGTH_SHORT).show();
                } else if (responseCode == 200) {
                    // The adapter is rebuilt over the grown list. The list state is saved before
                    // setAdapter and restored after it, so the view keeps its scroll position
                    // instead of jumping back to the top.
                    arrayList_friends.addAll(pageRows);
                    Parcelable state = lv_likes.onSaveInstanceState();
                    adapter_friends = new Adapter_Friends(Followers_list.this, arrayList_friends);
                    lv_likes.setAdapter(adapter_friends);
                    lv_likes.onRestoreInstanceState(state);
                    // A page whose status is failed is taken as the end of the data, so the footer
                    // spinner is hidden.
                    if (status.equals("failed")) {
                        pb.setVisibility(View.GONE);
                    }
                } else if (responseCode == 201) {
                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                } else if (responseCode == 406) {
                }
            } catch (Exception e) {
                // Errors while updating the views are only printed; the list keeps its previous
                // contents.
                e.printStackTrace();
            }
        }

    }

}
