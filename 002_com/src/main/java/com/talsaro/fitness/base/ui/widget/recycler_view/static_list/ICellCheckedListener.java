/*
 * Callback for check cells, given the cell's tag and its new state.
 */
package com.talsaro.fitness.base.ui.widget.recycler_view.static_list;

public  interface ICellCheckedListener {
    void onCellChecked(int tag, boolean checked);
}
