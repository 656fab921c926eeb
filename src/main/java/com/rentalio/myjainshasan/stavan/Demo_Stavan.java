/*
 * Fetches a list of audio tracks from a web service, shows them in a list, plays a chosen track
 * through one static MediaPlayer, and downloads tracks into app-private storage while showing a
 * progress notification. onCreateView builds the views, player and ads, and loads the saved
 * downloads from DatabaseHelper into names and paths. It then starts get_Stavan, whose UI-thread
 * step attaches Adapter_Stavan. Tapping a row title runs Media or Media1, which call
 * prepareMediaPlayer off the main thread and then start playback, while UpdateSongTime refreshes
 * the seek bar every 100 ms. Tapping a row's download icon goes through startdonwloading to
 * AudioDownloader, which writes the file and, on success, records it in the database and in the
 * shared names and paths lists.
 */
package com.rentalio.myjainshasan.stavan;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.stavan.adpater_stavan.All_Stavan;
import com.rentalio.myjainshasan.utils.DatabaseHelper;
import com.rentalio.myjainshasan.utils.Global_Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapter, view holder, receiver and async tasks are inner classes that read and write this
 * fragment's fields directly, so state such as names, path, counter and pdia is shared among them.
 */
public class Demo_Stavan extends Fragment {

    ImageView iv_title_bar_left_menu;

    private ResideMenu resideMenu;

    /**
     * Filled by get_Stavan and passed as the same list instance to Adapter_Stavan, so icon changes
     * AudioDownloader makes to its elements show after notifyDataSetChanged.
     */
    ArrayList<All_Stavan> arraylist_stavan = new ArrayList<>();

    ListView lv_stavan;
    TextView tv_no_data;
    LinearLayout ll_song;
    FrameLayout frm;
    Adapter_Stavan adapter_stavan;
    TextView tv_song_name;

    /**
     * Scratch fields. The first four are overwritten for each JSON element in get_Stavan;
     * song_name and audio_name are set by a row click, and audio_name then holds the full stream
     * URL that prepareMediaPlayer falls back to. AudioDownloader declares its own audio_name,
     * which hides this one inside that task.
     */
    String id1, sthavan_title, sthavan_audio, audio_path, song_name, audio_name;

    int imageid;
    /**
     * Holds a drawable id, download_on or download_off, which each row keeps as its downloaded
     * flag and which the click handlers compare against.
     */
    int downloadimageid;
    TextView tv_title;
    /**
     * Static, so the player and play/pause icon outlive a single fragment instance; onCreateView
     * releases any earlier player before making a new one. Because oneTimeOnly is also static and
     * nothing here resets it, Media sets the seek bar maximum only on its first run in the
     * process, while Media1 sets it on every run.
     */
    public static MediaPlayer mediaPlayer;
    public static int oneTimeOnly = 0;
    public static ImageView iv_play_pause;
    /**
     * Playback position and duration in milliseconds as read from MediaPlayer, kept as doubles and
     * cast for the seek bar and time labels.
     */
    private double startTime = 0;
    private double finalTime = 0;
    private Handler myHandler = new Handler();
    /**
     * Once either flag is true, every later row tap takes a Media1 path, which resets the player
     * before preparing the new track.
     */
    boolean mediaStarted = false, mediaResumed = false;
    ProgressDialog pdia, progressDialog;

    private SeekBar seekbar;
    TextView tv_music_total_time, tv_music_running_time;
    DatabaseHelper db;

    int audio_id;
    String aud_name, aud_path;
    /**
     * Parallel lists of saved file names and local paths, read from the audio table. get_Stavan
     * uses names to mark rows as downloaded, and prepareMediaPlayer uses them to choose a local
     * copy over streaming.
     */
    ArrayList names, paths;
    String audio_song_name, selected_aud_path;

    NativeExpressAdView adView;
    AdRequest adRequest;
    InterstitialAd interstitial;
    /**
     * Every URL queued for download during this fragment's life; its size and counter set the
     * percentage in the shared notification.
     */
    ArrayList<String> urlsToDownload = new ArrayList<>();
    /**
     * Incremented once at the end of each AudioDownloader.onPostExecute, whether the download
     * succeeded or failed.
     */
    int counter = 0;
    URL url;
    HttpURLConnection conn;
    int responseCode;
    int count = 0;
    /**
     * Output slot of downloadAudioToSdCard: the absolute file path on success, or null after any
     * exception. AudioDownloader reads it right after the call on the same background thread.
     */
    String path;
 

