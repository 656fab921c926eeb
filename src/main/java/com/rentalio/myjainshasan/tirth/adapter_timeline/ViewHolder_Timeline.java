/*
 * Caches the views of a timeline row like NewViewHolder_Timeline does, but with a plain TextView
 * tagline and an iv_timeline_img image. It also holds an Android VideoView for video and a
 * NativeExpressAdView from Google Mobile Ads. It has no logic of its own. The two holders share no
 * base type, so code written against one cannot be given the other.
 */
package com.rentalio.myjainshasan.tirth.adapter_timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.rentalio.myjainshasan.R;

public class ViewHolder_Timeline {

    TextView tv_tirth,tv_temple_place,tv_like,tv_comment,tv_share,tv_tagline,tv_temple_name,
            tv_mandal,tv_liker_name,tv_date_time;

    LinearLayout ll_likernames,ll_at_tirth,ll_with_mandal,ll_details,ll_shared_post;


    ImageView iv_timeline_img,iv_like,iv_comment,iv_share,iv_profile_pic,iv_total_like,iv_total_comment,iv_total_share,iv_play,
    iv_delete;

    TextView tv_shared_post_admin,tag_share,tag_s,tag_post;

    VideoView iv_timeline_video;
    NativeExpressAdView adView;

    /**
     * The lookups cast without checks: a missing ID gives a null field, and a mismatched widget
     * type throws ClassCastException.
     */
    public ViewHolder_Timeline(View v) {

        tv_temple_name =(TextView)v.findViewById(R.id.tv_temple_name);
        tv_tirth =(TextView)v.findViewById(R.id.tv_tirth);
        tv_mandal =(TextView)v.findViewById(R.id.tv_mandal);
        tv_temple_place =(TextView)v.findViewById(R.id.tv_temple_place);
        tv_like =(TextView)v.findViewById(R.id.tv_like);
        tv_comment =(TextView)v.findViewById(R.id.tv_comment);
        tv_share =(TextView)v.findViewById(R.id.tv_share);
        tv_tagline =(TextView)v.findViewById(R.id.tv_tagline);
        iv_timeline_img =(ImageView)v.findViewById(R.id.iv_timeline_img);
        iv_like =(ImageView)v.findViewById(R.id.iv_like);
        iv_comment =(ImageView)v.findViewById(R.id.iv_comment);
        iv_share =(ImageView)v.findViewById(R.id.iv_share);
        iv_profile_pic =(ImageView)v.findViewById(R.id.iv_profile_pic);
        iv_play =(ImageView)v.findViewById(R.id.iv_play);
        tv_liker_name =(TextView)v.findViewById(R.id.tv_liker_name);
        tv_date_time =(TextView)v.findViewById(R.id.tv_date_time);

        iv_delete =(ImageView)v.findViewById(R.id.iv_delete);

        // Nothing here loads an ad; the holder only keeps the reference for whoever binds the row.
        adView=(NativeExpressAdView) v.findViewById(R.id.adView);

        ll_likernames =(LinearLayout)v.findViewById(R.id.ll_likernames);
        ll_at_tirth =(LinearLayout)v.findViewById(R.id.ll_at_tirth);
        ll_with_mandal =(LinearLayout)v.findViewById(R.id.ll_with_mandal);
        ll_details =(LinearLayout)v.findViewById(R.id.ll_details);

        ll_shared_post =(LinearLayout)v.findViewById(R.id.ll_shared_post);

        // The layout must declare a VideoView under this ID for the cast to succeed.
        iv_timeline_video =(VideoView)v.findViewById(R.id.iv_timeline_video);


        tv_shared_post_admin =(TextView)v.findViewById(R.id.tv_shared_post_admin);
        tag_share =(TextView)v.findViewById(R.id.tag_share);
        tag_s =(TextView)v.findViewById(R.id.tag_s);
        tag_post =(TextView)v.findViewById(R.id.tag_post);

    }
}
