package com.talsaro.sport.ui.share.watermask;

import android.view.ViewGroup;

/** A filter choice: the photo's thumbnail with that filter over the filter's name, at a set size. */
public class FilterItemView extends WaterMaskItemView {

    public FilterItemView(ViewGroup parent) {
        super(parent);
    }

    public void setItemSize(int width, int height) {
        ViewGroup.LayoutParams lp = iconImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        iconImage.setLayoutParams(lp);
    }
}
