/*
 * Feeds a ListView with panchang rows: each All_Panchang in the supplied list becomes one inflated
 * custom_panchang row. The row's four text views, found through ViewHolder_Panchang, show the
 * title, the date reformatted from yyyy-MM-dd to dd MMM yyyy, and the Chauvihar and Navkarshi
 * times. The list is held by reference, so the caller must call notifyDataSetChanged after
 * changing it. Each getView call also loads the font from assets and initialises the shared
 * ImageLoader before building the row.
 */
package com.rentalio.myjainshasan.panchang.adapter_panchang;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrerix.MFCalendarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Adapter_Panchang extends BaseAdapter {
	Context context;
	String fontPath;
	Typeface tf;
	public LayoutInflater inflater;

	All_Panchang all_panchang;

	ViewHolder_Panchang holder;

	ArrayList<All_Panchang> arraylist_panchang = new ArrayList<All_Panchang>();

	ImageLoader imageLoader;
	DisplayImageOptions defaultOptions;

	MFCalendarView calendarView;

	public Adapter_Panchang(FragmentActivity activity,
            ArrayList<All_Panchang> arraylist_panchang) {
		context = activity;
		this.arraylist_panchang = arraylist_panchang;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * A null list counts as empty, but getItem and getView still index the list directly, so
	 * positions must stay below getCount.
	 */
	public int getCount() {
		return (arraylist_panchang == null) ? 0 : arraylist_panchang.size();
	}

	public Object getItem(int position) {
		return arraylist_panchang.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	All_Panchang getPanchangDetails(int position) {
		return arraylist_panchang.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		fontPath = context.getResources().getString(R.string.font);
		tf = Typeface.createFromAsset(context.getAssets(), fontPath);
		imageLoader = ImageLoader.getInstance();
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(context));

		try {

			// When no recycled view is given a row is built here, but for a non-null item it is
			// replaced below by a fresh inflation, so the returned row always matches the holder
			// just filled.
			if (vi == null) {
				vi = inflater.inflate(R.layout.custom_panchang, null);
				holder = new ViewHolder_Panchang(vi);

				try {
					all_panchang = getPanchangDetails(position);
				} catch (IndexOutOfBoundsException exception) {
					exception.printStackTrace();
				}
			}

			// An out-of-range position throws here, and the outer catch returns whatever vi
			// already held: convertView or the unfilled row from above.
			final All_Panchang all_panchang = arraylist_panchang.get(position);
			if (all_panchang != null) {
				vi = inflater.inflate(R.layout.custom_panchang, null);
				holder = new ViewHolder_Panchang(vi);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// A tithi_date not in yyyy-MM-dd form throws ParseException; the outer catch then
				// returns the freshly inflated row with its texts left unset.
				Date myDate = sdf.parse(all_panchang.getTithi_date());
				// The month abbreviation follows the device's default locale.
				DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
				String newdate = targetFormat.format(myDate);
				holder.tv_tithi_name
						.setText(all_panchang.getP_title());
				holder.tv_date.setText("Date : "+newdate);
				holder.tv_chauvihar_time
						.setText("Chauvihar Time : "+all_panchang.getChauvihar_time());
				holder.tv_navkarsho_time.setText("Navkarshi Time : "+all_panchang
						.getNauvkarshi_time());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return vi;
	}

}
