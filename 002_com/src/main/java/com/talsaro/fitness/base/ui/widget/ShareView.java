/*
 * Draws a slanted parallelogram bar with centred text over it, filled by a second parallelogram
 * that grows with a progress value. The constructor reads the text, text colour and only-share
 * flag from XML attributes, then adds a drawing child and a TextView. onLayout derives the slant
 * corners from the view width, and the inner ParallelogramView reads those outer fields when it
 * draws. setProgress stores the fraction and redraws only the drawing child, while setText updates
 * the TextView.
 */
package com.talsaro.fitness.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.base.AppResourceIds;

public class ShareView extends FrameLayout {

    private int width, height;
    private ParallelogramView parallelogramView;
    private String textStr=ShadowApp.context().getString(AppResourceIds.StringRes.reach_daily_goal_can_get_reword);
    private int  textColor;
    private boolean  bOnlyShare;
    private TextView textView;
    private float leftTopX ,rightBottomX;
    private  float fProgress;
    /**
     * Share of the width the slant takes at each end: a 200 px wide view gives leftTopX 10 and
     * rightBottomX 190.
     */
    private static final float kSlantRatio = 0.05f;

    public ShareView(Context context){
        this(context,null);
    }
    public ShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ShareView(Context context, AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableRes.ShareView);
        // Replaces the string from the field initializer when the attribute is set; getString
        // gives null when the attribute is absent.
        if (typedArray.hasValue(AppResourceIds.StyleableRes.ShareView_text)) {
            textStr = typedArray.getString(AppResourceIds.StyleableRes.ShareView_text);
        }
        textColor = typedArray.getColor(AppResourceIds.StyleableRes.ShareView_text_color, getResources().getColor(AppResourceIds.ColorRes.color_30363c));
        // When the attribute is absent this gives true, which makes onDraw use color_fce500
        // instead of white90 for the base fill.
        bOnlyShare = typedArray.getBoolean(AppResourceIds.StyleableRes.ShareView_only_share, true);
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        parallelogramView = new ParallelogramView(context);
        addView(parallelogramView);

        textView = new TextView(context);
        textView.setText(textStr);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textColor);
        textView.setTextSize(16);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(textView, layoutParams);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is refreshed on each layout pass and onDraw relies on it, so before the first
        // layout all four values are zero and both paths are empty.
        width = getWidth();
        height = getHeight();
        leftTopX = width * kSlantRatio;
        rightBottomX = width * (1- kSlantRatio);
    }

    public void setText(String str){
        textStr=str;
        if(textView!=null){
            this.textView.setText(textStr);
        }
    }


    public void setProgress(float fProgress){
        // Expected as a fraction and not clamped: 0 gives a fill with no area and 1 fills the
        // whole shape.
        this.fProgress=fProgress;
        if(parallelogramView!=null){
            parallelogramView.invalidate();
        }
    }

    class ParallelogramView extends View{

        public ParallelogramView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            //剪切白色的平行四边形背景
            Drawable background= getResources().getDrawable(AppResourceIds.ColorRes.white90);
            if(bOnlyShare){
                background=getResources().getDrawable(AppResourceIds.ColorRes.color_fce500);
            }

            // The corners run top-left (leftTopX, 0), bottom-left (0, height), bottom-right
            // (rightBottomX, height) and top-right (width, 0), so the left and right edges lean
            // the same way.
            background.setBounds(0,0,width,height);
            Path path = new Path();
            path.moveTo(leftTopX, 0);
            path.lineTo(0, height);
            path.lineTo(rightBottomX, height);
            path.lineTo(width, 0);
            canvas.clipPath(path);
            background.draw(canvas);
            //剪切黄色的背景
            Drawable progressDrawable=getResources().getDrawable(AppResourceIds.ColorRes.color_fce500);
            progressDrawable.setBounds(0,0,width,height);
            Path progressPath = new Path();
            progressPath.moveTo(leftTopX, 0);
            progressPath.lineTo(0, height);
            // The right edge slides with fProgress. With width 200 and fProgress 0.5, the
            // bottom-right corner is at 95 and the top-right at 105, keeping the same slant; at 1
            // it matches the base shape.
            progressPath.lineTo(rightBottomX*fProgress, height);
            progressPath.lineTo(rightBottomX*fProgress+leftTopX, 0);
            // clipPath intersects with the clip already set by the base path, so the fill stays
            // inside the parallelogram.
            canvas.clipPath(progressPath);
            progressDrawable.draw(canvas);
        }
    }

}
