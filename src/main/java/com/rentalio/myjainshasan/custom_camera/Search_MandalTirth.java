/*
 * Runs a search screen for mandals or tirths and hands the picked entry back to the calling
 * screen. The "type" extra sets the mode. Once the query is three or more characters long, each
 * text change posts it to the server's search endpoint on a background task, which parses the JSON
 * into profile rows and binds them to the list. Tapping a row returns its id and name with result
 * code 2 for "mandal" or 1 for "tirths". Back returns empty strings under the same codes. The
 * result list, connection and response code are activity fields shared by the UI thread and every
 * search task.
 */
package com.rentalio.myjainshasan.custom_camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.search_profile.adapter_searchProfile.Adapter_Search_Profile;
import com.rentalio.myjainshasan.search_profile.adapter_searchProfile.All_Profile;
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

public class Search_MandalTirth extends Activity {


    ProgressDialog pdia;
    /**
     * Backs the list adapter, so list positions index straight into it on item click; it is
     * emptied on every connected text change and refilled only after a successful search.
     */
    ArrayList<All_Profile> arrayList_profile = new ArrayList<All_Profile>();
    Adapter_Search_Profile adapter_search_profile;
    ListView lv_profile;
    URL url;
    /**
     * Written by each search task on its worker thread; responseCode is then read again in that
     * task's onPostExecute to decide whether to bind results.
     */
    HttpURLConnection conn;
    int responseCode;
    String cust_id;
    TextView tv_no_data;
    SearchView searchView;
    ConnectionDetector cd;
    String type = "";
    String post_type, post_id;
    /**
     * Scratch fields overwritten for every parsed row; status holds the last status entry seen.
     */
    String id, name, typeval, status;
    String img_path = "";
    String next_id = "";
    String from;

    Bundle extras;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_mandal_tirth);
        lv_profile = (ListView) findViewById(R.id.lv_profile);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        extras = getIntent().getExtras();
        // Its value is sent as the search "type" and also picks the result keys and result code
        // used on tap and back.
        post_type = extras.getString("type");


        cd = new ConnectionDetector(Search_MandalTirth.this);
        pdia = new ProgressDialog(this);
        tv_no_data.setTypeface(Font.RLtf);
        // Shows tv_no_data whenever the list has no adapter or an empty one, which is the state
        // right after each clear.
        lv_profile.setEmptyView(tv_no_data);

        SharedPreferences sp_user_details = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        cust_id = sp_user_details.getString("user_id", "");

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        searchView = (SearchView) findViewById(R.id.search);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false keeps the SearchView's default submit handling; searching is
                // driven only by text changes below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (cd.isConnectingToInternet()) {


                    // Clearing happens for any length, so deleting down to two characters leaves
                    // an empty list with the no-data view.
                    arrayList_profile.clear();
                    lv_profile.setAdapter(null);

                    // For example "jai" (3 characters) starts a request while "ja" only clears;
                    // each qualifying change starts a separate task.
                    if (newText.length() > 2) {
                        new getSearchData(newText).execute();
                    }


                } else {
                    // When offline the previous results are left on screen and no request is made.
                    Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });


        searchView.requestFocus();
        InputMethodManager input_method_manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Opens the keyboard so the focused search field can be typed into at once.
        input_method_manager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.SHOW_IMPLICIT);

        lv_profile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid because the bound adapter wraps arrayList_profile itself, so the clicked
                // position matches this list.
                final All_Profile all_profile = arrayList_profile.get(position);

                Intent i = new Intent();
                // For any other type no result is set and the activity stays open; only the
                // keyboard is hidden below.
                if(post_type.equals("mandal")) {
                    i.putExtra("mandal_id", all_profile.getId());
                    i.putExtra("mandal_name", all_profile.getName());
                    setResult(2, i);
                    finish();
                }else if(post_type.equals("tirths")){
                    i.putExtra("tirth_id", all_profile.getId());
                    i.putExtra("tirth_name", all_profile.getName());
                    setResult(1, i);
                    finish();
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);


            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through onBackPressed so it returns the same empty result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        // Empty id and name tell the caller nothing was chosen. For other types only
        // super.onBackPressed runs, which finishes without a result being set here.
        if(post_type.equals("mandal")) {
            i.putExtra("mandal_id", "");
            i.putExtra("mandal_name", "");
            setResult(2, i);
            finish();
        }else if(post_type.equals("tirths")){
            i.putExtra("tirth_id", "");
            i.putExtra("tirth_name", "");
            setResult(1, i);
            finish();
        }
        super.onBackPressed();
    }






    /**
     * Each qualifying keystroke starts its own task. Each task fills its own results list, which
     * is copied into arrayList_profile and bound only after an HTTP 200.
     */
    public class getSearchData extends AsyncTask<Void, Object, Void> {

        String text = "";
        ArrayList<All_Profile> results = new ArrayList<All_Profile>();

        public getSearchData(String newText) {
            text = newText;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread just before the request, so the list is empty while the search
            // is in flight.
            arrayList_profile.clear();
            lv_profile.setAdapter(null);
        }

        protected Void doInBackground(Void... params) {
            try {
                // Base address comes from the url string resource; the query itself travels in the
                // POST body.
                url = new URL(getResources().getString(R.string.url) + "Search_mt_by_name_All?");
                // URLEncoder turns "jain mandir" into "jain+mandir", so spaces and symbols stay
                // inside their form fields.
                String param = "name=" + URLEncoder.encode(text, "UTF-8") + "&type=" + URLEncoder.encode(post_type, "UTF-8");
                System.out.println("Params " + param);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Fixed-length streaming needs the exact byte count; URL-encoded text is plain
                // ASCII, so bytes and characters match.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                responseCode = conn.getResponseCode();
                String response = "";
                JSONArray json_array_success, json_array_SearchByName;
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);

                // The expected shape is a "status" array of objects with a "status" key, plus a
                // "SearchByName" array whose objects carry id, name, type and img_path.
                if (responseCode == 200) {

                    json_array_success = new JSONObject(response.toString()).getJSONArray("status");
                    for (int j = 0; j < json_array_success.length(); j++) {
                        status = json_array_success.getJSONObject(j).getString("status");
                        if (status.equals("success")) {

                            json_array_SearchByName = new JSONObject(response.toString()).getJSONArray("SearchByName");
                            // Clearing per success entry keeps the rows from being added twice if
                            // the status array holds more than one success.
                            results.clear();
                            for (int i = 0; i < json_array_SearchByName.length(); i++) {

                                id = json_array_SearchByName.getJSONObject(i).getString("id");
                                name = json_array_SearchByName.getJSONObject(i).getString("name");
                                typeval = json_array_SearchByName.getJSONObject(i).getString("type");
                                img_path = json_array_SearchByName.getJSONObject(i).getString("img_path");
                                results.add(new All_Profile(id, name, typeval, img_path));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Network failures, missing JSON keys and error codes (getInputStream throws for
                // 4xx and 5xx) all land here; results keeps whatever rows were parsed.
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, releasing the connection once the body has
                // been read.
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Any status other than 200 binds nothing, so the empty list and no-data view
                // remain.
                if (responseCode == 200) {

                    arrayList_profile.clear();
                    arrayList_profile.addAll(results);
                    adapter_search_profile = new Adapter_Search_Profile(Search_MandalTirth.this, arrayList_profile);
                    lv_profile.setAdapter(adapter_search_profile);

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
