package com.talsaro.fitness.aicoach.share

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.max

/** The share pictures' pager: the picture in the middle full size, those beside it smaller. */
class ShareImagePagerTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scale = max(MIN_SCALE, 1 - abs(position) * (1 - MIN_SCALE))
        page.scaleX = scale
        page.scaleY = scale
    }

    companion object {
        private const val MIN_SCALE = 0.85f
    }
}
