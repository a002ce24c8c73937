/*
 * A card view whose back face, view_turn_bg, gives way to a content group showing the reward
 * number, unit and description when onTurn is called.
 */
package com.talsaro.fitness.base.ui.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsaro.fitness.base.R2;
import com.talsaro.fitness.base.controller.reward.LotterySupportBase;

public class ViewTurnLotteryCard extends FrameLayout {

    public ViewTurnLotteryCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewTurnLotteryCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewTurnLotteryCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fills the reward labels ahead of time; they stay hidden under the back face until onTurn.
     */
    void setLottery(LotterySupportBase lotterySupport) {
        TextView labelNum = (TextView) findViewById(R2.id.label_reward_num);
        TextView labelUnit = (TextView) findViewById(R2.id.label_reward_unit);
        TextView labelDesc = (TextView) findViewById(R2.id.label_reward_desc);
        labelNum.setText(lotterySupport.rewardNum);
        labelUnit.setText(lotterySupport.rewardUnit);
        labelDesc.setText(lotterySupport.rewardDesc);
    }

    /**
     * It only sets visibility, so calling it on every animation frame past halfway has the same
     * effect each time.
     */
    void onTurn() {
        findViewById(R2.id.view_turn_bg).setVisibility(View.GONE);
        findViewById(R2.id.vg_content).setVisibility(View.VISIBLE);
    }
    void onTurnFinished() {

    }
}
