/*
 * Shows the details of one mandal read from the "mandal_details" SharedPreferences; this fragment
 * only reads them. onCreateView binds the views, gives the value views Font.RLtf and the label
 * views Font.RMtf, and wires the edit icon to Suggest_Edit_Mandal. updatedata writes each stored
 * value into its view, or "No Data" when it is empty. It runs at creation and again in onResume,
 * so values saved while another screen was on top appear on return.
 */
package com.rentalio.myjainshasan.mandal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;

public class Fragment_Information extends Fragment {
    /**
     * The first group, set in Font.RLtf below, shows the stored values; the titles and tags, set
     * in Font.RMtf, are fixed labels.
     */
    TextView  tv_mandal_name,tv_website,tv_establish_yr,tv_temple_desc,tv_address,tv_email_name,
               tv_tele,tv_country_name, tv_state_name,tv_city_name,tv_pincode_name,tv_community_name,
                tv_temple_desc_title, tv_tourist_attraction_title,tv_address_tag,tv_tele_tag,tv_country,tv_state,tv_city,tv_community,tv_pincode,tv_email,tv_website_tag;
    ImageView iv_suggest_edit;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mandal_information, container, false);

        // Every lookup assumes R.layout.mandal_information contains the id; a missing one leaves
        // the field null, and its setTypeface call below throws.
        iv_suggest_edit = (ImageView) rootView.findViewById(R.id.iv_suggest_edit);
        tv_mandal_name = (TextView) rootView.findViewById(R.id.tv_mandal_name);
        tv_website = (TextView) rootView.findViewById(R.id.tv_website);
        tv_establish_yr = (TextView) rootView.findViewById(R.id.tv_establish_yr);
        tv_temple_desc = (TextView) rootView.findViewById(R.id.tv_temple_desc);
        tv_address = (TextView) rootView.findViewById(R.id.tv_address);
        tv_email_name = (TextView) rootView.findViewById(R.id.tv_email_name);
        tv_tele = (TextView) rootView.findViewById(R.id.tv_tele);
        tv_country_name = (TextView) rootView.findViewById(R.id.tv_country_name);
        tv_state_name = (TextView) rootView.findViewById(R.id.tv_state_name);
        tv_city_name = (TextView) rootView.findViewById(R.id.tv_city_name);
        tv_pincode_name = (TextView) rootView.findViewById(R.id.tv_pincode_name);
        tv_community_name = (TextView) rootView.findViewById(R.id.tv_community_name);
        tv_temple_desc_title = (TextView) rootView.findViewById(R.id.tv_temple_desc_title);
        tv_tourist_attraction_title = (TextView) rootView.findViewById(R.id.tv_tourist_attraction_title);
        tv_address_tag = (TextView) rootView.findViewById(R.id.tv_address_tag);
        tv_tele_tag = (TextView) rootView.findViewById(R.id.tv_tele_tag);
        tv_country = (TextView) rootView.findViewById(R.id.tv_country);
        tv_state = (TextView) rootView.findViewById(R.id.tv_state);
        tv_city = (TextView) rootView.findViewById(R.id.tv_city);
        tv_community = (TextView) rootView.findViewById(R.id.tv_community);
        tv_pincode = (TextView) rootView.findViewById(R.id.tv_pincode);
        tv_email = (TextView) rootView.findViewById(R.id.tv_email);
        tv_website_tag = (TextView) rootView.findViewById(R.id.tv_website_tag);

        // Font.RLtf and Font.RMtf are static fields of Font read at this point; if either is still
        // null, those views keep the default face.
        tv_mandal_name.setTypeface(Font.RLtf);
        tv_website.setTypeface(Font.RLtf);
        tv_establish_yr.setTypeface(Font.RLtf);
        tv_temple_desc.setTypeface(Font.RLtf);
        tv_address.setTypeface(Font.RLtf);
        tv_email_name.setTypeface(Font.RLtf);
        tv_tele.setTypeface(Font.RLtf);
        tv_country_name.setTypeface(Font.RLtf);
        tv_state_name.setTypeface(Font.RLtf);
        tv_city_name.setTypeface(Font.RLtf);
        tv_pincode_name.setTypeface(Font.RLtf);
        tv_community_name.setTypeface(Font.RLtf);

        tv_temple_desc_title.setTypeface(Font.RMtf);
        tv_tourist_attraction_title.setTypeface(Font.RMtf);
        tv_address_tag.setTypeface(Font.RMtf);
        tv_tele_tag.setTypeface(Font.RMtf);
        tv_country.setTypeface(Font.RMtf);
        tv_state.setTypeface(Font.RMtf);
        tv_city.setTypeface(Font.RMtf);
        tv_community.setTypeface(Font.RMtf);
        tv_pincode.setTypeface(Font.RMtf);
        tv_email.setTypeface(Font.RMtf);
        tv_website_tag.setTypeface(Font.RMtf);

        iv_suggest_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so the edit screen receives nothing from here about which
                // mandal is shown.
                Intent i = new Intent(getActivity(), Suggest_Edit_Mandal.class);
                startActivity(i);
            }
        });

        // Called here as well as in onResume, so the views are filled before the fragment resumes;
        // on a normal start the values are written twice.
        updatedata();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the preferences, so changes saved while Suggest_Edit_Mandal or another screen
        // was on top are shown.
        updatedata();
    }

    private void updatedata() {
        // The file is read fresh on each call; a missing key and a stored empty string both give
        // "", so both show "No Data".
        SharedPreferences sp = getActivity().getSharedPreferences("mandal_details", Context.MODE_PRIVATE);

        if (sp.getString("name", "").equals("")) {
            tv_mandal_name.setText("No Data");
        } else {
            // Each value is read twice, once for the test and once to display it; the same pattern
            // repeats for every field below.
            tv_mandal_name.setText(sp.getString("name", ""));
        }
        if (sp.getString("description", "").equals("")) {
            tv_temple_desc.setText("No Data");
        } else {
            // Only the description is parsed as HTML, so its tags become formatting rather than
            // literal text.
            tv_temple_desc.setText(Html.fromHtml(sp.getString("description", "")));
        }
        if (sp.getString("tele", "").equals("")) {
            tv_tele.setText("No Data");
        } else {
            tv_tele.setText(sp.getString("tele", ""));
        }
        if (sp.getString("country", "").equals("")) {
            tv_country_name.setText("No Data");
        } else {
            tv_country_name.setText(sp.getString("country", ""));
        }
        if (sp.getString("state", "").equals("")) {
            tv_state_name.setText("No Data");
        } else {
            tv_state_name.setText(sp.getString("state", ""));
        }
        if (sp.getString("city", "").equals("")) {
            tv_city_name.setText("No Data");
        } else {
            tv_city_name.setText(sp.getString("city", ""));
        }
        if (sp.getString("pincode", "").equals("")) {
            tv_pincode_name.setText("No Data");
        } else {
            tv_pincode_name.setText(sp.getString("pincode", ""));
        }
        if (sp.getString("address", "").equals("")) {
            tv_address.setText("No Data");
        } else {
            tv_address.setText(sp.getString("address", ""));
        }
        if (sp.getString("email", "").equals("")) {
            tv_email_name.setText("No Data");
        } else {
            tv_email_name.setText(sp.getString("email", ""));
        }
        if (sp.getString("establish_yr", "").equals("")) {
            tv_establish_yr.setText("No Data");
        } else {
            tv_establish_yr.setText(sp.getString("establish_yr", ""));
        }
        if (sp.getString("website", "").equals("")) {
            tv_website.setText("No Data");
        } else {
            tv_website.setText(sp.getString("website", ""));
        }
        // Community follows the same fallback, and its value comes from "mandal_details", not from
        // the "community_settings" file the city list reads.
        if (sp.getString("community", "").equals("")) {
            tv_community_name.setText("No Data");
        } else {
            tv_community_name.setText(sp.getString("community", ""));
        }
    }
}
