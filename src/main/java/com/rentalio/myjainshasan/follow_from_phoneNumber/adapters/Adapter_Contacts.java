/*
 * Binds a list of phone-contact entries to rows that show a name, a profile picture and an action
 * icon. The icon's image follows each entry's Following value: "yes", "no", "invite" or "invited".
 * Tapping the icon starts one of three AsyncTasks, and each POSTs a form to the server. On a 200
 * reply with status "success", the task rewrites that entry's Following value and calls
 * notifyDataSetChanged, so the row is redrawn. The user's id and name are read once in the
 * constructor and sent with every request. All three tasks assign the adapter's url and conn
 * fields, and invite_contact also uses its progressDialog and responseCode.
 */
package com.rentalio.myjainshasan.follow_from_phoneNumber.adapters;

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
import android.widget.Toast;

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

public class Adapter_Contacts extends BaseAdapter {

    Context context;
    public LayoutInflater inflater;
    /**
     * Rows to display; the constructor replaces this with the caller's list, which may be null,
     * and getCount then reports 0.
     */
    ArrayList<ArrayList_Contacts> arrayList_contacts = new ArrayList<ArrayList_Contacts>();
    ArrayList_Contacts all_contacts;

    ProgressDialog progressDialog;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    ViewHolder_Contacts holder;

    /**
     * Written only by invite_contact; follow and following each declare their own responseCode
     * that hides this one.
     */
    int responseCode;
    /**
     * User id and name from the "user_details" preferences, empty when absent; cust_id also
     * decides which row hides its action icon.
     */
    String cust_id="",cust_name="";
    Typeface tf;

    /**
     * Shared by all three tasks, and each assigns them in doInBackground before use.
     */
    URL url;
    HttpURLConnection conn;
    ProgressDialog pdia;
    ConnectionDetector cd;
    String msg="";

    /**
     * Keeps the caller's list itself, so changes to it appear after notifyDataSetChanged. It also
     * builds caching image options, initialises the global ImageLoader with a default
     * configuration and loads the user's id and name.
     */
    public Adapter_Contacts(Context frndsList, ArrayList<ArrayList_Contacts> arrayList_contacts) {
        this.context = frndsList;
        this.arrayList_contacts = arrayList_contacts;
        inflater = ( LayoutInflater )this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Images fetched by URL are kept in memory and on disk, so showing the same URL again
        // needs no new download.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        imageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

        SharedPreferences sp1=context.getSharedPreferences("user_details",
                context.MODE_PRIVATE);
        cust_id=sp1.getString("user_id", "");
        cust_name=sp1.getString("u_name", "");

        // One dialog reused by every invite_contact task; it is shown in onPreExecute and
        // dismissed in onPostExecute.
        progressDialog=new ProgressDialog(context);
    }

    @Override
    public int getCount() {
        return ((arrayList_contacts == null) ? 0 : arrayList_contacts.size());
    }

    /**
     * Typed form of getItem; a position outside the list throws IndexOutOfBoundsException.
     */
    ArrayList_Contacts getContactDetails(int position) {
         return arrayList_contacts.get(position);
        }

    @Override
    public Object getItem(int position) {
        return arrayList_contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        try {
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_likes, null);
                holder = new ViewHolder_Contacts(vi);
                try {
                    all_contacts = getContactDetails(position);

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // A fresh row is inflated for every non-null entry, so a passed-in convertView is
            // replaced rather than refilled.
            final ArrayList_Contacts all_contacts =arrayList_contacts.get(position);
            if (all_contacts != null) {
                vi = inflater.inflate(R.layout.custom_likes, null);
                holder = new ViewHolder_Contacts(vi);

                holder.tv_likername.setTypeface(Font.RMtf);

                // An empty name falls back to the entry's mobile number.
                if(all_contacts.getName().equals("")){
                    holder.tv_likername.setText(all_contacts.getMobile());
                }
                else {
                    holder.tv_likername.setText(all_contacts.getName());
                }

                // The entry whose id equals the user's id gets no action icon, so the user cannot
                // follow or invite themselves.
                if(cust_id.equals(all_contacts.getId())){
                holder.iv_follow_logo.setVisibility(View.GONE);

            }
            else {
                holder.iv_follow_logo.setVisibility(View.VISIBLE);
            }

                holder.tv_likername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty id opens nothing. Otherwise the id and "other"="yes" are
                        // committed to the "linkyfy" preferences before the activity starts;
                        // commit writes synchronously, so the values are stored when startActivity
                        // runs.
                        if (!all_contacts.getId().equals("")) {
                            SharedPreferences sp = context.getSharedPreferences("linkyfy", context.MODE_PRIVATE);
                            SharedPreferences.Editor ed = sp.edit();
                            ed.putString("post_id",all_contacts.getId());
                            ed.putString("other","yes");
                            ed.commit();

                            Intent i = new Intent(context, Others_Profile_Tabs_Fragment.class);
                            context.startActivity(i);
                        }
                    }
                });

