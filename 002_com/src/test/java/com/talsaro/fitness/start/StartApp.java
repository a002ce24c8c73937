package com.talsaro.fitness.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.imagepipeline.core.NativeCodeSetup;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.module.push.IPushCallback;
import com.talsaro.fitness.testing.Backend;
import com.talsaro.fitness.testing.MediaHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * The start command's harness (README): Robolectric plays the device. It installs the app from its manifest
 * (the Application starts), starts the launcher activity, lets time pass, then prints the visible screen
 * (activity, texts and the last toast) and saves a picture of it to target/start.png. It also starts the backend
 * stand-in (stubs/server) and points the app's host settings at it. Nothing else: the app does the rest.
 * Run by {@code mvn test -Pstart}; -Dstart.seconds sets how long time runs (default 5). -Dstart.input plays a
 * person's touches and typing on the screen in front, as steps by view id (or by the text a view shows), e.g.
 * {@code tap:tv_agree,type:et_school_num=20260001,type:et_password=123456,tap:btn_login}; time runs after each.
 * {@code open:<activity class>|key=value|...} starts a screen by intent (string extras; {@code key:int=},
 * {@code key:long=}, {@code key:boolean=} for others) from the one in front, for a screen that nothing in the app opens.
 * A typed value {@code @log:<regex>} is the regex's group 1 in the last line printed so far that matches it (e.g. a
 * code the backend stand-in printed). {@code wait:N} lets N more seconds
 * pass. {@code push:key=value|...} hands a push message to the app's push module as the push service does when its
 * notification is tapped ({@code push:action=message_center}), {@code push:<word>} a silent push ({@code push:sync_record}).
 * {@code pick:<file>} answers the picture intent (album, camera or crop) that the screen in front started for a
 * result, as the device's app would; {@code web:<url>} makes the web view in front go to the URL as a link tapped in
 * its page. A tap also finds views in a popup window or dialog in front; a tap on a list or grid row is its item click.
 * Time runs as on a device: the wall clock with the looper's. As a device does, the harness also plays media
 * files and creates a shown screen's surfaces (testing/MediaHost), has external storage mounted, answers each
 * permission request as a person allowing it, brings back the screen below a finished one with its result, brings
 * the app to the front for its launcher intent while it runs, and reports an intent that no screen of the app takes
 * (a browser's) as handed on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** What has been printed so far, the backend's log included. */
    private static final StringBuilder LOG = new StringBuilder();

    /** A key ending in ":int", ":long" or ":boolean" gives that type; any other key a string. */
    private static void putExtra(Intent intent, String key, String value) {
        if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
        else if (key.endsWith(":long")) intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
        else if (key.endsWith(":boolean")) intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
        else intent.putExtra(key, value);
    }

    @Test
    public void start() throws Exception {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                synchronized (LOG) {
                    LOG.append(new String(b, off, len));
                }
            }
        }, true));
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application: " + app.getClass().getName());
        StubServer backend = Backend.start();
        System.out.println("[start] backend stand-in: " + backend.baseUrl());
        MediaHost.install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Fresco's JPEG transcoder is native code built for Android devices only: its Java one resizes here
        NativeCodeSetup.setUseNativeCode(false);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000; // a phone with OpenGL ES 2, as GPUImage asks of the device
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = launch.getComponent().getClassName();
        Class<? extends Activity> launcherClass = Class.forName(launcher).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcherClass, launch).setup();
        System.out.println("[start] launcher: " + launcher);
        long seconds = Long.getLong("start.seconds", 5);
        for (long s = 0; s < seconds * 10; s++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity top = topActivity(controller.get());
        for (String step : System.getProperty("start.input", "").split(",")) {
            if (step.isEmpty()) continue;
            System.out.println("[start] input: " + step);
            if (step.startsWith("wait:")) {
                for (long i = 0; i < Long.parseLong(step.substring(5)) * 10; i++) {
                    ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                    Thread.sleep(100);
                }
            } else if (step.startsWith("open:")) {
                String[] parts = step.substring(5).split("\\|");
                Intent intent = new Intent(top, Class.forName(parts[0]));
                for (int i = 1; i < parts.length; i++) putExtra(intent, parts[i].split("=", 2)[0], parts[i].split("=", 2)[1]);
                top.startActivity(intent);
            } else if (step.startsWith("push:")) {
                IPushCallback push = ModuleHub.modulePush().pushCallback();
                if (step.contains("=")) {
                    JSONObject message = new JSONObject();
                    for (String pair : step.substring(5).split("\\|")) message.put(pair.split("=", 2)[0], pair.split("=", 2)[1]);
                    push.onPushNotifyClicked(top, message);
                } else {
                    push.onReceivedSilentPush(top, step.substring(5));
                }
            } else if (step.startsWith("pick:")) {
                pick(top, new File(step.substring(5)));
            } else if (step.startsWith("web:")) {
                WebView web = webView(top.getWindow().getDecorView());
                WebViewClient client = shadowOf(web).getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(web, step.substring(4))) web.loadUrl(step.substring(4));
            } else if (step.startsWith("type:")) {
                View view = findView(top, step.substring(5).split("=")[0]);
                String value = step.substring(step.indexOf('=') + 1);
                if (value.startsWith("@log:")) {
                    Matcher m = Pattern.compile(value.substring(5)).matcher(LOG);
                    for (value = ""; m.find(); ) value = m.group(1);
                }
                ((TextView) view).setText(value);
            } else {
                View view = findView(top, step.substring(step.indexOf(':') + 1));
                if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
            }
            for (int i = 0; i < 30; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            top = topActivity(top);
        }
        System.out.println("[start] visible activity: " + top.getClass().getName());
        View root = top.getWindow().getDecorView();
        printTexts(root, "  ");
        List<Dialog> dialogs = dialogs(top);
        for (Dialog dialog : dialogs) {
            System.out.println("[start] dialog: " + dialog.getClass().getName());
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) {
            System.out.println("[start] last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        savePicture(root, dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1).getWindow().getDecorView(),
                new File("target/start.png"));
        System.out.println("[start] picture: target/start.png");
    }

    /** The activities under the one in front, as the device keeps them. */
    private static final Deque<Activity> BELOW = new ArrayDeque<>();

    /** The last intent handed to another app (e.g. the album or camera that a screen asked for a result). */
    private static Intent handedOn;

    /**
     * The device's album, camera or crop app answering the picture intent that the screen in front started for a
     * result: a camera or crop intent gets the file written to its output URI, the album answers the file's URI.
     */
    private static void pick(Activity top, File file) throws Exception {
        Uri output = handedOn.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent result = new Intent();
        if (output != null) {
            Files.copy(file.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
            Album.FILES.add(file.getAbsolutePath());
            result.setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + (Album.FILES.size() - 1)));
        }
        System.out.println("[start] picked: " + file + " for " + handedOn.getAction());
        shadowOf(top).receiveResult(handedOn, Activity.RESULT_OK, result);
    }

    /** The device's media store, as far as the album's answer needs it: a picked picture's row (_id, _data). */
    public static class Album extends ContentProvider {
        static final List<String> FILES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), FILES.get(Integer.parseInt(uri.getLastPathSegment()))});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The activity in front, as the device would show it: the last one started (its surfaces created); a
     * finished one gives way to the one below, which gets its result if it asked for one. A permission request
     * is answered as a person allowing it.
     */
    private static Activity topActivity(Activity first) throws Exception {
        Activity current = first;
        while (true) {
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                // a screen may also be started from another context (the application's)
                next = shadowOf(current.getApplication()).getNextStartedActivity();
            }
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // the system's answer, as its permission screen gives it back: each one allowed
                String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                shadowOf(current.getApplication()).grantPermissions(names);
                shadowOf(current).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra(
                        "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names).putExtra(
                        "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
                System.out.println("[start] allowed: " + String.join(", ", names));
            } else if (next != null && next.getComponent() == null) {
                handedOn = next;
                System.out.println("[start] handed to another app: " + next.getAction() + " " + next.getData());
            } else if (next != null && !next.getComponent().getPackageName().equals(current.getPackageName())) {
                // a screen of the system (e.g. its screen-capture consent): not part of the app, left unanswered
                System.out.println("[start] handed to the system: " + next.getComponent().getClassName());
            } else if (next != null && next.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && (next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) == Intent.FLAG_ACTIVITY_NEW_TASK) {
                System.out.println("[start] app brought to the front");
            } else if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                BELOW.push(current);
                current = Robolectric.buildActivity(cls, next).setup().get();
                MediaHost.createSurfaces(current);
                System.out.println("[start] started: " + cls.getName());
            } else if (current.isFinishing() && BELOW.stream().anyMatch(a -> !a.isFinishing())) {
                Activity finished = current;
                do {
                    current = BELOW.pop();
                } while (current.isFinishing());
                for (ShadowActivity.IntentForResult asked; (asked = shadowOf(current).getNextStartedActivityForResult()) != null; ) {
                    if (asked.intent.filterEquals(finished.getIntent()) && asked.requestCode >= 0) {
                        shadowOf(current).receiveResult(asked.intent, shadowOf(finished).getResultCode(),
                                shadowOf(finished).getResultIntent());
                        break;
                    }
                }
                System.out.println("[start] back to: " + current.getClass().getName());
            } else {
                return current;
            }
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
        }
    }

    /**
     * The dialogs shown in front, the last on top: those of the screen in front (owned by it or made on it) and those
     * of no screen.
     */
    private static List<Dialog> dialogs(Activity top) {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Activity owner = dialog.getOwnerActivity();
            for (Context c = dialog.getContext(); owner == null && c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
                if (c instanceof Activity) owner = (Activity) c;
            }
            if (dialog.isShowing() && (owner == null || owner == top) && !shown.contains(dialog)) shown.add(dialog);
        }
        return shown;
    }

    /** The view with that id name (else showing that text) on the popup window, else the dialogs, else the activity in front. */
    private static View findView(Activity top, String idName) {
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        List<View> windows = new ArrayList<>();
        PopupWindow popup = shadowOf(top.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) windows.add(popup.getContentView());
        List<Dialog> dialogs = dialogs(top);
        for (int i = dialogs.size() - 1; i >= 0; i--) windows.add(dialogs.get(i).getWindow().getDecorView());
        windows.add(top.getWindow().getDecorView());
        for (View window : windows) {
            View view = id != 0 ? window.findViewById(id) : withText(window, idName);
            if (view != null) return view;
        }
        return null;
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The shown view with that text, or the clickable parent (or list row) it sits in. */
    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View && !(clickable.getParent() instanceof AdapterView)) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() || clickable.getParent() instanceof AdapterView ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[start] text:" + indent + ((TextView) view).getText());
        }
        if (view instanceof android.webkit.WebView) {
            System.out.println("[start] web page:" + indent + ((android.webkit.WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent + "  ");
        }
    }

    private static void savePicture(View root, View dialog, File file) throws Exception {
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // a first frame, then the one a second later that a device shows (fades begin at their first frame)
        root.draw(new Canvas(bitmap));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            // the dialog in front, over the dimmed screen, in the middle as a device shows it
            canvas.drawColor(0x99000000);
            dialog.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
            canvas.translate((width - dialog.getMeasuredWidth()) / 2f, (height - dialog.getMeasuredHeight()) / 2f);
            dialog.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
