/*
 * Shows the pre-diksha part of the record stored in the private SharedPreferences file
 * "acharya_details": name, birth date and place, parents, surname, siblings, qualification and
 * home town. onCreateView inflates before_diksha, binds ten value views and ten label views, sets
 * their typefaces and fills the values through updateSharePref. onResume runs updateSharePref
 * again, so values written to the file while the fragment was paused replace the old text. Binding
 * has to happen first, since updateSharePref writes to the view fields without checking them.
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

public class Fragment_Before_Diksha extends android.support.v4.app.Fragment{

    /**
     * Mirrors every key of the stored record; each refresh overwrites all of them, and a missing
     * key yields the empty string.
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
     * Value views, one per displayed key, whose text is reset on every refresh.
     */
    TextView tv_name_before_diksha,tv_date_of_birth,tv_birth_place,tv_father_name,tv_mother_name,tv_surname,tv_brother,tv_sister,tv_qualification,tv_home_town;

    /**
     * Label views; only their typeface is set in this class.
     */
    TextView tv_name_before_diksha_tag,tv_date_of_birth_tag,tv_birth_place_tag,tv_father_name_tag,tv_mother_name_tag,tv_surname_tag,tv_brother_tag,tv_sister_tag,tv_qualification_tag,tv_home_town_tag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // Not attached here; the fragment manager inserts the returned view into container.
       final View rootView = inflater.inflate(R.layout.before_diksha, container, false);

        // An id absent from before_diksha would give null here and make the typeface calls below
        // throw.
        tv_name_before_diksha = (TextView) rootView.findViewById(R.id.tv_name_before_diksha);
        tv_date_of_birth = (TextView) rootView.findViewById(R.id.tv_date_of_birth);
        tv_birth_place = (TextView) rootView.findViewById(R.id.tv_birth_place);
        tv_father_name = (TextView) rootView.findViewById(R.id.tv_father_name);
        tv_mother_name = (TextView) rootView.findViewById(R.id.tv_mother_name);
        tv_surname = (TextView) rootView.findViewById(R.id.tv_surname);
        tv_brother = (TextView) rootView.findViewById(R.id.tv_brother);
        tv_sister = (TextView) rootView.findViewById(R.id.tv_sister);
        tv_qualification = (TextView) rootView.findViewById(R.id.tv_qualification);
        tv_home_town = (TextView) rootView.findViewById(R.id.tv_home_town);


        tv_name_before_diksha_tag = (TextView) rootView.findViewById(R.id.tv_name_before_diksha_tag);
        tv_date_of_birth_tag = (TextView) rootView.findViewById(R.id.tv_date_of_birth_tag);
        tv_birth_place_tag = (TextView) rootView.findViewById(R.id.tv_birth_place_tag);
        tv_father_name_tag = (TextView) rootView.findViewById(R.id.tv_father_name_tag);
        tv_mother_name_tag= (TextView) rootView.findViewById(R.id.tv_mother_name_tag);
        tv_surname_tag= (TextView) rootView.findViewById(R.id.tv_surname_tag);
        tv_brother_tag= (TextView) rootView.findViewById(R.id.tv_brother_tag);
        tv_sister_tag= (TextView) rootView.findViewById(R.id.tv_sister_tag);
        tv_qualification_tag= (TextView) rootView.findViewById(R.id.tv_qualification_tag);
        tv_home_town_tag= (TextView) rootView.findViewById(R.id.tv_home_town_tag);

        // Values use Font.RLtf, while the labels below use Font.RMtf.
        tv_name_before_diksha.setTypeface(Font.RLtf);
        tv_date_of_birth.setTypeface(Font.RLtf);
        tv_birth_place.setTypeface(Font.RLtf);
        tv_father_name.setTypeface(Font.RLtf);
        tv_mother_name.setTypeface(Font.RLtf);
        tv_surname.setTypeface(Font.RLtf);
        tv_brother.setTypeface(Font.RLtf);
        tv_sister.setTypeface(Font.RLtf);
        tv_qualification.setTypeface(Font.RLtf);
        tv_home_town.setTypeface(Font.RLtf);


        tv_name_before_diksha_tag.setTypeface(Font.RMtf);
        tv_date_of_birth_tag.setTypeface(Font.RMtf);
        tv_birth_place_tag.setTypeface(Font.RMtf);
        tv_father_name_tag.setTypeface(Font.RMtf);
        tv_mother_name_tag.setTypeface(Font.RMtf);
        tv_surname_tag.setTypeface(Font.RMtf);
        tv_brother_tag.setTypeface(Font.RMtf);
        tv_sister_tag.setTypeface(Font.RMtf);
        tv_qualification_tag.setTypeface(Font.RMtf);
        tv_home_town_tag.setTypeface(Font.RMtf);

     // Initial fill after binding; a later onResume refreshes the same views.
     updateSharePref();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up any change to acharya_details made while this fragment was not resumed.
        updateSharePref();
    }

    /**
     * Loads the full record from acharya_details into the string fields, then copies the birth and
     * family fields into their views. getActivity() must return the attached activity, as it does
     * during onCreateView and onResume.
     */
    private void updateSharePref()
    {
        android.content.SharedPreferences sp = getActivity().getSharedPreferences("acharya_details",
                Context.MODE_PRIVATE);

        // Each getString defaults to "", so setText never receives null from this method and a
        // missing key shows an empty row.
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


        // Key-to-view pairs: dob goes to the birth date row, fname to the father row and mname to
        // the mother row; an empty stored value clears the row.
        tv_name_before_diksha.setText(name_before_diksha);
        tv_date_of_birth.setText(dob);
        tv_birth_place.setText(birth_place);
        tv_father_name.setText(fname);
        tv_mother_name.setText(mname);
        tv_surname.setText(surname);
        tv_brother.setText(brother);
        tv_sister.setText(sister);
        tv_qualification.setText(qualification);
        tv_home_town.setText(home_town);

    }
}
