/*
 * Holds observable fields for an empty-state home screen used through data binding. Each setter
 * stores the value and notifies its generated BR id, so bound views refresh.
 */
package com.talsaro.fitness.bean.ui

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import com.talsaro.fitness.BR
import com.talsaro.fitness.R

class HomeEmptyUiBean : BaseObservable(){
    @Bindable
    var buttonBottomTipsColorInt= 0
        set(value) {
            field=value
            notifyPropertyChanged(BR.buttonBottomTipsColorInt)
        }

    @Bindable
    var logoImgResId=R.mipmap.ic_empty_no_school
        set(value) {
            field=value
            notifyPropertyChanged(BR.logoImgResId)
        }

    @Bindable
    var homeEmptyOption=""
        set(value) {
            field=value
            notifyPropertyChanged(BR.homeEmptyOption)
        }

    @Bindable
    var emptyType:Byte=1
        set(value) {
            field=value
            notifyPropertyChanged(BR.emptyType)
        }
    @Bindable
    var buttonBottomTips=""
        set(value) {
            field=value
            notifyPropertyChanged(BR.buttonBottomTips)
        }

    @Bindable
    var tvApplyTips=""
        set(value) {
            field=value
            notifyPropertyChanged(BR.tvApplyTips)
        }

    @Bindable
    var tvApplySchoolInfo=""
        set(value) {
            field=value
            notifyPropertyChanged(BR.tvApplySchoolInfo)
        }
}
