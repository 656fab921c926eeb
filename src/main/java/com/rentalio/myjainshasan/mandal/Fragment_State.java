/*
 * Lists the states that have mandals in the saved community and opens City_Of_State for a tapped
 * state. onCreateView builds the list and starts one getstate load if a connection exists.
 * getstate shows a blocking dialog, posts the community and the mandal type to the server off the
 * UI thread, and fills arraylist_state straight from the All_state JSON array. onPostExecute
 * closes the dialog and attaches a new Adapter_Place only on HTTP 200.
 */
package com.rentalio.myjainshasan.mandal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

public class Fragment_State extends Fragment {

    HttpURLConnection conn;

    URL url;
    ConnectionDetector cd;
    ListView lv_state;
    /**
     * Filled by getstate and indexed by click position, so a row's position is its index here.
     */
    ArrayList<All_Place> arraylist_state = new ArrayList<All_Place>();
    Adapter_Place adapter_place;
    int responseCode;
    ProgressDialog pdia;
    String m_community_id;
    public static String next_id = "";


    /**
     * Scratch values for one parsed state row, overwritten for every row.
     */
    String state_id,state_name,mandal_count,tirths_count;
    TextView tv_no_data;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_state, container, false);

        m_community_id = getActivity().getSharedPreferences("community_settings", Context.MODE_PRIVATE).getString("community_id", "");

        lv_state = (ListView)rootView.findViewById(R.id.lv_state);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        lv_state.setEmptyView(tv_no_data);
        tv_no_data.setTypeface(Font.RLtf);


        pdia = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());

        setUpViews();

        // The list loads only once, when the view is created; without a connection it stays empty
        // after the toast, with no retry here.
        if (cd.isConnectingToInternet()){
            arraylist_state.clear();
            new getstate().execute();
        }else {
            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }

        lv_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // No header is added to lv_state, so the click position maps one-to-one onto
                // arraylist_state.
                All_Place all_place = arraylist_state.get(position);
                String stateid = all_place.getplace_id();


                Intent i = new Intent(getActivity(),City_Of_State.class);
                // An empty cityid is passed with the chosen stateid.
                i.putExtra("cityid","");
                i.putExtra("stateid",stateid);
                startActivity(i);
            }
        });

        return rootView;
    }

    private ResideMenu resideMenu;

    private void setUpViews() {
        MainMenu parentActivity = (MainMenu) getActivity();
        resideMenu = parentActivity.getResideMenu();
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            System.out.println("Mandal State Menu Visible");
        }
    }

    /**
     * Loads every state for the community in one request, with no paging.
     */
    public class getstate extends AsyncTask<Void, Object, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be dismissed by the user; onPostExecute closes it on every
            // outcome.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Clears the list again off the UI thread, so a repeat load never keeps rows from
                // a previous run.
                arraylist_state.clear();

                url = new URL(getResources().getString(R.string.url)+"Search_all_state?");
                String param =  "community=" + URLEncoder.encode(m_community_id, "UTF-8")+
                        "&type=" + URLEncoder.encode("mandal", "UTF-8");
                System.out.println("Params "+param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The body is URL-encoded ASCII, so its byte length matches what the PrintWriter
                // writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                responseCode = conn.getResponseCode();
                String response = "";
                // getInputStream throws for error statuses such as 404, which skips parsing and
                // leaves the list empty.
                Scanner inStream = new Scanner(conn.getInputStream());

                // read the whole response into a string
                while(inStream.hasNextLine())
                    response+=(inStream.nextLine());
                inStream.close();

                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response","response->"+response);
                // parse the string to JSON object

                if(responseCode== 200)
                {
                    JSONObject object = new JSONObject(response.toString());

                    JSONArray json_array_city = object.getJSONArray("All_state");
                    for (int i = 0; i < json_array_city.length(); i++) {

                        state_id = json_array_city.getJSONObject(i).getString("state_id");
                        state_name = json_array_city.getJSONObject(i).getString("state_name");
                        mandal_count = json_array_city.getJSONObject(i).getString("mandal_count");
                        // The temple count is always "0"; only the mandal count comes from the
                        // response.
                        tirths_count = "0";

                        arraylist_state.add(new All_Place(state_id,state_name,mandal_count,tirths_count));

                    }
                }

            }
            catch (Exception e){
                e.printStackTrace();
            }
            finally {
                if (conn != null) {
                    // Runs on success and on failure, so the connection is closed even when
                    // parsing throws.
                    conn.disconnect();
                }
            }
            return null;
        }



        @Override
        protected void onPostExecute(Void result){
            super.onPostExecute(result);

            try{
                pdia.dismiss();
                // Only a 200 attaches an adapter; the other codes leave the list without one.
                if(responseCode== 200)
                {
                    adapter_place = new Adapter_Place(getActivity(),arraylist_state);
                    lv_state.setAdapter(adapter_place);


                }
                else if(responseCode== 201)
                {

                }
                else if(responseCode== 204)
                {


                }	else if(responseCode== 404)
                {


                }
                else if(responseCode== 406)
                {


                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
