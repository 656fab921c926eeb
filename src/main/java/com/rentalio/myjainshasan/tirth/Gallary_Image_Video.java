/*
 * Shows one gallery item full screen, either an image or a video, chosen by the "type" extra, with
 * the "image_video" extra giving its location. Images load through the shared Universal Image
 * Loader with memory and disk caching. Any other type plays the location in a VideoView under a
 * progress dialog the user cannot cancel. The video position is saved when the activity is
 * recreated and restored afterward, so playback comes back at the same point, paused.
 */
package com.rentalio.myjainshasan.tirth;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;

public class Gallary_Image_Video extends AppCompatActivity {

    Bundle extras;
    String image_video, type;
    ImageView iv_gallary_image, iv_title_bar_left_menu, iv_back;
    VideoView iv_gallary_video;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;
    TextView tv_title;

    private ProgressDialog progressDialog;
    private VideoView myVideoView;
    private MediaController mediaControls;
    /**
     * Playback offset in milliseconds; 0 means play from the start, and any other value means seek
     * there and pause.
     */
    private int position = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallary_image_video);

        iv_gallary_image = (ImageView)findViewById(R.id.iv_gallary_image);
        iv_gallary_video = (VideoView)findViewById(R.id.iv_gallary_video);
        iv_title_bar_left_menu = (ImageView)findViewById(R.id.iv_title_bar_left_menu);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("Gallery");
        tv_title.setTypeface(Font.RLtf);

        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        extras = getIntent().getExtras();
        // Both extras are required: with no extras bundle or no type this throws, because type is
        // compared with equals.
        image_video  = extras.getString("image_video");
        type  = extras.getString("type");

        // Only the exact string "image" picks the image path; every other value goes to the video
        // branch.
        if (type.equals("image")){

            iv_gallary_image.setVisibility(View.VISIBLE);

            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            imageLoader = ImageLoader.getInstance();
            // The loader is a process-wide singleton that may be initialised only once, so a
            // default configuration is applied only if nothing has set it up yet.
            if (!imageLoader.isInited()) {
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(Gallary_Image_Video.this));
            }

            imageLoader.displayImage(image_video, iv_gallary_image, defaultOptions);
        }
        else {

            iv_gallary_video.setVisibility(View.VISIBLE);

            if (mediaControls == null) {
                mediaControls = new MediaController(Gallary_Image_Video.this);
            }

            myVideoView = (VideoView) findViewById(R.id.iv_gallary_video);

            progressDialog = new ProgressDialog(Gallary_Image_Video.this);
            progressDialog.setTitle("Loading Video");
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            // The dialog cannot be cancelled; only onPrepared or onError dismisses it.
            progressDialog.show();

            try {

                mediaControls.show();

                myVideoView.setMediaController(new MediaController(Gallary_Image_Video.this) {
                    @Override
                    public void hide() {
                        mediaControls.show();
                    }
                });
                myVideoView.setMediaController(mediaControls);
                myVideoView.setVideoURI(Uri.parse(image_video));
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            myVideoView.requestFocus();
            myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // Close the progress bar and play the video
                public void onPrepared(MediaPlayer mp) {
                    progressDialog.dismiss();
                    // On first creation position is 0, so this seeks to the start and plays; after
                    // recreation, a saved 12000 gives a seek to 12 seconds and a pause.
                    myVideoView.seekTo(position);
                    if (position == 0) {
                        myVideoView.start();
                    } else {
                        myVideoView.pause();
                    }
                }
            });
            myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    progressDialog.dismiss();
                    // Returning false lets the VideoView go on with its own error handling after
                    // the dialog closes.
                    return false;
                }
            });
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Mirrors the branch in onCreate: myVideoView is assigned only for non-image types, so it
        // is touched only then.
        if (!type.equals("image")) {
            // Saved under "Position", the key onRestoreInstanceState reads back.
            savedInstanceState.putInt("Position", myVideoView.getCurrentPosition());
            myVideoView.pause();
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (!type.equals("image")) {
            position = savedInstanceState.getInt("Position");
            // The restored offset is also kept in position, so when onPrepared fires it seeks
            // there and pauses instead of starting.
            myVideoView.seekTo(position);
        }
    }
}
