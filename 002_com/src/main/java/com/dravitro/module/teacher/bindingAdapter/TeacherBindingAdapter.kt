/*
 * Supplies a data-binding adapter that fills a Banner from a BannerBean. It collects each item's
 * banner image into a list and installs a loader that builds rounded Fresco image views and feeds
 * them URIs. Clicks go to PageJumpUtil with the clicked item's action fields, and then the banner
 * starts. The images, loader and listeners are all set before start() is called.
 */
package com.dravitro.module.teacher.bindingAdapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.dravitro.module.base.util.PageJumpUtil
import com.dravitro.module.teacher.bean.BannerBean
import com.talsaro.sport.widget.banner.Banner
import com.talsaro.sport.widget.banner.loader.ImageLoader
import com.talsaro.yuebase.R

object TeacherBindingAdapter {
    @BindingAdapter("bindBannerInfo")
    @JvmStatic
    fun bindBannerInfo(banner: Banner, bannerBean: BannerBean?) {
        // A null bean, or one with no items, leaves the banner untouched, so whatever it showed
        // before stays in place.
        bannerBean ?: return
        if (bannerBean.items.isEmpty()) {
            return
        }
        val images = ArrayList<Any>()
        bannerBean.items.forEach {
            // The image list keeps the same order as items, so the click position below indexes
            // straight back into items.
            images.add(it.item.banner)
        }
        banner.isAutoPlay(false)
        banner.setImages(images)
        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                // Paths are the banner values added above and are read as Strings; an empty URL
                // sets no image, which leaves the placeholder showing.
                val imgUrl = path as String
                if (!TextUtils.isEmpty(imgUrl)) {
                    imageView.setImageURI(Uri.parse(imgUrl))
                }
            }

            override fun createImageView(context: Context): ImageView {
                val fresco = SimpleDraweeView(context)
                val roundingParams = RoundingParams()
                // The corner radius comes from a dimension resource converted to whole pixels,
                // then to a float as RoundingParams takes it.
                roundingParams.setCornersRadius(context.resources.getDimensionPixelOffset(R.dimen.dp_5)
                    .toFloat())
                fresco.hierarchy.roundingParams = roundingParams
                fresco.hierarchy.setPlaceholderImage(R.mipmap.default_place_holder)
                fresco.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_XY
                return fresco
            }
        })

        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        banner.setOnBannerListener { position: Int ->
            val bannerItem = bannerBean.items[position].item
            PageJumpUtil.jumpPage(
                banner.context,
                bannerItem.actionType,
                bannerItem.actionNativeInt,
                bannerItem.actionNativeParam,
                bannerItem.actionUrl
            )
        }
        banner.start()
    }
}
