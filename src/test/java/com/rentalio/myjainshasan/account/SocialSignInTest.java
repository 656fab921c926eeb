/*
 * Signs up and then signs back in through the Facebook and Google rows of Login. The sign-in page
 * is started for a result, and Account.handBack returns its answer to Login. signIn clears the
 * login and user_details preferences first, so each call acts as a logged-out user even within one
 * test. forget deletes any earlier customer with the test's address so that the first sign-in
 * creates an account. confirmMobile then takes that new account through its OTP step to the intro,
 * and the second sign-in with the same account goes straight to MainMenu.
 */
package com.rentalio.myjainshasan.account;

import static com.rentalio.myjainshasan.account.Account.click;
import static com.rentalio.myjainshasan.account.Account.store;
import static com.rentalio.myjainshasan.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentalio.myjainshasan.Login;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.Otp_send;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.SplashScreen;
import com.rentalio.myjainshasan.Verify_Otp;
import com.rentalio.myjainshasan.introduction.Intro_New;

import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

/** Sign-up and sign-in with Facebook and with Google through their stand-ins (stub_accounts.properties). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialSignInTest {

    @Before
    public void setUp() {
        Screens.server();
    }

    /** Taps the sign-in row on a fresh Login and lets the stand-in's sign-in page answer. */
    private Login signIn(int row) {
        // Clearing the saved session makes SplashScreen open Login again instead of MainMenu.
        Screens.prefs("login").edit().clear().commit();
        Screens.prefs("user_details").edit().clear().commit();
        Login login = Screens.next(Robolectric.setupActivity(SplashScreen.class));
        click(login, row);
        // Starts nothing new here: the sign-in page that Login opened for a result is answered and
        // its result handed back.
        Account.handBack(login, Account.startedForResult(login));
        return login;
    }

    /** The new account confirms a mobile number with its OTP and reaches the intro. */
    private void confirmMobile(Login login) {
        Otp_send confirm = Screens.next(login);
        type(confirm, R.id.edittext_mobilenumber, Account.newMobile());
        click(confirm, R.id.tv_sendotp);
        Verify_Otp otp = Screens.next(confirm);
        // The OTP comes from the store, and typing it is enough to move on, without tapping
        // anything else.
        type(otp, R.id.et_otp, store().lastOtp);
        assertTrue(Screens.next(otp) instanceof Intro_New);
    }

    private static Store.Row account(String email) {
        // Takes the first customer row with that address; get(0) fails if the account was never
        // created.
        return store().table("customer").where("emailid", email).get(0);
    }

    private static void forget(String email) {
        // Removes every customer row with that address, by id, so that the next sign-in counts as
        // a new sign-up.
        for (Store.Row c : store().table("customer").where("emailid", email)) {
            store().table("customer").remove(c.id());
        }
    }

    @Test
    public void facebookSignUpTellsTheFriendsThenSignsInAgain() throws Exception {
        forget("rohan.shah@example.com");
        Store.Row friend = Account.customer("Neha Doshi", "facebook", true, true);
        // Gives the friend this oauth_uid so that the new Facebook account finds her among its
        // friends; she is then expected to get a notification.
        friend.put("oauth_uid", "100004544455566");
        confirmMobile(signIn(R.id.layout_facebook));
        Store.Row me = account("rohan.shah@example.com");
        assertEquals("facebook Rohan Shah yes", me.s("register_type") + " " + me.s("name") + " " + me.s("mobile_verified"));
        assertEquals(me.id(), Screens.prefs("user_details").getString("user_id", ""));
        // The notice to friends is sent from a service the app starts, so started services are run
        // before waiting for the notification row.
        Account.runStartedServices();
        Screens.waitUntil(() -> !store().table("notification").where("to_id", friend.id()).isEmpty());
        assertEquals(me.id(), store().table("notification").where("to_id", friend.id()).get(0).s("cust_id"));

        Login again = signIn(R.id.layout_facebook);
        assertTrue(Screens.next(again) instanceof MainMenu);
        assertEquals(me.id(), Screens.prefs("user_details").getString("user_id", ""));
        // The friend list is kept in preferences as a JSON array, and the entry at index 2 carries
        // the friend's id.
        JSONArray friends = new JSONArray(Screens.prefs("user_details").getString("fb_friends", ""));
        assertEquals("100004544455566", friends.getJSONObject(2).getString("id"));
    }

    @Test
    public void googleSignUpUploadsThePhotoThenSignsInAgain() throws Exception {
        forget("kavya.sanghvi@example.com");
        Login login = signIn(R.id.layout_google);
        // A Google sign-up creates the customer row before any OTP step, so the test waits for
        // that row to appear.
        Screens.waitUntil(() -> !store().table("customer").where("emailid", "kavya.sanghvi@example.com").isEmpty());
        Store.Row me = account("kavya.sanghvi@example.com");
        assertEquals("google", me.s("register_type"));
        // The profile image is saved locally under the customer's id, and the path ends in
        // "/<id>.jpg".
        Screens.waitUntil(() -> Screens.prefs("User_Image_Detail").getString("image_path", "").endsWith("/" + me.id() + ".jpg"));
        Account.runStartedServices();
        Screens.waitUntil(() -> !me.s("photo").isEmpty());
        // The upload finishes inside a started service; the stored photo name must point to a
        // non-empty file among the server's uploads.
        assertTrue(Files.size(Screens.server().uploads.resolve(me.s("photo"))) > 0);
        // The OTP step runs on the same Login after the upload, and it still leads to the intro.
        confirmMobile(login);

        Login again = signIn(R.id.layout_google);
        assertTrue(Screens.next(again) instanceof MainMenu);
        assertEquals(me.id(), Screens.prefs("user_details").getString("user_id", ""));
    }
}
