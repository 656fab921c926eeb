/*
 * Shows one guru's detail screen. The whole record is read from the "acharya_details"
 * SharedPreferences file into string fields, the name, HTML description and picture go into the
 * header, and three fragments are paged under tabs. onCreate binds the views, loads the data,
 * wires the edit and back buttons and attaches the pager. onResume evicts the cached picture and
 * reloads, so changes made in Edit_Acharya_Bhagwan appear on return. Before launching the editor,
 * the edit button writes every field back to the same preferences file, which is the channel
 * between the two screens.
 */
package com.rentalio.myjainshasan.acharya_bhagwan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;

public class Acharya_Tabs_Fragment extends FragmentActivity {

    /**
     * Page count returned by getCount; it must stay equal to the number of cases in getItem and
     * getPageTitle (positions 0 to 2), since any extra position gets a null fragment and a null
     * title.
     */
    public static int int_items = 3 ;

    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;



    /**
     * Global variable declaration
     */

    ImageView iv_title_bar_left_menu,btn_task;
    TextView tv_title;

    ImageView iv_back,iv_acharya_bhagwan;

    TextView tv_acharya_bhagwan_desc,tv_acharya_bhagwan_name;

    /**
     * Static and assigned in onCreate, so every newly created instance overwrites the values left
     * by the previous one.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;

    NativeExpressAdView adView;
    AdRequest adRequest;



    /**
     * Record fields filled by updatedata from the preferences file; a missing key becomes "", so
     * after updatedata none of them is null.
     */
    String id,acharya_title,acharya_desc,acharya_pic,isYour,service_cust_id,community_name;

