/*
 * Shows a cell with a title and a description label. setItemData fills each label from a positive
 * resource id or from the plain string. The base class setItemData always runs first, including
 * for null data.
 */
package com.talsaro.fitness.base.ui.widget.recycler_view.static_list;

import android.content.Context;
import android.widget.TextView;

import com.talsaro.fitness.base.FitnessResourceIds;

class CellWithDesc extends CellItemBase {
    private TextView labelTitle;
    private TextView labelDesc;

    public CellWithDesc(Context context) {
        super(context);
        setContentViewRes(FitnessResourceIds.layout.cell_desc_content);
        labelTitle = (TextView) findViewById(FitnessResourceIds.id.labelCellTitle);
        labelDesc = (TextView)findViewById(FitnessResourceIds.id.labelCellDesc);
    }

    @Override
    public void setItemData(CellData data) {
        super.setItemData(data);
        if (data != null) {
            if (data.titleRes > 0)
                labelTitle.setText(data.titleRes);
            else
                labelTitle.setText(data.title);

            // The description uses the text2 fields, the same pair other cells use for their
            // subtitle or button text.
            if (data.text2Res > 0)
                labelDesc.setText(data.text2Res);
            else
                labelDesc.setText(data.text2);
        }
    }
}
