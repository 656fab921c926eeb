/*
 * Shows a grid of Tirthankars fetched from the server and opens a detail screen for the one
 * tapped. onCreateView wires the views, takes the side menu from the host activity and starts
 * get24_Tirthankar. That task shows a blocking progress dialog, POSTs an empty form, parses the
 * JSON array into arraylist_tirthankar and, on a 200 response, binds that list to the grid through
 * Adapter_Tirthankar. Fields carry state across threads: doInBackground writes responseCode and
 * the list, and onPostExecute and the item click handler read them.
 */
package com.rentalio.myjainshasan.tirthankar;

import android.app.ProgressDialog;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.tirthankar.adapter_tirthankar.Adapter_Tirthankar;
import com.rentalio.myjainshasan.tirthankar.adapter_tirthankar.All_Tithankar;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Tirthankar extends Fragment {
    ImageView iv_title_bar_left_menu;
    Adapter_Tirthankar adapter_tirthankar;
    GridView gv_tirthankar;
    TextView tv_no_data, tv_title;
    ProgressDialog pdia;
    URL url;
    private ResideMenu resideMenu;
    HttpURLConnection conn;
    /**
     * Shared by the background task, the adapter and the click handler, so a grid position indexes
     * straight into this list.
     */
    ArrayList<All_Tithankar> arraylist_tirthankar = new ArrayList<All_Tithankar>();
    /**
     * Written on the background thread and read in onPostExecute. It stays 0 if the request fails
     * before a status arrives, and 0 matches none of the handled codes.
     */
    int responseCode;
    /**
     * Scratch fields, overwritten for each JSON element; only their values at the moment each item
     * is added matter.
     */
    String id, tirth_name, tirth_desc, tirth_heaven, tirth_symbol, tirth_father, tirth_mother, tirth_birthplace, tirth_gandhar, tirth_deathplace, tirth_chyavan, tirth_janma, tirth_diksha, tirth_kevalajnana, tirth_nirvana, tirth_pic, img_path;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.gv_tirthankar, container, false);

        iv_title_bar_left_menu = (ImageView) rootView.findViewById(R.id.iv_title_bar_left_menu);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setText("24 Tirthankar");

        gv_tirthankar = (GridView) rootView.findViewById(R.id.gv_tirthankar);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        tv_no_data.setTypeface(Font.RLtf);
        tv_title.setTypeface(Font.RLtf);
        // Makes the grid show tv_no_data whenever it has no adapter or no items.
        gv_tirthankar.setEmptyView(tv_no_data);

        // Created before the task starts because onPreExecute shows this dialog and onPostExecute
        // dismisses it.
        pdia = new ProgressDialog(getActivity());

        // Must run before the menu icon can be tapped, since its click handler uses the resideMenu
        // set here.
        setUpViews();

        // Starts one fetch per view creation. Results reach the grid only through onPostExecute,
        // on the UI thread.
        new get24_Tirthankar().execute();

        iv_title_bar_left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);

            }
        });

        gv_tirthankar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes arraylist_tirthankar directly, which matches the grid
                // because the adapter was built over this same list.
                All_Tithankar all_tithankar = arraylist_tirthankar.get(position);

                // Each field of the tapped item is passed as a string extra keyed by its JSON
                // field name.
                Intent i = new Intent(getActivity(), Tirthankar_Description.class);
                i.putExtra("id", all_tithankar.getId());
                i.putExtra("tirth_name", all_tithankar.getTirth_title());
                i.putExtra("tirth_desc", all_tithankar.getTirth_desc());
                i.putExtra("tirth_heaven", all_tithankar.getTirth_heaven());
                i.putExtra("tirth_symbol", all_tithankar.getTirth_symbol());
                i.putExtra("tirth_mother", all_tithankar.getTirth_mother());
                i.putExtra("tirth_father", all_tithankar.getTirth_father());
                i.putExtra("tirth_birthplace", all_tithankar.getTirth_birthplace());
                i.putExtra("tirth_deathplace", all_tithankar.getTirth_deathplace());
                i.putExtra("tirth_gandhar", all_tithankar.getTirth_gandar());
                i.putExtra("tirth_chyavan", all_tithankar.getTirth_chyavan());
                i.putExtra("tirth_janma", all_tithankar.getTirth_janma());
                i.putExtra("tirth_diksha", all_tithankar.getTirth_diksha());
                i.putExtra("tirth_kevalajnana", all_tithankar.getTirth_kevalajnana());
                i.putExtra("tirth_nirvana", all_tithankar.getTirth_nirvana());
                i.putExtra("tirth_pic", all_tithankar.getTirth_pic());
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


    public class get24_Tirthankar extends AsyncTask<Void, Object, Void> {
        /**
         * Set when any exception escapes the request or parsing, including the IOException that
         * HttpURLConnection.getInputStream throws for 4xx and 5xx status codes.
         */
        boolean loadFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Taps outside and the back key cannot close the dialog, so it stays until
            // onPostExecute dismisses it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // The endpoint is the base URL from resources with the service name appended.
                url = new URL(getResources().getString(R.string.url) + "Tirthankar24_all?");

                conn = (HttpURLConnection) url.openConnection();
                // setDoOutput is needed before getOutputStream can be called below, and it is what
                // lets the connection send a request body.
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                // Empty POST body
                PrintWriter pw = new PrintWriter(conn.getOutputStream());
                pw.close();

                // Read before the body, so the status is stored even when getInputStream then
                // throws: a 404 leaves responseCode at 404 and loadFailed true.
                responseCode = conn.getResponseCode();

                String response = "";

                Scanner inStream = new Scanner(conn.getInputStream());

                // Lines are joined with no separator, which the JSON parser accepts because line
                // breaks are only whitespace between tokens.
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();

                Log.d("response", "response->" + response);

                if (responseCode == 200) {

                    // Only a 200 response is parsed. A missing key throws partway through, the
                    // items already added stay in the list, and the user is told.
                    JSONObject object = new JSONObject(response.toString());

                    JSONArray json_array_tirthankar = object.getJSONArray("Tirthankar24");


                    // Each element is read for seventeen string keys, and each key is looked up
                    // again through getJSONObject(i).
                    for (int i = 0; i < json_array_tirthankar.length(); i++) {

                        id = json_array_tirthankar.getJSONObject(i).getString("id");
                        tirth_name = json_array_tirthankar.getJSONObject(i).getString("tirth_name");
                        tirth_desc = json_array_tirthankar.getJSONObject(i).getString("tirth_desc");
                        tirth_heaven = json_array_tirthankar.getJSONObject(i).getString("tirth_heaven");
                        tirth_symbol = json_array_tirthankar.getJSONObject(i).getString("tirth_symbol");
                        tirth_father = json_array_tirthankar.getJSONObject(i).getString("tirth_father");
                        tirth_mother = json_array_tirthankar.getJSONObject(i).getString("tirth_mother");
                        tirth_birthplace = json_array_tirthankar.getJSONObject(i).getString("tirth_birthplace");
                        tirth_gandhar = json_array_tirthankar.getJSONObject(i).getString("tirth_gandhar");
                        tirth_deathplace = json_array_tirthankar.getJSONObject(i).getString("tirth_deathplace");
                        tirth_chyavan = json_array_tirthankar.getJSONObject(i).getString("tirth_chyavan");
                        tirth_janma = json_array_tirthankar.getJSONObject(i).getString("tirth_janma");
                        tirth_diksha = json_array_tirthankar.getJSONObject(i).getString("tirth_diksha");
                        tirth_kevalajnana = json_array_tirthankar.getJSONObject(i).getString("tirth_kevalajnana");
                        tirth_nirvana = json_array_tirthankar.getJSONObject(i).getString("tirth_nirvana");
                        tirth_pic = json_array_tirthankar.getJSONObject(i).getString("tirth_pic");
                        img_path = json_array_tirthankar.getJSONObject(i).getString("img_path");

                        // The constructor takes its arguments in a different order from the reads
                        // above, so any change to either must keep them matched. The image
                        // argument joins img_path and tirth_pic with nothing between them, so "a/"
                        // and "b.jpg" give "a/b.jpg".
                        arraylist_tirthankar.add(new All_Tithankar(id, tirth_name, tirth_birthplace, tirth_symbol, img_path + tirth_pic, tirth_desc, tirth_heaven, tirth_father, tirth_mother, tirth_gandhar, tirth_deathplace, tirth_chyavan, tirth_janma, tirth_diksha, tirth_kevalajnana, tirth_nirvana));

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                loadFailed = true;
            } finally {
                // Runs on success and on failure alike, releasing the connection. conn is null
                // here only when no connection has been opened yet.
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
                // Dismissed first so the blocking dialog goes away before the result is handled.
                pdia.dismiss();
                // A failed load tells the user. The adapter is set only on 200, even if the list
                // is empty or partly filled. Any other code leaves the grid without an adapter, so
                // the empty view shows.
                if (loadFailed) {
                    Toast.makeText(getActivity(), "Unable to load Tirthankars. Please try again.", Toast.LENGTH_LONG).show();
                }
                if (responseCode == 200) {
                    // The adapter takes the same list object that the click handler indexes, which
                    // keeps grid positions and list indices in step.
                    adapter_tirthankar = new Adapter_Tirthankar(getActivity(), arraylist_tirthankar);
                    gv_tirthankar.setAdapter(adapter_tirthankar);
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
