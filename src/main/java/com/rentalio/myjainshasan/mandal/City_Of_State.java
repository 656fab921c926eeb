/*
 * Lists the cities of a state for the "mandal" type and opens Mandal_List for the city the user
 * taps. onCreate reads the community id from preferences and the state id from the launching
 * intent, then starts getcity at once. getcity posts those values to Search_all_statecity and
 * fills arraylist_city from the response's All_city array on the background thread. onPostExecute
 * then binds that list through Adapter_Place. The click handler reads the same list by position to
 * find the chosen city.
 */
package com.rentalio.myjainshasan.mandal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

public class City_Of_State extends AppCompatActivity {

    Bundle extras;
    TextView tv_title, tv_no_data;
    ImageView iv_title_bar_left_menu, iv_back;
    ConnectionDetector cd;
    Adapter_Place adapter_place;
    HttpURLConnection conn;
    URL url;
    ProgressDialog pdia;
    int responseCode;
    String state_id, city_id, city_name, mandal_count, tirths_count, m_community_id;
    ListView lv_city;

    ArrayList<All_Place> arraylist_city = new ArrayList<All_Place>();
    public static String next_id = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_of_state);

        SharedPreferences preferences1 = getSharedPreferences("community_settings", MODE_PRIVATE);
        // An empty string is stored when no community is saved, and it is still sent as the
        // community parameter.
        m_community_id = preferences1.getString("community_id", "");

        lv_city = (ListView) findViewById(R.id.lv_city);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        tv_no_data.setTypeface(Font.RLtf);
        // The no-data text shows while the list has no adapter or an adapter with zero items. It
        // therefore appears during loading, after a failed request, and when no city comes back.
        lv_city.setEmptyView(tv_no_data);

        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Select City");
        tv_title.setTypeface(Font.RLtf);
        pdia = new ProgressDialog(this);
        cd = new ConnectionDetector(this);

        extras = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, which throws here, so the caller
        // must pass "stateid". A missing key leaves state_id null, which makes the request fail,
        // and the catch leaves the list empty.
        state_id = extras.getString("stateid");

        // The task runs on every onCreate, and the results are not saved, so a recreated activity
        // fetches the cities again.
        new getcity().execute();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes arraylist_city, the same list the adapter shows, so each
                // row matches its entry.
                All_Place all_place = arraylist_city.get(position);
                String cityid = all_place.getplace_id();
                Intent i = new Intent(City_Of_State.this, Mandal_List.class);
                i.putExtra("cityid", cityid);
                // stateid is sent as an empty string, so Mandal_List gets only the city id from
                // here.
                i.putExtra("stateid", "");
                startActivity(i);
            }
        });

    }

    public class getcity extends AsyncTask<Void, Object, Void> {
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
                // The list is cleared first so that another run does not append duplicates.
                arraylist_city.clear();
                url = new URL(getResources().getString(R.string.url) + "Search_all_statecity?");
                String param =
                        "stateid=" + URLEncoder.encode(state_id, "UTF-8") +
                                "&community=" + URLEncoder.encode(m_community_id, "UTF-8") +
                                "&type=" + URLEncoder.encode("mandal", "UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Fixed-length streaming needs the exact byte count, and the URL-encoded body is
                // ASCII, so this length matches what is written.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                responseCode = conn.getResponseCode();
                String response = "";
                // For non-2xx codes getInputStream throws, so the list stays empty and only the
                // response code is kept.
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    JSONArray json_array_city = object.getJSONArray("All_city");
                    for (int i = 0; i < json_array_city.length(); i++) {

                        // A city object missing city_id, city_name or mandal_count throws, and the
                        // cities added before it stay in the list.
                        city_id = json_array_city.getJSONObject(i).getString("city_id");
                        city_name = json_array_city.getJSONObject(i).getString("city_name");
                        mandal_count = json_array_city.getJSONObject(i).getString("mandal_count");
                        // Every city gets "0" here, and the response is not read for this count.
                        tirths_count = "0";

                        arraylist_city.add(new All_Place(city_id, city_name, mandal_count, tirths_count));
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

                // The adapter is set only on a 200 response. Otherwise the list has no adapter, so
                // the no-data text stays visible.
                if (responseCode == 200) {

                    // A new adapter is built over the same list object that the click handler
                    // indexes.
                    adapter_place = new Adapter_Place(City_Of_State.this, arraylist_city);
                    lv_city.setAdapter(adapter_place);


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
