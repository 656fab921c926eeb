/*
 * Robolectric tests of a tirth's profile, which is reached through the main menu, the City tab, a
 * city and then the tirth, always as user 1. The tests cover the follow button, the information
 * and contact pages with their call and map intents, the owner's member list, likes and comments
 * on the timeline, search, and the gallery. All tests share the server's seeded Store. Tests that
 * change follow, member or like rows put them back in finally blocks. The comment test deletes its
 * own comment through the screen, so its final wait also brings the count back.
 */
package com.rentalio.myjainshasan.tirth;

import static com.rentalio.myjainshasan.Screens.confirm;
import static com.rentalio.myjainshasan.Screens.here;
import static com.rentalio.myjainshasan.Screens.page;
import static com.rentalio.myjainshasan.Screens.row;
import static com.rentalio.myjainshasan.Screens.tab;
import static com.rentalio.myjainshasan.tirth.TirthScreens.cityList;
import static com.rentalio.myjainshasan.tirth.TirthScreens.pick;
import static com.rentalio.myjainshasan.tirth.TirthScreens.profile;
import static com.rentalio.myjainshasan.tirth.TirthScreens.tabs;
import static com.rentalio.myjainshasan.tirth.TirthScreens.text;
import static com.rentalio.myjainshasan.tirth.TirthScreens.tirths;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.myprofile.New_Imageviewer;
import com.rentalio.myjainshasan.search_profile.Others_Profile_Tabs_Fragment;
import com.rentalio.myjainshasan.search_profile.Search_Profile;
import com.rentalio.myjainshasan.tirth.adapter_timeline.All_Timeline;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

