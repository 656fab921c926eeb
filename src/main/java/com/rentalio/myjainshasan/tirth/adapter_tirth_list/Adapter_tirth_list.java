/*
 * Shows one list row per All_Tirth entry and lets the signed-in user follow or unfollow each entry
 * through a form POST. getView reads the user id from the "user_details" preferences into the
 * shared cust_id field. It then fills the row's texts, picture and follow button from the entry,
 * and attaches a click listener. A click starts one of the two inner AsyncTasks, chosen by the
 * entry's imageid. Each task posts cust_id, the type "tirth" and the entry id, and on a 200 reply
 * whose status is "success" it switches imageid between the two drawables and refreshes the list.
 */
package com.rentalio.myjainshasan.tirth.adapter_tirth_list;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;

public class Adapter_tirth_list extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list reference, so the imageid changes made
     * by the tasks land on the same All_Tirth objects the caller holds.
     */
    ArrayList<All_Tirth> arraylist_tirth = new ArrayList<>();
    public LayoutInflater inflater = null;
    Context context;
    DisplayImageOptions defaultOptions;
    String cust_id, fontPath;
    Typeface tf;
    ImageLoader imageLoader;
    String TAG = Adapter_tirth_list.class.getSimpleName();
    All_Tirth all_tirth;
    ConnectionDetector cd;
    /**
     * Rebuilt on every getView call and shared by the whole adapter, so it only ever refers to the
     * most recently built row.
     */
    ViewHolder_Tirth_list holder;

    HttpURLConnection conn;
    /**
     * Shared by both task classes, which each assign it before opening their own connection.
     */
    URL url;

    ProgressDialog pdia;

    public Adapter_tirth_list(Context context, ArrayList<All_Tirth> arraylist_tirth) {
        this.context = context;
        this.arraylist_tirth = arraylist_tirth;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The same placeholder drawable covers three cases: loading, an empty URI and a failed
        // load. Images are cached in memory and on disk.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.temple_placeholder)
                .showImageForEmptyUri(R.drawable.temple_placeholder)
                .showImageOnFail(R.drawable.temple_placeholder)
                .build();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return arraylist_tirth == null ? 0 : arraylist_tirth.size();
    }

    @Override
    public Object getItem(int position) {
        return arraylist_tirth.get(position);
    }

    /**
     * Same lookup as getItem, but typed, for use inside the adapter.
     */
    All_Tirth getTirthDetails(int position) {
        return arraylist_tirth.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id changes when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {

        // Initializes the global loader with the default configuration the first time a row is
        // drawn, unless something else already initialized it.
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            ImageLoader.getInstance().init(
                    ImageLoaderConfiguration.createDefault(context));
        }

        // Reread on every row and defaulted to "" when no user is stored. The tasks send this
        // field, so they use whichever value the last getView read.
        cust_id = context.getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("user_id", "");

        try {
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_tirth_list, null);
                holder = new ViewHolder_Tirth_list(vi);
                try {
                    all_tirth = getTirthDetails(position);
                } catch (IndexOutOfBoundsException ie) {
                    ie.printStackTrace();
                }
            }
            // An out-of-range position throws here and lands in the outer catch, which logs it and
            // returns vi as it stands.
            final All_Tirth all_tirth = arraylist_tirth.get(position);

            if (all_tirth != null) {
                // Whenever the entry is non-null, a fresh row is inflated and a new holder is
                // built, so the view passed in, or the one created above, is replaced.
                vi = inflater.inflate(R.layout.custom_tirth_list, null);
                holder = new ViewHolder_Tirth_list(vi);
                holder.tv_tirth_name.setTypeface(Font.RLtf);

                holder.tv_temple_god_name.setTypeface(Font.RLtf);
                holder.tv_followers.setTypeface(Font.RLtf);
                holder.tv_place.setTypeface(Font.RLtf);


                // The tirth name goes into tv_temple_god_name and mulnayakji into tv_tirth_name.
                holder.tv_temple_god_name.setText(all_tirth.getTirth_name());
                holder.tv_tirth_name.setText(all_tirth.mulnayakji);
                imageLoader.displayImage(arraylist_tirth.get(position).getTirth_pic(), holder.iv_mandal_img, defaultOptions);

                // For example, followers "12" shows as "12 Followers".
                holder.tv_followers.setText(all_tirth.followers + " " + "Followers");
                Log.d(TAG, "all_tirth.distance->" + all_tirth.distance);

                // A non-empty distance is parsed and formatted to two decimals in the default
                // locale, so "3.14159" gives "3.14" and the row reads "<city> 3.14 KM". Text that
                // is not a number throws, and the outer catch logs it. An empty distance shows the
                // city, two spaces and "KM".
                if (!all_tirth.distance.equals("")) {
                    String distance = String.format("%.2f", Float.parseFloat(all_tirth.distance));
                    Log.d(TAG, "distance->" + distance);
                    holder.tv_place.setText(all_tirth.cityName + " " + distance + " " + "KM");
                } else {
                    holder.tv_place.setText(all_tirth.cityName + " " + all_tirth.distance + " " + "KM");
                }


                // The button is hidden when the entry's service_cust_id equals the current user
                // id. In that case no tag is set, but the hidden button cannot be clicked.
                if (all_tirth.getService_cust_id().equals(cust_id)) {
                    holder.btn_task.setVisibility(View.GONE);

                } else {
                    holder.btn_task.setVisibility(View.VISIBLE);
                    // The drawable resource id doubles as the follow state. An imageid matching
                    // neither drawable leaves the layout's own image on the button.
                    if (arraylist_tirth.get(position).getImageid() == R.drawable.following) {
                        holder.btn_task.setImageDrawable(context.getResources().getDrawable(R.drawable.following));
                    } else if (arraylist_tirth.get(position).getImageid() == R.drawable.follow) {
                        holder.btn_task.setImageDrawable(context.getResources().getDrawable(R.drawable.follow));
                    }

                    // The position travels on the view tag, so the listener knows which entry was
                    // tapped.
                    holder.btn_task.setTag(position);
                }

                holder.btn_task.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position from the tag rather than from the enclosing getView
                        // parameter.
                        int position = (int) v.getTag();

                        // An entry showing the follow icon sends a Follow request. An entry
                        // showing the following icon sends an Unfollow request.
                        if (arraylist_tirth.get(position).getImageid() == R.drawable.follow) {
                            new follow(arraylist_tirth.get(position).getId(), position).execute();
                        } else if (arraylist_tirth.get(position).getImageid() == R.drawable.following) {
                            new following(arraylist_tirth.get(position).getId(), position).execute();
                        }

                        // This refresh runs before the task finishes, so the icon changes only
                        // when onPostExecute refreshes again.
                        Adapter_tirth_list.this.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vi;
    }

    /**
     * Posts a Follow request for one entry. On a successful 200 reply, it marks that entry as
     * followed. responseCode starts at 0 and status at null until the request sets them.
     */
    public class follow extends AsyncTask<Void, Object, Void> {

        String tirth_id = "";
        int position;
        HttpURLConnection conn;
        int responseCode;
        String msg, status;

        public follow(String id, int pos) {
            this.tirth_id = id;
            this.position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The endpoint is the url string resource plus "Follow?". The parameters go in the
                // body, not the query string.
                url = new URL(
                        context.getResources().getString(R.string.url) + "Follow?");
                // For example, cust_id 42 and entry 7 give
                // "cust_id=42&follow_type=tirth&type_id=7".
                String data = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8") +
                        "&follow_type=" + URLEncoder.encode(String.valueOf("tirth"), "UTF-8") +
                        "&type_id=" + URLEncoder.encode(tirth_id, "UTF-8");

                System.out.println("Params " + data);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");

                // URL-encoded data is pure ASCII, so its byte count matches the number of bytes
                // written by the PrintWriter.
                conn.setFixedLengthStreamingMode(data.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                //send the POST out
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(data);
                out.close();

                //build the string to store the response text from the server
                String response = "";

                // Set before the body is read. HttpURLConnection throws from getInputStream on 4xx
                // and 5xx codes, so on 404 the catch runs with responseCode already 404.
                responseCode = conn.getResponseCode();
                //start listening to the stream
                Scanner inStream = new Scanner(conn.getInputStream());
                //process the stream and store it in response
                while (inStream.hasNextLine())
                    response += inStream.nextLine();
                inStream.close();

                Log.d("response", "response->" + response);
                // Only a 200 reply is parsed. For any other code, status and msg stay null.
                if (responseCode == 200) {
                    JSONObject json = new JSONObject(response);
                    status = json.getString("status");

                    msg = json.getString("msg");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Disconnects whether the request succeeded or threw.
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
                // Runs on the UI thread. Only code 200 with status "success" changes anything; the
                // other listed codes have empty branches.
                if (responseCode == 200) {
                    if (status.equals("success")) {

                        // Switching to the following drawable makes the next getView show that
                        // icon, and makes the next click send Unfollow.
                        arraylist_tirth.get(position).setImageid(R.drawable.following);
                        notifyDataSetChanged();
                    }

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
     * Mirrors follow, but posts to "Unfollow?" and, on a successful 200 reply, switches the entry
     * back to the follow drawable.
     */
    public class following extends AsyncTask<Void, Object, Void> {

        String tirth_id = "";
        int position;
        HttpURLConnection conn;
        int responseCode;
        String msg, status;

        public following(String id, int pos) {
            this.tirth_id = id;
            this.position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Same form body as follow, so the server tells the two actions apart only by the
                // endpoint.
                url = new URL(
                        context.getResources().getString(R.string.url) + "Unfollow?");
                String data = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8") +
                        "&follow_type=" + URLEncoder.encode(String.valueOf("tirth"), "UTF-8") +
                        "&type_id=" + URLEncoder.encode(tirth_id, "UTF-8");

                System.out.println("Params " + data);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");

                conn.setFixedLengthStreamingMode(data.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                //send the POST out
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(data);
                out.close();

                //build the string to store the response text from the server
                String response = "";

                // As in follow, an error code is recorded here before getInputStream throws.
                responseCode = conn.getResponseCode();
                //start listening to the stream
                Scanner inStream = new Scanner(conn.getInputStream());
                //process the stream and store it in response
                while (inStream.hasNextLine())
                    response += inStream.nextLine();
                inStream.close();

                Log.d("response", "response->" + response);
                if (responseCode == 200) {
                    JSONObject json = new JSONObject(response);
                    status = json.getString("status");

                    msg = json.getString("msg");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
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
                if (responseCode == 200) {
                    if (status.equals("success")) {

                        // Returning to the follow drawable makes the next click send a Follow
                        // request again.
                        arraylist_tirth.get(position).setImageid(R.drawable.follow);
                        notifyDataSetChanged();
                    }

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
