/*
 * Hosts the app's main screens in one container and lets a left-side ResideMenu swap them.
 * onCreate builds the menu first, then picks the first screen from the intent's "from" extra;
 * onNewIntent makes the same choice when the running activity receives a new intent. A menu tap
 * either replaces the fragment in R.id.main_fragment, starts a separate activity for search or
 * posting, or logs out, and every tap then closes the menu. logout is static so other activities
 * can end the session the same way.
 */
package com.rentalio.myjainshasan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rentalio.myjainshasan.acharya_bhagwan.Fragment_AcharyaBhagwan;
import com.rentalio.myjainshasan.myprofile.Profile_Tabs_Fragment;
import com.rentalio.myjainshasan.notify_comment_like.Fragment_NotifyMe;
import com.rentalio.myjainshasan.panchang.Fragment_Panchang;
import com.rentalio.myjainshasan.post.Post_Text_Activity;
import com.rentalio.myjainshasan.search_profile.Search_Profile;
import com.rentalio.myjainshasan.settings.Fragment_Settings;
import com.rentalio.myjainshasan.stavan.Stavan_Fragment;
import com.rentalio.myjainshasan.timeline.Fragment_Timeline;
import com.rentalio.myjainshasan.timeline.Fragment_Video_Timeline;
import com.rentalio.myjainshasan.tirth.Search_TirthTabs_Fragment;
import com.rentalio.myjainshasan.tirthankar.Fragment_Tirthankar;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

/**
 * The app's home: a side menu (ResideMenu) that switches the screen held in R.id.main_fragment.
 * Started with extras uid, u_name, notification (after log-in) or with "from" (the footer of the
 * search and profile screens): "home", "profile", "notification" or "camera".
 */
