/*
 * A wheel of numbers or texts whose list this class owns. The same numbers list is handed to the
 * superclass on construction and again after every range change. The public setData throws, so
 * setRange and setCustomRange are the only ways to fill the list. setCurrentNumber maps a value
 * back to a wheel index using begin.
 */
package com.talsaro.fitness.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.b.g;

import java.util.ArrayList;
import java.util.List;

public class WheelNumPicker extends g {

    private int begin;
    private int end;
    private List<String> numbers = new ArrayList<String>();

    public WheelNumPicker(Context context) {
        super(context);
        init();
    }

    public WheelNumPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setData(numbers);
    }

    @Override
    public void setData(List<String> data) {
        // Blocked so the list cannot drift away from begin and end, which setCurrentNumber relies
        // on.
        throw new RuntimeException("Set data will not allow here!");
    }

    /**
     * Clamps to begin..end - 1, then turns the value into an index: begin 3 and number 1 give index 0.
     */
    public void setCurrentNumber(int number) {
        int num = Math.min(Math.max(begin, number), end - 1);
        setItemIndex(num - begin);
    }

    public void setRange(int _begin, int _end) {
        this.begin = _begin;
        this.end = _end;
        numbers.clear();
        // end is exclusive: setRange(5, 8) gives "5", "6" and "7".
        for(int num = begin; num != end; ++num ) {
            numbers.add(Integer.toString(num));
        }
        super.setData(numbers);
    }

    /** Texts in place of numbers; setCurrentNumber then takes their index. */
    public void setCustomRange(List<String> texts) {
        numbers.clear();
        numbers.addAll(texts);
        begin = 0;
        end = texts.size();
        super.setData(numbers);
    }

    public void setOnWheelChangeListener(final WheelPicker.OnWheelChangeListener listener) {
        setOnWheelChangeListener(new a() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
                // deltaX is dropped and deltaY is truncated toward zero, so 12.7 becomes 12. A
                // selection passes on only the index, not its text.
                listener.onWheelScrolled((int) deltaY);
            }

            @Override
            public void onWheelSelected(int index, String data) {
                listener.onWheelSelected(index);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                listener.onWheelScrollStateChanged(state);
            }
        });
    }
}
