/*
 * Checks the READ_CONTACTS permission, asking for it if needed, and then, when online, runs
 * contact_list in the background. That task reads the phone book into phone_contacts and joins the
 * cleaned numbers with commas. It POSTs them, with the user id from "user_details", to
 * MyContactList. Each returned item becomes an ArrayList_Contacts row that takes its name and
 * photo from the matching phone contact. onPostExecute then shows the rows through
 * Adapter_Contacts, or a toast when there were no contacts or the call failed. phone_contacts,
 * arrayList_contacts and responseCode are filled on the background thread and read afterwards on
 * the UI thread.
 */
package com.rentalio.myjainshasan.follow_from_phoneNumber;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.follow_from_phoneNumber.adapters.Adapter_Contacts;
import com.rentalio.myjainshasan.follow_from_phoneNumber.adapters.All_Contacts;
import com.rentalio.myjainshasan.follow_from_phoneNumber.adapters.ArrayList_Contacts;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the phone's contacts, sends their numbers to the server in one POST and lists them: app
 * users with follow / unfollow, the others with invite.
 */
public class Follow_From_PhoneNumber extends AppCompatActivity {
    Adapter_Contacts adapter_contacts;
    ConnectionDetector connectionDetector;
    ProgressDialog progressDialog;
    URL url;
    HttpURLConnection conn;
    /**
     * Set by doInBackground and read by onPostExecute. It is 0 when no request was made or
     * anything failed, and otherwise the HTTP status of the MyContactList call.
     */
    int responseCode;
    SharedPreferences sp_user_details;

