/*
 * Fills a cell row from a CellItem with an optional icon, an HTML-formatted title and a subtitle,
 * using the views of the layout set in the constructor.
 */
package com.talsaro.fitness.common.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.fitness.R;

public class JumpCellView extends BaseCellView {
	private ImageView icon;
	private TextView title;
	private TextView subtitle;
	
	public JumpCellView(Context context) {
		super(context);
		setContentViewRes(R.layout.cell_jump_content);

		icon = (ImageView) findViewById(R.id.itemIcon);
		title = (TextView) findViewById(R.id.itemTitle);
		subtitle = (TextView) findViewById(R.id.labelItemSubTitle);
	}

	@Override
	public void setItemData(CellItem item) {
		super.setItemData(item);

		// Clears the old bitmap first, so a reused cell never keeps the previous icon, even when
		// item is null.
		icon.setImageBitmap(null);
		if (item != null) {
			if (item.icon != null) {
				icon.setImageBitmap(item.icon);
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setVisibility(View.GONE);
			}
			
			subtitle.setText(item.subtitle);
			// -1 means no custom color
			if (item.subtitleColor != -1)
				subtitle.setTextColor(item.subtitleColor);
			
			// The title is parsed as HTML, so markup in it renders as styling rather than as text;
			// -1 again means no custom color.
			title.setText(Html.fromHtml(item.title));
			if (item.titleColor != -1)
				title.setTextColor(item.titleColor);
		}
	}

}
