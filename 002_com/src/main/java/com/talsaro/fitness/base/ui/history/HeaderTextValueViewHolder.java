/*
 * Binds a section header with a date label and a value label drawn over a colored circular
 * background. The views are looked up once in the constructor, and setViewData sets the date text,
 * the value text and the circle color in one call.
 */
package com.talsaro.fitness.base.ui.history;

import android.view.View;
import android.widget.TextView;

import com.talsaro.common.widget.CircleBgFrameLayout;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.fitness.base.AppResourceIds;

public class HeaderTextValueViewHolder extends RecyclerViewSectionAdapter.SectionViewHolder {

    private TextView labelDay;
    private TextView labelValue;
    private CircleBgFrameLayout valueBg;

    public HeaderTextValueViewHolder(View itemView) {
        super(itemView);

        labelDay = (TextView) itemView.findViewById(AppResourceIds.IdRes.run_calendar_list_item_date);
        labelValue = (TextView) itemView.findViewById(AppResourceIds.IdRes.label_sport_value);
        valueBg = (CircleBgFrameLayout) itemView.findViewById(AppResourceIds.IdRes.vg_value_bg);
    }

    public void setViewData(String text, String textValue, int valueBgColor) {
        labelDay.setText(text);
        labelValue.setText(textValue);
        valueBg.setColor(valueBgColor);
    }

}
