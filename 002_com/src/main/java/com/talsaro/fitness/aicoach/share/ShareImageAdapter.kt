/*
 * Shows the share pictures in a ViewPager and turns a shown page into a file. instantiateItem
 * inflates one page per image URI and keeps it in pages by position, and destroyItem drops it
 * again. So only pages the pager currently holds can be saved. saveImgTemp and saveImgToAlbum draw
 * such a page into a bitmap and pass it to AICoachUtils.
 */
package com.talsaro.fitness.aicoach.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail
import com.talsaro.fitness.aicoach.utils.AICoachUtils
import com.talsaro.sport.aicoach.R

/**
 * The pictures of a training to share, one a page, each with the training's name and count on it; a page is saved
 * as it shows (for the share sheet, or to the pictures folder).
 */
class ShareImageAdapter(private val context: Context, private val datas: List<String?>,
                        private val detail: AICoachRecordDetail) : PagerAdapter() {
    /**
     * Holds the pager's live page views, keyed by position.
     */
    private val pages = SparseArray<View>()

    override fun getCount(): Int = datas.size

    /**
     * The key object is the page view itself, as returned by instantiateItem.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(context).inflate(R.layout.item_ai_coach_share_img, container, false)
        page.findViewById<SimpleDraweeView>(R.id.sdv_share_img).setImageURI(datas[position])
        page.findViewById<TextView>(R.id.tv_share_name).text = detail.videoName
        page.findViewById<TextView>(R.id.tv_share_cnt).text = detail.actionTimes.toString()
        container.addView(page)
        pages.put(position, page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        // After removal, both save methods return null for this position until the page is made
        // again.
        pages.remove(position)
    }

    private fun pageBitmap(position: Int): Bitmap? {
        // A position the pager does not hold, or a page not yet laid out, gives null instead of a
        // bitmap.
        val page = pages.get(position) ?: return null
        if (page.width == 0 || page.height == 0) return null
        val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
        page.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Returns the path from saveTmpBitmap, or null when no bitmap could be drawn.
     */
    fun saveImgTemp(position: Int): String? = pageBitmap(position)?.let { AICoachUtils.saveTmpBitmap(it, context) }

    fun saveImgToAlbum(position: Int): String? = pageBitmap(position)?.let { AICoachUtils.saveBitmap(it, context) }
}
