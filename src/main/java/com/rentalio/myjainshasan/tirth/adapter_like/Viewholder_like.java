/*
 * Looks up the name text, the follow icon and the profile picture of one inflated row once, so the
 * adapter can set them through these package-private fields.
 */
package com.rentalio.myjainshasan.tirth.adapter_like;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class Viewholder_like {

    TextView tv_likername;
    ImageView iv_follow_logo, iv_profile_pic;

    public Viewholder_like(View v) {

        tv_likername = (TextView) v.findViewById(R.id.tv_likername);

        iv_follow_logo = (ImageView) v.findViewById(R.id.iv_follow_logo);

        iv_profile_pic = (ImageView) v.findViewById(R.id.iv_profile_pic);
    }


}
