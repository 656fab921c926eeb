/*
 * Checks posting text through Post_Text_Activity. A home screen started with from=camera goes on
 * to the post screen, where the identity, tirth and mandal are chosen on picker screens run
 * through Feed.pick. After upload the newest post row in the store must hold every chosen field. A
 * pull-down refresh must then put the post first on the home timeline, and the test removes it
 * afterwards. The other tests cover the side-menu entry and the refusal to upload with no identity
 * chosen.
 */
package com.rentalio.myjainshasan.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.post.Post_Text_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Posting text on the timeline, as oneself or as a mandal, at a tirth and with a mandal. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostTextTest {

    @Test
    public void postsAsAMandalAtATirthWithAMandalAndTheTimelineShowsItOnTop() {
        Feed.login("1", "Amit Shah");
        Intent camera = new Intent(RuntimeEnvironment.getApplication(), MainMenu.class).putExtra("from", "camera");
        // The camera extra makes MainMenu go on to the post screen, which Screens.next returns.
        MainMenu home = Screens.show(Robolectric.buildActivity(MainMenu.class, camera).setup().get());
        Post_Text_Activity post = Screens.next(home);

        post.findViewById(R.id.tv_select_post_type).performClick();
        Feed.pick(post, picker -> {
            ListView list = picker.findViewById(R.id.listItems);
            Screens.waitUntil(() -> list.getAdapter() != null);
            // Choosing this mandal makes the post go out as mandal 1 instead of as the user, as
            // the stored row shows.
            Screens.clickRow(list, "Navrangpura Jain Yuvak Mandal");
        });
        post.findViewById(R.id.tv_at_tirth).performClick();
        Feed.pick(post, picker -> search(picker, "Ranak", "Ranakpur"));
        post.findViewById(R.id.tv_with_member).performClick();
        Feed.pick(post, picker -> search(picker, "Ghatk", "Ghatkopar Jain Seva Mandal"));
        ((TextView) post.findViewById(R.id.et_caption)).setText("Aarti at the tirth #darshan");
        Screens.show(post);

        post.findViewById(R.id.btn_upload).performClick();
        Screens.waitUntil(post::isFinishing);
        assertEquals("Posted On Timeline", ShadowToast.getTextOfLatestToast());
        Store.Row row = null;
        for (Store.Row p : Feed.store().table("post").all()) row = p;
        // The fields are joined in a fixed order: post type and its id, the user, the caption,
        // then the tirth id and name, then the mandal id and name.
        assertEquals("mandal 1 1 Aarti at the tirth #darshan 2 Ranakpur 2 Ghatkopar Jain Seva Mandal",
                String.join(" ", row.s("post_type"), row.s("post_type_id"), row.s("cust_id"), row.s("post_desc"),
                        row.s("at_tirths_id"), row.s("at_tirths_name"), row.s("with_mandal_id"), row.s("with_mandal_name")));

        // The pull-down reloads the timeline. The new post is then expected at index 0, named
        // after the mandal it was posted as.
        Feed.pullDown((SwipeRefreshLayout) home.findViewById(R.id.swipeContainer));
        String id = row.id();
        Screens.waitUntil(() -> Fragment_Timeline.arraylist_timeline.size() > 0 && Fragment_Timeline.arraylist_timeline.get(0).getPost_id().equals(id));
        assertEquals("Navrangpura Jain Yuvak Mandal", Fragment_Timeline.arraylist_timeline.get(0).getname());
        Screens.show(home);
        // Removes the post so that later tests see the timeline as before.
        Feed.store().removePost(id);
    }

    @Test
    public void theSideMenuPostOpensThePostScreen() {
        MainMenu home = Feed.home("1", "Amit Shah");
        Screens.menu(home, "Post");
        assertTrue(Screens.next(home) instanceof Post_Text_Activity);
    }

    @Test
    public void postingNeedsAnIdentityToPostAs() {
        Feed.login("1", "Amit Shah");
        Post_Text_Activity post = Screens.show(Robolectric.setupActivity(Post_Text_Activity.class));
        post.findViewById(R.id.tv_select_post_type).performClick();
        // Backing out of the picker leaves no identity chosen.
        Feed.pick(post, picker -> picker.onBackPressed());
        // The post count before the upload shows that the refused upload stores nothing.
        int posts = Feed.store().table("post").size();
        post.findViewById(R.id.btn_upload).performClick();
        assertEquals("Select Post As", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, Feed.store().table("post").size());
        assertFalse(post.isFinishing());
    }

    /** Types into the mandal and tirth search and taps the result. */
    private static void search(android.app.Activity picker, String query, String name) {
        ((SearchView) picker.findViewById(R.id.search)).setQuery(query, false);
        // Results fill in only after the query, so this waits for at least one row before
        // clicking.
        ListView list = picker.findViewById(R.id.lv_profile);
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Screens.clickRow(list, name);
    }
}
