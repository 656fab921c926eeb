/*
 * Shows the comment thread of one timeline post, loads it from a server one page at a time, and
 * lets the user add comments or delete them. onCreate reads the post id, post type, origin tag and
 * timeline row index from the launching intent and the user id from shared preferences, then
 * starts the first page load with an empty cursor. Three AsyncTask subclasses each send a
 * form-encoded POST off the UI thread and apply the result in onPostExecute. They share the
 * activity's url, conn, responseCode and status fields, so the most recent task's values replace
 * earlier ones. The next_id cursor from each page load feeds the scroll listener's next request,
 * and a successful post or delete also changes the comment count kept in
 * Fragment_Profile_Timeline's static list.
 */
package com.rentalio.myjainshasan.search_profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.myprofile.adapter_comment.Adapter_Comment;
import com.rentalio.myjainshasan.myprofile.adapter_comment.All_Comment;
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

public class Comments extends AppCompatActivity
{
	TextView tv_title;
	Adapter_Comment adapter_comment;
	ListView lv_comments;
	ProgressBar pb;
	/**
	 * Only postcomment shows this dialog, but every task's onPostExecute dismisses it.
	 */
	ProgressDialog pdia;
	Bundle bundle;
	URL url;
	HttpURLConnection conn;
	EditText et_comment;
	ImageView iv_send;
	ImageView iv_back;
	ConnectionDetector cd;
	String cust_id, img_path, status, msg;
	/**
	 * pos is the timeline row index from the intent. position is the comment row set by the
	 * deletecomment constructor.
	 */
	int responseCode, pos, position;
	/**
	 * Item count at which the last page load started, so a load begins only once per new bottom of
	 * the list.
	 */
	private int preLast;
	/**
	 * List scroll state saved on an item tap or on reaching the bottom, and restored after each
	 * page rebuilds the adapter.
	 */
	Parcelable pstate;
	ImageView iv_title_bar_left_menu;
	/**
	 * next_id is the paging cursor: an empty string asks for the first page, and each successful
	 * page response replaces it.
	 */
	String post_type="", from="", post_id, comment ="", id="", next_id = "";

	String is_tirthsPostUser, commentDatetimeAgo = "";

