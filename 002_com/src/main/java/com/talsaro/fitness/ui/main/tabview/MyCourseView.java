/*
 * Builds the "my courses" tab. It holds a sliding course list, a row of totals, seven progress
 * rings for the current week, and a reward button whose state lives in per-user shared
 * preferences. The MyCourse constructor runs initialize, which inflates the layout, listens for
 * list changes and wires the adapter. It then starts a background WeekLoadTask, reads the reward
 * state and fetches the total cost time. When the week task finishes it draws the rings, today's
 * reward progress and today's underline. reload repeats that sequence and also asks FitnessHistory
 * for the summary, which comes back through onHistory.
 */
package com.talsaro.fitness.ui.main.tabview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.android.async.SimpleTask;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.data.BaseList;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.fitnessvideo.TableActionRecord;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.ui.widget.ShareView;
import com.talsaro.yue.fitness_video.sport_video.custom.CircleProgressBar;
import com.talsaro.fitness.controller.callback.IntValueListener;
import com.talsaro.fitness.controller.course.FitnessHistory;
import com.talsaro.fitness.base.fitness_video.MyCourse;
import com.talsaro.fitness.controller.course.model.CourseStats;
import com.talsaro.fitness.ui.main.tabview.adapter.MyCourseAdapter;
import com.talsaro.yue.fitness_video.sport_video.SlidingItemListView;

/**
 * Description: 我的课程页面
 */
