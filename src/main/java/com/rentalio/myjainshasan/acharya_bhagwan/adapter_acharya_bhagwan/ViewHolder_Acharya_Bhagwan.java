/*
 * Looks up and keeps the image view and name text view of one inflated list row, which the adapter
 * then fills with a picture and a name.
 */
package com.rentalio.myjainshasan.acharya_bhagwan.adapter_acharya_bhagwan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class ViewHolder_Acharya_Bhagwan {
    ImageView iv_acharya_bhagwan;
    TextView tv_acharya_bhagwan_name;

    public ViewHolder_Acharya_Bhagwan(View view_acharya_bhagwan_section) {
        iv_acharya_bhagwan = (ImageView) view_acharya_bhagwan_section.findViewById(R.id.iv_acharya_bhagwan);
        tv_acharya_bhagwan_name = (TextView) view_acharya_bhagwan_section.findViewById(R.id.tv_acharya_bhagwan_name);
    }
}
