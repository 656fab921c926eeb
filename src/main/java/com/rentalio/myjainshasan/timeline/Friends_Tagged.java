/*
 * Lists the friends tagged in one timeline post. onCreate reads the user id from shared
 * preferences and the tag id from the intent, sets up the title bar and, when online, starts
 * get_tagged_friends. That task shows a blocking dialog and POSTs tag_friends and cust_id as form
 * data. It parses the JSON reply into arrayList_friends on the worker thread. Back on the main
 * thread it dismisses the dialog and sets an adapter over that list only when the status code was
 * 200. The fields conn, url, responseCode and status are written by the worker step and read
 * afterwards.
 */
package com.rentalio.myjainshasan.timeline;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.timeline.adapter_friends_tagged.Friends_Tagged_Adapter;
import com.rentalio.myjainshasan.timeline.adapter_friends_tagged.Friends_Tagged_ArrayList;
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

public class Friends_Tagged extends AppCompatActivity {
    ImageView iv_title_bar_left_menu, iv_back;
    TextView tv_title;
    ListView lv_likes;
    Friends_Tagged_Adapter adapter_friends;
    HttpURLConnection conn;
    URL url;
    /**
     * Starts at 0 and stays 0 if the request fails before a status arrives, which skips the 200
     * branch in onPostExecute.
     */
    int responseCode;
    ProgressDialog progressDialog;
    ConnectionDetector connectionDetector;
    Bundle bundle;
    String TAG = Friends_Tagged.class.getSimpleName();
    String cust_id = "";
    String status = "";
    String friends_tagged_id = "";

    ArrayList<Friends_Tagged_ArrayList> arrayList_friends = new ArrayList<>();
    SharedPreferences sp_user_details;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectionDetector = new ConnectionDetector(this);
        progressDialog = new ProgressDialog(this);
        sp_user_details = getSharedPreferences("user_details", MODE_PRIVATE);
        // A missing user_id gives "", which is still sent as cust_id.
        cust_id = sp_user_details.getString("user_id", "");
        setContentView(R.layout.likes);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_likes = (ListView) findViewById(R.id.lv_likes);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title.setTypeface(Font.RLtf);
        tv_title.setText("Friends");
        bundle = getIntent().getExtras();
        // Without extras, friends_tagged_id stays "" and the request still goes out with an empty
        // tag_friends value.
        if (bundle != null) {
            friends_tagged_id = bundle.getString("friends_tagged_id", "");
        }
        // When offline, only a toast is shown; no task runs and the list stays unset.
        if (connectionDetector.isConnectingToInternet()) {
            new get_tagged_friends().execute();
        } else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //load the friends tagged in a timeline post
    public class get_tagged_friends extends AsyncTask<Void, Object, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCanceledOnTouchOutside(false);
            // The dialog can't be dismissed by the user; only onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The endpoint ends in "?" but the parameters travel in the request body. The log
                // line adds another "?" only to show them as one string.
                url = new URL(getResources().getString(R.string.url) + "TimelinePostFriendTagsList?");
                String param = "tag_friends=" + URLEncoder.encode(friends_tagged_id, "UTF-8") + "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8");
                Log.d(TAG, "url->" + url + "?" + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The body is URL-encoded, so it is all ASCII, and its byte count matches what the
                // PrintWriter writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                // Closing the writer sends the body; it has to happen before getResponseCode()
                // reads the reply.
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                // HttpURLConnection throws here for error codes such as 404. The catch then skips
                // parsing while responseCode keeps the code already read.
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + response);
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    JSONArray json_array_status = object.getJSONArray("status");
                    // The friend list is read once for each status entry equal to "success", so
                    // two such entries would add every friend twice.
                    for (int j = 0; j < json_array_status.length(); j++) {
                        status = json_array_status.getJSONObject(j).getString("status");
                        if (status.equals("success")) {
                            JSONArray json_array_TimelinePostFriendTagsList = object.getJSONArray("TimelinePostFriendTagsList");
                            for (int i = 0; i < json_array_TimelinePostFriendTagsList.length(); i++) {
                                // A missing key makes getString throw and ends the loop. Rows
                                // added before it stay, and since responseCode is still 200, those
                                // partial rows are shown.
                                arrayList_friends.add(new Friends_Tagged_ArrayList(json_array_TimelinePostFriendTagsList.getJSONObject(i).getString("id"),
                                        json_array_TimelinePostFriendTagsList.getJSONObject(i).getString("customerName"),
                                        json_array_TimelinePostFriendTagsList.getJSONObject(i).getString("customerImage"),
                                        json_array_TimelinePostFriendTagsList.getJSONObject(i).getString("img_path"),
                                        json_array_TimelinePostFriendTagsList.getJSONObject(i).getString("follow"),
                                        json_array_TimelinePostFriendTagsList.getJSONObject(i).getString("followID")
                                       ));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so the connection is always released.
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
                progressDialog.dismiss();
                // With 200, an adapter is set even if no friends were parsed. Any other code
                // leaves the list unset and shows no message.
                if (responseCode == 200) {
                    adapter_friends = new Friends_Tagged_Adapter(Friends_Tagged.this, arrayList_friends);
                    lv_likes.setAdapter(adapter_friends);
                } else if (responseCode != 201 && responseCode != 204 && responseCode != 404 && responseCode == 406) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //on back pressed
    @Override
    public void onBackPressed() {
        // Both the back arrow and the system back key come here, so either one closes the screen.
        super.onBackPressed();
        finish();     //finish current activity
    }
}
