/*
 * Callback for a switch toggle, reporting an int id together with the new checked state.
 */
package com.talsaro.fitness.common.ui;

public interface OnSwitchChangedListener {

    public void onChanged(int id, boolean isChecked);
}
