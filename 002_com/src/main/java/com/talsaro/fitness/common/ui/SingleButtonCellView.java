/*
 * Shows a cell that is a single button labelled with the item's title and passes its clicks to a
 * listener.
 */
package com.talsaro.fitness.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.talsaro.fitness.R;

public class SingleButtonCellView extends BaseCellView {
	private Button button;
	private OnSingleButtonClickListener listener;
	
	public SingleButtonCellView(Context context) {
		super(context);
		setContentViewRes(R.layout.cell_single_button);
		
		button = (Button) findViewById(R.id.bn_cell_single);
	}
	
	@Override
	public void setItemData(CellItem item) {
		super.setItemData(item);
		
		if (item != null) {
			button.setText(item.title);
		}
	}
	
	/**
	 * Overrides the base reset with an empty body, so no view state is reset for this cell.
	 */
	@Override
	protected void resetView() {

	}

	@Override
	public void onClick(View v) {
		// Uses the cellItem field inherited from the base class; the click handler exists only
		// after setOnCellSingleBnClickedListener has run.
		listener.onSingleButtonClick(cellItem);
	}
	
	public void setOnCellSingleBnClickedListener(OnSingleButtonClickListener listener) {
		this.listener = listener;
		button.setOnClickListener(this);
	}
	
	public interface OnSingleButtonClickListener{
		public void onSingleButtonClick(CellItem item);
	}

}
