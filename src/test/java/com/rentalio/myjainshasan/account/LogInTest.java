/*
 * Drives the log-in screen end to end under Robolectric and checks where each outcome leads and
 * what it leaves in shared preferences and on the server. Every test first creates its own
 * customer rows with Account.customer, then reaches Login from SplashScreen through openLogin. It
 * submits credentials through logIn, which acts on the login field, so a test that restarts Login
 * must reassign that field before logging in again. Results are read back from the store rows and
 * from the user_details, login and introscreen preference files.
 */
package com.rentalio.myjainshasan.account;

import static com.rentalio.myjainshasan.Screens.started;
import static com.rentalio.myjainshasan.account.Account.click;
import static com.rentalio.myjainshasan.account.Account.store;
import static com.rentalio.myjainshasan.account.Account.text;
import static com.rentalio.myjainshasan.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rentalio.myjainshasan.Login;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.Otp_send;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.Send_Email;
import com.rentalio.myjainshasan.SplashScreen;
import com.rentalio.myjainshasan.Verify_Email;
import com.rentalio.myjainshasan.Verify_Otp;
import com.rentalio.myjainshasan.introduction.Intro_New;
import com.rentalio.myjainshasan.utils.Forgot_Password;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Log-in with a mobile number or an e-mail address, its refusals, and a forgotten password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogInTest {

    /**
     * The Login screen that logIn types into; openLogin sets it, and tests that start Login
     * another way assign it themselves before calling logIn.
     */
    private Login login;

    @Before
    public void setUp() {
        // Runs before each test so the screens have the server to answer their requests.
        Screens.server();
    }

    private Login openLogin() {
        // Launches SplashScreen, follows it to the Login it opens, and keeps that screen in the
        // field for logIn.
        return login = Screens.next(Robolectric.setupActivity(SplashScreen.class));
    }

    /**
     * The same input takes a mobile number or an e-mail address, so both log-in forms go through
     * these two fields; the button is tapped only after both are typed.
     */
    private void logIn(String user, String password) {
        type(login, R.id.et_mobile_no_email, user);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
    }

    @Test
    public void logInWithTheMobileSeesTheIntroOnceAndIsKept() {
        // The two flags decide which verification step log-in asks for. In the refusal test,
        // false, false leads to Otp_send, true, false leads to Send_Email, and true, true goes
        // straight through.
        Store.Row c = Account.customer("Asha Kothari", "inapp", true, true);
        openLogin();
        logIn(c.s("mobile"), "secret12");
        // No introscreen preference is set in this test, so the first successful log-in opens
        // Intro_New, and the session is already saved before it is left.
        Intro_New intro = Screens.next(login);
        assertEquals(c.id(), Screens.prefs("user_details").getString("user_id", ""));
        assertEquals(c.s("emailid"), Screens.prefs("user_details").getString("u_email", ""));
        assertEquals("yes", Screens.prefs("login").getString("is_login", ""));
        click(intro, R.id.button_skip);
        assertTrue(Screens.next(intro) instanceof MainMenu);
        // A second launch of SplashScreen goes straight to MainMenu, which shows that both the
        // session and the seen-intro state outlived the first screens.
        assertTrue(Screens.next(Robolectric.setupActivity(SplashScreen.class)) instanceof MainMenu);
    }

    @Test
    public void refusalsSendTheUserToWhatIsMissing() {
        Store.Row mobileUnverified = Account.customer("Kiran Shah", "inapp", false, false);
        Store.Row emailUnverified = Account.customer("Meera Jain", "inapp", true, false);
        Store.Row verified = Account.customer("Tarun Mehta", "inapp", true, true);
        // Marks the intro as seen so that the final, accepted log-in lands on MainMenu instead of
        // Intro_New.
        Screens.prefs("introscreen").edit().putBoolean("is_intro", true).commit();
        openLogin();
        logIn(verified.s("emailid"), "wrong123");
        // The refusal arrives as a toast only after the server answers, so the test waits for it;
        // no screen may be started for a wrong password.
        Screens.waitUntil(() -> "Invalid emailid or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // An unverified mobile sends even an e-mail log-in to Otp_send, carrying the stored
        // number, and user_id is saved before any verification.
        logIn(mobileUnverified.s("emailid"), "secret12");
        Intent otp = started(login);
        assertEquals(Otp_send.class.getName(), otp.getComponent().getClassName());
        assertEquals(mobileUnverified.s("mobile"), otp.getStringExtra("mobile_num"));
        assertEquals(mobileUnverified.id(), Screens.prefs("user_details").getString("user_id", ""));

        logIn(emailUnverified.s("mobile"), "secret12");
        Intent mail = started(login);
        assertEquals(Send_Email.class.getName(), mail.getComponent().getClassName());
        assertEquals(emailUnverified.s("emailid"), mail.getStringExtra("email"));

        // All four attempts reuse the same Login, because the earlier ones only started other
        // screens that this test never followed.
        logIn(verified.s("emailid"), "secret12");
        assertTrue(Screens.next(login) instanceof MainMenu);
    }

    @Test
    public void forgottenPasswordIsReplacedByTheMailedOne() {
        Store.Row c = Account.customer("Nisha Parekh", "inapp", true, true);
        openLogin();
        // The forgot-password link leads to Forgot_Password; an unknown address is refused with a
        // toast and leaves that screen open.
        click(login, R.id.tv_forgot_password);
        Forgot_Password forgot = Screens.next(login);
        type(forgot, R.id.et_forgot_passwordemail, "nobody@example.com");
        click(forgot, R.id.tv_forgotpassword_Sendemail);
        Screens.waitUntil(() -> "Email ID not registered".equals(ShadowToast.getTextOfLatestToast()));
        type(forgot, R.id.et_forgot_passwordemail, c.s("emailid"));
        click(forgot, R.id.tv_forgotpassword_Sendemail);
        // With a registered address the screen finishes once the server has replaced the password,
        // and the store keeps the new one in lastNewPassword.
        Screens.waitUntil(forgot::isFinishing);
        String mailed = store().lastNewPassword;
        // The old password is now refused, and only the mailed one logs in, reaching the intro
        // because no introscreen preference was set.
        logIn(c.s("emailid"), "secret12");
        Screens.waitUntil(() -> "Invalid emailid or password.".equals(ShadowToast.getTextOfLatestToast()));
        logIn(c.s("emailid"), mailed);
        assertTrue(Screens.next(login) instanceof Intro_New);
    }

    @Test
    public void anUnverifiedMobileIsVerifiedThenTheTypedPasswordLogsIn() throws Exception {
        Store.Row c = Account.customer("Dev Doshi", "inapp", false, false);
        Screens.prefs("introscreen").edit().putBoolean("is_intro", true).commit();
        openLogin();
        logIn(c.s("mobile"), "secret12");
        Otp_send confirm = Screens.next(login);
        click(confirm, R.id.tv_sendotp);
        Verify_Otp otp = Screens.next(confirm);
        // The OTP is read from the store, since the server keeps the last code it sent.
        type(otp, R.id.et_otp, store().lastOtp);
        Send_Email mail = Screens.next(otp);
        click(mail, R.id.tv_sendemail);
        Verify_Email verify = Screens.next(mail);
        // Follows the link the server mailed before the verify tap, so that the tap finds the
        // address verified and moves on to MainMenu.
        Account.openMailedLink();
        click(verify, R.id.tv_verifyemail);
        assertTrue(Screens.next(verify) instanceof MainMenu);
        assertEquals(c.id(), Screens.prefs("login").getString("uid", ""));
    }

    @Test
    public void logOutOpensLoginAndAnotherAccountLogsIn() {
        Store.Row first = Account.customer("Ravi Gandhi", "inapp", true, true);
        Store.Row second = Account.customer("Sonal Gandhi", "inapp", true, true);
        // Seeds a saved session for the first customer, so SplashScreen opens MainMenu without any
        // log-in.
        Account.loggedIn(first);
        MainMenu home = Screens.next(Robolectric.setupActivity(SplashScreen.class));
        Screens.menu(home, "Logout");
        Intent started = started(home);
        assertEquals(Login.class.getName(), started.getComponent().getClassName());
        // The Login intent must clear the task, so that going back cannot return to the menu of
        // the logged-out account.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Joining both values lets one assertion check that is_login and user_id are both empty or
        // absent after log-out.
        assertEquals("", Screens.prefs("login").getString("is_login", "") + Screens.prefs("user_details").getString("user_id", ""));
        // Starts Login from the intent that MainMenu sent, and keeps it in the field so that logIn
        // acts on it.
        login = Account.start(started);
        logIn(second.s("mobile"), "secret12");
        assertTrue(Screens.next(login) instanceof MainMenu);
        assertEquals(second.id(), Screens.prefs("user_details").getString("user_id", ""));
    }

    @Test
    public void rememberMeFillsTheNextLogIn() {
        Store.Row c = Account.customer("Hetal Sanghvi", "inapp", true, true);
        openLogin();
        // Ticks the cb_terms box before logging in; the test then expects the next Login to come
        // up filled in.
        click(login, R.id.cb_terms);
        logIn(c.s("mobile"), "secret12");
        // Follows the log-in through to its next screen so that it completes before Login is
        // opened again.
        Screens.next(login);
        login = Robolectric.setupActivity(Login.class);
        // Compares both fields in one assertion by joining them with a space, for example the
        // mobile number followed by " secret12".
        assertEquals(c.s("mobile") + " secret12", text(login, R.id.et_mobile_no_email) + " " + text(login, R.id.et_password));
    }
}
