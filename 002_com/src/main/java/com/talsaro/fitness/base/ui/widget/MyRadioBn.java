package com.talsaro.fitness.base.ui.widget;

/**
 * A radio button made of any view: checked shows as its selected state. In check mode a tap toggles
 * it; otherwise a tap only checks it. Every change is told to the listener (RadioControl).
 */
public interface MyRadioBn {
    int getId();

    void setCheckMode(boolean checkMode);

    void setOnChangedListener(MyRadioChangedListener listener);

    void setChecked(boolean checked);

    boolean isChecked();

    void toggle();
}
