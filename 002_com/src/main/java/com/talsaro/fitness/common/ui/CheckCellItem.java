package com.talsaro.fitness.common.ui;

/** A row with a switch: its CellItem plus whether the switch is on. */
public class CheckCellItem extends CellItem {
    public boolean checked;

    public CheckCellItem(int id, String title, boolean checked) {
        super(id, title, -1, 0, DEFAULT_ICON);
        this.checked = checked;
    }
}
