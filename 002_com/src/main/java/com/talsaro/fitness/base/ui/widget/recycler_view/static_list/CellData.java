package com.talsaro.fitness.base.ui.widget.recycler_view.static_list;

import android.widget.Checkable;

public class CellData implements Checkable {
    /**
     * Bit flags combined into separateType; for example kSeparateTopFull | kSeparateBottomHalf is
     * 5, which gives a top line and an indented bottom line.
     */
    public static int kSeparateNone = 0;
    public static int kSeparateTopFull = (1 << 0);
    public static int kSeparateBottomFull = (1 << 1);
    public static int kSeparateBottomHalf = (1 << 2);
    public int tag = -1;
    /**
     * Zero means no title color; CellJump only applies nonzero values.
     */
    public int titleClolr = 0;
    public String title;
    String text2;
    /**
     * Cells use titleRes when it is positive and fall back to title otherwise.
     */
    public int titleRes = -1;
    int text2Res = -1;

    public int separateType;
    public int marginTop, marginBottom;
    public String iconUri;
    public int notifyNum = 0;
    public int cellType;
    public boolean checked;
    public boolean enable;
    private CellData(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    /**
     * Setting one form of the second text clears the other, so views that prefer a positive
     * text2Res do not keep showing an old resource.
     */
    public void setText2(String text2) {
        this.text2 = text2;
        text2Res = -1;
    }

    public void setText2Res(int text2Res) {
        this.text2Res = text2Res;
        text2 = null;
    }

    public static class Builder {
        String title;
        String text2;
        int titleRes = -1;
        int text2Res = -1;

        int separateType = kSeparateNone;
        int marginTop, marginBottom;
        String iconUri;
        int cellType;
        int tag = -1;
        int drawAbleId = -1;
        int titleClolr = 0;
        boolean checked = false;
        /**
         * Builder defaults differ from the raw fields: cells built here start enabled and
         * unchecked, with tag -1.
         */
        boolean enable = true;
        int notifyNum = 0;
        public Builder(int cellType) {
            this.cellType = cellType;
            // A later separateType call can still change this value.
            if (cellType == CellType.kGroupHeader) {
                //组头板式固定
                separateType = kSeparateNone;
            }
        }

        public  Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder notify(int notify) {
            this.notifyNum = notify;
            return this;
        }

        public  Builder titleColor(int color) {
            this.titleClolr = color;
            return this;
        }

        public Builder text2(int text2Res) {
            this.text2Res = text2Res;
            return this;
        }

        public Builder text2(String text2) {
            this.text2 = text2;
            return this;
        }

        public Builder iconResId(int drawable) {
            this.drawAbleId = drawable;
            return this;
        }

        public Builder iconUri(String iconUri) {
            this.iconUri = iconUri;
            return this;
        }

        public Builder separateType(int separateType) {
            this.separateType = separateType;
            return this;
        }


        public Builder margin(int top, int bottom) {
            marginTop = top;
            marginBottom = bottom;
            return this;
        }

        public Builder marginTop(int top) {
            marginTop = top;
            return this;
        }

        public Builder marginBottom(int bottom) {
            marginBottom = bottom;
            return this;
        }

        public Builder checked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public Builder enable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public Builder tag(int tag) {
            this.tag = tag;
            return this;
        }
        /**
         * Builder setters leave both text forms as given, so if text2 and text2Res are both set,
         * views pick text2Res when it is positive.
         */
        public CellData build() {
            CellData d = new CellData(cellType);
            if (drawAbleId > 0) {
               d.iconUri = "res:///" + drawAbleId;
            } else {
                d.iconUri = iconUri;
            }
            d.marginTop = marginTop;
            d.marginBottom = marginBottom;
            d.separateType = separateType;
            d.tag = tag;
            d.titleRes = titleRes;
            d.text2Res = text2Res;
            d.title = title;
            d.text2 = text2;
            d.setChecked(checked);
            d.enable = enable;
            d.notifyNum = notifyNum;
            d.titleClolr = titleClolr;
            return d;
        }
    }

}
