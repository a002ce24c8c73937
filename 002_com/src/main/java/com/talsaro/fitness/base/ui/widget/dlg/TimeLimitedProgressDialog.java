/*
 * Progress dialog that shows a loading message from the loading_dialog layout. When auto-cancel is
 * on, it closes itself after stime milliseconds and then calls TimeLimitedProgressDialogCb with
 * the show counter. Each show bumps nFlag and restarts the single pending timeout, so only the
 * last show's delay counts. close cancels the pending timeout before dismissing, so no timeout
 * callback follows it. The dialog also relays ManDlg dismiss events to two listeners; the second
 * is set through dismiss(listener).
 */
package com.talsaro.fitness.base.ui.widget.dlg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.base.AppResourceIds;

@SuppressLint("HandlerLeak")
public class TimeLimitedProgressDialog extends ProgressDialog 
implements ManDlg.OnDismissListener{
	
	private TextView tipsView = null;
	/**
	 * Default text, replaced in the constructor only by a non-empty msg.
	 */
	private String tipsMsg = ShadowApp.context().getString(AppResourceIds.StringRes.dialog_tip_loading);
	private boolean autoCancl = true;
	private ManDlg.OnCancelListener mOnCanellListener = null;
	private ManDlg.OnDismissListener mOnDismissListener = null;
	private ManDlg.OnDismissListener mOnDismissListener2 = null;
	
	private Handler mDelayedHandler = null;
	
	private Runnable mRunnable = new Runnable() {	
		@Override
		public void run() {
			try {	
				// The finally block makes the timeout callback run even if dismiss throws. The
				// callback gets nFlag as it stands when the timer fires.
				dismiss();
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				if (mTimeLimitedProgressDialogCb != null) {
					mTimeLimitedProgressDialogCb.onTimeOutCb(nFlag);
				}
			}
		}
	};
	
	TimeLimitedProgressDialogCb mTimeLimitedProgressDialogCb = null;
	int nFlag = 0;
	
	/**
	 * Timeout in milliseconds, 30 seconds by default; setStime takes effect from the next show.
	 */
	private int stime = 30000;
	
	public TimeLimitedProgressDialog(Context context) {
		super(context, AppResourceIds.style.dialog);
	}
	
	public TimeLimitedProgressDialog(
		    Context context, 
		    String msg,
		    ManDlg.OnCancelListener onCanellListener ,
		    ManDlg.OnDismissListener onDismissListener) {
		super(context,  AppResourceIds.style.dialog);
		if (!TextUtils.isEmpty(msg)) {
			tipsMsg = msg;
		}
		mOnCanellListener = onCanellListener;
		mOnDismissListener = onDismissListener;
	}

	public void setAutoCancl(boolean autoCancl) {
		this.autoCancl = autoCancl;
	}
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View mainView = inflater.inflate(AppResourceIds.layout.loading_dialog, null);
        LinearLayout layout = (LinearLayout) mainView.findViewById(AppResourceIds.id.dialog_view);
        setCanceledOnTouchOutside(false);
        tipsView = (TextView) mainView.findViewById(AppResourceIds.id.tipTextView);
        // onCreate runs on the first show, so setMsg changes the shown text only if called before
        // then.
        tipsView.setText(tipsMsg);
        this.setContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
    
    @Override
	public void show() {
    	// Counts every show, including ones where super.show fails, because the increment comes
    	// first.
    	nFlag++;
    	try {
    		super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (autoCancl) {
			if (mDelayedHandler == null) {
				// The Handler is bound to the looper of the thread calling show, so the timeout
				// runs on that thread.
				mDelayedHandler = new Handler();
			}
			// Each show removes any earlier pending run before posting a new one.
			mDelayedHandler.removeCallbacks(mRunnable);
			mDelayedHandler.postDelayed(mRunnable, stime);
		}
	}
    
    public void setMsg(String msg) {
    	tipsMsg = msg;
    }
    
    public void setStime(int time) {
    	stime = time;
    }
    
    public void close() {
    	try {
    		if (mDelayedHandler != null) {
    			mDelayedHandler.removeCallbacks(mRunnable);
        		// Set to null so the next show creates a new Handler.
        		mDelayedHandler = null;
        	}
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    public int getFlag() {
    	return nFlag;
    }
    
    public void setTimeLimitedProgressDialogCb(
    		TimeLimitedProgressDialogCb mTimeLimitedProgressDialogCb) {
    	this.mTimeLimitedProgressDialogCb = mTimeLimitedProgressDialogCb;
    }

	@Override
	public void onDismiss(ManDlg dl) {
		if (mOnDismissListener != null) {
			mOnDismissListener.onDismiss(dl);
		}
		if (mOnDismissListener2 != null) {
			mOnDismissListener2.onDismiss(dl);
		}
	}
	
	public void dismiss(ManDlg.OnDismissListener onDismissListener2) {
		// Stored before close, so a later onDismiss also reaches this listener.
		mOnDismissListener2 = onDismissListener2;
		this.close();
	}
		
}
