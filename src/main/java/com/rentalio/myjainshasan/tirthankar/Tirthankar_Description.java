/*
 * Shows the full record of one Tirthankar by reading every field as a string extra from the
 * launching intent and writing it into a fixed layout. onCreate does all the work in this order:
 * bind views, start an ad request, apply typefaces, copy the extras into fields, fill the text
 * views, then load the picture through the shared Universal Image Loader. The back arrow, the
 * system back key and the action-bar home item all end in onBackPressed, which closes the screen.
 * onDestroy shuts down the shared image loader, and the list adapter initialises it again when it
 * next draws a row.
 */
package com.rentalio.myjainshasan.tirthankar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;

public class Tirthankar_Description extends AppCompatActivity {

    /**
     * Each value view has a matching _tag view that holds its label; both get a typeface below,
     * but only the value views receive text here.
     */
    TextView tv_title, tv_god_name,tv_god_desc,tv_symbol_tag,tv_symbol,tv_father_tag,tv_father,tv_mother_tag,tv_mother,tv_birth_place_tag,tv_birth_place;
    TextView tv_gandhar_tag,tv_gandhar,tv_dealth_place_tag,tv_dealth_place,tv_chayan_tag,tv_chayan,tv_janma_tag,tv_janma,tv_diksha_tag,tv_diksha;
    TextView tv_kevala_tag,tv_kevala,  tv_nirvana_tag,tv_nirvana,tv_heaven_tag,tv_heaven;
    ImageView iv_tirthankar;

    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;
    /**
     * These hold copies of the intent extras; each one is null when its key was absent, because
     * Bundle.getString returns null for a missing key.
     */
    String id, tirth_name, tirth_desc, tirth_symbol, tirth_father, tirth_mother, tirth_birthplace, tirth_gandar,tirth_heaven;
    String tirth_deathplace, tirth_chyavan, tirth_janma, tirth_diksha, tirth_kevalajnana, tirth_nirvana, tirth_pic;
    Bundle extras;

    ImageView iv_back, iv_title_bar_left_menu;

