/*
 * Looks up the four text views and one image view of a custom_tirthankar row once, so the adapter
 * can fill them through fields instead of calling findViewById again; an id that is missing from
 * the row leaves its field null.
 */
package com.rentalio.myjainshasan.tirthankar.adapter_tirthankar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class ViewHolder_Tirthankar {

    ImageView iv_tirthankar;
    TextView tv_tirthankar_name,tv_birth_place,tv_symbol,tv_symbol_name;

    public ViewHolder_Tirthankar(View v) {
        iv_tirthankar = (ImageView) v.findViewById(R.id.iv_tirthankar);
        tv_tirthankar_name = (TextView) v.findViewById(R.id.tv_tirthankar_name);
        tv_birth_place = (TextView) v.findViewById(R.id.tv_birth_place);
        tv_symbol = (TextView) v.findViewById(R.id.tv_symbol);
        tv_symbol_name = (TextView) v.findViewById(R.id.tv_symbol_name);
    }
}
