/*
 * Holds the teacher home-page data that Gson parses from JSON, mapping each snake_case key to a
 * camelCase property through @SerializedName. Each property has a default, so Kotlin also emits a
 * no-argument constructor that Gson can use: missing keys keep these defaults, while an explicit
 * JSON null still gives null, so callers must handle null at every level, including null items
 * inside the lists.
 */
package com.dravitro.module.teacher.data.bean

import com.google.gson.annotations.SerializedName

/**
 * Top-level totals plus two lists, one with an entry per class and one of sum_sport_durations
 * entries; nothing here derives one value from another.
 */
data class TeacherHomeDataBean(
    @SerializedName("student_count")
    val studentCount: Int? = 0,// 班级总人数
    @SerializedName("class_count")
    val classCount: Int? = 0,// 班级总个数
    @SerializedName("class_pf_datas")
    val classPfDatas: List<ClassPfData?>? = emptyList(),// 班级体测成绩统计数据列表
    @SerializedName("sum_sport_duration")
    val sumSportDuration: Int? = 0,// 班级总运动时长
    @SerializedName("per_capita_sport_duration")
    val perCapitaSportDuration: Double? = 0.0,// 运动人均时长
    @SerializedName("sum_sport_durations")
    val sumSportDurations: List<SumSportDuration?>? = emptyList()
) {
    /**
     * One x/y entry of sum_sport_durations: x arrives as text and y as a whole number, and their
     * meaning comes only from the server.
     */
    data class SumSportDuration(
        @SerializedName("x")
        val x: String? = "",
        @SerializedName("y")
        val y: Int? = 0
    )

    /**
     * Groups one class's dep record with three PfData blocks of the same shape, for male students,
     * female students and the overall figures.
     */
    data class ClassPfData(
        @SerializedName("dep")
        val dep: Dep? = Dep(),
        @SerializedName("male_pf_data")
        val malePfData: PfData? = PfData(),// 男生成绩统计数据
        @SerializedName("female_pf_data")
        val femalePfData: PfData? = PfData(),// 女生成绩统计数据
        @SerializedName("overall_pf_data")
        val overallPfData: PfData? = PfData()// 总体成绩统计数据
    ) {
        /**
         * Copies the dep object key for key; is_used and is_deleted arrive as integers rather than
         * booleans, and the created_at and updated_at values are read as Int.
         */
        data class Dep(
            @SerializedName("id")
            val id: Int? = 0,
            @SerializedName("org_id")
            val orgId: Int? = 0,
            @SerializedName("parent_id")
            val parentId: Int? = 0,
            @SerializedName("depth")
            val depth: Int? = 0,
            @SerializedName("index")
            val index: Int? = 0,
            @SerializedName("name")
            val name: String? = "",
            @SerializedName("extra")
            val extra: String? = "",
            @SerializedName("dep_type")
            val depType: Int? = 0,
            @SerializedName("type")
            val type: Int? = 0,
            @SerializedName("register_year")
            val registerYear: Int? = 0,
            @SerializedName("standard_grade")
            val standardGrade: Int? = 0,
            @SerializedName("section")
            val section: Int? = 0,
            @SerializedName("id_path")
            val idPath: String? = "",
            @SerializedName("name_path")
            val namePath: String? = "",
            @SerializedName("is_used")
            val isUsed: Int? = 0,
            @SerializedName("is_deleted")
            val isDeleted: Int? = 0,
            @SerializedName("created_at")
            val createdAt: Int? = 0,
            @SerializedName("updated_at")
            val updatedAt: Int? = 0,
            @SerializedName("hash")
            val hash: String? = ""
        )

        /**
         * The rates are stored as sent and never recomputed from the counts, so nothing here keeps
         * them consistent with those counts.
         */
        data class PfData(
            @SerializedName("participated_count")
            val participatedCount: Int? = 0,// 本次体测任务参与人数数量
            @SerializedName("finished_user_count")
            val finishedUserCount: Int? = 0,// 本次体测完成的人数数量
            @SerializedName("sum_people_count")
            val sumPeopleCount: Int? = 0,// 本次体测班级人数
            @SerializedName("finished_count")
            val finishedCount: Int? = 0,// 本次体测任务完成的项目数量
            @SerializedName("task_count")
            val taskCount: Int? = 0,// 本次体测任务项目的数量
            @SerializedName("participated_rate")
            val participatedRate: Float? = 0f,// 班级体测参与率
            @SerializedName("finished_rate")
            val finishedRate: Float? = 0f// 班级体测完成率
        )
    }
}
