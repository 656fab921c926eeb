/*
 * Shows the "about" part of a profile from the "custprof_details" shared preferences: community,
 * about text, mandal, tapasiya and tirth. onCreateView inflates pf_about, binds each value view
 * and its label view, sets their typefaces, and then calls updatedata. onResume calls updatedata
 * again, so values saved to the preferences while the fragment was off screen appear when it
 * returns. updatedata shows or hides each label and value pair by whether its stored value is
 * empty, fills the pairs that have data, and shows a no-data message only when all five are empty.
 */
package com.rentalio.myjainshasan.search_profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;

public class Fragment_Profile_About extends Fragment {

    /**
     * Log tag, used only for the tirth debug line in updatedata.
     */
    String TAG = Fragment_Profile_About.class.getSimpleName();

    /**
     * Each value view has a matching _tag label view, and updatedata always shows or hides the two
     * together; tv_no_data is the placeholder for an empty profile.
     */
    TextView tv_user_about,tv_user_tapasiya,tv_user_mandal,tv_user_tirth, tv_community, tv_no_data, tv_user_about_tag,tv_user_tapasiya_tag,tv_user_mandal_tag,tv_user_tirth_tag, tv_community_tag;
    /**
     * Set on every updatedata call from the preferences; the final no-data check reads all five of
     * them.
     */
    String mandal, tirth, about, tapasiya , community;
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.pf_about, container, false);

        tv_user_about = (TextView) rootView.findViewById(R.id.tv_user_about);
        tv_user_tapasiya = (TextView) rootView.findViewById(R.id.tv_user_tapasiya);
        tv_user_mandal = (TextView) rootView.findViewById(R.id.tv_user_mandal);
        tv_user_tirth = (TextView) rootView.findViewById(R.id.tv_user_tirth);
        tv_community = (TextView) rootView.findViewById(R.id.tv_community);
        tv_user_about_tag = (TextView) rootView.findViewById(R.id.tv_user_about_tag);
        tv_user_tapasiya_tag = (TextView) rootView.findViewById(R.id.tv_user_tapasiya_tag);
        tv_user_mandal_tag = (TextView) rootView.findViewById(R.id.tv_user_mandal_tag);
        tv_user_tirth_tag = (TextView) rootView.findViewById(R.id.tv_user_tirth_tag);
        tv_community_tag = (TextView) rootView.findViewById(R.id.tv_community_tag);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);

        // Value views use Font.RLtf and labels use Font.RRtf; the placeholder uses the value font.
        tv_user_about.setTypeface(Font.RLtf);
        tv_user_tapasiya.setTypeface(Font.RLtf);
        tv_user_mandal.setTypeface(Font.RLtf);
        tv_user_tirth.setTypeface(Font.RLtf);
        tv_community.setTypeface(Font.RLtf);
        tv_user_about_tag.setTypeface(Font.RRtf);
        tv_user_tapasiya_tag.setTypeface(Font.RRtf);
        tv_user_mandal_tag.setTypeface(Font.RRtf);
        tv_user_tirth_tag.setTypeface(Font.RRtf);
        tv_community_tag.setTypeface(Font.RRtf);
        tv_no_data.setTypeface(Font.RLtf);

        // The first fill has to happen here, after the views are bound, because updatedata writes
        // to all of them.
        updatedata();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView on first display, so the data is read twice then; later
        // resumes refresh it from whatever is now stored.
        updatedata();
    }

    private void updatedata() {
        // Mode 0 is Context.MODE_PRIVATE; any missing key reads as "", which the checks below
        // treat as no data.
        SharedPreferences sp1=getActivity().getSharedPreferences("custprof_details", 0);
        String user_id = sp1.getString("user_id", "");
        String u_photo = sp1.getString("u_photo", "");
        String u_name = sp1.getString("u_name", "");
        String u_mobile = sp1.getString("u_mobile", "");
        String c_password = sp1.getString("u_password", "");
        String u_email = sp1.getString("u_email", "");
        String u_gender = sp1.getString("u_gender", "");
        String u_country_id = sp1.getString("u_country_id", "");
        String u_state_id = sp1.getString("u_state_id", "");
        String u_city_id = sp1.getString("u_city_id", "");
        String u_community = sp1.getString("u_community", "");
        String u_dob = sp1.getString("u_photo", "");
        String u_createrd_date = sp1.getString("u_created_date", "");
        mandal = sp1.getString("mandalName", "");
        tirth  = sp1.getString("tirthName", "");
        about = sp1.getString("cust_about", "");
        tapasiya = sp1.getString("tapasiya", "");
        String distance = sp1.getString("distance", "");
        String notify_chauvihar = sp1.getString("notify_chauvihar", "");
        String notify_navkarshi = sp1.getString("notify_navkarshi", "");
        String register_type = sp1.getString("register_type", "");
        String countryName = sp1.getString("countryName", "");
        String statename = sp1.getString("statename", "");
        String cityname = sp1.getString("cityname", "");
        community = sp1.getString("communityname", "");
        String followers = sp1.getString("followers", "");
        String followings = sp1.getString("followings", "");
        String posts = sp1.getString("posts", "");
        String imgpath = sp1.getString("img_path", "");

        // Each pair is reset to visible before the test, so a pair hidden on an earlier call shows
        // again once its value is no longer empty.
        tv_community_tag.setVisibility(View.VISIBLE);
        tv_community.setVisibility(View.VISIBLE);
        if (community.equals("")) {
            tv_community_tag.setVisibility(View.GONE);
            tv_community.setVisibility(View.GONE);
        } else {
            tv_community.setText(sp1.getString("communityname", ""));
        }

        tv_user_about_tag.setVisibility(View.VISIBLE);
        tv_user_about.setVisibility(View.VISIBLE);
        if (about.equals("")) {
            tv_user_about_tag.setVisibility(View.GONE);
            tv_user_about.setVisibility(View.GONE);
        } else {
            // The about text is parsed as HTML, so markup in the stored string renders as
            // formatting instead of showing as raw tags.
            tv_user_about.setText(Html.fromHtml(sp1.getString("cust_about", "")));
        }

        tv_user_mandal_tag.setVisibility(View.VISIBLE);
        tv_user_mandal.setVisibility(View.VISIBLE);
        if (mandal.equals("")) {
            tv_user_mandal_tag.setVisibility(View.GONE);
            tv_user_mandal.setVisibility(View.GONE);
        } else {
            tv_user_mandal.setText(sp1.getString("mandalName", ""));
        }

        tv_user_tapasiya_tag.setVisibility(View.VISIBLE);
        tv_user_tapasiya.setVisibility(View.VISIBLE);
        if (tapasiya.equals("")) {
            tv_user_tapasiya_tag.setVisibility(View.GONE);
            tv_user_tapasiya.setVisibility(View.GONE);
        } else {
            // Joins the comma-separated tapasiya list one entry per line with no trailing newline;
            // for example "A,B,C" gives "A\nB\nC". String.split drops trailing empty pieces, so
            // "A,B," gives "A\nB".
            String tap_split = "";
            String[] tap = tapasiya.split(",");
            for (int i = 0; i < tap.length; i++) {
                if (i == (tap.length - 1)) {
                    tap_split = tap_split + tap[i];
                } else {
                    tap_split = tap_split + tap[i] + "\n";
                }
            }
            tv_user_tapasiya.setText(tap_split);
        }

        // Logs the raw stored tirth string before it is split.
        Log.d(TAG, "tirth->" + tirth);
        tv_user_tirth_tag.setVisibility(View.VISIBLE);
        tv_user_tirth.setVisibility(View.VISIBLE);
        if (tirth.equals("")) {
            tv_user_tirth_tag.setVisibility(View.GONE);
            tv_user_tirth.setVisibility(View.GONE);
        } else if (tirth.contains(",")) {
            String[] tirth_name = tirth.split(",");
            String tirth_title = "";
            for (int i = 0; i < tirth_name.length; i++) {
                if (i == 0) {
                    tirth_title = tirth_name[i];
                } else {
                    tirth_title = tirth_title + "\n" + tirth_name[i];
                }
            }
            tv_user_tirth.setText(tirth_title);
        } else {
            tv_user_tirth.setText(tirth);
        }


        // The placeholder appears only when all five values are empty and is hidden otherwise, so
        // a later refill that finds data removes it.
        if (community.equals("") && about.equals("") && mandal.equals("")
                && tirth.equals("") && tapasiya.equals("")) {
            tv_no_data.setVisibility(View.VISIBLE);
        } else tv_no_data.setVisibility(View.GONE);
    }
}
