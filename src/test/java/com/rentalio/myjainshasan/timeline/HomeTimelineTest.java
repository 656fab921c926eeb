/*
 * Runs MainMenu's home timeline for two users: Amit, whose timeline pages through all his posts
 * and then refreshes on a pull, and Neha, whose empty timeline shows the Facebook-friends buttons.
 * The pull's new post is added with Feed.call and removed at the end. Pages and the refresh are
 * checked through Fragment_Timeline's static list and list view, which hold the shown posts.
 */
package com.rentalio.myjainshasan.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.find_friends.Find_Fb_Friend_Login;
import com.rentalio.myjainshasan.find_friends.FriendsList;
import com.rentalio.myjainshasan.find_friends.facebook;
import com.rentalio.myjainshasan.timeline.adapter_timeline.All_Timeline;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The home timeline: pages, pull-to-refresh and the Facebook-friends buttons of an empty one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTimelineTest {

    @Test
    public void homeTimelineLoadsPageByPageAndRefreshes() throws Exception {
        // Tasks run at once: a page's rows are added to the shown list in the background, and a
        // layout meanwhile would find the list changed under it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainMenu home = Feed.home("1", "Amit Shah");
        ListView list = Fragment_Timeline.lv_timeline;
        ArrayList<All_Timeline> posts = Fragment_Timeline.arraylist_timeline;
        // The first page holds 10 posts.
        assertEquals(10, posts.size());

        Fragment_Timeline timeline = (Fragment_Timeline) home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // The progress bar stays visible while more pages may come; each pass scrolls to the end
        // and waits until the adapter is replaced.
        while (timeline.pb.getVisibility() == View.VISIBLE) {
            ListAdapter shown = list.getAdapter();
            list.setSelection(list.getCount() - 1);
            Screens.waitUntil(() -> list.getAdapter() != shown);
        }
        assertTrue(posts.size() > 10);
        // Ids fall strictly from row to row, so the pages join newest first with no post repeated.
        for (int i = 1; i < posts.size(); i++) {
            assertTrue(Integer.parseInt(posts.get(i - 1).getPost_id()) > Integer.parseInt(posts.get(i).getPost_id()));
        }

        // User 3 adds a post, which becomes the newest of all.
        String id = Feed.call("TimelinePostInsert", "cust_id=3&post_type=customer&post_type_id=3&post_desc=Pull+test").getString("id");
        // The list goes back to its top, since the pull only works from there.
        list.setSelection(0);
        Screens.waitUntil(() -> true);
        Feed.pullDown((SwipeRefreshLayout) home.findViewById(R.id.swipeContainer));
        // A layout pass while the first page is on its way still finds the rows the list was told
        // of, and asks for no further page.
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The refresh puts the new post first and shows one page again: 10 posts, not all the
        // pages loaded before.
        Screens.waitUntil(() -> posts.size() > 0 && posts.get(0).getPost_id().equals(id));
        assertEquals(10, posts.size());
        Screens.show(home);
        Feed.store().removePost(id);
    }

    @Test
    public void emptyTimelineOffersToFindAndInviteFacebookFriends() {
        // Neha's home timeline is empty.
        MainMenu home = Feed.home("4", "Neha Doshi");
        assertEquals(0, Fragment_Timeline.arraylist_timeline.size());
        View buttons = home.findViewById(R.id.linearlyaout_facebook_buttons);
        assertEquals(View.VISIBLE, buttons.getVisibility());

        home.findViewById(R.id.linearlayout_follow_facebook_friends).performClick();
        // Without a Facebook registration, the follow button leads to the Facebook log-in.
        assertEquals(Find_Fb_Friend_Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.linearlayout_invite_facebook_friends).performClick();
        assertEquals(facebook.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Registered through Facebook and with friends stored, a new home screen's follow button
        // opens the friends list with the stored JSON.
        Screens.prefs("user_details").edit().putString("register_type", "facebook").putString("fb_friends", "[{\"id\":\"5\"}]").commit();
        home = Feed.home("4", "Neha Doshi");
        home.findViewById(R.id.linearlayout_follow_facebook_friends).performClick();
        Intent friends = shadowOf(home).getNextStartedActivity();
        assertEquals(FriendsList.class.getName(), friends.getComponent().getClassName());
        assertEquals("[{\"id\":\"5\"}]", friends.getStringExtra("jsondata"));
    }
}
