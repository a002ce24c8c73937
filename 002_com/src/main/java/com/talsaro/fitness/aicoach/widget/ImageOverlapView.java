/*
 * Rebuilds its children on each setData call: one circular Fresco image per URL, 24 dp square,
 * added left to right in list order.
 */
package com.talsaro.fitness.aicoach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.base.ui.tools.DensityUtil;

import java.util.List;

/** Round avatars in a row, each partly over the one before it (the top users of a rank). */
public class ImageOverlapView extends LinearLayout {
    private static final int SIZE_DP = 24;
    private static final int OVERLAP_DP = 8;

    public ImageOverlapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<String> urls) {
        // Clears the old avatars so a repeated call replaces the row rather than appending; an
        // empty list leaves the row empty.
        removeAllViews();
        int size = DensityUtil.dip2px(getContext(), SIZE_DP);
        for (int i = 0; i < urls.size(); i++) {
            SimpleDraweeView avatar = new SimpleDraweeView(getContext());
            avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            LayoutParams params = new LayoutParams(size, size);
            // A negative margin pulls each avatar after the first 8 dp back over the one before
            // it, and the later child is drawn on top; three avatars take 3 × 24 − 2 × 8 = 56 dp.
            params.leftMargin = i == 0 ? 0 : -DensityUtil.dip2px(getContext(), OVERLAP_DP);
            avatar.setImageURI(urls.get(i));
            addView(avatar, params);
        }
    }
}
