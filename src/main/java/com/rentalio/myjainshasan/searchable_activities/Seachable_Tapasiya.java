/*
 * Shows a checklist of thirteen fixed tapasiya names that the user can narrow by typing and tick
 * on or off, then hands the choice back to the caller. onCreate reads a comma-joined string from
 * the "tapasiya" shared preferences, ticks each row whose name occurs in it, and splits the same
 * string into array_names, the running list of picked names. Row clicks flip an item's flag and
 * add or remove its name in array_names; OK joins array_names with commas and returns it under
 * "tapasiya_names" with result code 50. Back returns the string as it was loaded, and nothing here
 * writes the preferences.
 */
package com.rentalio.myjainshasan.searchable_activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Seachable_Tapasiya extends Activity {
    ListView listItems;
    TapasiyaAdapter listAdapter;
    SearchView searchView;
    ProgressDialog pdia;
    HttpURLConnection conn;
    ConnectionDetector cd;
    URL url;
    String status, id, name, mob_no, email, password, msg;
    int responseCode;
    Button btn_ok;
    TextView tv_no_data;
    /**
     * Names currently picked; this list, not the check flags, is what OK sends back. It starts as
     * the split of the stored string, so an empty store yields a single "" entry.
     */
    ArrayList<String> array_names = new ArrayList<String>();
    boolean setchecked = false;
    /**
     * The same list object becomes the adapter's tapasiya_list, so filtering removes and re-adds
     * rows in this list too.
     */
    public ArrayList<All_Tapasiya> arraylist_tapasiya = new ArrayList<All_Tapasiya>();
    /**
     * Comma-joined picked names; it keeps the stored value until OK rebuilds it, and both OK and
     * back return it.
     */
    String tapasiya_names = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchable_region);
        // A touch outside the window does not finish the activity, so the user leaves through OK
        // or back, both of which set a result.
        setFinishOnTouchOutside(false);
        listItems = (ListView) findViewById(R.id.listItems);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setVisibility(View.VISIBLE);
        listItems.setEmptyView(tv_no_data);
        pdia = new ProgressDialog(this);
        cd = new ConnectionDetector(this);
        SharedPreferences pref = getSharedPreferences("tapasiya",
                MODE_PRIVATE);
        tapasiya_names = pref.getString("tapasiya_names", "");
        String[] tapasiya_array = tapasiya_names.split(",");
        arraylist_tapasiya.clear();
        // Each fixed name is tested as a substring of the whole stored string, so a stored
        // "Bhadratap,Chhat tap" ticks exactly Bhadratap and Chhat tap. The order of these blocks
        // is the display order, and the ids are fixed strings.
        if (tapasiya_names.contains("Navkar mantra tap")) {
            setchecked = true;
            arraylist_tapasiya.add(new All_Tapasiya("Navkar mantra tap", "1", setchecked));
        } else {
            setchecked = false;
            arraylist_tapasiya.add(new All_Tapasiya("Navkar mantra tap", "1", setchecked));
        }
        if (tapasiya_names.contains("Bhadratap")) {
            setchecked = true;
            arraylist_tapasiya.add(new All_Tapasiya("Bhadratap", "2", setchecked));
        } else {
            setchecked = false;
            arraylist_tapasiya.add(new All_Tapasiya("Bhadratap", "2", setchecked));
        }
        if (tapasiya_names.contains("Siddhitap")) {
            setchecked = true;
            arraylist_tapasiya.add(new All_Tapasiya("Siddhitap", "3", setchecked));
        } else {
            setchecked = false;
            arraylist_tapasiya.add(new All_Tapasiya("Siddhitap", "3", setchecked));
        }
        if (tapasiya_names.contains("Shreniktap")) {
            setchecked = true;
            arraylist_tapasiya.add(new All_Tapasiya("Shreniktap", "4", setchecked));
        } else {
            setchecked = false;
            arraylist_tapasiya.add(new All_Tapasiya("Shreniktap", "4", setchecked));
        }
        if (tapasiya_names.contains("Navaanu tap")) {
            setchecked = true;
            arraylist_tapasiya.add(new All_Tapasiya("Navaanu tap", "5", setchecked));
        } else {
            setchecked = false;
            arraylist_tapasiya.add(new All_Tapasiya("Navaanu tap", "5", setchecked));
        }
        if (tapasiya_names.contains("Updhyaan tap")) {
            setchecked = true;
            arraylist_tapasiya.add(new All_Tapasiya("Updhyaan tap", "6", setchecked));
        } else {
            setchecked = false;
            arraylist_tapasiya.add(new All_Tapasiya("Updhyaan tap", "6", setchecked));
        }
        if (tapasiya_names.contains("Vardhaman tap ki oli")) {
            setchecked = true;
            arraylist_tapasiya.add(new All_Tapasiya("Vardhaman tap ki oli", "8", setchecked));
        } else {
            setchecked = false;
            arraylist_tapasiya.add(new All_Tapasiya("Vardhaman tap ki oli", "8", setchecked));
        }
        if (tapasiya_names.contains("Atthai tap")) {
            setchecked = true;
            arraylist_tapasiya.add(new All_Tapasiya("Atthai tap", "9", setchecked));
        } else {
            setchecked = false;
            arraylist_tapasiya.add(new All_Tapasiya("Atthai tap", "9", setchecked));
        }
        if (tapasiya_names.contains("Masakshaman tap")) {
            setchecked = true;
            arraylist_tapasiya.add(new All_Tapasiya("Masakshaman tap", "10", setchecked));
        } else {
            setchecked = false;
            arraylist_tapasiya.add(new All_Tapasiya("Masakshaman tap", "10", setchecked));
        }
        if (tapasiya_names.contains("Shatrunjay tap")) {
            setchecked = true;
            arraylist_tapasiya.add(new All_Tapasiya("Shatrunjay tap", "11", setchecked));
        } else {
            setchecked = false;
            arraylist_tapasiya.add(new All_Tapasiya("Shatrunjay tap", "11", setchecked));
        }
        if (tapasiya_names.contains("Vishasthanak tap")) {
            setchecked = true;
            arraylist_tapasiya.add(new All_Tapasiya("Vishasthanak tap", "12", setchecked));
        } else {
            setchecked = false;
            arraylist_tapasiya.add(new All_Tapasiya("Vishasthanak tap", "12", setchecked));
        }
        if (tapasiya_names.contains("Attham tap")) {
            setchecked = true;
            arraylist_tapasiya.add(new All_Tapasiya("Attham tap", "13", setchecked));
        } else {
            setchecked = false;
            arraylist_tapasiya.add(new All_Tapasiya("Attham tap", "13", setchecked));
        }
        if (tapasiya_names.contains("Chhat tap")) {
            setchecked = true;
            arraylist_tapasiya.add(new All_Tapasiya("Chhat tap", "14", setchecked));
        } else {
            setchecked = false;
            arraylist_tapasiya.add(new All_Tapasiya("Chhat tap", "14", setchecked));
        }
        // The adapter copies this list once at construction, so the thirteen rows built above are
        // what every later filter draws from.
        listAdapter = new TapasiyaAdapter(Seachable_Tapasiya.this, arraylist_tapasiya);
        listItems.setAdapter(listAdapter);
        array_names.clear();
        /*Array name splitted*/
        pref = getSharedPreferences("tapasiya", MODE_PRIVATE);
        tapasiya_names = pref.getString("tapasiya_names", "");
        String[] words = tapasiya_names.split(",");
        for (int j = 0; j < words.length; j++) {
            array_names.add(words[j]);
        }
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) findViewById(R.id.search);
        // Links the widget to the searchable configuration registered for this activity's
        // component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Do not iconify the widget; expand it by default
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                listItems.setAdapter(listAdapter);
                // Returning false leaves the default submit handling to the SearchView.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                listItems.setAdapter(listAdapter);
                if (listAdapter != null) {
                    // Filtering changes the adapter's rows in place; empty text restores all
                    // thirteen.
                    listAdapter.filter(newText);
                }
                if (newText.equals("")) {
                    listItems.setAdapter(listAdapter);
                }
                return false;
            }
        });
        searchView.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the soft keyboard up so the user can type into the focused search field at once.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item,
                                    int position, long id) {
                // The item at this position is the filtered row the user tapped. It is the same
                // object as the one in the adapter's full copy, so its new flag survives later
                // filtering.
                All_Tapasiya tapasiya = listAdapter.getItem(position);
                tapasiya.toggleChecked();
                // Updates the visible checkbox through the row's holder tag instead of redrawing
                // the whole list.
                PlanetViewHolder viewHolder = (PlanetViewHolder) item.getTag();
                viewHolder.getCheckBox().setChecked(tapasiya.isChecked());
                System.out.println("All_Tapasiya.ischecked() value: ---" + tapasiya.isChecked());
                // For an item named "All", array_names is rebuilt from the rows now in the
                // adapter. When ticked, every row is set checked and every name is listed; when
                // unticked, every row is unchecked and array_names stays empty after the clear.
                if (tapasiya.getName().equals("All")) {
                    array_names.clear();
                    if (tapasiya.isChecked()) {
                        for (int i = 0; i < listAdapter.getCount(); i++) {
                            tapasiya = listAdapter.getItem(i);
                            tapasiya.setChecked(true);
                            arraylist_tapasiya.set(i, new All_Tapasiya(tapasiya.getName(), tapasiya.getId(), true));
                            listAdapter.notifyDataSetChanged();
                            System.out.println("Team ID" + tapasiya.getId() + " Team Name" + tapasiya.getName());
                            System.out.println("Calling add team here......");
                            array_names.add(tapasiya.getName());
                        }
                    } else if (!tapasiya.isChecked()) {
                        for (int i = 0; i < listAdapter.getCount(); i++) {
                            tapasiya = listAdapter.getItem(i);
                            arraylist_tapasiya.set(i, new All_Tapasiya(tapasiya.getName(), tapasiya.getId(), false));
                            listAdapter.notifyDataSetChanged();
                            System.out.println("Team ID" + tapasiya.getId() + " Team Name" + tapasiya.getName());
                            System.out.println("Calling remove team here.......");
                            for (int k = 0; k < array_names.size(); k++) {
                                if (array_names.get(k).equals(tapasiya.getName())) {
                                    array_names.remove(k);
                                }
                            }
                        }
                    }
                    for (int k = 0; k < array_names.size(); k++) {
                        String arrvalue = array_names.get(k);
                        System.out.println("Array ID" + arrvalue);
                    }

                } else {
                    // For a normal row, the name is appended on tick and removed on untick, so
                    // ticking Siddhitap when array_names is ["Bhadratap"] gives ["Bhadratap",
                    // "Siddhitap"].
                    if (tapasiya.isChecked()) {
                        System.out.println("Team ID" + tapasiya.getId() + " Team Name" + tapasiya.getName());
                        System.out.println("Calling add team here......");
                        array_names.add(tapasiya.getName());
                    } else {
                        System.out.println("Team ID" + tapasiya.getId() + " Team Name" + tapasiya.getName());
                        System.out.println("Calling remove team here.......");
                        // Names are compared exactly, so the case must match the value stored in
                        // preferences.
                        for (int k = 0; k < array_names.size(); k++) {
                            if (array_names.get(k).equals(tapasiya.getName())) {
                                array_names.remove(k);
                            }
                        }
                    }
                    for (int k = 0; k < array_names.size(); k++) {
                        String arrvalue = array_names.get(k);
                        System.out.println("Array ID" + arrvalue);
                    }
                }
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tapasiya_names = "";
                // Drops blank entries first, such as the single "" left by splitting an empty
                // stored string, so the joined result does not start with a comma.
                for (int k = 0; k < array_names.size(); k++) {
                    if (array_names.get(k).equals("")) {
                        array_names.remove(k);
                    }
                }
                // Puts a comma between names and none after the last, so ["Bhadratap", "Chhat
                // tap"] becomes "Bhadratap,Chhat tap", and an empty list yields "".
                for (int k = 0; k < array_names.size(); k++) {
                    if (k == array_names.size() - 1) {
                        tapasiya_names = tapasiya_names + array_names.get(k);
                    } else {
                        tapasiya_names = tapasiya_names + array_names.get(k) + ",";
                    }
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard that onCreate forced open before the activity closes.
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                Intent intent = new Intent();
                intent.putExtra("tapasiya_names", tapasiya_names);
                // onBackPressed uses the same result code 50; the caller gets the names from the
                // "tapasiya_names" extra.
                setResult(50, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button acts like back and so returns the names as loaded.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and sent to onBackPressed; other keys go to the default handling,
        // and its result is returned.
        boolean result = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /*On Android Back press*/
    @Override
    public void onBackPressed() {
        // tapasiya_names still holds the value read from preferences in onCreate, because only OK
        // reassigns it and OK finishes at once, so leaving by back returns the original selection.
        Intent intent = new Intent();

        intent.putExtra("tapasiya_names", tapasiya_names);
        setResult(50, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Returns the live list, filtered or not, with its current check flags.
     */
    public Object onRetainCustomNonConfigurationInstance() {
        return arraylist_tapasiya;
    }

    /**
     * tapasiya_list is the live list shown and filtered in place. full_tapasiya_list is a full copy
     * taken at construction and is the source for every filter.
     */
    public class TapasiyaAdapter extends
            ArrayAdapter<All_Tapasiya> {
        /**
         * The same object as the list passed in (arraylist_tapasiya) and the list ArrayAdapter
         * draws from, so clearing and adding here change what the ListView shows.
         */
        public List<All_Tapasiya> tapasiya_list = null;
        Context context;
        /**
         * A shallow copy holding the same All_Tapasiya objects, so check flags toggled on a row
         * stay when a filter drops the row and later restores it.
         */
        ArrayList<All_Tapasiya> full_tapasiya_list = new ArrayList<All_Tapasiya>();
        public LayoutInflater inflater;

        public TapasiyaAdapter(Context context,
                               List<All_Tapasiya> tapasiya_list) {
            // The layout and rowTextView ids passed to super matter only for ArrayAdapter's own
            // rendering, which getView below replaces.
            super(context, R.layout.custom_community,
                    R.id.rowTextView, tapasiya_list);
            inflater = LayoutInflater.from(context);
            this.tapasiya_list = tapasiya_list;
            this.full_tapasiya_list = new ArrayList<All_Tapasiya>();
            this.full_tapasiya_list.addAll(tapasiya_list);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            All_Tapasiya tapasiya = getItem(position);
            CheckBox checkBox;
            TextView textView;
            // A fresh row has its views found once and kept in a PlanetViewHolder tag; a recycled
            // row reuses them.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.custom_community, null);
                textView = (TextView) convertView.findViewById(R.id.rowTextView);
                checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);
                convertView.setTag(new PlanetViewHolder(textView, checkBox));
            } else {
                PlanetViewHolder viewHolder = (PlanetViewHolder) convertView.getTag();
                checkBox = viewHolder.getCheckBox();
                textView = viewHolder.getTextView();
            }

            // The check state is set from the model on every bind, because a recycled row still
            // shows the previous item's state.
            checkBox.setTag(tapasiya);
            textView.setTypeface(Font.RLtf);
            checkBox.setChecked(tapasiya.isChecked());
            textView.setText(tapasiya.getName());
            return convertView;
        }

        // Filters the list by name
        public void filter(String charText) {
            // Matching ignores case because both the query and each name are lower-cased, so "TAP"
            // matches "Bhadratap". Any name containing the text is kept, so "shat" keeps only
            // Shatrunjay tap.
            charText = charText.toLowerCase(Locale.getDefault());
            tapasiya_list.clear();
            if (charText.length() == 0) {
                tapasiya_list.addAll(full_tapasiya_list);
            } else {
                for (All_Tapasiya wp : full_tapasiya_list) {
                    if (wp.getName().toLowerCase(Locale.getDefault())
                            .startsWith(charText)) {
                        tapasiya_list.add(wp);
                    } else if (wp.getName().toLowerCase().contains(charText)) {
                        tapasiya_list.add(wp);
                    }
                }
            }
            // Tells the ListView the rows changed so it redraws with the filtered list.
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the checkbox and label of one row; getView stores it as the row view's tag and the
     * item click handler reads it back.
     */
    public class PlanetViewHolder {
        public CheckBox checkBox;
        public TextView textView;

        public PlanetViewHolder() {
        }

        public PlanetViewHolder(TextView textView, CheckBox checkBox) {
            this.checkBox = checkBox;
            this.textView = textView;
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public void setCheckBox(CheckBox checkBox) {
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
     * One selectable tapasiya: a display name, a fixed id string, and the checked flag that the
     * row's checkbox mirrors.
     */
    public class All_Tapasiya {
        public String name = "";
        public String id = "";
        public boolean checked = false;

        public All_Tapasiya() {
        }

        public All_Tapasiya(String name) {
            this.name = name;
        }

        public All_Tapasiya(String name, String id, Boolean setchecked) {
            this.name = name;
            this.id = id;
            this.checked = setchecked;
        }

        public All_Tapasiya(String name, boolean checked) {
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

        @Override
        public String toString() {
            return name;
        }

        /**
         * Called by the item click handler, which then updates the checkbox and array_names from
         * the new value.
         */
        public void toggleChecked() {
            checked = !checked;
        }
    }
}
