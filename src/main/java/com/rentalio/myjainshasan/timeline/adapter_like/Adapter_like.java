/*
 * Fills a list with the people who liked a post, one row per All_like item, showing each person's
 * name, profile image and a follow or following icon. Tapping a name saves that person's id in the
 * "linkyfy" preferences and opens Others_Profile_Tabs_Fragment. Tapping the icon starts a
 * background task chosen by the row's img_id: follow posts to the Follow endpoint and following
 * posts to Unfollow. On a 200 reply whose status is "success", the task swaps the row's img_id to
 * the other drawable and calls notifyDataSetChanged so getView redraws the row. The current user's
 * id is read into cust_id on every getView call, and both tasks send it as the acting user; the
 * tasks also share the adapter's url and conn fields.
 */
package com.rentalio.myjainshasan.timeline.adapter_like;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.search_profile.Others_Profile_Tabs_Fragment;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;

public class Adapter_like extends BaseAdapter {
	Context context;
	ArrayList<All_like> arrayList_like = new ArrayList<All_like>();
	All_like all_like;
	public LayoutInflater inflater;
	Viewholder_like holder;
	Typeface tf;
	String likedislike;
	ConnectionDetector cd;
	ProgressDialog pdia;
	URL url;
	HttpURLConnection conn;
	String cust_id;
	ImageLoader imageLoader;
	DisplayImageOptions defaultOptions;
	

	/**
	 * Each adapter keeps its own inflater, taken from its context. Images are cached both in
	 * memory and on disk.
	 */
	public Adapter_like(Context context, ArrayList<All_like> arrayList_like) {
		this.context = context;
		this.arrayList_like = arrayList_like;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing instead of throwing.
		return arrayList_like == null ? 0 : arrayList_like.size();
	}

	/**
	 * Same lookup as getItem; a position outside the list throws IndexOutOfBoundsException.
	 */
	All_like getLikeDetails(int position) {
		return arrayList_like.get(position);
	}

