/*
 * Drives a draggable fast-scroll label beside the gallery RecyclerView. onScrolled maps the list's
 * vertical offset onto the label's track and shows the date of the line under it. Dragging the
 * label maps the finger's travel back into scrollBy calls on the list, and a calendar panel shows
 * the year, month and day while the finger is down. VisibleHandler hides the label 2000 ms after
 * scrolling settles or the finger lifts. destroySelf detaches the listeners and nulls the views,
 * and the null checks in the callbacks rely on that.
 */
package com.megvii.meggallery;

import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

class ScrollBinderHelper implements View.OnTouchListener
{
    /**
     * Delay in milliseconds before the slider is hidden after scrolling or dragging stops.
     */
    private static final long DEFAULT_TIME_OUT = 2000l;

    private MEGGalleryView mGalleryView;

    private TextView mSlider;
    private FrameLayout mCalendar;

    private TextView mYearView;
    private TextView mMonthView;
    private TextView mDayView;

    /**
     * mCurrentY keeps the touch-down Y for the whole drag, while mLastY moves with the last
     * accepted move event.
     */
    private int mCurrentY;
    private int mLastY;
    private int mSlideMarginTop;

    private VisibleHandler mHandler = new VisibleHandler(this);

    private RecyclerView.OnScrollListener m_scrollListener;

    static ScrollBinderHelper scrollBind(MEGGalleryView galleryView, TextView slider,
                                  FrameLayout calendarView, TextView yearViewLeap,
                                  TextView monthViewLeap, TextView dayViewLeap)
    {
        return new ScrollBinderHelper(galleryView, slider, calendarView, yearViewLeap, monthViewLeap, dayViewLeap);
    }

    private ScrollBinderHelper(MEGGalleryView galleryView, TextView slider,
                              FrameLayout calendarView, TextView yearViewLeap,
                              TextView monthViewLeap, TextView dayViewLeap)
    {
        mGalleryView = galleryView;
        mSlider = slider;
        mCalendar = calendarView;

        mYearView = yearViewLeap;
        mMonthView = monthViewLeap;
        mDayView = dayViewLeap;

        mSlideMarginTop = mGalleryView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.meggallery_slide_margin_top);
        mSlider.setOnTouchListener(this);

