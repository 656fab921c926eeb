/*
 * Looks up the four child views of an inflated member row once, so getView can set photo, delete
 * icon, name and type directly; findViewById yields null for an id missing from the layout.
 */
package com.rentalio.myjainshasan.mandal.adapter_members;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class ViewHolder_Members
{

    public ViewHolder_Members(View v)
    {
        iv_profile_pic = (ImageView) v.findViewById(R.id.iv_profile_pic);
        iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
        tv_member_name = (TextView) v.findViewById(R.id.tv_member_name);
        tv_member_type = (TextView) v.findViewById(R.id.tv_member_type);

    }


    ImageView iv_profile_pic,iv_delete;
    TextView tv_member_name,tv_member_type;

}
