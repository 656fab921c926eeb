/*
 * Caches the child views of one timeline post row so the row can be filled without searching the
 * view tree again. The constructor runs every lookup once against the row's root view. Each result
 * goes into a package-visible field that code in the same package reads and writes directly.
 */
package com.rentalio.myjainshasan.search_hashTag.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luseen.autolinklibrary.AutoLinkTextView;
import com.rentalio.myjainshasan.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class NewViewHolder_Timeline {

    /**
     * Fields are grouped by view class, and the constructor assigns them in the same grouping.
     */
    ImageView iv_profile_pic;
    ImageView imageview_timelinepost_image;
    ImageView iv_play;
    ImageView iv_like;
    ImageView iv_comment;
    ImageView iv_share;
    ImageView iv_heart;
    ImageView iv_delete;
    ImageView imageview_youtube_logo;

    TextView tv_temple_name;
    TextView tag_share;
    TextView tv_shared_post_admin;
    TextView tag_s;
    TextView tag_post;
    TextView tag_at;
    TextView tv_tirth;
    TextView tag_with;
    TextView tv_mandal;
    TextView tv_date_time;
    TextView tv_temple_place;
    TextView tv_like;
    TextView tv_comment;
    TextView tv_share;
    TextView tv_liker_name;
    TextView textview_tag_and;
    TextView textview_tagged_friends;

    AutoLinkTextView autolinktextview_textpost_timeline;
    AutoLinkTextView autolinktextview_tagline;

    LinearLayout ll_shared_post;
    LinearLayout ll_details;
    LinearLayout ll_at_tirth;
    LinearLayout ll_with_mandal;
    LinearLayout linearlayout_like;
    LinearLayout linearlayout_comment;
    LinearLayout linearlyaout_share;
    LinearLayout ll_likernames;
    LinearLayout linearlayout_tagged_friends;

    RelativeLayout relativelayout_timeline_data;
    JCVideoPlayerStandard jcvideoplayer_timline;

    /**
     * baseView must come from a layout that contains these ids. findViewById returns null for any
     * id not found, and that field then stays null, so code using the holder must allow for it if
     * the layout can lack a view.
     */
    public NewViewHolder_Timeline(View baseView) {

        // Each cast must match the view class declared in the layout; a mismatch throws
        // ClassCastException here, before any row data is bound.
        iv_profile_pic = (ImageView) baseView.findViewById(R.id.iv_profile_pic);
        imageview_timelinepost_image = (ImageView) baseView.findViewById(R.id.imageview_timelinepost_image);
        iv_play = (ImageView) baseView.findViewById(R.id.iv_play);
        iv_like = (ImageView) baseView.findViewById(R.id.iv_like);
        iv_comment = (ImageView) baseView.findViewById(R.id.iv_comment);
        iv_share = (ImageView) baseView.findViewById(R.id.iv_share);
        iv_heart = (ImageView) baseView.findViewById(R.id.iv_heart);
        iv_delete = (ImageView) baseView.findViewById(R.id.iv_delete);
        imageview_youtube_logo = (ImageView) baseView.findViewById(R.id.imageview_youtube_logo);


        tv_temple_name = (TextView) baseView.findViewById(R.id.tv_temple_name);
        tag_share = (TextView) baseView.findViewById(R.id.tag_share);
        tv_shared_post_admin = (TextView) baseView.findViewById(R.id.tv_shared_post_admin);
        tag_s = (TextView) baseView.findViewById(R.id.tag_s);
        tag_post = (TextView) baseView.findViewById(R.id.tag_post);
        tag_at = (TextView) baseView.findViewById(R.id.tag_at);
        tv_tirth = (TextView) baseView.findViewById(R.id.tv_tirth);
        tag_with = (TextView) baseView.findViewById(R.id.tag_with);
        tv_mandal = (TextView) baseView.findViewById(R.id.tv_mandal);
        tv_date_time = (TextView) baseView.findViewById(R.id.tv_date_time);
        tv_temple_place = (TextView) baseView.findViewById(R.id.tv_temple_place);
        tv_like = (TextView) baseView.findViewById(R.id.tv_like);
        tv_comment = (TextView) baseView.findViewById(R.id.tv_comment);
        tv_share = (TextView) baseView.findViewById(R.id.tv_share);
        tv_liker_name = (TextView) baseView.findViewById(R.id.tv_liker_name);
        textview_tag_and = (TextView) baseView.findViewById(R.id.textview_tag_and);
        textview_tagged_friends = (TextView) baseView.findViewById(R.id.textview_tagged_friends);


        // Both ids must be declared as AutoLinkTextView from the autolink library in the layout
        // for these casts to succeed.
        autolinktextview_textpost_timeline = (AutoLinkTextView) baseView.findViewById(R.id.autolinktextview_textpost_timeline);
        autolinktextview_tagline = (AutoLinkTextView) baseView.findViewById(R.id.autolinktextview_tagline);

        // Each of these ids must be a LinearLayout or a subclass of it in the layout, or the cast
        // fails.
        ll_shared_post = (LinearLayout) baseView.findViewById(R.id.ll_shared_post);
        ll_details = (LinearLayout) baseView.findViewById(R.id.ll_details);
        ll_at_tirth = (LinearLayout) baseView.findViewById(R.id.ll_at_tirth);
        ll_with_mandal = (LinearLayout) baseView.findViewById(R.id.ll_with_mandal);
        linearlayout_like = (LinearLayout) baseView.findViewById(R.id.linearlayout_like);
        linearlayout_comment = (LinearLayout) baseView.findViewById(R.id.linearlayout_comment);
        linearlyaout_share = (LinearLayout) baseView.findViewById(R.id.linearlyaout_share);
        ll_likernames = (LinearLayout) baseView.findViewById(R.id.ll_likernames);
        linearlayout_tagged_friends = (LinearLayout) baseView.findViewById(R.id.linearlayout_tagged_friends);


        // The single RelativeLayout and the video player are looked up last, but each lookup is
        // independent, so the order of these steps does not matter.
        relativelayout_timeline_data = (RelativeLayout) baseView.findViewById(R.id.relativelayout_timeline_data);

        // The layout must declare this id as JCVideoPlayerStandard from the jcvideoplayer library
        // for the cast to succeed.
        jcvideoplayer_timline = (JCVideoPlayerStandard) baseView.findViewById(R.id.jcvideoplayer_timline);

    }
}
