/*
 * The ARouter provider other modules use to open feedback.
 */
package com.dravitro.module.base.router.service

import com.alibaba.android.arouter.facade.template.IProvider

interface IFeedbackService : IProvider {

    fun openFeedback(userId: String?)
}
