/*
 * Finds a story row's arrow image and title text once per inflated row, so the adapter can set the
 * title through the held field.
 */
package com.rentalio.myjainshasan.stories.adapter_stories;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;

public class ViewHolder_Stories {
    ImageView iv_arrow_right;
    TextView tv_story_name;

    public ViewHolder_Stories(View v) {
        iv_arrow_right =(ImageView)v.findViewById(R.id.iv_arrow_right);
        tv_story_name =(TextView)v.findViewById(R.id.tv_story_name);
    }
}
