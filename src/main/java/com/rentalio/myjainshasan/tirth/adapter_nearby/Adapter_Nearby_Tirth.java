/*
 * Binds a shared list of All_nearby_tirth items to list rows and lets the user follow or unfollow
 * each one. getView fills in the name, mulnayakji, follower count, city and distance, and loads
 * the picture through the Universal Image Loader singleton. A tap on the picture or the name
 * writes the tirth id into the "linkyfy" preferences and opens Tirth_Tabs_Fragment. The follow
 * button's state is the item's imageid. A tap starts the follow or following task, which posts the
 * cust_id that getView read. On a "success" status in an HTTP 200 reply, the task flips imageid
 * and refreshes the list.
 */
package com.rentalio.myjainshasan.tirth.adapter_nearby;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.tirth.Tirth_Tabs_Fragment;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;

public class Adapter_Nearby_Tirth extends BaseAdapter {

    public LayoutInflater inflater = null;
    /**
     * The constructor replaces this list with the caller's. getCount treats a null list as empty,
     * but getItem, getPlaceDetails and getView index it directly, so they need a non-null list and
     * a position below its size.
     */
    ArrayList<All_nearby_tirth> arraylist_nearby_tirth = new ArrayList<All_nearby_tirth>();
    Context context;
    /**
     * holder and all_nearby_tirth are overwritten on every getView call, so they hold only the row
     * bound last.
     */
    ViewHolder_Nearby_Tirth holder;
    All_nearby_tirth all_nearby_tirth;
    ProgressDialog pdia;
    ConnectionDetector cd;
    /**
     * getView reloads cust_id from preferences on each call, and both tasks read it. On an HTTP
     * 200 reply, the tasks write msg.
     */
    String cust_id, msg;

    String fontPath;
    Typeface tf;

    /**
     * Both tasks share url, and each doInBackground assigns it just before opening its own
     * connection.
     */
    URL url;
    HttpURLConnection conn;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;

