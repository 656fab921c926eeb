/*
 * Caches a gallery tile's picture view and play icon, so Adapter_Gallery can set images and
 * visibility directly.
 */
package com.rentalio.myjainshasan.mandal.adapter_gallery;

import android.view.View;
import android.widget.ImageView;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.widget.PickerImageView;

public class ViewHolder_Gallery {

    PickerImageView iv_gallary_image;
    ImageView iv_play;

    public ViewHolder_Gallery(View vi) {
        iv_play = (ImageView)vi.findViewById(R.id.iv_play);
        iv_gallary_image = (PickerImageView) vi.findViewById(R.id.iv_gallary_image);

    }
}
