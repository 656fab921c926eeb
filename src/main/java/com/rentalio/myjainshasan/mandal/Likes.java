/*
 * Lists the customers who liked one timeline post, a page at a time. onCreate reads the post id
 * and type from the intent and the user id from the "user_details" preferences, then starts the
 * first getlikes request with an empty next id. Each getlikes task POSTs a form to the
 * TimelinePostlikeList endpoint in the background, builds one All_like row per returned item and
 * stores the server's next_id in the activity. Its onPostExecute appends the page to
 * arraylist_like and rebuilds the adapter. Reaching the bottom of the list sends the next request
 * with that next_id, and pstate keeps the scroll position across adapter rebuilds.
 */
package com.rentalio.myjainshasan.mandal;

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
import com.rentalio.myjainshasan.mandal.adapter_like.Adapter_like;
import com.rentalio.myjainshasan.mandal.adapter_like.All_like;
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

    String post_type="",comment="",id="";
    URL url;
    HttpURLConnection conn;
    int responseCode;
    Bundle extras;
    String post_id,status;
    Adapter_like adapter_like;
    ListView lv_likes;
    ArrayList<All_like> arraylist_like = new ArrayList<>();
    ConnectionDetector cd;
    ProgressDialog pdia;

    /**
     * Scratch fields refilled for each item during parsing. next_id outlives a request and is the
     * cursor sent with the next page load.
     */
    String cust_id,img_path,mplike_id,custid,customerName,customerImage,is_yourLike,follow,followID,postid,posttype,next_id;
    ImageView iv_back,iv_send;
    ImageView iv_title_bar_left_menu;
    TextView tv_title;
    int imageid;
    /**
     * Total item count that last triggered a page load; 0 lets the next end-of-list scroll send a
     * request.
     */
    private int preLast;
    EditText et_comment;
    ProgressBar pb;
    /**
     * Saved list scroll state, restored after each adapter rebuild so a new page doesn't jump the
     * view back to the top.
     */
    Parcelable pstate;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.likes);

        lv_likes = (ListView) findViewById(R.id.lv_likes);
        cd = new ConnectionDetector(Likes.this);
        pdia = new ProgressDialog(Likes.this);

        // This spinner sits as a list footer while more pages may follow; it is hidden only when a
        // 200 response carries status "failed".
        pb = new ProgressBar(Likes.this);

        //for pre android version Lolipop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable,
                    ContextCompat.getColor(getApplicationContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            pb.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(getApplicationContext(), R.color.settings_gray),
                    android.graphics.PorterDuff.Mode.SRC_IN);
        }
        lv_likes.addFooterView(pb);
        //for pre android version Lolipop end


        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        // Dismissed in onPostExecute of each request, whether or not it succeeded, or by the
        // offline branch below.
        pdia.show();

            extras = getIntent().getExtras();
            post_id = extras.getString("post_id");
            post_type = extras.getString("post_type");

            // Mode 0 is private; a missing user id is sent to the server as an empty string.
            SharedPreferences sp = getSharedPreferences("user_details", 0);
            cust_id = sp.getString("user_id", "");




        iv_title_bar_left_menu=(ImageView)findViewById(R.id.iv_title_bar_left_menu);
        iv_back=(ImageView)findViewById(R.id.iv_back);

        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setTypeface(Font.RLtf);
        tv_title.setText("Likes");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Likes.this.finish();

            }
        });

        if (cd.isConnectingToInternet()) {
            // Cleared before the first page so that later pages append to an empty list.
            arraylist_like.clear();
            new getlikes("").execute();
        } else {
            pdia.dismiss();
            Toast.makeText(getApplicationContext(),
                    "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }

        lv_likes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping a row only records the scroll state, for use by the next adapter
                // rebuild.
                pstate = lv_likes.onSaveInstanceState();

            }
        });

        //for load more (Scrool to end listview)
        lv_likes.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // onScroll fires repeatedly. preLast holds the count that last triggered a load,
                // so each new end of the list sends one request. Example: first 10, visible 5,
                // total 15 gives 15, which loads once; later calls at 15 are skipped until a new
                // page raises the total, or a failed fetch (onPostExecute resets preLast) or a
                // missing connection lets the next one go. The footer counts toward totalItemCount.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && (preLast != lastInScreen)) {
                    Log.d("Last", "Last");
                    preLast = lastInScreen;


                    // Captured before the request so the rebuilt list can return to the rows the
                    // user was looking at.
                    pstate = lv_likes.onSaveInstanceState();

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
     * One page request. Results collect in its own page list, and only onPostExecute, on the UI
     * thread, adds them to arraylist_like, so the background thread never changes the list the
     * adapter reads. nextid is sent as next_id, empty for the first page.
     */
    public class getlikes extends AsyncTask<Void,Object,Void> {


        private String nextid;
        ArrayList<All_like> page = new ArrayList<All_like>();
        boolean failed = false;

        public getlikes(String next_id) {

            this.nextid=next_id;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                System.out.println(" next id while passing "+nextid);

                // The base address comes from the url string resource. All parameters go in the
                // POST body, not after the "?".
                url = new URL(getResources().getString(R.string.url)+"TimelinePostlikeList?");
                String param = "tmlp_id="
                        + URLEncoder.encode(post_id, "UTF-8")
                        + "&tmlp_type="
                        + URLEncoder.encode(post_type, "UTF-8")
                        + "&next_id="
                        + URLEncoder.encode(nextid, "UTF-8")
                        + "&cust_id="
                        + URLEncoder.encode(cust_id, "UTF-8");

                System.out.println("Params " + param);

                conn = (HttpURLConnection)url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The body length is fixed in advance from its byte count so it streams without
                // buffering. After URL-encoding param is plain ASCII, so its byte and char counts
                // match.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                responseCode = conn.getResponseCode();
                StringBuilder response = new StringBuilder();
                // For error status codes getInputStream throws, and the catch below marks the
                // fetch as failed.
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    response.append(inStream.nextLine());
                }
                inStream.close();
                conn.disconnect();

                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response","response->"+response);

                // The body must hold a "status" array of objects with a "status" key, a
                // "TimelinePostlikeList" array and a "next_id" array. A missing key or malformed
                // JSON throws into the catch below and counts as a failure.
                if  (responseCode == 200) {

                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for(int j=0;j<json_array_success.length();j++) {
                        // status keeps the last entry's value, which onPostExecute checks to hide
                        // the footer.
                        status = json_array_success.getJSONObject(j).getString("status");

                        if (status.equals("success")) {

                            JSONObject object = new JSONObject(response.toString());

                            JSONArray json_array_TimelinePostlikeList = object.getJSONArray("TimelinePostlikeList");

                            for (int i = 0; i < json_array_TimelinePostlikeList.length(); i++) {

                                mplike_id  = json_array_TimelinePostlikeList.getJSONObject(i).getString("tmlplike_id");
                                custid  = json_array_TimelinePostlikeList.getJSONObject(i).getString("cust_id");
                                customerName  = json_array_TimelinePostlikeList.getJSONObject(i).getString("customerName");
                                customerImage  = json_array_TimelinePostlikeList.getJSONObject(i).getString("customerImage");
                                is_yourLike  = json_array_TimelinePostlikeList.getJSONObject(i).getString("is_yourLike");
                                img_path  = json_array_TimelinePostlikeList.getJSONObject(i).getString("img_path");
                                follow  = json_array_TimelinePostlikeList.getJSONObject(i).getString("follow");
                                followID  = json_array_TimelinePostlikeList.getJSONObject(i).getString("followID");
                                postid  = json_array_TimelinePostlikeList.getJSONObject(i).getString("postid");
                                posttype  = json_array_TimelinePostlikeList.getJSONObject(i).getString("posttype");

                                // "yes" selects the following icon; any other value, including a
                                // different case, selects the follow icon.
                                if(follow.equals("yes"))
                                {
                                    imageid=R.drawable.following_like;
                                }
                                else {
                                    imageid=R.drawable.follow_like;
                                }
                                // The full image address is img_path followed directly by
                                // customerImage, with nothing inserted between them.
                                page.add(new All_like(mplike_id,custid,customerName,img_path+customerImage,is_yourLike,follow,followID,imageid,postid,posttype));
                            }

                            JSONObject object_new = new JSONObject(response.toString());

                            JSONArray json_array_new = object_new.getJSONArray("next_id");


                            // With several next_id entries the last one wins. An empty array
                            // leaves next_id at its previous value, so the next scroll repeats the
                            // old cursor.
                            for(int k=0;k<json_array_new.length();k++){
                                next_id= json_array_new.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url "+ next_id );
                            }


                        }
                    }
                }

            }catch(Exception e){
                e.printStackTrace();
                // -1 makes onPostExecute skip the 200 branch, so rows parsed before the exception
                // are never shown.
                responseCode = -1;
                failed = true;
            }
            return null;
        }



        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try{
                // Called on every completion; after the first page the dialog is already
                // dismissed, and dismissing again has no effect.
                pdia.dismiss();
                if (failed) {
                    preLast = 0;
                    Toast.makeText(getApplicationContext(), "Unable to load likes", Toast.LENGTH_SHORT).show();
                }

                if(responseCode == 200) {
                    // Only 200 reaches here, so failed or partial pages never enter the shared
                    // list.
                    arraylist_like.addAll(page);
                    // A new adapter is created for each page over the whole accumulated list.
                    // setAdapter resets the scroll, hence the restore below.
                    adapter_like = new Adapter_like(Likes.this, arraylist_like);
                    lv_likes.setAdapter(adapter_like);

                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_likes.onRestoreInstanceState(pstate);
                    }
                    // A "failed" status with HTTP 200 hides the loading footer; rows already
                    // loaded stay visible.
                    if(status.equals("failed"))
                    {
                        pb.setVisibility(View.GONE);
                    }

                } else if  (responseCode == 201) { //creted successfully
                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                } else if  (responseCode == 406) {//not acceptable

                }
            }catch(Exception e){
                e.printStackTrace();

            }
        }
    }
}
