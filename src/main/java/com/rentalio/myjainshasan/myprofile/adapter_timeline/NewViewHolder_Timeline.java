/*
 * Caches the widgets of one timeline row, found once by id in the constructor, so an adapter can
 * fill the row without repeated lookups. The fields are package-private and are read directly by
 * classes in the same package. Together they cover the profile and post images, like, comment,
 * share, heart and delete icons, a YouTube logo, header and count labels, two AutoLinkTextView
 * areas, section layouts and a JCVideoPlayerStandard player. The constructor's view must be the
 * inflated row, since each lookup searches only below it.
 */
package com.rentalio.myjainshasan.myprofile.adapter_timeline;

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
     * Image widgets of the row; none is created here, each is taken from the layout passed to the
     * constructor.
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

    /**
     * Text labels for the header, the date, the tirth and mandal names, the counts, the liker
     * names and the tagged friends.
     */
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

    /**
     * The lookups cast to AutoLinkTextView, so the row layout must declare both ids with that
     * class or a subclass of it.
     */
    AutoLinkTextView autolinktextview_textpost_timeline;
    AutoLinkTextView autolinktextview_tagline;

    /**
     * Containers for whole sections of the row; changing the visibility of one of them also hides
     * or shows all of its children.
     */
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

    /**
     * Player view from the jcvideoplayer library, looked up by id like any other View and narrowed
     * by a cast.
     */
    JCVideoPlayerStandard jcvideoplayer_timline;

    /**
     * An id missing from the given layout leaves its field null. An id bound to a different widget
     * class makes the cast throw ClassCastException, and the constructor then fails.
     */
    public NewViewHolder_Timeline(View view) {

        iv_profile_pic = (ImageView)view.findViewById(R.id.iv_profile_pic);
        imageview_timelinepost_image = (ImageView)view.findViewById(R.id.imageview_timelinepost_image);
        iv_play = (ImageView)view.findViewById(R.id.iv_play);
        iv_like = (ImageView)view.findViewById(R.id.iv_like);
        iv_comment = (ImageView)view.findViewById(R.id.iv_comment);
        iv_share = (ImageView)view.findViewById(R.id.iv_share);
        iv_heart = (ImageView)view.findViewById(R.id.iv_heart);
        iv_delete = (ImageView)view.findViewById(R.id.iv_delete);
        imageview_youtube_logo = (ImageView)view.findViewById(R.id.imageview_youtube_logo);
        tv_temple_name = (TextView)view.findViewById(R.id.tv_temple_name);
        tag_share = (TextView)view.findViewById(R.id.tag_share);
        tv_shared_post_admin = (TextView)view.findViewById(R.id.tv_shared_post_admin);
        tag_s = (TextView)view.findViewById(R.id.tag_s);
        tag_post = (TextView)view.findViewById(R.id.tag_post);
        tag_at = (TextView)view.findViewById(R.id.tag_at);
        tv_tirth = (TextView)view.findViewById(R.id.tv_tirth);
        tag_with = (TextView)view.findViewById(R.id.tag_with);
        tv_mandal = (TextView)view.findViewById(R.id.tv_mandal);
        tv_date_time = (TextView)view.findViewById(R.id.tv_date_time);
        tv_temple_place = (TextView)view.findViewById(R.id.tv_temple_place);
        tv_like = (TextView)view.findViewById(R.id.tv_like);
        tv_comment = (TextView)view.findViewById(R.id.tv_comment);
        tv_share = (TextView)view.findViewById(R.id.tv_share);
        tv_liker_name = (TextView)view.findViewById(R.id.tv_liker_name);
        textview_tag_and = (TextView)view.findViewById(R.id.textview_tag_and);
        textview_tagged_friends = (TextView)view.findViewById(R.id.textview_tagged_friends);

        autolinktextview_textpost_timeline = (AutoLinkTextView) view.findViewById(R.id.autolinktextview_textpost_timeline);
        autolinktextview_tagline = (AutoLinkTextView) view.findViewById(R.id.autolinktextview_tagline);

        ll_shared_post = (LinearLayout)view.findViewById(R.id.ll_shared_post);
        ll_details = (LinearLayout)view.findViewById(R.id.ll_details);
        ll_at_tirth = (LinearLayout)view.findViewById(R.id.ll_at_tirth);
        ll_with_mandal = (LinearLayout)view.findViewById(R.id.ll_with_mandal);
        linearlayout_like = (LinearLayout)view.findViewById(R.id.linearlayout_like);
        linearlayout_comment = (LinearLayout)view.findViewById(R.id.linearlayout_comment);
        linearlyaout_share = (LinearLayout)view.findViewById(R.id.linearlyaout_share);
        ll_likernames = (LinearLayout)view.findViewById(R.id.ll_likernames);
        linearlayout_tagged_friends = (LinearLayout)view.findViewById(R.id.linearlayout_tagged_friends);

        relativelayout_timeline_data = (RelativeLayout)view.findViewById(R.id.relativelayout_timeline_data);

        jcvideoplayer_timline = (JCVideoPlayerStandard) view.findViewById(R.id.jcvideoplayer_timline);


    }
}
