package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.b.g;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for WheelPicker 1.1's month wheel: 1 to 12. */
public class WheelMonthPicker extends g {
    public WheelMonthPicker(Context context) {
        this(context, null);
    }

    public WheelMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(String.valueOf(m));
        }
        setData(months);
    }

    /** month 1 to 12. */
    public void setCurrentMonth(int month) {
        setItemIndex(month - 1);
    }
}
