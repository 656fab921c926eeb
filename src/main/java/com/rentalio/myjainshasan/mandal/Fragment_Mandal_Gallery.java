/*
 * Shows a paged grid of a mandal's gallery posts fetched from the server, and opens each item in a
 * viewer that suits its kind. onCreateView reads the user and mandal ids from shared preferences
 * and starts the first gallary task with an empty next id. It also sets a scroll listener that
 * starts another task with the next_id from the previous response once the last cell is visible.
 * Each task posts the ids and parses rows in the background, then appends them on the UI thread in
 * onPostExecute and rebuilds the adapter. The static pstate keeps the grid's scroll state, saved
 * before a fetch or click and restored after each load and on resume.
 */
package com.rentalio.myjainshasan.mandal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Youtube_Video_Player;
import com.rentalio.myjainshasan.mandal.adapter_gallery.Adapter_Gallery;
import com.rentalio.myjainshasan.mandal.adapter_gallery.All_Gallery;
import com.rentalio.myjainshasan.myprofile.New_Imageviewer;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.widget.HeaderGridView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Mandal_Gallery extends Fragment
{
	HeaderGridView gv_gallery;
	TextView tv_no_data;
	HttpURLConnection conn;
	URL url;
	int responseCode;
	/**
	 * status, tmpost_id, post_image, img_path and path_type are scratch values written while
	 * parsing each response item; img_path and videothumbnail keep their last values across items
	 * and across tasks.
	 */
	String TAG=Fragment_Mandal_Gallery.class.getSimpleName(),status,tmpost_id,post_image,img_path,path_type;
	ProgressDialog pdia;
	int id;
	ConnectionDetector cd;
	/**
	 * Static, so the saved grid scroll state outlives this fragment instance and is shared by
	 * every instance.
	 */
	public static Parcelable pstate;
	Adapter_Gallery adapter_gallery;
	/**
	 * Backs the adapter; grid positions index straight into this list, and each successful page is
	 * appended to it.
	 */
	ArrayList<All_Gallery>arrayList_gallary=new ArrayList<All_Gallery>();
	String mandal_id;
	/**
	 * Holds only image URLs, in load order, so its indexes differ from grid positions once YouTube
	 * or video items are mixed in; it is passed whole to New_Imageviewer.
	 */
	public static ArrayList<String> gallery_arraylist = new ArrayList<String>();
	/**
	 * Total item count at which the last page request was fired; it stops onScroll from firing
	 * again for the same end of the list.
	 */
	private int preLast;
	/**
	 * next_id is the paging cursor from the last successful response; an empty value asks the
	 * server for the first page.
	 */
	String cust_id="",next_id="";
	ImageLoader imageLoader;
	DisplayImageOptions defaultOptions;
	String videothumbnail="",youtube_id="",video_id="";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_gallary_pic) 	//this is the image that will be displayed while loading
				.showImageOnFail(R.drawable.default_gallary_pic) 	//this is the image that will be displayed if download fails
				.showImageForEmptyUri(R.drawable.default_gallary_pic) //this is the image that will be displayed for an empty uri
				.build();

		imageLoader = ImageLoader.getInstance();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));




		View rootView = inflater.inflate(R.layout.gallary, container, false);

		gv_gallery=(HeaderGridView) rootView.findViewById(R.id.gv_gallery);
		pdia = new ProgressDialog(getActivity());
		cd=new ConnectionDetector(getActivity());
		tv_no_data=(TextView)rootView.findViewById(R.id.tv_no_data);

		tv_no_data.setTypeface(Font.RLtf);
		gv_gallery.setEmptyView(tv_no_data);

		// Both ids fall back to an empty string when the preference is missing, and they are sent
		// as is.
		cust_id=getActivity().getSharedPreferences("user_details",getActivity().MODE_PRIVATE).getString("user_id","");
		mandal_id = getActivity().getSharedPreferences("mandal_details", getActivity().MODE_PRIVATE).getString("mandal_id", "");


		if(!cd.isConnectingToInternet())
		{
			Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Both lists and the scroll guard are reset before the first page, so a recreated view
			// does not append to rows left in the static image list.
			arrayList_gallary.clear();
			gallery_arraylist.clear();
			preLast = 0;
			new gallary("").execute();
		}

		gv_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pstate = gv_gallery.onSaveInstanceState();

				// A non-empty YouTube id takes priority over path_type, so such an item always
				// opens the YouTube player.
				if(!arrayList_gallary.get(position).getYoutube_id().equalsIgnoreCase("")){
					Intent i;
					i = new Intent(getActivity(), Youtube_Video_Player.class);
					i.putExtra("youtube_video_id",arrayList_gallary.get(position).getYoutube_id());
					startActivity(i);
				}else if(arrayList_gallary.get(position).getPath_type().equalsIgnoreCase("image")){
					int pos = position;
					// Maps the grid position to this image's index in gallery_arraylist by URL,
					// keeping the last match. For example, if grid row 3 is the second image, pos
					// becomes 1; if no URL matches, pos stays at the grid position.
					for(int i=0;i<gallery_arraylist.size();i++){
						if(gallery_arraylist.get(i).equals(arrayList_gallary.get(position).getImg_video())){
							pos=i;
						}
					}
					Intent i = new Intent(getActivity(), New_Imageviewer.class);
					i.putExtra("position",pos);
					i.putStringArrayListExtra("gallery_arraylist", gallery_arraylist);
					startActivity(i);
				}else if(arrayList_gallary.get(position).getPath_type().equalsIgnoreCase("video")){
					show_video(arrayList_gallary.get(position).getVideothumbnail(),arrayList_gallary.get(position).getImg_video());
				}
			}
		});

		gv_gallery.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			public void onScrollStateChanged(AbsListView view, int scrollState) { }

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

				// Example: firstVisibleItem 10 and 6 visible of 16 gives lastItem 16, so the end
				// is reached. With an empty grid, 0 == 0, but preLast is also 0, so no request is
				// sent.
				final int lastItem = firstVisibleItem + visibleItemCount;
				if(lastItem == totalItemCount)
				{
					if(preLast!=lastItem)
					{
						Log.d("Last", "Last");
						// Recording 16 here means later scroll callbacks at the same end do
						// nothing until a new page raises totalItemCount.
						preLast = lastItem;

						pstate = gv_gallery.onSaveInstanceState();

						System.out.println("Loading more data with next id ----------" +next_id);

						if (!cd.isConnectingToInternet())
						{
							Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
						}
						else {
							new gallary(next_id).execute();
						}
					}
				}
			}
		});


		return rootView;
	}

	public void onResume()
	{
		super.onResume();

		if (pstate != null) {
			Log.d("", "trying to restore listview state..");
			gv_gallery.onRestoreInstanceState(pstate);
		}

		// The flag is set in onPause and only cleared and logged here; nothing else reads it.
		if(backfromActivity) {
			System.out.println("Inside on backfromactivity");
			backfromActivity = false;
		}
		System.out.println("Inside on Resume");
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("Inside on Pause");
		backfromActivity = true;
	}

	Boolean backfromActivity = false;

	/**
	 * Plays a direct video in a full-screen, non-cancelable dialog. Back presses do nothing, and
	 * only the close icon dismisses it.
	 */
	public void show_video(String image_url, String video_url) {

		final Dialog dialog_video = new Dialog(getActivity());
		dialog_video.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_video.setContentView(R.layout.dialog_video);
		dialog_video.setCancelable(false);
		dialog_video.getWindow().setBackgroundDrawableResource(R.color.background_with_opacity);
		dialog_video.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;

		dialog_video.getWindow().setDimAmount(0);

		android.view.WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog_video.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.CENTER;
		dialog_video.getWindow().setAttributes(lp);

		final JCVideoPlayerStandard jcvideoplayer_video = (JCVideoPlayerStandard) dialog_video.findViewById(R.id.jcvideoplayer_video);
		ImageView imageview_close = (ImageView) dialog_video.findViewById(R.id.imageview_close);




		imageLoader.displayImage(image_url,jcvideoplayer_video.thumbImageView, defaultOptions);
		jcvideoplayer_video.setUp(video_url, 1);

		jcvideoplayer_video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		jcvideoplayer_video.requestLayout();


		imageview_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The player is released before dismissing so that playback stops along with the
				// dialog.
				jcvideoplayer_video.release();
				dialog_video.dismiss();
			}
		});


		dialog_video.show();

	}

	/**
	 * Fetches one page of gallery rows. rows and images are filled off the UI thread and handed to
	 * the shared lists only in onPostExecute, so the adapter's list is never changed from the
	 * background thread.
	 */
	public class gallary extends AsyncTask<Void,Object,Void>
	{
		String nextid="";
		boolean failed = false;
		ArrayList<All_Gallery> rows = new ArrayList<All_Gallery>();
		ArrayList<String> images = new ArrayList<String>();
		public gallary(String next_id) {
			nextid=next_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog blocks touches until onPostExecute dismisses it, so only one page request
			// runs from user input at a time.
			pdia.setCanceledOnTouchOutside(false);
			pdia.setCancelable(false);
			pdia.setMessage("Please Wait...");
			pdia.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try
			{
				System.out.println(" next id while passing "+nextid);
				url = new URL(getResources().getString(R.string.url)+"PostgalleryList?");
				// The body is URL-encoded ASCII, so its character count equals the byte count
				// given to setFixedLengthStreamingMode.
				String param = "&next_id=" + URLEncoder.encode(nextid, "UTF-8")+"&cust_id=" + URLEncoder.encode(cust_id, "UTF-8")+"&post_type_id=" + URLEncoder.encode(mandal_id, "UTF-8")+"&post_type=" + URLEncoder.encode("mandal", "UTF-8");
				Log.d(TAG, "url->" + url + "?" + param);

				conn = (HttpURLConnection) url.openConnection();

				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setFixedLengthStreamingMode(param.getBytes().length);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.addRequestProperty("Cache-Control", "no-cache");

				PrintWriter out = new PrintWriter(conn.getOutputStream());
				out.print(param);
				out.close();

				// For error statuses such as 404, getInputStream throws, which lands in the catch
				// and sets failed.
				responseCode=conn.getResponseCode();
				String response = "";
				Scanner inStream = new Scanner(conn.getInputStream());
				while (inStream.hasNextLine())
					response += (inStream.nextLine());
				inStream.close();
				Log.d("response", "response->" + response);
				if (responseCode == 200)
				{
					JSONObject obj=new JSONObject(response.toString());
					JSONArray json_array_success = obj.getJSONArray("status");
					// The gallery and next_id arrays are parsed once for each "success" entry in
					// the status array; any other status adds nothing, leaving rows empty.
					for (int j = 0; j < json_array_success.length(); j++)
					{
						status=json_array_success.getJSONObject(j).getString("status");
						if(status.equals("success"))
						{
							JSONObject object=new JSONObject(response.toString());
							JSONArray json_array_Postgallery=object.getJSONArray("Postgallery");
							for (int i = 0; i < json_array_Postgallery.length(); i++)
							{

								tmpost_id=json_array_Postgallery.getJSONObject(i).getString("tmlp_id");
								post_image=json_array_Postgallery.getJSONObject(i).getString("post_image");
								path_type=json_array_Postgallery.getJSONObject(i).getString("path_type");
								youtube_id=json_array_Postgallery.getJSONObject(i).getString("youtubeid");
								video_id=json_array_Postgallery.getJSONObject(i).getString("videoid");
								if(!youtube_id.equals("")){
									// YouTube rows do not read img_path or videothumbnail from
									// this item; they use whatever values the fields already hold.
									rows.add(new All_Gallery(tmpost_id, img_path+ post_image,path_type,img_path+videothumbnail,youtube_id,video_id));
								}else {
									if (path_type.equals("image")) {
										img_path=json_array_Postgallery.getJSONObject(i).getString("img_path");
										rows.add(new All_Gallery(tmpost_id, img_path+ post_image,path_type,img_path+videothumbnail,youtube_id,video_id));
										images.add(img_path + post_image);
									} else if(path_type.equals("video")){
										videothumbnail=json_array_Postgallery.getJSONObject(i).getString("videothumbnail");
										img_path=json_array_Postgallery.getJSONObject(i).getString("img_path");
										rows.add(new All_Gallery(tmpost_id, img_path + post_image, path_type, img_path + videothumbnail, youtube_id, video_id));
									}
								}
							}

							JSONObject object1=new JSONObject(response.toString());

							JSONArray json_array_next_id=object1.getJSONArray("next_id");
							// If several next_id entries are present, the last one becomes the
							// cursor for the next scroll-triggered page.
							for(int k=0;k<json_array_next_id.length();k++)
							{
								next_id=json_array_next_id.getJSONObject(k).getString("next_id");

								System.out.println("Next id in url "+next_id);
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				failed = true;
			}
			finally
			{
				// Runs on success and on failure so that the connection is always disconnected
				// once a connection has been opened.
				if (conn != null)
					conn.disconnect();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try
			{
				pdia.dismiss();
				if(failed)
				{
					Toast.makeText(getActivity().getApplicationContext(), "Unable to load gallery, please try again", Toast.LENGTH_SHORT).show();
					// Resetting the guard lets the next scroll to the end retry the same page.
					preLast = 0;
				}
				else if(responseCode==200)
				{
					arrayList_gallary.addAll(rows);
					gallery_arraylist.addAll(images);
					// The adapter is rebuilt over the full accumulated list, which would reset the
					// scroll position; restoring pstate afterward keeps the user near where the
					// fetch began.
					adapter_gallery=new Adapter_Gallery(getActivity(),arrayList_gallary);
					gv_gallery.setAdapter(adapter_gallery);
					if(pstate != null){
						Log.d("", "trying to restore listview state..");
						gv_gallery.onRestoreInstanceState(pstate);
					}
				}
				else if (responseCode == 201) {
				} else if (responseCode == 204) {
				} else if (responseCode == 404) {
				} else if (responseCode == 406) {
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
