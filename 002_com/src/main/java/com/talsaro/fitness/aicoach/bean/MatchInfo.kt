package com.talsaro.fitness.aicoach.bean

import android.os.Parcel
import android.os.Parcelable

/** The match part of a course report (ReportCourseResult); nothing reads its fields. */
class MatchInfo() : Parcelable {
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MatchInfo> {
        override fun createFromParcel(parcel: Parcel) = MatchInfo(parcel)

        override fun newArray(size: Int) = arrayOfNulls<MatchInfo>(size)
    }
}
