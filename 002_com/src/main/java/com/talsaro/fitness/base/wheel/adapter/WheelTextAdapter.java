package com.talsaro.fitness.base.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The items of a WheelView as texts: each item is the item layout (a plain TextView unless set)
 * with its text view (the layout itself when the text view resource is -1) showing getItemText.
 */
public abstract class WheelTextAdapter {
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    protected final Context context;
    private int itemResource;
    private int itemTextResource = TEXT_VIEW_ITEM_RESOURCE;

    protected WheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setTextViewResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /** The view of item index; an index outside the items gives an empty item. */
    public View getItem(int index, ViewGroup parent) {
        View view = itemResource == 0 ? new TextView(context)
                : LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView text = (TextView) (itemTextResource == TEXT_VIEW_ITEM_RESOURCE ? view
                : view.findViewById(itemTextResource));
        text.setText(index >= 0 && index < getItemCount() ? getItemText(index) : "");
        return view;
    }
}
