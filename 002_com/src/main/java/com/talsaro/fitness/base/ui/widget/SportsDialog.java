/*
 * Shows a titled message dialog with up to two buttons, sized to 90% of the screen width. Its
 * views are looked up in onCreate, which the framework runs during the first show(), so show()
 * must come before any setter that touches them; both static helpers follow that order. show()
 * also records the width that onCreate then gives to the button row. A tap on either button calls
 * the matching DialogClickListener method, if one is set, and then dismisses the dialog.
 */
package com.talsaro.fitness.base.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.fitness.base.AppResourceIds;

public class SportsDialog extends Dialog implements View.OnClickListener {
	/**
	 * Used by show() for the window service and by the picture setters for drawables.
	 */
	private Context m_context = null;
	/**
	 * Set by show() before super.show(), so onCreate sees it when it applies the width to the
	 * button row.
	 */
	private int width;

	private DialogClickListener dialogClickListener = null;

	private LinearLayout llt_but_layout;

	private TextView title = null;
	private View center_line = null;
	private TextView message = null;
	private LinearLayout ad_banner_llt;

	private Button left_but = null;
	private Button right_but = null;
	private ImageView dialog_image;


	public SportsDialog(Context context) {
		super(context, AppResourceIds.StyleRes.sports_dialog_theme);
		this.m_context = context;
	}

	/**
	 * <p>
	 * 功能描述: title加一个可点确定的
	 * </p>
	 */
	public static void showDlg(Context context, String title, String msg) {
		SportsDialog dialog = new SportsDialog(context);
		// show() must come before the setters, because the TextViews and buttons are null until
		// onCreate has run.
		dialog.show();
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setLeftButHide();
		dialog.setRightButText(context.getString(AppResourceIds.StringRes.dialog_sports_confirm));
	}

	/**
	 * <p>
	 * 功能描述: 未登录，提示登录dialog
	 * </p>
	 */
	public static void showNeedLoginDlg(final Context context) {
		SportsDialog dialog = new SportsDialog(context);
		dialog.show();
		dialog.setTitle(context
				.getString(AppResourceIds.StringRes.dialog_sports_account_login_need_you));
		dialog.setMessage(context
				.getString(AppResourceIds.StringRes.dialog_sports_status_login_need_func));
		dialog.setRightButText(context
				.getString(AppResourceIds.StringRes.dialog_sports_login_to));
		dialog.setLeftButText(context
				.getString(AppResourceIds.StringRes.dialog_sports_cancel));

		// Either button dismisses the dialog after its callback, but only the right one acts,
		// opening the login screen by class name with the caller's context.
		dialog.setOnDialogClick(new DialogClickListener() {
			@Override
			public void onRightClick() {
				Intent itnent = new Intent();
				itnent.setClassName(context, "com.talsaro.fitness.ui.auth.ActivityLogin");
				context.startActivity(itnent);
			}

			@Override
			public void onLeftClick() {
			}
		});

	}

	public void setOnDialogClick(DialogClickListener dialogClickListener) {
		this.dialogClickListener = dialogClickListener;
	}


	public TextView getMessage() {
		return message;
	}

	public void setLeftButHide() {
		left_but.setVisibility(View.GONE);
		// The divider between the buttons goes too, since only one button is left.
		center_line.setVisibility(View.GONE);
	}

	public void setRightButHide() {
		right_but.setVisibility(View.GONE);
		// The divider is hidden here as well, since only the left button is left.
		center_line.setVisibility(View.GONE);
	}


	public LinearLayout getAdbannerllt() {
		return ad_banner_llt;
	}


	public void setImageShow() {
		dialog_image.setVisibility(View.VISIBLE);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(AppResourceIds.LayoutRes.dialog_layout_container);

		this.title = (TextView) findViewById(AppResourceIds.IdRes.dialog_title);
		this.message = (TextView) findViewById(AppResourceIds.IdRes.dialog_msg);
		this.left_but = (Button) findViewById(AppResourceIds.IdRes.dialog_left_but);
		this.right_but = (Button) findViewById(AppResourceIds.IdRes.dialog_right_but);
		this.dialog_image = (ImageView) findViewById(AppResourceIds.IdRes.dialog_image);
		this.llt_but_layout = (LinearLayout) findViewById(AppResourceIds.IdRes.llt_but_layout);
		this.ad_banner_llt = (LinearLayout) findViewById(AppResourceIds.IdRes.ad_banner_llt);
		this.center_line =  findViewById(AppResourceIds.IdRes.dialog_center_line);
		this.left_but.setOnClickListener(this);
		this.right_but.setOnClickListener(this);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llt_but_layout.getLayoutParams();
		// width is the 90% display width taken by show(); for example, a 1080 px display gives
		// 972.
		params.width = width;
		llt_but_layout.setLayoutParams(params);
	}

