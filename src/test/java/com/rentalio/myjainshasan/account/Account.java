package com.rentalio.myjainshasan.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;

import java.io.InputStream;
import java.net.URL;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubserver.Store;

/** What the account tests share: own customers in the server's store, typing, pickers and started services. */
final class Account {

    private static int next;

    private Account() {
    }

    static Store store() {
        return Screens.server().store();
    }

    /** A new customer with its own mobile and e-mail (password "secret12"), verified as told. */
    static Store.Row customer(String name, String type, boolean mobileVerified, boolean emailVerified) {
        Store.Row c = new Store.Row();
        String n = String.format("%05d", ++next);
        c.put("name", name);
        c.put("mobile", "95500" + n);
        c.put("isdcode", "+91");
        c.put("emailid", "account" + n + "@example.com");
        c.put("password", "secret12");
        c.put("register_type", type);
        c.put("mobile_verified", mobileVerified ? "yes" : "no");
        c.put("email_verified", emailVerified ? "yes" : "no");
        return store().table("customer").add(c);
    }

    /** A mobile number that no customer has yet. */
    static String newMobile() {
        return "95510" + String.format("%05d", ++next);
    }

    /** An e-mail address that no customer has yet. */
    static String newEmail() {
        return "signup" + (++next) + "@example.com";
    }

    /** Opens the verification link that the server last mailed, as the user would in a browser. */
    static void openMailedLink() throws Exception {
        try (InputStream link = new URL(store().lastVerifyLink).openStream()) {
            link.readAllBytes();
        }
    }

    /** The session a log-in of the customer leaves, as StartTest sets it. */
    static void loggedIn(Store.Row c) {
        Screens.prefs("login").edit().putString("is_login", "yes").putString("uid", c.id())
                .putString("u_name", c.s("name")).commit();
        Screens.prefs("user_details").edit().putString("user_id", c.id()).putString("u_name", c.s("name"))
                .putString("u_email", c.s("emailid")).putString("register_type", c.s("register_type")).commit();
        Screens.prefs("introscreen").edit().putBoolean("is_intro", true).commit();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** Starts the screen that the caller started for result last, as Android would, and shows it. */
    static Activity startedForResult(Activity caller) {
        IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).getNextStartedActivity();
        return start(started.intent);
    }

    /** Hands the result that the screen set back to the caller. */
    static void handBack(Activity caller, Activity screen) {
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Screens.waitUntil(() -> true);
    }

    /** Starts the list picker that the caller started for result, taps the row showing the text, and hands back its result. */
    static void pick(Activity caller, String row) {
        Activity picker = startedForResult(caller);
        ListView list = picker.findViewById(R.id.listItems);
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).clickFirstItemContainingText(row);
        handBack(caller, picker);
    }

    /** Starts the activity an intent names, as Android would, and shows it. */
    static <T extends Activity> T start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Screens.show(Robolectric.buildActivity(type, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the services the app started, in order, as Android would. */
    static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }
}