    // below diksha to devlok data
    String name_before_diksha,dob,birth_place,fname,img_path,mname,surname,brother,sister,qualification,home_town,date_diksha,diksha_palce,
            name_after_diksha,sect,diksha_give_guruname,diksha_in_relation,guru_brother,writer_books_written,educ_receive_lang,editor,
            lang_publicataion,website,places_travelled,devlok_date,place,memorial_palce;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acharya_tabs_fragment);

        this.tabLayout = (TabLayout)findViewById(R.id.tabs);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);




        // Both memory and disk caching are on, which is why onResume has to remove the picture URL
        // from both caches before loading it again.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so it is configured only when no earlier screen
        // has already done so.
        if (!imageLoader.isInited())
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // Any exception while binding views or requesting the ad is only printed, and execution
        // goes on to updatedata and the listener setup, which use these same views.
        try {
            iv_title_bar_left_menu         = (ImageView)findViewById(R.id.iv_title_bar_left_menu);
            tv_title                       = (TextView)findViewById(R.id.tv_title);
            btn_task                       = (ImageView) findViewById(R.id.btn_task);
            iv_acharya_bhagwan             = (ImageView)findViewById(R.id.iv_acharya_bhagwan);
            tv_acharya_bhagwan_desc        = (TextView) findViewById(R.id.tv_acharya_bhagwan_desc);
            tv_acharya_bhagwan_name        = (TextView) findViewById(R.id.tv_acharya_bhagwan_name);
            iv_back                        = (ImageView) findViewById(R.id.iv_back);


            // The title bar shows the back arrow instead of the menu icon; the back arrow's
            // listener below calls onBackPressed.
            iv_back.setVisibility(View.VISIBLE);

            tv_title.setText("Guru Details");
            iv_title_bar_left_menu.setVisibility(View.GONE);


            tv_title.setTypeface(Font.RLtf);
            tv_acharya_bhagwan_desc.setTypeface(Font.RLtf);
            tv_acharya_bhagwan_name.setTypeface(Font.RMtf);


            // Loads a native express ad with a default request that carries no targeting.
            adView = (NativeExpressAdView) findViewById(R.id.adView);
            adRequest = new AdRequest.Builder()
                    .build();

            adView.loadAd(adRequest);






        } catch (Exception e) {
            e.printStackTrace();

        }

        // Loads the record once during creation; onResume runs right after onCreate and calls
        // updatedata again, so the file is read twice when the screen opens.
        updatedata();


        // Copies every field back under the same keys it was read from, then opens the editor,
        // which reads the record from this file.
        btn_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same file and key names that updatedata reads; renaming a key in only one place
                // would make a field load as "".
                SharedPreferences sp = getSharedPreferences("acharya_details", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();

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
                // commit writes synchronously and returns before the editor is started on the next
                // lines.
                ed.commit();

                Intent i = new Intent(Acharya_Tabs_Fragment.this,Edit_Acharya_Bhagwan.class);
                startActivity(i);

            }
        });

        // FragmentPagerAdapter keeps created fragments in the fragment manager, so getItem is
        // called only the first time a page is needed.
        this.viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

        // Deferred through the view's message queue, so it runs after onCreate returns;
        // setupWithViewPager builds one tab per page and labels it with getPageTitle.
        this.tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });


        // Leaves this screen the same way the system back button does.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Sets a click handler with the same behaviour: save all fields to "acharya_details",
        // commit, then start Edit_Acharya_Bhagwan.
        btn_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("acharya_details", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();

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
                ed.commit();

                Intent i = new Intent(Acharya_Tabs_Fragment.this,Edit_Acharya_Bhagwan.class);
                startActivity(i);
            }
        });
    }

    /**
     * Returning from the editor passes through here, so the screen shows whatever the editor
     * committed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Evicts the URL loaded last time before updatedata reads the new one. If the editor saved
        // a new picture under the same URL, the stale bitmap is dropped and fetched again. If the
        // URL changed, the old entry is removed and the new URL is simply not in the cache yet.
        MemoryCacheUtils.removeFromCache(acharya_pic, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(acharya_pic, imageLoader.getDiskCache());
        updatedata();
    }

    /**
     * Reloads every field from the preferences file, then refreshes the button visibility, texts
     * and picture.
     */
    private void updatedata() {

        SharedPreferences sp = getSharedPreferences("acharya_details", Context.MODE_PRIVATE);

        // Each read defaults to "", so on a fresh install every field is "" and the checks below
        // cannot hit a null.
        id                                    = sp.getString("id", "");
        acharya_title                         = sp.getString("acharya_title", "");
        acharya_desc                          = sp.getString("acharya_desc", "");
        acharya_pic                           = sp.getString("acharya_pic", "");

        name_before_diksha                    = sp.getString("name_before_diksha", "");
        dob                                   = sp.getString("dob", "");
        birth_place                           = sp.getString("birth_place", "");
        fname                                 = sp.getString("fname", "");

        img_path                              = sp.getString("img_path", "");
        mname                                 = sp.getString("mname", "");
        surname                               = sp.getString("surname", "");
        brother                               = sp.getString("brother", "");

        sister                                = sp.getString("sister", "");
        qualification                         = sp.getString("qualification", "");
        home_town                             = sp.getString("home_town", "");
        date_diksha                           = sp.getString("date_diksha", "");

        diksha_palce                          = sp.getString("diksha_palce", "");
        name_after_diksha                     = sp.getString("name_after_diksha", "");
        sect                                  = sp.getString("sect", "");
        diksha_give_guruname                  = sp.getString("diksha_give_guruname", "");

        diksha_in_relation                    = sp.getString("diksha_in_relation", "");
        guru_brother                          = sp.getString("guru_brother", "");
        writer_books_written                  = sp.getString("writer_books_written", "");
        educ_receive_lang                     = sp.getString("educ_receive_lang", "");

        editor                                = sp.getString("editor", "");
        lang_publicataion                     = sp.getString("lang_publicataion", "");
        website                               = sp.getString("website", "");
        places_travelled                      = sp.getString("places_travelled", "");

        devlok_date                           = sp.getString("devlok_date", "");
        place                                 = sp.getString("place", "");
        memorial_palce                        = sp.getString("memorial_palce", "");
        isYour                                = sp.getString("isYour", "");

        service_cust_id                       = sp.getString("service_cust_id", "");
        community_name                        = sp.getString("community_name", "");

        // Exact, case-sensitive match: "yes" shows the edit button, while "Yes", "" or any other
        // value hides it.
        if (isYour.equals("yes")) {
            btn_task.setVisibility(View.VISIBLE);
        } else {
            btn_task.setVisibility(View.GONE);
        }

        // The description is stored as HTML markup and rendered as styled text; an empty string
        // gives an empty view.
        tv_acharya_bhagwan_desc.setText(Html.fromHtml(acharya_desc));
        tv_acharya_bhagwan_name.setText(acharya_title);

        // Re-fetches the singleton and calls init again on each refresh, then loads the picture
        // asynchronously into the header image using the caching options built in onCreate.
        imageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(
                getApplicationContext()));
        imageLoader.displayImage(acharya_pic,
                iv_acharya_bhagwan, defaultOptions);

    }

    /**
     * Maps pager positions to the three fragments, in the same order as the tab titles below.
     */
    class MyAdapter extends FragmentPagerAdapter{

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Only positions 0, 1 and 2 create a fragment; the pager asks only for positions below
            // getCount, which is int_items.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new Fragment_Before_Diksha();
                    break;
                case 1:
                    fragment = new Fragment_After_Diksha();
                    break;
                case 2:
                    fragment = new Fragment_Devlok();
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return int_items;
        }


        /**
         * This method returns the title of the tab according to the position.
         */

        @Override
        public CharSequence getPageTitle(int position) {

            // Labels follow getItem's order, so tab 0 is the "Before Diksha" page and tab 2 is
            // "Devlok"; any other position returns null.
            String title = null;
            switch (position){
                case 0 :
                    title = "Before Diksha";
                    break;
                case 1 :
                    title = "Diksha";
                    break;
                case 2 :
                    title = "Devlok";
                    break;
            }
            return title;
        }
    }
}
