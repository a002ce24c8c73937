/*
 * Dialog drawn inside the activity's own root view: a full-screen shaded FrameLayout that holds a
 * content view and is added to or removed from the root. The overlay carries the dlg_base id and
 * is tagged with its ManDlg. That lets show replace any overlay already present and lets
 * dlgOfActivity find the current one. The showing flag guards show and dismiss, so each adds or
 * removes the overlay once. The back key and outside taps close it only as the cancelable flags
 * allow.
 */
package com.talsaro.fitness.base.ui.widget.dlg;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;

import com.talsaro.fitness.base.AppResourceIds;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;

public class ManDlg implements OnKeyListener, AnimationListener {
	OnCancelListener onCancelListener;
	private OnDismissListener onDismissListener;
	View contentView;

	private ActivitySportBase  activity;
	private Animation inAni, outAni, bgInAni, bgOutAni;
	private FrameLayout baseView;
	private boolean showing = false;
	/**
	 * cancelable gates closing by back key and by outside tap. touchCancelable, false by default,
	 * must also be set for an outside tap to close.
	 */
	boolean cancelable = true;
	boolean touchCancelable = false;

	public ManDlg(ActivitySportBase act) {
		activity = act;

		baseView = new FrameLayout(act);
		baseView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		baseView.setBackgroundColor(act.getResources().getColor(
				AppResourceIds.color.dlg_shadow_color));
		baseView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acting only when the finger lifts or the gesture is cancelled means a tap is
				// judged where it ends.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// A release inside the content's bounds, or with either flag off, closes
					// nothing. The touch coordinates are compared directly with the content's
					// position inside the overlay.
					if ((contentView.getTop() < event.getY()
							&& contentView.getBottom() > event.getY()
							&& contentView.getLeft() < event.getX() && contentView
							.getRight() > event.getX())
							|| (!cancelable || !touchCancelable)) {
						break;
					}

					dismiss();
					if (onCancelListener != null) {
						onCancelListener.onCancel(ManDlg.this);
					}
					break;
				}
				// Returning true for every event keeps touches from reaching the views beneath the
				// overlay.
				return true;
			}
		});

		baseView.setId(AppResourceIds.id.dlg_base);
		baseView.setTag(this);
	}
	public void setTouchCancelable(boolean v) {
		touchCancelable = v;
	}
	public void setBgTransparent() {
		baseView.setBackgroundColor(Color.TRANSPARENT);
	}
	public static ManDlg dlgOfActivity(ActivitySportBase act) {
		// Returns null when the root view has no view with the dlg_base id or that view has no
		// tag.
		View v = act.getRootView().findViewById(AppResourceIds.id.dlg_base);
		if (v != null) {
			ManDlg dlg = (ManDlg) v.getTag();
			if (dlg != null) {
				return dlg;
			}
		}
		return null;
	}

	public void onBackPressed() {
		if (cancelable) {
			dismiss();
		}
	}

	public void setCancelable(boolean p) {
		cancelable = p;
	}
	/**
	 * contentView keeps only the latest view added, and the outside-tap test uses its bounds.
	 */
	public void setContentView(View contentView, int gravity) {
		this.contentView = contentView;
		FrameLayout.LayoutParams ps = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		ps.gravity = gravity;
		baseView.addView(contentView, ps);
	}

	public void setContentView(View contentView, FrameLayout.LayoutParams p) {
		this.contentView = contentView;
		baseView.addView(contentView, p);
	}

	public void setAnimation(int ani, int outAni) {
	}

	public void setAniBottom() {
	}
	public void show() {
		if (!showing) {
			// Only one overlay is kept at a time: an existing one, found by id, is removed at once
			// before this one is added.
			View other = activity.getRootView().findViewById(AppResourceIds.id.dlg_base);
			if (other != null) {
				ManDlg o = (ManDlg) other.getTag();
				o.dismissImmediately();
			}
			showing = true;
			activity.getRootView().addView(baseView);
			baseView.setOnKeyListener(this);
		}
	}
	
	public void dismissImmediately() {
		// Removes the overlay without the showing check and without calling the dismiss listener.
		contentView.clearAnimation();
		baseView.clearAnimation();
		activity.getRootView().removeView(baseView);
	}

	public void dismiss() {
		if (showing) {
			showing = false;
			// Called directly with null, so the overlay is removed and the dismiss listener runs
			// at once.
			onAnimationEnd(null);
		}
	}

	public boolean isShowing() {
		return showing;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.getRootView().removeView(baseView);
		if (onDismissListener != null) {
			onDismissListener.onDismiss(this);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;
		if (KeyEvent.ACTION_UP == event.getAction() && keyCode == KeyEvent.KEYCODE_BACK) {
			if (cancelable) {
				dismiss();
			}
			// Back-key releases are consumed even when the dialog is not cancelable, in which case
			// they do nothing.
			ret = true;
		}
		return ret;
	}
	public void setOnCancelListener(OnCancelListener l) {
		onCancelListener = l;
	}

	public void setOnDismissListener(OnDismissListener l) {
		onDismissListener = l;
	}

	public interface OnCancelListener {
		public void onCancel(ManDlg dl);
	}
	public interface OnDismissListener {
		public void onDismiss(ManDlg dl);
	}
}
