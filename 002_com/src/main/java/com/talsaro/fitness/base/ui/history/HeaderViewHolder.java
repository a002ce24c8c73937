/*
 * Binds the plainest section header, holding only a date label. The label view is looked up once
 * in the constructor, and setViewData replaces its text on each bind.
 */
package com.talsaro.fitness.base.ui.history;

import android.view.View;
import android.widget.TextView;

import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.fitness.base.AppResourceIds;

public class HeaderViewHolder extends RecyclerViewSectionAdapter.SectionViewHolder {

    private TextView labelDay;

    public HeaderViewHolder(View itemView) {
        super(itemView);

        labelDay = (TextView) itemView.findViewById(AppResourceIds.IdRes.run_calendar_list_item_date);
    }

    public void setViewData(String text) {
        labelDay.setText(text);
    }

}
