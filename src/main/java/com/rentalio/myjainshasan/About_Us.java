/*
 * Shows a static about and contact page from the about_us layout. The shared title bar switches
 * from menu mode to back mode, and its texts use the shared Font.RLtf typeface. Tapping the back
 * arrow finishes the activity and returns to whatever screen started it.
 */
package com.rentalio.myjainshasan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.utils.Font;

/**
 * Static "about / contact us" page opened from the settings screen.
 */
public class About_Us extends Activity {
    ImageView iv_title_bar_left_menu, iv_back;
    TextView tv_title, tv_about, tv_contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);

        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_about = (TextView) findViewById(R.id.tv_about);
        tv_contact = (TextView) findViewById(R.id.tv_contact);

        // The title bar layout carries both icons, so hiding the menu icon and showing the back
        // arrow makes this a child screen.
        iv_title_bar_left_menu.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);

        tv_title.setTypeface(Font.RLtf);
        tv_about.setTypeface(Font.RLtf);
        tv_contact.setTypeface(Font.RLtf);
        tv_title.setText("About Us");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
