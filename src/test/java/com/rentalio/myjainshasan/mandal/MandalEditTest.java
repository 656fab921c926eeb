/*
 * Drives the mandal screens under Robolectric against the stub server, one flow per test. Each
 * test seeds its own mandal, and any members or posts, in the server's store through the Mandals
 * helpers. It then goes from the Mandal menu through a city's list to that mandal's profile tabs,
 * acts on the views, and checks both the store's tables and what the screens show. User 1 is
 * logged in, and the tests expect mandals owned by "1" to open in the edit state and others in the
 * follow state. Some tests pause and resume the profile's controller so its pages reload before
 * the asserts.
 */
package com.rentalio.myjainshasan.mandal;

import static com.rentalio.myjainshasan.Screens.confirm;
import static com.rentalio.myjainshasan.Screens.containing;
import static com.rentalio.myjainshasan.Screens.page;
import static com.rentalio.myjainshasan.Screens.row;
import static com.rentalio.myjainshasan.Screens.tab;
import static com.rentalio.myjainshasan.mandal.Mandals.cityList;
import static com.rentalio.myjainshasan.mandal.Mandals.mandal;
import static com.rentalio.myjainshasan.mandal.Mandals.mandals;
import static com.rentalio.myjainshasan.mandal.Mandals.pick;
import static com.rentalio.myjainshasan.mandal.Mandals.post;
import static com.rentalio.myjainshasan.mandal.Mandals.profile;
import static com.rentalio.myjainshasan.mandal.Mandals.record;
import static com.rentalio.myjainshasan.mandal.Mandals.store;
import static com.rentalio.myjainshasan.mandal.Mandals.tabs;
import static com.rentalio.myjainshasan.mandal.Mandals.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.mandal.adapter_timeline.All_Timeline;
import com.rentalio.myjainshasan.myprofile.New_Imageviewer;
import com.rentalio.myjainshasan.search_profile.Others_Profile_Tabs_Fragment;
import com.rentalio.myjainshasan.timeline.Shared_Users;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store.Row;

