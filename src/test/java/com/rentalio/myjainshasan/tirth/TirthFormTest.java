/*
 * Robolectric tests that drive the tirth forms through both steps against the stub server and then
 * read its Store to check what was saved. Each test reaches a form from the Tirth menu using the
 * TirthScreens helpers. Fields are filled by typing, or by running picker activities by hand and
 * returning their results to the form. After submit, a test waits until both steps have finished
 * before it reads the tables. Rows a test creates are removed in finally blocks so the shared
 * seeded data stays the same for other tests.
 */
package com.rentalio.myjainshasan.tirth;

import static com.rentalio.myjainshasan.Screens.here;
import static com.rentalio.myjainshasan.Screens.page;
import static com.rentalio.myjainshasan.Screens.row;
import static com.rentalio.myjainshasan.tirth.TirthScreens.cityList;
import static com.rentalio.myjainshasan.tirth.TirthScreens.pick;
import static com.rentalio.myjainshasan.tirth.TirthScreens.profile;
import static com.rentalio.myjainshasan.tirth.TirthScreens.tabs;
import static com.rentalio.myjainshasan.tirth.TirthScreens.text;
import static com.rentalio.myjainshasan.tirth.TirthScreens.tirthInPune;
import static com.rentalio.myjainshasan.tirth.TirthScreens.tirths;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;

