/*
 * Shows the comments on one timeline post, lets the user add a comment, and lets them delete the
 * ones they may remove. Three AsyncTask subclasses talk to the server with form-encoded POSTs.
 * getcomments fetches the page after a next_id cursor and appends it, postcomment inserts the text
 * from the edit box and then fetches again, and deletecomment removes a long-pressed row after a
 * confirmation dialog. All three share the activity's connection, response code, status fields and
 * progress dialog, so each onPostExecute reads its results back from those fields. After a
 * successful post or delete, the post's comment count in the opening screen (picked by the extras
 * from and pos) is raised or lowered and that screen's adapter is refreshed.
 */
package com.rentalio.myjainshasan.timeline;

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
import com.rentalio.myjainshasan.search_hashTag.Search_HashTag_TImeline;
import com.rentalio.myjainshasan.timeline.adapter_comment.Adapter_Comment;
import com.rentalio.myjainshasan.timeline.adapter_comment.All_Comment;
import com.rentalio.myjainshasan.utils.ConnectionDetector;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comments extends AppCompatActivity {
    ListView lv_comments;
    ImageView iv_back, iv_title_bar_left_menu, iv_send;
    TextView tv_title;
    ProgressDialog pdia;
    ConnectionDetector cd;
    Bundle bundle;
    /**
     * cust_id comes from shared preferences. status and msg are written by a task's background
     * thread and read in that task's onPostExecute.
     */
    String cust_id, id = "", status, msg;

    HttpURLConnection conn;
    URL url;
    int responseCode;
    Adapter_Comment adapter_comment;
    /**
     * Backing list of the adapter. getcomments appends pages to it and deletecomment removes rows
     * by index, so a list index must match the row's position in the ListView.
     */
    ArrayList<All_Comment> arraylist_comment = new ArrayList<>();
    /**
     * comment_id holds the id of the comment picked by a long press. deletecomment reads it when
     * it runs, not when it is created.
     */
    String comment_id = "", CommentDesc, post_id, commentID, postUserId;
    String commentDatetimeAgo = "", customerName, customerImage;
    String is_yourComment, img_path, commentDatetime, is_tirthsPostUser;
    /**
     * Paging cursor from the server. Empty requests the first page, and each successful list
     * response overwrites it with the last next_id entry it contains.
     */
    String next_id = "";
    String comment = "";
    EditText et_comment;
    /**
     * Item count at which the last load-more started, so staying at the same bottom position does
     * not fire another request on every scroll event.
     */
    private int preLast;
    ProgressBar pb;
    /**
     * Saved scroll state, restored after each new adapter is set so the list does not jump back to
     * the top.
     */
    Parcelable pstate;
    InterstitialAd interstitial;
    AdRequest adRequest;

    /**
     * pos is the post's index in the opening screen's list; position is the comment row chosen for
     * deletion, set by the deletecomment constructor.
     */
    int pos, position;
    /**
     * Names the opening screen; only main_timeline, video_timeline and search_hashtag_timeline
     * lead to a count update.
     */
    String post_type, from = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments);
        lv_comments = (ListView) findViewById(R.id.lv_comments);
        iv_send = (ImageView) findViewById(R.id.iv_send);
        et_comment = (EditText) findViewById(R.id.et_comment);
        cd = new ConnectionDetector(this);
        pdia = new ProgressDialog(this);
        // Spinner used as the list footer; it is hidden once a list response reports failed.
        pb = new ProgressBar(this);
        // Before API 21 the drawable is wrapped so DrawableCompat can tint it; from 21 on, a
        // SRC_IN color filter paints the spinner in the same gray.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable wrapDrawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getApplicationContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.settings_gray),
                    PorterDuff.Mode.SRC_IN);
        }
        // Added before any setAdapter call in getcomments, since older ListView versions only
        // accept footers before an adapter is set. The footer counts in totalItemCount in onScroll
        // and sits at position arraylist_comment.size() in click callbacks.
        lv_comments.addFooterView(pb);
        pdia.setCanceledOnTouchOutside(false);
        // Not cancelable, so the user waits until a task's onPostExecute, or the offline branch
        // below, dismisses it. Every task shows and dismisses this same dialog.
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        pdia.show();

        // The opening screen passes the post to show (post_id, post_type), its index in its own
        // list (pos) and which screen it is (from). These feed every request and the count
        // updates.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            pos = bundle.getInt("pos");
            from = bundle.getString("from");
            post_id = bundle.getString("post_id");
            post_type = bundle.getString("post_type");

        }

        // An absent user_id yields an empty cust_id, which is still sent with list and insert
        // requests.
        SharedPreferences details1 = getSharedPreferences("user_details", MODE_PRIVATE);
        cust_id = details1.getString("user_id", "");
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Comments");

        //Back button
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Comments.this.finish();
            }
        });

        // The first page is requested with an empty cursor, and the list is cleared first so it
        // only holds rows for this post.
        if (cd.isConnectingToInternet()) {
            arraylist_comment.clear();
            new getcomments("").execute();
        } else {
            // No task will run in this case, so the dialog shown above must be dismissed here.
            pdia.dismiss();
            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }

        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is copied into the comment field before the task starts, because
                // doInBackground reads that field off the UI thread.
                comment = et_comment.getText().toString();
                new postcomment().execute();
            }
        });

        lv_comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row only records the scroll state, so the next reload can restore it.
                pstate = lv_comments.onSaveInstanceState();

            }
        });

        lv_comments.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The footer spinner's position equals the list size, so a long press on it is
                // consumed and ignored.
                if (position >= arraylist_comment.size()) return true;
                All_Comment all_comment = arraylist_comment.get(position);

                // Deletion is offered only when the row's is_yourComment or postUserId value from
                // the server equals "yes"; otherwise the press is consumed with no effect.
                if (all_comment.getIs_yourComment().equals("yes") || all_comment.getPostUserId().equals("yes")) {
                    comment_id = all_comment.getCommentID();
                    System.out.println("Id of team is" + comment_id);
                    alertMessage(position);
                }
                return true;
            }
        });

        lv_comments.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 10 comments plus the footer give totalItemCount 11. With
                // firstVisibleItem 5 and 6 rows visible, lastInScreen is 11, so one page is
                // requested and preLast becomes 11. Further scroll events at 11 do nothing until
                // new rows raise the total.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && (preLast != lastInScreen)) {
                    Log.d("Last", "Last");
                    preLast = lastInScreen;
                    // Scroll state is captured now so the adapter rebuilt by the coming load can
                    // put the list back here.
                    pstate = lv_comments.onSaveInstanceState();
                    System.out.println("Loading more data with next id ----------" + next_id);
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                    } else {
                        // Uses the cursor left by the last successful load.
                        new getcomments(next_id).execute();
                    }
                }
            }

        });
    }

    /**
     * Loads one page of comments after the cursor nextid. Rows are gathered into the task's own
     * loaded list on the background thread and are added to arraylist_comment only in
     * onPostExecute, on the UI thread.
     */
    public class getcomments extends AsyncTask<Void, Object, Void> {
        String nextid;
        ArrayList<All_Comment> loaded = new ArrayList<>();

        public getcomments(String next_id) {
            nextid = next_id;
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
        protected Void doInBackground(Void... params) {
            try {
                System.out.println(" next id while passing " + nextid);

                url = new URL(getResources().getString(R.string.url) +
                        "TimelinePostCommentList?");
                // Every value is URL-encoded, so the body is ASCII and its byte count from
                // getBytes matches what setFixedLengthStreamingMode is told. A null post_id or
                // post_type makes encode throw, and the catch below leaves the page empty.
                String param = "tmlp_id=" + URLEncoder.encode(post_id, "UTF-8") +
                        "&tmlp_type="+ URLEncoder.encode(post_type, "UTF-8") +
                        "&next_id=" + URLEncoder.encode(nextid, "UTF-8") +
                        "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8");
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
                // For a non-2xx code, getInputStream below throws. responseCode then keeps that
                // code, the body is skipped and status is left unchanged.
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                // Lines are joined without separators, which does not affect JSON parsing.
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);

                // Expected shape: a status array of objects with a status key, a
                // TimelinePostCommentList array of comment objects, and a next_id array. A missing
                // key throws and ends parsing, keeping rows already added to loaded.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");
                        // Only a success entry triggers parsing of the rows and the cursor. status
                        // keeps the value of the last entry for onPostExecute to check.
                        if (status.equals("success")) {

                            JSONObject object = new JSONObject(response.toString());
                            JSONArray json_array_TimelinePostCommentList = object.getJSONArray("TimelinePostCommentList");
                            for (int i = 0; i < json_array_TimelinePostCommentList.length(); i++) {

                                commentID = json_array_TimelinePostCommentList.getJSONObject(i).getString("commentID");
                                postUserId = json_array_TimelinePostCommentList.getJSONObject(i).getString("postUserId");
                                CommentDesc = json_array_TimelinePostCommentList.getJSONObject(i).getString("CommentDesc");
                                commentDatetime = json_array_TimelinePostCommentList.getJSONObject(i).getString("commentDatetime");
                                customerName = json_array_TimelinePostCommentList.getJSONObject(i).getString("customerName");
                                customerImage = json_array_TimelinePostCommentList.getJSONObject(i).getString("customerImage");
                                is_yourComment = json_array_TimelinePostCommentList.getJSONObject(i).getString("is_yourComment");
                                img_path = json_array_TimelinePostCommentList.getJSONObject(i).getString("img_path");
                                is_tirthsPostUser = json_array_TimelinePostCommentList.getJSONObject(i).getString("is_timelinePostUser");
                                commentDatetimeAgo = json_array_TimelinePostCommentList.getJSONObject(i).getString("commentDatetimeAgo");


                                // The avatar address is built by joining img_path and
                                // customerImage.
                                All_Comment all_comment = new All_Comment(commentID, postUserId, CommentDesc, commentDatetimeAgo,
                                        customerName, img_path + customerImage, is_yourComment, is_tirthsPostUser);
                                loaded.add(all_comment);
                            }
                            JSONObject object1 = new JSONObject(response.toString());
                            JSONArray json_array_next_id = object1.getJSONArray("next_id");
                            // With several entries the last one becomes the cursor; an empty array
                            // leaves next_id as it was.
                            for (int k = 0; k < json_array_next_id.length(); k++) {
                                next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url " + next_id);
                            }
                        }
                    }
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
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            try {
                pdia.dismiss();
                // Rows are appended even when the request failed; loaded is then empty, so the
                // list does not change.
                arraylist_comment.addAll(loaded);

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    // A new adapter is built over the whole list on every load, which resets the
                    // scroll to the top; restoring pstate moves it back.
                    adapter_comment = new Adapter_Comment(Comments.this, arraylist_comment);
                    lv_comments.setAdapter(adapter_comment);
                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_comments.onRestoreInstanceState(pstate);
                    }
                    // status here is the value from the last entry of the status array.
                    if (status.equals("failed")) {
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

    //Alert Message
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

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to delete the comment?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();

    }

    /**
     * Deletes the comment whose id is in comment_id. On success it removes the row at the stored
     * position and lowers the post's count in the opening screen.
     */
    public class deletecomment extends AsyncTask<Void, Object, Void> {

        public deletecomment(int position1) {
            // Stored in the activity field position rather than in the task.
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
        protected Void doInBackground(Void... params) {
            try {
                // Reset first so values left by an earlier task cannot make a failed call pass the
                // checks in onPostExecute.
                responseCode = 0;
                status = "";
                url = new URL(getResources().getString(R.string.url) +
                        "TimelinePostCommentDelete?");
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

                // Unlike the list call, this response holds status, id and msg as plain strings at
                // the top level.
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
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            try {
                pdia.dismiss();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    if (status.equals("success")) {
                        if (from.equals("main_timeline")) {
                            int comment = 0;
                            // An empty or "0" count stays at 0 instead of going negative;
                            // otherwise it drops by one, so "4" becomes 3. A non-numeric count
                            // makes parseInt throw, the catch below ends the method, and the row
                            // stays in the list.
                            if (!Fragment_Timeline.arraylist_timeline.get(pos).getComment().equals("") && !Fragment_Timeline.arraylist_timeline.get(pos).getComment().equals("0")) {
                                comment = Integer.parseInt(Fragment_Timeline.arraylist_timeline.get(pos).getComment()) - 1;
                            }
                            Fragment_Timeline.arraylist_timeline.get(pos).setComment(String.valueOf(comment));
                            Fragment_Timeline.adapter_timeline.notifyDataSetChanged();
                        } else if (from.equals("video_timeline")) {
                            int comment = 0;
                            if (!Fragment_Video_Timeline.arraylist_timeline.get(pos).getComment().equals("") && !Fragment_Video_Timeline.arraylist_timeline.get(pos).getComment().equals("0")) {
                                comment = Integer.parseInt(Fragment_Video_Timeline.arraylist_timeline.get(pos).getComment()) - 1;
                            }
                            Fragment_Video_Timeline.arraylist_timeline.get(pos).setComment(String.valueOf(comment));
                            Fragment_Video_Timeline.adapter_timeline.notifyDataSetChanged();
                        }else if (from.equals("search_hashtag_timeline")) {
                            int comment = 0;
                            if (!Search_HashTag_TImeline.timeline_arraylist.get(pos).getComment().equals("") && !Search_HashTag_TImeline.timeline_arraylist.get(pos).getComment().equals("0")) {
                                comment = Integer.parseInt(Search_HashTag_TImeline.timeline_arraylist.get(pos).getComment()) - 1;
                            }
                            Search_HashTag_TImeline.timeline_arraylist.get(pos).setComment(String.valueOf(comment));
                            Search_HashTag_TImeline.timeline_adapter.notifyDataSetChanged();
                        }

                        // The row is removed only after the server reports success, so a failed
                        // delete leaves the list as it was.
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

    /**
     * Posting queues the selection on the UI thread so it runs after the current work. Index
     * getCount() - 1 is the last comment row, since the adapter's count does not include the
     * footer.
     */
    private void scrollMyListViewToBottom() {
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
     * Inserts the text held in comment for this post and user. On success it raises the post's
     * count in the opening screen, clears the input, hides the keyboard and loads more rows.
     */
    public class postcomment extends AsyncTask<Void, Object, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                responseCode = 0;
                status = "";
                url = new URL(getResources().getString(R.string.url) +
                        "TimelinePostCommentInsert?");
                // The comment is URL-encoded like the other values, keeping the body ASCII for the
                // fixed-length setting.
                String param = "tmlp_id=" + URLEncoder.encode(post_id, "UTF-8") +
                        "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8") +
                        "&tmlp_comment=" + URLEncoder.encode(comment, "UTF-8");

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

                // Only a 200 response is parsed; status stays empty otherwise, so onPostExecute
                // makes no changes.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject obj = new JSONObject(response.toString());
                    id = obj.getString("id");
                    status = obj.getString("status");
                    msg = obj.getString("msg");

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
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            try {
                pdia.dismiss();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    if (status.equals("success")) {
                        if (from.equals("main_timeline")) {
                            int comment;
                            // An empty or "0" count becomes 1; otherwise it rises by one, so "4"
                            // becomes 5.
                            if (Fragment_Timeline.arraylist_timeline.get(pos).getComment().equals("") || Fragment_Timeline.arraylist_timeline.get(pos).getComment().equals("0")) {
                                comment = 1;
                            } else {
                                comment = Integer.parseInt(Fragment_Timeline.arraylist_timeline.get(pos).getComment()) + 1;
                            }
                            Fragment_Timeline.arraylist_timeline.get(pos).setComment(String.valueOf(comment));
                            Fragment_Timeline.adapter_timeline.notifyDataSetChanged();
                        } else if (from.equals("video_timeline")) {
                            int comment;
                            if (Fragment_Video_Timeline.arraylist_timeline.get(pos).getComment().equals("") || Fragment_Video_Timeline.arraylist_timeline.get(pos).getComment().equals("0")) {
                                comment = 1;
                            } else {
                                comment = Integer.parseInt(Fragment_Video_Timeline.arraylist_timeline.get(pos).getComment()) + 1;
                            }
                            Fragment_Video_Timeline.arraylist_timeline.get(pos).setComment(String.valueOf(comment));
                            Fragment_Video_Timeline.adapter_timeline.notifyDataSetChanged();
                        }else if (from.equals("search_hashtag_timeline")) {
                            int comment;
                            if (Search_HashTag_TImeline.timeline_arraylist.get(pos).getComment().equals("") || Search_HashTag_TImeline.timeline_arraylist.get(pos).getComment().equals("0")) {
                                comment = 1;
                            } else {
                                comment = Integer.parseInt(Search_HashTag_TImeline.timeline_arraylist.get(pos).getComment()) + 1;
                            }
                            Search_HashTag_TImeline.timeline_arraylist.get(pos).setComment(String.valueOf(comment));
                            Search_HashTag_TImeline.timeline_adapter.notifyDataSetChanged();
                        }



                        et_comment.setText("");

                        // The keyboard is hidden through the focused view's window token; with no
                        // focused view there is nothing to hide.
                        View view = Comments.this.getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        // Moves to the last row the adapter holds when the queued runnable runs.
                        scrollMyListViewToBottom();

                        // Fetches from the current cursor and appends the returned rows, rather
                        // than reloading from the first page.
                        new getcomments(next_id).execute();

                        Random random = new Random();
                        int min = 1, max = 5;
                        // nextInt(5) gives 0 to 4, so random_number is 1 to 5. Matching 1 or 5
                        // covers two of five values, so an interstitial is requested after about
                        // 40% of successful posts.
                        int random_number = random.nextInt(max) + min;
                        Log.d("Comments","random_number" + random_number);
                        if (random_number == 1 || random_number == 5) {
                            interstitial = new InterstitialAd(Comments.this);
                            interstitial.setAdUnitId(Comments.this.getResources().getString(R.string.interstitial_ad));
                            adRequest = new AdRequest.Builder().build();
                            interstitial.loadAd(adRequest);
                            // The listener shows the ad as soon as it finishes loading. If loading
                            // fails, the default AdListener callback does nothing and no ad
                            // appears.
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
}
