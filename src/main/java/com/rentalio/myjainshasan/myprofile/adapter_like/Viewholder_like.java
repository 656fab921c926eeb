/*
 * Finds the liker row's name text, profile picture and follow button by id once. The likes adapter
 * can then fill text, image, tag and click listeners directly.
 */
package com.rentalio.myjainshasan.myprofile.adapter_like;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

/**
 * ****************************************************************************
 * CLASS: Viewholder_like
 * <p></p>
 * This class takes reference to view in layout.
 * ****************************************************************************
 */
public class Viewholder_like {
    TextView tv_likername;
    ImageView iv_profile_pic;
    ImageView iv_follow_logo;

    public Viewholder_like(View v) {
        tv_likername = (TextView) v.findViewById(R.id.tv_likername);
        // The adapter stores the row position in this view's tag for its click handler.
        iv_follow_logo = (ImageView) v.findViewById(R.id.iv_follow_logo);
        iv_profile_pic = (ImageView) v.findViewById(R.id.iv_profile_pic);
    }
}
