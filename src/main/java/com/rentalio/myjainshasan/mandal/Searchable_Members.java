package com.rentalio.myjainshasan.mandal;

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
import com.rentalio.myjainshasan.mandal.adapter_searchable_members.Adapter_SearchableMembers;
import com.rentalio.myjainshasan.mandal.adapter_searchable_members.All_SearchableMembers;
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
 * Lets a mandal or tirth owner pick one user to add as a member. Loads the users matching extra
 * member_name ("" = all) from Search_member_by_name_All, filters them as the user types and
 * returns "name" and "id" (a customer id) with result code 1; Back returns "" for both.
 */
public class Searchable_Members extends Activity {

    ListView listItems;
    ProgressDialog pdia;
    SearchView searchView;

    HttpURLConnection conn;
    URL url;
    int responseCode;
    ConnectionDetector cd;
    String cust_id = "", member_name = "";
    TextView tv_no_data;
    Adapter_SearchableMembers adapter_members;

    ArrayList<All_SearchableMembers> arraylist_members = new ArrayList<All_SearchableMembers>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchable_region);
        setFinishOnTouchOutside(false);

        listItems = (ListView) findViewById(R.id.listItems);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        listItems.setEmptyView(tv_no_data);
        pdia = new ProgressDialog(this);
        cd = new ConnectionDetector(Searchable_Members.this);

        SharedPreferences sp = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        cust_id = sp.getString("user_id", "");
        if (getIntent().getStringExtra("member_name") != null)
            member_name = getIntent().getStringExtra("member_name");

        if (cd.isConnectingToInternet()) {
            new getMembers().execute();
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
                listItems.setAdapter(adapter_members);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                listItems.setAdapter(adapter_members);
                if (adapter_members != null)
                    adapter_members.filter(newText);
                if (newText.equals(""))
                    listItems.setAdapter(adapter_members);
                return false;
            }
        });
        searchView.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);

        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter filters this same list in place, so position indexes the rows shown.
                All_SearchableMembers member = arraylist_members.get(position);
                Intent i = new Intent();
                i.putExtra("name", member.getName());
                i.putExtra("id", member.getId());
                setResult(1, i);

                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                finish();
            }
        });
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // tirth/Add_Tirth_Member reads the result without a null check, so back also returns data.
        Intent i = new Intent();
        i.putExtra("name", "");
        i.putExtra("id", "");
        setResult(1, i);
        finish();
        super.onBackPressed();
    }

    /**
     * Posts name and cust_id to Search_member_by_name_All and appends each {id, name, member_pic}
     * of the "SearchMember" array to arraylist_members.
     */
    public class getMembers extends AsyncTask<Void, Object, Void> {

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
                url = new URL(getResources().getString(R.string.url) + "Search_member_by_name_All?");
                String data = "name=" + URLEncoder.encode(member_name, "UTF-8")
                        + "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(data.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(data);
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + response);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject jresponse = new JSONObject(response);
                    JSONArray json_array = jresponse.getJSONArray("SearchMember");
                    for (int i = 0; i < json_array.length(); i++) {
                        JSONObject member = json_array.getJSONObject(i);
                        arraylist_members.add(new All_SearchableMembers(member.getString("id"),
                                member.getString("name"), member.getString("member_pic")));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                pdia.dismiss();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    adapter_members = new Adapter_SearchableMembers(Searchable_Members.this, arraylist_members);
                    listItems.setAdapter(adapter_members);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
