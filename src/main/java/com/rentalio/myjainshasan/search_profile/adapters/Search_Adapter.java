/*
 * Binds search results to rows of a RecyclerView, each row showing a circular picture, a title, a
 * city and a distance. The row's type string drives the rendering: a "hashtag" title gets a "#"
 * prefix, "customer" rows hide location and distance, and "customer", "tirths" and "mandal" each
 * load the picture through the shared image loader with their own placeholder drawable. The list
 * is held by reference, not copied, so changes the caller makes show only after the adapter is
 * notified.
 */
package com.rentalio.myjainshasan.search_profile.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.search_profile.arraylist.Search_ArrayList;
import com.rentalio.myjainshasan.utils.Font;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Search_Adapter extends RecyclerView.Adapter<Search_Adapter.Search_ViewHolder> {
    Activity activity;
    ArrayList<Search_ArrayList> search_arrayList;
    ImageLoader imageLoader;
    /**
     * One display option set per row type. Each caches in memory and on disk and shows the same
     * drawable while loading, for an empty URI and on failure, so a customer row whose picture is
     * "" simply shows default_profile.
     */
    DisplayImageOptions defaultOptions_customer, defaultOptions_tirth, defaultOptions_mandal;

    public Search_Adapter(Activity activity, ArrayList<Search_ArrayList> search_arrayList) {
        this.activity = activity;
        this.search_arrayList = search_arrayList;
        imageLoader = ImageLoader.getInstance();
        // The singleton is initialised here with a default configuration built from the activity,
        // which must happen before any displayImage call in onBindViewHolder.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        defaultOptions_customer = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.default_profile)
                .showImageForEmptyUri(R.drawable.default_profile)
                .showImageOnFail(R.drawable.default_profile).build();
        defaultOptions_tirth = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.temple_default_pic)
                .showImageForEmptyUri(R.drawable.temple_default_pic)
                .showImageOnFail(R.drawable.temple_default_pic).build();
        defaultOptions_mandal = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.default_group)
                .showImageForEmptyUri(R.drawable.default_group)
                .showImageOnFail(R.drawable.default_group).build();
    }

    @Override
    public Search_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_search_profile, parent,
                        false);
        return new Search_ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Search_ViewHolder holder, int position) {
        holder.textview_title.setTypeface(Font.RLtf);
        holder.textview_title.setTypeface(Font.RLtf);
        holder.textview_title.setTypeface(Font.RLtf);
        // The hashtag test ignores case, while the type tests below compare exactly, so a type
        // "Hashtag" gets the "#" prefix and then falls into the final else branch.
        if (search_arrayList.get(position).getType().equalsIgnoreCase("hashtag")) {
            holder.textview_title.setText("#" + search_arrayList.get(position).getName());
        } else {
            holder.textview_title.setText(search_arrayList.get(position).getName());
        }
        // City and distance are set for every type, even those that hide them, so a reused holder
        // shows this row's text, not stale text, once the views are visible again.
        holder.textview_location.setText(search_arrayList.get(position).getCity());
        holder.textview_distance.setText(search_arrayList.get(position).getDistance());
        // Customer rows hide location and distance. The tirths and mandal branches set them back
        // to VISIBLE, because holders are reused across types. Any other type (a hashtag) gets the
        // layout's defaults back: both visible and the default picture.
        if (search_arrayList.get(position).getType().equals("customer")) {
            holder.textview_location.setVisibility(View.GONE);
            holder.textview_distance.setVisibility(View.GONE);
            imageLoader.displayImage(search_arrayList.get(position).getPicture(), holder.circleimageview_picture, defaultOptions_customer);
        } else if (search_arrayList.get(position).getType().equals("tirths")) {
            holder.textview_location.setVisibility(View.VISIBLE);
            holder.textview_distance.setVisibility(View.VISIBLE);
            imageLoader.displayImage(search_arrayList.get(position).getPicture(), holder.circleimageview_picture, defaultOptions_tirth);
        } else if (search_arrayList.get(position).getType().equals("mandal")) {
            holder.textview_location.setVisibility(View.VISIBLE);
            holder.textview_distance.setVisibility(View.VISIBLE);
            imageLoader.displayImage(search_arrayList.get(position).getPicture(), holder.circleimageview_picture, defaultOptions_mandal);
        } else {
            holder.textview_location.setVisibility(View.VISIBLE);
            holder.textview_distance.setVisibility(View.VISIBLE);
            // Cancels any load still pending for this recycled view from an earlier binding, so it
            // cannot overwrite the default picture set on the next line.
            imageLoader.cancelDisplayTask(holder.circleimageview_picture);
            holder.circleimageview_picture.setImageResource(R.drawable.default_profile);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list as it is now.
        return search_arrayList.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding needs no findViewById calls.
     */
    public class Search_ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView circleimageview_picture;
        TextView textview_title, textview_location, textview_distance;

        public Search_ViewHolder(View itemView) {
            super(itemView);
            circleimageview_picture = (CircleImageView) itemView.findViewById(R.id.circleimageview_picture);
            textview_title = (TextView) itemView.findViewById(R.id.textview_title);
            textview_location = (TextView) itemView.findViewById(R.id.textview_location);
            textview_distance = (TextView) itemView.findViewById(R.id.textview_distance);
        }
    }
}