                // A Following value outside the four known ones leaves the icon image unset here.
                if(arrayList_contacts.get(position).getFollowing().equalsIgnoreCase("yes")) {
                    holder.iv_follow_logo.setImageDrawable(context.getResources().getDrawable(R.drawable.following_like));
                }
                else if(arrayList_contacts.get(position).getFollowing().equalsIgnoreCase("no")) {
                    holder.iv_follow_logo.setImageDrawable(context.getResources().getDrawable(R.drawable.follow_like));
                }
                else if(arrayList_contacts.get(position).getFollowing().equalsIgnoreCase("invite")) {
                    holder.iv_follow_logo.setImageDrawable(context.getResources().getDrawable(R.drawable.invite));
                }
                else if(arrayList_contacts.get(position).getFollowing().equalsIgnoreCase("invited")) {
                    holder.iv_follow_logo.setImageDrawable(context.getResources().getDrawable(R.drawable.invited));
                }
                // The position travels in the view's tag, and the listener reads it back at click
                // time.
                holder.iv_follow_logo.setTag(position);
                holder.iv_follow_logo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        // "yes" sends an unfollow, "no" sends a follow and "invite" sends an
                        // invite to InviteMobile; "invited" or any other value sends nothing.
                        if (arrayList_contacts.get(position).getFollowing().equalsIgnoreCase("yes")) {
                            new following(arrayList_contacts.get(position).getId(), position).execute();
                        }
                        else if (arrayList_contacts.get(position).getFollowing().equalsIgnoreCase("no")) {
                            new follow(arrayList_contacts.get(position).getId(), position).execute();
                        }
                       else if (arrayList_contacts.get(position).getFollowing().equalsIgnoreCase("invite")) {
                           new invite_contact(arrayList_contacts.get(position).getInviteMobile(), position).execute();

                        }
                        // Runs as soon as the task starts, before any reply; the icon changes only
                        // after the task's onPostExecute updates Following and notifies again.
                        notifyDataSetChanged();

                    }
                });


                                  // A non-empty image URL wins over a stored bitmap; with neither,
                                  // the picture view stays as inflated.
                                  if(!arrayList_contacts.get(position).getUrl_image().equals("")){
                                      imageLoader.displayImage(arrayList_contacts.get(position).getUrl_image(),holder.iv_profile_pic,
                                              defaultOptions);
                                  }
                                  else  if(arrayList_contacts.get(position).getBtm_image()!=null){
                                      holder.iv_profile_pic.setImageBitmap(arrayList_contacts.get(position).getBtm_image());
                                  }


            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return vi;
    }
    /**
     * POSTs the user's id and name and one contact number to the invite endpoint behind a blocking
     * dialog. A 200 reply whose nested status is "success", in any case, marks the entry
     * "invited", and further taps then send nothing.
     */
    public class invite_contact extends AsyncTask<Void, Object, Void> {
        String contactnumber = "";
        String status = "";
        String msg = "";
        int position;

        public invite_contact(String cont_no,int pos) {
            contactnumber = cont_no;
            this.position=pos;
        }

        @Override
        protected void onPreExecute() {
            // Neither back nor outside touches close the dialog, so it stays until onPostExecute
            // dismisses it.
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                url = new URL(context.getResources().getString(R.string.url) + "MyContactListInvite?");
                // Each value is URL-encoded, e.g. a name "A B" becomes "custname=A+B", so the body
                // is pure ASCII.
                String param = "custid=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8")
                        + "&custname=" + URLEncoder.encode(cust_name, "UTF-8") +
                        "&contactnumber=" + URLEncoder.encode(contactnumber, "UTF-8");
                System.out.println("Params " + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // With an ASCII body, the byte count equals the character count, which gives the
                // exact length that fixed-length streaming requires.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // The code is saved before the body is read. For codes of 400 and up,
                // getInputStream throws and parsing is skipped, but onPostExecute still sees a
                // code such as 404.
                responseCode = conn.getResponseCode();

                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                // Lines are joined with no newline between them before JSON parsing.
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                Log.d("response", "response->" + response);
                if (responseCode == 200) {
                    // This reply nests the result as {"status":{"status":...,"msg":...}}; a
                    // missing key throws and leaves status empty, so no update happens.
                    JSONObject json_main = new JSONObject(response.toString());
                    JSONObject jsonObject_status = json_main.getJSONObject("status");
                    status = jsonObject_status.getString("status");
                    msg = jsonObject_status.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    // Runs after a failure too; conn is the adapter's shared field.
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Dismissed first, so the dialog closes whatever the reply was.
                progressDialog.dismiss();
                // Only 200 and 404 give feedback; 201, 204, 406 and other codes do nothing.
                if (responseCode == 200) {
                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(context.getApplicationContext(), "Invited",
                                Toast.LENGTH_SHORT).show();
                        // position was captured at tap time, so this relies on the list order not
                        // having changed since.
                        arrayList_contacts.get(position).setFollowing("invited");
                        notifyDataSetChanged();

                    }
                } else if (responseCode == 201) {

                } else if (responseCode == 204) {

                } else if (responseCode == 404) {
                    Toast.makeText(context.getApplicationContext(), "Not Found",
                            Toast.LENGTH_SHORT).show();

                } else if (responseCode == 406) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends an unfollow for one user id, with follow_type "user", and shows no dialog. On 200 with
     * a top-level status of exactly "success", it sets the entry to "no", so the next tap follows
     * again.
     */
    public class following extends AsyncTask<Void, Object, Void> {
        String follow_cust_id = "";
        int position;
        /**
         * Hides the adapter's responseCode; this task reads and writes only its own.
         */
        int responseCode;
        String status = "";
        String msg = "";

        public following(String id, int pos) {
            follow_cust_id = id;
            this.position=pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The body names its fields cust_id and type_id, unlike the invite body's custid.
                url = new URL(context.getResources().getString(R.string.url) + "Unfollow?");
                String param = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8")
                        + "&follow_type=" + URLEncoder.encode(String.valueOf("user"), "UTF-8") +
                        "&type_id=" + URLEncoder.encode(follow_cust_id, "UTF-8");
                System.out.println("Params " + param);
                Log.d("Adapter_Contacts", "url->" + url + "?" + param);

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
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
                Log.d("response", "response->" + response);
                if (responseCode == 200) {
                    // Unlike the invite reply, status and msg are read from the top level and
                    // compared case-sensitively below.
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
                        Toast.makeText(context.getApplicationContext(), "Follow",
                                Toast.LENGTH_SHORT).show();
                        // Back to "no": the follow icon returns and a tap starts follow.
                        arrayList_contacts.get(position).setFollowing("no");
                        notifyDataSetChanged();

                    }
                } else if (responseCode == 201) {

                } else if (responseCode == 204) {

                } else if (responseCode == 404) {
                    Toast.makeText(context.getApplicationContext(), "Not Found",
                            Toast.LENGTH_SHORT).show();

                } else if (responseCode == 406) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Same request shape as following, sent to the Follow endpoint; on success it sets the entry
     * to "yes".
     */
    public class follow extends AsyncTask<Void, Object, Void> {
        String follow_cust_id = "";
         int position;
        int responseCode;
        String status = "";
        String msg = "";

        public follow(String id, int pos) {
            follow_cust_id = id;
            this.position=pos;
        }

        /**
         * No dialog is shown; the row keeps its old icon until the reply arrives.
         */
        @Override
        protected void onPreExecute() {


        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                url = new URL(context.getResources().getString(R.string.url) + "Follow?");
                String param = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8")
                        + "&follow_type=" + URLEncoder.encode(String.valueOf("user"), "UTF-8") +
                        "&type_id=" + URLEncoder.encode(follow_cust_id, "UTF-8");
                System.out.println("Params " + param);
                Log.d("Adapter_Contacts", "url->" + url + "?" + param);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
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
                Log.d("response", "response->" + response);
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response.toString());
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
                        Toast.makeText(context.getApplicationContext(), "Following",
                                Toast.LENGTH_SHORT).show();
                        // Now "yes": the following icon is shown and the next tap starts
                        // following, which unfollows.
                        arrayList_contacts.get(position).setFollowing("yes");
                                notifyDataSetChanged();

                    }

                } else if (responseCode == 201) {

                } else if (responseCode == 204) {

                } else if (responseCode == 404) {
                    Toast.makeText(context.getApplicationContext(), "Not Found",
                            Toast.LENGTH_SHORT).show();

                } else if (responseCode == 406) {

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
