package com.talsaro.fitness.aicoach.bean

/** A message to the outdoor (tkb) screen with the student's skeleton (event 5); ts in seconds. */
class MqttSkeletonInfo(val sUserId: String?, val userId: Long, val sUsername: String?, val sex: Int,
                       val grade: Int, val ts: Int, val event: Int, val detectInfo: DetectInfo)