	@Override
	public Object getItem(int position) {
		return arrayList_like.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever items are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
		// The loader is a process-wide singleton; it must be initialized once before displayImage
		// further down, so the default configuration is applied on first use.
		imageLoader = ImageLoader.getInstance();
		if(!imageLoader.isInited()){
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));   		
		}
		
		// Falls back to an empty string when no user is saved. It is read again for each row and
		// is later used both to hide the icon on the user's own row and as the sender id in the
		// follow tasks.
		cust_id = context.getSharedPreferences("user_details",
				context.MODE_PRIVATE).getString("user_id", "");
		
		try {
		if (convertView == null) {
			vi = inflater.inflate(R.layout.custom_likes, null);
			holder = new Viewholder_like(vi);
			try {
				// An out-of-range position is caught here, but the same lookup just below is not
				// guarded and falls through to the outer catch.
				this.all_like = getLikeDetails(position);
			} catch (IndexOutOfBoundsException exc) {
				exc.printStackTrace();
			}
		}
		// This local final copy shadows the field, so each click listener captures this row's own
		// item.
		final All_like all_like = arrayList_like.get(position);
		if (all_like != null) {
			// Every non-null item gets a freshly inflated row and holder, replacing whatever vi
			// held before.
			vi = inflater.inflate(R.layout.custom_likes, null);
			holder = new Viewholder_like(vi);
			holder.tv_likername.setTypeface(Font.RMtf);
			holder.tv_likername.setText(all_like.getCustomerName());
			holder.tv_likername.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences sp = context.getSharedPreferences(
							"linkyfy", context.MODE_PRIVATE);
					SharedPreferences.Editor ed = sp.edit();
					ed.putString("post_id", all_like.getCustid());
					ed.putString("other", "yes");
					// commit writes synchronously, so both values are stored before the profile
					// activity starts.
					ed.commit();
					Intent i = new Intent(context,Others_Profile_Tabs_Fragment.class);
					context.startActivity(i);
				}
			});
			// When the liker is the current user, for example both ids "7", the icon is hidden and
			// no position tag is set.
			if (all_like.getCustid().equals(cust_id)) {
				holder.iv_follow_logo.setVisibility(View.GONE);
			} else {
				holder.iv_follow_logo.setVisibility(View.VISIBLE);

				// The icon is only set when img_id equals one of the two follow drawables; any
				// other value keeps the layout's default image.
				if (arrayList_like.get(position).getImg_id() == R.drawable.following_like) {
					holder.iv_follow_logo.setImageDrawable(context
							.getResources().getDrawable(
									R.drawable.following_like));
				} else if (arrayList_like.get(position).getImg_id() == R.drawable.follow_like) {
					holder.iv_follow_logo.setImageDrawable(context
							.getResources().getDrawable(R.drawable.follow_like));
				}
				// The tag carries the row position to the click handler below.
				holder.iv_follow_logo.setTag(position);
			}
			
			holder.iv_follow_logo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// For example, tag 3 with img_id follow_like sends a follow request for item
					// 3's custid, and the icon becomes following_like after success.
					int position = (Integer) v.getTag();
					if (arrayList_like.get(position).getImg_id() == R.drawable.follow_like) {
						new follow(
								arrayList_like.get(position)
										.getCustid(),
								position).execute();
					} else if (arrayList_like.get(position).getImg_id() == R.drawable.following_like) {
						new following(
								arrayList_like.get(position)
										.getCustid(),
								position).execute();
					}

					// This runs immediately, before the request finishes; the icon only changes
					// when onPostExecute updates img_id and notifies again.
					notifyDataSetChanged();

				}
					
			});

			// Loads the image asynchronously, using the memory and disk caching options built in
			// the constructor.
			imageLoader.displayImage(arrayList_like.get(position).getCust_img(), holder.iv_profile_pic, defaultOptions);

		}
		}catch (Exception e) {
			// Any failure while building the row is printed, and whatever view vi holds at that
			// point is returned.
			e.printStackTrace();
		}
		return vi;
	}

	/**
	 * Sends an Unfollow request for one customer id; position names the row to update.
	 * responseCode stays 0 if the request fails, so onPostExecute then changes nothing.
	 */
	public class following extends AsyncTask<Void, Object, Void> {
		String follow_cust_id = "";
		int position;
		int responseCode;
		String status = "";
		String msg = "";

		public following(String follow_cust_id, int position) {
			this.follow_cust_id = follow_cust_id;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				url = new URL(context.getResources().getString(R.string.url)
						+ "Unfollow?");
				// For example, cust_id "12" and target "45" give the body
				// "cust_id=12&follow_type=user&type_id=45".
				String param = "cust_id="
						+ URLEncoder.encode(
								String.valueOf(cust_id), "UTF-8") + "&follow_type="
						+ URLEncoder.encode(String.valueOf("user"), "UTF-8")
						+ "&type_id="
						+ URLEncoder.encode(this.follow_cust_id, "UTF-8");
				System.out.println("Params " + param);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// The body is URL-encoded ASCII, so its byte length matches exactly what the
				// PrintWriter writes.
				conn.setFixedLengthStreamingMode(param.getBytes().length);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.addRequestProperty("Cache-Control", "no-cache");

				PrintWriter out = new PrintWriter(conn.getOutputStream());
				out.print(param);
				out.close();
				responseCode = conn.getResponseCode();
				// --read Response
				String response = "";

				// For 4xx/5xx responses getInputStream throws. The catch then leaves this task's
				// status and msg empty.
				Scanner inStream = new Scanner(conn.getInputStream());
				while (inStream.hasNextLine())
					response += (inStream.nextLine());
				inStream.close();
				Log.d("response", "response->" + response.toString());
				// A reply without "status" or "msg" throws JSONException, which is caught and
				// leaves status empty.
				if (responseCode == 200) {
					JSONObject object = new JSONObject(response.toString());
					status = object.getString("status");
					msg = object.getString("msg");

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Disconnects whether the request succeeded or threw.
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// This runs on the UI thread, so the list can be changed here; on success the icon
				// reverts to follow_like.
				if (responseCode == 200) {
					if (status.equals("success")) {
						arrayList_like
								.get(position)
								.setImg_id(
										R.drawable.follow_like);
						notifyDataSetChanged();
					}
				} else if (responseCode == 201) {

				} else if (responseCode == 204) {

				} else if (responseCode == 404) {

				} else if (responseCode == 406) {

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Mirrors following, but posts to the Follow endpoint; on success it sets the row's img_id to
	 * following_like.
	 */
	public class follow extends AsyncTask<Void, Object, Void> {
		String follow_cust_id = "";
		int position;
		int responseCode;
		String status = "";
		String msg = "";

		public follow(String follow_cust_id, int position) {
			this.follow_cust_id = follow_cust_id;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				url = new URL(context.getResources().getString(R.string.url)
						+ "Follow?");
				String param = "cust_id="
						+ URLEncoder.encode(
								String.valueOf(cust_id), "UTF-8") + "&follow_type="
						+ URLEncoder.encode(String.valueOf("user"), "UTF-8")
						+ "&type_id="
						+ URLEncoder.encode(this.follow_cust_id, "UTF-8");
				System.out.println("Params " + param);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setFixedLengthStreamingMode(param.getBytes().length);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.addRequestProperty("Cache-Control", "no-cache");

				PrintWriter out = new PrintWriter(conn.getOutputStream());
				out.print(param);
				out.close();
				responseCode = conn.getResponseCode();
				// --read Response
				String response = "";

				Scanner inStream = new Scanner(conn.getInputStream());
				while (inStream.hasNextLine())
					response += (inStream.nextLine());
				inStream.close();
				Log.d("response", "response->" + response.toString());
				if (responseCode == 200) {
					JSONObject object = new JSONObject(response.toString());
					status = object.getString("status");
					msg = object.getString("msg");

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (responseCode == 200) {
					if (status.equals("success")) {
						arrayList_like
								.get(position)
								.setImg_id(
										R.drawable.following_like);
						notifyDataSetChanged();
					}
				} else if (responseCode == 201) {

				} else if (responseCode == 204) {

				} else if (responseCode == 404) {

				} else if (responseCode == 406) {

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
