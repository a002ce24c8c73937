/*
 * Holds integer identifiers of exercise videos as compile-time constants, so callers can compare
 * video ids by name.
 */
package com.peldetia.posenet.data

object VideoIdContants {

    const val VIDEO_DEEP_SQUAT = 1
    const val VIDEO_STRETCH_LEGS = 426
    const val VIDEO_ID_JUMPING_JACK = 2
    const val VIDEO_LUNGE_JUMP = 8
    const val VIDEO_PRESS_LEG = 11
    const val VIDEO_RIGHT_SQUAT_KICK_LEG = 13
    const val VIDEO_LEFT_SQUAT_KICK_LEG = 14
    const val VIDEO_DEEP_SQUAT_JUMP = 12
    const val VIDEO_ID_GBTC = 17
    const val VIDEO_ID_BREAK_TIME = 39
    const val VIDEO_ID_PLANK = 29
    const val VIDEO_LEFT_BODY_SIDE = 4//侧身左
    const val VIDEO_RIGHT_BODY_SIDE = 5//侧身右
    const val VIDEO_ID_PUSHUP = 33
    const val VIDEO_ID_HIGH_PLANK = 42
    const val VIDEO_ID_ROPESKPPING = 45
    const val VIDEO_SUPINE_LEG_RAISE = 228

    const val VIDEO_ID_SIT_UP = 40
    /**
     * Shares the value 40 with VIDEO_ID_SIT_UP, so the two names stand for the same id and a when
     * branch cannot tell them apart.
     */
    const val VIDEO_SITUP_UP = 40
    const val VIDEO_ID_KNEEL_PUSH_PUSH = 41
    const val VIDEO_PULLUP = 44
    const val VIDEO_ARM_BACK_CIRLE = 55
    const val VIDEO_ID_PING_PONG = 36
    const val VIDEO_ID_SHUTTLE_COCK = 59
}
