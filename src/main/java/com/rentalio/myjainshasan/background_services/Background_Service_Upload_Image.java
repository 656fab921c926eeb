/*
 * Uploads the photo file whose path is stored as image_path in User_Image_Detail, for the user_id
 * in user_details, to the UploadCustomerPhoto endpoint. onStartCommand runs upload_image only when
 * both values are set and the path names an existing file; otherwise it stops at once.
 * upload_image writes a two-part multipart body by hand, and on a success reply it stores the
 * server's photo name as u_photo.
 */
package com.rentalio.myjainshasan.background_services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.rentalio.myjainshasan.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Started service that uploads the profile photo saved by the login (path in User_Image_Detail
 * image_path) for the logged-in user as multipart/form-data, then stops itself.
 */
public class Background_Service_Upload_Image extends Service {

    String TAG = Background_Service_Upload_Image.class.getSimpleName();
    String image_path = "";
    String user_id = "";

    URL url;
    int responseCode;
    HttpURLConnection conn;
    /**
     * The boundary must match the Content-Type header and must not occur inside part data. Each
     * part starts with "--" + boundary, and the body ends with "--" + boundary + "--".
     */
    String boundary = "*****";
    String twoHyphens = "--";
    String lineEnd = "\r\n";
    byte[] buffer;
    int bytesRead;

    @Override
    @Nullable
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("--------------service started-------------", "------------------service started----------------");

        // Everything comes from the preferences, so a sticky restart with a null intent uploads
        // the same photo again.
        SharedPreferences sp_user_image_detail = getSharedPreferences("User_Image_Detail", Context.MODE_PRIVATE);
        image_path = sp_user_image_detail.getString("image_path", "");
        SharedPreferences sp_user_details = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        user_id = sp_user_details.getString("user_id", "");
        Log.d(TAG, "image_path->" + image_path + " user_id->" + user_id);

        // A missing path, a missing user or a file that no longer exists stops the service without
        // any request.
        if (!image_path.equals("") && !user_id.equals("") && new File(image_path).isFile()) {
            new upload_image().execute();
        } else {
            stopSelf();
        }
        // START_STICKY asks the system to restart the service if its process is killed while the
        // service is started.
        return START_STICKY;
    }

    /**
     * Runs the upload on a background thread; status belongs to each task, and only its "success"
     * value updates the preferences.
     */
    public class upload_image extends AsyncTask<Void, Object, Void> {
        String status = "";

        @Override
        protected Void doInBackground(Void... params) {
            try {
                File file = new File(image_path);
                url = new URL(getResources().getString(R.string.url) + "UploadCustomerPhoto?");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                conn.addRequestProperty("Cache-Control", "no-cache");

                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                out.writeBytes(twoHyphens + boundary + lineEnd);
                // The cust_id part holds the UTF-8 bytes of the id, between the blank line after
                // its header and the CRLF that ends the part.
                out.writeBytes("Content-Disposition: form-data; name=\"cust_id\"" + lineEnd + lineEnd);
                out.write(user_id.getBytes("UTF-8"));
                out.writeBytes(lineEnd);

                out.writeBytes(twoHyphens + boundary + lineEnd);
                // The filename sent is file.getName(), and the part is always labelled image/jpeg.
                out.writeBytes("Content-Disposition: form-data; name=\"photo\"; filename=\"" + file.getName() + "\"" + lineEnd);
                out.writeBytes("Content-Type: image/jpeg" + lineEnd + lineEnd);
                FileInputStream in = new FileInputStream(file);
                try {
                    // Streams the file in 8192-byte chunks, so memory stays bounded for large
                    // photos; read returns -1 at end of file.
                    buffer = new byte[8192];
                    while ((bytesRead = in.read(buffer)) != -1) {
                        out.write(buffer, 0, bytesRead);
                    }
                } finally {
                    in.close();
                }
                // The CRLF ends the photo part before the final boundary, whose two trailing
                // hyphens close the body.
                out.writeBytes(lineEnd);
                out.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                out.flush();
                out.close();

                // Reading the code sends the request and waits for the reply.
                responseCode = conn.getResponseCode();

                String response = "";
                // For error codes getInputStream throws, which lands in the catch below.
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());

                Log.d(TAG, "response->" + response);
                // A 200 reply without status, or a success reply without photo, throws
                // JSONException; the catch logs it and u_photo stays unchanged.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    // The stored photo name replaces the session's u_photo, so profile screens
                    // show the uploaded picture.
                    if (status.equals("success")) {
                        SharedPreferences sp_user_details = getSharedPreferences("user_details", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp_user_details.edit();
                        ed.putString("u_photo", object.getString("photo"));
                        ed.commit();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnects on every path, including a failed upload or parse.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // One attempt per start: the service stops whatever the outcome, so the callers'
            // running check lets a later login start it again.
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("--------------service stopped-------------", "------------------service stopped----------------");
    }
}
