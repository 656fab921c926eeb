/*
 * Robolectric tests of browsing mandals, written against the stub server's store. They cover the
 * state and city lists, which are limited by the community preference, and the mandal list reached
 * from them. They also cover the Nearby map tab with its range, the profile screen's fields and
 * follow state, and deleting a mandal by long press. The tests read follow and delete results
 * straight from store(). Several steps read the static Mandal_List.arraylist_mandal_list, so the
 * list of the last opened city is what they see.
 */
package com.rentalio.myjainshasan.mandal;

import static com.rentalio.myjainshasan.Screens.clickRow;
import static com.rentalio.myjainshasan.Screens.confirm;
import static com.rentalio.myjainshasan.Screens.containing;
import static com.rentalio.myjainshasan.Screens.here;
import static com.rentalio.myjainshasan.Screens.page;
import static com.rentalio.myjainshasan.Screens.row;
import static com.rentalio.myjainshasan.Screens.tab;
import static com.rentalio.myjainshasan.mandal.Mandals.cityList;
import static com.rentalio.myjainshasan.mandal.Mandals.list;
import static com.rentalio.myjainshasan.mandal.Mandals.longClickRow;
import static com.rentalio.myjainshasan.mandal.Mandals.mandal;
import static com.rentalio.myjainshasan.mandal.Mandals.mandals;
import static com.rentalio.myjainshasan.mandal.Mandals.post;
import static com.rentalio.myjainshasan.mandal.Mandals.profile;
import static com.rentalio.myjainshasan.mandal.Mandals.store;
import static com.rentalio.myjainshasan.mandal.Mandals.tabs;
import static com.rentalio.myjainshasan.mandal.Mandals.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.mandal.adapter_mandal_list.All_Mandal;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store.Row;

