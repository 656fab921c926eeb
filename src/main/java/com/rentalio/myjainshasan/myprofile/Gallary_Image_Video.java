/*
 * Shows one gallery item full screen, taking its URL from the "image_video" extra and its kind
 * from the "type" extra. An "image" type is loaded into an ImageView through the shared image
 * loader. Any other type streams into a VideoView, with a modal progress dialog shown until the
 * video is prepared or fails. For video, the playback position is saved under "Position" across
 * recreation and read back by the prepared listener.
 */
package com.rentalio.myjainshasan.myprofile;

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
    ImageView iv_gallary_image;
    VideoView iv_gallary_video;
    ImageView iv_back;
    ImageView iv_title_bar_left_menu;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;
    String type, image_video;
    TextView tv_title;
    Bundle extras;
    private ProgressDialog progressDialog;
    private VideoView myVideoView;
    /**
     * Playback position in milliseconds. It is 0 on a fresh start and is set from saved state
     * after recreation.
     */
    private int position = 0;
    private MediaController mediaControls;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallary_image_video);

        iv_gallary_image = (ImageView) findViewById(R.id.iv_gallary_image);
        iv_gallary_video = (VideoView) findViewById(R.id.iv_gallary_video);
        iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setTypeface(Font.RLtf);
        tv_title.setText("Gallery");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_title_bar_left_menu.setVisibility(View.GONE);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both extras must be present: a missing type makes the equals call below throw.
        extras = getIntent().getExtras();
        image_video = extras.getString("image_video");
        type = extras.getString("type");
        if (type.equals("image")) {
            iv_gallary_image.setVisibility(View.VISIBLE);

            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)

                    .build();

            imageLoader = ImageLoader.getInstance();
            // Initialises the shared loader only if nothing has set it up yet.
            if (!imageLoader.isInited()) {
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
            }
            imageLoader.displayImage(image_video, iv_gallary_image, defaultOptions);

        } else {
            iv_gallary_video.setVisibility(View.VISIBLE);
            if (mediaControls == null) {
                mediaControls = new MediaController(Gallary_Image_Video.this);
            }
            myVideoView = (VideoView) findViewById(R.id.iv_gallary_video);
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Loading Video");
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            // The dialog cannot be cancelled by the user; it closes only through the error or
            // prepared listener.
            progressDialog.show();
            try {
                mediaControls.show();
                myVideoView.setMediaController(new MediaController(Gallary_Image_Video.this) {
                    @Override
                    public void hide() {
                        mediaControls.show();
                    }
                });
                //set the media controller in the VideoView


                myVideoView.setMediaController(mediaControls);
                myVideoView.setVideoURI(Uri.parse(image_video));

            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            // Dismisses the progress dialog on a playback error. Returning false leaves the error
            // to the VideoView's own default handling.
            myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    progressDialog.dismiss();
                    return false;
                }
            });
            myVideoView.requestFocus();
            //we also set an setOnPreparedListener in order to know when the video file is ready for playback
            myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // close the progress dialog and play the video
                    progressDialog.dismiss();
                    //if we have a position on savedInstanceState, the video playback should start from here
                    myVideoView.seekTo(position);
                    // A fresh start (position 0) plays immediately. After recreation, for example
                    // with position 42000, the video seeks to 42 s and stays paused until the user
                    // resumes it.
                    if (position == 0) {
                        myVideoView.start();
                    } else {
                        //if we come from a resumed activity, video playback will be paused
                        myVideoView.pause();
                    }
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Limited to video because myVideoView is only assigned on the video path.
        if (!type.equals("image")) {
            savedInstanceState.putInt("Position", myVideoView.getCurrentPosition());
            myVideoView.pause();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (!type.equals("image")) {
            // Runs after onCreate, so the position is in place for onPrepared, which reads it once
            // the stream is ready.
            position = savedInstanceState.getInt("Position");
            myVideoView.seekTo(position);
        }
    }
}
