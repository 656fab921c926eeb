/*
 * Drives one picker screen. onCreate starts getRegion when online; getRegion shows a blocking
 * dialog, posts params to endpoint off the main thread, appends the parsed rows to
 * arraylist_region and builds the adapter in onPostExecute. The search box then filters that
 * adapter, and a tap returns the chosen row. Offline or after a failed load no adapter is ever
 * set, so the list stays empty and tv_no_data shows.
 */
package com.rentalio.myjainshasan.searchable_activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.searchable_activities.adapter_region.Adapter_Region;
import com.rentalio.myjainshasan.searchable_activities.adapter_region.All_Region;
import com.rentalio.myjainshasan.utils.ConnectionDetector;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Common part of the Searchable_Region_* pickers: loads one list of {id, name} from the server,
 * filters it as the user types and returns "<kind>_id" and "<kind>_name" with result_code. Back
 * returns "" for both with the same code, so the caller always gets a data Intent. Each subclass
 * sets kind, result_code, endpoint, params and list_key before calling super.onCreate.
 */
public abstract class Searchable_Region extends Activity {

    ListView listItems;
    ProgressDialog pdia;
    SearchView searchView;

    HttpURLConnection conn;
    URL url;
    int responseCode;
    ConnectionDetector cd;
    TextView tv_no_data;
    Adapter_Region adapter_region;

    // kind prefixes the result extras; endpoint is posted with params (a form body, may be "")
    // and the reply array under list_key holds the rows.
    String kind = "", endpoint = "", params = "", list_key = "";
    /**
     * Sent with both a pick and Back; if a subclass leaves it unset it is 0, the value of
     * RESULT_CANCELED.
     */
    int result_code;

    /**
     * Filled on the background thread before any adapter wraps it, with rows in server order.
     */
    ArrayList<All_Region> arraylist_region = new ArrayList<All_Region>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchable_region);
        setFinishOnTouchOutside(false);

        listItems = (ListView) findViewById(R.id.listItems);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        listItems.setEmptyView(tv_no_data);
        pdia = new ProgressDialog(this);
        cd = new ConnectionDetector(this);

        // Without a connection no load starts and adapter_region stays null, so the search
        // handlers skip filtering and the list shows tv_no_data.
        if (cd.isConnectingToInternet()) {
            new getRegion().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView = (SearchView) findViewById(R.id.search);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to SearchView's default handling.
                listItems.setAdapter(adapter_region);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Setting the adapter on every change re-attaches it after a load; while it is
                // null this clears the list and the filter call is skipped.
                listItems.setAdapter(adapter_region);
                if (adapter_region != null)
                    adapter_region.filter(newText);
                if (newText.equals(""))
                    listItems.setAdapter(adapter_region);
                return false;
            }
        });
        searchView.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open for immediate typing; a pick hides it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);

        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter filters this same list in place, so position indexes the rows shown.
                All_Region all_region = arraylist_region.get(position);
                Intent i = new Intent();
                // With kind "city", for example, the extras are "city_id" and "city_name", holding
                // the tapped row's server id and name.
                i.putExtra(kind + "_id", all_region.getId());
                i.putExtra(kind + "_name", all_region.getName());
                // The caller gets result_code for a pick and for Back alike; an empty id marks
                // Back.
                setResult(result_code, i);

                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * One form pair "key=value", the value URL-encoded; a null value (no parent picked yet) is
     * sent as "".
     */
    String param(String key, String value) {
        // Example: param("city_id", "a b") gives "city_id=a+b" and a null value gives "city_id=";
        // the catch returns the same empty pair if encoding throws.
        try {
            return key + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return key + "=";
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes Back to onBackPressed so the empty result is set; returning true marks the key as
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        // Empty strings rather than absent extras, so the data Intent carries "" under both keys.
        i.putExtra(kind + "_id", "");
        i.putExtra(kind + "_name", "");
        setResult(result_code, i);
        finish();
        super.onBackPressed();
    }

    /**
     * Posts params to endpoint and appends each {id, name} of the list_key array to
     * arraylist_region.
     */
    public class getRegion extends AsyncTask<Void, Object, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user cannot dismiss the dialog; only onPostExecute closes it, and that runs
            // after every doInBackground because doInBackground catches all exceptions.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... args) {
            try {
                // endpoint is appended to the R.string.url base as given, so any path part or "?"
                // must be in endpoint itself.
                url = new URL(getResources().getString(R.string.url) + endpoint);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Fixed-length mode needs the exact byte count of params; an empty params sends a
                // zero-length body.
                conn.setFixedLengthStreamingMode(params.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(params);
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                // getInputStream throws for 4xx and 5xx replies, so those reach the catch with
                // responseCode -1 instead of the HTTP_OK check.
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + response);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject jresponse = new JSONObject(response);
                    // A missing list_key array, or a row without id or name, throws and the catch
                    // abandons the reply; rows appended before the throw remain in
                    // arraylist_region, but no adapter shows them because responseCode is then -1.
                    JSONArray json_array = jresponse.getJSONArray(list_key);
                    for (int i = 0; i < json_array.length(); i++) {
                        String id = json_array.getJSONObject(i).getString("id");
                        String name = json_array.getJSONObject(i).getString("name");
                        arraylist_region.add(new All_Region(id, name));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // -1 is the failure marker that onPostExecute reads.
                responseCode = -1;
            } finally {
                // conn is null only if building the URL or opening the connection failed;
                // otherwise it is released whatever happened.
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
                // Only a successful parse builds the adapter, so the search box filters nothing
                // until this runs.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    adapter_region = new Adapter_Region(Searchable_Region.this, arraylist_region);
                    listItems.setAdapter(adapter_region);
                } else {
                    Toast.makeText(getApplicationContext(), "Unable to load the list", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
