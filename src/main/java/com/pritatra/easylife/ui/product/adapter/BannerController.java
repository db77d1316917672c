/*
 * Runs an image banner made of a ViewPager whose pages are ImageViews filled by Universal Image
 * Loader, plus a Slidedot indicator that follows the selected page. The constructor looks up both
 * views inside the given root view and then attaches the adapter and page listener, so the root
 * must contain both ids. setImageUrls swaps in a new list, makes the pager rebuild every page,
 * goes back to the first page and resets the indicator's count and selection. The adapter and the
 * listener both read the shared imageUrls field.
 */
package com.pritatra.easylife.ui.product.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.widget.Slidedot;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerController
{
	private Context context;

	private View rootView;

	private ViewPager viewPager;

	private Slidedot indicator;

	private BannerPagerAdapter pagerAdapter;

	private List<String> imageUrls;

	private DisplayImageOptions displayOptions;

	public BannerController(Context context, View rootView)
	{
		// The same default banner drawable is shown for an empty URI, a failed load and while
		// loading; images are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_default_banner)
				.showImageOnFail(R.drawable.ic_default_banner).showImageOnLoading(R.drawable.ic_default_banner)
				.cacheInMemory(true).cacheOnDisk(true).build();

		this.context = context;
		this.rootView = rootView;

		// The constructor needs a root view holding both ids, because initPager calls setAdapter
		// right after this on the pager it finds.
		viewPager = (ViewPager) this.rootView.findViewById(R.id.ViewPager_Banner);
		indicator = (Slidedot) this.rootView.findViewById(R.id.Slidedot_Banner_Indicator);
		initPager();
	}

	private void initPager()
	{
		pagerAdapter = new BannerPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(pageListener);
	}

	public void setImageUrls(List<String> imageUrls)
	{
		this.imageUrls = imageUrls;
		pagerAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(0);
		// When the list is null, getCount is 0, so the ternary returns 0 without calling size() on
		// null; otherwise the count equals the list size.
		indicator.setCount(pagerAdapter.getCount() == 0 ? 0 : this.imageUrls.size());
		indicator.setSelect(0);
		indicator.requestLayout();
	}

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
	{

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int position)
		{
			// Because getCount equals the list size, the modulo leaves the position unchanged,
			// e.g. position 2 of 3 URLs selects dot 2.
			indicator.setSelect(position % imageUrls.size());
		}
	};

	/**
	 * Each call reads the enclosing imageUrls field, so a new list takes effect once
	 * notifyDataSetChanged runs.
	 */
	class BannerPagerAdapter extends PagerAdapter
	{

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// The object is the ImageView returned by instantiateItem, so it can be removed
			// directly.
			container.removeView((View) object);
		}

		@Override
		public int getCount()
		{
			return imageUrls == null ? 0 : imageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Each page gets a new ImageView, and the loader fills it asynchronously.
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView, displayOptions);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// The page key is the view itself, because instantiateItem returns the view.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object)
		{
			// POSITION_NONE makes the ViewPager destroy and recreate every page on
			// notifyDataSetChanged, so new URLs show even at positions that already existed.
			return POSITION_NONE;
		}

	}
}
