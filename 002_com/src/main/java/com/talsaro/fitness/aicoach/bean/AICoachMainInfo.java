package com.talsaro.fitness.aicoach.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the AI coach main response. A key missing from the JSON leaves its field at 0 or
 * null, so infos may be null.
 */
public class AICoachMainInfo {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("average_score")
    private int averageScore;
    @SerializedName("complete_times")
    private int completeTimes;
    @SerializedName("sum_calories")
    private int sumCalories;
    /**
     * One entry per card. It is null, not empty, when the response has no "infos" key.
     */
    @SerializedName("infos")
    private List<Infos> infos;

    public int getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(int averageScore) {
        this.averageScore = averageScore;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCompleteTimes() {
        return completeTimes;
    }

    public void setCompleteTimes(int completeTimes) {
        this.completeTimes = completeTimes;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Infos> getInfos() {
        return infos;
    }

    public void setInfos(List<Infos> infos) {
        this.infos = infos;
    }

    public int getSumCalories() {
        return sumCalories;
    }

    public void setSumCalories(int sumCalories) {
        this.sumCalories = sumCalories;
    }

    /**
     * Card entry in infos. Unlike VideoInfos, it is not Parcelable and so cannot be put into an
     * Intent directly.
     */
    public static class Infos {
        @SerializedName("card_type")
        private int cardType;
        @SerializedName("series_id")
        private int seriesId;
        @SerializedName("title")
        private String title;
        @SerializedName("video_infos")
        private List<VideoInfos> videoInfos;

        public int getCardType() {
            return cardType;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public int getSeriesId() {
            return seriesId;
        }

        public void setSeriesId(int seriesId) {
            this.seriesId = seriesId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<VideoInfos> getVideoInfos() {
            return videoInfos;
        }

        public void setVideoInfos(List<VideoInfos> videoInfos) {
            this.videoInfos = videoInfos;
        }

        /**
         * One video of a card. It is Parcelable so it can be passed between screens, so every
         * field added here needs a matching write and read below.
         */
        public static class VideoInfos implements Parcelable{
            @SerializedName("video_id")
            private int videoId;
            @SerializedName("status")
            private int status;
            @SerializedName("video_name")
            private String videoName;
            @SerializedName("video_intro")
            private String videoIntro;
            @SerializedName("cover_url")
            private String coverUrl;
            @SerializedName("video_url")
            private String videoUrl;
            @SerializedName("weight")
            private int weight;
            @SerializedName("move_type")
            private int moveType;
            @SerializedName("action_times")
            private int actionTimes;
            @SerializedName("calories")
            private int calories;
            @SerializedName("match_rule")
            private int matchRule;

            public int getMatchRule() {
                return matchRule;
            }

            public void setMatchRule(int matchRule) {
                this.matchRule = matchRule;
            }

            public int getActionTimes() {
                return actionTimes;
            }

            public void setActionTimes(int actionTimes) {
                this.actionTimes = actionTimes;
            }

            public int getCalories() {
                return calories;
            }

            public void setCalories(int calories) {
                this.calories = calories;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public int getMoveType() {
                return moveType;
            }

            public void setMoveType(int moveType) {
                this.moveType = moveType;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getVideoId() {
                return videoId;
            }

            public void setVideoId(int videoId) {
                this.videoId = videoId;
            }

            public String getVideoIntro() {
                return videoIntro;
            }

            public void setVideoIntro(String videoIntro) {
                this.videoIntro = videoIntro;
            }

            public String getVideoName() {
                return videoName;
            }

            public void setVideoName(String videoName) {
                this.videoName = videoName;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public int getWeight() {
                return weight;
            }

            public void setWeight(int weight) {
                this.weight = weight;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The write order here is the wire format: matchRule, actionTimes, calories, coverUrl,
             * moveType, status, videoId, videoIntro, videoName, videoUrl, weight. The Parcel
             * constructor must read in exactly this order. Swapping two ints silently exchanges
             * their values, and a mismatch between int and String shifts every field after it.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.matchRule);
                dest.writeInt(this.actionTimes);
                dest.writeInt(this.calories);
                // writeString accepts null, so a String field missing from the JSON survives the
                // round trip as null.
                dest.writeString(this.coverUrl);
                dest.writeInt(this.moveType);
                dest.writeInt(this.status);
                dest.writeInt(this.videoId);
                dest.writeString(this.videoIntro);
                dest.writeString(this.videoName);
                dest.writeString(this.videoUrl);
                dest.writeInt(this.weight);
            }

            /**
             * No-arg constructor used when the object is built without a Parcel, for example by
             * Gson.
             */
            public VideoInfos() {
            }

            /**
             * Must mirror writeToParcel field for field and in the same order.
             */
            protected VideoInfos(Parcel in) {
                this.matchRule = in.readInt();
                this.actionTimes = in.readInt();
                this.calories = in.readInt();
                this.coverUrl = in.readString();
                this.moveType = in.readInt();
                this.status = in.readInt();
                this.videoId = in.readInt();
                this.videoIntro = in.readString();
                this.videoName = in.readString();
                this.videoUrl = in.readString();
                this.weight = in.readInt();
            }

            /**
             * Android looks up this field by the exact name CREATOR when unparcelling, so it must
             * stay public static final.
             */
            public static final Parcelable.Creator<VideoInfos> CREATOR = new Parcelable.Creator<VideoInfos>() {
                @Override
                public VideoInfos createFromParcel(Parcel source) {
                    return new VideoInfos(source);
                }

                @Override
                public VideoInfos[] newArray(int size) {
                    return new VideoInfos[size];
                }
            };
        }
    }
}
