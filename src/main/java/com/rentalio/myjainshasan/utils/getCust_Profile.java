/*
 * Fetches a customer profile from the server's CustomerProfile endpoint and caches it in the
 * custprof_details shared preferences. The constructor takes the context and two ids and builds
 * the progress dialog, which onPreExecute shows. doInBackground posts both ids and copies each
 * field of the reply's Customer array into instance fields. Back on the UI thread, onPostExecute
 * writes those fields to preferences and calls delegate with "success" when the code was 200 and
 * status was "success". The mandalName and tirthName strings are split into parallel name and id
 * lists and rejoined as comma-separated strings for storage. The caller must set delegate before
 * execute.
 */
package com.rentalio.myjainshasan.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.rentalio.myjainshasan.R;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class getCust_Profile extends AsyncTask<Void, Object, Void> {
    /**
     * custid is sent as the id parameter and cust_id as the cust_id parameter.
     */
    String custid, cust_id;
    URL url;
    int responseCode;
    HttpURLConnection conn;
    ProgressDialog pdia;
    String id, name, mobile, emailid, city, country, state, community, mandal,
            tirths, cust_about, tapasiya, photo,
            register_type, distance, notify_chauvihar, notify_navkarshi,
            countryName, statename, cityname, communityname, following, follow, youFollow,
            posts, status, gender, mandalName, tirthName;

    /**
     * Filled while parsing mandalName and tirthName; as instance fields they keep growing across
     * every Customer entry in one run.
     */
    ArrayList<String> arrayList_names = new ArrayList<String>();
    ArrayList<String> arrayList_tnames = new ArrayList<String>();
    ArrayList<String> arrayList_tid = new ArrayList<String>();
    ArrayList<String> arrayList_id = new ArrayList<String>();
    /**
     * Comma-joined results built from the lists above and saved under the mandal, mandalName,
     * tirths and tirthName keys.
     */
    String mname = "", mid = "", tid = "", tname = "";

    private Context context;
    String type = "";
    String img_path = "";
    String next_id = "";

    /**
     * Interface to Asynchronos response class to updateUI
     */

    public TaskDelegate delegate = null;

    /**
     * The ProgressDialog is built here from this context, so the context must be one that can show
     * a dialog.
     */
    public getCust_Profile(Context context, String id, String customerid) {
        this.context = context;
        custid = id;
        cust_id = customerid;
        pdia = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.setMessage("Please Wait...");
        pdia.show();
        Log.d("id", "id->" + custid);
        Log.d("cust_id", "cust_id->" + cust_id);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            url = new URL(context.getResources().getString(R.string.url) + "CustomerProfile?");
            // Both ids are URL-encoded, so the body is ASCII and its getBytes length matches the
            // fixed streaming length declared below.
            String param = "id=" + URLEncoder.encode(custid, "UTF-8") + "&cust_id="
                    + URLEncoder.encode(cust_id, "UTF-8");
            System.out.println("Params " + param);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setFixedLengthStreamingMode(param.getBytes().length);
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.addRequestProperty("Cache-Control", "no-cache");
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.print(param);
            out.close();
            // The code is stored before the body is read, so a 4xx or 5xx reply keeps its code
            // although getInputStream then throws into the catch.
            responseCode = conn.getResponseCode();
            String response = "";
            Scanner inStream = new Scanner(conn.getInputStream());
            while (inStream.hasNextLine()) {
                response += (inStream.nextLine());
            }
            inStream.close();
            System.out.println("\nSending 'POST' request to URL : " + url);
            Log.d("response", "response->" + response);

            if (responseCode == 200) {
                JSONArray json_array_Customer = new JSONObject(response.toString())
                        .getJSONArray("Customer");

                // Each entry overwrites the single-value fields, so with several entries the last
                // one's values are saved; with an empty array status stays null and nothing is
                // written.
                for (int i = 0; i < json_array_Customer.length(); i++) {
                    id = json_array_Customer.getJSONObject(i).getString("id");
                    name = json_array_Customer.getJSONObject(i).getString("name");
                    mobile = json_array_Customer.getJSONObject(i).getString("mobile");
                    emailid = json_array_Customer.getJSONObject(i).getString("emailid");
                    country = json_array_Customer.getJSONObject(i).getString("country");
                    state = json_array_Customer.getJSONObject(i).getString("state");
                    city = json_array_Customer.getJSONObject(i).getString("city");
                    community = json_array_Customer.getJSONObject(i).getString("community");
                    mandal = json_array_Customer.getJSONObject(i).getString("mandal");
                    tirths = json_array_Customer.getJSONObject(i).getString("tirths");
                    cust_about = json_array_Customer.getJSONObject(i).getString("cust_about");
                    tapasiya = json_array_Customer.getJSONObject(i).getString("tapasiya");
                    photo = json_array_Customer.getJSONObject(i).getString("photo");
                    gender = json_array_Customer.getJSONObject(i).getString("gender");
                    tapasiya = json_array_Customer.getJSONObject(i).getString("tapasiya");
                    register_type = json_array_Customer.getJSONObject(i).getString("register_type");
                    distance = json_array_Customer.getJSONObject(i).getString("distance");
                    notify_chauvihar = json_array_Customer.getJSONObject(i).getString("notify_chauvihar");
                    notify_navkarshi = json_array_Customer.getJSONObject(i).getString("notify_navkarshi");

                    countryName = json_array_Customer.getJSONObject(i).getString("countryName");

                    statename = json_array_Customer.getJSONObject(i).getString("statename");

                    cityname = json_array_Customer.getJSONObject(i).getString("cityname");

                    statename = json_array_Customer.getJSONObject(i).getString("statename");

                    communityname = json_array_Customer.getJSONObject(i).getString("communityname");

                    following = json_array_Customer.getJSONObject(i).getString("following");
                    follow = json_array_Customer.getJSONObject(i).getString("follow");
                    posts = json_array_Customer.getJSONObject(i).getString("posts");
                    img_path = json_array_Customer.getJSONObject(i).getString("img_path");
                    status = json_array_Customer.getJSONObject(i).getString("status");
                    mandalName = json_array_Customer.getJSONObject(i).getString("mandalName");
                    tirthName = json_array_Customer.getJSONObject(i).getString("tirthName");
                    youFollow = json_array_Customer.getJSONObject(i).getString("youFollow");

                    // mandalName alternates name and id, so even positions go to names and odd
                    // ones to ids. For example Alpha,3,Beta,7 gives mid 3,7 and mname Alpha,Beta.
                    String str[] = mandalName.split(",");
                    for (int s = 0; s < str.length; s++) {
                        System.out.println("splited values" + str[s]);

                        if (s % 2 == 0) {
                            arrayList_names.add(str[s]);
                        } else {
                            arrayList_id.add(str[s]);
                        }

                    }

                    // Joins with commas, leaving the comma off after the last element.
                    for (int w = 0; w < arrayList_id.size(); w++) {
                        if (w == arrayList_id.size() - 1) {
                            mid = mid + arrayList_id.get(w);
                        } else {
                            mid = mid + arrayList_id.get(w) + ",";
                        }
                    }
                    for (int z = 0; z < arrayList_names.size(); z++) {
                        if (z == arrayList_names.size() - 1) {
                            mname = mname + arrayList_names.get(z);
                        } else {
                            mname = mname + arrayList_names.get(z) + ",";
                        }
                    }
                    System.out.println("mid=" + mid + "mname =" + mname);

                    // tirthName uses the same alternating layout and yields tid and tname the same
                    // way.
                    String str_t[] = tirthName.split(",");
                    for (int s = 0; s < str_t.length; s++) {
                        System.out.println("splited values" + str_t[s]);

                        if (s % 2 == 0) {
                            arrayList_tnames.add(str_t[s]);
                        } else {
                            arrayList_tid.add(str_t[s]);
                        }

                    }
                    for (int w = 0; w < arrayList_tid.size(); w++) {
                        if (w == arrayList_tid.size() - 1) {
                            tid = tid + arrayList_tid.get(w);
                        } else {
                            tid = tid + arrayList_tid.get(w) + ",";
                        }
                    }
                    for (int z = 0; z < arrayList_tnames.size(); z++) {
                        if (z == arrayList_tnames.size() - 1) {
                            tname = tname + arrayList_tnames.get(z);
                        } else {
                            tname = tname + arrayList_tnames.get(z) + ",";
                        }
                    }
                    System.out.println("mid=" + tid + "mname =" + tname);


                }
            }
        } catch (Exception e) {
            // A partly read record is not saved.
            status = "";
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
            // Preferences are written only after a 200 reply with status success; because the
            // catch sets status to an empty string, a failed parse fails this check instead of
            // hitting null.
            if (responseCode == 200) {
                if (status.equals("success")) {
                    SharedPreferences sp1 = context
                            .getSharedPreferences("custprof_details",
                                    Context.MODE_PRIVATE);
                    // Some keys differ from the JSON names: mandal holds the joined ids,
                    // mandalName the joined names, followers the follow value, followings the
                    // following value, and follow the youFollow value.
                    SharedPreferences.Editor ed1 = sp1.edit();
                    ed1.putString("user_id", id);
                    ed1.putString("u_photo", photo);
                    ed1.putString("u_name", name);
                    ed1.putString("u_mobile", mobile);
                    ed1.putString("u_email", emailid);
                    ed1.putString("u_gender", gender);
                    ed1.putString("u_country_id", country);
                    ed1.putString("u_state_id", state);
                    ed1.putString("u_city_id", city);
                    ed1.putString("u_community", community);
                    ed1.putString("u_photo", photo);
                    ed1.putString("mandal", mid);
                    ed1.putString("tirths", tid);
                    ed1.putString("cust_about", cust_about);
                    ed1.putString("tapasiya", tapasiya);
                    ed1.putString("distance", distance);
                    ed1.putString("notify_chauvihar", notify_chauvihar);
                    ed1.putString("notify_navkarshi", notify_navkarshi);
                    ed1.putString("register_type", register_type);
                    ed1.putString("countryName", countryName);
                    ed1.putString("statename", statename);
                    ed1.putString("cityname", cityname);
                    ed1.putString("communityname", communityname);
                    ed1.putString("followers", follow);
                    ed1.putString("followings", following);
                    ed1.putString("posts", posts);
                    ed1.putString("img_path", img_path);
                    ed1.putString("mandalName", mname);
                    ed1.putString("tirthName", tname);
                    ed1.putString("follow", youFollow);

                    // commit writes synchronously before the delegate runs, so the callback can
                    // read the new values at once.
                    ed1.commit();
                    // delegate must be set before execute; it is called only on this success path.
                    delegate.taskCompletionResult("success");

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
