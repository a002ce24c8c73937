/*
 * Shows a cell with a title on the left and a button on the right. setItemData sets the title, the
 * button text and whether the button is enabled. Clicks reach the listener through the button,
 * because setOnCellClickedListener makes this cell the button's click handler.
 */
package com.talsaro.fitness.base.ui.widget.recycler_view.static_list;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.talsaro.fitness.base.FitnessResourceIds;

class CellRightButton extends CellItemBase {

    private TextView labelTitle;
    private Button bnRight;

    public CellRightButton(Context context) {
        super(context);
        setContentViewRes(FitnessResourceIds.layout.cell_button_content);
        this.labelTitle = (TextView)findViewById(FitnessResourceIds.id.labelCellTitle);
        bnRight = (Button)findViewById(FitnessResourceIds.id.bnCellRight);
    }

    @Override
    public void setItemData(CellData data) {
        super.setItemData(data);
        if (data != null) {
            if (data.titleRes > 0)
                labelTitle.setText(data.titleRes);
            else
                labelTitle.setText(data.title);

            if (data.text2Res > 0)
                bnRight.setText(data.text2Res);
            else
                bnRight.setText(data.text2);
            // The button follows data.enable on every bind, so a reused cell cannot keep an
            // enabled state from its earlier item.
            bnRight.setEnabled(data.enable);
        }
    }

    @Override
    public void setOnCellClickedListener(OnCellClickedListener onCellClickedListener) {
        // The listener is stored in the inherited field before the button is wired, so it is
        // already set when a click arrives.
        this.onCellClickedListener = onCellClickedListener;
        bnRight.setOnClickListener(this);
    }
}
