/*
 * Shows a list of image banners in a pager that seems endless, with optional dot indicators and a
 * title line, and can advance itself on a timer. setBanner must run first: it stores the data,
 * builds the dots and the adapter, jumps to the middle of the page range and only then attaches
 * the inflated layout to this view. The adapter maps each of its Integer.MAX_VALUE pages to a
 * banner by position modulo list size and recycles removed image views. Timer, touch handling and
 * page listener share one Handler and the bAutoTransmit and isStop flags, so the banner pauses on
 * touch and resumes when scrolling settles.
 */
package com.talsaro.fitness.base.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.fitness.base.FitnessResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动图层 ，包括viewpager和，图片提示和文字说明 的layout
 */
public class RollBannerLayout extends LinearLayout implements ReleaseAble {

	/**
	 * Fields default to empty strings, so a missing title reads as empty and hides the title view.
	 */
	public static class BannerBean {
		public String url = "";
		public String title = "";
	}

	public interface OnViewPagerClickListener {
		public void onClick(int position, View view);
	}

	private static final long kBannerTuringDuration = 3000;

	/** 当前正在使用的布局 */
	private View view;
	private ViewGroup pointLayout;

	private ImageView[] imageViews = null;
	private ImageView imageView = null;
	private TextView titleView;
	private Context context;

	private RollBannerViewPager viewPager;
	private BannerViewPagerAdapter viewPagerAdapter;
	/** 是否随着动画自动滚动 */
	private boolean isAutoCycle = true;
	/**
	 * Set by every stop, and startBannerTimerTask always stops first, so this is true whenever the
	 * timer task runs; the task then does not repost itself and the next tick comes from the pager
	 * settling to idle.
	 */
	private boolean isStop;
	/** 是否需要定时滚动 */
	private boolean bAutoTransmit = false;
	private Handler handler = new Handler();
	/** 广告需要总总数以及集合数 */
	private int urlCount;
	private List<BannerBean> bannerBeans = new ArrayList<BannerBean>();

	public RollBannerLayout(Context context) {
		this(context, null);
	}