/** The two-step tirth forms: add, the owner's edit and anyone's suggested edit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp", shadows = NoGeocoder.class)
public class TirthFormTest {

    /**
     * Set again in each setUp from the running server, so the assertions read the same tables that
     * the forms write to.
     */
    Store store;

    @Before
    public void setUp() {
        store = Screens.server().store();
        // Kept apart from the map tap at 19.08, 72.91 so the stored coordinates can only come from
        // the map and not from this position.
        here(19.0, 72.8);
    }

    /**
     * Sets the text directly on the view with that id under the root; it fails with a cast error
     * if the view is not a TextView.
     */
    static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    @Test
    public void anAddedTirthIsStoredWithBothStepsAndListedUnderItsOwner() {
        MainMenu home = tirths("1");
        tabs(home).getView().findViewById(R.id.fab_add).performClick();
        // The first step is whatever activity the add button started from the main menu.
        Add_Tirth_Next first = Screens.next(home);
        View form = first.getWindow().getDecorView();
        type(form, R.id.et_tirth_name, "Test Temple C");
        type(form, R.id.et_mulnayak, "Munisuvrat Swami");
        type(form, R.id.et_mobile_no, "9800000009");
        pick(first, first.findViewById(R.id.tv_select_country), "India");
        pick(first, first.findViewById(R.id.tv_select_state), "Maharashtra");
        pick(first, first.findViewById(R.id.tv_select_city), "Mumbai");
        pick(first, first.findViewById(R.id.tv_select_district), "Mumbai Suburban");
        pick(first, first.findViewById(R.id.tv_select_area), "Ghatkopar");
        pick(first, first.findViewById(R.id.tv_select_community), "Shwetambar");
        first.findViewById(R.id.tv_get_current_location).performClick();
        // Robolectric only records the location request, so the map activity is built from that
        // intent and its result is handed back to the form.
        ShadowActivity.IntentForResult asked = shadowOf(first).getNextStartedActivityForResult();
        SelectLocation map = Robolectric.buildActivity(SelectLocation.class, asked.intent).setup().get();
        // The map field is not set as soon as setup returns, so the tap has to wait for it.
        Screens.waitUntil(() -> map.googleMap != null);
        map.googleMap.performClick(new LatLng(19.08, 72.91));
        map.findViewById(R.id.button_setlocation).performClick();
        shadowOf(first).receiveResult(asked.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        Screens.show(first);
        first.findViewById(R.id.btn_next).performClick();
        Add_tirth second = Screens.next(first);
        type(second.getWindow().getDecorView(), R.id.et_how_to_reach, "Ten minutes from Ghatkopar station.");
        second.findViewById(R.id.cb_dharamshala).performClick();
        second.findViewById(R.id.btn_submit).performClick();
        // Submitting is asynchronous; it is done only when both steps have closed.
        Screens.waitUntil(() -> second.isFinishing() && first.isFinishing());
        List<Store.Row> added = store.table("tirth").where("tirth", "Test Temple C");
        try {
            assertEquals(1, added.size());
            Store.Row t = added.get(0);
            assertEquals("1", t.s("cust_id"));
            assertEquals("1 2 3 3 4 1", String.join(" ", t.s("country"), t.s("state"), t.s("city"), t.s("district"), t.s("area"), t.s("community")));
            assertEquals("Munisuvrat Swami 9800000009 19.08 72.91", String.join(" ", t.s("mulnayakji"), t.s("mobile"), t.s("lattitude"), t.s("longitude")));
            assertEquals("Ten minutes from Ghatkopar station. yes no", String.join(" ", t.s("guidelines"), t.s("dharamshala"), t.s("ambilshala")));
            Tirth_List list = cityList(home, "Mumbai");
            // The new tirth must show up in Mumbai's list, and its row shows no task button there.
            assertEquals(View.GONE, row((ListView) list.findViewById(R.id.lv_mandal_list), "Test Temple C").findViewById(R.id.btn_task).getVisibility());
        } finally {
            for (Store.Row t : added) {
                store.table("tirth").remove(t.id());
            }
        }
    }

    @Test
    public void theOwnersEditKeepsTheLocationAndShowsOnTheProfile() {
        // The tirth starts in state 2, city 4, district 4, at 18.52, 73.86, with guidelines "Ten
        // minutes from the bus stand.", so each changed field can be told apart from its old
        // value.
        Store.Row mine = tirthInPune("Test Temple D", "1");
        try {
            // Kept as a controller so the profile can be paused and resumed after the edit.
            ActivityController<Tirth_Tabs_Fragment> controller = profile(cityList(tirths("1"), "Pune"), "Test Temple D");
            Tirth_Tabs_Fragment profile = controller.get();
            // For the owner, this button opens the edit form.
            profile.findViewById(R.id.iv_task).performClick();
            Edit_Tirth_Next first = Screens.next(profile);
            type(first.getWindow().getDecorView(), R.id.et_tirth_name, "Test Temple E");
            pick(first, first.findViewById(R.id.tv_select_state), "Gujarat");
            first.findViewById(R.id.btn_next).performClick();
            Edit_Tirth second = Screens.next(first);
            // The second step starts with the stored guidelines already filled in.
            assertEquals("Ten minutes from the bus stand.", text(second.getWindow().getDecorView(), R.id.et_how_to_reach));
            type(second.getWindow().getDecorView(), R.id.et_how_to_reach, "Five minutes from the bus stand.");
            second.findViewById(R.id.btn_submit).performClick();
            Screens.waitUntil(() -> second.isFinishing() && first.isFinishing());
            // The coordinates still read 18.52 and 73.86 because the edit never opens the location
            // picker.
            assertEquals("Test Temple E 18.52 73.86 Five minutes from the bus stand.",
                    String.join(" ", mine.s("tirth"), mine.s("lattitude"), mine.s("longitude"), mine.s("guidelines")));
            // A new state leaves no city, district or area of the old one behind.
            assertEquals(List.of("1", "", "", ""), List.of(mine.s("state"), mine.s("city"), mine.s("district"), mine.s("area")));
            // Pausing and resuming makes the profile show the edited title and guidelines.
            controller.pause().resume();
            assertEquals("Test Temple E", text(profile.getWindow().getDecorView(), R.id.tv_title));
            assertEquals("Five minutes from the bus stand.", text(page(profile, Fragment_Tirth_Information.class).getView(), R.id.tv_guidelines));
            Screens.show(profile);
        } finally {
            store.table("tirth").remove(mine.id());
        }
    }

    @Test
    public void aVisitorsSuggestedEditIsKeptForReviewWithTheStoredLocation() {
        // User 1 does not own Shatrunjaya, so the edit goes through the suggestion path.
        Tirth_Tabs_Fragment profile = profile(cityList(tirths("1"), "Palitana"), "Shatrunjaya").get();
        page(profile, Fragment_Tirth_Information.class).getView().findViewById(R.id.iv_suggest_edit).performClick();
        Suggest_Edit_Tirth_Next first = Screens.next(profile);
        // Next is pressed with the first step left as loaded, so the suggestion carries the stored
        // name and location.
        first.findViewById(R.id.btn_next).performClick();
        Suggest_Edit_Tirth second = Screens.next(first);
        type(second.getWindow().getDecorView(), R.id.et_how_to_reach, "Start the climb before sunrise.");
        second.findViewById(R.id.btn_submit).performClick();
        Screens.waitUntil(() -> second.isFinishing() && first.isFinishing());
        // Shatrunjaya is place 1.
        List<Store.Row> kept = store.table("suggestion").where("place_id", "1");
        try {
            assertEquals(1, kept.size());
            Store.Row s = kept.get(0);
            // The suggestion copies the stored name and coordinates 21.4862, 71.7988, and adds
            // only the new guidelines.
            assertEquals("1 Shatrunjaya (Palitana) 21.4862 71.7988 Start the climb before sunrise.", String.join(" ", s.s("cust_id"),
                    s.s("tirths_tirth"), s.s("tirths_lattitude"), s.s("tirths_longitude"), s.s("tirths_guidelines")));
            // The tirth row itself keeps its old guidelines until the suggestion is reviewed.
            assertEquals("No food or water is taken on the hill. Leave footwear at the gate.", store.tirth("1").s("guidelines"));
        } finally {
            for (Store.Row s : kept) {
                store.table("suggestion").remove(s.id());
            }
        }
    }
}
