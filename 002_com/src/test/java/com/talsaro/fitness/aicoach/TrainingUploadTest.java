/*
 * Sends a finished training to the signed-in stub server by two routes,
 * TrainingModel.reportAICoachTrainInfo and AICoachNetWork.reportSportData. Each test then reads
 * the last stored ai_records entry back to see what arrived. An AtomicReference carries each
 * asynchronous answer out of its callback, and Backend.await waits for it.
 */
package com.talsaro.fitness.aicoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.talsaro.common.net.NetResult;
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo;
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail;
import com.talsaro.fitness.aicoach.bean.CourseResultBean;
import com.talsaro.fitness.aicoach.model.TrainingModel;
import com.talsaro.fitness.aicoach.net.AICoachNetWork;
import com.talsaro.fitness.aicoach.utils.AICoachUtils;
import com.talsaro.fitness.testing.Backend;
import com.talsaro.fitness.testing.SignedIn;
import com.talsaro.sport.aicoach.AICoachRecordData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** A finished training's upload (/yd_ai_coach/report_user_sport_data): what reaches the server, and its answer. */
@RunWith(RobolectricTestRunner.class)
public class TrainingUploadTest {
    /**
     * Two detail entries; the test checks that they come back byte for byte after the server
     * stores them.
     */
    private static final String DETAIL = "[{\"t\":1200,\"n\":1},{\"t\":2400,\"n\":2}]";

    @Rule
    public final SignedIn signedIn = new SignedIn("20260001", "123456");

    @Test
    public void theTrainingsUploadSendsItsCountAndGzippedDetailAndAnswersTheRecord() throws Exception {
        AICoachMainInfo.Infos.VideoInfos squats = new AICoachMainInfo.Infos.VideoInfos();
        squats.parseJson(new org.json.JSONObject(signedIn.server().store().find("ai_videos", "video_id", 7).toString()));
        CourseResultBean result = new CourseResultBean();
        // Twelve actions in 60 s; the start is already in seconds here.
        result.setAction_times(12);
        result.setCost_time(60);
        result.setStart_ts(1_700_000_000L);
        result.setResultDetailData(DETAIL);
        AtomicReference<AICoachRecordDetail> answer = new AtomicReference<>();

        TrainingModel.getInstance().reportAICoachTrainInfo(squats, new TrainingModel.OnNetListener<AICoachRecordDetail>() {
            public void onSuccess(AICoachRecordDetail data) {
                answer.set(data);
            }

            public void onFail(String errMsg) {
                // Throwing turns a failed upload into a test failure instead of a null answer.
                throw new AssertionError(errMsg);
            }
        }, result, "", 0, 0, "", 0, 0);
        AICoachRecordDetail detail = Backend.await(answer::get);

        JsonObject stored = lastRecord();
        assertEquals("12", stored.get("action_times").getAsString());
        assertEquals("12", stored.get("action_cnt").getAsString());
        // The stored detail is Base64 over gzip; decoding and then un-gzipping must give DETAIL
        // back unchanged.
        assertEquals(DETAIL, AICoachUtils.unGzipCompress(Base64.decode(stored.get("detail").getAsString(), Base64.DEFAULT)));
        // A minute (cost_time in s, as the recognizer gives it) at the video's 6000 cal a minute: 6.00 kcal.
        assertEquals(6000, detail.getCalories());
        // The answer carries the id the server gave the stored record.
        assertEquals(stored.get("record_id").getAsInt(), detail.getRecordId());
        assertEquals(12, detail.getActionTimes());
    }

    @Test
    public void aTimedRecordCountsOnceAndAStartInMillisecondsIsSentInSeconds() throws Exception {
        long startMs = System.currentTimeMillis();
        // The start is given in milliseconds.
        AICoachRecordData plank = new AICoachRecordData(7, "Squats", startMs, 30_000, 30_000, 90, 30, 3, "", 1, 30,
                2, 0, 30_000, DETAIL, 0, "", "", 0, 2, "", "", 0);
        AtomicReference<NetResult> answer = new AtomicReference<>();

        AICoachNetWork.reportSportData(plank, answer::set);
        assertEquals(true, Backend.await(answer::get).ok());

        JsonObject stored = lastRecord();
        // A timed record is stored with a count of 1, and the next line checks that it has no
        // action_cnt.
        assertEquals("1", stored.get("action_times").getAsString());
        assertFalse(stored.has("action_cnt"));
        // Sent in whole seconds: 1,700,000,000,123 ms would be stored as 1,700,000,000.
        assertEquals(startMs / 1000, stored.get("start_ts").getAsLong());
    }

    private JsonObject lastRecord() {
        // The newest record is the list's last element.
        return signedIn.server().store().list("ai_records").get(signedIn.server().store().list("ai_records").size() - 1).getAsJsonObject();
    }
}
