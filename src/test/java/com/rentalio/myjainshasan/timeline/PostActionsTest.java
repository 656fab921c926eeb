/*
 * Drives actions on home-timeline posts through the real screens and checks both the row model in
 * Fragment_Timeline.arraylist_timeline and the store behind the server. Most tests call open to
 * log user 1 in and bind the timeline ListView, then use tap to click a view inside a post's row
 * chosen by post id. Results are awaited with Screens.waitUntil because the screens do not update
 * at once. Tests that add rows remove them at the end, so the shared store stays as later tests
 * expect.
 */
package com.rentalio.myjainshasan.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.mandal.Mandal_Tabs_Fragment;
import com.rentalio.myjainshasan.search_profile.Others_Profile_Tabs_Fragment;
import com.rentalio.myjainshasan.timeline.adapter_like.All_like;
import com.rentalio.myjainshasan.timeline.adapter_timeline.All_Timeline;
import com.rentalio.myjainshasan.tirth.Tirth_Tabs_Fragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** What the user does with a post of the home timeline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostActionsTest {

    /**
     * Bound once when the test instance is built, to the list object the timeline fragment holds
     * statically. post(id) reads through it, so it sees the rows as they are at each call.
     */
    private final ArrayList<All_Timeline> posts = Fragment_Timeline.arraylist_timeline;
    private MainMenu home;
    private ListView list;

    private void open() {
        home = Feed.home("1", "Amit Shah");
        // Read after Feed.home has built the screen, so the static field refers to this home
        // screen's list view.
        list = Fragment_Timeline.lv_timeline;
    }

    private All_Timeline post(String id) {
        // Feed.indexOf gives a negative value for an absent id, as the delete test waits for. For
        // a post that is not loaded, this get therefore throws IndexOutOfBoundsException.
        return posts.get(Feed.indexOf(posts, id));
    }

    private void tap(String postId, int viewId) {
        Feed.tap(list, posts, postId, viewId);
    }

    private static void yes() {
        // Presses OK on the most recent alert dialog, which must already be showing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The options of a post: share link, report as spam and, on one's own post, delete. */
    private View options(String postId) {
        // The iv_delete icon opens the options popup rather than deleting anything itself.
        tap(postId, R.id.iv_delete);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void likeThenUnlikeAPost() {
        open();
        String id = "8";
        Store store = Feed.store();
        // The baseline comes from the store, so the test holds whatever number of likes post 8
        // starts with.
        int likes = store.likeCount(id);
        assertEquals(R.drawable.heart_black, (int) post(id).getLikeimageid());

        tap(id, R.id.iv_like);
        // The heart icon is awaited first; the count and the liker names are asserted only once it
        // has switched.
        Screens.waitUntil(() -> post(id).getLikeimageid() == R.drawable.heart_red);
        assertEquals(likes + 1, store.likeCount(id));
        assertEquals(String.valueOf(likes + 1), post(id).getLike());
        assertTrue(post(id).getLikernames().contains("Amit Shah"));
        Screens.show(home);

        tap(id, R.id.iv_like);
        Screens.waitUntil(() -> post(id).getLikeimageid() == R.drawable.heart_black);
        assertEquals(likes, store.likeCount(id));
        assertEquals(String.valueOf(likes), post(id).getLike());
        assertFalse(post(id).getLikernames().contains("Amit Shah"));
    }

    @Test
    public void unlikingTakesOutOnlyTheUsersOwnName() {
        // Logs in as user 3 instead of calling open, because the test removes Rahul Jain's own
        // like.
        home = Feed.home("3", "Rahul Jain");
        list = Fragment_Timeline.lv_timeline;
        Store store = Feed.store();
        // Post 6 starts with two likers, so the unlike leaves a store count of 1 and only Priya
        // Mehta's name.
        assertEquals("Rahul Jain,Priya Mehta", post("6").getLikernames());
        tap("6", R.id.iv_like);
        Screens.waitUntil(() -> store.likeCount("6") == 1);
        assertEquals("Priya Mehta", post("6").getLikernames());

        // With three likers the text names two and sums the rest as "and 1 Others". After Rahul
        // Jain's unlike the two left still show as one name plus "and 1 Others", and the store
        // count drops from 3 to 2.
        assertEquals("Neha Doshi,Rahul Jain and 1 Others", post("12").getLikernames());
        tap("12", R.id.iv_like);
        Screens.waitUntil(() -> store.likeCount("12") == 2);
        assertEquals("Neha Doshi and 1 Others", post("12").getLikernames());
    }

    @Test
    public void likersListFollowsAndUnfollows() {
        open();
        tap("12", R.id.tv_like);
        // Tapping the like count text opens the Likes screen, which Screens.next hands back.
        Likes likes = Screens.next(home);
        ListView likers = likes.findViewById(R.id.lv_likes);
        Screens.waitUntil(() -> likers.getAdapter() != null);
        String names = Feed.text(likers);
        assertTrue(names, names.contains("Priya Mehta") && names.contains("Rahul Jain") && names.contains("Neha Doshi"));

        Store store = Feed.store();
        // User 1 must not follow user 4 beforehand, so the first tap follows and the second
        // unfollows.
        assertNull(store.follow("1", "user", "4"));
        Screens.row(likers, "Neha Doshi").findViewById(R.id.iv_follow_logo).performClick();
        // Both the stored follow row and the item's follow state must change before the next tap;
        // waiting on only one could let the second tap act on the old state.
        Screens.waitUntil(() -> store.follow("1", "user", "4") != null && followState(likers, "Neha Doshi") == R.drawable.following_like);
        Screens.show(likes);
        Screens.row(likers, "Neha Doshi").findViewById(R.id.iv_follow_logo).performClick();
        Screens.waitUntil(() -> store.follow("1", "user", "4") == null && followState(likers, "Neha Doshi") == R.drawable.follow_like);
    }

    /** The follow state that the liker's row holds, which the row's next tap acts on. */
    private static int followState(ListView likers, String name) {
        // The first adapter item whose name equals the given name decides the result; a name not
        // in the list fails the test.
        for (int i = 0; i < likers.getAdapter().getCount(); i++) {
            All_like liker = (All_like) likers.getAdapter().getItem(i);
            if (liker.getCustomerName().equals(name)) return liker.getImg_id();
        }
        throw new AssertionError("no liker " + name);
    }

    @Test
    public void commentsListAddAndDeleteOnesOwnAndTheCountFollows() {
        open();
        String id = "12";
        Store store = Feed.store();
        // The baseline comes from the store, so the test works whatever comments post 12 already
        // has.
        int count = store.commentCount(id);
        tap(id, R.id.iv_comment);
        Comments comments = Screens.next(home);
        ListView rows = comments.findViewById(R.id.lv_comments);
        Screens.waitUntil(() -> rows.getAdapter() != null);
        assertTrue(Feed.text(rows).contains("Well done, volunteers!"));

        ((TextView) comments.findViewById(R.id.et_comment)).setText("Thank you all #seva");
        comments.findViewById(R.id.iv_send).performClick();
        // The list text is awaited first. Then both the store count and the timeline row's comment
        // count must have risen by exactly one.
        Screens.waitUntil(() -> Feed.text(rows).contains("Thank you all #seva"));
        assertEquals(count + 1, store.commentCount(id));
        assertEquals(String.valueOf(count + 1), post(id).getComment());
        Screens.show(comments);

        // Deleting goes through a long press and its confirmation. The substring "Thank you all"
        // matches the comment just added.
        longPress(rows, "Thank you all").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(() -> !Feed.text(rows).contains("Thank you all"));
        assertEquals(count, store.commentCount(id));
        assertEquals(String.valueOf(count), post(id).getComment());
    }

    @Test
    public void onlyTheCommenterOrThePosterMayDeleteAComment() {
        // Only logs in; the comment screens are built directly by the comments helper, without the
        // home screen.
        Feed.login("1", "Amit Shah");
        ListView onPriyas = comments("1");
        // Post 1 is not user 1's, so a delete question is expected only for a comment user 1 may
        // delete.
        assertNull(longPress(onPriyas, "We plan our yatra"));
        assertNotNull(longPress(onPriyas, "Beautiful photo"));
        // aPostersNameOpensTheirProfile shows post 12 is posted by customer 1, so user 1 may
        // delete even a comment left by someone else there.
        ListView onMine = comments("12");
        assertNotNull(longPress(onMine, "Well done, volunteers!"));
    }

    /** The comments of the post as its timeline row opens them. */
    private static ListView comments(String postId) {
        // These extras match what a main-timeline row passes, so the screen loads the comments the
        // same way.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Comments.class)
                .putExtra("post_id", postId).putExtra("post_type", "customer").putExtra("from", "main_timeline");
        ListView rows = Screens.show(Robolectric.buildActivity(Comments.class, open).setup().get()).findViewById(R.id.lv_comments);
        Screens.waitUntil(() -> rows.getAdapter() != null);
        return rows;
    }

    /** Long-presses the comment; the delete question it asks, or null. */
    private static AlertDialog longPress(ListView rows, String comment) {
        // The dialogs before and after are compared by identity. getLatestAlertDialog keeps
        // returning the earlier dialog when the long press opens none.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        View row = Screens.row(rows, comment);
        // The long-click listener is called directly with the row's adapter position, and 0 is
        // passed as the row id.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, rows.getPositionForView(row), 0);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        return asked == before ? null : asked;
    }

    @Test
    public void shareAPostToOnesTimelineAndItsLink() {
        open();
        String id = "8";
        Store store = Feed.store();
        // The baseline share count comes from the store before sharing.
        int shares = store.shareCount(id);
        tap(id, R.id.iv_share);
        // Sharing asks for confirmation before anything is sent.
        yes();
        // The store count is awaited first, then the row's share text, which may update later.
        Screens.waitUntil(() -> store.shareCount(id) == shares + 1);
        Screens.waitUntil(() -> post(id).getShare().equals(String.valueOf(shares + 1)));
        assertEquals("Post shared on your Timeline", ShadowToast.getTextOfLatestToast());
        Store.Row shared = null;
        // Keeps the last row of the post table, taking the newest post as the share just made.
        for (Store.Row p : store.table("post").all()) shared = p;
        // The copy is posted by customer 1 on a customer timeline and points back to the original
        // poster, customer 3, Rahul Jain.
        assertEquals("yes customer 1 customer 3 Rahul Jain", String.join(" ", shared.s("is_share"), shared.s("post_type"),
                shared.s("post_type_id"), shared.s("share_post_type"), shared.s("share_post_type_id"), shared.s("share_post_type_name")));

        tap(id, R.id.tv_share);
        Shared_Users sharers = Screens.next(home);
        ListView rows = sharers.findViewById(R.id.lv_likes);
        Screens.waitUntil(() -> rows.getAdapter() != null);
        assertTrue(Feed.text(rows).contains("Amit Shah"));
        // The shared copy is removed once the sharers list is checked, so the store keeps no extra
        // post.
        store.removePost(shared.id());

        // Registers an app that accepts plain-text sends, so the chooser has a target. The test
        // expects the send intent wrapped in the chooser to name this package.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.chat";
        app.activityInfo.name = "org.example.chat.Share";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        options(id).findViewById(R.id.textview_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.chat", send.getPackage());
        // The link is the share_web_url string with the post id appended, for example the url
        // followed by 8.
        assertEquals(home.getString(R.string.share_web_url) + id, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteOnesOwnPostAndReportAnotherAsSpam() throws Exception {
        // A fresh post by user 1 is created through the server, so deleting it touches no seeded
        // post.
        String id = Feed.call("TimelinePostInsert", "cust_id=1&post_type=customer&post_type_id=1&post_desc=Delete+me").getString("id");
        open();
        View mine = options(id);
        // tv_delete is visible in the options of one's own post; for post 8 below it is GONE.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_delete).getVisibility());
        mine.findViewById(R.id.tv_delete).performClick();
        yes();
        Screens.waitUntil(() -> Feed.indexOf(posts, id) < 0);
        assertNull(Feed.store().post(id));
        assertEquals("Post Deleted", ShadowToast.getTextOfLatestToast());

        View others = options("8");
        assertEquals(View.GONE, others.findViewById(R.id.tv_delete).getVisibility());
        others.findViewById(R.id.tv_report_as_spam).performClick();
        // The toast is polled because it appears only after the report goes through, and only its
        // start is compared.
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Thanks for reporting"));
        boolean reported = false;
        // Looks for any spam row on post 8 from user 1; reports from other users on the same post
        // do not count.
        for (Store.Row r : Feed.store().table("spam").where("tmlp_id", "8")) reported |= r.s("cust_id").equals("1");
        assertTrue(reported);
    }

    @Test
    public void taggedFriendsOfAPost() {
        open();
        // Screens.row with an index returns the rendered row, whose tagged-friends text reads "1
        // Other".
        View row = Screens.row(list, Feed.indexOf(posts, "12"));
        assertEquals("1 Other", ((TextView) row.findViewById(R.id.textview_tagged_friends)).getText().toString());
        row.findViewById(R.id.textview_tagged_friends).performClick();
        Friends_Tagged tagged = Screens.next(home);
        ListView rows = tagged.findViewById(R.id.lv_likes);
        Screens.waitUntil(() -> rows.getAdapter() != null);
        Screens.row(rows, "Priya Mehta").findViewById(R.id.tv_likername).performClick();
        assertEquals(Others_Profile_Tabs_Fragment.class.getName(), shadowOf(tagged).getNextStartedActivity().getComponent().getClassName());
        // Opening the profile leaves the tagged user's id under post_id in the linkyfy
        // preferences; 2 is expected for Priya Mehta.
        assertEquals("2", Screens.prefs("linkyfy").getString("post_id", ""));
    }

    @Test
    public void aPhotoOpensInTheViewer() {
        open();
        tap("12", R.id.imageview_timelinepost_image);
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        ImageView photo = viewer.findViewById(R.id.imageview_viewimage);
        // The drawable is polled until it is a bitmap 96 wide, which the test takes as the loaded
        // photo.
        Screens.waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 96);
        viewer.findViewById(R.id.imageview_close).performClick();
        assertFalse(viewer.isShowing());
    }

    @Test
    public void aPostersNameOpensTheirProfile() {
        open();
        // Each entry pairs a post id with the poster type and id expected in the preferences and
        // the profile screen expected to open: a customer, a mandal and a tirth.
        Object[][] posters = {{"12", "customer", "1", Others_Profile_Tabs_Fragment.class},
                {"10", "mandal", "2", Mandal_Tabs_Fragment.class}, {"7", "tirths", "1", Tirth_Tabs_Fragment.class}};
        for (Object[] poster : posters) {
            tap((String) poster[0], R.id.tv_temple_name);
            // Tapping the name writes the type and post_id keys of the linkyfy preferences, which
            // each entry checks.
            assertEquals(poster[1], Screens.prefs("linkyfy").getString("type", ""));
            assertEquals(poster[2], Screens.prefs("linkyfy").getString("post_id", ""));
            assertEquals(((Class<?>) poster[3]).getName(), Screens.next(home).getClass().getName());
        }
    }
}
