package com.talsaro.fitness.aicoach.history;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/** A row of the AI coach history: its type (AiHistoryItemBean.ITEM_TYPE_*) and start time in seconds. */
public abstract class IAiHistroyBaseBean implements MultiItemEntity, Serializable {
    public int type;
    public long ts;

    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
