/*
 * Lists the users who liked something, one row each with a name, a profile picture and a follow
 * icon, and follows or unfollows a liker over HTTP. getView fills each row from an All_like and
 * reads the signed-in user's id from shared preferences into cust_id, which the two AsyncTask
 * inner classes later send as the follower. Tapping the icon starts follow or following depending
 * on the row's img_id. On a 200 reply whose status is "success", the task switches img_id to the
 * other drawable and calls notifyDataSetChanged, so the list redraws with the new icon. Tapping
 * the name stores the liker's id in preferences and opens their profile.
 */
package com.rentalio.myjainshasan.tirth.adapter_like;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.rentalio.myjainshasan.search_profile.Others_Profile_Tabs_Fragment;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;

public class Adapter_like extends BaseAdapter {

    /**
     * Backing rows. The constructor replaces this list with the caller's list reference, so the
     * caller and the adapter share one list, and the tasks change its entries in place.
     */
    ArrayList<All_like> arrayList_like = new ArrayList<All_like>();
    All_like all_like;
    ConnectionDetector cd;
    ProgressDialog pdia;
    Viewholder_like holder;
    public LayoutInflater inflater;
    Context context;
    URL url;
    HttpURLConnection conn;
    /**
     * cust_id is the signed-in user's id. It is refreshed on every getView call, and both tasks
     * read it when they build their request.
     */
    String cust_id, likedislike;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;
    Typeface tf;

    /**
     * Each adapter keeps its own inflater, taken from its context. Images are cached in memory
     * and on disk.
     */
    public Adapter_like(Context mainActivity, ArrayList<All_like> arrayList) {
        context = mainActivity;
        arrayList_like = arrayList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return (null == arrayList_like) ? 0 : arrayList_like.size();
    }

    All_like getLikeDetails(int position) {
        return arrayList_like.get(position);
    }

    @Override
    public Object getItem(int position) {
        return arrayList_like.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {

        View rowView = vi;
        // ImageLoader is a process-wide singleton. displayImage needs it initialised, so the first
        // getView does this with the default configuration if nothing else has.
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited())
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

        // This is read on every call, so the follow tasks send whichever user is signed in now. A
        // missing value gives "", which matches no liker with a non-empty id in the own-like check
        // below.
        cust_id = context.getSharedPreferences("user_details", context.MODE_PRIVATE).getString("user_id", "");

        try {

            // On a first call a row is inflated here. This is the row returned if the item at
            // position is null or the lookup below throws.
            if (rowView == null) {
                rowView = inflater.inflate(R.layout.custom_likes, null);
                holder = new Viewholder_like(rowView);
                try {
                    all_like = getLikeDetails(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }


            // A position past the end throws here, and the outer catch then returns the row as it
            // stands.
            final All_like all_like = arrayList_like.get(position);
            // Every non-null item gets a newly inflated row and holder, so the passed-in view is
            // not kept for filled rows.
            if (all_like != null) {
                rowView = inflater.inflate(R.layout.custom_likes, null);
                holder = new Viewholder_like(rowView);
                holder.tv_likername.setTypeface(Font.RMtf);


                holder.tv_likername.setText(all_like.customerName);


                // the follow button is hidden on the user's own like
                if (all_like.getCustid().equals(cust_id)) {
                    holder.iv_follow_logo.setVisibility(View.GONE);
                } else {
                    holder.iv_follow_logo.setVisibility(View.VISIBLE);
                    // img_id holds a drawable resource id that also stands for the follow state:
                    // following_like means the user already follows this liker, and follow_like
                    // means not yet. Any other value leaves the icon as the layout inflated it.
                    if (arrayList_like.get(position).getImg_id() == R.drawable.following_like) {
                        holder.iv_follow_logo.setImageDrawable(context.getResources().getDrawable(R.drawable.following_like));
                    } else if (arrayList_like.get(position).getImg_id() == R.drawable.follow_like) {
                        holder.iv_follow_logo.setImageDrawable(context.getResources().getDrawable(R.drawable.follow_like));
                    }

                    // The icon's click listener reads the position back from this tag.
                    holder.iv_follow_logo.setTag(position);

                }
                holder.tv_likername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // commit() writes synchronously, so "post_id" (here the liker's customer
                        // id) and "other" = "yes" are stored before the profile screen is started.
                        SharedPreferences sp = context.getSharedPreferences("linkyfy", context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("post_id", all_like.getCustid());
                        ed.putString("other", "yes");
                        ed.commit();

                        Intent i = new Intent(context, Others_Profile_Tabs_Fragment.class);
                        context.startActivity(i);

                    }
                });
                holder.iv_follow_logo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This shadows the getView parameter with the position stored in the
                        // tapped icon's tag.
                        int position = (Integer) v.getTag();

                        // A follow_like row sends a Follow request and a following_like row sends
                        // an Unfollow request. Each task changes img_id only after a successful
                        // reply.
                        if (arrayList_like.get(position).getImg_id() == R.drawable.follow_like) {
                            new follow(arrayList_like.get(position).getCustid(), position).execute();
                        } else if (arrayList_like.get(position).getImg_id() == R.drawable.following_like) {
                            new following(arrayList_like.get(position).getCustid(), position).execute();
                        }

                        // This redraw runs at once, before the request finishes. The icon changes
                        // only when the task's onPostExecute updates img_id and notifies again.
                        notifyDataSetChanged();
                    }
                });

