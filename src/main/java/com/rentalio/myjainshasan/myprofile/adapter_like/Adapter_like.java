/*
 * Fills a grid with users who liked something, one row each with name, profile picture and follow
 * button. Each item's img_id, a drawable id, stores its follow state. Tapping the button starts
 * the follow or following task, which POSTs the signed-in user id and the liker's id to the Follow
 * or Unfollow endpoint. On HTTP 200 with status "success", the task flips img_id and redraws.
 * Tapping the name stores the liker's id in preferences and opens their profile screen. Both tasks
 * write the adapter's url and conn fields and read its cust_id.
 */
package com.rentalio.myjainshasan.myprofile.adapter_like;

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

/**
 * ****************************************************************************
 * CLASS: Adapter_like
 * <p></p>
 * This class sets data to gridview row.
 * ****************************************************************************
 */
public class Adapter_like extends BaseAdapter {

    /**
     * Each adapter keeps its own inflater, taken from its context.
     */
    public LayoutInflater inflater = null;
    Context context;
    Viewholder_like holder;
    ArrayList<All_like> arrayList_like = new ArrayList<All_like>();
    All_like all_like;
    /**
     * Signed-in user id. It is refreshed on every getView call and read by both tasks when they
     * build the request body.
     */
    String cust_id;
    ImageLoader imageLoader;
    HttpURLConnection conn;
    URL url;
    ProgressDialog pdia;
    Typeface tf;
    ConnectionDetector cd;
    String likedislike;
    DisplayImageOptions defaultOptions;

    /**
     * To get datas from array.
     * @param likes
     * @param arrayListObject
     */
    public Adapter_like(Context likes, ArrayList<All_like> arrayListObject) {
        this.context = likes;
        this.arrayList_like = arrayListObject;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Caches pictures in memory and on disk. No placeholder drawables are set.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return arrayList_like == null ? 0 : arrayList_like.size();
    }

    All_like getLikeDetails(int position) {
        return arrayList_like.get(position);
    }

