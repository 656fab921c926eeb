/*
 * Looks up the name text, follow icon and profile picture of one inflated row once, so the adapter
 * can bind them without searching the view tree again.
 */
package com.rentalio.myjainshasan.timeline.adapter_friends_tagged;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class Friends_Tagged_ViewHolder {
    TextView tv_likername;
    ImageView iv_follow_logo, iv_profile_pic;

    public Friends_Tagged_ViewHolder(View v) {
        tv_likername = (TextView) v.findViewById(R.id.tv_likername);
        iv_follow_logo = (ImageView) v.findViewById(R.id.iv_follow_logo);
        iv_profile_pic = (ImageView) v.findViewById(R.id.iv_profile_pic);
    }
}
