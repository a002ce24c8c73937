package com.talsaro.fitness.aicoach.sdk

/**
 * The skeleton detector of a type: 1 is the app's own model (YdProxySkeletonDetect), any other the labcv
 * detector (ZhijieSkeletonDetect).
 */
class SkeletonDectFactory(type: Int) : BaseSkeletonDetect by (if (type == 1) YdProxySkeletonDetect() else ZhijieSkeletonDetect())
