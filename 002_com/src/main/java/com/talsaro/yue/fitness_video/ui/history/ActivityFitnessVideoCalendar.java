/*
 * Shows fitness video history as a calendar with one entry per day. onCreate reads the earliest
 * and latest record timestamps, which the base class reads back through firstRecordTsMSec and
 * lastRecordTsMSec. For each requested time range, asyncLoadEarlierRecord turns the stored records
 * into day groups via buildDayGroups and passes them to onLoadEarlierRecordFinished. Each group
 * holds one DayTotal with that day's summed calories and seconds, and days under one minute are
 * dropped. CalendarAdapter casts the base class's DayRecords back to DayGroup and DayTotal to
 * choose header types, fill calendar cells, bind rows and open the share screen for a tapped day.
 */
package com.talsaro.yue.fitness_video.ui.history;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.common.utils.TimeUtil;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.fitness.base.controller.fitnessvideo.ActionRecord;
import com.talsaro.fitness.base.controller.fitnessvideo.MaxMinTs;
import com.talsaro.fitness.base.controller.fitnessvideo.TableActionRecord;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.ui.history.ActivitySportCalendarBase;
import com.talsaro.fitness.base.ui.history.AdapterSportData;
import com.talsaro.fitness.base.ui.history.DayInfo;
import com.talsaro.fitness.base.ui.history.DayRecords;
import com.talsaro.fitness.base.ui.history.FirstHeaderViewHolder;
import com.talsaro.fitness.base.ui.history.HeaderTextValueViewHolder;
import com.talsaro.fitness.base.ui.history.HeaderViewHolder;
import com.talsaro.fitness.base.ui.widget.NavigationBar;
import com.talsaro.yue.fitness_video.AppResources;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ActivityFitnessVideoCalendar extends ActivitySportCalendarBase {
    static final int SECONDS_LIMIT = 59;
    private static final int TYPE_RECORD = 0;
    private static final int TYPE_COMMON_HEADER = 1;
    private static final int TYPE_FIRST_HEADER = 2;
    private static final int TYPE_TEXT_VALUE_HEADER = 3;
    private static final int SECONDS_PER_MINUTE = 60;
    /**
     * Earliest and latest record timestamps, read once in onCreate; null until then.
     */
    private MaxMinTs maxMinTs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the two timestamp overrides already have a value if
        // they run during the base class's creation; otherwise they would dereference null.
        maxMinTs = TableActionRecord.getMaxMinTs();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected long firstRecordTsMSec() {
        return maxMinTs.minTsMSec;
    }

    @Override
    protected long lastRecordTsMSec() {
        return maxMinTs.maxTsMSec;
    }

    /**
     * The grouping runs on whichever thread calls this, and its result goes straight to
     * onLoadEarlierRecordFinished with the same range.
     */
    @Override
    protected void asyncLoadEarlierRecord(final long startMSec, final long endMSec) {
        List<DayGroup> records = buildDayGroups(startMSec, endMSec);
        onLoadEarlierRecordFinished(records, startMSec, endMSec);
    }

    @Override
    protected void initNavBar(NavigationBar navBar) {
        super.initNavBar(navBar);
    }

    /**
     * Collapses the range's records into one DayGroup per local day that has at least a minute of
     * activity. The grouping expects records in ascending start order: a new day opens only when a
     * start passes dayEnd, so an earlier record that follows a later one is added to the later
     * day.
     */
    private List<DayGroup> buildDayGroups(final long startMSec, final long endMSec) {
        List<ActionRecord> records = TableActionRecord.getActionInfo(startMSec, endMSec);

        ArrayList<DayGroup> groups = new ArrayList<>();
        DayTotal total = null;
        long dayEnd = 0;
        for (ActionRecord record : records) {
            // Start times are in seconds, so they are scaled by 1000 to compare with millisecond
            // day bounds. Example: records at 09:00 and 20:00 on one day share a DayTotal; a
            // record at 08:00 the next day is past dayEnd and opens a new group.
            if (total == null || record.getStartTimeSc() * 1000L > dayEnd) {
                total = new DayTotal(
                        TimeUtil.dayBeginningOf(record.getStartTimeSc() * 1000L));
                // dayEnd is the next day's local start (a day has 23 or 25 hours when the clocks
                // change). A record starting exactly at dayEnd stays in the current day because
                // the test is strictly greater-than.
                dayEnd = TimeUtil.dayBeginningOf(total.dayStartMs + 36 * 3_600_000L);
                DayGroup group = new DayGroup(total.dayStartMs);
                // The group's only row is its DayTotal, which the adapter later casts back out of
                // singleRecord.
                group.singleRecord = total;
                groups.add(group);
            }

            // Sums go into the DayTotal of the most recently opened group until a later day opens.
            total.calories = (int) (total.calories + record.getCostCaloric());
            total.durationSec = (int) (total.durationSec + record.getCostTime());
        }

        // A second pass labels each day; groups whose total is below 60 seconds are removed from
        // the returned list.
        Iterator<DayGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            DayGroup group = iterator.next();
            if (((DayTotal) group.singleRecord).durationSec >= SECONDS_PER_MINUTE) {
                // Whole minutes by integer division: 150 seconds gives "2m".
                group.durationText = Integer.toString(
                        ((DayTotal) group.singleRecord).durationSec / SECONDS_PER_MINUTE) + "m";
                group.durationColor = durationColor(((DayTotal) group.singleRecord).durationSec);
            } else {
                iterator.remove();
            }
        }

        return groups;
    }

    /**
     * Ignores sec and returns the same fixed color for every duration.
     */
    public static int durationColor(final int sec) {
        return Color.parseColor("#FFFCE500");
    }

    @Override
    protected AdapterSportData buildAdapter() {
        return new CalendarAdapter();
    }

    @Override
    public void onNavRightBnClicked() {

    }

    /**
     * Reports that this screen never has records waiting to upload.
     */
    @Override
    protected boolean hasWaitUploadData() {
        return false;
    }

    /**
     * Row view for one day's totals: a calories text and a minutes text.
     */
    private static class CalendarRecordHolder
            extends RecyclerViewSectionAdapter.SectionViewHolder {
        TextView caloriesView;
        TextView timeView;

        public CalendarRecordHolder(final View itemView) {
            super(itemView);
            caloriesView = (TextView) itemView.findViewById(AppResources.id.item_fitness_caloris);
            timeView = (TextView) itemView.findViewById(AppResources.id.item_fitness_time);
        }

        /**
         * Texts are formatted on the first bind and cached in the DayTotal, so later binds reuse
         * them; a change to the totals after that first bind would not be shown.
         */
        public void bindEntry(final ActivityFitnessVideoCalendar.DayTotal total) {
            if (total.minutesText == null) {
                total.formatTexts();
            }
            caloriesView.setText(total.caloriesText);
            timeView.setText(total.minutesText);
        }
    }

    /**
     * Bridges the base adapter's generic callbacks to this screen's types; every DayRecords it
     * receives is cast to DayGroup and every record to DayTotal, so data not built by
     * buildDayGroups would fail the cast.
     */
    private class CalendarAdapter extends AdapterSportData {
        private static final String TAG = "ActivityFitnssVideoCalendar";

        @Override
        protected void initDayValue(DayRecords dayRecords, DayInfo dayInfo) {
            fillDayInfo((DayGroup) dayRecords, dayInfo);
        }

        @Override
        protected int headerViewType(final int recordIdx,
                                     final DayRecords dayRecords) {
            DayGroup day = (DayGroup) dayRecords;
            return headerTypeFor(recordIdx, day);
        }

        @Override
        protected void bindHeaderViewHolder(
                final RecyclerViewSectionAdapter.SectionViewHolder holder,
                final DayRecords dayRecords) {
            DayGroup day = (DayGroup) dayRecords;
            bindHeaderHolder(holder, day);
        }

        @Override
        protected void bindItemViewHolder(
                final RecyclerViewSectionAdapter.SectionViewHolder holder,
                final Object record) {
            DayTotal total = (DayTotal) record;
            bindRecordHolder(holder, total);
        }

        @Override
        protected void onRecordClicked(final Object record) {
            DayTotal total = (DayTotal) record;
            shareRecord(total);
        }

        /**
         * Every record row uses the same layout, whatever its position or day.
         */
        @Override
        protected int viewType(final int recordIdx, final int dayOfMonth) {
            return TYPE_RECORD;
        }

        @Override
        protected RecyclerViewSectionAdapter.SectionViewHolder createViewHolder(
                final ViewGroup parent, final int viewType) {
            // An unknown view type falls through the switch and returns null.
            switch (viewType) {
                case TYPE_RECORD: {
                    View view = getLayoutInflater().inflate(
                            AppResources.layout.cell_fitness_video_calendar,
                            parent, false);
                    onCreateRecordView(view);
                    return new CalendarRecordHolder(view);
                }
                case TYPE_COMMON_HEADER:
                    return buildCommonHeader(parent);
                case TYPE_FIRST_HEADER:
                    return buildFirstHeader(parent);
                case TYPE_TEXT_VALUE_HEADER:
                    return buildCommonTextValueHeader(parent);
            }

            return null;
        }

        /**
         * Uses the same one-minute threshold as buildDayGroups; a shorter day leaves dayInfo
         * untouched. Example: 600 seconds sets textValue to "10m".
         */
        protected void fillDayInfo(DayGroup dayRecords, DayInfo dayInfo) {
            int durationSc = ((DayTotal) dayRecords.singleRecord).durationSec;
            if (durationSc >= SECONDS_PER_MINUTE) {
                dayInfo.textValue = Integer.toString(
                        durationSc / SECONDS_PER_MINUTE) + "m";
                dayInfo.bgColor = durationColor(durationSc);
            }
        }

        /**
         * The first section always gets the first header, whatever its duration; later sections
         * get the text-value header when they have a duration label.
         */
        protected int headerTypeFor(int recordIdx, final DayGroup dayRecords) {
            int type;
            if (recordIdx == 0) {
                type = TYPE_FIRST_HEADER;
            } else if (dayRecords.durationText != null) {
                type = TYPE_TEXT_VALUE_HEADER;
            } else {
                type = TYPE_COMMON_HEADER;
            }
            return type;
        }

        protected void bindHeaderHolder(
                RecyclerViewSectionAdapter.SectionViewHolder holder,
                final DayGroup dayRecords) {
            // Checked in this order, so a holder matching more than one type gets the first
            // matching call, and one matching none is left unbound.
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).setViewData(dayRecords.dayStr);
            } else if (holder instanceof HeaderTextValueViewHolder) {
                ((HeaderTextValueViewHolder) holder).setViewData(
                        dayRecords.dayStr, dayRecords.durationText, dayRecords.durationColor);
            } else if (holder instanceof FirstHeaderViewHolder) {
                ((FirstHeaderViewHolder) holder).setViewData(dayRecords,
                        dayRecords.dayStr, dayRecords.durationText, dayRecords.durationColor);
            }
        }

        protected void bindRecordHolder(RecyclerViewSectionAdapter.SectionViewHolder holder,
                                        DayTotal total) {
            CalendarRecordHolder calHolder = (CalendarRecordHolder) holder;
            calHolder.bindEntry(total);
        }

        /**
         * Formats the day's start in the device's default time zone as eight digits, year then
         * month then day, which the share screen receives as its query time.
         */
        protected void shareRecord(DayTotal total) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date(total.dayStartMs);
            String queryTime = format.format(date);
            ModuleHub.moduleFitnessVideo().toActivityToShare(ActivityFitnessVideoCalendar.this,
                    queryTime);
        }
    }

    /**
     * One day's section: the day start for the base class plus its duration label and color, which
     * stay null and 0 until buildDayGroups sets them.
     */
    private static class DayGroup<ShowRecord>
            extends DayRecords {
        private String durationText;
        private int durationColor;

        protected DayGroup(long dayStartMs) {
            super(dayStartMs);
        }
    }

    /**
     * Running sums for one local day; dayStartMs is the day start returned by
     * TimeUtil.dayBeginningOf.
     */
    private static class DayTotal {
        String minutesText;
        String caloriesText;
        private int calories = 0;
        private int durationSec = 0;
        private long dayStartMs;

        protected DayTotal(long dayStartMs) {
            this.dayStartMs = dayStartMs;
        }

        /**
         * Integer division truncates both texts: 119 seconds shows as 1 and a calories sum of 2500
         * shows as 2.
         */
        private void formatTexts() {
            minutesText = Integer.toString(durationSec / SECONDS_PER_MINUTE);
            caloriesText = Integer.toString(calories / 1000);
        }
    }
}