	public void setNotitle() {
		title.setVisibility(View.GONE);
	}

	public void setTitle(String titleStr) {
		title.setVisibility(View.VISIBLE);
		// An empty string keeps the layout's text but still makes the title visible.
		if (titleStr.length() > 0) {
			title.setText(titleStr);
		}
	}

	public void setMessage(String msgStr) {
		// Skips empty text, and does nothing before onCreate, while message is still null.
		if (msgStr.length() > 0 && message != null) {
			message.setText(msgStr);
		}
	}

	public void setMessage(Spanned msgSpanned) {
		if (msgSpanned.length() > 0 && message != null) {
			message.setText(msgSpanned);
		}
	}

	public void setImageMessage(SpannableStringBuilder msgSpanned) {
		if (msgSpanned != null) {
			message.setText(msgSpanned);
		}
	}

	public void setTxLineSpacing(float spaceAdd, float space) {
		message.setLineSpacing(spaceAdd, space);
	}

	public void setMessage(String msgStr, int pic_id) {
		Drawable drawable = m_context.getResources().getDrawable(pic_id);
		// Bounds are set to the drawable's minimum size because setCompoundDrawables draws with
		// the bounds already set, unlike the intrinsic-bounds variant.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		message.setCompoundDrawables(drawable, null, null, null);
		message.setText(msgStr);
	}

	public void setmessageTwo(String msgStr, int pic_id){
		Drawable drawable = m_context.getResources().getDrawable(pic_id);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// The second message line is made visible here, with the picture to the left of msgStr, as
		// in setMessage(String, int).
		TextView msgLine2TxView = (TextView)findViewById(AppResourceIds.IdRes.dialog_msg_line2);
		msgLine2TxView.setVisibility(View.VISIBLE);
		msgLine2TxView.setCompoundDrawables(drawable, null, null, null);
		msgLine2TxView.setText(msgStr);
	}

	public void setLeftButText(String leftbtnStr) {
		left_but.setVisibility(View.VISIBLE);
		left_but.setText(leftbtnStr);
	}

	public void setRightButText(String rightBtnStr) {
		right_but.setVisibility(View.VISIBLE);
		right_but.setText(rightBtnStr);
	}

	@Override
	public void show() {
		try {
			WindowManager m = (WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE);
			Display d = m.getDefaultDisplay();
			WindowManager.LayoutParams p = getWindow().getAttributes();
			// Integer maths happens before the float division: 1080 * 9 = 9720, then / 10.0f =
			// 972.0, then the cast gives 972.
			width = (int) (d.getWidth() * 9 / 10.0f);
			p.width = (int) (d.getWidth() * 9 / 10.0f);
			getWindow().setAttributes(p);
			super.show();
		} catch (Exception e) {
			// Any failure is printed and swallowed, so the dialog may simply not appear.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The listener runs first, and the dialog is then dismissed whatever the listener does,
		// unless it throws.
		if (id == AppResourceIds.IdRes.dialog_left_but) {
			if (dialogClickListener != null) {
				dialogClickListener.onLeftClick();
			}
			dismiss();
		} else if (id == AppResourceIds.IdRes.dialog_right_but) {
			if (dialogClickListener != null) {
				dialogClickListener.onRightClick();
			}
			dismiss();
		}
	}

	/** The newer screens' form of the buttons' listener. */
	public interface OnDialogClick {
		void onLeft();

		void onRight();
	}

	public void setOnDialogClick(final OnDialogClick onDialogClick) {
		// Adapts to DialogClickListener and replaces any listener set before, since only one is
		// kept.
		setOnDialogClick(new DialogClickListener() {
			@Override
			public void onLeftClick() {
				onDialogClick.onLeft();
			}

			@Override
			public void onRightClick() {
				onDialogClick.onRight();
			}
		});
	}
}
