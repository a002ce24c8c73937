/*
 * A RecyclerView whose rows can be dragged horizontally to uncover a menu of menuWidth pixels on
 * their right side. dispatchTouchEvent records the touched row and decides from distance and speed
 * whether a move is a horizontal slide. onTouchEvent then scrolls that row's content with each
 * move and, on release, opens it or snaps it back. When a different row is touched, the previously
 * touched row is scrolled back to 0, and any scroll of the list resets both remembered rows.
 */
package com.talsaro.fitness.ui.main.tabview.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.talsaro.fitness.FitnessRes;

public class SlideRecyclerView extends RecyclerView {

    /**
     * Speed in pixels per second, as getScrollVelocity measures it. A move faster than this counts
     * as a slide, and a release faster than this opens the row.
     */
    private static final int VELOCITY_THRESHOLD = 80;

    private View previousView;//前一个触摸的View
    private View currentView;//当前触摸的View
    /**
     * Set by settleSlide. When a row is open, a rightward drag on that same row is kept here
     * rather than passed to the list.
     */
    private boolean opened;
    /**
     * Set in dispatchTouchEvent once a move passes the slide test, and cleared on up in
     * onTouchEvent. While it is set, onTouchEvent handles moves itself.
     */
    private boolean sliding;//是否要滑动

    private Scroller scroller;
    private VelocityTracker velocityTracker;

    private float downX;
    private float downY;
    /**
     * Adapter position of the touched row, or NO_POSITION. onTouchEvent handles a slide only when
     * this position is valid.
     */
    private int touchedPosition;

    private int touchSlop;
    /**
     * Menu width in pixels, read from index 0 of the SlideRecyclerView styleable with 200 as the
     * default. A row settles open once it has scrolled at least half of this.
     */
    private int menuWidth;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, FitnessRes.styleable.SlideRecyclerView, defStyle, 0);
        menuWidth = (int) ta.getDimension(0, 200);
        ta.recycle();
        initScroller(context);
    }

    private void initScroller(Context context) {
        scroller = new Scroller(context);
        // A drag counts as a slide by distance when it goes more than this slop across and less
        // than it down.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Tracking starts on down so that the first move already has data for
                // getScrollVelocity.
                trackVelocity(e);
                // While a settle animation is still running, the down is passed on without
                // updating downX, downY or the remembered rows.
                if (!scroller.isFinished()) {
                    return super.dispatchTouchEvent(e);
                }
                downX = e.getX();
                downY = e.getY();
                View touchView = findChildViewUnder(downX, downY);
                if (touchView == null) {
                    return super.dispatchTouchEvent(e);
                }
                touchedPosition = getChildPosition(touchView);
                // The last touched row moves into previousView so that later steps can close it if
                // the finger is now on a different row.
                previousView = currentView;
                currentView = touchView;
                if (touchedPosition == NO_POSITION) {
                    return super.dispatchTouchEvent(e);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the down point. For example, with a slop of 8, a
                // move of 20 px across and 3 px down marks a slide, as does any move faster than
                // 80 px/s.
                float dx = Math.abs(e.getX() - downX);
                float dy = Math.abs(e.getY() - downY);
                int velocity = getScrollVelocity();
                if (Math.abs(velocity) > VELOCITY_THRESHOLD
                        || (dx > touchSlop && dy < touchSlop)) {
                    sliding = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A row other than the one now touched is closed before the release is dispatched,
                // and the tracker is freed afterwards.
                if (previousView != null && currentView != previousView) {
                    previousView.scrollTo(0, 0);
                }
                boolean handled = super.dispatchTouchEvent(e);
                releaseVelocityTracker();
                return handled;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a confirmed slide on a valid row is handled here. Every other event goes straight
        // to RecyclerView's own handling.
        if (sliding && touchedPosition != NO_POSITION && currentView != null) {
            // Stops parent views from taking the gesture while a row is being dragged.
            requestDisallowInterceptTouchEvent(true);
            trackVelocity(ev);
            float x = ev.getX();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // A copy of the move with its action set to cancel, keeping the pointer index.
                    // It matches no case below, so it reaches super.onTouchEvent and cancels the
                    // list's own handling of the gesture.
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (ev.getActionIndex() << 8));
                    onTouchEvent(cancelEvent);
                    if (previousView != null && currentView != previousView) {
                        previousView.scrollTo(0, 0);
                    }
                    // dx is positive for a leftward drag. downX follows the finger, so each move
                    // scrolls the row by its own step only; for example, going from 300 to 290
                    // opens the row 10 px further.
                    float dx = downX - x;
                    downX = x;
                    // A rightward drag goes to the list when no row is open, or when a row is open
                    // but the finger is on a different row.
                    if ((dx < 0 && opened && currentView != previousView) || (dx < 0 && !opened)) {
                        return super.onTouchEvent(ev);//以下条件都不要拦截
                    }

                    // A row whose tag is Boolean true never slides. A null tag counts as false,
                    // and any other tag must be a Boolean for this cast.
                    boolean noSlide = (boolean) (currentView.getTag() == null ? false : currentView.getTag());
                    if (noSlide) {
                        return super.onTouchEvent(ev);
                    }
                    currentView.scrollBy((int) dx, 0);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (opened && previousView != null && currentView != previousView) {
                        previousView.scrollTo(0, 0);
                    }
                    // A positive x speed means a rightward release. Otherwise settleSlide decides
                    // by how far the row is open.
                    if (getScrollVelocity() > VELOCITY_THRESHOLD) {
                        openCurrent();
                    } else {
                        settleSlide();
                    }
                    releaseVelocityTracker();
                    sliding = false;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        if (previousView != null) {
            previousView.scrollTo(0, 0);
        }
        if (currentView != null) {
            currentView.scrollTo(0, 0);
        }
        super.onScrolled(dx, dy);
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, the current row is placed at x menuWidth and at the scroller's
        // current y, and another frame is requested.
        if (scroller.computeScrollOffset()) {
            currentView.scrollTo(menuWidth, scroller.getCurrY());
            postInvalidate();
        }
    }

    private void openCurrent() {
        int scrollX = currentView.getScrollX();
        scroller.startScroll(currentView.getScrollX(), 0, Math.abs(scrollX), 0, -scrollX);
        postInvalidate();
    }

    private void settleSlide() {
        // For example, with menuWidth 200, an offset of 100 opens the row and 99 snaps it back to
        // 0.
        if (currentView.getScrollX() >= menuWidth / 2) {
            openCurrent();
            opened = true;
        } else {
            currentView.scrollTo(0, 0);
            opened = false;
        }
    }

    /**
     * 强制关闭所有已滑开的条目
     */
    public void closeAll() {
        // Only the two remembered rows are reset. The opened flag keeps its value.
        if (currentView != null) {
            currentView.scrollTo(0, 0);
        }
        if (previousView != null) {
            previousView.scrollTo(0, 0);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int getScrollVelocity() {
        // Units of 1000 give pixels per second, which is the unit VELOCITY_THRESHOLD uses. The
        // tracker comes from trackVelocity on down.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }
}
