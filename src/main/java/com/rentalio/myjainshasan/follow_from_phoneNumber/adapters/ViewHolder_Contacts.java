/*
 * Finds the name text, follow icon and profile picture once by id in a row, so Adapter_Contacts
 * can set them without further lookups.
 */
package com.rentalio.myjainshasan.follow_from_phoneNumber.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class ViewHolder_Contacts {
    TextView tv_likername;
    ImageView iv_follow_logo, iv_profile_pic;

    public ViewHolder_Contacts(View v) {
        tv_likername=(TextView)v.findViewById(R.id.tv_likername);
        iv_follow_logo=(ImageView)v.findViewById(R.id.iv_follow_logo);
        iv_profile_pic=(ImageView)v.findViewById(R.id.iv_profile_pic);
    }

}
