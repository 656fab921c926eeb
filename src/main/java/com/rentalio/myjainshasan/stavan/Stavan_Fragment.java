/*
 * Fetches the stavan list from the server, stores it in the local database, shows the stored rows
 * in a list and plays a chosen stavan's audio with play/pause buttons and a seek bar. The
 * MediaPlayer, the player views and the tick handler are static. The static play_audio,
 * pause_audio and resume_audio work without a fragment instance, and the player outlives any one
 * fragment view. play_audio resets the player and prepares the new source asynchronously.
 * prepare_and_start then starts playback and a once-per-second tick that moves the seek bar and
 * running time while audio plays. get_Stavan does the network and database work off the main
 * thread and binds the adapter afterwards.
 */
package com.rentalio.myjainshasan.stavan;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.special.ResideMenu.ResideMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.stavan.adpater_stavan.Stavan_Adapter;
import com.rentalio.myjainshasan.stavan.adpater_stavan.Stavan_ArrayList;
import com.rentalio.myjainshasan.utils.DatabaseHelper;
import com.rentalio.myjainshasan.utils.Global_Function;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Stavan_Fragment extends Fragment implements MediaPlayer.OnCompletionListener,MediaPlayer.OnBufferingUpdateListener
{

    Toolbar toolbar;
    ImageView iv_title_bar_left_menu;
    ImageView iv_back;
    /**
     * Each onCreateView overwrites these static views with the newly inflated widgets, so the
     * static methods update the latest layout.
     */
    public static TextView textview_name;
    public static TextView textview_no_data;
    private ResideMenu resideMenu;
    TextView tv_title;
    TextView et_search;
    ListView listview_stavan;

    public static TextView textview_running_time;
    public static TextView textview_total_time;
    public static SeekBar seekbar_sound_time;

    ArrayList<Stavan_ArrayList> stavan_arraylist=new ArrayList<>();
    Stavan_Adapter stavan_adapter;
    DatabaseHelper databaseHelper;
    Global_Function global_function;
    /**
     * Set in onPrepared and used as the divisor when converting the play position to seek-bar
     * progress.
     */
    public static int mediaFileLengthInMilliseconds;
    public static MediaPlayer mediaPlayer;
    public static final Handler handler = new Handler();
    /**
     * Holds the pending tick, so play_audio and pause_audio can remove it before starting or
     * stopping playback.
     */
    public static Runnable notification;

    /**
     * Position saved by pause_audio and sought to by resume_audio; it starts at 0.
     */
    public static int resume_position;

    public static LinearLayout linearlayout_sound_play;
    public static LinearLayout linearlayout_play_pause;

    public static ImageView imageview_play;
    public static ImageView imageview_pause;

    String TAG=Stavan_Fragment.class.getSimpleName();

    ProgressDialog progressDialog;
    URL url;
    HttpURLConnection conn;
    /**
     * Written by doInBackground and read by onPostExecute; it stays 0 when no response arrives.
     */
    int responseCode;

    NativeExpressAdView adView;
    AdRequest adRequest;

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        // percent is the buffered share from 0 to 100, the same scale
        // primarySeekBarProgressUpdater writes as progress.
        seekbar_sound_time.setSecondaryProgress(percent);

    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        // At the end of a track the play button returns; the tick stops itself because isPlaying
        // is now false.
        imageview_play.setVisibility(View.VISIBLE);
        imageview_pause.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The receiver is static on the adapter. It is unregistered from this activity and
        // cleared, so a later destroy does not unregister it again.
        if (Stavan_Adapter.nReceiver != null)
        {
            getActivity().unregisterReceiver(Stavan_Adapter.nReceiver);
            Stavan_Adapter.nReceiver = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        global_function=new Global_Function();
        progressDialog=new ProgressDialog(getActivity());
        databaseHelper=new DatabaseHelper(getActivity());
        View rootView = inflater.inflate(R.layout.stavan, container, false);

        toolbar= rootView.findViewById(R.id.toolbar);
        iv_title_bar_left_menu= rootView.findViewById(R.id.iv_title_bar_left_menu);
        iv_back= rootView.findViewById(R.id.iv_back);
        tv_title= rootView.findViewById(R.id.tv_title);
        et_search =  rootView.findViewById(R.id.et_search);
        listview_stavan=rootView.findViewById(R.id.listview_stavan);
        textview_no_data=rootView.findViewById(R.id.textview_no_data);

        textview_running_time= rootView.findViewById(R.id.textview_running_time);
        textview_total_time=rootView.findViewById(R.id.textview_total_time);
        textview_name=rootView.findViewById(R.id.textview_name);
        linearlayout_sound_play=rootView.findViewById(R.id.linearlayout_sound_play);
        linearlayout_play_pause=rootView.findViewById(R.id.linearlayout_play_pause);
        seekbar_sound_time= rootView.findViewById(R.id.seekbar_sound_time);
        imageview_play=rootView.findViewById(R.id.imageview_play);
        imageview_pause=rootView.findViewById(R.id.imageview_pause);
        adView=rootView.findViewById(R.id.adView);

        tv_title.setText("Stavan");
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        linearlayout_sound_play.setVisibility(View.GONE);

        // Must run before addIgnoredView below, which needs resideMenu.
        setUpViews();

        // The player is created only when none exists; later views reuse the running one.
        if(mediaPlayer==null)
        {
            linearlayout_sound_play.setVisibility(View.GONE);
            mediaPlayer=new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
        else if(mediaPlayer.isPlaying())
        {
            linearlayout_sound_play.setVisibility(View.VISIBLE);
            imageview_pause.setVisibility(View.VISIBLE);
            imageview_play.setVisibility(View.GONE);
        }

        // Touches on the seek bar are not taken as menu swipes.
        resideMenu.addIgnoredView(seekbar_sound_time);
        // The list is fetched again every time the view is created.
        new get_Stavan().execute();

        imageview_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                resume_audio();
            }
        });

        imageview_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                pause_audio();
            }
        });

        iv_title_bar_left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });


        seekbar_sound_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                Log.d(TAG,"fromUser->"+fromUser);
                // Progress set by the tick also fires this callback, with fromUser false, so only
                // user drags seek.
                if (fromUser)
                {
                    Log.d(TAG,"progress->"+progress);
                    // The 0–100 progress and the track duration go to progressToTimer, and its
                    // result is the seek target in milliseconds.
                    int currentPosition=global_function.progressToTimer(seekBar.getProgress(), mediaPlayer.getDuration());
                    mediaPlayer.seekTo(currentPosition);
                }
            }
        });
        return rootView;
    }

    private void setUpViews()
    {
        // The host activity must be MainMenu, or this cast throws.
        com.rentalio.myjainshasan.MainMenu parentActivity = (com.rentalio.myjainshasan.MainMenu) getActivity();
        resideMenu = parentActivity.getResideMenu();
    }

    public static void primarySeekBarProgressUpdater()
    {
        // Example: at 30000 ms of a 120000 ms track, 30000 / 120000 = 0.25, times 100 gives
        // progress 25.
        seekbar_sound_time.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
        textview_running_time.setText(getTime(mediaPlayer.getCurrentPosition()));

        // The tick reposts itself each second only while playing, so pause, completion or an error
        // ends the chain.
        if (mediaPlayer.isPlaying())
        {
            // Each tick stores its new Runnable here, so removeCallbacks always targets the
            // pending one.
            notification = new Runnable() {
                @Override
                public void run()
                {
                    primarySeekBarProgressUpdater();
                }
            };
            handler.postDelayed(notification, 1000);
        }
    }


    public static void play_audio(String source,String title)
    {
        Log.d("source","source->"+source);
        linearlayout_sound_play.setVisibility(View.VISIBLE);
        textview_name.setText(title);
        try
        {
            // Both branches cancel the pending tick so only one tick chain runs for the new track;
            // the playing branch also stops the player before resetting.
            if(mediaPlayer.isPlaying() && notification!=null && handler!=null )
            {
                handler.removeCallbacks(notification);

                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(source);

                imageview_pause.setVisibility(View.VISIBLE);
                imageview_play.setVisibility(View.GONE);

                prepare_and_start();
            }
            else
            {
                if(handler!=null && notification!=null)
                {
                    handler.removeCallbacks(notification);
                }

                // reset returns the player to its idle state, which setDataSource requires.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(source);

                imageview_pause.setVisibility(View.VISIBLE);
                imageview_play.setVisibility(View.GONE);

                prepare_and_start();
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A bad source or a player in the wrong state hides the bar and shows a toast.
            show_play_error();
        }
    }

    /**
     * Prepares the set source off the main thread and starts it once ready.
     */
    private static void prepare_and_start()
    {
        // Listeners are set again on every call, so the newest callbacks handle this source.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                // The duration is known only after preparation, which is why the total time and
                // progress divisor are set here.
                mediaFileLengthInMilliseconds = mp.getDuration();
                textview_total_time.setText(getTime(mediaFileLengthInMilliseconds));
                mp.start();
                primarySeekBarProgressUpdater();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion.
                show_play_error();
                return true;
            }
        });
        // Returns at once; playback begins in onPrepared, or onError runs instead.
        mediaPlayer.prepareAsync();
    }

    private static void show_play_error()
    {
        linearlayout_sound_play.setVisibility(View.GONE);
        // The context comes from a static view, since this static method has no fragment to ask.
        Toast.makeText(textview_name.getContext(), "Unable to play this stavan", Toast.LENGTH_SHORT).show();
    }

    public static void pause_audio()
    {
        if(mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
            // The position is saved so resume_audio can seek back to it.
            resume_position=mediaPlayer.getCurrentPosition();
            imageview_play.setVisibility(View.VISIBLE);
            imageview_pause.setVisibility(View.GONE);

            if(notification!=null)
            {
                handler.removeCallbacks(notification);
            }
        }
    }

    public static void resume_audio()
    {
        if(mediaPlayer!=null)
        {
            // Seeks to the last paused position, then restarts the tick with
            // primarySeekBarProgressUpdater.
            mediaPlayer.seekTo(resume_position);
            mediaPlayer.start();
            imageview_play.setVisibility(View.GONE);
            imageview_pause.setVisibility(View.VISIBLE);
            primarySeekBarProgressUpdater();
        }
    }

    private static String getTime(long millis)
    {
        StringBuffer buf = new StringBuffer();
        // Example: 3725000 ms gives 1 hour; the remainder 125000 gives 2 minutes; 5000 ms left
        // gives 5 seconds, so "01:02:05".
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        buf.append(String.format("%02d", hours)).append(":").append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds));

        return buf.toString();
    }

    public class get_Stavan extends AsyncTask<Void, Object, Void>
    {
        Exception load_error;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user; only onPostExecute closes it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                url = new URL(getResources().getString(R.string.url)+"Sthavan_all");
                conn =(HttpURLConnection)url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cache-Control", "no-cache");
                // The POST body is empty; closing the writer sends it before the status is read.
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.close();
                responseCode = conn.getResponseCode();

                String json_data="";
                // For error statuses of 400 or more, HttpURLConnection throws here, so
                // responseCode is kept and load_error is set.
                Scanner inStream = new Scanner(conn.getInputStream());

                while (inStream.hasNextLine())
                {
                    // Lines are joined with no separator, which JSON parsing tolerates.
                    json_data += (inStream.nextLine());
                }
                inStream.close();

                Log.d("get_Stavan","response->"+json_data);

                // The body is parsed only on 200; other statuses leave the list empty.
                if (responseCode == 200)
                {
                    JSONObject jsonObject_msg=new JSONObject(json_data.toString());
                    JSONArray json_array_Sthavan=jsonObject_msg.getJSONArray("Sthavan");

                    for(int i=0;i<json_array_Sthavan.length();i++)
                    {
                        // Each server row is written to the database, with "no" as its last value.
                        databaseHelper.InsertStavan(
                                json_array_Sthavan.getJSONObject(i).getString("id"),
                                json_array_Sthavan.getJSONObject(i).getString("sthavan_title"),
                                json_array_Sthavan.getJSONObject(i).getString("sthavan_audio"),
                                json_array_Sthavan.getJSONObject(i).getString("audio_path"),
                                "no");
                    }

                    // The list is filled from every row Get_Stavan returns, not from the JSON
                    // directly. Column 0 is read as an int and columns 1 to 5 as strings.
                    Cursor cursor_stavan=databaseHelper.Get_Stavan();
                    while (cursor_stavan.moveToNext())
                    {
                        stavan_arraylist.add(
                                new Stavan_ArrayList(cursor_stavan.getInt(0),
                                        cursor_stavan.getString(1),
                                        cursor_stavan.getString(2),
                                        cursor_stavan.getString(3),
                                        cursor_stavan.getString(4),
                                        cursor_stavan.getString(5)
                                )
                        );
                    }
                    cursor_stavan.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                load_error = e;
            } finally {
                // The connection is closed whether the load succeeded or threw.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            try
            {
                progressDialog.dismiss();
                // A 200 followed by a parse or database failure both shows this toast and still
                // binds the rows read so far.
                if (load_error != null)
                {
                    Toast.makeText(getActivity(), "Unable to load the stavan list", Toast.LENGTH_SHORT).show();
                }
                // Other statuses, including 0 when no response arrived, leave the list without an
                // adapter.
                if (responseCode == 200)
                {
                    stavan_adapter=new Stavan_Adapter(getActivity(),stavan_arraylist);
                    listview_stavan.setAdapter(stavan_adapter);

                }
                else if (responseCode == 201) {

                } else if (responseCode == 204) {


                } else if (responseCode == 404) {


                } else if (responseCode == 406) {

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
