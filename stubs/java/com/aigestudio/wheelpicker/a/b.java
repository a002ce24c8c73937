/*
 * A text wheel view: onMeasure asks for five item heights, and onDraw draws up to seven items
 * around the selected one, shifted by the drag offset, with the selected one coloured only while
 * it is at rest. When the finger lifts, the offset is rounded to whole items and reset, and the
 * new index goes through setItemIndex, which clamps it and notifies the listener when there is
 * data.
 */
package com.aigestudio.wheelpicker.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WheelPicker 1.1's abstract wheel (the obfuscated library name a.b; the library is
 * not served). A vertical list of texts with one selected in the middle: dragging moves through
 * the items, releasing selects the nearest one and tells the listener, as putting it on an item does.
 */
public abstract class b extends View {

    /** Stand-in for the wheel's change listener (obfuscated name a.b.a). */
    public interface a {
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    private int itemIndex;
    private int textSize;
    private int itemSpace;
    private int textColor = Color.GRAY;
    private int currentTextColor = Color.BLACK;
    private a listener;
    private float downY;
    private float offset;

    public b(Context context) {
        this(context, null);
    }

    public b(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textSize = (int) (18 * density);
        itemSpace = (int) (16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        itemIndex = Math.max(0, Math.min(itemIndex, this.data.size() - 1));
        invalidate();
    }

    public List<String> getData() {
        return data;
    }

    public void setItemIndex(int index) {
        itemIndex = Math.max(0, Math.min(index, data.size() - 1));
        invalidate();
        if (listener != null && !data.isEmpty()) listener.onWheelSelected(itemIndex, data.get(itemIndex));
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setOnWheelChangeListener(a listener) {
        this.listener = listener;
    }

    public void setTextSize(int size) {
        textSize = size;
        invalidate();
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setCurrentTextColor(int color) {
        currentTextColor = color;
        invalidate();
    }

    private int itemHeight() {
        return textSize + itemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = itemHeight() * 5 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(textSize);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int first = (int) Math.floor(-offset / itemHeight()) - 3;
        for (int i = first; i <= first + 6; i++) {
            int index = itemIndex + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = cy + i * itemHeight() + offset + textSize / 3f;
            paint.setColor(index == itemIndex && offset == 0 ? currentTextColor : textColor);
            canvas.drawText(data.get(index), cx, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                if (listener != null) listener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                if (listener != null) listener.onWheelScrolling(0, offset);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int moved = Math.round(-offset / itemHeight());
                offset = 0;
                if (listener != null) listener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                setItemIndex(itemIndex + moved);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
