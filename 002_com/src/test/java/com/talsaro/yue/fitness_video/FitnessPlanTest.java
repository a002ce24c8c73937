/*
 * Exercises the fitness-plan screens against the shared stub server: the all-plans list, a plan's
 * detail with joining and exiting, a day's course that opens its details or, inside the user's own
 * plan, downloads and then plays, and the plans-and-courses screen with its filter menus and
 * banner. Each test gets the signed-in student from FitnessVideoTest.signedInStudent, which also
 * points the app at the one static server. Screen changes are followed by reading the next intent
 * a screen started and building that activity. Asynchronous results are awaited with
 * Backend.await, and the server's user_plans table, reached through server.store(), records which
 * plans user 10001 has joined.
 */
package com.talsaro.yue.fitness_video;

import static com.talsaro.yue.fitness_video.FitnessVideoTest.inDialog;
import static com.talsaro.yue.fitness_video.FitnessVideoTest.pass;
import static com.talsaro.yue.fitness_video.FitnessVideoTest.text;
import static com.talsaro.yue.fitness_video.FitnessVideoTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.testing.Backend;
import com.talsaro.fitness.testing.SignIn;
import com.talsaro.yue.fitness_video.sport_video.CourseDetailsActivity;
import com.talsaro.yue.fitness_video.sport_video.CourseVideoPlayerActivity;
import com.talsaro.yue.fitness_video.ui.plan.ActivityAllFitnessPlan;
import com.talsaro.yue.fitness_video.ui.plan.ActivityFitnessPlanAndCourse;
import com.talsaro.yue.fitness_video.ui.plan.ActivityFitnessPlanDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Collections;

import stubserver.StubServer;

/**
 * The seeded student (20260001, joined in no plan) and the seeded plans over the seeded courses: "七天核心计划"
 * (plan 1, seven days of 核心唤醒 and 晨间拉伸) and "晨间拉伸周" (plan 2, five days of 晨间拉伸), stubs/server/seed.json.
 */
@RunWith(RobolectricTestRunner.class)
public class FitnessPlanTest {
    /**
     * This is the same instance FitnessVideoTest holds, so a test that edits its store restores
     * the data afterwards, as the banner test does in its finally block.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = FitnessVideoTest.signedInStudent();
    }

    @After
    public void tearDown() {
        // Returns to a visitor so that the next test signs in again through setUp.
        SignIn.visitor();
    }

    /**
     * Returns user 10001's user_plans row for the plan, or null when the plan is not joined; it is
     * used to check joining and exiting on the server side.
     */
    private JsonObject joined(int planId) {
        for (JsonObject mine : server.store().where("user_plans", "user_id", 10001)) {
            if (mine.get("plan_id").getAsInt() == planId) return mine;
        }
        return null;
    }

    /** Taps the view, or the clickable parent it sits in. */
    private static void tap(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        // The loop above assumes some ancestor is clickable; the click lands on the first
        // clickable one, such as a list card around a title.
        view.performClick();
    }

    private static void tap(View root, String text) {
        // withText returns null when no shown view has the text, and tap then fails with a
        // NullPointerException.
        tap(withText(root, text));
    }

    private static <T extends Activity> T startedBy(Activity from, Class<T> screen) {
        // Consumes the launch intent and checks that it targets the expected screen, then builds
        // that screen from the same intent and extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ActivityFitnessPlanDetail detail(int planId, long userPlanId, String operateType) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // userPlanId is narrowed to int for the hub call; the tests open plan 2 as offered with 0
        // and common, and as the user's own with its user_plan_id and my.
        ModuleHub.moduleFitnessVideo().toActivityPlanDetail(from, planId, (int) userPlanId, operateType);
        ActivityFitnessPlanDetail detail = startedBy(from, ActivityFitnessPlanDetail.class);
        RecyclerView days = detail.findViewById(R.id.plan_detail_vertical_recycleview);
        // await needs a non-null value, hence the true-or-null form; this waits until the day list
        // has filled from the server.
        assertNotNull(Backend.await(() -> days.getAdapter().getItemCount() > 0 ? true : null));
        return detail;
    }

