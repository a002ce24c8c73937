package com.talsaro.sport.ui.share.watermask;

/** The filters the editor offers, Original (the photo as it is) first. */
public enum ImageFilterType {
    Original("原图"),
    Grayscale("黑白"),
    Sepia("怀旧"),
    Contrast("鲜明"),
    Vignette("暗角");

    private final String filterName;

    ImageFilterType(String filterName) {
        this.filterName = filterName;
    }

    public static ImageFilterType[] types() {
        return values();
    }

    public String filterName() {
        return filterName;
    }
}
