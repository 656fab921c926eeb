/*
 * Shows the signed-in user's contact details (mobile number, email, gender and region), read from
 * the "user_details" SharedPreferences the About tab also uses. onCreateView binds and styles the
 * views, then updatedata fills them there and again on every onResume. Each detail sits in its own
 * LinearLayout row, which is hidden as a whole when its stored value is empty.
 */
package com.rentalio.myjainshasan.myprofile;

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
    LinearLayout ll_mobile_no, ll_region, ll_email, ll_gender;
    TextView tv_mobile_no, tv_address, tv_email_address, tv_gender;
    /**
     * Only country_code has an initializer, but updatedata reassigns every one of these fields
     * before they are read.
     */
    String mobile, country, state, city, community, gender, email,country_code="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.pf_contact_details, container, false);

        tv_mobile_no = rootView.findViewById(R.id.tv_mobile_no);
        tv_address = rootView.findViewById(R.id.tv_address);
        tv_email_address = rootView.findViewById(R.id.tv_email_address);
        tv_gender = rootView.findViewById(R.id.tv_gender);
        ll_mobile_no = rootView.findViewById(R.id.ll_mobile_no);
        ll_region = rootView.findViewById(R.id.ll_region);
        ll_email = rootView.findViewById(R.id.ll_email);
        ll_gender = rootView.findViewById(R.id.ll_gender);

        // Only the four value TextViews get a typeface here.
        tv_mobile_no.setTypeface(Font.RLtf);
        tv_address.setTypeface(Font.RLtf);
        tv_email_address.setTypeface(Font.RLtf);
        tv_gender.setTypeface(Font.RLtf);

        // Fills the rows before the view is returned; onResume repeats this so later changes to
        // the preferences appear.
        updatedata();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updatedata();
    }

    private void updatedata() {

        // Same store and mode (0, Context.MODE_PRIVATE) as the About tab; an absent key reads as
        // "", never null.
        SharedPreferences sp1 = getActivity().getSharedPreferences("user_details", 0);

        String user_id = sp1.getString("user_id", "");
        String photo = sp1.getString("u_photo", "");
        String name = sp1.getString("u_name", "");
        mobile = sp1.getString("u_mobile", "");
        gender = sp1.getString("u_gender", "");
        email = sp1.getString("u_email", "");
        // The country code is stored under its own key and joined to the number only for display
        // below.
        country_code = sp1.getString("u_country_code", "");
        String pw = sp1.getString("u_password", "");
        String country1 = sp1.getString("u_country_id", "");
        String state1 = sp1.getString("u_state_id", "");
        String city1 = sp1.getString("u_city_id", "");
        String u_community = sp1.getString("u_community", "");
        String u_photo = sp1.getString("u_photo", "");
        String u_created_date = sp1.getString("u_created_date", "");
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
        String following = sp1.getString("followings", "");
        String posts = sp1.getString("posts", "");
        String img_path = sp1.getString("img_path", "");


        // The row is hidden when there is no mobile number. Otherwise a non-empty code is prefixed
        // with a hyphen, so code "+1" and number "5550100" show "+1-5550100"; with an empty code
        // the bare number is shown.
        if(mobile.equals("")){
            ll_mobile_no.setVisibility(View.GONE);
        }else {
            ll_mobile_no.setVisibility(View.VISIBLE);
            if(!country_code.equals("")){
                tv_mobile_no.setText(country_code+"-"+mobile);
            }else{
                tv_mobile_no.setText( mobile);
            }
        }


        if (email.equals("")) {
            ll_email.setVisibility(View.GONE);
        } else {
            ll_email.setVisibility(View.VISIBLE);
            // Reads the key again instead of using the email field; both hold the same value.
            tv_email_address.setText(sp1.getString("u_email", ""));
        }

        if (gender.equals("")) {
            ll_gender.setVisibility(View.GONE);
        } else {
            ll_gender.setVisibility(View.VISIBLE);
            // The stored gender string is shown exactly as saved, with no mapping.
            tv_gender.setText(sp1.getString("u_gender", ""));
        }

        // The row is hidden only when all three names are empty. Otherwise all three are joined
        // with ", " whether empty or not, so "X", "Y", "Z" shows "X, Y, Z", and an empty state
        // gives "X, , Z".
        if (country.equals("") && state.equals("") && city.equals("")) {
            ll_region.setVisibility(View.GONE);
        } else {
            ll_region.setVisibility(View.VISIBLE);
            tv_address.setText(country + ", " + state + ", " + city);
        }
    }
}
