// Stand-in for the AdmobAdapter library (not served by any registry): shows the wrapped list adapter's rows, no ads.
package com.clockbyte.admobadapter.expressads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.gms.ads.AdSize;

/**
 * Passes every row, type and change notice of the wrapped adapter through unchanged. The ad
 * settings are kept but place nothing, so wrapAdView is never called.
 */
public abstract class AdmobExpressAdapterWrapper extends BaseAdapter {

    private final String adUnitId;
    private final AdSize adSize;
    private BaseAdapter adapter;
    private int limitOfAds;
    private int noOfDataBetweenAds;
    private int firstAdIndex;

    private final DataSetObserver forward = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public AdmobExpressAdapterWrapper(Context context, String adUnitId, AdSize adSize) {
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    protected abstract ViewGroup wrapAdView(NativeExpressAdViewHolder adViewHolder, ViewGroup parent, int viewType);

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(forward);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(forward);
        notifyDataSetChanged();
    }

    public void setLimitOfAds(int limitOfAds) {
        this.limitOfAds = limitOfAds;
    }

    public void setNoOfDataBetweenAds(int noOfDataBetweenAds) {
        this.noOfDataBetweenAds = noOfDataBetweenAds;
    }

    public void setFirstAdIndex(int firstAdIndex) {
        this.firstAdIndex = firstAdIndex;
    }

    @Override
    public int getCount() {
        // Counts only the wrapped adapter's rows; the library's wrapper adds its ad slots to this
        // count and shifts data positions past them.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return adapter == null ? 1 : adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter != null && adapter.hasStableIds();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter == null || adapter.areAllItemsEnabled();
    }
}
