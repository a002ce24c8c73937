package com.talsaro.fitness.aicoach;

/** Posted once the user's face has been verified: the coach's screens then start training without asking. */
public class FaceVerifyEvent {
}
