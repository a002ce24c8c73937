/*
 * Shared styling for the dialogs' number wheels, read from dimension and colour resources.
 * initDlgWheelView sets padding, text size, item spacing, a transparent background, and the
 * colours of the current item and the other items. initDlgGoalWheelView reuses it and then changes
 * only the current-item colour.
 */
package com.talsaro.fitness.base.ui.widget.dlg;

import android.content.res.Resources;

import com.aigestudio.wheelpicker.b.f;
import com.talsaro.fitness.base.AppResourceIds;

public class WheelTools {

	public static void initDlgWheelView(f wv) {
		Resources res = wv.getResources();
		int pv = res.getDimensionPixelSize(AppResourceIds.dimen.wheel_num_text_padding_top_bottom);
		// Equal padding above and below, none at the sides.
		wv.setPadding(0, pv, 0, pv);
		wv.setTextSize(res.getDimensionPixelSize(AppResourceIds.dimen.wheel_num_text_size));
		wv.setItemSpace(res.getDimensionPixelSize(AppResourceIds.dimen.wheel_num_text_space));
		wv.setBackgroundColor(res.getColor(AppResourceIds.color.transparent));
		wv.setCurrentTextColor(res.getColor(AppResourceIds.color.color_333333));
		wv.setTextColor(res.getColor(AppResourceIds.color.color_999999));
	}

	/** The goal dialog's wheels: the dialog look, with the current item in the coach's green. */
	public static void initDlgGoalWheelView(f wv) {
		initDlgWheelView(wv);
		wv.setCurrentTextColor(wv.getResources().getColor(AppResourceIds.color.color_11d59c));
	}
}
