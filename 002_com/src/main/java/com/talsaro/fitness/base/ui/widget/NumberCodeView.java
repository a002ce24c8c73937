/*
 * An EditText set up in its constructor to take numbers, with a length filter at CODE_LENGTH so
 * typed or pasted text past six characters is cut off. An anonymous TextWatcher reports every
 * change to the listener given by setOnNumberInputListener. Callers read the digits with
 * getInputCode, normally after onInputFinish.
 */
package com.talsaro.fitness.base.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input of a six-digit code: digits only, at most six; the listener hears each change, as
 * onInputFinish once all six are in and onInputIng before.
 */
public class NumberCodeView extends EditText {
    private static final int CODE_LENGTH = 6;

    public interface OnNumberInputListener {
        void onInputFinish();

        void onInputIng();
    }

    private OnNumberInputListener listener;

    public NumberCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces the whole filter array, so any filters the view got from its
        // attributes no longer apply.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes made before a listener is set are not replayed to it later.
                if (listener == null) return;
                if (s.length() == CODE_LENGTH) {
                    listener.onInputFinish();
                } else {
                    listener.onInputIng();
                }
            }
        });
    }

    public void setOnNumberInputListener(OnNumberInputListener listener) {
        this.listener = listener;
    }

    public String getInputCode() {
        return getText().toString();
    }
}
