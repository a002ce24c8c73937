package com.dravitro.module.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.module.base.AppConfigManager;
import com.dravitro.module.teacher.service.ModuleTeacherService;
import com.dravitro.module.teacher.vm.TeacherHomeViewModel;
import com.dravitro.module.teacher.widget.FloatingView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talsaro.fitness.testing.Backend;
import com.talsaro.fitness.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/**
 * The teacher's home on the seeded school: Ms Zhou (20260101) teaches Grade 3 Class 2 (one student) and
 * Grade 4 Class 1 (three students). Today the first class's student finished one of its three task sports and
 * did part of another; in the second class one student finished both task sports, one finished one, one did none.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeTest {
    @Rule
    public final SignedIn signedIn = new SignedIn("20260101", "654321");
    private AppCompatActivity activity;

    /** Opens the teacher home from its route, as Home does, and waits until the dashboard is shown. */
    private View openHome() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment home = (Fragment) ARouter.getInstance().build("/teacher/fragment/teacherHome").navigation();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View root = home.requireView();
        RecyclerView rows = root.findViewById(R.id.rvTodayTask);
        Backend.await(() -> rows.getAdapter() == null ? null : true);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 3000);
        return root;
    }

    /** A class row's texts: name, participation rate, finished rate (they follow the progress ring). */
    private static String[] rowTexts(RecyclerView rows, int position) {
        ViewGroup texts = (ViewGroup) ((ViewGroup) rows.getChildAt(position)).getChildAt(1);
        return new String[]{((TextView) texts.getChildAt(0)).getText().toString(),
                ((TextView) texts.getChildAt(1)).getText().toString(),
                ((TextView) texts.getChildAt(2)).getText().toString()};
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsCountsAndEachClassProgressToday() throws Exception {
        View root = openHome();

        assertEquals("2", text(root, R.id.tvClassCount));
        assertEquals("4", text(root, R.id.tvStudentCount));
        RecyclerView rows = root.findViewById(R.id.rvTodayTask);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Grade 3 Class 2: its one student took part, but finished only one of today's three task sports.
        assertEquals("Grade 3 Class 2|参与率 100.00%|完成率 0.00%", String.join("|", rowTexts(rows, 0)));
        // Grade 4 Class 1: two of three took part, one finished both task sports.
        assertEquals("Grade 4 Class 1|参与率 66.67%|完成率 33.33%", String.join("|", rowTexts(rows, 1)));
    }

    @Test
    public void weekChartHasEachDaysSportMinutes() throws Exception {
        View root = openHome();

        // Seeded results: today 30 + 120 s (Grade 3) and 90 + 150 + 60 s (Grade 4); yesterday 60 s and 120 + 180 s.
        float[] minutes = new float[7];
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        minutes[today] = 7.5f;
        if (today > 0) minutes[today - 1] = 6f;
        BarChart chart = root.findViewById(R.id.bcWeekSportData);
        BarData data = chart.getData();
        assertEquals(2, data.getDataSetCount());
        for (int day = 0; day < 7; day++) {
            assertEquals(day, data.getDataSetByIndex(1).getEntryForIndex(day).getX(), 0f);
            assertEquals("day " + day, minutes[day], data.getDataSetByIndex(1).getEntryForIndex(day).getY(), 0.001f);
            // The grey bar behind each day reaches the axis top: the highest day rounded up to the next 5.
            assertEquals(10f, data.getDataSetByIndex(0).getEntryForIndex(day).getY(), 0f);
        }
        assertEquals(10f, chart.getAxisLeft().getAxisMaximum(), 0f);
        assertEquals("本周总运动时长：" + (today > 0 ? "13.50" : "7.50") + " 分钟", text(root, R.id.tvTip1));
    }

    @Test
    public void linksOpenTheirWebPages() throws Exception {
        View root = openHome();

        root.findViewById(R.id.tv_view_task_detail).performClick();
        assertEquals(AppConfigManager.INSTANCE.getTaskDataUrl(), nextWebPage());
        root.findViewById(R.id.tv_view_sport_detail).performClick();
        assertEquals(AppConfigManager.INSTANCE.getSportDataUrl(), nextWebPage());
        FloatingView arrange = findFloatingView(activity.findViewById(android.R.id.content));
        assertTrue(arrange.isShow());
        arrange.performClick();
        assertEquals(AppConfigManager.INSTANCE.getCreateTaskUrl(), nextWebPage());
    }

    private String nextWebPage() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dravitro.module.webview.WebViewActivity", next.getComponent().getClassName());
        return next.getStringExtra("Key_WebView_url");
    }

    private static FloatingView findFloatingView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof FloatingView) return (FloatingView) group.getChildAt(i);
        }
        return null;
    }

    @Test
    public void refreshReloadsTheDashboard() throws Exception {
        TeacherHomeViewModel home = new TeacherHomeViewModel();
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        home.loadTeacherHomeData(() -> {
            loaded.set(true);
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE);
        assertNotNull(Backend.await(loaded::get));
        // Meanwhile the third student of Grade 4 Class 1 finishes today's squats.
        JsonObject result = new JsonObject();
        result.addProperty("user_id", 10005);
        result.addProperty("task_sport_id", 4006);
        result.addProperty("sport_data", 20);
        result.addProperty("duration", 60);
        signedIn.server().store().list("sport_results").add(result);
        AtomicReference<Boolean> refreshed = new AtomicReference<>();
        home.getVmRefreshSuccess().observeForever(refreshed::set);

        home.onRefresh();

        assertEquals(Boolean.TRUE, Backend.await(refreshed::get));
        assertEquals(1f, home.getTodayTaskList().get().get(1).getOverallPfData().getParticipatedRate(), 0.001f);
    }

    @Test
    public void teacherWithoutClassCountsNoClass() throws Exception {
        for (JsonElement c : signedIn.server().store().list("classes")) {
            c.getAsJsonObject().add("teacher_ids", new JsonArray());
        }
        AtomicReference<Integer> count = new AtomicReference<>();

        new ModuleTeacherService().getClassCount(n -> {
            count.set(n);
            return Unit.INSTANCE;
        });

        assertEquals(Integer.valueOf(0), Backend.await(count::get));
    }
}