public class MainMenu extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created and attached in setUpMenu; changeFragment, onClick, onBackPressed and getResideMenu
     * all use it, so setUpMenu must run before any of them.
     */
    private ResideMenu resideMenu;
    private ResideMenuItem itemTimeline, itemVideo, itemTirth, itemMandal, itemGuru, itemTirthankar,
            itemPanchang, itemStavan, itemNotification, itemProfile, itemSearch, itemPost, itemSettings, itemLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        setUpMenu();
        // When the activity is recreated, the fragment manager restores the previous screen
        // itself, and opening the intent's screen again would replace it; so only a fresh start
        // reads the intent.
        if (savedInstanceState == null) {
            openFrom(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent in step with the intent delivered last.
        setIntent(intent);
        openFrom(intent);
    }

    /**
     * The timeline is the default screen: other screens rely on its static fields.
     */
    private void openFrom(Intent intent) {
        // A missing extra gives null, and each equals is called on the literal, so null falls
        // through to the timeline. For "camera" the timeline is placed first and the post screen
        // opens above it, so leaving the post screen lands on the timeline.
        String from = intent.getStringExtra("from");
        if ("profile".equals(from)) {
            changeFragment(new Profile_Tabs_Fragment());
        } else if ("notification".equals(from)) {
            changeFragment(new Fragment_NotifyMe());
        } else {
            changeFragment(new Fragment_Timeline());
            if ("camera".equals(from)) {
                startActivity(new Intent(this, Post_Text_Activity.class));
            }
        }
    }

    private void setUpMenu() {
        resideMenu = new ResideMenu(this);
        resideMenu.attachToActivity(this);

        itemTimeline = new ResideMenuItem(this, R.drawable.home, "Timeline");
        itemVideo = new ResideMenuItem(this, R.drawable.play_demo, "Videos");
        itemTirth = new ResideMenuItem(this, R.drawable.temple_default_pic, "Tirth");
        itemMandal = new ResideMenuItem(this, R.drawable.ic_mandal, "Mandal");
        itemGuru = new ResideMenuItem(this, R.drawable.default_profile, "Guru");
        itemTirthankar = new ResideMenuItem(this, R.drawable.default_group, "24 Tirthankar");
        itemPanchang = new ResideMenuItem(this, R.drawable.ic_empty_circle, "Panchang");
        itemStavan = new ResideMenuItem(this, R.drawable.download_on, "Stavan");
        itemNotification = new ResideMenuItem(this, R.drawable.like, "Notifications");
        itemProfile = new ResideMenuItem(this, R.drawable.profile, "Profile");
        itemSearch = new ResideMenuItem(this, R.drawable.search, "Search");
        itemPost = new ResideMenuItem(this, R.drawable.camera_normal, "Post");
        itemSettings = new ResideMenuItem(this, R.drawable.edit, "Settings");
        itemLogout = new ResideMenuItem(this, R.drawable.ic_circle_right_filled, "Logout");

        // Items are added in this array's order, which is their order in the left menu; each uses
        // this activity as its click listener, and onClick dispatches the taps.
        for (ResideMenuItem item : new ResideMenuItem[]{itemTimeline, itemVideo, itemTirth, itemMandal,
                itemGuru, itemTirthankar, itemPanchang, itemStavan, itemNotification, itemProfile, itemSearch, itemPost,
                itemSettings, itemLogout}) {
            item.setOnClickListener(this);
            resideMenu.addMenuItem(item, ResideMenu.DIRECTION_LEFT);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the item fields, so a view that is none of them
        // only closes the menu.
        if (view == itemTimeline) {
            changeFragment(new Fragment_Timeline());
        } else if (view == itemVideo) {
            changeFragment(new Fragment_Video_Timeline());
        } else if (view == itemTirth) {
            changeFragment(tabs("tirth"));
        } else if (view == itemMandal) {
            changeFragment(tabs("mandal"));
        } else if (view == itemGuru) {
            changeFragment(new Fragment_AcharyaBhagwan());
        } else if (view == itemTirthankar) {
            changeFragment(new Fragment_Tirthankar());
        } else if (view == itemPanchang) {
            changeFragment(new Fragment_Panchang());
        } else if (view == itemStavan) {
            changeFragment(new Stavan_Fragment());
        } else if (view == itemNotification) {
            changeFragment(new Fragment_NotifyMe());
        } else if (view == itemProfile) {
            changeFragment(new Profile_Tabs_Fragment());
        } else if (view == itemSearch) {
            // Search opens as its own activity rather than a fragment, with "from" set to "search"
            // and "type" set to "all".
            Intent i = new Intent(this, Search_Profile.class);
            i.putExtra("from", "search");
            i.putExtra("type", "all");
            startActivity(i);
        } else if (view == itemPost) {
            startActivity(new Intent(this, Post_Text_Activity.class));
        } else if (view == itemSettings) {
            changeFragment(new Fragment_Settings());
        } else if (view == itemLogout) {
            logout(this);
        }
        // Runs after every branch, including logout, where the activity is already finishing.
        resideMenu.closeMenu();
    }

    /**
     * The tirth tab host, which also holds the mandal pages when "fragment" is "mandal".
     */
    private Fragment tabs(String fragment) {
        Bundle args = new Bundle();
        args.putString("fragment", fragment);
        Fragment tabs = new Search_TirthTabs_Fragment();
        tabs.setArguments(args);
        return tabs;
    }

    private void changeFragment(Fragment targetFragment) {
        // Empties the menu's ignored-view list before the swap, so views registered for the old
        // screen do not carry over to the new one.
        resideMenu.clearIgnoredViewList();
        // replace drops whatever fragment held main_fragment, and with no addToBackStack, Back
        // does not return to the previous screen but leaves the activity.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment, targetFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    /** Ends the session that a log-in wrote and opens Login as the only screen. */
    public static void logout(Activity activity) {
        // commit, unlike apply, blocks until each file is written, so both files are empty on disk
        // before Login starts.
        activity.getSharedPreferences("login", MODE_PRIVATE).edit().clear().commit();
        activity.getSharedPreferences("user_details", MODE_PRIVATE).edit().clear().commit();
        Intent i = new Intent(activity, Login.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        activity.finish();
    }

    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu; only with the menu already closed does it reach the
        // default handling, which finishes this activity.
        if (resideMenu.isOpened()) {
            resideMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }
}
