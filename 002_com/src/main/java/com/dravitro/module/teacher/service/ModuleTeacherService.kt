/*
 * Gives other modules the teacher's class count through ARouter by running a new
 * TeacherHomeDataModel request on each call.
 */
package com.dravitro.module.teacher.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravitro.module.base.router.service.ITeacherService
import com.dravitro.module.teacher.model.TeacherHomeDataModel

@Route(path = "/teacher/service/ModuleTeacherService", name = "教师模块")
class ModuleTeacherService : ITeacherService{
    override fun getClassCount(callback: (Int) -> Unit) {
        TeacherHomeDataModel().pullTeacherHomeDate({ it ->
            callback(it.classCount?:0)
        }, {
            // Failures report 0, the same as a missing classCount, so callers cannot tell an error
            // from zero classes.
            callback(0)
        })
    }

    override fun init(context: Context?) {
    }
}
