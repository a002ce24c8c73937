package com.talsaro.fitness.aicoach.course

import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.talsaro.fitness.aicoach.bean.AiPreviewVideoGuide
import com.talsaro.sport.aicoach.R

/**
 * The preview's guide videos side by side: each shows its cover and title, the selected one plays silently in a
 * loop (paused with the screen); a tap plays it in the phone's player.
 */
class AiPreviewGuideAdapter(layoutResId: Int, data: List<AiPreviewVideoGuide>) :
    BaseQuickAdapter<AiPreviewVideoGuide, BaseViewHolder>(layoutResId, data) {
    private var selectPosition = 0
    private var restSize = false
    private var playing: VideoView? = null

    fun updateSelectPostion(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }

    /** With rest true (one guide) an item takes the list's whole width. */
    fun needRestSize(rest: Boolean) {
        restSize = rest
    }

    fun onPause() {
        playing?.pause()
    }

    override fun convert(helper: BaseViewHolder, item: AiPreviewVideoGuide) {
        if (restSize) {
            helper.itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        helper.setText(R.id.tv_guide_title, item.title)
        helper.getView<SimpleDraweeView>(R.id.sdv_guide_cover).setImageURI(item.coverUrl)
        val video = helper.getView<VideoView>(R.id.vv_guide)
        if (data.indexOf(item) == selectPosition && !item.videoUrl.isNullOrEmpty()) {
            video.visibility = View.VISIBLE
            video.setVideoPath(item.videoUrl)
            video.setOnPreparedListener { player ->
                player.isLooping = true
                player.setVolume(0f, 0f)
                video.start()
            }
            playing = video
        } else {
            video.stopPlayback()
            video.visibility = View.GONE
        }
    }
}
