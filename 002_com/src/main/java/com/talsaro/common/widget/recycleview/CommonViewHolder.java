package com.talsaro.common.widget.recycleview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A view holder that only holds its view. */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    public CommonViewHolder(View itemView) {
        super(itemView);
    }
}
