/*
 * Caches the four TextViews of one custom_panchang row so Adapter_Panchang can fill them without
 * looking them up again.
 */
package com.rentalio.myjainshasan.panchang.adapter_panchang;

import android.view.View;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class ViewHolder_Panchang {
	TextView tv_tithi_name, tv_date, tv_navkarsho_time,
			tv_chauvihar_time;

	/**
	 * v must be inflated from a layout holding these four ids; findViewById returns null for any
	 * that is missing.
	 */
	public ViewHolder_Panchang(View v) {

		tv_tithi_name = (TextView) v.findViewById(R.id.tv_tithi_name);
		tv_date = (TextView) v.findViewById(R.id.tv_date);
		tv_navkarsho_time = (TextView) v.findViewById(R.id.tv_navkarsho_time);
		tv_chauvihar_time = (TextView) v.findViewById(R.id.tv_chauvihar_time);

	}
}