    /**
     * Return the item to given position arrayList
     * @param position
     * @return
     */
    @Override
    public Object getItem(int position) {
        return arrayList_like.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds the row view for a liker with name, picture and follow button.
     * @param position
     * @param v
     * @param parent
     * @return
     */
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        View vi = v;
        // The loader is set up lazily on first use, and the isInited check keeps that to a single
        // time.
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
        SharedPreferences sp_login = context.getSharedPreferences("user_details", context.MODE_PRIVATE);
        cust_id = sp_login.getString("user_id", "");
        try {
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_likes, null);
                holder = new Viewholder_like(vi);
                holder.tv_likername.setTypeface(Font.RMtf);
                try {
                    all_like = getLikeDetails(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // An out-of-range position throws here, and the outer catch prints it and returns the
            // view as it stands.
            final All_like all_like = arrayList_like.get(position);
            if (all_like != null) {
                // For a non-null item a new row and holder are built, so the returned view is this
                // row and not the recycled one.
                vi = inflater.inflate(R.layout.custom_likes, null);
                holder = new Viewholder_like(vi);
                holder.tv_likername.setText(all_like.getCustomerName());
                // The signed-in user's own row hides the follow button and gets no tag, so it
                // cannot be tapped.
                if(all_like.getCustid().equals(cust_id)){
                    holder.iv_follow_logo.setVisibility(View.GONE);
                }else {
                    // follow_like means not yet followed and following_like means already
                    // followed. Any other value keeps the button's layout image.
                    holder.iv_follow_logo.setVisibility(View.VISIBLE);
                    if (arrayList_like.get(position).getImg_id() == R.drawable.follow_like) {
                        holder.iv_follow_logo.setImageDrawable(context.getResources().getDrawable(R.drawable.follow_like));
                    } else if (arrayList_like.get(position).getImg_id() == R.drawable.following_like) {
                        holder.iv_follow_logo.setImageDrawable(context.getResources().getDrawable(R.drawable.following_like));
                    }
                    // The click handler below reads the row position back from this tag.
                    holder.iv_follow_logo.setTag(position);
                }
                holder.tv_likername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences sp1 = context.getSharedPreferences("linkyfy", context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp1.edit();
                        // Stores the liker's id under "post_id" and "other" as "yes" in the
                        // "linkyfy" preferences. commit writes synchronously, so the values are
                        // saved before the activity starts.
                        ed.putString("post_id", all_like.getCustid());
                        ed.putString("other","yes");
                        ed.commit();

                        Intent i = new Intent(context, Others_Profile_Tabs_Fragment.class);
                        context.startActivity(i);
                    }
                });

                holder.iv_follow_logo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unboxes the Integer tag set above. This local position shadows the
                        // method parameter.
                        int position = (int) v.getTag();
                        // A not-followed row sends Follow and a followed row sends Unfollow. The
                        // item's img_id changes only when the task reports success.
                        if (arrayList_like.get(position).getImg_id() == R.drawable.follow_like) {
                            new follow(arrayList_like.get(position).getCustid(), position).execute();
                        } else if (arrayList_like.get(position).getImg_id() == R.drawable.following_like) {
                            new following(arrayList_like.get(position).getCustid(), position).execute();
                        }
                        // This runs right after the task starts, before any response, so the
                        // redraw still shows the old state. The task's onPostExecute redraws again
                        // on success.
                        notifyDataSetChanged();
                    }
                });

                // The picture loads asynchronously, and cached copies are reused on later calls.
                imageLoader.displayImage(arrayList_like.get(position).getCust_img(), holder.iv_profile_pic, defaultOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

    /**
     * Unfollows the liker's profile.
     */
    public class following extends AsyncTask<Void, Object, Void> {

        String follow_cust_id = "";
        /**
         * Row index captured at tap time. onPostExecute looks the item up again by this index.
         */
        int position;
        /**
         * Stays 0 after any exception, which onPostExecute treats as no change.
         */
        int responseCode;
        String status = "";
        String msg = "";

        public following(String id, int position) {
            this.follow_cust_id = id;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // url and conn are adapter fields, so each task overwrites what an earlier task
                // stored. responseCode, status and msg belong to this task.
                url = new URL(context.getResources().getString(R.string.url) + "Unfollow?");
                // Builds a form body from URL-encoded values. For example, user "12" and liker
                // "34" give "cust_id=12&follow_type=user&type_id=34".
                String params1 = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");
                params1 += "&follow_type=" + URLEncoder.encode(String.valueOf("user"), "UTF-8");
                params1 += "&type_id=" + URLEncoder.encode(follow_cust_id, "UTF-8");
                System.out.println("Params " + params1);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // URL encoding leaves only ASCII characters, so this byte length matches what is
                // written below.
                conn.setFixedLengthStreamingMode(params1.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                final PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(params1);
                // Closing the writer flushes the body. getResponseCode then completes the request.
                out.close();

                responseCode = conn.getResponseCode();

                String response = "";
                // For a status of 400 or above, getInputStream throws IOException, and the catch
                // below sets responseCode to 0.
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    response += inStream.nextLine();
                }
                inStream.close();
                Log.d("response", "response->" + response);
                // Only a 200 body is parsed. A missing "status" or "msg" key throws JSONException,
                // which also ends with responseCode 0.
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    msg = object.getString("msg");
                }
            } catch (Exception e) {
                responseCode = 0;
                e.printStackTrace();
            } finally {
                // conn is the adapter field, so this disconnects whichever connection the field
                // holds when this task ends.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, so the list change and
         * notifyDataSetChanged happen there.
         */
        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);

            try {
                // Only HTTP 200 with status "success" changes the row. All other codes leave it as
                // it was.
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        // Resetting to follow_like makes the next tap send Follow.
                        arrayList_like.get(position).setImg_id(R.drawable.follow_like);
                        notifyDataSetChanged();
                    }
                } else if (responseCode == 201) {
                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                } else if (responseCode == 406) {
                } else {
                }
            } catch (Exception e) {
                // A failure here, such as the list having shrunk below the stored position, is
                // printed and ignored.
                e.printStackTrace();
            }
        }
    }


    /**
     * Follows the liker's profile.
     */
    public class follow extends AsyncTask<Void, Object, Void> {

        String follow_cust_id = "";
        int position;
        int responseCode;
        String status = "";
        String msg = "";

        public follow(String id, int position) {
            this.follow_cust_id = id;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Same request as the following task, but sent to the Follow endpoint.
                url = new URL(context.getResources().getString(R.string.url) + "Follow?");
                String params1 = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8");
                params1 += "&follow_type=" + URLEncoder.encode(String.valueOf("user"), "UTF-8");
                params1 += "&type_id=" + URLEncoder.encode(follow_cust_id, "UTF-8");
                System.out.println("Params " + params1);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(params1.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");

                final PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(params1);
                out.close();

                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    response += inStream.nextLine();
                }
                inStream.close();
                Log.d("response", "response->" + response);
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    msg = object.getString("msg");
                }
            } catch (Exception e) {
                // A network, HTTP-error or JSON failure leaves responseCode at 0, so the row keeps
                // its state.
                responseCode = 0;
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);

            try {
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        // Marking the item following_like makes the next tap send Unfollow.
                        arrayList_like.get(position).setImg_id(R.drawable.following_like);
                        notifyDataSetChanged();
                    }
                } else if (responseCode == 201) {
                } else if (responseCode == 204) {
                } else if (responseCode == 404) {
                } else if (responseCode == 406) {
                } else {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
