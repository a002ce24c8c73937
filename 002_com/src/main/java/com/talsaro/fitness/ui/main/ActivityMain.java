/*
 * Hosts the main screen with two tabs, fitness and mine, switched by a radio group whose checked
 * change swaps the view inside one content frame. onCreate builds both tab views, then registers
 * the listener and checks the fitness tab, which routes through onCheckedChanged to showTab. It
 * also refreshes account info and starts a pull and push of fitness video data. The fitness view
 * is refreshed on every resume and released on destroy.
 */
package com.talsaro.fitness.ui.main;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.UserInstance;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;

/**
 * 主界面
 */
public class ActivityMain extends ActivitySportBase implements RadioGroup.OnCheckedChangeListener {
    private static final int TAB_FITNESS = 0;
    private static final int TAB_MINE = 1;

    private RadioGroup tabGroup;
    private RadioButton fitnessTab;
    private RadioButton mineTab;
    private FrameLayout contentLayout;
    private MainTabsView fitnessView;
    private MineTabView mineView;

    /**
     * Time of the back press that last showed the exit toast; 0 makes the first press always show
     * it.
     */
    private long lastBackTime = 0;
    private boolean pendingProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeExpect(this);
        setContentView(R.layout.activity_main);
        if (pendingProgress) {
            showProgress();
            pendingProgress = false;
        }
        initViews();
        initTabs();
        refreshAccount();

        ModuleHub.moduleFitnessVideo().tryPullData();
        ModuleHub.moduleFitnessVideo().tryPushData();
    }


    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Double-back exit: presses at 10000 and 12000 ms finish the screen, while presses at
        // 10000 and 14000 ms only show the toast again and restart the 3000 ms window.
        if ((System.currentTimeMillis() - lastBackTime) > 3000) {
            Toast.makeText(this, getString(R.string.toast_exit_confirm), Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // fitnessView is built in onCreate, and it re-queries its course only when MyCourse
        // reports a change or a due query.
        fitnessView.refreshIfNeeded();
        MobclickAgent.onResume(this);
    }

    private void initTabs() {
        // The listener is set before the tab is checked so that checking the fitness tab reaches
        // showTab and fills the content frame.
        tabGroup.setOnCheckedChangeListener(this);
        selectTab(TAB_FITNESS);
    }

    private void refreshAccount() {
        AppInstance.account().refreshAccountInfo(null);
    }

    /**
     * Must run before initTabs, because showTab adds these views to contentLayout.
     */
    private void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.tab_main_rg);
        fitnessTab = (RadioButton) tabGroup.findViewById(R.id.tab_main_fitness);
        mineTab = (RadioButton) tabGroup.findViewById(R.id.tab_main_mine);
        contentLayout = (FrameLayout) findViewById(R.id.content);

        fitnessView = new MainTabsView(this);
        mineView = new MineTabView(this);
        UserInstance.isPlayFitnessVideo = false;
    }

    private void selectTab(int index) {
        switch (index) {
            case TAB_FITNESS:
                fitnessTab.setChecked(true);
                break;
            case TAB_MINE:
                mineTab.setChecked(true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showTab(checkedId);
    }

    private void showTab(int id) {
        // The frame holds only the current tab's view; clearing it first keeps addView from
        // failing on a view that already has this parent.
        contentLayout.removeAllViews();
        switch (id) {
            case R.id.tab_main_fitness:
                // Recreates a view only if it was never built; initViews normally creates both.
                if (fitnessView == null) {
                    fitnessView = new MainTabsView(this);
                }
                fitnessView.refreshIfNeeded();
                contentLayout.addView(fitnessView);
                break;

            case R.id.tab_main_mine:
                if (mineView == null) {
                    mineView = new MineTabView(this);
                }
                contentLayout.addView(mineView);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing unregisters the fitness view from the event bus; the mine view gets no release
        // call here.
        if (fitnessView != null) {
            fitnessView.release();
        }
    }
}