/** A mandal's members, timeline and gallery, and adding, editing, suggesting an edit to a mandal. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MandalEditTest {

    @Before
    public void setUp() {
        // Runs before each test; Mandals.store() reaches its store through this same call, so the
        // seeds and the later checks go through one server.
        Screens.server();
    }

    @Test
    public void ownerAddsAMemberAndRemovesIt() {
        // Owner "1" is the logged-in user, so the profile is expected to open in the edit state;
        // city 7 is the Ranakpur entry of the city list.
        Row m = mandal("1", "Ranakpur Yuvak Mandal", "7", "3");
        ActivityController<Mandal_Tabs_Fragment> profile = profile(cityList(mandals(), "Ranakpur"), m.s("name"));
        Mandal_Tabs_Fragment tabs = profile.get();
        assertEquals("edit", tabs.state);
        tab(tabs.getWindow().getDecorView(), "Member");
        // The add button turns visible only after the Member page has come in asynchronously, so
        // clicking before this wait would hit a hidden view.
        Screens.waitUntil(() -> tabs.fab_add.getVisibility() == View.VISIBLE);
        tabs.fab_add.performClick();
        Add_Member add = Screens.next(tabs);
        // pick taps the member field, chooses Neha Doshi's row in the picker it opens and hands
        // the picker's result back to the form.
        pick(add, R.id.tv_member_name, "Neha Doshi");
        ((EditText) add.findViewById(R.id.tv_member_type)).setText("Treasurer");
        add.findViewById(R.id.btn_add).performClick();
        // Waiting for the form to finish means the save request has been handled before the member
        // table is read.
        Screens.waitUntil(add::isFinishing);
        assertEquals("Treasurer", store().table("member").where("place_id", m.id()).get(0).s("member_type"));

        // Pausing and resuming the profile reloads the member page, so the newly added member
        // appears in its list.
        profile.pause().resume();
        ListView members = page(tabs, Fragment_Member.class).lv_members;
        row(members, "Neha Doshi").findViewById(R.id.tv_member_name).performClick();
        // Tapping a member's name starts that user's profile screen; the test also expects "4"
        // stored under post_id in the linkyfy preferences.
        Intent others = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Others_Profile_Tabs_Fragment.class.getName(), others.getComponent().getClassName());
        assertEquals("4", Screens.prefs("linkyfy").getString("post_id", ""));
        // The logged-in owner's own row shows no delete icon, while Neha Doshi's row below has one
        // to tap.
        assertEquals(View.GONE, row(members, "Amit Shah").findViewById(R.id.iv_delete).getVisibility());
        Screens.show(tabs);
        row(members, "Neha Doshi").findViewById(R.id.iv_delete).performClick();
        // confirm() accepts the removal dialog; the wait lets the row leave the list before the
        // member table is checked to be empty.
        confirm();
        Screens.waitUntil(() -> containing(members, "Neha Doshi") == null);
        assertTrue(store().table("member").where("place_id", m.id()).isEmpty());
    }

    @Test
    public void visitorCanNeitherEditNorAddNorRemoveMembers() {
        Row m = mandal("2", "Madhuban Jain Mandal", "8", "4");
        // Seeds a Secretary for customer 3 straight into the member table, so the list has rows
        // besides the owner's.
        store().table("member").add(record("kind", "mandal", "place_id", m.id(), "owner_id", "2", "cust_id", "3",
                "member_type", "Secretary"));
        ActivityController<Mandal_Tabs_Fragment> profile = profile(cityList(mandals(), "Madhuban"), m.s("name"));
        Mandal_Tabs_Fragment tabs = profile.get();
        // Owner "2" is not the logged-in user 1, so the profile opens in the follow state.
        assertEquals("follow", tabs.state);
        tab(tabs.getWindow().getDecorView(), "Member");
        ListView members = page(tabs, Fragment_Member.class).lv_members;
        assertEquals(View.GONE, row(members, "Rahul Jain").findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.GONE, row(members, "Priya Mehta").findViewById(R.id.iv_delete).getVisibility());
        // assertNotEquals lets the add button be either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, tabs.fab_add.getVisibility());
    }

    @Test
    public void timelineTabLikesSharesAndListsTheSharers() {
        Row m = mandal("2", "Shravanabelagola Jain Mandal", "9", "5");
        // Adds a text post by user 2 on this mandal's timeline, dated now.
        Row p = post(m, "2", "path_type", "text", "post_desc", "Pathshala starts on Monday");
        ActivityController<Mandal_Tabs_Fragment> profile = profile(cityList(mandals(), "Shravanabelagola"), m.s("name"));
        tab(profile.get().getWindow().getDecorView(), "Timeline");
        Fragment_Mandal_Timeline timeline = page(profile.get(), Fragment_Mandal_Timeline.class);
        // The timeline list and its ListView are static on the fragment, so they are read through
        // the class and not through the page.
        List<All_Timeline> posts = Fragment_Mandal_Timeline.arraylist_timeline;
        row(Fragment_Mandal_Timeline.lv_timeline, "Pathshala").findViewById(R.id.iv_like).performClick();
        // The like call is asynchronous; the first item's image turning to heart_red marks that
        // the server answered.
        Screens.waitUntil(() -> posts.get(0).getLikeimageid() == R.drawable.heart_red);
        assertEquals(1, store().likeCount(p.id()));
        // Keeping the liked item lets the wait below tell that the refetch of page 0 built a new
        // item, so the red heart must come from the server's like and not from the tapped object.
        All_Timeline liked = posts.get(0);
        timeline.fetchTimelineAsync(0);
        Screens.waitUntil(() -> !timeline.pdia.isShowing() && posts.size() == 1 && posts.get(0) != liked);
        assertEquals(R.drawable.heart_red, (int) posts.get(0).getLikeimageid());

        row(Fragment_Mandal_Timeline.lv_timeline, "Pathshala").findViewById(R.id.iv_share).performClick();
        confirm();
        // The share count reaches "1" only once the confirmed share has come back from the server.
        Screens.waitUntil(() -> posts.get(0).getMandalsShare().equals("1"));
        Screens.show(profile.get());
        row(Fragment_Mandal_Timeline.lv_timeline, "Pathshala").findViewById(R.id.tv_share).performClick();
        // Tapping the share count opens the sharers list, where the logged-in user's row is looked
        // up.
        Shared_Users sharers = Screens.next(profile.get());
        row(sharers.findViewById(R.id.lv_likes), "Amit Shah");
        // Deletes the posts the share created, found through the share table by the shared post's
        // id.
        for (Row s : store().table("share").where("tmlp_id", p.id())) store().removePost(s.s("post_id"));
    }

    @Test
    public void galleryTabShowsTheMandalsPicturesAndOpensThem() {
        Row m = mandal("2", "Palitana Pathshala Mandal", "2", "1");
        post(m, "2", "path_type", "image", "post_image", "photo3.png", "post_desc", "Pathshala day");
        ActivityController<Mandal_Tabs_Fragment> profile = profile(cityList(mandals(), "Palitana"), m.s("name"));
        tab(profile.get().getWindow().getDecorView(), "Gallery");
        GridView grid = page(profile.get(), Fragment_Mandal_Gallery.class).gv_gallery;
        // The gallery fills asynchronously; an adapter holding one item means only this mandal's
        // single image post is shown.
        Screens.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // Gallery entries are URLs ending in the server's files path plus the post's image name.
        assertTrue(Fragment_Mandal_Gallery.gallery_arraylist.get(0).endsWith("/files/photo3.png"));
        Screens.show(profile.get());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent viewer = shadowOf(profile.get()).getNextStartedActivity();
        assertEquals(New_Imageviewer.class.getName(), viewer.getComponent().getClassName());
        // The image viewer gets the tapped grid position, here the first cell.
        assertEquals(0, viewer.getIntExtra("position", -1));
    }

    @Test
    public void addedMandalIsListedInItsCityAsTheUsersOwn() {
        MainMenu home = mandals();
        // The add button belongs to the Mandal tabs fragment that the menu placed in the main
        // menu.
        tabs(home).getView().findViewById(R.id.fab_add).performClick();
        Add_Mandal form = Screens.next(home);
        type(form, R.id.et_mandal_name, "Palitana Navkar Mandal");
        type(form, R.id.et_mandal_telephone, "02848-252525");
        pick(form, R.id.tv_select_country, "India");
        pick(form, R.id.tv_select_state, "Gujarat");
        pick(form, R.id.tv_select_city, "Palitana");
        pick(form, R.id.tv_select_community, "Terapanthi");
        Screens.show(form);
        form.findViewById(R.id.btn_submit).performClick();
        Screens.waitUntil(form::isFinishing);
        // The new mandal is owned by the logged-in user 1, and the Terapanthi choice is stored as
        // community "3", the same id the Mandals helper seeds.
        Row saved = store().table("mandal").where("name", "Palitana Navkar Mandal").get(0);
        assertEquals("1", saved.s("cust_id"));
        assertEquals("02848-252525", saved.s("telephone"));
        assertEquals("3", saved.s("community"));

        ListView list = cityList(home, "Palitana").findViewById(R.id.lv_mandal_list);
        // The test expects btn_task to be hidden on the row of the user's own new mandal.
        assertEquals(View.GONE, row(list, "Palitana Navkar Mandal").findViewById(R.id.btn_task).getVisibility());
    }

    @Test
    public void editedValuesShowOnTheProfile() {
        // Owned by user 1, so the edit icon on the profile opens the edit form.
        Row m = mandal("1", "Mount Abu Seva Mandal", "6", "3");
        ActivityController<Mandal_Tabs_Fragment> profile = profile(cityList(mandals(), "Mount Abu"), m.s("name"));
        profile.get().findViewById(R.id.iv_task).performClick();
        Edit_Mandal edit = Screens.next(profile.get());
        // The edit form comes prefilled with the mandal's current telephone from the store.
        assertEquals(m.s("telephone"), text(edit.getWindow().getDecorView(), R.id.et_mandal_telephone));
        type(edit, R.id.et_mandal_name, "Mount Abu Jain Seva Mandal");
        type(edit, R.id.et_mandal_telephone, "02974-235235");
        edit.findViewById(R.id.btn_submit).performClick();
        Screens.waitUntil(edit::isFinishing);
        assertEquals("02974-235235", store().mandal(m.id()).s("telephone"));

        // The profile reloads on resume, so the title and information page show the saved name and
        // telephone, and the unchanged community still reads Terapanthi.
        profile.pause().resume();
        View info = page(profile.get(), Fragment_Information.class).getView();
        assertEquals("Mount Abu Jain Seva Mandal", text(profile.get().getWindow().getDecorView(), R.id.tv_title));
        assertEquals("02974-235235", text(info, R.id.tv_tele));
        assertEquals("Terapanthi", text(info, R.id.tv_community_name));
    }

    @Test
    public void suggestedEditIsKeptForReviewAndLeavesTheMandal() {
        // Owner "2" makes user 1 a visitor, who gets the suggest-edit icon on the information page
        // instead of the edit form.
        Row m = mandal("2", "Palitana Jain Mitra Mandal", "2", "1");
        ActivityController<Mandal_Tabs_Fragment> profile = profile(cityList(mandals(), "Palitana"), m.s("name"));
        page(profile.get(), Fragment_Information.class).getView().findViewById(R.id.iv_suggest_edit).performClick();
        Suggest_Edit_Mandal suggest = Screens.next(profile.get());
        type(suggest, R.id.et_mandal_telephone, "02848-111000");
        suggest.findViewById(R.id.btn_submit).performClick();
        Screens.waitUntil(suggest::isFinishing);
        // The suggestion row records the suggester (user 1), the new telephone and the mandal's
        // community copied over as "3".
        Row s = store().table("suggestion").where("place_id", m.id()).get(0);
        assertEquals("1", s.s("cust_id"));
        assertEquals("02848-111000", s.s("telephone"));
        assertEquals("3", s.s("community"));
        // The mandal itself must keep its seeded telephone; only the suggestion holds the new one.
        assertEquals(m.s("telephone"), store().mandal(m.id()).s("telephone"));
    }

    /**
     * Sets the field's text directly, without key events or focus changes.
     */
    static void type(Activity form, int id, String text) {
        EditText field = form.findViewById(id);
        field.setText(text);
    }
}
