/*
 * Draws a filled, centred circle behind the layout's children, in the colour given to setColor.
 */
package com.talsaro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout drawn on a filled circle of the set colour. */
public class CircleBgFrameLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleBgFrameLayout(Context context) {
        this(context, null);
    }

    public CircleBgFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this call the circle would never be drawn.
        setWillNotDraw(false);
        // Colour 0 is fully transparent, so nothing shows until setColor is called.
        paint.setColor(0);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle fits the shorter side. A 200×100 view gets radius 50 centred at (100, 50).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        super.onDraw(canvas);
    }
}
