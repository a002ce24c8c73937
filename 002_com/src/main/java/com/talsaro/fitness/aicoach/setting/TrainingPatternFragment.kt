/*
 * Lets the user pick a training difficulty from the video info passed in the fragment arguments.
 * onCreateView reads the arguments before bindView, because bindView builds the adapter from
 * mVideoInfo. Every selection, whether a tap or the automatic first pick, goes through
 * selectTrainingPattern. That method records the name, moves the row highlight and pushes the name
 * and mode to the hosting activity.
 */
package com.talsaro.fitness.aicoach.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talsaro.sport.aicoach.R
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo

class TrainingPatternFragment : Fragment() {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mSketchMap: ImageView
    private var mAdapter: PatternAdapter? = null
    /**
     * Name of the chosen mode; it stays empty until a difficulty has been selected.
     */
    var mCurPatternName:String = ""

    private var mVideoInfo: AICoachMainInfo.Infos.VideoInfos? = null
    private val listener = object : OnPatternClickListener {
        override fun onClick(pattern: Int, name: String) {
            selectTrainingPattern(pattern, name)
        }
    }

    private fun getIntentData() {
        val bundle = arguments
        mVideoInfo = bundle?.getParcelable<AICoachMainInfo.Infos.VideoInfos>("video_info")
    }

    /**
     * Sets the adapter's mCurPattern and rebinds every row, so the old highlight clears and the
     * new one shows. The host activity must be an AICoachSettingActivity for the casts that
     * follow.
     */
    private fun selectTrainingPattern(pattern: Int, name: String) {
        mCurPatternName = name
        mAdapter?.mCurPattern = pattern
        mAdapter?.notifyDataSetChanged()
        (activity as AICoachSettingActivity).setStartButtonText(name)
        (activity as AICoachSettingActivity).setPattern(pattern)
    }

    fun bindView(root: View) {
        mRecyclerView = root.findViewById(R.id.recycler_view)
        mSketchMap = root.findViewById(R.id.sketch_map)
        mRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter is built only when the video info, its difficulty list and a context are all
        // present; otherwise the list is left without an adapter and shows no rows.
        mAdapter = if (mVideoInfo != null && mVideoInfo!!.difficulty != null && context != null) PatternAdapter(mVideoInfo!!.difficulty!!, context!!, listener) else null
        mRecyclerView.adapter = mAdapter

        Glide.with(this).load(mVideoInfo?.difficultyIntroPic).into(mSketchMap)
        // Preselects the first entry so the start button text and pattern are set before any tap.
        // An empty list preselects nothing.
        mVideoInfo?.difficulty?.run {
            firstOrNull()?.apply {
                selectTrainingPattern(difficultyMode, modeName)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_training_pattern, container, false)
        getIntentData()
        bindView(view)
        return view
    }
}
