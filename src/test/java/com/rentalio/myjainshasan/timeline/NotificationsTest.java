/*
 * Checks the Notifications screen of the main menu. User 4 likes, comments on and shares post 6
 * and follows user 1 through server calls. User 1 then opens the screen, and each expected message
 * must appear among the listed rows. The test waits until every notification row addressed to user
 * 1 in the store reads is_read yes, then undoes the four actions.
 */
package com.rentalio.myjainshasan.timeline;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.notify_comment_like.adapter_notify.All_Notify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

/** The notifications of what others did with one's posts and oneself. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsTest {

    @Test
    public void likesCommentsSharesAndFollowsAreListedAndMarkedRead() throws Exception {
        // The cleanup at the end sends this same call a second time, relying on it to take the
        // like away again.
        Feed.call("TimelinePostLikeDislike", "tmlp_id=6&cust_id=4");
        // The ids of the new comment and of the shared copy are kept so the cleanup removes
        // exactly those rows.
        String comment = Feed.call("TimelinePostCommentInsert", "tmlp_id=6&cust_id=4&tmlp_comment=Happy+Janma+Kalyanak").getString("id");
        String shared = Feed.call("TimelinePostshareInsert", "tmlp_id=6&cust_id=4").getString("id");
        Feed.call("Follow", "cust_id=4&follow_type=user&type_id=1");

        MainMenu home = Feed.home("1", "Amit Shah");
        Screens.menu(home, "Notifications");
        ListView list = home.findViewById(R.id.lv_notify);
        Screens.waitUntil(() -> list.getAdapter() != null);
        StringBuilder shown = new StringBuilder();
        // Footer views are left out of the count so that only notification items are cast to
        // All_Notify.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            shown.append(((All_Notify) list.getAdapter().getItem(i)).getNotify_msg()).append('\n');
        }
        for (String msg : new String[]{"Neha Doshi likes your post", "Neha Doshi commented on your post: Happy Janma Kalyanak",
                "Neha Doshi shared your post", "Neha Doshi started following you"}) {
            // The joined text is the failure message, so a miss prints every message that was
            // listed.
            assertTrue(shown.toString(), shown.toString().contains(msg));
        }
        Store store = Feed.store();
        // The read marks are not checked at once but polled. The check passes only when no row for
        // user 1 has an is_read value other than yes; with no rows at all it passes at once.
        Screens.waitUntil(() -> {
            for (Store.Row n : store.table("notification").where("to_id", "1")) if (!n.s("is_read").equals("yes")) return false;
            return true;
        });
        Screens.show(home);

        // Undoes the like, the comment, the share and the follow, so the store holds what it held
        // before the test.
        Feed.call("TimelinePostLikeDislike", "tmlp_id=6&cust_id=4");
        Feed.call("TimelinePostCommentDelete", "id=" + comment);
        store.removePost(shared);
        Feed.call("Unfollow", "cust_id=4&follow_type=user&type_id=1");
    }
}
