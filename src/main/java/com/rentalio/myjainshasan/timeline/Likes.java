/*
 * Lists the users who liked a timeline post, loading more pages as the user scrolls. onCreate
 * takes post_id and post_type from the intent and the user id from shared preferences, then starts
 * getlikes with an empty next id. Each getlikes POSTs these values, parses rows into its own page
 * list and stores the server's next_id in the activity field. Its onPostExecute adds the page to
 * arraylist_like, sets a new adapter and restores the saved scroll position. The scroll listener
 * asks for the next page when the last row shows; preLast stops repeat requests and is reset to 0
 * after a failure so scrolling can retry.
 */
package com.rentalio.myjainshasan.timeline;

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

public class Likes extends AppCompatActivity
{
    HttpURLConnection conn;
    URL url;
    ListView lv_likes;
    ImageView iv_title_bar_left_menu,iv_back,iv_send;
    TextView tv_title;
    EditText et_comment;
    Adapter_like adapter_like;
    String custid,customerName,customerImage,postid,posttype,is_yourLike,img_path,tplike_id;
    String cust_id,status,follow,followID;
    String comment="",id="",msg;
    int imageid;
    ArrayList<All_like> arraylist_like=new ArrayList<>();
    int responseCode;
    ConnectionDetector cd;
    /**
     * next_id is written by each finished request and read by the scroll listener for the
     * following one, so pages chain in order.
     */
    String post_id,post_type,next_id;
    /**
     * Row count at which the last load was started; 0 lets any count start one.
     */
    private int preLast;
    /**
     * Scroll state saved just before each paged load and restored after the new adapter is set,
     * because setting an adapter returns the list to the top.
     */
    Parcelable pstate;
    ProgressDialog pdia;
    Bundle extras;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.likes);
        lv_likes=(ListView)findViewById(R.id.lv_likes);
        cd = new ConnectionDetector(this);
        pdia=new ProgressDialog(this);
        extras=getIntent().getExtras();
        // The intent has to carry extras; without any, extras is null and this line throws.
        post_id=extras.getString("post_id");
        post_type=extras.getString("post_type");
        SharedPreferences sp = Likes.this.getSharedPreferences("user_details", MODE_PRIVATE);
        cust_id = sp.getString("user_id", "");
        iv_title_bar_left_menu=(ImageView)findViewById(R.id.iv_title_bar_left_menu);
        iv_back=(ImageView)findViewById(R.id.iv_back);

        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("Likes");


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        if (cd.isConnectingToInternet())
        {
            // The first request sends an empty next_id and starts from an empty list.
            arraylist_like.clear();
            new getlikes("").execute();

        }
        else {

            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();

        }
        lv_likes.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // Number of rows up to and including the last visible one. With firstVisibleItem
                // 10, visibleItemCount 8 and totalItemCount 18, lastItem is 18, so the end has
                // been reached.
                final int lastItem = firstVisibleItem + visibleItemCount;


                if (lastItem == totalItemCount) {

                    // Before any rows exist, onScroll reports 0 rows; lastItem 0 equals preLast 0,
                    // so no load starts. After a first page of 10 rows that all fit on screen, 10
                    // differs from 0 and page two is requested. If that page comes back empty, the
                    // total stays 10 and no further request is made.
                    if (preLast != lastItem) { //to avoid multiple calls for last item
                        Log.d("Last", "Last");
                        preLast = lastItem;
                        pstate=lv_likes.onSaveInstanceState();
                        System.out.println("Loading more data with next id ----------"+next_id);
                        if (!cd.isConnectingToInternet()) {

                            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                            // Resetting lets the next scroll to the end try again.
                            preLast = 0;

                        } else {

                            // Uses the next_id from the last successful reply; the value stays
                            // unchanged when a reply carried none.
                            new getlikes(next_id).execute();

                        }

                    }

                }

            }

        });
    }
    public class getlikes extends AsyncTask<Void,Object,Void>
    {
        String nextid;
        /**
         * Rows collect here on the worker thread and join the shown list only in onPostExecute on
         * the main thread.
         */
        ArrayList<All_like> page = new ArrayList<All_like>();
        /**
         * Set only by the catch block. It drives the error toast and the preLast reset.
         */
        boolean failed = false;
        public getlikes(String next_id) {
            this.nextid=next_id;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();

        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                System.out.println(" next id while passing "+nextid);
                url =new URL(getResources().getString(R.string.url)+"TimelinePostlikeList?");
                // Each value is URL-encoded; a null post_id or post_type throws here and is
                // handled as a failed load.
                String param = "tmlp_id=" + URLEncoder.encode(post_id, "UTF-8") +"&tmlp_type="+URLEncoder.encode(post_type, "UTF-8") +"&next_id="+URLEncoder.encode(nextid, "UTF-8")+  "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8");
                System.out.println("Params "+param);
                Log.d("Likes", "url->" + url + "?" + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The encoded body is all ASCII, so this byte count matches what the PrintWriter
                // writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control","no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                //read the response body line by line
                while (inStream.hasNextLine())
                    response+=(inStream.nextLine());
                inStream.close();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);

                if (responseCode == 200)
                {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray json_array_success= obj.getJSONArray("status");
                    // Rows are read once for each status entry equal to "success"; two such
                    // entries would add the page twice.
                    for(int j=0;j<json_array_success.length();j++)
                    {
                        status =json_array_success.getJSONObject(j).getString("status");

                        if (status.equals("success"))
                        {
                            JSONObject object=new JSONObject(response.toString());
                            JSONArray json_array_TimelinePostlikeList = object.getJSONArray("TimelinePostlikeList");

                            for (int i = 0; i < json_array_TimelinePostlikeList.length(); i++)
                            {
                                // A missing key throws, which discards the whole page because
                                // responseCode becomes -1.
                                tplike_id =json_array_TimelinePostlikeList.getJSONObject(i).getString("tmlplike_id");
                                custid =json_array_TimelinePostlikeList.getJSONObject(i).getString("cust_id");
                                customerName =json_array_TimelinePostlikeList.getJSONObject(i).getString("customerName");
                                customerImage = json_array_TimelinePostlikeList.getJSONObject(i).getString("customerImage");
                                postid =json_array_TimelinePostlikeList.getJSONObject(i).getString("postid");
                                posttype =json_array_TimelinePostlikeList.getJSONObject(i).getString("posttype");
                                is_yourLike =json_array_TimelinePostlikeList.getJSONObject(i).getString("is_yourLike");
                                img_path=json_array_TimelinePostlikeList.getJSONObject(i).getString("img_path");
                                follow=json_array_TimelinePostlikeList.getJSONObject(i).getString("follow");
                                followID=json_array_TimelinePostlikeList.getJSONObject(i).getString("followID");

                                // Only the exact value "yes" picks the following icon; any other
                                // value, including a different case, picks the follow icon.
                                if(follow.equals("yes"))
                                {
                                    imageid=R.drawable.following_like;

                                }
                                else {
                                    imageid=R.drawable.follow_like;
                                }

                                // The image address is a plain join: img_path "a/" and
                                // customerImage "b.jpg" give "a/b.jpg", with no separator added.
                                page.add(new All_like(tplike_id,custid,customerName,img_path+customerImage,is_yourLike,follow,followID,imageid,postid,posttype));

                            }
                            JSONObject object1=new JSONObject(response.toString());
                            // A missing next_id array throws, and then none of this page's rows
                            // are added.
                            JSONArray json_array_next_id = object1.getJSONArray("next_id");

                            for (int k = 0; k < json_array_next_id.length(); k++)
                            {
                                // With several entries, the last one wins.
                                next_id =json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url "+next_id);
                            }

                        }
                    }

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Forcing -1 keeps onPostExecute from using a partial page, even when the server
                // answered 200.
                responseCode = -1;
                failed = true;
            }
            finally
            {
                if (conn != null)
                {
                    conn.disconnect();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            try {

                pdia.dismiss();
                if (failed)
                {
                    // Lets the scroll listener ask for the same page again.
                    preLast = 0;
                    Toast.makeText(getApplicationContext(), "Unable to load likes", Toast.LENGTH_SHORT).show();
                }
                // A 200 reply with no rows adds nothing, and preLast keeps its value, so no retry
                // is made at that position.
                if (responseCode == 200)
                {
                    arraylist_like.addAll(page);
                    // The adapter is rebuilt over the whole accumulated list each time, which is
                    // why the saved state is restored below.
                    adapter_like =new Adapter_like(Likes.this,arraylist_like);
                    lv_likes.setAdapter(adapter_like);

                    // pstate is set only by the scroll listener, so the first page has nothing to
                    // restore.
                    if(pstate != null)
                    {
                        Log.d("", "trying to restore listview state..");
                        lv_likes.onRestoreInstanceState(pstate);
                    }

                }
                else if (responseCode != 201 && responseCode != 204 && responseCode != 404 && responseCode == 406)
                {
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }




        }
    }

}
