/*
 * Shows a searchable pick list of three fixed caste entries and hands the chosen one back to the
 * calling activity. The "type" extra picks the list. "degambara" loads one set and answers with
 * result code 5. Any other value, including a missing one, loads the other set and answers with
 * code 6. Typing in the SearchView re-attaches the adapter and passes the text to its filter. A
 * row tap returns that row's id and name as "caste_id" and "caste_name". Leaving by Back or the
 * home button returns both as empty strings under the same code.
 */
package com.rentalio.myjainshasan.searchable_activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.searchable_activities.adapter_region.Adapter_Region;
import com.rentalio.myjainshasan.searchable_activities.adapter_region.All_Region;
import com.rentalio.myjainshasan.utils.ConnectionDetector;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Searchable_Caste extends Activity{

    ListView listItems;
    TextView tv_no_data;
    SearchView searchView;
    ProgressDialog pdia;
    Bundle extra;
    String type = "";

    URL url;
    HttpURLConnection conn;
    int responseCode;
    String id,name,email,mob_no,password,msg,status;
    ConnectionDetector cd;
    ArrayList<All_Region> arraylist_region = new ArrayList<All_Region>();
    Adapter_Region adapter_region;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchable_region);
        // Keeps a touch outside the window from finishing the activity, so it closes only through
        // a row tap or Back, and each of those sets a result first.
        setFinishOnTouchOutside(false);


        listItems= (ListView) findViewById(R.id.listItems);
        tv_no_data= (TextView) findViewById(R.id.tv_no_data);
        // The ListView shows tv_no_data in place of the rows whenever its adapter is null or has
        // no rows, for example when a query matches nothing.
        listItems.setEmptyView(tv_no_data);
        pdia = new ProgressDialog(Searchable_Caste.this);
        extra = getIntent().getExtras();
        // A missing "type" extra reads as "", which falls through to the second list below.
        type = extra.getString("type","");
        cd = new ConnectionDetector(Searchable_Caste.this);

        // Ids restart at "1" in both lists, so the caller needs the result code (5 or 6) to tell
        // which list an id such as "2" belongs to.
        if(type.equals("degambara"))
        {
            arraylist_region.add(new All_Region("1","Beespantha"));
            arraylist_region.add(new All_Region("2","Terapantha"));
            arraylist_region.add(new All_Region("3","Taranpantha/Samaiyapantha"));
            adapter_region = new Adapter_Region(Searchable_Caste.this, arraylist_region);
            listItems.setAdapter(adapter_region);
        }
        else
        {
            arraylist_region.add(new All_Region("1","Murtipoojak"));
            arraylist_region.add(new All_Region("2","Stanakvasi"));
            arraylist_region.add(new All_Region("3","Terapanthi"));
            adapter_region = new Adapter_Region(Searchable_Caste.this, arraylist_region);
            listItems.setAdapter(adapter_region);
        }

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView = findViewById(R.id.search);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        // Both callbacks return false, which leaves the SearchView's own handling of the query in
        // place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                listItems.setAdapter(adapter_region);
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                // The adapter is set on the list again before the query text is handed to
                // Adapter_Region.filter.
                listItems.setAdapter(adapter_region);

                if (adapter_region != null ) {
                    adapter_region.filter(newText);
                }
                if (newText.equals("")) {// Reload original list
                    listItems.setAdapter(adapter_region);
                }
                return false;
            }
        });
        searchView.requestFocus();

        InputMethodManager imgr = (InputMethodManager) Searchable_Caste.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open on entry so the user can type into the focused SearchView
        // at once; the row tap hides it again before finishing.
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                All_Region all_region = arraylist_region.get(position);

                Intent i = new Intent();
                i.putExtra("caste_id", all_region.getId());
                i.putExtra("caste_name", all_region.getName());

                // The same type test as in setup picks the code. setResult has to run before
                // finish() so the code and extras reach the caller's onActivityResult.
                if(type.equals("degambara"))
                {
                    Searchable_Caste.this.setResult(5, i);
                }
                else
                {
                    Searchable_Caste.this.setResult(6, i);
                }

                InputMethodManager imm = (InputMethodManager) Searchable_Caste.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                //--hide keyboard--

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
        // Back is consumed here and routed through onBackPressed so the empty result is set;
        // returning true stops the default key handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Empty "caste_id" and "caste_name" tell the caller that nothing was picked, while the
        // result code still follows type.
        Intent intent = new Intent();
        intent.putExtra("caste_id", "");
        intent.putExtra("caste_name", "");
        if(type.equals("degambara"))
        {
            Searchable_Caste.this.setResult(5, intent);
        }
        else
        {
            Searchable_Caste.this.setResult(6, intent);
        }
        finish();
        super.onBackPressed();
    }
}
