/*
 * Lists the cities of the current community that have mandals, page by page from the
 * Search_all_city endpoint, and opens Mandal_List for a tapped city. Each time the fragment
 * becomes visible, setMenuVisibility starts a getcity task with an empty next_id to load the first
 * page. Scrolling to the bottom starts another task with the static next_id that the last response
 * left. getcity posts the request in the background and merges its rows into arraylist_city, which
 * backs adapter_place, on the UI thread. The scroll listener and onPostExecute share preLast and
 * the static pstate, so that each reach of the bottom starts one load and the scroll position
 * survives refreshes.
 */
package com.rentalio.myjainshasan.mandal;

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
import com.rentalio.myjainshasan.mandal.adapter_search.Adapter_Place;
import com.rentalio.myjainshasan.mandal.adapter_search.All_Place;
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

public class Fragment_City extends Fragment {
    private ResideMenu resideMenu;
    ListView lv_city;
    Adapter_Place adapter_place;
    /**
     * Backing list handed to adapter_place; only onPostExecute changes it, on the UI thread, and
     * it then calls notifyDataSetChanged.
     */
    ArrayList<All_Place> arraylist_city = new ArrayList<>();

    ConnectionDetector cd;

    ProgressDialog pdia;
    HttpURLConnection conn;
    int responseCode;
    URL url;
    /**
     * Scratch fields overwritten for each row while doInBackground parses; after a task they hold
     * the values of the last city parsed.
     */
    String city_id,city_name,mandal_count,tirths_count;
    TextView tv_no_data;
    /**
     * Value of lastItem when a page load was last triggered; onScroll fires many times while the
     * bottom is shown, and this keeps it from starting the same load twice. It starts at 0, so an
     * empty list (0 + 0 == 0 total) triggers nothing.
     */
    private int preLast;
    String m_community_id;

