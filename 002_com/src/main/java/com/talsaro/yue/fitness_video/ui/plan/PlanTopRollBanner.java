/*
 * Shows a looping, auto-advancing ViewPager banner of plan courses with an optional dot indicator.
 * setBannerData must run first: it creates the adapter, jumps to the middle of a near-infinite
 * page range aligned to item 0, and attaches the inflated layout; updateItems only swaps the data
 * after that. Auto-play is a chain of tasks on one Handler. start() posts a step, each swipe that
 * settles to idle schedules the next one, a touch cancels pending tasks and its release posts a
 * restart, and stop() or release() end the chain. Page selection maps the virtual position back to
 * a real index by modulo to light the matching dot.
 */
package com.talsaro.yue.fitness_video.ui.plan;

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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.fitness.base.ui.tools.DensityUtil;
import com.talsaro.fitness.base.ui.widget.RollBannerViewPager;
import com.talsaro.yue.fitness_video.R;
import com.talsaro.yue.fitness_video.sport_video.data.model.CoursePlanResponse;

import java.util.ArrayList;

/**
 * 循环滚动的课程横幅
 */
public class PlanTopRollBanner extends LinearLayout implements ReleaseAble {
    /**
     * Milliseconds between automatic steps, and also the wait before auto-play restarts after a
     * touch ends.
     */
    private static final long AUTO_SCROLL_INTERVAL = 3000;

    private ViewGroup pointsLayout = null;
    /**
     * Holds one dot per page. It is null when dots are off or there are fewer than two pages, and
     * onPageSelected checks for that.
     */
    private ImageView[] pointViews = null;
    /**
     * Holds only the last dot created by buildPointIndicator.
     */
    private ImageView pointView = null;
    private RollBannerViewPager viewPager;

    private Context context;
    private View rootView;

