/*
 * Shows the outcome of one AI-coach training session and lets the user share a summary card of it
 * as an image. The static starters pack the session into an Intent, and onCreate must run
 * loadIntentData before initViews because the views read dbBean, advices and totalCount. The
 * result layout and the share card live in the same content view with only one visible at a time:
 * the share icon swaps to the card and sets shareMode, while the card's back arrow, a finished
 * share and onBackPressed swap back. Picking a channel in the action sheet captures the card into
 * a bitmap, writes it as a PNG to external storage, and hands that path to WeChat or Tencent share
 * calls whose callbacks end in toasts.
 */
package com.talsaro.fitness.aicoach;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.fitness.R;
import com.talsaro.fitness.aicoach.bean.AICoachConfig;
import com.talsaro.fitness.aicoach.bean.AICoachDBBean;
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo;
import com.talsaro.fitness.aicoach.widget.AICoachAdviceAdapter;
import com.talsaro.fitness.aicoach.voice.VoicePlayer;
import com.talsaro.fitness.common.ui.dialog.ActionSheetDialog;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.fitness.base.controller.net.Report;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.open.tencent.TencentShare;
import com.talsaro.open.wechat.WechatAuth;
import com.talsaro.openutils.IShareCallback;
import com.talsaro.openutils.ShareUrlResBase;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 训练结果界面
 */
public class AICoachResultActivity extends ActivitySportBase implements ActionSheetDialog.ActionSheetListener {
    private ImageView shareButton;
    private TextView congratulationText;
    private TextView exerciseNameText;
    private TextView scoreText, countText, caloriesText, timeText;
    private List<String> advices;
    private RecyclerView adviceList;
    private AICoachAdviceAdapter adviceAdapter;
    private Button reviewButton;
    private AICoachMainInfo.Infos.VideoInfos videoInfo;
    private AICoachDBBean dbBean;
    private AICoachConfig.Infos aiConfigInfo;
    /**
     * Created in initViews and released in onDestroy.
     */
    VoicePlayer voicePlayer;
    private ImageView backButton;
    private View shareLayout;  // 分享控件
    private LinearLayout trainResultLayout;  // 训练结果布局


    private TextView subtitleText;
    private TextView detailText;
    private TextView hintText;

    private String lastTitle;
    private String lastSummary;
    private String lastUrl;
    private ImageView backToResultButton;
    private FrameLayout resultContainer;
    private ActionSheetDialog shareDialog;
    /**
     * Comes from the "total_cnt" extra and stays 0 when the screen is opened from history.
     */
    private int totalCount;
    /**
     * True when started via startWithVideo, false via startFromHistory.
     */
    private boolean canAgain;
    /**
     * Set in loadIntentData: true for any score below 95.
     */
    private boolean needsRetry;
    /**
     * True while the share card is on screen, so onBackPressed returns to the results instead of
     * finishing.
     */
    private boolean shareMode;
    /**
     * Any value outside 0 to 4 matches no case in performShare, so nothing is shared.
     */
    private int shareType = -1; // 0、1 微信 2 QQ好友 3 QQ空间 4 微博
    private Bitmap shareBitmap;
    /**
     * Holds the saved PNG path, or an empty string when saving failed; the share calls receive it
     * either way.
     */
    private String imagePath; // 图片路径

    /**
     * The advice list is sent as a JSON string, and loadIntentData parses it back with a
     * TypeToken; the other objects travel as Parcelable extras.
     */
    public static void startWithVideo(Context context, AICoachMainInfo.Infos.VideoInfos videoInfo, AICoachConfig.Infos configInfo, AICoachDBBean dbBean, List<String> advices, int totalCnt) {
        Intent intent = new Intent(context, AICoachResultActivity.class);
        intent.putExtra("video_info", videoInfo);
        intent.putExtra("ai_config_info", configInfo);
        intent.putExtra("aiCoachDBBean", dbBean);
        intent.putExtra("can_again", true);
        intent.putExtra("advices", GsonUtils.getGson().toJson(advices));
        intent.putExtra("total_cnt", totalCnt);
        context.startActivity(intent);
    }

