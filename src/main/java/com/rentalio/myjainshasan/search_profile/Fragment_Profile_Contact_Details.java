/*
 * Shows a profile's contact details from the "custprof_details" shared preferences: mobile number,
 * email, gender, and a region line built from the country, state and city names. onCreateView
 * inflates pf_contact_details, binds the row layouts and their text views, sets the typeface, and
 * then calls updatedata. onResume calls updatedata again, so the rows follow whatever is stored
 * when the fragment comes back. Each row is a LinearLayout that is shown and filled when its value
 * is not empty and hidden when it is.
 */
package com.rentalio.myjainshasan.search_profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;

public class Fragment_Profile_Contact_Details extends Fragment {

    /**
     * Text views that hold the values; each one sits inside one of the row layouts below.
     */
    TextView tv_gender,tv_mobile_no,tv_address,tv_email_address;
    /**
     * Row containers whose visibility is switched, so a row's label and value appear or disappear
     * together.
     */
    LinearLayout ll_email,ll_mobile_no,ll_region,ll_gender;
    /**
     * Set on every updatedata call; community is read here but no row shows it.
     */
    String gender,mobile,email, country,state,city, community;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pf_contact_details, container, false);

        tv_mobile_no = (TextView) rootView.findViewById(R.id.tv_mobile_no);
        ll_mobile_no = (LinearLayout) rootView.findViewById(R.id.ll_mobile_no);
        tv_address = (TextView) rootView.findViewById(R.id.tv_address);
        tv_email_address = (TextView) rootView.findViewById(R.id.tv_email_address);
        tv_gender = (TextView) rootView.findViewById(R.id.tv_gender);
        ll_region = (LinearLayout) rootView.findViewById(R.id.ll_region);
        ll_email = (LinearLayout) rootView.findViewById(R.id.ll_email);
        ll_gender = (LinearLayout) rootView.findViewById(R.id.ll_gender);

        tv_mobile_no.setTypeface(Font.RLtf);
        // The mobile row starts hidden; updatedata, called just after, shows it again when a
        // mobile number is stored.
        ll_mobile_no.setVisibility(View.GONE);
        tv_address.setTypeface(Font.RLtf);
        tv_email_address.setTypeface(Font.RLtf);
        tv_gender.setTypeface(Font.RLtf);

        updatedata();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updatedata();
    }

    private void updatedata() {
        // Uses the same preference file and keys as the about fragment, with mode 0
        // (MODE_PRIVATE); a missing key reads as "".
        SharedPreferences sp1=getActivity().getSharedPreferences("custprof_details", 0);
        String user_id = sp1.getString("user_id", "");
        String u_photo = sp1.getString("u_photo", "");
        String u_name = sp1.getString("u_name", "");
        gender = sp1.getString("u_gender", "");
        email = sp1.getString("u_email", "");
        mobile = sp1.getString("u_mobile", "");
        String c_password = sp1.getString("u_password", "");
        String u_country_id = sp1.getString("u_country_id", "");
        String u_state_id = sp1.getString("u_state_id", "");
        String u_city_id = sp1.getString("u_city_id", "");
        String u_community = sp1.getString("u_community", "");
        String u_dob = sp1.getString("u_photo", "");
        String u_createrd_date = sp1.getString("u_created_date", "");
        String mandal = sp1.getString("mandal", "");
        String mandalName = sp1.getString("mandalName", "");
        String tirths = sp1.getString("tirths", "");
        String tirthName = sp1.getString("tirthName", "");
        String cust_about = sp1.getString("cust_about", "");
        String tapasiya = sp1.getString("tapasiya", "");
        String distance = sp1.getString("distance", "");
        String notify_chauvihar = sp1.getString("notify_chauvihar", "");
        String notify_navkarshi = sp1.getString("notify_navkarshi", "");
        String register_type = sp1.getString("register_type", "");
        country = sp1.getString("countryName", "");
        state = sp1.getString("statename", "");
        city = sp1.getString("cityname", "");
        community = sp1.getString("communityname", "");
        String followers = sp1.getString("followers", "");
        String followings = sp1.getString("followings", "");
        String posts = sp1.getString("posts", "");
        String imgpath = sp1.getString("img_path", "");

        // Each row block sets its visibility in both branches, so repeated calls always match the
        // currently stored values.
        if (mobile.equals("")) {
            ll_mobile_no.setVisibility(View.GONE);
        } else {
            ll_mobile_no.setVisibility(View.VISIBLE);
            tv_mobile_no.setText(sp1.getString("u_mobile", ""));
        }
        if (email.equals("")) {
            ll_email.setVisibility(View.GONE);
        } else {
            ll_email.setVisibility(View.VISIBLE);
            tv_email_address.setText(sp1.getString("u_email", ""));
        }

        if (gender.equals("")) {
            ll_gender.setVisibility(View.GONE);
        } else {
            ll_gender.setVisibility(View.VISIBLE);
            tv_gender.setText(sp1.getString("u_gender", ""));
        }

        // The region row is hidden only when all three names are empty. Otherwise the three are
        // joined with ", " whether or not each part is empty; for example country "A", state ""
        // and city "C" give "A, , C".
        if (country.equals("") && state.equals("") && city.equals("")) {
            ll_region.setVisibility(View.GONE);
        } else {
            ll_region.setVisibility(View.VISIBLE);
            tv_address.setText(country + ", " + state + ", " + city);
        }
    }
}
