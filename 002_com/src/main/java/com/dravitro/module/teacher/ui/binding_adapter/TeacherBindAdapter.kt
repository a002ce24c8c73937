/*
 * Data-binding adapters that fill a RecyclerView with class task rows and draw a weekly bar chart
 * from a list of entries. The chart path runs bindBarChart, then chart setup, axis setup and data
 * setup in that order, all on the same BarChart instance. The axis step and the data step compute
 * the same rounded ceiling from the largest entry, so the left axis maximum and the background
 * bars share one height. Null or empty input returns early and leaves whatever the view already
 * shows.
 */
package com.dravitro.module.teacher.ui.binding_adapter

import android.graphics.Color
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.dravitro.module.base.util.format
import com.dravitro.module.teacher.data.bean.TeacherHomeDataBean
import com.dravitro.module.teacher.ui.adapter.TodayTaskAdapter
import com.dravitro.module.teacher.ui.barchart.DayAxisValueFormatter
import com.dravitro.module.teacher.widget.CustomBarChartRenderer

object TeacherBindAdapter {

    /**
     * A TodayTaskAdapter and a vertical LinearLayoutManager are created only when the view has no
     * adapter of that type; later binds reuse that adapter and just hand it the new list.
     */
    @JvmStatic
    @BindingAdapter("bindRvClassPfData")
    fun bindRvClassPfData(recyclerView: RecyclerView?, todayTaskList: List<TeacherHomeDataBean.ClassPfData>?) {
        // A null or empty list returns before touching the view, so rows from the previous bind
        // stay on screen.
        if (todayTaskList.isNullOrEmpty()) return

        recyclerView?.run {
            var adapter = this.adapter as? TodayTaskAdapter
            if (adapter == null) {
                adapter = TodayTaskAdapter()
                this.adapter = adapter
                this.layoutManager = LinearLayoutManager(context)
            }
            adapter.setNewData(todayTaskList)
        }
    }

    @JvmStatic
    @BindingAdapter("bindBarChart")
    fun bindBarChart(barChart: BarChart, dataSets: List<BarEntry>?) {
        // Empty data skips all setup, so an earlier chart configuration and data stay in place.
        if (dataSets.isNullOrEmpty()) return

        initBarChart(barChart)
        initAxis(barChart, dataSets)
        setData(barChart, dataSets)
    }

