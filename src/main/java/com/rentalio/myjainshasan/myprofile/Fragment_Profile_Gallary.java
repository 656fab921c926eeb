/*
 * Shows the signed-in user's gallery posts as a paged grid of images, uploaded videos and YouTube
 * items. onCreateView reads the user id from shared preferences and starts the first page load
 * with an empty next_id. It also wires up taps and end-of-scroll paging. Each gallary task posts a
 * form to PostgalleryList and parses that page into its own lists on a worker thread, storing the
 * server's cursor in next_id. Only on HTTP 200 does onPostExecute append the page to the shared
 * lists and rebuild the adapter. The grid's scroll state lives in the static pstate: it is saved
 * before every tap and page load, and restored after each load and on resume.
 */
package com.rentalio.myjainshasan.myprofile;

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
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Youtube_Video_Player;
import com.rentalio.myjainshasan.myprofile.adapter_gallery.Adapter_Gallery;
import com.rentalio.myjainshasan.myprofile.adapter_gallery.All_Gallery;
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

public class Fragment_Profile_Gallary extends Fragment {
    HttpURLConnection conn;
    URL url;
    ProgressDialog pdia;
    int responseCode;
    int id;
    HeaderGridView gv_gallery;
    Adapter_Gallery adapter_gallery;
    /**
     * Every row shown in the grid, in grid order, so a grid position indexes straight into this
     * list. Pages are only ever appended.
     */
    ArrayList<All_Gallery> arrayList_gallary = new ArrayList<>();
    String status, tmpost_id, post_image, path_type, img_path;
    String cust_id = "";
    ConnectionDetector cd;
    /**
     * Paging cursor returned by the server. It is empty for the first page and is overwritten by
     * each page that parses successfully.
     */
    String next_id = "";
    String videothumbnail = "", youtube_id = "", video_id = "";
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;
    Boolean backfromActivity = false;
    String TAG = Fragment_Profile_Gallary.class.getSimpleName();
    TextView tv_no_data;
    /**
     * URLs of image rows only, in grid order, handed whole to the image viewer. Being static, it
     * outlives the fragment, which is why onCreateView clears it.
     */
    public static ArrayList<String> gallery_arraylist = new ArrayList<>();
    /**
     * Total item count at which the last page request fired. The scroll listener compares against
     * it so that each total triggers only one request.
     */
    private int preLast;
    /**
     * Static grid scroll state, shared by every instance of this fragment.
     */
    public static Parcelable pstate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_gallary_pic)
                .showImageOnFail(R.drawable.default_gallary_pic)
                .showImageForEmptyUri(R.drawable.default_gallary_pic)

                .build();
        imageLoader = ImageLoader.getInstance();
        // Initialises the shared loader with a default configuration on every view creation, using
        // the fragment's activity as context.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
        View rootView = inflater.inflate(R.layout.gallary, container, false);

        gv_gallery = (HeaderGridView) rootView.findViewById(R.id.gv_gallery);

        pdia = new ProgressDialog(getActivity());

        cd = new ConnectionDetector(getActivity());

        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        tv_no_data.setTypeface(Font.RLtf);
        // While the adapter has no rows, the grid shows tv_no_data in its place.
        gv_gallery.setEmptyView(tv_no_data);


        // Falls back to an empty string when no user id is stored; it is still sent as cust_id.
        cust_id = getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("user_id", "");
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        } else {
            // Clears both lists before the first page so a recreated view does not append onto
            // rows from an earlier one. Rows are only loaded when a connection is present.
            arrayList_gallary.clear();
            gallery_arraylist.clear();
            new gallary("").execute();
        }
        gv_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Saved so that onResume can put the grid back where it was after the opened
                // screen returns.
                pstate = gv_gallery.onSaveInstanceState();
                // A non-empty YouTube id takes precedence over path_type, whatever type the row
                // has.
                if (!arrayList_gallary.get(i).getYoutube_id().equalsIgnoreCase("")) {
                    Intent intent = new Intent(getActivity(), Youtube_Video_Player.class);
                    intent.putExtra("youtube_video_id", arrayList_gallary.get(i).getYoutube_id());
                    startActivity(intent);
                } else {


                    if (arrayList_gallary.get(i).getPath_type().equalsIgnoreCase("image")) {

                        // pos starts as the grid index and is replaced by the item's index in the
                        // image-only list. For a grid of [video, image A, image B], tapping B (i =
                        // 2) finds it at k = 1. If the same URL appears twice, the last match
                        // wins.
                        int pos = i;

                        // position of this image within the image-only list used by the viewer
                        for (int k = 0; k < gallery_arraylist.size(); k++) {
                            if (gallery_arraylist.get(k).equals(arrayList_gallary.get(i).getImg_video())) {
                                pos = k;
                            }
                        }


                        Intent intent = new Intent(getActivity(), New_Imageviewer.class);
                        intent.putExtra("position", pos);
                        intent.putStringArrayListExtra("gallery_arraylist", gallery_arraylist);
                        startActivity(intent);

                    } else if (arrayList_gallary.get(i).getPath_type().equalsIgnoreCase("video")) {
                        // Passes the row's thumbnail URL and its media URL to the dialog player.
                        show_video(arrayList_gallary.get(i).getVideothumbnail(), arrayList_gallary.get(i).getImg_video());
                    }
                }
            }
        });
        gv_gallery.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {


                // lastItem is one past the last visible index. For example, firstVisibleItem 8
                // with 12 visible out of 20 gives 20 == 20, so the end has been reached.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    // This asks for each total only once. A page that adds no rows leaves the
                    // total unchanged, so no further request fires. A failed load resets preLast,
                    // so the next scroll to the end asks again. Because preLast starts at 0,
                    // an empty grid (0 == 0) never triggers a load.
                    if (preLast != lastItem) {
                        Log.d("Last", "Last");
                        preLast = lastItem;


                        pstate = gv_gallery.onSaveInstanceState();
                        System.out.println("Loading more data with next id ----------" + next_id);
                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(getActivity().getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        } else {
                            // Requests the page after the one last parsed, using the cursor stored
                            // by that page's task.
                            new gallary(next_id).execute();
                        }
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Loads one page. Rows and image URLs collect in the task's own lists and reach the fragment
     * only in onPostExecute, so a page that fails midway adds nothing to the grid.
     */
    public class gallary extends AsyncTask<Void, Object, Void> {
        String nextid = "";
        ArrayList<All_Gallery> rows = new ArrayList<>();
        ArrayList<String> images = new ArrayList<>();

        public gallary(String next_id) {
            nextid = next_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is modal and cannot be dismissed by the user; onPostExecute dismisses it
            // on every outcome.
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                System.out.println(" next id while passing " + nextid);
                // The endpoint is appended to a base URL held in a string resource.
                url = new URL(getResources().getString(R.string.url) + "PostgalleryList?");

                // post_type_id and post_type are always sent empty. Every value is URL-encoded, so
                // the body is plain ASCII and its byte count equals its character count, which
                // matches the fixed streaming length below.
                String param = "post_type_id=" + URLEncoder.encode("", "UTF-8") + "&post_type="
                        + URLEncoder.encode("", "UTF-8") + "&next_id=" + URLEncoder.encode(nextid, "UTF-8")
                        + "&cust_id=" + URLEncoder.encode(cust_id, "UTF-8");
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
                // getResponseCode runs before the body is read. For an error status,
                // getInputStream throws into the catch below, which sets responseCode to -1, so
                // onPostExecute skips the adapter and reports the failure.
                responseCode = conn.getResponseCode();
                String response = "";
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d(TAG, "response->" + response);
                // The body is parsed only for HTTP 200. A JSON error from any missing array or key
                // jumps to the catch and marks the page as failed.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray json_array_success = obj.getJSONArray("status");
                    for (int i = 0; i < json_array_success.length(); i++) {
                        status = json_array_success.getJSONObject(i).getString("status");

                        // The whole Postgallery array is parsed once for each status entry that
                        // reads "success".
                        if (status.equals("success")) {

                            JSONObject jo = new JSONObject(response.toString());
                            JSONArray json_array = jo.getJSONArray("Postgallery");
                            for (int i1 = 0; i1 < json_array.length(); i1++) {
                                // getString throws if a key is missing. That abandons the page and
                                // leaves next_id unchanged; none of its rows are shown.
                                tmpost_id = json_array.getJSONObject(i1).getString("tmlp_id");
                                post_image = json_array.getJSONObject(i1).getString("post_image");
                                path_type = json_array.getJSONObject(i1).getString("path_type");
                                youtube_id = json_array.getJSONObject(i1).getString("youtubeid");
                                video_id = json_array.getJSONObject(i1).getString("videoid");


                                // YouTube rows are added whatever their path_type. They read
                                // neither img_path nor videothumbnail, so those parts hold
                                // whatever an earlier row left in the fields.
                                if (!youtube_id.equals("")) {
                                    rows.add(new All_Gallery(tmpost_id, img_path + post_image, path_type, img_path + videothumbnail, youtube_id, video_id));
                                } else if (path_type.equals("image")) {

                                    // An image row's full URL is img_path + post_image. Image rows
                                    // are the only ones added to the viewer's list.
                                    img_path = json_array.getJSONObject(i1).getString("img_path");
                                    rows.add(new All_Gallery(tmpost_id, img_path + post_image, path_type, img_path + videothumbnail, youtube_id, video_id));
                                    images.add(img_path + post_image);
                                } else if (path_type.equals("video")) {
                                    // Video rows get a thumbnail URL of img_path + videothumbnail.
                                    // Rows with no YouTube id and a path_type other than image or
                                    // video are dropped.
                                    videothumbnail = json_array.getJSONObject(i1).getString("videothumbnail");
                                    img_path = json_array.getJSONObject(i1).getString("img_path");
                                    rows.add(new All_Gallery(tmpost_id, img_path + post_image, path_type, img_path + videothumbnail, youtube_id, video_id));
                                }
                            }

                            JSONObject joo = new JSONObject(response.toString());
                            JSONArray json_array_next_id = joo.getJSONArray("next_id");
                            // If the array holds several entries, the last next_id wins.
                            for (int i2 = 0; i2 < json_array_next_id.length(); i2++) {
                                next_id = json_array_next_id.getJSONObject(i2).getString("next_id");
                                System.out.println("Next id in url " + next_id);

                            }

                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                responseCode = -1;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Dismissed before the outcome check so the dialog closes whatever the result.
                pdia.dismiss();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // The adapter is rebuilt over the full list, which resets the grid to the top;
                    // the pstate restore below puts the scroll position back.
                    arrayList_gallary.addAll(rows);
                    gallery_arraylist.addAll(images);
                    adapter_gallery = new Adapter_Gallery(getActivity(), arrayList_gallary);
                    gv_gallery.setAdapter(adapter_gallery);
                    if (pstate != null) {
                        Log.d("", "Trying to restore listview state..");
                        gv_gallery.onRestoreInstanceState(pstate);
                    }

                } else if (responseCode == -1) {
                    // Let the next scroll to the end request this page again.
                    preLast = 0;
                    Toast.makeText(getActivity().getApplicationContext(), "Could not load gallery", Toast.LENGTH_SHORT).show();
                } else if ((responseCode == 201) || (responseCode == 204)) {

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

        // Restores the scroll position saved before a tap, after returning from a viewer.
        if (pstate != null)

        {
            Log.d("", "trying to restore listview state..");
            gv_gallery.onRestoreInstanceState(pstate);
        }


        // backfromActivity is set in onPause and only logged and reset here.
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
     * Plays a video in a full-screen, non-cancelable dialog with no dim. Only the close icon
     * dismisses it.
     */
    public void show_video(String image_url, String video_url) {
        final Dialog dialog_video = new Dialog(getActivity());
        dialog_video.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_video.setContentView(R.layout.dialog_video);
        dialog_video.setCancelable(false);
        dialog_video.getWindow().setBackgroundDrawableResource(R.color.background_with_opacity);
        WindowManager.LayoutParams wblp = dialog_video.getWindow().getAttributes();
        wblp.windowAnimations = R.style.DialogAnimation1;
        dialog_video.getWindow().setDimAmount(0.0f);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog_video.getWindow().getAttributes());
        // Makes the dialog fill the screen in both directions, centred.
        lp.width = ViewGroup.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        lp.gravity = Gravity.CENTER;

        dialog_video.getWindow().setAttributes(lp);
        final JCVideoPlayerStandard jcvideoplayer_video = (JCVideoPlayerStandard) dialog_video.findViewById(R.id.jcvideoplayer_video);
        ImageView imageview_close = (ImageView) dialog_video.findViewById(R.id.imageview_close);
        // Shows the thumbnail in the player, with the placeholder drawable while loading or on
        // failure.
        imageLoader.displayImage(image_url, jcvideoplayer_video.thumbImageView, defaultOptions);
        jcvideoplayer_video.setUp(video_url, JCVideoPlayerStandard.SCREEN_LAYOUT_LIST);
        jcvideoplayer_video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        jcvideoplayer_video.requestLayout();
        imageview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the player before dismissing so playback stops along with the dialog.
                jcvideoplayer_video.release();
                dialog_video.dismiss();


            }
        });
        dialog_video.show();
    }
}
