/*
 * Lists the states that have tirths for the community saved in the "community_settings"
 * preferences, each with its tirth count, and opens City_Of_State for a tapped state. onCreateView
 * reads the community id, wires the list and, when online, starts getstate. The task posts the
 * community id with type "tirth" to "Search_all_state", parses the "All_state" array and adds rows
 * to arraylist_state in place. onPostExecute binds an adapter over that same list, so a tap
 * position maps straight to the row the click listener reads.
 */
package com.rentalio.myjainshasan.tirth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Tirth_State extends Fragment {

    ProgressDialog pdia;
    ConnectionDetector cd;
    String m_community_id;
    URL url;
    HttpURLConnection conn;
    int responseCode;
    /**
     * Per-row scratch fields written by the parse loop; mandal_count is always set to "0" here,
     * not read from the reply.
     */
    String state_id, state_name, mandal_count, tirths_count;
    ListView lv_state;
    ArrayList<All_Place> arraylist_state = new ArrayList<All_Place>();
    Adapter_Place adapter_place;
    TextView tv_no_data;
    private ResideMenu resideMenu;
    public static String next_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.search_state, container, false);

        SharedPreferences sp_community = getActivity().getSharedPreferences("community_settings", Context.MODE_PRIVATE);
        // With nothing saved, an empty community value is sent.
        m_community_id = sp_community.getString("community_id", "");

        lv_state = (ListView)rootView.findViewById(R.id.lv_state);
        tv_no_data = (TextView)rootView.findViewById(R.id.tv_no_data);
        tv_no_data.setTypeface(Font.RLtf);
        lv_state.setEmptyView(tv_no_data);

        pdia = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());

        setUpViews();

        if (cd.isConnectingToInternet()) {
            arraylist_state.clear();
            // The task is started only here, so the states load once per view creation and are not
            // refreshed on resume.
            new getstate().execute();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }

        lv_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Indexes the same list the adapter was built from, so the position picks the row
                // that was tapped.
                final All_Place all_place = arraylist_state.get(position);

                String stateid = all_place.getplace_id();

                Intent i = new Intent(getActivity(), City_Of_State.class);
                // The city id goes out as an empty string; only the tapped row's place id is
                // passed, as the state id.
                i.putExtra("cityid", "");
                i.putExtra("stateid", stateid);
                startActivity(i);

            }
        });

        return rootView;
    }

    private void setUpViews() {
        // The cast requires the host activity to be MainMenu; any other host throws
        // ClassCastException here.
        MainMenu parentActivity = (MainMenu) getActivity();
        resideMenu = parentActivity.getResideMenu();
    }

    public class getstate extends AsyncTask<Void, Object, Void> {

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
                // The list is emptied again on the background thread, so this run's rows are the
                // only ones it holds.
                arraylist_state.clear();
                url = new URL(getResources().getString(R.string.url)+"Search_all_state?");

                // Both values are URL-encoded and joined with "&"; community "7" gives
                // "community=7&type=tirth", 22 ASCII bytes, which is the fixed length set below.
                String param = "community=" + URLEncoder.encode(m_community_id, "UTF-8")+"&type="+ URLEncoder.encode("tirth", "UTF-8");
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
                Scanner inStream = new Scanner(conn.getInputStream());

                //process the stream and store it in response
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                System.out.println("\nSending 'POST' request to URL : " + url);

                Log.d("response", "response->" + response);
                if (responseCode == 200) {

                    JSONArray json_array_city = new JSONObject(response.toString()).getJSONArray("All_state");
                    for (int i = 0; i < json_array_city.length(); i++) {

                        state_id = json_array_city.getJSONObject(i).getString("state_id");
                        state_name = json_array_city.getJSONObject(i).getString("state_name");
                        mandal_count = "0";
                        // A missing key throws and ends the loop, but the rows added so far stay
                        // in the list, and since responseCode is already 200, onPostExecute still
                        // binds them.
                        tirths_count = json_array_city.getJSONObject(i).getString("tirths_count");

                        arraylist_state.add(new All_Place(state_id, state_name, mandal_count, tirths_count));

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
                pdia.dismiss();
                // Any code other than 200 binds nothing, so tv_no_data stays in view unless an
                // adapter was set earlier.
                if (responseCode == 200) {
                    adapter_place = new Adapter_Place(getActivity(), arraylist_state);
                    lv_state.setAdapter(adapter_place);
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
