/*
 * Plays one YouTube video in a full-screen, transparent-background activity. The video reference
 * arrives as the "youtube_video_id" extra and may be a plain id, a "watch?v=" link or a
 * "youtu.be/" link. onCreate starts asynchronous player initialization with this activity as
 * listener, and the player library then calls back onInitializationSuccess, which strips the link
 * down to an id and loads it, or onInitializationFailure, which logs and toasts.
 * show_youtube_video repeats the same setup inside a dialog, reusing the same fields and listener.
 */
package com.rentalio.myjainshasan;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class Youtube_Video_Player extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    String TAG = Youtube_Video_Player.class.getSimpleName();

    ImageView imageview_close;
    YouTubePlayerView youtube_view;
    YouTubePlayer player;
    Bundle bundle;
    /**
     * Defaults to an empty string so the contains() checks in onInitializationSuccess work even
     * when no extra was passed.
     */
    String youtube_video_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The default value covers an intent that has extras but lacks this key.
            youtube_video_id = bundle.getString("youtube_video_id", "");
        }

        setContentView(R.layout.youtube_video_player);
        // A transparent background, no dimming and MATCH_PARENT size with centred gravity make the
        // window fill the screen over whatever is behind it.
        getWindow().setBackgroundDrawableResource(R.color.background_with_opacity);
        getWindow().setDimAmount(0.0F);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(getWindow().getAttributes());
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wmlp);

        imageview_close = (ImageView) findViewById(R.id.imageview_close);

        youtube_view = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Initialization is asynchronous; the player reaches this class only through the two
        // listener callbacks below.
        youtube_view.initialize(getString(R.string.youtube_api_key), this);


        imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean b) {
        this.player = player;
        // The flag is wasRestored; when the player was restored it resumes its own state, so a
        // video is loaded only on a fresh start.
        if (!b) {
            Log.d(TAG, "youtube_video_id->" + youtube_video_id);
            if (youtube_video_id.contains("watch?v=")) {
                player.loadVideo(youtube_video_id.substring(youtube_video_id.indexOf("?v=") + 3));
            } else if (youtube_video_id.contains("youtu.be/")) {
                player.loadVideo(youtube_video_id.substring(youtube_video_id.indexOf(".be/") + 4));
            } else {
                // Anything else is passed through unchanged as a bare video id.
                player.loadVideo(youtube_video_id);
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        Log.e(TAG, "YouTube player initialization failed: " + youTubeInitializationResult);
        // Shows the failure reason to the user; no retry is attempted.
        Toast.makeText(this, "Unable to play video: " + youTubeInitializationResult.toString(), Toast.LENGTH_LONG).show();
    }

    public void show_youtube_video() {
        // Builds a non-cancelable, untitled, full-screen dialog with the same window settings as
        // onCreate, so only the close image dismisses it.
        final Dialog dialog_video = new Dialog(Youtube_Video_Player.this);
        dialog_video.requestWindowFeature(dialog_video.getWindow().FEATURE_NO_TITLE);
        dialog_video.setContentView(R.layout.dialog_youtube_video);
        dialog_video.setCancelable(false);
        dialog_video.getWindow().setBackgroundDrawableResource(R.color.background_with_opacity);
        dialog_video.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
        dialog_video.getWindow().setDimAmount(0.0F);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog_video.getWindow().getAttributes());
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.CENTER;
        dialog_video.getWindow().setAttributes(wmlp);

        // Reassigns the shared youtube_view and imageview_close fields to the dialog's views,
        // replacing the activity's references.
        youtube_view = (YouTubePlayerView) dialog_video.findViewById(R.id.youtube_view);
        imageview_close = (ImageView) dialog_video.findViewById(R.id.imageview_close);
        // With this activity as listener again, onInitializationSuccess loads the same
        // youtube_video_id into the dialog's player.
        youtube_view.initialize(getString(R.string.youtube_api_key), this);
        imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_video.dismiss();
            }
        });
        dialog_video.show();
    }
}
