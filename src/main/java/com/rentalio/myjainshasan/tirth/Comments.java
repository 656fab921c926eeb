/*
 * Shows the comment thread of one timeline post, lets the signed-in user add comments, and lets
 * them delete comments whose ownership flags allow it, keeping the comment count on the timeline
 * list in step. onCreate reads the post id, post type, source screen and timeline position from
 * the intent extras and the user id from the "user_details" preferences, then starts the first
 * getcomments page load. Reaching the footer spinner loads further pages using the next_id cursor
 * that the previous page stored. Three AsyncTask inner classes each POST a form-encoded body to an
 * endpoint under R.string.url and parse JSON on the background thread into activity fields such as
 * responseCode, status, next_id, id and msg. Each task then reads those fields in onPostExecute on
 * the UI thread, and all three share one ProgressDialog and the conn and url fields.
 */
package com.rentalio.myjainshasan.tirth;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.rentalio.myjainshasan.tirth.adapter_comment.Adapter_Comment;
import com.rentalio.myjainshasan.tirth.adapter_comment.All_Comment;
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

public class Comments extends AppCompatActivity {
    /**
     * Every task assigns this before connecting, so each finally block disconnects whatever
     * connection the field holds at that moment.
     */
    HttpURLConnection conn;
    /**
     * Written by each task's doInBackground and read by its onPostExecute. getcomments keeps the
     * previous value if it throws before getResponseCode, postcomment sets it to 0 on any
     * exception, and deletecomment sets it to 0 before starting.
     */
    int responseCode;
    Bundle bundle;
    URL url;
    ImageView iv_send;
    /**
     * Scratch fields overwritten for each row parsed in getcomments; status is also written by
     * postcomment and deletecomment.
     */
    String post_id, status, commentID, postUserId, CommentDesc, commentDatetime, customerName,
            customerImage, is_yourComment, img_path, is_tirthsPostUser, msg, cust_id;

    String post_type = "";

    ListView lv_comments;

    Adapter_Comment adapter_comment;
    AdRequest adRequest;

