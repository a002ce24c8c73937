package com.talsaro.fitness.aicoach.bean

import android.os.Parcel
import android.os.Parcelable

/** The rank part of a course report (ReportCourseResult); nothing reads its fields. */
class RankInfo() : Parcelable {
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<RankInfo> {
        override fun createFromParcel(parcel: Parcel) = RankInfo(parcel)

        override fun newArray(size: Int) = arrayOfNulls<RankInfo>(size)
    }
}
