/*
 * A bottom-anchored dialog where the user picks a training goal for one AI coach video before a
 * single session starts. The goal is a repetition count or a duration, each chosen on a wheel
 * backed by a string array, with an optional difficulty. initView decides which tabs are visible
 * from matchRules and hasSetTime, applies defaults, restores the last choice saved per user and
 * video, and wires the tab, difficulty and confirm controls. Every wheel or tab change goes
 * through setSportGoalByPos and its count/time helpers, which rewrite the goal label and keep
 * mLimitNum current. Confirm either closes the difficulty wheel or runs startSport, which builds
 * the training parameters and then opens face verification, or saves the goal and launches
 * training.
 */
package com.talsaro.fitness.aicoach.view

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aigestudio.wheelpicker.WheelPicker
import com.talsaro.fitness.aicoach.FaceVerifyEvent
import com.talsaro.fitness.aicoach.bean.SingleTrainBean
import com.talsaro.fitness.aicoach.presenter.TrainMode
import com.talsaro.fitness.aicoach.utils.CoachTimeUtil
import com.talsaro.gson.GsonUtils
import com.talsaro.fitness.aicoach.utils.SchoolConfigUtil
import com.talsaro.fitness.aicoach.utils.ScreenUtils
import com.talsaro.sport.aicoach.R
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo
import com.talsaro.fitness.base.controller.tools.YDLog
import com.talsaro.fitness.base.controller.UserInstance
import com.talsaro.fitness.base.controller.AppInstance
import com.talsaro.sport.widget.tab.YDMsgView
import com.talsaro.fitness.base.module.ModuleHub
import com.talsaro.yuebase.ui.widget.ToastUtil
import com.talsaro.fitness.base.ui.widget.WheelNumPicker
import com.talsaro.fitness.base.ui.widget.dlg.WheelTools

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Although mVideoInfo is nullable, initView reaches hasGoalCache, initDifficultyView and
 * setSportGoalByCache, and each of them dereferences it with !!. Showing the dialog therefore
 * requires a non-null video info.
 */
