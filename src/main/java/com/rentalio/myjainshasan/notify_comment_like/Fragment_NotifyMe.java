/*
 * Shows the signed-in customer's notifications as a paged list that loads more rows as the user
 * scrolls to the bottom. On creation it reads the stored user id, shows a blocking progress dialog
 * and, when online, starts two background POSTs: one fetches the first page with an empty cursor
 * and one marks the notifications as read. Each page is parsed off the UI thread into a task-local
 * list, then appended to arrayList_notify on the UI thread, and the adapter is rebuilt with the
 * earlier scroll position restored. The next_id returned with each page becomes the cursor for the
 * scroll listener's next fetch, and a "failed" status hides the footer spinner. The hosting
 * activity must be MainMenu.
 */
package com.rentalio.myjainshasan.notify_comment_like;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.notify_comment_like.adapter_notify.Adapter_Notify;
import com.rentalio.myjainshasan.notify_comment_like.adapter_notify.All_Notify;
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

public class Fragment_NotifyMe extends Fragment {
    ImageView iv_title_bar_left_menu;
    TextView tv_title,tv_no_data;
    ConnectionDetector cd;
    ProgressDialog pdia;
    ResideMenu resideMenu;
    ListView lv_notify;
    /**
     * Scratch fields overwritten for each notification while parsing a page; only the All_Notify
     * objects built from them are kept.
     */
    String customer_id,notify_msg,id,tmlp_id,cust_id,notifytype,is_read,created_date,customername,customerpic,post_type;
    HttpURLConnection conn;
    URL url;
    /**
     * Grows by one page per successful fetch and is never cleared, so it always holds every page
     * loaded so far.
     */
    ArrayList<All_Notify> arrayList_notify = new ArrayList<>();
    int responseCode;
    Adapter_Notify adapter_notify;
    /**
     * Paging cursor, empty before the first page and replaced by the value in each 200 response.
     */
    String next_id="",status;
    /**
     * List scroll state captured just before a fetch so it can be reapplied after the adapter is
     * replaced.
     */
    Parcelable pstate;
    ProgressBar pb;
    /**
     * Last value of firstVisibleItem + visibleItemCount that triggered a load, so one bottom
     * position loads only once.
     */
    private int preLast;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notify_like_comment, container, false);
        //bind components from xml
        iv_title_bar_left_menu = (ImageView) v.findViewById(R.id.iv_title_bar_left_menu);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_no_data = (TextView) v.findViewById(R.id.tv_no_data);
        tv_title.setText("Notifications");
        lv_notify = (ListView) v.findViewById(R.id.lv_notify);
        lv_notify.setEmptyView(tv_no_data);
        //Typeface
        tv_no_data.setTypeface(Font.RLtf);
        tv_title.setTypeface(Font.RLtf);
        
        // Falls back to an empty string when no user id is stored, and that value is sent to the
        // server unchanged.
        customer_id = getActivity().getSharedPreferences("user_details", getActivity().MODE_PRIVATE).getString("user_id", "");
        pdia=new ProgressDialog(getActivity());
        cd=new ConnectionDetector(getActivity());
        pb=new ProgressBar(getActivity());
        // Before Lollipop the spinner is tinted through a DrawableCompat wrapper; newer versions
        // tint it with an SRC_IN color filter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            pb.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(getContext(), R.color.settings_gray), PorterDuff.Mode.SRC_IN);
        }
        // The spinner is a footer, so it sits below the last row and counts toward totalItemCount
        // in onScroll.
        lv_notify.addFooterView(pb);
        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        // The dialog is dismissed in the onPostExecute of whichever task finishes, or right away
        // below when offline.
        pdia.show();
        if(cd.isConnectingToInternet()==true)
        {
            new notification_list("").execute();
            new read_notification().execute();
        }
        else
        {
            pdia.dismiss();
        }
        // Must run before any tap on the menu icon, because the click handler uses resideMenu.
        setUpViews();
        iv_title_bar_left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });

        lv_notify.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 10 rows plus the footer give totalItemCount 11, so with
                // firstVisibleItem 4 and 7 visible, lastItem is 11 and a load starts. preLast
                // becomes 11, so later scroll events at that position do nothing. After the next
                // page of 10 arrives, the total is 21 and reaching the bottom triggers a new load.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if(lastItem == totalItemCount) {
                    if(preLast!=lastItem) //to avoid multiple calls for last item
                    {
                        Log.d("Last", "Last");
                        preLast = lastItem;
                        // Saved here because onPostExecute installs a new adapter, which would
                        // otherwise send the list back to the top.
                        pstate = lv_notify.onSaveInstanceState();
                        //to do fetching remaining list of data
                        System.out.println("Loading more data with next id ----------" + next_id);
                        if (!cd.isConnectingToInternet()) {
                            // Internet Connection is not present
                            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // Passes the cursor as it stands now, which is the value set by the
                            // most recently parsed page.
                            new notification_list(next_id).execute();
                        }
                    }
                }
            }
        });
        return v;
    }

    private void setUpViews()
    {
        // Throws ClassCastException if the fragment is attached to any activity other than
        // MainMenu.
        MainMenu parentActivity=(MainMenu)getActivity();
        resideMenu = parentActivity.getResideMenu();

    }

    /**
     * Posts the customer id to the Notification_read endpoint; the response body is only logged
     * and no state is changed from it.
     */
    public class read_notification extends AsyncTask<Void,Object,Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                // The endpoint is built by appending the path to the base URL held in the string
                // resources.
                url = new URL(getResources().getString(R.string.url)+"Notification_read?");
                String param = "custid=" + URLEncoder.encode(customer_id, "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The URL-encoded body is plain ASCII, so its byte length equals the number of
                // characters PrintWriter writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                int responseCode = conn.getResponseCode();
                String response = "";
                // Lines are joined without separators, so the whole body becomes one string.
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Runs on success and on failure, so the connection is released even when the read
                // throws.
                if (conn != null) conn.disconnect();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{
                // Dismissing here covers the case where this task finishes after the list task.
                pdia.dismiss();
             if(responseCode==200) {

             }else if (responseCode == 201 || responseCode == 204) {

             } else if (responseCode == 404) {

               

            } else if (responseCode == 406) {

               
            }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches one page of notifications after the given cursor. Rows are collected in the task's
     * own list and only merged into arrayList_notify in onPostExecute, so the shared list is only
     * changed on the UI thread.
     */
    public class notification_list extends AsyncTask<Void,Object,Void>
    {
        String nextid;
        ArrayList<All_Notify> rows = new ArrayList<All_Notify>();
        public notification_list(String next_id)
        {
            nextid = next_id;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                url = new URL(getResources().getString(R.string.url)+"Notification_detail?");
                // Example: for customer 42 on the first page this body is "cust_id=42&next_id=".
                String param = "cust_id=" + URLEncoder.encode(customer_id, "UTF-8")+"&next_id="+ URLEncoder.encode(nextid, "UTF-8");
                Log.d("Fragment_Notification", "url->" + url + "?" + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // Stored in the field so onPostExecute, on the UI thread, can branch on it.
                responseCode = conn.getResponseCode();
                String response = "";
                // HttpURLConnection throws here for error statuses such as 404, so parsing is
                // skipped, while responseCode already holds the status for onPostExecute.
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);
                inStream.close();

                // Only a 200 body is parsed; other statuses leave rows empty.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    JSONArray json_array_notification = object.getJSONArray("notification");
                    for (int i = 0; i < json_array_notification.length(); i++){
                        id = json_array_notification.getJSONObject(i).getString("id");
                        tmlp_id = json_array_notification.getJSONObject(i).getString("tmlp_id");
                        cust_id = json_array_notification.getJSONObject(i).getString("cust_id");
                        notifytype = json_array_notification.getJSONObject(i).getString("notifytype");
                        is_read = json_array_notification.getJSONObject(i).getString("is_read");
                        created_date = json_array_notification.getJSONObject(i).getString("created_date");
                        customername = json_array_notification.getJSONObject(i).getString("customername");
                     customerpic = json_array_notification.getJSONObject(i).getString("customerpic");
                     post_type = json_array_notification.getJSONObject(i).getString("post_type");
                     notify_msg = json_array_notification.getJSONObject(i).getString("notify_msg");
                     // Entries are appended to arrayList_notify in onPostExecute and never
                     // cleared, so the list holds every page loaded so far.
                     rows.add(new All_Notify(id,tmlp_id,cust_id,notifytype,is_read,
                             created_date,customername,customerpic,post_type,notify_msg));
                    }
                    // The response must carry top-level arrays "notification", "next_id" and
                    // "status"; a missing key throws, and the rows of this page read before it
                    // are still added.
                    JSONObject object_next_id = new JSONObject(response.toString());
                    // The loop keeps the next_id of the last element, so with two entries the
                    // second wins. An empty array leaves the previous cursor in place.
                    JSONArray json_array_next_id = object_next_id.getJSONArray("next_id");
                    for (int k = 0; k < json_array_next_id.length(); k++) {
                        next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                        System.out.println("Next id in url "+next_id);
                    }
                    JSONObject ob = new JSONObject(response.toString());
                    JSONArray js_ar = ob.getJSONArray("status");
                    // As with next_id, the last element's status wins, and an empty array keeps
                    // the earlier value.
                    for (int k = 0; k < js_ar.length(); k++) {
                        status = js_ar.getJSONObject(k).getString("status");
                        System.out.println("Next id in url "+status);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{
                pdia.dismiss();
                if(responseCode==200)
                {
                    // Rows reach the shared list only on a 200, so a failed fetch adds nothing.
                    arrayList_notify.addAll(rows);
                    // A new adapter is built over the whole accumulated list on each page instead
                    // of notifying the old one, which is why the scroll state is restored just
                    // after.
                    adapter_notify = new Adapter_Notify(getActivity(),arrayList_notify);
                    lv_notify.setAdapter(adapter_notify);
                    if(pstate != null){
                        Log.d("", "trying to restore listview state..");
                        lv_notify.onRestoreInstanceState(pstate);
                    }
                    // A "failed" status marks that no further page exists. The footer spinner is
                    // hidden and never shown again by this code.
                    if(status.equals("failed"))
                    {
                        pb.setVisibility(View.GONE);
                    }

                }
                else if (responseCode == 201 || responseCode == 204) {

                } else if (responseCode == 404) {
                
                } else if (responseCode == 406) {
                
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


}
