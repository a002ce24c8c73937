package com.talsaro.fitness.aicoach.bean

import android.os.Parcel
import android.os.Parcelable

/** The city match record part of a course report (ReportCourseResult); nothing reads its fields. */
class MatchBeijingRecordInfo() : Parcelable {
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MatchBeijingRecordInfo> {
        override fun createFromParcel(parcel: Parcel) = MatchBeijingRecordInfo(parcel)

        override fun newArray(size: Int) = arrayOfNulls<MatchBeijingRecordInfo>(size)
    }
}
