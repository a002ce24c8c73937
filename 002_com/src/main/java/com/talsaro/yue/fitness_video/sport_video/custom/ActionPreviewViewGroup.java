/*
 * An endlessly looping image banner with optional page dots and timed auto-advance. setImages
 * builds the dots and installs an ImagePagerAdapter that reports Integer.MAX_VALUE pages and maps
 * each one to an image by modulo. It then starts in the middle of that range and only then
 * attaches the inflated layout. Auto-advance is a chain of handler posts: startAutoScroll
 * schedules autoScrollRunnable after AUTO_SCROLL_DELAY, the runnable moves one page, and the pager
 * settling to idle schedules the next step. A touch cancels the pending step and a release
 * reschedules it; stopAutoScroll, also run by release, clears all pending posts.
 */
package com.talsaro.yue.fitness_video.sport_video.custom;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.fitness.base.ui.widget.RollBannerViewPager;
import com.talsaro.yue.fitness_video.AppResources;

import java.util.ArrayList;
import java.util.List;

public class ActionPreviewViewGroup extends LinearLayout implements ReleaseAble {
	private Context context;
	private View rootView;
	private RollBannerViewPager bannerPager;
	private ViewGroup pointsLayout;
	private ImagePagerAdapter adapter;
	/**
	 * Stays null unless createDots runs with dots enabled and more than one image;
	 * PageChangeListener skips dot updates while it is null.
	 */
	private ImageView[] dots = null;
	private ImageView dotView = null;
	private int imageCount;
	private boolean autoScroll = true;
	private boolean autoScrollStarted = false;
	private boolean paused;
	private Handler handler = new Handler();
	private List<String> images = new ArrayList<>();
	private final static long AUTO_SCROLL_DELAY = 3000;

	public interface ItemClickListener {
		void onItemClick(int position, View view);
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Each time the pager settles after a move, the timer is re-armed, but only after
			// startAutoScroll has been called.
			if (state == ViewPager.SCROLL_STATE_IDLE && autoScrollStarted) {
				scheduleNextScroll();
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			if (dots == null) {
				return;
			}
			// Maps the virtual page to a dot: page 1073741821 with 4 dots lights dot 1.
			int index = position % dots.length;
			dots[index].setBackgroundResource(AppResources.drawable.banner_view_pager_selected_point);
			for (int i = 0; i < dots.length; i++) {
				if (index != i) {
					dots[i].setBackgroundResource(AppResources.drawable.banner_view_pager_unselected_point);
				}
			}
		}

	}

	public ActionPreviewViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ActionPreviewViewGroup(Context context) {
		this(context, null);
	}

	private void initView(Context context) {
		this.context = context;
		// Inflated without a parent; setImages adds it to this layout only once there are images.
		rootView = LayoutInflater.from(context).inflate(AppResources.layout.layout_action_preview, null);
		bannerPager = (RollBannerViewPager) rootView.findViewById(AppResources.id.view_pager_action);
		bannerPager.setOnPageChangeListener(new PageChangeListener());
		pointsLayout = (ViewGroup) rootView.findViewById(AppResources.id.layout_points);
	}


	/**
	 * Only swaps the adapter's list; imageCount and the dots keep the sizes from the last
	 * setImages call. Before setImages has created an adapter, this does nothing.
	 */
	public void updateImages(ArrayList<String> images) {
		if (adapter != null) {
			adapter.setImages(images);
		}

	}

	public void setImages(List<String> images, boolean needDot, ItemClickListener listener) {
		this.images = images;
		this.imageCount = images.size();
		if (images == null || imageCount == 0) {
			return;
		}
		if (imageCount < 2) {
			bannerPager.cancelScroll(true);
		}
		createDots(needDot, imageCount);
		adapter = new ImagePagerAdapter(context, images, listener);
		bannerPager.setAdapter(adapter);
		// Starts near the middle of the virtual range so there is room to swipe either way,
		// rounded down to a multiple of imageCount so the first image shows: with 4 images,
		// 1073741823 minus 3 gives 1073741820.
		int item = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % imageCount;
		bannerPager.setCurrentItem(item);
		removeAllViews();
		addView(rootView);
	}

