/*
 * Shows a share sheet for one ShareInfo, with buttons for WeChat chat, WeChat timeline, QQ and
 * QZone. A static start method parks the ShareInfo (and share() also parks a thumbnail) in static
 * fields, and onCreate moves them into the instance through readIntent. Because of this, a start
 * call must come before the activity is created, and each hand-off is used once. A click builds a
 * ShareUrlResBase for the chosen platform and offers it to ShareDispatcher.interceptShare;
 * WechatAuth or TencentShare shares it only when that returns null. Success and error come back
 * through IShareCallback, which shows a toast and, with closeAfterSucceed, returns the chosen
 * platform as the activity result.
 */
package com.talsaro.fitness.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.fitness.base.controller.file.PhotoUploadListener;
import com.talsaro.fitness.base.controller.file.PhotoUploader;
import com.talsaro.fitness.base.controller.net.ReqFileUrlListener;
import com.talsaro.open.tencent.TencentShare;
import com.talsaro.open.wechat.WechatAuth;
import com.talsaro.openutils.IShareCallback;
import com.talsaro.openutils.ShareUrlResBase;
import com.talsaro.openutils.YDOpen;
import com.talsaro.sport.ui.base.YDShareHelper;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

public class ActivitySharePopupWindow extends FragmentActivity implements View.OnClickListener,
    Animation.AnimationListener, PhotoUploadListener, ReqFileUrlListener, IShareCallback {
  public static final String LAST_SHARE_TYPE_KEY = "last_share_type";
  public static final String IS_CROP_SHARE_KEY = "is_crop_share";

  private static final String SHORT_URL_API = "https://shorturl.example/sport/get_short_url";
  private static final String CLOSE_AFTER_SUCCEED_KEY = "close_after_succeed";
  private static final String SOURCE_KEY = "source";
  public static final int REQUEST_CODE_SHARE = 11111;

  public static final int SHARE_TYPE_WECHAT = 0;
  public static final int SHARE_TYPE_WECHAT_TIMELINE = 1;
  public static final int SHARE_TYPE_OTHER = 2;
  public static final int SHARE_TYPE_QQ = 3;
  public static final int SHARE_TYPE_QZONE = 4;

  /**
   * Hand-off slots between the static starters and onCreate: ShareInfo and the thumbnail travel
   * here instead of in the Intent, are read once by readIntent and then cleared, and a second
   * start before the first screen is created replaces the first one's values.
   */
  private static ShareInfo pendingShareInfo = null;
  private static Bitmap pendingThumbnail = null;
  public static final String SHARE_TO_KEY = "share_to";

  private LinearLayout shareButtonContainer;
  private CheckBox cropCheckBox;
  private ShareInfo shareInfo;
  private String unusedText;
  private NEBitmap thumbnail;
  private Bitmap thumbnailBitmap;
  private boolean closeAfterSucceed;
  private PhotoUploader photoUploader;
  private boolean isUploading = false;
  private Call urlCall;
  private Bitmap bitmapCache;
  private Bitmap bitmapCacheTwo;
  private Bitmap bitmapCacheThree;
  private String source = "";
  private int shareTo = -1;
  private int lastShareType;

  /**
   * Given to WechatAuth only; the QQ and QZone paths pass the activity itself, and both routes end
   * in the same onShareSuccess and onShareError, with cancel doing nothing.
   */
  private IShareCallback shareCallback = new IShareCallback() {
    @Override public void onSuccess() {
      onShareSuccess();
    }

    @Override public void onError(String s) {
      onShareError(s);
    }

    @Override public void onCancel() {

    }
  };

  /**
   * The caller receives a result under REQUEST_CODE_SHARE, but the share type is set in it only
   * when closeAfterSucceed is true and a share succeeds.
   */
  public static void startForResult(Activity activity, ShareInfo shareInfo,
      boolean closeAfterSucceed) {
    pendingShareInfo = shareInfo;
    Intent intent = new Intent(activity, ActivitySharePopupWindow.class);
    intent.putExtra(CLOSE_AFTER_SUCCEED_KEY, closeAfterSucceed);
    activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
  }

  public static void startForResult(Activity activity, ShareInfo shareInfo,
      boolean closeAfterSucceed, String source) {
    pendingShareInfo = shareInfo;
    Intent intent = new Intent(activity, ActivitySharePopupWindow.class);
    intent.putExtra(CLOSE_AFTER_SUCCEED_KEY, closeAfterSucceed);
    intent.putExtra(SOURCE_KEY, source);
    activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
  }

  /**
   * Starts without asking for a result, so the caller gets nothing back even after a successful
   * share.
   */
  public static void start(Context context, ShareInfo shareInfo,
      boolean closeAfterSucceed, int cropFlag) {
    pendingShareInfo = shareInfo;
    Intent intent = new Intent(context, ActivitySharePopupWindow.class);
    intent.putExtra(CLOSE_AFTER_SUCCEED_KEY, closeAfterSucceed);
    intent.putExtra("crop_flag", cropFlag);
    context.startActivity(intent);
  }

  /**
   * Sends shareTo and source but no closeAfterSucceed, so readIntent falls back to false and the
   * screen stays open after a success.
   */
  public static void start(Context context, ShareInfo shareInfo, int shareTo, String source) {
    pendingShareInfo = shareInfo;
    Intent intent = new Intent(context, ActivitySharePopupWindow.class);
    intent.putExtra(SHARE_TO_KEY, shareTo);
    intent.putExtra(SOURCE_KEY, source);
    context.startActivity(intent);
  }

  /** Shares a link (the coach's invitation): source names the sharing page, id the item shared. */
  public static void share(Activity activity, YDShareHelper helper, boolean closeAfterSucceed, String source,
      int id) {
    // The thumbnail is parked before startForResult because readIntent picks it up in onCreate;
    // for example, source "coach" and id 7 give the source string "coach_7".
    pendingThumbnail = helper.getThumbnail();
    startForResult(activity, helper.toShareInfo(), closeAfterSucceed, source + "_" + id);
  }

  /**
   * Must run before initViews because it fills shareInfo, and clearing the static slots at once
   * keeps a later start from seeing stale data; a missing source extra makes source null rather
   * than the empty default.
   */
  private void readIntent() {
    source = getIntent().getStringExtra(SOURCE_KEY);
    closeAfterSucceed = getIntent().getBooleanExtra(CLOSE_AFTER_SUCCEED_KEY, false);
    shareTo = getIntent().getIntExtra(SHARE_TO_KEY, -1);
    shareInfo = pendingShareInfo;
    pendingShareInfo = null;
    if (pendingThumbnail != null) {
      thumbnail = new NEBitmap(pendingThumbnail);
      pendingThumbnail = null;
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_share_popup_window);

    readIntent();

    // Without a pending ShareInfo, for example when the activity is recreated after readIntent
    // already cleared the slot, there is nothing to share, so the screen closes at once.
    if (shareInfo == null) {
      finish();
    } else {
      initViews();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    // Cancels an outstanding request and releases bitmaps owned by this screen.
    if (urlCall != null) {
      urlCall.cancel();
      urlCall = null;
    }

    if (thumbnailBitmap != null) {
      thumbnailBitmap.recycle();
      thumbnailBitmap = null;
    }

    if (bitmapCache != null) {
      bitmapCache.recycle();
      bitmapCache = null;
    }
  }

  private void initViews() {
    TextView cancelButton = (TextView) findViewById(R.id.btn_cancel);
    shareButtonContainer = (LinearLayout) findViewById(R.id.share_bn_container);
    cropCheckBox = (CheckBox) findViewById(R.id.cb_crop);
    cancelButton.setVisibility(View.VISIBLE);

    findViewById(R.id.layout_share_wechat).setOnClickListener(this);
    findViewById(R.id.layout_share_wechat_timeline).setOnClickListener(this);
    findViewById(R.id.layout_share_qq).setOnClickListener(this);
    findViewById(R.id.btn_cancel).setOnClickListener(this);
    LinearLayout qZoneLayout = (LinearLayout) findViewById(R.id.layout_share_qq_zone);
    qZoneLayout.setOnClickListener(this);
    // QZone shares are always link shares, so its button is hidden when there is no URL.
    if (TextUtils.isEmpty(shareInfo.url)) {
      qZoneLayout.setVisibility(View.GONE);
    }
  }

  @Override public void onClick(View view) {
    int viewId = view.getId();
    if (viewId == R.id.layout_share_wechat) {
      shareToWechat(false);
      // lastShareType is set after the share call returns; onShareSuccess reports whatever value
      // it holds when the callback arrives.
      lastShareType = SHARE_TYPE_WECHAT;
    } else if (viewId == R.id.layout_share_wechat_timeline) {
      shareToWechat(true);
      lastShareType = SHARE_TYPE_WECHAT_TIMELINE;
    } else if (viewId == R.id.layout_share_qq) {
      shareToQq();
      lastShareType = SHARE_TYPE_QQ;
    } else if (viewId == R.id.layout_share_qq_zone) {
      shareToQzone();
      lastShareType = SHARE_TYPE_QZONE;
    } else if (viewId == R.id.btn_cancel) {
      onBackPressed();
    }
  }

  private void shareToWechat(boolean isTimeLine) {
    // shareType 2 shares the local file at imagePath: the file is decoded and passed through
    // ImageUtil.rotateAndScale to make the thumbnail, while the path itself is sent as the image.
    if (shareInfo.shareType == 2) {
      String shareTitle = shareInfo.content.getWechatTitle();
      String shareDes = shareInfo.content.getWechatSummary();
      Bitmap finalBitmap = ImageUtil.rotateAndScale(BitmapFactory.decodeFile(shareInfo.imagePath), 0, 600f);
      NEBitmap nEBitmap = new NEBitmap(finalBitmap);

      ShareUrlResBase shareDialogResData = new ShareUrlResBase();
      shareDialogResData.thumbnail = nEBitmap;
      shareDialogResData.title = shareTitle;
      shareDialogResData.summary = shareDes;
      shareDialogResData.imageUrl = shareInfo.imagePath;
      shareDialogResData.shareType = 2;

      // a non-null result means the share was taken over elsewhere
      Object shareEvent =
          ShareDispatcher.interceptShare(this, shareDialogResData, source, isTimeLine ? 1 : 2, this, null);
      // The channel code given to the dispatcher is 1 for timeline and 2 for chat, separate from
      // the SHARE_TYPE_ constants stored in lastShareType.
      if (shareEvent == null) {
        WechatAuth.instance()
            .share(shareInfo.imagePath, nEBitmap, shareTitle, shareDes, isTimeLine, shareCallback);
      }
    } else if (shareInfo.shareType == 1 || shareInfo.shareType == 3) {
      String title;
      String subTitleStr;
      if (!isTimeLine) {
        if (cropCheckBox.isChecked()) {
          title = ShareTextHelper.getCropShareTitle();
        } else {
          title = shareInfo.content.getWechatTitle();
        }
        // The chat summary joins prefix and WeChat summary with the ideographic full stop U+3002,
        // so prefix "A" and summary "B" give "A。B"; an empty prefix leaves the summary alone.
        subTitleStr = TextUtils.isEmpty(shareInfo.content.getPrefix()) ?
            shareInfo.content.getWechatSummary() :
            (shareInfo.content.getPrefix() + "\u3002" + shareInfo.content.getWechatSummary());
      } else {
        if (cropCheckBox.isChecked()) {
          title = ShareTextHelper.getCropShareTitle() + "\u3002" + shareInfo.content.getTimelineTitle();
        } else {
          title = TextUtils.isEmpty(shareInfo.content.getPrefix()) ?
              shareInfo.content.getTimelineTitle() :
              (shareInfo.content.getPrefix() + "\u3002" + shareInfo.content.getTimelineTitle());
        }
        // On the timeline the summary is the same text as the title built above.
        subTitleStr = title;
      }

      ShareUrlResBase shareDialogResData = new ShareUrlResBase();
      shareDialogResData.url = shareInfo.url;
      shareDialogResData.title = title;
      shareDialogResData.summary = subTitleStr;
      shareDialogResData.thumbnail = thumbnail != null ? thumbnail.retain() : null;
      shareDialogResData.shareType = 1;
      shareDialogResData.miniAppUrl = shareInfo.miniAppUrl;
      shareDialogResData.miniAppID = shareInfo.miniAppId;

      // Replaces the 1 set above with the real type (1 or 3), which also decides the mini-app
      // branch below.
      shareDialogResData.shareType = shareInfo.shareType;
      Object shareHandler =
          ShareDispatcher.interceptShare(this, shareDialogResData, source, isTimeLine ? 1 : 2, this, null);
      if (shareHandler == null) {
        // Only type 3 shared to a chat goes out as a mini app; the timeline sends even type 3 as
        // an ordinary link share.
        if (shareInfo.shareType == 3 && !isTimeLine) {
          WechatAuth.instance().shareMiniApp(shareDialogResData, isTimeLine, shareCallback);
        } else {
          WechatAuth.instance().share(shareDialogResData, isTimeLine, shareCallback);
        }
      }
    }
  }

  private void shareToQq() {
    // An image share sends only the local path to QQ; no title, summary or thumbnail is built.
    if (shareInfo.shareType == 2) {
      ShareUrlResBase shareDialogResData = new ShareUrlResBase();
      shareDialogResData.imageUrl = shareInfo.imagePath;
      shareDialogResData.shareType = 2;
      Object shareEvent =
          ShareDispatcher.interceptShare(this, shareDialogResData, source, SHARE_TYPE_QQ, this, null);
      if (shareEvent == null) {
        TencentShare.shareImageToQQSession(this, shareInfo.imagePath, this);
      }
    } else if (shareInfo.shareType == 1 || shareInfo.shareType == 3) {
      String summaryStr = TextUtils.isEmpty(shareInfo.content.getPrefix()) ?
          shareInfo.content.getQqSummary() :
          (shareInfo.content.getPrefix() + "\u3002" + shareInfo.content.getQqSummary());

      ShareUrlResBase shareDialogResData = new ShareUrlResBase();
      shareDialogResData.shareType = 1;
      shareDialogResData.title = shareInfo.content.getQqTitle();
      shareDialogResData.summary = summaryStr;
      shareDialogResData.url = shareInfo.url;
      shareDialogResData.imageUrl = shareInfo.imageUrl;
      shareDialogResData.shareType = 1;
      Object shareHandler =
          ShareDispatcher.interceptShare(this, shareDialogResData, source, SHARE_TYPE_QQ, this, null);
      if (shareHandler == null) {
        TencentShare.shareToQQSession(this, shareDialogResData, this);
      }
    }
  }

  /**
   * Unlike the other two, this does not branch on shareType and always builds a link share from
   * url and imageUrl.
   */
  private void shareToQzone() {
    String summaryStr = TextUtils.isEmpty(shareInfo.content.getPrefix()) ?
        shareInfo.content.getQzoneSummary() :
        (shareInfo.content.getPrefix() + "\u3002" + shareInfo.content.getQzoneSummary());

    ShareUrlResBase shareDialogResData = new ShareUrlResBase();
    shareDialogResData.title = shareInfo.content.getQzoneTitle();
    shareDialogResData.summary = summaryStr;
    shareDialogResData.url = shareInfo.url;
    shareDialogResData.imageUrl = shareInfo.imageUrl;

    Object shareEvent =
        ShareDispatcher.interceptShare(this, shareDialogResData, source, SHARE_TYPE_QZONE, this, null);
    if (shareEvent == null) {
      TencentShare.shareToQzone(this, shareDialogResData, this);
    }
  }

  private void onShareSuccess() {
    Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
    // A success ends the screen only with closeAfterSucceed; the result intent carries
    // lastShareType under LAST_SHARE_TYPE_KEY, and onBackPressed then closes the screen.
    if (closeAfterSucceed) {
      Intent intent = new Intent();
      intent.putExtra(LAST_SHARE_TYPE_KEY, lastShareType);
      setResult(RESULT_OK, intent);
      onBackPressed();
    }
  }

  private void onShareError(String error) {
    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
  }

  @Override public void onSuccess() {
    onShareSuccess();
  }

  @Override public void onCancel() {

  }

  @Override public void onError(String s) {
    onShareError(s);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every result goes to YDOpen first, then to the default handling.
    YDOpen.instance().onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void finish() {
    // Calling overridePendingTransition(0, 0) after super.finish removes the window exit
    // animation.
    super.finish();
    overridePendingTransition(0, 0);
  }

  /**
   * With up true the view moves from its place down by its own height; otherwise it moves from one
   * height below back into place. Both run for 300 ms and stay at the end position.
   */
  private Animation createSlideAnimation(boolean up) {
    Animation slideAnimation = null;
    if (up) {
      slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
          Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
          Animation.RELATIVE_TO_SELF, 1);
    } else {
      slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
          Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
          Animation.RELATIVE_TO_SELF, 0);
    }

    slideAnimation.setDuration(300);
    slideAnimation.setFillAfter(true);
    return slideAnimation;
  }

  @Override public void onAnimationStart(Animation animation) {

  }

  /**
   * Closes the screen once any animation this listens to has completed.
   */
  @Override public void onAnimationEnd(Animation animation) {
    finish();
  }

  @Override public void onAnimationRepeat(Animation animation) {

  }

  @Override
  public void onReqFileUrlFinished(NetResult netResult, String fileUrl, String tag) {
    // Only a successful request closes the screen; a failure leaves it open.
    if (netResult.ok()) {
      HashMap data = new HashMap<String, String>();
      data.put("pic_url", fileUrl);
      finish();
    }
  }

  @Override public void onPhotoUploadFinished(NetResult netResult, File file, String picUrl) {
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  /**
   * A mutable holder for one int, so a share type can be passed along and changed by the receiver.
   */
  public static class ShareTypeHolder {
    public int value;

    public ShareTypeHolder(int value_) {
      value = value_;
    }
  }
}
