package com.rentalio.myjainshasan.mandal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;
import stubserver.Store.Row;

/** What the mandal tests share: the way in through the Mandal menu item, test mandals, long presses and pickers. */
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
        Screens.menu(home, "Mandal");
        Screens.waitUntil(() -> tabs(home) != null && tabs(home).getView() != null);
        return home;
    }

    static Fragment tabs(MainMenu home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** From the Mandal menu: the City tab, a city, its list of mandals. */
    static Mandal_List cityList(MainMenu home, String city) {
        Screens.tab(tabs(home).getView(), "City");
        Screens.clickRow(tabs(home).getView().findViewById(R.id.lv_city), city);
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
        Screens.clickRow(list.findViewById(R.id.lv_mandal_list), name);
        return Screens.nextController(list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Presses and holds the list's row that shows the text. */
    static void longClickRow(AdapterView<?> list, String text) {
        View row = Screens.scrollTo(list, text);
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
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
        Screens.clickRow(picker.findViewById(R.id.listItems), choice);
        shadowOf(form).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
