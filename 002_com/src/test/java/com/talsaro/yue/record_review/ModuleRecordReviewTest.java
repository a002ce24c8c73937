/*
 * Each test drives the record review module through ModuleHub against a local server whose store
 * the assertions read. setUp signs in, reports GL ES 2 support, constructs MainViewModel and waits
 * until the watermark sync has stored its time; only then does it build the host activity from
 * which every screen is launched. started() turns each launch intent into a running activity, and
 * near() compares JPEG colours loosely. tearDown stops the server and signs back in as a visitor,
 * so each test begins from the same sign-in state.
 */
package com.talsaro.yue.record_review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.fitness.base.controller.record.Record;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.module.review.share.IRecordShareDataPrepareImp;
import com.talsaro.fitness.base.module.review.share.RecordShareDataPrepareListener;
import com.talsaro.fitness.base.ui.reward.ActivityLottery;
import com.talsaro.fitness.testing.Backend;
import com.talsaro.fitness.testing.SignIn;
import com.talsaro.fitness.vm.MainViewModel;
import com.talsaro.sport.ui.dynamic.ActivityDynamicPublish;
import com.talsaro.sport.ui.share.ActivityRecordShare;
import com.talsaro.sport.ui.share.watermask.ActivityWaterMaskEdit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The record review module reached through ModuleHub.moduleReview(), as its callers reach it, against the
 * backend stand-in with the seeded student signed in: the watermark templates synced by the main screen and
 * prepared, the editor, dynamic publish and the record share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModuleRecordReviewTest {
    /**
     * Started in setUp and stopped in tearDown; the tests read its store to check what the app
     * posted.
     */
    private StubServer server;
    /**
     * A plain activity that the module starts its screens from; started() reads the intents queued
     * on it.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        SignIn.visitor();
        SignIn.school("20260001", "123456");
        // A phone with OpenGL ES 2, as GPUImage asks of the device.
        ConfigurationInfo gl = new ConfigurationInfo();
        // The high 16 bits hold the major GL ES version and the low 16 bits the minor one, so
        // 0x20000 means 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // The await below polls a lambda that gives null until the preference update_t is
        // non-zero, so setUp goes on only after constructing MainViewModel has led to the
        // watermark templates being stored.
        new MainViewModel();
        assertNotNull(Backend.await(() -> ShadowApp.preferences("water_mask").getLong("update_t", 0) > 0 ? true : null));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        SignIn.visitor();
    }

    /**
     * Writes a 300 by 400 single-colour JPEG at quality 95 into a new temp file; the editor later
     * writes its result over this same file.
     */
    private static File photo(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".jpg");
        ImageUtil.saveBitmap2file(bitmap, file, Bitmap.CompressFormat.JPEG, 95);
        return file;
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each call takes the next
     * launch; if nothing was started the intent is null and the test fails on getComponent.
     */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Each channel may differ by at most 39, because JPEG compression shifts colours; for example,
     * a decoded red of (250, 8, 3) still passes against 0xFFFF0000.
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 40 && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    /** The editor over a red photo in the file, with the template 坚持就是胜利 chosen: its picture spans x 0.3-0.7, y 0.1-0.3. */
    private ActivityWaterMaskEdit editorWithSecondTemplate(File file) throws Exception {
        // A one-element array lets the callback lambda store its result for the await below.
        NetResult[] prepared = new NetResult[1];
        ModuleHub.moduleReview().getWaterMaskMgr().tryPrepare(res -> prepared[0] = res);
        // The templates must be prepared before the editor opens, or there is no list to pick
        // from.
        assertTrue(Backend.await(() -> prepared[0]).ok());
        ModuleHub.moduleReview().toActivityImageWaterAndFilterEdit(host, Record.buildFitnessShareRecord(1767225600, 20, 90000), file, 27);
        ActivityWaterMaskEdit editor = started(host, ActivityWaterMaskEdit.class);
        RecyclerView masks = editor.findViewById(R.id.recycler_masks);
        // Index 1 is the second template, the one whose picture place is given in the comment
        // above; this relies on setup() having laid out at least two items.
        masks.getChildAt(1).performClick();
        return editor;
    }

    @Test
    public void editorSavesThePhotoWithTheChosenTemplate() throws Exception {
        File file = photo(Color.RED);
        ActivityWaterMaskEdit editor = editorWithSecondTemplate(file);
        // Submitting writes the edited image back into the same file, which is decoded below.
        editor.findViewById(R.id.review_bn_submit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(file.getAbsolutePath());
        // The 3:4 photo comes back square, so the editor changes the image's shape on save.
        assertEquals(saved.getWidth(), saved.getHeight());
        // The point (w/2, h/5) lies at x 0.5 and y 0.2, inside the picture's 0.3-0.7 by 0.1-0.3
        // box, so it shows the template colour; the point (w/5, 3h/4) lies at x 0.2 and y 0.75,
        // outside the box, so the photo's red shows.
        assertTrue(near(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 5), 0xFF26A69A));
        assertTrue(near(saved.getPixel(saved.getWidth() / 5, saved.getHeight() * 3 / 4), Color.RED));
    }

    @Test
    public void theEditorShowsTheTemplatesPictureAtItsPlaceAndSize() throws Exception {
        ViewGroup layout = editorWithSecondTemplate(photo(Color.RED)).findViewById(R.id.water_mask_layout);
        // With the width fixed at 1000 and the height left free, the checks below work out only if
        // the layout is also 1000 high: left 0.3 × 1000 = 300, width 0.4 × 1000 = 400, top 0.1 ×
        // 1000 = 100, height 0.2 × 1000 = 200.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        layout.layout(0, 0, 1000, layout.getMeasuredHeight());
        View picture = layout.getChildAt(1);
        assertEquals(400, picture.getWidth());
        assertEquals(200, picture.getHeight());
        assertEquals(300, picture.getLeft());
        assertEquals(100, picture.getTop());
    }

    @Test
    public void publishingWithAPhotoStoresTheDynamicWithTheUploadedPhoto() throws Exception {
        ModuleHub.moduleReview().toActivityDynamicPublishForResult(host, 104);
        ActivityDynamicPublish publish = started(host, ActivityDynamicPublish.class);
        // The editor opens asynchronously, so the await peeks at the queue without taking from it
        // and calls started() only once an intent is there.
        publish.onPickImage(photo(Color.BLUE));
        ActivityWaterMaskEdit editor = Backend.await(() -> shadowOf(publish).peekNextStartedActivity() == null ? null
                : started(publish, ActivityWaterMaskEdit.class));
        editor.findViewById(R.id.review_bn_submit).performClick();
        // The editor's own intent identifies which launch this result answers, so publish gets the
        // request code it used; the result data is null.
        shadowOf(publish).receiveResult(editor.getIntent(), Activity.RESULT_OK, null);
        // The removable image is shown only after the publish screen has taken the edited photo.
        assertNotNull(Backend.await(() -> publish.findViewById(R.id.activity_dynamic_publish_removeable_image).isShown() ? true : null));
        ((EditText) publish.findViewById(R.id.activity_dynamic_publish_text_edit)).setText("今天练了腹肌");
        publish.findViewById(R.id.ck_share_wechat_timeline).performClick(); // no share: the publish closes the screen
        publish.findViewById(R.id.activity_dynamic_publish_publish).performClick();

        // The screen finishes only after the post has gone through, so the store can be read right
        // after.
        assertNotNull(Backend.await(() -> publish.isFinishing() ? true : null));
        JsonObject dynamic = server.store().find("dynamics", "content", "今天练了腹肌");
        String photoUrl = dynamic.getAsJsonArray("photos").get(0).getAsString();
        assertEquals(server.baseUrl() + "/files/5.jpg", photoUrl);
        // The uploaded photo is stored as a file whose type is dynamic.
        assertEquals("dynamic", server.store().find("files", "name", "5.jpg").get("type").getAsString());
    }

    /** Share data of a record as the fitness video's share gives it: a thumbnail, a link and emoji texts. */
    private static class ShareData implements IRecordShareDataPrepareImp {
        /**
         * Holds the text the share passed to prepare; the test expects the emoji key followed by
         * the chosen text.
         */
        String prepared;

        public String sourceName() { return "fitness_video"; }
        public String getFileId() { return "1"; }
        public IRecordShareDataPrepareImp prepare(String sid, RecordShareDataPrepareListener listener) {
            prepared = sid;
            listener.onPrepareShareDataFinished(NetResult.sussRes(), "http://share.example/record/1", true);
            return this;
        }
        public NEBitmap shareBmp() { return thembnail(); }
        public String shareFileUrl() { return "http://share.example/record/1.jpg"; }
        public File shareFile() { return null; }
        public NEBitmap thembnail() { return new NEBitmap(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)); }
        /**
         * The summary is just the nickname, whatever the target.
         */
        public String genShareSummary(String nick, ShareTo to, boolean trainedToday) { return nick; }
        public String genShareTitle() { return "健身打卡"; }
        /**
         * One emoji with two texts; the share screen puts the first text, 状态满分, into its edit box.
         */
        public Map<String, List<String>> emoText() { return Collections.singletonMap("💪", Arrays.asList("状态满分", "再来一组")); }
        /**
         * The feed post's content is this prefix plus the edited text, which is the string the
         * store is searched for.
         */
        public String genShareToFeedContent(String content) { return "完成了健身课程：" + content; }
        public void cancel() { }
    }

    @Test
    public void recordShareReportsAMissingAppAndPostsToTheFeedAfterAShare() throws Exception {
        ShareData data = new ShareData();
        // The share is opened with an empty list.
        ModuleHub.moduleReview().toActivityRecordShare(host, new java.util.ArrayList<>(), data);
        ActivityRecordShare share = started(host, ActivityRecordShare.class);
        EditText content = share.findViewById(R.id.review_edit_content);
        assertEquals("状态满分", content.getText().toString());

        share.findViewById(R.id.ck_share_qq_session).performClick();
        share.findViewById(R.id.review_bn_submit).performClick();
        // prepare runs even when the chosen app turns out to be missing.
        assertEquals("💪状态满分", data.prepared);
        assertEquals("QQ未安装", ShadowToast.getTextOfLatestToast());
        // Without the app installed, nothing is posted to the feed.
        assertNull(server.store().find("dynamics", "content", "完成了健身课程：状态满分"));

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once the package manager knows the package, the same submit goes through and posts to
        // the feed.
        shadowOf(share.getPackageManager()).installPackage(qq);
        share.findViewById(R.id.review_bn_submit).performClick();
        assertNotNull(Backend.await(() -> server.store().find("dynamics", "content", "完成了健身课程：状态满分")));
        // A successful share goes on to start the lottery screen, whose launch is checked here.
        started(share, ActivityLottery.class); // the share's reward, through the main module
    }
}
