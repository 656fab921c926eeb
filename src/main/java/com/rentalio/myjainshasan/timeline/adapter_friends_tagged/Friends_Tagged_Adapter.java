/*
 * Shows a list of tagged people from a list of Friends_Tagged_ArrayList entries. Each row shows a
 * name, a profile picture and a follow icon. Tapping the name stores that person's id in the
 * "linkyfy" preferences and opens Others_Profile_Tabs_Fragment. Tapping the icon flips the entry's
 * follow value, redraws, and starts a follow or unfollow task. The task posts cust_id, follow_type
 * "user" and the person's id as a form in the background, then on the UI thread either confirms
 * the new value with a toast or puts the old one back. The constructor keeps the caller's list,
 * not a copy, so these changes land in the caller's entries.
 */
package com.rentalio.myjainshasan.timeline.adapter_friends_tagged;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.search_profile.Others_Profile_Tabs_Fragment;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;

public class Friends_Tagged_Adapter extends BaseAdapter {
    /**
     * Used to inflate rows, load images, read preferences, start the profile screen and show
     * toasts, and by the tasks to read the base URL resource.
     */
    Context context;
    public LayoutInflater inflater = null;
    /**
     * The empty default is replaced in the constructor. getCount treats a null list as empty, but
     * getItem and getView index it directly.
     */
    ArrayList<Friends_Tagged_ArrayList> arrayList_friends_tagged = new ArrayList<>();

    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;
    /**
     * The signed-in user's id, read once from "user_details" under "user_id", or "" if absent. It
     * is sent as cust_id in both requests and compared with each row's id.
     */
    String cust_id = "";

    /**
     * url and conn are shared by every follow and unfollow task of this adapter, and each task
     * overwrites them. Each task keeps its own responseCode, status and msg.
     */
    URL url;
    HttpURLConnection conn;
    String status = "";
    /**
     * Log tag for the request URL and parameters.
     */
    String TAG = Friends_Tagged_Adapter.class.getSimpleName();

    public Friends_Tagged_Adapter(Context friendsListActivity, ArrayList<Friends_Tagged_ArrayList> arrayList_friends_tagged) {
        context = friendsListActivity;
        this.arrayList_friends_tagged = arrayList_friends_tagged;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Images are cached in memory and on disk, and the default profile drawable shows while
        // loading, on failure and for an empty URI.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_profile)
                .showImageOnFail(R.drawable.default_profile)
                .showImageForEmptyUri(R.drawable.default_profile).build();
        imageLoader = ImageLoader.getInstance();
        // Initializes the process-wide ImageLoader with default settings, which displayImage needs
        // before it is used.
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(context));

