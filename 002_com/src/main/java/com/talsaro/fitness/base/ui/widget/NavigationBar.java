/*
 * Builds its three children in code with no layout file: a centred title TextView, and two
 * FrameLayout slots pinned to the start and end that fill the bar's height. Each click lambda
 * reads the listener at the moment of the tap, so setting or clearing it later takes effect on the
 * next tap. The static helpers backBn, iconBn and textBn make views sized for a slot.
 * setLeftBnContent and setRightBnContent then install them, and each call replaces whatever that
 * slot held.
 */
package com.talsaro.fitness.base.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.fitness.base.AppResourceIds;

/**
 * The bar at the top of a screen: a title in the middle and a button slot on each side. Taps on
 * the title and the slots go to the NavBnClickedListener.
 */
public class NavigationBar extends FrameLayout {

    public interface NavBnClickedListener {
        void onNavLeftBnClicked();

        void onNavTitleClicked();

        void onNavRightBnClicked();
    }

    private final TextView title;
    private final FrameLayout left;
    private final FrameLayout right;
    /**
     * Null until setNavBnClickedListener is called; the click lambdas skip the call while it is
     * null.
     */
    private NavBnClickedListener listener;

    public NavigationBar(Context context) {
        super(context);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(getResources().getColor(AppResourceIds.color.nav_title_color));
        // The title is added first, so the slots are drawn over it where a long title reaches
        // them; on one line, it is cut with an ellipsis at the end.
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        left = new FrameLayout(context);
        // MATCH_PARENT height makes the slot's whole height along the bar tappable, not just its
        // icon.
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        right = new FrameLayout(context);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        title.setOnClickListener(v -> {
            if (listener != null) listener.onNavTitleClicked();
        });
        // The slots, not their content, carry the listeners, so a tap on an ImageView or TextView
        // made by iconBn or textBn reaches them, since those views are not made clickable here.
        left.setOnClickListener(v -> {
            if (listener != null) listener.onNavLeftBnClicked();
        });
        right.setOnClickListener(v -> {
            if (listener != null) listener.onNavRightBnClicked();
        });
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setNavBnClickedListener(NavBnClickedListener listener) {
        this.listener = listener;
    }

    /** Puts the view in the left slot (null empties it). */
    public void setLeftBnContent(View content) {
        setSlot(left, content);
    }

    public void setRightBnContent(View content) {
        setSlot(right, content);
    }

    private static void setSlot(FrameLayout slot, View content) {
        // Clearing first keeps at most one view in a slot, so a second call swaps the content
        // instead of stacking it.
        slot.removeAllViews();
        if (content != null) {
            slot.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    /** The back arrow. */
    public static View backBn(Activity activity) {
        return iconBn(activity, AppResourceIds.drawable.nav_back);
    }

    public static View iconBn(Context context, int iconRes) {
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        // 12 dp of side padding in pixels: at density 3 that is 36 px on each side; the cast
        // truncates any fraction.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        icon.setPadding(pad, 0, pad, 0);
        return icon;
    }

    public static View textBn(Context context, int textRes) {
        TextView text = new TextView(context);
        // textRes is a string resource id, resolved by setText(int).
        text.setText(textRes);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(context.getResources().getColor(AppResourceIds.color.nav_title_color));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, 0, pad, 0);
        return text;
    }
}
