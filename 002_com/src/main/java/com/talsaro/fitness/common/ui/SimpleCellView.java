/*
 * Binds a CellItem's title to the single text of the description layout; a null item leaves the
 * text as it was.
 */
package com.talsaro.fitness.common.ui;

import android.content.Context;
import android.widget.TextView;

import com.talsaro.fitness.R;

/** A row with its title only. */
public class SimpleCellView extends BaseCellView {
    private TextView title;

    public SimpleCellView(Context context) {
        super(context);
        setContentViewRes(R.layout.cell_desc_content);
        title = (TextView) findViewById(R.id.label_cell_title);
    }

    @Override
    public void setItemData(CellItem item) {
        super.setItemData(item);
        if (item != null) {
            title.setText(item.title);
        }
    }
}
