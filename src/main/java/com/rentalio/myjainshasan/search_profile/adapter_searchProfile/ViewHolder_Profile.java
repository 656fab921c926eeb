/*
 * Holds one row's profile picture ImageView, looked up once by id from the view passed in.
 */
package com.rentalio.myjainshasan.search_profile.adapter_searchProfile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class ViewHolder_Profile {
	TextView tv_person;
	ImageView iv_profile_pic;
	public ViewHolder_Profile(View v) {
		 iv_profile_pic= (ImageView)v.findViewById(R.id.iv_profile_pic);
	}
}
