/*
 * Runs the course screens end to end against a stub server. It covers downloading a course's media
 * and playing its actions with a break screen between them, quitting midway, and the history
 * calendar's day marks, including across a daylight-saving change. It also covers the course-list
 * filter, one day's share data, the player's progress ring, and pinning and deleting the user's
 * courses. signedInStudent is shared with FitnessPlanTest; it starts the static server once, then
 * on later calls only writes that server's address back into the stored host settings, installs
 * the media host and signs the student in. pass advances the main looper and the real clock
 * together, and withText and inDialog find shown views by their text.
 */
package com.talsaro.yue.fitness_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravitro.module.base.network.RetrofitHelper;
import com.dravitro.module.base.util.MmkvManager;
import com.google.gson.JsonObject;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.base.controller.fitnessvideo.ActionRecord;
import com.talsaro.fitness.base.controller.fitnessvideo.CourseDayBean;
import com.talsaro.fitness.base.controller.fitnessvideo.TableActionRecord;
import com.talsaro.fitness.base.fitness_video.FitnessCourse;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.ui.history.DayInfo;
import com.talsaro.fitness.testing.Backend;
import com.talsaro.fitness.testing.MediaHost;
import com.talsaro.fitness.testing.SignIn;
import com.talsaro.yue.fitness_video.sport_video.ActivityMyFitnessCourse;
import com.talsaro.yue.fitness_video.sport_video.AudioController;
import com.talsaro.yue.fitness_video.sport_video.CourseBean;
import com.talsaro.yue.fitness_video.sport_video.CourseBreakActivity;
import com.talsaro.yue.fitness_video.sport_video.CourseDetailsActivity;
import com.talsaro.yue.fitness_video.sport_video.CourseToShareActivity;
import com.talsaro.yue.fitness_video.sport_video.CourseVideoPlayerActivity;
import com.talsaro.yue.fitness_video.sport_video.custom.CircleProgressBar;
import com.talsaro.yue.fitness_video.ui.course.ActivityAllFitnessCourses;
import com.talsaro.yue.fitness_video.ui.history.ActivityFitnessVideoCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.StubServer;

/**
 * The seeded student (20260001) and the seeded courses: "核心唤醒" (course 1: 卷腹, then a 5 s break, then
 * 平板支撑) and the student's records three days and one day ago (stubs/server/seed.json).
 */
