/*
 * Caches references to every widget a timeline row can show, once per inflated row. These cover
 * author picture and names, post text, an image or embedded video player, like, comment and share
 * counts and buttons, liker names, shared-post and place details, and tagged friends. An adapter
 * can then fill a recycled row through these fields instead of searching the view tree again.
 */
package com.rentalio.myjainshasan.mandal.adapter_timeline;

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
     * Post text and tagline are typed as the library's AutoLinkTextView, so the layout must
     * declare these ids with that class or the casts below fail.
     */
    AutoLinkTextView autolinktextview_textpost_timeline,autolinktextview_tagline;
    /**
     * Embedded video player from the jcvideoplayer library. The field name is spelled
     * jcvideoplayer_timline, matching its layout id.
     */
    JCVideoPlayerStandard jcvideoplayer_timline;
    ImageView iv_profile_pic,iv_play,imageview_youtube_logo;
    ImageView imageview_timelinepost_image;
    TextView textview_tagged_friends,textview_tag_and;
    TextView tv_temple_name,tv_temple_place;
    LinearLayout linearlayout_tagged_friends;
    TextView tv_liker_name,tv_mandal,tv_date_time;
    //shareddetails
    TextView tag_share,tv_shared_post_admin;
    TextView tag_s,tv_like,tv_comment,tv_share;
    ImageView iv_like,iv_comment,iv_share;
    TextView tag_post,tag_at,tv_tirth;
    TextView tag_with;
    /**
     * linearlyaout_share is named after the layout id R.id.linearlyaout_share, so renaming that id
     * means changing its lookup below too.
     */
    LinearLayout linearlayout_like,linearlayout_comment,linearlyaout_share;
    ImageView iv_delete,iv_heart;
    /**
     * These five containers use the same ids as in ViewHolder_Timeline, so either holder can bind
     * to a layout that defines them.
     */
    LinearLayout ll_likernames,ll_shared_post,ll_at_tirth,ll_with_mandal,ll_details;
    RelativeLayout relativelayout_timeline_data;

    /**
     * Each lookup searches v and its children. findViewById returns null when the layout lacks
     * that id, so the field stays null and later use throws NullPointerException. A view of a
     * different class makes the cast throw ClassCastException during construction.
     */
    public NewViewHolder_Timeline(View v) {
        super();

        iv_profile_pic = (ImageView) v.findViewById(R.id.iv_profile_pic);
        imageview_timelinepost_image = (ImageView) v.findViewById(R.id.imageview_timelinepost_image);
        iv_play = (ImageView) v.findViewById(R.id.iv_play);
        iv_like = (ImageView) v.findViewById(R.id.iv_like);
        iv_comment = (ImageView) v.findViewById(R.id.iv_comment);
        iv_share = (ImageView) v.findViewById(R.id.iv_share);
        iv_heart = (ImageView) v.findViewById(R.id.iv_heart);
        iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
        imageview_youtube_logo = (ImageView) v.findViewById(R.id.imageview_youtube_logo);

        tv_temple_name = (TextView) v.findViewById(R.id.tv_temple_name);
        tag_share = (TextView) v.findViewById(R.id.tag_share);
        tv_shared_post_admin = (TextView) v.findViewById(R.id.tv_shared_post_admin);
        tag_s = (TextView) v.findViewById(R.id.tag_s);
        tag_post = (TextView) v.findViewById(R.id.tag_post);
        tag_at = (TextView) v.findViewById(R.id.tag_at);
        tv_tirth = (TextView) v.findViewById(R.id.tv_tirth);
        tag_with = (TextView) v.findViewById(R.id.tag_with);
        tv_mandal = (TextView) v.findViewById(R.id.tv_mandal);
        tv_date_time = (TextView) v.findViewById(R.id.tv_date_time);
        tv_temple_place = (TextView) v.findViewById(R.id.tv_temple_place);
        tv_like = (TextView) v.findViewById(R.id.tv_like);
        tv_comment = (TextView) v.findViewById(R.id.tv_comment);
        tv_share = (TextView) v.findViewById(R.id.tv_share);
        tv_liker_name = (TextView) v.findViewById(R.id.tv_liker_name);


        textview_tag_and= (TextView) v.findViewById(R.id.textview_tag_and);
        textview_tagged_friends= (TextView) v.findViewById(R.id.textview_tagged_friends);

        autolinktextview_textpost_timeline= (AutoLinkTextView) v.findViewById(R.id.autolinktextview_textpost_timeline);
        autolinktextview_tagline = (AutoLinkTextView) v.findViewById(R.id.autolinktextview_tagline);


        ll_shared_post = (LinearLayout) v.findViewById(R.id.ll_shared_post);
        ll_details = (LinearLayout) v.findViewById(R.id.ll_details);
        ll_at_tirth = (LinearLayout) v.findViewById(R.id.ll_at_tirth);
        ll_with_mandal = (LinearLayout) v.findViewById(R.id.ll_with_mandal);
        linearlayout_like = (LinearLayout) v.findViewById(R.id.linearlayout_like);
        linearlayout_comment = (LinearLayout) v.findViewById(R.id.linearlayout_comment);
        linearlyaout_share = (LinearLayout) v.findViewById(R.id.linearlyaout_share);
        ll_likernames = (LinearLayout) v.findViewById(R.id.ll_likernames);

        linearlayout_tagged_friends=(LinearLayout)v.findViewById(R.id.linearlayout_tagged_friends);

        relativelayout_timeline_data=(RelativeLayout)v.findViewById(R.id.relativelayout_timeline_data);

        jcvideoplayer_timline = (JCVideoPlayerStandard) v.findViewById(R.id.jcvideoplayer_timline);
    }
}