    File file;

    NotificationCompat.Builder mBuilder;
    /**
     * Every download notification uses this one id, so each update replaces the single
     * notification instead of adding a new one.
     */
    int id = 1;
    NotificationManager mNotifyManager;
    /**
     * startdonwloading replaces this list on each call, so it only ever holds the most recently
     * started task.
     */
    ArrayList<AsyncTask<String, String, Void>> arr;
    String downloaded_path;
    private boolean intialStage = true;
    /**
     * The order matters: setUpViews must run before the menu click listener can fire and before
     * addIgnoredView, because both use resideMenu. The saved-downloads lists are filled from the
     * database here, and the list fetch itself finishes later on its own thread.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.demo_stavan, container, false);

        db = new DatabaseHelper(getActivity());
        iv_title_bar_left_menu = (ImageView) rootView.findViewById(R.id.iv_title_bar_left_menu);
        tv_music_total_time = (TextView) rootView.findViewById(R.id.tv_music_total_time);

        lv_stavan = (ListView) rootView.findViewById(R.id.lv_stavan);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);

        // While no adapter is set or the adapter has no rows, for example after a failed fetch,
        // the list shows tv_no_data instead.
        lv_stavan.setEmptyView(tv_no_data);

        ll_song = (LinearLayout) rootView.findViewById(R.id.ll_song);

        iv_play_pause = (ImageView) rootView.findViewById(R.id.iv_play_pause);

        seekbar = (SeekBar) rootView.findViewById(R.id.seekbar);
        // Releases a player left from an earlier view of this fragment before replacing the static
        // reference, then routes the new player's output to the music stream.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        frm = (FrameLayout) rootView.findViewById(R.id.frm);

        tv_song_name = (TextView) rootView.findViewById(R.id.tv_song_name);

        // The player bar stays hidden until a row title is tapped.
        frm.setVisibility(View.GONE);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_music_running_time = (TextView) rootView.findViewById(R.id.tv_music_running_time);
        pdia = new ProgressDialog(getActivity());
        adView = (NativeExpressAdView) rootView.findViewById(R.id.adView);

        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad));

        //notification
        String notifcationAccessList = Settings.Secure.getString(getActivity().getContentResolver(), "enabled_notification_listeners");
        String packageName = getActivity().getPackageName();

        // Checks whether this package appears in the secure setting that lists enabled
        // notification listeners. A null setting, meaning none are enabled, also leads to the
        // prompt.
        if (notifcationAccessList != null && (notifcationAccessList.contains(packageName))) {
            Log.i("ACC", "Have Notification access");
        } else {
            alertMessage();
        }

        // Registered on the activity with a custom action and unregistered in onDestroyView; the
        // two calls must stay paired across the view's lifecycle.
        nReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.coderzheaven.NOTIFICATION_LISTENER");
        getActivity().registerReceiver(nReceiver, filter);

        tv_title.setText("Stavan");
        setUpViews();
        new get_Stavan().execute();

        iv_title_bar_left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resideMenu.openMenu(0);
            }
        });
        // Cursor columns are read by index: 0 is the row id, 1 the saved file name and 2 the local
        // path.
        Cursor c = db.get_audio_name();
        names = new ArrayList<String>();
        paths = new ArrayList<String>();
        while (c.moveToNext()) {
            audio_id = c.getInt(0);
            aud_name = c.getString(1);
            aud_path = c.getString(2);
            names.add(aud_name);
            paths.add(aud_path);
            Log.d("last id", "id->" + audio_id + " name " + aud_name + " path " + aud_path);
        }
        c.close();

        iv_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon shows the action the next tap will take: play while paused, pause while
                // playing.
                if (mediaPlayer.isPlaying()) {
                    Drawable play = getResources().getDrawable(R.drawable.play_demo);
                    iv_play_pause.setImageDrawable(play);
                    mediaPlayer.pause();
                } else {
                    Drawable pause = getResources().getDrawable(R.drawable.pause_demo);
                    iv_play_pause.setImageDrawable(pause);
                    mediaPlayer.start();
                }
            }
        });
        // Leaves the seek bar out of ResideMenu's gesture handling, so dragging it does not move
        // the side menu.
        resideMenu.addIgnoredView(seekbar);
        return rootView;
    }

    private NotificationReceiver nReceiver;

    /**
     * Yes opens the system screen for notification listener settings, and No only shows a toast.
     * Nothing is stored, so the prompt comes back each time the view is created while access is
     * still missing.
     */
    private void alertMessage() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        startActivity(intent);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        Toast.makeText(getActivity(), "You wont get notified", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        new AlertDialog.Builder(getActivity()).setMessage("Do you want to enable notification access?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * Reads the not_key string from the broadcast's extras and logs it; a REMOVED value currently
     * leads to no action.
     */
    class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String event = intent.getExtras().getString("not_key");
            Log.i("NotificationReceiver", "NotificationReceiver onReceive : " + event);
            if (event.trim().contentEquals("REMOVED")) {
            }
        }
    }

