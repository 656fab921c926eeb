/*
 * Looks up the text, name, time and avatar views of one comment row once, so Adapter_Comment can
 * bind them. Any id missing from the inflated layout leaves that field null.
 */
package com.rentalio.myjainshasan.tirth.adapter_comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.luseen.autolinklibrary.AutoLinkTextView;
import com.rentalio.myjainshasan.R;

public class Viewholder_Comment {

    AutoLinkTextView autolinktextview_comment;
    TextView tv_user_name, tv_time;
    ImageView iv_profile_pic;

    public Viewholder_Comment(View v) {
        tv_time = (TextView) v.findViewById(R.id.tv_time);
        tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
        autolinktextview_comment = (AutoLinkTextView) v.findViewById(R.id.autolinktextview_comment);
        iv_profile_pic = (ImageView) v.findViewById(R.id.iv_profile_pic);
    }
}
