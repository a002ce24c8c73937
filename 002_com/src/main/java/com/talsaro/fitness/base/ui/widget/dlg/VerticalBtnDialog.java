/*
 * A non-cancelable dialog that stacks buttons vertically under an optional title, message, image
 * and ad banner. onCreate inflates the container and finds the fixed views, so the getters and the
 * title and message setters work only after the dialog has been created; before that the fields
 * are null. The add-button methods each create a TextView and append it to llt_but_layout, so
 * buttons appear in the order they are added. Each button gets a caller-chosen id and the one
 * shared click listener, which can tell them apart with v.getId(). addCloseBtn reveals a close
 * icon from the layout that uses the same listener.
 */
package com.talsaro.fitness.base.ui.widget.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.fitness.base.FitnessResourceIds;

public class VerticalBtnDialog extends Dialog {

	/**
	 * The single listener given to every added button and to the close icon.
	 */
	private View.OnClickListener mListener = null;

	private Context m_context = null;
	private TextView title = null;

	private TextView message = null;
	private LinearLayout llt_but_layout;

	private ImageView dialog_image;

	private int width;

	private LinearLayout ad_banner_llt;

	public VerticalBtnDialog(Context context, View.OnClickListener listener) {
		super(context, FitnessResourceIds.style.sports_dialog_theme);
		m_context = context;
		mListener = listener;
		// With cancel turned off, back presses do not close the dialog; it closes only through
		// what the caller's listener does.
		setCancelable(false);
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public TextView getMessage(){
		return message;
	}

	public LinearLayout getAdbannerllt(){
		return ad_banner_llt;
	}

	public void setImageShow() {
		dialog_image.setVisibility(View.VISIBLE);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	setContentView(FitnessResourceIds.layout.dialog_vertical_container);
		
		title = (TextView) findViewById(FitnessResourceIds.id.dialog_title);
		message = (TextView) findViewById(FitnessResourceIds.id.dialog_msg);
		dialog_image = (ImageView) findViewById(FitnessResourceIds.id.dialog_image);

		llt_but_layout = (LinearLayout) findViewById(FitnessResourceIds.id.llt_but_layout);

		ad_banner_llt = (LinearLayout) findViewById(FitnessResourceIds.id.ad_banner_llt);
    }

	/**
	 * 添加关闭按钮
     */
	public void addCloseBtn(){
		// The close icon is part of the inflated layout and stays hidden until this is called.
		ImageView close = (ImageView) findViewById(FitnessResourceIds.id.close);
		close.setVisibility(View.VISIBLE);
		close.setOnClickListener(mListener);
	}

	/**
     * 添加高亮按钮
     */
    public void addHighLightBtn(String text, int bn_id){
        TextView button = new TextView(getContext());

        button.setText(text);
		button.setTextSize(18);
		button.setTextColor(this.getContext().getResources().getColor(FitnessResourceIds.color.dialog_hight_btn_text_color));
        button.setBackgroundResource(FitnessResourceIds.drawable.bg_dialog_hight_btn);
        button.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) this.getContext().getResources().getDimension(FitnessResourceIds.dimen.dialog_btn_height));

		int margin_horizon = (int) this.getContext().getResources().getDimension(FitnessResourceIds.dimen.dialog_btn_margin_horizon);
		int margin_top = (int) this.getContext().getResources().getDimension(FitnessResourceIds.dimen.dialog_btn_margin_top_change);
		int margin_bottom = (int) this.getContext().getResources().getDimension(FitnessResourceIds.dimen.dialog_btn_margin_horizon);
		ly.setMargins(margin_horizon, margin_top, margin_horizon, 0);

