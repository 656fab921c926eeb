/*
 * Backs a ListView of All_Region rows with a live list and an in-place filter. The constructor
 * keeps the caller's list by reference as the displayed rows and copies it into arraylist_region
 * as the full set. filter clears the shown list, refills it from that copy, then notifies the
 * view. getView inflates a row, finds its text view through ViewHolder_Region and shows the item's
 * name.
 */
package com.rentalio.myjainshasan.searchable_activities.adapter_upload;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Adapter_Region extends BaseAdapter {


	Context context;
	String fontPath;
	Typeface tf;
	ViewHolder_Region holder;
	public LayoutInflater inflater = null;
	All_Region all_region;
	/**
	 * The caller's own list, not a copy, so filtering changes what the caller sees at each
	 * position.
	 */
	private List<All_Region> all_regions = null;
	/**
	 * A snapshot of every row taken at construction, which filter searches and restores from.
	 */
	ArrayList<All_Region> arraylist_region = new ArrayList<All_Region>();


	public Adapter_Region(Context context,List<All_Region> all_regions) {

		this.context = context;
		this.all_regions = all_regions;
		arraylist_region = new ArrayList<All_Region>();
		arraylist_region.addAll(all_regions);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (all_regions == null ? 0 : all_regions.size());
	}

	@Override
	public Object getItem(int location) {
		return all_regions.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	All_Region getDetails(int position) {
		return all_regions.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		fontPath = context.getResources().getString(R.string.font);
		tf = Typeface.createFromAsset(context.getAssets(), fontPath);
		try {
			if (vi == null) {

				vi = inflater.inflate(R.layout.custom_searchable_region, null);
				holder = new ViewHolder_Region(vi);

				try {
					all_region = getDetails(position);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}

			// A position past the end throws here, and the outer catch then returns whatever view
			// was already set.
			final All_Region region  = all_regions.get(position);

			if(region!=null) {

				// Each non-null item gets a newly inflated row, so a recycled convertView is
				// replaced rather than reused.
				vi = inflater.inflate(R.layout.custom_searchable_region, null);
				holder = new ViewHolder_Region(vi);

				holder.tv_region_name.setTypeface(Font.RLtf);
				holder.tv_region_name.setText(region.getName());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return vi;
	}

	public void filter(String charText) {
		// Matching ignores case. For example, query "ab" keeps "Xab" and "Abc" because their
		// lowercase forms contain it, but drops "Acb".
		charText = charText.toLowerCase(Locale.getDefault());
		all_regions.clear();
		// An empty query restores every row from the snapshot.
		if (charText.length() == 0) {
			all_regions.addAll(arraylist_region);
		}
		else
		{
			for (All_Region wp : arraylist_region)
			{
				if (wp.getName().toLowerCase(Locale.getDefault()).startsWith(charText) || wp.getName().toLowerCase().contains(charText) )
				{
					all_regions.add(wp);
				}

			}
		}
		notifyDataSetChanged();

	}
}