    @Test
    public void joiningAPlanShowsItsDaysAndMarksItJoinedOnTheServerAndExitingRemovesIt() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleHub.moduleFitnessVideo().toActivityAllFitnessPlan(from);
        ActivityAllFitnessPlan list = startedBy(from, ActivityAllFitnessPlan.class);
        View listRoot = list.getWindow().getDecorView();
        // The list screen stays alive after it opens the detail, so later awaits on listRoot check
        // that it refreshes its joined label.
        assertNotNull(Backend.await(() -> withText(listRoot, "七天核心计划")));
        // The seeded student has joined no plan, so no joined label shows yet.
        assertNull(withText(listRoot, "已加入"));

        tap(listRoot, "七天核心计划");
        ActivityFitnessPlanDetail detail = startedBy(list, ActivityFitnessPlanDetail.class);
        View root = detail.getWindow().getDecorView();
        // Before joining, the first day's heading is already dated today; day(0) formats today's
        // date.
        assertNotNull(Backend.await(() -> withText(root, "第1天 · " + day(0))));
        assertTrue(detail.findViewById(R.id.plan_detail_banner_add_btn).isShown());
        assertFalse(detail.findViewById(R.id.plan_detail_banner_his_data_layout).isShown());

        detail.findViewById(R.id.plan_detail_banner_add_btn).performClick();
        // Once the server answers the join, the history area replaces the add button and the
        // user_plans row exists.
        assertNotNull(Backend.await(() -> detail.findViewById(R.id.plan_detail_banner_his_data_layout).isShown() ? true : null));
        assertNotNull(joined(1));
        assertFalse(detail.findViewById(R.id.plan_detail_banner_add_btn).isShown());
        // The plan was joined today, so the banner shows day 1 of 7 and 0 percent done.
        assertEquals("第1天 / 共7天", text(detail, R.id.plan_detail_banner_day));
        assertEquals("已完成0%", text(detail, R.id.plan_detail_banner_progress));
        assertEquals(7, ((RecyclerView) detail.findViewById(R.id.plan_detail_vertical_recycleview)).getAdapter().getItemCount());
        assertNotNull(withText(root, "第2天 · " + day(1)));
        assertNotNull(Backend.await(() -> withText(listRoot, "已加入")));

