/*
 * Shows a guru's profile built entirely from the "acharya_details" SharedPreferences file, not
 * from intent data. updateSharePref reads every field from that file into string fields, fills the
 * matching TextViews and loads the picture through Universal Image Loader. When isYour is "yes" an
 * edit button appears; pressing it writes every field back to the same file and opens
 * Edit_Acharya_Bhagwan. On return, onResume evicts the cached picture and rereads the file, so
 * edits made on the other screen appear here. The reader and writer must use identical key
 * strings.
 */
package com.rentalio.myjainshasan.acharya_bhagwan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.rentalio.myjainshasan.R;

public class Acharya_Bhagwan_Description extends AppCompatActivity {

    ImageView iv_title_bar_left_menu, iv_back, iv_acharya_bhagwan, btn_task;
    TextView tv_title, tv_acharya_bhagwan_desc, tv_acharya_bhagwan_name, tv_name_before_diksha, tv_date_of_birth,
            tv_birth_place, tv_father_name, tv_mother_name, tv_surname, tv_brother, tv_sister, tv_qualification,
            tv_home_town, tv_date_of_diksha, tv_name_after_diksha, tv_sect, tv_guru_name, tv_diksha_in_relation,
            tv_guru_brothers, tv_writer_books, tv_edu_lang, tv_editor, tv_lang_publi, tv_devlok_place,
            tv_devlok_date, tv_devlok_memorial_place, tv_diksha_place, tv_places_travelled, tv_website;
    /**
     * Holds the record id read from preferences; it is only written back for the edit screen.
     */
    String id;

    /**
     * Each string mirrors one preference key of the same spelling, and is "" when that key is
     * absent.
     */
    String acharya_title, acharya_pic, acharya_desc, fname, mname, surname, brother, sister, qualification,
            home_town, place, dob, birth_place, name_before_diksha, date_diksha, diksha_palce, name_after_diksha,
            sect, diksha_give_guruname, diksha_in_relation, guru_brother, writer_books_written, educ_receive_lang,
            editor, lang_publicataion, website, places_travelled, devlok_date, memorial_palce, isYour, img_path,
            service_cust_id, community_name;

