/*
 * Shows the video_test layout and attaches a click listener to its play image, whose handler runs
 * no code when tapped.
 */
package com.rentalio.myjainshasan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class video_test extends AppCompatActivity{
    ImageView imageview_play ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_test);
        imageview_play = (ImageView) findViewById(R.id.imageview_play);
        imageview_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }
}
