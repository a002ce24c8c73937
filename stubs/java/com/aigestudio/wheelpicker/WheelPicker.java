package com.aigestudio.wheelpicker;

/**
 * Stand-in for WheelPicker 1.1's wheel under its public name (the library is not served): only its change
 * listener, which the app's pickers (WheelNumPicker) accept beside the obfuscated a.b.a.
 */
public class WheelPicker {
    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }
}
