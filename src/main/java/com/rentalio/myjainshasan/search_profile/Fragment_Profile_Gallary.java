/*
 * Shows a customer's post gallery in a grid that grows page by page. When online, view creation
 * clears both lists and starts an AsyncTask that POSTs the stored customer id with an empty
 * cursor. The task parses the JSON reply into gallery rows and image URLs, and on a 200 reply
 * appends them and rebuilds the adapter. Scrolling to the end starts another task with the cursor
 * saved from the last reply. Tapping a cell opens a YouTube player, a full-screen image viewer
 * over the static image list, or a video player in a dialog, depending on the row.
 */
package com.rentalio.myjainshasan.search_profile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Youtube_Video_Player;
import com.rentalio.myjainshasan.myprofile.adapter_gallery.Adapter_Gallery;
import com.rentalio.myjainshasan.myprofile.adapter_gallery.All_Gallery;
import com.rentalio.myjainshasan.myprofile.New_Imageviewer;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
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

public class Fragment_Profile_Gallary extends Fragment {


    /**
     * One progress dialog is reused by every page request; each task shows it before its request
     * and dismisses it in onPostExecute.
     */
    ProgressDialog pdia;
    ImageLoader imageLoader;
    /**
     * img_path and path_type are overwritten for each parsed row; img_path keeps the value from
     * the last image or video row and is also used to build YouTube rows.
     */
    String img_path, path_type;
    HeaderGridView gv_gallery;
    String post_image;
    String tmpost_id;

    /**
     * These fields are written by the background task and read by onPostExecute; responseCode -1
     * marks an exception during the request or parsing.
     */
    int responseCode;
    URL url;
    HttpURLConnection conn;
    String status;
    /**
     * Rows gathered across pages, in grid order; it backs the adapter and is indexed by the
     * clicked position.
     */
    ArrayList<All_Gallery> arrayList_gallary = new ArrayList<All_Gallery>();
    Adapter_Gallery adapter_gallery;

    /**
     * Static, so the saved grid state outlives this fragment instance; it is captured before
     * leaving the grid and before each page load, and restored on resume and after each new
     * adapter.
     */
    public static Parcelable pstate;
    String cust_id = "";
    ConnectionDetector cd;
    DisplayImageOptions defaultOptions;
    /**
     * Paging cursor from the latest successful reply, sent back as next_id to fetch the following
     * page; empty asks for the first page.
     */
    String next_id = "";
    /**
     * Item count at which a page was last requested, read by the scroll listener.
     */
    private int preLast;
    int id;
    /**
     * Carries over between rows: a video row sets it, and later rows reuse it in their thumbnail
     * URL.
     */
    String videothumbnail = "";
    String youtube_id = "";
    String video_id = "";
    /**
     * Set on pause and cleared on resume; only logging depends on it.
     */
    Boolean backfromActivity = false;
    /**
     * Static list holding image URLs only, passed whole to the image viewer; cleared on a fresh
     * online create and appended after each page that returns 200.
     */
    public static ArrayList<String> gallery_arraylist = new ArrayList<String>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Images are cached in memory and on disk, with one placeholder drawable for loading,
        // failure and empty URIs.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_gallary_pic)
                .showImageOnFail(R.drawable.default_gallary_pic)
                .showImageForEmptyUri(R.drawable.default_gallary_pic)
                .build();
        imageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
        View rootView = inflater.inflate(
                R.layout.gallary, container, false);

