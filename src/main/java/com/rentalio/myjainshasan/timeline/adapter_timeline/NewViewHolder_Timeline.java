/*
 * Looks up each widget of one inflated timeline row once, in the constructor, and keeps the
 * references in fields so binding code can fill the row without calling findViewById again. The
 * View passed in must be the row layout holding all these ids. Nothing is checked after the
 * lookups. Compared with ViewHolder_Timeline, it adds the YouTube logo, heart, tagged-friends and
 * like/comment/share container widgets. It drops the ad view and the plain VideoView, and it uses
 * link-aware text views for the post text and tagline.
 */
package com.rentalio.myjainshasan.timeline.adapter_timeline;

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
     * All fields except the two AutoLinkTextView ones are public, so any class can read or replace
     * them.
     */
    public ImageView iv_profile_pic;
    public ImageView imageview_timelinepost_image;
    public ImageView iv_play;
    public ImageView iv_like;
    public ImageView iv_comment;
    public ImageView iv_share;
    public ImageView iv_heart;
    public ImageView iv_delete;
    public ImageView imageview_youtube_logo;
    public TextView tv_temple_name;
    public TextView tag_share;
    public TextView tv_shared_post_admin;
    public TextView tag_s;
    public TextView tag_post;
    public TextView tag_at;
    public TextView tv_tirth;
    public TextView tag_with;
    public TextView tv_mandal;
    public TextView tv_date_time;
    public TextView tv_temple_place;
    public TextView tv_like;
    public TextView tv_comment;
    public TextView tv_share;
    public TextView tv_liker_name;
    public TextView textview_tag_and;
    public TextView textview_tagged_friends;
    /**
     * These two have package access only, so code outside this package cannot reach the post text
     * or tagline views.
     */
    AutoLinkTextView autolinktextview_textpost_timeline;
    AutoLinkTextView autolinktextview_tagline;

    public LinearLayout ll_shared_post;
    public LinearLayout ll_details;
    public LinearLayout ll_at_tirth;
    public LinearLayout ll_with_mandal;
    public LinearLayout linearlayout_like;
    public LinearLayout linearlayout_comment;
    public LinearLayout linearlyaout_share;
    public LinearLayout ll_likernames;
    public LinearLayout linearlayout_tagged_friends;

    public RelativeLayout relativelayout_timeline_data;

    /**
     * Looked up like any other view; this class neither configures nor releases the player.
     */
    public JCVideoPlayerStandard jcvideoplayer_timline;

    /**
     * Each construction does one tree search per field, so building this once per inflated row and
     * reusing it avoids repeating those searches on every bind.
     */
    public NewViewHolder_Timeline(View view) {

        // findViewById returns null when an id is absent from this view's tree, and that null
        // passes the cast, so a layout lacking an id leaves its field null. An id bound to a
        // different widget class makes the cast throw ClassCastException here instead.
        iv_profile_pic = (ImageView) view.findViewById(R.id.iv_profile_pic);
        imageview_timelinepost_image = (ImageView) view.findViewById(R.id.imageview_timelinepost_image);
        iv_play = (ImageView) view.findViewById(R.id.iv_play);
        iv_like = (ImageView) view.findViewById(R.id.iv_like);
        iv_comment = (ImageView) view.findViewById(R.id.iv_comment);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
        iv_heart = (ImageView) view.findViewById(R.id.iv_heart);
        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        imageview_youtube_logo = (ImageView) view.findViewById(R.id.imageview_youtube_logo);
        tv_temple_name = (TextView) view.findViewById(R.id.tv_temple_name);
        tag_share = (TextView) view.findViewById(R.id.tag_share);
        tv_shared_post_admin = (TextView) view.findViewById(R.id.tv_shared_post_admin);
        tag_s = (TextView) view.findViewById(R.id.tag_s);
        tag_post = (TextView) view.findViewById(R.id.tag_post);
        tag_at = (TextView) view.findViewById(R.id.tag_at);
        tv_tirth = (TextView) view.findViewById(R.id.tv_tirth);
        tag_with = (TextView) view.findViewById(R.id.tag_with);
        tv_mandal = (TextView) view.findViewById(R.id.tv_mandal);
        tv_date_time = (TextView) view.findViewById(R.id.tv_date_time);
        tv_temple_place = (TextView) view.findViewById(R.id.tv_temple_place);
        tv_like = (TextView) view.findViewById(R.id.tv_like);
        tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        tv_liker_name = (TextView) view.findViewById(R.id.tv_liker_name);
        textview_tag_and = (TextView) view.findViewById(R.id.textview_tag_and);
        textview_tagged_friends = (TextView) view.findViewById(R.id.textview_tagged_friends);
        // The cast requires these ids to be AutoLinkTextView widgets in the layout. A plain
        // TextView under the same id fails at construction.
        autolinktextview_textpost_timeline = (AutoLinkTextView) view.findViewById(R.id.autolinktextview_textpost_timeline);
        autolinktextview_tagline = (AutoLinkTextView) view.findViewById(R.id.autolinktextview_tagline);


        // The layout containers are looked up after the text and image views. The order has no
        // effect, since each lookup is independent.
        ll_shared_post = (LinearLayout) view.findViewById(R.id.ll_shared_post);
        ll_details = (LinearLayout) view.findViewById(R.id.ll_details);
        ll_at_tirth = (LinearLayout) view.findViewById(R.id.ll_at_tirth);
        ll_with_mandal = (LinearLayout) view.findViewById(R.id.ll_with_mandal);
        linearlayout_like = (LinearLayout) view.findViewById(R.id.linearlayout_like);
        linearlayout_comment = (LinearLayout) view.findViewById(R.id.linearlayout_comment);
        linearlyaout_share = (LinearLayout) view.findViewById(R.id.linearlyaout_share);
        ll_likernames = (LinearLayout) view.findViewById(R.id.ll_likernames);
        linearlayout_tagged_friends = (LinearLayout) view.findViewById(R.id.linearlayout_tagged_friends);

        relativelayout_timeline_data = (RelativeLayout) view.findViewById(R.id.relativelayout_timeline_data);

        jcvideoplayer_timline = (JCVideoPlayerStandard) view.findViewById(R.id.jcvideoplayer_timline);

    }
}
