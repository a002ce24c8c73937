/*
 * Plain mutable properties, all with defaults, so the no-arg constructor gives an empty result
 * that callers fill in. Parcelling writes every property, and the Parcel constructor reads them
 * back in the same order. Adding a property means adding it at the same position in both.
 */
package com.talsaro.fitness.aicoach.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The result of one action of a training or course: what is saved and uploaded (times in ms, start_ts as the
 * recognizer gives it). status, message and mistake are fields with their own setters (the presenters call
 * setStatus/setMessage/setMistake).
 */
class CourseResultBean() : Parcelable {
    var video_id = 0
    var video_name: String? = null
    var action_times = 0
    var cost_time = 0L
    var nature_time = 0L
    var aim_value = 0L
    var start_ts = 0L
    var score = 0f
    var gradle = 0f
    var match_rule = 0
    var duration = 0
    var resultDetailData: String? = null
    @JvmField
    var status = 0
    @JvmField
    var message: String? = ""
    @JvmField
    var mistake = 0

    constructor(parcel: Parcel) : this() {
        video_id = parcel.readInt()
        video_name = parcel.readString()
        action_times = parcel.readInt()
        cost_time = parcel.readLong()
        nature_time = parcel.readLong()
        aim_value = parcel.readLong()
        start_ts = parcel.readLong()
        score = parcel.readFloat()
        gradle = parcel.readFloat()
        match_rule = parcel.readInt()
        duration = parcel.readInt()
        resultDetailData = parcel.readString()
        status = parcel.readInt()
        // A message of null survives the round trip as null, even though the property starts as an
        // empty string.
        message = parcel.readString()
        mistake = parcel.readInt()
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    fun setMessage(message: String?) {
        this.message = message
    }

    fun setMistake(mistake: Int) {
        this.mistake = mistake
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(video_id)
        parcel.writeString(video_name)
        parcel.writeInt(action_times)
        parcel.writeLong(cost_time)
        parcel.writeLong(nature_time)
        parcel.writeLong(aim_value)
        parcel.writeLong(start_ts)
        parcel.writeFloat(score)
        parcel.writeFloat(gradle)
        parcel.writeInt(match_rule)
        parcel.writeInt(duration)
        parcel.writeString(resultDetailData)
        parcel.writeInt(status)
        parcel.writeString(message)
        parcel.writeInt(mistake)
    }

    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks for
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<CourseResultBean> {
        override fun createFromParcel(parcel: Parcel) = CourseResultBean(parcel)

        override fun newArray(size: Int) = arrayOfNulls<CourseResultBean>(size)
    }
}
