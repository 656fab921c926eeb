/*
 * Shows the cities of one state as a tappable list. onCreate reads the community id from shared
 * preferences and the state id from the launching intent, then starts a background task that POSTs
 * both to the server's city search endpoint and fills a shared list from the JSON reply. Back on
 * the UI thread, the task attaches an adapter over that list only when the reply was HTTP 200.
 * Otherwise the list stays empty and its empty view shows. Tapping a row opens Tirth_List for that
 * city.
 */
package com.rentalio.myjainshasan.tirth;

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

public class City_Of_State extends AppCompatActivity {

    String m_community_id;
    ConnectionDetector cd;
    URL url;
    HttpURLConnection conn;
    int responseCode;
    String state_id;

    ProgressDialog pdia;
    ListView lv_city;
    TextView tv_no_data;
    Bundle extras;
    TextView tv_title;

    String city_id;
    String city_name;
    String mandal_count;
    String tirths_count;
    public static String  next_id="";
    Adapter_Place adapter_place;
    /**
     * Filled by doInBackground and read by the adapter and the click listener. Row positions match
     * list indexes because the adapter wraps this same list.
     */
    ArrayList<All_Place> arraylist_city=new ArrayList<All_Place>();
    ImageView iv_title_bar_left_menu,iv_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_of_state);
        SharedPreferences preferences= getSharedPreferences("community_settings", MODE_PRIVATE);
        m_community_id = preferences.getString("community_id", "");
        lv_city = findViewById(R.id.lv_city);
        tv_no_data = findViewById(R.id.tv_no_data);
        // The empty view shows while no adapter is set or the list is empty, so a failed or empty
        // request leaves the "no data" text visible.
        lv_city.setEmptyView(tv_no_data);

        iv_title_bar_left_menu = findViewById(R.id.iv_title_bar_left_menu);
        iv_back=findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("Select City");
        tv_no_data.setTypeface(Font.RLtf);
        tv_title.setTypeface(Font.RLtf);

        pdia = new ProgressDialog(this);
        cd = new ConnectionDetector(this);
        extras = getIntent().getExtras();
        // The launching intent must carry extras holding "stateid". getExtras returns null when
        // there are none, and this line would then throw.
        state_id = extras.getString("stateid");

        // Started only after state_id, m_community_id and pdia are set, because the task reads all
        // three.
        new getcity().execute();



        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                All_Place all_place=arraylist_city.get(i);
                String cityid=all_place.getplace_id();
                Intent i1=new Intent(City_Of_State.this,Tirth_List.class);
                i1.putExtra("cityid",cityid);
                // The state id is sent empty, so only the city id identifies the choice.
                i1.putExtra("stateid","");
                startActivity(i1);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public class getcity extends AsyncTask<Void, Object, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user cannot dismiss the dialog, so it stays up until onPostExecute dismisses it.
            pdia.setCanceledOnTouchOutside(false);

            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Cleared first so each run holds only the cities from this reply.
                arraylist_city.clear();
                url=new URL(getResources().getString(R.string.url)+"Search_all_statecity?");
                // For example, stateid 12 and community 5 give
                // "stateid=12&community=5&type=tirth".
                String param = "stateid=" + URLEncoder.encode(state_id, "UTF-8")+"&community=" + URLEncoder.encode(m_community_id, "UTF-8") + "&type=" + URLEncoder.encode("tirth", "UTF-8");
                conn=(HttpURLConnection)url.openConnection();
                conn.setDoOutput( true );
                conn.setRequestMethod("POST");
                // The declared length must equal the bytes written. After URL-encoding, param is
                // plain ASCII, so the default-charset byte count matches what PrintWriter sends.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // Kept in a field so that onPostExecute can choose its branch. If an exception is
                // thrown before this line, the field keeps its earlier value, which is 0 on the
                // first run, so no adapter is attached.
                responseCode = conn.getResponseCode();
                String response = "";
                // For error statuses of 400 and above, getInputStream throws, so the code goes
                // straight to the catch block and the list stays empty.
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response","response->"+response);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject parentObject = new JSONObject(response.toString());
                    JSONArray json_array_city = parentObject.getJSONArray("All_city");

                    for (int i = 0; i < json_array_city.length(); i++) {
                        city_id = json_array_city.getJSONObject(i).getString("city_id");
                        city_name = json_array_city.getJSONObject(i).getString("city_name");
                        // The reply is not read for a mandal count, so each city gets "0".
                        mandal_count="0";
                        tirths_count =json_array_city.getJSONObject(i).getString("tirths_count");
                        arraylist_city.add(new All_Place(city_id,city_name,mandal_count,tirths_count));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // conn is null only when the failure happens before the first openConnection.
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
                pdia.dismiss();
                // Only a 200 reply attaches the adapter. The other listed codes fall into empty
                // branches.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    adapter_place=new Adapter_Place(City_Of_State.this,arraylist_city);
                    lv_city.setAdapter(adapter_place);
                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {

                }

            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }


}
