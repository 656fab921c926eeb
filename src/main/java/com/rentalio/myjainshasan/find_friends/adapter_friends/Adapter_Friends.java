/*
 * Binds the list of All_friends rows to the custom_likes row layout, showing each name, profile
 * picture and follow icon, and runs the follow and unfollow requests when the icon is tapped.
 * getView reads the current user id from "user_details" preferences, and the follow and following
 * tasks send that id with the row's person id to the Follow or Unfollow endpoint. On a "success"
 * status a task swaps the row's imageid to the other drawable and calls notifyDataSetChanged, so
 * the icon is redrawn from the model rather than set in the click handler. The constructor keeps
 * the caller's list reference, so entry changes are shared with FriendsList.
 */
package com.rentalio.myjainshasan.find_friends.adapter_friends;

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
import android.widget.Toast;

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

public class Adapter_Friends extends BaseAdapter {
	public LayoutInflater inflater;
	Context context;
	ProgressDialog pdia;
	URL url;
	HttpURLConnection conn;
	ConnectionDetector cd;
	String cust_id, likedislike;
	/**
	 * This empty default is replaced by the list given to the constructor.
	 */
	ArrayList<All_friends> arrayList_friends = new ArrayList<>();
	com.rentalio.myjainshasan.find_friends.adapter_friends.All_friends all_friends;
	Viewholder_friends holder;
	DisplayImageOptions defaultOptions;
	Typeface tf;
	ImageLoader imageLoader;


	public Adapter_Friends(Context friendsList, ArrayList<All_friends> arrayList_friends) {
		this.context = friendsList;
		this.arrayList_friends = arrayList_friends;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Photos are cached in memory and on disk, and these options are passed to every
		// displayImage call.
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of throwing.
		return arrayList_friends == null ? 0: arrayList_friends.size();

	}

	com.rentalio.myjainshasan.find_friends.adapter_friends.All_friends getFriendDetails(int position) {
		return arrayList_friends.get(position);
	}