    /**
     * Rows for the list, filled on the background thread and given to Adapter_Contacts only after
     * the task has finished.
     */
    ArrayList<ArrayList_Contacts> arrayList_contacts = new ArrayList<ArrayList_Contacts>();
    // Contacts keyed by their cleaned number, in name order; one entry per number.
    LinkedHashMap<String, All_Contacts> phone_contacts = new LinkedHashMap<String, All_Contacts>();
    ImageView iv_back, iv_title_bar_left_menu;
    TextView tv_title;
    ListView lv_likes;
    String TAG = Follow_From_PhoneNumber.class.getSimpleName();
    /**
     * Logged-in user's id from "user_details"; it is an empty string if none is stored, and is
     * still sent as custid.
     */
    String cust_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp_user_details = getSharedPreferences("user_details", MODE_PRIVATE);
        cust_id = sp_user_details.getString("user_id", "");
        connectionDetector = new ConnectionDetector(this);
        progressDialog = new ProgressDialog(this);
        setContentView(R.layout.likes);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_likes = (ListView) findViewById(R.id.lv_likes);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title.setTypeface(Font.RLtf);
        tv_title.setText("Follow Contacts");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Contacts are read only once the permission is held; otherwise loading waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            load_contacts();
        } else {
            requestContactsPermission();
        }
    }

    private void requestContactsPermission() {
        // This returns true after an earlier denial, so the toast explains the request before the
        // system dialog appears again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
            Toast.makeText(this, "We need permission to Read Contacts.", Toast.LENGTH_LONG).show();
        }
        // 123 is the request code that onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 123);
    }

    @Override
    public void onRequestPermissionsResult(int req_code, String[] per, int[] res) {
        super.onRequestPermissionsResult(req_code, per, res);
        // Only the first result is checked because only one permission was requested; an empty
        // result array counts as a denial.
        if (req_code == 123 && res.length > 0 && (res[0] == PackageManager.PERMISSION_GRANTED)) {
            load_contacts();
        } else {
            Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    private void load_contacts() {
        // The network check comes first, so with no connection the phone book is not read at all.
        if (!connectionDetector.isConnectingToInternet()) {
            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        } else {
            new contact_list().execute();
        }
    }

    /**
     * Fills phone_contacts from the phone book. Numbers keep only their digits and a leading "+",
     * e.g. "+91 98765-43210" becomes "+919876543210", so they can be joined with commas.
     */
    private void read_phone_contacts() {
        ContentResolver cr = getContentResolver();
        // Each row is one phone number, so a contact with two numbers gives two rows; sorting by
        // display name sets the order of phone_contacts and of the posted number list.
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String contact_id = cursor.getString(0);
            // Null names and numbers become empty strings so the string handling below cannot
            // throw.
            String contact_name = cursor.getString(1) == null ? "" : cursor.getString(1);
            String number = cursor.getString(2) == null ? "" : cursor.getString(2).trim();
            // Another case: "(0)12 34" becomes "01234", and a "+" anywhere but the first character
            // is dropped.
            String clean_number = (number.startsWith("+") ? "+" : "") + number.replaceAll("[^0-9]", "");
            // Skips numbers with no digits, such as "" or "+" alone, and any number already
            // stored, so the first contact in name order keeps a shared number.
            if (clean_number.replace("+", "").equals("") || phone_contacts.containsKey(clean_number)) {
                continue;
            }
            Bitmap contact_image = null;
            try {
                // Long.parseLong throws on a missing id and the photo stream can fail; either case
                // is caught and the contact is kept without an image.
                InputStream photo = ContactsContract.Contacts.openContactPhotoInputStream(cr,
                        ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contact_id)));
                if (photo != null) {
                    contact_image = BitmapFactory.decodeStream(photo);
                    photo.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Key and stored number are the same cleaned string, and the server's contactnumber is
            // later looked up by it.
            phone_contacts.put(clean_number, new All_Contacts(contact_name, clean_number, contact_image, contact_id, ""));
        }
        cursor.close();
    }

    /**
     * Posts custid and the comma-joined contactnumber list, then builds one row per number the
     * server answers: users with their id and "yes"/"no", the others with "invite"/"invited".
     */
    public class contact_list extends AsyncTask<Void, Object, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute closes it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            responseCode = 0;
            try {
                // The phone book is read here, off the UI thread, because it queries the contacts
                // provider and decodes a photo for each contact.
                read_phone_contacts();
                // With no contacts nothing is sent; responseCode stays 0 and onPostExecute shows
                // "No contacts found".
                if (phone_contacts.isEmpty()) {
                    return null;
                }
                String numbers = "";
                // Joins the keys in insertion order: keys "+911" then "022" give "+911,022".
                for (String number : phone_contacts.keySet()) {
                    if (numbers.equals("")) {
                        numbers = number;
                    } else {
                        numbers = numbers + "," + number;
                    }
                }
                // The base URL comes from resources; the trailing "?" stays in the URL while the
                // parameters travel in the body.
                url = new URL(getResources().getString(R.string.url) + "MyContactList?");
                String param = "custid=" + URLEncoder.encode(cust_id, "UTF-8") +
                        "&contactnumber=" + URLEncoder.encode(numbers, "UTF-8");
                Log.d(TAG, "url->" + url + "?" + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The URL-encoded body is pure ASCII, so its byte length equals what the
                // PrintWriter writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // getResponseCode sends the request. For a status of 400 or more, getInputStream
                // below throws, and the catch resets responseCode to 0.
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + response);

                // Only a 200 reply is parsed; any other status leaves arrayList_contacts
                // unchanged.
                if (responseCode == 200) {
                    JSONArray json_array_contacts = new JSONObject(response).getJSONArray("MyContactList");
                    for (int i = 0; i < json_array_contacts.length(); i++) {
                        JSONObject item = json_array_contacts.getJSONObject(i);
                        // Every key is read with getString, so a missing key throws, ends the loop
                        // and, through the catch, sets responseCode to 0, and then no list is
                        // shown.
                        String number = item.getString("contactnumber");
                        String id = item.getString("id");
                        String name = item.getString("name");
                        String photo = item.getString("photo");
                        String img_path = item.getString("img_path");
                        String following = item.getString("following");

                        // The name saved in the phone wins over the name on the server.
                        Bitmap contact_image = null;
                        // contactnumber must equal a cleaned key exactly to match; an unmatched
                        // number keeps the server name and gets no image.
                        All_Contacts contact = phone_contacts.get(number);
                        if (contact != null) {
                            if (!contact.getContact_name().equals("")) {
                                name = contact.getContact_name();
                            }
                            contact_image = contact.getContact_image();
                        }
                        // "yes" or "no" gives a user row with the server id. For example, img_path
                        // "p/" with photo "a.jpg" gives "p/a.jpg", and an empty photo gives ""
                        // rather than the bare path. Any other value gives a row with no id and
                        // the number passed a second time.
                        if (following.equals("yes") || following.equals("no")) {
                            arrayList_contacts.add(new ArrayList_Contacts(id, number, name, "", following,
                                    photo.equals("") ? "" : img_path + photo, contact_image));
                        } else {
                            arrayList_contacts.add(new ArrayList_Contacts("", number, name, number, following, "", contact_image));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a parse error, is reported as 0, which leads to the error
                // toast unless there were no contacts.
                responseCode = 0;
            } finally {
                // The connection is closed on every exit from the task, including the early return
                // and the error path.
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
                progressDialog.dismiss();
                // An empty phone book is checked before the status, because responseCode is also 0
                // in that case.
                if (phone_contacts.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "No contacts found", Toast.LENGTH_SHORT).show();
                } else if (responseCode == 200) {
                    adapter_contacts = new Adapter_Contacts(Follow_From_PhoneNumber.this, arrayList_contacts);
                    lv_likes.setAdapter(adapter_contacts);
                } else if (responseCode == 201 || responseCode == 204 || responseCode == 404) {

                } else if (responseCode == 406) {

                } else {
                    Toast.makeText(getApplicationContext(), "Could not load contacts, please try again", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
