/*
 * Looks up the six child views of one inflated row once, so the adapter can fill them by field. A
 * missing id leaves the matching field null.
 */
package com.rentalio.myjainshasan.tirth.adapter_tirth_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class ViewHolder_Tirth_list {
    TextView tv_tirth_name, tv_temple_god_name, tv_place, tv_followers;
    ImageView iv_mandal_img, btn_task;

    public ViewHolder_Tirth_list(View v) {
        tv_tirth_name = (TextView) v.findViewById(R.id.tv_tirth_name);
        iv_mandal_img = (ImageView) v.findViewById(R.id.iv_mandal_img);
        btn_task = (ImageView) v.findViewById(R.id.btn_task);
        tv_temple_god_name = (TextView) v.findViewById(R.id.tv_temple_god_name);
        tv_place = (TextView) v.findViewById(R.id.tv_place);
        tv_followers = (TextView) v.findViewById(R.id.tv_followers);
    }

}
