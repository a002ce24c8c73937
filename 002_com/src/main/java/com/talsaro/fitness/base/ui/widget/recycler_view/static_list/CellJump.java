/*
 * A navigation-style cell with an optional icon, a title and a subtitle, each filled from
 * CellData, with resource ids preferred over strings when positive.
 */
package com.talsaro.fitness.base.ui.widget.recycler_view.static_list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.base.R2;

public class CellJump extends CellItemBase {
    private SimpleDraweeView icon;
    private TextView labelTitle, labelSubTitle;
    private int titleColor = 0;
    public CellJump(Context context) {
        super(context);
        setContentViewRes(R2.layout.cell_jump_content);

        icon = (SimpleDraweeView) findViewById(R2.id.itemIcon);
        labelTitle = (TextView) findViewById(R2.id.itemTitle);
        labelSubTitle = (TextView) findViewById(R2.id.labelItemSubTitle);
    }

    @Override
    public  void setItemData(CellData data) {
        super.setItemData(data);
        // Clears the previous image first so a reused cell does not keep showing an old icon.
        icon.setImageBitmap(null);
        if (data != null) {
            // Without an icon URI the icon is removed from the layout, not just hidden.
            if (data.iconUri != null) {
                icon.setImageURI(data.iconUri);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            if (data.titleRes > 0) {
                labelTitle.setText(data.titleRes);
            } else {
                labelTitle.setText(data.title);
            }
            if (data.text2Res > 0) {
                labelSubTitle.setText(data.text2Res);
            } else {
                labelSubTitle.setText(data.text2);
            }
            // Zero means no override, so the title keeps whatever color it already has.
            if (data.titleClolr != 0) {
                labelTitle.setTextColor(data.titleClolr);
            }
        }
    }
}
