/*
 * A static-list cell that shows a title and a Fresco-drawn check image. Its state lives in the
 * bound CellData, so toggling the cell changes the data itself. A click flips the state, then
 * reports to the base click listener and to an optional ICellCheckedListener with the cell's tag.
 */
package com.talsaro.fitness.base.ui.widget.recycler_view.static_list;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.base.R2;

class CellCheckBox extends CellItemBase implements Checkable {
    private TextView labelTitle;
    private SimpleDraweeView checkBox;
    private ICellCheckedListener l;
    public CellCheckBox(Context context) {
        super(context);
        setContentViewRes(R2.layout.cell_checkbox_content);
        labelTitle = (TextView) findViewById(R2.id.labelCellTitle);
        checkBox = (SimpleDraweeView) findViewById(R2.id.checkBoxCellRight);
    }

    @Override
    public void setItemData(CellData data) {
        super.setItemData(data);
        if (data != null) {
            // A positive titleRes wins over the plain title string.
            if (data.titleRes > 0) {
                labelTitle.setText(data.titleRes);
            } else {
                labelTitle.setText(data.title);
            }
            if (!data.isChecked()) {
                checkBox.setImageURI("res:///" + R2.mipmap.checkbox_uncheck);
            } else {
                checkBox.setImageURI("res:///" + R2.mipmap.checkbox_checked);
            }
        }
    }

    /**
     * Writes the state into itemData before redrawing, so setItemData must have supplied data
     * first.
     */
    @Override
    public void setChecked(boolean checked) {
        itemData.setChecked(checked);
        if (!itemData.isChecked()) {
            checkBox.setImageURI("res:///" + R2.mipmap.checkbox_uncheck);
        } else {
            checkBox.setImageURI("res:///" + R2.mipmap.checkbox_checked);
        }
    }

    @Override
    public boolean isChecked() {
        return itemData.isChecked();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    /**
     * Toggles first so that both listeners, called afterwards, see the new state.
     */
    @Override
    public void onClick(View v) {
        toggle();
        super.onClick(v);
        if (l != null) {
            l.onCellChecked(itemData.tag, isChecked());
        }
    }

    /**
     * Also makes this view its own click listener, which is what routes taps into onClick.
     */
    public void setOnCellCheckedListener(ICellCheckedListener l) {
        this.l = l;
        setOnClickListener(this);
    }
}
