/*
 * Shows an image with a small remove button pinned in its top-right corner, both built in code by
 * init from each constructor. The image fills the frame but is held off the top and right edges by
 * margins, so the button overlaps only that corner. Taps on the two child views go to two optional
 * listeners set later through setters; with none set, taps do nothing.
 */
package com.talsaro.fitness.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.widget.NEImageView;
import com.talsaro.fitness.base.FitnessResourceIds;

/**
 * 带删除图标的图片
 */
public class RemoveAbleImageView extends FrameLayout {
    private NEImageView imageView;
    private NEImageView removeBn;

    /**
     * Receives this view itself on a remove tap, so the owner can tell which tile to take out of
     * its parent.
     */
    private OnRemoveClickedListener btnListener;
    private OnImageClickedListener imageListener;

    public RemoveAbleImageView(Context context) {
        super(context);
        init(context);
    }

    public RemoveAbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RemoveAbleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        imageView = new NEImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Anchored bottom-left, so the right and top margins set next pull the image away from the
        // corner where the button sits.
        layoutParams.gravity = Gravity.LEFT|Gravity.BOTTOM;
        layoutParams.rightMargin = getResources().getDimensionPixelSize(FitnessResourceIds.dimen.remove_able_image_margin_top);
        layoutParams.topMargin = getResources().getDimensionPixelSize(FitnessResourceIds.dimen.remove_able_image_margin_right);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, layoutParams);

        removeBn = new NEImageView(context);
        final int btnSize = getResources().getDimensionPixelSize(FitnessResourceIds.dimen.remove_able_image_remove_bn_size);
        layoutParams = new LayoutParams(btnSize, btnSize);
        layoutParams.gravity = Gravity.TOP|Gravity.RIGHT;

        // Added after the image, so the frame draws the button on top of it.
        addView(removeBn, layoutParams);

        removeBn.setImageResource(FitnessResourceIds.mipmap.bn_selected_image_remove);
        removeBn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so a listener can be set or replaced at any point after
                // construction.
                if(btnListener != null)
                    btnListener.onRemoveClicked(RemoveAbleImageView.this);
            }
        });
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageListener != null){
                    imageListener.onImageClick();
                }
            }
        });
    }

    /**
     * Changes only the image child; the remove button keeps its fixed icon.
     */
    public void setBitmap(NEBitmap neBitmap){
        imageView.setNeBitmap(neBitmap);
    }

    public void setImageClickedListener(OnImageClickedListener imageListener){
        this.imageListener = imageListener;
    }

    public void setRemoveClickedListener(OnRemoveClickedListener btnListener){
        this.btnListener = btnListener;
    }

    public static interface OnRemoveClickedListener {
        public void onRemoveClicked(RemoveAbleImageView view);
    }

    public interface OnImageClickedListener {
        public void onImageClick();
    }
}
