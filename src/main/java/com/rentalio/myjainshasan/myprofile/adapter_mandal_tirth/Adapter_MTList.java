/*
 * Shows mandal and tirth entries as removable rows, each with the entry's name in the Font.RLtf
 * typeface and a close icon. Tapping close deletes the entry from this adapter's list and, at the
 * same index, from EditProfile.tcheck_id or EditProfile.mcheck_id according to the entry's type.
 * It then refreshes the adapter and recomputes the height of the matching EditProfile list view.
 * getView also initialises the shared ImageLoader singleton with a default configuration if it has
 * not been initialised yet.
 */
package com.rentalio.myjainshasan.myprofile.adapter_mandal_tirth;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.myprofile.EditProfile;
import com.rentalio.myjainshasan.utils.Font;

import java.util.ArrayList;

public class Adapter_MTList extends BaseAdapter{
    public LayoutInflater inflater;
    All_MTList all_mtlist;
    String cust_id;
    Context context;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;
    Typeface tf;
    Viewholder_MTList holder;
    ArrayList<All_MTList> arrayList_mtlist = new ArrayList<>();


    public Adapter_MTList(Context context, ArrayList<All_MTList> arrayList_mtlist) {
        this.context = context;
        // The caller's list object is kept, not copied, so removals made here are seen by the
        // caller. A null list is allowed, and getCount then reports 0.
        this.arrayList_mtlist = arrayList_mtlist;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return arrayList_mtlist == null ? 0 : arrayList_mtlist.size();
    }

    All_MTList getMTListDetails(int position) {
        return arrayList_mtlist.get(position);
    }

    @Override
    public Object getItem(int position) {
        return arrayList_mtlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a row is removed.
        return position;
    }


    @Override
    public View getView(final int position, View vi, ViewGroup parent) {

        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }

        cust_id = context.getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("user_id", "");
        try {
            // With no view to recycle, a row is inflated and the entry at this position is stored
            // in all_mtlist; an out-of-range position there is only printed.
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_profile_mandal_tirth, null);
                holder = new Viewholder_MTList(vi);

                try {

                    all_mtlist = getMTListDetails(position);
                } catch (IndexOutOfBoundsException e) {

                    e.printStackTrace();
                }
            }

            final All_MTList mt_list = arrayList_mtlist.get(position);


            // For a non-null entry a fresh row is inflated whatever view was passed in. A null
            // entry skips binding, and the view passed in or inflated above is returned.
            if (mt_list != null) {

                vi = inflater.inflate(R.layout.custom_profile_mandal_tirth, null);
                holder = new Viewholder_MTList(vi);


                holder.tv_name.setTypeface(Font.RLtf);

                holder.tv_name.setText(mt_list.getName());

                holder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // position is fixed when the row is built; notifyDataSetChanged rebuilds
                        // the rows so each listener gets the new index. Example: closing B in [A,
                        // B, C] removes index 1 from both lists, leaving [A, C], and C's row is
                        // rebuilt with position 1. Any other type removes nothing.
                        if (arrayList_mtlist.get(position).type.equals("tirth")) {
                            arrayList_mtlist.remove(position);
                            // Removing the same index keeps EditProfile's id list aligned with
                            // this list, provided the two were aligned before.
                            EditProfile.tcheck_id.remove(position);
                            notifyDataSetChanged();
                            EditProfile.ListUtils.setDynamicHeight(EditProfile.mListView2);
                        } else if (arrayList_mtlist.get(position).type.equals("mandal")) {
                            arrayList_mtlist.remove(position);
                            EditProfile.mcheck_id.remove(position);
                            notifyDataSetChanged();
                            EditProfile.ListUtils.setDynamicHeight(EditProfile.mListView1);
                        }
                    }
                });

            }
        } catch (Exception e) {
            // Any failure while building the row is printed, and whatever view was built so far is
            // returned.
            e.printStackTrace();
        }
        return vi;
    }
}
