/*
 * Shows the user's followed accounts page by page, lets the user tick entries to tag, and returns
 * the selection to the calling activity. Scrolling to the list's end starts a followings task that
 * posts cust_id and the current next_id, parses the JSON into a page of rows and stores the cursor
 * for the following page. onPostExecute appends that page, pre-ticks ids the caller passed in, and
 * restores the saved scroll position. Done joins the ticked ids and names with commas and finishes
 * with them as the result.
 */
package com.rentalio.myjainshasan.post;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.post.adapters.Following_List_Adapter;
import com.rentalio.myjainshasan.post.arrayLists.Following_List_ArrayList;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Following_List extends Activity {

	RelativeLayout relativelayout_actionbar;
	ImageView imageview_back;
	TextView textview_title, textview_done, textview_no_data;
	View view_actionbar;

	ListView listview_following_list;
	ArrayList<Following_List_ArrayList> following_list_arraylist = new ArrayList<Following_List_ArrayList>();
	Following_List_Adapter following_list_adapter;

	java.net.URL url;
	HttpURLConnection conn;
	int responseCode;
	ProgressDialog progressDialog;
	SharedPreferences sp_user_details;
	/**
	 * next_id is the paging cursor: empty before the first response, replaced by each successful
	 * parse, then sent with the next request.
	 */
	String TAG = Following_List.class.getSimpleName(), cust_id = "", next_id="";
	ConnectionDetector connectionDetector;
	/**
	 * preLast holds the lastInScreen value that last triggered a fetch; FOLLOWING_REQUEST is both
	 * the caller's request code and the result code sent back.
	 */
	private int preLast,FOLLOWING_REQUEST;
	ProgressBar progressBar;
	Bundle bundle;
	/**
	 * friend_id starts as the caller's comma-separated ids used to pre-tick rows, and is rebuilt
	 * from the ticked rows when Done is pressed.
	 */
	String friend_id = "", friend_name = "";
	int friend_count;
	/**
	 * Static so the scroll state outlives each task run; it is saved before each fetch and
	 * restored after the page is appended.
	 */
	public static Parcelable pstate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		connectionDetector = new ConnectionDetector(this);
		progressDialog=new ProgressDialog(this);
		progressBar = new ProgressBar(this);
		sp_user_details = getSharedPreferences("user_details", MODE_PRIVATE);
		// With no stored user the empty default is sent to the server unchanged.
		cust_id = sp_user_details.getString("user_id", "");

		setContentView(R.layout.following_list);

		relativelayout_actionbar = (RelativeLayout) findViewById(R.id.relativelayout_actionbar);
		imageview_back = (ImageView) findViewById(R.id.imageview_back);
		textview_title = (TextView) findViewById(R.id.textview_title);
		textview_done = (TextView) findViewById(R.id.textview_done);
		textview_no_data = (TextView) findViewById(R.id.textview_no_data);
		listview_following_list = (ListView) findViewById(R.id.listview_following_list);
		view_actionbar = findViewById(R.id.view_actionbar);

		following_list_adapter = new Following_List_Adapter(Following_List.this, following_list_arraylist);
		listview_following_list.setAdapter(following_list_adapter);

		// ------------Set Font---------//
		textview_title.setText("Tag Friends");
		textview_title.setTypeface(Font.RLtf);

		listview_following_list.setVisibility(View.VISIBLE);
		textview_no_data.setVisibility(View.GONE);

		bundle = getIntent().getExtras();
		if (bundle != null) {
			friend_id = bundle.getString("following_id","");
			// Without this extra the result code sent back is 0, the same value as
			// RESULT_CANCELED.
			FOLLOWING_REQUEST = bundle.getInt("following_request",0);

		}

		imageview_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Below API 21 the tint goes through a DrawableCompat wrapper; newer versions put a colour
		// filter on the indeterminate drawable directly.
		if (Build.VERSION.SDK_INT < 21) {
			Drawable wrapDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
			DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getApplicationContext(), R.color.settings_gray));
			progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
		} else {
			progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.settings_gray), PorterDuff.Mode.SRC_IN);
		}

		// The footer counts in totalItemCount and takes the position after the last row, which the
		// scroll and click handlers below rely on.
		listview_following_list.addFooterView(progressBar);


		listview_following_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int lastInScreen;
				// With 10 rows plus the footer, showing positions 0 to 10 gives lastInScreen 11 ==
				// totalItemCount 11, so one fetch starts; preLast then blocks repeats until new
				// rows raise the total. onCreate starts no request itself, so the first page also
				// comes from this check, with only the footer counted (1 == 1).
				lastInScreen = firstVisibleItem + visibleItemCount;

				// load the next page once the end of the list is reached
				if ((lastInScreen == totalItemCount) && (preLast != lastInScreen)) {
					preLast = lastInScreen;
					pstate = listview_following_list.onSaveInstanceState();

					// When offline preLast is already updated, so the same end position does not
					// retry until the item count changes.
					if (connectionDetector.isConnectingToInternet() == false) {
						Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
					} else {
						Log.d(TAG, "called_from_scroll");
						new followings(next_id).execute();
					}
				}
			}
		});

		listview_following_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the footer gives position == size and is ignored.
				if (position >= following_list_arraylist.size()) {
					return;
				}

				// Rows arrive with is_checked empty, so the first tap sets yes and later taps
				// toggle between yes and no.
				if (following_list_arraylist.get(position).getIs_checked().equals("yes")) {
					following_list_arraylist.get(position).setIs_checked("no");
				} else {
					following_list_arraylist.get(position).setIs_checked("yes");
				}
				following_list_adapter.notifyDataSetChanged();

			}
		});

		textview_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				friend_count = 0;
				friend_id = "";
				friend_name = "";

				// Example: ticked rows with type_id 5 and 9 give friend_id 5,9 and count 2; no
				// ticks leave both strings empty and the count 0.
				for (int i = 0; i < following_list_arraylist.size(); i++) {
					if (following_list_arraylist.get(i).getIs_checked().equals("yes")) {
						friend_count++;
						if (friend_id.equals("") && friend_name.equals("")) {
							friend_id = following_list_arraylist.get(i).getType_id();
							friend_name = following_list_arraylist.get(i).getName();

						} else {
							friend_id = friend_id + "," + following_list_arraylist.get(i).getType_id();
							friend_name = friend_name + "," + following_list_arraylist.get(i).getName();
						}
					}
				}

				Intent intent = new Intent();
				intent.putExtra("following_id", friend_id);
				intent.putExtra("following_name", friend_name);
				intent.putExtra("following_count", String.valueOf(friend_count));
				// The request code from the extras doubles as the result code the caller receives.
				setResult(FOLLOWING_REQUEST, intent);
				finish();
			}
		});


	}


	/**
	 * Leaving this way sets no result, so the caller gets RESULT_CANCELED.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}


	/**
	 * Runs one page request with the cursor captured at construction, writing the shared activity
	 * fields url, conn, responseCode and next_id from the background thread.
	 */
	public class followings extends AsyncTask<Void, Object, Void> {
		String nextid;
		String status = "";
		ArrayList<Following_List_ArrayList> page_list = new ArrayList<Following_List_ArrayList>();

		public followings(String next_id) {

			this.nextid = next_id;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				System.out.println(" next id while passing " + nextid);

				url = new URL(getResources().getString(R.string.url) + "follow_fndList_following?");
				// The parameters go in the POST body, not the URL; loginid is always sent empty.
				String urlParameters = "cust_id=" + URLEncoder.encode(cust_id, "UTF-8") + "&next_id=" + URLEncoder.encode(nextid, "UTF-8") + "&loginid=" + URLEncoder.encode("", "UTF-8");


				Log.d(TAG, "url->" + url + "?" + urlParameters);

				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// The length is counted in bytes of the encoded string, which URLEncoder keeps to
				// ASCII, so it matches what the PrintWriter writes.
				conn.setFixedLengthStreamingMode(urlParameters.getBytes().length);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.addRequestProperty("Cache-Control", "no-cache");

				PrintWriter out = new PrintWriter(conn.getOutputStream());
				out.print(urlParameters);
				out.close();

				responseCode = conn.getResponseCode();
				String response = "";

				// Lines are joined without separators, which JSON tolerates; an error status of
				// 400 or above makes getInputStream throw, sending control to the catch with
				// responseCode already set.
				Scanner inStream = new Scanner(conn.getInputStream());

				while (inStream.hasNextLine())
					response += (inStream.nextLine());
				inStream.close();

				Log.d("response", "response->" + response);

				if (responseCode == 200) {

					JSONObject object = new JSONObject(response.toString());
					JSONArray json_array_success = object.getJSONArray("status");
					for (int j = 0; j < json_array_success.length(); j++) {
						status = json_array_success.getJSONObject(j).getString("status");

						// Rows are read only when a status entry says success, and each row's
						// is_checked starts empty.
						if (status.equals("success")) {


							JSONArray json_array_follow = object.getJSONArray("follow");



							for (int i = 0; i < json_array_follow.length(); i++) {

								page_list.add(new Following_List_ArrayList(
										json_array_follow.getJSONObject(i).getString("follow_type"),
										json_array_follow.getJSONObject(i).getString("type_id"),
										json_array_follow.getJSONObject(i).getString("name"),
										json_array_follow.getJSONObject(i).getString("image"),
										json_array_follow.getJSONObject(i).getString("img_path"),
										json_array_follow.getJSONObject(i).getString("you_follow"),
										""));


							}


						}

					}



					// If several entries exist, the last one's next_id wins; a missing next_id
					// array throws after page_list is filled, so those rows are still shown but
					// the cursor stays unchanged.
					JSONArray json_array_next_id=object.getJSONArray("next_id");
					for (int k=0;k<json_array_next_id.length();k++){
						next_id=json_array_next_id.getJSONObject(k).getString("next_id");
						System.out.println("Next id in "+"url "+next_id);
					}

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
				progressDialog.dismiss();
				// The page is appended before the status check, so rows parsed before a failure
				// are kept.
				following_list_arraylist.addAll(page_list);
				if (responseCode == 200) {

					if (following_list_arraylist.size() == 0) {
						textview_no_data.setVisibility(View.VISIBLE);
						listview_following_list.setVisibility(View.GONE);
					} else {
						textview_no_data.setVisibility(View.GONE);
						listview_following_list.setVisibility(View.VISIBLE);

						// With no preset ids the split yields one empty string. Only the new page
						// is scanned, since earlier pages were marked when they arrived; marking
						// after addAll works because both lists hold the same row objects.
						String[] friend_id_array = friend_id.split(",");

						// mark friends passed in by the caller as already checked
						for(int i=0;i<page_list.size();i++) {
							for(int j=0;j<friend_id_array.length;j++) {
								if(friend_id_array[j].equals(page_list.get(i).getType_id())){
									page_list.get(i).setIs_checked("yes");
								}
							}
						}

						following_list_adapter.notifyDataSetChanged();


						if (pstate != null) {
							listview_following_list.onRestoreInstanceState(pstate);
						}
					}

					// The footer spinner is hidden only after a 200 response; other codes leave it
					// spinning and the list unchanged.
					if (progressBar != null) {
						progressBar.setVisibility(View.GONE);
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
