/*
 * Looks up the gallery row's picture view, video view and play icon by id once, when the holder is
 * built. The adapter can then set images and visibility without searching the row again.
 */
package com.rentalio.myjainshasan.myprofile.adapter_gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.widget.PickerImageView;

/**
 * ****************************************************************************
 * CLASS: ViewHolder
 * <p></p>
 * This class takes reference to view in layout.
 * ****************************************************************************
 */
public class ViewHolder_Gallery {
    PickerImageView iv_gallary_image;

    VideoView iv_gallary_video;
    ImageView iv_play;

    public ViewHolder_Gallery(View v) {
        this.iv_gallary_video = (VideoView) v.findViewById(R.id.iv_gallary_video);
        this.iv_play = (ImageView) v.findViewById(R.id.iv_play);
        // The view with this id in the row layout must be a PickerImageView, or this cast throws
        // ClassCastException.
        this.iv_gallary_image = (PickerImageView) v.findViewById(R.id.iv_gallary_image);
    }
}
