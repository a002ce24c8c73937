/*
 * Draws the image clipped to a circle centred in the view, so any source image appears round.
 */
package com.talsaro.fitness.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

/****
 * 圆形图片，绘制时按圆形裁剪
 */

public class CircleImageView extends AppCompatImageView {

    private Path path;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPath();
    }

    private void initPath() {
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused on every draw, so it must be cleared first; otherwise circles from
        // earlier draws would build up in it.
        path.reset();
        // The radius is half the measured width, even when the height differs, and integer
        // division drops odd pixels: a width of 101 gives a centre x of 50 and a radius of 50.
        path.addCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, getMeasuredWidth() / 2, Path.Direction.CCW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
