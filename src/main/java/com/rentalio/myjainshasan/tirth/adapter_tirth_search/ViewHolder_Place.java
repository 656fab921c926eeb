/*
 * Looks up tv_city once from an inflated place row, so the adapter can set its font and text.
 */
package com.rentalio.myjainshasan.tirth.adapter_tirth_search;

import android.view.View;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class ViewHolder_Place {
    TextView tv_city;

    public ViewHolder_Place(View v) {
        tv_city = (TextView) v.findViewById(R.id.tv_city);
    }

}
