/*
 * Carries the outcome of one AI-coached exercise session (video details, score, timings, calories,
 * ranking, course and match fields) and passes it between Android components as a Parcelable.
 * Instances are filled by the long constructor, by parseObject from an AISportRecordObject, or
 * field by field through the setters. writeToParcel and the Parcel constructor form a pair that
 * must write and read the fields in the same order and with the same types, since a Parcel carries
 * no field names. getNatureTime is the one accessor with logic: it raises the stored natureTime
 * using costTime and aimValue and keeps the raised value.
 */
package com.talsaro.fitness.aicoach.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AICoachRecordDetail implements Parcelable {
    protected int moveType;
    /**
     * 动作标准度
     */
    protected float score;
    protected String videoName;
    protected long startTs;
    protected String videoCoverUrl;
    protected String videoUrl;
    /**
     * Session cost time from the constructor, parseObject or setCostTime; getNatureTime uses it as
     * the first floor for natureTime.
     */
    protected int costTime;
    /**
     * Filled from the constructor's reverseTime argument or setNatureTime, never from parseObject;
     * getNatureTime may overwrite it when it is read.
     */
    protected int natureTime;
    /**
     * Filled from the constructor's positiveTime argument or setAimValue; parseObject leaves it
     * untouched. It matters to getNatureTime only as the second floor, checked after costTime.
     */
    protected int aimValue;
    /**
     * Holds the counting value: the constructor's countingVal argument or
     * AISportRecordObject.getCountingVal().
     */
    protected int actionTimes;
    /**
     * Text form of the calories, kept apart from the int calories field; parseObject fills it from
     * getCovertCaloriesV2().
     */
    protected String calStr;
    protected int calories;
    protected int videoId;
    protected int recordId;
    protected int matchRule;
    protected int topicOutOfLimit;
    protected int mode;
    protected String detail = "";
    /**
     * Stored by reference from the constructor or setter and not touched by parseObject; an
     * instance built from a Parcel always has a non-null list here.
     */
    protected List<String> picUrls;
    /**
     * Starts empty; parseObject replaces it with the tag picture from the object's video info.
     */
    protected String tagPic = "";
    protected String originVideoUrl = "";
    protected String audioUrl;
    private int cheatStatus;
    /**
     * Only set through setCheatType: writeToParcel does not write it, so a copy rebuilt from a
     * Parcel reads 0 here.
     */
    private int cheatType;
    /**
     * 标准度视频时长
     */
    protected int limitTime;
    protected int isNewRecord;
    protected int sportCnt;
    /**
     * over_percent 百分比
     */
    protected int overPercent;
    /**
     * over_count 超过次数
     */
    protected int overCount;
    /**
     * 排名
     */
    protected int rank;
    protected int sportType;
    //课程
    protected String courseNameAudioUrl;
    /**
     * Set only through its setter or a Parcel; neither the long constructor nor parseObject
     * assigns it.
     */
    protected int courseActionCnt;
    private int courseKind;
    // 0云端视频, 1 本地记录
    protected int fromHistory = 1;
    protected String localTrainImgDir = "";
    /**
     * Filled from the constructor's local_vide_url argument or AISportRecordObject.getVideoPath().
     */
    protected String fullVideoUrl = "";
    protected int pageType = 0;
    //群组跑id
    protected long groupRunId = 0;
    //比赛id
    protected long matchId = 0;
    /**
     * Copied by parseObject from getIsMistake(); the long constructor leaves it at 0.
     */
    protected int isMistake;

    /**
     * 上传过程中的一些错误情况提示
     */
    protected String message = "";
    /**
     * 上传路径
     */
    protected String enterUploadSource = "";
    //AI运动来源
    protected int fromSource = 0;
    /**
     * Starts at -1, like the match counters below, and changes only through its setter or a
     * Parcel; neither the long constructor nor parseObject sets it.
     */
    protected int matchStatus = -1;
    /**
     * 比赛成功光环，成功此组动作的个数
     */
    protected int matchSuccCount = -1;
    /**
     * 比赛总光环数
     */
    protected int matchSumCount = -1;
    /**
     * Also starts at -1 and is changed only by its setter or a Parcel.
     */
    protected int matchBeijingStatus = -1;
    protected int matchBeijingTodayStatus = -1;
    /**
     * Crosses the Parcel as a single byte, 1 for true and 0 for false.
     */
    protected boolean match = false;

    /**
     * 动作打卡reason
     */
    protected List<CourseResultBean> courseResultBeanList;

    public AICoachRecordDetail() {
    }

    /**
     * Sets 25 fields from its arguments, several under other names: reverseTime goes to
     * natureTime, positiveTime to aimValue, countingVal to actionTimes, matchRules to matchRule
     * and local_vide_url to fullVideoUrl. picUrls is kept by reference, not copied. All other
     * fields keep their declared defaults, so fromHistory stays 1 and the match status and
     * counters stay -1.
     */
    public AICoachRecordDetail(int overCount, int overPercent, int rank, String videoUrl, List<String> picUrls,
                               int isNewRecord, int sportCnt, String calStr, int moveType,
                               float score, String videoName, long startTs, String videoCoverUrl,
                               int costTime, int reverseTime, int positiveTime, int countingVal,
                               int calories, int videoId, int recordId, int matchRules,
                               int topicOutOfLimit, String originVideoUrl, String local_vide_url, int cheatStatus) {
        this.overPercent = overPercent;
        this.overCount = overCount;
        this.rank = rank;
        this.videoUrl = videoUrl;
        this.picUrls = picUrls;
        this.isNewRecord = isNewRecord;
        this.sportCnt = sportCnt;
        this.calStr = calStr;
        this.moveType = moveType;
        this.score = score;
        this.videoName = videoName;
        this.startTs = startTs;
        this.videoCoverUrl = videoCoverUrl;
        this.costTime = costTime;
        this.natureTime = reverseTime;
        this.aimValue = positiveTime;
        this.actionTimes = countingVal;
        this.calories = calories;
        this.videoId = videoId;
        this.recordId = recordId;
        this.matchRule = matchRules;
        this.topicOutOfLimit = topicOutOfLimit;
        this.originVideoUrl = originVideoUrl;
        this.fullVideoUrl = local_vide_url;
        this.cheatStatus = cheatStatus;
    }


    /**
     * Android's Parcelable factory: createFromParcel hands the Parcel to the Parcel constructor
     * below, and newArray makes an empty array of the requested size for typed-array reads.
     */
    public static final Creator<AICoachRecordDetail> CREATOR = new Creator<AICoachRecordDetail>() {
        @Override
        public AICoachRecordDetail createFromParcel(Parcel in) {
            return new AICoachRecordDetail(in);
        }

        @Override
        public AICoachRecordDetail[] newArray(int size) {
            return new AICoachRecordDetail[size];
        }
    };

    public int getActionTimes() {
        return actionTimes;
    }

    public int getAimValue() {
        return aimValue;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getCalStr() {
        return calStr;
    }

    public int getCalories() {
        return calories;
    }

    public int getCheatStatus() {
        return cheatStatus;
    }

    public int getCheatType() {
        return cheatType;
    }

    public int getCostTime() {
        return costTime;
    }

    public int getCourseActionCnt() {
        return courseActionCnt;
    }

    public int getCourseKind() {
        return courseKind;
    }

    public String getCourseNameAudioUlr() {
        return courseNameAudioUrl;
    }

    public List<CourseResultBean> getCourseResultBeanList() {
        return courseResultBeanList;
    }

    public String getDetail() {
        return detail;
    }

    public String getEnterUploadSource() {
        return enterUploadSource;
    }

    public int getFromSource() {
        return fromSource;
    }

    public String getFullVideoUrl() {
        return fullVideoUrl;
    }

    public long getGroupRunId() {
        return groupRunId;
    }

    public int getIsMistake() {
        return isMistake;
    }

    public int getIsNewRecord() {
        return isNewRecord;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public String getLocalTrainImgDir() {
        return localTrainImgDir;
    }

    public int getMatchBeijingStatus() {
        return matchBeijingStatus;
    }

    public int getMatchBeijingTodayStatus() {
        return matchBeijingTodayStatus;
    }

    public long getMatchId() {
        return matchId;
    }

    public int getMatchRule() {
        return matchRule;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public int getMatchSuccCount() {
        return matchSuccCount;
    }

    public int getMatchSumCount() {
        return matchSumCount;
    }

    public String getMessage() {
        return message;
    }

    public int getMode() {
        return mode;
    }

    public int getMoveType() {
        return moveType;
    }

    // Raises the stored natureTime to costTime, and further to aimValue, when it is smaller.
    public int getNatureTime() {
        // Example: natureTime 30, costTime 40, aimValue 60 gives 60; with aimValue 35 it gives 40.
        // With natureTime 50, costTime 40, aimValue 60 it stays 50, because aimValue is only
        // checked inside the first branch. The raised value is stored, so later reads and
        // writeToParcel see it.
        if (natureTime < costTime) {
            natureTime = costTime;
            if (costTime < aimValue) {
                natureTime = aimValue;
            }
        }
        return natureTime;
    }

    public String getOrigin_video_url() {
        return originVideoUrl;
    }

    public int getOverCount() {
        return overCount;
    }

    public int getOverPercent() {
        return overPercent;
    }

    public int getPageType() {
        return pageType;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public int getRank() {
        return rank;
    }

    public int getRecordId() {
        return recordId;
    }

    public float getScore() {
        return score;
    }

    public int getSportCnt() {
        return sportCnt;
    }

    public int getSportType() {
        return sportType;
    }

    public long getStartTs() {
        return startTs;
    }

    public String getTagPic() {
        return tagPic;
    }

    public int getTopicOutOfLimit() {
        return topicOutOfLimit;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * True only when fromHistory is exactly 1, the declared default; parseObject sets it to 0, and
     * any other value passed to setFromHistory also reads as false.
     */
    public boolean isFromHistory() {
        return 1 == fromHistory;
    }

    public boolean isMatch() {
        return match;
    }

    /**
     * Overwrites this record's fields from an AISportRecordObject, taking video name, cover, URL,
     * id, move type, match rules, tag picture and audio URL from its getVideosInfos() result and
     * the rest from the object itself. A null object leaves the record unchanged. Fields it does
     * not assign, such as picUrls, natureTime, aimValue, cheatStatus and the match fields, keep
     * whatever they held before.
     */
    public void parseObject(AISportRecordObject object) {
        if (object == null) {
            return;
        }
        overPercent = object.getOverPercent();
        overCount = object.getOverCount();
        rank = object.getRank();
        videoUrl = object.getVideosInfos().getVideoUrl();
        localTrainImgDir = object.getTrainImgPath();
        isNewRecord = object.getIsNewRecord();
        sportCnt = object.getSportTotalCnt();
        // calStr comes from the object's string form of the calories, while the int calories is
        // copied separately below.
        calStr = object.getCovertCaloriesV2();
        moveType = object.getVideosInfos().getMoveType();
        score = object.getScore();
        videoName = object.getVideosInfos().getVideoName();
        startTs = object.getStartTs();
        videoCoverUrl = object.getVideosInfos().getCoverUrl();
        costTime = object.getCostTime();
        actionTimes = object.getCountingVal();
        calories = object.getCalories();
        videoId = object.getVideosInfos().getVideoId();
        recordId = object.getRecordId();
        matchRule = object.getVideosInfos().getMatchRules();
        topicOutOfLimit = object.getTopicOutOfLimit();
        this.mode = object.getMode();
        this.detail = object.getDetail();
        this.tagPic = object.getVideosInfos().getTagPic();
        this.originVideoUrl = object.getOriginVideoUrl();
        // fullVideoUrl takes the object's video path here, while videoUrl above comes from the
        // video info.
        this.fullVideoUrl = object.getVideoPath();
        this.pageType = object.getPageType();
        this.groupRunId = object.getGroupRunId();
        this.matchId = object.getMatchId();
        this.isMistake = object.getIsMistake();
        this.message = object.getMessage();
        this.limitTime = object.getLimitTime();
        this.audioUrl = object.getVideosInfos().getAudio_url();

        // Marks the record as built from a live object rather than history, so isFromHistory() now
        // returns false.
        fromHistory = 0;
    }

    public void setActionTimes(int actionTimes) {
        this.actionTimes = actionTimes;
    }

    public void setAimValue(int aimValue) {
        this.aimValue = aimValue;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCalStr(String calStr) {
        this.calStr = calStr;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setCheatStatus(int cheatStatus) {
        this.cheatStatus = cheatStatus;
    }

    public void setCheatType(int cheatType) {
        this.cheatType = cheatType;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public void setCourseActionCnt(int courseActionCnt) {
        this.courseActionCnt = courseActionCnt;
    }

    public void setCourseKind(int courseKind) {
        this.courseKind = courseKind;
    }

    public void setCourseNameAudioUlr(String courseNameAudioUlr) {
        this.courseNameAudioUrl = courseNameAudioUlr;
    }

    public void setCourseResultBeanList(List<CourseResultBean> courseResultBeanList) {
        this.courseResultBeanList = courseResultBeanList;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEnterUploadSource(String enterUploadSource) {
        this.enterUploadSource = enterUploadSource;
    }

    public void setFromHistory(int fromHistory) {
        this.fromHistory = fromHistory;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public void setFullVideoUrl(String fullVideoUrl) {
        this.fullVideoUrl = fullVideoUrl;
    }

    public void setGroupRunId(long groupRunId) {
        this.groupRunId = groupRunId;
    }

    public void setIsMistake(int isMistake) {
        this.isMistake = isMistake;
    }

    public void setIsNewRecord(int isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public void setLocalTrainImgDir(String localTrainImgDir) {
        this.localTrainImgDir = localTrainImgDir;
    }

    public void setMatch(boolean match) {
        this.match = match;
    }

    public void setMatchBeijingStatus(int matchBeijingStatus) {
        this.matchBeijingStatus = matchBeijingStatus;
    }

    public void setMatchBeijingTodayStatus(int matchBeijingTodayStatus) {
        this.matchBeijingTodayStatus = matchBeijingTodayStatus;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

    public void setMatchRule(int matchRule) {
        this.matchRule = matchRule;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setMatchSuccCount(int matchSuccCount) {
        this.matchSuccCount = matchSuccCount;
    }

    public void setMatchSumCount(int matchSumCount) {
        this.matchSumCount = matchSumCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMoveType(int moveType) {
        this.moveType = moveType;
    }

    public void setNatureTime(int natureTime) {
        this.natureTime = natureTime;
    }

    public void setOrigin_video_url(String origin_video_url) {
        this.originVideoUrl = origin_video_url;
    }

    public void setOverCount(int overCount) {
        this.overCount = overCount;
    }

    public void setOverPercent(int overPercent) {
        this.overPercent = overPercent;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSportCnt(int sportCnt) {
        this.sportCnt = sportCnt;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setStartTs(long startTs) {
        this.startTs = startTs;
    }

    public void setTagPic(String tagPic) {
        this.tagPic = tagPic;
    }

    public void setTopicOutOfLimit(int topicOutOfLimit) {
        this.topicOutOfLimit = topicOutOfLimit;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.overPercent);
        dest.writeInt(this.overCount);
        dest.writeInt(this.rank);
        dest.writeString(this.videoUrl);
        dest.writeStringList(this.picUrls);
        dest.writeInt(this.isNewRecord);
        dest.writeInt(this.sportCnt);
        dest.writeString(this.calStr);
        dest.writeInt(this.moveType);
        dest.writeFloat(this.score);
        dest.writeString(this.videoName);
        dest.writeLong(this.startTs);
        dest.writeString(this.videoCoverUrl);
        dest.writeInt(this.costTime);
        // Writes the stored natureTime, not getNatureTime(), so the raised value is sent only if
        // the getter already ran.
        dest.writeInt(this.natureTime);
        dest.writeInt(this.aimValue);
        dest.writeInt(this.actionTimes);
        dest.writeInt(this.calories);
        dest.writeInt(this.videoId);
        dest.writeInt(this.recordId);
        dest.writeInt(this.matchRule);
        dest.writeInt(this.topicOutOfLimit);
        dest.writeString(this.detail);
        dest.writeInt(this.mode);
        dest.writeString(this.tagPic);
        dest.writeString(this.originVideoUrl);
        dest.writeInt(this.cheatStatus);
        dest.writeInt(this.sportType);
        dest.writeString(this.courseNameAudioUrl);
        dest.writeInt(this.fromHistory);
        dest.writeString(this.localTrainImgDir);
        dest.writeString(this.fullVideoUrl);
        dest.writeInt(this.pageType);
        dest.writeLong(this.groupRunId);
        dest.writeLong(this.matchId);
        dest.writeInt(this.isMistake);
        dest.writeString(this.message);
        dest.writeInt(this.limitTime);
        dest.writeString(this.enterUploadSource);
        dest.writeString(this.audioUrl);
        // Each CourseResultBean goes through Parcel's generic value writing, which the reading
        // side matches with readList and the CourseResultBean class loader.
        dest.writeList(this.courseResultBeanList);
        dest.writeInt(this.courseActionCnt);
        dest.writeInt(this.fromSource);
        dest.writeInt(this.matchStatus);
        dest.writeInt(this.matchSuccCount);
        dest.writeInt(this.matchSumCount);
        dest.writeInt(this.courseKind);
        dest.writeInt(this.matchBeijingStatus);
        dest.writeInt(this.matchBeijingTodayStatus);
        dest.writeByte(this.match ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads every field written by writeToParcel, in the same order and with the matching read
     * call for each type; a mismatch in order or type misaligns all later fields.
     */
    public AICoachRecordDetail(Parcel in) {
        this.overPercent = in.readInt();
        this.overCount = in.readInt();
        this.rank = in.readInt();
        this.videoUrl = in.readString();
        // picUrls has no initializer, so it is always null at this point and a new list is made
        // for readStringList to fill.
        if(picUrls == null){
            picUrls = new ArrayList<>();
        }
        in.readStringList(this.picUrls);
        this.isNewRecord = in.readInt();
        this.sportCnt = in.readInt();
        this.calStr = in.readString();
        this.moveType = in.readInt();
        this.score = in.readFloat();
        this.videoName = in.readString();
        this.startTs = in.readLong();
        this.videoCoverUrl = in.readString();
        this.costTime = in.readInt();
        this.natureTime = in.readInt();
        this.aimValue = in.readInt();
        this.actionTimes = in.readInt();
        this.calories = in.readInt();
        this.videoId = in.readInt();
        this.recordId = in.readInt();
        this.matchRule = in.readInt();
        this.topicOutOfLimit = in.readInt();
        this.detail = in.readString();
        this.mode = in.readInt();
        this.tagPic = in.readString();
        this.originVideoUrl = in.readString();
        this.cheatStatus = in.readInt();
        this.sportType = in.readInt();
        this.courseNameAudioUrl = in.readString();
        this.fromHistory = in.readInt();
        this.localTrainImgDir = in.readString();
        this.fullVideoUrl = in.readString();
        this.pageType = in.readInt();
        this.groupRunId = in.readLong();
        this.matchId = in.readLong();
        this.isMistake = in.readInt();
        this.message = in.readString();
        this.limitTime = in.readInt();
        this.enterUploadSource = in.readString();
        this.audioUrl = in.readString();
        // readList adds into the list it is given, so an empty list is made first; the
        // CourseResultBean class loader lets the Parcel rebuild those elements.
        this.courseResultBeanList = new ArrayList<>();
        in.readList(this.courseResultBeanList, CourseResultBean.class.getClassLoader());
        this.courseActionCnt = in.readInt();
        this.fromSource = in.readInt();
        this.matchStatus = in.readInt();
        this.matchSuccCount = in.readInt();
        this.matchSumCount = in.readInt();
        this.courseKind = in.readInt();
        this.matchBeijingStatus = in.readInt();
        this.matchBeijingTodayStatus = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 written by writeToParcel.
        this.match = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
