package com.rentalio.myjainshasan.tirth;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.SplashScreen;
import com.special.ResideMenu.ResideMenu;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

/** What the tirth tests share: the way in through the Tirth menu item, rows, tabs and dialogs. */
final class TirthScreens {

    private TirthScreens() {
    }

    /** Logs in user 1 (Amit Shah) with the community filter, starts the app and opens the Tirth menu item. */
    static MainMenu tirths(String community) {
        Screens.prefs("login").edit().putString("is_login", "yes").putString("uid", "1").putString("u_name", "Amit Shah").commit();
        Screens.prefs("user_details").edit().putString("user_id", "1").putString("u_name", "Amit Shah").commit();
        Screens.prefs("community_settings").edit().putString("community_id", community).commit();
        MainMenu home = Screens.next(Robolectric.setupActivity(SplashScreen.class));
        home.getResideMenu().openMenu(ResideMenu.DIRECTION_LEFT);
        ((View) find(home.getResideMenu(), "Tirth").getParent()).performClick();
        Screens.waitUntil(() -> tabs(home) instanceof Search_TirthTabs_Fragment);
        return home;
    }

    static Fragment tabs(MainMenu home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** From the Tirth menu: the City tab, a city, its list of tirths. */
    static Tirth_List cityList(MainMenu home, String city) {
        tab(tabs(home).getView(), "City");
        clickRow((ListView) tabs(home).getView().findViewById(R.id.lv_city), city);
        return Screens.next(home);
    }

    /** From a list of tirths: the profile of the named one, kept as a controller to leave and come back. */
    static ActivityController<Tirth_Tabs_Fragment> profile(Tirth_List list, String name) {
        clickRow((ListView) list.findViewById(R.id.lv_mandal_list), name);
        return started(list, Tirth_Tabs_Fragment.class);
    }

    /** The screen that one started last, set up and shown, as a controller. */
    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        Screens.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]).setup();
        Screens.show(controller.get());
        return controller;
    }

    /** The page of the given type that the activity's (or fragment's) pager holds, once it exists. */
    static <T extends Fragment> T page(FragmentManager fm, Class<T> type) {
        Object[] found = new Object[1];
        Screens.waitUntil(() -> {
            for (Fragment f : fm.getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        return page(activity.getSupportFragmentManager(), type);
    }

    /** The first TextView under root whose text contains the given text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the list (or any view group) shows a child holding the text, and returns that child. */
    static View row(ViewGroup list, String text) {
        return list.getChildAt(index(list, text));
    }

    /** Waits until the list shows a child holding the text, and returns that child's index. */
    private static int index(ViewGroup list, String text) {
        int[] at = new int[1];
        Screens.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        return at[0];
    }

    /** Clicks the list's row that shows the text. */
    static void clickRow(AdapterView<?> list, String text) {
        int position = list.getFirstVisiblePosition() + index(list, text);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the tab whose title is given. */
    static void tab(View root, String title) {
        ((View) find(root.findViewById(R.id.tabs), title).getParent()).performClick();
        Screens.waitUntil(() -> true);
    }

    /** Answers "Yes" in the dialog shown last. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(() -> true);
    }

    /** A tirth in Pune (no other tirth there) of community 1, owned by the customer; the test removes it. */
    static Store.Row tirthInPune(String name, String owner) {
        Store.Row t = new Store.Row();
        for (String[] kv : new String[][]{{"cust_id", owner}, {"tirth", name}, {"country", "1"}, {"state", "2"},
                {"city", "4"}, {"district", "4"}, {"community", "1"}, {"lattitude", "18.52"}, {"longitude", "73.86"},
                {"guidelines", "Ten minutes from the bus stand."}}) {
            t.put(kv[0], kv[1]);
        }
        return Screens.server().store().table("tirth").add(t);
    }

    /** Opens a picker from the field, picks the row showing the text and hands the result back. */
    static void pick(Activity form, View field, String text) {
        field.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        Activity picker = Screens.show(Robolectric.buildActivity(type(asked.intent), asked.intent).setup().get());
        clickRow((ListView) picker.findViewById(R.id.listItems), text);
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static Class<? extends Activity> type(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The phone is at the given point, with the location permission granted. */
    static void here(double latitude, double longitude) {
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
}
