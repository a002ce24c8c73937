/*
 * Shows the images of one AI coach training record so they can be shared or saved. The record
 * arrives as a parcel in the arguments. In mode 1 a child edu fragment replaces the pager; in any
 * other mode a padded ViewPager is filled with image URIs. currentPosition follows the visible
 * page, and shareImage and saveImg use it, or the edu fragment's screenshot in mode 1, to produce
 * a file path. Both rely on initViews having run with a record, because eduImgFragment is assigned
 * only in mode 1 and mAdapter only in the other modes.
 */
package com.talsaro.fitness.aicoach.share

import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.talsaro.fitness.aicoach.HistoryItemActivityV2
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail
import com.talsaro.fitness.aicoach.utils.AICoachUtils
import com.talsaro.sport.aicoach.R
import com.talsaro.sport.common.Configs
import com.talsaro.fitness.base.controller.net.Report
import com.talsaro.yuebase.ui.widget.ToastUtil

class AiCoachImageShareFragment : Fragment() {
    private lateinit var viewPager: ViewPager
    private lateinit var eduView: View
    private var mAdapter: ShareImageAdapter? = null
    private var aiCoachRecordDetail: AICoachRecordDetail? = null
    private var padding = 0
    private var currentPosition = 0
    private lateinit var eduImgFragment: AiCoachImageShareEduFragment

    /**
     * Reads the display width in pixels through the activity's window manager; it returns 0 when
     * the fragment has no activity, which makes the pager padding 0.
     */
    private val windowWidth: Int
        get() {
            activity ?: return 0
            val wm = activity!!.windowManager
            val dm = DisplayMetrics()
            wm.defaultDisplay.getMetrics(dm)
            return dm.widthPixels
        }

    /**
     * Each page selection stores the index that shareImage and saveImg later read, and sends a
     * report event.
     */
    private fun setAdapter(detail: AICoachRecordDetail, datas: ArrayList<String?>) {
        viewPager.setPageTransformer(false, ShareImagePagerTransformer())
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                currentPosition = position
                Report.reportEventPriority(237, 22)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        mAdapter = ShareImageAdapter(viewPager.context, datas, detail)
        viewPager.adapter = mAdapter
    }

    private fun setEduView(detail: AICoachRecordDetail) {
        val activity = activity
        if (activity != null) {
            viewPager.visibility = View.GONE
            eduView.visibility = View.VISIBLE
            // Uses this fragment's child fragment manager; the edu fragment goes into
            // edu_image_layout by container id, and a restored one is reused.
            val restored = childFragmentManager.findFragmentById(R.id.edu_image_layout) as? AiCoachImageShareEduFragment
            if (restored != null) {
                eduImgFragment = restored
            } else {
                val transaction = childFragmentManager.beginTransaction()
                eduImgFragment = AiCoachImageShareEduFragment()
                val bundle = Bundle()
                bundle.putParcelable("ai_coach_detail", detail)
                eduImgFragment.arguments = bundle
                transaction.add(R.id.edu_image_layout, eduImgFragment).commitAllowingStateLoss()
            }
        }
    }

    private fun setNormalView(detail: AICoachRecordDetail) {
        // Pads each side by 15% of the screen width so that neighbouring pages peek in; on a
        // 1080-pixel-wide screen, (1080 * 0.15).toInt() gives 162 pixels on the left and on the
        // right.
        padding = (windowWidth * 0.15).toInt()
        viewPager.setPadding(padding, 0, padding, 0)

        val datas = ArrayList<String?>()
        // History records build their list from picUrls, passed through listToString and then
        // parseJson; a null parse result leaves the list empty.
        if (detail.isFromHistory) {
            val datasList = HistoryItemActivityV2.parseJson(AICoachUtils.listToString(detail.picUrls))
            if (datasList != null) {
                datas.addAll(datasList)
            }
        } else {
            if (!detail.localTrainImgDir.startsWith("https")) {
                if (!detail.localTrainImgDir.startsWith("http")) {
                    val tmpList = AICoachUtils.getBitmapPathList(detail.localTrainImgDir)
                    for (i in tmpList.indices) {
                        datas.add("file://" + tmpList[i])
                    }
                } else {
                    datas.add(detail.localTrainImgDir)
                }
            } else {
                datas.add(detail.localTrainImgDir)
            }
        }
        // When the sportMaiDongStatus flag is on, an image from a mipmap resource is inserted at
        // the front, so it becomes page 0 and every other page moves up by one.
        if (Configs.getInstance().sportMaiDongStatus) {
            datas.add(0, AICoachUtils.getMipmapToUri(activity, com.talsaro.yuebase.R.mipmap.ic_maidong_sport_share_img))
        }
        setAdapter(detail, datas)
    }

    /**
     * In mode 1, asks the edu fragment to prepare its share view and then saves its screenshot
     * bitmap to a temporary file. In other modes, the adapter saves the current page to a
     * temporary file, and a null path becomes an empty string.
     */
    val shareImage: String
        get() {
            return if (aiCoachRecordDetail?.mode == 1) {
                eduImgFragment.onShareImage()
                AICoachUtils.saveTmpBitmap(eduImgFragment.screenShotBitmap, context)
            } else {
                val path = mAdapter?.saveImgTemp(currentPosition)
                path ?: ""
            }
        }

    fun initViews(view: View) {
        viewPager = view.findViewById(R.id.vg_img)
        eduView = view.findViewById(R.id.edu_image_layout)
        val arguments = arguments


        aiCoachRecordDetail = arguments?.getParcelable("ai_coach_detail")

        // Without a record parcel neither setup runs, so no view is prepared.
        if (aiCoachRecordDetail != null) {
            if (aiCoachRecordDetail!!.mode == 1) {
                setEduView(aiCoachRecordDetail!!)
            } else {
                setNormalView(aiCoachRecordDetail!!)
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ai_coach_share_img, container, false)
        initViews(view)
        return view
    }

    /**
     * Only mode 1 forwards the share result, and it goes to the edu fragment.
     */
    fun onShareResult() {
        if (aiCoachRecordDetail?.mode == 1) {
            eduImgFragment.onShareResult()
        }
    }


    /**
     * Picks the image the same way as shareImage but saves it to the album. The toast appears only
     * when a non-empty path comes back, so a null or empty path shows nothing.
     */
    fun saveImg() {
        var imgPath: String? = ""

        if (aiCoachRecordDetail?.mode == 1) {
            imgPath = AICoachUtils.saveBitmap(eduImgFragment.screenShotBitmap, context)
        } else {
            imgPath = mAdapter?.saveImgToAlbum(currentPosition)
        }

        if (!TextUtils.isEmpty(imgPath)) {
            ToastUtil.showToast(activity, "图片已保存到相册")
        }
    }
}
