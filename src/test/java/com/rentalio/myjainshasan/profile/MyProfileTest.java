/*
 * Exercises the logged-in user's own profile screens under Robolectric: the header, the About,
 * Contact and Gallery tabs, the paged timeline with its like, comment, share and delete actions,
 * the follower and following lists, and the edit form. Each test logs in through a Profiles helper
 * made in setUp and restored in tearDown, may add rows to the stub store first, and then opens
 * Profile from the side menu. Tab switches and picker results are followed by settle() so pending
 * work finishes before anything is asserted. Results are checked both in the store's rows and in
 * the views.
 */
package com.rentalio.myjainshasan.profile;

import static com.rentalio.myjainshasan.Screens.menu;
import static com.rentalio.myjainshasan.Screens.row;
import static com.rentalio.myjainshasan.Screens.withText;
import static com.rentalio.myjainshasan.profile.Profiles.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Reg_OTP_Send;
import com.rentalio.myjainshasan.Reg_Verify_Otp;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.myprofile.Comments;
import com.rentalio.myjainshasan.myprofile.EditProfile;
import com.rentalio.myjainshasan.myprofile.Followers_list;
import com.rentalio.myjainshasan.myprofile.Following_list;
import com.rentalio.myjainshasan.myprofile.Fragment_Profile_About;
import com.rentalio.myjainshasan.myprofile.Fragment_Profile_Contact_Details;
import com.rentalio.myjainshasan.myprofile.Fragment_Profile_Gallary;
import com.rentalio.myjainshasan.myprofile.Fragment_Profile_Timeline;
import com.rentalio.myjainshasan.myprofile.New_Imageviewer;
import com.rentalio.myjainshasan.myprofile.Profile_Tabs_Fragment;
import com.rentalio.myjainshasan.myprofile.adapter_timeline.All_Timeline;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

