package com.talsaro.yue.fitness_video.ui.plan.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;

/** Empty space at the end of a short list, so that its header can scroll out of sight. */
public class FillViewHolder extends RecyclerViewSectionAdapter.SectionViewHolder {

    public FillViewHolder(Context context, View itemView) {
        super(itemView);
    }

    public void setFillHeight(int height) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = height;
        itemView.setLayoutParams(params);
    }
}