    /**
     * Bound to the Looper of the thread that builds the view. Every auto-play task is posted and
     * removed here.
     */
    private Handler handler = new Handler();
    private int pageCount;
    /**
     * Set true by stopAutoScroll and never cleared in this class. autoScrollTask re-posts itself
     * only while it is false.
     */
    private boolean paused;
    private boolean autoPlayEnabled = true;
    /**
     * True between start() and stop(). It gates the restarts on idle and after a touch.
     */
    private boolean autoPlayStarted = false;

    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // With no pages there is nothing to advance, and the chain stops here.
            if (pageCount == 0) {
                return;
            }
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);

            // startAutoScroll goes through stopAutoScroll, so paused is true here and this branch
            // does not post. The next step comes from onPageScrollStateChanged when the animated
            // move settles to idle.
            if (!paused && autoPlayEnabled) {
                handler.postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL);
            }
        }
    };

    /**
     * Posted on handler when a touch ends; stopAutoScroll removes it.
     */
    private Runnable restartTask = new Runnable() {
        @Override
        public void run() {
            startAutoScroll();
        }
    };

    /**
     * Kept so that updateItems rebuilds the dots the same way setBannerData did.
     */
    private boolean showPoints;

    private BannerPagerAdapter pagerAdapter;

    public PlanTopRollBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlanTopRollBanner(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent. setBannerData attaches it only once there is data, so an
        // empty banner shows nothing.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_top_course_view_pager, null);
        viewPager = (RollBannerViewPager) rootView.findViewById(R.id.view_pager_action);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        pointsLayout = (ViewGroup) rootView.findViewById(R.id.layout_points);
    }

    /**
     * Does nothing before setBannerData has created the adapter. pageCount and the dots are
     * rebuilt before the adapter receives the new list.
     */
    public void updateItems(ArrayList<CoursePlanResponse.BannerCourse> books) {
        if (pagerAdapter != null) {
            pageCount = books.size();
            buildPointIndicator(showPoints, pageCount);
            pagerAdapter.setItems(books);
        }
    }

    public void setBannerData(ArrayList<CoursePlanResponse.BannerCourse> items, boolean showPoints, BannerClickListener clickListener) {
        if (items == null || items.size() == 0) {
            return;
        }

        pageCount = items.size();

        if (pageCount < 2) {
            // With a single page, the pager's scrolling is cancelled through cancelScroll(true).
            viewPager.cancelScroll(true);
        }

        this.showPoints = showPoints;
        buildPointIndicator(showPoints, pageCount);

        pagerAdapter = new BannerPagerAdapter(context, items, clickListener);
        viewPager.setAdapter(pagerAdapter);

        int halfCount = Integer.MAX_VALUE / 2;
        // Starts mid-range on a multiple of pageCount so that the first page shown is item 0 and
        // swipes work in both directions. For example, with 4 pages, 1073741823 % 4 = 3, so the
        // start is 1073741820, which maps to index 0.
        int currentIndex = halfCount - halfCount % pageCount;
        viewPager.setCurrentItem(currentIndex);

        // Clears anything added before, so repeated calls leave only one copy of rootView.
        removeAllViews();
        addView(rootView);
    }

    private void buildPointIndicator(boolean showPoints, int pageCount) {
        // With dots off, the existing dots and pointViews are left as they were.
        if (!showPoints) {
            return;
        }

        pointsLayout.removeAllViews();
        pointViews = null;
        if (pageCount > 1) {
            pointViews = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                pointView = new ImageView(context);
                // Each dot is an 8 dp square. The 30 left margin is set in raw pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8));
                params.leftMargin = 30;//小圆点间的间距

                pointView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pointView.setLayoutParams(params);
                pointViews[i] = pointView;

                if (i == 0) {
                    pointViews[i].setBackgroundResource(R.drawable.ic_banner_selected_point_white);
                } else {
                    pointViews[i].setBackgroundResource(R.drawable.ic_banner_unselected_point_gray);
                }

                pointsLayout.addView(pointViews[i]);
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int item) {
            if (pointViews == null) {
                return;
            }

            // Maps the virtual page to a real one. For example, position 1073741821 with 4 dots
            // lights dot 1.
            item = item % pointViews.length;
            pointViews[item].setBackgroundResource(R.drawable.ic_banner_selected_point_white);
            for (int i = 0; i < pointViews.length; i++) {
                if (item != i) {
                    pointViews[i].setBackgroundResource(R.drawable.ic_banner_unselected_point_gray);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Auto-play resumes on idle only between start() and stop().
            if (state == ViewPager.SCROLL_STATE_IDLE && autoPlayStarted) {
                startAutoScroll();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch stops auto-play. On release or cancel, a restart is posted on handler, and
        // removeCallbacks in stopAutoScroll cancels that restart.
        stopAutoScroll();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (autoPlayStarted) {
                    handler.postDelayed(restartTask, AUTO_SCROLL_INTERVAL);
                }
                break;
        }

        // The event is still passed on, so the pager's own swipe handling and page clicks keep
        // working.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Clears any pending step or restart first, so at most one step is queued at a time. Nothing
     * is posted once autoPlayEnabled is false.
     */
    private void startAutoScroll() {
        stopAutoScroll();
        if (autoPlayEnabled) {
            handler.postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL);
        }
    }

    private void stopAutoScroll() {
        // Both the step and the touch restart are removed, so nothing already queued fires after a
        // stop or touch.
        paused = true;
        handler.removeCallbacks(autoScrollTask);
        handler.removeCallbacks(restartTask);
    }

    /**
     * Must be called for auto-play to begin. Without it, neither idle states nor touch releases
     * restart scrolling.
     */
    public void start() {
        autoPlayStarted = true;
        startAutoScroll();
    }

    public void stop() {
        autoPlayStarted = false;
        stopAutoScroll();
    }

    /**
     * Pages are recycled: views removed in destroyItem go onto recycledViews and are rebound in
     * instantiateItem.
     */
    private class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener {
        private Context context;
        private ArrayList<CoursePlanResponse.BannerCourse> items = new ArrayList<>();
        private BannerClickListener clickListener;

        /**
         * Reassigned on every instantiateItem, so they point at the views of the last page built.
         */
        private SimpleDraweeView imageView;
        private TextView titleView;
        private TextView subTitleView;
        private TextView joinNumView;

        private ArrayList<View> recycledViews;

        public BannerPagerAdapter(Context context, ArrayList<CoursePlanResponse.BannerCourse> items, BannerClickListener clickListener) {
            this.context = context;
            this.items = items;
            this.clickListener = clickListener;
            recycledViews = new ArrayList<>();
        }

        @Override
        public int getCount() {
            // A near-infinite virtual count lets the pager loop. Real indexes come from position %
            // items.size(). An empty list has no pages.
            return items.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is rebound after setItems, so its tag matches the current list.
            return POSITION_NONE;
        }

        public void setItems(ArrayList<CoursePlanResponse.BannerCourse> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Folds the virtual position into the list. This is not reached with an empty list,
            // because getCount then returns 0.
            position = position % items.size();

            CoursePlanResponse.BannerCourse banner = items.get(position);

            View view;
            if (recycledViews.isEmpty()) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_top_course_banner, container, false);
            } else {
                // A view taken from the recycled list keeps its old content until the setters
                // below overwrite it.
                view = recycledViews.remove(0);
            }

            imageView = (SimpleDraweeView) view.findViewById(R.id.iv_course_background);
            titleView = (TextView) view.findViewById(R.id.tv_course_banner_title);
            subTitleView = (TextView) view.findViewById(R.id.tv_course_banner_sub_title);
            joinNumView = (TextView) view.findViewById(R.id.tv_join_num);

            imageView.setImageURI(Uri.parse(banner.getImageUrl()));
            titleView.setText(banner.getTitle());
            subTitleView.setText(banner.getSubTitle());
            joinNumView.setText(PlanTopRollBanner.this.getContext().getResources().getString(R.string.num_people_add_plan, banner.getJoinNum()));

            // The tag holds the real list index that onClick uses, not the virtual pager position.
            view.setTag(position);
            view.setOnClickListener(this);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            recycledViews.add(view);
        }

        @Override
        public void onClick(View v) {
            // The tag is the folded index, so with 4 items, virtual page 1073741822 reports
            // position 2 to the listener.
            int position = (Integer) v.getTag();
            CoursePlanResponse.BannerCourse book = items.get(position);
            // The banner's rootView is passed as the parent view.
            clickListener.onBannerClick(position, book.isFreeBook(), book.getCourseId(), book.getAmount(), PlanTopRollBanner.this.rootView);
        }
    }

    @Override
    public void release() {
        // Ending auto-play is the only cleanup: it clears autoPlayStarted and removes every
        // pending task from the handler.
        stop();
    }

    public interface BannerClickListener {
        /**
         * position is the real index into the banner list, not the virtual pager position.
         */
        void onBannerClick(int position, boolean freeBook, int courseId, int amount, View parent);
    }
}
