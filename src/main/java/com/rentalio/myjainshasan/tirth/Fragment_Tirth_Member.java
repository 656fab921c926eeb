/*
 * Loads the members of the tirth saved in the "tirth_details" preferences and lists them, with a
 * no-data text when there are no rows. onCreateView wires the views, reads the tirth id, its name
 * and a state string from preferences, and starts a getMemberList task; onResume starts another.
 * The task posts the id to the "Tirths_Member_list" endpoint off the UI thread and parses the
 * "Member_list" JSON array into All_members rows. onPostExecute then swaps those rows into
 * arraylist_members and binds a new adapter. The fragment fields conn, responseCode and the
 * per-row strings are shared with the task and rewritten on every run.
 */
package com.rentalio.myjainshasan.tirth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.mandal.adapter_members.Adapter_Members;
import com.rentalio.myjainshasan.mandal.adapter_members.All_members;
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

public class Fragment_Tirth_Member extends Fragment{

    ProgressDialog pdia;
    ConnectionDetector cd;
    FloatingActionButton fab_add;
    ListView lv_members;
    URL url;
    HttpURLConnection conn;
    int responseCode;
    ArrayList<All_members> arraylist_members = new ArrayList<All_members>();
    Adapter_Members adapter_members;
    TextView tv_no_data,member;
    /**
     * Scratch fields that the parse loop fills for one row at a time; state instead comes from
     * preferences and is copied unchanged into every row built.
     */
    String id, tirth_id, tirth_custid, cust_id, member_type, custName, custPhoto_path, custPhoto, state;
    TextView tv_mandal_name;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.mandal_member_main, container, false);

        fab_add = (FloatingActionButton)rootView.findViewById(R.id.fab_add);

        lv_members = (ListView)rootView.findViewById(R.id.lv_members);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        member = (TextView) rootView.findViewById(R.id.member);
        tv_no_data.setTypeface(Font.RLtf);
        // The list shows tv_no_data whenever its adapter is unset or empty, so the text stays
        // visible until a 200 reply with rows is bound.
        lv_members.setEmptyView(tv_no_data);

        tv_mandal_name = (TextView) rootView.findViewById(R.id.tv_mandal_name);
        tv_mandal_name.setTypeface(Font.RLtf);
        member.setTypeface(Font.RMtf);

        cd = new ConnectionDetector(getActivity());
        pdia = new ProgressDialog(getActivity());

        SharedPreferences sp = getActivity().getSharedPreferences("tirth_details", Context.MODE_PRIVATE);
        tv_mandal_name.setText(sp.getString("name", ""));
        // With nothing saved this is an empty string, and it is still sent as the tirths_id
        // parameter.
        tirth_id = sp.getString("id", "");

        SharedPreferences sp_state = getActivity().getSharedPreferences("tirth_state", Context.MODE_PRIVATE);
        state = sp_state.getString("state", "");

        if (cd.isConnectingToInternet()) {
            new getMemberList(tirth_id).execute();
        } else {
            // Without a connection no task starts, so the list keeps whatever it showed before.
            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display onResume follows onCreateView, so two requests go out; the clear in
        // onPostExecute keeps the later result from doubling the rows.
        if (cd.isConnectingToInternet()) {
            new getMemberList(tirth_id).execute();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the tirth id and collects the rows on a background thread; onPostExecute copies them
     * into arraylist_members and binds the adapter on the UI thread.
     */
    public class getMemberList extends AsyncTask<Void, Object, Void> {

        /**
         * This field shadows the fragment's tirth_id, so the parse loop below overwrites this
         * copy and not the id that onResume passes in.
         */
        String tirth_id = "";
        /**
         * Rows collected by this run only, kept apart from arraylist_members until onPostExecute;
         * null marks a failed run so it can be told apart from an empty reply.
         */
        ArrayList<All_members> members = new ArrayList<>();

        public getMemberList(String tirth_id) {
            this.tirth_id = tirth_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user cannot dismiss the dialog; only onPostExecute closes it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                url = new URL(getResources().getString(R.string.url)+"Tirths_Member_list?");

                String param = "tirths_id=" + URLEncoder.encode(tirth_id, "UTF-8");
                System.out.println("Params " + param);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The body is URL-encoded and so pure ASCII, so its byte count equals its length;
                // for id "12" the body is "tirths_id=12", 12 bytes, and exactly that many must be
                // written.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // The status is read before the body. For error codes getInputStream throws, the
                // catch below runs and the shown list stays as it was.
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                //process the stream and store it in response
                while (inStream.hasNextLine()) {
                    // Lines are joined with no separator, which leaves the JSON valid because
                    // newlines there are only whitespace between tokens.
                    response += (inStream.nextLine());
                }
                inStream.close();

                Log.d("response", "response->" + response);
                // Only a 200 reply is parsed; any other code leaves the shown list unchanged.
                if (responseCode == 200) {

                    JSONArray json_array_Member_list = new JSONObject(response.toString()).getJSONArray("Member_list");
                    for (int i = 0; i < json_array_Member_list.length(); i++) {

                        id = json_array_Member_list.getJSONObject(i).getString("id");
                        tirth_id = json_array_Member_list.getJSONObject(i).getString("tirths_id");
                        tirth_custid = json_array_Member_list.getJSONObject(i).getString("tirths_custid");
                        cust_id = json_array_Member_list.getJSONObject(i).getString("cust_id");
                        member_type = json_array_Member_list.getJSONObject(i).getString("member_type");
                        custName = json_array_Member_list.getJSONObject(i).getString("custName");
                        custPhoto_path = json_array_Member_list.getJSONObject(i).getString("custPhoto_path");
                        custPhoto =  json_array_Member_list.getJSONObject(i).getString("custPhoto");

                        // The photo location is the path and file name joined with no separator
                        // added, so a path "uploads/" and a file "a.jpg" give "uploads/a.jpg".
                        members.add(new All_members(id, tirth_id, tirth_custid, cust_id, member_type, custName, custPhoto_path+custPhoto,state));

                    }
                }

            } catch (Exception e) {
                // A missing JSON key stops parsing here; the rows read so far are dropped and
                // onPostExecute shows an error.
                e.printStackTrace();
                members = null;
            } finally {
                if (conn != null) {
                    // Runs on success and on failure, so the connection is released either way.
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
                // A null list means the request or the parse threw, so the status code is not
                // looked at.
                if (members == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Unable to load members", Toast.LENGTH_SHORT).show();
                } else if (responseCode == 200) {
                    // Emptied before each result is copied in so that repeated runs from onResume
                    // replace the rows instead of appending duplicates.
                    arraylist_members.clear();
                    arraylist_members.addAll(members);
                    // A new adapter is built over the same list object on each successful run,
                    // rather than notifying the earlier one.
                    adapter_members = new Adapter_Members(getActivity(), arraylist_members);
                    lv_members.setAdapter(adapter_members);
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
