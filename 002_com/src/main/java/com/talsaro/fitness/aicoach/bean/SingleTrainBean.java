/*
 * Carries the parameters that open one training, filled by Gson from JSON through the
 * @SerializedName keys and passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor move the twelve fields in one fixed order, so the two must change
 * together. Apart from the Parcel and Gson paths, the fields are read-only: fromSource is the only
 * one with a setter.
 */
package com.talsaro.fitness.aicoach.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * What opens a single training: the video, the match, the goal (mode: 0 none, 1 exam, 2 time, 3 count; limits),
 * the difficulty and where it came from. Read by Gson from the snake_case JSON its openers build.
 */
public class SingleTrainBean implements Parcelable {
    @SerializedName("video_id")
    private int videoId;
    @SerializedName("match_id")
    private int matchId;
    @SerializedName("page_type")
    private int pageType;
    @SerializedName("limit_time")
    private int limitTime;
    @SerializedName("limit_num")
    private int limitNum;
    @SerializedName("move_type")
    private int moveType;
    @SerializedName("difficulty")
    private int difficulty;
    @SerializedName("mode")
    private int mode;
    @SerializedName("group_run_id")
    private long groupRunId;
    @SerializedName("from_source")
    private int fromSource;
    @SerializedName("group_id")
    private int groupId;
    @SerializedName("ticket_id")
    private int ticketId;

    /**
     * Empty constructor for Gson, which then fills the fields from the JSON keys; keys left out
     * keep 0.
     */
    public SingleTrainBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; inserting a field in only
     * one of the two shifts every later field onto its neighbour's value.
     */
    protected SingleTrainBean(Parcel in) {
        videoId = in.readInt();
        matchId = in.readInt();
        pageType = in.readInt();
        limitTime = in.readInt();
        limitNum = in.readInt();
        moveType = in.readInt();
        difficulty = in.readInt();
        mode = in.readInt();
        // groupRunId is the only long, so it must be read with readLong to keep the three ints
        // after it aligned.
        groupRunId = in.readLong();
        fromSource = in.readInt();
        groupId = in.readInt();
        ticketId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(videoId);
        dest.writeInt(matchId);
        dest.writeInt(pageType);
        dest.writeInt(limitTime);
        dest.writeInt(limitNum);
        dest.writeInt(moveType);
        dest.writeInt(difficulty);
        dest.writeInt(mode);
        dest.writeLong(groupRunId);
        dest.writeInt(fromSource);
        dest.writeInt(groupId);
        dest.writeInt(ticketId);
    }

    /**
     * Nothing in this parcel is a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel looks this object up through a public static field named CREATOR, so the name and
     * modifiers must stay.
     */
    public static final Creator<SingleTrainBean> CREATOR = new Creator<SingleTrainBean>() {
        @Override
        public SingleTrainBean createFromParcel(Parcel in) {
            return new SingleTrainBean(in);
        }

        @Override
        public SingleTrainBean[] newArray(int size) {
            return new SingleTrainBean[size];
        }
    };

    public int getVideoId() {
        return videoId;
    }

    public int getMatchId() {
        return matchId;
    }

    public int getPageType() {
        return pageType;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public int getMoveType() {
        return moveType;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public int getMode() {
        return mode;
    }

    public long getGroupRunId() {
        return groupRunId;
    }

    public int getFromSource() {
        return fromSource;
    }

    /**
     * Lets a caller change where the training is marked as coming from before the bean is passed
     * on.
     */
    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getTicketId() {
        return ticketId;
    }
}
