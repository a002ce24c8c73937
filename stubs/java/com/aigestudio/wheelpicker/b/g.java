package com.aigestudio.wheelpicker.b;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for WheelPicker 1.1's curved wheel (obfuscated name b.g); drawn like the straight one. */
public class g extends f {
    public g(Context context) {
        super(context);
    }

    public g(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
