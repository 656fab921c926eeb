/*
 * Loads the follow status of the user's Facebook friends from the app's server and shows them in a
 * list where each can be followed. onCreate reads a JSON array of friends passed in the intent
 * under "jsondata", joins their ids into one comma-separated string and starts the fb_friends
 * task. That task posts the ids with the stored user id to Fb_follow_fndList, turns each returned
 * entry into an All_friends row and sorts the rows. Its onPostExecute then gives the list to
 * Adapter_Friends on the ListView. A blocking progress dialog is shown before parsing and is
 * dismissed either when parsing fails or when the task finishes.
 */
package com.rentalio.myjainshasan.find_friends;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.find_friends.adapter_friends.Adapter_Friends;
import com.rentalio.myjainshasan.find_friends.adapter_friends.All_friends;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsList extends AppCompatActivity {
	Adapter_Friends adapter_friends;
	Bundle bundle;
	ConnectionDetector connectionDetector;
	ProgressDialog progressDialog;
	URL url;
	HttpURLConnection conn;
	int responseCode;
	SharedPreferences sp_user_details;


	ArrayList<All_friends> arrayList_friends = new ArrayList<All_friends>();
	ImageView iv_back, iv_title_bar_left_menu;
	TextView tv_title;
	String TAG = FriendsList.class.getSimpleName();
	/**
	 * person_id through you_follow are overwritten for each entry inside the loop in
	 * doInBackground, while facebook_friend_id collects every friend id from onCreate.
	 */
	String cust_id = "",person_id = "",person_name = "",photo = "",img_path = "",you_follow = "",facebook_friend_id = "";
	/**
	 * Set for each server entry from its you_follow value: followed entries get following_like and
	 * 1, all others get follow_like and 0.
	 */
	int imageid, is_follow;
	String access_token= "",facebook_friends_jsondata = "";
	ListView lv_likes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored user id, or "" if none was ever saved, is sent as cust_id to the server.
		sp_user_details = getSharedPreferences("user_details", MODE_PRIVATE);
		cust_id = sp_user_details.getString("user_id", "");
		connectionDetector = new ConnectionDetector(this);
		progressDialog = new ProgressDialog(this);
		facebookSDKInitialize();
		setContentView(R.layout.likes);
		iv_title_bar_left_menu = (ImageView)findViewById (R.id.iv_title_bar_left_menu);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_likes = (ListView) findViewById(R.id.lv_likes);
		iv_back.setVisibility(View.VISIBLE);
		iv_title_bar_left_menu.setVisibility(View.GONE);
		tv_title.setTypeface(Font.RLtf);
		tv_title.setText("Follow Facebook Friends");

		// Without extras facebook_friends_jsondata stays "", so new JSONArray("") throws
		// JSONException, the catch dismisses the dialog and no request is sent.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			facebook_friends_jsondata = bundle.getString("jsondata");
		}
		/*--Friends Json Array--*/
		ArrayList<String> friends = new ArrayList<String>();
		try {
			// The dialog cannot be cancelled, so the screen stays blocked until the catch below or
			// onPostExecute dismisses it.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();
			JSONArray friendslist =  new JSONArray(facebook_friends_jsondata);
			for (int l = 0; l < friendslist.length(); l++) {
				friends.add(friendslist.getJSONObject(l).getString("name"));
				// Ids are joined with commas and no leading comma, so friends with ids "11", "22"
				// and "33" give "11,22,33".
				if (facebook_friend_id.equals("")){
					facebook_friend_id = friendslist.getJSONObject(l).getString("id");
				} else{
					facebook_friend_id =  facebook_friend_id + "," + friendslist.getJSONObject(l).getString("id");
				}
			}
			// The task is started even for an empty array, in which case FbID is sent as "".
			new fb_friends(facebook_friend_id).execute();
		} catch (JSONException e) {
			e.printStackTrace();
			progressDialog.dismiss();
		}

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Runs in onCreate before the layout is set, using the application context rather than the
	 * activity.
	 */
	protected void facebookSDKInitialize() {
		FacebookSdk.sdkInitialize(getApplicationContext());
	}

	/**
	 * Builds an access token from the raw token string, the app id string resource and the
	 * user_friends permission, then sends an asynchronous GET to the Graph path /me/friends.
	 */
	public void get_facebook_friends(String user_access_token, String user_email) {
		AccessToken accessToken = new AccessToken(
				user_access_token,
				getString(R.string.app_id),
				user_email,
				Arrays.asList("user_friends"),
				null,
				null,
				null,
				null
		);
		GraphRequest request = new GraphRequest(
			accessToken,
			"/me/friends",
			null,
			HttpMethod.GET,new GraphRequest.Callback() {
		    public void onCompleted(GraphResponse response) {
			}
		}
	);
			request.executeAsync();
		}

	/**
	 * Writes its results into the activity's fields (url, conn, responseCode and
	 * arrayList_friends), which is how onPostExecute and the adapter see them.
	 */
	public class fb_friends extends AsyncTask<Void, Object, Void> {
		String friend_id = "";
		public fb_friends(String fb_friend_id) {
			this.friend_id = fb_friend_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				System.out.println(" next id while passing "+ this.friend_id);
				// The base address comes from the url string resource, and the parameters go in
				// the POST body rather than the query string.
				url = new URL(getResources().getString(R.string.url) + "Fb_follow_fndList?");
				String param = "cust_id=" + URLEncoder.encode(cust_id, "UTF-8")+
								"&FbID="+ URLEncoder.encode(this.friend_id, "UTF-8") ;
				System.out.println("Params " + param);
				Log.d("Facebook_FriendList", "url->" + url + "?" + param);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// Both values are URL-encoded, so the body is plain ASCII and its byte count
				// equals its length; the body written must match this fixed length exactly.
				conn.setFixedLengthStreamingMode(param.getBytes().length);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.addRequestProperty("Cache-Control", "no-cache");
				PrintWriter out = new PrintWriter(conn.getOutputStream());
				out.print(param);
				out.close();

				// The status is read first because getInputStream throws for error codes such as
				// 404; that exception is caught below, leaving responseCode set and no rows added.
				responseCode = conn.getResponseCode();
				String response = "";
				Scanner inStream = new Scanner(conn.getInputStream());
				// Lines are joined without separators, which is harmless for a JSON body.
				while (inStream.hasNextLine())
					response += (inStream.nextLine());
				inStream.close();
				System.out.println("\nSending 'POST' request to URL : " + url);
				Log.d("response", "response->" + response);

				if (responseCode == 200) {
					JSONObject object = new JSONObject(response.toString());
						JSONArray json_array_Fb_follow = object.getJSONArray("Fb_follow");
						for (int i = 0; i < json_array_Fb_follow.length(); i++) {

							// Each entry must carry id, name, photo, img_path and you_follow. A
							// missing key throws, which stops the loop with earlier rows kept and
							// skips the sort, so a 200 then shows that partial, unsorted list.
							person_id = json_array_Fb_follow.getJSONObject(i).getString("id");
							person_name = json_array_Fb_follow.getJSONObject(i).getString("name");
							photo = json_array_Fb_follow.getJSONObject(i).getString("photo");
							img_path = json_array_Fb_follow.getJSONObject(i).getString("img_path");
							you_follow = json_array_Fb_follow.getJSONObject(i).getString("you_follow");
							// Only the exact string "yes" counts as already followed.
							if (you_follow.equals("yes")) {
								imageid = R.drawable.following_like;
								is_follow = 1;
							} else {
								imageid = R.drawable.follow_like;
								is_follow = 0;
							}
							// The photo URL is img_path followed by photo, so "a/b/" and "p.jpg"
							// give "a/b/p.jpg".
							arrayList_friends.add(new All_friends(person_id, person_name, img_path + photo, imageid, String.valueOf(is_follow)));

						}
					/*----------------Sorting on the basis of follow status before loading the data--------*/
					Collections.sort(arrayList_friends,new Comparator<All_friends>() {
						@Override
						public int compare(All_friends lhs, All_friends rhs) {
							return lhs.is_follow.compareTo(rhs.is_follow);
						}
					});
					}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// conn can be null if opening the connection threw, hence the check before
				// disconnecting.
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
				// The dialog is dismissed before any status check, so it closes on every outcome.
				progressDialog.dismiss();
				// Only 200 attaches the adapter. For other codes, or when the request threw before
				// a code was read (responseCode stays 0), the list stays empty.
				if (responseCode == 200) {
					adapter_friends = new Adapter_Friends(FriendsList.this, arrayList_friends);
					lv_likes.setAdapter(adapter_friends);

				} else if (responseCode == 201|| responseCode == 204 || responseCode == 404) {

				} else if (responseCode == 406) {

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