    /**
     * Cancels each tracked download task with interruption and then clears all notifications this
     * app has posted.
     */
    private void killTasks() {
        if (arr != null & arr.size() > 0) {
            for (AsyncTask<String, String, Void> task : arr) {
                if (task != null) {
                    Log.i("NotificationReceiver", "Killing download thread");
                    task.cancel(true);
                }
            }
            mNotifyManager.cancelAll();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Stops the 100 ms tick loop, which writes to this view's widgets, and unregisters the
     * receiver added in onCreateView. The static player is not released here; the next
     * onCreateView does that.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        myHandler.removeCallbacks(UpdateSongTime);
        getActivity().unregisterReceiver(nReceiver);
    }

    /**
     * Downloads one file per task; the URL and file name come through the constructor, not through
     * execute parameters.
     */
    private class AudioDownloader extends AsyncTask<String, String, Void> {

        String audio = "";
        String audio_name = "";
        String saved_path;

        public AudioDownloader(String audio_link, String stavan_audio_name) {
            this.audio = audio_link;
            this.audio_name = stavan_audio_name;
        }

        /**
         * Runs on a worker thread. The shared path field is copied into saved_path right after the
         * download call, before anything else can overwrite it.
         */
        @Override
        protected Void doInBackground(String... params) {
            downloadAudioToSdCard(audio, audio_name);
            saved_path = path;
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPreExecute() {
            Log.i("Async-Example", "onPreExecute Called");


        }

        /**
         * Runs on the UI thread. On success it stores the file in the database, appends it to
         * names and paths, and flips the icon of every row whose audio file name matches,
         * duplicates included. It then updates the notification and advances counter.
         */
        @Override
        protected void onPostExecute(Void result) {
            Log.i("Async-Example", "onPostExecute Called");
            if (saved_path != null) {
                db.insertaudio(audio_name, saved_path);
                names.add(audio_name);
                paths.add(saved_path);
                for (All_Stavan stavan : arraylist_stavan) {
                    if (audio_name.equals(stavan.getStavan_audio_name())) {
                        stavan.setDownloadimageid(R.drawable.download_on);
                    }
                }
                adapter_stavan.notifyDataSetChanged();
            }
            float len = urlsToDownload.size();
            // urlsToDownload only grows and counter rises once per finished task. A successful
            // task therefore takes the completion branch when it is at or past the last queued
            // index. With 3 URLs it fires once counter is 2.
            if (saved_path == null) {
                // A failed download still counts toward the total, because counter is incremented
                // after this branch like any other.
                mBuilder.setContentTitle("Download failed");
                mBuilder.setContentText("File Not Downloaded .... Retry!!").setProgress(0, 0, false);
                mNotifyManager.notify(id, mBuilder.build());
            } else if (counter >= len - 1) {
                mBuilder.setContentTitle("Done.");
                mBuilder.setContentText("Download complete").setProgress(0, 0, false);
                mNotifyManager.notify(id, mBuilder.build());

                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                    }
                });

            } else {
                // len is a float, so the division is not truncated. With 3 URLs and counter 0, (1
                // / 3.0) * 100 is 33.3, cast to 33; with counter 1 it is 66.
                int per = (int) (((counter + 1) / len) * 100);
                Log.i("Counter", "Counter : " + counter + ", per : " + per);
                mBuilder.setContentText("Downloaded (" + per + "/100");
                mBuilder.setProgress(100, per, false);
                Log.d("Downloaded", "Downloaded->" + per);
                mNotifyManager.notify(id, mBuilder.build());
                if (per == 100) {
                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }
                    });
                }

            }
            // Counts finished tasks for the progress calculation above.
            counter++;
        }
    }


    /**
     * Writes into a private app directory obtained from Context.getDir, which creates the
     * directory if needed. The file name is checked with isInsideDir before any network access.
     * The response body is copied to the file in 1 KB chunks. Any exception sets the shared path
     * to null, which AudioDownloader treats as failure, and the finally block releases the streams
     * and connection on every path.
     */
    private void downloadAudioToSdCard(String downloadUrl, String fname) {
        InputStream inputStream = null;
        FileOutputStream fos = null;
        HttpURLConnection httpConn = null;
        try {
            URL url = new URL(downloadUrl);
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //check if sd card exist

            int BUFF_SIZE = 1024;

            File myDir = new ContextWrapper(getActivity()).getDir("MyJainShashan Downloads", Context.MODE_PRIVATE);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            file = new File(myDir, fname);
            Log.d("file===========path", "" + file);
            // A name such as ../x.mp3 resolves outside myDir, so it throws here, lands in the
            // catch below, and leaves path null without contacting the server.
            if (!isInsideDir(myDir, file)) {
                throw new IOException("Invalid file name: " + fname);
            }

            // path is set before the transfer starts; only a later exception resets it to null.
            if (myDir.exists()) {
                path = file.getAbsolutePath();
                System.out.println("path in download=" + path);
            } else {
                System.out.println("file doesnot exists");
            }

            URLConnection ucon = url.openConnection();
            httpConn = (HttpURLConnection) ucon;
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            inputStream = httpConn.getInputStream();
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[BUFF_SIZE];
            int bufferLength = 0;

            // Copies chunks until read returns -1 at the end of the response body.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fos.write(buffer, 0, bufferLength);
            }
            inputStream.close();
            fos.close();
            Log.d("test", "Audio Saved in sdcard..");

        } catch (IOException io) {
            path = null;
            io.printStackTrace();
        } catch (Exception e) {
            path = null;
            e.printStackTrace();
        } finally {
            // Runs after both success and failure, so the connection is disconnected even when the
            // copy throws partway through.
            Global_Function.closeQuietly(fos, inputStream);
            if (httpConn != null) httpConn.disconnect();
        }
    }

    /**
     * Compares canonical paths, which resolve dot segments and symbolic links. A separator is
     * added to the base so a sibling directory sharing the prefix is rejected. With base /d/app_x
     * and target /d/app_xy/a, the prefix /d/app_x/ does not match, so the result is false.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String full = target.getCanonicalPath();
        return full.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * POSTs an empty form to the configured base URL plus Sthavan_all, reads the whole reply, and
     * on HTTP 200 turns each element of the Sthavan array into a row. A row's audio URL is
     * audio_path + sthavan_audio, and it is marked downloaded only when sthavan_audio exactly
     * matches a saved name.
     */
    public class get_Stavan extends AsyncTask<Void, Object, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        /**
         * Any exception, such as a missing JSON key, is caught below. Rows added before the
         * failure stay in the list, and responseCode keeps whatever value it already had.
         */
        @Override
        protected Void doInBackground(Void... aVoid) {
            try {
                url = new URL(getResources().getString(R.string.url) + "Sthavan_all");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                // Opening and closing the output stream sends the request with an empty body.
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.close();
                responseCode = conn.getResponseCode();

                String response = "";
                // For error statuses, HttpURLConnection.getInputStream throws, so control goes to
                // the catch with responseCode already recorded.
                Scanner inStream = new Scanner(conn.getInputStream());
                while (inStream.hasNextLine()) {
                    // Lines are joined without separators, which does not affect JSON parsing.
                    response += (inStream.nextLine());
                }
                inStream.close();
                Log.d("response", "response->" + response);

                if (responseCode == 200) {
                    JSONObject jsonObject_msg = new JSONObject(response.toString());
                    JSONArray json_array_Sthavan = jsonObject_msg.getJSONArray("Sthavan");
                    for (int i = 0; i < json_array_Sthavan.length(); i++) {
                        id1 = json_array_Sthavan.getJSONObject(i).getString("id");
                        sthavan_title = json_array_Sthavan.getJSONObject(i).getString("sthavan_title");
                        sthavan_audio = json_array_Sthavan.getJSONObject(i).getString("sthavan_audio");
                        audio_path = json_array_Sthavan.getJSONObject(i).getString("audio_path");

                        // Marks the row downloaded only on an exact name match against the saved
                        // list.
                        if (names.contains(sthavan_audio)) {
                            downloadimageid = R.drawable.download_on;
                        } else if (!names.contains(sthavan_audio)) {
                            downloadimageid = R.drawable.download_off;
                        }

                        arraylist_stavan.add(new All_Stavan(id1, sthavan_title, audio_path + sthavan_audio, imageid, downloadimageid, sthavan_audio));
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

        /**
         * Runs on the UI thread. The adapter is built only for status 200; every other status
         * leaves the list without an adapter, so the empty view stays visible.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                pdia.dismiss();
                if (responseCode == 200) {
                    adapter_stavan = new Adapter_Stavan(getActivity(), arraylist_stavan);
                    lv_stavan.setAdapter(adapter_stavan);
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
     * Adapter over the fragment's row list that builds a new row view on each call. Each getView
     * also rebinds the fragment's seek bar listener and sets a title-tap handler that starts
     * playback and an icon-tap handler that starts a download.
     */
    public class Adapter_Stavan extends BaseAdapter {

        public LayoutInflater inflater;
        ArrayList<All_Stavan> arraylist_stavan = new ArrayList<>();
        ViewHolder_Stavan holder;
        Context context;
        All_Stavan all_stavan;
        String fontPath;
        Typeface tf;
        DisplayImageOptions defaultOptions;
        ImageLoader imageLoader;


        public Adapter_Stavan(FragmentActivity activity, ArrayList<All_Stavan> arraylist_stavan) {
            this.context = activity;
            this.arraylist_stavan = arraylist_stavan;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of throwing.
            return arraylist_stavan == null ? 0 : arraylist_stavan.size();
        }

        @Override
        public Object getItem(int i) {
            return arraylist_stavan.get(i);
        }

        All_Stavan getStavanDetails(int position) {
            return arraylist_stavan.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, since rows carry no stable identifier.
            return i;
        }

        /**
         * For each non-null row item a fresh view and holder are inflated, so nothing from a
         * recycled view carries over; that fresh view is what gets returned.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View vi = view;
            fontPath = context.getResources().getString(R.string.font);
            tf = Typeface.createFromAsset(context.getAssets(), fontPath);

            imageLoader = ImageLoader.getInstance();

            // Only user drags seek. Progress is in milliseconds, because the maximum is set to the
            // track duration in Media and Media1.
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        mediaPlayer.seekTo(progress);
                        seekBar.setProgress(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

            });

            // Sets up the ImageLoader singleton with default settings the first time any row is
            // drawn.
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            }
            try {
                if (vi == null) {
                    vi = inflater.inflate(R.layout.custom_stavan, null);
                    holder = new ViewHolder_Stavan(vi);

                    try {
                        all_stavan = getStavanDetails(i);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                final All_Stavan stavan = this.arraylist_stavan.get(i);
                if (stavan != null) {
                    vi = inflater.inflate(R.layout.custom_stavan, null);
                    holder = new ViewHolder_Stavan(vi);
                    holder.tv_song_name.setText(stavan.getStavan_title());
                    if (arraylist_stavan.get(i).getDownloadimageid() == R.drawable.download_off) {
                        holder.iv_download.setImageDrawable(context.getResources().getDrawable(R.drawable.download_off));
                    } else if (arraylist_stavan.get(i).getDownloadimageid() == R.drawable.download_on) {
                        holder.iv_download.setImageDrawable(context.getResources().getDrawable(R.drawable.download_on));
                    }
                    // The position is stored on the icon so its click handler can read it back
                    // from the clicked view.
                    holder.iv_download.setTag(i);

                    // Writes the selected track into shared fields that prepareMediaPlayer reads.
                    // The first tap after a player is created uses Media; because Media sets
                    // mediaStarted, every later tap uses Media1, which resets the player first.
                    // Exceptions here are swallowed.
                    holder.tv_song_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            frm.setVisibility(View.VISIBLE);
                            song_name = arraylist_stavan.get(i).getStavan_title();
                            audio_name = arraylist_stavan.get(i).getStavan_audio();
                            audio_song_name = arraylist_stavan.get(i).getStavan_audio_name();
                            tv_song_name.setText(song_name);

                            try {
                                if (mediaPlayer.isPlaying() == false && !mediaStarted && !mediaResumed) {
                                    Media media = new Media();
                                    media.execute();
                                    System.out.println("i am started");
                                } else if (mediaPlayer.isPlaying() == true && mediaPlayer != null) {
                                    System.out.println("i am playing");
                                    Media1 media1 = new Media1();
                                    media1.execute();
                                } else if (mediaPlayer.isPlaying() == false && mediaPlayer != null) {
                                    System.out.println("i am pause and played");
                                    Media1 media1 = new Media1();
                                    media1.execute();
                                }


                            } catch (Exception e) {

                            }

                        }
                    });

                    holder.iv_download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A download starts only when the row still shows download_off;
                            // otherwise the user sees a toast and the row is marked on.
                            final int position = (int) view.getTag();
                            if (arraylist_stavan.get(position).getDownloadimageid() == R.drawable.download_off) {
                                startdonwloading(stavan.getStavan_audio(), stavan.getStavan_audio_name());
                                // The row is recorded and its icon switched when the download task
                                // finishes successfully.
                                System.out.println("i am downloading");
                                // The saved-downloads lists are reloaded from the table; a finished
                                // download adds its own entry when its task completes.
                                Cursor c = db.get_audio_name();
                                names = new ArrayList<String>();
                                paths = new ArrayList<String>();
                                while (c.moveToNext()) {
                                    audio_id = c.getInt(0);
                                    aud_name = c.getString(1);
                                    aud_path = c.getString(2);
                                    names.add(aud_name);
                                    paths.add(aud_path);
                                    Log.d("last id", "id->" + audio_id + " name " + aud_name + " path " + aud_path);
                                }
                                c.close();
                            } else {

                                System.out.println("i am already downloaded");
                                Toast.makeText(getActivity(), "File already Downloaded", Toast.LENGTH_SHORT).show();
                                arraylist_stavan.get(position).setDownloadimageid(R.drawable.download_on);
                            }
                            // Stores the position on the icon again and redraws the list so icon
                            // changes appear.
                            holder.iv_download.setTag(position);
                            notifyDataSetChanged();
                        }
                    });

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return vi;
        }

    }

    /**
     * Finds a row layout's title text and download icon once, so the adapter can bind them.
     */
    public class ViewHolder_Stavan {
        TextView tv_song_name;
        ImageView iv_download;

        public ViewHolder_Stavan(View v) {
            this.iv_download = (ImageView) v.findViewById(R.id.iv_download);
            this.tv_song_name = (TextView) v.findViewById(R.id.tv_selected_song_name);
        }
    }

    /**
     * Prepares the player on a worker thread and starts playback on the UI thread. A modal,
     * non-cancelable dialog blocks input while prepare runs.
     */
    public class Media extends AsyncTask<Void, Object, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                prepareMediaPlayer();
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Times are shown as minutes:seconds without zero padding: a finalTime of 125000 ms gives
         * 2 minutes and 125 − 120 = 5 seconds, shown as 2:5.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                pdia.dismiss();
                mediaStarted = true;
                if (mediaStarted) {
                    mediaPlayer.start();
                    Drawable pause = getResources().getDrawable(R.drawable.pause_demo);
                    iv_play_pause.setImageDrawable(pause);
                    finalTime = mediaPlayer.getDuration();
                    startTime = mediaPlayer.getCurrentPosition();
                    Log.d("finalTime", "finalTime->" + finalTime);
                    Log.d("startTime", "startTime->" + startTime);

                    // Sets the seek bar maximum only while the static oneTimeOnly is still 0.
                    if (oneTimeOnly == 0) {
                        seekbar.setMax((int) finalTime);
                        oneTimeOnly = 1;
                    }

                    tv_music_total_time.setText(String.format("%d:%d",
                            TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                                    TimeUnit.MINUTES.
                                            toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));

                    tv_music_running_time.setText(String.format("%d:%d",
                            TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                                    TimeUnit.MINUTES.
                                            toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
                    seekbar.setProgress((int) startTime);
                    // Removing the callback before posting keeps a single tick loop running even
                    // after repeated plays.
                    myHandler.removeCallbacks(UpdateSongTime);
                    myHandler.postDelayed(UpdateSongTime, 100);
                    // On completion only the icon returns to play; the tick loop keeps running.
                    mediaPlayer.setOnCompletionListener(onCompletionListener);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class Media1 extends AsyncTask<Void, Object, Void> {

        /**
         * reset runs on the UI thread before the background prepare, putting the player back into
         * the idle state so a new data source can be set.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mediaPlayer.reset();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                prepareMediaPlayer();
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                pdia.dismiss();
                mediaResumed = true;
                if (mediaResumed) {
                    // The timing fields are cleared and then read again from the newly prepared
                    // track, and the seek bar maximum is updated for that track on every run.
                    startTime = 0;
                    finalTime = 0;
                    mediaPlayer.start();
                    Drawable pause = getResources().getDrawable(R.drawable.pause_demo);
                    iv_play_pause.setImageDrawable(pause);
                    finalTime = mediaPlayer.getDuration();
                    startTime = mediaPlayer.getCurrentPosition();

                    seekbar.setMax((int) finalTime);
                    tv_music_total_time.setText(String.format("%d:%d",
                            TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                                    TimeUnit.MINUTES.
                                            toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));

                    tv_music_running_time.setText(String.format("%d:%d",
                            TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                                    TimeUnit.MINUTES.
                                            toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));

                    seekbar.setProgress((int) startTime);
                    myHandler.removeCallbacks(UpdateSongTime);
                    myHandler.postDelayed(UpdateSongTime, 100);
                    mediaPlayer.setOnCompletionListener(onCompletionListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    };

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            try {
                Drawable play = getResources().getDrawable(R.drawable.play_demo);
                iv_play_pause.setImageDrawable(play);
            } catch (Exception e) {

            }

        }
    };
    private Runnable UpdateSongTime = new Runnable() {
        // Reads the current position, falling back to the previous startTime if the call throws,
        // then updates the running-time label and the seek bar.
        public void run() {
            try {
                startTime = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                System.out.println("exception=" + e);
            }
            tv_music_running_time.setText(String.format("%d:%d",
                    TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                    TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                            TimeUnit.MINUTES.
                                    toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime)))
            );
            seekbar.setProgress((int) startTime);
            // This re-posts the same runnable, keeping one 100 ms loop alive until onDestroyView
            // removes it.
            myHandler.postDelayed(this, 100);
        }
    };


    /**
     * Runs on a worker thread from Media or Media1 because prepare blocks, including while a
     * remote stream buffers. Each saved name is cut to the text after its last slash, so
     * a/b/song.mp3 becomes song.mp3, and a name without a slash stays whole. On a match, the
     * database path for that name is used, with the last cursor row winning. Errors are only
     * printed, so a failed prepare is not reported to the caller.
     */
    public void prepareMediaPlayer() {
        try {
            System.out.println("audio=" + audio_name);
            // play the downloaded copy if there is one, otherwise stream it
            for (int i = 0; i < names.size(); i++) {
                String audio_from_db = names.get(i).toString();
                audio_from_db = audio_from_db.substring(audio_from_db.lastIndexOf("/") + 1);
                if (audio_from_db.equals(audio_song_name)) {
                    Cursor c1 = db.getPath(audio_song_name);
                    while (c1.moveToNext()) {
                        selected_aud_path = c1.getString(0);
                        if (c1 != null) {
                            System.out.println("cursor=" + selected_aud_path);
                        }
                    }
                    c1.close();
                    mediaPlayer.setDataSource(selected_aud_path);
                    mediaPlayer.prepare();
                    return;
                }
            }
            System.out.println("load from server");
            mediaPlayer.setDataSource(audio_name);
            mediaPlayer.prepare();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the shared notification with an indeterminate progress bar and starts one
     * AudioDownloader for the URL. setAutoCancel is set after the first notify, so it applies to
     * the later updates built from the same builder.
     */
    private void startdonwloading(String stavan_audio, String stavan_audio_name) {

        mNotifyManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(getActivity());
        mBuilder.setContentTitle("Downloading audio..." + stavan_audio_name)
                .setContentText("Download in progress")
                .setSmallIcon(R.drawable.app_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_launcher));
        mBuilder.setProgress(0, 0, true);
        mNotifyManager.notify(id, mBuilder.build());
        mBuilder.setAutoCancel(true);

        arr = new ArrayList<>();
        // Queuing the URL raises the total used in the progress percentage for all downloads in
        // this fragment.
        urlsToDownload.add(stavan_audio);
        AudioDownloader audioDownloader = new AudioDownloader(stavan_audio, stavan_audio_name);
        audioDownloader.execute();

        arr.add(audioDownloader);
    }

    /**
     * Expects the hosting activity to be MainMenu; under any other activity this cast throws.
     */
    private void setUpViews() {
        MainMenu parentActivity = (MainMenu) getActivity();
        resideMenu = parentActivity.getResideMenu();
    }

}
