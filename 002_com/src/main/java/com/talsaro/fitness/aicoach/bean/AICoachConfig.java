/*
 * Holds the training config as Gson fills it: a list of Infos, one per video, each carrying its
 * pose rules as AttitudeRules with raw text fields. Infos is Parcelable so a video's config can be
 * put in a Bundle or Intent. Its Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them. The nested rule classes are Serializable because the parcel stores
 * them through writeList and writeSerializable, which keep such objects by Java serialization.
 */
package com.talsaro.fitness.aicoach.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The server's training config of videos: per video the poses (attitude rules) that its counting checks. */
public class AICoachConfig {
    /**
     * Starts as an empty list, so when the JSON has no "infos" key getInfos returns an empty list
     * rather than null; an explicit null in the JSON still replaces it.
     */
    @SerializedName("infos")
    private List<Infos> infos = new ArrayList<>();

    public List<Infos> getInfos() {
        return infos;
    }

    public static class Infos implements Parcelable {
        @SerializedName("video_id")
        private int videoId;
        @SerializedName("attitude_rules")
        private List<AttitudeRules> attitudeRules = new ArrayList<>();
        @SerializedName("group_id")
        private int group_id;
        @SerializedName("video_url")
        private String videoUrl;
        @SerializedName("move_type")
        private int move_type;
        @SerializedName("difficulty")
        private int difficulty;
        @SerializedName("extra_conf")
        private String extra_conf;
        private MatchSocreRate matchSocreRate;
        private List<VideoMatchRlues> videoMatchRlues;

        /** One pose: its lines and angles (JSON text), how long it is held, and the sound played for it. */
        public static class AttitudeRules implements Serializable {
            @SerializedName("attitude")
            private String attitude;
            /**
             * The hold time arrives as text, not a number, so any arithmetic on it needs a parse
             * first.
             */
            @SerializedName("seconds")
            private String seconds;
            @SerializedName("prompt_tone")
            private String promptTone;

            public String getAttitude() {
                return attitude;
            }

            public void setAttitude(String attitude) {
                this.attitude = attitude;
            }

            public String getSeconds() {
                return seconds;
            }

            public void setSeconds(String seconds) {
                this.seconds = seconds;
            }

            public String getPromptTone() {
                return promptTone;
            }

            public void setPromptTone(String promptTone) {
                this.promptTone = promptTone;
            }
        }

        /** How much a pose within ten, twenty and thirty degrees of its rule scores (extra_conf's match_score_rate). */
        public static class MatchSocreRate implements Serializable {
            private float tenDegree;
            private float twentyDegree;
            private float thirtyDegree;

            public float getTenDegree() {
                return tenDegree;
            }

            public void setTenDegree(float tenDegree) {
                this.tenDegree = tenDegree;
            }

            public float getTwentyDegree() {
                return twentyDegree;
            }

            public void setTwentyDegree(float twentyDegree) {
                this.twentyDegree = twentyDegree;
            }

            public float getThirtyDegree() {
                return thirtyDegree;
            }

            public void setThirtyDegree(float thirtyDegree) {
                this.thirtyDegree = thirtyDegree;
            }
        }

        /** One rule of a beat (the video's match_time_rules). */
        public static class VideoMatchRlues implements Serializable {
        }

        /**
         * A no-argument constructor is needed once the Parcel constructor exists, so Gson can
         * build Infos through it and run the field initializers.
         */
        public Infos() {
        }

        /**
         * Reads in the same order writeToParcel writes: int, list, int, string, int, int, string,
         * serializable, list. Swapping, say, the move_type and difficulty reads would not fail,
         * since both are ints, but would exchange their values.
         */
        protected Infos(Parcel in) {
            videoId = in.readInt();
            in.readList(attitudeRules, AttitudeRules.class.getClassLoader());
            group_id = in.readInt();
            videoUrl = in.readString();
            move_type = in.readInt();
            difficulty = in.readInt();
            extra_conf = in.readString();
            matchSocreRate = (MatchSocreRate) in.readSerializable();
            // readArrayList returns a fresh list that replaces the field, unlike the readList
            // above, which fills the existing one.
            videoMatchRlues = in.readArrayList(VideoMatchRlues.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(videoId);
            dest.writeList(attitudeRules);
            dest.writeInt(group_id);
            dest.writeString(videoUrl);
            dest.writeInt(move_type);
            dest.writeInt(difficulty);
            dest.writeString(extra_conf);
            // writeSerializable stores the rates by Java serialization, which is why
            // MatchSocreRate implements Serializable.
            dest.writeSerializable(matchSocreRate);
            // Each rule goes through Parcel's generic value writing, which accepts it because
            // VideoMatchRlues is Serializable.
            dest.writeList(videoMatchRlues);
        }

        @Override
        public int describeContents() {
            // 0 means no file descriptors are written.
            return 0;
        }

        /**
         * Android finds a Parcelable's factory through this public static field named CREATOR;
         * without it, unparcelling Infos fails.
         */
        public static final Creator<Infos> CREATOR = new Creator<Infos>() {
            @Override
            public Infos createFromParcel(Parcel in) {
                return new Infos(in);
            }

            @Override
            public Infos[] newArray(int size) {
                return new Infos[size];
            }
        };

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public List<AttitudeRules> getAttitudeRules() {
            return attitudeRules;
        }

        public void setAttitudeRules(List<AttitudeRules> attitudeRules) {
            this.attitudeRules = attitudeRules;
        }

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public int getMove_type() {
            return move_type;
        }

        public void setMove_type(int move_type) {
            this.move_type = move_type;
        }

        public int getDifficulty() {
            return difficulty;
        }

        public String getExtra_conf() {
            return extra_conf;
        }

        public MatchSocreRate getMatchSocreRate() {
            return matchSocreRate;
        }

        public void setMatchSocreRate(MatchSocreRate matchSocreRate) {
            this.matchSocreRate = matchSocreRate;
        }

        public List<VideoMatchRlues> getVideoMatchRlues() {
            return videoMatchRlues;
        }

        public void setVideoMatchRlues(List<VideoMatchRlues> videoMatchRlues) {
            this.videoMatchRlues = videoMatchRlues;
        }
    }
}
