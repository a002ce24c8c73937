/*
 * Maps each ImageFilterType to a new GPUImage filter for WaterMarkLayout.setFilter, which shows
 * the photo unfiltered when it gets null.
 */
package com.talsaro.sport.ui.share.watermask;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/** The GPUImage filter of each filter type; null for Original. */
public class WaterMaskFilters {
    public static GPUImageFilter gpuFilter(ImageFilterType type) {
        switch (type) {
            case Grayscale:
                return new GPUImageGrayscaleFilter();
            case Sepia:
                return new GPUImageSepiaToneFilter();
            case Contrast:
                // 1.5 raises contrast above the library's unchanged level of 1.0.
                return new GPUImageContrastFilter(1.5f);
            case Vignette:
                return new GPUImageVignetteFilter();
            // Original falls through to here, and so would any type not listed. Each call builds a
            // new filter instance.
            default:
                return null;
        }
    }
}