    /**
     * Static, so both outlive this fragment instance: pstate is the list's scroll state saved just
     * before a load, and next_id is the paging key from the latest response.
     */
    public static Parcelable pstate;
    public static String next_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.search_city, container, false);

        lv_city = (ListView) rootView.findViewById(R.id.lv_city);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        tv_no_data.setTypeface(Font.RLtf);
        lv_city.setEmptyView(tv_no_data);

        pdia = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());


        adapter_place = new Adapter_Place(getActivity(), arraylist_city);
        lv_city.setAdapter(adapter_place);

        // Must run before anything uses resideMenu; it casts the host activity to MainMenu, so any
        // other host throws ClassCastException.
        setUpViews();

        // Community filter sent with every request; it is "" when no community_id was saved.
        m_community_id = getActivity().getSharedPreferences("community_settings", Context.MODE_PRIVATE).getString("community_id", "");

        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position is used as an index into arraylist_city, the same list handed to
                // adapter_place.
                All_Place city = arraylist_city.get(position);

                String cityid = city.getplace_id();
                Intent i = new Intent(getActivity(), Mandal_List.class);
                i.putExtra("cityid", cityid);
                i.putExtra("stateid","");
                startActivity(i);
            }
        });


        lv_city.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: first visible 12 and 8 visible give lastItem 20; with 20 rows in total,
                // the bottom row is on screen.
                final int lastItem = firstVisibleItem + visibleItemCount;
                // Load the next page once the end of the list is reached
                if (lastItem == totalItemCount) {
                    // Only the first callback at a given bottom goes on; preLast then stays 20
                    // until the list grows or a first page resets it.
                    if (preLast != lastItem) {
                        Log.d("Last", "Last");

                        preLast = lastItem;

                        // Saved before the load so that onPostExecute can put the list back at
                        // this position after appending rows.
                        pstate = lv_city.onSaveInstanceState();
                        System.out.println("Loading more data with next id ----------" + next_id);
                        // Nothing is loaded while next_id is still "", which is also its starting
                        // value.
                        if (!next_id.equals("")) {
                            if (!cd.isConnectingToInternet()) {
                                Toast.makeText(getActivity().getApplicationContext(),
                                        "Internet Connection Error", Toast.LENGTH_SHORT).show();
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

    private void changeFragment(Fragment targetFragment) {
        // Clears the views the ResideMenu was told to ignore, then swaps the fragment in
        // R.id.main_fragment with a fade.
        resideMenu.clearIgnoredViewList();
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    private void setUpViews() {
        MainMenu parentActivity = (MainMenu) getActivity();
        resideMenu = parentActivity.getResideMenu();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Every time this fragment becomes visible, the list is reloaded from the first page,
        // with next_id sent as ""; onPostExecute then replaces the shown rows.
        if (menuVisible) {
            if (cd.isConnectingToInternet()) {
                new getcity("").execute();
            } else {
                Toast.makeText(getActivity().getApplicationContext(),
                        "Internet Connection Error", Toast.LENGTH_SHORT).show();
            }
            System.out.println("Mandal City Menu Visible");
        }
    }

    /**
     * Posts a form to Search_all_city and appends the returned cities to arraylist_city in
     * onPostExecute, where the list is refreshed; a first page replaces the earlier rows.
     */
    public class getcity extends AsyncTask<Void, Object, Void> {
        String n_id = "";
        ArrayList<All_Place> rows = new ArrayList<All_Place>();

        public getcity(String n_id) {
            this.n_id = n_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {


            try {
                // Reset first, so that if anything below throws before the status is read,
                // onPostExecute sees 0 and leaves the list untouched.
                responseCode = 0;
                url = new URL(getResources().getString(R.string.url) + "Search_all_city?");

                // Form body with the community id, the fixed type "mandal" and the paging key,
                // each URL-encoded; an empty n_id is what onPostExecute treats as a first page.
                String params = "community=" + URLEncoder.encode(m_community_id, "UTF-8") + "&type=" + URLEncoder.encode("mandal", "UTF-8")
                        + "&next_id=" + URLEncoder.encode(n_id, "UTF-8");


                System.out.println("Params " + params);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The encoded body is ASCII only, so its byte count equals what the PrintWriter
                // writes; fixed-length streaming requires the two to match.
                conn.setFixedLengthStreamingMode(params.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(params);
                out.close();


                responseCode = conn.getResponseCode();

                String response = "";
                // For error statuses such as 404, getInputStream throws, so control reaches the
                // catch with responseCode already set and rows empty.
                Scanner inStream = new Scanner(conn.getInputStream());

                // Lines are joined without separators, which leaves the JSON parseable.
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                System.out.println("\nSending 'POST' request to URL : " + url);

                Log.d("response", "response->" + response);


                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    // Each element of "All_city" must supply city_id, city_name and mandal_count.
                    // A missing key throws and stops the parse, but responseCode stays 200, so the
                    // rows parsed before it are still shown.
                    JSONArray json_array_city = object.getJSONArray("All_city");
                    JSONArray json_array_next_id = object.getJSONArray("next_id");

                    for (int i = 0; i < json_array_city.length(); i++) {
                        city_id = json_array_city.getJSONObject(i).getString("city_id");
                        city_name = json_array_city.getJSONObject(i).getString("city_name");
                        mandal_count = json_array_city.getJSONObject(i).getString("mandal_count");
                        // The tirth count is not read from this response; it is fixed at "0".
                        tirths_count = "0";

                        rows.add(new All_Place(city_id,city_name,mandal_count,tirths_count));
                    }

                    // When several entries are present, the last one wins; an empty array leaves
                    // next_id at its previous value.
                    for(int x=0;x<json_array_next_id.length();x++)
                    {
                        next_id = json_array_next_id.getJSONObject(x).getString("next_id");
                    }

                    Log.d("next_id","next_id->"+next_id);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after a failure as well, disconnecting whichever connection the shared conn
                // field holds.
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

                // Dismissed on every outcome, because onPreExecute showed it as non-cancelable.
                pdia.dismiss();
                if (responseCode == 200) {
                    // A first page replaces the list. preLast returns to 0 only when rows arrived,
                    // so that, for example, a new 20-row page whose bottom matches an old preLast
                    // of 20 can still trigger the next load.
                    if (n_id.equals("")) {
                        arraylist_city.clear();
                        if (!rows.isEmpty()) {
                            preLast = 0;
                        }
                    }
                    arraylist_city.addAll(rows);
                    // pstate holds the position saved at the last bottom-of-list load, and it is
                    // restored after first pages too.
                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        lv_city.onRestoreInstanceState(pstate);
                    }

                    adapter_place.notifyDataSetChanged();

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
