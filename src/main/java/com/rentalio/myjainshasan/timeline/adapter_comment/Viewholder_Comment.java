/*
 * Looks up the four views of one inflated comment row so that Adapter_Comment can set them
 * directly through these package-private fields.
 */
package com.rentalio.myjainshasan.timeline.adapter_comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.luseen.autolinklibrary.AutoLinkTextView;
import com.rentalio.myjainshasan.R;

public class Viewholder_Comment {
    TextView tv_time, tv_user_name;
    AutoLinkTextView autolinktextview_comment;
    ImageView iv_profile_pic;

    /**
     * The view must come from a layout holding these ids; otherwise findViewById returns null and
     * binding the row fails.
     */
    public Viewholder_Comment(View v) {
        tv_time = (TextView) v.findViewById(R.id.tv_time);
        tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
        autolinktextview_comment = (AutoLinkTextView) v.findViewById(R.id.autolinktextview_comment);
        iv_profile_pic = (ImageView) v.findViewById(R.id.iv_profile_pic);
    }
}
