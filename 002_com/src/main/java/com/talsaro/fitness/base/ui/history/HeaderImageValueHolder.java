/*
 * Binds a section header that shows a date label and an image view. setViewData sets the label
 * text and sets the image's placeholder from a drawable resource id through the drawee hierarchy.
 */
package com.talsaro.fitness.base.ui.history;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.fitness.base.AppResourceIds;

public class HeaderImageValueHolder extends RecyclerViewSectionAdapter.SectionViewHolder {

    private TextView labelDay;
    private SimpleDraweeView imageValue;

    public HeaderImageValueHolder(View itemView) {
        super(itemView);

        labelDay = (TextView) itemView.findViewById(AppResourceIds.IdRes.run_calendar_list_item_date);
        imageValue = (SimpleDraweeView) itemView.findViewById(AppResourceIds.IdRes.image_value);
    }

    public void setViewData(String text, int placeholderRes) {
        labelDay.setText(text);
        // Only the placeholder is changed; no image URI is set here.
        imageValue.getHierarchy().setPlaceholderImage(placeholderRes);
    }

}
