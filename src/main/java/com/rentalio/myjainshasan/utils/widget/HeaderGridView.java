/*
 * A GridView that adds nothing of its own: each constructor hands straight to GridView's, so
 * layouts can name it with the usual attributes and styles.
 */
package com.rentalio.myjainshasan.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The gallery grid of the profile, mandal and tirth screens.
 */
public class HeaderGridView extends GridView {

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
