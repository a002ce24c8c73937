/*
 * Content of the main fitness tab. It shows either a hot-course view or a my-course view depending
 * on MyCourse.isHot, and swaps between them when a course query reports a change. It listens on
 * the event bus for fitness sync and reward-state events, so release must be called to unregister.
 * The course views get listeners that call refreshTabs or showRewardDialog. refreshTabs requests
 * the run aim at most once every 20 seconds, and a RunAim can be stored with saveRewardState and
 * its first new reward queued with showNewReward.
 */
package com.talsaro.fitness.ui.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.fitness.base.controller.record.sync.EventDataSync;
import com.talsaro.fitness.base.controller.record.sync.EventMainViewSync;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.module.main.Reward;
import com.talsaro.fitness.base.module.main.RunAim;
import com.talsaro.fitness.controller.request.RunAimRequest;
import com.talsaro.fitness.base.fitness_video.MyCourse;
import com.talsaro.fitness.ui.main.tabview.HotCourseView;
import com.talsaro.fitness.ui.main.tabview.MyCourseView;

import de.greenrobot.event.EventBus;

/**
 * 主界面首个tab页
 */
public class MainTabsView extends FrameLayout implements ReleaseAble, QueryList.OnQueryFinishedListener {

    private HotCourseView hotTabView;
    private MyCourseView normalTabView;
    private MyCourse course;
    /**
     * Time of the last run-aim request; 0 lets the first refreshTabs request at once.
     */
    private long lastRefreshTime = 0;
    /**
     * Set when a run-aim request starts; while it is non-null, no new request is sent.
     */
    CancelAble queryTask = null;

    /**
     * 保存是否要显示领取奖励界面
     */
    private SharedPreferences.Editor prefsEditor = ShadowApp.preferences(AppInstance.uidStr() + "reward_state_share_pref").edit();
    /**
     * Reward waiting to be shown. The tab-state listeners show it when state 18 arrives and then
     * clear it.
     */
    Reward pendingReward;

    /**
     * Registers on the event bus at construction, so every instance needs a later release().
     */
    public MainTabsView(Context context) {
        super(context);
        course = new MyCourse();
        initTabView();
        EventBus.getDefault().register(this);
    }

    private void initTabView() {
        if (course.isHot) {
            addHotTab();
        } else {
            addNormalTab();
        }
    }

    private void addHotTab() {
        hotTabView = new HotCourseView(getContext(), course, new HotTabStateListener(this));
        addView(hotTabView);
    }

    private void addNormalTab() {
        normalTabView = new MyCourseView(getContext(), course, new NormalTabStateListener(this));
        addView(normalTabView);
    }

    public void refreshIfNeeded() {
        // Queries only when MyCourse reports a local change or a due query; onQueryFinished
        // receives the result.
        if (course.hasModify() || course.needQuery()) {
            course.query(this);
        }
    }

    /**
     * This constructor builds no course or tab view and does not register on the bus.
     */
    public MainTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * EventBus dispatches to onEvent methods by their parameter type.
     */
    public void onEvent(EventDataSync dataSync) {
        YDLog.e("ActivityMain", "event :" + dataSync.action);
        if (dataSync.action == EventDataSync.Action.kPushFitnessSuccess ||
                dataSync.action == EventDataSync.Action.kPullFitnessSuccess) {
            // After a fitness push or pull, reward progress refreshes and the my-course list
            // reloads.
            refreshTabs();
            if (normalTabView != null) {
                normalTabView.reload();
            }
        }
    }

    public void onEvent(EventMainViewSync event) {

        if (event.action == EventMainViewSync.Action.eSyncRewardState) {
            if (normalTabView != null) {
                normalTabView.refreshRewardState();
            }
            if (hotTabView != null) {
                hotTabView.refreshRewardState();
            }
        } else if (event.action == EventMainViewSync.Action.eSyncCourseView) {
            // Re-queries the course; a change in isHot is handled in onQueryFinished.
            if (course != null) {
                course.query(this);
            }
        }
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unchanged results are ignored. When isHot no longer matches the view shown, the old view is
     * removed and released and the other one is built, and a newly added normal view also reloads
     * its list.
     */
    @Override
    public void onQueryFinished(QueryList queryList, boolean changed, boolean ok, String error) {
        if (!changed) {
            return;
        }
        if (course.isHot && hotTabView == null) {
            removeAllViews();
            normalTabView.release();
            normalTabView = null;
            addHotTab();
        } else if (!course.isHot && normalTabView == null) {
            removeAllViews();
            hotTabView.release();
            hotTabView = null;
            addNormalTab();
            normalTabView.reload();
        }
    }

    public void refreshTabs() {
        long now = System.currentTimeMillis();
        // Throttle: with the last request at 100000 ms, a call at 115000 skips the request and one
        // at 120000 sends it. The normal view's progress updates on every call.
        if (now - lastRefreshTime >= 20 * 1000) {
            lastRefreshTime = now;
            requestRewardAim();
        }
        if (normalTabView != null)
            normalTabView.updateRewardProgress();
    }

    private void requestRewardAim() {
        if (queryTask == null) {
            queryTask = RunAimRequest.requestRunAim(new AimRequestCallback(this));
        }
    }

    final void saveRewardState(RunAim aim) {
        // Reads only the first day entry. today_reward 0 stores state 18, 1 stores 17 and any
        // other value 16, saved with the refresh time and that day's aim distance.
        int rewardState = aim.day_infos.get(0).today_reward;
        int aimGoal = aim.day_infos.get(0).aim_distance;
        if (rewardState == 0) {
            prefsEditor.putInt("reward_state", 18);
        } else if (rewardState == 1) {
            prefsEditor.putInt("reward_state", 17);
        } else {
            prefsEditor.putInt("reward_state", 16);
        }
        prefsEditor.putLong("reward_fresh_time", System.currentTimeMillis());
        prefsEditor.putInt("aim_goal", aimGoal);
        prefsEditor.apply();
    }

    final void refreshNormalTab() {
        if (normalTabView != null) {
            normalTabView.refreshRewardState();
            normalTabView.updateRewardProgress();
        }
    }

    /**
     * Takes and removes the first new reward. The dialog opens now only when its alert flag is 1;
     * otherwise the reward stays pending for the tab listeners.
     */
    final void showNewReward(RunAim aim) {
        YDLog.e("VgTabMain", "showReward");
        if (aim.new_rewards == null || aim.new_rewards.size() <= 0) {
            return;
        }
        pendingReward = aim.new_rewards.get(0);
        aim.new_rewards.remove(0);
        if (pendingReward.getNew_rewards_alert() == 1) {
            showRewardDialog();
        }
        YDLog.e("VgTabMain", "showReward type : " + pendingReward.getRe_type() + ", reward : " + pendingReward.toString());
    }

    final void showRewardDialog() {
        // Does nothing offline.
        if (NetWork.netWork().isNetConnected()) {
            try {
                // Starts the pop-up only when the app is in the foreground and no pop-up is
                // showing, and type 11 rewards are never started from here. Errors from the
                // foreground check are printed and ignored.
                if (AndroidUtils.isAppRunningForeground(getContext()) && !ActivityReward.isShowing) {
                    if (pendingReward.getRe_type() != 11)
                        ActivityReward.start(getContext(), pendingReward);
                    YDLog.e("VgTabMain", "start WalletActivity");
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            YDLog.e("VgTabMain", "gotoGetReward bShowing :" + ActivityReward.isShowing);
        }
    }
}
