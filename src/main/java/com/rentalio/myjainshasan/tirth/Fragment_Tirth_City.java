/*
 * Shows a paged list of cities with tirths for the community id saved in shared preferences,
 * fetched from a web service. Each time the fragment becomes the visible menu page it reloads the
 * first page. Scrolling to the bottom requests the next page, using the static next_id cursor that
 * the last response returned. Each request runs in a getcity AsyncTask that posts form parameters
 * and parses the JSON on a background thread; on the main thread it then replaces or extends
 * arraylist_city, the list the adapter shows. Tapping a row opens Tirth_List for that city.
 */
package com.rentalio.myjainshasan.tirth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.tirth.adapter_tirth_search.Adapter_Place;
import com.rentalio.myjainshasan.tirth.adapter_tirth_search.All_Place;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Tirth_City extends android.support.v4.app.Fragment {
    private ResideMenu resideMenu;
    /**
     * Read in onCreateView and falls back to an empty string when no community_id is saved; it is
     * sent as the community parameter of every request.
     */
    String m_community_id;
    URL url;
    HttpURLConnection conn;
    /**
     * Written by the background thread and read in onPostExecute to decide whether the fetched
     * rows are applied.
     */
    int responseCode;
    ConnectionDetector cd;
    /**
     * The same list object is handed to the adapter, so it is only changed in onPostExecute on the
     * main thread, followed by notifyDataSetChanged.
     */
    ArrayList<All_Place> arraylist_city = new ArrayList<>();
    ListView lv_city;
    ProgressDialog pdia;
    String city_id, city_name, tirths_count, mandal_count;
    TextView tv_no_data;
    /**
     * Remembers the lastItem value that already triggered a load, because onScroll fires many
     * times while the list rests at the bottom.
     */
    private int preLast;
    /**
     * Static list scroll state, saved just before a next page is requested and restored after its
     * rows are added so the view does not jump back to the top.
     */
    public static Parcelable pstate;
    Adapter_Place adapter_place;
    /**
     * Static paging cursor from the last response; while it is empty, reaching the bottom requests
     * nothing.
     */
    public static String next_id = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_city, container, false);
        m_community_id = getActivity().getSharedPreferences("community_settings", Context.MODE_PRIVATE).getString("community_id", "");
        lv_city = (ListView) rootView.findViewById(R.id.lv_city);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        tv_no_data.setTypeface(Font.RLtf);
        lv_city.setEmptyView(tv_no_data);
        pdia = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());
        // The adapter is given arraylist_city itself, not a copy of its rows.
        adapter_place = new Adapter_Place(getActivity(), arraylist_city);
        lv_city.setAdapter(adapter_place);
        setUpViews();
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list has no header views, so the clicked position indexes arraylist_city
                // directly.
                All_Place city = arraylist_city.get(i);
                String cityid = city.getplace_id();
                Intent intent = new Intent(getActivity(), Tirth_List.class);
                intent.putExtra("cityid", cityid);
                // Only a city is chosen here, so the state id is passed as an empty string.
                intent.putExtra("stateid", "");
                startActivity(intent);

            }
        });
        lv_city.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Loads the next page once the last item of the list becomes visible
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                final int lastItem = firstVisibleItem + visibleItemCount;
                // Example: with 20 rows, 10 visible and the first visible at 10, lastItem is 20,
                // equal to totalItemCount. On an empty list both values are 0 and preLast starts
                // at 0, so nothing is requested.
                if (lastItem == totalItemCount) {
                    // After the first trigger preLast becomes 20, so repeated callbacks are
                    // skipped. Once 20 more rows arrive the total is 40 and the bottom must be
                    // reached again.
                    if (preLast != lastItem) {
                        Log.d("Last", "Last");
                        preLast = lastItem;
                        pstate = lv_city.onSaveInstanceState();
                        System.out.println("Loading more data with next id ----------" + next_id);
                        if (!next_id.equals("")) {
                            if (!cd.isConnectingToInternet()) {
                                Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                            } else {
                                new getcity(next_id).execute();
                            }
                        }
                    }

                }
            }
        });
        return rootView;
    }

    /**
     * Asks with an empty next_id, so every call reloads from the first page; onPostExecute then
     * replaces the shown rows.
     */
    private void callService() {
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        } else {
            new getcity("").execute();
        }
    }

    /**
     * Clears the ResideMenu ignored views before swapping in the new fragment with a fade.
     */
    private void changeFragment(Fragment targetFragment) {
        resideMenu.clearIgnoredViewList();
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    private void setUpViews() {
        // The cast requires the host activity to be MainMenu.
        MainMenu parentActivity = (MainMenu) getActivity();
        resideMenu = parentActivity.getResideMenu();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs each time this page becomes visible, rebuilding the dialog and connection checker
        // and reloading from the first page.
        if (menuVisible) {
            lv_city.setEmptyView(tv_no_data);
            pdia = new ProgressDialog(getActivity());
            cd = new ConnectionDetector(getActivity());
            setUpViews();
            callService();
            System.out.println("Tirth City Menu Visible");
        }
    }

    /**
     * Each instance fetches one page; n_id is the cursor sent to the server, and an empty value
     * marks a first-page load.
     */
    public class getcity extends AsyncTask<Void, Object, Void> {
        public getcity(String n_id) {
            this.n_id = n_id;
        }

        String n_id = "";
        ArrayList<All_Place> rows = new ArrayList<All_Place>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user, so input is blocked until onPostExecute
            // closes it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... v) {
            try {
                // Reset so that a request failing before a response is read leaves 0, and
                // onPostExecute then ignores it.
                responseCode = 0;
                url = new URL(getResources().getString(R.string.url) + "Search_all_city?");
                // Every value is URL-encoded, so the body is plain ASCII and the byte length
                // passed to setFixedLengthStreamingMode matches what is written.
                String param = "community=" + URLEncoder.encode(m_community_id, "UTF-8") + "&type=" + URLEncoder.encode("tirth", "UTF-8") + "&next_id=" + URLEncoder.encode(n_id, "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                java.util.Scanner inStream = new java.util.Scanner(conn.getInputStream());

                // Lines are joined without separators, which is harmless for JSON.
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);
                // Only a 200 response is parsed; any other code leaves rows empty.
                if (responseCode == HttpStatus.SC_OK) {
                    JSONObject object = new JSONObject(response.toString());
                    JSONArray json_array_city = object.getJSONArray("All_city");
                    JSONArray json_array_next_id = object.getJSONArray("next_id");
                    for (int i = 0; i < json_array_city.length(); i++) {
                        city_id = json_array_city.getJSONObject(i).getString("city_id");
                        city_name = json_array_city.getJSONObject(i).getString("city_name");
                        // The service returns no mandal count here, so each row gets "0".
                        mandal_count = "0";
                        tirths_count = json_array_city.getJSONObject(i).getString("tirths_count");
                        // Rows are collected here; onPostExecute adds them to the list the adapter
                        // holds and then calls notifyDataSetChanged.
                        rows.add(new All_Place(city_id, city_name, mandal_count, tirths_count));
                    }
                    // If the array has several entries, the last one's next_id wins. If it is
                    // empty, next_id keeps its previous value.
                    for (int i = 0; i < json_array_next_id.length(); i++) {
                        next_id = json_array_next_id.getJSONObject(i).getString("next_id");
                    }
                    Log.d("next_id", "next_id->" + next_id);
                }

            } catch (Exception e) {
                // Failures are only printed. Rows parsed before the failure stay in rows and are
                // shown if responseCode was already 200.
                e.printStackTrace();
            } finally {
                // Disconnects on both success and failure so the connection is not left open.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Dismissed first so the blocking dialog closes on every outcome, including
                // non-200 codes.
                pdia.dismiss();
                if (responseCode == HttpStatus.SC_OK) {
                    // A first-page load replaces the rows instead of appending to them.
                    if (n_id.equals("")) {
                        arraylist_city.clear();
                        if (!rows.isEmpty()) {
                            // Resetting preLast lets the bottom of the fresh first page trigger a
                            // load again.
                            preLast = 0;
                        }
                    }
                    arraylist_city.addAll(rows);
                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_city.onRestoreInstanceState(pstate);
                    }
                adapter_place.notifyDataSetChanged();
                } else if (responseCode == HttpStatus.SC_CREATED) {
                } else if (responseCode == HttpStatus.SC_NO_CONTENT) {
                } else if (responseCode == HttpStatus.SC_NOT_FOUND) {
                } else if (responseCode == 406) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
