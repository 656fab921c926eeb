/*
 * Starts the launcher screen under Robolectric against the in-process server and checks where it
 * leads. With no saved login it opens Login and leaves the default range and the country database
 * behind. With the login preferences set it opens MainMenu with a timeline that has posts. A back
 * press on the splash must stop it from starting anything.
 */
package com.rentalio.myjainshasan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.rentalio.myjainshasan.timeline.Fragment_Timeline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as a phone would run it: the launcher screen, then Login or MainMenu.
 * Run alone (README) it is the app's start command: it prints each screen and saves its PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() {
        // server() starts the server only once per process; calling it here makes sure the
        // screens' requests on the url port find it.
        Screens.server();
    }

    @Test
    public void firstStartOpensLogin() {
        SplashScreen splash = Screens.show(Robolectric.setupActivity(SplashScreen.class));
        assertTrue(Screens.next(splash) instanceof Login);
        assertEquals("200", Screens.prefs("settings").getString("range_km", ""));
        assertTrue(splash.getDatabasePath("country.db").exists());
    }

    @Test
    public void backOnTheSplashOpensNoNextScreen() throws InterruptedException {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        splash.onBackPressed();
        // Gives the splash five seconds of real time in which it could start a screen; afterwards
        // none may be recorded.
        Thread.sleep(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loggedInStartOpensTheTimeline() {
        // These login preferences, with is_login "yes", are what send the splash to MainMenu
        // instead of Login.
        Screens.prefs("login").edit().putString("is_login", "yes").putString("uid", "1").putString("u_name", "Amit Shah").commit();
        Screens.prefs("user_details").edit().putString("user_id", "1").putString("u_name", "Amit Shah").commit();
        MainMenu home = Screens.next(Robolectric.setupActivity(SplashScreen.class));
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertTrue(shown instanceof Fragment_Timeline);
        ListView posts = (ListView) shown.getView().findViewById(R.id.lv_timeline);
        // The posts arrive from the server asynchronously, so the test waits for at least one row
        // before saving the screen.
        Screens.waitUntil(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > 0);
        Screens.show(home);
    }
}
