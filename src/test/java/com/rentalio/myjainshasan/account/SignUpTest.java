/*
 * Walks one registration from the Login screen through the form, the mobile OTP and the mailed
 * e-mail link to the intro, and checks that a mobile number already in the store is refused.
 * openForm reaches Login from SplashScreen and taps register. Each later screen is taken from the
 * one before it with Screens.next. store() shows what the server saved, including the last OTP it
 * sent. Fresh numbers and addresses from Account.newMobile and newEmail keep this run apart from
 * rows the store already holds.
 */
package com.rentalio.myjainshasan.account;

import static com.rentalio.myjainshasan.account.Account.click;
import static com.rentalio.myjainshasan.account.Account.pick;
import static com.rentalio.myjainshasan.account.Account.store;
import static com.rentalio.myjainshasan.account.Account.text;
import static com.rentalio.myjainshasan.account.Account.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rentalio.myjainshasan.Login;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.Otp_send;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Register;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.Send_Email;
import com.rentalio.myjainshasan.SplashScreen;
import com.rentalio.myjainshasan.Verify_Email;
import com.rentalio.myjainshasan.Verify_Otp;
import com.rentalio.myjainshasan.introduction.Intro_New;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Sign-up with a mobile number: the form and its pickers, the OTP and the e-mail link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpTest {

    @Before
    public void setUp() {
        Screens.server();
    }

    private Register openForm() {
        Login login = Screens.next(Robolectric.setupActivity(SplashScreen.class));
        click(login, R.id.btn_register);
        return Screens.next(login);
    }

    @Test
    public void registerVerifyTheMobileAndTheEmailThenStart() throws Exception {
        Register form = openForm();
        String mobile = Account.newMobile(), email = Account.newEmail();
        type(form, R.id.et_name, "Mihir Vora");
        type(form, R.id.et_mobile_no, mobile);
        type(form, R.id.et_email_id, email);
        type(form, R.id.et_password, "mihir123");
        click(form, R.id.textview_country_code);
        Dialog codes = ShadowDialog.getLatestDialog();
        ((EditText) codes.findViewById(R.id.edittext_filter_value)).setText("Ken");
        shadowOf(Looper.getMainLooper()).idle();
        ListView countries = codes.findViewById(R.id.listview_country);
        assertEquals(1, countries.getAdapter().getCount());
        shadowOf(countries).performItemClick(0);
        // Clicking that single row puts +254 into the code field of the form.
        assertEquals("+254", text(form, R.id.textview_country_code));
        click(form, R.id.tv_select_country);
        // Country, state, city, community and sub-community are each chosen after tapping their
        // field, in the order a user would fill them.
        pick(form, "India");
        click(form, R.id.tv_select_state);
        pick(form, "Rajasthan");
        click(form, R.id.tv_select_city);
        pick(form, "Jaipur");
        click(form, R.id.tv_select_community);
        pick(form, "Digambar");
        click(form, R.id.tv_degambara_jain);
        pick(form, "Terapantha");
        Screens.show(form);
        click(form, R.id.btn_submit);

        Otp_send confirm = Screens.next(form);
        Store.Row c = store().table("customer").where("emailid", email).get(0);
        // The saved row holds ids for the picks, 1 3 5 4 for country, state, city and community,
        // then the chosen code, and a mobile not yet verified; joining them lets one assertion
        // check them all.
        assertEquals("1 3 5 4 +254 no", String.join(" ", c.s("country"), c.s("state"), c.s("city"), c.s("community"),
                c.s("isdcode"), c.s("mobile_verified")));
        // A new number typed on the confirm screen replaces the registered one on the server when
        // the OTP is sent.
        String edited = Account.newMobile();
        type(confirm, R.id.edittext_mobilenumber, edited);
        click(confirm, R.id.tv_sendotp);

        Verify_Otp otp = Screens.next(confirm);
        assertEquals(edited, c.s("mobile"));
        String first = store().lastOtp;
        // Types a code that cannot match the one sent: if the sent code is "0000" the test types
        // "1111", otherwise it types "0000".
        type(otp, R.id.et_otp, first.equals("0000") ? "1111" : "0000");
        Screens.waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // Moving the clock on by 26 seconds and idling the looper lets the resend countdown
        // finish, so the resend link becomes visible.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(26));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, otp.findViewById(R.id.tv_resendotp).getVisibility());
        click(otp, R.id.tv_resendotp);
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("OTP sent"));
        // If the resend produced a different code, the first code must now be refused; if both
        // codes are the same, this check is skipped.
        if (!first.equals(store().lastOtp)) {
            type(otp, R.id.et_otp, first);
            Screens.waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        }
        type(otp, R.id.et_otp, store().lastOtp);

        Send_Email mail = Screens.next(otp);
        // The right code moves on to Send_Email and marks the mobile verified on the server.
        assertEquals("yes", c.s("mobile_verified"));
        type(mail, R.id.et_email, "priya.mehta@example.com");
        // Tapping twice with an address that is already registered shows that the refusal repeats;
        // resetting the toasts lets each wait see a new toast instead of the previous one.
        for (int tap = 0; tap < 2; tap++) {
            ShadowToast.reset();
            click(mail, R.id.tv_sendemail);
            Screens.waitUntil(() -> "Email ID already registered".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(mail).getNextStartedActivity());
        }
        String newEmail = Account.newEmail();
        type(mail, R.id.et_email, newEmail);
        click(mail, R.id.tv_sendemail);

        Verify_Email verify = Screens.next(mail);
        // Sending to the new address saves it on the customer row.
        assertEquals(newEmail, c.s("emailid"));
        click(verify, R.id.tv_verifyemail);
        // Before the mailed link is opened, the verify tap is refused with a toast and starts
        // nothing.
        Screens.waitUntil(() -> "Email not verified yet".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verify).getNextStartedActivity());
        Account.openMailedLink();
        click(verify, R.id.tv_verifyemail);

        Intro_New intro = Screens.next(verify);
        assertEquals(c.id(), Screens.prefs("user_details").getString("user_id", ""));
        assertEquals("yes", Screens.prefs("login").getString("is_login", ""));
        // Finishing sign-up already stores a community setting, before any choice is made on the
        // intro.
        assertTrue(Screens.prefs("community_settings").contains("community_id"));
        click(intro, R.id.button_skip);
        assertTrue(Screens.next(intro) instanceof MainMenu);
    }

    @Test
    public void theSameMobileAgainIsRefused() {
        Register form = openForm();
        type(form, R.id.et_name, "Priya Again");
        // A mobile the store already holds, so the server refuses the form and no next screen is
        // started.
        type(form, R.id.et_mobile_no, "9876500002");
        type(form, R.id.et_email_id, Account.newEmail());
        type(form, R.id.et_password, "priya1234");
        click(form, R.id.btn_submit);
        Screens.waitUntil(() -> "User Already Registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
