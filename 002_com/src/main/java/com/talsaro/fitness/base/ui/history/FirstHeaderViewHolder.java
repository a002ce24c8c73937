/*
 * Binds the first section header of the history list: a date label, a yesterday marker, an upload
 * notice, and one of three value displays. Callers set kYesterdayBegin and hasWaitUploadData on
 * the holder, then call one setViewData overload. Each overload first runs setViewBaseData, then
 * shows exactly one of the colored text value, the placeholder image or the has-some-data flag,
 * and hides the other two.
 */
package com.talsaro.fitness.base.ui.history;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.widget.CircleBgFrameLayout;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.fitness.base.AppResourceIds;
import com.talsaro.fitness.base.ui.widget.ProgressWheel;

public class FirstHeaderViewHolder extends RecyclerViewSectionAdapter.SectionViewHolder implements View.OnClickListener {

    /**
     * Compared for equality with the bound day's dayBeginMSec, so it must hold the exact
     * start-of-day value used by DayRecords.
     */
    public long kYesterdayBegin;
    public boolean hasWaitUploadData = false;

    private TextView labelDay;
    private TextView labelValue;
    private CircleBgFrameLayout valueBg;
    private SimpleDraweeView imageValue;
    private View labelYesterday;
    private TextView updateFlag;
    private View flagHasSomeData;
    private ProgressWheel progressWheel;


    public FirstHeaderViewHolder(View itemView) {
        super(itemView);

        labelDay = (TextView) itemView.findViewById(AppResourceIds.IdRes.run_calendar_list_item_date);
        labelValue = (TextView) itemView.findViewById(AppResourceIds.IdRes.label_sport_value);
        valueBg = (CircleBgFrameLayout) itemView.findViewById(AppResourceIds.IdRes.vg_value_bg);
        imageValue = (SimpleDraweeView) itemView.findViewById(AppResourceIds.IdRes.image_value);
        labelYesterday = itemView.findViewById(AppResourceIds.IdRes.yesterday_flag);
        updateFlag = (TextView) itemView.findViewById(AppResourceIds.IdRes.update_date_tv);
        updateFlag.setOnClickListener(this);
        // The string resource is parsed with Html.fromHtml so any markup in it is rendered, and it
        // is set once here rather than on each bind.
        String text = updateFlag.getResources().getString(AppResourceIds.StringRes.sport_main_RanCalendar_updateFlag_text);
        updateFlag.setText(Html.fromHtml(text));
        progressWheel = (ProgressWheel) itemView.findViewById(AppResourceIds.IdRes.upload_wheel);
        flagHasSomeData = itemView.findViewById(AppResourceIds.IdRes.flag_day_has_some_data);
    }

    public void setViewData(DayRecords data, String text, String textValue, int valueBgColor) {
        setViewBaseData(data, text);
        labelValue.setText(textValue);
        valueBg.setColor(valueBgColor);
        // Each overload sets the visibility of all three value views, since a recycled holder may
        // still show whichever one a previous binding made visible.
        imageValue.setVisibility(View.GONE);
        flagHasSomeData.setVisibility(View.GONE);
        valueBg.setVisibility(View.VISIBLE);
    }

    public void setViewData(DayRecords data, String text, int placeholderRes) {
        setViewBaseData(data, text);
        imageValue.getHierarchy().setPlaceholderImage(placeholderRes);
        valueBg.setVisibility(View.GONE);
        flagHasSomeData.setVisibility(View.GONE);
        imageValue.setVisibility(View.VISIBLE);
    }

    public void setViewData(DayRecords data, String text) {
        setViewBaseData(data, text);
        valueBg.setVisibility(View.GONE);
        imageValue.setVisibility(View.GONE);
        flagHasSomeData.setVisibility(View.VISIBLE);
    }


    private void setViewBaseData(DayRecords data, String text) {
        labelDay.setText(text);
        if (data.dayBeginMSec == kYesterdayBegin) {
            labelYesterday.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space in the layout.
            labelYesterday.setVisibility(View.INVISIBLE);
        }
        updateFlag.setVisibility(hasWaitUploadData ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean isClickUpLoad = false;
    @Override
    public void onClick(View v) {
    }

}
