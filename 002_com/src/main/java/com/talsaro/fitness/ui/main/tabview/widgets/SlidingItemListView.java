/*
 * Extends ListView so a row can be swiped left to slide its content aside and show a right-hand
 * view of rightViewWidth pixels. Pressing down records the touched row, and the row touched before
 * it moves into previousItemView. Move events settle the gesture direction once, then drag the row
 * while the swipe is horizontal. On release the row snaps open or closed depending on how far it
 * was dragged. A single rightViewOpen flag tracks whether a row is open, so the row touched before
 * is closed when another one is used.
 */
package com.talsaro.fitness.ui.main.tabview.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talsaro.fitness.ViewAttrs;

public class SlidingItemListView extends ListView {

    private View currentItemView;
    private View previousItemView;
    private boolean rightViewOpen;
    /**
     * Width in pixels of the revealed panel; it sets both the full open scroll and the snap
     * threshold.
     */
    private int rightViewWidth;
    private float downX;
    private float downY;
    /**
     * Three states: null while the direction is still unknown, true for a horizontal swipe, false
     * for a vertical one; reset on every press.
     */
    private Boolean horizontalSwipe;

    public SlidingItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewAttrs.Styleable.slidingitemlistview);
        // Attribute index 0 gives a dimension in pixels, 200 when unset; the fraction is dropped.
        rightViewWidth = (int) typedArray.getDimension(0, 200);
        typedArray.recycle();
    }

    /**
     * 覆写onInterceptTouchEvent()，按下时记录触摸点和对应的item，
     * 抬起时关闭已打开的item。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                horizontalSwipe = null;
                downX = x;
                downY = y;
                // pointToPosition returns -1 when the press misses every row, and then both
                // remembered rows stay as they were.
                int childPosition = pointToPosition((int) downX, (int) downY);
                if (childPosition >= 0) {
                    // getChildAt counts only visible children, so position 12 with first visible
                    // position 10 is child 2.
                    View currentView = getChildAt(childPosition - getFirstVisiblePosition());
                    previousItemView = currentItemView;
                    currentItemView = currentView;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // 如果需要关闭已打开的item
                if (rightViewOpen == true)
                    closeRightView(currentItemView);
            	// 如果需要实现item点击事件、单击展开/收起right view,
            	// 在此通过判断downX和现x、downY和现y的差值，
            	// 区分单击还是滑动操作。
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
        	// 关闭上次打开、拖动或已展开的right view
                if (rightViewOpen == true)
                    closeRightView(previousItemView);
                // 动作执行结束后判定拖动/展开
                if (horizontalSwipe != null && horizontalSwipe == true) {
                    // downX - x is positive when the finger moved left; with a width of 200 a drag
                    // past 100 pixels opens the row, and a shorter one closes it.
                    if (downX - x > rightViewWidth / 2)
                        openRightView(currentItemView);
                    else
                        closeRightView(currentItemView);
                    // Consuming the release keeps the ListView from treating a swipe as a row
                    // click.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
        	// 滑动方向判定和保存
                float deltaX = x - downX;
                float deltaY = y - downY;

                // Once the direction is set it is not checked again until the next press.
                if (horizontalSwipe != null || detectSwipeDirection(deltaX, deltaY)) {
                    if (horizontalSwipe == true) {
                        if (rightViewOpen == true && previousItemView != currentItemView)
                            closeRightView(previousItemView);
                	// 动作执行中滑动拖动right view
                        if (deltaX < 0 && deltaX > -rightViewWidth && currentItemView != null)
                            currentItemView.scrollTo((int) -deltaX, 0);
                        return true;
                    } else {
                        if (rightViewOpen == true)
                            closeRightView(previousItemView);
                        break;
                    }
                }
            }
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * The flag changes only when a row exists, so a null view leaves the open state as it was.
     */
    private void openRightView(View itemView) {
        if (itemView != null) {
            itemView.scrollTo(rightViewWidth, 0);
            rightViewOpen = true;
        }
    }

    private void closeRightView(View itemView) {
        if (itemView != null) {
            itemView.scrollTo(0, 0);
            rightViewOpen = false;
        }
    }

    // 判定滑动方向
    private boolean detectSwipeDirection(float deltaX, float deltaY) {
        boolean hasDetected = true;

        // A direction needs over 30 pixels and twice the other axis: dx -40 with dy 15 is
        // horizontal, while dx -40 with dy 25 stays undecided because 40 is under 50.
        if (Math.abs(deltaX) > 30 && Math.abs(deltaX) > Math.abs(deltaY) * 2) {
            horizontalSwipe = true;
        } else if (Math.abs(deltaY) > 30 && Math.abs(deltaY) > Math.abs(deltaX) * 2) {
            horizontalSwipe = false;
        } else {
            hasDetected = false;
        }

        return hasDetected;
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    public void setRightViewWidth(int rightViewWidth) {
        // Only later gestures use the new width; a row that is already open keeps its old scroll.
        this.rightViewWidth = rightViewWidth;
    }
}