	@Override
	public Object getItem(int position) {
		return arrayList_friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// ImageLoader is a process-wide singleton. It is initialised with the default
		// configuration on the first getView, and later calls skip init.
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
		// cust_id is re-read on each getView, and the follow tasks use whatever value this field
		// holds when they run.
		cust_id = context.getSharedPreferences("user_details", Context.MODE_PRIVATE).
				getString("user_id", "");
		try {
			if (convertView == null) {
				vi = inflater.inflate(R.layout.custom_likes, null);
				holder = new Viewholder_friends(vi);
				try {
				all_friends = getFriendDetails(position);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}

			// An out-of-range position throws here and is caught below, which returns convertView
			// or the view inflated just above.
			final All_friends all_friends = arrayList_friends.get(position);
			if (all_friends != null) {
				vi = inflater.inflate(R.layout.custom_likes, null);
				holder = new Viewholder_friends(vi);
				holder.tv_likername.setTypeface(Font.RMtf);
				holder.tv_likername.setText(all_friends.getPerson_name());

				holder.tv_likername.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen person's id is stored as "post_id" and "other" as "yes" in the
				// "linkyfy" preferences. commit writes them synchronously, before the profile
				// screen is started.
				SharedPreferences sp = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
					SharedPreferences.Editor ed = sp.edit();
					ed.putString("post_id",all_friends.getPerson_id());
					ed.putString("other","yes");
					ed.commit();
					Intent i = new Intent(context, Others_Profile_Tabs_Fragment.class);
					context.startActivity(i);

					}
				});

				// On the user's own row the follow icon is hidden, comparing ids as strings.
				if (cust_id.equals(all_friends.getPerson_id())) {
					holder.iv_follow_logo.setVisibility(View.GONE);
				} else {
					holder.iv_follow_logo.setVisibility(View.VISIBLE);

				}

				// The icon comes from the model's imageid, and a value other than the two
				// drawables leaves the layout's image.
				if (arrayList_friends.get(position).getImageid() == R.drawable.following_like) {
					holder.iv_follow_logo
							.setImageDrawable(context.getResources().getDrawable(
									R.drawable.following_like));

				} else if (arrayList_friends.get(position).getImageid() == R.drawable.follow_like) {
					holder.iv_follow_logo.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.follow_like));

				}
				// The tag carries the row index, so the click handler reads the position from the
				// tapped view rather than from a captured variable.
				holder.iv_follow_logo.setTag(position);
				holder.iv_follow_logo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();

						// A row showing following_like starts the following task, which calls
						// Unfollow; a row showing follow_like starts the follow task.
						if (arrayList_friends.get(position).getImageid() == R.drawable.following_like) {
							new following(arrayList_friends.get(position).getPerson_id(), position).execute();
						} else if ((arrayList_friends.get(position).getImageid() == R.drawable.follow_like)) {
							new follow(arrayList_friends.get(position).getPerson_id(), position).execute();
						}
						// This redraw runs at once, but imageid changes only when the started task
						// later succeeds, so the icon does not change until then.
						notifyDataSetChanged();
					}
				});
				// The photo URL was built from img_path and photo in FriendsList.
				imageLoader.displayImage(arrayList_friends.get(position).getPerson_photo(),
						holder.iv_profile_pic, defaultOptions);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

	/**
	 * Posts cust_id, follow_type "user" and type_id to Follow. url, conn, responseCode, status and
	 * msg belong to each task, so a row reads only its own request's result.
	 */
	public class follow extends AsyncTask<Void, Object, Void> {
		String follow_cust_id;
		int position = 0;
		URL url;
		HttpURLConnection conn;
		int responseCode;
		String status, msg;

		public follow(String id, int pos) {
			follow_cust_id = id;
			position = pos;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Calls the Follow endpoint with follow_type "user" and type_id set to the
				// friend's id.
				url = new URL(context.getResources().getString(R.string.url) + "Follow?");
				String param = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8")+"&follow_type="
						+ URLEncoder.encode(String.valueOf("user"), "UTF-8")+
						"&type_id="+ URLEncoder.encode(follow_cust_id, "UTF-8") ;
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

				// getInputStream throws for a 404, but responseCode is already set, so
				// onPostExecute still reaches its 404 branch.
				responseCode = conn.getResponseCode();
				String response = "";
				Scanner inStream = new Scanner(conn.getInputStream());
				while (inStream.hasNextLine())
					response += (inStream.nextLine());
				inStream.close();
				Log.d("response", "response->" + response);
				if (responseCode == 200) {
					JSONObject object = new JSONObject(response.toString());
					status = object.getString("status");
					msg = object.getString("msg");

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) conn.disconnect();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (responseCode == 200) {
					// Only a "success" status flips the icon and shows a toast, and any other
					// status leaves the row unchanged.
					if (status.equals("success")) {
						Toast.makeText(context.getApplicationContext(), "Following", Toast.LENGTH_SHORT).show();
						// position is the index captured at click time and selects the list entry
						// to update.
						arrayList_friends.get(position).setImageid(R.drawable.following_like);
						notifyDataSetChanged();
					}

				} else if (responseCode == 201
						|| responseCode == 204) {
				} else if (responseCode == 404) {
					Toast.makeText(context.getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
				} else if (responseCode == 406) {

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Mirrors follow against the Unfollow endpoint. Its fields are its own, and on success it sets
	 * the row back to follow_like and shows "Follow".
	 */
	public class following extends AsyncTask<Void, Object, Void> {
		String follow_cust_id;
		int position;
		URL url;
		HttpURLConnection conn;
		int responseCode;
		String status, msg;

		public following(String id, int pos) {
			follow_cust_id = id;
			position = pos;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {

				// Sends the same three parameters as follow, but to Unfollow.
				url = new URL(context.getResources().getString(R.string.url) + "Unfollow?");
				String param = "cust_id=" + URLEncoder.encode(String.valueOf(cust_id), "UTF-8")+ "&follow_type=" +
								URLEncoder.encode(String.valueOf("user"), "UTF-8") + "&type_id="+
								URLEncoder.encode(follow_cust_id, "UTF-8") ;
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
				if (conn != null) conn.disconnect();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (responseCode == 200) {
					if (status.equals("success")) {
						Toast.makeText(context.getApplicationContext(), "Follow", Toast.LENGTH_SHORT).show();
						// Returning to follow_like makes the next tap on this row start a follow
						// task.
						arrayList_friends.get(position).setImageid(R.drawable.follow_like);
						notifyDataSetChanged();
					}

				} else if (responseCode == 201
						|| responseCode == 204) {
				} else if (responseCode == 404) {
					Toast.makeText(context.getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
				} else if (responseCode == 406) {

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
