/*
 * A check cell with a title, a description line and a check image set from resources. Its state is
 * stored in the bound CellData. A click toggles it, then notifies the base click listener and an
 * optional ICellCheckedListener with the cell's tag and new state.
 */
package com.talsaro.fitness.base.ui.widget.recycler_view.static_list;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.fitness.base.R2;

class CellDescCheck extends CellItemBase implements Checkable {
    private TextView labelTitle, labelDesc;
    private ImageView checkBox;
    private ICellCheckedListener l;

    public CellDescCheck(Context context) {
        super(context);
        setContentViewRes(R2.layout.cell_desc_check_content);
        labelTitle = (TextView) findViewById(R2.id.labelCellTitle);
        labelDesc = (TextView) findViewById(R2.id.labelCellDesc);
        checkBox = (ImageView) findViewById(R2.id.checkBoxCellRight);
    }

    @Override
    public void setItemData(CellData data) {
        super.setItemData(data);
        if (data != null) {
            if (!data.isChecked()) {
                checkBox.setImageResource(R2.mipmap.checkbox_uncheck);
            } else {
                checkBox.setImageResource(R2.mipmap.checkbox_checked);
            }
            // A positive titleRes is shown in preference to the title string.
            if (data.titleRes > 0) {
                labelTitle.setText(data.titleRes);
            } else {
                labelTitle.setText(data.title);
            }

            // A positive text2Res is shown in preference to the text2 string.
            if (data.text2Res > 0) {
                labelDesc.setText(data.text2Res);
            } else {
                labelDesc.setText(data.text2);
            }
        }
    }

    /**
     * Picks the image from the argument rather than rereading the data; itemData must already be
     * bound.
     */
    @Override
    public void setChecked(boolean checked) {
        itemData.setChecked(checked);
        if (!checked) {
            checkBox.setImageResource(R2.mipmap.checkbox_uncheck);
        } else {
            checkBox.setImageResource(R2.mipmap.checkbox_checked);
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

    @Override
    public void onClick(View v) {
        // The toggle runs before the callbacks so each one reads the updated state.
        toggle();
        super.onClick(v);
        if (l != null) {
            l.onCellChecked(itemData.tag, isChecked());
        }
    }


    /**
     * Registers this view as its own click listener, which enables the toggle on tap.
     */
    public void setOnCellCheckedListener(ICellCheckedListener l) {
        this.l = l;
        setOnClickListener(this);
    }
}
