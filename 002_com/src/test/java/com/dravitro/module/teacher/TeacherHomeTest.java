package com.dravitro.module.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravitro.module.account.model.LoginModel;
import com.dravitro.module.account.user.UserInfoService;
import com.dravitro.module.base.network.RetrofitHelper;
import com.dravitro.module.base.util.MmkvManager;
import com.dravitro.module.teacher.data.bean.TeacherHomeDataBean;
import com.dravitro.module.teacher.service.ModuleTeacherService;
import com.dravitro.module.teacher.ui.binding_adapter.TeacherBindAdapter;
import com.dravitro.module.teacher.vm.TeacherHomeViewModel;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.talsaro.common.uibase.ShadowApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import kotlin.Unit;
import stubserver.StubServer;

/**
 * The teacher's home on the seeded school: Ms Zhou (20260101) teaches Grade 3 Class 2 (one student) and
 * Grade 4 Class 1 (three students). Today the first class's student finished one of its three task sports and
 * did part of another; in the second class one student finished both task sports, one finished one, one did none.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The backend stand-in on this machine, reached through the app's host settings.
        server = StubServer.startSeeded();
        MmkvManager.INSTANCE.getPerfMmkv().putString(RetrofitHelper.KEY_NET_API_HOST, server.baseUrl());
        ShadowApp.preferences("net_config").edit().putString("api_host", server.baseUrl()).commit();
        signInTeacher();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until value gives non-null (replies arrive on the main thread), at most 10 s. */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        T v;
        while ((v = value.get()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return v;
    }

    /** Signs the seeded teacher in as SchoolLoginActivity does and stores the pulled info. */
    private static void signInTeacher() throws Exception {
        AtomicReference<Boolean> done = new AtomicReference<>();
        new LoginModel().schoolLogin("20260101", "654321", (ok, msg) -> {
            assertTrue(msg, ok);
            new UserInfoService().pullUserDetailInfo(() -> {
                done.set(true);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        assertNotNull(await(done::get));
    }

    /** Loads the dashboard as the teacher home does when it opens. */
    private static TeacherHomeViewModel loadHome() throws Exception {
        TeacherHomeViewModel viewModel = new TeacherHomeViewModel();
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        viewModel.loadTeacherHomeData(() -> {
            loaded.set(true);
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE);
        assertNotNull(await(loaded::get));
        return viewModel;
    }

    @Test
    public void homeHasCountsAndEachClassProgressToday() throws Exception {
        TeacherHomeViewModel home = loadHome();

        assertEquals("2", home.getClassCount().get());
        assertEquals("4", home.getStudentCount().get());
        List<TeacherHomeDataBean.ClassPfData> classes = home.getTodayTaskList().get();
        assertEquals(2, classes.size());
        // Grade 3 Class 2: its one student took part, but finished only one of today's three task sports.
        assertEquals("Grade 3 Class 2", classes.get(0).getDep().getName());
        assertEquals(1f, classes.get(0).getOverallPfData().getParticipatedRate(), 0.001f);
        assertEquals(0f, classes.get(0).getOverallPfData().getFinishedRate(), 0.001f);
        // Grade 4 Class 1: two of three took part, one finished both task sports.
        assertEquals("Grade 4 Class 1", classes.get(1).getDep().getName());
        assertEquals(2 / 3f, classes.get(1).getOverallPfData().getParticipatedRate(), 0.001f);
        assertEquals(1 / 3f, classes.get(1).getOverallPfData().getFinishedRate(), 0.001f);
        assertEquals(Integer.valueOf(3), classes.get(1).getOverallPfData().getFinishedCount());
    }

    @Test
    public void weekChartHasEachDaysSportMinutes() throws Exception {
        TeacherHomeViewModel home = loadHome();
        BarChart chart = new BarChart(RuntimeEnvironment.getApplication());

        TeacherBindAdapter.bindBarChart(chart, home.getWeekTaskInfo().get());

        // Seeded results: today 30 + 120 s (Grade 3) and 90 + 150 + 60 s (Grade 4); yesterday 60 s and 120 + 180 s.
        float[] minutes = new float[7];
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        minutes[today] = 7.5f;
        if (today > 0) minutes[today - 1] = 6f;
        BarData data = chart.getData();
        assertEquals(2, data.getDataSetCount());
        for (int day = 0; day < 7; day++) {
            assertEquals(day, data.getDataSetByIndex(1).getEntryForIndex(day).getX(), 0f);
            assertEquals("day " + day, minutes[day], data.getDataSetByIndex(1).getEntryForIndex(day).getY(), 0.001f);
            // The grey bar behind each day reaches the axis top: the highest day rounded up to the next 5.
            assertEquals(10f, data.getDataSetByIndex(0).getEntryForIndex(day).getY(), 0f);
        }
        assertEquals(10f, chart.getAxisLeft().getAxisMaximum(), 0f);
        assertEquals(today > 0 ? "13.50" : "7.50", home.getTotalSportTime().get());
    }

    @Test
    public void teacherWithoutClassCountsNoClass() throws Exception {
        for (JsonElement c : server.store().list("classes")) {
            c.getAsJsonObject().add("teacher_ids", new JsonArray());
        }
        AtomicReference<Integer> count = new AtomicReference<>();

        new ModuleTeacherService().getClassCount(n -> {
            count.set(n);
            return Unit.INSTANCE;
        });

        assertEquals(Integer.valueOf(0), await(count::get));
    }
}
