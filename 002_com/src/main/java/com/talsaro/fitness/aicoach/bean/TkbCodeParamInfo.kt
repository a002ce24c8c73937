package com.talsaro.fitness.aicoach.bean

/**
 * What the outdoor (tkb) QR code gave: the student it stands for, how many skeletons a second to send (rate)
 * and the province whose broker topic the messages go to.
 */
class TkbCodeParamInfo {
    var suser: SUser? = null
    var rate: Int = 0
    var province: String? = null

    class SUser {
        var sUserId: String? = null
        var userId: Long = 0
        var sUsername: String? = null
        var sex: Int = 0
        var grade: Int = 0
    }
}
