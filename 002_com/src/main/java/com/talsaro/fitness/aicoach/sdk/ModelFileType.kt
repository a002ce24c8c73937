package com.talsaro.fitness.aicoach.sdk

/** The files of a model: a video's TNN model and proto, or the general TFLite model. */
enum class ModelFileType(val extension: String) {
    MODEL(".tnnmodel"),
    PROTO(".tnnproto"),
    TFLITE(".tflite"),
}
