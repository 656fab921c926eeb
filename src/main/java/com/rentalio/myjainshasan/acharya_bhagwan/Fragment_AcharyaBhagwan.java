/*
 * Shows a paged grid of guru records for the user's saved community, loaded with form POST
 * requests, and lets the user search it, open a record or add one. onCreateView reads the
 * community and user ids from preferences, wires the views and starts the first
 * get_Acharya_Bhagwan task with an empty cursor. Each task posts those ids with a cursor, parses
 * one page of rows off the main thread, and on a 200 appends them to the shared list and binds a
 * fresh adapter. Scrolling to the bottom starts the next task with the cursor the last response
 * returned, and preLast keeps one bottom edge from loading twice. Tapping a record copies its
 * fields into the acharya_details preferences before opening the detail screen, and any pause
 * makes the next onResume clear the list and reload from the first page.
 */
package com.rentalio.myjainshasan.acharya_bhagwan;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.acharya_bhagwan.adapter_acharya_bhagwan.Adapter_Acharya_Bhagwan;
import com.rentalio.myjainshasan.acharya_bhagwan.adapter_acharya_bhagwan.All_Acharya_Bhagwan;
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

public class Fragment_AcharyaBhagwan extends Fragment {
    /**
     * Taken from the host activity in setUpViews; the left menu button opens it.
     */
    private ResideMenu resideMenu;
    GridView gv_acharya_bhagwan;
    TextView tv_no_data;
    /**
     * Scratch slots the background task overwrites for each JSON record before building its row,
     * so after a load they hold only the last record read.
     */
    String id, name_before_diksha, dob, birth_place,
            fname, mname, surname, brother, sister, qualification, home_town,
            acharya_desc, date_diksha, diksha_palce, devlok_date, place, memorial_palce, diksha_give_guruname,
            acharya_pic, diksha_in_relation, guru_brother, educ_receive_lang, writer_books_written, editor, lang_publicataion, website,
            places_travelled, sect, community_name, name_after_diksha,
            m_community_id, cust_id, service_cust_id, isYour, img_path;
    /**
     * Paging cursor sent as next_id; it is empty for the first page and is replaced by each 200
     * response that carries a next_id array.
     */
    String next_id = "";
    URL url;
    /**
     * Shared by every task: written in doInBackground and disconnected in its finally block.
     */
    HttpURLConnection conn;
    /**
     * Set on the background thread and read by onPostExecute on the main thread to decide whether
     * the parsed rows are added.
     */
    int responseCode;
    ProgressDialog pdia;
    String text="";
    Adapter_Acharya_Bhagwan adapter_acharya_bhagwan;
    /**
     * The one list behind every adapter: pages are appended in load order, and onResume empties it
     * before a reload.
     */
    ArrayList<All_Acharya_Bhagwan> arraylist_acharya_bhagwan = new ArrayList<All_Acharya_Bhagwan>();
    FloatingActionButton fab_add_acharya;
    SearchView searchView;
    ConnectionDetector cd;
    TextView tv_title;
    /**
     * Grid scroll state saved just before a page load and restored after the new adapter is bound,
     * because setAdapter would otherwise put the grid back at the top.
     */
    Parcelable pstate;
    ImageView iv_title_bar_left_menu, iv_back;

