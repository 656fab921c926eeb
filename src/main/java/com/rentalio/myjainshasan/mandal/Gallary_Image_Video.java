/*
 * Shows one gallery item full screen, either an image or a video, depending on the "type" extra of
 * the launching intent, with "image_video" giving the item's location. Images go through the
 * shared Universal Image Loader instance with memory and disk caching, and the loader is set up
 * with defaults if nothing has initialised it yet. Videos stream into a VideoView behind a
 * blocking progress dialog. The playback offset is saved in onSaveInstanceState and read back in
 * onRestoreInstanceState, so on recreation the prepared listener seeks to it and stays paused
 * instead of starting.
 */
package com.rentalio.myjainshasan.mandal;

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
    ImageView iv_gallary_image;
    VideoView iv_gallary_video;
    ImageView iv_title_bar_left_menu,iv_back;
    TextView tv_title;
    String type,image_video;
    private MediaController mediaControls;
    private VideoView myVideoView;
    /**
     * Playback offset in milliseconds to return to once the video is prepared. 0 means a fresh
     * start, so onPrepared begins playback; any other value leaves the video paused at that point.
     */
    private int position = 0;
    private ProgressDialog progressDialog;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gallary_image_video);

        iv_gallary_image=(ImageView)findViewById(R.id.iv_gallary_image);
        iv_gallary_video=(VideoView)findViewById(R.id.iv_gallary_video);

        iv_title_bar_left_menu=(ImageView)findViewById(R.id.iv_title_bar_left_menu);

        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setTypeface(Font.RLtf);
        tv_title.setText("Gallery");
        iv_back=(ImageView)findViewById(R.id.iv_back);

        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gallary_Image_Video.this.finish();
            }
        });

        // Only the exact value "image" selects the picture branch; every other type value is
        // treated as a video.
        extras=getIntent().getExtras();
        image_video=extras.getString("image_video");
        type=extras.getString("type");

        if(type.equals("image"))
        {
            iv_gallary_image.setVisibility(View.VISIBLE);
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true).build();

            imageLoader = ImageLoader.getInstance();
            // getInstance returns one process-wide loader that must be initialised before
            // displayImage, so init runs only when no earlier screen has done it.
            if (!imageLoader.isInited()) {
                ImageLoader.getInstance().init(
                        ImageLoaderConfiguration.createDefault(this));
            }
            imageLoader.displayImage(image_video, iv_gallary_image, defaultOptions);

        }
        else
        {
            iv_gallary_video.setVisibility(View.VISIBLE);
            if (mediaControls == null) {
                mediaControls = new MediaController(Gallary_Image_Video.this);
            }
            // myVideoView and iv_gallary_video are found by the same id and refer to the same
            // view.
            myVideoView = (VideoView) findViewById(R.id.iv_gallary_video);

            // The dialog cannot be cancelled, so it stays up until onPrepared or onError dismisses it.
            progressDialog = new ProgressDialog(Gallary_Image_Video.this);
            progressDialog.setTitle("Loading Video");
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            try {
                mediaControls.show();
                myVideoView.setMediaController(new MediaController(this){
                    @Override
                    public void hide(){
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
            // Fires when the media is ready. On a first launch position is 0 and playback starts;
            // after a recreate with, say, position 42000, it seeks to 42 s and waits paused.
            myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                    progressDialog.dismiss();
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
                    // Returning false lets VideoView continue with its own error handling once the
                    // dialog is gone.
                    return false;
                }
            });
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only the video branch has a player, so the image case saves nothing.
        if(!type.equals("image"))
        {
            // Stored under "Position", the key onRestoreInstanceState reads; pausing keeps the
            // saved offset and the player in step.
            savedInstanceState.putInt("Position", myVideoView.getCurrentPosition());
            myVideoView.pause();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState); if(!type.equals("image"))
        {
            // This runs after onCreate on recreation, so position is normally set before
            // onPrepared decides whether to start or stay paused.
            position = savedInstanceState.getInt("Position");
            myVideoView.seekTo(position);
        }
    }
}
