/*
 * Shows a place's contact and travel details, read from the "tirth_details" shared preferences,
 * and turns some of them into actions: a map route, phone calls and a link to an edit-suggestion
 * screen. onCreateView looks up every view, sets fonts and wires the click listeners. updatedata
 * copies each preference into a String field and fills the views, putting "-" where a value is
 * empty. The listeners, the landline popup and the call dialog read those same fields, so they
 * reflect the last load, which runs in onCreateView and again in each onResume. Calling needs
 * CALL_PHONE, which is requested when the view is created and again whenever a call is confirmed
 * without it.
 */
package com.rentalio.myjainshasan.tirth;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.GPSTracker;

/**
 * Every method reaches preferences, dialogs, windows and permission checks through getActivity()
 * or a passed Activity, so all of them depend on the fragment being attached to its host.
 */
public class Fragment_Tirth_Contact_Details extends Fragment {

    String TAG = Fragment_Tirth_Contact_Details.class.getSimpleName();
    LinearLayout linearlayout_address,linearlayout_landline,linearlayout_mobile;
    TextView textview_address_city_state_country_title,textview_address_city_state_country_value,textview_district_title,textview_district_value,textview_area_title,textview_area_value;
    TextView textview_community_title,textview_community_value,textview_how_to_reach_title,textview_how_to_reach_value,textview_mobile_title,textview_mobile_value,textview_landline_title;
    TextView textview_landline_value1,textview_landline_value2,textview_landline_value3,textview_temple_title,textview_temple_value,textview_railway_station_title,textview_railway_station_value;
    TextView textview_bus_station_title,textview_bus_station_value,textview_city_village_title,textview_city_village_value,textview_private_bus_car_title,textview_private_bus_car_value;
    TextView textview_airport_title,textview_airport_value,textview_website_title,textview_website_value;
    /**
     * Each field starts as "", so the equals("") checks in the listeners never meet null.
     * updatedata overwrites all of them from preferences, with "" as the default for a missing
     * key. lattitude, longitude and labelLocation feed only the map intent.
     */
    String address = "",country = "",state = "",city = "",district = "",area = "",community = "",how_to_Reach = "",mobile = "",phone1 = "",phone2 = "",phone3 = "",temple = "";
    String railway = "",bus = "",village_city = "",private_bus_car = "",airport = "",website = "",lattitude = "",longitude = "",labelLocation = "";
    String address_city_state_country = "";
    ImageView iv_suggest_edit;
    GPSTracker gps;
    /**
     * Device position used as the start of the route. Both stay 0.0 until a location has been
     * read, and they keep the previous reading when a later read fails.
     */
    double mylatittude,myLongitude;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to
        // container itself.
        View rootView = inflater.inflate(R.layout.contact_details_new, container, false);

        linearlayout_address = (LinearLayout) rootView.findViewById(R.id.linearlayout_address);
        linearlayout_landline = (LinearLayout) rootView.findViewById(R.id.linearlayout_landline);
        linearlayout_mobile = (LinearLayout) rootView.findViewById(R.id.linearlayout_mobile);

        textview_address_city_state_country_title = (TextView) rootView.findViewById(R.id.textview_address_city_state_country_title);
        textview_address_city_state_country_value = (TextView) rootView.findViewById(R.id.textview_address_city_state_country_value);

        textview_district_title = (TextView) rootView.findViewById(R.id.textview_district_title);
        textview_district_value = (TextView) rootView.findViewById(R.id.textview_district_value);

        textview_area_title = (TextView) rootView.findViewById(R.id.textview_area_title);
        textview_area_value = (TextView) rootView.findViewById(R.id.textview_area_value);

        textview_community_title = (TextView) rootView.findViewById(R.id.textview_community_title);
        textview_community_value = (TextView) rootView.findViewById(R.id.textview_community_value);

        textview_how_to_reach_title = (TextView) rootView.findViewById(R.id.textview_how_to_reach_title);
        textview_how_to_reach_value = (TextView) rootView.findViewById(R.id.textview_how_to_reach_value);

        textview_mobile_title = (TextView) rootView.findViewById(R.id.textview_mobile_title);
        textview_mobile_value = (TextView) rootView.findViewById(R.id.textview_mobile_value);

