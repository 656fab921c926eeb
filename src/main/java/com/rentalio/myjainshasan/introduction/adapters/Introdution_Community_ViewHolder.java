/*
 * Finds the name text view and the selection marker image in an inflated community row so the
 * adapter can bind them. A field is null if the layout lacks that id.
 */
package com.rentalio.myjainshasan.introduction.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class Introdution_Community_ViewHolder {
    TextView textview_community_name;
    ImageView imageview_selected;


    public Introdution_Community_ViewHolder(View vi) {
        this.textview_community_name = (TextView) vi.findViewById(R.id.textview_community_name);
        this.imageview_selected = (ImageView) vi.findViewById(R.id.imageview_selected);

    }
}
