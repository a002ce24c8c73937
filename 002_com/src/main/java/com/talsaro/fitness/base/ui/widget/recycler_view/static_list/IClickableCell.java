/*
 * What a static-list cell exposes: its bound data and a click-by-tag listener.
 */
package com.talsaro.fitness.base.ui.widget.recycler_view.static_list;

public interface IClickableCell {
    void setOnCellClickedListener(OnCellClickedListener l);
    void setItemData(CellData data);
    CellData data();
}