                imageLoader.displayImage(arrayList_like.get(position).getCust_img(), holder.iv_profile_pic, defaultOptions);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowView;
    }


    /**
     * Sends a Follow request for one liker off the UI thread and, on success, marks that row as
     * followed. position indexes arrayList_like as it was when the icon was tapped.
     */
    public class follow extends AsyncTask<Void, Object, Void> {

        String follow_cust_id = "";
        int position;
        int responseCode;
        String status = "";
        String msg = "";

        public follow(String id, int pos) {
            follow_cust_id = id;
            position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // The endpoint is the url string resource with "Follow?" appended. The parameters
                // go in the POST body.
                url = new URL(context.getResources().getString(R.string.url) + "Follow?");


                // Each value is URL-encoded. For example, cust_id 12 and liker 34 give
                // "cust_id=12&follow_type=user&type_id=34".
                String param = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8")
                        + "&follow_type=" + URLEncoder.encode(String.valueOf("user"), "UTF-8")
                        + "&type_id=" + URLEncoder.encode(follow_cust_id, "UTF-8");

                System.out.println("Params " + param);

                conn = (HttpURLConnection) url.openConnection();

                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The encoded parameters contain only ASCII characters, so this byte count matches
                // what PrintWriter writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // getResponseCode sends the request. For error codes such as 404, getInputStream
                // below throws, so the body is not read and status stays "".
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());


                // read the whole response body
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + response);


                // status and msg are this task's own fields, and they are only assigned on a 200
                // response.
                if (responseCode == 200) {
                    // A 200 body must be a JSON object with "status" and "msg" strings. A missing
                    // key throws JSONException, which the catch below handles.
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    msg = object.getString("msg");

                }


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnect runs even when a step above throws.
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
                // This runs on the UI thread. Codes other than 200 leave the row unchanged, and a
                // request that fails before a code is read leaves this task's code at 0.
                if (responseCode == 200) {
                    // Only the exact status "success" switches the icon to following_like, and the
                    // redraw then shows the new drawable.
                    if (status.equals("success")) {
                        arrayList_like.get(position).setImg_id(R.drawable.following_like);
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
     * Works like follow but posts to the Unfollow endpoint with the same parameters. On success it
     * sets the row back to follow_like.
     */
    public class following extends AsyncTask<Void, Object, Void> {

        String follow_cust_id = "";
        int position;
        int responseCode;
        String status = "";
        String msg = "";

        public following(String id, int pos) {
            follow_cust_id = id;
            position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // The parameters are the same as for the Follow request; only the endpoint
                // differs.
                url = new URL(context.getResources().getString(R.string.url) + "Unfollow?");


                String param = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8")
                        + "&follow_type=" + URLEncoder.encode(String.valueOf("user"), "UTF-8")
                        + "&type_id=" + URLEncoder.encode(follow_cust_id, "UTF-8");

                System.out.println("Params " + param);

                conn = (HttpURLConnection) url.openConnection();

                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();

                // As in follow, an error code makes getInputStream throw, which leaves status
                // empty.
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());


                // read the whole response body
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + response);

                // status and msg are set only for a 200 reply whose body parses as JSON.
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
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        // Reverting the icon to follow_like means a later tap sends Follow again.
                        arrayList_like.get(position).setImg_id(R.drawable.follow_like);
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
