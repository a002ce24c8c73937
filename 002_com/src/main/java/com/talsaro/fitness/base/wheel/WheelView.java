/*
 * Has no scroller. Its rows are views from the adapter, rebuilt as children whenever the adapter
 * or the current item changes: always five of them centred on currentItem, with indices outside
 * the items shown empty. A touch is taken from the children and the parent on ACTION_DOWN, and
 * only ACTION_UP moves the item, by the drag distance in row heights. dispatchDraw then paints the
 * foreground band over the middle row and gradient shadows above and below it.
 */
package com.talsaro.fitness.base.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.talsaro.fitness.base.wheel.adapter.WheelTextAdapter;
import com.talsaro.fitness.base.wheel.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items: the current item in the middle with two items above and below it. Dragging up
 * or down moves the current item by the items dragged over; each change of the current item is told
 * to the listeners. The foreground drawable marks the middle item; shadows fade the ends.
 */
public class WheelView extends LinearLayout {
    private static final int VISIBLE_ITEMS = 5;

    private WheelTextAdapter adapter;
    /**
     * Index into the adapter's items; it is clamped to 0..count-1 by setViewAdapter and
     * setCurrentItem.
     */
    private int currentItem;
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private Drawable foreground;
    private boolean drawShadows = true;
    /**
     * Gradient colours, from the outer edge toward the middle row.
     */
    private int[] shadowColors = {0xff111111, 0x00aaaaaa, 0x00aaaaaa};
    private float downY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        this.adapter = adapter;
        // Clamps against the new adapter; with no items, count-1 is -1 and the max makes it 0.
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemCount() - 1));
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items, nothing changes and no listener is told.
        if (adapter == null || adapter.getItemCount() == 0) return;
        index = Math.max(0, Math.min(index, adapter.getItemCount() - 1));
        int old = currentItem;
        currentItem = index;
        rebuild();
        if (old != index) {
            // Iterates over a copy, so a listener may add listeners while it is being told.
            for (OnWheelChangedListener listener : new ArrayList<>(listeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addScrollingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        foreground = getResources().getDrawable(resource, getContext().getTheme());
        invalidate();
    }

    public void setShadowColors(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        invalidate();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) return;
        // VISIBLE_ITEMS / 2 is 2, so currentItem 0 builds rows for -2..2. The adapter gives empty
        // rows for -2 and -1, which keeps item 0 in the middle.
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            addView(adapter.getItem(i, this), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int itemHeight() {
        // The first row's height stands for every row. Before layout that height is 0, and it
        // becomes 1 so the division in onTouchEvent never divides by zero.
        return getChildCount() == 0 ? 1 : Math.max(1, getChildAt(0).getHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) return;
        int h = itemHeight();
        // Child 2 is the middle row; its top is where the foreground band starts and the upper
        // shadow ends.
        int top = getChildAt(VISIBLE_ITEMS / 2).getTop();
        if (foreground != null) {
            foreground.setBounds(0, top, getWidth(), top + h);
            foreground.draw(canvas);
        }
        if (drawShadows) {
            // New gradients are built on each draw, so colours from setShadowColors show at the
            // next draw.
            GradientDrawable upper = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
            upper.setBounds(0, 0, getWidth(), top);
            upper.draw(canvas);
            GradientDrawable lower = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
            lower.setBounds(0, top + h, getWidth(), getHeight());
            lower.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepts every event, so the child rows never receive touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Keeps a parent such as a scroll list from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
                // A drag up of 2.6 rows gives (downY - upY) / h = 2.6, which rounds to 3 items
                // forward, and setCurrentItem clamps the result. Moves between down and up do not
                // shift anything.
                setCurrentItem(currentItem + Math.round((downY - event.getY()) / itemHeight()));
                return true;
            default:
                return true;
        }
    }
}
