/*
 * Launch splash screen. It randomly picks one of two backgrounds, reads the version flag, and
 * starts a repeating 1000 ms countdown while a background task copies the city database. When the
 * countdown runs out, the timer's cancel override calls navigateNext, which opens the main screen
 * for a stored user and the login screen otherwise. A logged-in account with an empty xyy value is
 * logged out and sent to login. onDestroy stops the timer through YDTimer's own cancel, so no
 * navigation happens after the screen is gone.
 */
package com.talsaro.fitness.ui.main;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.talsaro.common.ui.YDTimer;
import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.audio.IVoicePlayer;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.person.db.CityDbInstaller;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.ui.auth.ActivityLogin;
import com.talsaro.fitness.ui.prepare.ActivityGuide;
import com.talsaro.openutils.YDOpen;

import java.util.Random;

/**
 * app启动入口
 */
public class ActivityRoot extends ActivitySportBase {

    public static final String PREFS_NAME = "root";
    public static final String VERSION_KEY = "2_5_0";
    private static final String TAG = "ActivityRoot";
    private static final int TIMER_INTERVAL_MS = 1000;
    /**
     * With 1000 ms ticks, this duration ends the countdown on the second tick.
     */
    private static final int SPLASH_DURATION_MS = 2 * 1000;
    private static final String SHORTCUT_KEY = "shot_cut";
    private SharedPreferences prefs;
    /**
     * Read from the VERSION_KEY preference in initData.
     */
    private boolean versionChecked = false;
    private SplashCountdown countdownTimer = new SplashCountdown();
    private LinearLayout rootLayout;


    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        initBackground();
        initData();
    }

    @Override
    protected void onDestroy() {
        countdownTimer.stop();
        super.onDestroy();
    }



    private void initBackground() {
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        // nextInt(2) returns 0 or 1, so about half of launches swap in the second background;
        // otherwise the layout's own background stays.
        if (new Random().nextInt(2) > 0) {
            rootLayout.setBackgroundResource(R.mipmap.fitness_welcome_woman);
        }
    }

    private void initData() {
        IVoicePlayer.prepareVoiceData();
        // Mode 0 is the private mode.
        prefs = getSharedPreferences(PREFS_NAME, 0);
        versionChecked = prefs.getBoolean(VERSION_KEY, false);
        setDuration(SPLASH_DURATION_MS);
    }

    /**
     * Starts the countdown, then starts the database copy so it runs while the splash is shown.
     */
    private void setDuration(long millis) {
        if (countdownTimer != null) {
            countdownTimer.setRemaining(millis);
            countdownTimer.start();
            copyDatabaseAsync();
        }
    }

    private void copyDatabaseAsync() {
        new CopyDatabaseTask(this).execute();
    }

    private void navigateNext() {
        if (AppInstance.account().hasUser()) {
            goToMain();
        } else {
            goToLogin();
        }
    }

    private void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), ActivityLogin.class);
        intent.putExtra("guide", true);
        startActivity(intent);
        finish();
    }

    private void goToMain() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), ActivityMain.class);
        // A login without the xyy value is cleared, and the same intent is redirected to the login
        // screen.
        if (AppInstance.account().hasLogin() && TextUtils.isEmpty(AppInstance.account().xyy())) {
            AppInstance.account().logout();
            intent.setClass(getApplicationContext(), ActivityLogin.class);
        }

        startActivity(intent);
        finish();
    }

    /**
     * Adds a home-screen shortcut at most once. The flag is recorded whether or not a shortcut was
     * added, and then the guide screen opens and this one finishes.
     */
    private void createShortcutIfNeeded() {
        if (!prefs.getBoolean(SHORTCUT_KEY, false)) {
            if (!shortcutExists()) {
                addShortcut();
            }
            prefs.edit().putBoolean(SHORTCUT_KEY, true).commit();
        }
        startActivity(new Intent(this, ActivityGuide.class));
        finish();
    }

    private void addShortcut() {
        Intent.ShortcutIconResource resource = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
        AndroidUtils.addShortcut(this, getString(R.string.app_name), resource);
    }

    /**
     * Queries the launcher favorites provider for an entry titled with the trimmed app name. SDK 8
     * and above use the launcher2 authority, and any exception counts as no shortcut.
     */
    private boolean shortcutExists() {
        try {
            String AUTHORITY;
            if (Build.VERSION.SDK_INT >= 8) {
                AUTHORITY = "com.android.launcher2.settings";
            } else {
                AUTHORITY = "com.android.launcher.settings";
            }
            Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
            ContentResolver resolver = getContentResolver();
            Cursor c = resolver.query(CONTENT_URI, new String[]{"title", "iconResource"}, "title=?",
                    new String[]{getString(R.string.app_name).trim()}, null);
            // A null or empty cursor means no shortcut, and the cursor is closed on both paths.
            if (c == null || c.getCount() <= 0) {
                if (c != null) {
                    c.close();
                }
                return false;
            } else {
                c.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed on to YDOpen.
        YDOpen.instance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 拷贝位置数据库（已存在则跳过）
     */
    final void copyLocationDatabase() {
        // Called from CopyDatabaseTask on its worker. It returns early if the city database
        // already exists, and install errors are only printed.
        YDLog.i(TAG, "copy location database");
        CityDbInstaller cityDbInstaller = new CityDbInstaller(this);
        if (cityDbInstaller.cityDbExists()) {
            YDLog.i("tag", "The database is exist.");
            return;
        }
        try {
            cityDbInstaller.installCityDb();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private class SplashCountdown extends YDTimer {

        /**
         * Overwritten by setRemaining before the timer starts.
         */
        private long remainingMs = TIMER_INTERVAL_MS;
        private long elapsedTicks = 0;

        public SplashCountdown() {
            super(TIMER_INTERVAL_MS, true);
        }

        public void setRemaining(long millis) {
            remainingMs = millis;
        }

        private void stop() {
            super.cancel();
        }

        @Override
        protected void onFire() {
            elapsedTicks += 1;
            // With 2000 ms remaining, tick 1 leaves 1000 and tick 2 leaves 0, which ends the
            // countdown.
            if (remainingMs - (elapsedTicks * TIMER_INTERVAL_MS) <= 0) {
                cancel();
            }
        }

        /**
         * Ending the countdown navigates; stop() calls YDTimer's cancel directly to skip this
         * navigation.
         */
        @Override
        public void cancel() {
            super.cancel();
            navigateNext();
        }
    }
}
