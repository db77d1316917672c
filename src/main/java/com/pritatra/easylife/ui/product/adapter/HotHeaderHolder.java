/*
 * Drives the product hot header: a banner ViewPager with a dot indicator, plus two counters for
 * jobs and cash. The pager listener and HeaderHandler work together to auto play the banners every
 * 3000 ms. An idle scroll state or startAutoPlay queues advance message 1, and a drag sends 2,
 * which cancels it. Each page selection sends 4, so the handler's page counter follows manual
 * swipes. The handler holds the header only weakly and reaches its pager, adapter and handler
 * fields through it.
 */
package com.pritatra.easylife.ui.product.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.common.AdvInfo;
import com.pritatra.easylife.data.entity.job.JobTotalInfo;
import com.pritatra.easylife.data.entity.product.BrandInfo;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.utils.TextAnimator;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.widget.Slidedot;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HotHeaderHolder implements View.OnClickListener {
	private Context context;
	private View view;
	private TextView jobsView;
	private TextView cashView;
	private ViewPager pager;
	private Slidedot indicator;

	/**
	 * Stays this empty list unless the constructor gets a non-empty one, so it is never null.
	 */
	private List<AdvInfo> banners = new ArrayList<>();

	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_default_banner)
			.showImageOnFail(R.drawable.ic_default_banner).showImageOnLoading(R.drawable.ic_default_banner)
			.cacheInMemory(true).cacheOnDisk(true).build();

	private HeaderHandler handler;

	private HeaderPagerAdapter bannerAdapter;

	// Handler messages: 1 = advance to next page, 2 = user is dragging, 3 = resume auto play, 4 = page selected
	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			indicator.setSelect(position%banners.size());
			// Passes the selected position as arg1 of message 4, so the handler's page counter
			// continues from a manual swipe.
			handler.sendMessage(Message.obtain(handler, 4, position, 0));
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Idle schedules the next advance after 3000 ms. Dragging sends 2, which the handler
			// uses only to cancel the pending advance.
			switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:
					handler.sendEmptyMessageDelayed(1, 3000L);
					break;

				case ViewPager.SCROLL_STATE_DRAGGING:
					handler.sendEmptyMessage(2);
					break;
			}
		}
	};

	public HotHeaderHolder(Context context, View headerView,List<AdvInfo> banners, List<BrandInfo> brands) {
		this.context = context;
		view = headerView;
		jobsView = (TextView) view.findViewById(R.id.tv_jobs);
		cashView = (TextView) view.findViewById(R.id.tv_cash);
		pager = (ViewPager) view.findViewById(R.id.ViewPager_Banner);
		indicator = (Slidedot) view.findViewById(R.id.Slidedot_Banner_Indicator);
		if (banners != null && banners.size() > 0) {
			this.banners = banners;
		}
		setup();
	}

	private void setup() {
		handler = new HeaderHandler(new WeakReference<>(this));
		pager.addOnPageChangeListener(pageListener);
		bannerAdapter = new HeaderPagerAdapter();
		pager.setAdapter(bannerAdapter);
		indicator.setCount(bannerAdapter.getCount() == 0 ? 0 : banners.size());
		indicator.setSelect(0);
		indicator.requestLayout();
		// Dots are shown only for two or more banners, in line with the handler, which advances
		// only when the count is above 1.
		if (banners == null || banners.size() < 2) {
			indicator.setVisibility(View.GONE);
		} else {
			indicator.setVisibility(View.VISIBLE);
		}
		pager.setCurrentItem(0);
		// Both counters read "--" until setJobTotal gets data.
		jobsView.setText("--");
		cashView.setText("--");
	}

	/**
	 * Each call queues another delayed advance. Handling any message first removes pending
	 * advances, so duplicates collapse into one.
	 */
	public void startAutoPlay(){
		handler.sendEmptyMessageDelayed(1, 3000L);
	}

	public void setJobTotal(JobTotalInfo jobTotal){
		if(jobTotal != null){
			// The text is first set to the final values, with finance truncated to int.
			// TextAnimator.animateNumber is then called for each counter with 500 ms.
			jobsView.setText(""+jobTotal.getTotalOrder());
			cashView.setText(""+((int)jobTotal.getTotalFinance()));
			TextAnimator.animateNumber(jobsView, jobTotal.getTotalOrder(), 500L);
			TextAnimator.animateNumber(cashView, (float) jobTotal.getTotalFinance(), 500L);
		}else{
			jobsView.setText("--");
			cashView.setText("--");
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Static with a weak reference, so queued messages do not keep the header alive; once it is
	 * collected, messages are ignored.
	 */
	private static class HeaderHandler extends Handler {
		private WeakReference<HotHeaderHolder> holderRef;
		private int page = 0;

		protected HeaderHandler(WeakReference<HotHeaderHolder> holderRef) {
			this.holderRef = holderRef;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HotHeaderHolder holder = holderRef.get();
			if (holder == null) {
				return;
			}
			// Every message first cancels any queued advance. A drag (2) falls through to default
			// and so pauses auto play until the next idle state.
			if (holder.handler.hasMessages(1)) {
				holder.handler.removeMessages(1);
			}
			if (holder.bannerAdapter == null) {
				return;
			}
			switch (msg.what) {
				case 1:
					int count = holder.bannerAdapter.getCount();
					if(count > 1){
						// With 3 banners and page 2, page becomes 3 and the pager moves to 3 % 3 =
						// 0, wrapping to the first banner.
						page++;
						holder.pager.setCurrentItem(page % count);
						holder.handler.sendEmptyMessageDelayed(1, 3000L);
					}
					break;

				case 4:
					page = msg.arg1;
					break;

				case 3:
					holder.handler.sendEmptyMessageDelayed(1, 3000L);
					break;

				default:
					break;
			}
		}
	}

	class HeaderPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return banners == null ? 0 : banners.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);

			if (banners.size() > 0) {
				// The modulo maps the position onto the list. Clicking a banner opens its link in
				// a web page view only when the link is not empty.
				final AdvInfo adv = banners.get(position % banners.size());
				ImageLoader.getInstance().displayImage("http://images.example/" + adv.getShowContent(),
						view, displayOptions);

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!StringUtils.isEmpty(adv.getLinkUrl())) {
							ActivityNavigator.openH5Page(context, "", adv.getLinkUrl());
						}
					}
				});
			}


			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
