/*
 * Backs a member search list. The constructor keeps the caller's list as the rows to show and
 * copies it into arraylist_members. getView builds one row per position with picture and name.
 * filter() rebuilds the shown rows from that copy and triggers a redraw. The shown list is the
 * caller's own object, so filtering changes it in place.
 */
package com.rentalio.myjainshasan.mandal.adapter_searchable_members;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the member search list. all_members is the list the rows show, and arraylist_members
 * is the full set that filter() draws from.
 */
public class Adapter_SearchableMembers extends BaseAdapter {

	Context context;
	/**
	 * This is the same list object the caller passed in, not a copy. filter() clears and refills
	 * it, and getCount, getItem and getView read it.
	 */
	private List<All_SearchableMembers> all_members = null;
	public LayoutInflater inflater;
	ViewHolder_SearchableMembers holder;
	All_SearchableMembers all_member;
	ImageLoader imageLoader;
	DisplayImageOptions defaultOptions;
	ArrayList<All_SearchableMembers> arraylist_members = new ArrayList<>();
	Typeface tf;
	String fontPath;

	public Adapter_SearchableMembers(Context context,
			List<All_SearchableMembers> all_members) {
		this.context = context;
		this.all_members = all_members;
		// A separate ArrayList holds the initial members, so filter() can clear all_members and
		// still restore everyone from here.
		this.arraylist_members = new ArrayList<All_SearchableMembers>();
		this.arraylist_members.addAll(all_members);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return all_members == null ? 0 : all_members.size();
	}

	@Override
	public Object getItem(int position) {
		return all_members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	All_SearchableMembers getDetails(int position) {
		return all_members.get(position);
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		fontPath = context.getResources().getString(R.string.font);
		tf = Typeface.createFromAsset(context.getAssets(), fontPath);

		try {
			if (vi == null) {

				vi = inflater.inflate(R.layout.custom_searchable_member, null);
				holder = new ViewHolder_SearchableMembers(vi);

				imageLoader = ImageLoader.getInstance();
				// Sets up the ImageLoader singleton with the default configuration before
				// displayImage runs. This happens only on calls where vi is null.
				ImageLoader.getInstance().init(
						ImageLoaderConfiguration.createDefault(context));
				try {
					all_member = getDetails(position);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();

				}
			}

			final All_SearchableMembers friend = all_members.get(position);
			if (friend != null) {
				// For a non-null member a new row is inflated even when vi was supplied, and that
				// new row is the one bound and returned.
				vi = inflater.inflate(R.layout.custom_searchable_member, null);
				holder = new ViewHolder_SearchableMembers(vi);

				imageLoader.displayImage(friend.getMember_pic(),holder.iv_profile_pic,defaultOptions);
				holder.tv_member_name.setText(friend.getName());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

	public void filter(String charText) {
		// A null charText throws here, and an empty one restores every member. Example: "Ab"
		// becomes "ab", and a member named "xaby" is kept because contains() finds "ab"; every
		// prefix match is also a contains match.
		charText = charText.toLowerCase(Locale.getDefault());
		all_members.clear();
		if (charText.length() == 0) {
			all_members.addAll(arraylist_members);
		} else {
			for (All_SearchableMembers wp : arraylist_members) {
				if (wp.getName().toLowerCase(Locale.getDefault())
						.startsWith(charText)
						|| wp.getName().toLowerCase().contains(charText)) {
					all_members.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

}
