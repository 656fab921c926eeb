/*
 * Shows a paged gallery of images, YouTube links and videos for the tirth id stored in shared
 * preferences, fetched from a POST endpoint. onCreateView clears the shared lists and starts the
 * first page with an empty cursor, and the scroll listener requests each later page with the
 * next_id from the last response. Each gallary task parses one page into task-local lists, then on
 * the UI thread appends them, rebuilds the adapter and restores the saved grid state in the static
 * pstate. A tap opens the YouTube player, the image viewer positioned within the image-only URL
 * list, or an in-dialog video player.
 */
package com.rentalio.myjainshasan.tirth;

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
import com.rentalio.myjainshasan.tirth.adapter_gallery.Adapter_Gallery;
import com.rentalio.myjainshasan.tirth.adapter_gallery.All_Gallery;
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

public class Fragment_Tirth_Gallery extends Fragment {

    String TAG = Fragment_Tirth_Gallery.class.getSimpleName();
    URL url;
    int responseCode = 0;
    String status, path_type, post_image, img_path, tmpost_id;
    HttpURLConnection conn;
    HeaderGridView gv_gallery;
    Adapter_Gallery adapter_gallery;
    /**
     * Every row loaded so far, across all pages; grid positions index straight into this list, so
     * it must stay in the same order as the adapter.
     */
    ArrayList<All_Gallery> arrayList_gallary = new ArrayList<All_Gallery>();
    ProgressDialog pdia;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;
    int id;
    /**
     * next_id is the paging cursor returned by the server; an empty string asks for the first
     * page.
     */
    String cust_id = "", next_id = "";
    /**
     * Item count at which a page load was last started; it keeps the repeated onScroll calls for
     * one end-of-list position from starting the same page more than once.
     */
    private int preLast;
    ConnectionDetector cd;
    String videothumbnail = "";
    /**
     * Full URLs of image items only, in load order, so its indices differ from grid positions
     * whenever videos or YouTube items are present; it is static and handed whole to the image
     * viewer.
     */
    static public ArrayList<String> gallery_arraylist = new ArrayList<String>();
    String tirth_id = "";
    String youtube_id = "", video_id = "";
    Boolean backfromActivity = false;
    TextView tv_no_data;
    /**
     * Static saved grid state, captured before leaving the screen or loading a page and reapplied
     * after each adapter rebuild and in onResume.
     */
    public static Parcelable pstate;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Disk and memory caching with one placeholder drawable for loading, failure and empty
        // URI; show_video uses these options for the video thumbnail.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_gallary_pic)
                .showImageOnFail(R.drawable.default_gallary_pic)
                .showImageForEmptyUri(R.drawable.default_gallary_pic)
                .build();
        imageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
        View rootView = inflater.inflate(R.layout.gallary, container, false);
        gv_gallery = (HeaderGridView) rootView.findViewById(R.id.gv_gallery);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        tv_no_data.setTypeface(Font.RLtf);
        gv_gallery.setEmptyView(tv_no_data);
        pdia = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());
        // Both ids fall back to an empty string when absent and are sent to the server unchanged.
        cust_id = getActivity().getSharedPreferences("user_details", getActivity().MODE_PRIVATE).getString("user_id", "");
        tirth_id = getActivity().getSharedPreferences("tirth_details", getActivity().MODE_PRIVATE).getString("id", "");
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        } else {
            // The static list outlives this view, so both lists are emptied before the first page,
            // and preLast is reset so the scroll trigger starts over.
            arrayList_gallary.clear();
            gallery_arraylist.clear();
            preLast = 0;
            new gallary("").execute();
        }
        gv_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Saved before navigating away so onResume can put the grid back at the same
                // scroll position.
                pstate = gv_gallery.onSaveInstanceState();

                // A non-empty YouTube id wins over path_type, so such items always go to the
                // YouTube player.
                if (!arrayList_gallary.get(position).getYoutube_id().equalsIgnoreCase("")) {
                    Intent detail = new Intent(getActivity(), Youtube_Video_Player.class);
                    detail.putExtra("youtube_video_id", arrayList_gallary.get(position).getYoutube_id());

                    startActivity(detail);
                } else if (arrayList_gallary.get(position).getPath_type().equalsIgnoreCase("image")) {
                    // The viewer takes an index into gallery_arraylist, not a grid position, so
                    // the tapped URL is matched there; for grid items [video, image A, image B],
                    // tapping B at position 2 yields pos 1. If nothing matches, the grid position
                    // is passed as is, and with duplicate URLs the last match wins.
                    int pos = position;
                    for (int i = 0; i < gallery_arraylist.size(); i++) {
                        if (gallery_arraylist.get(i).equals(arrayList_gallary.get(position).getImg_video())) {
                            pos = i;
                        }
                    }
                    Intent in = new Intent(getActivity(), New_Imageviewer.class);
                    in.putExtra("position", pos);
                    in.putStringArrayListExtra("gallery_arraylist", gallery_arraylist);
                    startActivity(in);
                } else if (arrayList_gallary.get(position).getPath_type().equalsIgnoreCase("video")) {
                    show_video(arrayList_gallary.get(position).getVideothumbnail(), arrayList_gallary.get(position).getImg_video());
                }
            }
        });
        gv_gallery.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Starts the next page load when the grid's last item is visible.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the last item becomes visible
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // lastInScreen equals totalItemCount when the final item is on screen; with
                // firstVisibleItem 12, visibleItemCount 8 and totalItemCount 20, it is 20 and the
                // load fires. An empty grid gives 0, equal to preLast's 0, so no load starts
                // before data exists.
                if (lastInScreen == totalItemCount) {
                    // Only a new item count triggers a load; if a page adds no rows the count
                    // stays the same and no further request is made, unless a failure has reset
                    // preLast to 0.
                    if (preLast != lastInScreen) {
                        Log.d("Last", "Last");
                        preLast = lastInScreen;
                        pstate = gv_gallery.onSaveInstanceState();
                        System.out.println("Loading more data with next id ----------"+next_id);
                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        } else {
                            // next_id is written by the background task, so this uses the cursor
                            // from the last completed response.
                            new gallary(next_id).execute();
                        }
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * One page fetch per instance: a modal progress dialog is shown, the POST and JSON parsing run
     * in the background, and the results are merged on the UI thread.
     */
    public class gallary extends AsyncTask<Void, Object, Void> {
        String nextid;
        boolean failed = false;
        /**
         * Results are gathered here rather than in the adapter's list so the background thread
         * never touches data the grid is displaying; onPostExecute merges them.
         */
        ArrayList<All_Gallery> rows = new ArrayList<All_Gallery>();
        ArrayList<String> images = new ArrayList<String>();

        public gallary(String next_id) {
            this.nextid = next_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user, which blocks taps and further scrolling
            // until onPostExecute dismisses it.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                System.out.println(" next id while passing "+nextid);
                url = new URL(getResources().getString(R.string.url) + "PostgalleryList?");
                // Form body encoded as UTF-8; post_type is always "tirths" and post_type_id
                // carries the tirth id.
                String params = "next_id=" + URLEncoder.encode(nextid, "UTF-8")
                        + "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8")+
                             "&post_type_id=" + URLEncoder.encode(tirth_id, "UTF-8")+
                        "&post_type=" + URLEncoder.encode("tirths", "UTF-8");


                System.out.println("Params " + params);
                conn = (HttpURLConnection) url.openConnection();

                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The length comes from the default-charset bytes, which match what PrintWriter
                // writes because URL-encoded text is plain ASCII.
                conn.setFixedLengthStreamingMode(params.getBytes().length);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(params);
                out.close();
                // For error status codes getInputStream below throws, so those responses end in
                // the catch block with failed set rather than in the status branches of
                // onPostExecute.
                responseCode = conn.getResponseCode();
                String Response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                // Lines are joined without separators, which leaves the JSON unchanged.
                while (inStream.hasNextLine()) {
                    Response += (inStream.nextLine());
                }
                inStream.close();
                System.out.println("\nSending 'POST' request to URL : "
                        + url);
                Log.d("response", "response->" + Response);
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(Response.toString());
                    // The response holds a "status" array of objects, and each entry whose status
                    // is "success" leads to reading the "Postgallery" and "next_id" arrays.
                    JSONArray json_array_success = object.getJSONArray("status");
                    for (int i = 0; i < json_array_success.length(); i++) {
                        JSONObject json_obj = null;
                        json_obj = json_array_success.getJSONObject(i);
                        status = json_obj.getString("status");
                        // Items are collected only when the server reports success, and
                        // onPostExecute appends them. The lists are never cleared there, so pages
                        // accumulate.
                        if (status.equals("success")) {

                            object = new JSONObject(Response.toString());
                            JSONArray json_array_Postgallery = object.getJSONArray("Postgallery");
                            for (int j = 0; j < json_array_Postgallery.length(); j++) {
                                JSONObject json_obj_nearby = null;
                                json_obj_nearby = json_array_Postgallery.getJSONObject(j);
                                tmpost_id = json_obj_nearby.getString("tmlp_id");
                                post_image = json_obj_nearby.getString("post_image");
                                path_type = json_obj_nearby.getString("path_type");
                                youtube_id = json_obj_nearby.getString("youtubeid");
                                video_id = json_obj_nearby.getString("videoid");


                                if (!youtube_id.equals("")) {
                                    // A YouTube item's row is built from img_path and
                                    // videothumbnail as they stand from earlier items.
                                    rows.add(new All_Gallery(tmpost_id, img_path + post_image, path_type, img_path + videothumbnail, youtube_id, video_id));
                                } else if (path_type.equals("image")) {
                                    img_path = json_obj_nearby.getString("img_path");
                                    img_path = json_obj_nearby.getString("img_path");
                                    // Image items also go into images, giving the viewer its URL
                                    // list in the same order they appear in the grid.
                                    rows.add(new All_Gallery(tmpost_id, img_path + post_image, path_type, img_path + videothumbnail, youtube_id, video_id));
                                    images.add(img_path + post_image);
                                } else if (path_type.equals("video")) {
                                    // Video items keep both the thumbnail URL and the video URL,
                                    // and show_video later receives both.
                                    videothumbnail = json_obj_nearby.getString("videothumbnail");
                                    img_path = json_obj_nearby.getString("img_path");
                                    rows.add(new All_Gallery(tmpost_id, img_path + post_image, path_type, img_path + videothumbnail, youtube_id, video_id));
                                }

                            }

                            object = new JSONObject(Response.toString());
                            JSONArray json_array_next_id = object.getJSONArray("next_id");
                            // If the array has several entries the last one wins; if it is empty,
                            // next_id keeps the previous cursor.
                            for (int k = 0; k < json_array_next_id.length(); k++) {
                                JSONObject json_obj_id = null;
                                json_obj_id = json_array_next_id.getJSONObject(k);
                                next_id = json_obj_id.getString("next_id");
                                System.out.println("Next id in url " + next_id);
                            }

                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including JSON errors or an error status, marks the task failed;
                // onPostExecute checks this first, so rows parsed before the error are discarded.
                failed = true;
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                pdia.dismiss();
                if (failed) {
                    Toast.makeText(getActivity().getApplicationContext(), "Unable to load gallery, please try again", Toast.LENGTH_SHORT).show();
                    // Resetting preLast lets the next scroll to the end retry the same page.
                    preLast = 0;
                } else if (responseCode == 200) {
                    // Pages accumulate: each success appends, and the adapter is rebuilt over the
                    // whole list, which resets the scroll position, so pstate is reapplied right
                    // after.
                    arrayList_gallary.addAll(rows);
                    gallery_arraylist.addAll(images);

                    adapter_gallery = new Adapter_Gallery(getActivity(), arrayList_gallary);
                    gv_gallery.setAdapter(adapter_gallery);

                    if (pstate != null) {
                        Log.d("", "trying to restore listview state..");
                        gv_gallery.onRestoreInstanceState(pstate);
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

    @Override
    public void onResume() {
        super.onResume();
        // Restores the position saved on item tap or page load when returning from the viewer or
        // player.
        if (pstate != null) {
            Log.d("", "trying to restore listview state..");
            gv_gallery.onRestoreInstanceState(pstate);
        }
        if (backfromActivity) {
            System.out.println("Inside on backfromactivity");

            backfromActivity = false;
        }
        System.out.println("Inside on Resume");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("Inside on Pause");
        // backfromActivity is set on every pause and cleared again on the next resume.
        backfromActivity = true;
    }

    /**
     * Opens a full-screen, non-cancelable dialog with no background dim that plays the video over
     * its thumbnail, which loads through the shared ImageLoader and defaultOptions.
     */
    public void show_video(String image_url, String video_url) {
        final Dialog dialog_video = new Dialog(getActivity());
        dialog_video.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_video.setContentView(R.layout.dialog_video);
        dialog_video.setCancelable(false);
        dialog_video.getWindow().setBackgroundDrawableResource(R.color.background_with_opacity);
        dialog_video.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
        dialog_video.getWindow().setDimAmount(0.0f);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog_video.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialog_video.getWindow().setAttributes(lp);
        final JCVideoPlayerStandard jcvideoplayer_video = (JCVideoPlayerStandard) dialog_video.findViewById(R.id.jcvideoplayer_video);
        ImageView imageview_close = (ImageView) dialog_video.findViewById(R.id.imageview_close);


        imageLoader.displayImage(image_url, jcvideoplayer_video.thumbImageView, defaultOptions);
        jcvideoplayer_video.setUp(video_url, 1);
        jcvideoplayer_video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        jcvideoplayer_video.requestLayout();
        imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releasing the player before dismissing ensures playback stops, since the close
                // button is the only way out of this dialog.
                jcvideoplayer_video.release();
                dialog_video.dismiss();
            }
        });
        dialog_video.show();
    }
}
