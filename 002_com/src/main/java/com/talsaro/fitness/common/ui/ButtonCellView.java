/*
 * Shows a cell row with a title on the left and a button on the right, filled from a CellItem.
 * setItemData copies the title and subtitle into the views, then restyles the button by comparing
 * the subtitle with three text constants of ActivityAccountSetting. Clicks reach a listener only
 * after setOnCellBnClickedListener, which stores it and sets this view as the button's click
 * handler.
 */
package com.talsaro.fitness.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsaro.fitness.R;
import com.talsaro.fitness.ui.person.ActivityAccountSetting;

/**
 * 功能：带标题和右侧按钮的cell
 */
public class ButtonCellView extends BaseCellView {
	private TextView title;
	private Button button;
	private OnCellButtonClickListener listener;

	public ButtonCellView(Context context) {
		super(context);
		setContentViewRes(R.layout.cell_button_content);
		
		title = (TextView) findViewById(R.id.label_cell_title);
		button = (Button)findViewById(R.id.bn_cell_right);;
	}
	
	@Override
	public void setItemData(CellItem item) {
		super.setItemData(item);
		
		if(item != null) {
			title.setText(item.title);
			button.setText(item.subtitle);
			// -1 keeps the layout's text color; when the subtitle matches one of the texts below,
			// that branch overrides any custom color set here.
			if(item.subtitleColor != -1)
				button.setTextColor(item.subtitleColor);
			// the button style follows the bind state text
			if(item.subtitle.equalsIgnoreCase(ActivityAccountSetting.UNBIND_TEXT)) {
				button.setBackgroundResource(R.color.transparent);
				button.setTextColor(getResources().getColor(R.color.color_30363c));
			} else if(item.subtitle.equalsIgnoreCase(ActivityAccountSetting.BINDING_TEXT)) {
				button.setBackgroundResource(R.drawable.but_person_back);
				button.setTextColor(getResources().getColor(R.color.color_fce500));
			} else if(item.subtitle.equalsIgnoreCase(ActivityAccountSetting.BIND_TEXT)) {
				button.setBackgroundResource(R.color.transparent);
				button.setTextColor(getResources().getColor(R.color.color_30363c));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Passes the item last bound through the base class; this runs only from the button, whose
		// click handler is set together with the listener.
		listener.onCellButtonClick(getCellItem());
	}
	
	public void setOnCellBnClickedListener(OnCellButtonClickListener listener) {
		this.listener = listener;
		button.setOnClickListener(this);
	}
	
	public interface OnCellButtonClickListener{
		public void onCellButtonClick(CellItem item);
	}
}
