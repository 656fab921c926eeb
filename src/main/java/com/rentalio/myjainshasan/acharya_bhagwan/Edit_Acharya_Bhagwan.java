package com.rentalio.myjainshasan.acharya_bhagwan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

/**
 * Edits the guru held in the "acharya_details" preferences, with an optional new picture. On
 * success the new values are written back to "acharya_details" under the same keys (acharya_pic as
 * the full picture URL) and the screen closes; its callers re-read the preferences in onResume.
 */
public class Edit_Acharya_Bhagwan extends Add_Acharya_Bhagwan {

    SharedPreferences sp;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("Edit Guru");
        btn_submit.setText("Update");
        endpoint = "UpdateAcharyaBhagvan?";

        sp = getSharedPreferences("acharya_details", Context.MODE_PRIVATE);
        acharya_id = sp.getString("id", "");
        for (int i = 0; i < FIELDS.length; i++) {
            et_fields[i].setText(sp.getString(FIELDS[i], ""));
        }

        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited())
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        imageLoader.displayImage(sp.getString("acharya_pic", ""), iv_photo, defaultOptions);
    }

    /**
     * The reply also carries the stored picture (acharya_pic, img_path), new or unchanged.
     */
    @Override
    void onSaved(JSONObject reply) {
        try {
            String img_path = reply.getString("img_path");
            String acharya_pic = reply.getString("acharya_pic");
            SharedPreferences.Editor ed = sp.edit();
            for (int i = 0; i < FIELDS.length; i++) {
                ed.putString(FIELDS[i], values[i]);
            }
            // values[0] is name_after_diksha, which the list also stores as acharya_title.
            ed.putString("acharya_title", values[0]);
            ed.putString("img_path", img_path);
            ed.putString("acharya_pic", img_path + acharya_pic);
            ed.commit();
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
