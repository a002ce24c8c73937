package com.talsaro.fitness.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A radio button made of any content: checked shows as the selected state of the button and its
 * children. A tap checks it; becoming checked, or a tap on it while checked, tells the listener.
 */
public class MyRadioBn extends FrameLayout {
    private boolean checked;
    private MyRadioChangedListener listener;

    public MyRadioBn(Context context) {
        this(context, null);
    }

    public MyRadioBn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            if (checked) {
                if (listener != null) listener.onRadioBnCheckChanged(this, true);
            } else {
                setChecked(true);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        setSelected(checked);
        if (checked && listener != null) {
            listener.onRadioBnCheckChanged(this, true);
        }
    }

    public void setOnChangedListener(MyRadioChangedListener listener) {
        this.listener = listener;
    }
}
