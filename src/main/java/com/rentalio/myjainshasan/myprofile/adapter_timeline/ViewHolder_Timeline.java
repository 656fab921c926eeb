/*
 * Caches the widgets of a timeline row layout that, unlike NewViewHolder_Timeline, uses an Android
 * VideoView for video and includes a NativeExpressAdView ad slot. The constructor looks each
 * widget up once by id from the inflated row. The fields are package-private, so classes in the
 * same package read them directly.
 */
package com.rentalio.myjainshasan.myprofile.adapter_timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.rentalio.myjainshasan.R;

public class ViewHolder_Timeline {
    /**
     * Labels for the header, the counts, the tagline, the liker names, the date, the mandal and
     * tirth names, and the shared-post header pieces.
     */
    TextView tv_temple_name, tv_like, tv_comment, tv_share, tv_tagline,tv_liker_name,  tv_date_time, tv_mandal, tv_tirth,tv_shared_post_admin,tag_share,tag_s,tag_post;

    ImageView iv_timeline_img, iv_like, iv_delete, iv_comment, iv_share, iv_profile_pic, iv_play,iv_total_like,iv_total_comment,iv_total_share;
    LinearLayout ll_likernames,ll_shared_post,ll_details,ll_at_tirth,ll_with_mandal,ll_likes;
    VideoView iv_timeline_video;
    /**
     * Ad view from Google Mobile Ads; this class only finds it and makes no ad request.
     */
    NativeExpressAdView adView;

    /**
     * vi must be the inflated row. An id absent from it leaves the field null, and a mismatched
     * widget type makes the cast throw ClassCastException.
     */
    public ViewHolder_Timeline(View vi) {

        tv_temple_name = (TextView) vi.findViewById(R.id.tv_temple_name);
        tv_like = (TextView) vi.findViewById(R.id.tv_like);
        tv_comment = (TextView) vi.findViewById(R.id.tv_comment);
        tv_share = (TextView) vi.findViewById(R.id.tv_share);
        tv_tagline = (TextView) vi.findViewById(R.id.tv_tagline);
        iv_timeline_img = (ImageView) vi.findViewById(R.id.iv_timeline_img);
        iv_like = (ImageView) vi.findViewById(R.id.iv_like);
        iv_delete = (ImageView) vi.findViewById(R.id.iv_delete);
        iv_comment = (ImageView) vi.findViewById(R.id.iv_comment);
        iv_share = (ImageView) vi.findViewById(R.id.iv_share);
        iv_profile_pic = (ImageView) vi.findViewById(R.id.iv_profile_pic);
        iv_play = (ImageView) vi.findViewById(R.id.iv_play);
        tv_liker_name = (TextView) vi.findViewById(R.id.tv_liker_name);
        tv_date_time = (TextView) vi.findViewById(R.id.tv_date_time);
        tv_mandal = (TextView) vi.findViewById(R.id.tv_mandal);
        tv_tirth = (TextView) vi.findViewById(R.id.tv_tirth);
        adView = (NativeExpressAdView) vi.findViewById(R.id.adView);
        ll_likernames = (LinearLayout) vi.findViewById(R.id.ll_likernames);
        ll_shared_post = (LinearLayout) vi.findViewById(R.id.ll_shared_post);
        iv_timeline_video = (VideoView) vi.findViewById(R.id.iv_timeline_video);
        tv_shared_post_admin = (TextView) vi.findViewById(R.id.tv_shared_post_admin);
        tag_share = (TextView) vi.findViewById(R.id.tag_share);
        tag_s = (TextView) vi.findViewById(R.id.tag_s);
        tag_post = (TextView) vi.findViewById(R.id.tag_post);
        ll_at_tirth =  (LinearLayout) vi.findViewById(R.id.ll_at_tirth);
        ll_with_mandal =  (LinearLayout) vi.findViewById(R.id.ll_with_mandal);
        ll_details =  (LinearLayout) vi.findViewById(R.id.ll_details);
    }
}
