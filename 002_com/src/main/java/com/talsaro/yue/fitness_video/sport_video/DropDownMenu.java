/*
 * Builds its whole view tree in code. The tree is a 44dp tab row, then a 1px divider, then a
 * hidden container filling the remaining height that stacks a full-size mask under a frame of menu
 * views. setDropDownMenu adds one equal-width tab and one hidden menu view per title. A tap on a
 * tab calls openMenu or closeMenu, which record openTab, switch visibility and repaint the tabs
 * through refreshTabs. contentView is not used. Text size is applied only when tabs are created,
 * so a later setMenuStyle changes colors and icons but not size.
 */
package com.talsaro.yue.fitness_video.sport_video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of menu tabs; a tap on a tab opens its menu view below the row over a mask (a tap on the mask or on
 * the open tab closes it). The content under the menus is the caller's: this app lays its list under the menu
 * and passes no content view. setMenuStyle comes before setDropDownMenu.
 */
public class DropDownMenu extends LinearLayout {
    private final LinearLayout tabs;
    private final View divider;
    private final FrameLayout popupContainer;
    private final View mask;
    private final FrameLayout popups;
    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * Index of the open tab, or -1 when none is open; indexes match both tabViews and the children
     * of popups.
     */
    private int openTab = -1;

    /**
     * These colors apply until setMenuStyle; the icons stay 0, which
     * setCompoundDrawablesWithIntrinsicBounds treats as no drawable.
     */
    private int textSelectedColor = 0xFFFCE500;
    private int textUnselectedColor = 0xFFE5E5E5;
    private int textSizePx;
    private int selectedIcon;
    private int unselectedIcon;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setOrientation(HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        divider = new View(context);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        popupContainer = new FrameLayout(context);
        popupContainer.setVisibility(GONE);
        // Height 0 with weight 1 makes the menu area take all the height left under the tabs and
        // divider, so the mask fills the rest of this view.
        addView(popupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mask = new View(context);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        popupContainer.addView(mask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        popups = new FrameLayout(context);
        popupContainer.addView(popups, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setMenuStyle(int backgroundColor, int selectedTextColor, int dividerColor, int maskColor,
                             int textSizePx, int selectedIconRes, int unselectedIconRes, int unselectedTextColor) {
        tabs.setBackgroundColor(backgroundColor);
        textSelectedColor = selectedTextColor;
        divider.setBackgroundColor(dividerColor);
        mask.setBackgroundColor(maskColor);
        selectedIcon = selectedIconRes;
        unselectedIcon = unselectedIconRes;
        textUnselectedColor = unselectedTextColor;
        this.textSizePx = textSizePx;
        refreshTabs();
    }

    public void setDropDownMenu(List<String> titles, List<View> popupViews, View contentView) {
        // titles and popupViews are paired by index, so popupViews needs at least as many entries
        // as titles. A second call appends further tabs rather than replacing the first ones.
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles.get(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open tab again closes it; tapping any other tab switches
                    // straight to that tab's menu.
                    if (openTab == index) {
                        closeMenu();
                    } else {
                        openMenu(index);
                    }
                }
            });
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
            View popup = popupViews.get(i);
            popup.setVisibility(GONE);
            popups.addView(popup, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        refreshTabs();
    }

    private void openMenu(int index) {
        openTab = index;
        // Only the chosen menu is visible, so the wrap-content frame takes that menu's height.
        for (int i = 0; i < popups.getChildCount(); i++) {
            popups.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        popupContainer.setVisibility(VISIBLE);
        refreshTabs();
    }

    /** The open tab shows the choice made in its menu. */
    public void setTabText(String text) {
        // Does nothing while no menu is open, so it has to be called before closeMenu.
        if (openTab >= 0) {
            tabViews.get(openTab).setText(text);
        }
    }

    public void closeMenu() {
        openTab = -1;
        popupContainer.setVisibility(GONE);
        refreshTabs();
    }

    private void refreshTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tab = tabViews.get(i);
            tab.setTextColor(i == openTab ? textSelectedColor : textUnselectedColor);
            int icon = i == openTab ? selectedIcon : unselectedIcon;
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        }
    }
}
