/*
 * Draws each Box from the latest updateView call as a stroked rectangle with its label at the
 * top-left corner. The box's coordinates are used directly as canvas coordinates.
 */
package com.talsaro.fitness.aicoach.customtrain;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talsaro.sport.aicoach.R;

import java.util.ArrayList;
import java.util.List;

/** The objects the custom detector found (balls, bats), framed over the camera with their label. */
public class CustomDetectView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Box> mBoxes = new ArrayList<>();

    public CustomDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.color_11d59c));
        // Stroke width is 2dp and text size 14sp, both scaled by display density; for example,
        // density 3 gives a 6 px stroke.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        mPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 14);
    }

    public void updateView(ArrayList<Box> boxes) {
        // Null clears the drawing. postInvalidate lets a detector thread call this off the main
        // thread.
        mBoxes = boxes == null ? new ArrayList<>() : boxes;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Box box : mBoxes) {
            // The paint is shared, so its style is switched for each box: stroke for the frame,
            // fill for the text.
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(box.x0, box.y0, box.x1, box.y1, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(box.label == null ? "" : box.label, box.x0, box.y0, mPaint);
        }
    }
}
