package com.rentalio.myjainshasan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * One multipart/form-data POST (boundary "*****", UTF-8 text parts and an optional JPEG file part
 * "photo"), as the add and edit screens of gurus, temples and mandals send it, and the picture
 * picked for it. From an AsyncTask: new Multipart_Form(url), field() for each text part, photo(),
 * then send() for the HTTP status and reply() for the reply text.
 */
public class Multipart_Form {

    String twoHyphens = "--";
    String lineEnd = "\r\n";
    String boundary = "*****";
    HttpURLConnection conn;
    DataOutputStream out;

    public Multipart_Form(String url) throws Exception {
        Log.d("url", "url->" + url);
        conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
        conn.addRequestProperty("Cache-Control", "no-cache");
        out = new DataOutputStream(conn.getOutputStream());
    }

    public void field(String name, String value) throws Exception {
        out.writeBytes(twoHyphens + boundary + lineEnd);
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + lineEnd);
        out.writeBytes("Content-Type: text/plain; charset=UTF-8" + lineEnd + lineEnd);
        out.write(value.getBytes("UTF-8"));
        out.writeBytes(lineEnd);
    }

    /**
     * The file part "photo" under the given file name; nothing while no picture was chosen (null).
     */
    public void photo(ByteArrayOutputStream imgbytes, String filename) throws Exception {
        if (imgbytes == null) {
            return;
        }
        out.writeBytes(twoHyphens + boundary + lineEnd);
        out.writeBytes("Content-Disposition: form-data; name=\"photo\"; filename=\"" + filename + "\"" + lineEnd);
        out.writeBytes("Content-Type: image/jpeg" + lineEnd + lineEnd);
        out.write(imgbytes.toByteArray());
        out.writeBytes(lineEnd);
    }

    /**
     * Ends the body, sends it and returns the HTTP status.
     */
    public int send() throws Exception {
        out.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
        out.flush();
        out.close();
        return conn.getResponseCode();
    }

    /**
     * The reply text, its lines joined. The connection is released afterwards, also when reading
     * fails.
     */
    public String reply() throws Exception {
        StringBuilder response = new StringBuilder();
        try {
            Scanner inStream = new Scanner(conn.getInputStream(), "UTF-8");
            while (inStream.hasNextLine()) {
                response.append(inStream.nextLine());
            }
            inStream.close();
        } finally {
            conn.disconnect();
        }
        Log.d("response", "response->" + response);
        return response.toString();
    }

    /**
     * Decodes the picked picture at most 1024 px a side, shows it in iv_photo and returns it as
     * JPEG bytes of the given quality; null when it cannot be read.
     */
    public static ByteArrayOutputStream readPhoto(Context context, Uri uri, int quality, ImageView iv_photo) {
        try {
            // Bounds first, so that a camera-sized photo is not decoded at full size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            while (options.outWidth / options.inSampleSize > 1024 || options.outHeight / options.inSampleSize > 1024) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            ByteArrayOutputStream imgbytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, imgbytes);
            iv_photo.setImageBitmap(bitmap);
            return imgbytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
