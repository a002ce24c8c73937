/*
 * Binds the topic list's banner row: the constructor looks up the RollBannerLayout once, and each
 * bind hands the bannerBeans of the given RollBanners to it.
 */
package com.talsaro.fitness.ui.discovery.topic.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talsaro.fitness.R;
import com.talsaro.fitness.base.module.main.RollBanners;
import com.talsaro.fitness.base.ui.widget.RollBannerLayout;

/** The topic list's banner row: the banners rolling with their titles. */
public class BannerViewHolder extends RecyclerView.ViewHolder {
    private final RollBannerLayout banner;

    public BannerViewHolder(Context context, View view) {
        super(view);
        // The cast is unchecked, so the row layout must hold a RollBannerLayout with the id
        // topic_banner.
        banner = (RollBannerLayout) view.findViewById(R.id.topic_banner);
    }

    public void bind(RollBanners banners) {
        banner.setBanner(banners.bannerBeans, true, null);
    }
}
