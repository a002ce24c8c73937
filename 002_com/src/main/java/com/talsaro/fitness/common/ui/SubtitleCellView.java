/*
 * Fills a cell row with a plain-text title and subtitle from a CellItem, applying the subtitle
 * color only when it is not -1.
 */
package com.talsaro.fitness.common.ui;

import android.content.Context;
import android.widget.TextView;

import com.talsaro.fitness.R;

/**
 * 功能：创建只有一个标题和一个子标题
 */
public class SubtitleCellView extends BaseCellView {
	
	private TextView title;
	private TextView subtitle;

	public SubtitleCellView(Context context) {
		super(context);
		setContentViewRes(R.layout.cell_subtitle_content);

		title = (TextView) findViewById(R.id.label_cell_title);
		subtitle = (TextView) findViewById(R.id.label_item_sub_title);
	}

	@Override
	public void setItemData(CellItem item) {
		super.setItemData(item);

		// A null item leaves the text the views already hold, so a reused cell keeps its previous
		// values.
		if (item != null) {
			title.setText(item.title);
            subtitle.setText(item.subtitle);
			if (item.subtitleColor != -1)
				subtitle.setTextColor(item.subtitleColor);
		}
	}

}
