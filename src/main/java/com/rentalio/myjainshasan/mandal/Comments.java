/*
 * Shows the comments on one post, lets the user add a comment, and lets them delete a comment by
 * long-pressing it. Three AsyncTask subclasses send form-encoded POSTs to endpoints under the
 * R.string.url base. getcomments pages through the list with a next_id cursor and appends each
 * page, postcomment inserts a comment and then fetches rows after the cursor, and deletecomment
 * removes one row. All three tasks share the activity fields conn, url, responseCode and status
 * and the single ProgressDialog pdia. When the screen was opened from the mandal timeline, a
 * successful post or delete also adjusts the comment count held at index pos in
 * Fragment_Mandal_Timeline's static list.
 */
package com.rentalio.myjainshasan.mandal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.mandal.adapter_comment.Adapter_Comment;
import com.rentalio.myjainshasan.mandal.adapter_comment.All_Comment;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most fields are plain activity state that the scroll listener and the three background tasks
 * read and overwrite, so each task's result depends on the values left by the last task to write
 * them.
 */
public class Comments extends AppCompatActivity {
    ImageView iv_title_bar_left_menu, iv_send,iv_back;
    TextView tv_title;
    EditText et_comment;
    ConnectionDetector cd;
    Bundle bundle;
    ListView lv_comments;
    Adapter_Comment adapter_comment;
    ProgressDialog pdia;
    HttpURLConnection conn;
    URL url;
    /**
     * The per-row strings are scratch values that getcomments overwrites for every parsed comment.
     * next_id holds the paging cursor from the latest list response and is sent back on the next
     * list request.
     */
    String status, msg, post_id,cust_id,CommentDesc,customerImage,customerName,postUserId,timelinePostUser,is_yourComment,is_mandalsPostUser,
            commentID, commentDatetime,img_path,next_id="",commentDatetimeAgo="",id="";
    /**
     * responseCode is written by whichever task last reached the server. pos is the post's index
     * in the timeline list, passed in the intent. position is the row chosen for deletion, set by
     * the deletecomment constructor.
     */
    int responseCode,pos,position;
    /**
     * comment is captured when send is tapped. comment_id is captured on long-press and later sent
     * by deletecomment.
     */
    String comment="",post_type="",comment_id="",from="";
    /**
     * Backs the adapter. Each loaded page is appended here, and deletions remove from it by row
     * position.
     */
    ArrayList<All_Comment> arraylist_comment = new ArrayList<>();
    ProgressBar pb;
    /**
     * Records the lastItem value that last triggered a page load, so a load starts only once for
     * each list length.
     */
    private int preLast;
    /**
     * Scroll state saved before a reload and restored after the adapter is replaced, because
     * setAdapter resets the list to the top.
     */
    Parcelable pstate;
    InterstitialAd interstitial;
    AdRequest adRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments);
        lv_comments = (ListView) findViewById(R.id.lv_comments);
        iv_send = (ImageView) findViewById(R.id.iv_send);
        et_comment = (EditText) findViewById(R.id.et_comment);
        cd = new ConnectionDetector(Comments.this);
        pdia = new ProgressDialog(Comments.this);

        // Used as a list footer, so a spinner shows below the last comment while more may load.
        pb = new ProgressBar(Comments.this);
        // Both branches tint the spinner settings_gray. Before API 21 the tint goes through
        // DrawableCompat; from 21 on a SRC_IN colour filter is applied directly.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable wrapDrawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getApplicationContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.settings_gray), android.graphics.PorterDuff.Mode.SRC_IN);
        }
        // The footer is one extra row after the comments, so item positions can equal
        // arraylist_comment.size().
        lv_comments.addFooterView(pb);

        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        // This dialog stays up until the first comment load finishes and dismisses it in
        // onPostExecute, or until the connection check below fails.
        pdia.show();

        // pos, from, post_id and post_type are sent in requests or used to update the timeline, so
        // the caller must supply them.
        bundle = getIntent().getExtras();
        if (bundle != null) {
             pos = bundle.getInt("pos");
             from = bundle.getString("from");
             post_id = bundle.getString("post_id");
             post_type = bundle.getString("post_type");
        }

        // cust_id comes from the "user_details" preferences and is sent with the list and insert
        // requests.
        SharedPreferences sharedpreferences = getSharedPreferences("user_details", 0);
        cust_id = sharedpreferences.getString("user_id", "");

        iv_title_bar_left_menu = (ImageView)findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setTypeface(Font.RLtf);
        tv_title.setText("Comments");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts the first load with an empty cursor. pdia stays open until that load's
        // onPostExecute runs.
        if(cd.isConnectingToInternet()) {
            arraylist_comment.clear();
            new getcomments("").execute();
        } else {
            pdia.dismiss();
            Toast.makeText(getApplicationContext(),"Internet Connection Error",Toast.LENGTH_SHORT).show();
        }

        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // postcomment reads this field on its background thread, so the text is taken here
                // on the UI thread. The text is sent as typed, without a length check.
                comment = et_comment.getText().toString();
                new postcomment().execute();
            }
        });

        lv_comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // Tapping a row saves the scroll position so the next adapter reset can restore
                // it.
                pstate=lv_comments.onSaveInstanceState();
            }
        });

        lv_comments.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long rowId) {
                // Skips the footer row. With 3 comments the footer is position 3, and 3 >= 3
                // returns true without showing a dialog.
                if (position >= arraylist_comment.size()) return true;
                All_Comment objAll = arraylist_comment.get(position);
                // Deletion is offered only when the row's getIs_yourComment() or getPostUserId()
                // returns "yes". Returning true consumes the long-press either way.
                if (objAll.getIs_yourComment().equals("yes")  || objAll.getPostUserId().equals("yes") ) {
                    comment_id = objAll.getCommentID();
                    System.out.println("Id of team is" + comment_id);
                    alertMessage(position);
                }
                return true;
            }
        });


        lv_comments.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastItem is one past the last visible row. With firstVisibleItem 10 and
                // visibleItemCount 5, lastItem is 15; if totalItemCount is also 15, the footer is
                // on screen.
                final int lastItem = firstVisibleItem + visibleItemCount;

                if(lastItem == totalItemCount)
                {

                    // onScroll fires repeatedly while the bottom stays visible, and this guard
                    // lets only a new list length start a load. When a page adds no rows,
                    // totalItemCount is unchanged and no further request is made from scrolling.
                    if(preLast!=lastItem)
                    {
                        Log.d("Last","Last");
                        preLast = lastItem;
                        // Saved here so the list can return to this spot after getcomments
                        // installs a new adapter.
                        pstate=lv_comments.onSaveInstanceState();
                        System.out.println("Loading more data with next id ----------" + next_id);

                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        } else {
                            new getcomments(next_id).execute();
                        }
                    }

                }
            }
        });
    }

    /**
     * Asks for confirmation. Yes checks connectivity and starts deletecomment for the row, and No
     * does nothing. comment_id must already be set by the long-press handler.
     */
    private void alertMessage(final int position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (cd.isConnectingToInternet()) {
                            new deletecomment(position).execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(Comments.this);
        builder.setMessage("Are you sure you want to delete the comment?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Fetches one page of comments starting from the cursor given to the constructor. Rows are
     * parsed off the UI thread and merged into the shown list in onPostExecute.
     */
    public class getcomments extends AsyncTask<Void, Object, Void> {
        String nextid;
        /**
         * Holds this page's rows until onPostExecute, so arraylist_comment, which the adapter
         * reads, is changed only on the UI thread.
         */
        ArrayList<All_Comment> loaded = new ArrayList<>();

        public getcomments(String next_id)
        {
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
                // The endpoint name is appended to the base URL from resources. Parameters go in
                // the POST body, not the query string.
                url = new URL(getResources().getString(R.string.url) + "TimelinePostCommentList?");
                String param = "tmlp_id=" + URLEncoder.encode(post_id, "UTF-8") + "&tmlp_type="
                        + URLEncoder.encode(post_type, "UTF-8") + "&next_id="
                        + URLEncoder.encode(nextid, "UTF-8") + "&cust_id="
                        + URLEncoder.encode(cust_id, "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // After URL-encoding, param is ASCII, so its byte length equals the body written
                // below and matches the fixed length declared.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // HttpURLConnection's getInputStream throws for error statuses such as 404. Those
                // responses end in the catch block, but responseCode has already been stored.
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);

                // The expected body holds a "status" array of objects with a "status" key, plus a
                // "TimelinePostCommentList" array and a "next_id" array. The latter two are read
                // only after a "success" status.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");
                        if(status.equals("success")) {
                            JSONObject object = new JSONObject(response.toString());
                            JSONArray json_array_TimelinePostCommentList = object.getJSONArray("TimelinePostCommentList");
                            for (int i = 0; i < json_array_TimelinePostCommentList.length(); i++) {
                                commentID = json_array_TimelinePostCommentList.getJSONObject(i).getString("commentID");
                                postUserId = json_array_TimelinePostCommentList.getJSONObject(i).getString("postUserId");
                                CommentDesc = json_array_TimelinePostCommentList.getJSONObject(i).getString("CommentDesc");
                                commentDatetime = json_array_TimelinePostCommentList.getJSONObject(i).getString("commentDatetime");
                                timelinePostUser = json_array_TimelinePostCommentList.getJSONObject(i).getString("timelinePostUser");
                                customerName = json_array_TimelinePostCommentList.getJSONObject(i).getString("customerName");
                                customerImage = json_array_TimelinePostCommentList.getJSONObject(i).getString("customerImage");
                                is_yourComment = json_array_TimelinePostCommentList.getJSONObject(i).getString("is_yourComment");
                                img_path = json_array_TimelinePostCommentList.getJSONObject(i).getString("img_path");
                                is_mandalsPostUser = json_array_TimelinePostCommentList.getJSONObject(i).getString("is_timelinePostUser");
                                commentDatetimeAgo = json_array_TimelinePostCommentList.getJSONObject(i).getString("commentDatetimeAgo");

                                // The avatar URL is img_path and customerImage joined as-is. The
                                // relative commentDatetimeAgo is shown, and commentDatetime is
                                // parsed but not passed on.
                                All_Comment objAll = new All_Comment(commentID, postUserId, CommentDesc, commentDatetimeAgo, customerName,
                                        img_path + customerImage, is_yourComment, is_mandalsPostUser);
                                loaded.add(objAll);
                            }

                            JSONObject object1 = new JSONObject(response.toString());
                            JSONArray json_array_next_id = object1.getJSONArray("next_id");
                            // When the array holds several entries, the last one wins. It is
                            // stored in the activity field so the scroll listener and postcomment
                            // use it for the next request.
                            for (int k = 0; k < json_array_next_id.length(); k++) {

                                next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url " + next_id);
                            }

                        }
                    }
                }
            } catch (Exception e) {
                // A failure partway through parsing leaves earlier rows in loaded, and
                // onPostExecute still appends them.
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Dismissed first so the dialog closes even when the response was not 200.
                pdia.dismiss();
                // Appended before the response code is checked, so rows parsed before an error
                // still appear once an adapter exists.
                arraylist_comment.addAll(loaded);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // A new adapter is built for every page, which scrolls the list to the top.
                    // Restoring pstate below puts the user back where the load started.
                    adapter_comment= new Adapter_Comment(Comments.this, arraylist_comment);
                    lv_comments.setAdapter(adapter_comment);
                    if(pstate != null){
                        Log.d("", "trying to restore listview state..");
                        lv_comments.onRestoreInstanceState(pstate);
                    }
                    // A "failed" status from the list endpoint hides the footer spinner. Nothing
                    // in this code makes it visible again.
                    if(status.equals("failed"))
                    {
                        pb.setVisibility(View.GONE);
                    }
                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Inserts the typed comment. On success it updates the timeline count, clears and hides the
     * input, and fetches rows after the cursor so the new comment is appended. Sometimes it then
     * shows an interstitial ad.
     */
    public class postcomment extends AsyncTask<Void, Object, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses the same dialog as the list load, so it blocks input until onPostExecute
            // dismisses it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                url = new URL(getResources().getString(R.string.url) + "TimelinePostCommentInsert?");
                // Sends only post id, user id and text. post_type is not part of the insert
                // request.
                String param = "tmlp_id=" + URLEncoder.encode(post_id, "UTF-8") + "&cust_id="
                        + URLEncoder.encode(cust_id, "UTF-8")+ "&tmlp_comment="
                        + URLEncoder.encode(comment, "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject obj = new JSONObject(response.toString());
                    // The insert endpoint returns a flat object with id, status and msg, not the
                    // arrays the list endpoint uses.
                    id = obj.getString("id");
                    status = obj.getString("status");
                    msg = obj.getString("msg");
                }
                } catch (Exception e) {
                     // Resetting to 0 means a 200 reply with an unparseable body does not reach
                     // the success branch with a stale status.
                     responseCode = 0;
                     e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                pdia.dismiss();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    if(status.equals("success")) {
                        // Only when opened from the mandal timeline is the shared timeline list at
                        // index pos updated, and its adapter is notified so the counter refreshes.
                        if (from.equals("mandal_timeline")) {
                            int comment_count;
                            // mandalsComment is blank before the first comment
                            if (!Fragment_Mandal_Timeline.arraylist_timeline.get(pos).getMandalsComment().equals("") && !Fragment_Mandal_Timeline.arraylist_timeline.get(pos).getMandalsComment().equals("0"))
                                comment_count = Integer.parseInt(Fragment_Mandal_Timeline.arraylist_timeline.get(pos).getMandalsComment()) + 1;
                            else
                                comment_count = 1;
                            // For example, a stored "7" becomes "8", and a blank or "0" becomes
                            // "1".
                            Fragment_Mandal_Timeline.arraylist_timeline.get(pos).setMandalsComment(String.valueOf(comment_count));
                            Fragment_Mandal_Timeline.adapter_timeline.notifyDataSetChanged();
                        }
                        et_comment.setText("");
                       // hide keyboard
                        View view = Comments.this.getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        // Posted before the reload, so it runs on the next layout and selects the
                        // last row of the adapter that currently exists.
                        scrollMyListViewToBottom();
                        // Requests rows after the saved cursor and appends them, rather than
                        // clearing arraylist_comment and reloading from the start.
                        new getcomments(next_id).execute();

                        // after some comments, load and show an interstitial ad
                        Random random_no = new Random();
                        // nextInt(5) + 1 yields 1 to 5, and two of those five values trigger the
                        // ad, a 2-in-5 chance per successful post.
                        int ran_number = random_no.nextInt(5) + 1;
                        Log.d("Comments", "random_number" + ran_number);
                        if(ran_number == 1 || ran_number == 5) {
                            interstitial = new InterstitialAd(Comments.this);
                            interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad));
                            adRequest = new AdRequest.Builder().build();
                            interstitial.loadAd(adRequest);
                            // The ad is shown from onAdLoaded once loading completes. onAdClosed
                            // adds nothing beyond the default.
                            interstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    if (interstitial.isLoaded()) {
                                        interstitial.show();
                                    }
                                }

                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                }
                            });
                        }
                    }
                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used after posting to bring the end of the list into view.
     */
    private void scrollMyListViewToBottom() {
        // Posted to run after the list's next layout pass, so the selection uses the updated row
        // count. Nothing happens until a comment load has created adapter_comment.
        lv_comments.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                if (adapter_comment != null)
                    lv_comments.setSelection(adapter_comment.getCount() - 1);
            }
        });
    }

    /**
     * Deletes the comment whose id the long-press stored in comment_id. On success it removes the
     * row at the given position and lowers the timeline count.
     */
    public class deletecomment extends AsyncTask<Void, Object, Void> {

        public deletecomment(int position1) {
            // Writes the activity-level position field, which onPostExecute reads when removing
            // the row.
            position = position1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Cleared before the request, so a failure leaves responseCode 0 and status empty
                // and onPostExecute removes nothing.
                responseCode = 0;
                status = "";
                url = new URL(getResources().getString(R.string.url) + "TimelinePostCommentDelete?");
                // Only the comment id is sent. The post and user are not part of the delete
                // request.
                String param = "id=" + URLEncoder.encode(comment_id, "UTF-8");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                System.out.println("\nSending 'GET' request to URL : " + url);
                Log.d("response", "response->" + response);

                // The delete endpoint replies with a flat object of status, id and msg, and only
                // status is used afterwards.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    id = object.getString("id");
                    msg = object.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                pdia.dismiss();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    if(status.equals("success")) {
                        if (from.equals("mandal_timeline")) {
                            int comment_count = 0;
                            // Decrements without going below zero. A stored "3" becomes "2", and a
                            // blank or "0" becomes "0".
                            if (!Fragment_Mandal_Timeline.arraylist_timeline.get(pos).getMandalsComment().equals("") && !Fragment_Mandal_Timeline.arraylist_timeline.get(pos).getMandalsComment().equals("0"))
                                comment_count = Integer.parseInt(Fragment_Mandal_Timeline.arraylist_timeline.get(pos).getMandalsComment())-1;
                            Fragment_Mandal_Timeline.arraylist_timeline.get(pos).setMandalsComment(String.valueOf(comment_count));
                            Fragment_Mandal_Timeline.adapter_timeline.notifyDataSetChanged();
                        }
                        // The footer follows the comments, so a long-pressed row position maps
                        // directly to the same index in arraylist_comment.
                        arraylist_comment.remove(position);
                        adapter_comment.notifyDataSetChanged();
                    }
                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
