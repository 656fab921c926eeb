/*
 * Shows the signed-in user's profile "about" details (community, about text, mandal, tapasiya and
 * tirth), read from the "user_details" SharedPreferences. onCreateView inflates pf_about, binds a
 * value TextView and a label TextView for each detail, applies typefaces and then calls
 * updatedata. onResume calls updatedata again, so values written to the preferences while another
 * screen was in front appear when this fragment returns. updatedata hides each label/value pair
 * whose stored string is empty. It shows the no-data message only when all five are empty, and
 * renders comma-separated tapasiya and tirth values one entry per line.
 */
package com.rentalio.myjainshasan.myprofile;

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
     * Log tag, used below for the debug line that prints the raw tirth value.
     */
    String TAG = Fragment_Profile_About.class.getSimpleName();
    TextView tv_user_about, tv_user_tapasiya, tv_user_mandal, tv_user_tirth, tv_no_data, tv_community;

    TextView tv_community_tag, tv_user_about_tag, tv_user_tapasiya_tag, tv_user_mandal_tag, tv_user_tirth_tag;
    /**
     * These five fields are the only stored values this screen renders; updatedata reassigns them
     * on each call and reuses them in its final all-empty check.
     */
    String mandal, tirth, about, tapasiya, community;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.pf_about, container, false);
        tv_user_about = rootView.findViewById(R.id.tv_user_about);
        tv_user_tapasiya = rootView.findViewById(R.id.tv_user_tapasiya);
        tv_user_mandal = rootView.findViewById(R.id.tv_user_mandal);
        tv_user_tirth = rootView.findViewById(R.id.tv_user_tirth);
        tv_community = rootView.findViewById(R.id.tv_community);

        tv_user_about_tag = rootView.findViewById(R.id.tv_user_about_tag);
        tv_user_tapasiya_tag = rootView.findViewById(R.id.tv_user_tapasiya_tag);
        tv_user_mandal_tag = rootView.findViewById(R.id.tv_user_mandal_tag);
        tv_user_tirth_tag = rootView.findViewById(R.id.tv_user_tirth_tag);
        tv_community_tag = rootView.findViewById(R.id.tv_community_tag);

        tv_no_data = rootView.findViewById(R.id.tv_no_data);


        // Value views get Font.RLtf and label views get Font.RRtf, so labels and values are styled
        // apart.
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

        // First fill happens before the view is returned, so the sections are already populated
        // when the fragment is first shown.
        updatedata();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after the views were bound in onCreateView, so the TextView fields
        // are set by the time this reads them.
        updatedata();
    }

    private void updatedata() {



        // Mode 0 is Context.MODE_PRIVATE; every getString below defaults to "", so a missing key
        // reads as empty rather than null and the equals checks never see null.
        SharedPreferences sp1 = getActivity().getSharedPreferences("user_details", 0);

        String user_id = sp1.getString("user_id", "");
        String photo = sp1.getString("u_photo", "");
        String name = sp1.getString("u_name", "");
        String mobile1 = sp1.getString("u_mobile", "");
        String password = sp1.getString("u_password", "");
        String email1 = sp1.getString("u_email", "");
        String gender1 = sp1.getString("u_gender", "");
        String country1 = sp1.getString("u_country_id", "");
        String state1 = sp1.getString("u_state_id", "");
        String city1 = sp1.getString("u_city_id", "");
        String u_community = sp1.getString("u_community", "");
        String u_photo = sp1.getString("u_photo", "");
        String u_created_date = sp1.getString("u_created_date", "");
         mandal = sp1.getString("mandalName", "");
         tirth = sp1.getString("tirthName", "");
        about = sp1.getString("cust_about", "");
        tapasiya = sp1.getString("tapasiya", "");
         community = sp1.getString("communityname", "");
        String distance = sp1.getString("distance", "");
        String notify_chauvihar = sp1.getString("notify_chauvihar", "");
        String notify_navkarshi = sp1.getString("notify_navkarshi", "");
        String register_type = sp1.getString("register_type", "");
        String countryName = sp1.getString("countryName", "");
        String statename = sp1.getString("statename", "");
        String cityname = sp1.getString("cityname", "");
        String followers = sp1.getString("followers", "");
        String following = sp1.getString("followings", "");
        String posts = sp1.getString("posts", "");
        String img_path = sp1.getString("img_path", "");

        String mandalName = sp1.getString("mandalName", "");
        String tirthName = sp1.getString("tirthName", "");



        // Each section follows one pattern: an empty value sets label and value to GONE, so they
        // take no space; otherwise both are set VISIBLE and the text is filled. The explicit
        // VISIBLE matters because updatedata reruns on resume, and a section hidden earlier must
        // return once it has data.
        if (community.equals("")) {
            tv_community_tag.setVisibility(View.GONE);
            tv_community.setVisibility(View.GONE);

        } else {
            tv_community_tag.setVisibility(View.VISIBLE);
            tv_community.setVisibility(View.VISIBLE);
            // Reads the key again instead of using the community field; both hold the same string.
            tv_community.setText(sp1.getString("communityname", ""));
        }
        if (about.equals("")) {
            tv_user_about_tag.setVisibility(View.GONE);
            tv_user_about.setVisibility(View.GONE);

        } else {
            tv_user_about_tag.setVisibility(View.VISIBLE);
            tv_user_about.setVisibility(View.VISIBLE);
            // Html.fromHtml parses the stored text as HTML, so markup tags render as styling and
            // entities are decoded, while plain text passes through unchanged.
            tv_user_about.setText(Html.fromHtml(sp1.getString("cust_about", "")));
        }
        if (mandal.equals("")) {
            tv_user_mandal_tag.setVisibility(View.GONE);
            tv_user_mandal.setVisibility(View.GONE);

        } else {
            tv_user_mandal_tag.setVisibility(View.VISIBLE);
            tv_user_mandal.setVisibility(View.VISIBLE);
            tv_user_mandal.setText(sp1.getString("mandalName", ""));
        }
        // Accumulates the newline-joined tapasiya entries; stays "" when the section is hidden.
        String tap_split = "";
        if (tapasiya.equals("")) {
            tv_user_tapasiya_tag.setVisibility(View.GONE);
            tv_user_tapasiya.setVisibility(View.GONE);

        } else {
            tv_user_tapasiya_tag.setVisibility(View.VISIBLE);
            tv_user_tapasiya.setVisibility(View.VISIBLE);
            // comma-separated list shown one entry per line
            String[] tap = tapasiya.split(",");
            // A newline follows every entry except the last, so "a,b,c" becomes "a\nb\nc".
            // String.split drops trailing empty strings, so "a,b," gives just "a\nb". Spaces after
            // commas are kept, so "a, b" gives "a\n b".
            for (int i = 0; i < tap.length; i++) {
                if (i == tap.length - 1) {
                    tap_split = tap_split + tap[i];
                } else {
                    tap_split = tap_split + tap[i] + "\n";

                }

            }
            tv_user_tapasiya.setText(tap_split);
        }

        // Debug output of the raw stored tirth string.
        Log.d(TAG, "tirth->" + tirth);

        if (tirth.equals("")) {
            tv_user_tirth_tag.setVisibility(View.GONE);
            tv_user_tirth.setVisibility(View.GONE);
        } else {
            tv_user_tirth_tag.setVisibility(View.VISIBLE);
            tv_user_tirth.setVisibility(View.VISIBLE);
            // A value without a comma is shown as stored. Otherwise a newline precedes every entry
            // except the first, so "x,y" becomes "x\ny", the same layout the tapasiya loop
            // produces.
            if (tirth.contains(",")) {
                String tirth_title = "";
                String[] tirth_name = tirth.split(",");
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
        }
        // Uses the same five empty checks as the sections above, so the no-data message is shown
        // exactly when every section has been hidden.
        if (community.equals("") && about.equals("") && mandal.equals("") && tirth.equals("") && tapasiya.equals("")) {
            tv_no_data.setVisibility(View.VISIBLE);
        } else {
            tv_no_data.setVisibility(View.GONE);

        }
    }
}
