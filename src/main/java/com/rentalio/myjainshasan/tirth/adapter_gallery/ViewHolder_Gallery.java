/*
 * Looks up a gallery cell's play icon, picker image view and video view. A layout whose views have
 * other types makes these casts throw ClassCastException.
 */
package com.rentalio.myjainshasan.tirth.adapter_gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.widget.PickerImageView;

public class ViewHolder_Gallery {

    ImageView iv_play;
    PickerImageView iv_gallary_image;
    VideoView iv_gallary_video;

    public ViewHolder_Gallery(View view) {
        iv_gallary_video = (VideoView) view.findViewById(R.id.iv_gallary_video);
        iv_play = (ImageView) view.findViewById(R.id.iv_play);
        iv_gallary_image = (PickerImageView) view.findViewById(R.id.iv_gallary_image);
    }

}
