/*
 * Text label that behaves as AppCompatTextView: each constructor hands its arguments straight to
 * the matching parent constructor and adds nothing.
 */
package com.talsaro.sport.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text label used for small tab and button texts.
 */
public class YDMsgView extends AppCompatTextView {

    public YDMsgView(Context context) {
        super(context);
    }

    public YDMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YDMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
