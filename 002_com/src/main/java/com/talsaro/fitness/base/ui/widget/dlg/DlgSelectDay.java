/*
 * Shows a date picker at the bottom of the screen with year, month and day wheels, and reports the
 * chosen day to a SelectDayListener. show() seeds the year, month and day fields from a timestamp
 * and positions the wheels. The wheel listeners then keep those three fields in step with the
 * user's scrolling and refresh the day wheel when the month or year changes. Submit turns the
 * fields into a Calendar and passes the start of that day to onSelectDay, while Cancel calls
 * onCancelSelectDay. Both dismiss the dialog first; it cannot be cancelled any other way.
 */
package com.talsaro.fitness.base.ui.widget.dlg;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.a.b;
import com.aigestudio.wheelpicker.widget.curved.WheelDayPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMonthPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelYearPicker;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.common.utils.YDAssert;
import com.talsaro.fitness.base.AppResourceIds;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;

import java.util.Calendar;

public class DlgSelectDay {
    public interface SelectDayListener {
        void onSelectDay(long beginOfDay);
        void onCancelSelectDay();
    }

    private ManDlg dlg;
    WheelYearPicker  wheelYear;
    WheelMonthPicker wheelMonth;
    WheelDayPicker   wheelDay;

    TextView labelTitle;

    private SelectDayListener listener;

    private static final int kYearBegin = 1940;
    private static final int kYearEnd = 2016;
    public DlgSelectDay(final ActivitySportBase context, SelectDayListener listener ) {
        this.listener = listener;
        dlg = new ManDlg(context);
        dlg.setAnimation(AppResourceIds.Anim.dlg_slide_in_bottom, AppResourceIds.Anim.dlg_slide_out_bottom);
        dlg.setCancelable(false);
        View contentView = View.inflate(context, AppResourceIds.Layout.dlg_select_day, null);
        getViews(contentView);
        dlg.setContentView(contentView, Gravity.BOTTOM);
        wheelYear.a(kYearBegin, kYearEnd);
        labelTitle.setText(context.getString(AppResourceIds.StringRes.person_modify_select_date));

        wheelYear.setOnWheelChangeListener(new b.a() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
            }

            @Override
            public void onWheelSelected(int i, String s) {
                // The selected index is offset by 1940, the same value as kYearBegin. Index 0
                // gives 1940 and index 5 gives 1945.
                year = i + 1940;
                // February's length depends on the year
                if (month == 2) {
                    updateDayRange();
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }
        });

        wheelMonth.setOnWheelChangeListener(new b.a() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
            }

            @Override
            public void onWheelSelected(int i, String s) {
                // month is kept 1-based (index 0 gives 1), unlike Calendar.MONTH.
                month = i + 1;
                // Every month change passes the current year and month to the day wheel.
                updateDayRange();
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }
        });

        wheelDay.setOnWheelChangeListener(new b.a() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
            }

            @Override
            public void onWheelSelected(int i, String s) {
                // The day is also kept 1-based: index 0 gives day 1.
                day = i + 1;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
            }
        });

    }


    final void updateDayRange() {
        wheelDay.a(year, month);
    }

    /**
     * Shared by show(), the three wheel listeners and onSubmitClicked. month holds 1 to 12.
     */
    int year;
    int month;
    int day;
    private void getViews(View contentView) {

        labelTitle = (TextView) contentView.findViewById(AppResourceIds.Id.label_title);
        wheelYear  = (WheelYearPicker)contentView.findViewById(AppResourceIds.Id.wheel_year);
        wheelMonth = (WheelMonthPicker)contentView.findViewById(AppResourceIds.Id.wheel_month);
        wheelDay = (WheelDayPicker)contentView.findViewById(AppResourceIds.Id.wheel_day);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = v.getId();
                if (id == AppResourceIds.Id.bn_cancel){
                    onCancelClicked();
                } else if (id == AppResourceIds.Id.bn_submit){
                    onSubmitClicked();
                } else {
                    // Only bn_cancel and bn_submit are given this listener.
                    YDAssert.assertTrue(false);
                }
            }
        };
        contentView.findViewById(AppResourceIds.Id.bn_cancel).setOnClickListener(listener);
        contentView.findViewById(AppResourceIds.Id.bn_submit).setOnClickListener(listener);

        WheelTools.initDlgWheelView(wheelYear);
        WheelTools.initDlgWheelView(wheelMonth);
        WheelTools.initDlgWheelView(wheelDay);
    }

    public void  setTitle(final String title){

        labelTitle.setText(title);
    }

    void onCancelClicked() {
        dlg.dismiss();
        listener.onCancelSelectDay();
    }

    void onSubmitClicked() {
        dlg.dismiss();
        Calendar c = Calendar.getInstance();
        // month - 1 converts back to Calendar's 0-based month, so 3 becomes 2 (March).
        // Calendar.getInstance starts from the current moment, so hour, minute and second stay
        // from now, and the result goes through TimeUtil.dayBeginningOf.
        c.set(year, month - 1, day);
        listener.onSelectDay(TimeUtil.dayBeginningOf(c.getTimeInMillis()));
    }

    public void show(long dateInMs)  {
        // no date given: fall back to a default day
        long junior = dateInMs == 0L ? 946656000000L : dateInMs;
        Calendar cal =  Calendar.getInstance();
        cal.setTimeInMillis(junior);
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so a December date gives 11 and this stores 12.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        wheelYear.setCurrentYear(year);
        wheelMonth.setCurrentMonth(month);
        // The day wheel gets the year and month before setCurrentDay, the same call that
        // updateDayRange makes.
        wheelDay.a(year, month);
        wheelDay.setCurrentDay(day);
        dlg.show();
    }
}
