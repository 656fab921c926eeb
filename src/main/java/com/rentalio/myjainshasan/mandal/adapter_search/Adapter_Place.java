/*
 * Backs a list widget with places, and each row shows the place name followed by its mandal count
 * in brackets. getView inflates custom_place, wraps it in ViewHolder_Place and sets the text using
 * the shared Font.RLtf typeface.
 */
package com.rentalio.myjainshasan.mandal.adapter_search;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;

import java.util.ArrayList;

public class Adapter_Place extends BaseAdapter {
	/**
	 * Each adapter keeps its own inflater, taken from its context.
	 */
	public LayoutInflater inflater;
	ArrayList<All_Place> arraylist_place=new ArrayList<All_Place>();
	All_Place all_place;
	Context context;
	ViewHolder_Place holder;
	Typeface tf;
	String fontPath;
	public Adapter_Place(FragmentActivity activity, ArrayList<All_Place> arraylist_place) {
		this.context = activity;
		this.arraylist_place = arraylist_place;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the widget shows no rows instead of throwing.
		return arraylist_place == null ? 0 : arraylist_place.size();
	}
	All_Place getPlaceDetails(int position)
	{
		return arraylist_place.get(position);
	}
	@Override
	public Object getItem(int position) {
		return arraylist_place.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		fontPath = context.getResources().getString(R.string.font);
		tf = Typeface.createFromAsset(context.getAssets(), fontPath);
		try{

			if (vi == null){
				vi = inflater.inflate(R.layout.custom_place, null);
				holder = new ViewHolder_Place(vi);
				try {
					all_place = getPlaceDetails(position);
				} catch (final IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}

			// For a non-null entry, a fresh row is inflated and filled. With name Surat and count
			// 12, the text reads Surat (12).
			All_Place all_place = arraylist_place.get(position);
			if (all_place != null) {
				vi = inflater.inflate(R.layout.custom_place, null);

				holder = new ViewHolder_Place(vi);
				holder.tv_city.setTypeface(Font.RLtf);
				holder.tv_city.setText(all_place.place_name+" ("+all_place.mandal_count+")");
			}

		}catch(Exception e){
			// Any exception during lookup or inflation is printed, and the method returns whatever
			// vi holds, which may be the recycled view.
			e.printStackTrace();
		}


		return vi;
	}
}