    ProgressDialog pdia;
    ConnectionDetector cd;
    ImageView iv_back, iv_title_bar_left_menu;
    TextView tv_title;
    EditText et_comment;
    ProgressBar pb;
    /**
     * comment holds the input text captured at send time. next_id is the paging cursor, where an
     * empty string asks for the first page. comment_id is set by a long-press and read by
     * deletecomment.
     */
    String comment = "", id = "", next_id = "", comment_id = "";
    /**
     * Backing list handed to every new Adapter_Comment; pages are appended in arrival order and
     * rows are removed by index on delete.
     */
    ArrayList<All_Comment> arraylist_comment = new ArrayList<>();
    /**
     * List scroll state saved on item click and before a load-more, then restored after each page
     * because setting a new adapter resets the scroll.
     */
    Parcelable pstate;
    /**
     * Index of this post in Fragment_Tirth_Timeline.arraylist_timeline, from the "pos" extra;
     * getInt yields 0 when the key is absent.
     */
    int pos;
    String commentDatetimeAgo = "";
    /**
     * Only the value "tirth_timeline" makes insert and delete adjust the timeline's comment count.
     */
    String from = "";
    /**
     * List row index stored by the deletecomment constructor and removed from arraylist_comment
     * when the delete succeeds.
     */
    int position;
    /**
     * lastInScreen value at the last load trigger, so one arrival at the list end starts only one
     * page load.
     */
    private int preLast;
    InterstitialAd interstitial;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments);
        lv_comments = (ListView) findViewById(R.id.lv_comments);
        iv_send = (ImageView) findViewById(R.id.iv_send);
        et_comment = (EditText) findViewById(R.id.et_comment);

        cd = new ConnectionDetector(Comments.this);
        pdia = new ProgressDialog(Comments.this);
        // Footer spinner shown under the last comment while more pages may follow.
        pb = new ProgressBar(Comments.this);
        // Below API 21 the indeterminate drawable is tinted through a DrawableCompat wrapper; from
        // 21 an SRC_IN color filter is used. Both paths colour it settings_gray.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable wrapDrawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getApplicationContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.settings_gray), android.graphics.PorterDuff.Mode.SRC_IN);
        }
        // Added before any adapter is set, which older ListView versions require for footers.
        lv_comments.addFooterView(pb);
        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        // Shown here and dismissed by the first getcomments onPostExecute, or by the offline branch
        // below. It cannot be cancelled by touch or back.
        pdia.show();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            pos = bundle.getInt("pos");
            from = bundle.getString("from");
            post_id = bundle.getString("post_id");
            post_type = bundle.getString("post_type");


        }
        // cust_id becomes an empty string when no user id has been stored.
        final SharedPreferences prefs = getSharedPreferences("user_details", MODE_PRIVATE);
        cust_id = prefs.getString("user_id", "");

        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Comments");
        tv_title.setTypeface(Font.RLtf);

        et_comment.setTypeface(Font.RLtf);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // First load with an empty cursor after clearing the list; when offline the blocking
        // dialog is dismissed here instead.
        if (cd.isConnectingToInternet()) {
            arraylist_comment.clear();
            new getcomments("").execute();
        } else {
            pdia.dismiss();
            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }

        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is copied into a field at tap time because postcomment reads it on its
                // background thread.
                comment = et_comment.getText().toString();
                new postcomment().execute();
            }
        });
        lv_comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Saves the scroll position so the next page rebuild can restore it.
                pstate = lv_comments.onSaveInstanceState();

            }
        });

        lv_comments.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The footer spinner row has index arraylist_comment.size(), so long-presses on it
                // are ignored. Returning true consumes the long-press so no item click follows.
                if (i >= arraylist_comment.size()) return true;
                All_Comment ac = arraylist_comment.get(i);
                // Delete is offered only when either of the comment's two flags reads "yes"; the
                // id is kept in comment_id for deletecomment.
                if (ac.getIs_yourComment().equals("yes") || ac.getPostUserId().equals("yes")) {
                    comment_id = ac.getCommentID();
                    System.out.println("Id of team is" + comment_id);
                    alertMessage(i);



                }
                return true;
            }
        });

        lv_comments.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: first visible 5 plus 6 visible rows gives 11, which matches a total of
                // 11 (ten comments plus the footer), so a load starts. preLast then blocks repeats
                // until a new page raises the total.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && (preLast != lastInScreen)) {

                    Log.d("Last", "Last");

                    //it is how you check if the last item is reached

                    preLast = lastInScreen;
                    // Captured before the fetch so onPostExecute can put the user back at the same
                    // place after the adapter is replaced.
                    pstate = lv_comments.onSaveInstanceState();
                    //to save the position of list view
                    System.out.println("Loading more data with next id ----------" + next_id);
                    //to load more data
                    if (!cd.isConnectingToInternet())
                        Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                    else
                        new getcomments(next_id).execute();
                }
            }
        });
    }

    /**
     * The pos parameter is the list row, not the timeline index field of the same name. Yes checks
     * connectivity and then starts deletecomment for that row, while No just closes the dialog.
     */
    private void alertMessage(final int pos) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (cd.isConnectingToInternet())
                            new deletecomment(pos).execute();
                        else
                            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();


                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(Comments.this);
        builder.setMessage("Are you sure you want to delete the comment?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
    }

    private void scrollMyListViewToBottom() {
        // Posted to the list's queue so the selection runs after pending layout. The index is the
        // adapter's last row, not the footer. Nothing happens until a comment load has created
        // adapter_comment.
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
     * Fetches one page of comments for post_id starting at the given cursor, then rebuilds the
     * list with every row loaded so far.
     */
    public class getcomments extends AsyncTask<Void, Object, Void> {
        Scanner inStream;
        String nextid;
        /**
         * Rows are gathered here off the UI thread and only added to arraylist_comment in
         * onPostExecute, so the adapter's list changes only on the UI thread.
         */
        ArrayList<All_Comment> loaded = new ArrayList<>();

        /**
         * An empty cursor asks for the first page; later calls pass the next_id stored by the
         * previous response.
         */
        public getcomments(String next_id) {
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
                // The endpoint name is appended to the base URL from resources, and the parameters
                // go in the POST body rather than after the "?".
                url = new URL(getResources().getString(R.string.url) + "TimelinePostCommentList?");
                String param = "tmlp_id=" + URLEncoder.encode(post_id, "UTF-8") + "&tmlp_type=" + URLEncoder.encode(post_type, "UTF-8") + "&next_id=" + URLEncoder.encode(nextid, "UTF-8") + "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8");

                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The parameters are ASCII after URLEncoder, so the default-charset byte count
                // equals the length that PrintWriter writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                responseCode = conn.getResponseCode();
                String response = "";
                // The whole body is read line by line and joined without separators before JSON
                // parsing.
                inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                System.out.println("\nSending 'POST' request to URL : " + url);

                Log.d("response", "response->" + response);
                JSONObject object;
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    JSONObject obj = new JSONObject(response.toString());
                    // The response carries a "status" array; rows and the cursor are parsed once
                    // for each entry whose status is "success".
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {

                        status = json_array_success.getJSONObject(j).getString("status");
                        if (status.equals("success")) {
                            object = new JSONObject(response.toString());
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

                                // The image URL is built by concatenating img_path and
                                // customerImage, and the relative "ago" text is passed as the
                                // comment's time.
                                loaded.add(new All_Comment(commentID, postUserId, CommentDesc, commentDatetimeAgo, customerName, img_path + customerImage, is_yourComment, is_tirthsPostUser));

                            }

                            object = new JSONObject(response.toString());
                            JSONArray json_array_next_id = object.getJSONArray("next_id");
                            // If the array has several entries, the last one's next_id becomes the
                            // cursor.
                            for (int k = 0; k < json_array_next_id.length(); k++) {
                                next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                //to change the next id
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Dismisses the dialog from onCreate or a later task; calling dismiss on a dialog
                // that is not showing does nothing.
                pdia.dismiss();
                arraylist_comment.addAll(loaded);
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    // A new adapter is built on every page, which resets the list scroll, so the
                    // saved pstate is restored right after.
                    adapter_comment = new Adapter_Comment(Comments.this, arraylist_comment);
                    lv_comments.setAdapter(adapter_comment);
                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_comments.onRestoreInstanceState(pstate);
                    }
                    // A "failed" status from the server hides the footer spinner, so the list no
                    // longer shows a pending load.
                    if (status.equals("failed"))
                        pb.setVisibility(View.GONE);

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
     * Sends the typed comment for this post. On success it updates the timeline count, clears the
     * input, hides the keyboard and fetches the following page, sometimes followed by an
     * interstitial ad.
     */
    public class postcomment extends AsyncTask<Void, Object, Void> {
        Scanner inStream;

        @Override
        protected void onPreExecute() {
            // Reuses the shared blocking dialog, which this task's onPostExecute dismisses.
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                url = new URL(getResources().getString(R.string.url) + "TimelinePostCommentInsert?");
                // Only the post id, user id and comment text are sent; the post type is not part
                // of this request.
                String param = "tmlp_id=" + URLEncoder.encode(post_id, "UTF-8") + "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8") + "&tmlp_comment=" + URLEncoder.encode(comment, "UTF-8");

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
                inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                System.out.println("\nSending 'POST' request to URL : " + url);

                Log.d("response", "response->" + response);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject obj = new JSONObject(response.toString());
                    id = obj.getString("id");
                    status = obj.getString("status");
                    msg = obj.getString("msg");
                }
            } catch (Exception e) {
                // Zeroing the code keeps onPostExecute out of the success branch after any network
                // or parse failure.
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                pdia.dismiss();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Example count update: a timeline value of "" or "0" becomes "1", and "4"
                    // becomes "5". It then notifies the timeline adapter so that screen shows the
                    // new count.
                    if (status.equals("success")) {
                        if (from.equals("tirth_timeline")) {
                            int comment = 0;
                            if (Fragment_Tirth_Timeline.arraylist_timeline.get(pos).getTirthsComment().equals("") || Fragment_Tirth_Timeline.arraylist_timeline.get(pos).getTirthsComment().equals("0")) {
                                comment = comment + 1;

                            } else {
                                comment = Integer.parseInt(Fragment_Tirth_Timeline.arraylist_timeline.get(pos).getTirthsComment());
                                comment = comment + 1;

                            }
                            Fragment_Tirth_Timeline.arraylist_timeline.get(pos).setTirthsComment(String.valueOf(comment));
                            Fragment_Tirth_Timeline.adapter_timeline.notifyDataSetChanged();
                        }

                        et_comment.setText("");
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            // Hides the keyboard from whichever view currently holds focus; with
                            // no focused view this step is skipped.
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        scrollMyListViewToBottom();
                        // Requests the page after the stored cursor and appends whatever the
                        // server returns to the existing rows.
                        new getcomments(next_id).execute();

                        Random rand = new Random();
                        // nextInt(5) + 1 gives 1 to 5; matching 1 or 5 means two of the five
                        // values, about 40% of successful posts, start an interstitial load.
                        int random_number = rand.nextInt(5) + 1;
                        Log.d("Comments", "random_number" + random_number);
                        if (random_number == 1 || random_number == 5) {
                            interstitial = new InterstitialAd(Comments.this);
                            // Insert the Ad Unit ID
                            interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad));

                            // Interstitial Ad Request
                            adRequest = new AdRequest.Builder().build();

                            // Load Interstitial Ad
                            interstitial.loadAd(adRequest);

                            //To perform an action when the Ad loads
                            interstitial.setAdListener(new AdListener() {
                                public void onAdLoaded() {
                                    // The ad is shown only from the load callback, once it reports
                                    // loaded.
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
     * Deletes the comment in comment_id on the server, then removes its list row and lowers the
     * timeline count.
     */
    public class deletecomment extends AsyncTask<Void, Object, Void> {
        Scanner inStream;

        public deletecomment(int position) {
            super();
            // The row is stored on the activity so onPostExecute knows which entry to remove.
            Comments.this.position = position;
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
                // Clearing the code and status first keeps values left by an earlier task from
                // triggering the success branch if this request fails.
                responseCode = 0;
                status = "";
                url = new URL(getResources().getString(R.string.url) + "TimelinePostCommentDelete?");
                String param =
                        "id=" + URLEncoder.encode(comment_id, "UTF-8");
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
                inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                System.out.println("\nSending 'GET' request to URL : " + url);
                Log.d("response", "response->" + response);

                JSONObject object;
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    object = new JSONObject(response.toString());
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                pdia.dismiss();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    if (status.equals("success")) {

                        if (from.equals("tirth_timeline")) {
                            int comment = 0;
                            // Example: a count of "" or "0" becomes "0", so it never goes
                            // negative, while "4" becomes "3".
                            if (Fragment_Tirth_Timeline.arraylist_timeline.get(pos).getTirthsComment().equals("") || Fragment_Tirth_Timeline.arraylist_timeline.get(pos).getTirthsComment().equals("0")) {
                                comment = comment + 0;

                            } else {
                                comment = Integer.parseInt(Fragment_Tirth_Timeline.arraylist_timeline.get(pos).getTirthsComment());
                                comment = comment - 1;

                            }
                            Fragment_Tirth_Timeline.arraylist_timeline.get(pos).setTirthsComment(String.valueOf(comment));
                            Fragment_Tirth_Timeline.adapter_timeline.notifyDataSetChanged();
                        }

                        // The row is removed by the index captured at long-press time, and only
                        // after the server reports success.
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
