package com.rentalio.myjainshasan.utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * Base of the temple and mandal forms (tirth/Add_tirth, mandal/Add_Mandal and their Edit_
 * subclasses): a photo picked from the gallery, and the form posted with it to endpoint as one
 * multipart request behind a "Please Wait..." dialog. The subclass writes the parts and says what
 * a "success" reply does.
 */
public abstract class Photo_Form_Activity extends AppCompatActivity {

    protected int responseCode;
    protected int SELECT_IMAGE = 7;
    protected ImageView iv_photo;
    protected ProgressDialog pdia;
    protected ConnectionDetector cd;
    protected ByteArrayOutputStream imgbytes;
    protected String endpoint;
    protected String status, msg;
    /**
     * Set by the edit forms: the reply key of the picture now stored, read with img_path on
     * "success". An edit form counts a reply it cannot read as a failure with a message of its own.
     */
    protected String pic_key = null;
    protected String pic = "", img_path = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pdia = new ProgressDialog(this);
        cd = new ConnectionDetector(this);
    }

    /**
     * Writes the text parts in the order the server reads them, then the photo part.
     */
    protected abstract void writeForm(Multipart_Form form) throws Exception;

    /**
     * Called when the server answers status "success".
     */
    protected abstract void onSaved();

    /**
     * Each of the views opens the gallery; the picture comes back in onActivityResult.
     */
    protected void pickPhotoFrom(View... views) {
        View.OnClickListener pick_photo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                startActivityForResult(i, SELECT_IMAGE);
            }
        };
        for (View view : views) {
            view.setOnClickListener(pick_photo);
        }
    }

    /**
     * Shows the stored picture in iv_photo, the placeholder while none shows.
     */
    protected void showPicture(String picture, int placeholder) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisk(false)
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        imageLoader.displayImage(picture, iv_photo, defaultOptions);
    }

    /**
     * Posts the form, or says that there is no connection.
     */
    protected void submit() {
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
        } else {
            new save_form().execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_IMAGE && data != null && data.getData() != null) {
            imgbytes = Multipart_Form.readPhoto(this, data.getData(), 80, iv_photo);
            if (imgbytes == null) {
                Toast.makeText(getApplicationContext(), "Could not read the photo", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class save_form extends AsyncTask<Void, Object, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia.setCanceledOnTouchOutside(false);
            pdia.setCancelable(false);
            pdia.setMessage("Please Wait...");
            pdia.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            responseCode = 0;
            status = "";
            msg = "";
            try {
                Multipart_Form form = new Multipart_Form(getResources().getString(R.string.url) + endpoint);
                writeForm(form);
                responseCode = form.send();

                String response = form.reply();
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    msg = object.getString("msg");
                    if (pic_key != null && status.equals("success")) {
                        pic = object.getString(pic_key);
                        img_path = object.getString("img_path");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = "";
                msg = "Something went wrong, please try again";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                pdia.dismiss();
                if (responseCode == 200) {
                    if (status.equals("success")) {
                        onSaved();
                    } else {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