    private fun initAxis(mMonthRankingBarChart: BarChart, dataSets: List<BarEntry>) {
        // Labels are fixed to seven weekdays; DayAxisValueFormatter maps x index 0 to the first
        // one and gives empty text for x of 7 or more.
        val xStr = arrayOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
        val xValueFormatter = DayAxisValueFormatter(xStr)
        // x轴
        mMonthRankingBarChart.xAxis.run {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            setDrawAxisLine(false)
            // One label is requested per entry, so seven entries ask for seven x labels.
            labelCount = dataSets.size
            valueFormatter = xValueFormatter
            textColor = Color.parseColor("#9094A6")
        }

        mMonthRankingBarChart.axisLeft.run {
            setSpaceTop(15f)
            setXOffset(-2f)
            setSpaceBottom(15f)
            setDrawGridLines(false)
            textSize = 12f
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)

            //绘制label
            setDrawLabels(true)
            //不绘制轴线
            setDrawAxisLine(false)
            setAxisLineColor(Color.parseColor("#9094A6"))
            //这里是显示y轴左侧label个数的（不一定准确）
            setLabelCount(5, true)
            setAxisMinimum(0f)
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float) = value.format(0)
            }

            //找最大值用于设置axis最大值
            var min = 0f
            // Scans for the largest y, starting from 0, so zero or all-negative data still yields
            // 0 here.
            repeat(dataSets.size) { i ->
                val item = dataSets[i]
                if (item.y > min) {
                    min = item.y
                }
            }
            // Rounds up to the next multiple of 5 strictly above the largest y: 23 gives (4 + 1) *
            // 5 = 25, 20 gives 25, and 0 gives 5, so the tallest bar stays below the top.
            axisMaximum = (min.toInt() / 5 + 1) * 5f
            textColor = Color.parseColor("#9094A6")
        }
        mMonthRankingBarChart.run {
            //右侧的Y轴不显示
            axisRight.isEnabled = false
            //不显示图例
            legend.isEnabled = false
        }

    }

    /**
     * Builds two data sets over the same x positions: the real entries, and a copy of each raised
     * to the axis ceiling to act as a full-height background bar.
     */
    private fun setData(barChart: BarChart, dataSets: List<BarEntry>?) {
        if (dataSets.isNullOrEmpty()) return

        val backgroundEntries = arrayListOf<BarEntry>()
        val colorList = arrayListOf<Int>()
        val backgroundColorList = arrayListOf<Int>()

        //找最大值用于设置background_barChart最大值
        var min = 0f
        repeat(dataSets.size) { i ->
            val item = dataSets[i]
            if (item.y > min) {
                min = item.y
            }
        }

        repeat(dataSets.size) {
            colorList.add(Color.parseColor("#11d59c"))
            backgroundColorList.add(Color.parseColor("#F5F8FB"))
        }
        // Same ceiling formula as in initAxis, so the background bars reach exactly the left axis
        // maximum.
        val startAngle = (min.toInt() / 5 + 1) * 5f

        //设置背景
        dataSets.forEach {
            // Each entry is copied so that raising y leaves the caller's entries unchanged; those
            // still back the foreground bars.
            val copy = it.copy() as BarEntry
            copy.y = startAngle
            backgroundEntries.add(copy)
        }

        val barDataSet: BarDataSet
        val backgroundDataSet: BarDataSet

        barDataSet = BarDataSet(dataSets, "")
        backgroundDataSet = BarDataSet(backgroundEntries, "")

        barDataSet.setDrawIcons(false)
        backgroundDataSet.setDrawIcons(false)
        if (colorList.isNotEmpty()) {
            barDataSet.colors = colorList
            backgroundDataSet.colors = backgroundColorList
        }

        val dataSets = ArrayList<IBarDataSet>()
        // The background set is added first, ahead of the real bars, in the data set list.
        dataSets.add(backgroundDataSet)
        dataSets.add(barDataSet)

        val data = BarData(dataSets)
        data.setDrawValues(false)
        // Both sets use this width and sit at the same x values, so each background bar overlaps
        // its data bar.
        data.barWidth = 0.2f
        data.isHighlightEnabled = false
        barChart.data = data
    }

    /**
     * Turns off touch, scaling, highlighting, the description and bar shadows so the chart is a
     * static display, then installs CustomBarChartRenderer, built from the chart's own animator
     * and viewport handler.
     */
    private fun initBarChart(mMonthRankingBarChart: BarChart) {
        mMonthRankingBarChart.setLogEnabled(false)
        //是否绘制 背景阴影
        mMonthRankingBarChart.setDrawBarShadow(false)
        //是否在柱形图上面显示数值
        mMonthRankingBarChart.setDrawValueAboveBar(false)
        //设置为false，以禁止所有的触摸事件
        mMonthRankingBarChart.setTouchEnabled(false)
        //不显示右侧description label内容
        mMonthRankingBarChart.description.isEnabled = false
        //不能缩放
        mMonthRankingBarChart.setPinchZoom(false)
        //不绘制图表背景色
        mMonthRankingBarChart.setDrawGridBackground(false)
        mMonthRankingBarChart.setAutoScaleMinMaxEnabled(false)
        mMonthRankingBarChart.setScaleEnabled(false)
        mMonthRankingBarChart.setScaleXEnabled(false)
        mMonthRankingBarChart.setScaleYEnabled(false)

        //点击高亮
        mMonthRankingBarChart.isHighlightPerTapEnabled = false
        mMonthRankingBarChart.isHighlightPerDragEnabled = false
        //设置renderer
        mMonthRankingBarChart.renderer = CustomBarChartRenderer(mMonthRankingBarChart, mMonthRankingBarChart.animator, mMonthRankingBarChart.viewPortHandler)
    }
}
