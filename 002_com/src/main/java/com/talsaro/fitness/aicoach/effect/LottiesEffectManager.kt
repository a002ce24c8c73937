package com.talsaro.fitness.aicoach.effect

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsaro.sport.aicoach.R

/** The animated grade effect of jumping jacks and rope skipping: a cheer picture pops over the head. */
class LottiesEffectManager(videoId: Int, layout: ConstraintLayout) : EffectManager(videoId, layout) {

    override fun createEffectView(): View = ImageView(layout.context).apply {
        setImageResource(R.mipmap.ic_ai_coach_effect_cheer)
    }

    override fun showGrade(grade: String) {
    }
}
