package com.peldetia.posenet.data

/** Where the TFLite interpreter runs. */
enum class Device { CPU, GPU, NNAPI }
