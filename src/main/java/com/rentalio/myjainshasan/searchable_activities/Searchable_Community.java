/*
 * Lets the user choose communities from a list fetched from the server, and returns the choice as
 * a comma-separated id string under result code 8. onCreate starts the getCommunity task, reads
 * the previously saved ids from the "community_settings" preferences into community_id and
 * array_comm_id, and wires up search, row taps and the OK button. The task parses the response
 * into parallel lists, each headed by an "All" row with a blank id. It then marks rows checked
 * from community_id and attaches a Community_Adapter over community_arrayList. Row taps rewrite
 * array_comm_id and the rows' check flags. OK joins array_comm_id into community_id and finishes,
 * while Back returns community_id as it stands.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.settings.adapters.Community_Adapter;
import com.rentalio.myjainshasan.settings.arrayList.Community_ArrayList;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Searchable_Community extends Activity {

    ListView listItems;
    TextView tv_no_data;
    SearchView searchView;
    ProgressDialog pdia;
    Button btn_ok;
    URL url;
    HttpURLConnection conn;
    int responseCode;
    String id,name,email,mob_no,password,msg,status;
    ConnectionDetector cd;
    /**
     * Ids currently selected by row taps; the OK button joins these into the returned string.
     */
    ArrayList<String> array_comm_id = new ArrayList<String>();
    /**
     * Passed only as the checked flag of the "All" entry in arraylist_community; nothing in this
     * class changes it from false.
     */
    boolean setchecked=false;
    Community_Adapter community_adapter;
    CommunityAdapter listAdapter;

    /**
     * Filled by getCommunity with "All" at index 0 followed by the server rows, in step with
     * community_arrayList and arraylist_community_id; it backs CommunityAdapter.
     */
    public ArrayList<All_Community> arraylist_community = new ArrayList<All_Community>();
    /**
     * Holds comma-separated ids. It starts as the saved preference and is rebuilt by OK. Back
     * returns it, and onPostExecute reads it to preselect rows.
     */
    String community_id="";
    ArrayList<String> arraylist_community_id = new ArrayList<String>();
    /**
     * The rows behind the on-screen Community_Adapter; their "yes"/"no" flags are what row taps
     * and preselection change.
     */
    ArrayList<Community_ArrayList> community_arrayList = new ArrayList<>();
    Boolean _is_all_community=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchable_region);
        setFinishOnTouchOutside(false);

        listItems= (ListView) findViewById(R.id.listItems);
        tv_no_data= (TextView) findViewById(R.id.tv_no_data);
        btn_ok= (Button) findViewById(R.id.btn_ok);
        btn_ok.setVisibility(View.VISIBLE);
        listItems.setEmptyView(tv_no_data);
        pdia = new ProgressDialog(Searchable_Community.this);
        cd = new ConnectionDetector(Searchable_Community.this);

        // Without a connection no task runs, so community_adapter stays null and the list shows
        // only tv_no_data.
        if (cd.isConnectingToInternet()) {
            new getCommunity().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }

        array_comm_id.clear();

        // The preference reads "" when nothing was saved, and split then yields one empty string,
        // so array_comm_id starts as [""]. A saved "3,7" gives ["3","7"].
        SharedPreferences comm_share = getSharedPreferences("community_settings", Context.MODE_PRIVATE);
        community_id = comm_share.getString("community_id","");
        String[] ids = community_id.split(",");

        for (int i=0;i<ids.length;i++)
        {
            array_comm_id.add(ids[i]);
        }



        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView = findViewById(R.id.search);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                listItems.setAdapter(community_adapter);
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                // community_adapter stays null until a fetch succeeds. The null check below keeps
                // a query typed before then from failing, while setAdapter(null) leaves the list
                // empty.
                listItems.setAdapter(community_adapter);

                if (community_adapter != null ) {
                    community_adapter.getFilter().filter(newText);
                }
                if (newText.equals(""))
                {// Reload original list
                    listItems.setAdapter(community_adapter);
                }
                return false;
            }
        });
        searchView.requestFocus();

        InputMethodManager imgr = (InputMethodManager) Searchable_Community.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Log.d("Community","Community->"+i);

                // Tapping "All" toggles it. If it is already checked, every row is unchecked and
                // no ids stay selected. Otherwise every id from community_arrayList is selected,
                // including the blank id of "All" itself, and only rows named "All" are marked
                // "yes".
                if(community_adapter.get_Community(i).getName().equalsIgnoreCase("All"))
                {
                    if(community_adapter.get_Community(i).getIs_checked().equalsIgnoreCase("yes"))
                    {
                        array_comm_id.clear();
                        for (int j=0;j<community_arrayList.size();j++)
                        {
                            community_arrayList.get(j).setIs_checked("no");
                        }
                    }
                    else {
                        array_comm_id.clear();
                        for (int j=0;j<community_arrayList.size();j++)
                        {
                            array_comm_id.add(community_arrayList.get(j).getId());

                            if (community_arrayList.get(j).getName().equalsIgnoreCase(community_adapter.get_Community(i).getName()))
                            {
                                community_arrayList.get(j).setIs_checked("yes");
                            }
                            else
                            {
                                community_arrayList.get(j).setIs_checked("no");
                            }
                        }

                    }
                    // Redraws the list so the rows follow the flags just changed.
                    community_adapter.notifyDataSetChanged();
                }
                else {

                    // Any other row makes a single choice. array_comm_id ends with just the tapped
                    // id, and among the rows the adapter counts only those with that id are marked
                    // "yes". For example, tapping id "4" leaves ["4"].
                    array_comm_id.clear();
                    for (int j=0;j<community_adapter.getCount();j++)
                    {
                        if (community_adapter.get_Community(j).getId().equals(community_adapter.get_Community(i).getId()))
                        {
                            array_comm_id.add(community_adapter.get_Community(i).getId());
                            community_adapter.get_Community(j).setIs_checked("yes");
                        }
                        else
                        {
                            community_adapter.get_Community(j).setIs_checked("no");
                        }
                    }
                    community_adapter.notifyDataSetChanged();
                }

            }

        });


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The result is rebuilt from array_comm_id alone, dropping the value loaded from
                // preferences.
                community_id = "";

                // Removes the empty ids the loop finds before joining; they come from an empty
                // saved preference or from the blank id of the "All" row.
                for (int i=0;i<array_comm_id.size();i++)
                {
                    if (array_comm_id.get(i).equals(""))
                    {
                        array_comm_id.remove(i);
                    }
                }
                // Joins with commas and no trailing comma. ["3","7"] gives "3,7", ["4"] gives "4",
                // and an empty list leaves "".
                for (int i=0;i<array_comm_id.size();i++)
                {
                    if (i==array_comm_id.size()-1)
                    {
                        community_id = community_id+array_comm_id.get(i);

                    }
                    else
                    {
                        community_id = community_id+array_comm_id.get(i)+",";
                    }
                }

                InputMethodManager imm = (InputMethodManager) Searchable_Community.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                //--hide keyboard--

                Intent intent = new Intent();
                intent.putExtra("community_id",community_id);
                // setResult comes before finish() so the caller receives code 8 with the joined
                // ids.
                Searchable_Community.this.setResult(8, intent);
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through onBackPressed so result 8 is set; returning true
        // stops the default key handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // OK is the only path that rebuilds community_id, and it finishes the activity itself, so
        // here community_id is still the value read from preferences.
        Intent intent = new Intent();
        intent.putExtra("community_id", community_id);
        Searchable_Community.this.setResult(8, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Returns the list filled by getCommunity, which is empty until a fetch has parsed rows.
     */
    public Object onRetainCustomNonConfigurationInstance() {
        return arraylist_community;
    }



    /**
     * Loads the community list off the main thread. onPreExecute shows a blocking progress dialog.
     * doInBackground fetches, parses into the activity's lists and sets responseCode.
     * onPostExecute runs back on the main thread, dismisses the dialog and builds the adapters.
     */
    public class getCommunity extends AsyncTask<Void, Object, Void>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by touch or Back, so the screen stays blocked until
            // onPostExecute dismisses it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Posts to "CommunityData?" under the base URL from the R.string.url resource; the
                // writer is closed at once, so the form body is empty.
                url = new URL(Searchable_Community.this.getResources().getString(R.string.url) + "CommunityData?");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.close();

                responseCode = conn.getResponseCode();

                String response = "";
                // HttpURLConnection throws here for error statuses. The catch sets responseCode
                // to -1, so onPostExecute builds nothing and says the load failed.
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine())
                {
                    response += (inStream.nextLine());
                }
                inStream.close();

                Log.d("response","response->"+response);

                // Expects a JSON object whose "community" array holds objects with "id" and "name"
                // strings. A missing key throws a JSONException, which the catch below turns into
                // responseCode -1.
                if(responseCode==200)
                {
                    JSONObject jsonob = new JSONObject(response.toString());
                    JSONArray json_array_community = jsonob.getJSONArray("community");
                    // Clearing first keeps a repeat run from doubling rows. Each list then gets
                    // the "All" entry at index 0 with a blank id, so one server row
                    // {"id":"4","name":"X"} leaves every list with two entries.
                    arraylist_community.clear();
                    community_arrayList.clear();
                    arraylist_community_id.clear();

                    arraylist_community.add(new All_Community("All","", setchecked));
                    community_arrayList.add(new Community_ArrayList("", "All", "no"));
                    arraylist_community_id.add("");
                    for (int i=0;i<json_array_community.length();i++)
                    {
                        All_Community all_community = new All_Community(json_array_community.getJSONObject(i).getString("name"),json_array_community.getJSONObject(i).getString("id"),false);
                        arraylist_community.add(all_community);

                        Community_ArrayList community_arrayList1 = new Community_ArrayList(json_array_community.getJSONObject(i).getString("id"),
                                json_array_community.getJSONObject(i).getString("name"), "no");
                        community_arrayList.add(community_arrayList1);

                        arraylist_community_id.add(json_array_community.getJSONObject(i).getString("id"));
                    }
                }

            }catch (Exception e)
            {
                e.printStackTrace();
                // -1 marks any failure here, whether network or parsing, so onPostExecute shows
                // the error toast instead of building adapters.
                responseCode = -1;
            }
            finally
            {
                // Runs after success or failure, releasing the connection once the response has
                // been read or the request has failed.
                if (conn != null)
                {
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

                if(responseCode==200)
                {

                    // community_id is set in onCreate after execute(), and onPostExecute runs on
                    // the main thread only after onCreate returns, so the saved ids are already in
                    // place here. Two or more ids, such as "3,7", check only the "All" row.
                    if (community_id.contains(","))
                    {
                        String[] communityid = community_id.split(",");

                        if (communityid.length>1)
                        {
                            for (int k=0;k<community_arrayList.size();k++)
                            {
                                if (community_arrayList.get(k).getName().equalsIgnoreCase("All"))
                                {
                                    community_arrayList.get(k).setIs_checked("yes");
                                }
                                else
                                {
                                    community_arrayList.get(k).setIs_checked("no");
                                }
                            }
                        }
                        else
                        {
                            // A value such as "5," splits to just ["5"] because split drops
                            // trailing empty strings, so only the row with id "5" is checked.
                            for (int j=0;j<communityid.length;j++)
                            {
                                for (int k=0;k<community_arrayList.size();k++)
                                {
                                    if (communityid[j].equals(community_arrayList.get(k).getId()))
                                    {
                                        community_arrayList.get(k).setIs_checked("yes");
                                    }
                                    else
                                    {
                                        community_arrayList.get(k).setIs_checked("no");
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        // A single id checks the row with that id. An empty value matches the
                        // blank id of the "All" row, so with nothing saved the list starts with
                        // "All" checked.
                        for (int k=0;k<community_arrayList.size();k++)
                        {
                            if (community_arrayList.get(k).getId().equalsIgnoreCase(community_id))
                            {
                                community_arrayList.get(k).setIs_checked("yes");
                            }
                            else
                            {
                                community_arrayList.get(k).setIs_checked("no");
                            }
                        }
                    }

                    listAdapter = new CommunityAdapter(Searchable_Community.this, arraylist_community);
                    // community_adapter is the adapter attached to the list, and both the search
                    // and the tap handlers work through it.
                    community_adapter = new Community_Adapter(Searchable_Community.this, community_arrayList);
                    listItems.setAdapter(community_adapter);

                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Unable to load communities", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Array adapter over All_Community rows. It keeps a copy of the starting rows in
     * full_community_list so that filter can rebuild community_list after a narrowing query.
     */
    public class CommunityAdapter extends ArrayAdapter<All_Community> {

        public List<All_Community> community_list = null;
        public LayoutInflater inflater;
        Context context;
        ArrayList<All_Community> full_community_list = new ArrayList<All_Community>();

        public CommunityAdapter(Context context, List<All_Community> community_list)
        {
            super(context, R.layout.custom_community, R.id.rowTextView, community_list);
            inflater = LayoutInflater.from(context);
            this.community_list = community_list;
            this.full_community_list = new ArrayList<All_Community>();
            this.full_community_list.addAll(community_list);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final All_Community community = getItem(position);

            TextView textView;
            // A new row inflates comunity_item_row. A recycled row is cast from its tag to
            // PlanetViewHolder to reach its text view.
            if(convertView==null)
            {
                convertView = inflater.inflate(R.layout.comunity_item_row, null);
                textView = (TextView) convertView.findViewById(R.id.rowTextView);
            }
            else
            {
                PlanetViewHolder viewHolder=(PlanetViewHolder) convertView.getTag();
                viewHolder.getCheckBox();
                textView = viewHolder.getTextView();
            }

            textView.setTypeface(Font.RLtf);
            textView.setText(community.getName());

            return convertView;
        }

        /**
         * Lower-cases the query and rebuilds community_list from the untouched copy in
         * full_community_list. An empty query restores every row. community_list is the list passed to
         * the constructor, so the caller's list is changed in place.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            community_list.clear();
            if (charText.length() == 0) {
                community_list.addAll(full_community_list);

            } else {
                for (All_Community wp : full_community_list) {
                    // Keeps a row when its lower-cased name contains the query, which also covers
                    // names that start with it; for example "ab" keeps both "Abc" and "Cab".
                    if (wp.getName().toLowerCase(Locale.getDefault()).startsWith(charText) || wp.getName().toLowerCase().contains(charText))
                    {
                        community_list.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Holds the text view and radio button of one list row, for reuse when that row view is
     * recycled.
     */
    public class PlanetViewHolder {
        public TextView textView;
        public RadioButton checkBox;

        public PlanetViewHolder() {
        }

        public PlanetViewHolder(TextView textView, RadioButton checkBox) {
            this.checkBox = checkBox;
            this.textView = textView;
        }

        public RadioButton getCheckBox() {
            return checkBox;
        }

        public void setCheckBox(RadioButton checkBox) {
            this.checkBox = checkBox;
        }

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

    }

    /**
     * One selectable community holding a display name, a server id and a checked flag. toString
     * returns the name, so list code that prints the object shows the name.
     */
    public class All_Community {
        public String id = "";
        public String name = "";
        public boolean checked = false;

        public All_Community() {
        }

        public All_Community(String name)
        {
            this.name = name;
        }

        /**
         * The name comes first, then the id; getCommunity passes the JSON "name" and then "id" in
         * that order.
         */
        public All_Community(String name, String id, Boolean setchecked)
        {
            this.name = name;
            this.id = id;
            this.checked = setchecked;
        }

        public All_Community(String name, boolean checked)
        {
            this.name = name;
            this.checked = checked;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String toString() {
            return name;
        }

        public void toggleChecked() {
            checked = !checked;
        }
    }
}
