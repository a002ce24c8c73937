package com.talsaro.fitness.aicoach.bean

import java.io.Serializable

/** What a course or dance training starts with: the course and its first video's move type. */
data class CourseTrainBean(val courseId: Int, val moveType: Int) : Serializable
