/*
 * Binds a list of people who liked something to list rows, each showing the person's name, their
 * profile picture loaded through Universal Image Loader, and a follow or following icon that is
 * hidden on the signed-in user's own row. The drawable resource id stored in each row's img_id is
 * its follow state: follow_like means not yet followed and following_like means followed. Clicking
 * the icon starts the follow or following task, which POSTs to the server and, on HTTP 200 with
 * status "success", swaps img_id and redraws the list. Clicking a name stores that person's id in
 * preferences and opens Others_Profile_Tabs_Fragment.
 */
package com.rentalio.myjainshasan.search_profile.adapter_like;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
	public LayoutInflater inflater = null;
	/**
	 * The constructor replaces this empty list with the caller's list reference, so the caller's
	 * later changes show up after notifyDataSetChanged.
	 */
	ArrayList<All_like> arrayList_like = new ArrayList<All_like>();

	Viewholder_like holder;
	String likedislike;
	Context context;
	/**
	 * Holds the signed-in user's id, re-read from the "user_details" preference "user_id" on every
	 * getView call (empty if unset); both tasks send this field as cust_id.
	 */
	String cust_id;
	Typeface tf;
	All_like all_like;

	public Adapter_like(Context likes,
			ArrayList<All_like> arrayList_like) {
		this.context = likes;
		this.arrayList_like = arrayList_like;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Images are cached in memory and on disk, so rows scrolled back into view do not fetch
		// their picture again.
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		// A null list shows zero rows instead of throwing.
		return arrayList_like == null ? 0 : arrayList_like.size();
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list.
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
		return position;
	}

	/**
	 * Both task classes assign these shared fields inside doInBackground and disconnect conn in
	 * their finally block.
	 */
	URL url;
	HttpURLConnection conn;
	ProgressDialog pdia;
	ConnectionDetector cd;
	ImageLoader imageLoader;
	DisplayImageOptions defaultOptions;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		imageLoader = ImageLoader.getInstance();
		// The singleton loader is set up with the default configuration the first time any row is
		// drawn.
		if (!imageLoader.isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(context));
		}
		cust_id = context.getSharedPreferences("user_details", 0).getString(
				"user_id", "");
		try {
			if (vi == null) {
				vi = inflater.inflate(R.layout.custom_likes, null);
				holder = new Viewholder_like(vi);
				try {
					// Only this branch sets the all_like field; the code below uses the final
					// local of the same name, which the name click listener captures.
					all_like = getLikeDetails(position);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			}
			final All_like all_like = arrayList_like.get(position);
			if (all_like != null) {
				// A new row view is inflated for every call, so the view returned is always this
				// fresh one and convertView is not reused.
				vi = inflater.inflate(R.layout.custom_likes, null);
				holder = new Viewholder_like(vi);
				holder.tv_likername.setTypeface(Font.RMtf);
				holder.tv_likername.setText(all_like.getCustomerName());

				// The signed-in user's own row hides the icon; the ids are compared as strings, so
				// an empty stored id hides the icon only on rows whose custid is also empty.
				if (all_like.getCustid().equals(cust_id)) {
					holder.iv_follow_logo.setVisibility(View.GONE);
				} else {
					holder.iv_follow_logo.setVisibility(View.VISIBLE);
					// An img_id that matches neither drawable leaves the icon the layout's
					// default.
					if (arrayList_like.get(position).getImg_id() == R.drawable.following_like) {
						holder.iv_follow_logo.setImageDrawable(context
								.getResources().getDrawable(
										R.drawable.following_like));
					} else if (arrayList_like.get(position).getImg_id() == R.drawable.follow_like) {
						holder.iv_follow_logo.setImageDrawable(context
								.getResources().getDrawable(
										R.drawable.follow_like));
					}
					// The click listener reads the row index back from this tag; the user's own
					// row gets no tag and its icon is hidden.
					holder.iv_follow_logo.setTag(position);
				}
				holder.tv_likername.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SharedPreferences sp;
						sp = context.getSharedPreferences("linkyfy", 0);
						SharedPreferences.Editor ed = sp.edit();
						// commit writes the preferences synchronously, so the profile screen
						// started next can already read "post_id" and "other".
						ed.putString("post_id", all_like.getCustid());
						ed.putString("other", "yes");
						ed.commit();

						Intent i = new Intent(context,
								Others_Profile_Tabs_Fragment.class);
						context.startActivity(i);

					}
				});

				holder.iv_follow_logo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Shadows the outer position with the index taken from the tag set above.
						int position = (int) v.getTag();

						// Example: a row with img_id follow_like starts follow, which POSTs to
						// "Follow?" and sets following_like on success; a following_like row
						// starts following, which does the reverse.
						if (arrayList_like.get(position).getImg_id() == R.drawable.follow_like) {
							// make api to follow
							new follow(arrayList_like.get(position).getCustid(),
									position).execute();
						} else if (arrayList_like.get(position).getImg_id() == R.drawable.following_like) {
							// make api to unfollow
							new following(arrayList_like.get(position)
									.getCustid(), position).execute();
						}

						// This runs at once, before the request finishes, so the icon only changes
						// when the task's onPostExecute calls it again.
						notifyDataSetChanged();

					}
				});

					imageLoader.displayImage(arrayList_like.get(position).getCust_img(),
							holder.iv_profile_pic, defaultOptions);

			}
		} catch (Exception e) {
			// Any failure while binding the row is printed and the view built so far is returned,
			// which may still be convertView or null.
			e.printStackTrace();
		}
		return vi;

	}

	/**
	 * Runs the follow request off the main thread; position and the target's id are fixed when the
	 * task is created.
	 */
	public class follow extends AsyncTask<Void, Object, Void> {
		String follow_cust_id = "";
		int position;
		int responseCode;
		String status = "";
		String msg = "";

		public follow(String id, int pos) {
			follow_cust_id = id;
			position = pos;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The endpoint is the base URL from the string resource url plus "Follow?"; the
				// parameters go in the POST body, not the query string.
				url = new URL(context.getResources().getString(R.string.url)
						+ "Follow?");
				// Example body for user "12" following "34":
				// cust_id=12&follow_type=user&type_id=34.
				String param = "cust_id="
						+ URLEncoder.encode(String.valueOf(cust_id), "UTF-8")
						+ "&follow_type="
						+ URLEncoder.encode(String.valueOf("user"), "UTF-8")
						+ "&type_id="
						+ URLEncoder.encode(follow_cust_id, "UTF-8");
				System.out.println("Params " + param);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// The body is URL-encoded ASCII, so its byte length equals the number of
				// characters the PrintWriter writes.
				conn.setFixedLengthStreamingMode(param.getBytes().length);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.addRequestProperty("Cache-Control", "no-cache");

				PrintWriter out = new PrintWriter(conn.getOutputStream());
				out.print(param);
				out.close();

				// responseCode is kept even when getInputStream then throws, as HttpURLConnection
				// does for 4xx and 5xx codes, so the body is never parsed in that case.
				responseCode = conn.getResponseCode();

				String response = "";
				Scanner inStream = new Scanner(conn.getInputStream());

				// Lines are joined with no separator, which JSON parsing tolerates.
				while (inStream.hasNextLine())
					response += (inStream.nextLine());
				inStream.close();

				Log.d("response", "response->" + response);
				// status and msg stay empty unless the code is 200 and both keys exist; getString
				// throws on a missing key and the exception is caught below.
				if (responseCode == 200) {
					JSONObject object = new JSONObject(response);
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
				// Only 200 with status "success" changes the row; every other code leaves the icon
				// as it was.
				if (responseCode == 200) {
					if (status.equals("success")) {
						arrayList_like.get(position).setImg_id(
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

	/**
	 * Mirrors follow but POSTs the same parameters to "Unfollow?" and, on success, sets the row
	 * back to follow_like.
	 */
	public class following extends AsyncTask<Void, Object, Void> {
		String follow_cust_id = "";
		int position;
		int responseCode;
		String status = "";
		String msg = "";

		public following(String id, int pos) {
			follow_cust_id = id;
			position = pos;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Same base URL as follow, with the "Unfollow?" endpoint.
				url = new URL(context.getResources().getString(R.string.url)
						+ "Unfollow?");
				String param = "cust_id="
						+ URLEncoder.encode(String.valueOf(cust_id), "UTF-8")
						+ "&follow_type="
						+ URLEncoder.encode(String.valueOf("user"), "UTF-8")
						+ "&type_id="
						+ URLEncoder.encode(follow_cust_id, "UTF-8");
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
				String response = "";
				Scanner inStream = new Scanner(conn.getInputStream());

				while (inStream.hasNextLine())
					response += (inStream.nextLine());
				inStream.close();

				Log.d("response", "response->" + response);

				if (responseCode == 200) {

					JSONObject object = new JSONObject(response);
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
					// status is still empty here if parsing failed, so the row is not changed.
					if (status.equals("success")) {
						arrayList_like.get(position).setImg_id(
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
}
