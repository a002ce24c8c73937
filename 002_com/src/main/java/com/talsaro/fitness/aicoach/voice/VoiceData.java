package com.talsaro.fitness.aicoach.voice;

/**
 * A voice clip to play: an asset path (dataType 0) or a URL (dataType 1), with the priority it plays at and
 * whether it cuts off a clip of the same priority.
 */
public class VoiceData {

    public String voiceData;
    public int dataType;
    public int voicePriority;
    public boolean isSamePriorityForcePlay;

    public VoiceData(String voiceData, int dataType) {
        this.voiceData = voiceData;
        this.dataType = dataType;
    }
}
