/*
 * Drives the Tirth section of the main menu against the server's store, which setUp fetches before
 * each test. Where distances matter, tests set the phone's position with here and a range in the
 * settings preferences. They open the Tirth tabs through TirthScreens.tirths and move through
 * states, cities, the Nearby map and tirth lists with Screens helpers. Follow and delete actions
 * are checked both in the store and on screen. Tests that add follows or tirths remove them in
 * finally blocks, so the shared store is left unchanged.
 */
package com.rentalio.myjainshasan.tirth;

import static com.rentalio.myjainshasan.Screens.clickRow;
import static com.rentalio.myjainshasan.Screens.confirm;
import static com.rentalio.myjainshasan.Screens.here;
import static com.rentalio.myjainshasan.Screens.page;
import static com.rentalio.myjainshasan.Screens.row;
import static com.rentalio.myjainshasan.Screens.tab;
import static com.rentalio.myjainshasan.tirth.TirthScreens.cityList;
import static com.rentalio.myjainshasan.tirth.TirthScreens.tabs;
import static com.rentalio.myjainshasan.tirth.TirthScreens.text;
import static com.rentalio.myjainshasan.tirth.TirthScreens.tirthInPune;
import static com.rentalio.myjainshasan.tirth.TirthScreens.tirths;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.Store;

