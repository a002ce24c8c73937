/*
 * Base frame for static-list cells. A subclass supplies one content view, and setContentView
 * stacks it under thin top and bottom separator lines. setItemData then stores the CellData, shows
 * or indents the separators from its flag bits and applies the enabled flag. Clicks forward the
 * data's tag to an OnCellClickedListener, and subclasses bind their own views after calling
 * super.setItemData.
 */
package com.talsaro.fitness.base.ui.widget.recycler_view.static_list;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.talsaro.fitness.base.R2;

import com.talsaro.common.utils.YDAssert;

abstract class CellItemBase extends FrameLayout implements View.OnClickListener, IClickableCell {
    protected CellData itemData;

    OnCellClickedListener onCellClickedListener;
    private View separateBottom, separateTop;

    public CellItemBase(Context context) {
        super(context);
    }

    /**
     * Allowed once per cell: separateBottom marks that it already ran, and a second call fails the
     * assertion without adding views. The separators are added after the content so the
     * FrameLayout draws them on top of it.
     */
    protected void setContentView(View contentView) {
        if (separateBottom != null) {
            YDAssert.assertTrue(false);
        } else {
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight()));
            separateTop = new View(getContext());
            int h = getResources().getDimensionPixelSize(R2.dimen.common_separater_height);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, h);
            lp.gravity = Gravity.TOP;
            addView(separateTop, lp);

            separateBottom = new View(getContext());
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, h);
            lp.gravity = Gravity.BOTTOM;
            addView(separateBottom, lp);

            separateTop.setBackgroundColor(getResources().getColor(R2.color.separator));
            separateBottom.setBackgroundColor(getResources().getColor(R2.color.separator));
            initBackground();
        }
    }

    /**
     * Hooks for subclasses that setContentView calls, so overrides must not depend on subclass
     * fields assigned after it runs.
     */
    protected  int layoutHeight() {
        return getResources().getDimensionPixelSize(R2.dimen.list_item_height);
    }

    protected void initBackground() {
        setBackgroundResource(R2.drawable.list_item_common_bg);
    }

    protected  void setContentViewRes(int res) {
        View contentView = inflate(getContext(), res, null);
        setContentView(contentView);
    }

    @Override
    public CellData data() {
        return itemData;
    }

    /**
     * Needs setContentView to have run, since it uses the separator views; a null data only clears
     * itemData.
     */
    @Override
    public void setItemData(CellData data) {
        itemData = data;
        if (data != null) {
            // Any set bit counts. For example, separateType 3 shows both lines at full width, and
            // if both bottom flags are set, full width wins.
            separateTop.setVisibility((itemData.separateType & CellData.kSeparateTopFull) > 0 ? View.VISIBLE : View.INVISIBLE);
            // The bottom line is full width, indented, or hidden. enable is applied in every case.
            if ((itemData.separateType & CellData.kSeparateBottomFull) > 0) {
                ((LayoutParams) separateBottom.getLayoutParams()).leftMargin = 0;
            } else if ((itemData.separateType & CellData.kSeparateBottomHalf) > 0) {
                ((LayoutParams) separateBottom.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(R2.dimen.list_item_separator_left_margin);
            } else {
                separateBottom.setVisibility(View.INVISIBLE);
                setEnabled(itemData.enable);
                return;
            }
            separateBottom.setVisibility(View.VISIBLE);
            setEnabled(itemData.enable);
        }
    }

    @Override
    public void onClick(View v) {
        if (onCellClickedListener != null) {
            onCellClickedListener.onCellClicked(itemData.tag);
        }
    }

    @Override
    public void setOnCellClickedListener(OnCellClickedListener l) {
        this.onCellClickedListener = l;
        setOnClickListener(this);
    }
}
