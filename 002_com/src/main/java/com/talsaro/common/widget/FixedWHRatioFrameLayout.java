/*
 * Sizes the layout's height from its measured width and the set ratio. setWHRatio triggers a new
 * layout pass, so a change takes effect on the next measure.
 */
package com.talsaro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A FrameLayout whose height follows its width: height = width / ratio (ratio 2 is twice as wide). */
public class FixedWHRatioFrameLayout extends FrameLayout {
    private float whRatio = 1f;

    public FixedWHRatioFrameLayout(Context context) {
        super(context);
    }

    public FixedWHRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWHRatio(float ratio) {
        whRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The cast truncates. With width 300 and ratio 1.5 the height is 200; with ratio 2.5 it is
        // 120.
        int height = (int) (width / whRatio);
        // The parent's height spec is ignored; the height is always forced to EXACTLY the derived
        // value.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
