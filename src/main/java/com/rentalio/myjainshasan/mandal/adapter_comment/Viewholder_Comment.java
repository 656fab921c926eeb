/*
 * Caches the four child views of one custom_comment row, so binding code can reach them without
 * further lookups.
 */
package com.rentalio.myjainshasan.mandal.adapter_comment;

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
     * findViewById returns null for an id missing from the inflated layout, and the casts fail if
     * the layout declares other view types.
     */
    public Viewholder_Comment(View vi) {
        tv_time = (TextView) vi.findViewById(R.id.tv_time);
        tv_user_name = (TextView) vi.findViewById(R.id.tv_user_name);
        autolinktextview_comment = (AutoLinkTextView) vi.findViewById(R.id.autolinktextview_comment);
        iv_profile_pic = (ImageView) vi.findViewById(R.id.iv_profile_pic);

    }

}
