package com.rentalio.myjainshasan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Server;

/**
 * What the tests and the start share: the replacement server in-process on the port that
 * R.string.url names, waiting for the app's AsyncTasks and threads, a PNG of each screen, the
 * side menu, views, rows, tabs and pages found by text or type, dialogs answered, and the phone's place.
 */
public final class Screens {

    private static Server server;

    private Screens() {
    }

    public static synchronized Server server() {
        if (server == null) {
            try {
                Context app = RuntimeEnvironment.getApplication();
                server = Server.start(Uri.parse(app.getString(R.string.url)).getPort());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds, or fails after 20 seconds. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that the given one started last, and shows it. */
    public static <T extends Activity> T next(Activity from) {
        return Screens.<T>nextController(from).get();
    }

    /** As next(), giving the screen's controller, which pauses and resumes it as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> nextController(Activity from) {
        Intent next = started(from);
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
            show(controller.get());
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** What the screen started last, once it has started something, not yet shown. */
    public static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens MainMenu's side menu from the shown screen's title bar and clicks the item of that title. */
    public static void menu(MainMenu home, String title) {
        home.findViewById(R.id.iv_title_bar_left_menu).performClick();
        ((View) withText(home.getResideMenu(), title).getParent()).performClick();
        waitUntil(() -> true);
    }

    /** The shown TextView under root whose text is exactly the given one, or null. */
    public static TextView withText(View root, String text) {
        return find(root, text, true);
    }

    /** The first TextView under root, shown or not, whose text contains the given one, or null. */
    public static TextView containing(View root, String text) {
        return find(root, text, false);
    }

    private static TextView find(View root, String text, boolean exact) {
        if (exact && root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView) {
            String shown = ((TextView) root).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return (TextView) root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page of the given type that the pager's fragment manager holds, once its view exists. */
    public static <T extends Fragment> T page(FragmentManager fm, Class<T> type) {
        Object[] found = new Object[1];
        waitUntil(() -> {
            for (Fragment f : fm.getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** As page(), among the screen's own fragments. */
    public static <T extends Fragment> T page(FragmentActivity screen, Class<T> type) {
        return page(screen.getSupportFragmentManager(), type);
    }

    /** Clicks the tab under root whose title contains the given one. */
    public static void tab(View root, String title) {
        ((View) containing(root.findViewById(R.id.tabs), title).getParent()).performClick();
        waitUntil(() -> true);
    }

    /** The shown row of the list's item at the position, scrolled into view. */
    public static View row(ListView list, int position) {
        list.setSelection(position);
        waitUntil(() -> true);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Waits until the list (or any view group) shows a child holding the text, and returns that child. */
    public static View row(ViewGroup list, String text) {
        waitUntil(() -> child(list, text) != null);
        return child(list, text);
    }

    private static View child(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (containing(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Scrolls the list to the row that shows the text, as a finger would (to the end, for the next
     * page, while no row shows it), and returns that row.
     */
    public static View scrollTo(AdapterView<?> list, String text) {
        int[] position = {-1};
        waitUntil(() -> {
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                if (containing(list.getAdapter().getView(i, null, list), text) != null) {
                    position[0] = i;
                    return true;
                }
            }
            if (count > 0) {
                list.setSelection(count - 1);
            }
            return false;
        });
        list.setSelection(position[0]);
        return row(list, text);
    }

    /** Clicks the list's row that shows the text. */
    public static void clickRow(AdapterView<?> list, String text) {
        View row = scrollTo(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Answers "Yes" in the dialog shown last. */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }

    /** The phone is at the given point, with the location permission granted. */
    public static void here(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Lets the screen settle, prints its name and saves it as target/screens/NAME.png. */
    public static <T extends Activity> T show(T activity) {
        assertNotNull(activity);
        shadowOf(Looper.getMainLooper()).idle();
        String name = activity.getClass().getSimpleName();
        System.out.println("screen: " + activity.getClass().getName());
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return activity;
    }
}
