/*
 * Shows a reward pop-up in two stages: a closed envelope titled by reward type, then an opened
 * view with the amount after a successful draw. The Reward arrives as a serializable extra. Share
 * rewards are drawn through RewardOP with ShareRewardCallback, and every other type through
 * RewardDrawRequest with RewardRequestCallback; both callbacks call back into showOpened,
 * handleResult or closeReward. The static isShowing flag is read by MainTabsView before it starts
 * this screen, and a successful draw writes reward state into per-user preferences and posts an
 * event that refreshes the main tabs.
 */
package com.talsaro.fitness.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.record.sync.EventMainViewSync;
import com.talsaro.fitness.base.controller.reward.RewardOP;
import com.talsaro.fitness.base.module.main.Reward;
import com.talsaro.fitness.base.module.main.RewardNewResult;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.controller.request.RewardDrawRequest;

import de.greenrobot.event.EventBus;

/**
 * 奖励，红包弹出框
 */

public class ActivityReward extends ActivitySportBase implements View.OnClickListener {

    public static final String EXTRA_REWARD = "reward";
    public static final int TYPE_SHARE = 14000;
    /**
     * 达成跑量目标
     */
    public static final int TYPE_DAILY_GOAL = 1;


    /**
     * Set in loadReward, and cleared on close and on destroy.
     */
    public static boolean isShowing = false;
    protected RelativeLayout closeLayout;
    protected TextView closeTitle;
    protected RelativeLayout openLayout;
    protected TextView openMoney;
    protected TextView openContent;
    protected TextView moneyTips;
    protected TextView moneyUnit;
    protected TextView openButton;
    /**
     * Stays 0 until the reward is opened, then 1 so later taps on the open button send no second
     * draw request.
     */
    private int rewardOpened = 0;
    private Reward reward;
    /**
     * Editor for the per-user preferences file named from the uid plus a fixed suffix, the same
     * file MainTabsView writes; stays null when no reward extra was given.
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * Copied from the reward's re_type; it stays 0 when the extra is missing.
     */
    int rewardType = 0;

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        bindViews();
        loadReward();
    }

    private void bindViews() {

        closeLayout = (RelativeLayout) findViewById(R.id.layout_reward_close);
        closeTitle = (TextView) findViewById(R.id.reward_close_title);

        openLayout = (RelativeLayout) findViewById(R.id.layout_reward_open);
        openMoney = (TextView) findViewById(R.id.reward_open_money);
        openContent = (TextView) findViewById(R.id.reward_open_content);
        openButton = (TextView) findViewById(R.id.btn_open_reward);
        moneyTips = (TextView) findViewById(R.id.reward_open_money_tips);
        moneyUnit = (TextView) findViewById(R.id.reward_open_money_unit);

        findViewById(R.id.btn_close_reward).setOnClickListener(this);
        findViewById(R.id.btn_open_reward).setOnClickListener(this);
        findViewById(R.id.btn_reward_open_jump).setOnClickListener(this);
    }

    public void loadReward() {
        isShowing = true;

        reward = (Reward) getIntent().getSerializableExtra(EXTRA_REWARD);
        // Without a reward extra, the title is not set and prefsEditor stays null.
        if (reward != null) {
            rewardType = reward.getRe_type();
            showRewardTitle();
            prefsEditor = ShadowApp.preferences(AppInstance.uidStr() + "reward_state_share_pref").edit();
        }
    }


    private void showRewardTitle() {
        closeLayout.setVisibility(View.VISIBLE);
        openLayout.setVisibility(View.GONE);
        String title;
        String tips = getString(R.string.wallet_reward_get_reward);
        // The daily-goal and share types get their own prefix before the common tip; every other
        // type uses the generic open title.
        switch (rewardType) {
            case TYPE_DAILY_GOAL:
                if (reward.getRe_kind_id() == 5) {
                    title = getString(R.string.wallet_reward_complete_daily_goal) + tips;
                } else {
                    title = getString(R.string.wallet_reward_complete_daily_goal) + tips;
                }
                break;
            case TYPE_SHARE:
                title = getString(R.string.wallet_reward_daily_share) + tips;
                break;

            default:
                title = getString(R.string.wallet_layout_open_title) + tips;
                break;
        }
        closeTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_open_reward:
                openReward();
                break;
            case R.id.btn_close_reward:
                closeReward();
                break;
            case R.id.btn_reward_open_jump:
                finish();
                break;
            default:
                //donothing
        }
    }

    public void closeReward() {
        isShowing = false;
        finish();
    }

    public void openReward() {
        // Guarded by rewardOpened. RESULT_OK is set as soon as the request is sent, before any
        // reply arrives.
        if (rewardOpened == 0) {
            onOpenClick();
            setResult(RESULT_OK);
        }
    }

    public void onOpenClick() {
        // Share rewards (type 14000) go through RewardOP; all others post the user id, type and
        // group run id to the draw request.
        if(rewardType==TYPE_SHARE){
            RewardOP.drawShareReward(reward, new ShareRewardCallback(this));
        }
        else
            requestReward();
    }

    private void requestReward() {
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppInstance.uid());
        params.put("re_type", reward.getRe_type());
        params.put("group_run_id", reward.getRe_group_run_id());
        RewardDrawRequest.requestReward(params, new RewardRequestCallback(this));
    }

    /**
     * Used by the share path. The amount is in hundredths, so 250 shows as 2.5, and a non-empty
     * moneyUrl text replaces that amount. The open button is rebound so that it only closes the
     * pop-up.
     */
    public void showOpened(int reward, String moneyUrl, String content) {
        rewardOpened = 1;//预防用户狂点抽奖按钮
        moneyTips.setVisibility(View.VISIBLE);
        moneyUnit.setVisibility(View.VISIBLE);

        closeLayout.setVisibility(View.INVISIBLE);
        openLayout.setVisibility(View.VISIBLE);
        // A zero amount leaves the money text as laid out.
        if (reward != 0) {
            openMoney.setText(String.valueOf((float) reward / 100));
        }
        if (!TextUtils.isEmpty(moneyUrl)) {
            openMoney.setText(moneyUrl);
        }
        openContent.setText(content);
        openButton.setText(getString(R.string.wallet_share_ok));

        openButton.setOnClickListener(new RewardOpenClickListener(this));
    }

    /**
     * turntable selects the turntable error text; RewardRequestCallback passes true for reward
     * type 11.
     */
    protected void showErrorToast(boolean turntable) {
        int text = turntable ? R.string.get_turntable_error_tips : R.string.get_wallet_error_tips;
        showToast(getResources().getString(text));
    }

    /**
     * Code 0 shows the draw result. Any other code toasts the server message and closes the
     * pop-up, except code 21, which keeps it open.
     */
    void handleResult(RewardNewResult rewardresult) {
        if (rewardresult.getCode() == 0) {
            rewardOpened = 1;//预防用户狂点抽奖按钮
            showRewardResult(rewardresult);
        } else {
            showToast(rewardresult.getMsg());
            if (21 != rewardresult.getCode()) {
                closeReward();
            }
        }
    }

    private void showRewardResult(RewardNewResult rewardresult) {
        closeLayout.setVisibility(View.GONE);
        openLayout.setVisibility(View.VISIBLE);

        // The amount is in hundredths, so 1050 becomes 10.5.
        openMoney.setText(String.valueOf((float) rewardresult.getReward() / 100));
        openContent.setText(rewardresult.getGuide_info().getTitle());
        openButton.setText(rewardresult.getGuide_info().getBut());

        //success
        prefsEditor.putLong("reward_fresh_time", System.currentTimeMillis());
        // State 17 is the same value MainTabsView stores when the server reports today_reward 1.
        // It is saved along with the refresh time.
        prefsEditor.putInt("reward_state", 17);
        prefsEditor.apply();

        // Makes MainTabsView re-read the reward state in whichever course view it holds.
        EventBus.getDefault().post(new EventMainViewSync(EventMainViewSync.Action.eSyncRewardState));
    }

    @Override
    protected void onDestroy() {
        // Cleared here as well, so a pop-up closed by the back key or by the system also resets
        // the flag.
        isShowing = false;
        super.onDestroy();
    }

    /**
     * Packs the reward as the extra that loadReward reads.
     */
    public static void start(Context context, Reward reward) {
        Intent intent = new Intent(context, ActivityReward.class);
        intent.putExtra(EXTRA_REWARD, reward);
        context.startActivity(intent);
    }
}