    /**
     * Only the stored record is passed, so video_info and ai_config_info read back as null,
     * total_cnt as 0 and advices as an empty list.
     */
    public static void startFromHistory(Context context, AICoachDBBean bean) {
        Intent intent = new Intent(context, AICoachResultActivity.class);
        intent.putExtra("aiCoachDBBean", bean);
        intent.putExtra("can_again", false);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_coach_result);
        advices = new ArrayList<>();
        shareMode = false;
        // Must come before initViews, which reads dbBean, advices and totalCount.
        loadIntentData();
        initViews();
        Report.reportEventPriority(256, 8);
    }


    private void loadIntentData() {
        canAgain = getIntent().getBooleanExtra("can_again", false);
        dbBean = getIntent().getParcelableExtra("aiCoachDBBean");
        // The cut-off is inclusive: a score of 95 gives false, 94 gives true. Both starters put
        // this extra, and dbBean is dereferenced here without a null check.
        if (dbBean.getScore() >= 95) needsRetry = false;
        else needsRetry = true;

        videoInfo = getIntent().getParcelableExtra("video_info");
        aiConfigInfo = getIntent().getParcelableExtra("ai_config_info");
        totalCount = getIntent().getIntExtra("total_cnt", 0);
        String str_advice = getIntent().getStringExtra("advices");
        // The TypeToken keeps the generic List<String> type so Gson builds a list of strings; Gson
        // returns null for a null JSON string, which the check below turns into an empty list.
        Type listType = new TypeToken<List<String>>(){}.getType();
        advices = GsonUtils.getGson().fromJson(str_advice, listType);
        // 从历史记录进入时没有建议数据
        if (advices == null) {
            advices = new ArrayList<>();
        }
        YDLog.e("advice_get", advices.toString());

    }

    // 初始化分享弹窗
    private void initShareView() {

        // The dialog is built once and reused on later share taps; setting this activity as
        // listener routes the chosen row to onActionSheetItemClicked.
        if (shareDialog == null)
            shareDialog = new ActionSheetDialog(this);
        // Inflates a separate copy of the result layout as the dialog's share view, apart from the
        // views on screen.
        View layout = LayoutInflater.from(this)
                .inflate(R.layout.activity_ai_coach_result, null);
        shareDialog.setShareView(layout);
        shareDialog.setListener(this);

    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void initViews() {
        // Both share_layout and train_result belong to the content view; the click handlers toggle
        // their visibility against each other.
        shareLayout = findViewById(R.id.share_layout);
        trainResultLayout = findViewById(R.id.train_result);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        congratulationText = findViewById(R.id.congratulation);
        exerciseNameText = findViewById(R.id.tv_exercise_name);
        scoreText = findViewById(R.id.score);
        countText = findViewById(R.id.count);
        caloriesText = findViewById(R.id.cl);
        timeText = findViewById(R.id.time);

        adviceList = findViewById(R.id.advice_rv);
        adviceList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the same list that loadIntentData filled.
        adviceAdapter = new AICoachAdviceAdapter(advices);
        adviceList.setAdapter(adviceAdapter);

        reviewButton = findViewById(R.id.btn_review);

        // The share card is filled once at startup, so it is ready before the share icon is
        // tapped.
        bindShareLayout(shareLayout);
        voicePlayer = new VoicePlayer();
        // The finish sound plays as soon as the screen opens.
        voicePlayer.play("ai_coach/voice/finish_excercise.mp3");

        backButton.setOnClickListener(this::onBackClick);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trainResultLayout.setVisibility(View.GONE);  // 把训练结果界面隐藏
                shareLayout.setVisibility(View.VISIBLE);  // 显示分享布局
                initShareView();
                shareMode = true;
            }
        });

        // For example, totalCount 3 gives "恭喜你完成了第 3 次"; from history it shows 0.
        congratulationText.setText("恭喜你完成了第 " + totalCount + " 次");
        YDLog.e("totalCntResult", totalCount + "");
        exerciseNameText.setText(dbBean.getActionName());  // 获取动作名称 根据动作设置动作名称
        scoreText.setText(dbBean.getScore() + "");
        countText.setText(dbBean.getCount() + "");
        // Calories are divided by 1000 and shown with two decimals, so 12340 becomes "12.34".
        caloriesText.setText(String.format("%.2f", (dbBean.getCalories() / 1000.f)));
        // Duration is multiplied by 1000 as a long before TimeUtil.formatTime, which keeps large
        // values from overflowing int arithmetic.
        timeText.setText(TimeUtil.formatTime(dbBean.getDuration() * 1000L));
        // The review button only shows a toast.
        reviewButton.setOnClickListener(this::showSaveSuccess);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void showSaveSuccess(View view) {
        showToast("训练视频保存成功！");
    }

    private void bindShareLayout(View shareView) {
        SimpleDraweeView avatar = shareView.findViewById(R.id.avatar_dv);
        TextView nick = shareView.findViewById(R.id.nickname_tv);
        TextView action = shareView.findViewById(R.id.finish_action);
        TextView score = shareView.findViewById(R.id.action_score);
        TextView number = shareView.findViewById(R.id.exercise_num);
        TextView timetext = shareView.findViewById(R.id.time_num);
        TextView calories = shareView.findViewById(R.id.calories_num);

        // The avatar is loaded from a URL built from the current uid, and the nickname from the
        // signed-in account.
        avatar.setImageURI(NetConfig.getUserAvatar160Url(AppInstance.uid()));
        nick.setText(AppInstance.account().getUserObject().getNick());
        action.setText("完成动作：" + dbBean.getActionName());
        score.setText("动作评分：" + dbBean.getScore() + "分");
        number.setText(dbBean.getCount() + "次");
        timetext.setText(TimeUtil.formatTime(dbBean.getDuration() * 1000L));
        calories.setText(String.format("%.2f", (dbBean.getCalories() / 1000.f)) + "kcal");

        // Kept in a field so onActionSheetItemClicked can hide it before capturing the card.
        backToResultButton = shareView.findViewById(R.id.iv_back_to_result);

        // 设置点击事件监听器
        backToResultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回训练结果界面
                trainResultLayout.setVisibility(View.VISIBLE);  // 显示训练结果布局
                shareLayout.setVisibility(View.GONE);  // 隐藏分享布局
            }
        });
    }


    // 将view 转换成bitmap
    public static Bitmap captureView(View view) {
        // Measuring with UNSPECIFIED lets the view take its natural size regardless of the screen;
        // it is then laid out at the origin and drawn into an ARGB_8888 bitmap of exactly that
        // size. Bitmap.createBitmap throws if the measured width or height is zero.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap bm = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
        return bm;
    }

    // 保存 bitmap至本地 生成截屏图片
    public String saveBitmapToFile(Bitmap bitmap) {
        // Builds the file name from the current time with colons stripped, as "yyyy-MM-dd
        // HHmmss.png" in the storage root; two saves within the same second use the same name.
        // Returns the path, or an empty string when the file cannot be opened or closed.
        String path1 = null;
        try {
            path1 = Environment.getExternalStorageDirectory().getPath();
            YDLog.e("path", path1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            String str = sdf.format(date).toString();
            str = str.replace(":", "");
            path1 = path1 + "/" + str + ".png";
            File file = new File(path1);

            FileOutputStream b = null;
            try {
                b = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";
            }
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, b);
            try {
                b.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            b.close();

            Uri uri = Uri.fromFile(file);
            // The media-scanner broadcast makes the new image visible to gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            YDLog.e("updatepicture", "ok");
            return path1;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onActionSheetItemClicked(int position) {
        // Without a connection this only warns; the capture and share below still run.
        if(!NetWork.netWork().isNetConnected()){
            Toast.makeText(this,"貌似您的手机没有联网哦！",Toast.LENGTH_SHORT).show();
        }
        // Each row position 0 to 4 maps to the same shareType number.
        switch (position) {
            case 0: {
                shareType = 0;
                break;
            }
            case 1: {
                shareType = 1;
                break;
            }
            case 2: {
                shareType = 2;
                break;
            }
            case 3: {
                shareType = 3;
                break;
            }
            case 4: {
                shareType = 4;
                break;
            }
        }
        // The back arrow is hidden only for the capture so it does not appear in the shared image,
        // then shown again.
        backToResultButton.setVisibility(View.GONE);
        shareBitmap = captureView(shareLayout);
        backToResultButton.setVisibility(View.VISIBLE);
        // Saving has to finish before performShare, because the share calls read imagePath.
        imagePath = saveBitmapToFile(shareBitmap);
        performShare();
        trainResultLayout.setVisibility(View.VISIBLE);  // 显示训练结果界面
        shareLayout.setVisibility(View.GONE);  // 隐藏分享布局
    }

    // 按选中的渠道分享
    private void performShare() {
        // Cases 0 and 1 both go to WeChat and differ only in the boolean passed on; case 4 only
        // reports that Weibo is not supported.
        switch (shareType) {
            case 0:
                shareToWechat(true);
                break;
            case 1:
                shareToWechat(false);
                break;
            case 2:
                shareToQQ();
                break;
            case 3:
                shareToQzone();
                break;
            case 4:
                Toast.makeText(this, "暂不支持分享到微博", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void onShareSuccess() {
        showToast(getString(R.string.share_record_activity_share_success));
    }

    /**
     * A cancelled share ends silently.
     */
    private void onShareCancel() {
    }

    private void onShareError(String error) {
        // An empty or null error message shows nothing.
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
            YDLog.e("share_to_qzone", error);
        }
    }

    private void showShareNotReady() {
        Toast.makeText(this, "分享数据未准备好！", Toast.LENGTH_SHORT).show();
    }

    private void shareToWechat(boolean friends) {
        // The thumbnail is the account avatar bitmap, and imageUrl is the local PNG path rather
        // than a web address.
        ShareUrlResBase shareUrl = new ShareUrlResBase();
        shareUrl.title = "AI智能教练";
        shareUrl.summary = "实时纠错，可续健身";
        shareUrl.thumbnail = AppInstance.account().avatar().bitmap();
        shareUrl.imageUrl = imagePath;
        WechatAuth.instance().share(shareUrl, friends, 2, new IShareCallback() {
            @Override
            public void onSuccess() {
                onShareSuccess();
            }

            @Override
            public void onCancel() {
                onShareCancel();
            }

            @Override
            public void onError(String error) {
                onShareError(error);
            }
        });
    }

    private void shareToQzone() {
        // Qzone and QQ session both receive the local PNG path and report through the same three
        // handlers.
        TencentShare.shareImageToQQZone(this, imagePath, new IShareCallback() {
            @Override
            public void onSuccess() {
                onShareSuccess();
            }

            @Override
            public void onCancel() {
                onShareCancel();
            }

            @Override
            public void onError(String error) {
                onShareError(error);
            }
        });
    }

    private void shareToQQ() {
        TencentShare.shareImageToQQSession(this, imagePath, new IShareCallback() {
            @Override
            public void onSuccess() {
                onShareSuccess();
            }

            @Override
            public void onCancel() {
                onShareCancel();
            }

            @Override
            public void onError(String error) {
                onShareError(error);
            }
        });
    }



    @Override
    public void onBackPressed() {
        // In share mode, back returns to the results and clears shareMode; otherwise it closes the
        // screen.
        if (shareMode) {
            trainResultLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            shareMode = false;
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player created in initViews.
        voicePlayer.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }
}
