/*
 * Builds the dialog in init: the close text dismisses it, and a SingleTrainBean holding only
 * videoId goes to TrainingModel, whose callback fills in the name and introduction, or puts the
 * error message in the introduction on failure.
 */
package com.talsaro.fitness.aicoach.view

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.google.gson.Gson
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.model.TrainingModel
import com.talsaro.sport.aicoach.R

/** How the action of a video is done: its name and introduction, fetched with the video's info. */
class AIActionGuideDialog(context: Context, videoId: Int) : AppCompatDialog(context, R.style.dialog) {

    init {
        setContentView(R.layout.dialog_ai_coach_action_guide)
        // The !! throws if the layout lacks tv_guide_close; the later lookups use ?. and skip a
        // missing view.
        findViewById<TextView>(R.id.tv_guide_close)!!.setOnClickListener { dismiss() }
        val bean = Gson().fromJson("{\"video_id\": $videoId}", SingleTrainBean::class.java)
        TrainingModel.getInstance().getVideoMainInfos(bean, object : TrainingModel.OnNetListener<AICoachMainInfo.Infos.VideoInfos> {
            // A null data clears both texts.
            override fun onSuccess(data: AICoachMainInfo.Infos.VideoInfos?) {
                findViewById<TextView>(R.id.tv_guide_name)?.text = data?.videoName
                findViewById<TextView>(R.id.tv_guide_intro)?.text = data?.videoIntro
            }

            override fun onFail(errMsg: String?) {
                findViewById<TextView>(R.id.tv_guide_intro)?.text = errMsg
            }
        })
    }
}