        cust_id = context.getSharedPreferences("user_details", 0).getString("user_id", "");
    }

    @Override
    public int getCount() {
        return arrayList_friends_tagged == null ? 0 : arrayList_friends_tagged.size();
    }

    /**
     * Written by getView for a freshly built row. The click listeners use the final local of the
     * same name in getView, which shadows this field.
     */
    Friends_Tagged_ArrayList all_friends_tagged;
    Friends_Tagged_ViewHolder holder = null;

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, and getView catches it on
     * the fresh-row path.
     */
    Friends_Tagged_ArrayList getFriends_Tagged(int position) {
        return arrayList_friends_tagged.get(position);
    }

    @Override
    public Object getItem(int position) {
        return arrayList_friends_tagged.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the person.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        try {
            // Whatever this branch builds, a non-null entry below gets a newly inflated row and
            // holder, so for such entries the returned view is always a new one.
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_likes, null);
                holder = new Friends_Tagged_ViewHolder(vi);
                try {
                    all_friends_tagged = getFriends_Tagged(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }

            // Final so the name listener can capture this entry. That listener then opens the
            // profile of the entry bound here.
            final Friends_Tagged_ArrayList all_friends_tagged = arrayList_friends_tagged.get(position);
            if (all_friends_tagged!=null) {

                vi = inflater.inflate(R.layout.custom_likes, null);
                holder = new Friends_Tagged_ViewHolder(vi);


                holder.tv_likername.setTypeface(Font.RMtf);

                holder.tv_likername.setText(all_friends_tagged.getCustomerName());


                // The image URI is the base path followed by the file name, e.g. "img/" plus
                // "a.jpg" gives "img/a.jpg".
                imageLoader.displayImage(arrayList_friends_tagged.get(position).getImg_path() + arrayList_friends_tagged.get(position).getCustomerImage(), holder.iv_profile_pic,
                        defaultOptions);


                // Hides the icon on the signed-in user's own row, so the user is not offered a
                // follow of themself.
                if (cust_id.equals(all_friends_tagged.getId())) {
                    holder.iv_follow_logo.setVisibility(View.GONE);
                } else {
                    holder.iv_follow_logo.setVisibility(View.VISIBLE);
                }


                // A value other than "yes", "no" or "" leaves the layout's own image. A null value
                // throws, and the outer catch returns the row as bound so far.
                if (arrayList_friends_tagged.get(position).getFollow().equals("yes")) {
                    holder.iv_follow_logo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.following_like));
                } else if (arrayList_friends_tagged.get(position).getFollow().equals("no") ||
                        arrayList_friends_tagged.get(position).getFollow().equals("")) {
                    holder.iv_follow_logo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.follow_like));
                }
                holder.tv_likername.setTag(position);
                holder.tv_likername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the chosen id to the profile screen as "post_id", with "other" set
                        // to "yes". commit writes synchronously, so the values are stored before
                        // the activity starts.
                        SharedPreferences sp  = context.getSharedPreferences("linkyfy", 0);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("post_id", all_friends_tagged.getId());
                        ed.putString("other", "yes");
                        ed.commit();

                        Intent i = new Intent(context,
                                Others_Profile_Tabs_Fragment.class);
                        context.startActivity(i);
                    }
                });
                // The tag carries the row position into the listener, which reads it back on each
                // tap.
                holder.iv_follow_logo.setTag(position);
                holder.iv_follow_logo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state flips locally and redraws first, so the icon changes at once.
                        // The request follows. A "" state is treated as not followed.
                        int pos = (Integer) v.getTag();
                        if (arrayList_friends_tagged.get(pos).getFollow().equals("yes")) {
                            arrayList_friends_tagged.get(pos).setFollow("no");
                            notifyDataSetChanged();
                            // The task receives the position, not the entry, so its result goes to
                            // whichever entry sits at that index when it finishes.
                            new unfollow(arrayList_friends_tagged.get(pos).getId(), pos).execute();
                        } else if (arrayList_friends_tagged.get(pos).getFollow().equals("no") ||
                                arrayList_friends_tagged.get(pos).getFollow().equals("")) {
                            arrayList_friends_tagged.get(pos).setFollow("yes");
                            notifyDataSetChanged();
                            new follow(arrayList_friends_tagged.get(pos).getId(), pos).execute();
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }


    /**
     * Sends one unfollow request and settles that person's follow value when the reply arrives.
     * responseCode stays 0 if the request fails before a code is read, and onPostExecute treats
     * that as failure.
     */
    public class unfollow extends AsyncTask<Void, Object, Void> {
        String type_id = "";
        int position;
        int responseCode;
        String msg = "", status = "";

        public unfollow(String id, int pos) {
            type_id = id;
            position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The endpoint is the base URL resource plus "Unfollow?". The parameters travel in
                // the POST body, not in the URL.
                url = new URL(context.getResources().getString(R.string.url)
                        + "Unfollow?");
                // Each value is URL-encoded, e.g. cust_id "12" and type_id "34" give the body
                // cust_id=12&follow_type=user&type_id=34.
                String param = "cust_id="
                        + URLEncoder.encode(String.valueOf(cust_id), "UTF-8")
                        + "&follow_type="
                        + URLEncoder.encode(String.valueOf("user"), "UTF-8")
                        + "&type_id=" + URLEncoder.encode(type_id, "UTF-8");
                Log.d(TAG, "url->" + url + "?" + param);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Fixed-length streaming needs the exact body size. The URL-encoded text is ASCII,
                // so its byte count equals what PrintWriter writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                // Closing the writer flushes and closes the output stream, so the body is sent
                // before the response code is read.
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // HttpURLConnection's getInputStream throws for 4xx/5xx codes. Then the catch
                // runs, and this task's status and msg stay empty.
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                // Lines are joined without separators, which leaves the JSON text intact.
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);
                // Only a 200 reply is parsed. If "status" or "msg" is missing, getString throws,
                // and the fields stay empty, so the state is rolled back.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    msg = object.getString("msg");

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
                // Runs on the UI thread. Only 200 with status "success" shows the toast and sets
                // the state. Any other outcome puts back the state from before the tap.
                if (responseCode != 200 || !status.equals("success")) {
                    // If the list has shrunk below this position, get throws and the catch below
                    // swallows it, leaving the list unchanged.
                    arrayList_friends_tagged.get(position).setFollow("yes");
                    notifyDataSetChanged();
                }
                // For example, 200 with "success" shows msg and keeps "no", while 200 with "fail"
                // or a 500 has already restored "yes" above with no toast.
                if (responseCode == 200) {
                    if (status.equals("success")) {

                        Toast.makeText(context.getApplicationContext(), msg,
                                Toast.LENGTH_SHORT).show();

                        arrayList_friends_tagged.get(position).setFollow("no");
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
     * Works like unfollow but posts to "Follow?" and uses the opposite values: failure restores
     * "no" and success confirms "yes".
     */
    public class follow extends AsyncTask<Void, Object, Void> {

        String type_id = "";
        int position;
        int responseCode;
        String msg = "", status = "";

        public follow(String id, int pos) {
            type_id = id;
            position = pos;
        }


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Same form body and headers as unfollow, sent to the base URL resource plus
                // "Follow?".
                url = new URL(context.getResources().getString(R.string.url)
                        + "Follow?");
                String param = "cust_id="
                        + URLEncoder.encode(String.valueOf(cust_id), "UTF-8")
                        + "&follow_type="
                        + URLEncoder.encode(String.valueOf("user"), "UTF-8")
                        + "&type_id=" + URLEncoder.encode(type_id, "UTF-8");

                Log.d(TAG, "url->" + url + "?" + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);
                // Parsing needs "status" and "msg" keys, otherwise the catch leaves both empty and
                // the rollback below applies.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response
                            .toString());
                    status = object.getString("status");
                    msg = object.getString("msg");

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
                // A request the server did not record puts back the state from before the tap.
                if (responseCode != 200 || !status.equals("success")) {
                    // For example, a 200 reply with status "fail" or a 404 reply sets the entry
                    // back to "no" and shows no toast.
                    arrayList_friends_tagged.get(position).setFollow("no");
                    notifyDataSetChanged();
                }
                if (responseCode == 200) {
                    if (status.equals("success")) {

                        Toast.makeText(context.getApplicationContext(), msg,
                                Toast.LENGTH_SHORT).show();

                        // Writes "yes" again, the same value the tap already set, then redraws.
                        arrayList_friends_tagged.get(position).setFollow("yes");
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
