/*
 * A section header cell with its own height, built in code rather than inflated. It shows a muted
 * title aligned bottom-left on a transparent background.
 */
package com.talsaro.fitness.base.ui.widget.recycler_view.static_list;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.talsaro.fitness.base.R2;

class CellGroupHeader extends CellItemBase {
    private TextView labelTitle;
    public CellGroupHeader(Context context) {
        super(context);
        labelTitle = new TextView(context);
        int padding = getResources().getDimensionPixelSize(R2.dimen.common_list_group_header_padding_left);
        int lowpadding = getResources().getDimensionPixelSize(R2.dimen.common_list_group_header_padding_bottom);
        // Uses the same horizontal padding on both sides and the same vertical padding top and
        // bottom, both from dimension resources.
        labelTitle.setPadding(padding, lowpadding, padding, lowpadding);
        labelTitle.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        labelTitle.setBackgroundColor(0);
        labelTitle.setTextColor(getResources().getColor(R2.color.black_30));
        // The size is already in pixels, so the unit is set to px to avoid scaling it twice.
        labelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R2.dimen.common_list_group_header_text_size));
        setContentView(labelTitle);
    }

    @Override
    protected void initBackground() {
        setBackgroundColor(0);
    }

    @Override
    protected int layoutHeight() {
        return getResources().getDimensionPixelSize(R2.dimen.common_list_group_header_h);
    }

    @Override
    public void setItemData(CellData data) {
        super.setItemData(data);
        if (data != null) {
            if (data.titleRes > 0) {
                labelTitle.setText(data.titleRes);
            } else {
                labelTitle.setText(data.title);
            }
        }
    }
}
