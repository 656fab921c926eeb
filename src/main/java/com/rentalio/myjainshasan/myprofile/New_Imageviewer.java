/*
 * Shows the given image URLs as pages of a ViewPager, one zoomable PhotoView per page, opening at
 * the requested index. onCreate reads the extras and sets up the shared image loader and its
 * display options before handing an ImagePagerAdapter to the pager. The adapter reads
 * gallery_arraylist, imageLoader and defaultOptions from the activity, so these must be set before
 * setAdapter. Pages are inflated when the pager asks for them and removed when it drops them.
 */
package com.rentalio.myjainshasan.myprofile;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentalio.myjainshasan.R;

import java.util.ArrayList;

/**
 * Full-screen, swipeable view of a gallery's images. The gallery passes its image URLs in
 * "gallery_arraylist" and the image to open first in "position".
 */
public class New_Imageviewer extends AppCompatActivity {
    ViewPager viewpager;
    ArrayList<String> gallery_arraylist;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_imageviewer);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        gallery_arraylist = getIntent().getStringArrayListExtra("gallery_arraylist");
        // A missing extra becomes an empty list, so getCount returns 0 and the pager shows no
        // pages instead of failing on null.
        if (gallery_arraylist == null) {
            gallery_arraylist = new ArrayList<>();
        }
        // Caching in memory and on disk lets a page that is swiped away and rebuilt load again
        // without a new download; a URL that cannot be loaded shows default_gallary_pic.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.default_gallary_pic)
                .build();
        imageLoader = ImageLoader.getInstance();
        // The loader is one instance per process, so it is initialised here only when no earlier
        // screen has done so.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        viewpager.setAdapter(new ImagePagerAdapter());
        viewpager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return gallery_arraylist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a page matches its key
            // by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(New_Imageviewer.this).inflate(R.layout.custom_imageviewer, container, false);
            PhotoView iv_photo = (PhotoView) page.findViewById(R.id.iv_photo);
            imageLoader.displayImage(gallery_arraylist.get(position), iv_photo, defaultOptions);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