        // Opens the navigation menu that holds the exit item; exiting finishes the detail, removes
        // the row and shows a toast.
        detail.onNavRightBnClicked();
        tap(root, "退出计划");
        assertNotNull(Backend.await(() -> detail.isFinishing() ? true : null));
        assertNull(joined(1));
        assertEquals("已退出计划", ShadowToast.getTextOfLatestToast());
        assertNotNull(Backend.await(() -> withText(listRoot, "已加入") == null ? true : null));
    }

    @Test
    public void aDaysCourseOpensItsDetailsAndInTheUsersPlanDownloadsThenPlaysTheDay() throws Exception {
        // Plan 2 opened as offered: tapping the course of a day opens that course's details,
        // course 2.
        ActivityFitnessPlanDetail offered = detail(2, 0, "common");
        tap(offered.getWindow().getDecorView(), "晨间拉伸 · 5分钟");
        Intent details = shadowOf(offered).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("course_id", 0));

        JsonObject mine = new JsonObject();
        mine.addProperty("user_id", 10001);
        mine.addProperty("plan_id", 2);
        // join_day is the start of today, which makes today the plan's first day.
        mine.addProperty("join_day", TimeUtil.dayBeginningOf(System.currentTimeMillis()));
        // add assigns the user_plan_id that the detail is then opened with.
        long userPlanId = server.store().add("user_plans", "user_plan_id", mine).get("user_plan_id").getAsLong();
        ActivityFitnessPlanDetail plan = detail(2, userPlanId, "my");
        View root = plan.getWindow().getDecorView();
        tap(root, "晨间拉伸 · 5分钟");
        // The mobile-data prompt is confirmed only when it shows.
        View mobileData = inDialog("继续下载");
        if (mobileData != null) mobileData.performClick();
        // The download ends with a completion toast, after which the progress area is hidden.
        assertNotNull(Backend.await(() -> "课程已下载完成".equals(ShadowToast.getTextOfLatestToast()) ? true : null));
        assertFalse(plan.findViewById(R.id.plan_detail_progress_layout).isShown());

        // A second tap on the downloaded day plays it: the player gets come_from plan, the tapped
        // course, the day's course ids (only course 2) and the day's start as plan_time.
        tap(root, "晨间拉伸 · 5分钟");
        Intent play = shadowOf(plan).getNextStartedActivity();
        assertEquals(CourseVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(CourseVideoPlayerActivity.COME_FROM_PLAN, play.getIntExtra("come_from", 0));
        assertEquals(2, play.getIntExtra("courseId", 0));
        assertEquals(Collections.singletonList(2), play.getIntegerArrayListExtra("cur_day_course_id_list"));
        assertEquals(TimeUtil.dayBeginningOf(System.currentTimeMillis()), play.getLongExtra("plan_time", 0));
    }

    @Test
    public void thePlansAndCoursesScreenFiltersByTheMenuChosenAndItsBannerOpensAPlan() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleHub.moduleFitnessVideo().toActivityFitnessPlanAndCourse(from);
        ActivityFitnessPlanAndCourse screen = startedBy(from, ActivityFitnessPlanAndCourse.class);
        View root = screen.getWindow().getDecorView();
        assertNotNull(Backend.await(() -> withText(root, "晨间拉伸") != null && withText(root, "七天核心计划") != null ? true : null));
        assertNotNull(withText(root, "核心唤醒"));

        RecyclerView list = screen.findViewById(R.id.recycle_view);
        list.scrollBy(0, 10000);
        // Choosing the mat among the equipment filters drops the core course and keeps the
        // stretching course.
        choose(root, "不限器械", "瑜伽垫");
        assertNotNull(Backend.await(() -> withText(root, "核心唤醒") == null ? true : null));
        assertNotNull(withText(root, "晨间拉伸"));
        list.scrollBy(0, 10000);
        // After the effect filter as well, neither seeded course shows.
        choose(root, "不限功效", "塑形");
        assertNotNull(Backend.await(() -> withText(root, "晨间拉伸") == null ? true : null));
        assertNull(withText(root, "核心唤醒"));

        // Back at the top, the banner shows plan 1, and tapping it opens that plan's detail.
        list.scrollToPosition(0);
        tap(root, "七天核心计划");
        Intent plan = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityFitnessPlanDetail.class.getName(), plan.getComponent().getClassName());
        assertEquals(1, plan.getIntExtra(ActivityFitnessPlanDetail.EXTRA_PLAN_ID, 0));
    }

    @Test
    public void theBannerEmptiesWhenTheServerOffersNoPlansAnyMore() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleHub.moduleFitnessVideo().toActivityFitnessPlanAndCourse(from);
        View first = startedBy(from, ActivityFitnessPlanAndCourse.class).getWindow().getDecorView();
        assertNotNull(Backend.await(() -> withText(first, "七天核心计划")));

        // The array is the store's own, since emptying it changes what the server serves; deepCopy
        // keeps the seed so the finally block can restore it.
        JsonArray plans = server.store().list("fitness_plans");
        JsonArray seeded = plans.deepCopy();
        try {
            View again;
            // The plans are emptied under the same lock, so the reply the second screen gets is
            // the empty one.
            synchronized (server.store()) { // the server answers once the cached banner shows
                while (plans.size() > 0) plans.remove(0);
                ModuleHub.moduleFitnessVideo().toActivityFitnessPlanAndCourse(from);
                again = startedBy(from, ActivityFitnessPlanAndCourse.class).getWindow().getDecorView();
                assertNotNull(Backend.await(() -> withText(again, "七天核心计划")));
            }
            // pass advances both clocks in 100 ms steps, forty steps here.
            pass(4); // the reply, then the banner's next page turn
            assertNull(withText(again, "七天核心计划"));
        } finally {
            // Restores the seeded plans for the later tests that share this server.
            plans.addAll(seeded);
        }
    }

    /** Opens a filter menu by its tab and chooses a filter in it. */
    private static void choose(View root, String tab, String filter) throws Exception {
        // Opening the tab shows its grid of filters; the filter is awaited because the grid may
        // fill after the tap.
        tap(root, tab);
        View item = Backend.await(() -> withText(root, filter));
        GridView grid = (GridView) item.getParent();
        // performItemClick goes through the GridView's item-click listener, which is where the
        // filter choice is handled.
        grid.performItemClick(item, grid.getPositionForView(item), 0);
    }

    private static String day(int fromToday) {
        // Month then day, without leading zeros and followed by the Chinese unit characters, as
        // the plan's day headings show them.
        LocalDate day = LocalDate.now().plusDays(fromToday);
        return day.getMonthValue() + "月" + day.getDayOfMonth() + "日";
    }
}
