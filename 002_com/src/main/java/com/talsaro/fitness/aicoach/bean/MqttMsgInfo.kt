package com.talsaro.fitness.aicoach.bean

/** A message to the outdoor (tkb) screen about the student's training; ts in seconds. */
class MqttMsgInfo(val sUserId: String?, val userId: Long, val sUsername: String?, val sex: Int, val grade: Int,
                  val ts: Int, val sportInfo: SportInfo)