class AIGoalSettingDialog(mContext: Context, mVideoInfo: AICoachMainInfo.Infos.VideoInfos?,
                          hasSetPattern: Boolean, hasSetTime: Boolean, needFaceVerify: Boolean,
                          mAuthPageUrl: String, isStandard: Boolean):
        Dialog(mContext, R.style.AICoachCourseDialogStyleBottom) {
    val mContext: Context = mContext
    val mVideoInfo: AICoachMainInfo.Infos.VideoInfos? = mVideoInfo
    val hasSetPattern: Boolean = hasSetPattern
    val hasSetTime: Boolean = hasSetTime
    /**
     * Mutable because onEvent clears it once face verification is reported, so the next confirm
     * tap starts training instead of reopening the verification page.
     */
    var mNeedFaceVerify = needFaceVerify
    val mAuthPageUrl: String = mAuthPageUrl
    /**
     * True means standard mode: wheel position 0 and difficulty 0 in the parameters. False maps to
     * wheel position 1 and difficulty 1.
     */
    var mIsStandard: Boolean = isStandard
    /**
     * Repetition goal parsed from the selected ai_goal_sum entry. It stays 0 until a count goal
     * has been shown, and 0 makes startSport fall back to the no-limit mode.
     */
    var mLimitNum = 0
    /**
     * Set to false while the count or time wheel reports a non-zero scroll state. Tab clicks are
     * then ignored, so the active tab cannot change while a wheel is still settling on a position.
     */
    var canSwitchTab = true
    /**
     * Indices into ai_goal_time and ai_goal_sum, kept separately so switching tabs shows each
     * goal's own last selection.
     */
    var curTimePos = 0
    var curCountPos = 0
    /**
     * True while the difficulty wheel replaces the goal wheels; the confirm button then closes
     * that view instead of starting training.
     */
    var mIsShowDifficulty: Boolean = false
    /**
     * mIsShowCount and mIsShowTime select the active goal type. The tab handlers and cache restore
     * set them as opposites, and setSportGoalByPos and startSport read them to decide which goal
     * applies.
     */
    var mIsShowCount: Boolean = false
    var mIsShowTime: Boolean = false

    /**
     * Stretches the window to the screen width, dims what lies behind it and anchors it to the
     * bottom. initView must run after setContentView because it looks up all its views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ai_goal_setting)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window
        if (window != null) {
            val lp = window.attributes
            lp.width = ScreenUtils.getScreenWidth(mContext)
            lp.dimAmount = 0.7f
            lp.gravity = Gravity.BOTTOM
            window.attributes = lp
        }

        initView()
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws when the same subscriber registers twice, so it is checked first. onStop
        // unregisters, which means FaceVerifyEvent is received only while the dialog is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun clearTabStyle() {
        findViewById<TextView>(R.id.tv_sum_title).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        findViewById<TextView>(R.id.tv_sum_time_title).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        findViewById<YDMsgView>(R.id.tv_tab_line1).visibility = View.GONE
        findViewById<YDMsgView>(R.id.tv_tab_line2).visibility = View.GONE
    }

    /**
     * Converts the selected time entry into seconds for limit_time. The last entry yields 0, which
     * means no time limit, and an out-of-range position also yields 0.
     */
    private fun getGoalTimeSec(): Int {
        val timeArray: Array<out String> = mContext.resources.getStringArray(R.array.ai_goal_time)
        return if (curTimePos < timeArray.size) {
            if (curTimePos == timeArray.size - 1) {
                0
            } else {
                val timeStr: String = timeArray[curTimePos].substring(0, 2)
                // With a "00" prefix the text after index 3 is read as seconds, so an entry like
                // "00:30" gives 30. Otherwise the first two characters go through
                // CoachTimeUtil.parseTime and the result is multiplied by 60.
                if (timeStr == "00") {
                    timeArray[curTimePos].substring(3, timeArray[curTimePos].length).toInt()
                } else{
                    CoachTimeUtil.parseTime(timeStr, true) * 60
                }
            }
        } else 0
    }

    /**
     * Builds one wheel entry per difficulty modeName, in list order. Position 0 is treated as
     * standard and any other position as the easier mode. An empty difficulty list leaves the
     * wheel unconfigured.
     */
    private fun initDifficultyView() {
        if (mVideoInfo!!.difficulty.size == 0) {
            return
        }
        val arrayList = ArrayList<String>()
        mVideoInfo!!.difficulty.forEach {
            arrayList.add(it.modeName)
        }
        findViewById<WheelNumPicker>(R.id.wheel_difficulty).setCustomRange(arrayList)
        findViewById<WheelNumPicker>(R.id.wheel_difficulty).setCurrentNumber(if (mIsStandard) 0 else 1)
        WheelTools.initDlgGoalWheelView(findViewById<WheelNumPicker>(R.id.wheel_difficulty))
        findViewById<WheelNumPicker>(R.id.wheel_difficulty).setOnWheelChangeListener(object : WheelPicker.OnWheelChangeListener {
            override fun onWheelScrolled(offset: Int) {

            }

            // A new selection immediately updates the mode flag, the switch button text and the
            // goal label, so the label suffix follows the wheel.
            override fun onWheelSelected(position: Int) {
                mIsStandard = (position == 0)
                setDifficultyBtn()
                setSportGoalByPos()
            }

            override fun onWheelScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Fills the count wheel from ai_goal_sum and starts it at index 0; setSportGoalByCache may
     * move it later.
     */
    private fun initSumCountView() {
        val list: Array<out String> = mContext.resources.getStringArray(R.array.ai_goal_sum)
        findViewById<WheelNumPicker>(R.id.wheel_count).setCustomRange(list.toList())
        findViewById<WheelNumPicker>(R.id.wheel_count).setCurrentNumber(0)
        WheelTools.initDlgGoalWheelView(findViewById<WheelNumPicker>(R.id.wheel_count))
        findViewById<WheelNumPicker>(R.id.wheel_count).setOnWheelChangeListener(object : WheelPicker.OnWheelChangeListener {
            override fun onWheelScrolled(offset: Int) {

            }

            // Stores the index before refreshing the label, so a later tab switch or
            // saveGoalToLocal sees the same position.
            override fun onWheelSelected(position: Int) {
                curCountPos = position
                setSportGoalByCount(position)
            }

            // Scroll state 0 is idle; any other state blocks tab switching until the wheel stops.
            override fun onWheelScrollStateChanged(state: Int) {
                canSwitchTab = (state == 0)
            }
        })
    }

    /**
     * Fills the time wheel from ai_goal_time, starting at index 0; the no-cache default and the
     * cache restore may move it later.
     */
    private fun initSumTimeView() {
        val timeArray: Array<out String> = mContext.resources.getStringArray(R.array.ai_goal_time)
        findViewById<WheelNumPicker>(R.id.wheel_time).setCustomRange(timeArray.toList())
        findViewById<WheelNumPicker>(R.id.wheel_time).setCurrentNumber(0)
        WheelTools.initDlgGoalWheelView(findViewById<WheelNumPicker>(R.id.wheel_time))
        findViewById<WheelNumPicker>(R.id.wheel_time).setOnWheelChangeListener(object : WheelPicker.OnWheelChangeListener {
            override fun onWheelScrolled(offset: Int) {

            }

            override fun onWheelSelected(position: Int) {
                curTimePos = position
                setSportGoalByTime(position)
            }

            override fun onWheelScrollStateChanged(state: Int) {
                canSwitchTab = (state == 0)
            }
        })
    }

    /**
     * The steps are ordered: tab visibility and flags first, then defaults for a first use, then
     * the difficulty wheel and click handlers, and last the saved goal, which overrides the
     * defaults.
     */
    private fun initView() {
        setDifficultyBtn()
        if (!hasSetPattern) {
            findViewById<TextView>(R.id.tv_diffculty_switch).visibility = View.GONE
        }
        // matchRules 0 enables the count tab and makes it the selected one, with its underline and
        // wheel visible.
        if (mVideoInfo != null && mVideoInfo!!.matchRules == 0) {
            findViewById<ConstraintLayout>(R.id.cl_tab1).visibility = View.VISIBLE
            findViewById<YDMsgView>(R.id.tv_tab_line1).visibility = View.VISIBLE
            initSumCountView()
            findViewById<WheelNumPicker>(R.id.wheel_count).visibility = View.VISIBLE
            mIsShowCount = true
        }
        // The time tab is always initialized when enabled, but it is selected only if no count tab
        // claimed the selection.
        if (hasSetTime) {
            findViewById<ConstraintLayout>(R.id.cl_tab2).visibility = View.VISIBLE
            initSumTimeView()
            if (!mIsShowCount) {
                mIsShowTime = true
                findViewById<WheelNumPicker>(R.id.wheel_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_sum_time_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<YDMsgView>(R.id.tv_tab_line2).visibility = View.VISIBLE
            }
        }
        // With no saved goal, the selection moves to the time tab even when the count tab is
        // present. The time wheel is set to its last entry, which getGoalTimeSec treats as having
        // no time limit.
        if (!hasGoalCache()) {
            // Without a saved goal, default to the last entry of the time wheel
            if (mVideoInfo != null && mVideoInfo!!.matchRules == 0 && hasSetTime) {
                clearTabStyle()
                findViewById<WheelNumPicker>(R.id.wheel_time).visibility = View.VISIBLE
                findViewById<WheelNumPicker>(R.id.wheel_count).visibility = View.GONE
                findViewById<TextView>(R.id.tv_sum_time_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<YDMsgView>(R.id.tv_tab_line2).visibility = View.VISIBLE
                mIsShowCount = false
                mIsShowTime = true
                val timeArray: Array<out String> = mContext.resources.getStringArray(R.array.ai_goal_time)
                if (timeArray.isNotEmpty()) {
                    curTimePos = timeArray.size - 1
                }
                setSportGoalByPos()
                findViewById<WheelNumPicker>(R.id.wheel_time).setCurrentNumber(curTimePos)
            } else if (hasSetTime) {
                val timeArray: Array<out String> = mContext.resources.getStringArray(R.array.ai_goal_time)
                if (timeArray.isNotEmpty()) {
                    curTimePos = timeArray.size - 1
                }
                setSportGoalByPos()
                findViewById<WheelNumPicker>(R.id.wheel_time).setCurrentNumber(curTimePos)
            }
        }

        initDifficultyView()

        // Switching to the count tab swaps the visible wheel and the bold title, then refreshes
        // the label from curCountPos.
        findViewById<ConstraintLayout>(R.id.cl_tab1).setOnClickListener {
            if (!canSwitchTab) return@setOnClickListener
            mIsShowTime = false
            mIsShowCount = true
            clearTabStyle()
            findViewById<WheelNumPicker>(R.id.wheel_count).visibility = View.VISIBLE
            findViewById<WheelNumPicker>(R.id.wheel_time).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sum_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<YDMsgView>(R.id.tv_tab_line1).visibility = View.VISIBLE
            setSportGoalByPos()
        }

        // Mirror of the count tab handler, showing the time wheel and reusing curTimePos.
        findViewById<ConstraintLayout>(R.id.cl_tab2).setOnClickListener {
            if (!canSwitchTab) return@setOnClickListener
            mIsShowTime = true
            mIsShowCount = false
            clearTabStyle()
            findViewById<WheelNumPicker>(R.id.wheel_time).visibility = View.VISIBLE
            findViewById<WheelNumPicker>(R.id.wheel_count).visibility = View.GONE
            findViewById<YDMsgView>(R.id.tv_tab_line2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sum_time_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setSportGoalByPos()
        }

        // Opening the difficulty view hides the goal wheels and swaps the selection background.
        // Taps while it is already open do nothing.
        findViewById<TextView>(R.id.tv_diffculty_switch).setOnClickListener {
            if (!mIsShowDifficulty) {
                mIsShowDifficulty = true
                findViewById<YDMsgView>(R.id.tv_confirm).text = mContext.resources.getString(R.string.string_confirm_info)
                findViewById<LinearLayout>(R.id.ll_wheel).visibility = View.GONE
                findViewById<WheelNumPicker>(R.id.wheel_count).visibility = View.GONE
                findViewById<WheelNumPicker>(R.id.wheel_time).visibility = View.GONE
                findViewById<WheelNumPicker>(R.id.wheel_difficulty).visibility = View.VISIBLE
                findViewById<YDMsgView>(R.id.tv_select_bg).visibility = View.VISIBLE
                findViewById<YDMsgView>(R.id.tv_select_bg2).visibility = View.GONE
                // The wheel may still show an older position, so it is re-synced to the current
                // mode.
                findViewById<WheelNumPicker>(R.id.wheel_difficulty).setCurrentNumber(if (mIsStandard) 0 else 1)
            }
        }

        // While the difficulty view is open, confirm restores whichever goal wheel was active and
        // relabels the button. Otherwise it starts training.
        findViewById<YDMsgView>(R.id.tv_confirm).setOnClickListener {
            if (mIsShowDifficulty) {
                mIsShowDifficulty = false
                findViewById<YDMsgView>(R.id.tv_confirm).text = mContext.resources.getString(R.string.ai_standard)
                findViewById<LinearLayout>(R.id.ll_wheel).visibility = View.VISIBLE
                findViewById<WheelNumPicker>(R.id.wheel_difficulty).visibility = View.GONE
                findViewById<YDMsgView>(R.id.tv_select_bg).visibility = View.GONE
                findViewById<YDMsgView>(R.id.tv_select_bg2).visibility = View.VISIBLE
                if (mIsShowTime) {
                    findViewById<WheelNumPicker>(R.id.wheel_time).visibility = View.VISIBLE
                } else if (mIsShowCount) {
                    findViewById<WheelNumPicker>(R.id.wheel_count).visibility = View.VISIBLE
                }
                findViewById<YDMsgView>(R.id.tv_confirm).text = mContext.resources.getString(R.string.start_training)
            } else {
                startSport()
            }
        }

        // Runs last so a stored goal overrides the defaults applied above; with no stored goal it
        // only refreshes the label.
        setSportGoalByCache()
    }

    /**
     * Stores "mode_value_difficulty" under the user id joined by "_" to the video id. Mode is 1
     * for count and 0 for time, and difficulty is -1 when no pattern can be set. For example,
     * count index 2 in standard mode gives "1_2_0".
     */
    private fun saveGoalToLocal() {
        val mode: Int = if (mIsShowCount) 1 else 0
        val difficulty: Int = if (!hasSetPattern) -1 else if (mIsStandard) 0 else 1
        val value: Int = if (mode == 1) curCountPos else curTimePos
        YDLog.logError("AIGoalSettingDialog", "params ", "${AppInstance.uidStr() + mVideoInfo!!.videoId}", "value ", "${mode}_${value}_${difficulty}")
        UserInstance.userPreferences().edit().putString("${AppInstance.uidStr() + "_" + mVideoInfo!!.videoId}", "${mode}_${value}_${difficulty}").apply()
    }

    /**
     * Labels the switch button with the current mode; callers invoke it after every change to
     * mIsStandard.
     */
    private fun setDifficultyBtn() {
        if (mIsStandard) {
            findViewById<TextView>(R.id.tv_diffculty_switch).text = mContext.resources.getString(R.string.ai_standard)
        }else {
            findViewById<TextView>(R.id.tv_diffculty_switch).text = mContext.resources.getString(R.string.ai_easy)
        }
    }

    /**
     * Reads the string written by saveGoalToLocal. Each of its three fields is parsed with toInt,
     * so the stored value must hold three integers.
     */
    private fun setSportGoalByCache() {
        val json = UserInstance.userPreferences().getString("${AppInstance.uidStr() + "_" + mVideoInfo!!.videoId}", "")
        if (TextUtils.isEmpty(json)) {
            setSportGoalByPos()
            return
        }
        val params = json?.split('_')
        if (params != null && params.size == 3) {
            val sportMode: Int = params[0].toInt()
            val difficulty: Int = params[2].toInt()
            // A time goal is restored only when the time tab exists. Any non-zero mode just
            // repositions the count wheel and keeps the tab flags initView chose.
            if (sportMode == 0 && hasSetTime) {
                clearTabStyle()
                curTimePos = params[1].toInt()
                mIsShowTime = true
                mIsShowCount = false
                findViewById<WheelNumPicker>(R.id.wheel_count).visibility = View.GONE
                findViewById<WheelNumPicker>(R.id.wheel_time).visibility = View.VISIBLE
                findViewById<WheelNumPicker>(R.id.wheel_time).setCurrentNumber(curTimePos)
                findViewById<TextView>(R.id.tv_sum_time_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<YDMsgView>(R.id.tv_tab_line2).visibility = View.VISIBLE
            }else if (sportMode != 0) {
                curCountPos = params[1].toInt()
                findViewById<WheelNumPicker>(R.id.wheel_count).setCurrentNumber(curCountPos)
            }
            mIsStandard = difficulty == 0
            setDifficultyBtn()
            setSportGoalByPos()
        }else {
            setSportGoalByPos()
        }
    }

    /**
     * Shows the count goal, adding a mode suffix only when a pattern can be set, and parses the
     * entry into mLimitNum. The ai_goal_sum entries must therefore be integers. An out-of-range
     * position changes nothing.
     */
    private fun setSportGoalByCount(position: Int) {
        val timeArray: Array<out String> = mContext.resources.getStringArray(R.array.ai_goal_sum)
        if (position < timeArray.size) {
            if (hasSetPattern) {
                if (mIsStandard) {
                    findViewById<TextView>(R.id.tv_goal).text = "设定目标: ${timeArray[position]}个 | 标准"
                }else {
                    findViewById<TextView>(R.id.tv_goal).text = "设定目标: ${timeArray[position]}个 | 宽松"
                }
            }else {
                findViewById<TextView>(R.id.tv_goal).text = "设定目标: ${timeArray[position]}个"
            }
            mLimitNum = timeArray[position].toInt()
        }
    }

    /**
     * Refreshes the label for whichever goal tab is active. With neither flag set, the label is
     * left as it is.
     */
    private fun setSportGoalByPos() {
        if (mIsShowCount) {
            setSportGoalByCount(curCountPos)
        }else if (mIsShowTime) {
            setSportGoalByTime(curTimePos)
        }
    }

    /**
     * Builds the time label. The last entry is shown verbatim as the no-limit choice. Entries with
     * a "00" prefix show their seconds part, and all others show the parseTime result in minutes.
     */
    private fun setSportGoalByTime(position: Int) {
        var str = ""
        val timeArray: Array<out String> = mContext.resources.getStringArray(R.array.ai_goal_time)
        if (position < timeArray.size) {
            if (position == timeArray.size - 1) {
                if (hasSetPattern) {
                    if (mIsStandard) {
                        findViewById<TextView>(R.id.tv_goal).text = "设定目标: ${timeArray[position]} | 标准"
                    }else {
                        findViewById<TextView>(R.id.tv_goal).text = "设定目标: ${timeArray[position]} | 宽松"
                    }
                } else {
                    findViewById<TextView>(R.id.tv_goal).text = "设定目标: ${timeArray[position]} "
                }
                return
            }
            val timeStr = timeArray[position].substring(0, 2)
            str = if (timeStr == "00") {
                timeArray[position].substring(3, timeArray[position].length) + "秒"
            } else {
                CoachTimeUtil.parseTime(timeStr, true).toString() + "分钟"
            }
            if (hasSetPattern) {
                if (mIsStandard) {
                    findViewById<TextView>(R.id.tv_goal).text = "设定目标: ${str} | 标准"
                }else {
                    findViewById<TextView>(R.id.tv_goal).text = "设定目标: ${str} | 宽松"
                }
            } else {
                findViewById<TextView>(R.id.tv_goal).text = "设定目标: ${str}"
            }
        }
    }

    /**
     * The training mode is picked in priority order: time limit when the time tab is active with a
     * positive duration, then repetition limit when the count tab is active with mLimitNum above
     * 0, and no limit otherwise.
     */
    private fun startSport() {
        val showGoalTime = getGoalTimeSec() > 0 && mIsShowTime
        val showGoalCount = mLimitNum > 0 && mIsShowCount
        val mode = when {
            showGoalTime -> TrainMode.MODEL_TIME_LIMIT.ordinal
            showGoalCount-> TrainMode.MODEL_NUM_LIMIT.ordinal
            else -> TrainMode.MODEL_NONE_LIMIT.ordinal
        }
        val params =JSONObject()
        try {
            params.put("video_id", mVideoInfo!!.videoId)
            params.put("match_id", 0)
            params.put("page_type", 0)
            params.put("limit_time", if (mIsShowTime) getGoalTimeSec() else 0) //都是传秒
            params.put("limit_num", if (mIsShowCount) mLimitNum else 0)
            params.put("move_type", mVideoInfo!!.moveType)
            params.put("difficulty", if (mIsStandard) 0 else 1) //0正常模式、1宽松模式
            params.put("mode", mode)
            params.put("group_run_id", mVideoInfo!!.groupRunId.toInt())
            params.put("from_source", 0)
            // A group id is added only for accounts with an out-of-school login, a positive video
            // id, and a positive id returned by SchoolConfigUtil.
            if (AppInstance.account().hasOutSchoolLogin()) {
                if ((mVideoInfo?.videoId?:0) > 0) {
                    var groupId = SchoolConfigUtil.getGroupId(mVideoInfo?.videoId?.toString())
                    if(groupId > 0){
                        params.put("group_id", groupId) //学校小组课id
                    }
                }
            }
        }catch (e: JSONException) {
            e.printStackTrace()
        }
        // While verification is pending, the parameters are appended to the auth page URL and the
        // method returns early. Nothing is saved and the dialog stays open, so the user can
        // confirm again after FaceVerifyEvent arrives.
        if (mNeedFaceVerify) {
            ToastUtil.showToast(mContext, mContext.resources.getString(R.string.please_face_verify_first))
            val moduleHub = ModuleHub.moduleMain()
            moduleHub?.toActivityWebDetail(mContext, "${mAuthPageUrl}&param=${params}")
            return
        }
        // The goal is saved before launching, so the next time the dialog opens for this video it
        // restores this choice. Gson maps the JSON keys onto SingleTrainBean for the activity.
        saveGoalToLocal()
        AICoachSingleTrainActivity.startActivity(mContext,
            GsonUtils.getGson().fromJson(params.toString(), SingleTrainBean::class.java))
        dismiss()
    }

    /**
     * Reports whether a non-empty goal string is stored for the current user and this video, using
     * the same key as saveGoalToLocal.
     */
    fun hasGoalCache(): Boolean {
        return !TextUtils.isEmpty(UserInstance.userPreferences().getString("${AppInstance.uidStr() + "_" + mVideoInfo!!.videoId}", ""))
    }

    /**
     * Delivered on the main thread, so the flag change is seen by the confirm handler without
     * extra synchronization.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FaceVerifyEvent) {
        mNeedFaceVerify = false
    }
}
