/*
 * Builds the two option lists for the personal-center menu, picking a student or teacher layout
 * from a type byte. Five entries are built once per MineModel, when it is constructed, and are
 * shared between both layouts. Every other entry is built fresh on each call. Results go back
 * through a callback rather than a return value. The callback runs synchronously, before
 * getMineOptionData returns.
 */
package com.talsaro.fitness.model

import android.content.Context
import com.dravitro.module.base.throwOrLog
import com.dravitro.module.base.util.res2Uri
import com.talsaro.fitness.R
import com.talsaro.fitness.bean.ui.MineOptionUiBean

class MineModel(val context: Context) {

    /**
     * Built once, then placed in the student's first list and the teacher's second list, so both
     * layouts hold this same instance and any change to it shows in both.
     */
    private val sportRecord =
        MineOptionUiBean {}.apply {
            iconRes = res2Uri(R.mipmap.ic_mine_option_sport_record, context)
            nameRes = R.string.mine_option_sport_record
        }

    private val accountSecurity =
        MineOptionUiBean {}.apply {
            iconRes = res2Uri(R.mipmap.ic_mine_option_account_security, context)
            nameRes = R.string.account_security
        }

    private val exchangeIdentity =
        MineOptionUiBean {}.apply {
            iconRes = res2Uri(R.mipmap.ic_mine_option_exchange_identity, context)
            nameRes = R.string.mine_option_exchange_identity
        }

    private val customerServiceCenter =
        MineOptionUiBean {}.apply {
            iconRes = res2Uri(R.mipmap.ic_mine_option_customer_service_center, context)
            nameRes = R.string.mine_option_customer_service_center
        }

    private val webTestCenter =
        MineOptionUiBean {}.apply {
            iconRes = res2Uri(R.mipmap.ic_mine_option_customer_service_center, context)
            nameRes = R.string.mine_option_web_test_center
        }

    /**
     * 个人中心菜单选项 -- 学生端
     */
    private fun getStudentMineOption(callback: (List<MineOptionUiBean>, List<MineOptionUiBean>) -> Unit) {
        // Student first list holds two items: a freshly built AI-sport entry, then the shared
        // sportRecord.
        val sportOptions = mutableListOf(
            MineOptionUiBean {}.apply {
                iconRes = res2Uri(R.mipmap.ic_mine_option_ai_sport, context)
                nameRes = R.string.mine_option_ai_sport
            },
            sportRecord
        )

        val otherOptions = mutableListOf(
            accountSecurity,
            exchangeIdentity,
            customerServiceCenter,
            webTestCenter
        )
        // The callback is invoked exactly once, on the caller's thread, with the lists declared as
        // List although they are mutable.
        callback.invoke(sportOptions, otherOptions)
    }

    /**
     * 个人中心菜单选项 -- 老师端
     */
    private fun getTeacherMineOption(callback: (List<MineOptionUiBean>, List<MineOptionUiBean>) -> Unit) {
        // Teacher first list holds four entries, all rebuilt on every call, so none is shared with
        // the student layout.
        val sportOptions: MutableList<MineOptionUiBean> = mutableListOf(
            MineOptionUiBean {}.apply {
                iconRes = res2Uri(R.mipmap.ic_mine_option_task_record, context)
                nameRes = R.string.mine_option_task_record
            },
            MineOptionUiBean {}.apply {
                iconRes = res2Uri(R.mipmap.ic_mine_option_invite_member, context)
                nameRes = R.string.mine_option_invite_member
            },
            MineOptionUiBean {}.apply {
                iconRes = res2Uri(R.mipmap.ic_mine_option_list_of_classes, context)
                nameRes = R.string.mine_option_list_of_classes
            },
            MineOptionUiBean {}.apply {
                iconRes = res2Uri(R.mipmap.ic_mine_option_management_teacher, context)
                nameRes = R.string.mine_option_management_teacher
            },
        )

        // Teacher second list holds six items; sportRecord appears here instead of in the first
        // list, and the guide entry is rebuilt each call.
        val otherOptions = mutableListOf(
            sportRecord,
            accountSecurity,
            exchangeIdentity,
            customerServiceCenter,
            MineOptionUiBean {}.apply {
                iconRes = res2Uri(R.mipmap.ic_mine_option_option_guide, context)
                nameRes = R.string.mine_option_option_guide
            },
            webTestCenter
        )

        callback.invoke(sportOptions, otherOptions)
    }


    fun getMineOptionData(
        mineType: Byte,
        callback: (
            List<MineOptionUiBean>,
            List<MineOptionUiBean>
        ) -> Unit
    ) {
        // mineType 1 selects the student layout and 2 the teacher layout; any other value, such as
        // 3, goes to throwOrLog and the callback never runs.
        when (mineType) {
            1.toByte() -> { getStudentMineOption(callback) }
            2.toByte() -> { getTeacherMineOption(callback) }
            else -> throwOrLog("未支持的个人中心类型!!!")
        }
    }
}
