package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.b.g;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for WheelPicker 1.1's year wheel; a(from, to) sets the years shown (both included). */
public class WheelYearPicker extends g {
    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        a(1900, 2100);
    }

    private int from;

    public void a(int from, int to) {
        this.from = from;
        List<String> years = new ArrayList<>();
        for (int y = from; y <= to; y++) {
            years.add(String.valueOf(y));
        }
        setData(years);
    }

    public void setCurrentYear(int year) {
        setItemIndex(year - from);
    }
}
