/*
 * Looks up the name text view and profile image view of one inflated member row once, so the
 * adapter can fill them by field access.
 */
package com.rentalio.myjainshasan.mandal.adapter_searchable_members;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class ViewHolder_SearchableMembers {
	TextView tv_member_name;
	ImageView iv_profile_pic;

	public ViewHolder_SearchableMembers(View v) {
		super();
		tv_member_name = (TextView) v.findViewById(R.id.tv_member_name);
		iv_profile_pic = (ImageView) v.findViewById(R.id.iv_profile_pic);

	}

}
