/*
 * Looks up a row's name text, follow icon and profile picture once when Adapter_like builds the
 * row; findViewById gives null for any id missing from the layout.
 */
package com.rentalio.myjainshasan.search_profile.adapter_like;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class Viewholder_like {

	
	
	TextView   tv_likername;
	ImageView iv_follow_logo, iv_profile_pic;
	

public Viewholder_like(View v){
	
	this.tv_likername = (TextView) v.findViewById(R.id.tv_likername);
	this.iv_follow_logo = (ImageView) v.findViewById(R.id.iv_follow_logo);
	this.iv_profile_pic =(ImageView) v.findViewById(R.id.iv_profile_pic);

}
	
}
