/*
 * Bottom-sheet dialog with three number wheels: one for height in centimetres, one for whole
 * kilograms and one for a tenths-of-a-kilogram digit. It reports the choice through
 * SelectHeightWeightListener. The constructor builds a non-cancelable ManDlg from the inflated
 * layout and sets each wheel's range. getViews wires the two buttons and the wheel callbacks,
 * which keep heightCm, weightKg and weightDecimal in step with the wheels. show seeds those fields
 * and the wheels from a stored value, and both buttons dismiss the dialog before calling the
 * listener.
 */
package com.talsaro.fitness.base.ui.widget.dlg;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.aigestudio.wheelpicker.a.b;
import com.talsaro.common.utils.YDAssert;
import com.talsaro.fitness.base.AppResourceIds;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.WheelNumPicker;

public class DlgSelectHeightWeight {
	private ManDlg dlg;
	private SelectHeightWeightListener listener;
	WheelNumPicker wheelHeight, wheelWeight1, wheelWeight2;
	TextView labelTitle;
	
	/**
	 * The height and whole-kilogram wheels report an index, so these begin values turn an index
	 * back into a number in onWheelSelected.
	 */
	private static final int kHeightBegin = 80;
	private static final int kHeightEnd = 240;
	private static final int kWeightBegin = 30;
	private static final int kWeightEnd= 200;
	
	/**
	 * Current selection; show seeds it, the wheel callbacks update it, and onSubmitClicked reads
	 * it.
	 */
	int heightCm, weightKg, weightDecimal;
	
	public DlgSelectHeightWeight(ActivitySportBase act, SelectHeightWeightListener ls) {
		this.listener = ls;
		dlg = new ManDlg(act);
		dlg.setAnimation(AppResourceIds.anim.dlg_slide_in_bottom, AppResourceIds.anim.dlg_slide_out_bottom);
		// Not cancelable, so neither the back key nor an outside tap closes it; only the two
		// buttons do.
		dlg.setCancelable(false);
		
		View v = View.inflate(act, AppResourceIds.layout.dlg_select_height_weight, null);
		getViews(v);
		dlg.setContentView(v, Gravity.BOTTOM);
		labelTitle.setText(act.getString(AppResourceIds.StringRes.person_modify_select_height_weight));
		
		wheelHeight.setRange(kHeightBegin, kHeightEnd);
		wheelWeight1.setRange(kWeightBegin, kWeightEnd);
		// A single digit from 0 to 9, for tenths of a kilogram.
		wheelWeight2.setRange(0, 9);
	}
	
	private void getViews(View v) {
		labelTitle = (TextView) v.findViewById(AppResourceIds.id.label_title);
		wheelHeight = (WheelNumPicker) v.findViewById(AppResourceIds.id.wheel_height);
		wheelWeight1 = (WheelNumPicker) v.findViewById(AppResourceIds.id.wheel_weight1);
		wheelWeight2 = (WheelNumPicker) v.findViewById(AppResourceIds.id.wheel_weight2);
		
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == AppResourceIds.id.bn_cancel) {
					onCancelClicked();
				} else if (id == AppResourceIds.id.bn_submit) {
					onSubmitClicked();
				} else {
					// Any other view id trips the assert; only the two buttons get this listener.
					YDAssert.assertTrue(false);
				}
			}
		};
		
		v.findViewById(AppResourceIds.id.bn_cancel).setOnClickListener(click);
		v.findViewById(AppResourceIds.id.bn_submit).setOnClickListener(click);
		wheelHeight.setOnWheelChangeListener(new b.a() {
			@Override
			public void onWheelSelected(int index, String data) {
				// The index counts from the start of the range, e.g. index 90 gives 80 + 90 = 170
				// cm.
				heightCm = index + kHeightBegin;
			}

			@Override
			public void onWheelScrollStateChanged(int state) {
			}

			@Override
			public void onWheelScrolling(float x, float y) {
			}
		});
		wheelWeight1.setOnWheelChangeListener(new b.a() {
			@Override
			public void onWheelSelected(int index, String data) {
				weightKg = index + kWeightBegin;
			}

			@Override
			public void onWheelScrollStateChanged(int state) {
			}

			@Override
			public void onWheelScrolling(float x, float y) {
			}
		});
		
		wheelWeight2.setOnWheelChangeListener(new b.a() {
			@Override
			public void onWheelSelected(int index, String data) {
				weightDecimal = index;
			}

			@Override
			public void onWheelScrollStateChanged(int state) {
			}

			@Override
			public void onWheelScrolling(float x, float y) {
			}
		});
		
		WheelTools.initDlgWheelView(wheelHeight);
		WheelTools.initDlgWheelView(wheelWeight1);
		WheelTools.initDlgWheelView(wheelWeight2);
	}
	
	public void setTitle(String title) {
		labelTitle.setText(title);
	}
	
	void onCancelClicked() {
		dlg.dismiss();
		listener.onCancelSelect();
	}
	
	void onSubmitClicked() {
		dlg.dismiss();
		// weightKg and the tenths digit scaled back to thousandths, e.g. 65 and 4 become 65400.
		listener.onSelectHeightWeight(heightCm, weightKg * 1000 + weightDecimal * 100);
	}
	
	public void show(int curHeightCm, int curWeight) {
		// 没有设置过
		if (curHeightCm == 0 || curWeight == 0) {
			// Falls back to 170 cm and 60 kg, which is 60000 in thousandths.
			curHeightCm = 170;
			curWeight = 60 * 1000;
		}
		this.heightCm = curHeightCm;
		
		wheelHeight.setCurrentNumber(curHeightCm);
		// Weight arrives in thousandths of a kilogram and is split into whole kilograms and a
		// tenths digit, e.g. 65480 gives 65 and 4; the last two digits are dropped.
		weightKg = curWeight / 1000;
		int decimal = curWeight % 1000 / 100;
		wheelWeight1.setCurrentNumber(weightKg);
		wheelWeight2.setCurrentNumber(decimal);
		weightDecimal = decimal;
		dlg.show();
	}

	public interface SelectHeightWeightListener {
		void onSelectHeightWeight(int heightCm, int weight);
		void onCancelSelect();
	}
}
