/*
 * Looks up the six views of a custom_mandal_list row once, so getView can bind the text, the image
 * and the follow button through fields.
 */
package com.rentalio.myjainshasan.mandal.adapter_mandal_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class ViewHolder_Mandal_list {

    TextView tv_mandal_name, tv_temple_god_name, tv_place, tv_followers;
    ImageView iv_mandal_img, btn_task;



    /**
     * findViewById returns null for an id that is missing from the given view, and getView then
     * throws when it uses that field.
     */
    public ViewHolder_Mandal_list(View v) {

        iv_mandal_img = (ImageView) v.findViewById(R.id.iv_mandal_img);
        btn_task = (ImageView) v.findViewById(R.id.btn_task);
        tv_mandal_name = (TextView) v.findViewById(R.id.tv_mandal_name);
        tv_temple_god_name = (TextView) v.findViewById(R.id.tv_temple_god_name);
        tv_place = (TextView) v.findViewById(R.id.tv_place);
        tv_followers = (TextView) v.findViewById(R.id.tv_followers);



    }

}
