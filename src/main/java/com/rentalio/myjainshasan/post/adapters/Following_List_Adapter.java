/*
 * Turns a caller-owned list of Following_List_ArrayList entries into rows that each show a name, a
 * checked or unchecked marker and a round photo. getView inflates custom_tag_following_list, looks
 * up its views through Viewholder_Following_List and fills them from the entry at that position.
 * Photos are loaded through the shared Universal Image Loader singleton with default_profile as
 * the placeholder. The list is held by reference, so the caller's changes appear after
 * notifyDataSetChanged.
 */
package com.rentalio.myjainshasan.post.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.post.arrayLists.Following_List_ArrayList;
import com.rentalio.myjainshasan.utils.Font;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Following_List_Adapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    ArrayList<Following_List_ArrayList> arrayList_following_list = new ArrayList<>();
    Following_List_ArrayList all_following_list;
    Context context;
    /**
     * Each adapter keeps its own inflater, taken from its context.
     */
    public LayoutInflater inflater;
    Viewholder_Following_List holder;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;

    public Following_List_Adapter(Context context, ArrayList<Following_List_ArrayList> arrayList_following_list) {
        this.context = context;
        this.arrayList_following_list = arrayList_following_list;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // The same default_profile drawable covers three cases: while the image is loading, when
        // loading fails, and when the URI is empty. Loaded images are cached both in memory and on
        // disk.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_profile).showImageOnFail(R.drawable.default_profile).showImageForEmptyUri(R.drawable.default_profile).build();
        //create imageLoader object
        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, configured here with defaults from this
        // adapter's context before getView calls displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public int getCount() {
        // A null list is treated as zero rows.
        return arrayList_following_list == null ? 0 : arrayList_following_list.size();
    }

    Following_List_ArrayList getFollowingList(int position) {
        return arrayList_following_list.get(position);
    }

    @Override
    public Object getItem(int position) {
        return arrayList_following_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        try {
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_tag_following_list, null);
                holder = new Viewholder_Following_List(vi);
                try {
                    all_following_list = getFollowingList(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // An out-of-range position throws here into the outer catch, which returns whatever vi
            // holds at that point.
            Following_List_ArrayList all_following_list = arrayList_following_list.get(position);
            if (all_following_list != null) {
                // A new row is inflated on every call, so a recycled convertView is replaced
                // rather than refilled.
                vi = inflater.inflate(R.layout.custom_tag_following_list, null); //slow
                holder = new Viewholder_Following_List(vi);
                holder.textview_title.setTypeface(Font.RMtf);
                holder.textview_title.setText(all_following_list.getName());
                // Only the exact value "yes" shows the filled marker; any other value shows the
                // empty circle.
                if (all_following_list.getIs_checked().equals("yes")) {
                    holder.imageview_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_circle_right_filled));
                } else {
                    holder.imageview_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_empty_circle));
                }
                if (all_following_list.getImage().equals("")) {
                    holder.imageview_photo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_profile));
                } else {
                    // The URL is img_path followed by image with nothing in between; for example,
                    // "p/" and "a.jpg" give "p/a.jpg".
                    imageLoader.displayImage(arrayList_following_list.get(position).getImg_path() + arrayList_following_list.get(position).getImage(), holder.imageview_photo, defaultOptions);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

    public class Viewholder_Following_List {
        TextView textview_title;
        CircleImageView imageview_photo;
        ImageView imageview_status;

        public Viewholder_Following_List(View v) {
            textview_title = (TextView) v.findViewById(R.id.textview_title);
            imageview_status = (ImageView) v.findViewById(R.id.imageview_status);
            imageview_photo = (CircleImageView) v.findViewById(R.id.imageview_photo);
        }
    }
}
