/*
 * Shows a record read from the private SharedPreferences file "acharya_details" on a screen built
 * from the on_diksha layout: dates, places, names, guru details, languages, books, travels and
 * website. onCreateView inflates the layout, binds the value and label TextViews, gives each group
 * its typeface and then calls updateSharePref, which copies the stored strings into the value
 * views. onResume calls updateSharePref again, so text written to the same file while the fragment
 * was off screen appears when it returns. The view lookups must run before any updateSharePref
 * call, because that method writes to the bound fields directly.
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

public class Fragment_After_Diksha extends android.support.v4.app.Fragment {
    /**
     * Holds the whole stored record, one field per preference key, and every updateSharePref call
     * overwrites it; a key absent from the file leaves its field as the empty string.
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
     * Value views whose text is replaced from preferences on each refresh; all of them are bound
     * in onCreateView.
     */
    TextView tv_date_of_diksha,tv_name_after_diksha,tv_sect,tv_guru_name,tv_diksha_in_relation,tv_guru_brothers,tv_edu_lang,tv_editor,tv_writer_books,tv_places_travelled,tv_diksha_place,tv_lang_publi,tv_website;

    /**
     * Label views; the code here only sets their typeface, so their text is not set in this class.
     */
    TextView tv_date_of_diksha_tag,tv_diksha_place_tag,tv_name_after_diksha_tag,tv_sect_tag,guru_name_tag,tv_diksha_in_relation_tag,tv_guru_brothers_tag,tv_edu_lang_tag,tv_writer_books_tag,tv_editor_tag,tv_lang_publi_tag,tv_places_travelled_tag,tv_website_tag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to container
      // itself; passing container still lets the root's layout parameters be resolved.
      final View  rootView = inflater.inflate(R.layout.on_diksha, container, false);

        // If an id is missing from on_diksha, findViewById returns null and the setTypeface call
        // below throws, so every id used here must exist in that layout.
        tv_date_of_diksha = (TextView) rootView.findViewById(R.id.tv_date_of_diksha);
        tv_name_after_diksha = (TextView) rootView.findViewById(R.id.tv_name_after_diksha);
        tv_sect = (TextView) rootView.findViewById(R.id.tv_sect);
        tv_guru_name = (TextView) rootView.findViewById(R.id.tv_guru_name);
        tv_diksha_in_relation = (TextView) rootView.findViewById(R.id.tv_diksha_in_relation);
        tv_guru_brothers = (TextView) rootView.findViewById(R.id.tv_guru_brothers);
        tv_edu_lang = (TextView) rootView.findViewById(R.id.tv_edu_lang);
        tv_editor = (TextView) rootView.findViewById(R.id.tv_editor);
        tv_writer_books = (TextView) rootView.findViewById(R.id.tv_writer_books);
        tv_places_travelled = (TextView) rootView.findViewById(R.id.tv_places_travelled);
        tv_diksha_place = (TextView) rootView.findViewById(R.id.tv_diksha_place);
        tv_lang_publi = (TextView) rootView.findViewById(R.id.tv_lang_publi);
        tv_website = (TextView) rootView.findViewById(R.id.tv_website);



        tv_date_of_diksha_tag = (TextView) rootView.findViewById(R.id.tv_date_of_diksha_tag);
        tv_diksha_place_tag = (TextView) rootView.findViewById(R.id.tv_diksha_place_tag);
        tv_name_after_diksha_tag = (TextView) rootView.findViewById(R.id.tv_name_after_diksha_tag);
        tv_sect_tag = (TextView) rootView.findViewById(R.id.tv_sect_tag);
        guru_name_tag = (TextView) rootView.findViewById(R.id.guru_name_tag);
        tv_diksha_in_relation_tag = (TextView) rootView.findViewById(R.id.tv_diksha_in_relation_tag);
        tv_guru_brothers_tag = (TextView) rootView.findViewById(R.id.tv_guru_brothers_tag);
        tv_edu_lang_tag = (TextView) rootView.findViewById(R.id.tv_edu_lang_tag);
        tv_writer_books_tag = (TextView) rootView.findViewById(R.id.tv_writer_books_tag);
        tv_editor_tag = (TextView) rootView.findViewById(R.id.tv_editor_tag);
        tv_lang_publi_tag = (TextView) rootView.findViewById(R.id.tv_lang_publi_tag);
        tv_places_travelled_tag = (TextView) rootView.findViewById(R.id.tv_places_travelled_tag);
        tv_website_tag = (TextView) rootView.findViewById(R.id.tv_website_tag);

        // Value views get Font.RLtf and, further down, labels get Font.RMtf, giving the two groups
        // distinct faces.
        tv_date_of_diksha.setTypeface(Font.RLtf);
        tv_name_after_diksha.setTypeface(Font.RLtf);
        tv_sect.setTypeface(Font.RLtf);
        tv_guru_name.setTypeface(Font.RLtf);
        tv_diksha_in_relation.setTypeface(Font.RLtf);
        tv_guru_brothers.setTypeface(Font.RLtf);
        tv_edu_lang.setTypeface(Font.RLtf);
        tv_editor.setTypeface(Font.RLtf);
        tv_writer_books.setTypeface(Font.RLtf);
        tv_places_travelled.setTypeface(Font.RLtf);
        tv_diksha_place.setTypeface(Font.RLtf);
        tv_lang_publi.setTypeface(Font.RLtf);
        tv_website.setTypeface(Font.RLtf);


        tv_date_of_diksha_tag.setTypeface(Font.RMtf);
        tv_diksha_place_tag.setTypeface(Font.RMtf);
        tv_name_after_diksha_tag.setTypeface(Font.RMtf);
        tv_sect_tag.setTypeface(Font.RMtf);
        guru_name_tag.setTypeface(Font.RMtf);
        tv_diksha_in_relation_tag.setTypeface(Font.RMtf);
        tv_guru_brothers_tag.setTypeface(Font.RMtf);
        tv_edu_lang_tag.setTypeface(Font.RMtf);
        tv_writer_books_tag.setTypeface(Font.RMtf);
        tv_editor_tag.setTypeface(Font.RMtf);
        tv_lang_publi_tag.setTypeface(Font.RMtf);
        tv_places_travelled_tag.setTypeface(Font.RMtf);
        tv_website_tag.setTypeface(Font.RMtf);



        // First fill, done only once the views are bound; onResume repeats it each time the
        // fragment comes back.
        updateSharePref();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the preferences so values written to acharya_details while this fragment was
        // paused replace the old text.
        updateSharePref();
    }

    /**
     * Reads every key of acharya_details into the matching field, then sets the diksha-related
     * ones on their views. It relies on getActivity() returning the attached activity, which holds
     * during onCreateView and onResume, and on the views having been bound.
     */
    private void updateSharePref()
    {
        android.content.SharedPreferences sp = getActivity().getSharedPreferences("acharya_details",
                Context.MODE_PRIVATE);

        // Each read defaults to "", so a missing key makes its view blank rather than keeping the
        // previous text.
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


        // Only the keys shown on this tab reach the screen, and setText replaces whatever the
        // previous refresh wrote.
        tv_date_of_diksha.setText(date_diksha);
        tv_diksha_place.setText(diksha_palce);
        tv_name_after_diksha.setText(name_after_diksha);
        // The sect row is filled from the community_name key.
        tv_sect.setText(community_name);
        tv_guru_name.setText(diksha_give_guruname);
        tv_guru_brothers.setText(guru_brother);
        tv_writer_books.setText(writer_books_written);
        tv_edu_lang.setText(educ_receive_lang);
        tv_editor.setText(editor);
        tv_lang_publi.setText(lang_publicataion);
        tv_diksha_in_relation.setText(diksha_in_relation);
        tv_places_travelled.setText(places_travelled);
        tv_website.setText(website);

    }
}
