/*
 * Settings screen hosted inside MainMenu. It loads the saved search range and notification flags
 * from the "settings" preferences, and the user id, login type and cached Facebook friends from
 * "user_details". It then binds and styles the views and wires their listeners. Moving the range
 * bar, toggling a notification box or picking a community posts every current value at once
 * through getSettings, which writes the range and flags back to preferences only after an HTTP
 * 200. Deleting the account asks for confirmation, runs deleteAccount, and logs out only on a
 * "success" status. BindComponents must run before any view is touched, and setUpViews must run
 * before the side menu is used.
 */
package com.rentalio.myjainshasan.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.About_Us;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.find_friends.Find_Fb_Friend_Login;
import com.rentalio.myjainshasan.find_friends.FriendsList;
import com.rentalio.myjainshasan.find_friends.facebook;
import com.rentalio.myjainshasan.follow_from_phoneNumber.Follow_From_PhoneNumber;
import com.rentalio.myjainshasan.searchable_activities.Searchable_Community;
import com.rentalio.myjainshasan.utils.Change_Password;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.Multipart_Form;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONObject;

public class Fragment_Settings extends Fragment {
    View rootView;
    ConnectionDetector connectionDetector;
    ProgressDialog progressDialog;
    /**
     * Assigned by each getSettings run in doInBackground and disconnected in its finally block;
     * they are fragment fields, not locals of the task.
     */
    URL url;
    HttpURLConnection conn;
    ImageView iv_title_bar_left_menu;
    LinearLayout ll_settings, ll_share, linearlayout_contacts;
    DiscreteSeekBar seekbar_km;
    TextView textview_contacts;
    TextView tv_range, tv_fb_friends_follow, tv_community_filter, id_set_noti_naukarshi;
    TextView tv_range_settings, tv_location_radius, tv_invite_friends_fb, tv_del_acc, tv_contact_us, tv_app, tv_community_settings, tv_community, tv_share, tv_title, tv_share_to, tv_notification, tv_chauvihar, tv_set_noti_chauvihar, tv_share_via, tv_naukarshi, tv_follow_people, tv_change_password, tv_follow_people_phone;
    CheckBox cb_chauvihar, cb_naukarchi;
    private ResideMenu resideMenu;
    /**
     * Kept as a string because it is sent as a form value and stored in preferences. It is parsed
     * back to an int only to position the seek bar.
     */
    String range_km = "200";
    /**
     * The two flags hold "yes" or "no" once a box is toggled, or an empty string if nothing was
     * ever saved. community_id stays empty until the picker returns, and empty values are still
     * sent to the server.
     */
    String chauvihar_notify = "", naukarshi_notify = "", community_id = "", register_type = "", cust_id = "", status = "", fb_friends = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.settings, container, false);
        // Every later step reads the view fields, so they must be looked up first or they are
        // null.
        BindComponents();
        tv_title.setText("Setttings");
        set_Typeface();
        progressDialog = new ProgressDialog(getActivity());
        connectionDetector = new ConnectionDetector(getActivity());
        SharedPreferences sp = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        range_km = sp.getString("range_km", "200");
        chauvihar_notify = sp.getString("chauvihar_notify", "");
        naukarshi_notify = sp.getString("naukarshi_notify", "");
        tv_range.setText("Range " + range_km + " Km(s)");
        seekbar_km.setProgress(Integer.parseInt(range_km));
        // resideMenu is null until setUpViews has fetched it from the host activity, so the next
        // call depends on this order.
        setUpViews();
        resideMenu.addIgnoredView(ll_settings);

        SharedPreferences sp1 = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // cust_id is the identifier both server requests send; it is empty if the user details
        // were never stored.
        cust_id = sp1.getString("user_id", "");
        register_type = sp1.getString("register_type", "");

        fb_friends = sp1.getString("fb_friends", "");
        System.out.println("Customer id" + cust_id);

        Log.d("register_type", "register_type->" + register_type);
        // Social logins (case ignored) have no local password, so the option is dimmed to half
        // opacity and disabled.
        if ((register_type.equalsIgnoreCase("facebook")) || ((register_type.equalsIgnoreCase("google")))) {
            tv_change_password.setAlpha(0.5f);
            tv_change_password.setEnabled(false);
        } else {
            tv_change_password.setAlpha(1.0f);
            tv_change_password.setEnabled(true);
        }
        // Only the exact string "yes" checks the box; "no" or an empty value leave it unchecked.
        // These calls run before the check listeners are attached below, so restoring state does
        // not send a request.
        if (chauvihar_notify.equals("yes")) {
            cb_chauvihar.setChecked(true);
        } else {
            cb_chauvihar.setChecked(false);

        }

        if (naukarshi_notify.equals("yes")) {
            cb_naukarchi.setChecked(true);
        } else {
            cb_naukarchi.setChecked(false);

        }
        // Guards the label for an empty saved range. The seek bar was already positioned from the
        // raw string above.
        if (range_km.equals("")) {
            range_km = "200";
            tv_range.setText("Range " + range_km + " Km(s)");
        }
        tv_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), About_Us.class);
                startActivity(i);
            }
        });
        iv_title_bar_left_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);

            }
        });
        tv_del_acc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertMessage();
            }
        });
        tv_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Searchable_Community.class);
                // Request code 8 is the value onActivityResult matches to recognise the community
                // picker's reply.
                startActivityForResult(i, 8);
            }
        });
        tv_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the login-type test as a guard, so a click from a social login opens
                // nothing.
                if ((register_type.equalsIgnoreCase("facebook")) || ((register_type.equalsIgnoreCase("google")))) {
                } else {
                    Intent i = new Intent(getActivity(), Change_Password.class);
                    startActivity(i);

                }
            }
        });
        // Each toggle records "yes" or "no" and then posts all settings, not just this flag. When
        // offline only a toast appears. The new flag then lives only in memory, because
        // preferences are written only after a 200 reply.
        cb_chauvihar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chauvihar_notify = "yes";
                } else {
                    chauvihar_notify = "no";

                }
                if (!connectionDetector.isConnectingToInternet()) {
                    Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                } else {
                    new getSettings().execute();

                }

            }
        });
        cb_naukarchi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    naukarshi_notify = "yes";
                } else {
                    naukarshi_notify = "no";

                }
                if (!connectionDetector.isConnectingToInternet()) {
                    Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                } else {
                    new getSettings().execute();

                }

            }
        });
        tv_invite_friends_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), facebook.class);
                startActivity(i);
            }
        });
        tv_fb_friends_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Facebook-registered users with a non-empty cached friend list go straight
                // to FriendsList with that JSON. Everyone else, including Facebook users whose
                // cache is empty, is sent to the Facebook login screen.
                if ((register_type.equals("facebook") && (!fb_friends.equals("")))) {
                    if (register_type.equals("facebook")) {
                        Intent i = new Intent(getActivity(), FriendsList.class);
                        i.putExtra("jsondata", fb_friends);
                        startActivity(i);

                    }
                } else {
                    Intent i = new Intent(getActivity(), Find_Fb_Friend_Login.class);
                    startActivity(i);

                }
            }
        });
        seekbar_km.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Tracks the value on every step of a drag, but nothing is sent until the finger
                // lifts. Dragging from 50 through 80 to 120, for example, sends one request with
                // set_km=120.
                range_km = String.valueOf(value);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                tv_range.setText("Range " + range_km + " Km(s)");
                if (!connectionDetector.isConnectingToInternet()) {
                    Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                } else {
                    new getSettings().execute();
                }
            }
        });
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one ACTION_SEND intent per app that can handle plain text, each pinned to
                // that app's package. Both branches of the package test put the same text.
                List<Intent> targetedShareIntents = new ArrayList<Intent>();

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = getResources().getString(R.string.invite_friends_share_other_message);

                PackageManager pm = getActivity().getPackageManager();
                List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
                for (ResolveInfo app : activityList) {

                    String packageName = app.activityInfo.packageName;
                    Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShareIntent.setType("text/plain");
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, "share");
                    if (TextUtils.equals(packageName, "com.facebook.katana"))
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    else
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    targetedShareIntent.setPackage(packageName);
                    targetedShareIntents.add(targetedShareIntent);

                }
                // The first targeted intent becomes the chooser's main entry and the rest are
                // offered as initial intents. This needs at least one matching app, since
                // remove(0) on an empty list throws.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Via");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);

            }
        });
        textview_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Follow_From_PhoneNumber.class);
                startActivity(intent);
            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is null when the community picker is closed without a selection
        if (requestCode == 8 && data != null) {

            // The picker is expected to return the chosen id under "community_id". The result code
            // is not checked, so any reply carrying data is used.
            community_id = data.getStringExtra("community_id");
            System.out.println("Community id in settings" + community_id);

            // Stored separately from the "settings" file and before the request, so the choice is
            // kept even if posting fails.
            SharedPreferences sp1 = getActivity().getSharedPreferences("community_settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp1.edit();
            ed.putString("community_id", community_id);
            ed.commit();
            // Sent without the connectivity check the other triggers make. A network failure is
            // caught and printed inside the task.
            new getSettings().execute();

        }
    }

    private void setUpViews() {
        // The cast requires the fragment to be hosted by MainMenu; any other host throws
        // ClassCastException here.
        MainMenu parentActivity = (MainMenu) getActivity();
        resideMenu = parentActivity.getResideMenu();


    }

    private void alertMessage() {
        // One listener serves both buttons. Only BUTTON_POSITIVE starts the deletion, and "No"
        // falls through the switch and just closes the dialog.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (!connectionDetector.isConnectingToInternet()) {
                            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        } else {
                            new deleteAccount().execute();
                        }
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to delete the account?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Looks up every view from rootView, so it must run after the layout is inflated in
     * onCreateView.
     */
    public void BindComponents() {
        ll_settings = (LinearLayout) rootView.findViewById(R.id.ll_settings);
        seekbar_km = (DiscreteSeekBar) rootView.findViewById(R.id.seekbar_km);
        tv_range = (TextView) rootView.findViewById(R.id.tv_range);
        tv_range_settings = (TextView) rootView.findViewById(R.id.tv_range_settings);
        tv_location_radius = (TextView) rootView.findViewById(R.id.tv_location_radius);
        tv_invite_friends_fb = (TextView) rootView.findViewById(R.id.tv_invite_friends_fb);
        tv_del_acc = (TextView) rootView.findViewById(R.id.tv_del_acc);
        tv_contact_us = (TextView) rootView.findViewById(R.id.tv_contact_us);
        tv_app = (TextView) rootView.findViewById(R.id.tv_app);
        tv_community_settings = (TextView) rootView.findViewById(R.id.tv_community_settings);
        tv_community_filter = (TextView) rootView.findViewById(R.id.tv_community_filter);
        tv_change_password = (TextView) rootView.findViewById(R.id.tv_change_password);
        tv_share = (TextView) rootView.findViewById(R.id.tv_share);
        tv_share_to = (TextView) rootView.findViewById(R.id.tv_share_to);
        tv_notification = (TextView) rootView.findViewById(R.id.tv_notification);
        tv_chauvihar = (TextView) rootView.findViewById(R.id.tv_chauvihar);
        tv_set_noti_chauvihar = (TextView) rootView.findViewById(R.id.tv_set_noti_chauvihar);
        tv_share_via = (TextView) rootView.findViewById(R.id.tv_share_via);
        tv_follow_people_phone = (TextView) rootView.findViewById(R.id.tv_follow_people_phone);
        textview_contacts = (TextView) rootView.findViewById(R.id.textview_contacts);
        ll_share = (LinearLayout) rootView.findViewById(R.id.ll_share);
        linearlayout_contacts = (LinearLayout) rootView.findViewById(R.id.linearlayout_contacts);
        cb_chauvihar = (CheckBox) rootView.findViewById(R.id.cb_chauvihar);
        cb_naukarchi = (CheckBox) rootView.findViewById(R.id.cb_naukarchi);
        iv_title_bar_left_menu = (ImageView) rootView.findViewById(R.id.iv_title_bar_left_menu);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_community = (TextView) rootView.findViewById(R.id.tv_community);
        tv_naukarshi = (TextView) rootView.findViewById(R.id.tv_naukarshi);
        tv_follow_people = (TextView) rootView.findViewById(R.id.tv_follow_people);
        tv_fb_friends_follow = (TextView) rootView.findViewById(R.id.tv_fb_friends_follow);
        id_set_noti_naukarshi = (TextView) rootView.findViewById(R.id.id_set_noti_naukarshi);
    }

    /**
     * Each call dereferences a view field, so BindComponents must have run first. Font.RLtf and
     * Font.RMtf are static typefaces read as they stand.
     */
    public void set_Typeface() {
        tv_title.setTypeface(Font.RLtf);
        tv_range_settings.setTypeface(Font.RMtf);
        tv_range.setTypeface(Font.RLtf);
        tv_app.setTypeface(Font.RLtf);
        tv_location_radius.setTypeface(Font.RLtf);
        tv_community_settings.setTypeface(Font.RMtf);
        tv_community.setTypeface(Font.RLtf);
        tv_community_filter.setTypeface(Font.RLtf);
        tv_share.setTypeface(Font.RMtf);
        tv_share_via.setTypeface(Font.RLtf);
        tv_share_to.setTypeface(Font.RLtf);
        tv_notification.setTypeface(Font.RMtf);
        tv_chauvihar.setTypeface(Font.RLtf);
        tv_set_noti_chauvihar.setTypeface(Font.RLtf);
        tv_naukarshi.setTypeface(Font.RLtf);
        id_set_noti_naukarshi.setTypeface(Font.RLtf);
        tv_invite_friends_fb.setTypeface(Font.RLtf);
        tv_del_acc.setTypeface(Font.RLtf);
        tv_contact_us.setTypeface(Font.RLtf);
        tv_follow_people.setTypeface(Font.RMtf);
        tv_fb_friends_follow.setTypeface(Font.RLtf);
        tv_change_password.setTypeface(Font.RLtf);
        tv_change_password.setTypeface(Font.RLtf);
        tv_follow_people_phone.setTypeface(Font.RLtf);
        textview_contacts.setTypeface(Font.RLtf);
    }

    /**
     * Posts the fragment's current range, community and notification flags as one form request.
     * status holds the server's reply field and stays empty unless the reply code is 200.
     */
    public class getSettings extends AsyncTask<Void, Object, Void> {
        int responseCode;
        String status = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The parameters travel in the POST body, not the query string. A user with id 12
                // and no community chosen, for example, sends
                // cust_id=12&set_km=150&community=&notify_chauvihar=yes&notify_navkarshi=no.
                url = new URL(getResources().getString(R.string.url) + "customer_setting?");
                String param = "cust_id=" + URLEncoder.encode(cust_id, "UTF-8") + "&set_km=" + URLEncoder.encode(range_km, "UTF-8") +
                        "&community=" + URLEncoder.encode(community_id, "UTF-8") +
                        "&notify_chauvihar=" + URLEncoder.encode(chauvihar_notify, "UTF-8") +
                        "&notify_navkarshi=" + URLEncoder.encode(naukarshi_notify, "UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // URLEncoder output is ASCII only, so the byte count in the default charset
                // matches what PrintWriter writes.
                conn.setFixedLengthStreamingMode(param.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.close();
                // For an error status, getInputStream throws an IOException. It is caught below,
                // so status stays empty while responseCode keeps the code for onPostExecute.
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                // Lines are joined with no separator, which is harmless for a JSON body.
                while (inStream.hasNextLine())
                    response += (inStream.nextLine());
                inStream.close();
                System.out.println("\nSending 'GET' request to URL : " + url);
                Log.d("response", "response->" + response);
                // status is only set on a 200. Each task has its own status, so any other code
                // leaves it empty.
                if (responseCode == 200) {
                    // A body that is not JSON, or has no "status" key, throws. The exception is
                    // caught, so only the toast is lost and the preferences are still written on a
                    // 200.
                    JSONObject object = new JSONObject(response.toString());
                    status = object.getString("status");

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
                {
                    // Preferences are saved on any 200, even when status is not "success"; only
                    // the toast depends on it. The other codes, and failures with code 0, save
                    // nothing, so memory and preferences can differ until the screen reloads.
                    if (responseCode == 200) {
                        if (status.equals("success")) {
                            Toast.makeText(getActivity().getApplicationContext(), "Successfuly Changed", Toast.LENGTH_SHORT).show();
                        }
                        // Any exception here, such as getActivity() returning null after the
                        // fragment is detached, is caught and only printed.
                        SharedPreferences sp = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putString("range_km", range_km);
                        ed.putString("chauvihar_notify", chauvihar_notify);
                        ed.putString("naukarshi_notify", naukarshi_notify);
                        ed.commit();
                    } else if (responseCode == 201) {
                    } else if (responseCode == 204) {
                    } else if (responseCode == 404) {

                    } else if (responseCode == 406) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Deletes the customer on the server; on success the session ends as a log-out does. */
    public class deleteAccount extends AsyncTask<Void, Object, Void> {
        int responseCode;
        String status = "";

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The endpoint is the same base URL resource with "DeleteCustomer?", and the
                // customer id is the only field sent.
                Multipart_Form form = new Multipart_Form(getResources().getString(R.string.url) + "DeleteCustomer?");
                form.field("cust_id", cust_id);
                // The value send returns is compared with 200 as an HTTP status, and only then is
                // the reply parsed.
                responseCode = form.send();
                if (responseCode == 200) {
                    status = new JSONObject(form.reply()).getString("status");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Both conditions must hold to log out. Any other outcome leaves the user on this
            // screen with no message.
            if (responseCode == 200 && status.equals("success")) {
                MainMenu.logout(getActivity());
            }
        }
    }
}
