/*
 * Builds a centred, cancelable ManDlg holding a vertical list of text rows, each carrying an
 * integer tag, and reports the tapped row's tag through OnSelectChoiceListener. The constructor
 * reads sizes and colours from resources once. configChoices rebuilds the rows from either strings
 * or string resource ids. This object is every row's click listener, so onClick dismisses the
 * dialog and passes that row's tag on. If configChoices is not called before show, the dialog is
 * empty.
 */
package com.talsaro.fitness.base.ui.widget.dlg;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.talsaro.fitness.base.AppResourceIds;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;

public class DlgSingleChoiceHelper implements OnClickListener {
	private OnSelectChoiceListener listener;
	private ManDlg dlg;
	private LinearLayout container;
	private ActivitySportBase activity;
	/**
	 * Pixel sizes and a colour, read once in the constructor and reused for every row created.
	 */
	private int textSize, textPaddingLeft, textColor, height, separatorHeight;

	public DlgSingleChoiceHelper(ActivitySportBase activity,
			OnSelectChoiceListener listener) {
		dlg = new ManDlg(activity);
		this.activity = activity;
		this.listener = listener;
		container = new LinearLayout(activity);
		container.setOrientation(LinearLayout.VERTICAL);
		textSize = activity.getResources().getDimensionPixelSize(
				AppResourceIds.dimen.dlg_choice_text_size);

		int paddingLeftRigth = activity.getResources().getDimensionPixelSize(
				AppResourceIds.dimen.dlg_choice_container_padding_left_right);

		container.setPadding(paddingLeftRigth, 0, paddingLeftRigth, 0);

		textPaddingLeft = activity.getResources().getDimensionPixelSize(
				AppResourceIds.dimen.dlg_choice_padding_left);

		textColor = activity.getResources().getColor(AppResourceIds.color.but_black);

		height = activity.getResources().getDimensionPixelSize(
				AppResourceIds.dimen.dlg_choice_height);
		separatorHeight = activity.getResources().getDimensionPixelSize(
				AppResourceIds.dimen.common_separater_height);

		dlg.setContentView(container, Gravity.CENTER);
		dlg.setCancelable(true);
	}

	public void configChoices(String choicesString[], int choicesTag[]) {
		// Clearing first lets the same helper be reconfigured without rows from an earlier call
		// piling up. choicesTag needs at least as many entries as choicesString, or the loop
		// throws ArrayIndexOutOfBoundsException. An empty array leaves the list empty.
		container.removeAllViews();
		for (int i = 0; i != choicesString.length; i++) {
			// Separators go only between rows, so n choices give n minus 1 lines.
			if (i > 0) {
				addSeparator();
			}
			TextView choice = createChoiceView();
			choice.setText(choicesString[i]);
			choice.setTag(choicesTag[i]);
			container.addView(choice);
		}
	}

	public void configChoices(int[] choicesString, int choicesTag[]) {
		container.removeAllViews();
		for (int i = 0; i != choicesString.length; i++) {
			if (i > 0) {
				addSeparator();
			}
			TextView choice = createChoiceView();
			// Here each int is a string resource id, passed to TextView's setText(int) overload.
			choice.setText(choicesString[i]);
			choice.setTag(choicesTag[i]);
			container.addView(choice);
		}
	}

	private void addSeparator() {
		View line = new View(activity);
		line.setBackgroundColor(activity.getResources().getColor(AppResourceIds.color.separator));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, separatorHeight);
		container.addView(line, params);
	}

	private TextView createChoiceView() {
		TextView choice = new TextView(activity);
		choice.setTextColor(textColor);
		// The size is given in pixels because it came from getDimensionPixelSize; the default sp
		// unit would scale it a second time.
		choice.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		choice.setOnClickListener(this);
		choice.setBackgroundResource(AppResourceIds.drawable.context_menu_item_bg);
		choice.setPadding(textPaddingLeft, 0, 0, 0);
		choice.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		choice.setLayoutParams(params);
		return choice;
	}

	public void show() {
		dlg.show();
	}

	@Override
	public void onClick(View v) {
		dlg.dismiss();
		// configChoices stored each tag as an autoboxed int, so the cast to Integer holds for
		// every row. The dialog is dismissed before the listener runs.
		listener.onSelectChoice((Integer) v.getTag());
	}

	public interface OnSelectChoiceListener {
		public void onSelectChoice(int selectTag);
	}
}
