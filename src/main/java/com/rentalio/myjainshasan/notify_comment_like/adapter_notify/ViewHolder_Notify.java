/*
 * Looks up the four child views of a notification row once, by id, so Adapter_Notify can set text
 * and images on them directly; an id missing from the layout leaves that field null.
 */
package com.rentalio.myjainshasan.notify_comment_like.adapter_notify;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class ViewHolder_Notify {
    ImageView iv_profile_pic, iv_arrow_right;
    TextView tv_favourite_desc, textview_time;

    public ViewHolder_Notify(View vi) {
        iv_profile_pic = (ImageView) vi.findViewById(R.id.iv_profile_pic);
        iv_arrow_right = (ImageView) vi.findViewById(R.id.iv_arrow_right);
        tv_favourite_desc = (TextView) vi.findViewById(R.id.tv_favourite_desc);
        textview_time = (TextView) vi.findViewById(R.id.textview_time);
    }
}
