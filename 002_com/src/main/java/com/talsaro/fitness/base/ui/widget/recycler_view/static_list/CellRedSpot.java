/*
 * Shows a cell with an optional image, a title and a subtitle. The constructor inflates the layout
 * and finds the three views, then setItemData fills them from a CellData each time the cell is
 * bound.
 */
package com.talsaro.fitness.base.ui.widget.recycler_view.static_list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.base.FitnessResourceIds;

public class CellRedSpot extends CellItemBase {
    private SimpleDraweeView icon;
    private TextView labelTitle;
    private TextView labelSubTitle;
    private int titleColor = 0;

    public CellRedSpot(Context context) {
        super(context);
        setContentViewRes(FitnessResourceIds.layout.cell_red_spot_content);
        icon = (SimpleDraweeView)findViewById(FitnessResourceIds.id.itemIcon);
        labelTitle = (TextView)findViewById(FitnessResourceIds.id.itemTitle);
        labelSubTitle = (TextView)findViewById(FitnessResourceIds.id.labelItemSubTitle);
    }

    @Override
    public void setItemData(CellData data) {
        super.setItemData(data);

        // The old image is cleared before the null check, so a reused cell bound to null data
        // shows no image left over from its earlier item.
        icon.setImageBitmap(null);
        if (data == null) return;

        if (data.iconUri != null) {
            icon.setImageURI(data.iconUri);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        // A positive string resource id takes priority, and the plain title string is used only
        // when the id is 0 or negative.
        if (data.titleRes > 0)
            labelTitle.setText(data.titleRes);
        else
            labelTitle.setText(data.title);

        if (data.text2Res > 0)
            labelSubTitle.setText(data.text2Res);
        else {
            // "0" hides the subtitle
            if (data.text2.equals("0")) {
                labelSubTitle.setVisibility(View.GONE);
            } else {
                // Visibility is set back to VISIBLE because this view may have been hidden for an
                // earlier item that used "0".
                labelSubTitle.setVisibility(View.VISIBLE);
                labelSubTitle.setText(data.text2);
            }
        }

        // A color of 0 means no color was given, so the view keeps the color it already had.
        if (data.titleClolr != 0) {
            labelTitle.setTextColor(data.titleClolr);
        }
    }
}
