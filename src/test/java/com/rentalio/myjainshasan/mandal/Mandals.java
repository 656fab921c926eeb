package com.rentalio.myjainshasan.mandal;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.TextView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.SplashScreen;
import com.special.ResideMenu.ResideMenu;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;
import stubserver.Store.Row;

/** What the mandal tests share: the way in through the Mandal menu item, test mandals, rows, tabs and pickers. */
final class Mandals {

    private Mandals() {
    }

    static Store store() {
        return Screens.server().store();
    }

    /**
     * A mandal of the server's store in a city without seeded mandals, of the Terapanthi community
     * (which no seeded mandal has), so that each test changes only its own.
     */
    static Row mandal(String owner, String name, String city, String state) {
        return store().table("mandal").add(record("cust_id", owner, "name", name, "address", "2 Upashray Road",
                "telephone", "0281-2400" + city, "email", "seva" + city + "@example.org", "country", "1", "state", state,
                "city", city, "community", "3", "pincode", "36427" + city, "establish_year", "2001", "lattitude", "",
                "longitude", "", "website", "", "mandal_desc", "Runs a pathshala for children.", "mandal_pic", "mandal.png"));
    }

    /** A post on the mandal's timeline by the customer, with the given fields. */
    static Row post(Row mandal, String custId, String... fields) {
        Row p = record("post_type", "mandal", "post_type_id", mandal.id(), "cust_id", custId, "is_share", "no",
                "created", String.valueOf(System.currentTimeMillis()));
        p.putAll(record(fields));
        return store().table("post").add(p);
    }

    static Row record(String... kv) {
        Row r = new Row();
        for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    /** Logs in user 1 (Amit Shah), starts the app and opens the Mandal menu item. */
    static MainMenu mandals() {
        Screens.prefs("login").edit().putString("is_login", "yes").putString("uid", "1").putString("u_name", "Amit Shah").commit();
        Screens.prefs("user_details").edit().putString("user_id", "1").putString("u_name", "Amit Shah").commit();
        MainMenu home = Screens.next(Robolectric.setupActivity(SplashScreen.class));
        home.getResideMenu().openMenu(ResideMenu.DIRECTION_LEFT);
        ((View) find(home.getResideMenu(), "Mandal").getParent()).performClick();
        Screens.waitUntil(() -> tabs(home) != null && tabs(home).getView() != null);
        return home;
    }

    static Fragment tabs(MainMenu home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** From the Mandal menu: the City tab, a city, its list of mandals. */
    static Mandal_List cityList(MainMenu home, String city) {
        tab(tabs(home).getView(), "City");
        clickRow(tabs(home).getView().findViewById(R.id.lv_city), city);
        return list(home);
    }

    /** The list of mandals that the screen started, once its last page is in (the footer spinner gone). */
    static Mandal_List list(Activity from) {
        Mandal_List list = Screens.next(from);
        Screens.waitUntil(() -> list.pb.getVisibility() == View.GONE);
        return list;
    }

    /** From a list of mandals: the profile of the named one, kept as a controller to leave and come back. */
    static ActivityController<Mandal_Tabs_Fragment> profile(Mandal_List list, String name) {
        clickRow(list.findViewById(R.id.lv_mandal_list), name);
        return started(list, Mandal_Tabs_Fragment.class);
    }

    /** The screen that one started last, set up and shown, as a controller. */
    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        Screens.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]).setup();
        Screens.show(controller.get());
        return controller;
    }

    /** The page of the given type that the pager holds, once its view exists. */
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

    /** Clicks the tab whose title is given. */
    static void tab(View root, String title) {
        ((View) find(root.findViewById(R.id.tabs), title).getParent()).performClick();
        Screens.waitUntil(() -> true);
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

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the list (or any view group) shows a child holding the text, and returns that child. */
    static View row(ViewGroup list, String text) {
        Screens.waitUntil(() -> child(list, text) != null);
        return child(list, text);
    }

    static View child(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Scrolls the list to the row that shows the text, as a finger would (to the end, for the next
     * page, while no row shows it), and returns that row.
     */
    static View scrollTo(AdapterView<?> list, String text) {
        int[] position = {-1};
        Screens.waitUntil(() -> {
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                if (find(list.getAdapter().getView(i, null, list), text) != null) {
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
    static void clickRow(AdapterView<?> list, String text) {
        View row = scrollTo(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Presses and holds the list's row that shows the text. */
    static void longClickRow(AdapterView<?> list, String text) {
        View row = scrollTo(list, text);
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
    }

    /** Answers "Yes" in the dialog shown last. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(() -> true);
    }

    /** Taps the form's field, picks the row with the text in the list screen it opens, and hands the choice back. */
    static void pick(Activity form, int field, String choice) {
        form.findViewById(field).performClick();
        Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity picker;
        try {
            picker = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        clickRow(picker.findViewById(R.id.listItems), choice);
        shadowOf(form).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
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
