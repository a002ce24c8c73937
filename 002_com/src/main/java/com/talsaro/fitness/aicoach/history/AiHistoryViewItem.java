/*
 * Binds one history record into a list row: video name, calories with a Kcal suffix, time text and
 * icon through the base class, cheat and review indicators, and a tap that opens the record
 * detail. The binding is the same as AiHistoryViewBottomItem except that its tap does not log.
 */
package com.talsaro.fitness.aicoach.history;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.aicoach.net.AICoachNetWork;
import com.talsaro.sport.aicoach.R;

public class AiHistoryViewItem extends AiHistoryViewItemBase {

    public void bindView(final Context context, BaseViewHolder helper, final AiHistoryBean aiHistoryBean) {
        // A new AICoachNetWork is created on each bind and stored in the inherited netWork field.
        netWork = new AICoachNetWork(context);
        helper.setText(R.id.tv_name ,aiHistoryBean.getVideoName());
        helper.setText(R.id.tv_cal  , getCalFormat(aiHistoryBean.getCalories())+" Kcal");
        bindItemText((TextView) helper.getView(R.id.tv_time) , aiHistoryBean);
        SimpleDraweeView ivLogo = (SimpleDraweeView)helper.getView(R.id.iv_logo);
        RelativeLayout rlRoot = (RelativeLayout) helper.getView(R.id.rl_action_root);
        bindItemIcon(ivLogo , aiHistoryBean);
        TextView tv_status_review = (TextView) helper.getView(R.id.tv_status_review);
        ImageView iv_status_cheat = (SimpleDraweeView) helper.getView(R.id.iv_status_cheat);
        // Status 1 shows only the cheat icon, status 2 shows only the review text, and any other
        // value hides both. Setting both views in each branch resets what a reused row showed
        // before.
        if(aiHistoryBean.getCheatStatus() ==1){//作弊
            tv_status_review.setVisibility(View.GONE);
            iv_status_cheat.setVisibility(View.VISIBLE);
        }else if(aiHistoryBean.getCheatStatus() ==2){//审核中
            tv_status_review.setVisibility(View.VISIBLE);
            iv_status_cheat.setVisibility(View.GONE);
        }else {//正常
            tv_status_review.setVisibility(View.GONE);
            iv_status_cheat.setVisibility(View.GONE);
        }

        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context and aiHistoryBean are final so the listener can use them when the row is
                // tapped later.
                openHistoryDetail(aiHistoryBean.getRecordId() , context);
            }
        });
    }

}
