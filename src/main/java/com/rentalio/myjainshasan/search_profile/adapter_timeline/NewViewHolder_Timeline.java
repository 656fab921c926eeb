/*
 * Looks up every widget of one timeline post row once, by id, so binding code can set them without
 * repeated findViewById calls. The row holds image views for pictures and action icons, plain text
 * views, two AutoLinkTextViews, several linear layouts, one relative layout and a
 * JCVideoPlayerStandard. Each cast assumes the layout declares that id with a matching type,
 * otherwise the constructor throws ClassCastException. An id absent from the given view leaves its
 * field null. Fields are package-private and are read by code in the same package.
 */
package com.rentalio.myjainshasan.search_profile.adapter_timeline;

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
     * Nine image views, all cast to plain ImageView, so any ImageView subclass in the layout also
     * fits.
     */
    ImageView iv_play, imageview_timelinepost_image, iv_heart, iv_share, iv_comment, iv_like, iv_delete, iv_profile_pic, imageview_youtube_logo;
    TextView tv_temple_name, tv_temple_place, tv_tirth, tag_at, tv_mandal, tag_post, tag_with, tag_s, tv_shared_post_admin, tag_share, tv_liker_name, tv_like, tv_comment, tv_share, tv_date_time;
    /**
     * AutoLinkTextView comes from the autolink library, and the layout must declare both ids with
     * that type for the casts to succeed.
     */
    AutoLinkTextView autolinktextview_textpost_timeline, autolinktextview_tagline;
    LinearLayout ll_at_tirth, ll_with_mandal, ll_details, ll_shared_post, ll_likernames, linearlayout_tagged_friends, linearlyaout_share, linearlayout_like, linearlayout_comment;
    RelativeLayout relativelayout_timeline_data;
    TextView textview_tag_and, textview_tagged_friends;
    /**
     * The field holds the JCVideoPlayerStandard widget itself, found like the others, so the
     * layout must use that exact class for this id.
     */
    JCVideoPlayerStandard jcvideoplayer_timline;

    /**
     * view must be the inflated root, or a parent, of these ids. findViewById searches only that
     * view's own subtree.
     */
    public NewViewHolder_Timeline(View view) {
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

        autolinktextview_textpost_timeline = (AutoLinkTextView) view.findViewById(R.id.autolinktextview_textpost_timeline);
        autolinktextview_tagline = (AutoLinkTextView) view.findViewById(R.id.autolinktextview_tagline);

        ll_shared_post = (LinearLayout) view.findViewById(R.id.ll_shared_post);
        ll_details = (LinearLayout) view.findViewById(R.id.ll_details);
        ll_at_tirth = (LinearLayout) view.findViewById(R.id.ll_at_tirth);
        ll_with_mandal = (LinearLayout) view.findViewById(R.id.ll_with_mandal);
        linearlayout_like = (LinearLayout) view.findViewById(R.id.linearlayout_like);
        linearlayout_comment = (LinearLayout) view.findViewById(R.id.linearlayout_comment);
        // The field and the id are both spelled linearlyaout_share, and the id must keep the
        // layout's spelling for the lookup to succeed.
        linearlyaout_share = (LinearLayout) view.findViewById(R.id.linearlyaout_share);
        ll_likernames = (LinearLayout) view.findViewById(R.id.ll_likernames);
        linearlayout_tagged_friends = (LinearLayout) view.findViewById(R.id.linearlayout_tagged_friends);

        relativelayout_timeline_data = (RelativeLayout) view.findViewById(R.id.relativelayout_timeline_data);
        // Field and id are both spelled jcvideoplayer_timline, and the cast requires
        // JCVideoPlayerStandard or a subclass in the layout.
        jcvideoplayer_timline = (JCVideoPlayerStandard) view.findViewById(R.id.jcvideoplayer_timline);
    }
}
