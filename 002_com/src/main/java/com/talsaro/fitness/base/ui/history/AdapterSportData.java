/*
 * Lets the calendar activity hand record-list holders, bindings, view types, headers and record
 * clicks to one object, along with per-day calendar values; T is the holder, V a day's records, X
 * one record.
 */
package com.talsaro.fitness.base.ui.history;

import android.view.ViewGroup;

import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;

public abstract class AdapterSportData<T extends RecyclerViewSectionAdapter.SectionViewHolder, V extends DayRecords, X> {
    protected abstract T createViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindHeaderViewHolder(T holder, V data);

    protected abstract void bindItemViewHolder(T holder, X data);

    protected boolean hasHeader(int section) {
        return true;
    }

    protected abstract int viewType(int section, int pos);

    protected abstract int headerViewType(int section, V data);

    protected abstract void onRecordClicked(X obj);

    /**
     * Fills a calendar cell's shown values from that day's records.
     */
    protected abstract void initDayValue(V dayRecords, DayInfo dayInfo);
}
