/*
 * Shows a paged list of mandals for the city and state passed in the launching intent, fetched by
 * form-encoded POST requests to the server base URL held in a string resource. onCreate reads the
 * community, user id and location, then callService starts getMandalDetailsByCity with an empty
 * cursor. The scroll listener starts further tasks with the cursor that each response leaves in
 * next_id. Both task types write shared activity fields such as responseCode, status, url and
 * conn, which their onPostExecute then reads. Tapping a row copies its fields into preferences and
 * opens Mandal_Tabs_Fragment, and a long press on the user's own row offers deletion through
 * delete_post.
 */
package com.rentalio.myjainshasan.mandal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.mandal.adapter_mandal_list.Adapter_mandal_list;
import com.rentalio.myjainshasan.mandal.adapter_mandal_list.All_Mandal;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.GPSTracker;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mandal_List extends AppCompatActivity {
    ImageView iv_back, iv_title_bar_left_menu;
    TextView tv_title, tv_no_data;
    HttpURLConnection conn;
    URL url;
    /**
     * cust_id is the signed-in user's id from the user_details preferences, or "" when absent; it
     * is sent with every list request and compared with each row's owner id on long press.
     */
    String cust_id, country_name, state_name, city_name, community_name;
    /**
     * status holds the last status string parsed by either task; next_id is the paging cursor,
     * which starts as "" so the first request asks for page one.
     */
    String status, next_id = "";
    /**
     * Static and shared by every instance of this screen. A fresh load replaces it when its first
     * page arrives, so it then holds only the rows fetched since that load.
     */
    public static ArrayList<All_Mandal> arraylist_mandal_list = new ArrayList<All_Mandal>();
    /**
     * Replaced by a new adapter on every page that arrives, and set to null in onDestroy.
     */
    public static Adapter_mandal_list adapter_mandal_list;
    public static ListView lv_mandal_list;
    /**
     * responseCode is written by both tasks and read by their onPostExecute to pick a branch;
     * imageid is scratch space for the row being parsed.
     */
    int responseCode, imageid;
    int listpos;
    Bundle bundle;
    String m_community_id;
    /**
     * The lastItem value for which a page was last requested, so the same end-of-list position
     * does not start a second request; reset to 0 when a first-page load returns rows.
     */
    private int preLast;
    ProgressDialog pdia;
    /**
     * Scratch fields overwritten for each parsed row; after a page they hold the values of its
     * last row.
     */
    String city_id = "", state_id = "", follow, website,
            id, name, address, telephone, email, country, state, city, community, pincode,
            establish_year, set_lattitude, set_longitude, mandal_desc, mandal_pic, img_path,
            followers, followID, service_cust_id, msg;
    ConnectionDetector cd;
    ProgressBar pb;
    /**
     * Saved list scroll state, restored after each adapter replacement because setAdapter
     * otherwise puts the list back at the top; being static, it outlives the activity instance.
     */
    public static Parcelable pstate;
    String countryName, stateName, cityName, distance = "";
    /**
     * Left at the double default 0.0 when no location is available, and then sent as "0.0" for
     * origlat and origlon.
     */
    double latitude, longitude;
    GPSTracker gps;
    /**
     * Set by every onPause, so each onResume that follows a pause reloads the first page; the
     * onResume right after onCreate sees false and does not reload twice.
     */
    boolean backfromActivity = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mandal_list);
        SharedPreferences pref = getSharedPreferences("community_settings", MODE_PRIVATE);
        // The community id defaults to "" and is sent as the community parameter of the list
        // request.
        m_community_id = pref.getString("community_id", "");

        lv_mandal_list = (ListView) findViewById(R.id.lv_mandal_list);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        lv_mandal_list.setEmptyView(tv_no_data);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("All Trust/Mandal");
        bundle = getIntent().getExtras();
        tv_title.setTypeface(Font.RLtf);
        tv_no_data.setTypeface(Font.RLtf);
        // The ids come from the "cityid" and "stateid" intent extras and are sent unchanged with
        // every page request.
        city_id = bundle.getString("cityid");
        state_id = bundle.getString("stateid");
        SharedPreferences pref_sig_in = getSharedPreferences("user_details", MODE_PRIVATE);
        cust_id = pref_sig_in.getString("user_id", "");
        pdia = new ProgressDialog(this);
        cd = new ConnectionDetector(this);

        // The progress bar is added as a list footer, so totalItemCount in onScroll and click
        // positions count it as one extra item after the rows.
        pb = new ProgressBar(this);
        // Below API 21 the spinner is tinted through a DrawableCompat wrapper; from 21 on, a
        // SRC_IN color filter gives the same gray.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable wrapDrawable = DrawableCompat.wrap(pb.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getApplicationContext(), R.color.settings_gray));
            pb.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.settings_gray), PorterDuff.Mode.SRC_IN);
        }
        lv_mandal_list.addFooterView(pb);

        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        // The dialog cannot be dismissed by the user and is closed in onPostExecute of either
        // task, or by callService when there is no connection.
        pdia.show();


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gps = new GPSTracker(Mandal_List.this);
        // The list is static and may still hold rows from an earlier instance, so it is emptied
        // before the first fetch.
        arraylist_mandal_list.clear();
        // When no location can be obtained the settings prompt is shown, but the fetch still goes
        // ahead with coordinates 0.0.
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }
        callService();

        lv_mandal_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position at or past the row count is the footer progress bar, which has no row
                // behind it.
                if (position >= arraylist_mandal_list.size()) {
                    return;
                }
                // Saves the scroll position so the reload that follows the return from the detail
                // screen can restore it.
                pstate = lv_mandal_list.onSaveInstanceState();
                final All_Mandal all_mandal = arraylist_mandal_list.get(position);
                SharedPreferences shared = getSharedPreferences("mandal_details", MODE_PRIVATE);
                SharedPreferences.Editor ed = shared.edit();
                ed.putString("mandal_id", all_mandal.getId());
                ed.putString("name", all_mandal.getName());
                ed.putString("email", all_mandal.getEmail());
                ed.putString("establish_yr", all_mandal.getEstablish_year());
                ed.putString("description", all_mandal.getMandal_desc());
                ed.putString("tele", all_mandal.getTelephone());
                ed.putString("country", all_mandal.getCountry());
                ed.putString("state", all_mandal.getState());
                ed.putString("city", all_mandal.getCity());
                ed.putString("pincode", all_mandal.getPincode());
                ed.putString("address", all_mandal.getAddress());
                ed.putString("picture", all_mandal.getMandal_pic());
                ed.putString("service_cust_id", all_mandal.getService_cust_id());
                // The follow flag is rebuilt from the chosen icon: R.drawable.following is set
                // only when the row's "follow" value was "yes".
                if (all_mandal.getImageid() == R.drawable.following) {
                    ed.putString("follow", "yes");
                } else {
                    ed.putString("follow", "no");
                }
                ed.putString("country_id", all_mandal.getCountry_id());
                ed.putString("state_id", all_mandal.getState_id());
                ed.putString("city_id", all_mandal.getCity_id());
                ed.putString("community_id", all_mandal.getCommunity_id());
                ed.putString("community", all_mandal.getCommunity());
                ed.putString("lattitude", all_mandal.getSet_lattitude());
                ed.putString("longitude", all_mandal.getSet_longitude());
                ed.putString("followers", all_mandal.getFollowers());
                ed.putString("follow_id", all_mandal.getFollowID());
                ed.putString("distance", all_mandal.getDistance());
                // Unlike the other values, img_path is the activity field, holding what was parsed
                // for the last row of the latest page, or "" when that row had no picture.
                ed.putString("img_path", img_path);
                ed.putString("website", all_mandal.getWebsite());
                ed.putInt("position", position);
                ed.commit();

                Intent i = new Intent(Mandal_List.this, Mandal_Tabs_Fragment.class);
                SharedPreferences s = getSharedPreferences("linkyfy", MODE_PRIVATE);
                SharedPreferences.Editor e = s.edit();
                e.putString("other", "");
                e.commit();
                // Starting the detail screen pauses this one, which sets backfromActivity, so
                // coming back reloads the first page.
                startActivity(i);
            }
        });

        lv_mandal_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
                // lastItem is one past the last visible index. For example, 10 rows plus the
                // footer give totalItemCount 11; with firstVisibleItem 5 and 6 visible, lastItem
                // is 11 and the next page is requested.
                final int lastItem = firstVisibleItem + visibleItemCount;
                System.out.println("Total item" + totalItemCount);
                listpos = totalItemCount;

                // Load the next page once the end of the list is reached
                if (lastItem == totalItemCount) {
                    // onScroll fires repeatedly while the list rests at the bottom; only a new
                    // lastItem value starts a task, so a page that adds no rows leaves the total
                    // unchanged and no further request is made.
                    if (preLast != lastItem) {
                        Log.d("Last", "Last");
                        pstate = lv_mandal_list.onSaveInstanceState();
                        preLast = lastItem;
                        System.out.println("Loading more data with next id ----------" + next_id);
                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        } else {
                            // The current cursor is copied into the task; while next_id is still
                            // "", this request is a first-page load and replaces the list instead
                            // of appending.
                            new getMandalDetailsByCity(next_id).execute();
                        }
                    }
                }
            }
        });

        lv_mandal_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= arraylist_mandal_list.size()) {
                    return false;
                }
                All_Mandal all_mandal = arraylist_mandal_list.get(position);
                String post_cust_id = all_mandal.getService_cust_id();
                // Only the owner of a row, whose cust_id matches the row's, gets the delete
                // prompt; returning true consumes the press so no item click follows.
                if (post_cust_id.equals(cust_id)) {
                    alertMessage(all_mandal.getId(), position);
                    return true;
                }
                // Otherwise returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private void callService() {
        if (!cd.isConnectingToInternet()) {
            // No task will run to close the dialog, so it is closed here.
            pdia.dismiss();
            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        } else {
            // The shown list stays until the first page arrives; onPostExecute then replaces it
            // instead of appending a duplicate first page.
            new getMandalDetailsByCity("").execute();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the footer spinner again, since a response with status "failed" hides it.
        pb.setVisibility(View.VISIBLE);
        if (backfromActivity) {
            System.out.println("Inside on backfromactivity");
            backfromActivity = false;
            callService();
        }
        System.out.println("Inside on Resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("Inside on Pause");
        backfromActivity = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference to the adapter, which was built with this activity as its
        // context.
        adapter_mandal_list = null;
    }

    /**
     * Loads one page of mandals for the city and state passed in the intent. The first page ("")
     * replaces the shared list and later pages are appended; the cursor passed in picks the page.
     */
    public class getMandalDetailsByCity extends AsyncTask<Void, Object, Void> {

        String nextid;
        /**
         * Rows are gathered off the UI thread and only merged into the shared list in
         * onPostExecute, which runs on the UI thread.
         */
        ArrayList<All_Mandal> rows = new ArrayList<All_Mandal>();

        public getMandalDetailsByCity(String next_id) {
            nextid = next_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @SuppressWarnings({"unchecked", "deprecation"})
        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Reset first so that an exception before any response leaves 0, a code that
                // matches no branch in onPostExecute and changes nothing.
                responseCode = 0;
                System.out.println(" next id while passing " + nextid);
                url = new URL(getResources().getString(R.string.url) + "Search_all_list_MT?");
                // Parameters go in the POST body, each URL-encoded; coordinates are turned into
                // strings first, e.g. 0.0 becomes "0.0".
                String param = "city_id=" + URLEncoder.encode(city_id, "UTF-8") +
                        "&state_id=" + URLEncoder.encode(state_id, "UTF-8") +
                        "&type=" + URLEncoder.encode("mandal", "UTF-8") +
                        "&next_id=" + URLEncoder.encode(nextid, "UTF-8") +
                        "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8") +
                        "&origlat=" + URLEncoder.encode(String.valueOf(latitude), "UTF-8") +
                        "&origlon=" + URLEncoder.encode(String.valueOf(longitude), "UTF-8") +
                        "&community=" + URLEncoder.encode(m_community_id, "UTF-8");

                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Every value is URL-encoded, so the body is plain ASCII and its byte length
                // equals the declared fixed length.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // responseCode is stored before the body is read; for an error code such as 404
                // getInputStream throws, the catch swallows it, and onPostExecute still sees 404
                // and shows "Not Found".
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                // Lines are joined without separators, which leaves the JSON text valid.
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                conn.disconnect();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "" + "response->" + response);
                // A 200 body holds a "status" array, an "All_list_MT" array of rows and a
                // "next_id" array; rows are parsed for each status entry equal to "success".
                if (responseCode == 200) {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");
                        if (status.equals("success")) {
                            JSONObject object = new JSONObject(response.toString());
                            JSONArray json_array_All_list_MT = object.getJSONArray("All_list_MT");
                            // getString throws JSONException when a key is missing, which ends
                            // parsing; rows added before it are still shown because responseCode
                            // is already 200, and next_id keeps its old value.
                            for (int i = 0; i < json_array_All_list_MT.length(); i++) {
                                id = json_array_All_list_MT.getJSONObject(i).getString("id");
                                name = json_array_All_list_MT.getJSONObject(i).getString("name");
                                address = json_array_All_list_MT.getJSONObject(i).getString("address");
                                telephone = json_array_All_list_MT.getJSONObject(i).getString("telephone");
                                email = json_array_All_list_MT.getJSONObject(i).getString("email");
                                country = json_array_All_list_MT.getJSONObject(i).getString("country");
                                state = json_array_All_list_MT.getJSONObject(i).getString("state");
                                city = json_array_All_list_MT.getJSONObject(i).getString("city");
                                community = json_array_All_list_MT.getJSONObject(i).getString("community");
                                city_name = json_array_All_list_MT.getJSONObject(i).getString("city_name");
                                state_name = json_array_All_list_MT.getJSONObject(i).getString("state_name");
                                country_name = json_array_All_list_MT.getJSONObject(i).getString("country_name");
                                community_name = json_array_All_list_MT.getJSONObject(i).getString("community_name");
                                pincode = json_array_All_list_MT.getJSONObject(i).getString("pincode");
                                establish_year = json_array_All_list_MT.getJSONObject(i).getString("establish_year");
                                set_lattitude = json_array_All_list_MT.getJSONObject(i).getString("lattitude");
                                set_longitude = json_array_All_list_MT.getJSONObject(i).getString("longitude");
                                mandal_desc = json_array_All_list_MT.getJSONObject(i).getString("mandal_desc");
                                mandal_pic = json_array_All_list_MT.getJSONObject(i).getString("mandal_pic");
                                img_path = json_array_All_list_MT.getJSONObject(i).getString("img_path");
                                followers = json_array_All_list_MT.getJSONObject(i).getString("followers");
                                follow = json_array_All_list_MT.getJSONObject(i).getString("follow");
                                followID = json_array_All_list_MT.getJSONObject(i).getString("followID");
                                service_cust_id = json_array_All_list_MT.getJSONObject(i).getString("cust_id");
                                distance = json_array_All_list_MT.getJSONObject(i).getString("distance");
                                website = json_array_All_list_MT.getJSONObject(i).getString("website");
                                if (follow.equals("yes")) {
                                    imageid = R.drawable.following;
                                } else {
                                    imageid = R.drawable.follow;
                                }
                                // The picture URL is img_path + mandal_pic; when there is no
                                // picture, img_path is cleared so the combined value is "" rather
                                // than the bare path.
                                if (mandal_pic.equals("")) {
                                    img_path = "";
                                }
                                rows.add(new All_Mandal(id, name, address, telephone, email, country_name, state_name, city_name, community_name,
                                        pincode, establish_year, set_lattitude, set_longitude, mandal_desc, img_path + mandal_pic, follow, followers, followID, imageid, service_cust_id, country, state, city, community, distance, website));
                            }


                            JSONObject object1 = new JSONObject(response.toString());
                            JSONArray json_array_next_id = object1.getJSONArray("next_id");
                            // When the array has several entries, the last one's next_id wins; a
                            // non-success response leaves the cursor unchanged.
                            for (int k = 0; k < json_array_next_id.length(); k++) {
                                next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                System.out.println("Next id in url " + next_id);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                pdia.dismiss();
                if (responseCode == 200) {
                    // A first-page load (cursor "") clears here, so rows appended by an earlier
                    // page are dropped; preLast is reset only when rows came back, so paging can
                    // begin again from the new list.
                    if (nextid.equals("")) {
                        arraylist_mandal_list.clear();
                        if (!rows.isEmpty()) {
                            preLast = 0;
                        }
                    }
                    arraylist_mandal_list.addAll(rows);
                    // A new adapter is set for each page, which scrolls the list to the top, so
                    // pstate is applied afterwards to return to the saved position.
                    adapter_mandal_list = new Adapter_mandal_list(Mandal_List.this, arraylist_mandal_list);
                    lv_mandal_list.setAdapter(adapter_mandal_list);
                    adapter_mandal_list.notifyDataSetChanged();

                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_mandal_list.onRestoreInstanceState(pstate);
                    }
                    // A "failed" status hides the footer spinner; onResume shows it again.
                    if (status.equals("failed")) {
                        pb.setVisibility(View.GONE);
                    }
                } else if (responseCode == 201) {
                } else if (responseCode == 204) {

                } else if (responseCode == 404) {
                    Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
                } else if (responseCode == 406) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes one mandal on the server and, on success, removes it from the shared list at the
     * position captured when the prompt opened, so that index must still point at the same row.
     */
    public class delete_post extends AsyncTask<Void, Object, Void> {


        String post_id = "";
        int position;

        public delete_post(String id, int pos) {
            post_id = id;
            position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @SuppressWarnings({"unchecked", "deprecation"})
        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The request body carries only the row id, form-encoded in the same way as the
                // list request.
                url = new URL(getResources().getString(R.string.url) + "DeleteMandal?");
                String param = "id=" + URLEncoder.encode(String.valueOf(post_id), "UTF-8");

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
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                conn.disconnect();
                Log.d("response", "" + "response->" + response);
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    // This response is a flat object with "status" and "msg" strings, unlike the
                    // arrays in the list response; it writes the same shared status field the list
                    // task uses.
                    status = object.getString("status");
                    msg = object.getString("msg");

                }
            } catch (Exception e) {
                e.printStackTrace();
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
                        Toast.makeText(getApplicationContext(), "Post Deleted", Toast.LENGTH_SHORT).show();
                        // Removal changes the list that the current adapter holds, so
                        // notifyDataSetChanged is enough to redraw without building a new adapter.
                        arraylist_mandal_list.remove(position);
                        adapter_mandal_list.notifyDataSetChanged();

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
     * Asks before deleting; only the Yes button has a case, so No just closes the dialog, and Yes
     * checks the connection before starting delete_post.
     */
    private void alertMessage(final String post_id, final int position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        } else {
                            new delete_post(post_id, position).execute();
                        }
                        break;

                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to delete the post?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }
}
