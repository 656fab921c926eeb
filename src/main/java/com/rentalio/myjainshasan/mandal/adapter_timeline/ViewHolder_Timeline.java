/*
 * Caches widget references for a timeline row layout that, unlike NewViewHolder_Timeline, includes
 * a Google Mobile Ads NativeExpressAdView and an Android VideoView. The constructor resolves each
 * id once against the given row view.
 */
package com.rentalio.myjainshasan.mandal.adapter_timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.rentalio.myjainshasan.R;

public class ViewHolder_Timeline {
	/**
	 * NativeExpressAdView comes from Google Play services ads. The row layout must contain
	 * R.id.adView of that class, or the cast in the constructor throws.
	 */
	NativeExpressAdView adView;
	TextView tv_temple_name,tv_like,tv_comment,tv_share,tv_tagline,tv_date_time,tv_liker_name;
    TextView tv_mandal,tv_tirth;
	ImageView iv_timeline_img,iv_like,iv_comment,iv_share,iv_profile_pic,iv_play,iv_total_like, iv_total_comment,iv_total_share;
    LinearLayout ll_shared_post,ll_likernames,ll_at_tirth,ll_with_mandal,ll_details;
    ImageView iv_delete;
    /**
     * A VideoView despite the iv_ prefix, looked up from R.id.iv_timeline_video.
     */
    VideoView iv_timeline_video;
    TextView tv_shared_post_admin,tag_share,tag_s,tag_post;
    LinearLayout ll_likes;

	/**
	 * Follows the same lookup rules as the newer holder. A missing id yields a null field, and a
	 * different view class makes the cast throw ClassCastException.
	 */
	public ViewHolder_Timeline(View v) {
		super();

		
		tv_temple_name = (TextView) v.findViewById(R.id.tv_temple_name);
		tv_like = (TextView) v.findViewById(R.id.tv_like);
		tv_comment = (TextView) v.findViewById(R.id.tv_comment);
		tv_share = (TextView) v.findViewById(R.id.tv_share);
		tv_tagline = (TextView) v.findViewById(R.id.tv_tagline);
		tv_date_time = (TextView) v.findViewById(R.id.tv_date_time);
		// iv_timeline_img and tv_tagline use ids not found in NewViewHolder_Timeline, so the two
		// holders expect different layouts.
		iv_timeline_img = (ImageView) v.findViewById(R.id.iv_timeline_img);
		iv_like = (ImageView) v.findViewById(R.id.iv_like);
		iv_comment = (ImageView) v.findViewById(R.id.iv_comment);
		iv_share = (ImageView) v.findViewById(R.id.iv_share);
		iv_profile_pic = (ImageView) v.findViewById(R.id.iv_profile_pic);
		iv_play = (ImageView) v.findViewById(R.id.iv_play);
		tv_liker_name = (TextView) v.findViewById(R.id.tv_liker_name);
		tv_mandal = (TextView) v.findViewById(R.id.tv_mandal);
		tv_tirth = (TextView) v.findViewById(R.id.tv_tirth);
		ll_likernames = (LinearLayout) v.findViewById(R.id.ll_likernames);
		ll_shared_post = (LinearLayout) v.findViewById(R.id.ll_shared_post);
		ll_at_tirth = (LinearLayout) v.findViewById(R.id.ll_at_tirth);
		ll_with_mandal = (LinearLayout) v.findViewById(R.id.ll_with_mandal);
		ll_details = (LinearLayout) v.findViewById(R.id.ll_details);
		iv_timeline_video = (VideoView) v.findViewById(R.id.iv_timeline_video);
		iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
        adView = (NativeExpressAdView) v.findViewById(R.id.adView);
        tv_shared_post_admin = (TextView) v.findViewById(R.id.tv_shared_post_admin);
        tag_share = (TextView) v.findViewById(R.id.tag_share);
        tag_s = (TextView) v.findViewById(R.id.tag_s);
        tag_post = (TextView) v.findViewById(R.id.tag_post);


	}
}
