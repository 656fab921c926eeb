/*
 * Backs a list of nearby mandals, each row showing an image, name, follower count, city with
 * distance, and a follow button. Tapping the name stores type "mandal" and the mandal id in the
 * "linkyfy" preferences and opens the mandal tabs screen. Tapping the button reads the item's
 * image id: follow POSTs to Follow, following POSTs to Unfollow. On HTTP 200 with status "success"
 * the task swaps that id and refreshes, so the icon flips. Each task keeps its own connection,
 * response code and status, while url, msg and cust_id are adapter fields shared by all tasks.
 */
package com.rentalio.myjainshasan.mandal.adapter_nearby;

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
import com.rentalio.myjainshasan.mandal.Mandal_Tabs_Fragment;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;

public class Adapter_Nearby_Mandal extends  BaseAdapter
{


    /**
     * Replaced by the caller's list; the tasks change image ids on its items in place.
     */
    ArrayList<All_nearby_mandal> arraylist_nearby_mandal = new ArrayList<All_nearby_mandal>();
    All_nearby_mandal all_nearby_mandal;

    public LayoutInflater inflater = null;
    ImageLoader imageLoader ;
    DisplayImageOptions defaultOptions ;
    Context context;
    String fontPath;
    ViewHolder_Nearby_Mandal holder;
    URL url;
    HttpURLConnection conn;
    String msg;
    Typeface tf;
    String cust_id;



    public Adapter_Nearby_Mandal(FragmentActivity c,ArrayList<All_nearby_mandal> arraylist_nearby_mandal1) {
        context = c;
        arraylist_nearby_mandal = arraylist_nearby_mandal1;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        if (arraylist_nearby_mandal == null)
            return 0;
        else
            return arraylist_nearby_mandal.size();
    }

    @Override
    public Object getItem(int position) {
        return arraylist_nearby_mandal.get(position);
    }

