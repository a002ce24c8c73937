/*
 * Shows a cell made of one full button. The title fills the button text and data.enable sets
 * whether it can be pressed. Clicks are taken from the button, with this cell as its click
 * handler.
 */
package com.talsaro.fitness.base.ui.widget.recycler_view.static_list;

import android.content.Context;
import android.widget.Button;

import com.talsaro.fitness.base.FitnessResourceIds;

class CellSingleButton extends CellItemBase {
    private Button bn;
    public CellSingleButton(Context context) {
        super(context);
        setContentViewRes(FitnessResourceIds.layout.cell_single_button);
        bn = (Button)findViewById(FitnessResourceIds.id.bn_cell_single);
    }

    @Override
    public void setItemData(CellData data) {
        super.setItemData(data);
        if (data != null) {
            if (data.titleRes > 0)
                bn.setText(data.titleRes);
            else
                bn.setText(data.title);

            bn.setEnabled(data.enable);
        }
    }

    @Override
    public void setOnCellClickedListener(OnCellClickedListener onCellClickedListener) {
        this.onCellClickedListener = onCellClickedListener;
        bn.setOnClickListener(this);
    }

    /**
     * The method has no body, so whatever the base class would set up for the background is
     * skipped for this cell.
     */
    @Override
    protected void initBackground() {

    }
}