        gv_gallery = (HeaderGridView) rootView.findViewById(R.id.gv_gallery);
        pdia = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());
        // The customer whose gallery is shown comes from shared preferences; a missing id is sent
        // as an empty string.
        cust_id = getActivity().getSharedPreferences("custprof_details", Context.MODE_PRIVATE).getString("user_id", "");

        // Offline, only a toast is shown and no first page is requested.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        } else {
            // Clearing first keeps a recreated view from appending the new first page to old rows,
            // and the static list from keeping URLs from an earlier instance.
            arrayList_gallary.clear();
            gallery_arraylist.clear();

            new gallary("").execute();
        }

        gv_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid position is saved before leaving so onResume can return to it.
                pstate = gv_gallery.onSaveInstanceState();

                // A non-empty YouTube id is checked before path_type.
                if (!arrayList_gallary.get(position).getYoutube_id().equalsIgnoreCase("")) {

                    Intent in = new Intent(getActivity(), Youtube_Video_Player.class);
                    in.putExtra("youtube_video_id", arrayList_gallary.get(position).getYoutube_id());
                    startActivity(in);

                } else {

                    if (arrayList_gallary.get(position).getPath_type().equalsIgnoreCase("image")) {

                        // The viewer needs the tapped image's index in the image-only list; the
                        // loop keeps the last match, and with no match the grid position is passed
                        // unchanged. Example: the grid holds a YouTube entry, image A and image B;
                        // tapping B at position 2 finds it at index 1.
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

                        // Video rows play in a dialog, with the row's thumbnail URL as the poster
                        // and its post_image URL as the source.
                        show_video(arrayList_gallary.get(position).getVideothumbnail(), arrayList_gallary.get(position).getImg_video());

                    }

                }

            }
        });

        gv_gallery.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first item 0 with 12 visible of 12 total gives lastItem 12, equal to
                // the total, so the end has been reached.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    // onScroll fires repeatedly at the bottom, so a page is requested only once
                    // per new item count. A failed load resets preLast, so the next scroll to the
                    // end asks again. Because preLast starts at 0, an empty grid reporting 0 of 0
                    // does not trigger a load.
                    if (preLast != lastItem) { //to avoid multiple calls for last item
                        Log.d("Last", "Last");
                        preLast = lastItem;
                        // Saving here lets onPostExecute put the scroll position back after it
                        // replaces the adapter.
                        pstate = gv_gallery.onSaveInstanceState();
                        System.out.println("Loading more data with next id ----------" + next_id);

                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        } else {
                            // The task copies next_id now; the field is overwritten later, when
                            // that task parses its reply.
                            new gallary(next_id).execute();
                        }
                    }
                }

            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // pstate is static, so it may come from an earlier visit; it is restored again after each
        // page loads.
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
        backfromActivity = true;
    }

    /**
     * Builds a full-screen, untitled dialog that cannot be cancelled and holds a video player
     * whose thumbnail loads through the shared image loader; the close icon is the only way out.
     */
    public void show_video(String image_url, String video_url) {


        final Dialog dialog_video = new Dialog(getActivity());

        dialog_video.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_video.setContentView(R.layout.dialog_video);
        dialog_video.setCancelable(false);
        dialog_video.getWindow().setBackgroundDrawableResource(R.color.background_with_opacity);
        dialog_video.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
        // A dim amount of 0 leaves the content behind unshaded; the window background colour
        // supplies the backdrop.
        dialog_video.getWindow().setDimAmount(0);

        // Copying the current attributes before resizing keeps the animation set above while
        // forcing full-screen size.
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
            public void onClick(View v) {
                // The player is released before the dialog goes, so playback stops and its
                // resources are freed.
                jcvideoplayer_video.release();
                dialog_video.dismiss();
            }
        });

        dialog_video.show();

    }

    /**
     * Handles one page request: collects rows and image URLs in its own lists off the main thread,
     * then merges them into the shared lists in onPostExecute, on the main thread.
     */
    public class gallary extends AsyncTask<Void, Object, Void> {

        /**
         * Cursor copied at construction, so later changes to the fragment's next_id do not alter
         * this request.
         */
        String nextid = "";
        ArrayList<All_Gallery> rows = new ArrayList<All_Gallery>();
        ArrayList<String> images = new ArrayList<String>();
        public gallary(String next_id) {
            nextid = next_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user cannot dismiss the dialog, so it blocks the screen until onPostExecute.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
            Log.d("Fragment_Profile_Gallery", "gallery->" + nextid);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                System.out.println(" next id while passing " + nextid);
                // The endpoint is the base URL resource followed by "PostgalleryList?"; the body
                // sends post_type_id and post_type as empty values.
                url = new URL(getResources().getString(R.string.url) + "PostgalleryList?");
                String params1 = "&post_type_id="
                        + URLEncoder.encode("", "UTF-8") + "&post_type="
                        + URLEncoder.encode("", "UTF-8") + "&next_id="
                        + URLEncoder.encode(nextid, "UTF-8") + "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8");
                System.out.println("Params " + params1);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Fixed-length streaming needs the exact byte count; after URL encoding the body
                // is ASCII, so this length matches what the PrintWriter writes.
                conn.setFixedLengthStreamingMode(
                        params1.getBytes().length);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(params1);
                out.close();
                // Reading the response code sends the request; for error statuses getInputStream
                // throws, which lands in the catch and sets -1.
                responseCode = conn.getResponseCode();
                //Get Response from the POST request
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    // Lines are joined without separators, which JSON parsing tolerates.
                    response += (inStream.nextLine());
                }
                inStream.close();
                System.out.println("\nSending 'POST' request to URL : " + url);
                Log.d("response", "response->" + response);
                switch (responseCode) {
                    case 200:
                        // The reply must hold a "status" array of objects each carrying "status";
                        // for every "success" entry the "Postgallery" and "next_id" arrays are
                        // read.
                        JSONObject obj = new JSONObject(response.toString());
                        JSONArray json_array_success = obj.getJSONArray("status");
                        for (int j = 0; j < json_array_success.length(); j++) {
                            status = json_array_success.getJSONObject(j).getString("status");
                            if (status.equals("success")) {
                                JSONObject object = new JSONObject(response.toString());
                                JSONArray json_array_Postgallery = object.getJSONArray("Postgallery");
                                for (int i = 0; i < json_array_Postgallery.length(); i++) {
                                    // Each row must carry tmlp_id, post_image, path_type,
                                    // youtubeid and videoid; a missing key throws, and the whole
                                    // page is dropped with responseCode -1.
                                    tmpost_id = json_array_Postgallery.getJSONObject(i).getString("tmlp_id");
                                    post_image = json_array_Postgallery.getJSONObject(i).getString("post_image");
                                    path_type = json_array_Postgallery.getJSONObject(i).getString("path_type");
                                    youtube_id = json_array_Postgallery.getJSONObject(i).getString("youtubeid");
                                    video_id = json_array_Postgallery.getJSONObject(i).getString("videoid");

                                    // YouTube rows read neither img_path nor videothumbnail, so
                                    // they use whatever values earlier rows left in those fields.
                                    if (!youtube_id.equals("")) {
                                        rows.add(
                                                new All_Gallery(
                                                        tmpost_id,
                                                        img_path+post_image,
                                                        path_type, img_path+videothumbnail,
                                                        youtube_id, video_id));
                                    } else {
                                        // A row with no YouTube id and a path_type other than
                                        // image or video adds nothing.
                                        if (path_type.equals("image")) {
                                            img_path = json_array_Postgallery.getJSONObject(i).getString("img_path");
                                            rows.add(
                                                    new All_Gallery(tmpost_id,
                                                            img_path+post_image,
                                                            path_type, img_path+videothumbnail,
                                                            youtube_id, video_id));

                                            // Only image URLs go into the static list, in arrival
                                            // order, so its indices differ from grid positions
                                            // whenever YouTube or video entries are mixed in.
                                            images.add(img_path+post_image);
                                        } else if (path_type.equals("video")) {
                                            // For video rows both fields are read before the row
                                            // is built, so the poster and source URLs share this
                                            // row's img_path.
                                            videothumbnail = json_array_Postgallery.getJSONObject(i).getString("videothumbnail");
                                            img_path = json_array_Postgallery.getJSONObject(i).getString("img_path");
                                            rows.add(
                                                    new All_Gallery(
                                                            tmpost_id,
                                                            img_path+post_image,
                                                            path_type,
                                                            img_path+videothumbnail,
                                                            youtube_id,
                                                            video_id));
                                        }
                                    }
                                }

                                JSONObject object1 = new JSONObject(response.toString());
                                JSONArray json_array_next_id = object1.getJSONArray("next_id");
                                // If the array has several entries, the last one becomes the
                                // cursor.
                                for (int k = 0; k < json_array_next_id.length(); k++) {
                                    next_id = json_array_next_id.getJSONObject(k).getString("next_id");
                                    System.out.println("Next id in url " + next_id);
                                }
                            }
                        }
                        break;
                    // Codes other than 200 parse nothing, so the task's lists stay empty.
                    case 201:

                        break;
                    case 204:

                        break;
                    case 404:

                        break;

                    case 406:

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // -1 tells onPostExecute that the request or parsing failed.
                responseCode = -1;
            } finally {
                // Disconnect runs on success and failure alike.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try{
                pdia.dismiss();
                // responseCode is a fragment field set during the request. Only 200 refreshes the
                // grid, and -1 (the request failed) reports it; other codes just dismiss the
                // dialog.
                switch (responseCode) {
                    case 200:
                        // Appending and then setting a fresh adapter redraws the whole grid;
                        // restoring pstate afterwards returns the user to where the load started.
                        arrayList_gallary.addAll(rows);
                        gallery_arraylist.addAll(images);
                        adapter_gallery = new Adapter_Gallery(getActivity(), arrayList_gallary);
                        gv_gallery.setAdapter(adapter_gallery);
                        if (pstate != null) {
                            Log.d("", "trying to restore listview state..");
                            gv_gallery.onRestoreInstanceState(pstate);
                        }
                        break;
                    case -1:
                        // Let the next scroll to the end request this page again.
                        preLast = 0;
                        Toast.makeText(getActivity().getApplicationContext(), "Could not load gallery", Toast.LENGTH_SHORT).show();
                        break;
                    case 201:

                        break;
                    case 204:

                        break;
                    case 404:

                        break;

                    case 406:

                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
