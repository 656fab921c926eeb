/*
 * Lets the user pick a tirth from a list loaded from the server, search that list, and hand the
 * choice back to the calling activity. onCreate starts getTirth when a connection is detected. Its
 * background step POSTs a form and parses the rows into arraylist_region, and onPostExecute then
 * wraps that same list in an Adapter_Region. Typing in the SearchView filters the adapter, which
 * rewrites arraylist_region in place, so a clicked position indexes the filtered rows. A pick,
 * back and up each set result code 8 with tirth_id and tirth_name extras, which are empty strings
 * when backing out.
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

public class Searchable_Tirth extends Activity {

        ListView listItems;
        ProgressDialog pdia;
        SearchView searchView;

        /**
         * The background task writes these fields. responseCode is then read on the UI thread in
         * onPostExecute to choose between building the adapter and showing an error toast.
         */
        HttpURLConnection conn;
        URL url;
        int responseCode;
        String msg, status;
        ConnectionDetector cd;
        /**
         * id and name are reused as per-row temporaries while the response is parsed.
         */
        String mob_no,email,id,name,password;
        TextView tv_no_data;
        Adapter_Region adapter_region;


        /**
         * Once the adapter exists it holds this very list by reference, and filtering clears and
         * refills it, so the list holds the rows currently shown.
         */
        ArrayList<All_Region> arraylist_region = new ArrayList<All_Region>();


        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.searchable_region);
            // Touches outside the window do not finish the activity, so it closes only through a
            // pick, back or up, each of which sets a result.
            setFinishOnTouchOutside(false);

            listItems = (ListView)findViewById(R.id.listItems);
            tv_no_data = (TextView) findViewById(R.id.tv_no_data);
            // tv_no_data shows whenever the list has no rows: before the adapter is set, and when
            // a filter matches nothing.
            listItems.setEmptyView(tv_no_data);
            pdia = new ProgressDialog(this);
            cd = new ConnectionDetector(Searchable_Tirth.this);

            // Without a connection no load starts, so adapter_region stays null and the list shows
            // only the empty view.
            if (cd.isConnectingToInternet()) {
                new getTirth().execute();
            } else {
                Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
            }

            // Get the SearchView and set the searchable configuration
            SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
            // Assumes current activity is the searchable activity
            searchView = (SearchView) findViewById(R.id.search);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false); // Do not iconify the widget; expand it by default

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    listItems.setAdapter(adapter_region);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // Reattaches the adapter on each keystroke. adapter_region is null until a
                    // load succeeds, so filtering is skipped until then. Returning false keeps the
                    // SearchView's default handling.
                    listItems.setAdapter(adapter_region);
                    if(adapter_region!=null)
                        adapter_region.filter(newText);
                    // filter has already restored the full list for an empty query, and this only
                    // reattaches the adapter.
                    if(newText.equals(""))
                        listItems.setAdapter(adapter_region);
                    return false;
                }
            });
            searchView.requestFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Forces the keyboard up so the user can type at once. It is hidden again before
            // finishing on a pick.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);

            listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent,View view,int position,long id) {

                    // position indexes the filtered rows, and those rows are this same list after
                    // filtering, so the returned id and name match the row tapped.
                    All_Region all_region = arraylist_region.get(position);
                    Intent i = new Intent();
                    i.putExtra("tirth_id",all_region.getId());
                    i.putExtra("tirth_name",all_region.getName());
                    setResult(8,i);

                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before finishing so it does not stay open over the
                    // caller.
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    finish();

                }
            });

        }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // The up button behaves like back and returns empty extras.
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;

        // The back key goes through onBackPressed, so backing out returns the empty result rather
        // than closing with no result set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            result = true;
        }

        else
        {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onBackPressed() {

        Intent i = new Intent();
        i.putExtra("tirth_id","");
        i.putExtra("tirth_name","");
        setResult(8,i);
        finish();
        super.onBackPressed();
    }

    /**
     * Loads all tirths once. It shows a progress dialog that cannot be dismissed, fetches and
     * parses on a worker thread, then builds the adapter on the UI thread.
     */
    public class getTirth extends AsyncTask<Void, Object, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Posts the form body type=tirths to the MTDataAll endpoint under the base URL
                // taken from resources.
                url = new URL(getResources().getString(R.string.url)+"MTDataAll?");
                String data = "type=" + URLEncoder.encode("tirths", "UTF-8");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Fixed-length streaming needs the exact body byte count up front. The body is
                // ASCII, so data.getBytes().length equals the bytes the PrintWriter writes.
                conn.setFixedLengthStreamingMode(data.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(data);
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                // Lines are joined with no separators. Valid JSON only breaks lines between
                // tokens, so parsing is unaffected.
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + response);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Expects an object whose MTDataAll array holds objects with id and name. A
                    // missing key throws and ends in the catch below.
                    JSONObject jresponse = new JSONObject(response.toString());
                    JSONArray json_array_tirth = jresponse.getJSONArray("MTDataAll");
                    for (int i = 0; i < json_array_tirth.length(); i++) {

                        id = json_array_tirth.getJSONObject(i).getString("id");
                        name = json_array_tirth.getJSONObject(i).getString("name");

                        // Rows are appended before the adapter exists, so no view reads the list
                        // while it grows.
                        arraylist_region.add(new All_Region(id, name));
                    }
                }

            } catch (Exception e) {
                // Network, HTTP or JSON failures end here and set responseCode to -1, so
                // onPostExecute builds nothing from rows parsed before the failure and says the
                // load failed.
                e.printStackTrace();
                responseCode = -1;
            } finally {
                // Disconnects on success and failure alike. conn stays null only if the failure
                // came before openConnection.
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
                // The dialog is dismissed first so that it closes whatever the response code.
                pdia.dismiss();

                // The adapter is built only on 200; for any other code it stays null, filtering is
                // skipped and a toast says the load failed.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    adapter_region = new Adapter_Region(Searchable_Tirth.this,arraylist_region);
                    listItems.setAdapter(adapter_region);
                } else {
                    Toast.makeText(getApplicationContext(), "Unable to load tirths", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