	private void createDots(boolean needDot, int size) {
		if (!needDot) {
			return;
		}
		pointsLayout.removeAllViews();
		if (size > 1) {
			dots = new ImageView[size];
			for (int i = 0; i < dots.length; i++) {
				dotView = new ImageView(context);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if (i == 0) {
					// Only the first dot gets a 30 px left inset, and it starts selected to match
					// the starting page, whose index is a multiple of the size.
					params.leftMargin = 30;
				}
				dotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				dotView.setLayoutParams(params);
				dots[i] = dotView;
				if (i == 0) {
					dots[i].setBackgroundResource(AppResources.drawable.banner_view_pager_selected_point);
				} else {
					dots[i].setBackgroundResource(AppResources.drawable.banner_view_pager_unselected_point);
				}
				pointsLayout.addView(dots[i]);
			}
		}

	}

	private class ImagePagerAdapter extends PagerAdapter {

		private ItemClickListener itemClickListener;
		private List<String> images = new ArrayList<>();
		private Context context;
		/**
		 * Holds pages taken off the pager in destroyItem so that instantiateItem reuses them
		 * instead of building new views.
		 */
		private ArrayList<SimpleDraweeView> recycledViews;

		public ImagePagerAdapter(Context context, List<String> images, ItemClickListener itemClickListener) {
			this.context = context;
			this.images = images;
			this.itemClickListener = itemClickListener;
			recycledViews = new ArrayList<>();
		}

		public void setImages(List<String> images) {
			this.images = images;
			notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			if (images.isEmpty()) {
				return null;
			}
			final String url = images.get(position % images.size());
			SimpleDraweeView view;

			if (recycledViews.isEmpty()) {
				view = new SimpleDraweeView(context);
				LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				view.setLayoutParams(mParams);
				view.setAdjustViewBounds(true);
				view.setBackgroundResource(AppResources.mipmap.bg_action_default);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				view = recycledViews.remove(0);
			}

			if (itemClickListener != null) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener receives the wrapped index into the adapter's current list,
						// not the virtual page number.
						itemClickListener.onItemClick(position % images.size(), v);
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
			bannerPager.removeView(view);
			recycledViews.add(view);

		}

		@Override
		public int getCount() {
			// This huge count is what lets the pager loop; the real list length is applied by
			// modulo in instantiateItem.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}


	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch event, moves included, cancels the pending advance while the user is
		// touching the banner.
		removeScheduledScroll();
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			if (autoScrollStarted) {
				// On release the restart waits twice: this post waits 3000 ms and
				// scheduleNextScroll adds another 3000 ms, so the next advance comes about 6000 ms
				// after the finger lifts. This is a separate runnable, so only the
				// removeCallbacksAndMessages call in stopAutoScroll clears it.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						scheduleNextScroll();
					}
				}, AUTO_SCROLL_DELAY);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void scheduleNextScroll() {
		removeScheduledScroll();
		if (autoScroll) {
			handler.postDelayed(autoScrollRunnable, AUTO_SCROLL_DELAY);
		}
	}

	private void removeScheduledScroll() {
		paused = true;
		handler.removeCallbacks(autoScrollRunnable);
	}

	/**
	 * 开启自动滚动
	 */
	public void startAutoScroll() {
		autoScrollStarted = true;
		scheduleNextScroll();
	}

	/**
	 * 停止滚动
	 */
	public void stopAutoScroll() {
		autoScrollStarted = false;
		// Clears every post on this handler, including the delayed restarts posted from
		// dispatchTouchEvent.
		handler.removeCallbacksAndMessages(null);
		removeScheduledScroll();
	}

	private Runnable autoScrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (imageCount == 0) {
				return;
			}
			bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
			// scheduleNextScroll sets paused through removeScheduledScroll, and nothing in this
			// class sets it back to false, so this repost does not run after a scheduled step. The
			// chain continues instead from the idle callback in PageChangeListener.
			if (!paused && autoScroll) {
				handler.postDelayed(autoScrollRunnable, AUTO_SCROLL_DELAY);
			}
		}
	};

	@Override
	public void release() {
		stopAutoScroll();
	}
}
