/*
 * Shows a month calendar grid above a sectioned list of per-day sport records and keeps the two in
 * step. Data arrives in windows of whole months going backward: tryAsyncLoadEarlierData picks a
 * window ending at a month start, and the subclass loads it through asyncLoadEarlierRecord and
 * hands it back to onLoadEarlierRecordFinished. That method appends the days to listDayRecords and
 * prepends the new months' calendar cells to listDayInfo. Scrolling near the top of either list
 * asks for the next earlier window, and the inLoad flag lets only one load run at a time. Tapping
 * a calendar day scrolls the records to that day, and dragging the records moves the calendar
 * selection to the day at the top. One shared Calendar field serves the date computations, and
 * each method that uses it sets its time before reading it.
 */
package com.talsaro.fitness.base.ui.history;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.common.utils.StrUtil;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.common.utils.YDAssert;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.fitness.base.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public abstract class ActivitySportCalendarBase extends ActivitySportBase {

    private RecyclerView recyclerViewCalendar;

    private RecyclerView recyclerViewRecords;
    /**
     * Supplies view types, holders, bindings and click handling for the records list and the
     * per-day values shown in calendar cells; it is built once in onCreate by the subclass's
     * buildAdapter.
     */
    AdapterSportData adapterSportData;

    /**
     * Forwards a tapped record to adapterSportData; the record is the tag that
     * RecordsAdapter.bindItemViewHolder puts on each item view.
     */
    private View.OnClickListener onClickListenerRecordView = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object o = v.getTag();
            adapterSportData.onRecordClicked(o);
        }
    };

    /**
     * Year and zero-based month of the cell in the middle of the visible grid, updated while
     * scrolling and used for the title.
     */
    private int currentCalendarShowYear;
    private int currentCalendarShowMonth;

    /**
     * Year at creation; the title leaves out the year while the shown month is in this year.
     */
    private int currentYear;

    /**
     * Start of the earliest loaded window, 0 before the first load finishes; the next earlier load
     * ends here, so windows join without a gap or an overlap.
     */
    private long firstDayTimeMSec = 0;

    /**
     * The highlighted calendar cell; null until a load brings records, after which the selection
     * handlers assume it is set.
     */
    private DayInfo selectedDayInfo;
    private RecordsAdapter adapterRecord;
    private AdapterCalendar adapterCalendar;

    /**
     * Reused out-parameter of addAMonth, read right after each call.
     */
    private OneMonthInfo oneMonthInfo = new OneMonthInfo();
    /**
     * Only days that have records, keyed by the day's start in milliseconds, so a records section
     * can be mapped back to its calendar cell.
     */
    private HashMap<Long, DayInfo> hasDateDayInfo = new HashMap<>();
    protected Calendar calendar = Calendar.getInstance();
    /**
     * Every loaded DayRecords keyed by its day start; scrollRecordToDay looks days up here.
     */
    private HashMap<Long, DayRecords> dayMap = new HashMap<>();

    /**
     * True from the start of an async load until onLoadEarlierRecordFinished, so only one load
     * runs at a time.
     */
    private boolean inLoad = false;
    /**
     * Day start from the intent to preselect; the -1 default fails the greater-than-zero check,
     * and section 0's day is used instead.
     */
    private long initDayBeginMSec;

    /**
     * Record sections in order; each load appends its sorted days at the end, so the section
     * indexes of days already loaded don't shift.
     */
    private ArrayList<DayRecords> listDayRecords = new ArrayList<>();
    /**
     * Calendar cells, seven per grid row, oldest month first, because each load prepends its
     * months.
     */
    private ArrayList<DayInfo> listDayInfo = new ArrayList<>();

    /**
     * Cleared once a window reaches the first record or there are no records at all; after that,
     * scrolling starts no more loads.
     */
    private boolean hasEarlierRecord = true;

    /**
     * Start of yesterday, set in onCreate and handed to the first header.
     */
    protected static long kYesterdayBegin;

    private boolean hasEarlierRecord() {
        return hasEarlierRecord;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Gives a record item view the shared click listener, which passes the tag set during binding
     * to onRecordClicked.
     */
    protected void onCreateRecordView(final View itemView) {
        itemView.setOnClickListener(onClickListenerRecordView);
    }

    private void updateTitle() {
        String title;
        // Calendar months are zero-based, hence the +1 in both titles. Outside the current year
        // the title shows both year and month.
        if (currentCalendarShowYear != currentYear) {
            title = StrUtil.linkObjects(currentCalendarShowYear, getString(R.string.year), currentCalendarShowMonth + 1, getString(R.string.month));
            setTitle(title);
        } else {
            // In the current year, international builds keep the existing title and others show
            // only the month.
            if (!AppInstance.isInternational()) {
                title = String.valueOf(currentCalendarShowMonth + 1) + getString(R.string.month);
                setTitle(title);
            }
        }
    }

    /**
     * Tracks which month the grid shows and asks for earlier data near its top.
     */
    private class OnCalendarScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            // The middle visible cell decides the month, e.g. first 14 and last 48 give cell 31,
            // so a partly visible month at an edge doesn't switch the title.
            int pos = first + (last - first) / 2;
            DayInfo dayInfo = listDayInfo.get(pos);
            if (currentCalendarShowMonth != dayInfo.month || currentCalendarShowYear != dayInfo.year) {
                currentCalendarShowMonth = dayInfo.month;
                currentCalendarShowYear = dayInfo.year;
                updateTitle();
            }

            // Thirty cells is four to five grid rows, about one month, from the top; loading then
            // keeps earlier months ready before the user reaches the start.
            if (first < 30) {
                tryLoadEarlier();
            }

        }
    }

    /**
     * Moves the calendar selection to the day at the top of the records list, but only for user
     * scrolls.
     */
    private class OnRecordScrollListener extends RecyclerView.OnScrollListener {
        /**
         * True from a drag until the list is idle again, so a fling after a drag still counts,
         * while jumps from scrollRecordToDay, which start no drag, don't feed back into the
         * calendar.
         */
        private boolean needProgress = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                needProgress = true;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                needProgress = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (needProgress) {
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisible = llm.findFirstVisibleItemPosition();
                // The section of the first visible row is the day at the top of the list; a day's
                // header and item rows share one section.
                int section = adapterRecord.getSectionIndexAtPosition(firstVisible);
                DayRecords activityDayRecordsList = listDayRecords.get(section);
                if (activityDayRecordsList.dayBeginMSec != selectedDayInfo.dayBeginMSec) {
                    // A day missing from hasDateDayInfo has no calendar cell, and the selection
                    // then stays as it is.
                    DayInfo dayInfo = hasDateDayInfo.get(activityDayRecordsList.dayBeginMSec);
                    if (dayInfo != null) {
                        // Both positions are looked up before the flags change, so the old and new
                        // cells can both be redrawn.
                        int oldPos = listDayInfo.indexOf(selectedDayInfo);
                        int newPos = listDayInfo.indexOf(dayInfo);
                        dayInfo.selected = true;
                        selectedDayInfo.selected = false;
                        selectedDayInfo = dayInfo;
                        adapterCalendar.notifyItemChanged(oldPos);
                        adapterCalendar.notifyItemChanged(newPos);

                        GridLayoutManager layoutManager = (GridLayoutManager) recyclerViewCalendar.getLayoutManager();
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                        // The calendar scrolls only when the new cell is off-screen, so a cell
                        // already in view doesn't make the grid jump.
                        if (newPos < first || newPos > last)
                            recyclerViewCalendar.smoothScrollToPosition(newPos);

                        // A selection near the top of the grid also loads earlier data, as the
                        // calendar listener does.
                        if (newPos < 30) {
                            tryLoadEarlier();
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the window that ends where the earliest loaded one begins, unless a load is running or
     * the first record is already loaded.
     */
    private void tryLoadEarlier() {
        if (!inLoad && hasEarlierRecord()) {
            tryAsyncLoadEarlierData(firstDayTimeMSec);
        }
    }

    /**
     * The subclass must call this after asyncLoadEarlierRecord; until then inLoad stays true and
     * no other load starts. beginTime becomes the end of the next earlier window.
     */
    protected final void onLoadEarlierRecordFinished(List<? extends DayRecords> items, long beginTime, long endTime) {
        firstDayTimeMSec = beginTime;
        inLoad = false;
        // The order comes from DayRecords' own comparison; the days are then appended as new
        // sections and the records list is rebuilt.
        Collections.sort(items);
        int sectionOfLastDay = listDayRecords.size();
        listDayRecords.addAll(items);
        adapterRecord.reloadData();
        // The new months' cells go in front, so existing cells move down by cc positions, which
        // the range insert at 0 reports to the adapter.
        ArrayList<DayInfo> dayInfoList = buildCalendarDayList(items, beginTime, endTime);
        int cc = dayInfoList.size();
        dayInfoList.addAll(listDayInfo);
        listDayInfo = dayInfoList;
        // On the first load with records, the day from the intent is preferred, else the day of
        // section 0; both lists then scroll to it.
        if (selectedDayInfo == null && !listDayRecords.isEmpty()) {
            if (initDayBeginMSec > 0)
                selectedDayInfo = hasDateDayInfo.get(initDayBeginMSec);
            if (selectedDayInfo == null)
                selectedDayInfo = hasDateDayInfo.get(listDayRecords.get(0).dayBeginMSec);
            selectedDayInfo.selected = true;
            int position = listDayInfo.indexOf(selectedDayInfo);
            adapterCalendar.notifyItemRangeInserted(0, cc);
            recyclerViewCalendar.scrollToPosition(position);
            scrollRecordToDay(selectedDayInfo.dayBeginMSec);
        } else {
            adapterCalendar.notifyItemRangeInserted(0, cc);
        }
    }

    /**
     * beginTime must be the start of a month. Each step moves it to the next month's start, using
     * the day count which addAMonth stores in oneMonthInfo.
     */
    private ArrayList<DayInfo> buildCalendarDayList(List<? extends DayRecords> items, long beginTime, long endTime) {
        ArrayList<DayInfo> dayInfoList = new ArrayList<>();
        ListIterator iterator = items.listIterator(items.size());
        calendar.setTimeInMillis(beginTime);
        // Every loaded day is registered in dayMap before the cells are built, so pairDayWithMonth
        // can attach records to them.
        for (DayRecords item : items) {
            dayMap.put(item.dayBeginMSec, item);
        }

        int totalItemCount = 0;
        // Stepping dayCount days plus 12 hours past a month start and rounding down lands on the
        // next month even when a daylight-saving change makes a day 23 or 25 hours: from 1 March,
        // 31 days and 12 hours reach about midday of 1 April, which rounds to 1 April 00:00.
        for (; beginTime < endTime; beginTime = monthBeginMSec(beginTime + 24 * 3_600_000L * oneMonthInfo.dayCount + 12 * 3_600_000L)) {
            addAMonth(dayInfoList, beginTime, oneMonthInfo);
            totalItemCount += oneMonthInfo.itemCount;
        }
        // totalItemCount equals the number of cells just built, so the iterator starts at the
        // beginning of this fresh list.
        pairDayWithMonth(dayInfoList, dayMap, totalItemCount);
        return dayInfoList;
    }

    /**
     * Rounds a time down to local midnight on the 1st of its month and leaves the shared calendar
     * at that time.
     */
    protected long monthBeginMSec(long timeMS) {
        calendar.setTimeInMillis(timeMS);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private void addAMonth(ArrayList<DayInfo> dayInfoList, long beginTime, OneMonthInfo result) {
        calendar.setTimeInMillis(beginTime);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // Columns start on Sunday: DAY_OF_WEEK is 1 for Sunday, so first is the number of blank
        // cells before the 1st.
        int first = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int dayCount = TimeUtil.dayCountOfMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        // Rounds the cells up to whole weeks: a 31-day month starting on Wednesday has first 3 and
        // (31 + 3 + 6) / 7 * 7 = 35 cells, three blanks before and one after.
        int showDayCount = ((dayCount + first + 6) / 7) * 7;
        int i = 0;
        for (; i < first; ++i) {
            // Blank cells have day 0, which getItemViewType turns into a bare placeholder view.
            dayInfoList.add(new DayInfo(year, month, 0));
        }
        for (; i < dayCount + first; ++i) {
            DayInfo dayInfo = new DayInfo(year, month, i - first + 1);
            dayInfo.dayStr = Integer.toString(dayInfo.day);
            // Each cell's start is that calendar day's local midnight.
            calendar.set(Calendar.DAY_OF_MONTH, dayInfo.day);
            dayInfo.dayBeginMSec = calendar.getTimeInMillis();
            dayInfoList.add(dayInfo);
        }
        for (; i < showDayCount; ++i) {
            dayInfoList.add(new DayInfo(year, month, 0));
        }

        // dayCount lets the caller step to the next month; itemCount counts every cell, blanks
        // included.
        result.dayCount = dayCount;
        result.itemCount = showDayCount;
    }

    /**
     * Attaches each day's records to its cell by matching day starts and indexes those cells in
     * hasDateDayInfo; cells without records keep dayRecords null and show as empty.
     */
    private void pairDayWithMonth(ArrayList<DayInfo> dayInfoList, HashMap<Long, DayRecords> dayMap, int totalItemCount) {
        ListIterator<DayInfo> listIterator = dayInfoList.listIterator(dayInfoList.size() - totalItemCount);
        while (listIterator.hasNext()) {
            DayInfo item = listIterator.next();
            DayRecords activityDayRecordsList = dayMap.get(item.dayBeginMSec);
            if (activityDayRecordsList != null) {
                item.dayRecords = activityDayRecordsList;
                hasDateDayInfo.put(item.dayBeginMSec, item);
            }
        }
    }

    /**
     * One section per day in listDayRecords; a day's rows come from its records list, else its
     * single record, else there are none. Layout and binding go to adapterSportData.
     */
    private class RecordsAdapter extends RecyclerViewSectionAdapter<RecyclerViewSectionAdapter.SectionViewHolder> {

        @Override
        protected int sectionCount() {
            return listDayRecords.size();
        }

        @Override
        protected int itemCountOfSection(int section) {
            DayRecords dayRecords = listDayRecords.get(section);
            if (dayRecords.records != null) {
                return dayRecords.records.size();
            } else if (dayRecords.singleRecord != null) {
                return 1;
            } else {
                return 0;
            }

        }

        @Override
        protected int viewType(int section, int pos) {
            return adapterSportData.viewType(section, pos);
        }

        @Override
        protected int headerViewType(int section) {
            return adapterSportData.headerViewType(section, listDayRecords.get(section));
        }

        @Override
        protected boolean hasHeader(int section) {
            return adapterSportData.hasHeader(section);
        }

        @Override
        protected void bindHeaderViewHolder(RecyclerViewSectionAdapter.SectionViewHolder viewHolder, int section) {
            adapterSportData.bindHeaderViewHolder(viewHolder, listDayRecords.get(section));
        }

        @Override
        protected void bindItemViewHolder(RecyclerViewSectionAdapter.SectionViewHolder viewHolder, int section, int pos) {
            Object object;
            DayRecords dayRecords = listDayRecords.get(section);
            object = dayRecords.singleRecord;
            if (dayRecords.records != null) {
                object = dayRecords.records.get(pos);
            }
            // The record becomes the view's tag so the shared click listener can pass it to
            // onRecordClicked.
            viewHolder.itemView.setTag(object);
            adapterSportData.bindItemViewHolder(viewHolder, object);
        }

        @SuppressWarnings("unchecked")
        @Override
        public RecyclerViewSectionAdapter.SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return adapterSportData.createViewHolder(parent, viewType);
        }
    }

    /**
     * One cell per DayInfo in listDayInfo; only days with records get a click listener.
     */
    private class AdapterCalendar extends RecyclerView.Adapter<CalendarDayViewHolder> implements View.OnClickListener {
        @Override
        public CalendarDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case kCalendarItemTypeEmpty:
                    view = getLayoutInflater().inflate(R.layout.item_sport_calendar_day_empty, parent, false);
                    break;
                case kCalendarItemTypeHasSomeData:
                    view = getLayoutInflater().inflate(R.layout.item_sport_calendar_day_some_data, parent, false);
                    view.setOnClickListener(this);
                    break;
                case kCalendarItemTypeHasManyData:
                    view = getLayoutInflater().inflate(R.layout.item_sport_calendar_day_many_data, parent, false);
                    view.setOnClickListener(this);
                    break;
                // Blank cells are bare Views with no layout and no listener.
                case kCalendarItemTypeDayPlaceHolder:
                    view = new View(ActivitySportCalendarBase.this);
                    break;
            }
            return new CalendarDayViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(CalendarDayViewHolder holder, int position) {
            DayInfo dayInfo = listDayInfo.get(position);
            holder.setDayInfo(dayInfo);
        }

        @Override
        public int getItemViewType(int position) {
            DayInfo dayInfo = listDayInfo.get(position);
            if (dayInfo.day == 0) {
                return kCalendarItemTypeDayPlaceHolder;
            }
            if (dayInfo.dayRecords == null) {
                return kCalendarItemTypeEmpty;
            }

            // initDayValue runs once per cell, when its type is first asked for; if it leaves
            // textValue null the some-data layout is used, otherwise the many-data one.
            if (!dayInfo.inited) {
                adapterSportData.initDayValue(dayInfo.dayRecords, dayInfo);
                dayInfo.inited = true;
            }

            if (dayInfo.textValue == null)
                return kCalendarItemTypeHasSomeData;

            return kCalendarItemTypeHasManyData;
        }

        @Override
        public int getItemCount() {
            return listDayInfo.size();
        }

        @Override
        public void onClick(View v) {
            // The cell's DayInfo is read from the view's tag.
            DayInfo dayInfo = (DayInfo) v.getTag();
            onCalendarDaySelected(dayInfo);
        }
    }

    /**
     * Both positions are found before the selection changes, so the old cell is redrawn unselected
     * and the new one selected; the records list then jumps to that day.
     */
    private void onCalendarDaySelected(DayInfo dayInfo) {
        selectedDayInfo.selected = false;
        int prePos = listDayInfo.indexOf(selectedDayInfo);
        int pos = listDayInfo.indexOf(dayInfo);
        selectedDayInfo = dayInfo;
        selectedDayInfo.selected = true;
        adapterCalendar.notifyItemChanged(prePos);
        adapterCalendar.notifyItemChanged(pos);
        scrollRecordToDay(dayInfo.dayBeginMSec);
    }

    /**
     * Puts the day's section header at the top of the records list; a day not in dayMap only
     * raises the assertion.
     */
    private void scrollRecordToDay(long key) {
        DayRecords dayRecords = dayMap.get(key);
        if (dayRecords == null) {
            YDAssert.assertFalse(true);
        } else {
            int section = listDayRecords.indexOf(dayRecords);
            LinearLayoutManager llm = (LinearLayoutManager) recyclerViewRecords.getLayoutManager();
            llm.scrollToPositionWithOffset(adapterRecord.getPositionOfSection(section), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A month-day format for dates in the current year and a year-month-day format for the
        // rest, joined with localized unit strings.
        String format1 = StrUtil.linkObjects("MM", this.getString(R.string.sport_main_RanCalendar_month), "dd", this.getString(R.string.sport_main_RanCalendar_day));
        String format2 = StrUtil.linkObjects("yyyy", this.getString(R.string.sport_main_RanCalendar_year), "MM", this.getString(R.string.sport_main_RanCalendar_month), "dd", this.getString(R.string.sport_main_RanCalendar_day));
        DayRecords.kDayFormatCurrentYear = new SimpleDateFormat(format1);
        DayRecords.kDayFormat = new SimpleDateFormat(format2);

        calendar.setTimeInMillis(System.currentTimeMillis());
        // Start of 1 January of the current year, stored in DayRecords beside the two formats.
        calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0);
        DayRecords.sKCurrentYearBegin = TimeUtil.dayBeginningOf(calendar.getTimeInMillis());

        setContentView(R.layout.activity_sport_calendar);
        recyclerViewCalendar = (RecyclerView) findViewById(R.id.recycle_calendar);
        recyclerViewRecords = (RecyclerView) findViewById(R.id.recycle_records);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerViewRecords.setLayoutManager(llm);
        // Seven columns, one per weekday, matching the week-aligned cells that addAMonth builds.
        GridLayoutManager glm = new GridLayoutManager(this, 7);
        recyclerViewCalendar.setLayoutManager(glm);

        adapterSportData = buildAdapter();
        Intent intent = getIntent();
        initDayBeginMSec = intent.getLongExtra(kKeyInitDayBeginMSec, -1);
        adapterCalendar = new AdapterCalendar();
        recyclerViewCalendar.setAdapter(adapterCalendar);

        // Yesterday's start, 24 hours before today's.
        kYesterdayBegin = TimeUtil.dayBeginningOf(System.currentTimeMillis()) - 24 * 3_600_000L;

        adapterRecord = new RecordsAdapter();
        recyclerViewRecords.setAdapter(adapterRecord);

        long current = System.currentTimeMillis();
        calendar.setTimeInMillis(current);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        currentYear = year;
        // Next month with a year wrap: December (11) gives January (0) of the next year. The first
        // load ends there, so it includes the current month.
        if (month + 1 >= 12) {
            month = month + 1 - 12;
            ++year;
        } else {
            ++month;
        }
        calendar.set(year, month, 1, 0, 0, 0);
        long nextMonthBeginning = TimeUtil.dayBeginningOf(calendar.getTimeInMillis());

        recyclerViewCalendar.addOnScrollListener(new OnCalendarScrollListener());
        recyclerViewRecords.addOnScrollListener(new OnRecordScrollListener());
        recyclerViewCalendar.addItemDecoration(new SportCalendarItemDecoration());
        tryAsyncLoadEarlierData(nextMonthBeginning);
    }

    /**
     * Picks a window of two whole months ending at current: from 1 September it runs 1 July to 1
     * September, and from 1 February it begins 1 December of the previous year.
     */
    private void tryAsyncLoadEarlierData(long current) {
        if (!inLoad) {
            inLoad = true;
            int month;
            int year;
            calendar.setTimeInMillis(current);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
            month -= 2;
            if (month < 0) {
                month += 12;
                year -= 1;
            }
            calendar.set(year, month, 1, 0, 0, 0);


            if (lastRecordTsMSec() != 0 && calendar.getTimeInMillis() > lastRecordTsMSec()) {
                calendar.setTimeInMillis(current);
                month = calendar.get(Calendar.MONTH);
                year = calendar.get(Calendar.YEAR);
                month -= 2;
                if (month < 0) {
                    month += 12;
                    year -= 1;
                }
                calendar.set(year, month, 1, 0, 0, 0);
            }

            // calendar.set keeps the milliseconds of the time set before, so they are cut off
            // here.
            long beginTime = calendar.getTimeInMillis() / 1000 * 1000;
            // A zero first record time means no records, so the window shrinks to the one month
            // before current, which current - 100 ms falls into when current is a month start, and
            // no more loads follow. A window reaching before the first record starts at that
            // record's month and is the last one.
            if (firstRecordTsMSec() == 0) {
                hasEarlierRecord = false;
                beginTime = monthBeginMSec(current - 100);
            } else if (beginTime < firstRecordTsMSec()) {
                beginTime = monthBeginMSec(firstRecordTsMSec());
                hasEarlierRecord = false;
            }
            asyncLoadEarlierRecord(beginTime, current);
        }
    }


    /**
     * Draws six vertical separators between the seven day columns over the whole grid height.
     */
    private class SportCalendarItemDecoration extends RecyclerView.ItemDecoration {

        private int decorationW = 0;

        private ColorDrawable colorDrawable;

        SportCalendarItemDecoration() {
            colorDrawable = new ColorDrawable(getResources().getColor(R.color.separator));
            decorationW = ActivitySportCalendarBase.this.getResources().
                    getDimensionPixelSize(R.dimen.sport_calendar_day_separator_w);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            // The column width leaves room for six separators: a 1080 px canvas with 2 px
            // separators gives (1080 - 12) / 7 ≈ 152.6 px, so the first separator spans 152 to 154
            // and the next starts near 307.
            float dayItemW = (c.getWidth() - decorationW * 6) / 7f;
            int h = c.getHeight();
            float dayLeft = dayItemW;
            for (int i = 0; i < 6; ++i) {
                colorDrawable.setBounds((int) dayLeft, 0, (int) (dayLeft + decorationW), h);
                dayLeft += dayItemW + decorationW;
                colorDrawable.draw(c);
            }
        }
    }

    private class OneMonthInfo {
        int dayCount;
        int itemCount;
    }

    /**
     * 0 means there are no records; otherwise it bounds how far back loading goes.
     */
    protected abstract long firstRecordTsMSec();

    /**
     * A zero value skips the comparison with the last record.
     */
    protected abstract long lastRecordTsMSec();

    /**
     * Passed to the first header when it is built.
     */
    protected abstract boolean hasWaitUploadData();

    protected HeaderViewHolder buildCommonHeader(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.cell_header_sport_calendar, parent, false);
        return new HeaderViewHolder(view);
    }

    protected HeaderImageValueHolder buildCommonImageValueHeader(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.cell_header_image_value_calendar, parent, false);
        return new HeaderImageValueHolder(view);
    }

    protected HeaderTextValueViewHolder buildCommonTextValueHeader(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.cell_header_sport_text_value_calendar, parent, false);
        return new HeaderTextValueViewHolder(view);
    }

    /**
     * Header for the first section, given the pending-upload state and the start of yesterday.
     */
    protected FirstHeaderViewHolder buildFirstHeader(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.cell_header_first_sport_calendar, parent, false);
        FirstHeaderViewHolder holder = new FirstHeaderViewHolder(view);
        holder.hasWaitUploadData = hasWaitUploadData();
        holder.kYesterdayBegin = kYesterdayBegin;
        return holder;
    }

    /**
     * View types for calendar cells, chosen in AdapterCalendar.getItemViewType.
     */
    public final static int kCalendarItemTypeEmpty = 1;
    public final static int kCalendarItemTypeHasSomeData = 2;
    public final static int kCalendarItemTypeHasManyData = 3;
    public final static int kCalendarItemTypeDayPlaceHolder = 4;

    protected abstract AdapterSportData buildAdapter();

    /**
     * The result has to reach onLoadEarlierRecordFinished, whose beginTime becomes the end of the
     * next earlier window.
     */
    protected abstract void asyncLoadEarlierRecord(long beginTime, long current);

    /**
     * Intent extra holding the day start to preselect.
     */
    public final static String kKeyInitDayBeginMSec = "selected_begin_m_sec";
}
