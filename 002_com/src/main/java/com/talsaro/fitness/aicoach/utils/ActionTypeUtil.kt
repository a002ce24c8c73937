package com.talsaro.fitness.aicoach.utils

import android.widget.ImageView
import com.talsaro.sport.aicoach.R

/** The example picture of an action's starting pose. */
object ActionTypeUtil {
    /** The picture of the start pose of initActionType (ai_coach_init_pose_<type>), the standing one if none. */
    @JvmStatic
    fun setPoseImage(initActionType: Int, imageView: ImageView) {
        val resources = imageView.resources
        val id = resources.getIdentifier("ai_coach_init_pose_$initActionType", "mipmap", imageView.context.packageName)
        imageView.setImageResource(if (id != 0) id else R.mipmap.ai_coach_init_pose_0)
    }
}
