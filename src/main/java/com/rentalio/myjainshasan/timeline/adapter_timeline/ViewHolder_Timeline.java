/*
 * Holds references to the widgets of one inflated timeline row, found by id once in the
 * constructor, for binding code in the same package. Every field has package access. Besides the
 * post widgets, it keeps a NativeExpressAdView from Google Mobile Ads and a plain VideoView
 * alongside the JCVideoPlayerStandard player.
 */
package com.rentalio.myjainshasan.timeline.adapter_timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.rentalio.myjainshasan.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class ViewHolder_Timeline {
    TextView tv_temple_name, tv_shared_post_admin, tag_share,
            tag_s, tag_post, tv_like, tv_comment,
            tv_share, tv_tagline, tv_date_time;
    ImageView iv_timeline_img, iv_like, iv_comment,
            iv_share, iv_profile_pic, iv_play, iv_delete;
    TextView tv_liker_name, tv_mandal, tv_tirth;
    LinearLayout ll_likernames, ll_details, ll_at_tirth,
            ll_with_mandal, ll_shared_post;
    /**
     * Found under R.id.adView; a row layout without that id leaves it null.
     */
    NativeExpressAdView adView;
    VideoView iv_timeline_video;
    /**
     * Unlike most fields, its name differs from its id: it is found under R.id.videoplayer.
     */
    JCVideoPlayerStandard jcVideoPlayer;
    RelativeLayout relativelayout_timeline_data;
    LinearLayout ll_likes;
    ImageView iv_total_like, iv_total_comment, iv_total_share, imageview_timelinepost_image;

    /**
     * Each cast assumes the matching widget class in the layout. A mismatched class throws
     * ClassCastException when the holder is built, while a missing id just stores null.
     */
    public ViewHolder_Timeline(View view) {

        tv_temple_name = (TextView) view.findViewById(R.id.tv_temple_name);
        tv_shared_post_admin = (TextView) view.findViewById(R.id.tv_shared_post_admin);
        tag_share = (TextView) view.findViewById(R.id.tag_share);
        tag_s = (TextView) view.findViewById(R.id.tag_s);
        tag_post = (TextView) view.findViewById(R.id.tag_post);
        tv_like = (TextView) view.findViewById(R.id.tv_like);
        tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        tv_tagline = (TextView) view.findViewById(R.id.tv_tagline);
        tv_date_time = (TextView) view.findViewById(R.id.tv_date_time);
        // iv_timeline_img and imageview_timelinepost_image are separate lookups of different ids,
        // and both are kept.
        iv_timeline_img = (ImageView) view.findViewById(R.id.iv_timeline_img);
        iv_like = (ImageView) view.findViewById(R.id.iv_like);
        iv_comment = (ImageView) view.findViewById(R.id.iv_comment);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
        iv_profile_pic = (ImageView) view.findViewById(R.id.iv_profile_pic);
        iv_play = (ImageView) view.findViewById(R.id.iv_play);
        tv_liker_name = (TextView) view.findViewById(R.id.tv_liker_name);
        tv_mandal = (TextView) view.findViewById(R.id.tv_mandal);

        tv_tirth = (TextView) view.findViewById(R.id.tv_tirth);
        adView = (NativeExpressAdView) view.findViewById(R.id.adView);
        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);

        ll_likernames = (LinearLayout) view.findViewById(R.id.ll_likernames);
        ll_details = (LinearLayout) view.findViewById(R.id.ll_details);
        ll_at_tirth = (LinearLayout) view.findViewById(R.id.ll_at_tirth);
        ll_with_mandal = (LinearLayout) view.findViewById(R.id.ll_with_mandal);
        ll_shared_post = (LinearLayout) view.findViewById(R.id.ll_shared_post);

        // The VideoView and the JCVideoPlayerStandard are looked up independently from different
        // ids, so a row can hold either, both or neither.
        iv_timeline_video = (VideoView) view.findViewById(R.id.iv_timeline_video);
        jcVideoPlayer = (JCVideoPlayerStandard) view.findViewById(R.id.videoplayer);

        relativelayout_timeline_data = (RelativeLayout) view.findViewById(R.id.relativelayout_timeline_data);

        imageview_timelinepost_image = (ImageView) view.findViewById(R.id.imageview_timelinepost_image);
    }
}
