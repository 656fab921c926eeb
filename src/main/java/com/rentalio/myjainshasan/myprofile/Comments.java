/*
 * Shows the comments on one timeline post in a list, lets the user add a comment, and lets them
 * delete comments the server marks with a "yes" flag. All three actions talk to a server through
 * form-encoded POST requests. onCreate reads the post id, post type, caller tag and list position
 * from the intent extras and the user id from shared preferences, then starts getcomments;
 * scrolling to the end of the list requests the next page using next_id. The three AsyncTask inner
 * classes share activity fields (the progress dialog, url, conn, responseCode, status and the
 * comment list): each background step writes them and the matching onPostExecute reads them on the
 * UI thread. When the caller tag is "myprofile_timeline", posting and deleting also change the
 * comment count of the post at index pos in Fragment_Profile_Timeline's static list.
 */
package com.rentalio.myjainshasan.myprofile;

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
import com.rentalio.myjainshasan.myprofile.adapter_comment.Adapter_Comment;
import com.rentalio.myjainshasan.myprofile.adapter_comment.All_Comment;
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

    ListView lv_comments;

    URL url;
    HttpURLConnection conn;
    /**
     * HTTP status of the most recent request made by any of the three tasks; each onPostExecute
     * branches on it, so tasks that overlap read whichever value was written last.
     */
    int responseCode;

    String commentID, postUserId;
    String CommentDesc, commentDatetime, customerName, customerImage, is_yourComment, img_path;
    String commentDatetimeAgo = "";
    ImageView iv_back, iv_title_bar_left_menu, iv_send;

    /**
     * lastItem value at which the scroll listener last asked for a page; while it stays equal,
     * repeated onScroll calls at the bottom start no new request.
     */
    private int preLast;
    /**
     * List scroll state saved before a reload, so getcomments can restore it after setAdapter
     * would otherwise reset the list to the top.
     */
    Parcelable pstate;
    ConnectionDetector cd;
    /**
     * next_id is the paging cursor: it starts empty, which asks for the first page, and each
     * successful load replaces it with the server's value. comment_id is set by a long-press and
     * sent by deletecomment.
     */
    String status, post_id, msg, id = "", next_id = "", comment_id = "";
    ProgressDialog pdia;
    Bundle bundle;
    String cust_id, comment = "", post_type = "", is_tirthsPostUser;

    TextView tv_title;

    /**
     * Backing list handed to Adapter_Comment: getcomments appends each page to it and
     * deletecomment removes one row by index.
     */
    ArrayList<All_Comment> arraylist_comment = new ArrayList<All_Comment>();
    EditText et_comment;
    Adapter_Comment adapter_comment;
    InterstitialAd interstitial;
    AdRequest adRequest;
    ProgressBar pb;
    String from = "";
    /**
     * pos is the post's index in Fragment_Profile_Timeline.arraylist_timeline, taken from the
     * extras; position is the comment row index stored by the deletecomment constructor.
     */
    int pos, position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments);


        lv_comments = (ListView) findViewById(R.id.lv_comments);
        iv_send = (ImageView) findViewById(R.id.iv_send);

        et_comment = (EditText) findViewById(R.id.et_comment);

        cd = new ConnectionDetector(Comments.this);
        pdia = new ProgressDialog(Comments.this);
        // Spinner shown as the list footer while more pages may still load.
        pb = new ProgressBar(Comments.this);
        // Before Lollipop the indeterminate drawable is wrapped with DrawableCompat so the tint
        // applies; from Lollipop on, a SRC_IN colour filter is set on the drawable directly.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getApplicationContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            pb.getIndeterminateDrawable().setColorFilter (ContextCompat.getColor(getApplicationContext(), R.color.settings_gray), PorterDuff.Mode.SRC_IN);
        }

        // The footer is part of the list's rows, so totalItemCount and click positions count it as
        // one extra row after the comments.
        lv_comments.addFooterView(pb);
        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        // The task callbacks, or the offline branch below, dismiss this dialog, and it cannot be
        // cancelled by touch or back.
        pdia.show();


        // Without extras, from keeps its empty default and the post fields stay unset.
        bundle = getIntent().getExtras();

        if (bundle != null) {
            pos = bundle.getInt("pos");
            from = bundle.getString("from");
            post_id = bundle.getString("post_id");
            post_type = bundle.getString("post_type");
        }

        SharedPreferences sp = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // Empty string when no user id has been stored.
        cust_id = sp.getString("user_id", "");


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

        // The list is cleared before the first request, and next_id is still empty here, so the
        // server is asked for the first page.
        if (cd.isConnectingToInternet()) {
            arraylist_comment.clear();
            new getcomments(next_id).execute();
        } else {
            pdia.dismiss();
            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }


        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time and the shared field carries it to postcomment's
                // background step.
                comment = et_comment.getText().toString();

                new postcomment().execute();
            }
        });

        lv_comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saving the scroll state on a tap lets the next reload return to this spot.
                pstate = lv_comments.onSaveInstanceState();
            }
        });


        lv_comments.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size is the footer spinner, not a comment; for
                // example, with 3 comments the footer sits at position 3. Returning false leaves
                // that press unhandled.
                if (position >= arraylist_comment.size()) return false;
                All_Comment all_comment = arraylist_comment.get(position);

                // The delete prompt appears only when one of the two server flags on the row reads
                // "yes"; otherwise the long-press does nothing visible.
                if(all_comment.getIs_yourComment().equals("yes") || all_comment.getPostUserId().equals("yes")){
                    comment_id = all_comment.getCommentID();
                    System.out.println("Id of team is" + comment_id);

                    alertMessage(position);
                }

                // Returning true consumes the long-press, so the normal item click does not also
                // fire.
                return true;
            }
        });

        lv_comments.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Counts the rows up to the bottom of the screen; for example, first visible 5 and
                // 8 visible gives 13, which equals totalItemCount when the last row (the footer)
                // is on screen.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    if (preLast != lastItem) { //to avoid multiple calls for last item
                        Log.d("Last", "Last");
                        // preLast changes only when totalItemCount changes, which happens after a
                        // page adds rows; a page that adds nothing leaves lastItem the same and
                        // stops further requests.
                        preLast = lastItem;

                        pstate = lv_comments.onSaveInstanceState();

                        System.out.println("Loading more data with next id ----------" + next_id);

                        if (!cd.isConnectingToInternet())
                            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        else {

                            new getcomments(next_id).execute();
                        }

                    }
                }
            }

        });


    }

    /**
     * Asks for confirmation and, on Yes while online, deletes the row at position; the comment_id
     * it sends must already have been set by the long-press handler.
     */
    private void alertMessage (final int position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        if (cd.isConnectingToInternet()) {
                            new deletecomment(position).execute();
                        } else
                            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(Comments.this);
        builder.setMessage("Are you sure you want to delete the comment?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Fetches one page of comments starting at the given cursor and appends it to the shown list.
     */
    public class getcomments extends AsyncTask<Void, Object, Void> {

        String nextid;
        /**
         * Rows parsed on the background thread collect here and reach arraylist_comment only in
         * onPostExecute, so the adapter's list is changed only on the UI thread.
         */
        ArrayList<All_Comment> loaded = new ArrayList<>();

        public getcomments(String next_id) {
            this.nextid = next_id;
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

                url = new URL(getResources().getString(R.string.url) + "TimelinePostCommentList?");

                // Every value is URL-encoded as form data; an empty nextid asks for the first
                // page.
                String param = "tmlp_id=" + URLEncoder.encode(post_id, "UTF-8")  + "&tmlp_type=" + URLEncoder.encode(post_type, "UTF-8") + "&next_id=" + URLEncoder.encode(nextid, "UTF-8") + "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8");

                System.out.println("Params " + param);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");

                //set parameters you need to send
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                final PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // For error statuses, getInputStream below throws; the catch logs it and loaded
                // stays empty.
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                //read the whole response into a string
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                System.out.println("\nSending 'POST' request to URL : " + url);

                Log.d("response", "response->" + response);

                if (responseCode == 200) {

                    //Fetching JSON object from response
                    JSONObject obj = new JSONObject(response.toString());

                    // The response has a "status" array; for each entry reading "success", the
                    // "TimelinePostCommentList" and "next_id" arrays are parsed from the same
                    // text.
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {
                        JSONObject json_status = json_array_success.getJSONObject(j);
                        status = json_status.getString("status");

                        if (status.equals("success")) {
                            JSONObject object = new JSONObject(response.toString());
                            JSONArray json_array_TimelinePostCommentList = object.getJSONArray("TimelinePostCommentList");
                            // Each item becomes one All_Comment; the avatar is the img_path prefix
                            // joined with the customerImage name, and the "ago" text is stored in
                            // place of the raw commentDatetime.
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

                                loaded.add(new All_Comment(commentID, postUserId, CommentDesc, commentDatetimeAgo, customerName, img_path + customerImage, is_yourComment, is_tirthsPostUser));
                            }

                            JSONObject object1 = new JSONObject(response.toString());
                            JSONArray json_array_next_id = object1.getJSONArray("next_id");
                            // If the array holds several entries the last one wins; the shared
                            // next_id field is what the scroll listener sends next.
                            for (int k = 0; k < json_array_next_id.length(); k++) {
                                JSONObject json_next_id_only = json_array_next_id.getJSONObject(k);
                                next_id = json_next_id_only.getString("next_id");

                                System.out.println("Next id in url " + next_id);
                            }


                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on exceptions, releasing the connection either way.
                if (conn != null) conn.disconnect();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                pdia.dismiss();
                // Runs whatever the status code; after a failed request loaded is empty and the
                // list is unchanged.
                arraylist_comment.addAll(loaded);
                if (responseCode == 200) {
                    // A new adapter is built for every page, so the saved pstate is restored
                    // afterwards to keep the user's scroll position.
                    adapter_comment = new Adapter_Comment(Comments.this, arraylist_comment);

                    lv_comments.setAdapter(adapter_comment);

                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_comments.onRestoreInstanceState(pstate);
                    }
                    // When the last status read is "failed", the footer spinner is hidden so the
                    // list stops showing a loading row.
                    if(status.equals("failed")){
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

    /**
     * Sends the text from the input box as a new comment on the post, then refreshes the list.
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

                // Both fields are reset first so that, if this request throws before setting them,
                // onPostExecute does not act on values left by an earlier task.
                responseCode = 0;
                status = "";
                url = new URL(getResources().getString(R.string.url) + "TimelinePostCommentInsert?");

                String param = "tmlp_id=" + URLEncoder.encode(post_id, "UTF-8") + "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8") + "&tmlp_comment=" + URLEncoder.encode(comment, "UTF-8");

                System.out.println("Params " + param);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");

                //set parameters you need to send
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                final PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                //read the whole response into a string
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                System.out.println("\nSending 'POST' request to URL : " + url);

                Log.d("response", "response->" + response);

                // This response carries id, status and msg as plain top-level keys, not the arrays
                // that the list response uses.
                if (responseCode == 200) {

                    //Fetching JSON object from response
                    JSONObject obj = new JSONObject(response.toString());

                    id = obj.getString("id");
                    status = obj.getString("status");
                    msg = obj.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                pdia.dismiss();
                if (responseCode == 200) {

                    if (status.equals("success")) {

                        if (from.equals("myprofile_timeline")) {

                            int comment;

                            // The count is kept as a string: "" or "0" becomes 1, and "4" becomes
                            // 5. A non-numeric value makes parseInt throw; the outer catch logs it
                            // and the rest of this block is skipped.
                            if(!Fragment_Profile_Timeline.arraylist_timeline.get(pos).getTirthsComment().equals("") && !Fragment_Profile_Timeline.arraylist_timeline.get(pos).getTirthsComment().equals("0")){
                                comment = Integer.parseInt(Fragment_Profile_Timeline.arraylist_timeline.get(pos).getTirthsComment()) + 1;
                            } else {
                                comment = 1;
                            }

                            Fragment_Profile_Timeline.arraylist_timeline.get(pos).setTirthsComment(String.valueOf(comment));
                            Fragment_Profile_Timeline.adapter_timeline.notifyDataSetChanged();
                        }

                        // Clears the input and hides the keyboard from whichever view currently
                        // has focus.
                        et_comment.setText("");
                        View view = Comments.this.getCurrentFocus();
                        if (view != null) {  
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        // Scrolls to the last row, then requests comments again from the current
                        // next_id cursor; the results are appended to the existing list.
                        scrollMyListViewToBottom();
                        new getcomments(next_id).execute();

                        Random rn = new Random();
                        // nextInt(5) + 1 gives 1 to 5, so answers 1 or 5 show an interstitial
                        // after 2 of every 5 posts on average.
                        int answer = rn.nextInt(5) + 1;

                        Log.d("Comments", "random_number" + answer);

                        if(answer == 1 || answer == 5) {

                            interstitial = new InterstitialAd(Comments.this);
                            interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad));
                            adRequest = new AdRequest.Builder().build();
                            interstitial.loadAd(adRequest);

                            // The ad is shown from onAdLoaded only once loading finishes; if it
                            // never loads, nothing is shown.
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

    /**
     * Deletes the comment whose id is in comment_id, then removes its row locally instead of
     * reloading the page.
     */
    public class deletecomment extends AsyncTask<Void, Object, Void> {

        public deletecomment(int pos) {
            // Writes the activity-wide position field, which onPostExecute uses to remove the row.
            position = pos;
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

                // Reset for the same reason as in postcomment: a request that throws early must
                // not leave an old "success" behind.
                responseCode = 0;
                status = "";
                url = new URL(getResources().getString(R.string.url) + "TimelinePostCommentDelete?");

                // Only the comment id is sent; the server receives no user or post id with it.
                String param = "id=" + URLEncoder.encode(comment_id, "UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");

                //set parameters you need to send
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                final PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                //read the whole response into a string
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                System.out.println("\nSending 'GET' request to URL : " + url);

                Log.d("response", "response->" + response);

                if (responseCode == 200) {

                    //Fetching JSON object from response
                    JSONObject object = new JSONObject(response.toString());

                    // Like the insert call, this response uses top-level status, id and msg keys.
                    status = object.getString("status");
                    id = object.getString("id");
                    msg = object.getString("msg");

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                pdia.dismiss();
                if (responseCode == 200) {
                    if (status.equals("success")) {

                        if (status.equals("success")) {

                            if (from.equals("myprofile_timeline")) {

                                int comment;

                                // Decrements the stored count: "3" becomes 2, while "" or "0"
                                // gives 0, so those values never go below zero.
                                if(!Fragment_Profile_Timeline.arraylist_timeline.get(pos).getTirthsComment().equals("") && !Fragment_Profile_Timeline.arraylist_timeline.get(pos).getTirthsComment().equals("0")){
                                    comment = Integer.parseInt(Fragment_Profile_Timeline.arraylist_timeline.get(pos).getTirthsComment()) - 1;
                                } else {
                                    comment = 0;
                                }
                                Fragment_Profile_Timeline.arraylist_timeline.get(pos).setTirthsComment(String.valueOf(comment));

                                Fragment_Profile_Timeline.adapter_timeline.notifyDataSetChanged();
                            }
                        }

                        // Removes the row at the index captured when the long-press started; the
                        // adapter then redraws from the changed list.
                        arraylist_comment.remove(position);
                        adapter_comment.notifyDataSetChanged();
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

    /**
     * The selection is posted to the list's message queue so it runs after pending layout; if no
     * page has loaded yet there is no adapter and nothing happens.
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
}
