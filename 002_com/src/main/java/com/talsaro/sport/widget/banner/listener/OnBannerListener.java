package com.talsaro.sport.widget.banner.listener;

/**
 * Told the position of a banner page that was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