        textview_landline_title = (TextView) rootView.findViewById(R.id.textview_landline_title);
        textview_landline_value1 = (TextView) rootView.findViewById(R.id.textview_landline_value1);
        textview_landline_value2 = (TextView) rootView.findViewById(R.id.textview_landline_value2);
        textview_landline_value3 = (TextView) rootView.findViewById(R.id.textview_landline_value3);

        textview_temple_title = (TextView) rootView.findViewById(R.id.textview_temple_title);
        textview_temple_value = (TextView) rootView.findViewById(R.id.textview_temple_value);

        textview_railway_station_title = (TextView) rootView.findViewById(R.id.textview_railway_station_title);
        textview_railway_station_value = (TextView) rootView.findViewById(R.id.textview_railway_station_value);

        textview_bus_station_title = (TextView) rootView.findViewById(R.id.textview_bus_station_title);
        textview_bus_station_value = (TextView) rootView.findViewById(R.id.textview_bus_station_value);

        textview_city_village_title = (TextView) rootView.findViewById(R.id.textview_city_village_title);
        textview_city_village_value = (TextView) rootView.findViewById(R.id.textview_city_village_value);

        textview_private_bus_car_title = (TextView) rootView.findViewById(R.id.textview_private_bus_car_title);
        textview_private_bus_car_value = (TextView) rootView.findViewById(R.id.textview_private_bus_car_value);

        textview_airport_title = (TextView) rootView.findViewById(R.id.textview_airport_title);
        textview_airport_value = (TextView) rootView.findViewById(R.id.textview_airport_value);

        textview_website_title = (TextView) rootView.findViewById(R.id.textview_website_title);
        textview_website_value = (TextView) rootView.findViewById(R.id.textview_website_value);

        iv_suggest_edit = (ImageView) rootView.findViewById(R.id.iv_suggest_edit);

        // Value views get Font.RLtf and title views get Font.RMtf, both static fields of Font read
        // here as they stand.
        textview_address_city_state_country_value.setTypeface(Font.RLtf);
        textview_district_value.setTypeface(Font.RLtf);
        textview_area_value.setTypeface(Font.RLtf);
        textview_community_value.setTypeface(Font.RLtf);
        textview_how_to_reach_value.setTypeface(Font.RLtf);
        textview_mobile_value.setTypeface(Font.RLtf);
        textview_landline_value1.setTypeface(Font.RLtf);
        textview_landline_value2.setTypeface(Font.RLtf);
        textview_landline_value3.setTypeface(Font.RLtf);
        textview_temple_value.setTypeface(Font.RLtf);
        textview_railway_station_value.setTypeface(Font.RLtf);
        textview_bus_station_value.setTypeface(Font.RLtf);
        textview_city_village_value.setTypeface(Font.RLtf);
        textview_private_bus_car_value.setTypeface(Font.RLtf);
        textview_airport_value.setTypeface(Font.RLtf);
        textview_website_value.setTypeface(Font.RLtf);

        textview_address_city_state_country_title.setTypeface(Font.RMtf);
        textview_district_title.setTypeface(Font.RMtf);
        textview_area_title.setTypeface(Font.RMtf);
        textview_community_title.setTypeface(Font.RMtf);
        textview_how_to_reach_title.setTypeface(Font.RMtf);
        textview_mobile_title.setTypeface(Font.RMtf);
        textview_landline_title.setTypeface(Font.RMtf);
        textview_temple_title.setTypeface(Font.RMtf);
        textview_railway_station_title.setTypeface(Font.RMtf);
        textview_bus_station_title.setTypeface(Font.RMtf);
        textview_city_village_title.setTypeface(Font.RMtf);
        textview_private_bus_car_title.setTypeface(Font.RMtf);
        textview_airport_title.setTypeface(Font.RMtf);
        textview_website_title.setTypeface(Font.RMtf);

