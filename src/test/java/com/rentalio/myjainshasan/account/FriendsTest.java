/*
 * Drives two follow flows through the screens: Settings opens either the Facebook-friends path or
 * the phone-contacts path. Customers and follow rows are written straight into the server's store
 * before a list opens, and the tests then poll the store to see the follow, unfollow and invite
 * requests applied. A row's state is read from the resource id its button drawable came from. The
 * Contacts provider serves a fixed phone book under the contacts authority.
 */
package com.rentalio.myjainshasan.account;

import static com.rentalio.myjainshasan.account.Account.click;
import static com.rentalio.myjainshasan.account.Account.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.facebook.StubAccounts;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.SplashScreen;
import com.rentalio.myjainshasan.find_friends.Find_Fb_Friend_Login;
import com.rentalio.myjainshasan.find_friends.FriendsList;
import com.rentalio.myjainshasan.follow_from_phoneNumber.Follow_From_PhoneNumber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

/** Following Facebook friends and phone contacts who use the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsTest {

    private Store.Row me;
    private MainMenu home;

    @Before
    public void setUp() {
        Screens.server();
    }

    /**
     * Makes a fresh verified, logged-in customer of the given register type, goes from the splash
     * to MainMenu and returns the view that the Settings item put in main_fragment; home is kept
     * because the friend screens are started from it.
     */
    private View openSettings(String registerType) {
        me = Account.customer("Jay Shroff", registerType, true, true);
        Account.loggedIn(me);
        home = Screens.next(Robolectric.setupActivity(SplashScreen.class));
        Screens.menu(home, "Settings");
        return home.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();
    }

    private static Store.Row user(String name, String facebookId) {
        Store.Row c = Account.customer(name, "facebook", true, true);
        c.put("oauth_uid", facebookId);
        return c;
    }

    /**
     * Uses the same triple of cust_id, "user" and type_id that store().follow looks up below; it
     * must run before a list loads for that list to show the user as followed.
     */
    private void follows(Store.Row other) {
        Store.Row f = new Store.Row();
        f.put("cust_id", me.id());
        f.put("follow_type", "user");
        f.put("type_id", other.id());
        store().table("follow").add(f);
    }

    /** The follow button of the list row showing the name, once the list has it. */
    private static ImageView button(ListView list, String name) {
        // The wait covers both the adapter arriving and the server's reply filling it with the
        // named row.
        Screens.waitUntil(() -> list.getAdapter() != null && shadowOf(list).findItemContainingText(name) != null);
        return shadowOf(list).findItemContainingText(name).findViewById(R.id.iv_follow_logo);
    }

    private static int shown(ListView list, String name) {
        // Comparing the drawable's source resource id lets the checks name R.drawable constants
        // such as follow_like and following_like.
        return shadowOf(button(list, name).getDrawable()).getCreatedFromResId();
    }

    /** The row of a user not followed shows Follow, the followed one Following; a tap on each turns it over. */
    private void followAndUnfollow(ListView list, String name, Store.Row other, String followedName, Store.Row followed) {
        assertEquals(R.drawable.follow_like, shown(list, name));
        assertEquals(R.drawable.following_like, shown(list, followedName));
        // Each tap sends a request, so the test polls the store until the follow row appears or,
        // for the user already followed, until it is gone.
        button(list, name).performClick();
        Screens.waitUntil(() -> store().follow(me.id(), "user", other.id()) != null);
        button(list, followedName).performClick();
        Screens.waitUntil(() -> store().follow(me.id(), "user", followed.id()) == null);
    }

    /** Find_Fb_Friend_Login through its Facebook log-in button, on to the list of friends on the app. */
    private FriendsList friendsList(View settings) {
        click(settings, R.id.tv_fb_friends_follow);
        Find_Fb_Friend_Login find = Screens.next(home);
        View login = find.findViewById(R.id.login_button);
        // The login button is only clicked once it is visible.
        Screens.waitUntil(() -> login.getVisibility() == View.VISIBLE);
        login.performClick();
        // The click starts a screen for result; it is run and its result handed back to
        // Find_Fb_Friend_Login, which then starts FriendsList.
        Account.handBack(find, Account.startedForResult(find));
        return Screens.next(find);
    }

    @Test
    public void followAndUnfollowFacebookFriends() {
        Store.Row priya = user("Priya FB", "100004598765432");
        Store.Row amit = user("Amit FB", "100004511122233");
        View settings = openSettings("facebook");
        // The change-password item must be disabled for a customer registered through Facebook.
        assertFalse(settings.findViewById(R.id.tv_change_password).isEnabled());
        follows(amit);
        FriendsList friends = friendsList(settings);
        // The token the log-in handed back must end up in the customer's fb_access_token.
        assertEquals(StubAccounts.get("token"), me.s("fb_access_token"));
        followAndUnfollow(friends.findViewById(R.id.lv_likes), "Priya FB", priya, "Amit FB", amit);
        Screens.show(friends);

        // Opening the list again reloads it from the server, so the flipped states must have been
        // stored: the first friend now following, the second back to follow.
        ListView again = friendsList(settings).findViewById(R.id.lv_likes);
        assertEquals(R.drawable.following_like, shown(again, "Priya FB"));
        assertEquals(R.drawable.follow_like, shown(again, "Amit FB"));
    }

    /** The phone book the test puts on the phone: rows of name and number. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so a test can set it before the provider is created; the empty default gives a
         * cursor with no rows.
         */
        static String[][] rows = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the phone content URI, or one under it, is answered; every other query gets
            // null.
            if (!uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
                return null;
            }
            // CONTACT_ID is the 1-based row index, so the third contact gets "3".
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER});
            for (int i = 0; i < rows.length; i++) {
                cursor.addRow(new Object[]{String.valueOf(i + 1), rows[i][0], rows[i][1]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void followUnfollowAndInviteContacts() {
        Store.Row mira = Account.customer("Mira on the app", "inapp", true, true);
        Store.Row nilesh = Account.customer("Nilesh on the app", "inapp", true, true);
        // substring(5) drops the "95500" prefix of an Account.customer mobile and keeps its
        // five-digit counter, e.g. "9550000007" gives "+91 90000 00007", which matches no
        // customer.
        String stranger = "+91 90000 " + mira.s("mobile").substring(5);
        // The first number carries "+91 " and the second a leading "0", so the screen must match
        // both forms to the stored mobiles.
        Contacts.rows = new String[][]{{"Mira", "+91 " + mira.s("mobile")}, {"Nilesh", "0" + nilesh.s("mobile")},
                {"Uncle Ramesh", stranger}};
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries to the
        // provider, and the granted READ_CONTACTS lets the screen read them.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        View settings = openSettings("inapp");
        follows(nilesh);
        click(settings, R.id.textview_contacts);
        Follow_From_PhoneNumber contacts = Screens.next(home);
        ListView list = contacts.findViewById(R.id.lv_likes);
        followAndUnfollow(list, "Mira", mira, "Nilesh", nilesh);
        // A contact that matches no customer shows invite, and a tap must turn it to invited.
        assertEquals(R.drawable.invite, shown(list, "Uncle Ramesh"));
        button(list, "Uncle Ramesh").performClick();
        Screens.waitUntil(() -> shown(list, "Uncle Ramesh") == R.drawable.invited);
        Screens.show(contacts);
        // The stored invite number is the contact's number without spaces, e.g. "+919000000007".
        assertEquals(stranger.replace(" ", ""), store().table("invite").where("cust_id", me.id()).get(0).s("contactnumber"));
    }
}
