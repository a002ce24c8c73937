package com.talsaro.fitness;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsaro.fitness.base.ui.tools.DensityUtil;

/**
 * Space of the given dp around the cells of a grid: cells that share a row split the gap between
 * them, and a cell spanning the whole row keeps only the gap below it.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public GridDividerItemDecoration(int spaceDp, Context context) {
        mSpace = DensityUtil.dip2px(context, spaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = mSpace;
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        if (params.getSpanSize() < spanCount) {
            outRect.left = params.getSpanIndex() == 0 ? 0 : mSpace / 2;
            outRect.right = params.getSpanIndex() + params.getSpanSize() == spanCount ? 0 : mSpace / 2;
        }
    }
}
