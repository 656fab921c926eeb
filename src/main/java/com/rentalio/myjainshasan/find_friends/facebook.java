/*
 * Shows a fixed invite text from the string resources and, when the invite view is tapped, passes
 * that same text to the system share chooser as plain text. The back arrow only finishes the
 * activity. The text is loaded once in onCreate into invite_message, which the click listener
 * reads later.
 */
package com.rentalio.myjainshasan.find_friends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;

/**
 * "Invite Facebook friends": shows the invite message and shares it through the chooser of
 * ACTION_SEND text targets, so it can be posted to Facebook or any other app.
 */
public class facebook extends AppCompatActivity {
    ImageView iv_title_bar_left_menu, iv_back;
    TextView tv_title, tv_invite_message, tv_invite;
    String invite_message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friends);

        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_invite_message = (TextView) findViewById(R.id.tv_invite_message);
        tv_invite = (TextView) findViewById(R.id.tv_invite);

        // The title bar's menu icon is swapped for the back arrow.
        iv_title_bar_left_menu.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);

        tv_title.setTypeface(Font.RLtf);
        tv_invite_message.setTypeface(Font.RLtf);
        tv_invite.setTypeface(Font.RLtf);
        tv_title.setText("Invite Facebook Friends");

        // Kept in a field so the share listener below sends exactly the text shown on screen.
        invite_message = getResources().getString(R.string.invite_friends_share_other_message);
        tv_invite_message.setText(invite_message);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "share");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, invite_message);
                // createChooser shows the app picker on every tap, under the title "Invite Via",
                // and never opens a remembered default app directly.
                startActivity(Intent.createChooser(sharingIntent, "Invite Via"));
            }
        });
    }
}
