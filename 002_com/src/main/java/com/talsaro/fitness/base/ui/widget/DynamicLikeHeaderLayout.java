/*
 * Draws a like bar: a like count on the left, up to seven overlapping round avatars of users from
 * the like list, and an arrow icon at the right edge. initView builds all the views once; the
 * avatar list is still empty then, so every avatar starts hidden. notifyData sets the count text
 * and loads the first seven users' avatars from URLs built from their user ids. Clicks are routed
 * by tag: the arrow carries a fixed tag and goes to the more listener, while each avatar carries
 * its position and goes to the item listener with that user's id and nick.
 */
package com.talsaro.fitness.base.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.base.R2;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.module.main.dynamic.DynamicLikeInfo;
import com.talsaro.fitness.base.ui.tools.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 动态点赞View
 * */

public class DynamicLikeHeaderLayout extends FrameLayout implements View.OnClickListener {
    private SparseArray<SimpleDraweeView> sparseArray;
    /**
     * Reassigned for each avatar during setup, so afterwards it refers to the last one built.
     */
    private SimpleDraweeView headerView;
    private List<DynamicLikeInfo.AssistUser> assistUsers = new ArrayList<>();
    private TextView assistCntView;
    /**
     * Used first for the count label and then reused for the arrow's layout.
     */
    private LayoutParams assistLp;
    private LayoutParams imageLp;
    private ImageView moreView;
    private OnItemClickListener itemListener;
    private OnMoreClickListener moreListener;
    /**
     * Kept well above the avatar positions 0 to 6 so the two kinds of tag never collide in
     * onClick.
     */
    private final static int kTagMoreView = 1000;

    public DynamicLikeHeaderLayout(Context context) {
        super(context);
        initView(context);
    }

    public DynamicLikeHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DynamicLikeHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        int headerSize = 7;
        sparseArray = new SparseArray<>();
        assistCntView = new TextView(context);
        assistCntView.setGravity(Gravity.CENTER);
        assistCntView.setTextColor(getResources().getColor(R2.color.color_666666));
        assistCntView.setTextSize(14.0f);
        assistLp = new LayoutParams(DensityUtil.dip2px(context, 65.0f), -1);
        addView(assistCntView, assistLp);

        for (int i = 0; i < headerSize; i++) {
            headerView = new SimpleDraweeView(context);
            headerView.setHierarchy(buildHierarchy());
            headerView.setVisibility(GONE);
            if (i < assistUsers.size()) {
                headerView.setTag(i);
                headerView.setVisibility(VISIBLE);
                headerView.setOnClickListener(this);
                headerView.setImageURI(Uri.parse(NetConfig.getUserAvatar160Url(assistUsers.get(i).user_id)));
            }
            // The hierarchy's corner rounding is replaced by circle rounding, so the avatars end
            // up round rather than with rounded corners.
            RoundingParams roundingParams = headerView.getHierarchy().getRoundingParams();
            roundingParams.setRoundAsCircle(true);
            headerView.getHierarchy().setRoundingParams(roundingParams);

            imageLp = new LayoutParams(DensityUtil.dip2px(context, 38.0f), DensityUtil.dip2px(context, 38.0f));
            // Avatars step 33 dp apart while being 38 dp wide, so each overlaps its neighbour by 5
            // dp; e.g. avatar 2 starts at 70 + 66 = 136 dp, to the right of the 65 dp count label.
            imageLp.leftMargin = DensityUtil.dip2px(context, 70.0f) + DensityUtil.dip2px(context, 33.0f) * i;
            imageLp.gravity = Gravity.CENTER_VERTICAL;
            addView(headerView, imageLp);
            sparseArray.put(i, headerView);
        }

        moreView = new ImageView(context);
        moreView.setBackgroundResource(R2.drawable.arrow_right_grey);
        moreView.setTag(kTagMoreView);
        moreView.setOnClickListener(this);
        assistLp = new LayoutParams(-2, -2);
        assistLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        assistLp.rightMargin = DensityUtil.dip2px(context, 22.0f);
        addView(moreView, assistLp);
    }

    private GenericDraweeHierarchy buildHierarchy() {
        // The radius 7 set here is overridden by circle rounding in initView; the placeholder
        // shows until an avatar loads, which then fades in over 300 ms.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(7.0f);
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        builder.setRoundingParams(roundingParams)
                .setFadeDuration(300)
                .setPlaceholderImage(getResources().getDrawable(R2.drawable.head_default));
        return builder.build();
    }

    public void notifyData(int assistUserCnt, List<DynamicLikeInfo.AssistUser> users) {
        this.assistUsers = users;
        // The count comes from the caller and can exceed the number of avatars shown, which is
        // capped at seven.
        assistCntView.setText(assistUserCnt + "赞");
        for (int i = 0; i < 7; i++) {
            SimpleDraweeView imageView = sparseArray.get(i);
            imageView.setVisibility(GONE);
            if (i < users.size()) {
                imageView.setImageURI(Uri.parse(NetConfig.getUserAvatar160Url(users.get(i).user_id)));
                imageView.setVisibility(VISIBLE);
                imageView.setTag(i);
                imageView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if ((int) view.getTag() == kTagMoreView) {
            moreListener.onMoreClick(view);
        } else {
            int pos = (int) view.getTag();
            // Only positions inside the current list report a click to the item listener.
            if (pos < assistUsers.size()) {
                int userId = (int) assistUsers.get(pos).user_id;
                String nick = assistUsers.get(pos).nick;
                itemListener.onItemClick(view, userId, nick);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int userId, String nick);
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.moreListener = listener;
    }

    public interface OnMoreClickListener {
        void onMoreClick(View view);
    }
}
