/*
 * Shows a screen where the user writes a caption, may pick an emoji, chooses one share target and
 * shares a workout record held by an IRecordShareDataPrepareImp. The static start method hands
 * that object over through a static field, and onCreate takes it. Each press of the share button
 * runs doShare. doShare first asks the data object to prepare a share URL. For QQ, Qzone, Weibo
 * and Facebook it then obtains an image file URL, and each of these steps ends by calling doShare
 * again until a platform method can run. After a reported success the reward screen opens at once
 * or on the next onResume, an optional feed post is uploaded, and the result is logged once for
 * this screen.
 */
package com.talsaro.sport.ui.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.widget.NEImageView;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.net.NetCommon;
import com.talsaro.fitness.base.controller.net.Report;
import com.talsaro.fitness.base.controller.net.ReqFileUrlListener;
import com.talsaro.fitness.base.controller.reward.EventShareReward;
import com.talsaro.fitness.base.controller.reward.LotterySupportShareReward;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.module.main.Reward;
import com.talsaro.fitness.base.module.review.share.IRecordShareDataPrepareImp;
import com.talsaro.fitness.base.module.review.share.RecordShareDataPrepareListener;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.RadioControl;
import com.talsaro.fitness.base.ui.widget.ShareView;
import com.talsaro.open.tencent.TencentShare;
import com.talsaro.open.wechat.WechatAuth;
import com.talsaro.open.weibo.share.WeiboShare;
import com.talsaro.openutils.IShareCallback;
import com.talsaro.openutils.ShareUrlResBase;
import com.talsaro.openutils.YDOpen;
import com.talsaro.sport.ui.dynamic.DynamicImageUploader;
import com.talsaro.statistics.YDStatistics;
import com.talsaro.yue.record_review.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ActivityRecordShare extends ActivitySportBase implements
        View.OnClickListener, RecordShareDataPrepareListener, EmoPicker.EmoPickerListener {

    /**
     * Tag passed to Report.reportMsg on every press of the share button.
     */
    private static final String PUBLISH_TAG = "Publish";
    private CheckBox shareToFeedCheck;
    private ShareView submitButton;

    /**
     * Carries the data object from start to onCreate instead of the intent; a second start call
     * before the first onCreate replaces it.
     */
    private static IRecordShareDataPrepareImp pendingShareData;
    private IRecordShareDataPrepareImp shareDataPrepare;
    private NEBitmap thumbnail;
    /**
     * Emoji string from the picker that is put before the caption when preparing share data; it is
     * empty until an emoji is chosen.
     */
    private String titlePrefix = "";

    private ArrayList<String> courseTitles;

    private EditText contentEdit;
    private ImageView selectedEmoImage;
    private NEImageView contentImage;

    /**
     * Stays null until preparation succeeds, and doShare uses that null as its cue to prepare
     * first; once set, later presses skip preparation.
     */
    private String shareUrl = null;
    /**
     * Stays null until fetched or supplied by the data object; the QQ, Qzone, Weibo and Facebook
     * paths fetch it before sharing.
     */
    private String shareFileUrl; // 为了qq分享
    private RadioControl shareRadioControl;
    /**
     * Taken from the flag returned by preparation; it is cleared by an EventShareReward event or
     * when the reward opens, so one true flag opens the reward at most once.
     */
    private boolean shouldReward = false;
    private boolean summaryFlag = false;

    private EmoPicker emoPicker;
    /**
     * Set only after an upload reports ok, so a failed feed upload is tried again on the next
     * success while a successful one is not repeated.
     */
    private boolean feedShared = false;

    /**
     * Marks a reward that must wait until this screen is in front again; onResume consumes it.
     */
    private boolean pendingRewardOnResume = false;
    /**
     * Limits the success statistics to the first success on this screen.
     */
    private boolean recordReported = false;

    /**
     * Target resolved by the last doShare that got past the URL check; it feeds the share summary
     * and the reward.
     */
    private IRecordShareDataPrepareImp.ShareTo shareTo;

    public static void start(Context context, ArrayList<String> cts,
                             IRecordShareDataPrepareImp shareData) {

        pendingShareData = shareData;
        Intent intent = new Intent(context, ActivityRecordShare.class);
        intent.putStringArrayListExtra("courseTitles", cts);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static field is read before super.onCreate and cleared at once, so only this
        // activity instance holds the object.
        shareDataPrepare = pendingShareData;
        pendingShareData = null;

        super.onCreate(savedInstanceState);

        // Without an object handed over by start there is nothing to share, so the screen closes
        // before any view is set up.
        if (shareDataPrepare == null) {
            finish();
            return;
        }

        courseTitles = getIntent().getStringArrayListExtra("courseTitles");
        // This activity owns the thumbnail from here until it is released in onDestroy.
        thumbnail = shareDataPrepare.thembnail();
        setContentView(R.layout.activity_record_share);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        bindViews();
        initViews();
    }

    private void bindViews() {
        contentImage = (NEImageView) findViewById(R.id.review_image_content);
        selectedEmoImage = (ImageView) findViewById(R.id.image_selected_emo);
        contentEdit = (EditText) findViewById(R.id.review_edit_content);

        shareToFeedCheck = (CheckBox) findViewById(R.id.ck_share_to_feed);
        // Posting to the feed is on by default; onShareSuccess reads this box.
        shareToFeedCheck.setChecked(true);
    }

    private void initViews() {
        setTitle(getString(R.string.review_share));
        contentImage.setNeBitmap(thumbnail);

        shareRadioControl = new RadioControl();
        ViewGroup sharePfLayout = (ViewGroup) findViewById(R.id
                .share_bn_container_in_review);
        // Outside the international build, the platform buttons are shown and WeChat timeline is
        // preselected; in the international build they are hidden and Facebook is preselected.
        if (!AppInstance.isInternational()) {
            sharePfLayout.setVisibility(View.VISIBLE);
            shareRadioControl.sutepLayout(sharePfLayout, false);
            shareRadioControl.setCheckedId(R.id.ck_share_wechat_timeline);
        } else {
            sharePfLayout.setVisibility(View.GONE);
            shareRadioControl.setCheckedId(R.id.ck_share_facebook);
        }

        submitButton = (ShareView) findViewById(R.id.review_bn_submit);
        submitButton.setText(getString(R.string.review_share));
        submitButton.setOnClickListener(this);

        // The picker starts collapsed, and tapping the selected-emoji image expands it; a choice
        // comes back through onEmoSelected.
        emoPicker = new EmoPicker(this, shareDataPrepare.emoText(), this);
        emoPicker.setExpanded(false);
        selectedEmoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emoPicker.setExpanded(true);
            }
        });
    }

    private void setContentText(String content) {
        contentEdit.setText(content);
        // Places the caret after the new text.
        contentEdit.setSelection(content.length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The thumbnail may be null if the data object gave none; it is released only when
        // present.
        if (thumbnail != null)
            thumbnail.release();
    }

    /**
     * Event delivered through EventBus; clearing the flag keeps a pending or later
     * rewardAfterShare from opening the reward.
     */
    public void onEvent(EventShareReward event) {
        shouldReward = false;
    }

    @Override
    public void onClick(View v) {
        // Logged for every press, including presses that only start preparation.
        Report.reportMsg(PUBLISH_TAG, "from=sportlineshare");

        doShare();
    }

    /**
     * Re-entered until a share is sent. Example with QQ checked: the first press finds shareUrl
     * null and prepares; onPrepareShareDataFinished stores the URL and calls back here; shareToQQ
     * finds shareFileUrl null and requests it; the request callback calls back here, and shareToQQ
     * now sends.
     */
    private void doShare() {
        if (shareUrl == null) {
            prepareShareData();
            return;
        }
        // Maps the checked button to a target; an unmatched id leaves it null.
        IRecordShareDataPrepareImp.ShareTo shareTo = null;
        int checkedRadioId = shareRadioControl.getCheckedBnId();
        if (checkedRadioId == R.id.ck_share_wechat_timeline) {
            shareTo = IRecordShareDataPrepareImp.ShareTo.kShareToWechatTimeline;
        } else if (checkedRadioId == R.id.ck_share_wechat_session) {
            shareTo = IRecordShareDataPrepareImp.ShareTo.kShareToWechat;
        } else if (checkedRadioId == R.id.ck_share_qq_session) {
            shareTo = IRecordShareDataPrepareImp.ShareTo.kShareToQQ;
        } else if (checkedRadioId == R.id.ck_share_qzone) {
            shareTo = IRecordShareDataPrepareImp.ShareTo.kShareToQZone;
        } else if (checkedRadioId == R.id.ck_share_weibo) {
            shareTo = IRecordShareDataPrepareImp.ShareTo.kShareToWeibo;
        } else if (checkedRadioId == R.id.ck_share_facebook) {
            shareTo = IRecordShareDataPrepareImp.ShareTo.kShareToFacebook;
        } else if (checkedRadioId == R.id.ck_share_twitter) {
            shareTo = IRecordShareDataPrepareImp.ShareTo.kShareToTwitter;
        }
        this.shareTo = shareTo;
        
        if (checkedRadioId == R.id.ck_share_weibo) {
        	shareToWeibo3();
        } else if (checkedRadioId == R.id.ck_share_wechat_timeline) {
            shareToWechat(true);
        } else if (checkedRadioId == R.id.ck_share_wechat_session) {
            shareToWechat(false);
        } else if (checkedRadioId == R.id.ck_share_qq_session) {
            shareToQQ();
        } else if (checkedRadioId == R.id.ck_share_qzone) {
            shareToQzone();
        } else if (checkedRadioId == R.id.ck_share_facebook) {
            shareToFacebook();
        } else if (checkedRadioId == R.id.ck_share_twitter) {
            shareToTwitter();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before rewarding so a later resume does not repeat it.
        if (pendingRewardOnResume) {
            pendingRewardOnResume = false;
            rewardAfterShare();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YDOpen.instance().onActivityResult(requestCode, resultCode, data);
    }

    private void requestShareFileUrl() {
        // A file URL already supplied by the data object skips the network request.
        if (shareDataPrepare.shareFileUrl() != null) {
            shareFileUrl = shareDataPrepare.shareFileUrl();
            doShare();
            return;
        }
        // Otherwise the server is asked for the URL of "<fileId>.jpg". On failure the message is
        // shown and shareFileUrl stays null, so the next press asks again.
        String fileName = shareDataPrepare.getFileId() + ".jpg";
        showProgress(NetCommon.reqFileUrl(fileName, new ReqFileUrlListener() {

            @Override
            public void onReqFileUrlFinished(NetResult result, String url, String fileName) {
                dismissProgress();
                if (result.ok()) {
                    shareFileUrl = url;
                    doShare();
                } else {
                    showToast(result.msg());
                }
            }
        }));
    }

    private void prepareShareData() {
        // The progress indicator is tied to the data object and is dismissed in
        // onPrepareShareDataFinished.
        showProgress(shareDataPrepare);
        // The text passed is the emoji prefix followed by the caption.
        shareDataPrepare.prepare(titlePrefix + contentEdit.getText().toString(), this);
    }

    private void shareToWeibo3() {
    	if (shareFileUrl == null) {
    		requestShareFileUrl();
    		return;
    	}
    	
    	// The share call below gets no callback, so the reward is deferred to the next onResume
    	// instead.
    	pendingRewardOnResume = true;
    	ShareUrlResBase shareParams = new ShareUrlResBase();
    	shareParams.url = shareUrl;
    	shareParams.summary = buildShareSummary();
    	shareParams.title = buildShareTitle();
    	shareParams.thumbnail=thumbnail.retain();
    	WeiboShare.instance().shareToWeibo(this, shareParams, null);
    }
    
    
    /**
     * Returns at once after one successful upload.
     */
    private void shareToFeed() {
        if (feedShared) {
            return;
        }
        new DynamicImageUploader().upload(buildFeedContent(),
                new DynamicImageUploader.DynamicImageUploadCallback() {

                    @Override
                    public void onUploadFinished(NetResult result) {
                        if (result.ok()) {
                            feedShared = true;
                        }
                    }
                });
    }

    private String buildFeedContent() {
        // Built from the caption alone, without the emoji prefix that preparation receives.
        return shareDataPrepare.genShareToFeedContent(contentEdit.getText().toString());
    }

    private void shareToFacebook() {
        if (shareFileUrl == null) {
            requestShareFileUrl();
            return;
        }
    }

    private void shareToTwitter() {
    	pendingRewardOnResume = true;
    	Uri uri = Uri.fromFile(shareDataPrepare.shareFile());
    }

    private void shareToQQ() {
        if (shareFileUrl == null) {
            requestShareFileUrl();
            return;
        }
        // The fetched file URL serves as the image URL for QQ.
        ShareUrlResBase shareParams = new ShareUrlResBase();
        shareParams.url = shareUrl;
        shareParams.summary = buildShareSummary();
        shareParams.title = buildShareTitle();
        shareParams.imageUrl = getImageUrl();
        TencentShare.shareToQQSession(this, shareParams, new IShareCallback() {
            @Override
            public void onSuccess() {
                onShareSuccess();
            }

            @Override
            public void onCancel() {
                onShareSuccess();
            }

            @Override
            public void onError(String errorMsg) {
                showShareError(errorMsg);
            }
        });
    }

    @Override
    public void onEmoSelected(int emoIndex, String emo, String emoName, int emoDrawable) {
        // Replaces the caption with the emoji's name and makes the emoji string the title prefix
        // for the next preparation.
        setContentText(emoName);
        titlePrefix = emo;
        selectedEmoImage.setImageResource(emoDrawable);
    }

    @Override
    public void onPrepareShareDataFinished(NetResult result, String summary, boolean flag) {
        dismissProgress();
        if (result.ok()) {
            shareUrl = summary;
            shouldReward = flag;
            doShare();
        } else {
            showToast(result.msg());
        }
    }

    private void rewardAfterShare() {
        if (shouldReward) {
            // Cleared before opening, so calls from both onShareSuccess and onResume open the
            // reward at most once.
            shouldReward = false;
            Reward reward = new Reward();
            reward.setShareTo(shareTo);
            reward.shareSource = shareDataPrepare.sourceName();
            reward.setRe_type(14000);
            reward.setRe_button(getString(R.string.share_record_activity_get_red_packet));
            reward.setRe_title(getString(R.string.review_share_reward_title));
            ModuleHub.moduleMain()
                    .toActivityOpenReward(this, new LotterySupportShareReward(reward));
        }
    }

    private void onShareSuccess() {
        showToast(getString(R.string.share_record_activity_share_success));
        // Rewards at once while the screen is visible; otherwise the reward waits for onResume.
        if (isInForeground()) {
            rewardAfterShare();
        } else {
            pendingRewardOnResume = true;
        }

        if (shareToFeedCheck.isChecked()) {
            shareToFeed();
        }

        reportShareResult();
    }

    private void reportShareResult() {
        if (recordReported) {
            return;
        }
        // The flag is set before the target is looked up, so only the first call on this screen
        // can log, whichever target is checked.
        recordReported = true;
        String reportId = null;
        int checkedRadioId = shareRadioControl.getCheckedBnId();
        if (checkedRadioId == R.id.ck_share_wechat_timeline) {
            reportId = "wechat_timeline";
        } else if (checkedRadioId == R.id.ck_share_wechat_session) {
            reportId = "wechat_session";
        } else if (checkedRadioId == R.id.ck_share_qq_session) {
            reportId = "qq_timeline";
        } else if (checkedRadioId == R.id.ck_share_qzone) {
            reportId = "qzone";
        } else if (checkedRadioId == R.id.ck_share_weibo) {
            reportId = "weibo";
        } else if (checkedRadioId == R.id.ck_share_facebook) {
            reportId = "fb";
        } else if (checkedRadioId == R.id.ck_share_twitter) {
            reportId = "twitter";
        } else {
            return;
        }
        YDStatistics.onEvent("share_record_record_succ", reportId);
        YDStatistics.onEvent("share_record_record_ck_feed",
                shareToFeedCheck.isChecked() ? "yes" : "no");
    }

    private void showShareError(String errorMsg) {
        // Null or empty error messages produce no toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        }
    }

    private void onShareCancel() {
    }

    private String buildShareSummary() {
        String content = contentEdit.getText().toString();
        // Uses the raw caption and the last resolved target.
        return shareDataPrepare.genShareSummary(content, shareTo, summaryFlag);
    }

    private String buildShareTitle() {
        return shareDataPrepare.genShareTitle();
    }

    private void shareToQzone() {
        if (shareFileUrl == null) {
            requestShareFileUrl();
            return;
        }
        ShareUrlResBase shareParams = new ShareUrlResBase();
        shareParams.url = shareUrl;
        shareParams.summary = buildShareSummary();
        shareParams.title = buildShareTitle();
        shareParams.imageUrl = getImageUrl();
        TencentShare.shareToQzone(this, shareParams, new IShareCallback() {
            @Override
            public void onSuccess() {
                onShareSuccess();
            }

            @Override
            public void onCancel() {
                onShareCancel();
            }

            @Override
            public void onError(String errorMsg) {
                showShareError(errorMsg);
            }
        });
    }

    private void shareToWechat(boolean timeline) {
        ShareUrlResBase shareParams = new ShareUrlResBase();
        shareParams.url = shareUrl;
        // A WeChat session share gets a separate title and summary, while a timeline share uses
        // the summary as its title as well. No file URL is needed on this path.
        if (!timeline) {
            shareParams.title = buildShareTitle();
            shareParams.summary = buildShareSummary();
        } else {
            shareParams.summary = buildShareSummary();
            shareParams.title = shareParams.summary;
        }
        // The thumbnail is passed through toSquare with the value 40 rather than being sent as it
        // is.
        shareParams.thumbnail = thumbnail.toSquare(40);
        WechatAuth.instance()
                .share(
                        shareParams,
                        timeline, new IShareCallback() {
                            @Override
                            public void onSuccess() {
                                onShareSuccess();
                            }

                            @Override
                            public void onCancel() {
                                onShareCancel();
                            }

                            @Override
                            public void onError(String errorMsg) {
                                showShareError(errorMsg);
                            }
                        });
    }

    private String getImageUrl() {
        // The image URL is the fetched or supplied file URL.
        return shareFileUrl;
    }

}
