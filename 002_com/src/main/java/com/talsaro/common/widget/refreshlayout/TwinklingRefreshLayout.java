/*
 * Moves a single child view with a vertical drag once that child can scroll no further in the
 * drag's direction. On release the child either springs back or holds at the threshold offset
 * while a refresh or load-more runs. onInterceptTouchEvent records the down position and decides
 * when a drag starts; onTouchEvent then owns the gesture and moves the child by half the finger's
 * travel. The refreshing and loadingMore flags are shared by the touch path and the public start
 * and finish calls. They block new drags until finishRefreshing or finishLoadmore clears them and
 * settles the child back to zero.
 */
package com.talsaro.common.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.talsaro.common.widget.refreshlayout.inner.RefreshListenerAdapter;

/**
 * Pull to refresh around one content view: pulling the content down while it is scrolled to its
 * top (or up at its bottom, when load-more is enabled) moves it with the finger; released past
 * the threshold it stays there and the listener's onRefresh / onLoadMore runs until
 * finishRefreshing / finishLoadmore.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    /**
     * Threshold and maximum pull in dp; the constructor scales both to pixels once, e.g. 70 dp at
     * density 3 gives 210 px and 150 dp gives 450 px.
     */
    private static final int kThresholdDp = 70;
    private static final int kMaxPullDp = 150;

    /**
     * Pixels the finger must travel before a move counts as a drag, so taps and small jitters
     * still reach the child.
     */
    private final int touchSlop;
    private final float threshold;
    private final float maxPull;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Y of the last ACTION_DOWN seen while intercepting; every pull distance is measured from it.
     */
    private float downY;
    /**
     * Set once a pull qualifies; from then on onTouchEvent handles the gesture instead of the
     * child.
     */
    private boolean dragging;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        threshold = kThresholdDp * density;
        maxPull = kMaxPullDp * density;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as if the user had pulled. */
    public void startRefresh() {
        // Ignored while a refresh or load-more is running, so a repeated call doesn't fire
        // onRefresh again.
        if (!refreshing && !loadingMore) {
            refreshing = true;
            settle(threshold);
            if (listener != null) {
                listener.onRefresh(this);
            }
        }
    }

    public void finishRefreshing() {
        if (refreshing) {
            refreshing = false;
            settle(0);
            if (listener != null) {
                listener.onFinishRefresh();
            }
        }
    }

    public void finishLoadmore() {
        if (loadingMore) {
            loadingMore = false;
            settle(0);
            if (listener != null) {
                listener.onFinishLoadMore();
            }
        }
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        // With no child, or while an operation holds the child, no drag can start; the held offset
        // stays until a finish call.
        if (content == null || refreshing || loadingMore) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A downward pull counts only when the child can't scroll further up (it is at its
                // top), an upward pull only when it can't scroll further down.
                if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                    dragging = true;
                } else if (dy < -touchSlop && enableLoadmore && !content.canScrollVertically(1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || !dragging) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        // Half the finger's travel, clamped to plus or minus maxPull; at density 3 a 500 px drag
        // gives 250 px, which is inside the 450 px limit.
        float pull = Math.max(-maxPull, Math.min(maxPull, dy / 2));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(pull);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With threshold 210 px, a release at 250 px starts a refresh, while a release at
                // 150 px falls to the else branch and springs back to 0.
                if (pull >= threshold && enableRefresh) {
                    startRefresh();
                } else if (pull <= -threshold && enableLoadmore) {
                    // Load-more mirrors startRefresh inline, holding the child at minus the
                    // threshold.
                    loadingMore = true;
                    settle(-threshold);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else {
                    settle(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void settle(float translationY) {
        View content = content();
        if (content != null) {
            // Animates over 200 ms from the current translation, so a release continues smoothly
            // from where the finger left the child.
            content.animate().translationY(translationY).setDuration(200).start();
        }
    }
}
