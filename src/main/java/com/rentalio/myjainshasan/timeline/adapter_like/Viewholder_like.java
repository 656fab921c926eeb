/*
 * Looks up the name text and the follow and profile images of one inflated like row once, so the
 * adapter can fill them directly.
 */
package com.rentalio.myjainshasan.timeline.adapter_like;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class Viewholder_like {

	
	TextView tv_likername;
	ImageView iv_follow_logo,iv_profile_pic;

	public Viewholder_like(View vi) {
		
		tv_likername = (TextView) vi.findViewById(R.id.tv_likername);
		iv_follow_logo = (ImageView) vi.findViewById(R.id.iv_follow_logo);
		iv_profile_pic = (ImageView) vi.findViewById(R.id.iv_profile_pic);
	
	}
}