        // The hide timer is armed only when the calendar is hidden, so the slider stays visible
        // during a drag. Self-lock is set while the list is moving and released at idle.
        m_scrollListener = new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if((newState == RecyclerView.SCROLL_STATE_SETTLING ||
                        newState == RecyclerView.SCROLL_STATE_IDLE) &&
                        mCalendar.getVisibility() != View.VISIBLE){
                    mHandler.reset();
                }

                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    if(null != mGalleryView){
                        mGalleryView.setSelfLock(false);
                    }
                }else {
                    if(null != mGalleryView){
                        mGalleryView.setSelfLock(true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int deltaY) {
                if(null == mGalleryView){
                    return;
                }

                // A slider Y of zero or more moves the label. Only a real vertical scroll makes
                // the label visible again, and the date is read at the label's new Y.
                float sliderY = getSlideY();
                if((int)sliderY >= 0){
                    mSlider.setY(sliderY);
                    if (deltaY != 0){
                        showScroll();
                    }

                    showDate((int)mSlider.getY());
                }
            }
        };

        mGalleryView.addOnScrollListener(m_scrollListener);
    }

    private int getContentRange(){
        return ((GalleryLayoutMgr)mGalleryView.getLayoutManager()).getContentHeight();
    }

    /**
     * Number of pixels the list can scroll. For example, content 5000, view 1200 and paddings 50
     * and 50 give 5000 - 1200 + 100 = 3900.
     */
    private int getCanScrollRange(){
        return getContentRange() - getViewHeight() + mGalleryView.getPaddingTop() + mGalleryView.getPaddingBottom();
    }

    private int getViewHeight(){
        return mGalleryView.getHeight();
    }

    private int getSliderHeight(){
        return mSlider.getHeight();
    }

    /**
     * Height of the slider's track: the view minus the slider, both paddings and a margin at the
     * top and bottom.
     */
    private int getSliderScrollRange(){
        return getViewHeight() - getSliderHeight() - mGalleryView.getPaddingTop() -
                mGalleryView.getPaddingBottom() - mSlideMarginTop * 2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(null == mGalleryView){
            return false;
        }

        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // Cancels a pending hide so the slider stays up while it is held. Returning true
                // on down makes the later move and up events reach this listener.
                mHandler.clearAll();
                mLastY = mCurrentY = (int)event.getY();
                showCalenderData((int)mSlider.getY());
                mCalendar.setVisibility(View.VISIBLE);
                return true;

            case MotionEvent.ACTION_MOVE:
                if(getSliderScrollRange() > 0){
                    int moveY = (int)event.getY();
                    // Moves of 2 px or less from the last accepted Y are ignored.
                    if (Math.abs(moveY - mLastY) > 2){
                        // The finger's travel since the touch-down is scaled from the track to the
                        // content. With a track of 800 and a scrollable range of 2000, a 20 px
                        // drag gives 20 / 800 * 2000 = 50 px.
                        int delta = (int) ((float) (moveY - mCurrentY) / getSliderScrollRange() * getCanScrollRange());
                        if(delta != 0){
                            mGalleryView.scrollBy(0, delta);
                        }

                        mLastY = moveY;
                    }
                }
                break;

            // The calendar is hidden first, and the slider hides itself after the timeout.
            case MotionEvent.ACTION_UP:
                mHandler.reset();
                mCalendar.setVisibility(View.INVISIBLE);
                break;
        }

        return false;
    }

    private void showDate(int y)
    {
        // The date label reads as a short month name, two spaces, and a two-digit day.
        // Calendar.MONTH is zero-based, so January uses index 0 of SHORT_MONTH_NAMES.
        Calendar calendar = mGalleryView.calcLineDate(y);
        if(null != calendar)
        {
            String month = GalleryUtils.SHORT_MONTH_NAMES[calendar.get(Calendar.MONTH)];
            String day = String.format(Locale.ENGLISH,"%02d", calendar.get(Calendar.DAY_OF_MONTH));
            String date = month + "  " + day;
            mSlider.setText(date);

            if(mCalendar.getVisibility() == View.VISIBLE){
                mYearView.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                mMonthView.setText(month);
                mDayView.setText(day);
            }
        }
    }

    private void showCalenderData(int y)
    {
        Calendar calendar = mGalleryView.calcLineDate(y);
        if(null != calendar){
            String day = String.format(Locale.ENGLISH,"%02d", calendar.get(Calendar.DAY_OF_MONTH));
            String month = GalleryUtils.SHORT_MONTH_NAMES[calendar.get(Calendar.MONTH)];
            mYearView.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            mMonthView.setText(month);
            mDayView.setText(day);
        }
    }

    /**
     * Places the slider top proportionally between its top margin and the end of its track. For
     * example, with padding 0, margin 10, offset 500, scroll range 2000 and track 800, y = 10 +
     * 500 / 2000 * 800 = 210. When the content does not scroll, the slider stays at the top.
     */
    private float getSlideY()
    {
        float y = mGalleryView.getPaddingTop() + mSlideMarginTop;
        if (getCanScrollRange() <= 0)
            return y;

        y += (float) mGalleryView.getVerticalOffset() /
                getCanScrollRange() *
                getSliderScrollRange();
        return y;
    }

    private static class VisibleHandler extends LastMsgHandler
    {
        private WeakReference<ScrollBinderHelper> m_helper;

        VisibleHandler(ScrollBinderHelper helper){
            m_helper = new WeakReference<ScrollBinderHelper>(helper);
        }

        /**
         * Re-arms the delayed message with the 2000 ms timeout. When it is handled, the helper
         * hides the slider if the helper is still alive.
         */
        void reset() {
            sendMsgDelayed(DEFAULT_TIME_OUT);
        }

        @Override
        protected void handleLastMessage(Message msg) {
            ScrollBinderHelper helper = m_helper.get();
            if(null!= helper) {
                helper.hideScroll();
            }
        }
    }

    /**
     * A hide that arrives after destroySelf finds mSlider null and does nothing.
     */
    private void hideScroll(){
        if(mSlider != null){
            mSlider.setVisibility(View.GONE);
        }
    }

    private void showScroll(){
        if(mSlider != null){
            mSlider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the touch and scroll listeners before nulling the fields, so that no later callback
     * can reach the released views.
     */
    void destroySelf()
    {
        mSlider.setOnTouchListener(null);
        mSlider = null;

        mGalleryView.removeOnScrollListener(m_scrollListener);
        m_scrollListener = null;
        mGalleryView = null;
        mCalendar = null;
        mDayView = null;
        mMonthView = null;
        mYearView = null;
    }
}
