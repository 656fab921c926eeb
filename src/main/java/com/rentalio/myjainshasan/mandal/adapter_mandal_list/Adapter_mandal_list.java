/*
 * Backs a ListView of mandals. getView binds each All_Mandal to a row built from
 * custom_mandal_list and sets up a follow button whose state is the item's imageid, which holds
 * either the follow or the following drawable id. A tap reads the row position from the button's
 * tag and starts a follow or following AsyncTask. Each task posts the user id, the fixed type
 * "mandal" and the mandal id to the server. On a 200 reply with status "success" it flips that
 * item's imageid on the main thread and calls notifyDataSetChanged, so the row redraws with the
 * other icon. The tasks read the user id from a shared field that getView refreshes from
 * preferences.
 */
package com.rentalio.myjainshasan.mandal.adapter_mandal_list;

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
import com.rentalio.myjainshasan.mandal.Mandal_List;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;

public class Adapter_mandal_list extends BaseAdapter {

  /**
   * The constructor stores the caller's list object itself, so the tasks change items the caller
   * also sees; getCount treats a null list as empty.
   */
  ArrayList<All_Mandal> arraylist_mandal = new ArrayList<All_Mandal>();
  /**
   * A single holder is overwritten by every getView call, so it always refers to the row bound
   * most recently and is never tied to a particular position.
   */
  ViewHolder_Mandal_list holder;
  Context context;
  /**
   * Both tasks' doInBackground write this field, each just before opening its own connection.
   */
  URL url;
  HttpURLConnection conn;
  /**
   * Read again from the "user_details" preferences on every getView and sent as cust_id by both
   * tasks; it is empty when no user id is stored.
   */
  String cust_id;
  ConnectionDetector cd;
  ProgressDialog pdia;

  DisplayImageOptions defaultOptions;

  All_Mandal all_mandal;
  public LayoutInflater inflater;

  public Adapter_mandal_list(Mandal_List mandal_list, ArrayList<All_Mandal> extra) {
    context = mandal_list;
    arraylist_mandal = extra;
    inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Rows show default_group while an image loads, when the URL is empty and when loading fails;
    // loaded images are cached in memory and on disk.
    defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.default_group)
            .showImageForEmptyUri(R.drawable.default_group)
            .showImageOnFail(R.drawable.default_group)
            .build();

