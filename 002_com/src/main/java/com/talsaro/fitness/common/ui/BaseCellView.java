package com.talsaro.fitness.common.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talsaro.fitness.R;

/**
 * A row of the older static lists: its content comes from a layout, its data from a CellItem, and a tap on the
 * row reports that item to the listener.
 */
public abstract class BaseCellView extends FrameLayout implements View.OnClickListener {
    protected CellItem cellItem;
    private OnCellClickedListener onCellClickedListener;

    /** A row spans its list's width. */
    public BaseCellView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected void setContentViewRes(int res) {
        inflate(getContext(), res, this);
    }

    public void setItemData(CellItem item) {
        cellItem = item;
        resetView();
    }

    public CellItem getCellItem() {
        return cellItem;
    }

    /** Gives the row its pressable background again; a cell whose content is a button keeps its own. */
    protected void resetView() {
        setBackgroundResource(R.drawable.list_item_common_bg);
    }

    /** Makes the whole row clickable. */
    public void setOnCellClickedListener(OnCellClickedListener listener) {
        onCellClickedListener = listener;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onCellClickedListener != null) {
            onCellClickedListener.onCellClicked(cellItem);
        }
    }

    public interface OnCellClickedListener {
        void onCellClicked(CellItem item);
    }
}