    //admob
    AdRequest adRequest;
    NativeExpressAdView adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tirthankar_details);

        extras = getIntent().getExtras();
        // Caching in memory and on disk lets the picture show again without reloading from its
        // source when the screen is reopened.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The shared title bar carries both a menu icon and a back arrow; this screen shows only
        // the arrow.
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Tirthankar Description");

        tv_god_name = (TextView) findViewById(R.id.tv_god_name);
        tv_god_desc = (TextView) findViewById(R.id.tv_god_desc);
        tv_symbol_tag = (TextView) findViewById(R.id.tv_symbol_tag);
        tv_symbol = (TextView) findViewById(R.id.tv_symbol);
        tv_father_tag = (TextView) findViewById(R.id.tv_father_tag);
        tv_father = (TextView) findViewById(R.id.tv_father);
        tv_mother_tag = (TextView) findViewById(R.id.tv_mother_tag);
        tv_mother = (TextView) findViewById(R.id.tv_mother);
        tv_birth_place_tag = (TextView) findViewById(R.id.tv_birth_place_tag);
        tv_birth_place = (TextView) findViewById(R.id.tv_birth_place);
        tv_gandhar_tag = (TextView) findViewById(R.id.tv_gandhar_tag);
        tv_gandhar = (TextView) findViewById(R.id.tv_gandhar);
        tv_dealth_place_tag = (TextView) findViewById(R.id.tv_dealth_place_tag);
        tv_dealth_place = (TextView) findViewById(R.id.tv_dealth_place);
        tv_chayan_tag = (TextView) findViewById(R.id.tv_chayan_tag);
        tv_chayan = (TextView) findViewById(R.id.tv_chayan);
        iv_tirthankar = (ImageView) findViewById(R.id.iv_tirthankar);
        tv_janma_tag = (TextView) findViewById(R.id.tv_janma_tag);
        tv_janma = (TextView) findViewById(R.id.tv_janma);
        tv_diksha_tag = (TextView) findViewById(R.id.tv_diksha_tag);
        tv_diksha = (TextView) findViewById(R.id.tv_diksha);
        tv_kevala_tag = (TextView) findViewById(R.id.tv_kevala_tag);
        tv_kevala = (TextView) findViewById(R.id.tv_kevala);
        tv_nirvana_tag = (TextView) findViewById(R.id.tv_nirvana_tag);
        tv_nirvana = (TextView) findViewById(R.id.tv_nirvana);

        tv_heaven_tag = (TextView) findViewById(R.id.tv_heaven_tag);
        tv_heaven = (TextView) findViewById(R.id.tv_heaven);

        imageLoader = ImageLoader.getInstance();

        //admob
        adView = (NativeExpressAdView) findViewById(R.id.adView);
        // The ad loads asynchronously, and the rest of onCreate does not wait for it.
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Only the name uses Font.RMtf; every other text view, labels included, uses Font.RLtf.
        tv_god_name.setTypeface(Font.RMtf);
        tv_god_desc.setTypeface(Font.RLtf);
        tv_symbol_tag.setTypeface(Font.RLtf);
        tv_symbol.setTypeface(Font.RLtf);
        tv_father_tag.setTypeface(Font.RLtf);
        tv_father.setTypeface(Font.RLtf);
        tv_mother_tag.setTypeface(Font.RLtf);
        tv_mother.setTypeface(Font.RLtf);
        tv_birth_place_tag.setTypeface(Font.RLtf);
        tv_birth_place.setTypeface(Font.RLtf);
        tv_gandhar_tag.setTypeface(Font.RLtf);
        tv_gandhar.setTypeface(Font.RLtf);
        tv_dealth_place_tag.setTypeface(Font.RLtf);
        tv_dealth_place.setTypeface(Font.RLtf);
        tv_chayan_tag.setTypeface(Font.RLtf);
        tv_chayan.setTypeface(Font.RLtf);
        tv_janma_tag.setTypeface(Font.RLtf);
        tv_janma.setTypeface(Font.RLtf);
        tv_diksha_tag.setTypeface(Font.RLtf);
        tv_diksha.setTypeface(Font.RLtf);
        tv_kevala_tag.setTypeface(Font.RLtf);
        tv_kevala.setTypeface(Font.RLtf);
        tv_nirvana_tag.setTypeface(Font.RLtf);
        tv_nirvana.setTypeface(Font.RLtf);

        tv_heaven_tag.setTypeface(Font.RLtf);
        tv_heaven.setTypeface(Font.RLtf);


        tv_title.setTypeface(Font.RLtf);

        // extras must be non-null, so this activity has to be started with an intent that carries
        // extras; the key spellings must match the sender exactly, e.g. the gandhar value arrives
        // under "tirth_gandhar".
        id = extras.getString("id");
        tirth_name = extras.getString("tirth_name");
        tirth_desc = extras.getString("tirth_desc");
        tirth_heaven = extras.getString("tirth_heaven");
        tirth_symbol = extras.getString("tirth_symbol");
        tirth_father = extras.getString("tirth_father");
        tirth_mother = extras.getString("tirth_mother");
        tirth_birthplace = extras.getString("tirth_birthplace");
        tirth_gandar = extras.getString("tirth_gandhar");
        tirth_deathplace = extras.getString("tirth_deathplace");
        tirth_chyavan = extras.getString("tirth_chyavan");
        tirth_janma = extras.getString("tirth_janma");
        tirth_diksha = extras.getString("tirth_diksha");
        tirth_kevalajnana = extras.getString("tirth_kevalajnana");
        tirth_nirvana = extras.getString("tirth_nirvana");
        tirth_pic = extras.getString("tirth_pic");

        tv_god_name.setText(tirth_name);
        // Only the description is parsed as HTML, so tags in it become styled text, while the
        // other fields show their raw strings.
        tv_god_desc.setText(Html.fromHtml(tirth_desc));
        tv_symbol.setText(tirth_symbol);
        tv_father.setText(tirth_father);
        tv_mother.setText(tirth_mother);
        tv_birth_place.setText(tirth_birthplace);
        tv_gandhar.setText(tirth_gandar);
        tv_dealth_place.setText(tirth_deathplace);
        tv_chayan.setText(tirth_chyavan);
        tv_janma.setText(tirth_janma);
        tv_diksha.setText(tirth_diksha);
        tv_kevala.setText(tirth_kevalajnana);
        tv_nirvana.setText(tirth_nirvana);

        tv_heaven.setText(tirth_heaven);

        // Goes through the overridden onBackPressed, so the arrow and the system back key close
        // the screen the same way.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imageLoader = ImageLoader.getInstance();

        // The loader must be configured before displayImage, because the Universal Image Loader
        // refuses to load until init has run.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        imageLoader.displayImage(tirth_pic, iv_tirthankar, defaultOptions);
    }

    @Override
    protected void onDestroy() {
        // Destroys the process-wide loader singleton, not just this screen's use of it; the
        // adapter's getView calls init again before its next load.
        ImageLoader.getInstance().destroy();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // finish() marks the activity to close, and super.onBackPressed() then runs the default
        // back handling as well.
        finish();
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the home item to mark the event as consumed; any other item falls back
        // to the parent's answer.
        boolean retValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

}
