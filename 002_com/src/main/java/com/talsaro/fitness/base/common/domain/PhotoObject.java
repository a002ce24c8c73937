/*
 * Holds one photo entry: the photo, upload, feed, activity and user ids, a time value, original
 * and thumbnail URLs, a note and a discussion count, plus the public fields imageId and
 * isSelected. Most fields use accessor pairs whose boolean setters always return true. photo_id
 * has two pairs, getPhoto_id/setPhoto_id and getPhotoId/setPhotoId, which read and write the same
 * field. getId and toString both read photo_id.
 */
package com.talsaro.fitness.base.common.domain;

import com.talsaro.fitness.base.person.domain.PersonBaseObject;

import java.io.Serializable;

public class PhotoObject extends PersonBaseObject implements Serializable {
    private int upload_id;
    private int discussion_cnt;
    private long user_id;
    private int activity_id;
    private long time;
    private String orig_url;
    private String thumb_url;
    private String note;
    /**
     * Public, so it is read and written directly rather than through accessors. Neither it nor
     * isSelected appears in toString or getId.
     */
    public String imageId;
    public boolean isSelected = false;

    /**
     * Reachable only through getFeed_id and setFeed_id, and toString does not print it.
     */
    private int feed_id;
    private int photo_id;
    public int getUploadId() {
        return upload_id;
    }
    public boolean setUploadId(int upload_id) {
        this.upload_id = upload_id;
        return true;
    }
    public int getDiscussionCnt() {
        return discussion_cnt;
    }
    public boolean setDiscussionCnt(int discussion_cnt) {
        this.discussion_cnt = discussion_cnt;
        return true;
    }
    public long getUserId() {
        return user_id;
    }
    public boolean setUserId(long user_id) {
        this.user_id = user_id;
        return true;
    }
    public int getActivityId() {
        return activity_id;
    }
    public boolean setActivityId(int activity_id) {
        this.activity_id = activity_id;
        return true;
    }
    public long getTime() {
        return time;
    }
    public boolean setTime(long time) {
        this.time = time;
        return true;
    }
    public String getOrigUrl() {
        return orig_url;
    }
    public boolean setOrigUrl(String orig_url) {
        this.orig_url = orig_url;
        return true;
    }
    public String getThumbUrl() {
        return thumb_url;
    }
    public boolean setThumbUrl(String thumb_url) {
        this.thumb_url = thumb_url;
        return true;
    }
    public String getNote() {
        return note;
    }
    public boolean setNote(String note) {
        this.note = note;
        return true;
    }

    @Override
	public String toString() {
		// Prints the time field under the label desc_interval, so log lines show that label rather
		// than time.
		return "toString: " +
				"photo_id:" + getPhoto_id() +
				" upload_id:" + upload_id +
				" discussion_cnt:" + discussion_cnt +
				" user_id:" + user_id +
				" activity_id:" + activity_id +
				" desc_interval:" + time +
				" orig_url:" + orig_url +
				" thumb_url:" + thumb_url +
				" note:" + note;
	}
    @Override
    public String getId() {
        // Uses photo_id, not upload_id or feed_id. For example, photo_id 58 gives "58".
        return String.valueOf(getPhoto_id());
    }

    public int getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(int feed_id) {
        this.feed_id = feed_id;
    }

    public int getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(int photo_id) {
        this.photo_id = photo_id;
    }

    /**
     * Alias of getPhoto_id. Either setter pair may be used, and both getters see the same value.
     */
    public int getPhotoId() {
        return photo_id;
    }

    public void setPhotoId(int photo_id) {
        this.photo_id = photo_id;
    }
}
