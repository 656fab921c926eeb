/*
 * Drives the app under Robolectric as the logged-in user: each test starts from the home screen
 * that Profiles.logIn returns and reaches a profile by tapping the poster's name on a home
 * timeline post. From there it works the follow button, the profile's tabs, the followers and
 * likes lists, or the search screen. Assertions check both what the screens show and the rows of
 * the stub server's store, so a follow or unfollow is seen to reach the server. setUp builds a new
 * Profiles before each test, which saves and reseeds the shared tables, and tearDown restores
 * them, so a test may add or change rows freely.
 */
package com.rentalio.myjainshasan.profile;

import static com.rentalio.myjainshasan.Screens.menu;
import static com.rentalio.myjainshasan.Screens.row;
import static com.rentalio.myjainshasan.Screens.started;
import static com.rentalio.myjainshasan.Screens.withText;
import static com.rentalio.myjainshasan.profile.Profiles.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.Youtube_Video_Player;
import com.rentalio.myjainshasan.mandal.Mandal_Tabs_Fragment;
import com.rentalio.myjainshasan.myprofile.EditProfile;
import com.rentalio.myjainshasan.myprofile.New_Imageviewer;
import com.rentalio.myjainshasan.search_hashTag.Search_HashTag_TImeline;
import com.rentalio.myjainshasan.search_profile.Followers_list;
import com.rentalio.myjainshasan.search_profile.Fragment_Profile_Contact_Details;
import com.rentalio.myjainshasan.search_profile.Fragment_Profile_Gallary;
import com.rentalio.myjainshasan.search_profile.Fragment_Profile_Timeline;
import com.rentalio.myjainshasan.search_profile.Likes;
import com.rentalio.myjainshasan.search_profile.Others_Profile_Tabs_Fragment;
import com.rentalio.myjainshasan.search_profile.Search_Profile;
import com.rentalio.myjainshasan.tirth.Tirth_Tabs_Fragment;
import com.rentalio.myjainshasan.timeline.Fragment_Timeline;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDrawable;

