/*
 * Backs a list of mandal members. Each row shows a photo, a name and a type, plus a delete icon
 * that appears only when the row's mandal_custid equals the id stored under user_id. Tapping the
 * name saves the member into the "linkyfy" preferences and opens the profile screen. Tapping
 * delete asks Yes/No; on Yes, if online, a delete_member task POSTs the row id to
 * DeleteTirthsMember. On an HTTP 200 reply whose status is "success", the task removes that
 * position from the list and refreshes. One progress dialog and connection detector, made in the
 * constructor, serve every delete, and results reach the UI thread through the adapter fields
 * responseCode, status and msg.
 */
package com.rentalio.myjainshasan.mandal.adapter_members;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class Adapter_Members extends  BaseAdapter
{

    /**
     * Replaced by the caller's list in the constructor, so removals done after a delete also show
     * in the caller's reference to the same list.
     */
    ArrayList<All_members> arraylist_members = new ArrayList<All_members>();
    public LayoutInflater inflater = null;
    ImageLoader imageLoader ;
    DisplayImageOptions defaultOptions ;
    Context context;
    ViewHolder_Members holder;
    URL url;
    HttpURLConnection conn;
    /**
     * Written by delete_member.doInBackground and read back in its onPostExecute; they live on the
     * adapter, not on the task.
     */
    int responseCode;
    String status,msg;
    Typeface tf;
    String cust_id;
    All_members all_members;



    /**
     * Builds the image options once (memory and disk caching on) and creates the shared
     * ProgressDialog and ConnectionDetector used by later deletes.
     */
    public Adapter_Members(FragmentActivity c,ArrayList<All_members> arraylist_members2) {
        context = c;
        arraylist_members = arraylist_members2;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).build();
        cd=new ConnectionDetector(context);
        pdia=new ProgressDialog(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty ListView instead of a NullPointerException.
        if (arraylist_members == null)
            return 0;
        else
            return arraylist_members.size();
    }

    @Override
    public Object getItem(int position) {
        return arraylist_members.get(position);
    }

    /**
     * Typed version of getItem; an index past the end throws IndexOutOfBoundsException.
     */
    All_members getDetails(int position) {
        return arraylist_members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they shift when a member is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // The global loader is set up with the default configuration before displayImage is called
        // further down.
        imageLoader=ImageLoader.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        try {
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_mandal_members, null);
                holder = new ViewHolder_Members(vi);
                try {
                    all_members = getDetails(position);
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }
            // This final local shadows the field so both click listeners capture this row's
            // member; if it is null, vi stays as convertView or the blank row inflated above and
            // is returned without data.
            final All_members all_members = arraylist_members.get(position);
            if (all_members != null) {
                // create holder object
                vi = inflater.inflate(R.layout.custom_mandal_members, null);
                // The default is "" when nothing is stored, so then only a member whose
                // mandal_custid is also "" gets the delete icon.
                cust_id=context.getSharedPreferences("user_details", context.MODE_PRIVATE).getString("user_id", "");

                holder = new ViewHolder_Members(vi);
                holder.tv_member_name.setTypeface(Font.RLtf);
                holder.tv_member_type.setTypeface(Font.RLtf);

                // Only the mandal owner may delete members; placeholder rows (id -1) never can
                if(all_members.getId().equals("-1"))
                {
                    holder.iv_delete.setVisibility(View.GONE);
                }else if(all_members.getMandal_custid().equals(cust_id))
                {
                    holder.iv_delete.setVisibility(View.VISIBLE);
                }else
                {
                    holder.iv_delete.setVisibility(View.GONE);
                }


                //For Profile Image
                imageLoader.displayImage(arraylist_members.get(position)
                        .getCustPhoto_path(), holder.iv_profile_pic, defaultOptions);


                holder.tv_member_name.setText(all_members.getCustName());
                holder.tv_member_type.setText(all_members.getMember_type());

                holder.iv_delete.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        // Passes the id and the position captured when the row was bound; the task
                        // later removes the list entry at that index.
                        alertMessage(all_members.getId(),position);
                    }
                });





                holder.tv_member_name.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // Stores type = member name, post_id = member cust_id and other = "yes";
                        // commit writes synchronously, so these are saved before startActivity
                        // runs.
                        final SharedPreferences sp = context.getSharedPreferences("linkyfy", context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("type",all_members.getCustName());
                        ed.putString("post_id",all_members.getCust_id());
                        ed.putString("other","yes");
                        ed.commit();
                        Intent i = new Intent(context,Others_Profile_Tabs_Fragment.class);
                        context.startActivity(i);
                    }
                });


            }

        }catch(Exception ex){
            ex.printStackTrace();
        }

        return vi;
    }

    /**
     * One listener serves both buttons; only the positive button acts, and "No" just closes the
     * dialog.
     */
    private void alertMessage(final String id, final int pos)
    {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Connectivity is checked at confirm time; offline, a toast appears and no
                        // request is sent.
                        if(cd.isConnectingToInternet())
                        {
                            new delete_member(id,pos).execute();

                        }else
                        {
                            Toast.makeText(context.getApplicationContext(),"Internet Connection Error",Toast.LENGTH_SHORT).show();
                        }
                        break;

                }
            }

        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure you want to delete member?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    ProgressDialog pdia;
    ConnectionDetector cd;

    /**
     * Deletes one member on the server, then removes the matching row locally on success.
     */
    public class delete_member extends AsyncTask<Void, Object, Void> {
        String member_id="";
        int position=0;

        public delete_member(String id, int pos)
        {
            member_id=id;
            position=pos;
        }

         @Override
         protected void onPreExecute() {
             super.onPreExecute();
             // The dialog cannot be dismissed by the user, which blocks further taps until
             // onPostExecute closes it.
             pdia.setCanceledOnTouchOutside(false);
             pdia.setCancelable(false);
             pdia.setMessage("Please Wait...");
             pdia.show();
         }

         @Override
         protected Void doInBackground(Void... params) {
             // Reset before each request so a failed call leaves -1 and "", and onPostExecute then
             // skips removal.
             responseCode = -1;
             status = "";
             try {

                 url = new URL(context.getResources().getString(R.string.url) + "DeleteTirthsMember?");
                 // The form body is a single field; for example, member id 42 gives "id=42".
                 String param1 = "id=" + URLEncoder.encode(member_id, "UTF-8");
                 System.out.println("Params "+param1);
                 conn = (HttpURLConnection) url.openConnection();
                 conn.setDoOutput(true);
                 conn.setRequestMethod("POST");
                 // URLEncoder output is ASCII, so the byte count equals the character count
                 // declared as the fixed length.
                 conn.setFixedLengthStreamingMode(param1.getBytes().length);
                 conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                 conn.addRequestProperty("Cache-Control", "no-cache");
                 PrintWriter out = new PrintWriter(conn.getOutputStream());
                 out.print(param1);
                 out.close();

                 // For error codes, getInputStream throws. The code is already stored, and status
                 // stays as reset above, so no earlier "success" is read again.
                 responseCode = conn.getResponseCode();
                 Scanner inStream = null;
                 inStream = new Scanner(conn.getInputStream());
                 String res = "";
                 // Lines are joined with no separator, which keeps a JSON body parseable.
                 while (inStream.hasNextLine())
                     res += (inStream.nextLine());
                 inStream.close();
                 Log.d("response", "response->" + res);

                 // Only a 200 body is parsed; a missing "status" key throws JSONException, which
                 // is caught, leaving status "".
                 if (responseCode == HttpURLConnection.HTTP_OK) {
                     JSONObject json_check_user_exist = new JSONObject(res.toString());
                     status = json_check_user_exist.getString("status");
                     msg = json_check_user_exist.getString("msg");
                 }
             }catch (Exception ex)
             {
                ex.printStackTrace();
             }
             finally
             {
                 if (conn != null)
                 {
                     conn.disconnect();
                 }
             }
             return null;
         }

         @Override
         protected void onPostExecute(Void result) {
             super.onPostExecute(result);

             try {
                 // Dismissed first so the dialog closes whatever the outcome.
                 pdia.dismiss();
                 if (responseCode == HttpURLConnection.HTTP_OK) {

                         if(status.equals("success"))
                         {
                             // Removes by the stored index, shifting every later row up by one
                             // before the list redraws.
                             arraylist_members.remove(position);
                             notifyDataSetChanged();
                             Toast.makeText(context.getApplicationContext(),"Mandal Member Deleted",Toast.LENGTH_SHORT).show();
                         }

                 } else if (responseCode == HttpURLConnection.HTTP_CREATED) {

                 } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {

                 } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {

                 } else if (responseCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {

                 }
             }catch (Exception ex)
             {
                 ex.printStackTrace();
             }
         }
     }



}