    /**
     * Set by onPause and cleared by onResume; it starts false so the first resume does not start a
     * second load alongside onCreateView's.
     */
    Boolean backfromActivity = false;
    /**
     * Value of lastItem that last started a load; onScroll fires many times at the same bottom
     * edge, and this makes only the first of them load.
     */
    private int preLast;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.acharya_bhagwan_main, container, false);
        cd = new ConnectionDetector(getActivity());
        // An empty string stands in when no community or user id was stored; both values are sent
        // with every page request.
        m_community_id = getActivity().getSharedPreferences("community_settings", Context.MODE_PRIVATE).getString("community_id", "");
        cust_id = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("user_id", "");
        iv_title_bar_left_menu = (ImageView) rootView.findViewById(R.id.iv_title_bar_left_menu);
        fab_add_acharya = (FloatingActionButton) rootView.findViewById(R.id.fab_add_acharya);
        iv_back = (ImageView) rootView.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setText("Guru");
        tv_title.setTypeface(Font.RLtf);
        gv_acharya_bhagwan = (GridView) rootView.findViewById(R.id.gv_acharya_bhagwan);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        // The no-data text shows while the grid has no adapter yet and whenever the adapter
        // reports no items.
        gv_acharya_bhagwan.setEmptyView(tv_no_data);
        pdia = new ProgressDialog(getActivity());
        setUpViews();
        // Runs before the listeners below are set, but onPostExecute only runs on the main thread
        // after this method returns, so the grid and search view are wired by the time rows
        // arrive.
        new get_Acharya_Bhagwan("").execute();
        fab_add_acharya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i=new Intent(getActivity(),Add_Acharya_Bhagwan.class);
                startActivity(i);
            }
        });
        iv_title_bar_left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search view may hold focus with the keyboard open, so the keyboard is hidden
                // before the side menu slides out.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });
        gv_acharya_bhagwan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
        gv_acharya_bhagwan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used as an index into the fragment's full list.
                All_Acharya_Bhagwan all_acharya_images = arraylist_acharya_bhagwan.get(position);
                SharedPreferences sp = getActivity().getSharedPreferences("acharya_details",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putString("id", all_acharya_images.getId());
                // The name after diksha is stored twice, under acharya_title and under
                // name_after_diksha.
                ed.putString("acharya_title", all_acharya_images.getName_after_diksha());
                ed.putString("acharya_desc", all_acharya_images.getAcharya_desc());
                ed.putString("acharya_pic", all_acharya_images.getAcharya_pic());
                ed.putString("name_before_diksha", all_acharya_images.getName_before_diksha());
                ed.putString("dob", all_acharya_images.getDob());
                ed.putString("birth_place", all_acharya_images.getBirth_place());
                ed.putString("fname", all_acharya_images.getFname());
                ed.putString("img_path", all_acharya_images.getImg_path());
                ed.putString("mname", all_acharya_images.getMname());
                ed.putString("surname", all_acharya_images.getSurname());
                ed.putString("brother", all_acharya_images.getBrother());
                ed.putString("sister", all_acharya_images.getSister());
                ed.putString("qualification", all_acharya_images.getQualification());
                ed.putString("home_town", all_acharya_images.getHome_town());
                ed.putString("date_diksha", all_acharya_images.getDate_diksha());
                ed.putString("diksha_palce", all_acharya_images.getDiksha_palce());
                ed.putString("name_after_diksha", all_acharya_images.getName_after_diksha());
                ed.putString("sect", all_acharya_images.getSect());
                ed.putString("diksha_give_guruname", all_acharya_images.getDiksha_give_guruname());
                ed.putString("diksha_in_relation", all_acharya_images.getDiksha_in_relation());
                ed.putString("guru_brother", all_acharya_images.getGuru_brother());
                ed.putString("writer_books_written", all_acharya_images.getWriter_books_written());
                ed.putString("educ_receive_lang", all_acharya_images.getEduc_receive_lang());
                ed.putString("editor", all_acharya_images.getEditor());
                ed.putString("lang_publicataion", all_acharya_images.getLang_publicataion());
                ed.putString("website", all_acharya_images.getWebsite());
                ed.putString("places_travelled", all_acharya_images.getPlaces_travelled());
                ed.putString("devlok_date", all_acharya_images.getDevlok_date());
                ed.putString("place", all_acharya_images.getPlace());
                ed.putString("memorial_palce", all_acharya_images.getMemorial_palce());
                ed.putString("isYour", all_acharya_images.getIsYour());
                ed.putString("service_cust_id", all_acharya_images.getService_cust_id());
                ed.putString("community_name", all_acharya_images.getCommunity_name());

                // commit writes synchronously, so every value is stored before the detail activity
                // is started on the next line.
                ed.commit();
                Intent tab_intent = new Intent(getActivity(), Acharya_Tabs_Fragment.class);
                startActivity(tab_intent);
            }
        });

        gv_acharya_bhagwan.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Example: with 10 rows, firstVisibleItem 6 and visibleItemCount 4 give lastItem
                // 10, which equals totalItemCount, so the bottom has been reached.
                final int lastItem = firstVisibleItem + visibleItemCount;
                // No page loads while a query has cut the list down: its rows would be added to
                // the cut list, and clearing the query could not bring the other rows back.
                if (lastItem == totalItemCount && (searchView == null || searchView.getQuery().length() == 0)) {
                    // With an empty grid lastItem is 0, matching the initial preLast of 0, so no
                    // load starts; after a page of 10 more rows totalItemCount grows to 20 and the
                    // next bottom edge differs, so one more load is allowed.
                    if (preLast != lastItem) {
                        Log.d("Last", "Last");
                        preLast = lastItem;

                        // Saved before the task so onPostExecute can put the grid back where the
                        // user was.
                        pstate = gv_acharya_bhagwan.onSaveInstanceState();

                        System.out.println("Loading more data with next id ----------" + next_id);
                        // A failed connection check still leaves preLast set, so this bottom edge
                        // will not try again until the row count or preLast changes.
                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(getActivity().getApplicationContext(),
                                    "Internet Connection Error", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            new get_Acharya_Bhagwan(next_id).execute();
                        }
                    }
                }
            }
        });

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) rootView.findViewById(R.id.search);

        // Ties the search view to the searchable configuration of the host activity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting only rebinds the current adapter; the filtering happens as the text
                // changes.
                gv_acharya_bhagwan.setAdapter(adapter_acharya_bhagwan);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // setAdapter accepts null, so this also runs safely before the first page has
                // loaded.
                gv_acharya_bhagwan.setAdapter(adapter_acharya_bhagwan);
                // The adapter only exists after the first 200 response, so filtering waits until
                // it does.
                if (adapter_acharya_bhagwan != null) {
                    adapter_acharya_bhagwan.filter(newText);
                }
                // An empty query filters with an empty string and rebinds so the grid redraws from
                // the start.
                if (newText.equals("") && adapter_acharya_bhagwan != null) {
                    adapter_acharya_bhagwan.filter("");
                    gv_acharya_bhagwan.setAdapter(adapter_acharya_bhagwan);
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * One page request; a new instance is made per load because an AsyncTask can run only once.
     */
    public class get_Acharya_Bhagwan extends AsyncTask<Void, Object, Void> {
        String nextid;
        /**
         * Rows parsed in the background are kept here and only joined to the shared list in
         * onPostExecute on the main thread, so the adapter's list is never changed off the main
         * thread.
         */
        ArrayList<All_Acharya_Bhagwan> rows = new ArrayList<All_Acharya_Bhagwan>();

        public get_Acharya_Bhagwan(String next_id) {
            this.nextid = next_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The same dialog is reused by every task; it cannot be dismissed by the user, so
            // input is blocked until onPostExecute dismisses it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override

        protected Void doInBackground(Void... params) {
            try {
                // The base address comes from a string resource; the parameters go in the POST
                // body, not after the trailing question mark.
                url = new URL(getResources().getString(R.string.url)+"AcharyaBhagvan_all?");

                // Example: the first load sends next_id as an empty value, and later loads send
                // the cursor saved from the previous response.
                String param = "cust_id=" + URLEncoder.encode(cust_id, "UTF-8") +
                        "&next_id=" + URLEncoder.encode(nextid, "UTF-8") +
                        "&community=" + URLEncoder.encode(m_community_id, "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // URLEncoder output is plain ASCII, so the byte count equals the character count
                // the PrintWriter writes, and the fixed length matches the body.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // Read before the body so the code is kept even when the input stream then throws,
                // which HttpURLConnection does for error statuses.
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    // Lines are joined without separators, which leaves the JSON text intact.
                    response += (inStream.nextLine());
                }
                inStream.close();

                System.out.println("\nSending 'POST' request to URL : " + url);

                Log.d("response", "response->" + response);
                if (responseCode == 200) {
                    //Fetching Acharya data
                    JSONObject object = new JSONObject(response.toString());
                    // getString throws if any listed key is missing from a record. That ends the
                    // page there, and the rows read before it are still added to the list.
                    JSONArray json_array_AcharyaBhagvan = object.getJSONArray("AcharyaBhagvan");
                    for (int i = 0; i < json_array_AcharyaBhagvan.length(); i++) {
                        id = json_array_AcharyaBhagvan.getJSONObject(i).getString("id");
                        name_before_diksha = json_array_AcharyaBhagvan.getJSONObject(i).getString("name_before_diksha");
                        dob = json_array_AcharyaBhagvan.getJSONObject(i).getString("dob");
                        birth_place = json_array_AcharyaBhagvan.getJSONObject(i).getString("birth_place");
                        fname = json_array_AcharyaBhagvan.getJSONObject(i).getString("fname");
                        mname = json_array_AcharyaBhagvan.getJSONObject(i).getString("mname");
                        surname = json_array_AcharyaBhagvan.getJSONObject(i).getString("surname");
                        brother = json_array_AcharyaBhagvan.getJSONObject(i).getString("brother");
                        sister = json_array_AcharyaBhagvan.getJSONObject(i).getString("sister");
                        qualification = json_array_AcharyaBhagvan.getJSONObject(i).getString("qualification");
                        home_town = json_array_AcharyaBhagvan.getJSONObject(i).getString("home_town");
                        date_diksha = json_array_AcharyaBhagvan.getJSONObject(i).getString("date_diksha");
                        diksha_palce = json_array_AcharyaBhagvan.getJSONObject(i).getString("diksha_palce");
                        name_after_diksha = json_array_AcharyaBhagvan.getJSONObject(i).getString("name_after_diksha");
                        sect = json_array_AcharyaBhagvan.getJSONObject(i).getString("sect");
                        community_name = json_array_AcharyaBhagvan.getJSONObject(i).getString("community_name");
                        diksha_give_guruname = json_array_AcharyaBhagvan.getJSONObject(i).getString("diksha_give_guruname");
                        diksha_in_relation = json_array_AcharyaBhagvan.getJSONObject(i).getString("diksha_in_relation");
                        guru_brother = json_array_AcharyaBhagvan.getJSONObject(i).getString("guru_brother");
                        educ_receive_lang = json_array_AcharyaBhagvan.getJSONObject(i).getString("educ_receive_lang");
                        writer_books_written = json_array_AcharyaBhagvan.getJSONObject(i).getString("writer_books_written");
                        editor = json_array_AcharyaBhagvan.getJSONObject(i).getString("editor");
                        lang_publicataion = json_array_AcharyaBhagvan.getJSONObject(i).getString("lang_publicataion");
                        website = json_array_AcharyaBhagvan.getJSONObject(i).getString("website");
                        places_travelled = json_array_AcharyaBhagvan.getJSONObject(i).getString("places_travelled");
                        devlok_date = json_array_AcharyaBhagvan.getJSONObject(i).getString("devlok_date");
                        place = json_array_AcharyaBhagvan.getJSONObject(i).getString("place");
                        memorial_palce = json_array_AcharyaBhagvan.getJSONObject(i).getString("memorial_palce");
                        acharya_desc = json_array_AcharyaBhagvan.getJSONObject(i).getString("acharya_desc");
                        acharya_pic = json_array_AcharyaBhagvan.getJSONObject(i).getString("acharya_pic");
                        img_path = json_array_AcharyaBhagvan.getJSONObject(i).getString("img_path");
                        service_cust_id = json_array_AcharyaBhagvan.getJSONObject(i).getString("cust_id");
                        isYour = json_array_AcharyaBhagvan.getJSONObject(i).getString("isYour");

                        // The picture field is built as img_path followed by acharya_pic, for
                        // example x/ and a.jpg give x/a.jpg, while img_path is also passed on its
                        // own.
                        rows.add(new All_Acharya_Bhagwan(id, acharya_desc,
                                img_path + acharya_pic, name_before_diksha, dob, birth_place,
                                fname, mname, surname, brother, sister, qualification, home_town,
                                date_diksha, diksha_palce, name_after_diksha, sect, diksha_give_guruname,
                                diksha_in_relation, guru_brother, educ_receive_lang, writer_books_written,
                                editor, lang_publicataion, website, places_travelled,
                                devlok_date, place, memorial_palce, service_cust_id,
                                isYour, img_path, community_name));
                    }

                    //Fetching Next id
                    JSONObject jsonObj1 = new JSONObject(response.toString());
                    // Each entry overwrites next_id, so the last entry's value wins; an empty
                    // array leaves the previous cursor in place.
                    JSONArray json_array_next_id = jsonObj1.getJSONArray("next_id");
                    for (int k = 0; k < json_array_next_id.length(); k++) {
                        next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                        System.out.println("Next id in url " + next_id);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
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
                // Dismissed before anything else so the dialog closes even when the response was
                // not a 200.
                pdia.dismiss();
                if (responseCode == 200) {
                    // Appending keeps earlier pages, so the grid grows page by page.
                    arraylist_acharya_bhagwan.addAll(rows);

                    // A new adapter is built over the whole shared list on every successful load
                    // and replaces the one the search listener uses.
                    adapter_acharya_bhagwan = new Adapter_Acharya_Bhagwan(getActivity(), arraylist_acharya_bhagwan);
                    gv_acharya_bhagwan.setAdapter(adapter_acharya_bhagwan);

                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        // pstate is the state saved at the bottom edge, so after a next-page load
                        // the grid stays at the rows the user was viewing.
                        gv_acharya_bhagwan.onRestoreInstanceState(pstate);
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

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the search view from taking focus when the fragment comes back.
        searchView.setFocusable(false);
        if (backfromActivity) {
            System.out.println("Inside on backfromactivity");
            backfromActivity = false;
            // Empties the list and redraws through the old adapter, so the grid shows the no-data
            // text while the reload runs.
            arraylist_acharya_bhagwan.clear();
            // preLast and pstate are reset so the reloaded first page can start paging again and
            // is not scrolled to the old position.
            preLast = 0;
            pstate = null;
            if (adapter_acharya_bhagwan != null) {
                adapter_acharya_bhagwan.notifyDataSetChanged();
            }
            if (!cd.isConnectingToInternet()) {
                Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
            } else {
                arraylist_acharya_bhagwan.clear();
                // Restarts from the first page with an empty cursor; the shared next_id is
                // replaced when that response arrives.
                new get_Acharya_Bhagwan("").execute();
            }
        }
        System.out.println("Inside on Resume");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("Inside on Pause");
        // Any pause, such as opening the add or detail screen, makes the next resume reload the
        // whole list.
        backfromActivity = true;
    }

    private void setUpViews() {
        // The cast means this fragment must be hosted by MainMenu; any other activity raises a
        // ClassCastException here.
        MainMenu parentActivity = (MainMenu) getActivity();
        resideMenu = parentActivity.getResideMenu();
    }

}
