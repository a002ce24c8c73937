/*
 * Holds the views of one calendar day cell and fills them from a DayInfo. The type given at
 * construction decides which child views are looked up and later updated. Type 1 shows only the
 * day label, type 2 adds the selection flag, and type 3 adds a value label on a colored circle.
 * Any other type binds nothing.
 */
package com.talsaro.fitness.base.ui.history;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talsaro.common.widget.CircleBgFrameLayout;
import com.talsaro.fitness.base.AppResourceIds;

public class CalendarDayViewHolder extends RecyclerView.ViewHolder {

    private TextView labelDay;
    private View selectedFlag;
    private TextView labelValue;
    private CircleBgFrameLayout valueBg;

    /**
     * Fixed per holder. The layout inflated for itemView must contain every id looked up for this
     * type, or the later setText calls reach null views.
     */
    private int type;

    public CalendarDayViewHolder(View itemView, int type) {
        super(itemView);

        this.type = type;
        switch (this.type) {
            case 1:
                labelDay = (TextView) itemView.findViewById(AppResourceIds.IdRes.label_title);
                break;
            case 3:
                selectedFlag = itemView.findViewById(AppResourceIds.IdRes.flag_selected_day);
                labelDay = (TextView) itemView.findViewById(AppResourceIds.IdRes.label_title);
                labelValue = (TextView) itemView.findViewById(AppResourceIds.IdRes.label_value);
                valueBg = (CircleBgFrameLayout) itemView.findViewById(AppResourceIds.IdRes.bg_calendar_day_value);
                break;
            case 2:
                labelDay = (TextView) itemView.findViewById(AppResourceIds.IdRes.label_title);
                selectedFlag = itemView.findViewById(AppResourceIds.IdRes.flag_selected_day);
                break;
            default:
                break;
        }
    }

    void setDayInfo(DayInfo dayInfo) {
        // The bound DayInfo is kept as the view's tag, replacing whatever an earlier binding of
        // this recycled view left there.
        itemView.setTag(dayInfo);
        switch (type) {
            case 1:
                labelDay.setText(dayInfo.dayStr);
                break;
            case 3:
                labelValue.setText(dayInfo.textValue);
                valueBg.setColor(dayInfo.bgColor);
                // falls through to also show the day and selection state
            case 2:
                labelDay.setText(dayInfo.dayStr);
                selectedFlag.setVisibility(dayInfo.selected ? View.VISIBLE : View.INVISIBLE);
                labelDay.setSelected(dayInfo.selected);
                break;
            default:
                break;
        }
    }

}