	public RollBannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始化组件及数据
		initView(context);
	}

	private void initView(Context ctx) {
		this.context = ctx;
		view = LayoutInflater.from(context).inflate(
				FitnessResourceIds.layout.banner_view_pager, null);
		viewPager = (RollBannerViewPager) view
				.findViewById(FitnessResourceIds.id.view_pager_banner);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		pointLayout = (ViewGroup) view
				.findViewById(FitnessResourceIds.id.layout_points);
		titleView = (TextView) view
				.findViewById(FitnessResourceIds.id.tv_banner_title);
	}

	/**
	 * @param bannerBeans
	 *            用新的数据刷新当前 viewpagerAdapter 的数据
	 */
	public void refreshBanner(ArrayList<BannerBean> bannerBeans) {
		// Does nothing before setBanner has built an adapter; it swaps only the adapter's list,
		// leaving the dots, urlCount and the title list from setBanner as they were.
		if (viewPagerAdapter != null)
			viewPagerAdapter.changeData(bannerBeans);
	}

	private class BannerViewPagerAdapter extends PagerAdapter {

		private List<BannerBean> beans = new ArrayList<BannerBean>();
		private OnViewPagerClickListener listener;
		private Context mContext;
		/*
		 * draweeViewCacheList 用来缓存已移除的视图，以便在 instantiateItem 中复用
		 */
		private ArrayList<SimpleDraweeView> draweeViewCacheList;

		public BannerViewPagerAdapter(Context context, List<BannerBean> beans,
				 OnViewPagerClickListener listener) {
			this.mContext = context;
			this.beans = beans;
			this.listener = listener;
			this.draweeViewCacheList = new ArrayList<SimpleDraweeView>();
		}

		public void changeData(List<BannerBean> beans) {
			this.beans = beans;
			notifyDataSetChanged();
		}

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			if (beans.isEmpty()) {
				return null;
			}

			// Pages run up to Integer.MAX_VALUE, so the data index is the position modulo the list
			// size, e.g. page 1073741821 with 4 beans shows bean 1.
			final String url = beans.get(position % beans.size()).url;
			SimpleDraweeView view = null;
			// A cached view keeps the layout params, background and scale type it got when first
			// created here, so only its listener, tag and image are set again.
			if (draweeViewCacheList.isEmpty()) {
				view = new SimpleDraweeView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				view.setLayoutParams(params);
				view.setAdjustViewBounds(true);
				view.setBackgroundResource(FitnessResourceIds.mipmap.bg_course_default);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				view = draweeViewCacheList.remove(0);
			}
			// Set again on every reuse, because the captured position belongs to this page.
			if (listener != null) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onClick(position % beans.size(), v);
					}
				});
			}
			view.setTag(url);
			container.addView(view);
			view.setImageURI(Uri.parse(url));
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			SimpleDraweeView view = (SimpleDraweeView) object;
			viewPager.removeView(view);
			draweeViewCacheList.add(view);
		}

		@Override
		public int getCount() {
			// Effectively unbounded so the user can swipe either way without reaching an end; the
			// real count is urlCount.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	public void setBanner(List<BannerBean> datas, boolean showIndex,
			 OnViewPagerClickListener listener) {

		this.bannerBeans = datas;
		this.urlCount = datas.size();

		// An empty list returns before any adapter is set, so the layout stays unattached and
		// nothing is shown.
		if (datas == null || urlCount == 0) {
			return;
		}

		// With a single banner, touch swiping is turned off.
		if (urlCount < 2) {
			viewPager.cancelScroll(true);
		}

		addIndexImageView(showIndex, urlCount);

		viewPagerAdapter = new BannerViewPagerAdapter(context, datas, listener);

		viewPager.setAdapter(viewPagerAdapter);
		// Starting mid-range leaves room to swipe backwards; subtracting the remainder lands on
		// bean 0, e.g. 1073741823 with 4 beans gives 1073741820, which matches the first dot being
		// drawn selected.
		int initialPos = Integer.MAX_VALUE / 2;
		// 滚动到中间的位置，并对齐到第一条数据。
		viewPager.setCurrentItem(initialPos - (initialPos) % urlCount);

		// The inflated layout is attached only here, replacing whatever this view held before.
		removeAllViews();
		addView(view);

	}

	/**
	 * 添加页码指示点
	 */
	private void addIndexImageView(boolean showIndex, int urlCount) {

		imageViews = null;
		if (!showIndex) {
			return;
		}

		pointLayout.removeAllViews();
		if (urlCount > 1) {
			imageViews = new ImageView[urlCount];
			for (int i = 0; i < urlCount; i++) {
				imageView = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 30;
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(params);
				imageViews[i] = imageView;

				if (i == 0) {
					imageViews[i]
							.setBackgroundResource(FitnessResourceIds.drawable.banner_view_pager_selected_point);
				} else {
					imageViews[i]
							.setBackgroundResource(FitnessResourceIds.drawable.banner_view_pager_unselected_point);
				}

				pointLayout.addView(imageViews[i]);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch event pauses the timer; on release or cancel, if auto transmit was started, a
		// new Handler restarts it after three seconds, and stopBannerTimerTask does not cancel
		// these delayed restarts.
		stopBannerTimerTask();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// start banner timer
			if (bAutoTransmit) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						startBannerTimerTask();
					}
				}, 3000);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			// State 0 is ViewPager's idle state: each time a swipe or timed advance settles the
			// timer restarts, which is how automatic cycling continues.
			case 0:
				// 开启定时器
				if (bAutoTransmit) {
					startBannerTimerTask();
				}
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int pos) {
			if (imageViews == null) {
				return;
			}
			// Same modulo mapping as the adapter, e.g. page 1073741821 with 4 dots selects dot 1.
			pos = pos % (imageViews.length);
			imageViews[pos]
					.setBackgroundResource(FitnessResourceIds.drawable.banner_view_pager_selected_point);
			for (int i = 0; i < imageViews.length; i++) {
				if (pos != i) {
					imageViews[i]
							.setBackgroundResource(FitnessResourceIds.drawable.banner_view_pager_unselected_point);
				}
			}
			if (!TextUtils.isEmpty(bannerBeans.get(pos).title)) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(bannerBeans.get(pos).title);
			} else {
				titleView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Clearing any pending tick first keeps at most one bannerTimerTask queued on handler.
	 */
	private void startBannerTimerTask() {
		stopBannerTimerTask();
		if (isAutoCycle) {
			handler.postDelayed(bannerTimerTask, kBannerTuringDuration);
		}
	}

	private void stopBannerTimerTask() {
		isStop = true;
		handler.removeCallbacks(bannerTimerTask);
	}

	private Runnable bannerTimerTask = new Runnable() {
		@Override
		public void run() {
			if (urlCount == 0) {
				return;
			}

			// Moves to the next page; the following tick is scheduled by the idle callback once
			// this scroll settles.
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			if (!isStop) {
				if (isAutoCycle) {
					handler.postDelayed(bannerTimerTask, kBannerTuringDuration);
				}
			}
		}
	};

	public void startBannerTransmit() {
		bAutoTransmit = true;
		startBannerTimerTask();
	}

	/**
	 * Only cancels the pending tick; bAutoTransmit stays true, so a later touch release or settled
	 * scroll starts the timer again.
	 */
	public void stopBannerTransmit() {
		stopBannerTimerTask();
	}

	@Override
	public void release() {
		stopBannerTransmit();
	}

}
