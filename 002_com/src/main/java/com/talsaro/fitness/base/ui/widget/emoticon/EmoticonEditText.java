package com.talsaro.fitness.base.ui.widget.emoticon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The text box of posts and comments; emoticons are typed as the system's emoji characters. */
public class EmoticonEditText extends AppCompatEditText {
    public EmoticonEditText(Context context) {
        super(context);
    }

    public EmoticonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
