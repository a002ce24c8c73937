/*
 * Supplies the share data for one trained day: the picture and file given to the constructor, a
 * thumbnail scaled from that picture, and titles and texts built from string resources and the
 * day's totals. prepare() has nothing to load, so it reports success to the listener at once, on
 * the caller's thread, and returns itself. No URL is given, so sharing goes through the file.
 */
package com.talsaro.yue.fitness_video.controller.share;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.net.NetResult;
import com.talsaro.fitness.base.controller.fitnessvideo.CourseDayBean;
import com.talsaro.fitness.base.module.review.share.IRecordShareDataPrepareImp;
import com.talsaro.fitness.base.module.review.share.RecordShareDataPrepareListener;
import com.talsaro.yue.fitness_video.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A trained day's share for the record share screen: the day's picture (already drawn and saved by the
 * caller) and texts from the day's totals. Nothing is left to prepare, so prepare answers at once.
 */
public class ShareRecordData implements IRecordShareDataPrepareImp {
    /**
     * Thumbnail width in pixels; the height follows the picture's proportions.
     */
    private static final int THUMBNAIL_SIZE = 150;

    private final CourseDayBean courseDay;
    private final Resources res;
    private final NEBitmap bitmap;
    private final File file;

    public ShareRecordData(CourseDayBean courseDay, Resources res, NEBitmap bitmap, File file) {
        this.courseDay = courseDay;
        this.res = res;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public String sourceName() {
        return res.getString(R.string.course_share_source);
    }

    @Override
    public String getFileId() {
        // Built from the day's user id and group run id, so two shares of the same day get the
        // same id.
        return "course_day_" + courseDay.getUser_id() + "_" + courseDay.getGroup_run_id();
    }

    @Override
    public IRecordShareDataPrepareImp prepare(String sid, RecordShareDataPrepareListener listener) {
        listener.onPrepareShareDataFinished(NetResult.sussRes(), sid, true);
        return this;
    }

    @Override
    public NEBitmap shareBmp() {
        return bitmap;
    }

    @Override
    public String shareFileUrl() {
        return null;
    }

    @Override
    public File shareFile() {
        return file;
    }

    @Override
    public NEBitmap thembnail() {
        Bitmap b = bitmap.bitmap();
        // Keeps the aspect ratio: a 600x900 picture gives 150x225. The two max(1, …) calls keep a
        // zero width from dividing by zero and the height from reaching zero, which
        // createScaledBitmap rejects.
        int height = Math.max(1, b.getHeight() * THUMBNAIL_SIZE / Math.max(1, b.getWidth()));
        return new NEBitmap(Bitmap.createScaledBitmap(b, THUMBNAIL_SIZE, height, true));
    }

    @Override
    public String genShareSummary(String nick, ShareTo to, boolean trained_today) {
        // The cost time and the calories are divided by 60 and by 1000 with integer division, so
        // 1530 becomes 25 and 2500 becomes 2.
        return res.getString(R.string.course_share_summary, nick, courseDay.getDays(),
                courseDay.getDay_cost_time() / 60, courseDay.getDay_caloric() / 1000);
    }

    @Override
    public String genShareTitle() {
        return res.getString(R.string.course_share_title);
    }

    @Override
    public Map<String, List<String>> emoText() {
        Map<String, List<String>> texts = new HashMap<>();
        texts.put(sourceName(), Arrays.asList(res.getStringArray(R.array.course_share_emo_texts)));
        return texts;
    }

    @Override
    public String genShareToFeedContent(String content) {
        // The summary uses the day's own nick and a fixed target and trained flag, whatever the
        // caller shares to.
        return content + " " + genShareSummary(courseDay.getNick(), ShareTo.kShareToWechat, true);
    }

    @Override
    public void cancel() {
    }
}
