/*
 * Binds one banner card of the AI coach action list. bindView fills or hides the title and
 * subtitle, loads the background image through the shared static bindItemPic loader, and attaches
 * a click handler. Tapping the image reports an event with the card's banner id, then passes the
 * card's jump action to SportUtils.jumpAction, which checks login and navigates. AiActionInfoItem
 * also calls bindItemPic for its cover images.
 */
package com.talsaro.fitness.aicoach.action;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.talsaro.fitness.aicoach.course.SubCardInfos;
import com.talsaro.fitness.base.controller.net.Report;
import com.talsaro.yuebase.R;
import com.talsaro.fitness.base.ui.tools.DensityUtil;

public class AiActionBannerItem {

    public static void bindItemPic(SimpleDraweeView sdvBg, String url_str, int layout_width,
                                    int layout_height, boolean isHasPlaceholder) {
        // The placeholder is set only when the flag is true; otherwise the view keeps whatever
        // placeholder its hierarchy already has.
        if(isHasPlaceholder){
            sdvBg.getHierarchy().setPlaceholderImage(R.mipmap.default_place_holder, ScalingUtils.ScaleType.CENTER_CROP);
        }
        GenericDraweeHierarchy hierarchy = sdvBg.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // Loaded images fade in over 1000 ms, since Fresco fade durations are in milliseconds.
        hierarchy.setFadeDuration(1000);

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url_str))
                .build();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                                  .setOldController(sdvBg.getController())
                                                  .setImageRequest(imageRequest)
                                                  .setAutoPlayAnimations(true)
                                                  .build();
        sdvBg.setController(draweeController);
    }

    /**
     * Title and content are filled and shown only when title is non-empty. With an empty title,
     * both are hidden.
     */
    public void bindView(Context context, BaseViewHolder item, SubCardInfos bean){
        if(!TextUtils.isEmpty(bean.title)){
            int dtvTitle = com.talsaro.sport.aicoach.R.id.tv_title;
            int dtvContent = com.talsaro.sport.aicoach.R.id.tv_content;

            item.setText(dtvTitle, bean.title);
            item.setText(dtvContent, bean.sub_title);

            item.setVisible(dtvTitle, true);
            item.setVisible(dtvContent, true);
        } else {
            item.setVisible(com.talsaro.sport.aicoach.R.id.tv_title, false);
            item.setVisible(com.talsaro.sport.aicoach.R.id.tv_content, false);
        }
        // The image is bound even when the title is empty, so a card with no text still shows its
        // background and stays clickable.
        SimpleDraweeView sdvBg = item.getView(com.talsaro.sport.aicoach.R.id.sdv_bg);

        int layout_width = DensityUtil.dip2px(context, 14);
        int layout_height = DensityUtil.dip2px(context, 52);
        bindItemPic(sdvBg, bean.background_url, layout_width, layout_height, true);
        // Each bind sets a new listener that replaces the previous one, so a recycled view always
        // jumps with the current card's action.
        sdvBg.setOnClickListener(new BitmapClick(context, bean.jumpAction, bean));
    }

    /**
     * Holds the context, jump action and card captured at bind time; the card is used only for its
     * banner id in the report.
     */
    private class BitmapClick implements View.OnClickListener{

        private Context context;
        private JumpAction jumpAction;
        private SubCardInfos item;

        public BitmapClick(Context context, JumpAction bean, SubCardInfos item) {
            this.context = context;
            this.jumpAction = bean;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            Report.reportEventPriority(284, 5, 1, item.banner_id);
            SportUtils.jumpAction(context, jumpAction);
        }

    }
}