    All_nearby_mandal getPlaceDetails(int position) {
        return arraylist_nearby_mandal.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        fontPath = context.getResources().getString(R.string.font);
        tf = Typeface.createFromAsset(context.getAssets(), fontPath);
        pdia=new ProgressDialog(context);
        cd=new ConnectionDetector(context);
        imageLoader=ImageLoader.getInstance();
        // The isInited guard sets the global loader's configuration only on the first bind.
        if (!imageLoader.isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
        // Re-read on every bind; follow and following send whichever value was read most recently.
        cust_id=context.getSharedPreferences("user_details", context.MODE_PRIVATE).getString("user_id", "");

        try {
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_nearby_mandal, null);
                holder = new ViewHolder_Nearby_Mandal(vi);
                try {


                    all_nearby_mandal = getPlaceDetails(position);
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }
            // The final local is what the name listener captures, so each row opens its own
            // mandal.
            final All_nearby_mandal all_nearby_mandal = arraylist_nearby_mandal.get(position);
            if (all_nearby_mandal != null) {
                // create holder object
                vi = inflater.inflate(R.layout.custom_nearby_mandal, null);

                holder = new ViewHolder_Nearby_Mandal(vi);
                holder.tv_mandal_name.setTypeface(Font.RLtf);
                holder.tv_temple_god_name.setTypeface(Font.RLtf);
                holder.tv_followers.setTypeface(Font.RLtf);
                holder.tv_place.setTypeface(Font.RLtf);




                //For Profile Image
                imageLoader.displayImage(arraylist_nearby_mandal.get(position)
                        .getImg_mandal(), holder.iv_mandal_img, defaultOptions);


                // For example, followers "12" shows "12 Followers", and city "Pune" with distance
                // "3.5" shows "Pune 3.5 KM".
                holder.tv_mandal_name.setText(all_nearby_mandal.name);
                holder.tv_followers.setText(all_nearby_mandal.followers+" Followers");
                holder.tv_place.setText(all_nearby_mandal.cityName+" "+all_nearby_mandal.set_distance+" KM");



                holder.tv_mandal_name.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {

                        final SharedPreferences sp = context.getSharedPreferences("linkyfy", context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type","mandal");
                        ed.putString("post_id", all_nearby_mandal.getId());
                        ed.putString("other","yes");
                        ed.commit();
                        Intent i = new Intent(context,Mandal_Tabs_Fragment.class);
                        context.startActivity(i);
                    }
                });



                // An image id matching neither drawable leaves the button with the layout's
                // default image.
                if(arraylist_nearby_mandal.get(position).getImageid()==R.drawable.following)
                {
                    holder.btn_task.setImageDrawable(context.getResources().getDrawable(R.drawable.following));
                } else if(arraylist_nearby_mandal.get(position).getImageid()==R.drawable.follow)
                {
                    holder.btn_task.setImageDrawable(context.getResources().getDrawable(R.drawable.follow));
                }


                // The position is kept on the view as a tag and read back at click time instead of
                // from the captured parameter.
                holder.btn_task.setTag(position);
                // The button's drawable id tells whether this tap follows or unfollows
                holder.btn_task.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        final int position = (int) v.getTag();
                        // If the id is neither drawable, no request is sent.
                        if(arraylist_nearby_mandal.get(position).getImageid()==R.drawable.follow)
                        {
                            new follow(arraylist_nearby_mandal.get(position).getId(),
                                    position).execute();
                        }else if(arraylist_nearby_mandal.get(position).getImageid()==R.drawable.following)
                        {
                            new following(arraylist_nearby_mandal.get(position).getId(),
                                    position).execute();
                        }
                        // This runs at once, before the task finishes, so the row rebinds with the
                        // old image id; the icon only changes when onPostExecute updates it.
                        notifyDataSetChanged();


                    }
                });
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }

        return vi;
    }

    ProgressDialog pdia;
    ConnectionDetector cd;


    /**
     * Unfollows a mandal; it runs when the item currently shows the following drawable.
     */
    public class following extends AsyncTask<Void, Object, Void> {
        String mandal_id="";
        int position;
        /**
         * Per-task fields, so taps on two rows do not overwrite each other's response code or
         * status.
         */
        HttpURLConnection conn;
        int responseCode;
        String status;

        public following(String id,int pos)
        {
            mandal_id=id;
            position=pos;

        }
        /**
         * No progress dialog is shown for follow or unfollow, unlike member deletion.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                url = new URL(context.getResources().getString(R.string.url) + "Unfollow?");
                // For example, cust_id "7" and mandal id "15" give
                // "cust_id=7&follow_type=mandal&type_id=15".
                String param1 = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8") +
                        "&follow_type=" + URLEncoder.encode(String.valueOf("mandal"), "UTF-8") +
                        "&type_id=" + URLEncoder.encode(mandal_id,
                        "UTF-8");
                System.out.println("Params "+param1);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param1.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param1);
                out.close();

                // Read before the body; for error codes getInputStream throws and status keeps its
                // default null.
                responseCode = conn.getResponseCode();
                Scanner inStream = null;
                inStream = new Scanner(conn.getInputStream());
                String res = "";
                while (inStream.hasNextLine())
                    res += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + res);

                // Only a 200 body is parsed into status and the shared msg field.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject json_check_user_exist = new JSONObject(res);
                    status = json_check_user_exist.getString("status");
                    msg = json_check_user_exist.getString("msg");
                }



            }catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try
            {
                // responseCode and status are this task's own fields, written by its
                // doInBackground.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    // If the 200 body failed to parse, status is null and this throws into the
                    // catch below, leaving the item unchanged.
                    if(status.equals("success")) {
                        // Switching to the follow drawable makes the next tap on this row send
                        // Follow.
                        arraylist_nearby_mandal.get(position).setImageid(R.drawable.follow);
                        notifyDataSetChanged();
                    }


                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {

                }
            }catch(Exception ex){
                ex.printStackTrace();
            }

        }
    }


    /**
     * Follows a mandal; it runs when the item currently shows the follow drawable, and it mirrors
     * the following task except for its endpoint and result.
     */
    public class follow extends AsyncTask<Void, Object, Void> {
        String mandal_id = "";
        int position;
        HttpURLConnection conn;
        int responseCode;
        String status;

        public follow(String id, int pos) {
            mandal_id = id;
            position = pos;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Same form body as the unfollow request, only the endpoint differs.
                url = new URL(context.getResources().getString(R.string.url) + "Follow?");
                String param1 = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8") +
                        "&follow_type=" + URLEncoder.encode(String.valueOf("mandal"), "UTF-8") +
                        "&type_id=" + URLEncoder.encode(mandal_id,
                        "UTF-8");
                System.out.println("Params " + param1);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param1.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param1);
                out.close();

                responseCode = conn.getResponseCode();
                Scanner inStream = null;
                inStream = new Scanner(conn.getInputStream());
                String res = "";
                while (inStream.hasNextLine())
                    res += (inStream.nextLine());
                inStream.close();
                Log.d("response", "response->" + res);

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject json_check_user_exist = new JSONObject(res.toString());
                    status = json_check_user_exist.getString("status");
                    msg = json_check_user_exist.getString("msg");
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
                // Codes other than 200 fall through the empty branches with no change or message.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    if (status.equals("success"))
                    {
                        // Switching to the following drawable makes the next tap on this row send
                        // Unfollow.
                        arraylist_nearby_mandal.get(position).setImageid(R.drawable.following);
                        notifyDataSetChanged();
                    }


                } else if (responseCode == HttpURLConnection.HTTP_CREATED) {

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {

                } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


}
