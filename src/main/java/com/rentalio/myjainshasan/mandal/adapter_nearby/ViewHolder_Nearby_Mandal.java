/*
 * Looks up one image, one button image and four text views from a mandal row once and keeps the
 * references for later binding. It is a plain object, not a RecyclerView holder.
 */
package com.rentalio.myjainshasan.mandal.adapter_nearby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class ViewHolder_Nearby_Mandal {

    ImageView iv_mandal_img,btn_task;
    TextView tv_mandal_name,tv_temple_god_name,tv_place,tv_followers;

    public ViewHolder_Nearby_Mandal(View v) {
        iv_mandal_img = (ImageView) v.findViewById(R.id.iv_mandal_img);
        btn_task = (ImageView) v.findViewById(R.id.btn_task);
        tv_mandal_name = (TextView) v.findViewById(R.id.tv_mandal_name);
        tv_temple_god_name= (TextView) v.findViewById(R.id.tv_temple_god_name);
        tv_place = (TextView) v.findViewById(R.id.tv_place);
        tv_followers = (TextView) v.findViewById(R.id.tv_followers);
    }
}
