/*
 * Holds a row's name TextView, looked up once by id from the inflated row view.
 */
package com.rentalio.myjainshasan.searchable_activities.adapter_upload;

import android.view.View;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class ViewHolder_Region {

	TextView tv_region_name;

	public ViewHolder_Region(final View v) {

	tv_region_name = (TextView)v.findViewById(R.id.tv_region_name);

	}

}
