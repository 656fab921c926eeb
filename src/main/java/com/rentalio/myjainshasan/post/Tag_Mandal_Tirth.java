/*
 * Shows a list of mandals or tirths fetched from the server, lets the user narrow it by name and
 * hands the tapped entry back to the calling activity. onCreate stores the "type" extra in the
 * static field type, which Tag_Mandal_Tirth_Adapter also reads when it is built, then starts
 * getSearchData and attaches the adapter to tag_mandal_tirth_arraylist. getSearchData POSTs the
 * name and type on a worker thread, parses the reply into its own list, and copies it into the
 * shared list on the main thread. Text typed in edittext_filter filters the adapter locally, and a
 * tap sets a result intent with the entry's id and name and finishes.
 */
package com.rentalio.myjainshasan.post;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.post.adapters.Tag_Mandal_Tirth_Adapter;
import com.rentalio.myjainshasan.post.arrayLists.Tag_Mandal_Tirth_ArrayList;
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

public class Tag_Mandal_Tirth extends Activity {
    String TAG = Tag_Mandal_Tirth.class.getSimpleName();
    /**
     * Static so the adapter's constructor can read it without a reference to this activity; it
     * also keeps its value from one launch to the next. An empty value means no title is set and
     * no request is made.
     */
    public static String type = "";
    ListView listview_mandal_tirth;
    ConnectionDetector connectionDetector;
    /**
     * url, conn and responseCode are written by doInBackground on a worker thread; responseCode is
     * read afterwards in onPostExecute. It stays 0 if the request fails before a status line is
     * read.
     */
    URL url;
    HttpURLConnection conn;
    int responseCode;
    ProgressDialog progressDialog;
    RelativeLayout relativelayout_actionbar;
    Toolbar toolbar;
    ImageView imageview_back;
    TextView textview_title;
    TextView textview_no_data;
    Bundle bundle;
    EditText edittext_filter;
    Tag_Mandal_Tirth_Adapter tag_mandal_tirth_adapter;
    /**
     * The adapter keeps this exact instance as its unfiltered source, so it must be refilled in
     * place with clear and addAll, never reassigned.
     */
    ArrayList<Tag_Mandal_Tirth_ArrayList> tag_mandal_tirth_arraylist = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        connectionDetector = new ConnectionDetector(this);
        setContentView(R.layout.tag_mandal_tirth);
        relativelayout_actionbar = (RelativeLayout) findViewById(R.id.relativelayout_actionbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imageview_back = (ImageView) findViewById(R.id.imageview_back);
        textview_title = (TextView) findViewById(R.id.textview_title);
        textview_no_data = (TextView) findViewById(R.id.textview_no_data);
        edittext_filter = (EditText) findViewById(R.id.edittext_filter);
        listview_mandal_tirth = (ListView) findViewById(R.id.listview_mandal_tirth);
        textview_title.setTypeface(Font.RLtf);
        edittext_filter.setTypeface(Font.RLtf);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        // With an empty type the title stays as laid out, no request is sent and the list stays
        // empty.
        if (!type.equals("")) {
            if (type.equals("mandal")) {
                textview_title.setText("Tag Mandal");
            } else if (type.equals("tirths")) {
                textview_title.setText("Tag Tirth");
            }
            if (connectionDetector.isConnectingToInternet()) {
                // An empty name is sent; any narrowing by name is done afterwards on the device
                // through the adapter's filter.
                new getSearchData("").execute();
            } else {
                Toast.makeText(Tag_Mandal_Tirth.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
        // The task started above reports back on the main thread after onCreate returns, so the
        // adapter is attached before onPostExecute notifies it. The adapter gets the same list
        // instance that onPostExecute refills.
        tag_mandal_tirth_adapter = new Tag_Mandal_Tirth_Adapter(this, tag_mandal_tirth_arraylist);
        listview_mandal_tirth.setAdapter(tag_mandal_tirth_adapter);

        // The list is shown before any data arrives; onPostExecute swaps in textview_no_data if an
        // HTTP 200 reply holds no entries.
        textview_no_data.setVisibility(View.GONE);
        listview_mandal_tirth.setVisibility(View.VISIBLE);
        // Moving focus to the title at start keeps it off edittext_filter.
        textview_title.setFocusable(true);
        textview_title.setFocusableInTouchMode(true);
        textview_title.requestFocus();
        imageview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edittext_filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The filter publishes its result later and calls notifyDataSetChanged itself,
                    // so the call on the next line only refreshes the rows already in place.
                    tag_mandal_tirth_adapter.getFilter().filter(s);
                    tag_mandal_tirth_adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        listview_mandal_tirth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // the position refers to the adapter's (possibly filtered) list
                Tag_Mandal_Tirth_ArrayList selected = (Tag_Mandal_Tirth_ArrayList) tag_mandal_tirth_adapter.getItem(position);
                if (type.equals("mandal")) {
                    intent.putExtra("mandal_id", selected.getId());
                    intent.putExtra("mandal_name", selected.getName());
                    // The caller tells the two kinds apart by result code: 2 for a mandal, 1 for a
                    // tirth. If type matches neither, the tap does nothing.
                    setResult(2, intent);
                    finish();
                } else if (type.equals("tirths")) {
                    intent.putExtra("tirth_id", selected.getId());
                    intent.putExtra("tirth_name", selected.getName());
                    setResult(1, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * An AsyncTask: onPreExecute and onPostExecute run on the main thread, and doInBackground runs
     * on a worker thread.
     */
    public class getSearchData extends AsyncTask<Void, Object, Void> {
        String text = "", status = "";
        /**
         * Stays null unless a "success" status is parsed. onPostExecute relies on that null to
         * leave the shown list as it is.
         */
        ArrayList<Tag_Mandal_Tirth_ArrayList> fetched_list;

        public getSearchData(String newText) {
            this.text = newText;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                url = new URL(getResources().getString(R.string.url) + "Search_mt_by_name_All?");
                // The parameters go in the POST body, not the URL. For example, an empty name with
                // type "mandal" gives "name=&type=mandal".
                String data = URLEncoder.encode("name", "UTF-8") + "=" + URLEncoder.encode(text, "UTF-8");
                data += "&" + URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode(type, "UTF-8");
                Log.d(TAG, "url->" + url + "?" + data);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // URLEncoder output is plain ASCII, so the byte count equals the character count
                // of data.
                conn.setFixedLengthStreamingMode(data.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(data);
                out.close();
                // For an error status, getInputStream throws on the next lines and control jumps
                // to the catch. responseCode keeps that status (for example 404), and fetched_list
                // stays null.
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                // The lines are joined without separators, which does not matter for JSON.
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d(TAG, "response->" + response);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // The reply must be an object with a "status" array whose elements each carry
                    // a "status" string. The "SearchByName" array is parsed again for each
                    // "success" element, and the last parse wins.
                    JSONArray json_array_success = new JSONObject(response.toString()).getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");
                        if (status.equalsIgnoreCase("success")) {
                            JSONArray json_array_SearchByName = new JSONObject(response.toString()).getJSONArray("SearchByName");
                            fetched_list = new ArrayList<>();
                            for (int i = 0; i < json_array_SearchByName.length(); i++) {
                                // Each entry needs string values for id, name, type and img_path.
                                // A missing key throws into the catch, and fetched_list keeps only
                                // the entries parsed before it.
                                fetched_list.add(new Tag_Mandal_Tirth_ArrayList(
                                        json_array_SearchByName.getJSONObject(i).getString("id"),
                                        json_array_SearchByName.getJSONObject(i).getString("name"),
                                        json_array_SearchByName.getJSONObject(i).getString("type"),
                                        json_array_SearchByName.getJSONObject(i).getString("img_path")));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is released whether the request succeeded or threw.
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
                // Refilling in place keeps the adapter's backup reference pointing at the same
                // list that now holds the new data.
                if (fetched_list != null) {
                    tag_mandal_tirth_arraylist.clear();
                    tag_mandal_tirth_arraylist.addAll(fetched_list);
                    tag_mandal_tirth_adapter.notifyDataSetChanged();
                }
                // Only a 200 reply changes which view is visible; the other status branches are
                // empty, so the views keep their previous state.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    if (tag_mandal_tirth_arraylist.size() == 0) {
                        listview_mandal_tirth.setVisibility(View.GONE);
                        textview_no_data.setVisibility(View.VISIBLE);
                    } else {
                        listview_mandal_tirth.setVisibility(View.VISIBLE);
                        textview_no_data.setVisibility(View.GONE);
                        tag_mandal_tirth_adapter.notifyDataSetChanged();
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
