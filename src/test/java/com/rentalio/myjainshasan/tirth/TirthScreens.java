package com.rentalio.myjainshasan.tirth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;

/** What the tirth tests share: the way in through the Tirth menu item, a test tirth, pickers and dialogs. */
final class TirthScreens {

    private TirthScreens() {
    }

    /** Logs in user 1 (Amit Shah) with the community filter, starts the app and opens the Tirth menu item. */
    static MainMenu tirths(String community) {
        Screens.prefs("login").edit().putString("is_login", "yes").putString("uid", "1").putString("u_name", "Amit Shah").commit();
        Screens.prefs("user_details").edit().putString("user_id", "1").putString("u_name", "Amit Shah").commit();
        Screens.prefs("community_settings").edit().putString("community_id", community).commit();
        MainMenu home = Screens.next(Robolectric.setupActivity(SplashScreen.class));
        Screens.menu(home, "Tirth");
        Screens.waitUntil(() -> tabs(home) instanceof Search_TirthTabs_Fragment);
        return home;
    }

    static Fragment tabs(MainMenu home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** From the Tirth menu: the City tab, a city, its list of tirths. */
    static Tirth_List cityList(MainMenu home, String city) {
        Screens.tab(tabs(home).getView(), "City");
        Screens.clickRow((ListView) tabs(home).getView().findViewById(R.id.lv_city), city);
        return Screens.next(home);
    }

    /** From a list of tirths: the profile of the named one, kept as a controller to leave and come back. */
    static ActivityController<Tirth_Tabs_Fragment> profile(Tirth_List list, String name) {
        Screens.clickRow((ListView) list.findViewById(R.id.lv_mandal_list), name);
        return Screens.nextController(list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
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
        Screens.clickRow((ListView) picker.findViewById(R.id.listItems), text);
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static Class<? extends Activity> type(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
