package com.rentalio.myjainshasan.timeline;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.timeline.adapter_timeline.All_Timeline;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** What the timeline tests share: the home screen of a logged-in user and its rows. */
final class Feed {

    private Feed() {
    }

    static Store store() {
        return Screens.server().store();
    }

    /** Keeps the user as logged in, as the log-in screens do, with the server running. */
    static void login(String userId, String name) {
        store();
        Screens.prefs("user_details").edit().putString("user_id", userId).putString("u_name", name).commit();
    }

    /** MainMenu as the user reaches it after log-in, with the home timeline's first page shown. */
    static MainMenu home(String userId, String name) {
        login(userId, name);
        MainMenu home = Robolectric.buildActivity(MainMenu.class).setup().get();
        ListView list = Fragment_Timeline.lv_timeline;
        Screens.waitUntil(() -> list.getAdapter() != null);
        return Screens.show(home);
    }

    /** Index of the post in the list, or -1. */
    static int indexOf(List<? extends All_Timeline> posts, String postId) {
        for (int i = 0; i < posts.size(); i++) if (posts.get(i).getPost_id().equals(postId)) return i;
        return -1;
    }

    /** Taps the view with that id in the row of the post. */
    static void tap(ListView list, List<? extends All_Timeline> posts, String postId, int viewId) {
        Screens.row(list, indexOf(posts, postId)).findViewById(viewId).performClick();
    }

    /**
     * Pulls the list down from its top until the layout starts refreshing, then calls its
     * listener: the layout does that when its spinner's animation ends, which Robolectric never
     * reports to the view.
     */
    static void pullDown(SwipeRefreshLayout swipe) {
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 610; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 610, 0));
        assertTrue(swipe.isRefreshing());
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** All the text the view shows, its children's included. */
    static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(text(((ViewGroup) view).getChildAt(i))).append('|');
        }
        return all.toString();
    }

    /**
     * Starts the picker that the screen asked a result of, lets the action choose in it, and hands
     * its result back to the screen.
     */
    static void pick(Activity caller, Consumer<Activity> action) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        try {
            Class<? extends Activity> type = Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class);
            Activity picker = Screens.show(Robolectric.buildActivity(type, request).setup().get());
            action.accept(picker);
            Screens.waitUntil(picker::isFinishing);
            shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** What another user's phone would send: a form POST to the server, its JSON reply. */
    static JSONObject call(String endpoint, String form) {
        Screens.server();
        try {
            URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.url) + endpoint);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return new JSONObject(in.next());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
