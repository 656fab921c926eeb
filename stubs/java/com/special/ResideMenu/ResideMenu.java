// Stand-in for the ResideMenu library (not served by any registry): a plain side menu.
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-window layer added to the activity's decor view: a dimmed backdrop (a tap on it closes
 * the menu) and a column of menu items on the left. It is hidden while closed.
 */
public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;

    private final LinearLayout itemList;
    private final List<View> ignoredViews = new ArrayList<View>();
    private Activity activity;

    public ResideMenu(Context context) {
        super(context);
        setFitsSystemWindows(true);
        setVisibility(GONE);

        View backdrop = new View(context);
        backdrop.setBackgroundColor(0x99000000);
        backdrop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        addView(backdrop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ScrollView panel = new ScrollView(context);
        panel.setBackgroundColor(Color.parseColor("#263238"));
        panel.setClickable(true);
        itemList = new LinearLayout(context);
        itemList.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        itemList.setPadding(0, pad, 0, pad);
        panel.addView(itemList, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
        addView(panel, new LayoutParams(dp(260), LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Only the left menu exists, so every item goes into it. */
    public void addMenuItem(ResideMenuItem item, int direction) {
        itemList.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void openMenu(int direction) {
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void closeMenu() {
        setVisibility(GONE);
    }

    public boolean isOpened() {
        return getVisibility() == VISIBLE;
    }

    /** Views whose horizontal drags must not move the menu; this menu has no swipe gesture. */
    public void addIgnoredView(View v) {
        ignoredViews.add(v);
    }

    public void clearIgnoredViewList() {
        ignoredViews.clear();
    }

    /**
     * The host activity may route all its touches here. While open the menu takes them; while
     * closed they go to the window as usual (the hidden menu is skipped by the decor view).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isOpened() || activity == null) {
            return super.dispatchTouchEvent(ev);
        }
        return activity.getWindow().superDispatchTouchEvent(ev);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
