/*
 * Holds one course report result that Gson fills from JSON by the keys in the SerializedName
 * annotations, and makes it Parcelable so it can be passed between Android components. The
 * secondary constructor and writeToParcel must handle the fields in the same order, and CREATOR
 * ties them to the Android unparcelling path.
 */
package com.talsaro.fitness.aicoach.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo

/**
 * Every field is nullable, so a JSON key that is missing simply leaves null. The last three
 * properties have no SerializedName, so Gson matches them by their property names.
 */
data class ReportCourseResult(

        @SerializedName("score")
        var score: Float?,

        @SerializedName("msg")
        var msg: String?,

        @SerializedName("code")
        var code: Int?,

        @SerializedName("topic_out_of_limit_tip")
        var topic_out_of_limit_tip: String?,

        @SerializedName("topic_out_of_limit")
        var topic_out_of_limit: Int?,

        @SerializedName("is_new_record")
        var is_new_record: Boolean?,

        @SerializedName("total_cnt")
        var total_cnt: Int?,

        @SerializedName("show_sync_topic")
        var show_sync_topic: Int?,

        @SerializedName("record_id")
        var record_id: Int?,

        @SerializedName("calories")
        var calories: Long?,

        @SerializedName("covert_calories_v2")
        var covert_calories_v2 : String?,

        @SerializedName("rank_info")
        var rankInfo: RankInfo?,

        @SerializedName("match_info")
        var match_info: MatchInfo?,

        /**
         * 北京比赛记录信息
         */
        @SerializedName("match_beijing_record_info")
        var match_beijing_record_info: MatchBeijingRecordInfo?,

        @SerializedName("cheat_status")
        var cheat_status: Int?,

        // 每一个动作评分
        var courseResult: List<CourseResultBean>?,

        // 课程视频信息
        var videosInfos: AICoachMainInfo.Infos.VideoInfos?,
        var type_single: Boolean?

) : Parcelable {
        /**
         * Reads values in exactly the order writeToParcel writes them. Nullable boxed values go
         * through readValue, which returns null when null was written, and the safe cast keeps
         * that null. For example, a null score comes back as a null score. The nested objects must
         * be Parcelable, and their class loaders are used to rebuild them.
         */
        constructor(parcel: Parcel) : this(
                parcel.readValue(Float::class.java.classLoader) as? Float,
                parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readValue(Long::class.java.classLoader) as? Long,
                parcel.readString(),
                parcel.readParcelable(RankInfo::class.java.classLoader),
                parcel.readParcelable(MatchInfo::class.java.classLoader),
                parcel.readParcelable(MatchBeijingRecordInfo::class.java.classLoader),
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.createTypedArrayList(CourseResultBean),
                parcel.readParcelable(AICoachMainInfo.Infos.VideoInfos::class.java.classLoader),
                parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        ) {
        }

        /**
         * Any new field must be written here and read in the constructor at the same position.
         * Otherwise every later field is read from the wrong slot.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeValue(score)
                parcel.writeString(msg)
                parcel.writeValue(code)
                parcel.writeString(topic_out_of_limit_tip)
                parcel.writeValue(topic_out_of_limit)
                parcel.writeValue(is_new_record)
                parcel.writeValue(total_cnt)
                parcel.writeValue(show_sync_topic)
                parcel.writeValue(record_id)
                parcel.writeValue(calories)
                parcel.writeString(covert_calories_v2)
                parcel.writeParcelable(rankInfo, flags)
                parcel.writeParcelable(match_info, flags)
                parcel.writeParcelable(match_beijing_record_info, flags)
                parcel.writeValue(cheat_status)
                // A null list is written as a length of -1, which createTypedArrayList turns back
                // into null. This uses CourseResultBean's CREATOR.
                parcel.writeTypedList(courseResult)
                parcel.writeParcelable(videosInfos, flags)
                parcel.writeValue(type_single)
        }

        /**
         * Returning 0 means the contents carry no file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Naming the companion CREATOR exposes the static field that Android looks up when it
         * rebuilds this class from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<ReportCourseResult> {
                override fun createFromParcel(parcel: Parcel): ReportCourseResult {
                        return ReportCourseResult(parcel)
                }

                /**
                 * Gives Parcel an array of nulls of the requested size for it to fill when it
                 * reads arrays of this type.
                 */
                override fun newArray(size: Int): Array<ReportCourseResult?> {
                        return arrayOfNulls(size)
                }
        }
}
