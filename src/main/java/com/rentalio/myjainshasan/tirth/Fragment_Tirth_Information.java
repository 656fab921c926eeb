/*
 * Shows the stored details of one tirth, read from the private SharedPreferences file
 * "tirth_details", which this class only reads and never writes. onCreateView inflates the layout,
 * looks up every view, applies the two Font typefaces and makes the edit icon open
 * Suggest_Edit_Tirth_Next. It then calls updatedata, which copies the stored strings into the text
 * views and sets the opacity of each facility row. onResume calls updatedata again, so values
 * changed while another screen was in front show when the fragment returns.
 */
package com.rentalio.myjainshasan.tirth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;

public class Fragment_Tirth_Information extends Fragment {

    /**
     * Value views get the RLtf typeface here and their text from updatedata; most of the *_tag and
     * *_title labels only get the RMtf typeface and keep the text from the layout.
     */
    TextView tv_temple_name, tv_temple_desc,
            tv_address, tv_mulnayak, tv_tourist_attraction_desc, tv_trust,
            tv_old_since,
            tv_guidelines, tv_mulnayak_tag, tv_temple_desc_title, tv_tourist_attraction_title,
            tv_old_since_tag, tv_trust_tag, tv_guidelines_tag;
    ImageView iv_suggest_edit;
    /**
     * Each LinearLayout wraps one facility row, and updatedata shows availability only through
     * that row's alpha.
     */
    LinearLayout linearlayout_dharmashala, linearlayout_ambilshala, linearlayout_upasharya, linearlayout_bhojanshala, linearlayout_boardlodging;
    TextView textview_dharmashala, textview_ambilshala, textview_upasharya, textview_bhojanshala, textview_boardlodging;
    /**
     * Log tag for the Log.d calls in updatedata.
     */
    String TAG = Fragment_Tirth_Information.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.temple_information_new, container, false);

        iv_suggest_edit = (ImageView) rootView.findViewById(R.id.iv_suggest_edit);
        tv_temple_name = (TextView) rootView.findViewById(R.id.tv_temple_name);
        tv_temple_desc = (TextView) rootView.findViewById(R.id.tv_temple_desc);
        tv_address = (TextView) rootView.findViewById(R.id.tv_address);
        tv_mulnayak = (TextView) rootView.findViewById(R.id.tv_mulnayak);
        tv_tourist_attraction_desc = (TextView) rootView.findViewById(R.id.tv_tourist_attraction_desc);
        tv_trust = (TextView) rootView.findViewById(R.id.tv_trust);
        tv_old_since = (TextView) rootView.findViewById(R.id.tv_old_since);
        tv_guidelines = (TextView) rootView.findViewById(R.id.tv_guidelines);

        tv_mulnayak_tag = (TextView) rootView.findViewById(R.id.tv_mulnayak_tag);
        tv_temple_desc_title = (TextView) rootView.findViewById(R.id.tv_temple_desc_title);
        tv_tourist_attraction_title = (TextView) rootView.findViewById(R.id.tv_tourist_attraction_title);
        tv_old_since_tag = (TextView) rootView.findViewById(R.id.tv_old_since_tag);
        tv_trust_tag = (TextView) rootView.findViewById(R.id.tv_trust_tag);
        tv_guidelines_tag = (TextView) rootView.findViewById(R.id.tv_guidelines_tag);

        textview_dharmashala = (TextView) rootView.findViewById(R.id.textview_dharmashala);
        textview_ambilshala = (TextView) rootView.findViewById(R.id.textview_ambilshala);
        textview_upasharya = (TextView) rootView.findViewById(R.id.textview_upasharya);
        textview_bhojanshala = (TextView) rootView.findViewById(R.id.textview_bhojanshala);
        textview_boardlodging = (TextView) rootView.findViewById(R.id.textview_boardlodging);

        linearlayout_dharmashala = (LinearLayout) rootView.findViewById(R.id.linearlayout_dharmashala);
        linearlayout_ambilshala = (LinearLayout) rootView.findViewById(R.id.linearlayout_ambilshala);
        linearlayout_upasharya = (LinearLayout) rootView.findViewById(R.id.linearlayout_upasharya);
        linearlayout_bhojanshala = (LinearLayout) rootView.findViewById(R.id.linearlayout_bhojanshala);
        linearlayout_boardlodging = (LinearLayout) rootView.findViewById(R.id.linearlayout_boardlodging);


        // Typefaces can only be set after every findViewById above has filled the fields.
        tv_temple_name.setTypeface(Font.RLtf);
        tv_temple_desc.setTypeface(Font.RLtf);
        tv_mulnayak.setTypeface(Font.RLtf);
        tv_tourist_attraction_desc.setTypeface(Font.RLtf);
        tv_trust.setTypeface(Font.RLtf);
        tv_old_since.setTypeface(Font.RLtf);
        tv_guidelines.setTypeface(Font.RLtf);
        tv_mulnayak_tag.setTypeface(Font.RMtf);
        tv_temple_desc_title.setTypeface(Font.RMtf);
        tv_tourist_attraction_title.setTypeface(Font.RMtf);
        tv_trust_tag.setTypeface(Font.RMtf);
        tv_guidelines_tag.setTypeface(Font.RMtf);

        iv_suggest_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent carries no extras, so nothing about this tirth is passed to the next
                // screen here.
                Intent i = new Intent(getActivity(), Suggest_Edit_Tirth_Next.class);
                startActivity(i);
            }
        });

        // Fills the views before the first frame; because onResume follows onCreateView, the data
        // is read a second time on first display.
        updatedata();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the preferences each time the fragment comes back to the front, for example
        // after returning from the suggest-edit screen.
        updatedata();
    }

    /**
     * Needs getActivity() to be non-null, so it may only run while the fragment is attached. Each
     * lookup passes "" as the default, so a missing key behaves like an empty value and equals
     * never meets null. Any empty field shows "-". Only description, attraction and how_to_reach
     * are parsed with Html.fromHtml: a stored "<b>Old</b>" shows as bold "Old" there, but the same
     * text in trust would show the tags literally.
     */
    private void updatedata() {
        SharedPreferences sp = getActivity().getSharedPreferences("tirth_details", Context.MODE_PRIVATE);
        if (sp.getString("name", "").equals("")) {
            tv_temple_name.setText("-");
        } else {
            tv_temple_name.setText(sp.getString("name", ""));
        }
        if (sp.getString("mulnayak", "").equals("")) {
            tv_mulnayak.setText("-");
        } else {
            tv_mulnayak.setText(sp.getString("mulnayak", ""));
        }
        if (sp.getString("description", "").equals("")) {
            tv_temple_desc.setText("-");
        } else {
            tv_temple_desc.setText(Html.fromHtml(sp.getString("description", "")));
        }
        if (sp.getString("attraction", "").equals("")) {
            tv_tourist_attraction_desc.setText("-");
        } else {
            tv_tourist_attraction_desc.setText(Html.fromHtml(sp.getString("attraction", "")));
        }
        if (sp.getString("trust", "").equals("")) {
            tv_trust.setText("-");
        } else {
            tv_trust.setText(sp.getString("trust", ""));
        }
        if (sp.getString("oldsince", "").equals("")) {
            tv_old_since.setText("-");
        } else {
            tv_old_since.setText(sp.getString("oldsince", ""));
        }
        if (sp.getString("how_to_reach", "").equals("")) {
            tv_guidelines.setText("-");
        } else {
            tv_guidelines.setText(Html.fromHtml(sp.getString("how_to_reach", "")));
        }


        // Logs the raw facility flags, which are the values the alpha checks below compare.
        Log.d(TAG, "dharamshala->" + sp.getString("dharamshala", ""));
        Log.d(TAG, "ambilshala->" + sp.getString("ambilshala", ""));
        Log.d(TAG, "upasharya->" + sp.getString("upasharya", ""));
        Log.d(TAG, "bhojanshala->" + sp.getString("bhojanshala", ""));
        Log.d(TAG, "board_lodging->" + sp.getString("board_lodging", ""));

        // Facilities marked "no" are shown dimmed
        if (sp.getString("dharamshala", "").equals("no")) {
            // Only the exact lowercase string "no" dims the row: "No", "yes", an empty value or a
            // missing key all give full opacity. For example, a stored "No" takes the else branch
            // and sets alpha to 1.0.
            linearlayout_dharmashala.setAlpha(0.3f);
        } else {
            // The explicit reset is needed because the views outlive each call, so without it a
            // row dimmed on an earlier resume would stay dimmed after its value changed.
            linearlayout_dharmashala.setAlpha(1.0f);
        }
        if (sp.getString("ambilshala", "").equals("no")) {
            linearlayout_ambilshala.setAlpha(0.3f);
        } else {
            linearlayout_ambilshala.setAlpha(1.0f);
        }
        if (sp.getString("upasharya", "").equals("no")) {
            linearlayout_upasharya.setAlpha(0.3f);
        } else {
            linearlayout_upasharya.setAlpha(1.0f);
        }
        if (sp.getString("bhojanshala", "").equals("no")) {
            linearlayout_bhojanshala.setAlpha(0.3f);
        } else {
            linearlayout_bhojanshala.setAlpha(1.0f);
        }
        // Reads "board_lodging" with an underscore, unlike the view names; the key must match the
        // stored spelling exactly.
        if (sp.getString("board_lodging", "").equals("no")) {
            linearlayout_boardlodging.setAlpha(0.3f);
        } else {
            linearlayout_boardlodging.setAlpha(1.0f);
        }
    }

}
