/*
 * Runs a three-stage lottery screen. A caller starts it with open, which hands over the reward
 * source in a static field that onCreate takes and clears. Stage 0 shows the reason and a button;
 * tapping it starts a draw whose result comes back through onGotLotteryReward. On success that
 * reveals stage 1, six face-down cards, and loads the reward into the turn card. Tapping a card
 * plays a flip in stage 2 that grows the turn card out of the tapped one, after which a close
 * button appears.
 */
package com.talsaro.fitness.base.ui.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.talsaro.common.net.NetResult;
import com.talsaro.fitness.base.R2;
import com.talsaro.fitness.base.controller.reward.LotterySupportBase;
import com.talsaro.fitness.base.controller.reward.LotterySupportInterface;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.animation.Rotate3dAnimation;

public class ActivityLottery extends ActivitySportBase implements View.OnClickListener, LotterySupportInterface {

    private LotterySupportBase lotterySupport;
    private View viewStep0;
    private View viewStep1;
    private View viewStep2;

    ViewTurnLotteryCard viewTurnLotteryCard;

    /**
     * Passes the reward source from open to onCreate without going through the Intent; it is
     * cleared as soon as it is read.
     */
    private static LotterySupportBase sLotterySupport;

    /**
     * Set by the first card tap so that later taps on other cards are ignored.
     */
    private boolean turned = false;
    /**
     * True from open until the activity is destroyed, so other code can tell whether the lottery
     * screen is up.
     */
    public static boolean bShowing = false;

    public static void open(Activity act, LotterySupportBase lotterySupport) {
        Intent intent = new Intent(act, ActivityLottery.class);
        sLotterySupport = lotterySupport;
        act.startActivity(intent);
        act.overridePendingTransition(R2.anim.act_fade_in, R2.anim.act_fade_out);
        bShowing = true;
    }

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lotterySupport = sLotterySupport;
        // Clearing the static drops the reference after use; an onCreate with no preceding open
        // finds null and finishes at once.
        sLotterySupport = null;
        if (lotterySupport == null) {
            finish();
            return ;
        }
        setContentView(R2.layout.activity_lottery);
        getViews();
        initStep0View();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bShowing = false;
    }

    private void getViews() {
        viewStep0 = findViewById(R2.id.vg_lottery_step_0);
        viewStep1 = findViewById(R2.id.vg_lottery_step_1);
        viewStep2 = findViewById(R2.id.vg_lottery_step_2);

        viewTurnLotteryCard = (ViewTurnLotteryCard) findViewById(R2.id.view_turn_lottery_card);
        findViewById(R2.id.bn_close_2).setOnClickListener(this);
        findViewById(R2.id.bn_close_1).setOnClickListener(this);

        findViewById(R2.id.view_card_0).setOnClickListener(this);
        findViewById(R2.id.view_card_1).setOnClickListener(this);
        findViewById(R2.id.view_card_2).setOnClickListener(this);
        findViewById(R2.id.view_card_3).setOnClickListener(this);
        findViewById(R2.id.view_card_4).setOnClickListener(this);
        findViewById(R2.id.view_card_5).setOnClickListener(this);
    }

    private void initStep0View() {
        TextView labelTitle = (TextView) findViewById(R2.id.label_reward_title);
        TextView bnTo = (TextView) findViewById(R2.id.bn_to_open_reward);
        labelTitle.setText(lotterySupport.rewardReason);
        bnTo.setText(lotterySupport.bnText);
        bnTo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R2.id.bn_to_open_reward) {
            tryToStep1();
        } else if (id == R2.id.bn_close_2 || id == R2.id.bn_close_1) {
            finish();
            overridePendingTransition(R2.anim.act_fade_in, R2.anim.act_fade_out);
        } else {
            toStep2(view);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only while stage 0 shows or after a card is turned; while only
        // the card stage shows, it is ignored.
        if (viewStep0.getVisibility() == View.VISIBLE ||
                viewStep2.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
            overridePendingTransition(R2.anim.act_fade_in, R2.anim.act_fade_out);
        }
    }

    private void toStep2(View view) {
        if (turned) return;
        turned = true;
        viewStep2.setVisibility(View.VISIBLE);
        final AnimationSet set = new AnimationSet(true);

        // These are half the size gaps between the turn card and the tapped card, using integer
        // division; e.g. widths 300 and 100 give deltaX 100.
        final float deltaX = (viewTurnLotteryCard.getWidth() - view.getWidth()) / 2;
        final float deltaY = (viewTurnLotteryCard.getHeight() - view.getHeight()) / 2;

        int cardLoc[] = new int[2];
        view.getLocationOnScreen(cardLoc);

        int baseLoc[] = new int[2];
        viewTurnLotteryCard.getLocationOnScreen(baseLoc);

        // The start offset places the shrunk turn card over the tapped card: scaling about its
        // centre leaves its visible left edge deltaX in, so with card x 50, turn card x 20 and
        // deltaX 100, toDeltaX is 50 - 20 - 100 = -70.
        final float toDeltaX = cardLoc[0] - baseLoc[0] - deltaX;
        final float toDeltaY = cardLoc[1] - baseLoc[1] - deltaY;

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, toDeltaX, Animation.ABSOLUTE,  0,
                Animation.ABSOLUTE, toDeltaY, Animation.ABSOLUTE,  0);

        Rotate3dAnimation ra = new Rotate3dAnimation(this,
                -180, 0, viewTurnLotteryCard.getWidth()/2, viewTurnLotteryCard.getHeight()/2,
                0, false);
        // Past the halfway point the card is edge-on, so swapping the back for the reward face
        // there hides the switch; the call repeats on later frames but only sets visibility.
        ra.setAniUpdateListener(new Rotate3dAnimation.AniUpdateListener() {
            @Override
            public void onAniApplied(float interpolatedTime) {
                if (interpolatedTime > 0.5) {
                    viewTurnLotteryCard.onTurn();
                }
            }
        });

        // The starting scale is the tapped card's width over the turn card's, e.g. 100/300 ≈ 0.33,
        // growing to full size about the centre.
        float scale = view.getWidth() * 1.0f / viewTurnLotteryCard.getWidth();
        scale *= 1.0f;
        set.addAnimation(new ScaleAnimation(scale, 1, scale, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f));

        set.addAnimation(ra);
        set.addAnimation(translateAnimation);

        set.setDuration(500);

        // Keeps the final full-size state after the 500 ms run instead of snapping back.
        set.setFillAfter(true);
        set.setInterpolator(new LinearInterpolator());
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R2.id.bn_close_2).setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        viewTurnLotteryCard.startAnimation(set);
        // Hiding the tapped card makes the growing turn card look as if it rose out of that slot.
        view.setVisibility(View.INVISIBLE);
    }

    private void tryToStep1() {
        showProgress();
        // The progress indicator stays up until onGotLotteryReward dismisses it on either outcome.
        lotterySupport.lotteryDraw(this);
    }

    @Override
    public void onGotLotteryReward(LotterySupportBase lotterySupport, NetResult result) {
        dismissProgress();
        if (result.ok()) {
            viewStep0.setVisibility(View.INVISIBLE);
            viewStep1.setVisibility(View.VISIBLE);
            viewTurnLotteryCard.setLottery(lotterySupport);
        } else {
            showToast(result.msg());
        }
    }
}
