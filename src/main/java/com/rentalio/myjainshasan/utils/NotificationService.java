/*
 * Runs a foreground service that keeps a custom status-bar notification for the Demo_Stavan player
 * and reacts to action strings sent in start intents. The startforeground action builds the
 * notification through showNotification, which stores the RemoteViews and Notification in static
 * fields. The play and pause actions then edit those same objects, re-post them under the
 * foreground id and set Demo_Stavan's media player and play/pause image to match. The
 * stopforeground action removes the notification, stops the service and pauses playback. The
 * notification's own buttons send the pause and stopforeground actions back to this service.
 */
package com.rentalio.myjainshasan.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.stavan.Demo_Stavan;

public class NotificationService extends Service
{

    /**
     * Static, so later onStartCommand calls edit the views and notification built by the last
     * showNotification; they stay null until that has run once.
     */
    public static RemoteViews views;
    public static Notification status;
    private final String LOG_TAG = "NotificationService";
    String data;
    String state;

    public NotificationService()
    {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, so there is nothing
        // to act on here.
        if (intent == null) {
            return START_STICKY;
        }
        // song_name becomes the track title that showNotification puts into the views.
        data = intent.getStringExtra("song_name");
        state = intent.getStringExtra("btn_state");

        if (intent.getAction().equals("com.marothiatechs.customnotification.action.startforeground")) {

            showNotification();
            Toast.makeText(this, "Service Started", Toast.LENGTH_SHORT).show();

        } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.prev")) {

            Toast.makeText(this, "Clicked Previous", Toast.LENGTH_SHORT).show();
            Log.i(LOG_TAG, "Clicked Previous");
        } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.play")) {

            // This action pauses playback. showNotification first rebuilds the notification with a
            // pause icon, and the lines below switch it to the play icon and re-post it.
            Demo_Stavan.mediaPlayer.pause();
            showNotification();
            views.setImageViewResource(R.id.status_bar_pause, R.drawable.play_demo);
            status.contentView = views;
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The id must match the startForeground id so this replaces the foreground
            // notification instead of adding a second one.
            notificationManager.notify(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, status);
            Drawable play = getResources().getDrawable(R.drawable.play_demo);
            Demo_Stavan.iv_play_pause.setImageDrawable(play);

        } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.pause")) {
            // Toggles on the player's current state, so the one notification button serves as both
            // play and pause; it relies on views and status from an earlier showNotification.
            if (Demo_Stavan.mediaPlayer.isPlaying()) {
                Demo_Stavan.mediaPlayer.pause();
                views.setImageViewResource(R.id.status_bar_pause, R.drawable.play_demo);
                status.contentView = views;
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, status);
                Drawable play = getResources().getDrawable(R.drawable.play_demo);
                Demo_Stavan.iv_play_pause.setImageDrawable(play);
            } else {
                Demo_Stavan.mediaPlayer.start();
                views.setImageViewResource(R.id.status_bar_pause, R.drawable.pause_demo);
                status.contentView = views;
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, status);
                Drawable pause = getResources().getDrawable(R.drawable.pause_demo);
                Demo_Stavan.iv_play_pause.setImageDrawable(pause);
            }

        } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.next_demo")) {
            Log.i(LOG_TAG, "Clicked Next");
        } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.stopforeground")) {
            Log.i(LOG_TAG, "Received Stop Foreground Intent");
            Toast.makeText(this, "Service Stoped", Toast.LENGTH_SHORT).show();
            // stopForeground(true) also removes the notification; the player and the play/pause
            // image are still updated after stopSelf returns.
            stopForeground(true);
            stopSelf();
            Demo_Stavan.mediaPlayer.pause();
            Drawable play = getResources().getDrawable(R.drawable.play_demo);
            Demo_Stavan.iv_play_pause.setImageDrawable(play);

        }
        return START_STICKY;
    }

    private void showNotification() {

        views = new RemoteViews(getPackageName(), R.layout.statusbar);
        views.setViewVisibility(R.id.status_bar_track_name, View.VISIBLE);
        Intent notificationIntent = new Intent(this, Demo_Stavan.class);
        notificationIntent.setAction("com.marothiatechs.customnotification.action.main");
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK replaces any
        // existing task, so tapping the notification opens a fresh Demo_Stavan.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Intent pauseIntent = new Intent(this, NotificationService.class);
        pauseIntent.setAction("com.marothiatechs.customnotification.action.pause");
        // Both service PendingIntents use request code 0 but differ in action, so the system keeps
        // them as separate intents instead of reusing one for both buttons.
        PendingIntent ppauseIntent = PendingIntent.getService(this, 0,
                pauseIntent, 0);

        Intent closeIntent = new Intent(this, NotificationService.class);
        closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0,
                closeIntent, 0);


        views.setOnClickPendingIntent(R.id.status_bar_pause, ppauseIntent);
        views.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);

        views.setTextViewText(R.id.status_bar_track_name, data);
        views.setImageViewResource(R.id.status_bar_pause, R.drawable.pause_demo);

        if (Build.VERSION.SDK_INT >= 16) {
            status = new Notification.Builder(this).build();
        }
        status.contentView = views;
        // FLAG_ONGOING_EVENT keeps the user from swiping the notification away, so it goes only
        // through the close button or stopforeground.
        status.flags = Notification.FLAG_ONGOING_EVENT;
        status.icon = R.mipmap.ic_launcher;
        status.contentIntent = pendingIntent;
        // Uses the same id that the play and pause branches re-notify with.
        startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, status);
    }

}