        // Filling the views here means they show data as soon as the view exists. onResume then
        // loads again, so on a first show the preferences are read twice.
        updatedata();
        // Asks for CALL_PHONE up front if it is missing. The answer arrives in
        // onRequestPermissionsResult under request code 123.
        if (!CallPhonePermission())
            requestCallPhonePermission();
        iv_suggest_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the edit-suggestion screen. The Intent carries no extras.
                Intent intent = new Intent(getActivity(),Suggest_Edit_Tirth_Next.class);
                startActivity(intent);
            }
        });
        textview_how_to_reach_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new tracker is made on each tap, so the position is read at the moment of the
                // tap. If no location is available, the settings alert is shown, but the code
                // still goes on to the map check below using the last stored coordinates (0.0, 0.0
                // on the first tap).
                gps = new GPSTracker(getActivity());
                // check if GPS enabled
                if (gps.canGetLocation()) {
                    myLongitude = gps.getLongitude();
                    mylatittude = gps.getLatitude();
                    System.out.println("Latitude :"+mylatittude+" Longitude :"+myLongitude);
                } else {
                    // can't get location
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    gps.showSettingsAlert();
                }

                // The map opens only when both coordinates are stored, so Double.parseDouble below
                // never sees an empty string. A stored value that is not a number would still
                // throw.
                if (!lattitude.equals("") && !longitude.equals("")){
                    // Builds a geo URI centred on the device that searches for the place and
                    // labels it with the stored name. Example: device at 23.02, 72.57 with stored
                    // "21.52", "70.46" and name "X" gives geo:23.02,72.57?q=21.52,70.46(X).
                    Intent navigation = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("geo:"+mylatittude+","+myLongitude+"?q="+(Double.parseDouble(lattitude))+","+(Double.parseDouble(longitude))+"("+labelLocation+")"));
                    startActivity(navigation);
                }
            }
        });

        // updatedata disables the mobile row when no mobile number is stored, and a disabled view
        // does not fire this listener. So show_call_dialog only receives a non-empty mobile number
        // from here.
        linearlayout_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_call_dialog(mobile);
            }
        });

        // Landline numbers are picked from a popup. The row is disabled when all three are empty,
        // so the popup opens only when at least one number can be shown.
        linearlayout_landline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(getActivity());
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        // Reloads on each return to the foreground. Values written to the preferences while
        // another screen was in front, such as the edit-suggestion screen, then appear here.
        super.onResume();
        updatedata();
    }

    /**
     * Reads all values first, then sets each view. Single-value rows show the value or "-". The
     * mobile and landline rows also change alpha (0.3 faded, 1.0 full) and enabled state, which
     * decides whether their click listeners fire.
     */
    private void updatedata(){
        SharedPreferences sp = getActivity().getSharedPreferences("tirth_details", getActivity().MODE_PRIVATE);
        address = sp.getString("address", "");
        country = sp.getString("country", "");
        state = sp.getString("state", "");
        city = sp.getString("city", "");
        district = sp.getString("district", "");
        area = sp.getString("area", "");
        community = sp.getString("community", "");
        how_to_Reach = sp.getString("how_to_reach", "");
        mobile = sp.getString("mobile", "");
        phone1 = sp.getString("phone1", "");
        phone2 = sp.getString("phone2", "");
        phone3 = sp.getString("phone3", "");
        temple = sp.getString("nearest_temple", "");
        railway = sp.getString("nearest_railway", "");
        bus = sp.getString("nearest_bus", "");
        village_city = sp.getString("nearest_city", "");
        private_bus_car = sp.getString("private_bus", "");
        airport = sp.getString("nearest_airport", "");
        website = sp.getString("website", "");
        lattitude = sp.getString("lattitude", "");
        longitude = sp.getString("longitude", "");
        labelLocation = sp.getString("name", "");


        // Only address, city, state and country take part here; district and area have rows of
        // their own below.
        if (address.equals("") && country.equals("") && state.equals("") && city.equals("")) {
            textview_address_city_state_country_value.setText("-");
        } else {
            // Joins the non-empty parts in the order address, city, state, country, with ", "
            // between parts and never a leading one. Example: address "Main Rd", empty city, state
            // "Gujarat" and country "India" give "Main Rd, Gujarat, India"; state "Gujarat" alone
            // gives "Gujarat". The field is reset first because it still holds the previous load's
            // string.
            address_city_state_country = "";
            if (!address.equals("")) {
                address_city_state_country = address;
            }
            if (!city.equals("")) {
                if (address_city_state_country.equals(""))
                    address_city_state_country = address_city_state_country + city;
                else
                    address_city_state_country = address_city_state_country + (", ") + city;
            }
            if (!state.equals("")) {
                if (address_city_state_country.equals(""))
                    address_city_state_country = address_city_state_country + state;
                else
                    address_city_state_country = address_city_state_country + (", ") + state;
            }
            if (!country.equals("")) {
                if (address_city_state_country.equals(""))
                    address_city_state_country = address_city_state_country + country;
                else
                    address_city_state_country = address_city_state_country + (", ") + country;
            }
            textview_address_city_state_country_value.setText(address_city_state_country);
        }

        if (district.equals("")) {
            textview_district_value.setText("-");
        } else {
            textview_district_value.setText(district);
        }

        if (area.equals("")) {
            textview_area_value.setText("-");
        } else {
            textview_area_value.setText(area);
        }

        if (community.equals("")) {
            textview_community_value.setText("-");
        } else {
            textview_community_value.setText(community);
        }

        if (how_to_Reach.equals("")) {
            textview_how_to_reach_value.setText("-");
        } else {
            // The stored text is parsed as HTML, so tags in it are rendered as formatting rather
            // than shown as text.
            textview_how_to_reach_value.setText(Html.fromHtml(how_to_Reach));
        }

        if (mobile.equals("")) {
            linearlayout_mobile.setAlpha(0.3f);
            linearlayout_mobile.setEnabled(false);
            textview_mobile_value.setText("-");
        } else {
            linearlayout_mobile.setAlpha(1.0f);
            linearlayout_mobile.setEnabled(true);
            textview_mobile_value.setText(mobile);
        }

        // The dash appears only in the first landline view, and only when all three numbers are
        // empty. Otherwise each number gets its own line, and empty ones are set to GONE so they
        // take no space.
        if (phone1.equals("") && phone2.equals("") && phone3.equals("")) {
            linearlayout_landline.setAlpha(0.3f);
            linearlayout_landline.setEnabled(false);
            textview_landline_value1.setText("-");
            textview_landline_value1.setVisibility(View.VISIBLE);
            textview_landline_value2.setVisibility(View.GONE);
            textview_landline_value3.setVisibility(View.GONE);
        } else {
            linearlayout_landline.setAlpha(1.0f);
            linearlayout_landline.setEnabled(true);

            if (!phone1.equals("")) {
                textview_landline_value1.setVisibility(View.VISIBLE);
                textview_landline_value1.setText(phone1);
            } else {
                textview_landline_value1.setVisibility(View.GONE);
            }
            if (!phone2.equals("")) {
                textview_landline_value2.setVisibility(View.VISIBLE);
                textview_landline_value2.setText(phone2);
            } else {
                textview_landline_value2.setVisibility(View.GONE);
            }
            if (!phone3.equals("")) {
                textview_landline_value3.setVisibility(View.VISIBLE);
                textview_landline_value3.setText(phone3);
            } else {
                textview_landline_value3.setVisibility(View.GONE);
            }
        }


        if (temple.equals("")) {
            textview_temple_value.setText("-");
        } else {
            textview_temple_value.setText(temple);
        }

        if (railway.equals("")) {
            textview_railway_station_value.setText("-");
        } else {
            textview_railway_station_value.setText(railway);
        }

        if (bus.equals("")) {
            textview_bus_station_value.setText("-");
        } else {
            textview_bus_station_value.setText(bus);
        }

        if (village_city.equals("")) {
            textview_city_village_value.setText("-");
        } else {
            textview_city_village_value.setText(village_city);
        }

        if (private_bus_car.equals("")) {
            textview_private_bus_car_value.setText("-");
        } else {
            textview_private_bus_car_value.setText(private_bus_car);
        }

        if (airport.equals("")) {
            textview_airport_value.setText("-");
        } else {
            textview_airport_value.setText(airport);
        }

        if (website.equals("")) {
            textview_website_value.setText("-");
        } else {
            textview_website_value.setText(website);
        }
    }

    /**
     * Builds a centred popup that lists the non-empty landline numbers. Tapping one closes the
     * popup and opens the call confirmation for that number. A new popup and new views are built
     * on every call.
     */
    private void showPopup(Activity context) {
        // Inflate the call_menu layout
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.ll_optionmenu);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.call_menu, viewGroup);

        TextView textview_phone1,textview_phone2,textview_phone3;
        textview_phone1 = (TextView) layout.findViewById(R.id.textview_phone1);
        textview_phone2 = (TextView) layout.findViewById(R.id.textview_phone2);
        textview_phone3 = (TextView) layout.findViewById(R.id.textview_phone3);
        textview_phone1.setTypeface(Font.RMtf);
        textview_phone2.setTypeface(Font.RMtf);
        textview_phone3.setTypeface(Font.RMtf);

        // Declared final so the three listeners below can dismiss this popup.
        final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);
        // Get device dimension
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        // Width is the screen width less 120 px. A 1080 px wide screen gives a 960 px popup,
        // leaving 60 px on each side once centred.
        popup.setWidth(screenWidth - 120);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(ContextCompat.getDrawable(context.getApplicationContext(), android.R.color.white));
        popup.setFocusable(true);
        // This second background call replaces the white drawable set just above, so the popup
        // keeps an empty BitmapDrawable as its background.
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Shown before the dim settings below, because the popup's window and its layout params
        // exist only once it is showing.
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);

        // Dim the window behind the popup
        if (Build.VERSION.SDK_INT > 22) {
            View container = (View) popup.getContentView().getParent().getParent();

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            // Assigning the dim-behind flag replaces all other flags on the popup window, and
            // dimAmount 0.6 darkens what lies behind.
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;

            wm.updateViewLayout(container, p);
        } else {
            View container = (View) popup.getContentView().getParent();

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;

            wm.updateViewLayout(container, p);
        }
        // Visibility is set after the popup is already showing. Empty numbers are hidden, so they
        // can't be tapped and no empty number reaches show_call_dialog.
        if (phone1.equals("")) {
            textview_phone1.setVisibility(View.GONE);
        } else {
            textview_phone1.setVisibility(View.VISIBLE);
            textview_phone1.setText(phone1);
        }

        if (phone2.equals("")) {
            textview_phone2.setVisibility(View.GONE);
        } else {
            textview_phone2.setVisibility(View.VISIBLE);
            textview_phone2.setText(phone2);
        }

        if (phone3.equals("")) {
            textview_phone3.setVisibility(View.GONE);
        } else {
            textview_phone3.setVisibility(View.VISIBLE);
            textview_phone3.setText(phone3);
        }

        textview_phone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens first and the popup closes after. The dialog is built on the
                // activity, not on the popup, so it stays up.
                show_call_dialog(phone1);
                popup.dismiss();
            }
        });
        textview_phone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_call_dialog(phone2);
                popup.dismiss();
            }
        });
        textview_phone3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_call_dialog(phone3);
                popup.dismiss();
            }
        });
    }

    /**
     * Asks the user to confirm before dialling contact_number. The permission is checked again
     * when Yes is tapped, because it may have been denied or revoked since creation. Without it,
     * the request is made and no call is placed, so the user has to confirm again after granting.
     */
    public void show_call_dialog(final String contact_number) {
        AlertDialog.Builder call_alert = new AlertDialog.Builder(getActivity());
        call_alert.setTitle("Call");
        call_alert.setMessage("Do you really want to call?");
        call_alert.setCancelable(true);
        call_alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    if (CallPhonePermission()) {
                        Uri number = Uri.parse("tel:" + contact_number);
                        // ACTION_CALL dials at once without the dialer screen, which is why it is
                        // only sent when CALL_PHONE is granted.
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(number);
                        startActivity(callIntent);
                    } else {
                        requestCallPhonePermission();
                    }
                } catch (Exception e) {
                    // Any failure in starting the call is printed and swallowed, and the dialog
                    // still closes below.
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        call_alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        call_alert.create();
        // show() creates and shows the dialog by itself; the dialog returned by create() above is
        // not kept.
        call_alert.show();
    }

    private boolean CallPhonePermission() {
        // True only when CALL_PHONE is granted at the moment of the check. It is checked both at
        // view creation and at each confirmed call.
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCallPhonePermission() {
        // Both branches make the same request. When the system reports that a rationale is due, a
        // toast explaining the need is shown first.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
            Toast.makeText(getActivity(), "We need permission so you can make a call", Toast.LENGTH_LONG).show();
            requestForResultCallPhonePermission();
        } else {
            requestForResultCallPhonePermission();
        }
    }

    private void requestForResultCallPhonePermission() {
        // Uses the fragment's own requestPermissions, so the answer comes back to this fragment's
        // onRequestPermissionsResult. The code 123 must match the one checked there.
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 123);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted, and it is ignored. Only index 0
        // is read because a single permission is requested. A grant only shows a toast and does
        // not retry the pending call; a denial shows nothing.
        if ((requestCode == 123) && (grantResults.length > 0)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Permission granted to make a call", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
