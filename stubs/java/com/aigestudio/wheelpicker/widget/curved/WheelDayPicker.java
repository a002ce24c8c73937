package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.b.g;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Stand-in for WheelPicker 1.1's day wheel; a(year, month) shows that month's days (month 1 to 12). */
public class WheelDayPicker extends g {
    public WheelDayPicker(Context context) {
        this(context, null);
    }

    public WheelDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar now = Calendar.getInstance();
        a(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    public void a(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<>();
        for (int d = 1; d <= count; d++) {
            days.add(String.valueOf(d));
        }
        setData(days);
    }

    public void setCurrentDay(int day) {
        setItemIndex(day - 1);
    }
}
