/*
 * Binds the weekly rank row: the user's rank number, a fixed label, overlapping avatars from the
 * rank bean's path list, and a tap that opens the rank URL in a web page.
 */
package com.talsaro.fitness.aicoach.history;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talsaro.fitness.aicoach.widget.ImageOverlapView;
import com.talsaro.sport.aicoach.R;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.module.ModuleHub;

import java.util.List;

public class AiHistoryRankViewItem {

    /**
     * An empty list returns before setData, so the view keeps whatever it showed before.
     */
    private void setHeadPhoto(List<String> pathList , ImageOverlapView pilelayout ){
        if(pathList.size() <= 0){
            return;
        }
        pilelayout.setData(pathList);
    }

    public void bindView(Context context, BaseViewHolder helper, final AiHistoryRankBean aiHistoryRankBean) {
        helper.setText(R.id.tv_rank ,""+aiHistoryRankBean.getMy_week_rank());
        helper.setText(R.id.tv_show ,"本周运动排名: ");


        ImageOverlapView pilelayout = (ImageOverlapView) helper.getView(R.id.pile_layout);

        setHeadPhoto(aiHistoryRankBean.getPathList() , pilelayout);
        RelativeLayout rlRoot = (RelativeLayout) helper.getView(R.id.rl_action_root);
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YDLog.logDebeg("tang" ,"AiHistoryViewBottomItem onClick");
                // The web page opens only when the main module is available; otherwise the tap
                // does nothing.
                if(ModuleHub.moduleMain() !=null){
                    ModuleHub.moduleMain().toActivityWebDetail(context , aiHistoryRankBean.getRank_url());
                }
            }
        });
    }

}
