/*
 * Exercises the Settings fragment inside MainMenu, the password change it opens, and the intro
 * slides after a first log-in. openSettings creates a verified customer, seeds a logged-in
 * session, launches SplashScreen to reach MainMenu, then calls settings. settings picks the
 * side-menu item, calls Screens.show and returns the view of the fragment in R.id.main_fragment.
 * The me and home fields are set by openSettings, and settings reads home, so settings is only
 * called after openSettings has run. Effects are checked on the server's customer row, in shared
 * preferences, and by reopening Settings; tap and select imitate a finger on a seek bar and a
 * choice in a drop-down.
 */
package com.rentalio.myjainshasan.account;

import static com.rentalio.myjainshasan.Screens.started;
import static com.rentalio.myjainshasan.account.Account.click;
import static com.rentalio.myjainshasan.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentalio.myjainshasan.About_Us;
import com.rentalio.myjainshasan.Login;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.SplashScreen;
import com.rentalio.myjainshasan.find_friends.Find_Fb_Friend_Login;
import com.rentalio.myjainshasan.find_friends.facebook;
import com.rentalio.myjainshasan.follow_from_phoneNumber.Follow_From_PhoneNumber;
import com.rentalio.myjainshasan.introduction.Intro_New;
import com.rentalio.myjainshasan.utils.Change_Password;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Settings in MainMenu, changing the password from there, and the intro slides. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * The customer row whose values the server updates; tests poll it with waitUntil until a saved
     * setting shows up.
     */
    private Store.Row me;
    /**
     * The MainMenu that hosts the Settings fragment; used for menu choices, started intents and
     * results handed back.
     */
    private MainMenu home;

    @Before
    public void setUp() {
        Screens.server();
    }

    /** A logged-in start, then the Settings item of the side menu; returns the settings view. */
    private View openSettings() {
        me = Account.customer("Rupal Sheth", "inapp", true, true);
        Account.loggedIn(me);
        home = Screens.next(Robolectric.setupActivity(SplashScreen.class));
        return settings();
    }

    private View settings() {
        // Choosing the menu item puts Settings into main_fragment, so the fragment is looked up
        // only after the choice and Screens.show.
        Screens.menu(home, "Settings");
        Screens.show(home);
        return home.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();
    }

    /** A tap on the seek bar at that share of its width, as a finger would. */
    private static void tap(SeekBar bar, float share) {
        // x is the left padding plus the given share of the track between the paddings. For
        // example, with 16 px of padding on each side and a width of 232, the track is 200 and a
        // share of 0.7 gives x = 16 + 140 = 156.
        float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        // A down and an up event at the same x, at half the bar's height and 50 ms apart, make a
        // tap rather than a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void rangeNotificationsAndCommunityAreSavedAndKept() {
        View view = openSettings();
        SeekBar bar = view.findViewById(R.id.seekbar_km);
        tap(bar, 0.7f);
        // km is read back from the bar rather than computed from the share, so the later checks
        // use whatever progress the tap actually produced; the test requires it to be above 300.
        int km = bar.getProgress();
        assertTrue(km > 300);
        // The range is saved on the server as text, so the progress is compared as a string once
        // the request has landed.
        Screens.waitUntil(() -> String.valueOf(km).equals(me.s("distance")));
        view.findViewById(R.id.cb_chauvihar).performClick();
        Screens.waitUntil(() -> "yes".equals(me.s("notify_chauvihar")));
        click(view, R.id.tv_community);
        // The community tap starts a picker for a result; its list is filled asynchronously, so
        // the test waits for rows before clicking one.
        Activity picker = Account.startedForResult(home);
        ListView list = picker.findViewById(R.id.listItems);
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).clickFirstItemContainingText("Sthanakvasi");
        picker.findViewById(R.id.btn_ok).performClick();
        // Hands the picker's result back to home, and only then does the community choice reach
        // the server and the preferences.
        Account.handBack(home, picker);
        // Sthanakvasi is saved as community id "2", both on the customer row and in the
        // community_settings preferences.
        Screens.waitUntil(() -> "2".equals(me.s("cust_setting_community")));
        assertEquals("2", Screens.prefs("community_settings").getString("community_id", ""));
        // Choosing a community must not disturb the range or the notification flag that were saved
        // earlier.
        assertEquals("yes " + km, me.s("notify_chauvihar") + " " + me.s("distance"));

        // Leaving for Timeline and opening Settings again makes the checks read back saved values
        // instead of the views that were just touched.
        Screens.menu(home, "Timeline");
        View again = settings();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_chauvihar)).isChecked());
        assertEquals("Range " + km + " Km(s)", ((TextView) again.findViewById(R.id.tv_range)).getText().toString());
        assertEquals(km, ((SeekBar) again.findViewById(R.id.seekbar_km)).getProgress());
    }

    @Test
    public void shareInviteAndContactUs() {
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "org.example.messenger";
        messenger.activityInfo.name = "org.example.messenger.Share";
        // Registers one app that can take a plain-text ACTION_SEND, so the package manager
        // resolves a share target and the app can name its package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);
        View view = openSettings();
        String invitation = home.getString(R.string.invite_friends_share_other_message);
        click(view, R.id.ll_share);
        Intent chooser = started(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Joins the target package and the shared text so that one assertion checks both parts of
        // the share.
        assertEquals("org.example.messenger " + invitation, share.getPackage() + " " + share.getStringExtra(Intent.EXTRA_TEXT));

        click(view, R.id.tv_invite_friends_fb);
        facebook invite = Screens.next(home);
        click(invite, R.id.tv_invite);
        Intent inviteChooser = started(invite);
        Intent text = inviteChooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The invite screen shares the same invitation text through a chooser of its own.
        assertEquals(invitation, text.getStringExtra(Intent.EXTRA_TEXT));

        click(view, R.id.tv_contact_us);
        assertTrue(Screens.next(home) instanceof About_Us);
    }

    @Test
    public void deleteAccountRemovesTheCustomerAndEndsTheSession() {
        View view = openSettings();
        click(view, R.id.tv_del_acc);
        // Accepts the confirmation dialog that the delete tap opens.
        Screens.confirm();
        assertEquals(Login.class.getName(), started(home).getComponent().getClassName());
        assertNull(Account.store().customer(me.id()));
        // A later launch of SplashScreen lands on Login, which shows the session was cleared along
        // with the server row.
        assertTrue(Screens.next(Robolectric.setupActivity(SplashScreen.class)) instanceof Login);
    }

    @Test
    public void changePasswordFromSettings() {
        View view = openSettings();
        click(view, R.id.tv_change_password);
        Change_Password change = Screens.next(home);
        type(change, R.id.et_oldpassword, "secret12");
        type(change, R.id.et_newpassword, "newpass99");
        click(change, R.id.tv_change_password);
        // The missing re-entry is refused at once, with no server call, so the toast is checked
        // without waiting.
        assertEquals("Re-enter new password", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_oldpassword, "wrong123");
        type(change, R.id.et_reenter_newpassword, "newpass99");
        click(change, R.id.tv_change_password);
        // A wrong current password is refused by the server, so this toast needs waitUntil.
        Screens.waitUntil(() -> "Current password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // Only the current password is retyped; the new password and its re-entry kept the values
        // typed earlier.
        type(change, R.id.et_oldpassword, "secret12");
        click(change, R.id.tv_change_password);
        Screens.waitUntil(change::isFinishing);
        assertEquals("Password Changed", ShadowToast.getTextOfLatestToast());
        // The screen finishes only after the server accepts the change, and the customer row then
        // holds the new password.
        assertEquals("newpass99", me.s("password"));
    }

    @Test
    public void introPicksTheCommunityAndLeadsToFriendsAndHome() {
        Store.Row c = Account.customer("Dev Shah", "inapp", true, true);
        Login login = Screens.next(Robolectric.setupActivity(SplashScreen.class));
        type(login, R.id.et_mobile_no_email, c.s("mobile"));
        type(login, R.id.et_password, "secret12");
        click(login, R.id.btn_login);
        Intro_New intro = Screens.next(login);
        Spinner communities = intro.findViewById(R.id.spinner_select_community);
        // The community spinner is filled from the server; the test waits until it holds six rows.
        Screens.waitUntil(() -> communities.getAdapter() != null && communities.getAdapter().getCount() == 6);
        select(communities, "Sthanakvasi");
        assertEquals("2", Screens.prefs("community_settings").getString("community_id", ""));
        select(communities, "All");
        // Picking "All" stores the ids joined by commas, here "1,2,3,4", instead of a single id.
        assertEquals("1,2,3,4", Screens.prefs("community_settings").getString("community_id", ""));

        click(intro, R.id.linearlayout_follow_facebook_friends);
        // Each follow row starts another screen and leaves the intro in place, so both rows are
        // tried on the same intro.
        assertEquals(Find_Fb_Friend_Login.class.getName(), started(intro).getComponent().getClassName());
        click(intro, R.id.linearlayout_follow_contacts);
        assertEquals(Follow_From_PhoneNumber.class.getName(), started(intro).getComponent().getClassName());
        // Five taps of next page through the slides; the last of them leaves the intro for
        // MainMenu.
        for (int page = 0; page < 5; page++) {
            click(intro, R.id.button_next);
        }
        assertTrue(Screens.next(intro) instanceof MainMenu);
    }

    /** Picks the spinner row with that text, as a tap in its drop-down would. */
    private static void select(Spinner spinner, String text) {
        // Checks every row and selects each match, so with duplicate texts the last one wins, and
        // with no match the selection stays as it was.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
            }
        }
        // The selection callback runs through the main looper, so it is idled briefly before the
        // caller checks what was saved.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
