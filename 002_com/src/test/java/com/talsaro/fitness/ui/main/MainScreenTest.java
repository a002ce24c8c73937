/*
 * Runs the main activity as the seeded student and checks the course tab, the mine tab and the
 * run-aim reward against data in the signed-in server's store. courseTab polls the content
 * container until its first tab child is a view of the wanted class, which lets a test wait while
 * the tab swaps from my courses to hot courses. The reward test calls the run-aim request directly
 * through runAim, adds a training record with trainToday, and opens the reward screen with open,
 * so it checks both the server's reward state and what the dialog shows.
 */
package com.talsaro.fitness.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talsaro.common.base.CancelAble;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.request.JsonModel;
import com.talsaro.fitness.base.controller.request.ResultCallback;
import com.talsaro.fitness.base.module.main.Reward;
import com.talsaro.fitness.base.module.main.RunAim;
import com.talsaro.fitness.controller.request.RunAimRequest;
import com.talsaro.fitness.testing.Backend;
import com.talsaro.fitness.testing.SignedIn;
import com.talsaro.fitness.ui.main.tabview.HotCourseView;
import com.talsaro.fitness.ui.main.tabview.MyCourseView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The older main screen of the seeded student: the course tab's courses from the server, the mine tab, and the
 * run-aim reward, which the server holds out once the day's goal is trained and the reward dialog draws once.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final SignedIn signedIn = new SignedIn("20260001", "123456");

    /** The course tab's view of the given kind, once it is shown. */
    public static <T extends View> T courseTab(ActivityMain main, Class<T> kind) throws InterruptedException {
        // The poll returns null while the first child of content's first child is another view
        // class, so a different tab only keeps the wait going; the isInstance check makes the cast
        // safe.
        ViewGroup content = main.findViewById(R.id.content);
        return Backend.await(() -> {
            ViewGroup tabs = (ViewGroup) content.getChildAt(0);
            return kind.isInstance(tabs.getChildAt(0)) ? kind.cast(tabs.getChildAt(0)) : null;
        });
    }

    @Test
    public void myCoursesDeleteACourseThroughTheServerAndThenTheHotCoursesShow() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        MyCourseView mine = courseTab(main, MyCourseView.class);
        assertNotNull(mine);
        ListView courses = mine.findViewById(R.id.my_course_view_listview);
        // The seeded student holds exactly one course.
        assertEquals(1, courses.getAdapter().getCount());
        // Builds a fresh row straight from the adapter, and its delete control is clicked on that
        // row.
        View row = courses.getAdapter().getView(0, null, courses);
        assertEquals("晨间拉伸", ((TextView) row.findViewById(R.id.my_fitness_course_title)).getText().toString());

        row.findViewById(R.id.ll_delete_ll_right).performClick();
        Backend.await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // No my_courses row is left for user 10001, the signed-in student.
        assertTrue(signedIn.server().store().where("my_courses", "user_id", 10001L).isEmpty());

        // with no course left the tab asks again and shows the hot courses, the most trained first
        HotCourseView hot = courseTab(main, HotCourseView.class);
        assertNotNull(hot);
        RecyclerView list = hot.findViewById(R.id.hot_view_recycleview);
        // Measuring with EXACTLY specs and laying out at 1080 by 1920 creates the view holders;
        // the first course sits at adapter position 1, so position 0 is not a course row.
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView first = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.hot_course_title_tv);
        assertEquals("核心唤醒", first.getText().toString());
    }

    @Test
    public void theCourseTabShowsTheStudentsTotalsOnceMyCoursesReplaceTheHotOnes() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        MyCourseView mine = courseTab(main, MyCourseView.class);
        TextView days = mine.findViewById(R.id.my_course_all_day);
        // The day total reads 0 until the server's numbers arrive, so the poll returns the text
        // only once it differs from 0; the seeded totals are 2 days, 2 completions and 5 in the
        // caloric field.
        assertEquals("2", Backend.await(() -> "0".equals(days.getText().toString()) ? null : days.getText().toString()));
        assertEquals("2", ((TextView) mine.findViewById(R.id.my_course_all_complete_cnt)).getText().toString());
        assertEquals("5", ((TextView) mine.findViewById(R.id.my_course_all_caloric)).getText().toString());
    }

    @Test
    public void theMineTabShowsTheSignedInStudent() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // No wait follows the click, so the mine tab is in content at once; only the nick row
        // fills later from the server.
        main.findViewById(R.id.tab_main_mine).performClick();
        ViewGroup content = main.findViewById(R.id.content);
        MineTabView mine = (MineTabView) content.getChildAt(0);
        RecyclerView rows = mine.findViewById(R.id.recycle_view_mine);
        // Six rows: row 0 carries the nick and row 1 the history title.
        assertEquals(6, rows.getAdapter().getItemCount());
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        TextView nick = Backend.await(() -> {
            TextView view = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mine_nick);
            return view.getText().length() > 0 ? view : null;
        });
        assertEquals("Xiaoyu", nick.getText().toString());
        TextView history = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemTitle);
        assertEquals(main.getString(R.string.tab_mine_history), history.getText().toString());
    }

    /** Asks the server for today's run aim as the course tab does. */
    private static RunAim runAim() throws InterruptedException {
        // The callback may run after the request call returns, so the result is parked in an
        // AtomicReference and await polls it until set; a non-zero errCode fails the test with the
        // server's message.
        AtomicReference<RunAim> aim = new AtomicReference<>();
        RunAimRequest.requestRunAim(new ResultCallback() {
            @Override
            public <T extends JsonModel> void onResult(int errCode, String errStr, T model, CancelAble cancelAble) {
                assertEquals(errStr, 0, errCode);
                aim.set((RunAim) model);
            }
        });
        return Backend.await(aim::get);
    }

    private static ActivityReward open(Reward reward) {
        // The Reward taken from the run-aim response goes into the reward screen as an extra.
        Intent intent = new Intent().putExtra(ActivityReward.EXTRA_REWARD, reward);
        return Robolectric.buildActivity(ActivityReward.class, intent).setup().get();
    }

    /** The student trains six minutes today, past the seeded five-minute goal. */
    private void trainToday() {
        // Times are epoch seconds: the record spans now minus 360 to now, and cost_time 360
        // matches that span.
        long now = System.currentTimeMillis() / 1000;
        JsonObject record = new JsonObject();
        record.addProperty("user_id", AppInstance.uid());
        record.addProperty("course_id", 2);
        record.addProperty("action_id", 1);
        record.addProperty("begin_sec", now - 360);
        record.addProperty("end_sec", now);
        record.addProperty("caloric", 20000);
        record.addProperty("cost_time", 360);
        signedIn.server().store().add("fitness_records", "train_id", record);
    }

    @Test
    public void theDialogShowsTheDrawnRewardAndASecondDrawIsRefused() throws Exception {
        // today_reward on the first day entry goes from 2 before training, to 0 once the goal is
        // trained (with a daily-goal reward in new_rewards), to 1 after the draw.
        assertEquals(2, runAim().day_infos.get(0).today_reward);
        trainToday();
        RunAim aim = runAim();
        assertEquals(0, aim.day_infos.get(0).today_reward);
        Reward reward = aim.new_rewards.get(0);
        assertEquals(ActivityReward.TYPE_DAILY_GOAL, reward.getRe_type());

        ActivityReward dialog = open(reward);
        dialog.findViewById(R.id.btn_open_reward).performClick();
        TextView money = dialog.findViewById(R.id.reward_open_money);
        Backend.await(() -> money.getText().length() > 0 ? true : null);
        JsonObject draw = signedIn.server().store().find("reward_draws", "user_id", (long) AppInstance.uid());
        assertNotNull(draw);
        // The dialog shows the stored draw divided by 100 as a float: a stored 150 shows "1.5",
        // and 200 shows "2.0" because Float.toString keeps one decimal.
        assertEquals(String.valueOf(draw.get("reward").getAsInt() / 100f), money.getText().toString());
        assertEquals(1, runAim().day_infos.get(0).today_reward);

        // the same reward again: the server refuses, the dialog says so and closes
        ActivityReward again = open(reward);
        again.findViewById(R.id.btn_open_reward).performClick();
        // A refused draw makes the reward screen finish itself, so the test waits for that before
        // checking the error toast.
        Backend.await(() -> again.isFinishing() ? true : null);
        assertTrue(again.isFinishing());
        assertEquals(again.getString(R.string.get_wallet_error_tips), ShadowToast.getTextOfLatestToast());
    }
}
