/*
 * Shows a searchable list of video categories fetched from the server and returns the one the user
 * taps to the calling screen. onCreate binds the adapter to a shared list and starts
 * get_video_category if a connection exists. That task parses the JSON in the background into its
 * own list, and onPostExecute copies it into the shared list on the UI thread and switches between
 * the list and the no-data text. Typing in the search view filters through the adapter. Tapping a
 * row returns the category id and name under a result code taken from the starting intent.
 */
package com.rentalio.myjainshasan.post;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.post.adapters.Video_Category_Adapter;
import com.rentalio.myjainshasan.post.arrayLists.Video_Category_ArrayList;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Select_Video_Category extends Activity {

    SearchView searchview_serach;
    ListView listview_video_cat;
    TextView textview_no_data;
    ConnectionDetector connectionDetector;
    ProgressDialog progressDialog;
    URL url;
    HttpURLConnection conn;
    int responseCode,REQUEST_CODE;
    SearchManager searchManager;
    /**
     * This list is shared with the adapter and is changed only in onPostExecute, on the UI thread.
     */
    ArrayList<Video_Category_ArrayList> video_category_arrayList = new ArrayList<>();
    Video_Category_Adapter video_category_adapter;
    Bundle bundle;
    String TAG = Select_Video_Category.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectionDetector = new ConnectionDetector(this);
        progressDialog = new ProgressDialog(this);
        setContentView(R.layout.select_video_category);
        searchview_serach = findViewById(R.id.searchview_serach);
        listview_video_cat = findViewById(R.id.listview_video_cat);
        textview_no_data = findViewById(R.id.textview_no_data);

        searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search view uses this activity's searchable configuration and stays expanded instead
        // of collapsing to an icon.
        searchview_serach.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchview_serach.setIconifiedByDefault(false);

        bundle = getIntent().getExtras();
        if (bundle != null) {
            // The "request_code" extra is later passed to setResult as the result code; it is 0
            // when the extra or all extras are missing.
            REQUEST_CODE = bundle.getInt("request_code", 0);
        }

        video_category_adapter = new Video_Category_Adapter(this, video_category_arrayList);
        listview_video_cat.setAdapter(video_category_adapter);
        textview_no_data.setTypeface(Font.RLtf);
        // The list stays visible and the no-data text hidden until the load finishes and decides
        // which to show.
        textview_no_data.setVisibility(View.GONE);
        listview_video_cat.setVisibility(View.VISIBLE);

        if (connectionDetector.isConnectingToInternet()) {
            new get_video_category().execute();
        } else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

        searchview_serach.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d(TAG, "query->" + query);
                try {
                    // Submit and text change both run the same filter, and returning false keeps
                    // the search view's default handling.
                    video_category_adapter.getFilter().filter(query);
                    video_category_adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d(TAG,"newText->"+newText);
                try {
                    video_category_adapter.getFilter().filter(newText);
                    video_category_adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        listview_video_cat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent();
                    // The tapped position indexes video_category_arrayList directly rather than
                    // going through the adapter; an index error is caught and the screen stays
                    // open.
                    intent.putExtra("video_cat_id", video_category_arrayList.get(position).getVideo_id());
                    intent.putExtra("video_cat_name", video_category_arrayList.get(position).getName());
                    // REQUEST_CODE goes in as the result code, so the caller receives it as
                    // resultCode and not as its own request code.
                    setResult(REQUEST_CODE, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public class get_video_category extends AsyncTask<Void, Object, Void> {
        /**
         * This stays null unless a 200 reply holds a parsable "video_cat" array, and null tells
         * onPostExecute to leave the shown list unchanged.
         */
        ArrayList<Video_Category_ArrayList> loaded_list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection con = null;
            try {
                // The endpoint is the base URL resource plus "video_cat_All", requested by POST
                // with no body.
                String url = getResources().getString(R.string.url) + "video_cat_All";
                Log.d(TAG,"url->"+url);
                URL obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setRequestProperty("User-Agent", "");
                con.addRequestProperty("Cache-Control", "no-cache");

                // For an error status getInputStream throws, the catch skips parsing, and
                // loaded_list stays null while responseCode keeps the code.
                responseCode = con.getResponseCode();

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println(response.toString());
                Log.d(TAG, "response->" + response.toString());
                // Only a 200 reply is parsed; other successful codes are read and logged but
                // produce no list.
                if (responseCode == 200) {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray jsonArray_video_cat = jsonObject.getJSONArray("video_cat");
                    // The list is replaced only after the "video_cat" array parses. An entry
                    // missing video_id or name ends the loop and keeps only the entries before it.
                    loaded_list = new ArrayList<>();
                    for (int i = 0; i < jsonArray_video_cat.length(); i++) {
                        loaded_list.add(new Video_Category_ArrayList(jsonArray_video_cat.getJSONObject(i).getString("video_id"),jsonArray_video_cat.getJSONObject(i).getString("name")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                progressDialog.dismiss();
                // Clearing and refilling the same list object keeps the adapter pointing at the
                // data it was built with.
                if (loaded_list != null) {
                    video_category_arrayList.clear();
                    video_category_arrayList.addAll(loaded_list);
                }
                // The empty or filled state is chosen only for 200, so a 200 reply with an empty
                // array shows the no-data text; any other code leaves the views as onCreate set
                // them.
                if (responseCode == 200) {
                    if (video_category_arrayList.size() == 0) {
                        textview_no_data.setVisibility(View.VISIBLE);
                        listview_video_cat.setVisibility(View.GONE);
                    } else {
                        textview_no_data.setVisibility(View.GONE);
                        listview_video_cat.setVisibility(View.VISIBLE);
                        // The adapter is told to redraw only when there are rows to show.
                        video_category_adapter.notifyDataSetChanged();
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
}