@RunWith(RobolectricTestRunner.class)
public class FitnessVideoTest {
    /**
     * One server for the course test classes (this and FitnessPlanTest): the course classes keep the host they
     * first see in static URLs (CmdBase, ActionPullImp).
     */
    private static StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts signed in as the seeded student.
        signedInStudent();
    }

    /** The course classes' server, the app pointed at it, the seeded student signed in and allowed to store media. */
    static StubServer signedInStudent() throws Exception {
        // The first call starts the server; later calls reuse it and write its base URL into both
        // host settings the app reads, the MMKV key and the net_config preference.
        if (server == null) {
            server = Backend.start();
        } else {
            MmkvManager.INSTANCE.getPerfMmkv().putString(RetrofitHelper.KEY_NET_API_HOST, server.baseUrl());
            ShadowApp.preferences("net_config").edit().putString("api_host", server.baseUrl()).commit();
        }
        MediaHost.install();
        // Signing out first makes the school sign-in start from a visitor even if a previous test
        // left a session.
        SignIn.visitor();
        SignIn.school("20260001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // The write permission for external storage is granted up front, before any media is
        // stored.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return server;
    }

    @After
    public void tearDown() {
        SignIn.visitor();
    }

    /** Lets time pass as on a device: the looper's clock and the wall clock (which the player's records use) together. */
    static void pass(int seconds) throws InterruptedException {
        // Ten steps per second, each idling the main looper by 100 ms of its clock and sleeping
        // 100 ms of wall time; pass(3) gives 30 steps, 3 s on both clocks.
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown view with that text in the root, or null. */
    static View withText(View view, String text) {
        // Matches the exact text and only a view that is shown; isShown is false when any ancestor
        // is hidden, so text inside a hidden view is not found.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            // Searches depth-first with children in order; the first match wins, so repeated text
            // yields the earliest view in tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View inDialog(String... texts) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog, or with the latest one dismissed, there is nothing to click; earlier
        // dialogs are not searched.
        if (dialog == null || !dialog.isShowing()) return null;
        // The texts are tried in order, so with several given, the first one present is returned.
        for (String text : texts) {
            View found = withText(dialog.getWindow().getDecorView(), text);
            if (found != null) return found;
        }
        return null;
    }

    private static CourseVideoPlayerActivity startPlayer(Intent intent) {
        CourseVideoPlayerActivity player = Robolectric.buildActivity(CourseVideoPlayerActivity.class, intent).setup().get();
        // The player's surfaces are created through MediaHost right after setup, before any time
        // is passed.
        MediaHost.createSurfaces(player);
        return player;
    }

    private List<JsonObject> newRecords() {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : server.store().where("fitness_records", "user_id", 10001)) {
            // Keeps course-1 rows without day_offset; callers compare counts taken before and
            // after, so rows left by earlier tests fall outside the range they check.
            if (!record.has("day_offset") && record.get("course_id").getAsInt() == 1) found.add(record);
        }
        return found;
    }

    @Test
    public void aCourseDownloadsPlaysItsActionsInOrderToTheEndAndPushesItsRecord() throws Exception {
        // Counts are taken first, so the assertions below check for increments of exactly one
        // whatever earlier tests downloaded.
        int pushedBefore = newRecords().size();
        int videoServed = server.requestCount("/media/crunch.mp4");
        int cueServed = server.requestCount("/media/cue_plank.wav");
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent().putExtra("course_id", 1)).setup().get();
        assertNotNull(Backend.await(() -> "核心唤醒".equals(text(details, R.id.tv_course_title)) ? true : null));

        details.findViewById(R.id.btn_start_exercise).performClick();
        // Confirms the first dialog and then the mobile-data prompt, if that prompt appears.
        inDialog("确定").performClick();
        View mobileData = inDialog("继续下载");
        if (mobileData != null) mobileData.performClick();
        // The download is done when course 1's media no longer needs downloading and the button
        // again reads 开始训练.
        assertNotNull(Backend.await(() -> !AudioController.forCourse(1).needsDownload()
                && "开始训练".equals(text(details, R.id.btn_start_exercise)) ? true : null));
        assertEquals(videoServed + 1, server.requestCount("/media/crunch.mp4"));
        assertEquals(cueServed + 1, server.requestCount("/media/cue_plank.wav"));

        details.findViewById(R.id.btn_start_exercise).performClick();
        CourseVideoPlayerActivity player = startPlayer(shadowOf(details).getNextStartedActivity());
        // Three seconds in, the first action is playing.
        pass(3);
        assertEquals("1", text(player, R.id.label_current_action_index));
        assertEquals("卷腹", text(player, R.id.tv_action_name));

        pass(3);
        ShadowActivity.IntentForResult toBreak;
        // Drains the launches for result until the break screen's launch.
        do {
            toBreak = shadowOf(player).getNextStartedActivityForResult();
        } while (!CourseBreakActivity.class.getName().equals(toBreak.intent.getComponent().getClassName()));
        // The 5 s break from the seed is passed as break_time.
        assertEquals(5, toBreak.intent.getIntExtra("break_time", 0));
        CourseBreakActivity breakScreen = Robolectric.buildActivity(CourseBreakActivity.class, toBreak.intent).setup().get();
        assertEquals("下一个动作：平板支撑", text(breakScreen, R.id.tv_next_action_title));
        // Six seconds outlast the five-second break, after which the break screen finishes itself.
        pass(6);
        assertTrue(breakScreen.isFinishing());
        // The break screen's result is handed to the player by hand, and the player then moves on
        // to action 2.
        shadowOf(player).receiveResult(toBreak.intent, shadowOf(breakScreen).getResultCode(),
                shadowOf(breakScreen).getResultIntent());
        assertEquals("2", text(player, R.id.label_current_action_index));
        assertEquals("平板支撑", text(player, R.id.tv_action_name));

        pass(3);
        assertNotNull(Backend.await(() -> inDialog("去看看成绩")));
        // Records pushed during this test, in store order: one per action, with the second
        // starting no earlier than the first ended, and none left locally waiting for upload.
        List<JsonObject> pushed = newRecords().subList(pushedBefore, newRecords().size());
        assertEquals(2, pushed.size());
        assertEquals(1, pushed.get(0).get("action_id").getAsInt());
        assertEquals(2, pushed.get(1).get("action_id").getAsInt());
        assertTrue(pushed.get(1).get("begin_sec").getAsLong() >= pushed.get(0).get("end_sec").getAsLong());
        assertTrue(TableActionRecord.getActionRecordInfoByState(ActionRecord.kRecordStatuWaitUpload).isEmpty());

        // The button finishes the player and opens the share screen for the course.
        inDialog("去看看成绩").performClick();
        assertTrue(player.isFinishing());
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(CourseToShareActivity.class.getName(), share.getComponent().getClassName());
        CourseToShareActivity shareScreen = Robolectric.buildActivity(CourseToShareActivity.class, share).setup().get();
        assertNotNull(Backend.await(() -> withText(shareScreen.getWindow().getDecorView(), "核心唤醒")));
    }

    @Test
    public void quittingMidwayAsksFirst() throws Exception {
        CourseBean course = CourseBean.courseOfId(1);
        List<Boolean> loaded = new ArrayList<>();
        // The callback records whether the query succeeded; the await returns the first entry once
        // it exists.
        course.queryCourseDetail((result, bean) -> loaded.add(result.ok()));
        assertEquals(Boolean.TRUE, Backend.await(() -> loaded.isEmpty() ? null : loaded.get(0)));
        AudioController media = AudioController.forCourse(1);
        media.setCourse(course);
        // Downloads the media directly, without the details screen, so the player can be started
        // at once.
        media.startDownload();
        assertNotNull(Backend.await(() -> media.needsDownload() ? null : true));

        CourseVideoPlayerActivity player = startPlayer(new Intent().putExtra("courseId", 1));
        pass(4);
        // Back midway shows a confirm dialog rather than finishing; either of its two button texts
        // is accepted.
        player.onBackPressed();
        View exit = inDialog("坚决退出", "下次再练");
        assertNotNull(exit);
        assertFalse(player.isFinishing());
        exit.performClick();
        assertTrue(player.isFinishing());
        // Quitting leaves no record waiting for upload.
        assertTrue(TableActionRecord.getActionRecordInfoByState(ActionRecord.kRecordStatuWaitUpload).isEmpty());
    }

    @Test
    public void theCalendarMarksTheDaysTheServersRecordsHold() throws Exception {
        // Pulls the server's records into the local table; server id 4 showing up there is the
        // sign that the pull has been stored.
        ModuleHub.moduleFitnessVideo().tryPullData();
        assertNotNull(Backend.await(() -> TableActionRecord.getActionRecordServerId().contains(4L) ? true : null));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleHub.moduleFitnessVideo().toFitnessHisCalendar(from, System.currentTimeMillis());
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(ActivityFitnessVideoCalendar.class.getName(), open.getComponent().getClassName());
        Activity calendar = Robolectric.buildActivity(ActivityFitnessVideoCalendar.class, open).setup().get();

        RecyclerView days = calendar.findViewById(com.talsaro.fitness.R.id.recycle_calendar);
        RecyclerView.Adapter adapter = days.getAdapter();
        Map<LocalDate, String> marks = new HashMap<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each cell is created and bound by hand; its DayInfo is read from the bound view's
            // tag, and cells with no tag or with day 0 are skipped.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(days, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            DayInfo day = (DayInfo) holder.itemView.getTag();
            // DayInfo months count from 0, hence month + 1.
            if (day != null && day.day > 0) marks.put(LocalDate.of(day.year, day.month + 1, day.day), day.textValue);
        }
        // java.sql.Date converts in the default time zone, so today follows TimeZone.getDefault,
        // which the summer-time test changes.
        LocalDate today = new java.sql.Date(System.currentTimeMillis()).toLocalDate();
        // Marks show minutes: 3m and 1m for the records three days and one day back, and nothing
        // for the day between.
        assertEquals("3m", marks.get(today.minusDays(3)));
        assertEquals("1m", marks.get(today.minusDays(1)));
        assertNull(marks.get(today.minusDays(2)));
    }

    @Test
    public void theCalendarMarksTheDaysWhereSummerTimeBeganBetweenThem() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        Calendar began = Calendar.getInstance();
        began.add(Calendar.DAY_OF_MONTH, -2);
        int month = began.get(Calendar.MONTH);
        int day = began.get(Calendar.DAY_OF_MONTH);
        // Clocks go forward an hour at 02:00 two days ago, back half a year on.
        TimeZone.setDefault(new SimpleTimeZone(0, "summer", month, day, 0, 7_200_000, (month + 6) % 12, 1, 0, 7_200_000));
        try {
            // Reruns the calendar test in this zone, and the finally block restores the previous
            // zone for the other tests.
            theCalendarMarksTheDaysTheServersRecordsHold();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theCourseListFiltersByBodyPartAndOpensACoursesDetails() throws Exception {
        ActivityAllFitnessCourses list = Robolectric.buildActivity(ActivityAllFitnessCourses.class).setup().get();
        View root = list.getWindow().getDecorView();
        assertNotNull(Backend.await(() -> withText(root, "晨间拉伸")));
        assertNotNull(withText(root, "核心唤醒"));

        withText(root, "不限部位").performClick();
        // Idles the main looper so the opened menu is laid out before its filters are looked for.
        shadowOf(Looper.getMainLooper()).idle();
        View abdomen = Backend.await(() -> withText(root, "腹部")); // once the filters have come
        GridView grid = (GridView) abdomen.getParent();
        // Choosing the abdomen filter drops the stretching course and keeps the core course.
        grid.performItemClick(abdomen, grid.getPositionForView(abdomen), 0);
        assertNotNull(Backend.await(() -> withText(root, "晨间拉伸") == null ? true : null));
        assertEquals("腹部", ((TextView) withText(root, "腹部")).getText().toString());
        View card = withText(root, "核心唤醒");
        while (!card.isClickable()) card = (View) card.getParent();
        // The card opens course 1's details.
        card.performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(1, details.getIntExtra("course_id", 0));
    }

    private static FitnessCourse rowOf(ListView rows, int courseId) {
        // Scans the adapter items by course id and returns the item object itself, so callers can
        // compare rows by identity.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof FitnessCourse && ((FitnessCourse) item).getCourseId() == courseId) return (FitnessCourse) item;
        }
        return null;
    }

    @Test
    public void aDaysShareHoldsOnlyThatDaysCourses() throws Exception {
        List<CourseDayBean> answered = new ArrayList<>();
        LocalDate today = new java.sql.Date(System.currentTimeMillis()).toLocalDate();
        // Dates are passed as yyyyMMdd; three days back holds course 1, and two days back holds no
        // course.
        CourseDayBean.instance().getCourseDayData(today.minusDays(3).format(DateTimeFormatter.BASIC_ISO_DATE), 0, (result, day) -> answered.add(day));
        assertEquals("核心唤醒", Backend.await(() -> answered.isEmpty() ? null : answered.get(0)).getCourseItemList().get(0).getTitle());
        CourseDayBean.instance().getCourseDayData(today.minusDays(2).format(DateTimeFormatter.BASIC_ISO_DATE), 0, (result, day) -> answered.add(day));
        assertTrue(Backend.await(() -> answered.size() < 2 ? null : answered.get(1)).getCourseItemList().isEmpty());
    }

    @Test
    public void thePlayersRingShowsTheShareOfItsMaxItIsSetTo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.activity_sport_video_player);
        CircleProgressBar ring = host.findViewById(R.id.cir_progress);
        ring.setProgress(50);
        // Idles the looper two seconds before reading; progress * 100 / max turns the 50 set into
        // percent of max by integer division.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(50, ring.getProgress() * 100 / ring.getMax());
    }

    @Test
    public void myCoursesPinAndDeleteOnTheServer() throws Exception {
        ActivityMyFitnessCourse mine = Robolectric.buildActivity(ActivityMyFitnessCourse.class).setup().get();
        ListView rows = mine.findViewById(R.id.my_fitness_course_listview);
        assertNotNull(Backend.await(() -> rowOf(rows, 2)));
        int row = 0;
        while (rows.getAdapter().getItem(row) != rowOf(rows, 2)) row++;
        // The pin button is clicked on a freshly made row view, which carries the listener the
        // adapter sets.
        rows.getAdapter().getView(row, null, rows).findViewById(R.id.btn_pin_course).performClick();
        // The pinned course moves to row 0 and reports itself pinned, and is_top becomes 1 on the
        // server.
        assertNotNull(Backend.await(() -> rows.getAdapter().getItem(0) == rowOf(rows, 2) && rowOf(rows, 2).isPinned() ? true : null));
        assertEquals(1, myCourse(2).get("is_top").getAsInt());

        // Row 0 is now course 2, so deleting it removes the course from the list and from the
        // server's my_courses.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_delete_course).performClick();
        assertNotNull(Backend.await(() -> rowOf(rows, 2) == null ? true : null));
        assertNull(myCourse(2));
    }

    private static JsonObject myCourse(int courseId) {
        // Returns user 10001's my_courses row for the course, or null.
        for (JsonObject m : server.store().where("my_courses", "user_id", 10001)) {
            if (m.get("course_id").getAsInt() == courseId) return m;
        }
        return null;
    }
}
