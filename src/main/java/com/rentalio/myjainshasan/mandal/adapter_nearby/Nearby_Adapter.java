/*
 * Feeds a RecyclerView with nearby places. Each row shows a name, an address line built from the
 * non-empty location fields, a formatted distance, and an image loaded by Universal Image Loader.
 * Tapping a row stores the place id and two flags in shared preferences, then opens
 * Mandal_Tabs_Fragment. The adapter uses the constructor's list as given: its size drives
 * getItemCount, and its entries are looked up by position on bind and on click.
 */
package com.rentalio.myjainshasan.mandal.adapter_nearby;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.mandal.Mandal_Tabs_Fragment;

import java.util.ArrayList;

public class Nearby_Adapter extends RecyclerView.Adapter<Nearby_Adapter.Nearby_ViewHolder> {

    Context context;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;
    ArrayList<NearBy_ArrayList> nearBy_arrayList;

    public Nearby_Adapter(Context context,ArrayList<NearBy_ArrayList> nearBy_arrayList) {
        this.context = context;
        this.nearBy_arrayList = nearBy_arrayList;

        // The loader is a process-wide singleton, and init is called on it with default settings
        // each time an adapter is built.
        imageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // Images are cached in memory and on disk. The same default_group drawable is shown while
        // loading, for an empty URI and on failure.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_group)
                .showImageForEmptyUri(R.drawable.default_group)
                .showImageOnFail(R.drawable.default_group)
                .build();

    }

    @Override
    public Nearby_Adapter.Nearby_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_nearby, parent, false);
        Nearby_Adapter.Nearby_ViewHolder vh = new Nearby_Adapter.Nearby_ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(Nearby_Adapter.Nearby_ViewHolder holder, int position) {
        NearBy_ArrayList arraylist_nearby = nearBy_arrayList.get(position);
        String address_detail="";
        holder.textview_title.setText(arraylist_nearby.getName());
        // The address line joins the non-empty fields in the order address, city, state, country,
        // pincode, separated by a comma with no space. For example, an empty address, city Pune
        // and pincode 411001 give Pune,411001.
        if (!arraylist_nearby.getAddress().equals("")) {
            address_detail=arraylist_nearby.getAddress();
        }
        if (!arraylist_nearby.getCityname().equals("")) {
            if (address_detail.equals("")) {
                address_detail=arraylist_nearby.getCityname();
            }else{
                address_detail=address_detail + ","+arraylist_nearby.getCityname();
            }

        }

        if (!arraylist_nearby.getStatename().equals("")) {
            if (address_detail.equals("")) {
                address_detail=arraylist_nearby.getStatename();
            }else{
                address_detail=address_detail + ","+arraylist_nearby.getStatename();
            }

        }
        if (!arraylist_nearby.getCountryname().equals("")) {
            if (address_detail.equals("")) {
                address_detail=arraylist_nearby.getCountryname();
            }else{
                address_detail=address_detail + ","+arraylist_nearby.getCountryname();
            }
        }
        if (!arraylist_nearby.getPincode().equals("")) {
            if (address_detail.equals("")) {
                address_detail=arraylist_nearby.getPincode();
            }else{
                address_detail=address_detail + ","+arraylist_nearby.getPincode();
            }
        }

        holder.textview_address.setText(address_detail);

        // An empty distance shows nothing, and exactly "0" shows 0.00 KM. Any other value is
        // parsed and rounded to two decimals with KM appended without a space, so 3.456 becomes
        // 3.46KM.
        if (arraylist_nearby.getDistance().equals("")) {
            holder.textview_distance.setText("");
        }else if(arraylist_nearby.getDistance().equals("0")) {

            holder.textview_distance.setText("0.00 KM");

        }else {

            try {
                Float dis= Float.parseFloat(arraylist_nearby.getDistance());
                holder.textview_distance.setText(String.format("%.2f",dis)+"KM");
            } catch (Exception e) {
                e.printStackTrace();
                holder.textview_distance.setText("");
            }
        }

        // The URL is img_path followed directly by img, with no separator added.
        imageLoader.displayImage(arraylist_nearby.getImg_path() + arraylist_nearby.getImg(), holder.imageview_pic, defaultOptions);
        // The tag stores the position at bind time, so the click listener can look up the matching
        // list entry when the row is tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos=(int)v.getTag();
                SharedPreferences sp = context.getSharedPreferences("linkyfy", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putString("type", "mandal");
                ed.putString("post_id", nearBy_arrayList.get(pos).getId());
                ed.putString("other", "yes");
                // commit writes synchronously, so the preferences are stored before the next
                // activity is started.
                ed.commit();

                Intent i=new Intent(context,Mandal_Tabs_Fragment.class);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return nearBy_arrayList.size();
    }


    /**
     * Finds the row's views once per inflated item, so onBindViewHolder can set them without
     * repeated lookups.
     */
    public class Nearby_ViewHolder extends RecyclerView.ViewHolder    {
        ImageView imageview_pic;
        LinearLayout linearlayout_detail;
        TextView textview_title,textview_address,textview_distance;

        public Nearby_ViewHolder(View view) {
            super(view);
            imageview_pic = (ImageView) view.findViewById(R.id.imageview_pic);

            linearlayout_detail = (LinearLayout) view.findViewById(R.id.linearlayout_detail);
            textview_title = (TextView) view.findViewById(R.id.textview_title);
            textview_address = (TextView) view.findViewById(R.id.textview_address);
            textview_distance = (TextView) view.findViewById(R.id.textview_distance);

        }
    }
}
