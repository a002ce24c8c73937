/*
 * Turns a TaskSportStyleBean into values and text for task sport rows and for starting a training.
 */
package com.dravitro.module.student.ui.adapter

import com.dravitro.module.student.data.bean.TaskSportStyleBean
import com.talsaro.common.utils.TimeUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TaskSportStyleBeanHelper {
    fun isShowSportBtn(taskSportStyleBean: TaskSportStyleBean): Boolean {
        // True only when the bean's time falls on today's calendar day, as TimeUtil.isSameDay
        // decides.
        return TimeUtil.isSameDay(System.currentTimeMillis(), taskSportStyleBean.timeInMills)
    }

    fun getDeadlineDateStr(taskSportStyleBean: TaskSportStyleBean): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.US)
        // Adds 86400000 ms (24 h) to the start of the bean's day and subtracts 1 ms to get the
        // last moment of that day. A day starting at 00:00:00 gives 23:59:59. Locale.US keeps the
        // digits fixed.
        val nextDayTime = TimeUtil.dayBeginningOf(taskSportStyleBean.timeInMills) + 86400000
        val deadlineDate = Date(nextDayTime - 1)
        return "截止日期： " + formatter.format(deadlineDate)
    }

    /**
     * A null or non-positive gender is treated as 1. The value under key "10" for that gender is
     * used, and "0" is the fallback when it is missing or ≤0. For example, gender 2 with
     * {"2":{"10":0},"0":{"10":60}} gives 60. If neither is found the result is 0.
     */
    fun getLimitTime(taskSportStyleBean: TaskSportStyleBean): Int {
        val gender = (taskSportStyleBean.dateTaskSport.gender ?: 0).let {
            if (it <= 0) 1 else it
        }
        val requirements = taskSportStyleBean.dateTaskSport.requirements
        val limit = requirements?.get(gender.toString())?.get("10") ?: 0
        return if (limit <= 0) (requirements?.get("0")?.get("10") ?: 0) else limit
    }

    /**
     * Same lookup and fallback as getLimitTime, but under key "20".
     */
    fun getLimitNum(taskSportStyleBean: TaskSportStyleBean): Int {
        val gender = (taskSportStyleBean.dateTaskSport.gender ?: 0).let {
            if (it <= 0) 1 else it
        }
        val requirements = taskSportStyleBean.dateTaskSport.requirements
        val limit = requirements?.get(gender.toString())?.get("20") ?: 0
        return if (limit <= 0) (requirements?.get("0")?.get("20") ?: 0) else limit
    }

    /**
     * Unlike the limit lookups, this uses the raw gender, so a null gender looks up "0". Texts are
     * joined with two spaces, e.g. ["a","b"] gives "a  b", and the result is empty when nothing is
     * found.
     */
    fun getRequirementText(taskSportStyleBean: TaskSportStyleBean): String {
        val text = StringBuilder()
        val requirementText = taskSportStyleBean.dateTaskSport.requirementTexts?.get(
            (taskSportStyleBean.dateTaskSport.gender ?: 0).toString()
        )?.requirementText
        requirementText?.forEachIndexed { i, s ->
            text.append(s)
            if (i < requirementText.count() - 1) {
                text.append("  ")
            }
        }
        return text.toString()
    }

    /**
     * A null argument yields "/null".
     */
    fun getRequireDataStr(requiredSportData: Int?) = "/$requiredSportData"

    /**
     * Scales the fraction to a percent and truncates, e.g. 0.756 gives 75. A null rate gives 0.
     */
    fun getFinishRate(taskSportStyleBean: TaskSportStyleBean): Int {
        return ((taskSportStyleBean.dateTaskSport.finishedRate ?: 0f) * 100).toInt()
    }
}
