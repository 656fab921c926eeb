/*
 * Builds the list of identities the user may post as and lets them pick one by typing and tapping.
 * onCreate adds the user's own row from the user_details preferences first, then, when online,
 * starts getMandalTirth, which appends the server's rows on a background thread and builds the
 * adapter once it finishes. Two lists grow in step through add_post_as: arraylist_region feeds the
 * visible rows and arraylist_post_as holds the full identity, and each row's id links the two. A
 * tap or Back sets result code 11 and finishes.
 */
package com.rentalio.myjainshasan.searchable_activities;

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
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.post.arrayLists.Post_As_ArrayList;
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
 * "Post as" picker of post/Post_Text_Activity: the user themself, then the mandals and tirths
 * they own or are a member of (MTDataCust). Returns post_type_id, post_type ("customer", "mandal"
 * or "tirths") and post_type_name with result code 11; Back returns "" for all three.
 */
public class Searchable_MandalTirth extends Activity {

    ListView listItems;
    ProgressDialog pdia;
    SearchView searchView;

    HttpURLConnection conn;
    URL url;
    int responseCode;
    ConnectionDetector cd;
    /**
     * Read from the user_details preferences; both default to "" when missing, so the user's own
     * row can carry an empty id and name.
     */
    String cust_id = "", cust_name = "";
    TextView tv_no_data;
    Adapter_Region adapter_region;

    // The identities; each row shown holds as its id the index of its identity in arraylist_post_as.
    ArrayList<Post_As_ArrayList> arraylist_post_as = new ArrayList<Post_As_ArrayList>();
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
        cd = new ConnectionDetector(Searchable_MandalTirth.this);

        SharedPreferences sp = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        cust_id = sp.getString("user_id", "");
        cust_name = sp.getString("u_name", "");
        // Added before any server rows so the user's own identity is always index 0, which the
        // failure cleanup in onPostExecute relies on when it keeps only the first entry.
        add_post_as(cust_id, cust_name, "customer");

        if (cd.isConnectingToInternet()) {
            // The adapter is not built here; it stays null until onPostExecute, so rows are
            // appended on the background thread before any list view reads them.
            new getMandalTirth().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
            // The user can still post as themself.
            adapter_region = new Adapter_Region(Searchable_MandalTirth.this, arraylist_region);
            listItems.setAdapter(adapter_region);
        }

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView = (SearchView) findViewById(R.id.search);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Re-attaching the adapter redraws the list; returning false leaves the submit to
                // SearchView's default handling.
                listItems.setAdapter(adapter_region);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Before the load finishes adapter_region is null, so this attaches no adapter and
                // the null check below skips filtering; onPostExecute does not re-run the filter
                // for text already typed.
                listItems.setAdapter(adapter_region);
                if (adapter_region != null)
                    adapter_region.filter(newText);
                if (newText.equals(""))
                    listItems.setAdapter(adapter_region);
                return false;
            }
        });
        // Focusing the search box and forcing the soft keyboard open lets the user type a name
        // straight away; a pick hides the keyboard again.
        searchView.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);

        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter filters arraylist_region in place, so position indexes the rows shown.
                Post_As_ArrayList post_as = arraylist_post_as.get(
                        Integer.parseInt(arraylist_region.get(position).getId()));
                Intent i = new Intent();
                i.putExtra("post_type_id", post_as.getPost_as_id());
                i.putExtra("post_type", post_as.getPost_as_type());
                i.putExtra("post_type_name", post_as.getPost_as_name());
                // Back also uses code 11, so only the extras distinguish a pick from Back.
                setResult(11, i);

                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Closes the keyboard that onCreate forced open before returning to the caller.
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * Keeps the two lists in step: the new row's id is the index its identity is about to take,
     * since arraylist_post_as.size() is read before the add. It is called from onCreate and from
     * the background thread, and duplicates are not checked.
     */
    void add_post_as(String id, String name, String type) {
        arraylist_region.add(new All_Region(String.valueOf(arraylist_post_as.size()), name));
        arraylist_post_as.add(new Post_As_ArrayList(id, name, type, ""));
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
        // Back is routed to onBackPressed, which sets the empty result; returning true marks the
        // key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Post_Text_Activity compares post_type_id and post_type with "", so they must not be null.
        Intent i = new Intent();
        i.putExtra("post_type_id", "");
        i.putExtra("post_type", "");
        i.putExtra("post_type_name", "");
        setResult(11, i);
        finish();
        super.onBackPressed();
    }

    /**
     * Posts cust_id to MTDataCust and adds each {id, name, type} of the "MTDataCust" array after
     * the user's own row.
     */
    public class getMandalTirth extends AsyncTask<Void, Object, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user cannot dismiss the dialog; only onPostExecute closes it, and that runs
            // after doInBackground whatever its outcome because doInBackground catches every
            // exception.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                url = new URL(getResources().getString(R.string.url) + "MTDataCust?");
                // The body is the single form pair, e.g. "cust_id=" for an empty id.
                String data = "cust_id=" + URLEncoder.encode(cust_id, "UTF-8");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Fixed-length mode needs the exact byte count; the body is URL-encoded, so its
                // byte and character lengths agree.
                conn.setFixedLengthStreamingMode(data.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(data);
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                // For a 4xx or 5xx reply getInputStream throws, so such replies end in the catch
                // block with responseCode -1 rather than reaching the HTTP_OK check.
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + response);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject jresponse = new JSONObject(response);
                    JSONArray json_array = jresponse.getJSONArray("MTDataCust");
                    for (int i = 0; i < json_array.length(); i++) {
                        JSONObject mt = json_array.getJSONObject(i);
                        // getString throws for a missing key and ends the loop; rows already added
                        // stay in both lists until onPostExecute removes them.
                        add_post_as(mt.getString("id"), mt.getString("name"), mt.getString("type"));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // -1 marks any failure (no network, bad JSON, error status) so that onPostExecute
                // takes its failure branch.
                responseCode = -1;
            } finally {
                // conn is null only if building the URL or opening the connection failed first;
                // otherwise the connection is released on every path.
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
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    // Rows parsed before a failure are dropped, so only the user's own row is left.
                    arraylist_region.subList(1, arraylist_region.size()).clear();
                    // Example: the user's own row plus two parsed rows, then an exception: both
                    // lists shrink from 3 entries to 1, keeping ids and indexes in step.
                    arraylist_post_as.subList(1, arraylist_post_as.size()).clear();
                    Toast.makeText(getApplicationContext(), "Unable to load mandals and tirths", Toast.LENGTH_SHORT).show();
                }
                // Built whatever the reply, so the user's own row is always there to pick.
                adapter_region = new Adapter_Region(Searchable_MandalTirth.this, arraylist_region);
                listItems.setAdapter(adapter_region);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
