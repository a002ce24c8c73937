/*
 * Byte codes grouped by name prefix: MAIN_TYPE codes run 0 to 2, and each sub-group restarts at 1.
 */
package com.talsaro.fitness

object MainConstant {

    const val MAIN_TYPE_HOME: Byte = 0
    const val HOME_TYPE_EMPTY: Byte = 1
    const val HOME_TYPE_STUDENT: Byte = 2
    const val HOME_TYPE_TEACHER: Byte = 3
    /**
     * These overlap HOME_TYPE values 1 to 3, so compare codes only within one group.
     */
    const val HOME_EMPTY_VISITOR: Byte = 1
    const val HOME_EMPTY_NO_SCHOOL: Byte = 2
    const val HOME_EMPTY_NO_CLASS: Byte = 3
    const val HOME_EMPTY_SCHOOL_APPLY: Byte = 4
    const val HOME_EMPTY_ROLE_APPLY: Byte = 5
    const val HOME_EMPTY_ROLE_APPLY_FAIL: Byte = 6

    const val MAIN_TYPE_AI_SPORT: Byte = 1

    const val MAIN_TYPE_MINE: Byte = 2
    const val MINE_TYPE_STUDENT: Byte = 1
    const val MINE_TYPE_TEACHER: Byte = 2
}
