/*
 * Robolectric tests of the stavan screen. The list is read from the local database through
 * DatabaseHelper.Get_Stavan, and playback goes through the static Stavan_Fragment.mediaPlayer
 * running on Robolectric's shadow player. The test plays a stavan and checks the total time,
 * running time and seek bar, pauses and resumes, then switches tracks and seeks by touch. It then
 * downloads the first stavan and checks the notification, the saved file and the local-file
 * playback. Finally it switches between side menu screens while the player exists.
 */
package com.rentalio.myjainshasan.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.rentalio.myjainshasan.stavan.Stavan_Fragment;
import com.rentalio.myjainshasan.utils.DatabaseHelper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Stavans: the list kept in the local database, the player bar, and a download. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StavanTest {

    /** Robolectric's media player plays nothing: it is told that every track lasts 3:20. */
    private static final int LENGTH = 200000;

    @Test
    public void stavansPlayPauseSeekAndDownload() {
        // Every data source reports a length of 200000 ms and no preparation delay, which the
        // total time shows as 00:03:20.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        MainMenu home = Home.start().get();
        View screen = Home.open(home, "Stavan").getView();
        ListView list = screen.findViewById(R.id.listview_stavan);
        Screens.waitUntil(() -> list.getAdapter() != null);
        Cursor stored = new DatabaseHelper(home).Get_Stavan();
        // The database holds one row for each row of the server's table, so the screen has copied
        // them all before the list is set.
        assertEquals(Screens.server().store().table("stavan").size(), stored.getCount());
        assertEquals(stored.getCount(), list.getCount());
        // Closed here so the cursor is not left open while the rest of the test runs.
        stored.close();

        Screens.row(list, 0).findViewById(R.id.tv_selected_song_name).performClick();
        Screens.show(home);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearlayout_sound_play).getVisibility());
        assertEquals("Navkar Mantra", Home.text(screen.findViewById(R.id.textview_name)));
        assertEquals("00:03:20", Home.text(screen.findViewById(R.id.textview_total_time)));
        assertTrue(Stavan_Fragment.mediaPlayer.isPlaying());
        // Advancing the main looper by 10.5 s moves the shadow player on; the running time shows
        // whole seconds, so it reads 00:00:10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        assertEquals("00:00:10", Home.text(screen.findViewById(R.id.textview_running_time)));
        SeekBar seekBar = screen.findViewById(R.id.seekbar_sound_time);
        // The progress is a percentage: 10 s of 200 s is 5.
        assertEquals(5, seekBar.getProgress());

        screen.findViewById(R.id.imageview_pause).performClick();
        assertFalse(Stavan_Fragment.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageview_play).getVisibility());
        screen.findViewById(R.id.imageview_play).performClick();
        assertTrue(Stavan_Fragment.mediaPlayer.isPlaying());

        // Another stavan while one plays; the seek bar still counts in percent of the track.
        Screens.row(list, 1).findViewById(R.id.tv_selected_song_name).performClick();
        assertEquals("Bhaktamar Stotra", Home.text(screen.findViewById(R.id.textview_name)));
        // The maximum stays 100 after the switch, so the percentage rule still holds for the new
        // track.
        assertEquals(100, seekBar.getMax());
        tap(seekBar);
        // A tap at the middle of the bar gives about 50 percent, that is 100000 ms, with 10000 ms
        // (one twentieth) of tolerance for where the thumb lands.
        assertEquals(LENGTH / 2, Stavan_Fragment.mediaPlayer.getCurrentPosition(), LENGTH / 20);
        screen.findViewById(R.id.imageview_pause).performClick();

        Screens.row(list, 0).findViewById(R.id.iv_download).performClick();
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starting the download posts exactly one notification before the file is written.
        assertEquals(1, shadowOf(notifications).size());
        // The wait ends when the stavan's row in the local database has is_download set to "yes".
        Screens.waitUntil(() -> "yes".equals(downloaded(home, "1")));
        File file = new File(home.getDir("MyJainShashan Downloads", Context.MODE_PRIVATE), "stavan1.wav");
        // The saved file in the app's private downloads directory has the same length as the file
        // that the stub server serves.
        assertEquals(new File("stubs/server/files/stavan1.wav").length(), file.length());
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Downloaded.", shadowOf(done).getContentText());
        ImageView icon = Screens.row(list, 0).findViewById(R.id.iv_download);
        // The row's icon switches to download_on once its stavan is stored on the device.
        assertEquals(R.drawable.download_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Screens.row(list, 0).findViewById(R.id.tv_selected_song_name).performClick();
        // After the download, playing the same stavan reads the local file instead of the server.
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(Stavan_Fragment.mediaPlayer).getDataSource());
        screen.findViewById(R.id.imageview_pause).performClick();

        // Leaving the stavans, coming back and leaving again after a download.
        Home.open(home, "Guru");
        Home.open(home, "Stavan");
        Home.open(home, "Guru");
    }

    /** The is_download column of the stavan of that id in the local database. */
    private static String downloaded(Context context, String id) {
        // Try-with-resources closes the cursor on every return.
        try (Cursor stavans = new DatabaseHelper(context).Get_Stavan()) {
            while (stavans.moveToNext()) {
                // Column 1 holds the stavan's id and column 5 its is_download flag; if no row
                // matches, the method returns null.
                if (stavans.getString(1).equals(id)) {
                    return stavans.getString(5);
                }
            }
            return null;
        }
    }

    /** A finger down and up in the middle of the seek bar. */
    private static void tap(SeekBar seekBar) {
        long now = SystemClock.uptimeMillis();
        // The middle of the bar's laid-out size; a bar that has not been laid out would give 0, 0.
        float x = seekBar.getWidth() / 2f, y = seekBar.getHeight() / 2f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, at the same point, so the bar sees a tap and
        // not a drag.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work that the touch posted, such as the player's seek, before the caller reads
        // the position.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
