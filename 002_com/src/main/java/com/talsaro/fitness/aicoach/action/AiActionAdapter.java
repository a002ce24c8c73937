/*
 * Binds the AI tab's mixed list. Each item's getItemType picks one of three layouts registered in
 * the constructor. convert then routes by the item's class to one of two reused binders: banner
 * cards to the banner item, action cards to the info item.
 */
package com.talsaro.fitness.aicoach.action;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talsaro.fitness.aicoach.course.SubCardInfos;
import com.talsaro.sport.aicoach.R;

/** The AI tab's list: banner cards, the empty guide and the action cards, each bound by its item. */
public class AiActionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private final AiActionBannerItem bannerItem = new AiActionBannerItem();
    private final AiActionInfoItem infoItem = new AiActionInfoItem();

    public AiActionAdapter() {
        // Starts with no data; the list is supplied later.
        super(null);
        addItemType(AiActionBean.TYPE_BANNER, R.layout.item_ai_action_banner);
        addItemType(AiActionBean.TYPE_ACTION, R.layout.item_ai_action_info);
        addItemType(AiActionBean.TYPE_EMPTY, R.layout.item_ai_action_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // An EmptyView matches neither branch, so its guide layout is shown as inflated, with
        // nothing bound.
        if (item instanceof SubCardInfos) {
            bannerItem.bindView(helper.itemView.getContext(), helper, (SubCardInfos) item);
        } else if (item instanceof AiActionBean.ActionInfos) {
            infoItem.bindView(helper.itemView.getContext(), helper, (AiActionBean.ActionInfos) item);
        }
    }
}
