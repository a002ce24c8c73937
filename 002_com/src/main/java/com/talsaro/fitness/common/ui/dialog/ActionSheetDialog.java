/*
 * Builds a fresh action sheet each time it is shown, with one action per share target followed by
 * a cancel action. The sheet reports the clicked action id back to onActionClicked, which forwards
 * only the non-cancel ids to the listener.
 */
package com.talsaro.fitness.common.ui.dialog;

import android.view.View;

import com.talsaro.fitness.R;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.dlg.DlgAlertHelper;

/**
 * The share targets as an action sheet over a page: a tap reports the target's position (0 WeChat, 1 Moments,
 * 2 QQ, 3 Qzone, 4 Weibo); cancel reports nothing.
 */
public class ActionSheetDialog implements DlgAlertHelper.OnAlertActionClickedListener {
    /**
     * Lies outside 0..TARGETS.length-1, so cancel can never be taken for a target position.
     */
    private static final int ACTION_CANCEL = -1;
    private static final int[] TARGETS = {R.string.share_wechat, R.string.share_wechat_timeline, R.string.share_qq,
            R.string.share_qq_zone, R.string.review_share_weibo};

    private final ActivitySportBase activity;
    private ActionSheetListener listener;

    public ActionSheetDialog(ActivitySportBase activity) {
        this.activity = activity;
    }

    /** Shows the sheet for the page whose view is given. */
    public void show(View page) {
        DlgAlertHelper sheet = new DlgAlertHelper(activity, DlgAlertHelper.Style.kActionSheet, this);
        // Action id i is the target's position: the third entry, R.string.share_qq, is reported as
        // 2.
        for (int i = 0; i < TARGETS.length; i++) {
            sheet.addAction(i, TARGETS[i]);
        }
        sheet.addAction(ACTION_CANCEL, R.string.cancel, DlgAlertHelper.ActionStyle.kActionStyleCancel);
        sheet.show();
    }

    public void setShareView(View page) {
        show(page);
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    public void setListener(ActionSheetListener listener) {
        setActionSheetListener(listener);
    }

    @Override
    public void onActionClicked(int actionId) {
        // With no listener set, clicks on targets are dropped.
        if (actionId != ACTION_CANCEL && listener != null) {
            listener.onActionSheetItemClicked(actionId);
        }
    }

    public interface ActionSheetListener {
        void onActionSheetItemClicked(int position);
    }
}
