/*
 * Callback run when a TimeLimitedProgressDialog closes itself on timeout; it receives the dialog's
 * show count.
 */
package com.talsaro.fitness.base.ui.widget.dlg;

public interface TimeLimitedProgressDialogCb {
	void onTimeOutCb(int nFlag);
}
