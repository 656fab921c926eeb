/*
 * Looks up the time, name, comment text and profile image views of one inflated comment row by id
 * so Adapter_Comment can fill them; an id missing from the layout leaves its field null.
 */
package com.rentalio.myjainshasan.myprofile.adapter_comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.luseen.autolinklibrary.AutoLinkTextView;
import com.rentalio.myjainshasan.R;

public class Viewholder_Comment {
    TextView tv_time, tv_user_name;
    ImageView iv_profile_pic;
    AutoLinkTextView autolinktextview_comment;

    public Viewholder_Comment(View v) {
        tv_time = (TextView) v.findViewById(R.id.tv_time);
        tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
        autolinktextview_comment = (AutoLinkTextView) v.findViewById(R.id.autolinktextview_comment);
        iv_profile_pic = (ImageView) v.findViewById(R.id.iv_profile_pic);
    }
}
