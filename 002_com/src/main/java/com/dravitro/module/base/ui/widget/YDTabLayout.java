/*
 * Builds three equal-width tabs in code from two parallel arrays, with each icon drawn above its
 * label. The selection is held in one index. A tap calls setTabSelected before it tells the
 * listener, so the listener sees the tab already selected. The first tab starts out selected.
 */
package com.dravitro.module.base.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dravitro.module.base.R;

/**
 * The main page's bottom tabs (home, AI sport, mine). A tap selects the tab and tells the listener
 * its position and text.
 */
public class YDTabLayout extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(int position, String tabText);
    }

    /**
     * The two arrays are read by the same index, so they must keep the same length and order; the
     * number of tabs is taken from TAB_TEXTS.
     */
    private static final int[] TAB_TEXTS = {R.string.base_tab_home, R.string.base_tab_ai_sport, R.string.base_tab_mine};
    private static final int[] TAB_ICONS = {R.drawable.base_ic_tab_home, R.drawable.base_ic_tab_ai_sport, R.drawable.base_ic_tab_mine};

    private final TextView[] tabs = new TextView[TAB_TEXTS.length];
    private OnTabClickListener onTabClickListener;
    /**
     * -1 means no tab is selected yet, so the constructor's setTabSelected(0) is not skipped as a
     * repeat.
     */
    private int selected = -1;

    public YDTabLayout(Context context) {
        this(context, null);
    }

    public YDTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        for (int i = 0; i < TAB_TEXTS.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(TAB_TEXTS[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, TAB_ICONS[i], 0, 0);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            tab.setPadding(0, padding, 0, padding);
            final int position = i;
            tab.setOnClickListener(v -> {
                setTabSelected(position);
                if (onTabClickListener != null) {
                    // The text is read back from the TextView, so the listener gets the string
                    // resolved for the current locale, not the resource id.
                    onTabClickListener.onTabClick(position, tabs[position].getText().toString());
                }
            });
            tabs[i] = tab;
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setTabSelected(0);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public void setTabSelected(int position) {
        // Out-of-range positions and the tab already selected change nothing. Tapping the selected
        // tab still reaches the listener, because the click handler calls the listener after this
        // returns.
        if (position < 0 || position >= tabs.length || position == selected) {
            return;
        }
        selected = position;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            tabs[i].setTextColor(i == position ? Color.parseColor("#2DD19C") : Color.parseColor("#999999"));
        }
    }
}