    /**
     * Keeps the caller's list reference, so later changes to that list show after
     * notifyDataSetChanged. Each adapter keeps its own inflater, taken from its context. Images
     * are cached in memory and on disk.
     */
    public Adapter_Nearby_Tirth(FragmentActivity activity, ArrayList<All_nearby_tirth> arraylist_nearby_tirth) {
        this.context = activity;
        this.arraylist_nearby_tirth = arraylist_nearby_tirth;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).build();

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing and nothing is indexed.
        return arraylist_nearby_tirth == null ? 0 : arraylist_nearby_tirth.size();
    }

    @Override
    public Object getItem(int position) {
        return arraylist_nearby_tirth.get(position);
    }

    All_nearby_tirth getPlaceDetails(int position) {
        return arraylist_nearby_tirth.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        fontPath = context.getResources().getString(R.string.font);
        tf = Typeface.createFromAsset(context.getAssets(), fontPath);
        pdia = new ProgressDialog(context);


        cd = new ConnectionDetector(context);
        // The loader is a process-wide singleton, and displayImage needs it initialised first.
        // init therefore runs only the first time, with the library's default configuration for
        // this context.
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            ImageLoader.getInstance().init(
                    ImageLoaderConfiguration.createDefault(context));
        }

        // If the "user_details" preferences have no "user_id", cust_id becomes "", and the tasks
        // then send an empty cust_id.
        SharedPreferences prefs = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        cust_id = (prefs.getString("user_id", ""));

        try {
            if (convertView == null) {
                vi = inflater.inflate(R.layout.custom_nearby_mandal, null);
                holder = new ViewHolder_Nearby_Tirth(vi);

                // An out-of-range position is only printed here. The lookup below then throws into
                // the outer catch, so the freshly inflated, unfilled row is returned.
                try {
                    all_nearby_tirth = getPlaceDetails(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }

            final All_nearby_tirth all_nearby_tirth_ = arraylist_nearby_tirth.get(position);

            // A null item leaves vi unbound, either as the row inflated above or as the recycled
            // convertView.
            if (all_nearby_tirth_ != null) {
                // A non-null item always gets a freshly inflated row and a new holder, and this
                // replaces any view from the branch above.
                vi = inflater.inflate(R.layout.custom_nearby_mandal, null);
                holder = new ViewHolder_Nearby_Tirth(vi);

                holder.tv_mandal_name.setTypeface(Font.RLtf);
                holder.tv_temple_god_name.setTypeface(Font.RLtf);
                holder.tv_followers.setTypeface(Font.RLtf);
                holder.tv_place.setTypeface(Font.RLtf);

                imageLoader.displayImage((arraylist_nearby_tirth.get(position)).getTirth_pic(), holder.iv_mandal_img, defaultOptions);
                holder.tv_mandal_name.setText(all_nearby_tirth_.tirth_name);
                holder.tv_temple_god_name.setText(all_nearby_tirth_.mulnayakji);
                // For example, followers "12" is shown as "12 Followers"; the count is a string
                // and is not parsed.
                holder.tv_followers.setText(all_nearby_tirth_.followers + " Followers");

                // For example, cityName "Ahmedabad" with set_distance "3.5" shows "Ahmedabad 3.5
                // KM".
                holder.tv_place.setText(all_nearby_tirth_.cityName + " " + all_nearby_tirth_.set_distance + " KM");

                holder.iv_mandal_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The chosen tirth travels only through these preferences, not as intent
                        // extras. commit writes synchronously, so the values are stored before the
                        // activity starts.
                        SharedPreferences preferences = context.getSharedPreferences("linkyfy",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();

                        editor.putString("type", "tirths");
                        editor.putString("post_id", all_nearby_tirth_.getId());
                        editor.putString("other", "yes");
                        editor.commit();

                        // The context is the FragmentActivity passed to the constructor, so
                        // startActivity needs no new-task flag.
                        Intent i = new Intent(context,Tirth_Tabs_Fragment.class);
                            context.startActivity(i);
                    }
                });
                // The name performs the same action as the picture, so taps on either open the
                // same screen with the same stored values.
                holder.tv_mandal_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences preferences = context.getSharedPreferences("linkyfy",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();

                        editor.putString("type", "tirths");
                        editor.putString("post_id", all_nearby_tirth_.getId());
                        editor.putString("other", "yes");
                        editor.commit();

                        Intent i = new Intent(context,Tirth_Tabs_Fragment.class);
                        context.startActivity(i);
                    }
                });
                // Only the two drawable ids are matched. Any other imageid leaves the button with
                // whatever image the layout gives it.
                if (arraylist_nearby_tirth.get(position).getImageid() == R.drawable.following) {
                    holder.btn_task.setImageDrawable(context.getResources().getDrawable(R.drawable.following));

                } else if (arraylist_nearby_tirth.get(position).getImageid() == R.drawable.follow) {
                    holder.btn_task.setImageDrawable(context.getResources().getDrawable(R.drawable.follow));
                }

                // The row's position is stored as the tag so that the shared listener can find
                // which item it belongs to.
                holder.btn_task.setTag(position);
                holder.btn_task.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // This local shadows the final parameter. It takes its value from the tag
                        // set when the row was bound.
                        int position = (Integer) v.getTag();

                        // The follow drawable means "not followed yet", so it starts the Follow
                        // request. The following drawable starts the Unfollow request.
                        if (arraylist_nearby_tirth.get(position).getImageid() == R.drawable.follow) {
                            new follow(arraylist_nearby_tirth.get(position).getId(), position).execute();
                        } else if (arraylist_nearby_tirth.get(position).getImageid() == R.drawable.following) {
                            new following(arraylist_nearby_tirth.get(position).getId(), position).execute();
                        }
                        // This refresh runs as soon as the task is queued, before any reply. The
                        // button changes only once onPostExecute updates imageid and notifies
                        // again.
                        notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            // Any other binding failure is printed, and the partly bound view is still returned.
            e.printStackTrace();
        }
        return vi;
    }

    /* Unfollow */
    public class following extends AsyncTask<Void, Object, Void> {

        String tirth_id = "";
        int position;
        HttpURLConnection conn;
        /**
         * This stays 0 if the request fails before the server answers, so onPostExecute then
         * matches no branch.
         */
        int responseCode;
        String status;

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
                // The base address comes from the url string resource. The parameters go in the
                // POST body, not after the "?".
                url = new URL(context.getResources().getString(R.string.url) + "Unfollow?");

                // For example, cust_id "15" and tirth_id "7" give
                // "cust_id=15&follow_type=tirth&type_id=7".
                String param = "cust_id="
                        + URLEncoder.encode(String.valueOf(cust_id), "UTF-8")
                        + "&follow_type="
                        + URLEncoder.encode(String.valueOf("tirth"), "UTF-8")
                        + "&type_id="
                        + URLEncoder.encode(tirth_id, "UTF-8");

                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The declared length is the body's byte count. The encoded body is plain ASCII,
                // so this equals what the PrintWriter writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                //send the POST out
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                // Closing the writer flushes the body; the request is complete before the response
                // code is read.
                out.close();
                //build the string to store the response text from the server
                //start listening to the stream
                responseCode = conn.getResponseCode();
                String response = "";

                // getInputStream throws for error statuses. Such responses reach the catch with
                // responseCode already set and status still unset.
                Scanner inStream = new Scanner(conn.getInputStream());

                //process the stream and append it to the response
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                // The lines are joined with no separator, which JSON parsing tolerates.
                inStream.close();
                Log.d("response", "response->" + response);

                // status is this task's own field, msg an adapter field. They are parsed only on
                // HTTP 200.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    msg = object.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is released on every path, including failed requests.
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Only 200 changes anything; the other listed codes have empty branches.
                if (responseCode == 200) {

                    // If a 200 body failed to parse, status is null here. The exception is caught
                    // below, and the item stays unchanged.
                    if (status.equals("success")) {

                        // position is the index captured at tap time. The item at that index in
                        // the shared list is updated, and then the list is redrawn.
                        arraylist_nearby_tirth.get(position).setImageid(R.drawable.follow);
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


    /* Follow*/
    public class follow extends AsyncTask<Void, Object, Void> {

        String tirth_id = "";
        int position;
        HttpURLConnection conn;
        /**
         * This stays 0 when no reply arrives, and then onPostExecute leaves the item alone.
         */
        int responseCode;
        String status;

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
                url = new URL(context.getResources().getString(R.string.url) + "Follow?");

                String param = "cust_id="
                        + URLEncoder.encode(String.valueOf(cust_id), "UTF-8")
                        + "&follow_type="
                        + URLEncoder.encode(String.valueOf("tirth"), "UTF-8")
                        + "&type_id="
                        + URLEncoder.encode(tirth_id, "UTF-8");

                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                //send the POST out
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                //build the string to store the response text from the server
                //start listening to the stream
                responseCode = conn.getResponseCode();
                String response = "";

                // For error statuses getInputStream throws, which skips the parsing and leaves
                // status unset.
                Scanner inStream = new Scanner(conn.getInputStream());

                //process the stream and append it to the response
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + response);

                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");
                    msg = object.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (responseCode == 200) {

                    if (status.equals("success")) {

                        // Once this is set and the list is notified, the next tap on this row
                        // sends Unfollow.
                        arraylist_nearby_tirth.get(position).setImageid(R.drawable.following);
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
