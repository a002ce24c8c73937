package com.aigestudio.wheelpicker.b;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for WheelPicker 1.1's straight wheel (obfuscated name b.f); see a.b. */
public class f extends com.aigestudio.wheelpicker.a.b {
    public f(Context context) {
        super(context);
    }

    public f(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
