package com.talsaro.fitness.aicoach.bean

/** The file host's answer to "?qhash/md5": the file's size and MD5 (hex). */
data class FileMd5Bean(val fsize: Long = 0, val md5: String? = null)
