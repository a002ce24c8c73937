/*
 * Shows a list of images as pages of a ViewPager that the banner creates and owns, with an
 * optional timer that moves to the next page. Setters only store the images, loader, tap listener
 * and auto play flag. start() then builds a new adapter over the stored list and, with auto play
 * on, posts the timer task. The adapter reads the list live, so images set after start() show only
 * after start() is called again. Leaving the window cancels the timer.
 */
package com.talsaro.sport.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsaro.sport.widget.banner.listener.OnBannerListener;
import com.talsaro.sport.widget.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of swipeable image pages. Images, loader and listeners are set first; start() shows them.
 */
public class Banner extends FrameLayout {
    /**
     * Milliseconds between two automatic page moves.
     */
    private static final long DELAY_TIME = 2000;

    private final ViewPager viewPager;
    private final List<Object> imageUrls = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean isAutoPlay = true;

    /**
     * Moves one page forward, wrapping to the first: with 3 images on page 2, (2 + 1) % 3 = 0. It
     * reposts itself, so the chain ends only when auto play is turned off or fewer than 2 images
     * remain.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = imageUrls.size();
            if (isAutoPlay && count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                postDelayed(task, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    /**
     * Copies the given items into the banner's own list; null leaves it empty.
     */
    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only one listener is registered at a time: the previous one is removed before the new one is
     * added, and null just removes it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = onPageChangeListener;
        if (onPageChangeListener != null) {
            viewPager.addOnPageChangeListener(onPageChangeListener);
        }
    }

    public Banner start() {
        // Drops a pending timer first so that calling start() twice does not run two chains side
        // by side.
        removeCallbacks(task);
        viewPager.setAdapter(new BannerPagerAdapter());
        if (isAutoPlay) {
            postDelayed(task, DELAY_TIME);
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(task);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            Context context = container.getContext();
            // Without a loader each page is a plain ImageView with no image.
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(context) : new ImageView(context);
            if (imageLoader != null) {
                imageLoader.displayImage(context, imageUrls.get(position), imageView);
            }
            // position is the page's index in the list, captured when the page is made.
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
