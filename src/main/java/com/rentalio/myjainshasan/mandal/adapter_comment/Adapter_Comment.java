/*
 * Binds a list of All_Comment records to list rows that show the commenter's name, the time, a
 * profile picture and the comment text, with hashtags and URLs in the text made tappable. Tapping
 * a hashtag opens Search_HashTag_TImeline with the tag in the "hashTag" extra, and tapping a URL
 * opens it with an ACTION_VIEW intent. The constructor prepares the inflater and the image
 * options, initialises the shared ImageLoader singleton and reads the user id from the
 * "user_details" preferences. getView inflates a custom_comment row, wraps it in a
 * Viewholder_Comment and fills it from the comment at that position.
 */
package com.rentalio.myjainshasan.mandal.adapter_comment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.mandal.Comments;
import com.rentalio.myjainshasan.search_hashTag.Search_HashTag_TImeline;
import com.rentalio.myjainshasan.utils.ConnectionDetector;
import com.rentalio.myjainshasan.utils.Font;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Adapter_Comment extends BaseAdapter {

    public LayoutInflater inflater;
    String TAG = Adapter_Comment.class.getSimpleName();

    ArrayList<All_Comment> arrayList_comment = new ArrayList<All_Comment>();
    Context context;
    All_Comment all_comment;
    Viewholder_Comment holder;

    String likedislike, status, msg, cust_id;
    ConnectionDetector cd;
    ProgressDialog pdia;
    Typeface tf;

    URL url;
    HttpURLConnection conn;
    int responseCode;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    /**
     * The activity is kept as the context for inflating rows, reading preferences and starting
     * activities; the list is stored as the caller's own reference, not a copy.
     */
    public Adapter_Comment(Comments activity_comments, ArrayList<All_Comment> arrayList_comment) {

        this.context = activity_comments;
        this.arrayList_comment = arrayList_comment;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Profile images are cached in memory and on disk, so rows that scroll back into view
        // reuse earlier downloads.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        imageLoader = ImageLoader.getInstance();
        // The singleton has to be initialised before displayImage is called in getView.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // With no stored "user_id", cust_id becomes the empty string.
        cust_id = context.getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("user_id", "");

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty instead of throwing.
        return arrayList_comment == null ? 0 : arrayList_comment.size();
    }

    @Override
    public Object getItem(int position) {

        // A position outside the list throws IndexOutOfBoundsException.
        return arrayList_comment.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is just the position, so it moves with the item whenever the list changes.
        return position;
    }

    All_Comment getCommentDetails(int position) {
        return (arrayList_comment.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        try {


            if (convertView == null) {
                vi = inflater.inflate(R.layout.custom_comment, null);

                holder = new Viewholder_Comment(vi);

                try {
                    all_comment = getCommentDetails(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();

                }
            }

            // An out-of-range position throws here; the outer catch logs it, and vi is returned as
            // it stands.
            All_Comment details  = arrayList_comment.get(position);
            if (details!=null){
                vi = inflater.inflate(R.layout.custom_comment, null);

                holder = new Viewholder_Comment(vi);



                holder.autolinktextview_comment.setTypeface(Font.RLtf);
                holder.tv_user_name.setTypeface(Font.RBtf, Typeface.BOLD);
                holder.tv_time.setTypeface(Font.RLtf);

                // An empty description skips the link setup and setAutoLinkText, so the text stays
                // as the layout defines it.
                if (!details.getCommentDesc().equals("")){
                    holder.autolinktextview_comment.setHashtagModeColor(ContextCompat.getColor(context, R.color.hash_tag_color));
                    holder.autolinktextview_comment.setUrlModeColor(ContextCompat.getColor(context, R.color.url_color));
                    // The colours and both link modes are set before setAutoLinkText, which
                    // applies them to the text it receives.
                    holder.autolinktextview_comment.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_URL);
                    holder.autolinktextview_comment.setAutoLinkText(details.getCommentDesc());
                    holder.autolinktextview_comment.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                        @Override
                        public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                            Log.d(TAG, "autoLinkMode->" + autoLinkMode);
                            Log.d(TAG, "matchedText->" + matchedText);

                            try {
                                if (autoLinkMode == AutoLinkMode.MODE_HASHTAG) {
                                    Intent intent = new Intent(context, Search_HashTag_TImeline.class);
                                    intent.putExtra("hashTag", matchedText);
                                    context.startActivity(intent);
                                } else if (autoLinkMode == AutoLinkMode.MODE_URL) {
                                    // Complete bare links with a scheme before opening them
                                    if (!matchedText.contains("://"))
                                        matchedText = "http://" + matchedText;
                                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                                    myIntent.setData(Uri.parse(matchedText).normalizeScheme());
                                    context.startActivity(myIntent);
                                }
                            } catch (Exception e) {
                                // An ActivityNotFoundException, thrown when no app can open the
                                // link, is caught here and only logged, so the tap does nothing.
                                e.printStackTrace();
                            }
                        }
                    });
                }

                holder.tv_time.setText(details.getCommentDatetime());
                holder.tv_user_name.setText(details.getCustomerName());
                // The picture is loaded asynchronously from cust_img into the row's image view,
                // using the cached options.
                imageLoader.displayImage(arrayList_comment.get(position).getCust_img(), holder.iv_profile_pic, defaultOptions);



            }






        } catch (Exception e) {
            // Any failure while binding is logged, and the row is returned in whatever state it
            // reached.
            e.printStackTrace();
        }
        return vi;
    }

}
