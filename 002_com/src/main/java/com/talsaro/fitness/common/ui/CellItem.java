package com.talsaro.fitness.common.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talsaro.common.uibase.ShadowApp;

/**
 * One row of the older static lists: an id the screen switches on, texts, colours (-1: the layout's own),
 * an optional icon and a button's text.
 */
public class CellItem {
    /** Style of a plain row, and the icon value for no icon. */
    public static final int DEFAULT_ICON = 0;
    /** Style of a row that stands out in its group. */
    public static final int STYLE_ACCENT = 1;

    public int id;
    public String title;
    public String subtitle;
    public int titleColor = -1;
    public int subtitleColor = -1;
    public Bitmap icon;
    public String buttonText;
    public int style;

    /** iconRes 0 leaves the row without icon. */
    public CellItem(int id, String title, int titleColor, int iconRes, int style) {
        this.id = id;
        this.title = title;
        this.titleColor = titleColor;
        this.style = style;
        if (iconRes != 0) {
            icon = BitmapFactory.decodeResource(ShadowApp.context().getResources(), iconRes);
        }
    }

    public static class Builder {
        private final CellItem item;

        public Builder(int id, String title) {
            this(id, title, DEFAULT_ICON);
        }

        public Builder(int id, String title, int icon) {
            item = new CellItem(id, title, -1, icon, DEFAULT_ICON);
        }

        public Builder subtitle(String subtitle) {
            item.subtitle = subtitle;
            return this;
        }

        public CellItem build() {
            return item;
        }
    }
}
