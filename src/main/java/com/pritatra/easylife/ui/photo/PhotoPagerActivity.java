/*
 * Shows a list of photo paths as swipeable, zoomable pages, with a "current/count" indicator and a
 * save button for the photo now on screen. onCreate takes the PhotoPagerInfo and the start index
 * from the intent, or from saved state after recreation, and then initViews builds the pager. The
 * inner adapter only creates empty PhotoView pages. The image is fetched in setPrimaryItem, which
 * records currentUrl, and the load callback stores currentBitmap only when its URI still equals
 * currentUrl. The save button reads currentBitmap, so it can only save an image that finished
 * loading for the current page.
 */
package com.pritatra.easylife.ui.photo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.file.PhotoPagerInfo;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.PhotoViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import uk.co.senab.photoview.PhotoView;

@ContentView(R.layout.activity_photo_pager)
public class PhotoPagerActivity extends BaseActivity{

    @ViewInject(R.id.ViewPager)
    private PhotoViewPager viewPager;
    @ViewInject(R.id.TextView_Indicator)
    private TextView indicatorView;
    @ViewInject(R.id.TextView_Save)
    private TextView saveView;

    private PhotoPagerAdapter adapter;
    private PhotoPagerInfo pagerInfo;
    /**
     * URL of the page last made primary; the load callback compares against it to drop results for
     * pages no longer shown.
     */
    private String currentUrl;
    /**
     * Bitmap last loaded for the current page; it is null until the first load completes, and
     * until then a save click does nothing.
     */
    private Bitmap currentBitmap;
    /**
     * Start page read in onCreate; page changes do not update it, so onSaveInstanceState writes
     * back the same start index.
     */
    private int index;

    private void updateIndicator(int currentIndex, int size){
        // Only the current-page digits get the span: for "3/12" it covers index 0 to 1 ("3"), and
        // for "12/20" it covers "12", while "/size" keeps the view's own text colour.
        SpannableString string = new SpannableString(currentIndex + "/" + size);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#dedede")), 0, (currentIndex+"").length(), 0);
        indicatorView.setText(string);
    }

    private void initViews(){
        adapter = new PhotoPagerAdapter(pagerInfo.getPhotoList());
        viewPager.setAdapter(adapter);
        // The first page is labelled directly because selecting page 0 at start does not run the
        // page-change listener; an empty list shows "1/0".
        updateIndicator(1, viewPager.getAdapter().getCount());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position + 1, viewPager.getAdapter().getCount());
            }
        });
        // Called after the listener is set, so opening at a later index such as 4 runs
        // onPageSelected and shows "5/count".
        viewPager.setCurrentItem(index);

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBitmap != null){
                    ImageUrlUtils.saveBitmap(PhotoPagerActivity.this, currentBitmap);
                    ToastUtils.showToast(PhotoPagerActivity.this, "保存成功！");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagerInfo = getIntent().getParcelableExtra("pager_info");
        index = getIntent().getIntExtra("index", 0);
        // Saved state, when present, replaces the intent values so a recreated activity reopens
        // the same photos.
        if (savedInstanceState != null){
            pagerInfo = savedInstanceState.getParcelable("pager_info");
            index = savedInstanceState.getInt("index", 0);
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("pager_info", pagerInfo);
        outState.putInt("index", index);
    }

    private class PhotoPagerAdapter extends PagerAdapter{

        private DisplayImageOptions options;
        private List<String> photoList;

        public PhotoPagerAdapter(List<String> photoList){
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_default_product)
                    .showImageOnFail(R.drawable.ic_default_product)
                    .showImageOnLoading(R.drawable.ic_default_product)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            this.photoList = photoList;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than an exception.
            return photoList != null ? photoList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, as returned by instantiateItem.
            return view == object;
        }

        /**
         * Creates an empty PhotoView that fills the pager; position is unused, and the image is
         * only set later in setPrimaryItem.
         */
        public View createPhotoView(ViewGroup container, int position){
            PhotoView view = new PhotoView(PhotoPagerActivity.this);
            container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPhotoView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Photo list entries are relative paths joined to a fixed base URL.
            currentUrl = "http://files.example/" + photoList.get(position);
            // Save is hidden until this page's image finishes loading, so the button is never
            // visible while currentBitmap may still hold the previous page's image.
            saveView.setVisibility(View.GONE);
            PhotoView photoView = (PhotoView) object;
            // The pager can call setPrimaryItem repeatedly for the same page, and each call issues
            // another display request with the options built in the constructor, which enable
            // memory and disk caching.
            ImageLoader.getInstance().displayImage(currentUrl, photoView, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Only show the result if it still belongs to the current page
                    if (currentUrl != null && currentUrl.equals(imageUri)) {
                        saveView.setVisibility(View.VISIBLE);
                        currentBitmap = loadedImage;
                        ((PhotoView)view).setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

}
