/*
 * Holds the name label and close icon found once in a mandal or tirth row, so Adapter_MTList can
 * set the text and the click handler directly.
 */
package com.rentalio.myjainshasan.myprofile.adapter_mandal_tirth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class Viewholder_MTList {
        TextView tv_name;
        ImageView iv_close;

        public Viewholder_MTList(View vi) {
            tv_name = (TextView) vi.findViewById(R.id.tv_name);
            iv_close = (ImageView) vi.findViewById(R.id.iv_close);
        }
    }
