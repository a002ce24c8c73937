/*
 * Shows a cell with a title and a subtitle label. Both are filled from CellData, and a positive
 * resource id takes priority over the plain string. Null data leaves both labels as they were.
 */
package com.talsaro.fitness.base.ui.widget.recycler_view.static_list;

import android.content.Context;
import android.widget.TextView;

import com.talsaro.fitness.base.FitnessResourceIds;

class CellSubTitle extends CellItemBase {

    private TextView labelTitle;
    private TextView labelSubtitle;

    public CellSubTitle(Context context) {
        super(context);
        setContentViewRes(FitnessResourceIds.layout.cell_subtitle_content);
        labelTitle = (TextView)findViewById(FitnessResourceIds.id.labelCellTitle);
        labelSubtitle = (TextView)findViewById(FitnessResourceIds.id.labelItemSubTitle);
    }

    @Override
    public void setItemData(CellData data) {
        super.setItemData(data);
        if (data != null) {
            if (data.titleRes > 0)
                labelTitle.setText(data.titleRes);
            else
                labelTitle.setText(data.title);

            // The subtitle follows the same rule: text2Res is used when positive, otherwise the
            // text2 string.
            if (data.text2Res > 0)
                labelSubtitle.setText(data.text2Res);
            else
                labelSubtitle.setText(data.text2);
        }
    }
}
