/*
 * Builds the task, sport-data, guide and about pages from SchoolSportConstants.WEB_HOST; the
 * properties are getters, so each read builds the string anew.
 */
package com.dravitro.module.base

/**
 * The web pages of the task and sport data, on the web host.
 */
object AppConfigManager {

    val userTaskUrl: String
        get() = "${SchoolSportConstants.WEB_HOST}/h5/student/task"

    val taskDataUrl: String
        get() = "${SchoolSportConstants.WEB_HOST}/h5/teacher/task_data"

    val sportDataUrl: String
        get() = "${SchoolSportConstants.WEB_HOST}/h5/teacher/sport_data"

    val createTaskUrl: String
        get() = "${SchoolSportConstants.WEB_HOST}/h5/teacher/create_task"

    fun getFinishTaskGuideUrl(): String = "${SchoolSportConstants.WEB_HOST}/h5/guide/finish_task"

    fun getAssignTaskGuideUrl(): String = "${SchoolSportConstants.WEB_HOST}/h5/guide/assign_task"

    fun getAboutUsUrl(): String = "${SchoolSportConstants.WEB_HOST}/h5/about_us"
}
