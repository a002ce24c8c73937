/*
 * Binds one action entry of the AI coach list and formats its participation count. bindView sets
 * the name, the count text and the cover. On click it reports the video id, schedules an
 * ActionEvent on the EventBus 500 ms later and opens the coach preview through ModuleHub.
 * checkAudioDownload and its listener share the static isAudioDowned flag: the check returns true
 * at once when there is no audio or the file is already on disk, and otherwise starts a download
 * whose listener opens the single preview on success.
 */
package com.talsaro.fitness.aicoach.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.litesuits.common.utils.HandlerUtil;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.file.NetFile;
import com.talsaro.fitness.aicoach.AISinglePreviewActivity;
import com.talsaro.fitness.aicoach.history.ActionEvent;
import com.talsaro.fitness.aicoach.utils.AICoachUtils;
import com.talsaro.sport.aicoach.R;
import com.talsaro.fitness.aicoach.bean.AICoachMainInfo;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.controller.net.Report;
import com.talsaro.fitness.base.ui.tools.DensityUtil;
import com.talsaro.fitness.base.module.ModuleHub;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class AiActionInfoItem {

  Runnable postEventTask = new Runnable() {
    @Override
    public void run() {
      EventBus.getDefault().post(new ActionEvent());
    }
  };

  /**
   * The flag is static, so every instance and every pending download listener share it; the last
   * download to finish decides its value.
   */
  private static boolean isAudioDowned = false;

  private static boolean checkAudioDownload(Context context, AICoachMainInfo.Infos.VideoInfos videosInfos) {
    // Reset first so a result left by an earlier check is not returned.
    isAudioDowned = false;
    if(TextUtils.isEmpty(videosInfos.getAudio_url())){
      isAudioDowned = true;
      return isAudioDowned;
    }
    File audioFile = AICoachUtils.videoFile(context, videosInfos.getAudio_url());
    YDLog.logDebeg("audio", "audioFile:" + audioFile.getAbsolutePath() + "isAudioDowned:"+isAudioDowned);
    NetFile audioNetFile = new NetFile(videosInfos.getAudio_url(), audioFile);
    if(audioNetFile.needDownload()){
      YDLog.logDebeg("audio", "checkAudioDownload needDownload:");
      audioNetFile.registerDownloadListener(new MyDownLoadListner(context, videosInfos));
      audioNetFile.download();
    }else {
      isAudioDowned = true;
    }
    // Right after a download starts, this is still false; the real outcome arrives later in the
    // listener.
    return isAudioDowned;
  }

  private static class MyDownLoadListner implements NetFile.DownloadListener{

    Context context;
    AICoachMainInfo.Infos.VideoInfos videosInfos;

    @Override
    public void onFileDownloadFinished(NetFile file, NetResult result) {
      // On failure only the flag changes, and no preview is opened.
      if (!result.ok()) {
        isAudioDowned = false;
        return;
      }
      isAudioDowned = true;
      AISinglePreviewActivity.Companion.open(context, 1, videosInfos.getVideoId());
    }

    private MyDownLoadListner(Context context, AICoachMainInfo.Infos.VideoInfos videosInfos) {
      this.context = context;
      this.videosInfos = videosInfos;
    }
  }

  public static String convertCnt(int nCnt) {
    String cntStr;
    if(nCnt >= 10000){
      // Rounds up to one decimal of ten-thousands: 12345 gives 1.2345, times 10 is 12.345, ceil
      // gives 13, divided by 10 is 1.3, shown as "1.3万".
      double dbCnt = Math.ceil(nCnt/10000.0f * 10)/10.0;
      // A whole value such as 20000 (2.0) is printed as an int, giving "2万" instead of "2.0万";
      // counts below 10000 are printed as plain digits.
      if(dbCnt * 10 % 10 == 0){
        int nCnt2 = (int)dbCnt;
        cntStr = nCnt2 + "万";
      }else {
        cntStr = dbCnt + "万";
      }
    }else {
      cntStr = String.valueOf(nCnt);
    }
    return cntStr;
  }

  public void bindView(Context context, BaseViewHolder item, AiActionBean.ActionInfos bean){
    item.setText(R.id.tv_video_name, bean.video_name);
    int cntInt = bean.join_cnt;
    String numStr = convertCnt(cntInt);

    item.setText(R.id.tv_people_cnt, numStr+"人次参与");
    SimpleDraweeView sdvCover = item.getView(R.id.sdv_cover);
    RelativeLayout rlActionItem = item.getView(R.id.rl_action_item);

    int layout_width = DensityUtil.dip2px(context, 45);
    int layout_height = DensityUtil.dip2px(context, 45);
    AiActionBannerItem.bindItemPic(sdvCover, bean.cover_url_v2, layout_width, layout_height, false);
    rlActionItem.setOnClickListener(view -> {
      Report.reportEventPrioritySingle(284, 4, 1, bean.video_id);
      // The event is posted on the UI thread half a second later, after the preview has been
      // requested.
      HandlerUtil.runOnUiThreadDelay(postEventTask,500);
      // If the coach module is not registered, the click still reports and posts the event but
      // opens nothing.
      if(ModuleHub.moduleCoach()!=null){
        ModuleHub.moduleCoach().toCoachPreviewActivity(context,1,bean.video_id);
      }
    });
  }

}
