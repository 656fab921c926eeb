/*
 * Shows a Panchang screen with a calendar above a list of entries. onCreateView inflates the
 * layout, starts get_Panchang, and wires up the menu button and the calendar listener.
 * get_Panchang sends an empty POST to the Panchang_all endpoint. It collects each entry into
 * arraylist_panchang and its date into arraylist_dates. Back on the main thread, it passes the
 * dates to the calendar through setEventsTithi and the entries to a new Adapter_Panchang. The
 * lists and responseCode are fields shared by the background task and the UI callbacks, so
 * calendar callbacks apply whatever dates have been gathered so far.
 */
package com.rentalio.myjainshasan.panchang;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerix.MFCalendarView;
import com.syrerix.onMFCalendarViewListener;
import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.panchang.adapter_panchang.Adapter_Panchang;
import com.rentalio.myjainshasan.panchang.adapter_panchang.All_Panchang;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Panchang extends Fragment {

    private ResideMenu resideMenu;

    ImageView iv_title_bar_left_menu;
    TextView tv_title;
    ListView lv_panchang;
    Adapter_Panchang adapter_panchang;
    /**
     * Neither this list nor arraylist_dates is cleared before loading, so each run of get_Panchang
     * adds to whatever earlier runs left.
     */
    ArrayList<All_Panchang> arraylist_panchang = new ArrayList<All_Panchang>();
    URL url;
    String id, p_title, p_date, navkarsi_time, chauvihar_time;
    ProgressDialog pdia;
    /**
     * This stays 0 if the request fails before any response arrives, and then no branch in
     * onPostExecute matches.
     */
    int responseCode;
    HttpURLConnection conn;

    MFCalendarView calendarView;
    ArrayList<String> arraylist_dates = new ArrayList<String>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.panchang, container, false);

        iv_title_bar_left_menu = (ImageView) rootView.findViewById(R.id.iv_title_bar_left_menu);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        lv_panchang = (ListView) rootView.findViewById(R.id.lv_panchang);
        calendarView = (MFCalendarView) rootView.findViewById(R.id.mFCalendarView);

        tv_title.setText("Panchang");

        // The dialog is created before the task starts so that onPreExecute can show it.
        pdia = new ProgressDialog(getActivity());
        new get_Panchang().execute();
        // The host activity must be a MainMenu; any other host makes this cast throw
        // ClassCastException.
        setUpViews();
        iv_title_bar_left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });

        calendarView.setOnCalendarViewListener(new onMFCalendarViewListener() {
            @Override
            public void onDisplayedMonthChanged(int month, int year, String monthStr) {
                // The dates are applied again on every month change; before the task finishes, the
                // list may be empty or only partly filled.
                setdot();
                System.out.println("month in calender" + month + " year " + year + " monthStr" + monthStr);
                StringBuffer calendarMsg = new StringBuffer().append(" month:").append(month).append(" year:").append(year).append(" monthStr: ").append(monthStr);
            }

            @Override
            public void onDateChanged(String date) {
                try {
                    setdot();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        return rootView;
    }

    private void setUpViews() {
        MainMenu parentActivity = (MainMenu) getActivity();
        resideMenu = parentActivity.getResideMenu();
    }

    public class get_Panchang extends AsyncTask<Void, Object, Void> {
        /**
         * This becomes true only when doInBackground throws; a non-200 response that throws
         * nothing leaves it false.
         */
        boolean loadFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by touch or back, so it stays up until onPostExecute
            // closes it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                url = new URL(getResources().getString(R.string.url) + "Panchang_all?");
                conn = (HttpURLConnection) url.openConnection();
                // Output is enabled for the POST, but the writer is closed without writing
                // anything, so the request body carries no parameters.
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.close();
                // The code is read before the body. For error codes, HttpURLConnection's
                // getInputStream throws, so a 404, for example, ends in the catch, sets loadFailed
                // and leads to the toast.
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine()) {
                    // Lines are joined without separators, which is harmless for JSON.
                    response += (inStream.nextLine());
                }
                inStream.close();

                Log.d("response", "response->" + response);
                // The body has to hold a "Panchang" array, and each of its objects needs id,
                // p_title, p_date, navkarsi_time and chauvihar_time. A missing key throws, so that
                // entry and all later ones are skipped, and the user is told.
                if (responseCode == 200) {
                    JSONObject jsonobject = new JSONObject(response.toString());
                    JSONArray json_array_Panchang = jsonobject.getJSONArray("Panchang");

                    for (int i = 0; i < json_array_Panchang.length(); i++) {
                        id = json_array_Panchang.getJSONObject(i).getString("id");
                        p_title = json_array_Panchang.getJSONObject(i).getString("p_title");
                        p_date = json_array_Panchang.getJSONObject(i).getString("p_date");
                        navkarsi_time = json_array_Panchang.getJSONObject(i).getString("navkarsi_time");
                        chauvihar_time = json_array_Panchang.getJSONObject(i).getString("chauvihar_time");
                        // Dates and entries are appended together, so index i refers to the same
                        // item in both lists.
                        arraylist_dates.add(p_date);
                        arraylist_panchang.add(new All_Panchang(id, p_title, p_date, navkarsi_time, chauvihar_time));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                loadFailed = true;
            } finally {
                // The connection is closed whether parsing succeeded or threw.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            try {
                // The dialog is dismissed first so that it closes even if later steps throw.
                pdia.dismiss();

                // A failed load tells the user. The calendar and list are filled on 200 with what
                // was read; the other codes leave the screen unchanged.
                if (loadFailed) {
                    Toast.makeText(getActivity(), "Unable to load Panchang. Please try again.", Toast.LENGTH_LONG).show();
                }
                // For example, a 200 with three entries gives the calendar three dates and the
                // list three rows; codes 201, 204, 404 and 406 do nothing here.
                if (responseCode == 200) {

                    calendarView.setEventsTithi(arraylist_dates);
                    // A new adapter is built on each run, over the same shared list.
                    adapter_panchang = new Adapter_Panchang(getActivity(), arraylist_panchang);
                    lv_panchang.setAdapter(adapter_panchang);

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

    /**
     * The whole date list is passed to the calendar again; both calendar callbacks call this.
     */
    public void setdot() {
        calendarView.setEventsTithi(arraylist_dates);
    }

}
