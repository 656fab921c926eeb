/*
 * Lists the members of the mandal whose id and name are saved in the "mandal_details" preferences.
 * getMemberList is started from onCreateView and again from onResume, so showing the fragment for
 * the first time sends two requests. Each run POSTs the mandal id and builds its own members list
 * in the background, and onPostExecute copies that list into arraylist_members and attaches a new
 * Adapter_Members to the ListView. The "mandal_state" preference value is stored in every member
 * row that is built.
 */
package com.rentalio.myjainshasan.mandal;

import android.app.ProgressDialog;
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

public class Fragment_Member extends Fragment {
    FloatingActionButton fab_add;
    TextView tv_no_data;
    ListView lv_members;
    TextView tv_mandal_name, member;
    ProgressDialog pdia;
    HttpURLConnection conn;
    URL url;
    /**
     * Set on the background thread and read by onPostExecute to choose what to show.
     */
    int responseCode;
    ConnectionDetector cd;
    /**
     * Read once in onCreateView and reused by every later fetch from onResume.
     */
    String mandal_id;

    String id;
    String mandal_custid;
    String cust_id;
    String member_type;
    String custName, custPhoto_path, custPhoto;
    ArrayList<All_members> arraylist_members = new ArrayList<>();

    Adapter_Members adapter_members;
    /**
     * Read once from preferences and copied into each All_members row.
     */
    String state;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mandal_member_main, container, false);

        fab_add = (FloatingActionButton) rootView.findViewById(R.id.fab_add);
        lv_members = (ListView) rootView.findViewById(R.id.lv_members);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        member = (TextView) rootView.findViewById(R.id.member);
        tv_no_data.setTypeface(Font.RLtf);
        // The ListView shows tv_no_data while it has no rows, including before the first adapter
        // is attached.
        lv_members.setEmptyView(tv_no_data);
        tv_mandal_name = (TextView) rootView.findViewById(R.id.tv_mandal_name);
        tv_mandal_name.setTypeface(Font.RLtf);
        member.setTypeface(Font.RMtf);

        cd = new ConnectionDetector(getActivity());
        pdia = new ProgressDialog(getActivity());

        SharedPreferences sp = getActivity().getSharedPreferences("mandal_details", getActivity().MODE_PRIVATE);
        tv_mandal_name.setText(sp.getString("name", ""));
        mandal_id = sp.getString("mandal_id", "");
        state = getActivity().getSharedPreferences("mandal_state", getActivity().MODE_PRIVATE).getString("state", "");

        // onResume also runs after this, so when offline the error toast appears twice on first
        // display.
        if (cd.isConnectingToInternet()) {
            new getMemberList(mandal_id).execute();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onCreateView as well as on each return to this screen, so the list is
        // refreshed every time it becomes visible.
        if (cd.isConnectingToInternet()) {
            new getMemberList(mandal_id).execute();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        }
    }

    public class getMemberList extends AsyncTask<Void, Object, Void> {
        /**
         * The task's own copy; the parsing loop overwrites it with each row's mandal_id, leaving
         * the fragment's field unchanged.
         */
        String mandal_id = "";
        /**
         * Set to null when the request fails, which onPostExecute treats as a load error.
         */
        ArrayList<All_members> members = new ArrayList<>();

        public getMemberList(String mandal_id) {
            this.mandal_id = mandal_id;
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
        protected Void doInBackground(Void... voids) {
            try {

                // The endpoint name is appended to the base URL held in the string resources.
                url = new URL(getResources().getString(R.string.url) + "Mandal_Member_list?");
                String param = "mandal_id=" + URLEncoder.encode(mandal_id, "UTF-8");
                System.out.println("Params " + param);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The encoded parameter is ASCII, so its byte length matches what PrintWriter
                // writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                //send the POST out
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                //build the string to store the response text from the server
                String response = "";

                // For codes of 400 and above, getInputStream throws, so a 404 or 406 ends in the
                // catch and is reported through members being null.
                responseCode = conn.getResponseCode();

                //process the stream and append it to the response
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    response += inStream.nextLine();
                }
                inStream.close();
                Log.d("response", "response->" + response);
                if (responseCode == 200) {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray json_array_Member_list = obj.getJSONArray("Member_list");
                    for (int i = 0; i < json_array_Member_list.length(); i++) {
                        id = json_array_Member_list.getJSONObject(i).getString("id");
                        // Assigns the task's mandal_id, not the fragment's, because the task field
                        // shadows it.
                        mandal_id = json_array_Member_list.getJSONObject(i).getString("mandal_id");
                        mandal_custid = json_array_Member_list.getJSONObject(i).getString("mandal_custid");
                        cust_id = json_array_Member_list.getJSONObject(i).getString("cust_id");
                        member_type = json_array_Member_list.getJSONObject(i).getString("member_type");
                        custName = json_array_Member_list.getJSONObject(i).getString("custName");
                        custPhoto_path = json_array_Member_list.getJSONObject(i).getString("custPhoto_path");
                        custPhoto = json_array_Member_list.getJSONObject(i).getString("custPhoto");

                        // The photo value is the path joined directly to the file name, for
                        // example "path/" and "a.jpg" give "path/a.jpg".
                        members.add(new All_members(id, mandal_id, mandal_custid,
                                cust_id, member_type, custName, custPhoto_path + custPhoto, state));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Null wins over responseCode in onPostExecute, so any failure shows the error
                // toast whatever code was read.
                members = null;
            } finally {
                // Disconnects whether parsing succeeded or threw.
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
                // Dismissed first so the blocking dialog closes on every outcome.
                pdia.dismiss();
                // On failure the previous adapter and its rows stay on screen under the toast.
                if (members == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Unable to load members", Toast.LENGTH_SHORT).show();
                } else if (responseCode == 200) {
                    // A new adapter is attached only on 200. Any other code leaves the previous
                    // adapter in place.
                    // Emptied before each result is copied in so it replaces the previous list
                    // rather than adding to it.
                    arraylist_members.clear();
                    arraylist_members.addAll(members);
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
