/*
 * Shows the devlok date, place and memorial place from the private SharedPreferences file
 * "acharya_details" on a screen built from the devlok layout. onCreateView binds three value views
 * and three label views, sets their typefaces and calls updateSharePref to fill the values.
 * onResume calls it again, so later writes to the file appear. The views must be bound before that
 * method runs, because it writes to them without null checks.
 */
package com.rentalio.myjainshasan.acharya_bhagwan;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;

public class Fragment_Devlok extends android.support.v4.app.Fragment {
    /**
     * Receives every key of the stored record on each refresh, empty when a key is absent; three
     * of them are displayed here.
     */
    String id, acharya_title, acharya_desc, acharya_pic, name_before_diksha, dob, birth_place, fname,
            img_path, mname, surname,
            brother, sister, qualification, home_town,
            date_diksha,     diksha_palce,     name_after_diksha,     sect,     diksha_give_guruname,
            diksha_in_relation,     guru_brother,     writer_books_written,     educ_receive_lang,
            editor,     lang_publicataion,     website,     places_travelled,     devlok_date,     place,
            memorial_palce,     isYour,     service_cust_id
            ,community_name;

    /**
     * Value views for the three devlok entries, rewritten on each refresh.
     */
    TextView tv_devlok_date,tv_devlok_place,tv_devlok_memorial_place;

    /**
     * Label views, given a typeface only.
     */
    TextView tv_devlok_date_tag,tv_devlok_place_tag,tv_devlok_memorial_place_tag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View   rootView = inflater.inflate(R.layout.devlok, container, false);

        // A missing id in the devlok layout would leave a null field and fail at setTypeface
        // below.
        tv_devlok_date = (TextView) rootView.findViewById(R.id.tv_devlok_date);
        tv_devlok_place = (TextView) rootView.findViewById(R.id.tv_devlok_place);
        tv_devlok_memorial_place = (TextView) rootView.findViewById(R.id.tv_devlok_memorial_place);



        tv_devlok_date_tag = (TextView) rootView.findViewById(R.id.tv_devlok_date_tag);
        tv_devlok_place_tag = (TextView) rootView.findViewById(R.id.tv_devlok_place_tag);
        tv_devlok_memorial_place_tag = (TextView) rootView.findViewById(R.id.tv_devlok_memorial_place_tag);


        // Values get Font.RLtf and labels Font.RMtf, the same split as the other two detail
        // fragments.
        tv_devlok_date.setTypeface(Font.RLtf);
        tv_devlok_place.setTypeface(Font.RLtf);
        tv_devlok_memorial_place.setTypeface(Font.RLtf);

        tv_devlok_date_tag.setTypeface(Font.RMtf);
        tv_devlok_place_tag.setTypeface(Font.RMtf);
        tv_devlok_memorial_place_tag.setTypeface(Font.RMtf);


        updateSharePref();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes from the file each time the fragment is resumed.
        updateSharePref();
    }

    /**
     * Loads the whole record with "" defaults, then sets the three devlok views; it needs an
     * attached activity, as during onCreateView and onResume.
     */
    private void updateSharePref()
    {
        android.content.SharedPreferences sp = getActivity().getSharedPreferences("acharya_details",
                Context.MODE_PRIVATE);

        id =sp.getString("id","");
        acharya_title =sp.getString("acharya_title","");
        acharya_desc =sp.getString("acharya_desc","");
        acharya_pic =sp.getString("acharya_pic","");
        name_before_diksha =sp.getString("name_before_diksha","");
        dob =sp.getString("dob","");
        birth_place =sp.getString("birth_place","");
        fname =sp.getString("fname","");
        img_path =sp.getString("img_path","");
        mname =sp.getString("mname","");
        surname =sp.getString("surname","");
        brother =sp.getString("brother","");
        sister =sp.getString("sister","");
        qualification =sp.getString("qualification","");
        home_town =sp.getString("home_town","");
        date_diksha =sp.getString("date_diksha","");
        diksha_palce =sp.getString("diksha_palce","");
        name_after_diksha =sp.getString("name_after_diksha","");
        sect =sp.getString("sect","");
        diksha_give_guruname =sp.getString("diksha_give_guruname","");
        diksha_in_relation =sp.getString("diksha_in_relation","");
        guru_brother =sp.getString("guru_brother","");
        writer_books_written =sp.getString("writer_books_written","");
        educ_receive_lang =sp.getString("educ_receive_lang","");
        editor =sp.getString("editor","");
        lang_publicataion =sp.getString("lang_publicataion","");
        website =sp.getString("website","");
        places_travelled =sp.getString("places_travelled","");
        devlok_date =sp.getString("devlok_date","");
        place =sp.getString("place","");
        memorial_palce =sp.getString("memorial_palce","");
        isYour =sp.getString("isYour","");
        service_cust_id =sp.getString("service_cust_id","");
        community_name=sp.getString("community_name","");


        // The place row reads the key "place" and the memorial row reads "memorial_palce", spelled
        // exactly as the key in the stored file.
        tv_devlok_place.setText(place);
        tv_devlok_date.setText(devlok_date);
        tv_devlok_memorial_place.setText(memorial_palce);

    }
}
