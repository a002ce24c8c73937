/*
 * Maps the AI coach response with Gson: a status code and message, three totals (average score,
 * completion count, calories) and a list of cards, each holding its videos. VideoInfos is the part
 * that moves between components. It is filled either by Gson directly or by parseJson, which
 * parses into a scratch instance and copies every instance field across. It is flattened to a
 * Parcel in one fixed order that its Parcel constructor reads back. Difficulty entries travel
 * inside it as Serializable values of the difficulty list, while trainImgPath and local_video_Path
 * carry no SerializedName and are filled through their setters.
 */
package com.talsaro.fitness.aicoach.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
     * Left null when the response has no "infos" key, since the field has no initializer; callers
     * of getInfos must allow for that.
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
     * One card of the response; cardType and seriesId are stored as the server sends them and are
     * not interpreted here, and videoInfos, like infos above, stays null when its key is absent.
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

        /**
         * Returns the list itself, so adding or removing videos through it changes this card.
         */
        public List<VideoInfos> getVideoInfos() {
            return videoInfos;
        }

        public void setVideoInfos(List<VideoInfos> videoInfos) {
            this.videoInfos = videoInfos;
        }

        /** One difficulty of a video (mode name, its intro, the difficulty mode sent with a record). */
        public static class Difficulty implements Serializable {
            @SerializedName("mode_name")
            private String modeName;
            @SerializedName("intro_text")
            private String introText;
            @SerializedName("difficulty_mode")
            private int difficultyMode;

            public String getModeName() {
                return modeName;
            }

            public String getIntroText() {
                return introText;
            }

            public int getDifficultyMode() {
                return difficultyMode;
            }
        }

        /**
         * A single video and the settings of a run on it, built by Gson from a response or by
         * parseJson, then handed on as a Parcelable; the default Gson used by parseJson maps the
         * two unannotated path fields under their own field names.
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
            @SerializedName("audio_url")
            private String audio_url;
            @SerializedName("high_record")
            private int highRecord;
            @SerializedName("switch_difficulty")
            private int switchDifficulty;
            @SerializedName("switch_duration")
            private int switchDuration;
            /**
             * Starts as an empty list rather than null: Gson keeps it when the key is missing
             * because it builds through the public no-arg constructor, and the Parcel constructor
             * relies on it because readList appends into an existing list.
             */
            @SerializedName("difficulty")
            private List<Difficulty> difficulty = new ArrayList<>();
            @SerializedName("difficulty_intro_pic")
            private String difficultyIntroPic;
            @SerializedName("label_info")
            private String labelInfo;
            @SerializedName("pattern")
            private int pattern;
            @SerializedName("mode")
            private int mode;
            /**
             * Defaults to the string "0" for the same reason; a response without group_run_id
             * leaves this value, and parseJson then copies it over whatever this object held.
             */
            @SerializedName("group_run_id")
            private String groupRunId = "0";
            @SerializedName("limit_num")
            private int limitNum;
            @SerializedName("limit_time")
            private int limitTime;
            @SerializedName("match_id")
            private int matchId;
            @SerializedName("page_type")
            private int pageType;
            @SerializedName("from_source")
            private int fromSource;
            @SerializedName("ticket_id")
            private int ticketId;
            @SerializedName("is_match")
            private int isMatch;
            @SerializedName("extra_conf")
            private String extra_conf;
            @SerializedName("match_times")
            private String matchTimes;
            @SerializedName("match_time_rules")
            private String matchTimeRules;
            @SerializedName("init_action_type")
            private int initActionType;
            @SerializedName("prompt_tone")
            private String promptTone;
            @SerializedName("tag_pic")
            private String tagPic;
            @SerializedName("default_share_img")
            private String default_share_img;
            /** Where this run's photos and video are kept on the phone (set by the training, not sent). */
            private String trainImgPath;
            /**
             * Like trainImgPath, set through its setter and written as the last string of the
             * Parcel; parseJson replaces it with the parsed copy's value, which is null unless the
             * JSON has a key named local_video_Path.
             */
            private String local_video_Path;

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

            public String getAudio_url() {
                return audio_url;
            }

            public int getHighRecord() {
                return highRecord;
            }

            public void setHighRecord(int highRecord) {
                this.highRecord = highRecord;
            }

            public int getSwitchDifficulty() {
                return switchDifficulty;
            }

            public int getSwitchDuration() {
                return switchDuration;
            }

            /**
             * Returns the live list; after parseJson it is the very list Gson built for the
             * scratch copy.
             */
            public List<Difficulty> getDifficulty() {
                return difficulty;
            }

            public String getDifficultyIntroPic() {
                return difficultyIntroPic;
            }

            public String getLabelInfo() {
                return labelInfo;
            }

            public int getPattern() {
                return pattern;
            }

            public void setPattern(int pattern) {
                this.pattern = pattern;
            }

            public int getMode() {
                return mode;
            }

            public void setMode(int mode) {
                this.mode = mode;
            }

            public String getGroupRunId() {
                return groupRunId;
            }

            public void setGroupRunId(String groupRunId) {
                this.groupRunId = groupRunId;
            }

            public int getLimitNum() {
                return limitNum;
            }

            public void setLimitNum(int limitNum) {
                this.limitNum = limitNum;
            }

            public int getLimitTime() {
                return limitTime;
            }

            public void setLimitTime(int limitTime) {
                this.limitTime = limitTime;
            }

            public int getMatchId() {
                return matchId;
            }

            public void setMatchId(int matchId) {
                this.matchId = matchId;
            }

            public int getPageType() {
                return pageType;
            }

            public void setPageType(int pageType) {
                this.pageType = pageType;
            }

            public int getFromSource() {
                return fromSource;
            }

            public void setFromSource(int fromSource) {
                this.fromSource = fromSource;
            }

            public int getTicketId() {
                return ticketId;
            }

            public void setTicketId(int ticketId) {
                this.ticketId = ticketId;
            }

            public int getIsMatch() {
                return isMatch;
            }

            public String getExtra_conf() {
                return extra_conf;
            }

            public String getMatchTimes() {
                return matchTimes;
            }

            public String getMatchTimeRules() {
                return matchTimeRules;
            }

            public int getInitActionType() {
                return initActionType;
            }

            public String getPromptTone() {
                return promptTone;
            }

            public String getTagPic() {
                return tagPic;
            }

            public String getDefault_share_img() {
                return default_share_img;
            }

            public String getTrainImgPath() {
                return trainImgPath;
            }

            public void setTrainImgPath(String trainImgPath) {
                this.trainImgPath = trainImgPath;
            }

            public String getLocal_video_Path() {
                return local_video_Path;
            }

            public void setLocal_video_Path(String local_video_Path) {
                this.local_video_Path = local_video_Path;
            }

            /** The coach's name for matchRule (how a record is counted: times, seconds, ...). */
            public int getMatchRules() {
                return matchRule;
            }

            /**
             * Writes the same matchRule field as setMatchRule, so the two getter and setter pairs
             * always see one value.
             */
            public void setMatchRules(int matchRules) {
                this.matchRule = matchRules;
            }

            /** Reads one video of the server's "infos" (the same keys as Gson's). */
            public void parseJson(JSONObject json) {
                // A null argument leaves the object untouched.
                if (json == null) return;
                // Gson does the key mapping on a scratch instance made through the no-arg
                // constructor, so absent keys keep the field initializers ("0" for groupRunId, an
                // empty difficulty list) and keys named in SerializedName get their JSON values.
                VideoInfos parsed = new Gson().fromJson(json.toString(), VideoInfos.class);
                // Every instance field of the scratch copy is then copied onto this object,
                // trainImgPath and local_video_Path included, so nothing set earlier survives a
                // parse; object fields such as the difficulty list are shared by reference with
                // the scratch copy, not copied element by element.
                for (java.lang.reflect.Field field : VideoInfos.class.getDeclaredFields()) {
                    // Static fields are skipped because CREATOR is static final, and writing it
                    // through reflection would throw.
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
                    try {
                        field.set(this, field.get(parsed));
                    } catch (IllegalAccessException e) {
                        // Reaching here means a declared field could not be set; it is rethrown
                        // unchecked so callers need not declare it.
                        throw new IllegalStateException(e);
                    }
                }
            }

            @Override
            public int describeContents() {
                // No file descriptors are written, so no content flags are reported.
                return 0;
            }

            /**
             * The write order here is the wire format: matchRule, actionTimes, calories, coverUrl,
             * moveType, status, videoId, videoIntro, videoName, videoUrl, weight, then the coach's
             * fields from audio_url on in the order they are declared. The Parcel
             * constructor must read in exactly this order. Swapping two ints silently exchanges
             * their values, and a mismatch between int and String shifts every field after it.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.matchRule);
                dest.writeInt(this.actionTimes);
                dest.writeInt(this.calories);
                dest.writeString(this.coverUrl);
                dest.writeInt(this.moveType);
                dest.writeInt(this.status);
                dest.writeInt(this.videoId);
                dest.writeString(this.videoIntro);
                dest.writeString(this.videoName);
                dest.writeString(this.videoUrl);
                dest.writeInt(this.weight);
                dest.writeString(this.audio_url);
                dest.writeInt(this.highRecord);
                dest.writeInt(this.switchDifficulty);
                dest.writeInt(this.switchDuration);
                // Each Difficulty is written as a generic value; because the class is Serializable
                // and not Parcelable, the Parcel stores it through Java serialization, and the
                // reader must supply a class loader that can load Difficulty.
                dest.writeList(this.difficulty);
                dest.writeString(this.difficultyIntroPic);
                dest.writeString(this.labelInfo);
                dest.writeInt(this.pattern);
                dest.writeInt(this.mode);
                dest.writeString(this.groupRunId);
                dest.writeInt(this.limitNum);
                dest.writeInt(this.limitTime);
                dest.writeInt(this.matchId);
                dest.writeInt(this.pageType);
                dest.writeInt(this.fromSource);
                dest.writeInt(this.ticketId);
                dest.writeInt(this.isMatch);
                dest.writeString(this.extra_conf);
                dest.writeString(this.matchTimes);
                dest.writeString(this.matchTimeRules);
                dest.writeInt(this.initActionType);
                dest.writeString(this.promptTone);
                dest.writeString(this.tagPic);
                dest.writeString(this.default_share_img);
                // The two local-only paths go last; a new field must be written here and read at
                // the same position in the Parcel constructor.
                dest.writeString(this.trainImgPath);
                dest.writeString(this.local_video_Path);
            }

            /**
             * Kept alongside the Parcel constructor because Gson and parseJson build instances
             * through it, which is what runs the field initializers.
             */
            public VideoInfos() {
            }

            /**
             * Mirrors writeToParcel read for read; field initializers run before this body, so
             * difficulty is already an empty list and groupRunId is "0" until the reads below
             * replace them.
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
                this.audio_url = in.readString();
                this.highRecord = in.readInt();
                this.switchDifficulty = in.readInt();
                this.switchDuration = in.readInt();
                // Appends the unparcelled Difficulty entries to the empty list from the
                // initializer, using Difficulty's own class loader to resolve the serialized
                // objects.
                in.readList(this.difficulty, Difficulty.class.getClassLoader());
                this.difficultyIntroPic = in.readString();
                this.labelInfo = in.readString();
                this.pattern = in.readInt();
                this.mode = in.readInt();
                // Replaces the "0" default with whatever was written, null included if the
                // sender's value was null.
                this.groupRunId = in.readString();
                this.limitNum = in.readInt();
                this.limitTime = in.readInt();
                this.matchId = in.readInt();
                this.pageType = in.readInt();
                this.fromSource = in.readInt();
                this.ticketId = in.readInt();
                this.isMatch = in.readInt();
                this.extra_conf = in.readString();
                this.matchTimes = in.readString();
                this.matchTimeRules = in.readString();
                this.initActionType = in.readInt();
                this.promptTone = in.readString();
                this.tagPic = in.readString();
                this.default_share_img = in.readString();
                this.trainImgPath = in.readString();
                this.local_video_Path = in.readString();
            }

            /**
             * Android looks up this static field by name to rebuild instances; createFromParcel
             * delegates to the Parcel constructor, and newArray only allocates an empty typed
             * array.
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
