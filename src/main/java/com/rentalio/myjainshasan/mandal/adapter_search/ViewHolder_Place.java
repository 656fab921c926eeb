/*
 * Holds the city text view, found once in an inflated custom_place row.
 */
package com.rentalio.myjainshasan.mandal.adapter_search;

import android.view.View;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class ViewHolder_Place {
	TextView tv_city;
	public ViewHolder_Place(View v) {
		tv_city = (TextView) v.findViewById(R.id.tv_city);
	}
}
