package com.talsaro.fitness.aicoach.effect

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsaro.fitness.aicoach.pose.Pose
import com.talsaro.sport.aicoach.R

/**
 * The training's grade effect: each new grade pops up over the trainee's head (the skeleton's point 0, in
 * view pixels) and fades. Added to the training screen's layout for videos whose extra config asks for it.
 */
open class EffectManager(val videoId: Int, val layout: ConstraintLayout) {
    private var mHead: FloatArray? = null
    private var mLastGrade: String? = null
    protected val effectView: View = createEffectView()

    init {
        effectView.visibility = View.INVISIBLE
        layout.addView(effectView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    protected open fun createEffectView(): View = TextView(layout.context).apply {
        setTextColor(resources.getColor(R.color.color_FF8613))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f)
    }

    protected open fun showGrade(grade: String) {
        (effectView as TextView).text = grade
    }

    fun updateSkeletonPoint(pose: Array<FloatArray>?) {
        mHead = if (pose != null && Pose.isPointDetected(pose, 0)) floatArrayOf(pose[0][0], pose[1][0]) else null
    }

    fun updateGrade(grade: String) {
        if (grade == mLastGrade) {
            return
        }
        mLastGrade = grade
        val head = mHead ?: return
        showGrade(grade)
        effectView.x = head[0] - effectView.width / 2f
        effectView.y = head[1] - effectView.height * 2f
        effectView.alpha = 1f
        effectView.visibility = View.VISIBLE
        effectView.animate().cancel()
        effectView.animate().alpha(0f).translationYBy(-effectView.height.toFloat()).setDuration(800).start()
    }
}
