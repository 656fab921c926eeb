/*
 * Shows a list of nearby places in a RecyclerView, one custom_nearby row per NearBy_ArrayList
 * item. The constructor sets up the shared Universal Image Loader and one set of display options.
 * onBindViewHolder then fills each row with the name, a comma-joined address, a formatted distance
 * and a remote picture. Tapping a row saves the chosen item's id and two fixed marker values in
 * the "linkyfy" shared preferences, then starts Tirth_Tabs_Fragment with no extras, so the
 * selection reaches it only through those preferences.
 */
package com.rentalio.myjainshasan.tirth.adapter_nearby;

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
import com.rentalio.myjainshasan.tirth.Tirth_Tabs_Fragment;

import java.util.ArrayList;

public class Nearby_Adapter extends RecyclerView.Adapter<Nearby_Adapter.Nearby_ViewHolder> {

    Context context;
    ArrayList<NearBy_ArrayList> nearBy_arrayList;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions_tirth;

    /**
     * The list is kept by reference, not copied, so getItemCount and click lookups see later
     * changes to it; whoever changes it must call the adapter's notify methods.
     */
    public Nearby_Adapter(Context context, ArrayList<NearBy_ArrayList> nearBy_arrayList) {
        this.context = context;
        this.nearBy_arrayList = nearBy_arrayList;
        imageLoader = ImageLoader.getInstance();

        // init on the process-wide ImageLoader singleton runs each time an adapter is constructed,
        // with the default configuration built from this context.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // One placeholder covers loading, an empty URL and a failed load, and memory plus disk
        // caching keeps images available when rows are rebound.
        defaultOptions_tirth = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.temple_default_pic)
                .showImageForEmptyUri(R.drawable.temple_default_pic)
                .showImageOnFail(R.drawable.temple_default_pic)
                .build();



    }

    @Override
    public Nearby_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_nearby, parent, false);

        return new Nearby_ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Nearby_ViewHolder holder, int position) {


        // Every string getter used below must return non-null, because equals("") on a null value
        // throws NullPointerException.
        NearBy_ArrayList arraylist_nearby = nearBy_arrayList.get(position);



        // The address is built by appending each non-empty part in the order address, city, state,
        // country, pincode, with a comma and no space only between parts. For example address "",
        // city "Pune", state "", country "India" and pincode "411001" give "Pune,India,411001". If
        // all parts are empty the text is empty.
        String address_detail="";
        holder.textview_title.setText(arraylist_nearby.getName());

        if(!arraylist_nearby.getAddress().equals("")) {

            address_detail = arraylist_nearby.getAddress();
        }

        if(!arraylist_nearby.getCityname().equals("")) {

            if (address_detail.equals("")) {
                address_detail=arraylist_nearby.getCityname();
            } else {
                address_detail += "," + arraylist_nearby.getCityname();
            }

        }


        if(!arraylist_nearby.getStatename().equals("")) {

            if (address_detail.equals("")) {
                address_detail=arraylist_nearby.getStatename();
            } else {
                address_detail += "," + arraylist_nearby.getStatename();
            }

        }


        if(!arraylist_nearby.getCountryname().equals("")) {

            if (address_detail.equals("")) {
                address_detail=arraylist_nearby.getCountryname();
            } else {
                address_detail += "," + arraylist_nearby.getCountryname();
            }

        }
        if(!arraylist_nearby.getPincode().equals("")) {

            if (address_detail.equals("")) {
                address_detail=arraylist_nearby.getPincode();
            } else {
                address_detail += "," + arraylist_nearby.getPincode();
            }

        }
        holder.textview_address.setText(address_detail);


        // Empty distance shows nothing and "0" shows "0.00 KM". Any other value is parsed and
        // rounded to two places, so "3.456" becomes "3.46 KM". String.format uses the default
        // locale, so the separator can be a comma. An unparseable value is logged and shows
        // nothing.
        if (arraylist_nearby.getDistance().equals("")) {

            holder.textview_distance.setText("");

        } else if (arraylist_nearby.getDistance().equals("0")) {
            holder.textview_distance.setText(("0.00") + " KM");

        } else {

            try {
                holder.textview_distance.setText(String.format("%.2f", Float.parseFloat(arraylist_nearby.getDistance())) + " KM");

            } catch (Exception e) {
                e.printStackTrace();
                holder.textview_distance.setText("");
            }
        }

        // The URL is the path and the file name joined with no separator, so the path must carry
        // its own trailing slash. When both are empty the URL is "" and the empty-URL placeholder
        // is shown.
        imageLoader.displayImage(arraylist_nearby.getImg_path() + arraylist_nearby.getImg(), holder.imageview_pic, defaultOptions_tirth);


        // The bound position is stored on the view and read back at click time to find the item.
        // The tag is reset on every bind, so a recycled view always points to its current row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos= (int) v.getTag();


                // Mode 0 is private mode. commit writes synchronously, so the three values are
                // saved before the next activity is started.
                SharedPreferences sp = context.getSharedPreferences("linkyfy", 0);
                SharedPreferences.Editor ed;
                ed = sp.edit();
                ed.putString("type", "tirths");
                ed.putString("post_id", nearBy_arrayList.get(pos).getId());
                ed.putString("other", "yes");
                ed.commit();


                // The context must be able to start activities.
                Intent intent = new Intent(context, Tirth_Tabs_Fragment.class);
                context.startActivity(intent);


            }
        });

    }

    @Override
    public int getItemCount() {
        return nearBy_arrayList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding only sets content.
     */
    public class Nearby_ViewHolder extends RecyclerView.ViewHolder{

        ImageView imageview_pic;

        LinearLayout linearlayout_detail;
        TextView textview_title,textview_address,textview_distance;

        public Nearby_ViewHolder(View itemView) {
            super(itemView);

                imageview_pic =(ImageView)itemView.findViewById(R.id.imageview_pic);

                linearlayout_detail =(LinearLayout)itemView.findViewById(R.id.linearlayout_detail);
                textview_title =(TextView)itemView.findViewById(R.id.textview_title);
                textview_address =(TextView)itemView.findViewById(R.id.textview_address);
                textview_distance =(TextView)itemView.findViewById(R.id.textview_distance);

        }


    }





}
