/*
 * Receives the tag of the cell that was clicked.
 */
package com.talsaro.fitness.base.ui.widget.recycler_view.static_list;

public interface OnCellClickedListener {
    void onCellClicked(int tag);
}
