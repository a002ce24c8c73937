/*
 * A bottom sheet dialog with a number wheel limited to 1–30 that reports the chosen value or a
 * cancel. The constructor inflates the layout, wires the buttons and registers the wheel listener,
 * which keeps number up to date. show sets the wheel's starting value and opens the dialog. Either
 * button dismisses the dialog and then calls the matching SelectNumberListener method.
 */
package com.talsaro.fitness.base.ui.widget.dlg;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.a.b;
import com.talsaro.common.utils.YDAssert;
import com.talsaro.fitness.base.FitnessResourceIds;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.WheelNumPicker;

public class DlgSelectNumber {
	
	public interface SelectNumberListener {
		public void onCancelSelectNumber();
		public void onSelectNumber(int nyears);
	}
	
	WheelNumPicker numberPicker;
	private ManDlg dlg;
	
	private SelectNumberListener listener;
	
	TextView labelTitle;
	
	/**
	 * Inclusive wheel range; onWheelSelected's position + 1 depends on the range starting at 1.
	 */
	private static final int kYearBegin = 1;
	private static final int kYearEnd = 30;
	
	/**
	 * The value that submit reports; it changes only when onWheelSelected fires.
	 */
	int number;
	
	public DlgSelectNumber(ActivitySportBase father, SelectNumberListener listener) {
		this.listener = listener;
		dlg = new ManDlg(father);
		dlg.setAnimation(FitnessResourceIds.anim.dlg_slide_in_bottom, FitnessResourceIds.anim.dlg_slide_out_bottom);
		// With cancel turned off, the dialog closes only through the two buttons, so the listener
		// always hears the result.
		dlg.setCancelable(false);
		
		View view = View.inflate(father, FitnessResourceIds.layout.dlg_select_number, null);
		getViews(view);
		dlg.setContentView(view, Gravity.BOTTOM);
		
		// Has to come after getViews, which is where numberPicker is found.
		numberPicker.setRange(kYearBegin, kYearEnd);
		
		labelTitle.setText(father.getString(FitnessResourceIds.string.person_modify_select_coach_year));
		
		numberPicker.setOnWheelChangeListener(new b.a() {
			
			@Override
			public void onWheelSelected(int position, String data) {
				// Wheel positions start at 0 and the range starts at 1, so position 0 gives 1 and
				// position 29 gives 30.
				number = position + 1;
			}
			
			@Override
			public void onWheelScrollStateChanged(int state) {
				
			}
			
			@Override
			public void onWheelScrolling(float deltaX, float deltaY) {
				
			}
		});
	}
	
	private void getViews(View view) {
		labelTitle = (TextView) view.findViewById(FitnessResourceIds.id.label_title);
		numberPicker = (WheelNumPicker) view.findViewById(FitnessResourceIds.id.wheel_number);

		// One listener serves both buttons and tells them apart by view id; any other id fails the
		// assertion.
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int viewId = v.getId();
				if (viewId == FitnessResourceIds.id.bn_cancel) {
					onCancelClicked();
				} else if (viewId == FitnessResourceIds.id.bn_submit) {
					onSubmitClicked();
				} else {
					YDAssert.assertTrue(false);
				}
			}
		};
		
		view.findViewById(FitnessResourceIds.id.bn_cancel).setOnClickListener(listener);
		view.findViewById(FitnessResourceIds.id.bn_submit).setOnClickListener(listener);
		
		WheelTools.initDlgWheelView(numberPicker);
	}
	
	public void setTitle(String title) {
		labelTitle.setText(title);
	}
	
	/**
	 * The dialog is dismissed before the listener runs, so the callback can open other UI without
	 * this dialog staying on top.
	 */
	void onCancelClicked() {
		dlg.dismiss();
		listener.onCancelSelectNumber();
	}
	
	void onSubmitClicked() {
		dlg.dismiss();
		listener.onSelectNumber(number);
	}
	
	/**
	 * Sets the wheel before showing it, so the dialog opens on defaultNumber.
	 */
	public void show(int defaultNumber) {
		numberPicker.setCurrentNumber(defaultNumber);
		dlg.show();
	}
}