/** Browsing tirths from the Tirth menu: by state, by city, nearby on the map; follow and delete from a list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class TirthBrowseTest {

    Store store;

    @Before
    public void setUp() {
        // Fetched fresh for each test from the server that Screens holds.
        store = Screens.server().store();
    }

    @Test
    public void statesOfTheCommunityLeadToCitiesAndTheirTirths() {
        // With the argument 4, the State tab lists exactly two states, Jharkhand and Karnataka.
        MainMenu home = tirths("4");
        ListView states = (ListView) tabs(home).getView().findViewById(R.id.lv_state);
        // The Jharkhand row is fetched before the count is asserted.
        row(states, "Jharkhand");
        Screens.show(home);
        assertEquals(2, states.getAdapter().getCount());
        clickRow(states, "Karnataka");
        City_Of_State cities = Screens.next(home);
        clickRow((ListView) cities.findViewById(R.id.lv_city), "Shravanabelagola");
        Tirth_List list = Screens.next(cities);
        ListView rows = (ListView) list.findViewById(R.id.lv_mandal_list);
        // btn_task toggles following. Both the store row and the list item's image must change
        // before the second tap, which undoes the follow.
        row(rows, "Shravanabelagola").findViewById(R.id.btn_task).performClick();
        Screens.waitUntil(() -> store.follow("1", "tirth", "5") != null
                && Tirth_List.arraylist_tirth_list.get(0).getImageid() == R.drawable.following);
        row(rows, "Shravanabelagola").findViewById(R.id.btn_task).performClick();
        Screens.waitUntil(() -> store.follow("1", "tirth", "5") == null
                && Tirth_List.arraylist_tirth_list.get(0).getImageid() == R.drawable.follow);
        Screens.show(list);
    }

    @Test
    public void allCitiesOfTheCommunityLeadToTheirTirths() {
        // Sets the position that the Mount Abu list measures its distances from.
        here(24.6097, 72.7231);
        MainMenu home = tirths("1");
        tab(tabs(home).getView(), "City");
        ListView cities = (ListView) tabs(home).getView().findViewById(R.id.lv_city);
        row(cities, "Palitana");
        // Three cities are listed for the argument 1.
        assertEquals(3, cities.getAdapter().getCount());
        // A task that runs at once reads the phone's place as it stands when the list starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        clickRow(cities, "Mount Abu");
        Tirth_List list = Screens.next(home);
        // Dilwara is where the phone is.
        assertEquals("Mount Abu 0.00 KM", text(row((ListView) list.findViewById(R.id.lv_mandal_list), "Dilwara"), R.id.tv_place));
    }

    @Test
    public void nearbyTabShowsTheTirthsWithinTheRangeAndOpensOne() {
        here(21.49, 71.80);
        // A range of 400 km bounds which tirths the map marks. commit writes the value
        // synchronously, before the screen is opened.
        Screens.prefs("settings").edit().putString("range_km", "400").commit();
        MainMenu home = tirths("1");
        tab(tabs(home).getView(), "Nearby");
        Fragment_Tirth_Maps maps = page(tabs(home).getChildFragmentManager(), Fragment_Tirth_Maps.class);
        RecyclerView cards = (RecyclerView) maps.getView().findViewById(R.id.recyclerview_nearby);
        // The Dilwara card is fetched before the markers are read.
        row(cards, "Dilwara");
        Screens.show(home);
        List<String> markers = new ArrayList<>();
        // Marker titles are collected in the map's order, and the assertion below depends on that
        // order.
        for (Marker m : maps.googleMap.getMarkers()) {
            markers.add(m.getTitle());
        }
        // Ranakpur lies about 440 km away, past the range.
        assertEquals(List.of("Shatrunjaya (Palitana)", "Dilwara"), markers);
        row(cards, "Dilwara").performClick();
        Tirth_Tabs_Fragment profile = Screens.next(home);
        Screens.waitUntil(() -> text(profile.getWindow().getDecorView(), R.id.tv_title).equals("Dilwara"));
    }

    @Test
    public void followingATirthOpenedByLinkLeavesTheCityListAlone() {
        here(21.49, 71.80);
        Screens.prefs("settings").edit().putString("range_km", "400").commit();
        MainMenu home = tirths("1");
        // cityList opens the Palitana list. Its static arraylist_tirth_list must still start with
        // Shatrunjaya, id 1, after the later follow.
        Tirth_List list = cityList(home, "Palitana");
        row((ListView) list.findViewById(R.id.lv_mandal_list), "Shatrunjaya");
        // The list screen is closed, but its static arraylist_tirth_list is still read below.
        list.finish();
        tab(tabs(home).getView(), "Nearby");
        Fragment_Tirth_Maps maps = page(tabs(home).getChildFragmentManager(), Fragment_Tirth_Maps.class);
        row((RecyclerView) maps.getView().findViewById(R.id.recyclerview_nearby), "Dilwara").performClick();
        Tirth_Tabs_Fragment profile = Screens.next(home);
        // The profile opened from the Dilwara card loads with id 3.
        Screens.waitUntil(() -> profile.id.equals("3"));
        try {
            profile.findViewById(R.id.iv_task).performClick();
            Screens.waitUntil(() -> profile.state.equals("following"));
            assertEquals("1", Tirth_List.arraylist_tirth_list.get(0).getId());
        } finally {
            // The follow row is removed even if an assertion fails, so user 1 does not stay
            // following tirth 3.
            store.table("follow").remove(store.follow("1", "tirth", "3").id());
        }
    }

    @Test
    public void onlyTheOwnerDeletesATirthFromTheList() {
        // Adds two Pune tirths, owned by users 1 and 2; the finally block removes both.
        Store.Row mine = tirthInPune("Test Temple A", "1");
        Store.Row other = tirthInPune("Test Temple B", "2");
        try {
            here(18.52, 73.86);
            MainMenu home = tirths("1");
            Tirth_List list = cityList(home, "Pune");
            ListView rows = (ListView) list.findViewById(R.id.lv_mandal_list);
            // Compared by identity: a long press on a tirth owned by user 2 must open no dialog.
            Dialog before = ShadowDialog.getLatestDialog();
            longClick(rows, "Test Temple B");
            assertSame(before, ShadowDialog.getLatestDialog());
            // On one's own tirth the follow button is hidden.
            assertEquals(View.GONE, row(rows, "Test Temple A").findViewById(R.id.btn_task).getVisibility());
            longClick(rows, "Test Temple A");
            confirm();
            // Waits for the store row to go and for one non-footer row, Test Temple B, to remain.
            Screens.waitUntil(() -> store.tirth(mine.id()) == null && rows.getAdapter().getCount() - rows.getFooterViewsCount() == 1);
            Screens.show(list);
        } finally {
            store.table("tirth").remove(mine.id());
            store.table("tirth").remove(other.id());
        }
    }

    static void longClick(ListView list, String text) {
        View row = row(list, text);
        // The adapter position is the first visible position plus the row's index among the list's
        // children, and the same value is passed as the id.
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
    }
}
