/*
 * Looks up the name text, follow icon and profile picture views of one custom_likes row, so
 * Adapter_Friends can set them through these fields.
 */
package com.rentalio.myjainshasan.find_friends.adapter_friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class Viewholder_friends {

    TextView tv_likername;
    ImageView iv_follow_logo;
    ImageView iv_profile_pic;


    public Viewholder_friends(View v) {
        tv_likername = (TextView) v.findViewById(R.id.tv_likername);
        iv_follow_logo =  (ImageView) v.findViewById(R.id.iv_follow_logo);
        iv_profile_pic =  (ImageView) v.findViewById(R.id.iv_profile_pic);
    }

}
