/*
 * Data-binding adapters for student screens, each tied to an XML attribute, push a bound value
 * into a view. Each one except the banner builds the view's adapter on the first bind and
 * afterwards only refreshes its data, so the state between binds lives in the view's own adapter.
 * The banner binding turns items into image paths, loads them as rounded images, and on a click
 * reports an event and opens a page. The task-sport binding picks a completed or uncompleted
 * adapter from the first item's finished rate. The week binding fills a seven-column grid with
 * single selection and posts an event-bus string on each tap.
 */
package com.dravitro.module.student.ui.binding_adapter

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.dravitro.module.base.util.PageJumpUtil
import com.dravitro.module.base.util.ReportEventHelper
import com.dravitro.module.student.data.bean.BannerBean
import com.dravitro.module.student.data.bean.DayInfoBean
import com.dravitro.module.student.data.bean.DayInfoSelectedBean
import com.dravitro.module.student.data.bean.TaskSportStyleBean
import com.dravitro.module.student.ui.adapter.DateTaskSportCompletedAdapter
import com.dravitro.module.student.ui.adapter.DateTaskSportUnCompletedAdapter
import com.dravitro.module.student.ui.adapter.MonthInfoAdapter
import com.dravitro.module.student.ui.adapter.WeekInfoAdapter
import com.talsaro.sport.widget.banner.Banner
import com.talsaro.sport.widget.banner.loader.ImageLoader
import com.talsaro.yuebase.R

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus

object StudentBindingAdapter {

    @BindingAdapter("bindBannerInfo")
    @JvmStatic
    fun bindBannerInfo(banner: Banner, bannerBean: BannerBean?) {
        // A null bean, null items or an empty list leaves the banner unchanged, so whatever images
        // it already shows stay.
        bannerBean?.items?.let { items ->
            if (items.isNotEmpty()) {
                val banners = ArrayList<Any>()
                for (item in items) {
                    // Images are added in the same order as items, so a banner position can index
                    // straight back into bannerBean.items in the click listener.
                    banners.add(item.item.banner)
                }
                banner.isAutoPlay(false)
                banner.setImages(banners)
                banner.setImageLoader(object :ImageLoader(){
                    override fun createImageView(context: Context): ImageView {
                        val draweeView = SimpleDraweeView(context)
                        val params = RoundingParams()
                        // Corners are rounded by the dp_5 dimension converted to pixels, and the
                        // placeholder shows until the image loads.
                        params.setCornersRadius(context.resources.getDimensionPixelOffset(R.dimen.dp_5).toFloat())
                        draweeView.hierarchy.roundingParams = params
                        draweeView.hierarchy.setPlaceholderImage(R.mipmap.default_place_holder)
                        draweeView.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_XY
                        return draweeView
                    }

                    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                        // An empty path skips setImageURI, so that slide keeps the placeholder.
                        if (!TextUtils.isEmpty(path as String)){
                            imageView.setImageURI(Uri.parse(path))
                        }
                    }

                })
                banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {

                    }

                })
                banner.setOnBannerListener { position: Int ->
                    val bean = bannerBean.items[position].item
                    // The click is reported with the item's id under the banner_id key before the
                    // page jump.
                    ReportEventHelper.addReportTask("page_main_student", "click_banner", "banner_id", "", bean.id)
                    PageJumpUtil.jumpPage(banner.context, bean.actionType, bean.actionNativeInt, bean.actionNativeParam, bean.actionUrl)
                }
                // Start runs last, after images, loader and listeners are all set.
                banner.start()
            }
        }
    }

    @BindingAdapter("bindMonthInfo")
    @JvmStatic
    fun bindMonthInfo(viewPager: ViewPager2?, monthInfo: List<Array<DayInfoBean>>?) {
        // Either argument being null makes the bind a no-op.
        if (viewPager == null || monthInfo == null) {
            return
        }
        // Only the first bind creates the adapter; later binds cast the existing adapter to
        // MonthInfoAdapter and hand it the new list.
        if (viewPager.adapter == null) {
            viewPager.adapter = MonthInfoAdapter(viewPager.context, monthInfo).apply {
                this.setMonthInfo(monthInfo)
            }
        } else {
            (viewPager.adapter as MonthInfoAdapter).setMonthInfo(monthInfo)
        }
    }

    @BindingAdapter("bindRvDateTaskSport")
    @JvmStatic
    fun bindRvDateTaskSport(recyclerView: RecyclerView, dateTaskSportList: List<TaskSportStyleBean>?) {
        // On a null or empty list, the safe casts clear whichever of the two adapters is attached,
        // and nothing happens if neither is.
        if (dateTaskSportList == null || dateTaskSportList.isEmpty()) {
            (recyclerView.adapter as? DateTaskSportUnCompletedAdapter)?.setNewData(ArrayList())
            (recyclerView.adapter as? DateTaskSportCompletedAdapter)?.setNewData(ArrayList())
            return
        }
        // Only the first element chooses the mode for the whole list. For example, a first rate of
        // 0.5f selects the uncompleted adapter even if later items are at 1.0f, and a null
        // dateTaskSport also counts as not equal to 1.0f.
        val taskSport = dateTaskSportList[0]
        // A finished rate of exactly 1 means the task is completed
        if (taskSport?.dateTaskSport?.finishedRate != 1.0f) {
            // When the mode changes between binds, the cast fails, so a new adapter and layout
            // manager replace the old ones.
            var adapter = recyclerView.adapter as? DateTaskSportUnCompletedAdapter
            if (adapter == null) {
                adapter = DateTaskSportUnCompletedAdapter()
                recyclerView.adapter = adapter
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                // The decoration is added only when none exists, so switching between the two
                // adapters does not stack a second gap.
                if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        super.getItemOffsets(outRect, view, parent, state)
                        // Each item gets a bottom gap of the dp_14 dimension and no other offset.
                        outRect.set(0, 0, 0, view.context.resources.getDimensionPixelOffset(R.dimen.dp_14))
                    }
                })
            }
            adapter.setNewData(dateTaskSportList)
        } else {
            var adapter = recyclerView.adapter as? DateTaskSportCompletedAdapter
            if (adapter == null) {
                adapter = DateTaskSportCompletedAdapter()
                recyclerView.adapter = adapter
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        super.getItemOffsets(outRect, view, parent, state)
                        outRect.set(0, 0, 0, view.context.resources.getDimensionPixelOffset(R.dimen.dp_14))
                    }
                })
            }
            adapter.setNewData(dateTaskSportList)
        }

    }

    @BindingAdapter("bindWeekInfo")
    @JvmStatic
    fun bindWeekInfo(recyclerView: RecyclerView, weekInfo: List<DayInfoSelectedBean>?) {
        var adapter = recyclerView.adapter as? WeekInfoAdapter
        if (adapter == null) {
            adapter = WeekInfoAdapter().apply {
                recyclerView.adapter = this
                // Seven columns lay out one week per row.
                recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 7)
                setNewData(weekInfo ?: ArrayList())
            }
        } else {
            adapter.setNewData(weekInfo ?: ArrayList())
        }
        // The click listener is set again on every bind, replacing the previous one.
        adapter.setOnItemClickListener { adapter1, view, position ->
            adapter1.data.forEachIndexed { index, any ->
                (any as? DayInfoSelectedBean)?.isSelected = index == position
            }
            // The whole list is redrawn, because both the old and the new selection changed.
            adapter1.notifyDataSetChanged()
            // A plain String is posted on the default EventBus, so it reaches subscribers that
            // accept String events.
            EventBus.getDefault().post("OnSwitchDay")
        }
    }
}
