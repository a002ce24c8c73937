/*
 * Shows an exam result as a sheet and turns that sheet into a bitmap for sharing. onCreateView
 * fills the sheet from the AICoachRecordDetail in the "ai_coach_detail" argument. onShareImage
 * draws the laid-out view into screenShotBitmap, and onShareResult clears it again.
 */
package com.talsaro.fitness.aicoach.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail
import com.talsaro.fitness.aicoach.utils.AICoachUtils
import com.talsaro.fitness.base.controller.AppInstance
import com.talsaro.sport.aicoach.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The exam-mode (mode 1) result as a sheet to share: who, when, which action and the result. */
class AiCoachImageShareEduFragment : Fragment() {
    /**
     * Set only by onShareImage; it reads null before the sheet is drawn and after onShareResult.
     */
    var screenShotBitmap: Bitmap? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ai_coach_share_edu, container, false)
        val detail = arguments?.getParcelable<AICoachRecordDetail>("ai_coach_detail")
        // Without a detail, the layout's own texts stay.
        if (detail != null) {
            view.findViewById<TextView>(R.id.tv_edu_name).text = AppInstance.account().userObject.nick
            // startTs is taken as seconds and multiplied by 1000 for Date, which expects
            // milliseconds.
            view.findViewById<TextView>(R.id.tv_edu_time).text =
                SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date(detail.startTs * 1000L))
            view.findViewById<TextView>(R.id.tv_edu_action).text = detail.videoName
            // With matchRule 2 the result is the time formatted by formatCostTime; any other rule
            // shows the action count.
            view.findViewById<TextView>(R.id.tv_edu_result).text =
                if (detail.matchRule == 2) AICoachUtils.formatCostTime(detail.natureTime) else detail.actionTimes.toString()
        }
        return view
    }

    /** Takes the sheet as a picture, for the share. */
    fun onShareImage() {
        val view = view ?: return
        // A view not yet laid out has no size, and createBitmap rejects a zero width or height, so
        // nothing is drawn then.
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        screenShotBitmap = bitmap
    }

    /** The share is over: its picture is let go. */
    fun onShareResult() {
        screenShotBitmap = null
    }
}
