/*
 * Background service that takes a JSON response plus the user's id and name from its start intent.
 * It joins the ids in the response's data array into one comma-separated string, then posts that
 * string with the user's name and id to the NewFbFriendNotify endpoint. The upload runs in an
 * AsyncTask that shares the service fields url, conn and responseCode, and the task stops the
 * service after a 200 reply. A start without a non-empty response sends nothing.
 */
package com.rentalio.myjainshasan.background_services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.rentalio.myjainshasan.R;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Send_FB_User_Background_Service extends Service {

    String TAG = Send_FB_User_Background_Service.class.getSimpleName();
    Bundle bundle;
    /**
     * Stays empty when the extras lack this key, which skips parsing and the upload.
     */
    String facebook_response = "";
    /**
     * Comma-separated ids, built in onStartCommand and read by the background task.
     */
    String facebook_user_id = "";
    String user_id = "";
    String user_name = "";

    URL url;
    /**
     * Written on the worker thread in doInBackground and read in onPostExecute. Starts at 0 and
     * keeps its previous value if the request throws before a reply.
     */
    int responseCode;
    HttpURLConnection conn;

    @Override
    @Nullable
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("--------------service started-------------", "------------------service started----------------");

        // a sticky restart delivers a null intent
        bundle = intent != null ? intent.getExtras() : null;
        if (bundle != null) {
            facebook_response = bundle.getString("facebook_response", "");
            user_id = bundle.getString("user_id", "");
            user_name = bundle.getString("user_name", "");
        }

        // Example: {"data":[{"id":"11"},{"id":"22"}]} gives "11,22", and the first id replaces any
        // ids left from an earlier start. A missing data key or id throws, the error is printed,
        // and no upload starts.
        if (!facebook_response.equals("")) {
            Log.d(TAG, "facebook_response->" + facebook_response);
            try {
                JSONArray jsonArray_data = new JSONObject(facebook_response).getJSONArray("data");
                for (int i = 0; i < jsonArray_data.length(); i++) {
                    if (i == 0) {
                        facebook_user_id = (jsonArray_data.getJSONObject(i).getString("id"));
                    } else {
                        facebook_user_id += "," + (jsonArray_data.getJSONObject(i).getString("id"));
                    }
                }
                // Network work moves off the main thread here. The service itself keeps running
                // until the task sees a 200.
                new send_facebook_friends().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Sticky: the system may restart the service after killing it, and the restart delivers
        // the null intent handled above.
        return START_STICKY;
    }

    public class send_facebook_friends extends AsyncTask<Void, Object, Void> {
        String status = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The base address comes from the url string resource. The trailing "?" stays in
                // the URL, while the parameters go in the POST body.
                url = new URL(getResources().getString(R.string.url) + "NewFbFriendNotify?");
                // Each value is URL-encoded as UTF-8, so the commas in fb_ids travel as %2C.
                String param = "cust_name=" + URLEncoder.encode(user_name, "UTF-8");
                param += "&cust_id=" + URLEncoder.encode(user_id, "UTF-8");
                param += "&fb_ids=" + URLEncoder.encode(facebook_user_id, "UTF-8");
                Log.d(TAG, "url->" + url + "?" + param);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Fixed-length mode needs the exact byte count. The encoded body is plain ASCII,
                // so the string's byte length matches what the PrintWriter writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);

                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // Reading the status sends the request. An error status of 400 or above makes
                // getInputStream throw, which lands in the catch with the code already stored.
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                Log.d(TAG, "response->" + response);
                if (responseCode == 200) {
                    JSONObject jsonObject = new JSONObject(response);

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the request failed, releasing the connection.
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
                // Only a 200 stops the service; any other outcome leaves it running.
                if (responseCode == 200) {
                    Intent intent = new Intent(Send_FB_User_Background_Service.this, Send_FB_User_Background_Service.class);
                    stopService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("--------------service stopped-------------", "------------------service stopped----------------");
    }
}
