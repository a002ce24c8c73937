/*
 * A vertical radio-style button showing one platform icon of fixed size, with the image read from
 * the android:src attribute in layout XML. Its checked state is the view's selected state and is
 * passed down to the icon. Every setChecked call notifies the listener, so the listener must be
 * set before any setChecked, toggle or tap. In the default mode a tap on a checked button does
 * nothing, while check mode lets a tap uncheck it.
 */
package com.talsaro.sport.ui.share;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsaro.fitness.base.ui.widget.MyRadioBn;
import com.talsaro.fitness.base.ui.widget.MyRadioChangedListener;
import com.talsaro.yue.record_review.R;

public class ViewSharePlatformCheckBox extends LinearLayout implements View.OnClickListener,
		MyRadioBn {

	private ImageView iconImage;
	/**
	 * False makes the button act as a radio that a tap cannot uncheck; true lets a tap toggle it
	 * off.
	 */
	private boolean checkMode = false;
	private MyRadioChangedListener changedListener;
	public ViewSharePlatformCheckBox(Context context) {
		super(context);
		initView(context, null);
	}

	public ViewSharePlatformCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ViewSharePlatformCheckBox(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	@TargetApi(21)
	public ViewSharePlatformCheckBox(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		setOnClickListener(this);
		setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		
		iconImage = new ImageView(context);
		iconImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// The icon is square, with both sides taken from share_dest_icon_size.
		int dim = getResources().getDimensionPixelSize(
				R.dimen.share_dest_icon_size);
		LayoutParams layoutParams = new LayoutParams(dim, dim);
		addView(iconImage, layoutParams);

		// Built from code without attributes, the button has no icon until one is set elsewhere.
		if (attrs == null)
			return;

		TypedArray typedArray = context.obtainStyledAttributes(attrs, 
				R.styleable.review_share_platform_cb);
		// The resource id is read only when the attribute is present, so the fallback -1 is never
		// used.
		if (typedArray.hasValue(R.styleable.review_share_platform_cb_android_src)) {
			iconImage.setImageResource(typedArray.getResourceId(
					R.styleable.review_share_platform_cb_android_src, -1));
		}
		typedArray.recycle();
		typedArray = context.obtainStyledAttributes(attrs, R.styleable.review_common);
		typedArray.recycle();
	}

	@Override
	public void setCheckMode(boolean checkmode) {
		checkMode = checkmode;
	}

	@Override
	public void setOnChangedListener(MyRadioChangedListener onChangedListener) {
		changedListener = onChangedListener;
	}

	@Override
	public void setChecked(boolean checked) {
		setSelected(checked);
		// Pushes the selected state to the child icon so its drawable state follows.
		dispatchSetSelected(checked);
		// Notifies on every change, including changes made in code.
		changedListener.onRadioBnCheckChanged(this, checked);
		
	}

	@Override
	public boolean isChecked() {
		return this.isSelected();
	}

	@Override
	public void toggle() {
		this.setChecked(!isChecked());
		
	}

	@Override
	public void onClick(View v) {
		// In radio mode a second tap on a checked button is ignored; otherwise the tap flips the
		// state and notifies through setChecked.
		if (isChecked() && !checkMode) {
			return;
		}
		toggle();
		
	}
}
