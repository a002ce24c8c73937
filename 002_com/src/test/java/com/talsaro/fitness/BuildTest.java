package com.talsaro.fitness;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.talsaro.fitness.base.ui.common.YDFormator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's own check: the app's resources load in the host, and first-commit code runs in it. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void appResourcesAndCodeRunInTheHost() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Talsaro Fitness", context.getString(R.string.app_name));
        assertEquals("5'07''", YDFormator.formatPace(307));
        assertEquals("01:01:01", YDFormator.formatRecordDuration(3661));
    }
}
