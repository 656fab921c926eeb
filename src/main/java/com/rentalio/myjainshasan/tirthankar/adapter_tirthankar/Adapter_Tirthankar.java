/*
 * Feeds an AdapterView with one row per All_Tithankar, showing picture, name, symbol and birth
 * place. The caller's list is kept by reference, so later changes to it appear once the adapter is
 * told to refresh. getView inflates custom_tirthankar, wraps it in a ViewHolder_Tirthankar and
 * fills it from the item at that position, loading the picture through the shared image loader.
 */
package com.rentalio.myjainshasan.tirthankar.adapter_tirthankar;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.utils.Font;

import java.util.ArrayList;

public class Adapter_Tirthankar extends BaseAdapter {


    Context context;
    All_Tithankar all_tithankar;
    /**
     * The constructor replaces this with its argument, which may be null; getCount treats null as
     * an empty list.
     */
    ArrayList<All_Tithankar> arraylist_tirthankar=new ArrayList<All_Tithankar>();
    ViewHolder_Tirthankar holder;
    /**
     * Each adapter keeps its own inflater, taken from its context.
     */
    public LayoutInflater inflater;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;
    String fontPath;
    Typeface tf;


    public Adapter_Tirthankar(FragmentActivity activity, ArrayList<All_Tithankar> arraylist_tirthankar) {

        context = activity;
        this.arraylist_tirthankar = arraylist_tirthankar;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultOptions = new DisplayImageOptions.Builder()

                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

    }

    @Override
    public int getCount() {

        return arraylist_tirthankar == null ? 0 : arraylist_tirthankar.size();

    }

    @Override
    public Object getItem(int position) {
        return arraylist_tirthankar.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes order.
        return position;
    }

    All_Tithankar getTirthankarDetails(int position) {
        return arraylist_tirthankar.get(position);
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {



        // The typeface is rebuilt on each call from the asset path in R.string.font and stored in
        // tf.
        fontPath = context.getResources().getString(R.string.font);
        tf = Typeface.createFromAsset(context.getAssets(), fontPath);


        imageLoader = ImageLoader.getInstance();

        // init runs for every row because the detail screen's onDestroy destroys this same
        // singleton loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

        try {

            if (vi == null) {

                vi = inflater.inflate(R.layout.custom_tirthankar, null);
                holder = new ViewHolder_Tirthankar(vi);
                try {
                    this.all_tithankar = getTirthankarDetails(position);

                } catch(IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }

            // An out-of-range position throws here; the outer catch prints it and returns vi,
            // which is the row inflated above if none was passed in.
            All_Tithankar all_tithankar = arraylist_tirthankar.get(position);
            if (all_tithankar != null) {

                // every item gets a freshly inflated row and holder
                vi = inflater.inflate(R.layout.custom_tirthankar, null);

                holder = new ViewHolder_Tirthankar(vi);

                imageLoader.displayImage(arraylist_tirthankar.get(position).getTirth_pic(),holder.iv_tirthankar,defaultOptions);


                // tv_symbol keeps the text from the layout; only tv_symbol_name gets the item's
                // symbol.
                holder.tv_birth_place.setTypeface(Font.RLtf);
                holder.tv_symbol.setTypeface(Font.RLtf);
                holder.tv_symbol_name.setTypeface(Font.RLtf);
                holder.tv_tirthankar_name.setTypeface(Font.RRtf);


                holder.tv_tirthankar_name.setText(all_tithankar.getTirth_title());
                holder.tv_symbol_name.setText(all_tithankar.getTirth_symbol());

                holder.tv_birth_place.setText(all_tithankar.getTirth_birthplace());




            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        return vi;
    }


}