    this.notifyDataSetChanged();
  }


  String fontPath;
  ImageLoader imageLoader;
  Typeface tf;

  @Override
  public int getCount() {
    return arraylist_mandal == null ? 0 : arraylist_mandal.size();
  }

  @Override
  public Object getItem(int position) {
    // Unlike getCount, this does not guard against a null list, and an out-of-range position
    // throws IndexOutOfBoundsException.
    return arraylist_mandal.get(position);
  }

  All_Mandal getMandalDetails(int position) {
    return arraylist_mandal.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Positions double as ids, so an id names a slot rather than a mandal and shifts when the list
    // changes.
    return position;
  }


  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View vi = convertView;
    fontPath = context.getResources().getString(R.string.font);
    tf = Typeface.createFromAsset(context.getAssets(), fontPath);

    imageLoader = ImageLoader.getInstance();
    // ImageLoader is a process-wide singleton; it gets the default configuration only if nothing
    // has initialised it yet.
    if (!imageLoader.isInited()) {
      ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }
    cust_id = context.getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("user_id", "");

    // Any exception while binding is printed and vi is still returned: the recycled view, an
    // unbound fresh row, or a partly bound one.
    try {
      if (convertView == null) {
        vi = inflater.inflate(R.layout.custom_mandal_list, null);
        holder = new ViewHolder_Mandal_list(vi);
        try {
          all_mandal = getMandalDetails(position);
        } catch (IndexOutOfBoundsException e) {
          e.printStackTrace();
        }
      }

      // This local variable shadows the field; an out-of-range position throws here and ends in
      // the outer catch.
      final All_Mandal all_mandal = arraylist_mandal.get(position);

      if (all_mandal != null) {
        // Every non-null item gets a freshly inflated row and holder, whether or not convertView
        // was supplied.
        vi = inflater.inflate(R.layout.custom_mandal_list, null);
        holder = new ViewHolder_Mandal_list(vi);

        holder.tv_temple_god_name.setTypeface(Font.RLtf);
        holder.tv_followers.setTypeface(Font.RLtf);
        holder.tv_place.setTypeface(Font.RLtf);
        holder.tv_mandal_name.setTypeface(Font.RLtf);

        imageLoader.displayImage(arraylist_mandal.get(position).getMandal_pic(), holder.iv_mandal_img, defaultOptions);
        holder.tv_mandal_name.setText(all_mandal.getName());
        holder.tv_followers.setText(all_mandal.followers + " Followers");
        // For example, city Pune with distance 2.5 gives "Pune 2.5 KM"; a null city or distance is
        // printed as "null".
        holder.tv_place.setText(all_mandal.city + " " + all_mandal.getDistance() + " KM");

        // Own mandals get no follow button
        if (all_mandal.getService_cust_id().equals(cust_id)) {
          // A null service_cust_id makes the equals call above throw, so that row never gets its
          // button state or listener.
          holder.btn_task.setVisibility(View.GONE);
        } else {
          holder.btn_task.setVisibility(View.VISIBLE);
          // An imageid other than follow or following leaves the layout's own image on the button.
          if (arraylist_mandal.get(position).getImageid() == R.drawable.following) {
            holder.btn_task.setImageDrawable(context.getResources().getDrawable(R.drawable.following));
          } else if (arraylist_mandal.get(position).getImageid() == R.drawable.follow) {
            holder.btn_task.setImageDrawable(context.getResources().getDrawable(R.drawable.follow));
          }
          // The tag is set only on visible buttons, and the click handler uses it to find the
          // item.
          holder.btn_task.setTag(position);
        }

        holder.btn_task.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // For example, tapping row 3 whose imageid is follow starts follow(id, 3); on success
            // its imageid becomes following and the row redraws with that icon.
            int pos = (int) v.getTag();
            if (arraylist_mandal.get(pos).getImageid() == R.drawable.follow) {
              new follow(arraylist_mandal.get(pos).getId(), pos).execute();
            } else if (arraylist_mandal.get(pos).getImageid() == R.drawable.following) {
              new following(arraylist_mandal.get(pos).getId(), pos).execute();
            }
            // This refresh runs at once, before the server replies, so the icon only changes on
            // the later refresh from onPostExecute.
            notifyDataSetChanged();
          }
        });

      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return vi;
  }


  /**
   * Unfollows the mandal at position: posts to the Unfollow endpoint and, on a 200 reply with
   * status "success", sets that item's imageid back to follow.
   */
  public class following extends AsyncTask<Void, Object, Void> {

    String mandal_id = "";
    int position;
    HttpURLConnection conn;
    int responseCode;
    String msg, status;

    public following(String id, int pos) {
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

        url = new URL(context.getResources().getString(R.string.url) + "Unfollow?");

        // Form body of the shape cust_id=…&follow_type=mandal&type_id=…, with every value
        // URL-encoded.
        String param =
                "cust_id="
                        + URLEncoder.encode(String.valueOf(cust_id), "UTF-8")
                        + "&follow_type="
                        + URLEncoder.encode(String.valueOf("mandal"), "UTF-8")
                        + "&type_id="
                        + URLEncoder.encode(mandal_id, "UTF-8");


        System.out.println("Params " + param);
        conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        // The URL-encoded body is pure ASCII, so its byte length equals what PrintWriter writes,
        // and the fixed length declared here matches the body.
        conn.setFixedLengthStreamingMode(param.getBytes().length);
        conn.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        conn.addRequestProperty("Cache-Control", "no-cache");

        PrintWriter out = new PrintWriter(conn.getOutputStream());
        out.print(param);
        out.close();

        // getInputStream below throws for codes of 400 and up, so those replies end in the catch
        // with status unset.
        responseCode = conn.getResponseCode();
        String response = "";
        Scanner inStream = new Scanner(conn.getInputStream());
        // Lines are joined without separators, which a JSON body tolerates.
        while (inStream.hasNextLine())
          response += (inStream.nextLine());
        inStream.close();
        Log.d("response", "response->" + response);
        // Any other code leaves status and msg unset. These are this task's own fields.
        if (responseCode == HttpURLConnection.HTTP_OK) {

          JSONObject json_basic = new JSONObject(response);
          status = json_basic.getString("status");
          msg = json_basic.getString("msg");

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
        // responseCode stays 0 if the request failed before a reply, so no branch runs. A 200 body
        // without status leaves status null, and the resulting NullPointerException is caught,
        // leaving the item unchanged.
        if (responseCode == HttpURLConnection.HTTP_OK) {
          if (status.equals("success")) {
            // The item is found by the position captured at click time, so the list must keep its
            // order while the request runs.
            arraylist_mandal.get(position).setImageid(R.drawable.follow);
            notifyDataSetChanged();
          }
        } else if (responseCode == HttpURLConnection.HTTP_CREATED) {

        } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {

        } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {


        } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
        }
      } catch (Exception e) {
        e.printStackTrace();

      }
    }

  }

  /**
   * Follows the mandal at position: the same request as following, sent to the Follow endpoint,
   * and on success it sets the item's imageid to following.
   */
  public class follow extends AsyncTask<Void, Object, Void> {
    String mandal_id = "";
    int position;
    HttpURLConnection conn;
    int responseCode;
    String msg, status;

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

        url = new URL(context.getResources().getString(R.string.url) + "Follow?");

        String param =
                "cust_id="
                        + URLEncoder.encode(String.valueOf(cust_id), "UTF-8")
                        + "&follow_type="
                        + URLEncoder.encode(String.valueOf("mandal"), "UTF-8")
                        + "&type_id="
                        + URLEncoder.encode(mandal_id, "UTF-8");


        System.out.println("Params " + param);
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
        while (inStream.hasNextLine())
          response += (inStream.nextLine());
        inStream.close();
        Log.d("response", "response->" + response);
        if (responseCode == HttpURLConnection.HTTP_OK) {
          JSONObject json_basic = new JSONObject(response.toString());
          status = json_basic.getString("status");
          msg = json_basic.getString("msg");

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
        // Same handling as in following: a failed request or a reply without status leaves the
        // item and its icon as they were.
        if (responseCode == HttpURLConnection.HTTP_OK) {
          if (status.equals("success")) {
            arraylist_mandal.get(position).setImageid(R.drawable.following);
            notifyDataSetChanged();

          }
        } else if (responseCode == HttpURLConnection.HTTP_CREATED) {


        } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {


        } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {


        } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
        }
      } catch (Exception e) {
        e.printStackTrace();

      }
    }

  }

}