/** Other people's profiles (opened from a post on the home timeline), follow, and the search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OthersProfileTest {

    /**
     * Holds the store's rows as they were at setUp; restore in tearDown puts them back once the
     * app's queued tasks have run.
     */
    private Profiles profiles;
    /**
     * The MainMenu reached by logging in; profileFromPost reads its timeline list and starts each
     * profile from it.
     */
    private MainMenu home;

    @Before
    public void setUp() {
        // Built before logIn, so the tables are reseeded before the log-in screens ask the server
        // anything.
        profiles = new Profiles();
        home = profiles.logIn();
    }

    @After
    public void tearDown() {
        // Runs after each test, failing ones too, so the next test finds the seeded rows again.
        profiles.restore();
    }

    /** Taps the poster's name on the home timeline post and waits for the profile. */
    private Others_Profile_Tabs_Fragment profileFromPost(String postId) {
        // The post is found by id in the fragment's static list, not by a fixed row, because its
        // position depends on which posts are seeded or added.
        ListView posts = home.findViewById(R.id.lv_timeline);
        // A one-element array so the lambda can write the index it finds; it stays -1 until the id
        // is in the list.
        int[] at = {-1};
        Screens.waitUntil(() -> {
            // Scans the whole list on each poll, so if an id appears twice the last index wins.
            for (int i = 0; i < Fragment_Timeline.arraylist_timeline.size(); i++)
                if (Fragment_Timeline.arraylist_timeline.get(i).getPost_id().equals(postId)) at[0] = i;
            return at[0] >= 0 && posts.getAdapter() != null;
        });
        // Tapping the name view inside the row, not the row itself, is what opens the poster's
        // profile.
        row(posts, at[0]).findViewById(R.id.tv_temple_name).performClick();
        Others_Profile_Tabs_Fragment profile = Screens.next(home);
        ViewPager pager = profile.findViewById(R.id.viewpager);
        // The tab fragments exist only once the pager has an adapter; the tests then look them up
        // with fragment().
        Screens.waitUntil(() -> pager.getAdapter() != null);
        settle();
        return profile;
    }

    /**
     * Tells the button's state by the drawable resource its background was made from, such as
     * R.drawable.follow, R.drawable.following or R.drawable.edit.
     */
    private static int button(Activity profile) {
        return ((ShadowDrawable) Shadow.extract(profile.findViewById(R.id.iv_task).getBackground())).getCreatedFromResId();
    }

    private static String followers(Activity profile) {
        // Searches the whole decor view, so the count is found wherever it sits in the layout.
        return text(profile.getWindow().getDecorView(), R.id.tv_followers_count);
    }

    /** Taps the follow button, waits until it shows the given state and returns the follower count. */
    private static String tapFollow(Activity profile, int shows) {
        profile.findViewById(R.id.iv_task).performClick();
        // The count is read only once the button shows the new state, so the caller sees the count
        // after the tap took effect.
        Screens.waitUntil(() -> button(profile) == shows);
        return followers(profile);
    }

    /**
     * The tests use index 2 for the contact tab and 3 for the gallery; settle lets the newly
     * selected fragment load.
     */
    private static void tab(Activity profile, int index) {
        ((TabLayout) profile.findViewById(R.id.tabs)).getTabAt(index).select();
        settle();
    }

    @Test
    public void followAndUnfollowChangeTheButtonAndTheCountAndStaySo() {
        // Post 11 is Rahul's, and Amit already follows him at seed, so the count starts at 1 and
        // the button shows following.
        Others_Profile_Tabs_Fragment rahul = profileFromPost("11");
        assertEquals("Rahul Jain", text(rahul.getWindow().getDecorView(), R.id.tv_name));
        Screens.waitUntil(() -> followers(rahul).equals("1"));
        assertEquals(R.drawable.following, button(rahul));
        // Tapping unfollows: the button turns to follow and the count drops from 1 to 0.
        assertEquals("0", tapFollow(rahul, R.drawable.follow));
        // The follow row from user 1 to user 3 is gone from the server, not just from the screen.
        assertNull(store().follow("1", "user", "3"));
        Screens.show(rahul);
        rahul.finish();

        // Opening the profile afresh shows the unfollow stays: the count loads as 0 again.
        Others_Profile_Tabs_Fragment again = profileFromPost("11");
        Screens.waitUntil(() -> followers(again).equals("0"));
        assertEquals(R.drawable.follow, button(again));
        assertEquals("1", tapFollow(again, R.drawable.following));
        // Following again brings back both the count and a row in the follow table.
        assertNotNull(store().follow("1", "user", "3"));
        again.finish();

        // My own post leads to my profile, where the button edits it.
        Others_Profile_Tabs_Fragment me = profileFromPost("12");
        // The same iv_task view serves as follow and edit button, told apart only by its
        // background drawable.
        assertEquals(R.drawable.edit, button(me));
        me.findViewById(R.id.iv_task).performClick();
        // The edit screen is checked through the next started intent, without launching it.
        assertEquals(EditProfile.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherUsersTabsShowHerContactTimelineAndGallery() {
        // Post 9 is Priya's; she is user 2 in the follow rows below.
        Others_Profile_Tabs_Fragment priya = profileFromPost("9");
        Fragment_Profile_Timeline timeline = fragment(priya, Fragment_Profile_Timeline.class);
        // Waits for her three posts, the list's footer not counted.
        ListView posts = rows(timeline.getView(), R.id.lv_timeline, 3);
        // The loading footer holds no post.
        posts.performItemClick(null, posts.getCount() - 1, 0);
        Screens.show(priya);

        // Tab 2 is the contact details, which show her seeded gender and e-mail.
        tab(priya, 2);
        View contact = fragment(priya, Fragment_Profile_Contact_Details.class).getView();
        assertNotNull(withText(contact, "female"));
        assertNotNull(withText(contact, "priya.mehta@example.com"));

        tab(priya, 3);
        // Tab 3 is the gallery, with two cells: a video first, then an image.
        GridView grid = cells(fragment(priya, Fragment_Profile_Gallary.class).getView(), 2);
        Screens.show(priya);
        // The video cell starts the YouTube player, passing the video's id as an extra.
        Intent player = tapCell(priya, grid, 0);
        assertEquals(Youtube_Video_Player.class.getName(), player.getComponent().getClassName());
        assertEquals("JainRangol1", player.getStringExtra("youtube_video_id"));
        Intent viewer = tapCell(priya, grid, 1);
        assertEquals(New_Imageviewer.class.getName(), viewer.getComponent().getClassName());
        // Cell 1 opens the image viewer with position 0, not 1, so the position does not follow
        // the grid cell's index.
        assertEquals(0, viewer.getIntExtra("position", -1));
    }

    @Test
    public void herFollowersAndHerLikersFollowAsMe() {
        // Makes Neha (user 4) a follower of Priya, so her followers list has two rows: Neha, then
        // Amit.
        add("follow", "cust_id", "4", "follow_type", "user", "type_id", "2");
        Others_Profile_Tabs_Fragment priya = profileFromPost("9");
        priya.findViewById(R.id.ll_followers).performClick();
        Followers_list followers = Screens.next(priya);
        ListView list = rows(followers.getWindow().getDecorView(), R.id.lv_likes, 2);
        assertEquals("Neha Doshi", text(row(list, 0), R.id.tv_likername));
        // Amit's own row hides the follow button.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_follow_logo).getVisibility()); // me
        row(list, 0).findViewById(R.id.iv_follow_logo).performClick();
        // Tapping Neha's button makes Amit follow her, seen as a new follow row from 1 to 4.
        Screens.waitUntil(() -> store().follow("1", "user", "4") != null);
        followers.finish();

        // Post 1 is liked by Amit and Rahul; the list and its follow button are Amit's.
        ListView posts = rows(fragment(priya, Fragment_Profile_Timeline.class).getView(), R.id.lv_timeline, 3);
        // Row 2 of her timeline holds post 1; tapping its like count opens the likers list.
        row(posts, 2).findViewById(R.id.tv_like).performClick();
        Likes likes = Screens.next(priya);
        list = rows(likes.getWindow().getDecorView(), R.id.lv_likes, 2);
        assertEquals("Rahul Jain", text(row(list, 0), R.id.tv_likername));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_follow_logo).getVisibility());
        row(list, 0).findViewById(R.id.iv_follow_logo).performClick();
        // Amit follows Rahul at seed, so this tap unfollows him and the follow row from 1 to 3
        // disappears.
        Screens.waitUntil(() -> store().follow("1", "user", "3") == null);
    }

    @Test
    public void searchFromAProfileFindsPeoplePlacesAndHashtags() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Others_Profile_Tabs_Fragment priya = profileFromPost("9");
        priya.findViewById(R.id.iv_search).performClick();
        Search_Profile search = Screens.next(priya);
        // "rah" matches one person only.
        RecyclerView hits = query(search, "rah", 1);
        assertEquals("Rahul Jain", text(hits.getChildAt(0), R.id.textview_title));
        // A tap made of touch events, so the list's own touch handling opens the hit.
        tap(hits, 0);
        Others_Profile_Tabs_Fragment rahul = Screens.next(search);
        assertEquals("Rahul Jain", text(rahul.getWindow().getDecorView(), R.id.tv_name));
        rahul.finish();

        // "ran" names a mandal (Navrangpura ...), a tirth (Ranakpur) and a hashtag (#ranakpur).
        hits = query(search, "ran", 3);
        // Of the three hits, row 1 is the tirth, which opens the tirth tabs.
        assertEquals("Ranakpur", text(hits.getChildAt(1), R.id.textview_title));
        tap(hits, 1);
        assertEquals(Tirth_Tabs_Fragment.class.getName(), started(search).getComponent().getClassName());
        // "pun" matches one mandal; opening it stores its state and city in the mandal_details
        // preferences.
        tap(query(search, "pun", 1), 0);
        assertEquals(Mandal_Tabs_Fragment.class.getName(), started(search).getComponent().getClassName());
        SharedPreferences mandal = Screens.prefs("mandal_details");
        assertEquals("Maharashtra Pune", mandal.getString("state", "") + " " + mandal.getString("city", ""));
        // "sev" gives two hits, the hashtag second.
        hits = query(search, "sev", 2);
        assertEquals("#seva", text(hits.getChildAt(1), R.id.textview_title));
        tap(hits, 1);
        Intent tag = started(search);
        assertEquals(Search_HashTag_TImeline.class.getName(), tag.getComponent().getClassName());
        // The extra carries the tag without its "#".
        assertEquals("seva", tag.getStringExtra("hashTag"));

        // An empty query shows the hits tapped before, latest first.
        hits = query(search, "", 4);
        // The taps so far were Rahul, Ranakpur, the Pune mandal and #seva, so #seva comes first
        // and Rahul fourth.
        assertEquals("#seva", text(hits.getChildAt(0), R.id.textview_title));
        assertEquals("Rahul Jain", text(hits.getChildAt(3), R.id.textview_title));
        Screens.show(search);
    }

    @Test
    public void theTirthAndMandalTabsSearchTheirKindOnly() {
        // From the Tirth tab the search is limited to tirths, so "ran" gives only Ranakpur of the
        // three hits the full search gives.
        menu(home, "Tirth");
        home.findViewById(R.id.et_search).performClick();
        Search_Profile tirths = Screens.next(home);
        assertEquals("Ranakpur", text(query(tirths, "ran", 1).getChildAt(0), R.id.textview_title));
        tirths.finish();
        // From the Mandal tab the same "ran" gives only the mandal.
        menu(home, "Mandal");
        home.findViewById(R.id.et_search).performClick();
        Search_Profile mandals = Screens.next(home);
        assertEquals("Navrangpura Jain Yuvak Mandal", text(query(mandals, "ran", 1).getChildAt(0), R.id.textview_title));
    }

    @Test
    public void theSideMenuSearchFindsEveryKind() {
        // From the side menu, "ran" gives all three kinds, as the search from a profile does.
        menu(home, "Search");
        query(Screens.next(home), "ran", 3);
    }

    /** Types the query and waits for n rows. */
    private static RecyclerView query(Search_Profile search, String text, int n) {
        // The search adds its rows to the shown list in the background: run it at once, so the
        // count is not met before the list is told of its rows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ((SearchView) search.findViewById(R.id.search)).setQuery(text, false);
        RecyclerView hits = search.findViewById(R.id.recyclerview_search);
        // Waits on the adapter's count, not on the shown children; settle then lays the rows out
        // so getChildAt finds them.
        Screens.waitUntil(() -> hits.getAdapter().getItemCount() == n);
        settle();
        return hits;
    }

    /** A finger's tap on the row at the position, a while after the last one (not a double tap). */
    private static void tap(RecyclerView list, int position) {
        // A second of main-looper time passes first, so this tap cannot pair with the previous
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.getChildAt(position);
        // The touch lands at the row's centre; getLeft and getTop are already in the list's
        // coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make a single tap rather than a move or a
        // long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }
}