        llt_but_layout.addView(button, ly);
		// The id is how the shared listener tells which button was tapped; the one-argument
		// overload uses btn_high_light.
		button.setId(bn_id);
		button.setOnClickListener(mListener);
    }

    public void addHighLightBtn(String text){
        addHighLightBtn(text, FitnessResourceIds.id.btn_high_light);
    }


    /**
     * 添加普通按钮
     */
    public void addNormalBtn(String text, int bn_id){
        TextView button = new TextView(getContext());
        button.setText(text);
		button.setTextSize(18);
		button.setTextColor(this.getContext().getResources().getColor(FitnessResourceIds.color.dialog_normal_btn_text_color));
        button.setBackgroundResource(FitnessResourceIds.drawable.bg_dialog_normal_btn);
        button.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) this.getContext().getResources().getDimension(FitnessResourceIds.dimen.dialog_btn_height));

		int margin_horizon = (int) this.getContext().getResources().getDimension(FitnessResourceIds.dimen.dialog_btn_margin_horizon);
		int margin_top = (int) this.getContext().getResources().getDimension(FitnessResourceIds.dimen.dialog_btn_margin_top);

        ly.setMargins(margin_horizon, margin_top, margin_horizon, 0);

		llt_but_layout.addView(button, ly);
		button.setId(bn_id);
		button.setOnClickListener(mListener);
    }

    public void addNormalBtn(String text){
        addNormalBtn(text, FitnessResourceIds.id.btn_normal);
    }

    /**
     * 添加取消按钮（样式不一样）
     */
	public void addCancelBtn(String text, int bn_id){
		TextView button = new TextView(getContext());
		button.setText(text);
		button.setTextSize(18);
		button.setTextColor(this.getContext().getResources().getColor(FitnessResourceIds.color.dialog_cancel_btn_text_color));
		button.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		int margin_horizon = (int) this.getContext().getResources().getDimension(FitnessResourceIds.dimen.dialog_btn_margin_horizon);
		int margin_top = (int) this.getContext().getResources().getDimension(FitnessResourceIds.dimen.dialog_btn_margin_top);
		ly.setMargins(margin_horizon, margin_top, margin_horizon, 0);

		llt_but_layout.addView(button, ly);
		button.setId(bn_id);
		button.setOnClickListener(mListener);
	}

	public void addCancelBtn(String text){
		addCancelBtn(text, FitnessResourceIds.id.btn_cancel);
	}


    public void setNoMessage() {
		message.setVisibility(View.GONE);
	}

	public void setNoTitle() {
		title.setVisibility(View.GONE);
	}
	
	/**
	 * An empty string still makes the title visible but keeps whatever text it already had.
	 */
	public void setTitle(String title_str) {
		title.setVisibility(View.VISIBLE);
        if(title_str.length() > 0) {
            title.setText(title_str);
        }
	}

	/**
	 * Does nothing for an empty string or while message is still null before onCreate.
	 */
	public void setMessage(String message_str) {

		if(message_str.length() > 0 && message != null) {
			message.setText(message_str);
		}
	}

	public void setMessage(Spanned message_str) {

		// LinkMovementMethod makes ClickableSpans in the text respond to taps.
		if(message_str.length() > 0 && message != null) {
			message.setText(message_str);
			message.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
	
	public void setImageMessage(SpannableStringBuilder spannableStringBuilder)
	{
		// A null builder is ignored; unlike the Spanned overload, no movement method is set, so
		// spans in it will not respond to taps.
		if(spannableStringBuilder !=null)
			message.setText(spannableStringBuilder);
	}

	public void setTxLineSpacing(float add, float mult){
		message.setLineSpacing(add, mult);
	}
	
	public void setMessage(String message_str,int resId)
	{
		Drawable drawable = m_context.getResources().getDrawable(resId);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
		// minimum size first; without bounds the icon would not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		message.setCompoundDrawables(drawable, null, null, null);
		message.setText(message_str);
	}

	/**
	 * Fills a second message line that stays hidden in the layout until this is called, with the
	 * icon placed to the left of the text as in setMessage.
	 */
	public void setmessageTwo(String message_str, int resId) {
		Drawable drawable = m_context.getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		TextView temp = (TextView) findViewById(FitnessResourceIds.id.dialog_msg_line2);
		temp.setVisibility(View.VISIBLE);
		temp.setCompoundDrawables(drawable, null, null, null);
		temp.setText(message_str);
	}
}