    /**
     * Set inside updateSharePref, so onResume's cache calls depend on onCreate having already run
     * it.
     */
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;
    Bundle extras;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acharya_bhagwan_details);

        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_task = (ImageView) findViewById(R.id.btn_task);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Guru Description");
        iv_acharya_bhagwan = (ImageView) findViewById(R.id.iv_acharya_bhagwan);
        tv_acharya_bhagwan_desc = (TextView) findViewById(R.id.tv_acharya_bhagwan_desc);
        tv_acharya_bhagwan_name = (TextView) findViewById(R.id.tv_acharya_bhagwan_name);
        tv_name_before_diksha = (TextView) findViewById(R.id.tv_name_before_diksha);
        tv_date_of_birth = (TextView) findViewById(R.id.tv_date_of_birth);
        tv_birth_place = (TextView) findViewById(R.id.tv_birth_place);
        tv_father_name = (TextView) findViewById(R.id.tv_father_name);
        tv_mother_name = (TextView) findViewById(R.id.tv_mother_name);
        tv_surname = (TextView) findViewById(R.id.tv_surname);
        tv_brother = (TextView) findViewById(R.id.tv_brother);
        tv_sister = (TextView) findViewById(R.id.tv_sister);
        tv_qualification = (TextView) findViewById(R.id.tv_qualification);

        tv_home_town = (TextView) findViewById(R.id.tv_home_town);
        tv_date_of_diksha = (TextView) findViewById(R.id.tv_date_of_diksha);
        tv_name_after_diksha = (TextView) findViewById(R.id.tv_name_after_diksha);
        tv_sect = (TextView) findViewById(R.id.tv_sect);
        tv_guru_name = (TextView) findViewById(R.id.tv_guru_name);
        tv_diksha_in_relation = (TextView) findViewById(R.id.tv_diksha_in_relation);
        tv_name_before_diksha = (TextView) findViewById(R.id.tv_name_before_diksha);
        tv_guru_brothers = (TextView) findViewById(R.id.tv_guru_brothers);

        tv_edu_lang = (TextView) findViewById(R.id.tv_edu_lang);
        tv_editor = (TextView) findViewById(R.id.tv_editor);
        tv_writer_books = (TextView) findViewById(R.id.tv_writer_books);
        tv_places_travelled = (TextView) findViewById(R.id.tv_places_travelled);

        tv_devlok_date = (TextView) findViewById(R.id.tv_devlok_date);
        tv_devlok_place = (TextView) findViewById(R.id.tv_devlok_place);
        tv_devlok_memorial_place = (TextView) findViewById(R.id.tv_devlok_memorial_place);
        tv_diksha_place = (TextView) findViewById(R.id.tv_diksha_place);

        tv_lang_publi = (TextView) findViewById(R.id.tv_lang_publi);
        tv_website = (TextView) findViewById(R.id.tv_website);

        extras = getIntent().getExtras();

        // Memory and disk caching are enabled, which is why onResume must evict the picture for a
        // changed image to show.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        // Runs before onResume, which calls it again, so the first display is filled twice.
        updateSharePref();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 is MODE_PRIVATE; this is the same file that updateSharePref reads.
                SharedPreferences sp = getSharedPreferences("acharya_details", 0);
                SharedPreferences.Editor ed = sp.edit();

                // Rewrites every field, including ones not shown, so the edit screen finds a
                // complete record under the same keys.
                ed.putString("id", id);
                ed.putString("acharya_title", acharya_title);
                ed.putString("acharya_desc", acharya_desc);
                ed.putString("acharya_pic", acharya_pic);

                ed.putString("name_before_diksha", name_before_diksha);
                ed.putString("dob", dob);
                ed.putString("birth_place", birth_place);
                ed.putString("fname", fname);
                ed.putString("img_path", img_path);
                ed.putString("mname", mname);
                ed.putString("surname", surname);
                ed.putString("brother", brother);
                ed.putString("sister", sister);
                ed.putString("qualification", qualification);
                ed.putString("home_town", home_town);
                ed.putString("date_diksha", date_diksha);
                ed.putString("diksha_palce", diksha_palce);
                ed.putString("name_after_diksha", name_after_diksha);
                ed.putString("sect", sect);
                ed.putString("diksha_give_guruname", diksha_give_guruname);
                ed.putString("diksha_in_relation", diksha_in_relation);
                ed.putString("guru_brother", guru_brother);
                ed.putString("writer_books_written", writer_books_written);
                ed.putString("educ_receive_lang", educ_receive_lang);
                ed.putString("editor", editor);
                ed.putString("lang_publicataion", lang_publicataion);
                ed.putString("website", website);
                ed.putString("places_travelled", places_travelled);
                ed.putString("devlok_date", devlok_date);
                ed.putString("place", place);
                ed.putString("memorial_palce", memorial_palce);
                ed.putString("isYour", isYour);
                ed.putString("service_cust_id", service_cust_id);
                ed.putString("community_name", community_name);

                // commit writes synchronously, so the values are stored before the edit screen
                // starts and reads them.
                ed.commit();
                Intent i = new Intent(Acharya_Bhagwan_Description.this, Edit_Acharya_Bhagwan.class);
                startActivity(i);
            }
        });
    }

    /**
     * Loads the whole record from preferences into fields and then into views; any missing key
     * shows as an empty string.
     */
    private void updateSharePref() {
        SharedPreferences sp = getSharedPreferences("acharya_details", 0);
        id = sp.getString("id", "");

        acharya_title = sp.getString("acharya_title", "");
        acharya_desc = sp.getString("acharya_desc", "");
        acharya_pic = sp.getString("acharya_pic", "");

        name_before_diksha = sp.getString("name_before_diksha", "");
        dob = sp.getString("dob", "");
        birth_place = sp.getString("birth_place", "");
        fname = sp.getString("fname", "");
        img_path = sp.getString("img_path", "");
        mname = sp.getString("mname", "");
        surname = sp.getString("surname", "");
        brother = sp.getString("brother", "");
        sister = sp.getString("sister", "");
        qualification = sp.getString("qualification", "");

        home_town = sp.getString("home_town", "");
        date_diksha = sp.getString("date_diksha", "");
        diksha_palce = sp.getString("diksha_palce", "");
        name_after_diksha = sp.getString("name_after_diksha", "");
        sect = sp.getString("sect", "");
        diksha_give_guruname = sp.getString("diksha_give_guruname", "");
        diksha_in_relation = sp.getString("diksha_in_relation", "");
        guru_brother = sp.getString("guru_brother", "");
        writer_books_written = sp.getString("writer_books_written", "");
        educ_receive_lang = sp.getString("educ_receive_lang", "");
        editor = sp.getString("editor", "");
        lang_publicataion = sp.getString("lang_publicataion", "");
        website = sp.getString("website", "");
        places_travelled = sp.getString("places_travelled", "");
        devlok_date = sp.getString("devlok_date", "");
        place = sp.getString("place", "");
        memorial_palce = sp.getString("memorial_palce", "");
        isYour = sp.getString("isYour", "");
        service_cust_id = sp.getString("service_cust_id", "");
        community_name = sp.getString("community_name", "");

        // Only the exact string "yes" reveals the edit button; any other value, including "",
        // hides it.
        if (isYour.equals("yes")) {
            btn_task.setVisibility(View.VISIBLE);
        } else {
            btn_task.setVisibility(View.GONE);
        }

        // The description is rendered as HTML, so tags in the stored text become formatting rather
        // than literal text.
        tv_acharya_bhagwan_desc.setText(Html.fromHtml(acharya_desc));
        tv_acharya_bhagwan_name.setText(acharya_title);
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
        tv_date_of_diksha.setText(date_diksha);
        tv_diksha_place.setText(diksha_palce);
        tv_name_after_diksha.setText(name_after_diksha);
        // tv_sect is filled from community_name; the sect field is only carried through to the
        // edit screen.
        tv_sect.setText(community_name);
        tv_guru_name.setText(diksha_give_guruname);
        tv_guru_brothers.setText(guru_brother);
        tv_writer_books.setText(writer_books_written);
        tv_edu_lang.setText(educ_receive_lang);
        tv_editor.setText(editor);
        tv_lang_publi.setText(lang_publicataion);

        tv_devlok_place.setText(place);
        tv_devlok_date.setText(devlok_date);
        tv_devlok_memorial_place.setText(memorial_palce);
        tv_diksha_in_relation.setText(diksha_in_relation);

        tv_places_travelled.setText(places_travelled);
        tv_website.setText(website);

        imageLoader = ImageLoader.getInstance();
        // Initializes the shared loader with a default configuration each time the view is
        // refreshed, before the image is requested.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // acharya_pic is used as the image URI and as the cache key that onResume evicts.
        imageLoader.displayImage(acharya_pic, iv_acharya_bhagwan, defaultOptions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // acharya_pic still holds the value from the previous read, so this evicts the image
        // currently shown before updateSharePref loads a possibly new one.
        MemoryCacheUtils.removeFromCache(acharya_pic, imageLoader.getMemoryCache());
        // Clearing the disk cache too forces a fresh download, so an image replaced under the same
        // URI is shown updated.
        DiskCacheUtils.removeFromCache(acharya_pic, imageLoader.getDiskCache());

        // Rereads preferences so changes saved by the edit screen are displayed on return.
        updateSharePref();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            // The action-bar home arrow behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                // Other items fall through to the framework, whose result is returned.
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

}
