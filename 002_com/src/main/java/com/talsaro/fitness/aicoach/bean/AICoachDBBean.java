/*
 * An immutable record: every field is final and set once by the constructor, and parcelling writes
 * the eight fields and rebuilds a new object from them. The Parcel constructor forwards to the
 * main one, so both paths set the fields the same way.
 */
package com.talsaro.fitness.aicoach.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One training of the older training screen, as kept on the phone and shown by its result screen:
 * times in seconds, calories in cal, the local count and the count the server recorded.
 */
public class AICoachDBBean implements Parcelable {
    private final int videoId;
    private final String actionName;
    private final long startTime;
    private final long endTime;
    private final int count;
    private final int serverCount;
    private final int score;
    private final int calories;

    public AICoachDBBean(int videoId, String actionName, long startTime, long endTime, int count, int serverCount,
                         int score, int calories) {
        this.videoId = videoId;
        this.actionName = actionName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.count = count;
        this.serverCount = serverCount;
        this.score = score;
        this.calories = calories;
    }

    protected AICoachDBBean(Parcel in) {
        // Java evaluates arguments left to right, so the reads run in the order writeToParcel
        // writes them (int, string, long, long, then four ints). Reordering either side shifts
        // every later value; for example, count would receive serverCount.
        this(in.readInt(), in.readString(), in.readLong(), in.readLong(), in.readInt(), in.readInt(), in.readInt(),
                in.readInt());
    }

    public int getVideoId() {
        return videoId;
    }

    public String getActionName() {
        return actionName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getCount() {
        return count;
    }

    public int getServerCount() {
        return serverCount;
    }

    public int getScore() {
        return score;
    }

    public int getCalories() {
        return calories;
    }

    /** Seconds from start to end. */
    public long getDuration() {
        // Plain subtraction: a start of 100 and an end of 160 give 60. There is no check, so an
        // end before the start gives a negative duration.
        return endTime - startTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(videoId);
        dest.writeString(actionName);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(count);
        dest.writeInt(serverCount);
        dest.writeInt(score);
        dest.writeInt(calories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR field is how Android rebuilds the bean from a Parcel.
     */
    public static final Creator<AICoachDBBean> CREATOR = new Creator<AICoachDBBean>() {
        @Override
        public AICoachDBBean createFromParcel(Parcel in) {
            return new AICoachDBBean(in);
        }

        @Override
        public AICoachDBBean[] newArray(int size) {
            return new AICoachDBBean[size];
        }
    };
}