/** Browsing mandals by state, city and on the map, their profile, following and deleting. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MandalBrowseTest {

    @Before
    public void setUp() {
        Screens.server();
    }

    @Test
    public void statesAndCitiesKeepToTheCommunityAndTheListFollows() {
        // Community 1 decides which states and cities are listed: Gujarat is shown and Rajasthan
        // is not.
        Screens.prefs("community_settings").edit().putString("community_id", "1").commit();
        MainMenu home = mandals();
        ListView states = tabs(home).getView().findViewById(R.id.lv_state);
        row(states, "Maharashtra");
        assertNotNull(containing(states, "Gujarat"));
        assertNull(containing(states, "Rajasthan"));
        clickRow(states, "Maharashtra");
        City_Of_State cities = Screens.next(home);
        ListView lv = cities.findViewById(R.id.lv_city);
        row(lv, "Pune");
        assertNull(containing(lv, "Mumbai"));
        clickRow(lv, "Pune");
        Mandal_List list = list(cities);
        ListView mandals = list.findViewById(R.id.lv_mandal_list);
        // Clicking the list's last position must start no activity.
        shadowOf(mandals).performItemClick(mandals.getCount() - 1);
        assertNull(shadowOf(list).getNextStartedActivity());

        row(mandals, "Pune Jain Swadhyay Mandal").findViewById(R.id.btn_task).performClick();
        // The follow button changes the image id of the first item in the static list, so the test
        // waits on that item rather than on the view.
        Screens.waitUntil(() -> Mandal_List.arraylist_mandal_list.get(0).getImageid() == R.drawable.following);
        // A follow record for user 1 on mandal 4 appears in the store after the first click and is
        // gone after the second.
        assertNotNull(store().follow("1", "mandal", "4"));
        row(mandals, "Pune Jain Swadhyay Mandal").findViewById(R.id.btn_task).performClick();
        Screens.waitUntil(() -> Mandal_List.arraylist_mandal_list.get(0).getImageid() == R.drawable.follow);
        assertNull(store().follow("1", "mandal", "4"));
    }

    @Test
    public void ownerDeletesHisMandalFromTheCityList() {
        // Both mandals are in city 7 of state 3; only the first is owned by the logged-in user 1.
        Row mine = mandal("1", "Ranakpur Seva Mandal", "7", "3");
        Row theirs = mandal("2", "Ranakpur Yuva Mandal", "7", "3");
        ListView lv = cityList(mandals(), "Ranakpur").findViewById(R.id.lv_mandal_list);
        // The follow button is hidden on the user's own mandal and shown on the other one.
        assertEquals(View.GONE, row(lv, mine.s("name")).findViewById(R.id.btn_task).getVisibility());
        assertEquals(View.VISIBLE, row(lv, theirs.s("name")).findViewById(R.id.btn_task).getVisibility());

        Dialog before = ShadowAlertDialog.getLatestDialog();
        longClickRow(lv, theirs.s("name"));
        // A long press on another user's mandal shows no dialog, so the latest dialog is still the
        // same object as before.
        assertSame(before, ShadowAlertDialog.getLatestDialog());
        longClickRow(lv, mine.s("name"));
        confirm();
        // After the delete is confirmed the row leaves the list, and only the owner's mandal is
        // removed from the store.
        Screens.waitUntil(() -> containing(lv, mine.s("name")) == null);
        assertNull(store().mandal(mine.id()));
        assertNotNull(store().mandal(theirs.id()));
    }

    @Test
    public void nearbyTabMarksTheMandalsInRangeAndACardOpensOne() {
        // Puts the device at the given latitude and longitude, which the Nearby tab measures from.
        here(19.0760, 72.8777);
        Fragment_Maps maps = nearby(mandals());
        // With no range preference set, the stub data gives two mandals in range, listed in the
        // order their markers were added.
        assertEquals(List.of("Ghatkopar Jain Seva Mandal", "Pune Jain Swadhyay Mandal"), markers(maps));

        // The second card is scrolled into view first, so its row exists to be clicked.
        maps.recyclerview_nearby.scrollToPosition(1);
        row(maps.recyclerview_nearby, "Pune Jain Swadhyay Mandal").performClick();
        Mandal_Tabs_Fragment profile = Screens.next(maps.getActivity());
        View info = page(profile, Fragment_Information.class).getView();
        assertEquals("Pune Jain Swadhyay Mandal", text(profile.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("Shwetambar Murtipujak", text(info, R.id.tv_community_name));
        assertEquals("020-24400004", text(info, R.id.tv_tele));
        // User 1 has no follow record for mandal 4 in this test, so the profile opens in the
        // follow state.
        assertEquals("follow", profile.state);
        Screens.show(profile);
    }

    @Test
    public void nearbyTabKeepsToTheRangeFromSettings() {
        here(19.0760, 72.8777);
        Screens.prefs("settings").edit().putString("range_km", "100").commit();
        // A range of 100 from the "settings" preference leaves only Ghatkopar of the two mandals
        // found without it.
        assertEquals(List.of("Ghatkopar Jain Seva Mandal"), markers(nearby(mandals())));
    }

    @Test
    public void profileShowsTheSavedFieldsAndKeepsItsFollowStateOnReturn() {
        // Owned by user 2, so user 1 gets the follow button on this profile.
        Row m = mandal("2", "Palitana Jain Seva Mandal", "2", "1");
        ActivityController<Mandal_Tabs_Fragment> profile = profile(cityList(mandals(), "Palitana"), m.s("name"));
        View info = page(profile.get(), Fragment_Information.class).getView();
        assertEquals(m.s("name"), text(info, R.id.tv_mandal_name));
        assertEquals(m.s("telephone"), text(info, R.id.tv_tele));
        assertEquals(m.s("address"), text(info, R.id.tv_address));
        assertEquals(m.s("email"), text(info, R.id.tv_email_name));
        assertEquals("Palitana", text(info, R.id.tv_city_name));
        assertEquals("Gujarat", text(info, R.id.tv_state_name));
        assertEquals("India", text(info, R.id.tv_country_name));
        assertEquals("Terapanthi", text(info, R.id.tv_community_name));
        // A mandal saved without a website shows "No Data" in that field.
        assertEquals("No Data", text(info, R.id.tv_website));

        Mandal_Tabs_Fragment tabs = profile.get();
        tabs.findViewById(R.id.iv_task).performClick();
        Screens.waitUntil(() -> tabs.state.equals("following"));
        assertNotNull(store().follow("1", "mandal", m.id()));
        // Pausing and resuming the profile must not reset the state, which must stay in step with
        // the store's follow record after each click.
        profile.pause().resume();
        assertEquals("following", tabs.state);
        tabs.findViewById(R.id.iv_task).performClick();
        Screens.waitUntil(() -> tabs.state.equals("follow"));
        profile.pause().resume();
        assertEquals("follow", tabs.state);
        assertNull(store().follow("1", "mandal", m.id()));
    }

    @Test
    public void followOnAMandalOpenedFromAPostLeavesTheListRows() {
        Row m = mandal("2", "Mount Abu Jain Mandal", "6", "3");
        // A text post on this mandal that shares mandal 4, whose admin name links to that mandal's
        // profile.
        post(m, "2", "path_type", "text", "post_desc", "Our notes from Pune", "is_share", "yes",
                "share_post_type", "mandal", "share_post_type_id", "4", "share_post_type_name", "Pune Jain Swadhyay Mandal");
        ActivityController<Mandal_Tabs_Fragment> profile = profile(cityList(mandals(), "Mount Abu"), m.s("name"));
        tab(profile.get().getWindow().getDecorView(), "Timeline");
        page(profile.get(), Fragment_Mandal_Timeline.class);
        row(Fragment_Mandal_Timeline.lv_timeline, "Our notes").findViewById(R.id.tv_shared_post_admin).performClick();
        Mandal_Tabs_Fragment other = Screens.next(profile.get());
        // The second profile's title fills in only after its request is answered, hence the wait.
        Screens.waitUntil(() -> text(other.getWindow().getDecorView(), R.id.tv_title).equals("Pune Jain Swadhyay Mandal"));

        other.findViewById(R.id.iv_task).performClick();
        Screens.waitUntil(() -> other.state.equals("following"));
        List<String> ids = new ArrayList<>();
        for (All_Mandal row : Mandal_List.arraylist_mandal_list) ids.add(row.getId());
        // Following mandal 4 from this profile must not add it to the static list, which still
        // holds the mandals of the city opened before.
        assertTrue(ids.contains(m.id()));
        assertFalse(ids.contains("4"));
        other.findViewById(R.id.iv_task).performClick();
        Screens.waitUntil(() -> other.state.equals("follow"));
    }

    /** The Nearby tab, once its request is answered. */
    static Fragment_Maps nearby(MainMenu home) {
        // Selects the Nearby tab on the tabs screen and takes the Fragment_Maps page from the
        // tabs' child fragment manager.
        tab(tabs(home).getView(), "Nearby");
        Fragment_Maps maps = page(tabs(home).getChildFragmentManager(), Fragment_Maps.class);
        // Both parts are needed: the progress dialog closes when the request is answered, and the
        // markers can only be read once the map exists.
        Screens.waitUntil(() -> !maps.pdia.isShowing() && maps.googleMap != null);
        Screens.show(home);
        return maps;
    }

    /** The titles of the map's markers (a marker may be put twice on one spot), as many as the cards. */
    static List<String> markers(Fragment_Maps maps) {
        // Marker titles are collected in first-seen order, so a title that was put twice counts
        // once.
        Set<String> titles = new LinkedHashSet<>();
        for (Marker m : maps.googleMap.getMarkers()) titles.add(m.getTitle());
        // The number of distinct titles must equal the number of cards in the nearby list.
        assertEquals(titles.size(), maps.recyclerview_nearby.getAdapter().getItemCount());
        return new ArrayList<>(titles);
    }
}
