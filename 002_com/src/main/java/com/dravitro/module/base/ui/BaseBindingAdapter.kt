/*
 * Binding adapters that layouts reach through the attribute names given here. They set a view's
 * visibility, text colour or image from bound values. The page-type adapters pass the value on to
 * the hosting page instead of changing the view.
 */
package com.dravitro.module.base.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment

object BaseBindingAdapter {

    @JvmStatic
    @BindingAdapter("bindVisibility")
    fun bindVisibility(view: View, visible: Boolean) {
        // false gives GONE rather than INVISIBLE, so the view also gives up its space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    @BindingAdapter("bindTextColor")
    fun bindTextColor(textView: TextView, @ColorRes colorRes: Int) {
        // 0 means no colour is bound, so the current colour is kept and resource 0 is never looked
        // up.
        if (colorRes != 0) {
            textView.setTextColor(ContextCompat.getColor(textView.context, colorRes))
        }
    }

    @JvmStatic
    @BindingAdapter("bindSrc")
    fun bindSrc(imageView: ImageView, resId: Int) {
        imageView.setImageResource(resId)
    }

    /**
     * Shows the page of [pageType] in the hosting YDBaseActivity.
     */
    @JvmStatic
    @BindingAdapter("bindPageType")
    fun bindPageType(view: View, pageType: Byte) {
        (view.context as? YDBaseActivity)?.bindPageType(pageType)
    }

    /**
     * Shows the page of [pageType] in [fragment], a YDBaseFragment.
     */
    @JvmStatic
    @BindingAdapter("bindPageType", "bindFragment")
    fun bindFragmentPageType(view: View, pageType: Byte, fragment: Fragment?) {
        (fragment as? YDBaseFragment)?.bindPageType(pageType)
    }
}
