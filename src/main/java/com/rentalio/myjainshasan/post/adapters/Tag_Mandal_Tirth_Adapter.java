/*
 * Supplies rows for the mandal or tirth picker and filters them by name. The constructor points
 * arr, data and tag_mandal_tirth_backup at the caller's list, so when the caller refills that list
 * in place and notifies, the new rows show. getFilter matches names against
 * tag_mandal_tirth_backup on a worker thread, and publishResults points data at the result;
 * getCount, getItem and getView all read data. The placeholder image is chosen once, at
 * construction, from the static Tag_Mandal_Tirth.type.
 */
package com.rentalio.myjainshasan.post.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.post.Tag_Mandal_Tirth;
import com.rentalio.myjainshasan.post.arrayLists.Tag_Mandal_Tirth_ArrayList;
import com.rentalio.myjainshasan.utils.Font;

import java.util.ArrayList;

public class Tag_Mandal_Tirth_Adapter extends BaseAdapter implements Filterable {
    Context context;
    public LayoutInflater inflater;
    ViewHolder_Tag_Mandal holder;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;
    boolean isFilter = false;
    Tag_Mandal_Tirth_ArrayList tag_tirth_mandal;
    /**
     * data is the list the rows are read from. FilteredList mirrors data while a filter is active,
     * and arr keeps the original reference.
     */
    ArrayList<Tag_Mandal_Tirth_ArrayList> arr, FilteredList = new ArrayList<Tag_Mandal_Tirth_ArrayList>(), data = new ArrayList<Tag_Mandal_Tirth_ArrayList>();
    /**
     * The unfiltered source. Every filter pass reads from it, so filters never stack: typing "ab"
     * and then "a" still searches the full list.
     */
    public ArrayList<Tag_Mandal_Tirth_ArrayList> tag_mandal_tirth_backup;

    public Tag_Mandal_Tirth_Adapter(Context context, ArrayList<Tag_Mandal_Tirth_ArrayList> object) {
        this.context = context;
        this.arr = object;
        this.tag_mandal_tirth_backup = object;
        this.data = object;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // type is read only here. If it is neither "mandal" nor "tirths", defaultOptions stays
        // null.
        if (Tag_Mandal_Tirth.type.equals("mandal")) {
            defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.ic_mandal).showImageOnFail(R.drawable.ic_mandal).showImageForEmptyUri(R.drawable.ic_mandal).build();
        } else if (Tag_Mandal_Tirth.type.equals("tirths")) {
            defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.temple_default_pic).showImageOnFail(R.drawable.temple_default_pic).showImageForEmptyUri(R.drawable.temple_default_pic).build();
        }
        imageLoader = ImageLoader.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null data is treated as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // While a filter is active this reads the filtered list, so positions match the rows on
        // screen.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    Tag_Mandal_Tirth_ArrayList getTag_Mandal_Tirth(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        try {
            if (vi == null) {
                vi = inflater.inflate(R.layout.custom_tag_mandal_tirth, null);
                holder = new ViewHolder_Tag_Mandal(vi);
                try {
                    tag_tirth_mandal = getTag_Mandal_Tirth(position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            Tag_Mandal_Tirth_ArrayList detail;
            // Whenever isFilter is true, FilteredList and data are the same list, so both branches
            // pick the same entry; detail only decides whether the row is filled.
            if (isFilter)
                detail = FilteredList.get(position);
            else {
                detail = data.get(position);
            }
            if (detail != null) {
                vi = inflater.inflate(R.layout.custom_tag_mandal_tirth, null); //slow
                holder = new ViewHolder_Tag_Mandal(vi);
                holder.textview_title.setTypeface(Font.RRtf);
                holder.textview_title.setText(data.get(position).getName());
                // img_path is used as the complete image URL.
                imageLoader.displayImage(data.get(position).getImg_path(), holder.imageview_photo, defaultOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

    public class ViewHolder_Tag_Mandal {
        TextView textview_title;
        ImageView imageview_photo;

        public ViewHolder_Tag_Mandal(View view) {
            textview_title = (TextView) view.findViewById(R.id.textview_title);
            imageview_photo = (ImageView) view.findViewById(R.id.imageview_photo);
        }
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // results.values is either a fresh filtered list or the backup list itself.
                data = (ArrayList<Tag_Mandal_Tirth_ArrayList>) results.values;
                // This is an identity check: isFilter is false only when the backup object itself
                // is published, which happens for an empty constraint. A non-empty constraint that
                // matches every entry still yields a new list, so isFilter becomes true.
                isFilter = data != tag_mandal_tirth_backup;
                if (isFilter)
                    FilteredList = data;

                notifyDataSetChanged();

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if ((constraint != null) && (constraint.length() != 0)) {
                    // Runs on a worker thread. A new list is built so the list published last
                    // time is left untouched.
                    ArrayList<Tag_Mandal_Tirth_ArrayList> filtered = new ArrayList<Tag_Mandal_Tirth_ArrayList>();

                    for (int i = 0; i < tag_mandal_tirth_backup.size(); i++) {
                        Tag_Mandal_Tirth_ArrayList data = tag_mandal_tirth_backup.get(i);
                        // The match is case-insensitive and can occur anywhere in the name; for
                        // example, "one" matches "Mandal One".
                        if (data.getName().toString().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filtered.add(data);
                        }
                    }
                    results.values = filtered;
                    results.count = filtered.size();
                } else {
                    // A null or empty constraint publishes the backup list itself, which
                    // publishResults reads as filtering turned off.
                    results.values = tag_mandal_tirth_backup;
                    results.count = tag_mandal_tirth_backup.size();
                }
                return results;
            }
        };
        return filter;
    }
}
