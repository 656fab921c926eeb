/*
 * Collects guru details from 27 text fields and an optional gallery picture, and posts them as one
 * multipart form. FIELDS and FIELD_IDS are parallel arrays. onCreate binds the EditTexts by index,
 * the submit handler copies trimmed text into values by the same index, and save_acharya sends
 * each value under its FIELDS name. A subclass turns the same form into an update by changing
 * endpoint, acharya_id and onSaved.
 */
package com.rentalio.myjainshasan.acharya_bhagwan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;
import com.rentalio.myjainshasan.utils.Multipart_Form;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * Form for a new guru: the guru fields and a picture from the gallery, posted as one multipart
 * request with the logged-in user as creator and the community filter's community. Closes on
 * success; Fragment_AcharyaBhagwan reloads its list in onResume.
 */
public class Add_Acharya_Bhagwan extends AppCompatActivity {

    /**
     * Form field names as the server and the "acharya_details" preferences spell them, and the
     * EditText of each, in the same order.
     */
    static final String[] FIELDS = {"name_after_diksha", "acharya_desc", "name_before_diksha", "dob",
            "birth_place", "fname", "mname", "surname", "brother", "sister", "qualification", "home_town",
            "date_diksha", "diksha_palce", "sect", "diksha_give_guruname", "diksha_in_relation", "guru_brother",
            "educ_receive_lang", "writer_books_written", "editor", "lang_publicataion", "website",
            "places_travelled", "devlok_date", "place", "memorial_palce"};
    /**
     * Must match FIELDS in length and order. A shorter array throws ArrayIndexOutOfBoundsException
     * in onCreate, and a swapped pair sends one field's text under the other's name.
     */
    static final int[] FIELD_IDS = {R.id.et_name_after_diksha, R.id.et_acharya_bhagwan_desc,
            R.id.et_name_before_diksha, R.id.et_date_of_birth, R.id.et_birth_place, R.id.et_father_name,
            R.id.et_mother_name, R.id.et_surname, R.id.et_brother, R.id.et_sister, R.id.et_qualification,
            R.id.et_home_town, R.id.et_date_of_diksha, R.id.et_diksha_place, R.id.et_sect, R.id.et_guru_name,
            R.id.et_diksha_in_relation, R.id.et_guru_brothers, R.id.et_edu_lang, R.id.et_writer_books,
            R.id.et_editor, R.id.et_lang_publi, R.id.et_website, R.id.et_places_travelled,
            R.id.et_devlok_date, R.id.et_devlok_place, R.id.et_devlok_memorial_place};

    /**
     * Both are sized from FIELDS; values is filled only on submit, so it holds the text as it
     * stood when the last save started.
     */
    EditText[] et_fields = new EditText[FIELDS.length];
    String[] values = new String[FIELDS.length];
    ImageView iv_back, iv_photo;
    TextView tv_title, tv_upload_pic;
    Button btn_submit;
    ConnectionDetector cd;
    ProgressDialog pdia;
    String cust_id, community_id;
    /**
     * Endpoint and the guru id sent with it; Edit_Acharya_Bhagwan sets both.
     */
    String endpoint = "InsertAcharyaBhagvan?";
    String acharya_id = "";
    /**
     * Request code that onActivityResult checks to recognise the gallery result.
     */
    int SELECT_IMAGE = 4;
    /**
     * The chosen picture as JPEG bytes; null while none is chosen.
     */
    ByteArrayOutputStream imgbytes;
    int responseCode;
    JSONObject reply;
    String status, msg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_acharya_bhagwan);

        for (int i = 0; i < FIELDS.length; i++) {
            et_fields[i] = (EditText) findViewById(FIELD_IDS[i]);
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_upload_pic = (TextView) findViewById(R.id.tv_upload_pic);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_title.setText("Add Guru");
        tv_title.setTypeface(Font.RLtf);

        cd = new ConnectionDetector(this);
        pdia = new ProgressDialog(this);
        // Read once at creation; an empty user id or community is still posted, as an empty field.
        cust_id = getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("user_id", "");
        community_id = getSharedPreferences("community_settings", Context.MODE_PRIVATE).getString("community_id", "");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The picture and its caption share one listener, so tapping either opens the gallery
        // picker.
        View.OnClickListener pick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                startActivityForResult(i, SELECT_IMAGE);
            }
        };
        iv_photo.setOnClickListener(pick);
        tv_upload_pic.setOnClickListener(pick);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // values is filled on the UI thread before the task starts, so the background
                // thread never reads the EditTexts.
                for (int i = 0; i < FIELDS.length; i++) {
                    values[i] = et_fields[i].getText().toString().trim();
                }
                // Only the name after diksha (index 0) is required, and it is checked before the
                // connection.
                if (values[0].equals("")) {
                    Toast.makeText(getApplicationContext(), "Enter the name after diksha", Toast.LENGTH_SHORT).show();
                } else if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
                } else {
                    new save_acharya().execute();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a URI returns early and
        // leaves any earlier picture in place.
        if (requestCode != SELECT_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // imgbytes is replaced even when the read returns null, so a failed read also drops a
        // picture chosen earlier.
        imgbytes = Multipart_Form.readPhoto(this, data.getData(), 90, iv_photo);
        if (imgbytes == null) {
            Toast.makeText(getApplicationContext(), "Could not read this picture", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called with the parsed reply when the server answers status "success".
     */
    void onSaved(JSONObject reply) {
        // The base version shows the server message and closes; Edit_Acharya_Bhagwan overrides it
        // to store the saved values first.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Posts the form as multipart/form-data to endpoint: cust_id, id (Edit) or community (Add),
     * every field of FIELDS and, when one was chosen, the picture as file part "photo".
     */
    public class save_acharya extends AsyncTask<Void, Object, Void> {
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
            // Reset before each attempt, so a failure leaves responseCode 0 and reply null, which
            // onPostExecute treats as no answer and shows nothing for.
            responseCode = 0;
            reply = null;
            try {
                Multipart_Form form = new Multipart_Form(getResources().getString(R.string.url) + endpoint);
                form.field("cust_id", cust_id);
                // An empty acharya_id marks a new guru, which is sent with the community;
                // otherwise the id names the guru to update, and no community is sent.
                if (acharya_id.equals("")) {
                    form.field("community", community_id);
                } else {
                    form.field("id", acharya_id);
                }
                for (int i = 0; i < FIELDS.length; i++) {
                    form.field(FIELDS[i], values[i]);
                }
                form.photo(imgbytes, "acharya.jpg");
                // send's result becomes responseCode. reply is set only after a 200 reply parses
                // with both keys, so a parse failure leaves it null.
                responseCode = form.send();

                String response = form.reply();
                if (responseCode == 200) {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    msg = object.getString("msg");
                    reply = object;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                pdia.dismiss();
                // status and msg are not reset per attempt, so checking reply keeps values from an
                // earlier attempt from being used.
                if (responseCode == 200 && reply != null) {
                    if (status.equals("success")) {
                        onSaved(reply);
                    } else {
                        // Any other status shows the server's msg and keeps the form open for
                        // another try.
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
