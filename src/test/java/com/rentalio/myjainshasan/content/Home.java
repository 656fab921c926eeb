package com.rentalio.myjainshasan.content;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The content screens' way in: a logged-in start (user 1, Amit Shah) and the side menu. */
final class Home {

    private Home() {
    }

    static ActivityController<MainMenu> start() {
        Screens.server();
        Screens.prefs("login").edit().putString("is_login", "yes").putString("uid", "1").putString("u_name", "Amit Shah").commit();
        Screens.prefs("user_details").edit().putString("user_id", "1").putString("u_name", "Amit Shah").commit();
        return Screens.nextController(Robolectric.setupActivity(SplashScreen.class));
    }

    /** Opens the side menu from the shown screen's title bar and clicks the item of that title. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(MainMenu home, String title) {
        Screens.menu(home, title);
        Screens.show(home);
        return (T) home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