/** My profile (side menu, Profile): header, tabs, timeline, lists and the edit screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyProfileTest {

    private Profiles profiles;
    /**
     * Set by each test from profiles.logIn(); profile() opens the menu on it, so it must be set
     * before that call.
     */
    private MainMenu home;

    @Before
    public void setUp() {
        profiles = new Profiles();
    }

    @After
    public void tearDown() {
        profiles.restore();
    }

    /**
     * Opens Profile from the side menu on every call and returns the fragment found in home; the
     * timeline test opens it twice to load the page again.
     */
    private Profile_Tabs_Fragment profile() {
        menu(home, "Profile");
        return fragment(home, Profile_Tabs_Fragment.class);
    }

    /**
     * Selects the tab by position (the tests use 1 for About, 2 for Contact and 3 for Gallery) and
     * settles so the page's fragment exists before it is looked up.
     */
    private void tab(Profile_Tabs_Fragment profile, int index) {
        ((TabLayout) profile.getView().findViewById(R.id.tabs)).getTabAt(index).select();
        settle();
    }

    @Test
    public void myProfileShowsTheHeaderAndTheTabs() {
        home = profiles.logIn();
        // Neha follows Amit after his log-in: the header shows the server's count, not the stored one.
        add("follow", "cust_id", "4", "follow_type", "user", "type_id", "1");
        View header = profile().getView();
        // The follower count reaches "3" only once the profile has loaded from the server, which
        // already counts the follow added above.
        Screens.waitUntil(() -> text(header, R.id.tv_followers_count).equals("3"));
        assertEquals("Amit Shah", text(header, R.id.tv_name));
        assertEquals("2", text(header, R.id.tv_post_count));
        assertEquals("2", text(header, R.id.tv_following_count));
        Profile_Tabs_Fragment profile = fragment(home, Profile_Tabs_Fragment.class);

        tab(profile, 1);
        View about = fragment(home, Fragment_Profile_About.class).getView();
        assertEquals("Shwetambar Murtipujak", text(about, R.id.tv_community));
        assertEquals("Navrangpura Jain Yuvak Mandal", text(about, R.id.tv_user_mandal));
        assertEquals("Ranakpur", text(about, R.id.tv_user_tirth));
        assertEquals("Ayambil Oli", text(about, R.id.tv_user_tapasiya));
        Screens.show(home);

        tab(profile, 2);
        View contact = fragment(home, Fragment_Profile_Contact_Details.class).getView();
        assertEquals("+91-9876500001", text(contact, R.id.tv_mobile_no));
        assertEquals("male", text(contact, R.id.tv_gender));
        assertEquals("India, Gujarat, Ahmedabad", text(contact, R.id.tv_address));

        tab(profile, 3);
        // cells returns the gallery grid, expecting a single picture in it.
        GridView grid = cells(fragment(home, Fragment_Profile_Gallary.class).getView(), 1);
        Screens.show(home);
        Intent viewer = tapCell(home, grid, 0);
        assertEquals(New_Imageviewer.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the whole gallery list plus the tapped position; the entry at that
        // position must be photo1.png from the server's files.
        assertTrue(viewer.getStringArrayListExtra("gallery_arraylist").get(viewer.getIntExtra("position", -1)).endsWith("/files/photo1.png"));
    }

    @Test
    public void myTimelineLoadsPageByPageWithThePostActions() {
        home = profiles.logIn();
        // Eleven more posts of Amit; the last of the first page was written on his wall by Priya.
        for (int i = 1; i <= 11; i++)
            add("post", "post_type", "customer", "post_type_id", "1", "cust_id", i == 2 ? "2" : "1",
                    "path_type", "text", "post_desc", "Note " + i, "created", String.valueOf(System.currentTimeMillis()));
        // The first open shows one page of 10 rows.
        rows(profile().getView(), R.id.lv_timeline, 10);
        View page = profile().getView(); // opened again: the first page once more, not twice
        ListView list = rows(page, R.id.lv_timeline, 10);
        // Reaching row 10 goes past the first page, which makes the list load the next one; it
        // then holds 13 rows.
        row(list, 10);
        rows(page, R.id.lv_timeline, 13);
        // The eleven added posts take ids 13 to 23 and come first, newest first; posts 12 and 6
        // from the store follow them.
        assertEquals(Arrays.asList("23", "22", "21", "20", "19", "18", "17", "16", "15", "14", "13", "12", "6"), postIds());
        Screens.show(home);

        View post = row(list, 12);
        post.findViewById(R.id.iv_like).performClick();
        // Post 6 is row 12; one like brings its count to 3 both in the store and in the row's
        // label.
        Screens.waitUntil(() -> store().likeCount("6") == 3 && text(row(list, 12), R.id.tv_like).startsWith("3"));

        row(list, 12).findViewById(R.id.iv_comment).performClick();
        Comments comments = Screens.next(home);
        ((EditText) comments.findViewById(R.id.et_comment)).setText("Thank you all");
        comments.findViewById(R.id.iv_send).performClick();
        // The wait also needs timeline item 12 to show one comment, which the profile row displays
        // after going back.
        Screens.waitUntil(() -> store().commentCount("6") == 1 && Fragment_Profile_Timeline.arraylist_timeline.get(12).getTirthsComment().equals("1"));
        ListView commentRows = comments.findViewById(R.id.lv_comments);
        View spinner = commentRows.getChildAt(commentRows.getChildCount() - 1);
        // The last child of the comment list is its loading footer; a long press on it must not be
        // handled, so the listener returns false.
        assertFalse(commentRows.getOnItemLongClickListener().onItemLongClick(commentRows, spinner, commentRows.getCount() - 1, 0));
        profiles.backHome(comments);
        assertTrue(text(row(list, 12), R.id.tv_comment).startsWith("1"));

        row(list, 12).findViewById(R.id.iv_share).performClick();
        // Accepts the share confirmation dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(() -> store().shareCount("6") == 1 && text(row(list, 12), R.id.tv_share).startsWith("1"));

        // Row 10 is post 13; its delete icon opens a popup whose delete entry asks for
        // confirmation, and the post must then leave both the store and the list.
        row(list, 10).findViewById(R.id.iv_delete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(() -> store().post("13") == null && !postIds().contains("13"));
    }

    /**
     * Collects the post ids, in list order, from the fragment's static timeline list.
     */
    private static List<String> postIds() {
        List<String> ids = new ArrayList<>();
        for (All_Timeline t : Fragment_Profile_Timeline.arraylist_timeline) ids.add(t.getPost_id());
        return ids;
    }

    @Test
    public void myFollowersAndFollowingsCanBeUnfollowed() {
        home = profiles.logIn();
        View header = profile().getView();
        header.findViewById(R.id.ll_followers).performClick();
        Followers_list followers = Screens.next(home);
        // Waits for the two follower rows, the first being Rahul Jain.
        ListView list = rows(followers.getWindow().getDecorView(), R.id.lv_likes, 2);
        assertEquals("Rahul Jain", text(row(list, 0), R.id.tv_likername));
        row(list, 0).findViewById(R.id.iv_follow_logo).performClick();
        // After the follow icon is tapped, the store must no longer hold the follow entry for 1,
        // user and 3.
        Screens.waitUntil(() -> store().follow("1", "user", "3") == null);
        profiles.backHome(followers);

        header.findViewById(R.id.ll_followings).performClick();
        Following_list following = Screens.next(home);
        list = rows(following.getWindow().getDecorView(), R.id.lv_likes, 1);
        assertEquals("Priya Mehta", text(row(list, 0), R.id.tv_likername));
        Screens.show(following);
        profiles.backHome(following);
        // The header's following count, 2 in the header test, drops to 1 after the unfollow made
        // from the followers list.
        Screens.waitUntil(() -> text(header, R.id.tv_following_count).equals("1"));
    }

    @Test
    public void editProfileSavesTheFormAndThePhoto() throws Exception {
        // Empties about and gender first, so the saved values can only come from the form.
        store().customer("1").put("cust_about", "");
        store().customer("1").put("gender", "");
        home = profiles.logIn();
        Profile_Tabs_Fragment profile = profile();
        profile.getView().findViewById(R.id.iv_task).performClick();
        EditProfile edit = Screens.next(home);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Amit R. Shah");
        ((EditText) edit.findViewById(R.id.et_email_id)).setText("amit.r.shah@example.com");
        ((EditText) edit.findViewById(R.id.et_about)).setText("Runs the derasar library.");
        edit.findViewById(R.id.rb_male).performClick();
        // Picks by position: row 1 of a two-row city list is stored as city "2", and row 2 of a
        // four-row community list as community "3".
        pick(edit, R.id.tv_select_city, picker -> tap(list(picker, R.id.listItems, 2), 1));
        pick(edit, R.id.tv_select_community, picker -> tap(list(picker, R.id.listItems, 4), 2));
        // Row 7 is added to the tapasiya already held and confirmed with OK, which gives the
        // stored "Ayambil Oli,Atthai tap".
        pick(edit, R.id.tv_tapasiya, picker -> {
            tap((ListView) picker.findViewById(R.id.listItems), 7);
            picker.findViewById(R.id.btn_ok).performClick();
        });
        ListView mandals = edit.findViewById(R.id.lv_mandal);
        // Removes the current mandal before adding the one found by searching Pune, so only mandal
        // "4" is stored.
        row(mandals, 0).findViewById(R.id.iv_close).performClick();
        pick(edit, R.id.tv_add_mandal, picker -> {
            ((SearchView) picker.findViewById(R.id.search)).setQuery("Pune", false);
            tap(list(picker, R.id.lv_profile, 1), 0);
        });
        // Adds the first of five tirths to the one already held, stored as "2,3".
        pick(edit, R.id.tv_add_tirth, picker -> tap(list(picker, R.id.listItems, 5), 0));
        Screens.show(edit);

        // A local image is served behind a content URI, and the photo picker's result carries that
        // URI back to the form.
        Uri photo = Uri.parse("content://media/external/images/42");
        shadowOf(edit.getContentResolver()).registerInputStream(photo,
                new FileInputStream("stubs/server/files/person2.png"));
        edit.findViewById(R.id.tv_change_photo).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(photo));
        // The upload has finished once u_photo in user_details holds a name starting with
        // customer_.
        Screens.waitUntil(() -> Screens.prefs("user_details").getString("u_photo", "").startsWith("customer_"));

        edit.findViewById(R.id.btn_submit).performClick();
        Screens.waitUntil(edit::isFinishing);
        profiles.backHome(edit);
        Store.Row amit = store().customer("1");
        assertEquals("Amit R. Shah", amit.s("name"));
        assertEquals("amit.r.shah@example.com", amit.s("emailid"));
        assertEquals("male", amit.s("gender"));
        assertEquals("2", amit.s("city"));
        assertEquals("3", amit.s("community"));
        assertEquals("Ayambil Oli,Atthai tap", amit.s("tapasiya"));
        assertEquals("4", amit.s("mandal"));
        assertEquals("2,3", amit.s("tirths"));
        // The stored photo name and the saved preference must be the same.
        assertEquals(amit.s("photo"), Screens.prefs("user_details").getString("u_photo", ""));

        assertEquals("Amit R. Shah", text(profile.getView(), R.id.tv_name));
        tab(profile, 1);
        View about = fragment(home, Fragment_Profile_About.class).getView();
        // The About page must show each saved value; the two tirths appear joined by a newline.
        for (String shown : new String[]{"Runs the derasar library.", "Terapanthi", "Pune Jain Swadhyay Mandal", "Ranakpur\nDilwara"})
            assertNotNull(shown, withText(about, shown));
        tab(profile, 2);
        View contact = fragment(home, Fragment_Profile_Contact_Details.class).getView();
        assertNotNull(withText(contact, "male"));
        assertNotNull(withText(contact, "India, Gujarat, Palitana"));
        Screens.show(home);
    }

    @Test
    public void aNewMobileNumberIsVerifiedByOtp() {
        home = profiles.logIn();
        Profile_Tabs_Fragment profile = profile();
        profile.getView().findViewById(R.id.iv_task).performClick();
        EditProfile edit = Screens.next(home);
        ((EditText) edit.findViewById(R.id.et_mobile_no)).setText("9876500011");
        edit.findViewById(R.id.btn_submit).performClick();
        // A new mobile number sends submit through the OTP screens, and the customer stays marked
        // unverified until the code is entered.
        Reg_OTP_Send send = Screens.next(edit);
        send.findViewById(R.id.tv_sendotp).performClick();
        Reg_Verify_Otp verify = Screens.next(send);
        Store.Row amit = store().customer("1");
        assertEquals("no", amit.s("mobile_verified"));
        ((EditText) verify.findViewById(R.id.et_otp)).setText(store().lastOtp);
        // Typing the server's last OTP finishes verification on its own; no button is pressed.
        Screens.waitUntil(verify::isFinishing);
        assertEquals("9876500011", amit.s("mobile"));
        assertEquals("yes", amit.s("mobile_verified"));
        profiles.backHome(verify);
        tab(profile, 2);
        // The Contact page shows the new number with the +91- prefix.
        assertNotNull(withText(fragment(home, Fragment_Profile_Contact_Details.class).getView(), "+91-9876500011"));
    }

    /** Taps the view that opens a picker, acts in the picker, and hands its result back. */
    private static void pick(Activity from, int opener, Consumer<Activity> act) throws Exception {
        // Taps the opener, then takes the intent the form started for a result, since Robolectric
        // only records that start.
        from.findViewById(opener).performClick();
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // Builds and sets up the activity named by that intent, with the intent itself, so the
        // picker sees its extras.
        Activity picker = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        act.accept(picker);
        // Settling after the action lets the picker set its result, and settling after
        // receiveResult lets the form apply it.
        settle();
        shadowOf(from).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /**
     * Waits for n rows in the activity's list with that id, found through the window's root view.
     */
    private static ListView list(Activity a, int id, int n) {
        return rows(a.getWindow().getDecorView(), id, n);
    }
}