	String commentID, postUserId, CommentDesc, commentDatetime,customerName,customerImage,is_yourComment,comment_id ="";
	/**
	 * Backing list for the adapter. Pages are appended to it, and it is cleared only before the
	 * first load in onCreate.
	 */
	ArrayList<All_Comment> arraylist_comment = new ArrayList<All_Comment>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);

		lv_comments = (ListView) findViewById(R.id.lv_comments);
		iv_send = (ImageView) findViewById(R.id.iv_send);
		et_comment = (EditText) findViewById(R.id.et_comment);
		cd = new ConnectionDetector(Comments.this);

		pdia = new ProgressDialog(Comments.this);
		// This spinner stays as the list's footer row and is hidden only when a response reports
		// status "failed".
		pb = new ProgressBar(this);
		// Below Lollipop the drawable is tinted through a DrawableCompat wrapper. On newer
		// versions a colour filter is applied directly.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			Drawable drawable = pb.getIndeterminateDrawable();
			drawable = DrawableCompat.wrap(drawable);
			DrawableCompat.setTint(drawable, ContextCompat.getColor(getApplicationContext(), R.color.settings_gray));
			pb.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
		}
		else
		{
			pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.settings_gray), PorterDuff.Mode.SRC_IN);
		}
		lv_comments.addFooterView(pb);

		// Without extras, post_id stays null and from and post_type stay empty. Encoding a null
		// post_id throws inside doInBackground, where it is caught.
		bundle = getIntent().getExtras();
		if (bundle != null)
		{
			pos = bundle.getInt("pos");
			from = bundle.getString("from");
			post_id = bundle.getString("post_id");
			post_type = bundle.getString("post_type");
		}

		SharedPreferences sp = getSharedPreferences("user_details", MODE_PRIVATE);
		// Falls back to an empty string when no user id is stored.
		cust_id = sp.getString("user_id", "");

		iv_title_bar_left_menu = (ImageView) findViewById(R.id.iv_title_bar_left_menu);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_title_bar_left_menu.setVisibility(View.GONE);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTypeface(Font.RLtf);
		tv_title.setText("Comments");

		iv_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		if (cd.isConnectingToInternet())
		{
			arraylist_comment.clear();
			// An empty cursor requests the first page.
			new getcomments("").execute();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
		}

		iv_send.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The text is copied into a field before the task starts, because doInBackground
				// reads comment off the UI thread.
				comment = et_comment.getText().toString();
				new postcomment().execute();
			}
		});

		lv_comments.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				// Saves the scroll position so the next adapter rebuild can return to it.
				pstate = lv_comments.onSaveInstanceState();
			}
		});

		lv_comments.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id)
			{
				// The footer spinner sits at index size(), so rows at or past the list size have
				// no comment and are ignored.
				if (i >= arraylist_comment.size())
				{
					return true;
				}
				All_Comment all_comment = arraylist_comment.get(i);
				// Deletion is offered only when the server flags the comment as the user's own, or
				// when postUserId is "yes".
				if (all_comment.getIs_yourComment().equals("yes")||all_comment.getPostUserId().equals("yes"))
				{
					// The id is kept in a field because deletecomment sends comment_id rather than
					// taking it as an argument.
					comment_id = all_comment.getCommentID();
					System.out.println("Id of team is"+comment_id);
					alertMessage(i);
				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});

		lv_comments.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

			}

			@Override
			public void onScroll(AbsListView view, int first_visible_items, int visible_items, int total_items)
			{
				// Example: first visible 3 and 5 visible gives lastitem 8. With total 8 (the
				// footer included), the bottom has been reached.
				int lastitem = first_visible_items + visible_items;
				if (lastitem == total_items)
				{
					// onScroll fires many times while resting at the bottom. This guard starts a
					// single load until the item total grows.
					if (preLast != lastitem)
					{
						Log.d("Last", "Last");
						preLast = lastitem;
						pstate = lv_comments.onSaveInstanceState();

						System.out.println("Loading more data with next id ----------" + next_id);

						if (!cd.isConnectingToInternet())
						{
							Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
						}
						else
						{
							new getcomments(next_id).execute();
						}
					}
				}
			}
		});
	}

	/**
	 * Fetches one page of comments after the cursor nextid. Rows go into the task's own loaded
	 * list and are merged into arraylist_comment in onPostExecute, on the UI thread.
	 */
	public class getcomments extends AsyncTask<Void, Object, Void>
	{
		String nextid;
		ArrayList<All_Comment> loaded = new ArrayList<>();
		public getcomments(String next_id)
		{
			this.nextid = next_id;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... voids)
		{
			try
			{
				System.out.println(" next id while passing "+nextid);
				url = new URL(getResources().getString(R.string.url) + "TimelinePostCommentList?");
				// All four values are URL-encoded as UTF-8, so the body is plain ASCII and
				// getBytes().length below matches what the PrintWriter writes.
				String param = "tmlp_id=" + URLEncoder.encode(post_id, "UTF-8") + "&tmlp_type=" + URLEncoder.encode(post_type, "UTF-8") + "&next_id=" + URLEncoder.encode(nextid, "UTF-8") + "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8");
				System.out.println("Params " + param);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setFixedLengthStreamingMode(param.getBytes().length);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.addRequestProperty("Cache-Control", "no-cache");
				PrintWriter outputStream = new PrintWriter(conn.getOutputStream());
				outputStream.print(param);
				outputStream.close();
				// For error status codes getInputStream throws, so the catch below runs with
				// responseCode already set.
				responseCode = conn.getResponseCode();
				Scanner inStream = new Scanner(conn.getInputStream());
				String response = "";
				while (inStream.hasNextLine())
				{
					response += inStream.nextLine();
				}
				inStream.close();
				System.out.println("\nSending 'POST' request to URL : " + url);
				Log.d("response", "response->" + response);
				if (responseCode == 200)
				{
					JSONObject obj = new JSONObject(response.toString());
					// The response carries a "status" array of objects. For each entry whose
					// status is "success", the comment array and the next_id array are read.
					JSONArray json_array_success = obj.getJSONArray("status");
					for (int j = 0; j < json_array_success.length(); j++)
					{
						status = json_array_success.getJSONObject(j).getString("status");
						if (status.equals("success"))
						{
							JSONObject object = new JSONObject(response.toString());
							JSONArray json_array_TimelinePostCommentList = object.getJSONArray("TimelinePostCommentList");
							for (int i = 0; i < json_array_TimelinePostCommentList.length(); i++)
							{
								commentID = json_array_TimelinePostCommentList.getJSONObject(i).getString("commentID");
								postUserId = json_array_TimelinePostCommentList.getJSONObject(i).getString("postUserId");
								CommentDesc = json_array_TimelinePostCommentList.getJSONObject(i).getString("CommentDesc");
								commentDatetime = json_array_TimelinePostCommentList.getJSONObject(i).getString("commentDatetime");
								customerName = json_array_TimelinePostCommentList.getJSONObject(i).getString("customerName");
								customerImage = json_array_TimelinePostCommentList.getJSONObject(i).getString("customerImage");
								is_yourComment = json_array_TimelinePostCommentList.getJSONObject(i).getString("is_yourComment");
								img_path = json_array_TimelinePostCommentList.getJSONObject(i).getString("img_path");
								is_tirthsPostUser = json_array_TimelinePostCommentList.getJSONObject(i).getString("is_timelinePostUser");
								commentDatetimeAgo = json_array_TimelinePostCommentList.getJSONObject(i).getString("commentDatetimeAgo");

								// The image URL is img_path joined with customerImage. The
								// relative "ago" time is passed in place of commentDatetime.
								loaded.add(new All_Comment(commentID, postUserId, CommentDesc, commentDatetimeAgo, customerName, img_path+customerImage, is_yourComment, is_tirthsPostUser));
							}

							JSONObject object1 = new JSONObject(response.toString());
							JSONArray json_array_next_id = object1.getJSONArray("next_id");
							for (int k = 0; k < json_array_next_id.length(); k++)
							{
								// If the array has several entries, the last one wins. It is
								// stored in the activity field for the next scroll request.
								next_id = json_array_next_id.getJSONObject(k).getString("next_id");
								System.out.println("Next id in url "+next_id);
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Runs on success and on any exception, so the connection is always released.
				if (conn != null)
				{
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			super.onPostExecute(aVoid);
			try
			{
				pdia.dismiss();
				// Rows are appended before the status check. On a failed request loaded is empty,
				// so nothing changes.
				arraylist_comment.addAll(loaded);
				if (responseCode == 200)
				{
					// A new adapter over the whole list resets the list to the top, which is why
					// the saved state is restored right after.
					adapter_comment = new Adapter_Comment(Comments.this, arraylist_comment);
					lv_comments.setAdapter(adapter_comment);

					// restore the saved list position
					if (pstate != null)
					{
						Log.d("", "trying to restore listview state..");
						lv_comments.onRestoreInstanceState(pstate);
					}

					// hide the load-more progress bar
					if (status.equals("failed"))
					{
						pb.setVisibility(View.GONE);
					}
				}
				else if (responseCode == 201)
				{
				}
				else if (responseCode == 204)
				{
				}
				else if (responseCode == 404)
				{
				}
				else if (responseCode == 406)
				{
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Inserts the typed comment for the post while a dialog that cannot be dismissed blocks the
	 * screen.
	 */
	public class postcomment extends AsyncTask<Void, Object, Void>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pdia.setCanceledOnTouchOutside(false);
			pdia.setCancelable(false);
			pdia.setMessage("Please Wait...");
			pdia.show();
		}

		@Override
		protected Void doInBackground(Void... voids)
		{
			try
			{
				// Resetting the shared fields stops a value left by an earlier task from making
				// this request look successful.
				responseCode = 0;
				status = "";
				url = new URL(getResources().getString(R.string.url) + "TimelinePostCommentInsert?");
				// Only the post id, user id and comment text are sent. The post type is not part
				// of this request.
				String param = "tmlp_id=" + URLEncoder.encode(post_id, "UTF-8") + "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8") + "&tmlp_comment=" + URLEncoder.encode(comment, "UTF-8");
				System.out.println("Params " + param);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setFixedLengthStreamingMode(param.getBytes().length);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.addRequestProperty("Cache-Control", "no-cache");
				PrintWriter outputStream = new PrintWriter(conn.getOutputStream());
				outputStream.print(param);
				outputStream.close();
				responseCode = conn.getResponseCode();
				Scanner inStream = new Scanner(conn.getInputStream());
				String response = "";
				while (inStream.hasNextLine())
				{
					response += inStream.nextLine();
				}
				inStream.close();
				System.out.println("\nSending 'POST' request to URL : " + url);
				Log.d("response", "response->" + response);
				if (responseCode == 200)
				{
					// This response is a flat object with id, status and msg, unlike the array
					// form used by the list call.
					JSONObject obj = new JSONObject(response.toString());
					id = obj.getString("id");
					status = obj.getString("status");
					msg = obj.getString("msg");

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (conn != null)
				{
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			super.onPostExecute(aVoid);
			try
			{
				pdia.dismiss();
				if (responseCode == 200)
				{
					if (status.equals("success"))
					{
						// Update the timeline comment count
						if (from.equals("search_profile_timeline"))
						{
							// Example: a stored count of "" or "0" becomes 1, and "4" becomes 5.
							// The row at pos in the shared static list is updated and its adapter
							// refreshed.
							int comment = 0;
							if (Fragment_Profile_Timeline.arraylist_timeline.get(pos).getTirthsComment().equals("") || Fragment_Profile_Timeline.arraylist_timeline.get(pos).getTirthsComment().equals("0"))
							{
								comment = 1;
							}
							else
							{
								comment = Integer.parseInt(Fragment_Profile_Timeline.arraylist_timeline.get(pos).getTirthsComment()) + 1;
							}
							Fragment_Profile_Timeline.arraylist_timeline.get(pos).setTirthsComment(String.valueOf(comment));
							Fragment_Profile_Timeline.adapter_timeline.notifyDataSetChanged();
						}
						// Clear the comment box
						et_comment.setText("");

						// TO HIDE KEYBOARD
						View view = Comments.this.getCurrentFocus();
						if (view != null)
						{
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}

						//move listview to bottom
						scrollMyListViewToBottom();

						//GET COMMEMTS
						new getcomments(next_id).execute();
					}
				}
				else if (responseCode == 201)
				{
				}
				else if (responseCode == 204)
				{
				}
				else if (responseCode == 404)
				{
				}
				else if (responseCode == 406)
				{
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * The pos parameter is the comment row, passed on to deletecomment. It hides the activity's
	 * timeline index field of the same name.
	 */
	private void alertMessage(final int pos)
	{
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which)
				{
					case DialogInterface.BUTTON_POSITIVE:
						if (cd.isConnectingToInternet())
						{
							new deletecomment(pos).execute();
						}
						else
						{
							Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
						}
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						break;
				}
			}
		};

		new AlertDialog.Builder(Comments.this)
				.setMessage("Are you sure you want to delete the comment?")
				.setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();
	}

	/**
	 * Deletes the comment whose id was saved at long-press, then removes its row locally once the
	 * server confirms.
	 */
	public class deletecomment extends AsyncTask<Void, Object, Void>
	{
		public deletecomment(int pos)
		{
			// The row goes into the activity-level position field, which onPostExecute reads
			// later.
			position = pos;
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... voids)
		{
			try
			{
				responseCode = 0;
				status = "";
				url = new URL(getResources().getString(R.string.url) + "TimelinePostCommentDelete?");
				// The id comes from the comment_id field set in the long-press handler, not from
				// the row index.
				String param = "id=" + URLEncoder.encode(comment_id, "UTF-8");
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setFixedLengthStreamingMode(param.getBytes().length);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.addRequestProperty("Cache-Control", "no-cache");
				PrintWriter outputStream = new PrintWriter(conn.getOutputStream());// Creates an output stream
				outputStream.print(param);
				outputStream.close();
				responseCode = conn.getResponseCode();// Verifying the response from the server
				Scanner inStream = new Scanner(conn.getInputStream());
				String response = "";
				while (inStream.hasNextLine())
				{
					response += inStream.nextLine();
				}
				inStream.close();
				System.out.println("\nSending 'GET' request to URL : " + url);
				Log.d("response", "response->" + response);

				if (responseCode == 200)
				{
					JSONObject object = new JSONObject(response.toString());
					status = object.getString("status");
					id = object.getString("id");
					msg = object.getString("msg");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (conn != null)
				{
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			super.onPostExecute(aVoid);
			try
			{
				pdia.dismiss();
				if (responseCode == 200)
				{
					if (status.equals("success"))
					{
						if (from.equals("search_profile_timeline"))
						{
							// pos here is the activity's timeline index, not the constructor
							// argument. Example: "5" becomes 4, and "" or "0" stays 0.
							int comment = 0;
							if (Fragment_Profile_Timeline.arraylist_timeline.get(pos).getTirthsComment().equals("") || Fragment_Profile_Timeline.arraylist_timeline.get(pos).getTirthsComment().equals("0"))
							{
								comment = 0;
							}
							else
							{
								comment = Integer.parseInt(Fragment_Profile_Timeline.arraylist_timeline.get(pos).getTirthsComment()) - 1;
							}
							Fragment_Profile_Timeline.arraylist_timeline.get(pos).setTirthsComment(String.valueOf(comment));
							Fragment_Profile_Timeline.adapter_timeline.notifyDataSetChanged();
						}
						// adapter_comment exists here because a long press needs a loaded row, and
						// rows appear only after a page load has set the adapter.
						arraylist_comment.remove(position);
						adapter_comment.notifyDataSetChanged();
					}
					// As in the list task, a "failed" status hides the footer spinner.
					if (status.equals("failed"))
					{
						pb.setVisibility(View.GONE);
					}
				}
				else if (responseCode == 201)
				{
				}
				else if (responseCode == 204)
				{
				}
				else if (responseCode == 404)
				{
				}
				else if (responseCode == 406)
				{
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Jumps to the last comment row, not the footer.
	 */
	private void scrollMyListViewToBottom()
	{
		// Posting the runnable to the list delays the jump until pending layout is done. The null
		// check covers the case where no page has loaded yet.
		lv_comments.post(new Runnable() {
			@Override
			public void run() {
				if (adapter_comment != null)
				{
					lv_comments.setSelection(adapter_comment.getCount() - 1);
				}
			}
		});
	}
}
