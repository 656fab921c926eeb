/*
 * Shows a list of stavan rows, each with a title and a download icon, and runs one audio download
 * at a time. Tapping a title passes the row's audio_path plus stavan_audio to
 * Stavan_Fragment.play_audio. Tapping the download icon calls init_notification, which posts a
 * progress notification and starts DownloadFileFromURL. The task writes into a private folder and
 * reports percentages, and at "100" the row is marked downloaded in the database and in the list.
 * The adapter and the task share _download_in_progress, the notification fields and download_path.
 */
package com.rentalio.myjainshasan.stavan.adpater_stavan;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.stavan.Stavan_Fragment;
import com.rentalio.myjainshasan.utils.DatabaseHelper;
import com.rentalio.myjainshasan.utils.Global_Function;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class Stavan_Adapter extends BaseAdapter {
    Context context;
    ImageLoader imageLoader;
    ArrayList<Stavan_ArrayList> arraylist_stavan = new ArrayList<Stavan_ArrayList>();
    DisplayImageOptions defaultOptions;
    Stavan_ArrayList all_stavan;
    ViewHolder_Stavan holder;
    DatabaseHelper databaseHelper;
    File file;
    String download_path = "";
    /**
     * Set by init_notification and again by the task, and cleared on a "100" progress update or in
     * onPostExecute. While it is true, a download tap only shows a toast.
     */
    boolean _download_in_progress = false;
    Typeface tf;
    AdRequest adRequest;
    InterstitialAd interstitial;
    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;
    /**
     * Notification id, taken from the row position of the latest download, so each row's download
     * posts under its own id.
     */
    int id = 1;

    String fontPath = "";

    /**
     * ImageLoader is initialised again on every construction. The interstitial gets its ad unit
     * here, but an ad is loaded only after a download reaches 100 percent.
     */
    public Stavan_Adapter(Context mContext, ArrayList<Stavan_ArrayList> arraylist_stavan) {
        this.context = mContext;
        this.arraylist_stavan = arraylist_stavan;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
        databaseHelper = new DatabaseHelper(context);
        adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(mContext);
        interstitial.setAdUnitId(mContext.getString(R.string.interstitial_ad));
    }

    @Override
    public int getCount() {
        return arraylist_stavan == null ? 0 : arraylist_stavan.size();
    }

    @Override
    public Object getItem(int position) {
        return arraylist_stavan.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    Stavan_ArrayList getStavanDetails(int position) {
        return this.arraylist_stavan.get(position);
    }

    public LayoutInflater inflater;

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View vi = v;
        fontPath = context.getResources().getString(R.string.font);
        tf = Typeface.createFromAsset(context.getAssets(), fontPath);
        try {
            if (v == null) {
                vi = inflater.inflate(R.layout.custom_stavan, null);
                holder = new ViewHolder_Stavan(vi);
                try {
                    this.all_stavan = getStavanDetails(position);
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }
            // An out-of-range position throws here and is caught by the outer catch, which returns
            // whatever vi holds at that point.
            Stavan_ArrayList all_stavan = arraylist_stavan.get(position);
            if (all_stavan != null) {
                vi = inflater.inflate(R.layout.custom_stavan, null);
                holder = new ViewHolder_Stavan(vi);
                holder.tv_song_name.setText(all_stavan.getStavan_title());

                if (arraylist_stavan.get(position).getIs_download().equalsIgnoreCase("yes")) {
                    holder.iv_download.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.download_on));
                } else {
                    holder.iv_download.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.download_off));
                }

                // The row index travels in the view tag, and each listener reads the list entry
                // when the tap happens, so it sees current values such as the local path set after
                // a download.
                holder.tv_song_name.setTag(position);
                holder.tv_song_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = (Integer) view.getTag();
                        // For example, audio_path "base/" and stavan_audio "a.mp3" give
                        // "base/a.mp3". After a download, audio_path becomes the private folder
                        // plus "/", so the same tap plays the local copy.
                        Stavan_Fragment.play_audio(arraylist_stavan.get(pos).getAudio_path() + arraylist_stavan.get(pos).getStavan_audio(), arraylist_stavan.get(pos).getStavan_title());
                    }
                });

                holder.iv_download.setTag(position);
                holder.iv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = (Integer) view.getTag();
                        // Only the exact string "yes" stops a new download, while the icon check
                        // above ignores case.
                        if (!arraylist_stavan.get(pos).getIs_download().equals("yes")) {
                            if (!_download_in_progress) {
                                // stavan_audio serves both as the end of the address and as the
                                // saved file name, and the row position becomes the notification
                                // id.
                                init_notification(arraylist_stavan.get(pos).getAudio_path() + arraylist_stavan.get(pos).getStavan_audio(), arraylist_stavan.get(pos).getStavan_audio(), arraylist_stavan.get(pos).getId(), pos, arraylist_stavan.get(pos).getStavan_title());
                            } else {
                                Toast.makeText(context, "Download is in progress.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

    /**
     * The builder starts in indeterminate mode with setProgress(0, 0, true) until the first
     * percentage arrives. The download task starts before the notification-listener check, so it
     * runs whether or not the settings screen is opened.
     */
    public void init_notification(String url, String filename, String audio_id, int position, String title) {
        id = position;
        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(title)
                .setContentText(title)
                .setSmallIcon(R.drawable.app_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher));
        mBuilder.setProgress(0, 0, true);
        mNotifyManager.notify(id, mBuilder.build());
        mBuilder.setAutoCancel(true);
        _download_in_progress = true;
        new DownloadFileFromURL(filename, audio_id, position).execute(url);

        String pkgName = context.getPackageName();
        // The secure setting lists enabled notification listeners in one string. A plain substring
        // test on the package name decides whether access is held; otherwise the listener settings
        // screen is opened.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (flat != null && flat.contains(pkgName)) {
            Log.i("ACC", "Have Notification access");
        } else {
            Log.i("ACC", "Dont Have Notification access");
            Intent n = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            context.startActivity(n);
        }

        // The static field holds only the receiver from the most recent call, so the one from an
        // earlier call is unregistered first.
        if (nReceiver != null) {
            context.unregisterReceiver(nReceiver);
        }
        nReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.coderzheaven.NOTIFICATION_LISTENER");
        context.registerReceiver(nReceiver, filter);
    }

    public class NotificationReceiver extends BroadcastReceiver {
        NotificationReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only logs the "not_key" extra; nothing in the adapter acts on it.
            String temp = intent.getExtras().getString("not_key");
            Log.i("NotificationReceiver", "NotificationReceiver onReceive : " + temp);
        }
    }

    public static NotificationReceiver nReceiver;

    /**
     * Takes the address as its single parameter and publishes progress as percentage strings. Its
     * result is always null, so success shows through the progress stream and failure through the
     * failed flag.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String filename = "";
        String audio_id = "";
        int position;
        /**
         * Set only in the catch, then read by the finally block to delete a partial file and by
         * onPostExecute to report failure.
         */
        boolean failed = false;

        public DownloadFileFromURL(String filename, String audio_id, int pos) {
            this.filename = filename;
            this.audio_id = audio_id;
            this.position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                _download_in_progress = true;
                ContextWrapper cw = new ContextWrapper(context);
                // getDir returns an app-private directory, creating it if needed.
                File myDir = cw.getDir("MyJainShashan Downloads", Context.MODE_PRIVATE);
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                // file and download_path are adapter fields, so each download overwrites the
                // values that the completion step reads.
                file = new File(myDir, filename);
                if (myDir.exists()) {
                    download_path = myDir.getAbsolutePath();
                    System.out.println("path in download=" + download_path);
                } else {
                    System.out.println("file doesnot exists");
                }
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getContentLength gives -1 when the server sends no length. The body itself is
                // read through a second connection from url.openStream().
                int lenghtOfFile = conection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                output = new FileOutputStream(file);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The percentage is floored. With 2,000,000 bytes, a total of 500,000 gives 25
                    // and 1,999,999 gives 99, so "100" appears only once the full length is read;
                    // with no known length, every update is 0.
                    int progress = lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0;
                    output.write(data, 0, count);
                    publishProgress("" + progress);
                }
                output.flush();
                output.close();
                input.close();
                // With no known length, the loop never produced "100", so it is sent here to
                // trigger completion.
                if (lenghtOfFile <= 0) {
                    publishProgress("100");
                }
            } catch (Exception e) {
                failed = true;
                Log.e("Error: ", e.getMessage());
            } finally {
                Global_Function.closeQuietly(output, input);
                // A failure after the output file was opened deletes the partial file, and since
                // is_download stays unchanged, a later tap can start over.
                if (failed && output != null) {
                    file.delete();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            try {
                // Completion is keyed on the exact string "100". It stores the folder path plus
                // "/" and "yes" through Update_Stavan, copies both into the row, and redraws the
                // list so the icon switches. It then loads an interstitial whose listener shows it
                // once isLoaded confirms it.
                if (progress[0].equals("100")) {
                    _download_in_progress = false;
                    mBuilder.setContentText("Downloaded.");
                    mBuilder.setProgress(100, Integer.parseInt(progress[0]), false);
                    mNotifyManager.notify(id, mBuilder.build());
                    databaseHelper.Update_Stavan(audio_id, download_path + "/", "yes");
                    arraylist_stavan.get(position).setAudio_path(download_path + "/");
                    arraylist_stavan.get(position).setIs_download("yes");
                    notifyDataSetChanged();
                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(new AdListener() {
                        @Override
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
                    // Intermediate updates read like "Downloaded (25/100)", with a determinate bar
                    // at the same value.
                    mBuilder.setContentText("Downloaded (" + progress[0] + "/100)");
                    mBuilder.setProgress(100, Integer.parseInt(progress[0]), false);
                    mNotifyManager.notify(id, mBuilder.build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Clears the flag on every outcome. Success was already reported by the "100" update,
            // so only failure is handled here.
            _download_in_progress = false;
            if (failed) {
                mBuilder.setContentText("Download failed.");
                mBuilder.setProgress(0, 0, false);
                mNotifyManager.notify(id, mBuilder.build());
                Toast.makeText(context, "Download failed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up the two row views once per inflated layout; the adapter keeps only the latest
     * holder in its field.
     */
    public class ViewHolder_Stavan {
        TextView tv_song_name;
        ImageView iv_download;

        public ViewHolder_Stavan(View v) {
            iv_download = (ImageView) v.findViewById(R.id.iv_download);
            tv_song_name = (TextView) v.findViewById(R.id.tv_selected_song_name);
        }
    }
}
