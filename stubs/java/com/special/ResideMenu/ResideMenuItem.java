// Stand-in for the ResideMenu library (not served by any registry): one row of the side menu.
package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An icon and a title in a row; the caller's click listener is set with setOnClickListener. */
public class ResideMenuItem extends LinearLayout {

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(14 * density);
        setPadding(pad, pad, pad, pad);
        setClickable(true);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#546E7A")));
        background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        setBackground(background);

        ImageView iconView = new ImageView(context);
        iconView.setImageResource(icon);
        int size = Math.round(28 * density);
        addView(iconView, new LayoutParams(size, size));

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(17);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = pad;
        addView(titleView, lp);
    }
}
