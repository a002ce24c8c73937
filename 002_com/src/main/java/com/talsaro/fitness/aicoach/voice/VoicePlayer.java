package com.talsaro.fitness.aicoach.voice;

import com.talsaro.fitness.aicoach.media.AICoachTrainVoice;

/** The older screens' name for the coach's voice player: plays asset clips, released with its screen. */
public class VoicePlayer extends AICoachTrainVoice {
}
