/*
 * Robolectric tests for the guru screens, run against the stub server's "acharya" table: the grid
 * reached from the side menu, its search box, the tabbed details screen, and the add and edit
 * screens. Each test logs in as user 1 through Home.start and opens the grid through Home.open. It
 * then uses Screens.waitUntil to wait for the server's answers before it asserts. The grid only
 * lists rows whose community matches the "community_id" preference, so some tests write that
 * preference before starting. The helpers read the adapter's items rather than the grid's child
 * views, so they also see rows that are scrolled off screen.
 */
package com.rentalio.myjainshasan.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.acharya_bhagwan.Acharya_Tabs_Fragment;
import com.rentalio.myjainshasan.acharya_bhagwan.Add_Acharya_Bhagwan;
import com.rentalio.myjainshasan.acharya_bhagwan.Edit_Acharya_Bhagwan;
import com.rentalio.myjainshasan.acharya_bhagwan.Fragment_AcharyaBhagwan;
import com.rentalio.myjainshasan.acharya_bhagwan.adapter_acharya_bhagwan.All_Acharya_Bhagwan;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Gurus: the paged grid of the chosen community, its search, the details and the owner's add and edit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuruTest {

    @Test
    public void gridLoadsTheCommunitysGurusPageByPageAndSearchesThem() {
        // Twelve rows owned by customer 2 in community 3, two more than one page of 10, so
        // reaching the end of the grid must fetch a second page.
        Store.Table gurus = Screens.server().store().table("acharya");
        for (int i = 1; i <= 12; i++) {
            Store.Row guru = new Store.Row();
            guru.put("cust_id", "2");
            guru.put("community", "3");
            guru.put("name_after_diksha", "Muni " + i);
            guru.put("acharya_pic", "guru.png");
            gurus.add(guru);
        }
        // Without this preference set to 3 the grid would not ask for these rows.
        Screens.prefs("community_settings").edit().putString("community_id", "3").commit();
        MainMenu home = Home.start().get();
        Fragment_AcharyaBhagwan screen = Home.open(home, "Guru");
        GridView grid = screen.getView().findViewById(R.id.gv_acharya_bhagwan);
        // The count is 0 until the first page arrives, so the test waits for it before checking
        // the page size.
        Screens.waitUntil(() -> grid.getCount() > 0);
        // The first request gives 10 of the 12 rows, which fixes the page size at 10.
        assertEquals(10, grid.getCount());
        SearchView search = screen.getView().findViewById(R.id.search);
        // The query leaves the last row in view, which loads no page into the cut list.
        search.setQuery("muni 1", false);
        // This condition is already true, so the wait returns after a single check; it sits here
        // only to hand control to Screens.waitUntil once before the dialog check.
        Screens.waitUntil(() -> true);
        // The query is cleared only after the latest dialog has closed, so the search's load has
        // finished first.
        Screens.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        search.setQuery("", false);
        // Clearing the search restores the same 10 rows, so the filtered query fetched no extra
        // page.
        assertEquals(10, grid.getCount());

        // Selecting position 9, the last loaded row, is what requests the next page: 10 + 2 makes
        // the 12 waited for below.
        grid.setSelection(9);
        Screens.waitUntil(() -> grid.getCount() == 12);
        List<String> all = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            all.add("Muni " + i);
        }
        // The second page is appended after the first, so the names stay in order from 1 to 12.
        assertEquals(all, names(grid));

        search.setQuery("muni 1x", false);
        // A query that matches no name leaves the grid empty, not unchanged.
        assertEquals(List.of(), names(grid));
        search.setQuery("muni 1", false);
        // Matching ignores case and looks inside the whole loaded list: "muni 1" keeps 4 of the 12
        // rows and leaves Muni 2 to Muni 9 out.
        assertEquals(List.of("Muni 1", "Muni 10", "Muni 11", "Muni 12"), names(grid));
        search.setQuery("", false);
        // Clearing the query brings back all 12 rows, including the page that was loaded while
        // unfiltered.
        assertEquals(all, names(grid));
    }

    @Test
    public void detailsShowTheTabsAndTheEditButtonOnlyToTheOwner() throws Exception {
        MainMenu home = Home.start().get();
        GridView grid = Home.open(home, "Guru").getView().findViewById(R.id.gv_acharya_bhagwan);
        Screens.waitUntil(() -> grid.getCount() > 0);

        // Hemchandrasuri comes from the stub server's own rows, since this test adds none and sets
        // no community.
        Acharya_Tabs_Fragment details = tap(home, grid, "Acharya Hemchandrasuri").get();
        assertEquals("Acharya Hemchandrasuri", Home.text(details.findViewById(R.id.tv_acharya_bhagwan_name)));
        assertTrue(Home.text(details.findViewById(R.id.tv_acharya_bhagwan_desc)).startsWith("Scholar and poet"));
        // The edit button is shown here and hidden for Haribhadrasuri below, which is the owner
        // rule the test name states.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_task).getVisibility());
        ImageView picture = details.findViewById(R.id.iv_acharya_bhagwan);
        // The file that the stub server serves for this picture, decoded the same way as the app's
        // image.
        Bitmap served = BitmapFactory.decodeStream(Files.newInputStream(Paths.get("stubs/server/files/guru.png")));
        // Only the centre pixel is compared, so the check holds even if the shown bitmap was
        // scaled to a different size than the file.
        Screens.waitUntil(() -> centre(((BitmapDrawable) picture.getDrawable()).getBitmap()) == centre(served));
        TabLayout tabs = details.findViewById(R.id.tabs);
        assertEquals("Before Diksha", tabs.getTabAt(0).getText());
        assertEquals("Diksha", tabs.getTabAt(1).getText());
        assertEquals("Devlok", tabs.getTabAt(2).getText());
        assertEquals("Dhandhuka, Gujarat", Home.text(details.findViewById(R.id.tv_birth_place)));
        assertEquals("Chachig", Home.text(details.findViewById(R.id.tv_father_name)));
        tabs.getTabAt(1).select();
        // Screens.show runs after the tab is selected, so the Diksha page's views hold their text
        // before they are read.
        Screens.show(details);
        assertEquals("Khambhat", Home.text(details.findViewById(R.id.tv_diksha_place)));
        assertEquals("Acharya Devchandrasuri", Home.text(details.findViewById(R.id.tv_guru_name)));
        tabs.getTabAt(2).select();
        Screens.show(details);
        assertEquals("1173", Home.text(details.findViewById(R.id.tv_devlok_date)));
        assertEquals("Patan", Home.text(details.findViewById(R.id.tv_devlok_place)));

        details = tap(home, grid, "Acharya Haribhadrasuri").get();
        assertEquals("Acharya Haribhadrasuri", Home.text(details.findViewById(R.id.tv_acharya_bhagwan_name)));
        // GONE, not just INVISIBLE: the button takes no space for a guru that user 1 does not own.
        assertEquals(View.GONE, details.findViewById(R.id.btn_task).getVisibility());
    }

    @Test
    public void addedGuruIsInTheGridAndItsEditShowsInTheDetails() throws Exception {
        // Community 2 has no gurus in the stub data, so the grid starts empty.
        Screens.prefs("community_settings").edit().putString("community_id", "2").commit();
        ActivityController<MainMenu> start = Home.start();
        MainMenu home = start.get();
        Fragment_AcharyaBhagwan screen = Home.open(home, "Guru");
        GridView grid = screen.getView().findViewById(R.id.gv_acharya_bhagwan);
        // The test waits for the adapter rather than for a count, because the count stays 0 once
        // loaded.
        Screens.waitUntil(() -> grid.getAdapter() != null);
        assertEquals(0, grid.getCount());

        screen.getView().findViewById(R.id.fab_add_acharya).performClick();
        // MainMenu is paused as real navigation would pause it; the resume below is what makes the
        // grid load again.
        start.pause();
        Add_Acharya_Bhagwan add = Screens.next(home);
        type(add, R.id.et_name_after_diksha, "Acharya Tulsi");
        type(add, R.id.et_birth_place, "Ladnun");
        type(add, R.id.et_devlok_place, "Gangashahar");
        add.findViewById(R.id.iv_photo).performClick();
        // The photo button starts an activity for a result; the test answers that request with the
        // stub's guru.png file, as if it had been picked.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().setData(Uri.fromFile(new File("stubs/server/files/guru.png")));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, picked);
        // Lets the picked image be handled and laid out before submitting.
        Screens.show(add);
        add.findViewById(R.id.btn_submit).performClick();
        Screens.waitUntil(add::isFinishing);
        Store.Row added = Screens.server().store().table("acharya").where("name_after_diksha", "Acharya Tulsi").get(0);
        // The new row takes the logged-in user (1) as owner and the community from the preference
        // (2), not values typed on the screen.
        assertEquals("1", added.s("cust_id"));
        assertEquals("2", added.s("community"));
        assertEquals("Ladnun", added.s("birth_place"));
        // acharya_pic holds the name of the uploaded file, which must exist in the server's
        // uploads directory.
        assertTrue(Files.isRegularFile(Screens.server().uploads.resolve(added.s("acharya_pic"))));

        start.resume();
        // After the resume the grid reloads and holds the one added guru.
        Screens.waitUntil(() -> grid.getCount() == 1);
        assertEquals(List.of("Acharya Tulsi"), names(grid));
        start.pause();
        // MainMenu is paused again before the details screen opens over it.
        ActivityController<Acharya_Tabs_Fragment> shown = tap(home, grid, "Acharya Tulsi");
        Acharya_Tabs_Fragment details = shown.get();
        details.findViewById(R.id.btn_task).performClick();
        shown.pause();
        Edit_Acharya_Bhagwan edit = Screens.next(details);
        // The edit screen is filled in with the stored values before anything is typed.
        assertEquals("Ladnun", Home.text(edit.findViewById(R.id.et_birth_place)));
        type(edit, R.id.et_name_after_diksha, "Acharya Shri Tulsi");
        type(edit, R.id.et_birth_place, "Ladnun, Rajasthan");
        edit.findViewById(R.id.btn_submit).performClick();
        Screens.waitUntil(edit::isFinishing);
        // The assertion reads the same Row object as before, so the server is expected to update
        // that row in place.
        assertEquals("Acharya Shri Tulsi", added.s("name_after_diksha"));

        // Resuming the details screen must reload it, or the old name and place would still show.
        shown.resume();
        Screens.show(details);
        assertEquals("Acharya Shri Tulsi", Home.text(details.findViewById(R.id.tv_acharya_bhagwan_name)));
        assertEquals("Ladnun, Rajasthan", Home.text(details.findViewById(R.id.tv_birth_place)));
        // No new photo was picked in the edit, so the path kept in the "acharya_details"
        // preferences must still name the file stored for this row.
        assertEquals(Screens.server().store().table("acharya").get(added.id()).s("acharya_pic"),
                new File(Screens.prefs("acharya_details").getString("acharya_pic", "")).getName());
    }

    /** Taps the guru of that name in the grid; gives the details screen it opens. */
    private static ActivityController<Acharya_Tabs_Fragment> tap(MainMenu home, GridView grid, String name) {
        // The position comes from the adapter, so a guru that is scrolled off screen can still be
        // tapped; no view is passed with the click.
        int position = names(grid).indexOf(name);
        grid.performItemClick(null, position, position);
        // The controller of the activity that the click started from home.
        return Screens.nextController(home);
    }

    private static int centre(Bitmap picture) {
        // Integer halves: for a 101 by 51 bitmap this reads pixel (50, 25).
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        // This walks every adapter item in adapter order, not just the visible children, so it
        // reflects the whole filtered list.
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((All_Acharya_Bhagwan) grid.getAdapter().getItem(i)).getName_after_diksha());
        }
        return names;
    }

    /**
     * Sets the text directly, with no key events, which is enough for screens that read the field
     * on submit.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

}
