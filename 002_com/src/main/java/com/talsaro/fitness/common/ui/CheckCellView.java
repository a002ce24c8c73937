/*
 * Shows a CheckCellItem as a title row whose check-mark image follows the item's checked flag. A
 * click flips the flag on the item itself, redraws the mark and passes the id and the new state to
 * the listener. Items of any other CellItem type show as unchecked and ignore clicks.
 */
package com.talsaro.fitness.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.R;

/** A row with a title and a check mark; a tap turns the mark and reports the row's id and the new state. */
public class CheckCellView extends BaseCellView {
    private TextView title;
    private SimpleDraweeView checkMark;
    private OnSwitchChangedListener listener;

    public CheckCellView(Context context) {
        super(context);
        setContentViewRes(R.layout.cell_checkbox_content);
        title = (TextView) findViewById(R.id.label_cell_title);
        checkMark = (SimpleDraweeView) findViewById(R.id.checkBoxCellRight);
        // The view is its own click listener, so a tap anywhere on the row reaches onClick.
        setOnClickListener(this);
    }

    @Override
    public void setItemData(CellItem item) {
        super.setItemData(item);
        if (item != null) {
            title.setText(item.title);
            showChecked();
        }
    }

    private void showChecked() {
        // Any item that is not a CheckCellItem, or no item at all, reads as unchecked.
        boolean checked = cellItem instanceof CheckCellItem && ((CheckCellItem) cellItem).checked;
        checkMark.setActualImageResource(checked ? R.mipmap.checkbox_checked : R.mipmap.checkbox_uncheck);
    }

    public void setOnCellCheckedListener(OnSwitchChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!(cellItem instanceof CheckCellItem)) {
            return;
        }
        CheckCellItem item = (CheckCellItem) cellItem;
        // The flag is changed on the item object, so binding the same item again shows the new
        // state.
        item.checked = !item.checked;
        showChecked();
        if (listener != null) {
            listener.onChanged(item.id, item.checked);
        }
    }
}
