/*
 * Makes a TextView that always draws its text in the typeface returned by TypeManage's
 * getDinondBold. Each of the four constructors first lets TextView apply the context, attributes
 * and styles, then calls initTextType.
 */
package com.talsaro.fitness.base.ui.widget.textview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talsaro.fitness.base.ui.common.TypeManage;

public class TextViewDinondBold extends TextView {
    public TextViewDinondBold(Context context) {
        super(context);
        initTextType();
    }

    public TextViewDinondBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextType();
    }

    public TextViewDinondBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextType();
    }

    /**
     * The four-argument TextView constructor exists only from API 21. TargetApi silences the lint
     * warning but does not guard the call at runtime.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextViewDinondBold(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTextType();
    }

    /**
     * This runs after super(), so it replaces any typeface that the XML attributes or style set.
     */
    private void initTextType(){
        this.setTypeface(TypeManage.getInstance(getContext()).getDinondBold());
    }

}
