/*
 * Binds the history list's four row kinds. Day titles are bound directly here, while records, last
 * records and the rank row each go through their own binder object. The item's type chooses both
 * the layout registered in the constructor and the branch in convert, so a type and the class it
 * is cast to must agree.
 */
package com.talsaro.fitness.aicoach.history;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsaro.sport.aicoach.R;

/** The AI coach history's rows: the weekly rank, each day's title, its records (the day's last one at the bottom). */
public class AiHistoryAdapter extends BaseMultiItemQuickAdapter<IAiHistroyBaseBean, BaseViewHolder> {
    /**
     * One binder per row kind is kept for the adapter's life and reused for every row of that
     * kind.
     */
    private final AiHistoryViewItem viewItem = new AiHistoryViewItem();
    private final AiHistoryViewBottomItem bottomItem = new AiHistoryViewBottomItem();
    private final AiHistoryRankViewItem rankItem = new AiHistoryRankViewItem();

    public AiHistoryAdapter() {
        super(null);
        addItemType(AiHistoryItemBean.ITEM_TYPE_TITLE, R.layout.item_ai_history_day);
        addItemType(AiHistoryItemBean.ITEM_TYPE_ITEM, R.layout.item_ai_history);
        // Plain and bottom records share one layout and differ only in which binder fills it.
        addItemType(AiHistoryItemBean.ITEM_TYPE_BOTTOM, R.layout.item_ai_history);
        addItemType(AiHistoryItemBean.ITEM_TYPE_RANK, R.layout.item_ai_history_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, IAiHistroyBaseBean item) {
        // Any type not listed here falls through with nothing bound.
        switch (item.getItemType()) {
            case AiHistoryItemBean.ITEM_TYPE_TITLE:
                AiHistoryDayBean day = (AiHistoryDayBean) item;
                helper.setText(R.id.tv_day, day.getDay());
                // The info line is the formatted time, two spaces, then the formatted calories
                // followed by " Kcal".
                helper.setText(R.id.tv_day_info, AiHistoryViewItemBase.getTimeChinese((int) day.getNatureTime())
                        + "  " + AiHistoryViewItemBase.getCalFormat(day.getCalories()) + " Kcal");
                break;
            case AiHistoryItemBean.ITEM_TYPE_ITEM:
                viewItem.bindView(helper.itemView.getContext(), helper, (AiHistoryBean) item);
                break;
            case AiHistoryItemBean.ITEM_TYPE_BOTTOM:
                bottomItem.bindView(helper.itemView.getContext(), helper, (AiHistoryBean) item);
                break;
            case AiHistoryItemBean.ITEM_TYPE_RANK:
                rankItem.bindView(helper.itemView.getContext(), helper, (AiHistoryRankBean) item);
                break;
        }
    }
}
