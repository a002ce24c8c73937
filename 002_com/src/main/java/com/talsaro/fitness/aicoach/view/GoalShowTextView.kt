package com.talsaro.fitness.aicoach.view

import android.content.Context
import android.util.AttributeSet

/** The count goal ("/20") beside the count, drawn in the count's gradient near the goal. */
class GoalShowTextView(context: Context, attrs: AttributeSet?) : GradientTextView(context, attrs)
