/*
 * Binds a list of likers to rows that show each liker's name, profile picture and follow icon, and
 * lets the user open a liker's profile or follow or unfollow them. Each getView call reads the
 * current user's id from the "user_details" preferences into cust_id, and the two AsyncTask inner
 * classes send that id to the server. Tapping the icon picks a task from the row's stored img_id:
 * follow posts to the "Follow?" endpoint and following posts to "Unfollow?". On a 200 response
 * whose status is "success", each task sets that row's img_id to the other drawable and calls
 * notifyDataSetChanged, so the drawable id kept in All_like serves as the row's follow state.
 */
package com.rentalio.myjainshasan.mandal.adapter_like;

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

	Context context;
	public LayoutInflater inflater;
	Typeface tf;
	/**
	 * Replaced on every getView call rather than kept per row.
	 */
	Viewholder_like holder;

	ArrayList<All_like> arrayList_like = new ArrayList<>();
	All_like all_like;

	String likedislike;

	/**
	 * Written by doInBackground in both task classes.
	 */
	URL url;
	HttpURLConnection conn;
	ProgressDialog pdia;

	/**
	 * Refreshed on each getView call; the tasks read whatever value it holds when they run, which
	 * is "" if no user id was saved.
	 */
	String cust_id;
	ConnectionDetector cd;
	ImageLoader imageLoader;

	DisplayImageOptions defaultOptions;

	/**
	 * Keeps a reference to the caller's list, so later changes to that list show up after
	 * notifyDataSetChanged.
	 */
	public Adapter_like(Context context,
			ArrayList<All_like> arrayList_like) {
		this.context = context;
		this.arrayList_like = arrayList_like;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Profile pictures are cached in memory and on disk, so rows that scroll back into view
		// reuse them.
		defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();

	}

	/**
	 * A null list gives zero rows instead of throwing.
	 */
	@Override
	public int getCount() {

		if (arrayList_like == null) {
			return 0;
		}
		return arrayList_like.size();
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

	@Override
	public View getView(final int position, View vi, ViewGroup parent) {

		// ImageLoader is a singleton that must be initialised before displayImage is called, so
		// the first row to bind sets it up with the default configuration.
		imageLoader = ImageLoader.getInstance();

		if (!imageLoader.isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(context));
		}

		// Mode 0 is Context.MODE_PRIVATE.
		cust_id = context.getSharedPreferences("user_details", 0).getString(
				"user_id", "");

		try {

			if (vi == null) {
				vi = inflater.inflate(R.layout.custom_likes, null);
				holder = new Viewholder_like(vi);

				try {
					all_like = getLikeDetails(position);

				} catch (IndexOutOfBoundsException exception) {
					exception.printStackTrace();
				}
			}

			// Whenever the item is non-null a new row is inflated, so a recycled vi is replaced;
			// for a null item the incoming vi is returned unchanged.
			final All_like all_like = arrayList_like.get(position);
			if (all_like != null) {
				vi = inflater.inflate(R.layout.custom_likes, null);
				holder = new Viewholder_like(vi);

				holder.tv_likername.setTypeface(Font.RMtf);

				holder.tv_likername.setText(all_like.getCustomerName());

				holder.tv_likername.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Writes the liker's id under "post_id" and "other" = "yes" in the
						// "linkyfy" preferences; commit writes synchronously, so the values are
						// saved before the activity starts.
						SharedPreferences sp = context.getSharedPreferences(
								"linkyfy", Context.MODE_PRIVATE);
						SharedPreferences.Editor ed = sp.edit();
						ed.putString("post_id", all_like.getCustid());
						ed.putString("other", "yes");
						ed.commit();

						Intent i = new Intent(context,
								Others_Profile_Tabs_Fragment.class);

						context.startActivity(i);
					}
				});
				// The current user's own row gets no follow icon, and no tag is set for it,
				// because a GONE icon cannot be tapped.
				if (all_like.getCustid().equals(cust_id)) {
					holder.iv_follow_logo.setVisibility(View.GONE);
				} else {

					holder.iv_follow_logo.setVisibility(View.VISIBLE);
					// An img_id that matches neither drawable leaves whatever image the layout
					// gives the icon.
					if (arrayList_like.get(position).getImg_id() == R.drawable.following_like) {
						holder.iv_follow_logo.setImageDrawable(context
								.getResources().getDrawable(
										R.drawable.following_like));
					} else if (arrayList_like.get(position).getImg_id() == R.drawable.follow_like) {
						holder.iv_follow_logo.setImageDrawable(context
								.getResources().getDrawable(
										R.drawable.follow_like));
					}
					// The tag carries the row index to the click handler, which reads it back to
					// find the list entry.
					holder.iv_follow_logo.setTag(position);
				}

				holder.iv_follow_logo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The current icon decides whether to follow or unfollow
						int position = (Integer) v.getTag();
						// Example: a row showing follow_like starts a follow task that POSTs to
						// Follow; on success it sets the row to following_like, so the next tap
						// starts following, which POSTs to Unfollow.
						if (arrayList_like.get(position).getImg_id() == R.drawable.follow_like) {
							new follow(arrayList_like.get(position).getCustid(), position).execute();
						} else if (arrayList_like.get(position).getImg_id() == R.drawable.following_like) {
							new following(arrayList_like.get(position).getCustid(),position).execute();
						}
						// This runs before the task finishes, so the icon only changes when
						// onPostExecute updates img_id.
						notifyDataSetChanged();
					}
				});

				imageLoader.displayImage(arrayList_like.get(position).getCust_img(), holder.iv_profile_pic,
						defaultOptions);

			}
		} catch (Exception e) {
			// Any failure while binding falls through to returning vi in whatever state it
			// reached.
			e.printStackTrace();
		}

		return vi;
	}

	/**
	 * Follows the liker at position and marks the row as followed once the server confirms.
	 */
	public class follow extends AsyncTask<Void, Object, Void> {

		/**
		 * Captured at click time; onPostExecute updates the list entry at this index.
		 */
		int position;
		String follow_cust_id = "";
		int responseCode;
		String status = "";
		String msg = "";

		public follow(String follow_cust_id, int position) {
			this.follow_cust_id = follow_cust_id;
			this.position = position;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... param) {
			try {

				// The parameters go in the POST body, not after the "?".
				url = new URL(context.getResources().getString(R.string.url)
						+ "Follow?");

				// Example body: cust_id=12&follow_type=user&type_id=34.
				String params = "cust_id="
						+ URLEncoder.encode(String.valueOf(cust_id), "UTF-8")
						+ "&follow_type="
						+ URLEncoder.encode(String.valueOf("user"), "UTF-8")
						+ "&type_id="
						+ URLEncoder.encode(follow_cust_id, "UTF-8");

				System.out.println("Params " + params);

				conn = (HttpURLConnection) url.openConnection();

				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// Every value is URL-encoded to ASCII, so the byte count equals the character
				// count the PrintWriter writes.
				conn.setFixedLengthStreamingMode(params.getBytes().length);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.addRequestProperty("Cache-Control", "no-cache");
				PrintWriter out = new PrintWriter(conn.getOutputStream());

				out.print(params);

				out.close();

				// The code and the parsed status and msg go into this task's own fields, and
				// onPostExecute reads them back from there.
				responseCode = conn.getResponseCode();
				String response = "";
				// For error codes getInputStream throws, which is caught below; responseCode is
				// already set by then, but status stays "". Lines are joined with no separator.
				Scanner inStream = new Scanner(conn.getInputStream());

				while (inStream.hasNextLine())
					response += (inStream.nextLine());
				inStream.close();

				Log.d("response", "response->" + response);

				if (responseCode == 200) {

					// A body that is not JSON, or lacks "status" or "msg", throws JSONException,
					// which is caught and leaves the fields not yet assigned at their defaults.
					JSONObject jsonRootObject = new JSONObject(response);
					status = jsonRootObject.getString("status");
					msg = jsonRootObject.getString("msg");

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on success and on failure, so the connection is released either way.
				if (conn != null)
					conn.disconnect();
			}
			return null;
		}

		/**
		 * Runs on the main thread, where the list entry and the adapter are updated.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				if (responseCode == 200) {

					// status is only assigned on a 200 that parses. Otherwise it stays empty and
					// the row is left unchanged.
					if (status.equals("success")) {
						arrayList_like.get(position).setImg_id(R.drawable.following_like);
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
	 * Does the same work as follow, but POSTs to Unfollow and on success sets the row back to
	 * follow_like.
	 */
	public class following extends AsyncTask<Void, Object, Void> {

		int position;
		String follow_cust_id = "";
		int responseCode;
		String status = "";
		String msg = "";

		public following(String follow_cust_id, int position) {
			this.follow_cust_id = follow_cust_id;
			this.position = position;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... param) {
			try {

				// Same form body as follow; only the endpoint differs.
				url = new URL(context.getResources().getString(R.string.url)
						+ "Unfollow?");

				String params = "cust_id="
						+ URLEncoder.encode(String.valueOf(cust_id), "UTF-8")
						+ "&follow_type="
						+ URLEncoder.encode(String.valueOf("user"), "UTF-8")
						+ "&type_id="
						+ URLEncoder.encode(follow_cust_id, "UTF-8");

				System.out.println("Params " + params);

				conn = (HttpURLConnection) url.openConnection();

				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setFixedLengthStreamingMode(params.getBytes().length);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.addRequestProperty("Cache-Control", "no-cache");
				PrintWriter out = new PrintWriter(conn.getOutputStream());

				out.print(params);

				out.close();

				responseCode = conn.getResponseCode();
				String response = "";
				Scanner inStream = new Scanner(conn.getInputStream());

				while (inStream.hasNextLine())
					response += (inStream.nextLine());
				inStream.close();

				Log.d("response", "response->" + response);

				if (responseCode == 200) {

					JSONObject jsonRootObject = new JSONObject(response);
					status = jsonRootObject.getString("status");
					msg = jsonRootObject.getString("msg");

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null)
					conn.disconnect();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				if (responseCode == 200) {

					if (status.equals("success")) {
						// The icon switches back to follow_like, so the next tap starts a follow
						// task.
						arrayList_like.get(position).setImg_id(R.drawable.follow_like);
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
