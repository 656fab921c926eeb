package com.rentalio.myjainshasan.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalio.myjainshasan.Login;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.SplashScreen;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Server;
import stubserver.Store;

/** What the profile tests share: the log-in, lists, and the store as it was. */
final class Profiles {

    private static final String[] TABLES = {"customer", "mandal", "tirth", "follow", "post", "like", "comment", "share", "notification"};
    private final List<List<Store.Row>> saved = new ArrayList<>();
    private ActivityController<MainMenu> home;

    /**
     * Remembers the rows of the tables that the profile jobs read and change, and sets them as
     * seeded (tests of other areas may have left changes in the shared server).
     */
    Profiles() {
        for (String t : TABLES) saved.add(copy(store().table(t)));
        try {
            Server fresh = Server.start(0);
            set(fresh.store());
            fresh.stop();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Puts the remembered rows back. */
    void restore() {
        // The app's tasks all run on AsyncTask's serial executor. Each round waits for the tasks
        // queued so far, then runs what they post, so none posts into the next test's screens.
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            try {
                done.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < TABLES.length; i++) put(store().table(TABLES[i]), saved.get(i));
    }

    private static void set(Store from) {
        for (String t : TABLES) put(store().table(t), copy(from.table(t)));
    }

    private static List<Store.Row> copy(Store.Table table) {
        List<Store.Row> rows = new ArrayList<>();
        for (Store.Row r : table.all()) {
            Store.Row copy = new Store.Row();
            copy.putAll(r);
            rows.add(copy);
        }
        return rows;
    }

    private static void put(Store.Table table, List<Store.Row> rows) {
        for (Store.Row r : table.all()) table.remove(r.id());
        for (Store.Row r : rows) table.add(r);
    }

    static Store store() {
        return Screens.server().store();
    }

    /** Adds a row of the given fields to the table. */
    static Store.Row add(String table, String... kv) {
        Store.Row r = new Store.Row();
        for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return store().table(table).add(r);
    }

    /** The first start: the splash, Login with Amit Shah's e-mail and password, then MainMenu. */
    MainMenu logIn() {
        Screens.prefs("introscreen").edit().putBoolean("is_intro", true).commit();
        Login login = Screens.next(Robolectric.setupActivity(SplashScreen.class));
        ((EditText) login.findViewById(R.id.et_mobile_no_email)).setText("amit.shah@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("amit1234");
        login.findViewById(R.id.btn_login).performClick();
        home = Screens.nextController(login);
        return home.get();
    }

    /** Closes the screen on top of MainMenu, which shows again. */
    void backHome(Activity top) {
        top.finish();
        home.pause().stop().restart().start().resume();
        settle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The fragment of the type that the screen (or its fragments) hold. */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        List<Fragment> all = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) return type.cast(all.get(i));
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** Lets layout and the app's tasks run. */
    static void settle() {
        Screens.waitUntil(() -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits until the list holds n rows, then lays it out. */
    static ListView rows(View root, int id, int n) {
        ListView list = root.findViewById(id);
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == n);
        settle();
        return list;
    }

    /** Waits until the gallery tab's grid shows n cells. */
    static GridView cells(View gallery, int n) {
        GridView grid = gallery.findViewById(R.id.gv_gallery);
        Screens.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == n);
        settle();
        return grid;
    }

    /** Taps the grid cell and returns what the screen started. */
    static Intent tapCell(Activity screen, GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Taps the row at the adapter position. */
    static void tap(ListView list, int position) {
        list.performItemClick(Screens.row(list, position), position, list.getItemIdAtPosition(position));
        settle();
    }
}
