/*
 * Makes RecyclerView smooth scrolls run at a fixed time per inch. smoothScrollToPosition builds a
 * LinearSmoothScroller whose per-pixel time comes from the screen density, points it at the target
 * and starts it. All other layout behaviour is inherited unchanged.
 */
package com.talsaro.common.widget.recycleview;

import android.content.Context;
import android.graphics.PointF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    public ScrollSpeedLinearLayoutManager(Context context) {
        super(context);
    }

    //重写smoothScrollToPosition() 函数

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    //覆写方法，按指定毫秒数MILLISECONDS_PER_INCH滚动
                    private static final float MILLISECONDS_PER_INCH = 50f;

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // The direction toward the target comes from the layout manager, which
                        // knows its orientation and which items are laid out.
                        return  ScrollSpeedLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel. Example: at densityDpi 480, 50/480 ≈
                        // 0.104 ms, so 1000 px takes about 104 ms. A larger constant makes the
                        // scroll slower.
                        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
