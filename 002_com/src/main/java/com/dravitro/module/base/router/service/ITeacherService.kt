/*
 * The ARouter provider that returns the class count through a callback.
 */
package com.dravitro.module.base.router.service

import com.alibaba.android.arouter.facade.template.IProvider

interface ITeacherService : IProvider {

    fun getClassCount(callback: (Int) -> Unit)
}