/** A tirth's profile: its button, its five tabs and what they lead to. User 1 owns Ranakpur, not Shatrunjaya. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class TirthProfileTest {

    Store store;

    @Before
    public void setUp() {
        store = Screens.server().store();
        // Granted up front because the contact test expects tapping the mobile number to start an
        // ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /**
     * Always logs in user 1 with community "1" before choosing the city and tirth.
     */
    ActivityController<Tirth_Tabs_Fragment> open(String city, String name) {
        return profile(cityList(tirths("1"), city), name);
    }

    @Test
    public void theFollowButtonKeepsItsStateOnReturn() {
        ActivityController<Tirth_Tabs_Fragment> controller = open("Palitana", "Shatrunjaya");
        Tirth_Tabs_Fragment profile = controller.get();
        assertEquals("Shatrunjaya (Palitana)", text(profile.getWindow().getDecorView(), R.id.tv_title));
        // Starts as "following" because the seed has a follow row from user 1 to tirth 1.
        assertEquals("following", profile.state);
        try {
            profile.findViewById(R.id.iv_task).performClick();
            // Waits for both the store row to go and the button state to change, since unfollowing
            // is asynchronous.
            Screens.waitUntil(() -> store.follow("1", "tirth", "1") == null && profile.state.equals("follow"));
            // After pause and resume the state is still "follow", so it is read back from the
            // store and not from the old screen.
            controller.pause().resume();
            assertEquals("follow", profile.state);
            tab(profile.getWindow().getDecorView(), "Members");
            // A visitor who does not own the tirth sees no add button on Members.
            assertEquals(View.GONE, profile.fab_add.getVisibility());
        } finally {
            // Adds the seeded follow row back if it is missing, so other tests still start from
            // "following".
            if (store.follow("1", "tirth", "1") == null) {
                Store.Row follow = new Store.Row();
                follow.put("cust_id", "1");
                follow.put("follow_type", "tirth");
                follow.put("type_id", "1");
                store.table("follow").add(follow);
            }
        }
    }

    @Test
    public void informationAndContactTabsShowTheTirthAsSavedAndCallOrGuide() {
        here(21.0, 72.0);
        Tirth_Tabs_Fragment profile = open("Palitana", "Shatrunjaya").get();
        View info = page(profile, Fragment_Tirth_Information.class).getView();
        assertEquals("Shatrunjaya (Palitana)", text(info, R.id.tv_temple_name));
        assertEquals("Adinath Bhagwan", text(info, R.id.tv_mulnayak));
        String reach = "No food or water is taken on the hill. Leave footwear at the gate.";
        assertEquals(reach, text(info, R.id.tv_guidelines));
        assertEquals("Palitana Tirth Trust", text(info, R.id.tv_trust));
        // The Contact tab is chosen before its page is looked up, so that page exists.
        tab(profile.getWindow().getDecorView(), "Contact");
        View contact = page(profile, Fragment_Tirth_Contact_Details.class).getView();
        Screens.show(profile);
        assertEquals(reach, text(contact, R.id.textview_how_to_reach_value));
        assertEquals("02848-200001", text(contact, R.id.textview_landline_value1));
        contact.findViewById(R.id.linearlayout_mobile).performClick();
        // Tapping the mobile number asks for confirmation first; the call intent is started only
        // after confirm().
        confirm();
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9800000001", call.getDataString());
        // Tapping how-to-reach opens a geo URI that starts at the current position, 21.0, 72.0,
        // and queries the tirth at 21.4862, 71.7988.
        contact.findViewById(R.id.textview_how_to_reach_value).performClick();
        Intent guide = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertTrue(guide.getDataString(), guide.getDataString().startsWith("geo:21.0,72.0?q=21.4862,71.7988"));
    }

    @Test
    public void theOwnerAddsAndRemovesAMemberWhoseNameOpensTheirProfile() {
        // Ranakpur belongs to user 1, so the task button reads "edit".
        ActivityController<Tirth_Tabs_Fragment> controller = open("Ranakpur", "Ranakpur");
        Tirth_Tabs_Fragment profile = controller.get();
        assertEquals("edit", profile.state);
        tab(profile.getWindow().getDecorView(), "Members");
        profile.fab_add.performClick();
        Add_Tirth_Member add = Screens.next(profile);
        pick(add, add.findViewById(R.id.tv_member_name), "Neha Doshi");
        ((TextView) add.findViewById(R.id.tv_member_type)).setText("Pujari");
        add.findViewById(R.id.btn_add).performClick();
        Screens.waitUntil(add::isFinishing);
        // Neha Doshi is customer 4; the rows are narrowed to tirth members of place 2, Ranakpur,
        // because she may also be a member elsewhere.
        List<Store.Row> added = store.table("member").where("cust_id", "4");
        added.removeIf(m -> !m.s("kind").equals("tirth") || !m.s("place_id").equals("2"));
        Store.Row member = added.get(0);
        try {
            assertEquals("4", member.s("cust_id"));
            assertEquals("Pujari", member.s("member_type"));
            // Pausing and resuming reloads the member list so it shows the new member.
            controller.pause().resume();
            ListView members = (ListView) page(profile, Fragment_Tirth_Member.class).getView().findViewById(R.id.lv_members);
            Screens.show(profile);
            row(members, "Neha Doshi").findViewById(R.id.iv_delete).performClick();
            confirm();
            // Deleting is confirmed and runs asynchronously, so the test waits until the row has
            // gone from the store.
            Screens.waitUntil(() -> store.table("member").get(member.id()) == null);
            row(members, "Amit Shah").findViewById(R.id.tv_member_name).performClick();
            Intent next = shadowOf(profile).getNextStartedActivity();
            assertEquals(Others_Profile_Tabs_Fragment.class.getName(), next.getComponent().getClassName());
            // Opening a member's profile stores that member's id under "post_id"; Amit Shah is
            // "1".
            assertEquals("1", Screens.prefs("linkyfy").getString("post_id", ""));
        } finally {
            // Removes the member here too, in case the test failed before the delete step.
            store.table("member").remove(member.id());
        }
    }

    @Test
    public void timelineTabKeepsTheViewersLikeOnRefreshAndOpensThePoster() {
        Tirth_Tabs_Fragment profile = open("Palitana", "Shatrunjaya").get();
        tab(profile.getWindow().getDecorView(), "Timeline");
        Fragment_Tirth_Timeline timeline = page(profile, Fragment_Tirth_Timeline.class);
        ListView posts = (ListView) timeline.getView().findViewById(R.id.lv_timeline);
        try {
            // Post 7, "New dharamshala rooms", is the tirth's own post.
            row(posts, "New dharamshala rooms").findViewById(R.id.iv_like).performClick();
            Screens.waitUntil(() -> !likesOf7ByUser1().isEmpty() && heartOf7() == R.drawable.heart_red);
            // A refresh must keep the red heart, showing that the viewer's like is reloaded from
            // the store.
            timeline.fetchTimelineAsync(0);
            Screens.waitUntil(() -> !timeline.swipe);
            assertEquals(R.drawable.heart_red, heartOf7());
            Screens.show(profile);
        } finally {
            for (Store.Row like : likesOf7ByUser1()) {
                store.table("like").remove(like.id());
            }
        }
        // The loading footer holds no post.
        posts.performItemClick(null, posts.getCount() - 1, 0);
        // Tapping the tirth name on the post opens that tirth's profile, id "1".
        row(posts, "New dharamshala rooms").findViewById(R.id.tv_temple_name).performClick();
        Tirth_Tabs_Fragment poster = Screens.next(profile);
        Screens.waitUntil(() -> poster.id.equals("1") && text(poster.getWindow().getDecorView(), R.id.tv_title).equals("Shatrunjaya (Palitana)"));
    }

    @Test
    public void aCommentOnATimelinePostIsAddedCountedAndDeleted() {
        Tirth_Tabs_Fragment profile = open("Palitana", "Shatrunjaya").get();
        tab(profile.getWindow().getDecorView(), "Timeline");
        ListView posts = (ListView) page(profile, Fragment_Tirth_Timeline.class).getView().findViewById(R.id.lv_timeline);
        // Counts are compared with the starting value, so comments left by other tests do not
        // matter.
        int before = store.commentCount("7");
        row(posts, "New dharamshala rooms").findViewById(R.id.iv_comment).performClick();
        Comments comments = Screens.next(profile);
        ((TextView) comments.findViewById(R.id.et_comment)).setText("Jai Jinendra, we will visit.");
        comments.findViewById(R.id.iv_send).performClick();
        ListView rows = (ListView) comments.findViewById(R.id.lv_comments);
        View mine = row(rows, "we will visit");
        assertEquals(before + 1, store.commentCount("7"));
        // The timeline row's count goes up without a refresh.
        assertEquals(String.valueOf(before + 1), text(row(posts, "New dharamshala rooms"), R.id.tv_comment));
        Screens.show(comments);
        // Calls the long-click listener directly; the adapter position is the first visible
        // position plus the child's index, which differs from the child index once the list
        // scrolls.
        rows.getOnItemLongClickListener().onItemLongClick(rows, mine, rows.getFirstVisiblePosition() + rows.indexOfChild(mine), 0);
        confirm();
        Screens.waitUntil(() -> store.commentCount("7") == before);
    }

    /**
     * Returns post 7's likes by user 1; the test removes these so the next run starts unliked.
     */
    List<Store.Row> likesOf7ByUser1() {
        List<Store.Row> likes = store.table("like").where("tmlp_id", "7");
        likes.removeIf(like -> !like.s("cust_id").equals("1"));
        return likes;
    }

    /** The heart that the tirth timeline shows on post 7 (the tirth's own post), or 0. */
    static int heartOf7() {
        // Reads the fragment class's static list, so it shows whichever timeline loaded last.
        for (All_Timeline post : Fragment_Tirth_Timeline.arraylist_timeline) {
            if (post.getPost_id().equals("7")) {
                return post.getLikeimageid();
            }
        }
        return 0;
    }

    @Test
    public void aSearchHitOpensTheProfile() {
        here(21.0, 72.0);
        MainMenu home = tirths("1");
        tabs(home).getView().findViewById(R.id.et_search).performClick();
        Search_Profile search = Screens.next(home);
        ((SearchView) search.findViewById(R.id.search)).setQuery("Dilwara", false);
        RecyclerView hits = (RecyclerView) search.findViewById(R.id.recyclerview_search);
        View hit = row(hits, "Dilwara");
        // The tap point is the centre of the hit; getX and getY are relative to the RecyclerView,
        // which is where the events are sent.
        float x = hit.getX() + hit.getWidth() / 2f, y = hit.getY() + hit.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down, then an up at the same point 50 ms later, makes a single tap.
        hits.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        hits.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Tirth_Tabs_Fragment profile = Screens.next(search);
        // Dilwara is tirth 3; the wait covers the profile loading after it opens.
        Screens.waitUntil(() -> profile.id.equals("3") && text(profile.getWindow().getDecorView(), R.id.tv_title).equals("Dilwara"));
    }

    @Test
    public void galleryTabOpensAPicture() {
        Tirth_Tabs_Fragment profile = open("Palitana", "Shatrunjaya").get();
        tab(profile.getWindow().getDecorView(), "Gallery");
        Fragment_Tirth_Gallery gallery = page(profile, Fragment_Tirth_Gallery.class);
        GridView grid = (GridView) gallery.getView().findViewById(R.id.gv_gallery);
        // The gallery loads asynchronously, so the grid starts empty.
        Screens.waitUntil(() -> grid.getChildCount() > 0);
        Screens.show(profile);
        int at = 0;
        // Finds photo3's index in the loaded list; if it is not there, the loop runs past the end
        // and throws.
        while (!gallery.arrayList_gallary.get(at).getImg_video().endsWith("/photo3.png")) {
            at++;
        }
        grid.performItemClick(grid.getChildAt(at), at, at);
        New_Imageviewer viewer = Screens.next(profile);
        // The viewer gets the whole list and a position; the item at that position must be the
        // picture that was tapped.
        int shown = viewer.getIntent().getIntExtra("position", -1);
        assertTrue(viewer.getIntent().getStringArrayListExtra("gallery_arraylist").get(shown).endsWith("/photo3.png"));
    }
}
