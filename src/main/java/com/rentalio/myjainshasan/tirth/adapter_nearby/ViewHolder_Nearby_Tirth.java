/*
 * Keeps direct references to one row's image and text views, each looked up once from the given
 * view by its layout ID.
 */
package com.rentalio.myjainshasan.tirth.adapter_nearby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class ViewHolder_Nearby_Tirth {

    ImageView iv_mandal_img,btn_task;

    TextView tv_mandal_name,tv_temple_god_name,tv_place,tv_followers;

    /**
     * findViewById returns null for an ID that is absent from v's hierarchy, which leaves that
     * field null.
     */
    public ViewHolder_Nearby_Tirth(View v) {

        iv_mandal_img =(ImageView)v.findViewById(R.id.iv_mandal_img);

        btn_task =(ImageView)v.findViewById(R.id.btn_task);

        tv_mandal_name =(TextView)v.findViewById(R.id.tv_mandal_name);
        tv_temple_god_name =(TextView)v.findViewById(R.id.tv_temple_god_name);
        tv_place =(TextView)v.findViewById(R.id.tv_place);
        tv_followers =(TextView)v.findViewById(R.id.tv_followers);

    }



}