public class MyCourseView extends FrameLayout implements View.OnClickListener, ReleaseAble,
		BaseList.OnListUpdateListener, FitnessHistory.HistoryCallback, MyCourseAdapter.OnDeleteClickListener,
		MyCourseAdapter.OnItemClickListener{

	public static final String SHARE_PREF_NAME = "reward_state_share_pref";

	public static final String REWARD_STATE_KEY = "reward_state";
	public static final String REWARD_FRESH_TIME_KEY = "reward_fresh_time";
	public static final String AIM_GOAL_KEY = "aim_goal";
	/**
	 * These are the reward states stored under REWARD_STATE_KEY. refreshRewardState turns each one
	 * into a button message, and a click passes the current one to rewardCallback.
	 */
	public static final int STATE_CAN_GET = 0x10;
	public static final int STATE_GOT = 0x11;
	public static final int STATE_TO_GET = 0x12;

	private SlidingItemListView courseListView;
	private LinearLayout addCourseView;

	private TextView costTimeView;
	private TextView caloricView;
	private TextView completeCountView;
	private TextView dayCountView;

	private FrameLayout calendarHistoryView;

	private CircleProgressBar dayOneBar;
	private CircleProgressBar dayTwoBar;
	private CircleProgressBar dayThreeBar;
	private CircleProgressBar dayFourBar;
	private CircleProgressBar dayFiveBar;
	private CircleProgressBar daySixBar;
	private CircleProgressBar daySevenBar;

	private View dayLineOne;
	private View dayLineTwo;
	private View dayLineThree;
	private View dayLineFour;
	private View dayLineFive;
	private View dayLineSix;
	private View dayLineSeven;

	private int selectedPosition;

	private ShareView rewardButton;

	MyCourse myCourse;

	private MyCourseAdapter courseAdapter;

	/**
	 * Keys 0..6 match the slots of weeklyCostMinutes, so refreshDayBars can walk both with one
	 * index.
	 */
	private SparseArray<View> dayBars;

	/**
	 * This is 0 until the week task runs, then 1..7. It is the number of week days up to and
	 * including today, and highlightDay uses it as the 1-based slot to underline.
	 */
	private int weekDayCount;
	/**
	 * Holds the largest total seen from fetchCostTime or showSummary. It only grows, so the shown
	 * value (divided by 60) never drops between sources.
	 */
	private long maxCostTime = 0;
	/**
	 * Each slot is one day's cost time divided by 60. The task writes only slots
	 * 0..weekDayCount-1, and later slots keep their prior values (zero at start).
	 */
	private long[] weeklyCostMinutes = new long[7];

	private int rewardState;

	/**
	 * The file name starts with the user id read when the view is built, so each user keeps
	 * separate reward and goal values.
	 */
	private SharedPreferences prefs = ShadowApp.preferences(AppInstance.uidStr() + SHARE_PREF_NAME);

	private WeekLoadTask loadTask = null;

	/**
	 * myCourse must be set before initialize, which registers on it and builds the adapter from
	 * it.
	 */
	public MyCourseView(Context context, MyCourse myCourse, IntValueListener rewardListener) {
		super(context);
		this.myCourse = myCourse;
		rewardCallback = rewardListener;
		initialize();
	}

	/**
	 * This path skips initialize, so the child views, adapter and reward callback stay unset.
	 */
	public MyCourseView(Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	private void initialize() {
		// Inflation must come first because every later step uses the view fields it sets.
		this.inflateView();

		myCourse.registerOnListUpdateListener(this);

		calendarHistoryView.setOnClickListener(this);
		addCourseView.setOnClickListener(this);

		courseAdapter = new MyCourseAdapter(getContext(), myCourse, courseListView.getRightViewWidth());
		courseListView.setAdapter(courseAdapter);

		courseAdapter.setOnItemClickListener(this);
		courseAdapter.setOnDeleteClickListener(this);

		loadWeekData();

		refreshRewardState();

		fetchCostTime();
	}

	/**
	 * 刷新奖励状态
	 */
	public void refreshRewardState() {
		// When nothing is stored, the state is STATE_CAN_GET. Only STATE_GOT hides the button.
		rewardState = prefs.getInt(REWARD_STATE_KEY, STATE_CAN_GET);
		// An unknown stored value falls to the default case and keeps this message with the button
		// visible.
		String rewardMsg = getResources().getString(R.string.reach_daily_goal_can_get_reword);
		// This is reset on each call so a button hidden by STATE_GOT shows again once the state
		// changes.
		rewardButton.setVisibility(VISIBLE);
		switch (rewardState) {
			case STATE_GOT:
				rewardMsg = getResources().getString(R.string.reached_daily_goal_got_reword);
				rewardButton.setVisibility(GONE);
				break;
			case STATE_CAN_GET:
				rewardMsg = getResources().getString(R.string.reach_daily_goal_can_get_reword);
				break;
			case STATE_TO_GET:
				rewardMsg = getResources().getString(R.string.to_get_reword);
				break;
			default:
		}
		rewardButton.setText(rewardMsg);
	}

	/**
	 * 更新训练目标进度
	 */
	public void updateRewardProgress() {
		// The goal defaults to 300 when nothing is stored.
		int goal = prefs.getInt(AIM_GOAL_KEY, 300);
		// This needs the week task to have set weekDayCount to 1..7, because today is slot
		// weekDayCount - 1. An answer that comes before the week is loaded waits for refreshDayBars,
		// which shows the progress then.
		if (weekDayCount == 0) {
			return;
		}
		int hasTrains = (int)weeklyCostMinutes[weekDayCount - 1];
		// Progress is today's slot divided by goal/60. With goal 300 and 3 in today's slot, that
		// is 3 / 5.0 = 0.6.
		float progress = hasTrains * 1.0f / (goal / 60.0f);
		rewardButton.setProgress(progress);
	}

	private void loadWeekData() {
		loadTask = new WeekLoadTask();
		loadTask.execute();

	}

	/**
	 * Runs on the UI thread after the week task has filled weeklyCostMinutes.
	 */
	private void refreshDayBars() {
		for (int i = 0; i < weeklyCostMinutes.length; i++) {
			CircleProgressBar progressBar = (CircleProgressBar)dayBars.get(i);
			progressBar.setProgress((int)weeklyCostMinutes[i]);
		}
		// A day with no recorded time shows its label and passes true; a day with time shows an
		// empty label.
		dayOneBar.setDayLabel(weeklyCostMinutes[0] <= 0 ? "一" : "", weeklyCostMinutes[0] <= 0);
		dayTwoBar.setDayLabel(weeklyCostMinutes[1] <= 0 ? "二" : "", weeklyCostMinutes[1] <= 0);
		dayThreeBar.setDayLabel(weeklyCostMinutes[2] <= 0 ? "三" : "", weeklyCostMinutes[2] <= 0);
		dayFourBar.setDayLabel(weeklyCostMinutes[3] <= 0 ? "四" : "", weeklyCostMinutes[3] <= 0);
		dayFiveBar.setDayLabel(weeklyCostMinutes[4] <= 0 ? "五" : "", weeklyCostMinutes[4] <= 0);
		daySixBar.setDayLabel(weeklyCostMinutes[5] <= 0 ? "六" : "", weeklyCostMinutes[5] <= 0);
		daySevenBar.setDayLabel(weeklyCostMinutes[6] <= 0 ? "日" : "", weeklyCostMinutes[6] <= 0);
		updateRewardProgress();
	}

	@Override
	public void onListUpdate(BaseList baseList) {
		// Any change to myCourse, including a deletion, redraws the list through the adapter.
		courseAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAppendAtEnd(BaseList baseList, int i) {
		courseAdapter.notifyDataSetChanged();
	}

	@Override
	public void release() {
		if (null != myCourse) {
			myCourse.unregisterOnListUpdateListener(this);
		}
	}

	public void showSummary(CourseStats info){
		// A smaller cost time from the history answer does not lower the shown total.
		if(maxCostTime < info.getCostTime()){
			maxCostTime = info.getCostTime();
		}
		dayCountView.setText(Integer.toString(info.getDay()));
		costTimeView.setText(Long.toString(maxCostTime / 60));
		completeCountView.setText(Integer.toString(info.getCompleteCount()));
		// Calories are shown divided by 1000, for example 25000 becomes "25".
		caloricView.setText(Long.toString(info.getCaloric() / 1000));
	}

	/**
	 * Positions are 1-based, so 0 or anything above 7 hides every underline.
	 */
	private void highlightDay(int position) {
		dayLineOne.setVisibility(1 == position ? VISIBLE : INVISIBLE);
		dayLineTwo.setVisibility(2 == position ? VISIBLE : INVISIBLE);
		dayLineThree.setVisibility(3 == position ? VISIBLE : INVISIBLE);
		dayLineFour.setVisibility(4 == position ? VISIBLE : INVISIBLE);
		dayLineFive.setVisibility(5 == position ? VISIBLE : INVISIBLE);
		dayLineSix.setVisibility(6 == position ? VISIBLE : INVISIBLE);
		dayLineSeven.setVisibility(7 == position ? VISIBLE : INVISIBLE);
	}

	private IntValueListener rewardCallback;

	public void inflateView() {
		// The layout is inflated without a parent and then attached with addView at the end.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_my_course, null);
		courseListView = (SlidingItemListView)view.findViewById(R.id.my_course_view_listview);
		addCourseView = (LinearLayout)view.findViewById(R.id.my_view_add_course);

		caloricView = (TextView)view.findViewById(R.id.my_course_all_caloric);
		costTimeView = (TextView)view.findViewById(R.id.my_course_all_cost_Time);
		completeCountView = (TextView)view.findViewById(R.id.my_course_all_complete_cnt);
		dayCountView = (TextView)view.findViewById(R.id.my_course_all_day);

		calendarHistoryView = (FrameLayout) view.findViewById(R.id.my_course_calendar_history);

		dayOneBar = (CircleProgressBar) view.findViewById(R.id.my_course_day_one);
		dayTwoBar = (CircleProgressBar) view.findViewById(R.id.my_course_day_two);
		dayThreeBar = (CircleProgressBar) view.findViewById(R.id.my_course_day_three);
		dayFourBar = (CircleProgressBar) view.findViewById(R.id.my_course_day_four);
		dayFiveBar = (CircleProgressBar) view.findViewById(R.id.my_course_day_five);
		daySixBar = (CircleProgressBar) view.findViewById(R.id.my_course_day_six);
		daySevenBar = (CircleProgressBar) view.findViewById(R.id.my_course_day_seven);

		dayBars = new SparseArray<>();
		dayBars.put(0, dayOneBar);
		dayBars.put(1, dayTwoBar);
		dayBars.put(2, dayThreeBar);
		dayBars.put(3, dayFourBar);
		dayBars.put(4, dayFiveBar);
		dayBars.put(5, daySixBar);
		dayBars.put(6, daySevenBar);

		dayLineOne = view.findViewById(R.id.my_course_day_line_one);
		dayLineTwo = view.findViewById(R.id.my_course_day_line_two);
		dayLineThree = view.findViewById(R.id.my_course_day_line_three);
		dayLineFour = view.findViewById(R.id.my_course_day_line_four);
		dayLineFive = view.findViewById(R.id.my_course_day_line_five);
		dayLineSix = view.findViewById(R.id.my_course_day_line_six);
		dayLineSeven = view.findViewById(R.id.my_course_day_line_seven);

		rewardButton = (ShareView) view.findViewById(R.id.my_course_get_train_reward);
		rewardButton.setOnClickListener(this);

		addView(view);
	}

	@Override
	public void onItemClick(View itemView, int position) {
		// The position indexes myCourse.data() directly because the adapter was built over the
		// same list.
		ModuleHub.moduleFitnessVideo().toActivityCourseDetail(getContext(), myCourse.data().get(position).getCourseId());
	}

	@Override
	public void onDeleteClick(View deleteView, int position) {
		// The delete runs through a callback. DeleteCourseCallback reads this view's myCourse when
		// the answer arrives.
		selectedPosition = position;
		MyCourse.delete(myCourse.data().get(position).getCourseId(), new DeleteCourseCallback(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.my_view_add_course:
				ModuleHub.moduleFitnessVideo().toActivityAllFitnessCourse(getContext());
				break;
			case R.id.my_course_calendar_history:
				openCalendarHistory();
				break;
			case R.id.my_course_get_train_reward:
				// rewardCallback is set only by the MyCourse constructor.
				rewardCallback.onValue(rewardState);
				break;
			default:
				break;
		}
	}

	//每天零点恢复领取状态
	public void resetRewardIfNewDay() {
		long rewardTime = TimeUtil.dayBeginningOf(prefs.getLong(REWARD_FRESH_TIME_KEY, 1464710400L));
		if (TimeUtil.dayBeginningOf(System.currentTimeMillis()) - rewardTime > 0) {
			prefs.edit().putLong(REWARD_FRESH_TIME_KEY, System.currentTimeMillis())
					.putInt(REWARD_STATE_KEY, STATE_CAN_GET).apply();
		}
	}


	private void openCalendarHistory() {
		long dayTs = TimeUtil.dayBeginningOf(System.currentTimeMillis());
		ModuleHub.moduleFitnessVideo().toFitnessHisCalendar(getContext(), dayTs);
	}

	/**
	 * doInBackground fills weekDayCount and weeklyCostMinutes on the outer view. onPostExecute
	 * then draws them on the UI thread.
	 */
	private class WeekLoadTask extends SimpleTask{
		@Override
		protected Object doInBackground() {
			return computeWeekCostTimes();
		}

		@Override
		protected void onPostExecute(Object o) {
			// The background step always returns null, so the cast never sees another type.
			applyWeekData((Void)o);
		}

		protected Void computeWeekCostTimes() {
			long now = System.currentTimeMillis();
			long today = TimeUtil.dayBeginningOf(now);
			// The day-of-week value minus one, with 0 turned into 7, is used as the count of days
			// so far.
			weekDayCount = TimeUtil.dayOfWeek(now) - 1;
			if (weekDayCount == 0) {
				weekDayCount = 7;
			}
			for (int i = 0; i < weekDayCount; i++) {
				// Slot i is weekDayCount - i - 1 days before today. With weekDayCount 3, slots 0,
				// 1 and 2 get today minus two days, minus one day and today. Each is then passed
				// in seconds.
				long dayTs = today - (weekDayCount - i - 1) * 24 * 3600 * 1000L;
				long weekTs = dayTs / 1000;
				long costTime = TableActionRecord.getDayFitnessCostTime(weekTs);
				weeklyCostMinutes[i] = costTime / 60;
			}
			return null;
		}

		protected void applyWeekData(Void aVoid) {
			// This calls SimpleTask's own onPostExecute before drawing; calling this method's
			// override instead would loop back here.
			super.onPostExecute(aVoid);
			refreshDayBars();
			highlightDay(weekDayCount);
		}
	}

	@Override
	public void onHistory(CourseStats stats, int errno, String errstr) {
		// A success with null stats leaves the totals as they are.
		if (0 == errno) {
			if (null != stats) {
				showSummary(stats);
			}
		} else {
			Toast.makeText(getContext(), errstr, Toast.LENGTH_SHORT).show();
		}
	}

	private FitnessHistory courseModel = new FitnessHistory();


	/**
	 * The fixed start of the range queried by fetchCostTime.
	 */
	final long epochStart = 1464710400L;

	private void fetchCostTime() {
		long beginTs = epochStart;
		// The end is now plus one day, in seconds, so today's records fall inside the range.
		long endTs = (System.currentTimeMillis() + 24 * 3600 * 1000L) / 1000;
		long costTimeMillis = ModuleHub.moduleFitnessVideo().getFitnessVideoCostTime(beginTs, endTs);
		// Only a larger value updates maxCostTime and the text, matching the rule in showSummary.
		if (costTimeMillis > maxCostTime) {
			maxCostTime = costTimeMillis;
			costTimeView.setText(Long.toString(maxCostTime / 60));
		}
	}

	/**
	 * Refreshes only the total time and leaves the week rings, reward state and summary alone.
	 */
	public void refresh() {
		fetchCostTime();
	}

	public void reload() {
		// Starts a new WeekLoadTask and replaces the loadTask reference.
		loadWeekData();
		refreshRewardState();
		fetchCostTime();
		// The summary arrives later through onHistory, which fills the totals or shows errstr.
		courseModel.fetch(AppInstance.uid(), this);
	}
}
