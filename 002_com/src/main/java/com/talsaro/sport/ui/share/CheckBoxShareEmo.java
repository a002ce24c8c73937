/*
 * A frame that holds one emoji image and acts as a radio button (MyRadioBn) whose checked state is
 * the view's selected state, which the background selector can draw. A tap checks it if needed and
 * always reports true to the listener, so a tap never unchecks it. The listener has to be set
 * before the first tap.
 */
package com.talsaro.sport.ui.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talsaro.fitness.base.ui.widget.MyRadioBn;
import com.talsaro.fitness.base.ui.widget.MyRadioChangedListener;
import com.talsaro.yue.record_review.R;

public class CheckBoxShareEmo extends FrameLayout implements
        View.OnClickListener, MyRadioBn {

    private ImageView emoImage;
    private MyRadioChangedListener changedListener;

    public CheckBoxShareEmo(Context context) {
        super(context);
        initView(context);
    }

    public CheckBoxShareEmo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckBoxShareEmo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CheckBoxShareEmo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundResource(R.drawable.selector_record_share_emo_bg);
        emoImage = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(emoImage, layoutParams);
        setOnClickListener(this);
    }

    /**
     * Sets the emoji picture shown in the frame, which fills it.
     */
    public void setEmoImageResource(int resId) {
        emoImage.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        // An already checked button still notifies the listener, so tapping it again counts as
        // picking it again.
        if (isChecked()) {
            changedListener.onRadioBnCheckChanged(this, true);
        } else {
            setChecked(true);
            changedListener.onRadioBnCheckChanged(this, true);
        }
    }

    /**
     * Check mode has no effect on this button.
     */
    @Override
    public void setCheckMode(boolean checkmode) {
    }

    @Override
    public void setOnChangedListener(MyRadioChangedListener l) {
        changedListener = l;
    }

    @Override
    public void setChecked(boolean checked) {
        // setChecked does not notify the listener; only taps do.
        setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return isSelected();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

}
