/*
 * Describes a paged JSON response that Gson turns into Kotlin objects. The outer bean carries
 * paging counts and a map from string keys to lists of DateTaskSport entries. Each entry nests one
 * Task, one TaskSport and one Sport record beside its requirement maps and progress numbers. Every
 * constructor parameter has a default, so Kotlin also emits a no-argument constructor that Gson
 * can call. Keys missing from the JSON keep those defaults, while a key sent as explicit null
 * leaves the property null, which is why every property is nullable.
 */
package com.dravitro.module.student.data.bean

import com.google.gson.annotations.SerializedName

/**
 * Paging fields are stored as sent; nothing here checks that total, currentPage and perPageCount
 * agree with how many entries dateTaskSports holds. An absent date_task_sports key yields an empty
 * map, so iterating it gives no groups rather than a failure.
 */
data class DateTaskSportListBean(
    @SerializedName("total")
    val total:Int? = 0,

    @SerializedName("current_page")
    val currentPage:Int? = 0,

    @SerializedName("per_page_count")
    val perPageCount:Int? = 0,

    @SerializedName("date_task_sports")
    val dateTaskSports:Map<String,List<DateTaskSport>>? = mapOf(),

    ){
    /**
     * requirements and simpleUserDatas are two-level maps keyed by JSON strings, so a lookup needs
     * both keys and either level may lack its key. requirementTxts is a flat list of strings,
     * whereas requirementTexts maps a string key to a RequirementText. Progress numbers such as
     * finishedSportData, requiredSportData and finishedRate are each read from their own key; none
     * is computed from the others here.
     */
    data class DateTaskSport(

        @SerializedName("task")
        val task:Task? = Task(),

        @SerializedName("task_sport")
        val taskSport:TaskSport? = TaskSport(),

        @SerializedName("sport")
        val sport:Sport? = Sport(),

        @SerializedName("gender")
        val gender:Int? = 0,

        @SerializedName("requirements")
        val requirements:Map<String, Map<String, Int>>? = mapOf(),

        @SerializedName("requirement_txts")
        val requirementTxts:List<String>? = listOf(),

        @SerializedName("requirement_texts")
        val requirementTexts:Map<String, RequirementText>? = mapOf(),

        @SerializedName("simple_user_datas")
        val simpleUserDatas:Map<String, Map<String, Float>>? = mapOf(),

        @SerializedName("finished_sport_data")
        val finishedSportData:Float? = 0f,

        @SerializedName("required_sport_data")
        val requiredSportData:Float? = 0f,

        @SerializedName("finished_rate")
        val finishedRate:Float? = 0f,

        @SerializedName("dep_defeated_rate")
        val depDefeatedRate:Float? = 0f,

        @SerializedName("sport_started_at")
        val sportStartedAt:Int? = 0,

        @SerializedName("sport_total_duration")
        val sportTotalDuration:Int? = 0,

        @SerializedName("sport_total_data")
        val sportTotalData:Float? = 0f,

        @SerializedName("sport_data_type")
        val sportDataType:Int? = 0,

        @SerializedName("header_sport_data")
        val headerSportData:String? = "",

        ){
        // Pairs a name with its lines of requirement text, kept in JSON array order.
        data class RequirementText(

            @SerializedName("name")
            val name:String? = "",

            @SerializedName("requirement_text")
            val requirementText:List<String>? = listOf(),

            ){
        }

        // Flags such as supportExam, isUsed and isDeleted are Int rather than Boolean, so the JSON
        // must send numbers there; a JSON true or false in those positions makes Gson's parse
        // fail. extra and supportedLimitMode stay raw strings and are not parsed further.
        data class Sport(

            @SerializedName("id")
            val id:Int? = 0,

            @SerializedName("parent_id")
            val parentId:Int? = 0,

            @SerializedName("depth")
            val depth:Int? = 0,

            @SerializedName("index")
            val index:Int? = 0,

            @SerializedName("support_exam")
            val supportExam:Int? = 0,

            @SerializedName("talsaro_video_id")
            val talsaroVideoId:Int? = 0,

            @SerializedName("calories_per_min")
            val caloriesPerMin:Int? = 0,

            @SerializedName("calories_per_times")
            val caloriesPerTimes:Int? = 0,

            @SerializedName("name")
            val name:String? = "",

            @SerializedName("extra")
            val extra:String? = "",

            @SerializedName("default_sport_data_type")
            val defaultSportDataType:Int? = 0,

            @SerializedName("supported_limit_mode")
            val supportedLimitMode:String? = "",

            @SerializedName("is_used")
            val isUsed:Int? = 0,

            @SerializedName("is_deleted")
            val isDeleted:Int? = 0,

            @SerializedName("created_at")
            val createdAt:Int? = 0,

            @SerializedName("updated_at")
            val updatedAt:Int? = 0,

            ){
        }

        // Timestamps like beginTs, endTs and earlyEndTs are 32-bit Int. Gson rejects a JSON number
        // with a fraction or outside Int range for them, which fails the whole response.
        data class Task(

            @SerializedName("id")
            val id:Int? = 0,

            @SerializedName("org_id")
            val orgId:Int? = 0,

            @SerializedName("name")
            val name:String? = "",

            @SerializedName("user_range")
            val userRange:Int? = 0,

            @SerializedName("finish_type")
            val finishType:Int? = 0,

            @SerializedName("status")
            val status:Int? = 0,

            @SerializedName("creator_id")
            val creatorId:Int? = 0,

            @SerializedName("begin_ts")
            val beginTs:Int? = 0,

            @SerializedName("end_ts")
            val endTs:Int? = 0,

            @SerializedName("early_end_user_id")
            val earlyEndUserId:Int? = 0,

            @SerializedName("early_end_ts")
            val earlyEndTs:Int? = 0,

            @SerializedName("is_used")
            val isUsed:Int? = 0,

            @SerializedName("is_deleted")
            val isDeleted:Int? = 0,

            @SerializedName("created_at")
            val createdAt:Int? = 0,

            @SerializedName("updated_at")
            val updatedAt:Int? = 0,

            ){
        }

        // Refers to a task and a sport through taskId and sportId. Nothing here checks that these
        // equal the ids of the Task and Sport records in the same DateTaskSport.
        data class TaskSport(

            @SerializedName("id")
            val id:Int? = 0,

            @SerializedName("task_id")
            val taskId:Int? = 0,

            @SerializedName("day_no")
            val dayNo:Int? = 0,

            @SerializedName("day_id")
            val dayId:Int? = 0,

            @SerializedName("sport_id")
            val sportId:Int? = 0,

            @SerializedName("all_same")
            val allSame:Int? = 0,

            @SerializedName("is_used")
            val isUsed:Int? = 0,

            @SerializedName("is_deleted")
            val isDeleted:Int? = 0,

            @SerializedName("created_at")
            val createdAt:Int? = 0,

            @SerializedName("updated_at")
            val updatedAt:Int? = 0,

            ){
        }
    }

}
