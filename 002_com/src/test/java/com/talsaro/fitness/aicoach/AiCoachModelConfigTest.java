package com.talsaro.fitness.aicoach;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.talsaro.fitness.aicoach.sdk.AiCoachModelConfig;
import com.talsaro.fitness.aicoach.sdk.CoachSdkUtilKt;
import com.talsaro.fitness.aicoach.sdk.ModelDownloadListener;
import com.talsaro.fitness.aicoach.sdk.ModelFileType;
import com.talsaro.fitness.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/**
 * The pose model's download (AiCoachModelConfig): a local copy whose MD5 is not the server's is fetched again;
 * copies that keep arriving broken are refused after three rounds; a download cut off earlier is fetched whole.
 */
@RunWith(RobolectricTestRunner.class)
public class AiCoachModelConfigTest {
    private static final String SERVED = "stubs/server/ai_files/pose_general.tflite";

    private StubServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // One process, one model list: a new start of the app has none in memory (the config is a singleton
        // that, under Robolectric, outlives the test that filled it).
        Field models = AiCoachModelConfig.class.getDeclaredField("mAiModelInfoMap");
        models.setAccessible(true);
        models.set(AiCoachModelConfig.getInstance(), new HashMap<>());
        AiCoachModelConfig.getInstance().setMListener(new ModelDownloadListener() {
            public void onStart() {
                events.add("start");
            }

            public void onCheckStart() {
                events.add("check");
            }

            public void onError() {
                events.add("error");
            }

            public void onComplete() {
                events.add("complete");
            }
        });
    }

    @After
    public void tearDown() {
        AiCoachModelConfig.getInstance().setMListener(null);
        server.stop();
    }

    @Test
    public void aModelWhoseMd5DiffersIsFetchedAgainThenRefusedWhenItKeepsArrivingBroken() throws Exception {
        // The seeded general model (video 0, id 1, version 1); video 2 has no model of its own.
        File local = new File(CoachSdkUtilKt.getModelDirPath(0, 1, 1, ModelFileType.TFLITE));
        Files.writeString(local.toPath(), "an older model");

        AiCoachModelConfig.getInstance().downLoadModelByVideoId(2);
        Backend.await(() -> events.contains("complete") ? true : null);

        assertEquals(List.of("check", "start", "check", "complete"), events);
        assertEquals(Files.readString(Paths.get(SERVED)), Files.readString(local.toPath(), StandardCharsets.UTF_8));

        events.clear();
        Files.writeString(local.toPath(), "an older model");
        server.store().find("ai_models", "id", 1).addProperty("damaged", true);
        AiCoachModelConfig.getInstance().downLoadModelByVideoId(2);
        Backend.await(() -> events.contains("error") ? true : null);

        assertEquals(List.of("check", "start", "check", "start", "check", "error"), events);
        assertFalse(local.exists());
    }

    @Test
    public void aModelWhoseDownloadWasCutOffIsFetchedWholeInOneRound() throws Exception {
        // What a cut-off download left: the model's first bytes in the partial file beside it. The server
        // answers the resume with the whole model.
        File local = new File(CoachSdkUtilKt.getModelDirPath(0, 1, 1, ModelFileType.TFLITE));
        byte[] served = Files.readAllBytes(Paths.get(SERVED));
        Files.write(Paths.get(local.getPath() + "_tmp"), Arrays.copyOf(served, 40));

        AiCoachModelConfig.getInstance().downLoadModelByVideoId(2);
        Backend.await(() -> events.contains("complete") ? true : null);

        assertEquals(List.of("start", "check", "complete"), events);
        assertArrayEquals(served, Files.readAllBytes(local.toPath()));
    }
}
