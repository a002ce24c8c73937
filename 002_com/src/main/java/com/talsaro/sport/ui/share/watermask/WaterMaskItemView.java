/*
 * Shows one choice of an editor panel as an icon above a name, filled by bind, with its selected
 * and activated view states set from the flags given. A tap does nothing unless
 * setSelectable(true) was called. Otherwise the tap marks the item selected and passes the
 * position from the last bind to the listener. The item only ever sets itself to selected, so
 * clearing any other item is left to the listener or to a later bind.
 */
package com.talsaro.sport.ui.share.watermask;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.common.widget.ViewWrap;
import com.talsaro.yue.record_review.R;

/**
 * One choice of the editor's panels: a picture over its name. A tap on a selectable item marks it
 * selected and tells the listener its position; an editable one shows as activated.
 */
public class WaterMaskItemView extends ViewWrap implements View.OnClickListener {

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    protected ImageView iconImage;
    private TextView nameText;
    private OnItemSelectListener listener;
    /**
     * False until set, so taps are ignored by default.
     */
    private boolean selectable;
    private int position;

    public WaterMaskItemView(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected void afterBuildView() {
        iconImage = (ImageView) view().findViewById(R.id.item_icon);
        nameText = (TextView) view().findViewById(R.id.item_name);
        view().setOnClickListener(this);
    }

    @Override
    protected int layoutRes() {
        return R.layout.item_water_mask;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setEditable(boolean editable) {
        view().setActivated(editable);
    }

    /**
     * Called again each time the item is reused; the position stored here is the one a later tap
     * reports.
     */
    public void bind(String name, Bitmap icon, boolean selected, int position) {
        this.position = position;
        nameText.setText(name);
        iconImage.setImageBitmap(icon);
        view().setSelected(selected);
    }

    @Override
    public void onClick(View v) {
        if (!selectable) {
            return;
        }
        view().setSelected(true);
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }
}
