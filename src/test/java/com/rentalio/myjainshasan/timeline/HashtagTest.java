/*
 * Exercises the hashtag timeline screen, Search_HashTag_TImeline, in three ways: opened from a tag
 * in a home post and paged by scrolling to the end, opened from search before the home timeline
 * exists, and opened on top of itself when a tag in one hashtag screen leads to another. Posts are
 * added through Feed.call as another user's phone would send them, and each test that adds posts
 * removes them at its end. The screen's posts are read from its static timeline_arraylist and
 * compared with the server's post table.
 */
package com.rentalio.myjainshasan.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.search_hashTag.Search_HashTag_TImeline;
import com.rentalio.myjainshasan.search_hashTag.arrayList.All_Timeline;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

/** A hashtag in a post and the timeline of that tag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HashtagTest {

    @Test
    public void aHashtagInAPostOpensThePostsOfThatTagPageByPage() throws Exception {
        // Eleven new #seva posts from user 4 give the tag more than one page of 10.
        List<String> added = new ArrayList<String>();
        for (int i = 0; i < 11; i++) {
            // %23 is the form-encoded "#", so each post reads "Seva day i #seva"; tag_friends_id=3
            // tags one friend.
            added.add(Feed.call("TimelinePostInsert", "cust_id=4&post_type=customer&post_type_id=4&tag_friends_id=3&post_desc=Seva+day+"
                    + i + "+%23seva").getString("id"));
        }
        MainMenu home = Feed.home("1", "Amit Shah");
        // Post 12 on Amit's home timeline carries the tag; the first clickable span in its text is
        // what the tap goes to.
        View row = Screens.row(Fragment_Timeline.lv_timeline, Feed.indexOf(Fragment_Timeline.arraylist_timeline, "12"));
        TextView text = row.findViewById(R.id.autolinktextview_tagline);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Search_HashTag_TImeline tag = Screens.next(home);
        assertEquals("#seva", ((TextView) tag.findViewById(R.id.tv_title)).getText().toString());

        ListView list = tag.findViewById(R.id.lv_timeline);
        List<All_Timeline> posts = Search_HashTag_TImeline.timeline_arraylist;
        Screens.waitUntil(() -> list.getAdapter() != null);
        // The first page holds 10 posts.
        assertEquals(10, posts.size());
        int shown;
        // Scrolling to the last row asks for the next page; the loop ends when a new adapter came
        // but the list did not grow.
        do {
            shown = posts.size();
            ListAdapter before = list.getAdapter();
            list.setSelection(list.getCount() - 1);
            Screens.waitUntil(() -> list.getAdapter() != before);
        } while (posts.size() > shown);
        int tagged = 0;
        for (Store.Row p : Feed.store().table("post").all()) if (p.s("post_desc").contains("#seva")) tagged++;
        // Every post whose text holds #seva, seeded or added, is shown once all pages are in.
        assertEquals(tagged, posts.size());
        // Ids fall strictly from each row to the next, so the posts are newest first and none
        // repeats across pages.
        for (int i = 1; i < posts.size(); i++) {
            assertTrue(Integer.parseInt(posts.get(i - 1).getPost_id()) > Integer.parseInt(posts.get(i).getPost_id()));
        }

        View newest = Screens.row(list, 0);
        assertEquals(View.VISIBLE, newest.findViewById(R.id.ll_details).getVisibility());
        // The newest post is the last one added, with one tagged friend, shown as "1 Other".
        assertEquals("1 Other", ((TextView) newest.findViewById(R.id.textview_tagged_friends)).getText().toString());
        Screens.show(tag);
        // Removes the added posts so later tests see the seeded timeline.
        for (String id : added) Feed.store().removePost(id);
    }

    @Test
    public void aHashtagSearchedBeforeTheHomeTimelineShowedLetsTheUserComment() {
        Feed.login("1", "Amit Shah");
        // Clearing the static list makes the screen run as if the home timeline had never been
        // shown.
        Fragment_Timeline.lv_timeline = null;
        Intent search = new Intent(RuntimeEnvironment.getApplication(), Search_HashTag_TImeline.class)
                .putExtra("hashTag", "#yatra").putExtra("from", "search");
        Search_HashTag_TImeline tag = Screens.show(Robolectric.buildActivity(Search_HashTag_TImeline.class, search).setup().get());
        ListView list = tag.findViewById(R.id.lv_timeline);
        Screens.waitUntil(() -> list.getAdapter() != null);
        // The comment button of the first row starts the comments screen.
        Screens.row(list, 0).findViewById(R.id.iv_comment).performClick();
        Intent comments = shadowOf(tag).getNextStartedActivity();
        assertEquals(Comments.class.getName(), comments.getComponent().getClassName());
        // The comments screen is told which screen it came from through the "from" extra.
        assertEquals("search_hashtag_timeline", comments.getStringExtra("from"));
    }

    @Test
    public void aHashtagOpenedOnAHashtagScreenKeepsEachScreensOwnPosts() throws Exception {
        Feed.login("1", "Amit Shah");
        Intent search = new Intent(RuntimeEnvironment.getApplication(), Search_HashTag_TImeline.class).putExtra("hashTag", "#yatra");
        ActivityController<Search_HashTag_TImeline> yatra = Robolectric.buildActivity(Search_HashTag_TImeline.class, search).setup();
        ListView yatraList = yatra.get().findViewById(R.id.lv_timeline);
        Screens.row(yatraList, "Morning darshan");
        View end = Screens.row(yatraList, yatraList.getCount() - 1);
        // The last row turns GONE once loading is over.
        Screens.waitUntil(() -> end.getVisibility() == View.GONE);
        TextView text = Screens.row(yatraList, "Morning darshan").findViewById(R.id.autolinktextview_tagline);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        // The tag in "Morning darshan" opens a second hashtag screen on top of the first.
        ActivityController<Search_HashTag_TImeline> palitana = Screens.nextController(yatra.get());
        // The first screen is paused and stopped, as it would be beneath the second.
        yatra.pause().stop();
        ListView palitanaList = palitana.get().findViewById(R.id.lv_timeline);
        Screens.row(palitanaList, "New dharamshala");
        View footer = Screens.row(palitanaList, palitanaList.getCount() - 1);
        Screens.waitUntil(() -> footer.getVisibility() == View.GONE);
        // Three rows in the second screen's list.
        assertEquals(3, palitanaList.getCount());

        palitana.pause().stop().destroy();
        yatra.restart().start().resume();
        // After the second screen is destroyed and the first resumes, the first list still starts
        // at post 11, so the second screen's posts did not replace it.
        assertEquals("11", ((All_Timeline) yatraList.getItemAtPosition(0)).getPost_id());
        String added = Feed.call("TimelinePostInsert", "cust_id=4&post_type=customer&post_type_id=4&post_desc=Girnar+%23yatra").getString("id");
        // Reloading from page 0 brings in the new post, and no post of the other tag appears.
        yatra.get().fetchTimelineAsync(0);
        Screens.row(yatraList, "Girnar");
        assertNull(Screens.containing(yatraList, "New dharamshala"));
        Feed.store().removePost(added);
    }
}
