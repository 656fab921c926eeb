/*
 * Exercises the Videos screen of the main menu, whose posts live in Fragment_Video_Timeline's
 * static list and list view. open waits for the categories, the adapter and the posts, so every
 * test starts from the three seeded videos 9, 4 and 3. Filtering goes both through the spinner and
 * through the popup menu behind imageview_right. shown() reads the post ids in list order for
 * comparison.
 */
package com.rentalio.myjainshasan.timeline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.Youtube_Video_Player;
import com.rentalio.myjainshasan.video_test;
import com.rentalio.myjainshasan.timeline.adapter_timeline.All_Timeline;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

/** The video timeline: categories, the filter menu and playing videos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTimelineTest {

    /**
     * Bound once to the fragment's static list object when the test instance is built.
     */
    private final ArrayList<All_Timeline> posts = Fragment_Video_Timeline.arraylist_timeline;
    private MainMenu home;
    private ListView list;
    private Spinner categories;

    private void open() {
        home = Feed.home("1", "Amit Shah");
        Screens.menu(home, "Videos");
        list = Fragment_Video_Timeline.lv_timeline;
        categories = home.findViewById(R.id.spinner_select_category);
        // The spinner's extra categories, the adapter and the posts each arrive separately, so all
        // three are awaited.
        Screens.waitUntil(() -> categories.getCount() > 1 && list.getAdapter() != null && !posts.isEmpty());
        Screens.show(home);
    }

    /** Ids of the posts the list shows, in order. */
    private List<String> shown() {
        List<String> ids = new ArrayList<String>();
        // Footer views are left out so that only post items are cast to All_Timeline.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            ids.add(((All_Timeline) list.getAdapter().getItem(i)).getPost_id());
        }
        return ids;
    }

    @Test
    public void videosByCategoryAndByTheFilterMenu() {
        open();
        List<Object> names = new ArrayList<Object>();
        for (int i = 0; i < categories.getCount(); i++) names.add(categories.getItemAtPosition(i));
        // The filter menu's Rangoli, Food and Other are the categories 1, 2 and 3 of the spinner.
        assertEquals(List.of("All Videos", "Rangoli", "Food", "Other"), names);
        // Unfiltered, all three seeded videos show, in this order.
        assertEquals(List.of("9", "4", "3"), shown());

        // setSelection(int) is shadowed to call the listener itself besides the layout pass's
        // notice, so each pick would load page 1 twice; this form notifies once, as on a device.
        categories.setSelection(1, false);
        // Category 1, Rangoli, leaves only video 9; choosing All Videos again brings back all
        // three.
        Screens.waitUntil(() -> shown().equals(List.of("9")));
        categories.setSelection(0, false);
        Screens.waitUntil(() -> shown().size() == 3);

        // The popup menu filters by the same categories: Food leaves post 4 and Other leaves post
        // 3.
        filter(R.id.textview_food);
        Screens.waitUntil(() -> shown().equals(List.of("4")));
        Screens.show(home);
        filter(R.id.textview_other);
        Screens.waitUntil(() -> shown().equals(List.of("3")));
        filter(R.id.textview_all);
        Screens.waitUntil(() -> shown().size() == 3);
    }

    @Test
    public void aVideoDeletedUnderAFilterStaysGoneWhenTheFilterIsCleared() throws Exception {
        // A new video by user 1 with videoid 2 shows under Food ahead of post 4, giving a post
        // that user 1 may delete.
        String id = Feed.call("TimelinePostInsert", "cust_id=1&post_type=customer&post_type_id=1&post_desc=Delete+me&youtubeid=JainFood002&videoid=2").getString("id");
        open();
        filter(R.id.textview_food);
        Screens.waitUntil(() -> shown().equals(List.of(id, "4")));
        // Deletes through the row's options popup and its confirmation, as on the home timeline.
        Screens.row(list, 0).findViewById(R.id.iv_delete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(() -> shown().equals(List.of("4")));
        filter(R.id.textview_all);
        // Once the filter is cleared, the full list must again be exactly the three seeded videos,
        // without the deleted one.
        Screens.waitUntil(() -> shown().size() > 1);
        assertEquals(List.of("9", "4", "3"), shown());
    }

    private void filter(int item) {
        // imageview_right opens the filter popup, and the item is clicked inside its content view.
        home.findViewById(R.id.imageview_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
    }

    @Test
    public void aCommentOnAFilteredVideoCountsOnThatVideo() {
        open();
        // The first post's comment count is taken before filtering, to show later that only post
        // 4's count changes.
        String other = posts.get(0).getComment();
        filter(R.id.textview_food);
        Screens.waitUntil(() -> shown().equals(List.of("4")));
        // Post 4 is found by id, because its index in posts need not match its row under the
        // filter.
        String count = posts.get(Feed.indexOf(posts, "4")).getComment();
        Screens.row(list, 0).findViewById(R.id.iv_comment).performClick();
        Comments comments = Screens.next(home);
        ((TextView) comments.findViewById(R.id.et_comment)).setText("Looks delicious");
        comments.findViewById(R.id.iv_send).performClick();
        // Waits for any change, then requires a rise of exactly one, for example from 2 to 3.
        Screens.waitUntil(() -> !posts.get(Feed.indexOf(posts, "4")).getComment().equals(count));
        assertEquals(String.valueOf(Integer.parseInt(count) + 1), posts.get(Feed.indexOf(posts, "4")).getComment());
        assertEquals(other, posts.get(0).getComment());
        // Removes every comment on post 4, not only the one just added.
        for (Store.Row c : Feed.store().table("comment").where("tmlp_id", "4")) Feed.store().table("comment").remove(c.id());
    }

    @Test
    public void youtubeVideosOpenThePlayerAndVideosPlayInTheList() {
        open();
        // Post 4 is a YouTube video, so its play icon starts Youtube_Video_Player with the id
        // JainFood001.
        Feed.tap(list, posts, "4", R.id.iv_play);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(Youtube_Video_Player.class.getName(), player.getComponent().getClassName());
        assertEquals("JainFood001", player.getStringExtra("youtube_video_id"));

        JCVideoPlayerStandard video = Screens.row(list, Feed.indexOf(posts, "3")).findViewById(R.id.jcvideoplayer_timline);
        video.startButton.performClick();
        AlertDialog notOnWifi = ShadowAlertDialog.getLatestAlertDialog();
        // A confirmation may or may not appear when play starts, so it is accepted only if one is
        // showing.
        if (notOnWifi != null) notOnWifi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The player must reach the preparing state with its url set to the post's post_img value.
        Screens.waitUntil(() -> video.currentState == JCVideoPlayer.CURRENT_STATE_PREPARING);
        assertEquals(posts.get(Feed.indexOf(posts, "3")).getPost_img(), video.url);
        // The play icon screen starts with its icon in place.
        Robolectric.setupActivity(video_test.class).findViewById(R.id.imageview_play).performClick();
    }
}
