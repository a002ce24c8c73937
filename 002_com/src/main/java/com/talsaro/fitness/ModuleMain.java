/*
 * Implements the main module's navigation entry points: opening screens, routing push messages,
 * and starting one-to-one video and live rooms. Push messages go through toActivityByPushMsg into
 * tryJumpByPushMsg, which falls back to launchApp when the action is not handled. The room flows
 * chain asynchronous requests: a course or live info request, then a signature request, after
 * which the results are packed into a CoachLiveRoomParams, copied into Intent extras, and the
 * video room activity is started. toLive stores coachId, gymId and isAnctor in fields that
 * goToCoachTab and fillTRTCLiveIntentParams read later, and toFitnessLive saves its params to
 * shared preferences so toFitnessLiveRe can re-enter the course.
 */
package com.talsaro.fitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.liteav.demo.trtc.TRTCVideoRoomActivity;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.fitness.base.controller.reward.LotterySupportBase;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.module.IModuleMain;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.module.main.UploadDbCallback;
import com.talsaro.fitness.base.ui.reward.ActivityLottery;
import com.talsaro.fitness.common.image_review.ActivityPicturePreview;
import com.talsaro.fitness.controller.upload.UploadDbTask;
import com.talsaro.fitness.ui.auth.ActivityLogin;
import com.talsaro.fitness.ui.discovery.topic.ActivityTopicDetail;
import com.talsaro.fitness.ui.main.ActivityMain;
import com.talsaro.fitness.ui.main.coach.CoachLiveRoomParams;
import com.talsaro.fitness.ui.msg_center.ActivityMessageCenter;
import com.talsaro.fitness.ui.person.ActivityPersonInfoDisplay;
import com.talsaro.fitness.ui.web.ActivityWebBase;

import java.util.Calendar;

import org.json.JSONObject;

public class ModuleMain extends IModuleMain {
    private static final String TAG = ModuleMain.class.getSimpleName();
    private static final String kActionLaunch = "launch_app";
    private static final String kSyncRecord = "sync_record";
    private static final String kActionOpenUrlInApp = "open_url";
    private static final String kActionToFitnessCourse = "to_fitness_course";
    private static final String kActionOpenUrlInBrew = "open_url_in_browser";
    private static final String kActionToTopicDetail = "to_topic_detail";
    private static final String kActionMessageCenter = "message_center";

    private static final String kKeyAction = "action";
    /**
     * Seconds before the computed start at which toFitnessLive lets the user in: 15*60 = 900.
     */
    private static final int PRE_TIME_LIMIT = 15*60;
    // TRTC SDK app id, set to the app's own id
    private static final int TRTC_SDK_APP_ID = 0;
    /**
     * Shared by every instance and reused for each date computation in toFitnessLive; it is
     * cleared before each use, so no earlier field values leak into the result.
     */
    private static Calendar calendar = Calendar.getInstance();
    /**
     * Set by toLive from whether the live's coach id equals the current user id, and read by
     * fillTRTCLiveIntentParams to pick the role extra; gotoLive resets it to false.
     */
    private boolean isAnctor;
    /**
     * gymId and coachId come from the last successful toLive info response and feed the URL built
     * in goToCoachTab; until then they are 0 and null.
     */
    private int gymId;
    private String coachId;
    /**
     * Preference file name, and below it the key, under which toFitnessLive stores the JSON of its
     * last room params.
     */
    private static final String COACH_LIVE_PARAMS_DATA = "COACH_LIVE_PARAMS_data";
    private static final String COACH_LIVE_PARAMS_DATA_PARAM = "p" + "COACH_LIVE_PARAMS_param";
    private static final String COACH_LIVE_PARAMS_SAVE_FLAG = "COACH_LIVE_PARAMS_flag";

    @Override
    public void toActivityMain(final Context context) {
        Intent intent = new Intent();
        // The class is resolved against the application context and NEW_TASK is added, so a
        // context that is not an Activity can still start the main screen.
        intent.setClass(ShadowApp.application(), ActivityMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void launchApp(Context context) {
        Intent intent = context.getPackageManager().
                getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage returns null when the package has no launcher entry; then
        // nothing is started.
        if (null != intent) {
            intent.setPackage(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void toActivityOpenReward(Activity activity, LotterySupportBase lotterySupportBase) {
        ActivityLottery.open(activity, lotterySupportBase);
    }

    @Override
    public void asyncUploadDb(Context context, UploadDbCallback callback) {
        // The false flag is passed on to UploadDbTask; the upload runs asynchronously and reports
        // through callback.
        new UploadDbTask(context, callback, false).execute();
    }

    @Override
    public void toActivityByPushMsg(Context context, JSONObject msg) {
        // Handled actions return true; anything else, including a null message, falls back to
        // opening the app's launcher screen.
        if (!tryJumpByPushMsg(context, msg)) {
            launchApp(context);
        }
    }

    @Override
    public void onReceiveSilentPush(Context context, String msg) {
        // Maps the message string to an action code first, then dispatches on the code; only the
        // sync_record message triggers a video data pull, and others are ignored. msg must not be
        // null, since switching on a String dereferences it.
        int action = -1;
        switch (msg) {
            case kSyncRecord:
                action = 0;
                break;
        }

        switch (action) {
            case 0:
                ModuleHub.moduleFitnessVideo().tryPullData();
                break;
        }
    }

    @Override
    public void goToCoachTab(Context context) {
        // Uses coachId and gymId from the last toLive response, filled into the format string in
        // that order.
        final String url = String.format(NetConfig.getkCoachInfoTabUrl(), coachId, gymId);
        ActivityWebBase.open(context, url, ActivityWebBase.class);
    }

    @Override
    public boolean tryJumpByPushMsg(Context context, JSONObject msg) {
        // Returns true only when the push was fully handled here; false tells toActivityByPushMsg
        // to also launch the app.
        if (msg == null){
            return false;
        }
        // The null fallback lets a message without an action key end here with false.
        String action = msg.optString(kKeyAction, null);
        if (action == null) {
            return false;
        }
        switch (action) {
            case kActionOpenUrlInApp:
                final String url = msg.optString("url");
                ActivityWebBase.open(context, url, ActivityWebBase.class);
                break;
            case kActionOpenUrlInBrew:
                // Opens the URL outside the app through AndroidUtils, unlike open_url, which uses
                // the in-app web page.
                AndroidUtils.openUrl(context, msg.optString("url"));
                break;
            case kActionLaunch:
                return false;
            // Counts as handled with no screen opened, so it returns true and the app is not
            // launched.
            case kActionToFitnessCourse:
                break;
            case kActionToTopicDetail:
                // Opens the topic screen but still returns false, so toActivityByPushMsg also
                // launches the app.
                ActivityTopicDetail.open(context, msg.optString("topic_id", ""), msg.optString("topic_name", ""));
                return false;
            case kActionMessageCenter:
                Intent intent = new Intent(context, ActivityMessageCenter.class);
                // In the background there may be no task to join, and a context that is not an
                // Activity has none, so a new one is requested.
                if (!(context instanceof Activity) || !AndroidUtils.isAppRunningForeground(context)){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            	break;
            // Unknown actions fall back to launching the app.
            default:
                return false;
        }
        return true;
    }

    @Override
    public void toActivityPersonInfoDisplay(Context context, long l, String s) {
        ActivityPersonInfoDisplay.open(context, l, s);
    }

    @Override
    public void toActivityPicturePreView(Context context, String imagePath) {
        ActivityPicturePreview.start(context, imagePath);
    }

    @Override
    public void toLive(final Context context, final String liveId) {

        // Two chained requests: live info first, then the signature; the room opens only if both
        // succeed, and each failure is logged and shown as a toast with the server message.
        final String url = NetConfig.apiHost()+ "/yd_online_gym/get_live_broadcast_infos";
        YDHttpParams param = new YDHttpParams();
        param.put("user_id", AppInstance.uid());
        param.put("live_id", liveId);
        NetWork.netWork().asyncPostInternal(url, param, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult netResult) {
                if (netResult.ok()){
                    final JSONObject object = netResult.data();
                    // Every value is read from the info object of the response data; roomId is
                    // kept for the second callback.
                    final int roomId = object.optJSONObject("info").optInt("room_id");
                    coachId = object.optJSONObject("info").optString("coach_id");
                    // The current user is the streamer only when the coach id matches their id as
                    // a string.
                    if(coachId.equals(AppInstance.uidStr())){
                        isAnctor = true;
                    }else {
                        isAnctor = false;
                    }
                    // Begin and end times are passed on to the room as received, with no unit
                    // conversion.
                    final long beginTs = object.optJSONObject("info").optLong("begin_time");
                    final long endTs = object.optJSONObject("info").optLong("end_time");
                    final String theme = object.optJSONObject("info").optString("theme");
                    final JSONObject coachInfo = object.optJSONObject("info").optJSONObject("coach_info");
                    // gym_id is read from info.coach_info, not from info itself.
                    gymId = coachInfo.optInt("gym_id");

                    final String urlSign = NetConfig.apiHost() + "/yd_online_gym/get_trtc_sign";
                    YDHttpParams params = new YDHttpParams();
                    params.put("user_id", AppInstance.uid());
                    // The signature request needs only the user id; the sign it returns goes into
                    // the user_sig extra.
                    NetWork.netWork().asyncPostInternal(urlSign, params, new YDNetWorkBase.YDNetCallBack() {
                        @Override
                        public void onNetFinished(NetResult netResult) {
                            if (netResult.ok()){
                                JSONObject object = netResult.data();
                                String sign = object.optString("sign");
                                Intent intent = new Intent();
                                //保存数据
                                CoachLiveRoomParams params = new CoachLiveRoomParams();
                                params.setGymId(gymId);
                                params.setCoachId(coachId);
                                params.setCoachHeadUrl(coachInfo.optString("coach_logo_url"));
                                params.setCoachName(coachInfo.optString("coach_name"));
                                params.setLiveName(theme);
                                params.setLiveBeginTs(beginTs);
                                params.setLiveEndTs(endTs);
                                params.setLiveId(liveId);
                                params.setLiveSign(sign);
                                params.setLiveRoomId(roomId);

                                // Not cached: the cache holds the booked course for toFitnessLiveRe.
                                setTRTCLiveParams(intent, params);
                                context.startActivity(intent);
                            }else {
                                YDLog.e(ModuleMain.TAG, "sign msg:" + netResult.msg());
                                Toast.makeText(ShadowApp.application(), netResult.msg(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    }else {
                    YDLog.e(ModuleMain.TAG, "msg:" + netResult.msg());
                    Toast.makeText(ShadowApp.application(), netResult.msg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void toFitnessLive(final Context context, final String orderId) {
        // An empty or null order id stops here with a toast and no request.
        if (TextUtils.isEmpty(orderId)){
            Toast.makeText(ShadowApp.application(), "没有预约课程", Toast.LENGTH_LONG).show();
            return;
        }
        // Flow: order request, status and time checks, role choice, signature request, then start
        // the room and cache the params.
        final String url = NetConfig.apiHost()+ "/yd_online_gym/operate_live_broadcast";
        YDHttpParams param = new YDHttpParams();
        param.put("user_id", AppInstance.uid());
        param.put("order_id", orderId);
        NetWork.netWork().asyncPostInternal(url, param, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult netResult) {
                if (netResult.ok()){
                    JSONObject object = netResult.data();
                    // Statuses 1, 4 and 6 end the flow with a toast; any other status goes on to
                    // the time checks.
                    int orderStatus = object.optInt("order_status");
                    if (orderStatus == 1){
                        Toast.makeText(ShadowApp.application(), "课程已结束", Toast.LENGTH_LONG).show();
                        return;
                    }else if (orderStatus == 4 || orderStatus == 6){
                        Toast.makeText(ShadowApp.application(), "课程已过期", Toast.LENGTH_LONG).show();
                        return;
                    }
                    final int roomId = object.optInt("room_id");
                    final int beginHour= object.optInt("begin_hour");//单位小时
                    int dayId = object.optInt("day_id");//yyyyMMdd
                    long nowTs = object.optLong("now_ts");//单位秒
                    int isCoach = object.optInt("is_coach");
                    long endTs = object.optLong("end_ts");//单位秒

                    // Splits the yyyyMMdd integer by division; the month is reduced by one because
                    // Calendar months start at 0.
                    int year = dayId / 10000;
                    int month = (dayId % 10000) / 100 - 1;
                    int dayOfMonth = (dayId % 10000) % 100;
                    // clear() zeroes hours, minutes, seconds and milliseconds, so the set date
                    // means midnight in the device's default time zone.
                    calendar.clear();
                    calendar.set(year, month, dayOfMonth);
                    // Adds begin_hour in milliseconds to that midnight and converts to seconds;
                    // for example beginHour 9 adds 32,400,000 ms, that is 32,400 s after midnight.
                    // The L keeps the product in long arithmetic.
                    final long beginTs = (calendar.getTimeInMillis() +  beginHour*60*60*1000L) / 1000;//转为秒
                    // Both time checks use the server's now_ts rather than the device clock.
                    if(endTs <= nowTs){//课程结束了
                        Toast.makeText(ShadowApp.application(), "课程已经结束", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // With PRE_TIME_LIMIT at 900, a start 1,000 s away is refused, while one 600 s
                    // away or already passed goes on.
                    if(beginTs - nowTs > PRE_TIME_LIMIT){//还没开始上课，请提前15分钟准备即可
                        Toast.makeText(ShadowApp.application(), "还没开始上课，请提前15分钟准备即可", Toast.LENGTH_LONG).show();
                        return;
                    }
                    final JSONObject studentInfo = object.optJSONObject("student_info");
                    final JSONObject coachInfo = object.optJSONObject("coach_info");
                    // Both info objects are needed below for the head URLs and the gym id.
                    if(studentInfo == null || coachInfo == null){
                        Toast.makeText(ShadowApp.application(), "教练和学员信息不完善，请先完善用户信息", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // lastEnterTs holds the other party's last entry time: a student gets the
                    // coach's, a coach gets the student's; it stays 0 if the user matches neither.
                    long lastEnterTs = 0;

                    // The server's is_coach is overridden by matching the current uid; if the uid
                    // matches both, the coach check runs last and wins.
                    if(studentInfo.optLong("user_id") == (AppInstance.uid())){
                        lastEnterTs = object.optLong("coach_last_enter_ts");
                        isCoach = 0;
                    }

                    if(coachInfo.optLong("user_id") == (AppInstance.uid())){
                        lastEnterTs = object.optLong("student_last_enter_ts");
                        isCoach = 1;
                    }

                    final String urlSign = NetConfig.apiHost() + "/yd_online_gym/get_trtc_sign";
                    YDHttpParams params = new YDHttpParams();
                    params.put("user_id", AppInstance.uid());
                    // Copied into final locals so the anonymous callback can capture them.
                    final int finalIsCoach = isCoach;
                    final long finalLastEnterTs = lastEnterTs;
                    NetWork.netWork().asyncPostInternal(urlSign, params, new YDNetWorkBase.YDNetCallBack() {
                        @Override
                        public void onNetFinished(NetResult netResult) {
                            if (netResult.ok()){
                                JSONObject object = netResult.data();
                                String sign = object.optString("sign");
                                Intent intent = new Intent();
                                //保存数据
                                CoachLiveRoomParams params = new CoachLiveRoomParams();
                                // Here the gym id is taken from coach_info, and the gymId field is
                                // left unchanged.
                                params.setGymId(coachInfo.optInt("gym_id"));
                                params.setIsCoach(finalIsCoach);
                                params.setStudentHeadUrl(studentInfo.optString("head_url"));
                                params.setCoachHeadUrl(coachInfo.optString("coach_logo_url"));
                                params.setLiveBeginTs(beginTs);
                                params.setLiveEndTs(endTs);
                                params.setLiveOrderId(orderId);
                                params.setBeginHour(beginHour);
                                params.setLiveSign(sign);
                                params.setLiveRoomId(roomId);
                                params.setLastEnterTime(finalLastEnterTs);

                                setTRTCVideoParams(intent, params);
                                context.startActivity(intent);
                                // Saved only after the room is started; it replaces any earlier
                                // cached course and is what toFitnessLiveRe reads back.
                                saveCoachLiveRoomParamsToCache(params);

                            }else {
                                YDLog.e(ModuleMain.TAG, "sign msg:" + netResult.msg());
                                Toast.makeText(ShadowApp.application(), netResult.msg(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }else {
                    YDLog.e(ModuleMain.TAG, "msg:" + netResult.msg());
                    Toast.makeText(ShadowApp.application(), netResult.msg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void gotoLive(final Context context){
        // Delegates with a fixed room id of 1000.
        gotoLive(context, 1000);
    }

    @Override
    public void gotoLive(final Context context, final int roomId) {
    	// Requests only the signature, then opens the video-call room for the given room id.
    	final String urlSign = NetConfig.apiHost() + "/yd_online_gym/get_trtc_sign";
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppInstance.uid());
        NetWork.netWork().asyncPostInternal(urlSign, params, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult netResult) {
                // Created before the branch so the failure path can reuse it for the login screen.
                Intent intent = new Intent();
                if (netResult.ok()){
                    JSONObject object = netResult.data();
                    String sign = object.optString("sign");
                    isAnctor = false;
                    fillTRTCVideoIntentParams(intent, sign, roomId);
                    context.startActivity(intent);
                }else {
                    YDLog.e(ModuleMain.TAG, "msg:" + netResult.msg());
                    // On failure, a logged-in account whose xyy value is empty is logged out and
                    // sent to login; in every failure case the context is cast to Activity and
                    // finished, so callers must pass an Activity.
                    if (AppInstance.account().hasLogin() && TextUtils.isEmpty(AppInstance.account().xyy())){
                        AppInstance.account().logout();//退出登录
                        intent.setClass(context, ActivityLogin.class);//登录
                        context.startActivity(intent);
                    }
                    ((Activity)context).finish();//退出
                }
            }
        });
    }

    /**
     * 设置腾讯云课程直播参数
     * 通过Intent分发过去
     */
    private void setTRTCLiveParams(Intent intent, CoachLiveRoomParams params){
        // A null params adds no extras and also skips fillTRTCLiveIntentParams, so the intent gets
        // no target class.
        if (params == null){
            return;
        }
        intent.putExtra("gym_id", params.getGymId());
        intent.putExtra("coach_id", params.getCoachId());
        intent.putExtra("coach_head", params.getCoachHeadUrl());
        intent.putExtra("coach_name", params.getCoachName());
        intent.putExtra("live_name", params.getLiveName());
        intent.putExtra("begin_time", params.getLiveBeginTs());
        intent.putExtra("end_time", params.getLiveEndTs());
        intent.putExtra("live_id", params.getLiveId());

        // Sets the room class and the shared room extras; this live variant also picks the role
        // from isAnctor.
        fillTRTCLiveIntentParams(intent, params.getLiveSign(), params.getLiveRoomId());
    }

    /**
     * 填充腾讯云课程直播参数
     */
    private void fillTRTCLiveIntentParams(Intent intent, String sign, int roomId){
        // The target class is resolved against the application context.
        intent.setClass(ShadowApp.application(), TRTCVideoRoomActivity.class);
        intent.putExtra("is_live", 1);
        intent.putExtra("sdk_app_id", TRTC_SDK_APP_ID);
        intent.putExtra("user_sig", sign);
        intent.putExtra("room_id", roomId);
        // The user id is sent as a string, not a long.
        intent.putExtra("user_id", "" + AppInstance.uid());
        intent.putExtra("app_scene", 1);//直播
        if(isAnctor){//主播角色
            intent.putExtra("role", 20);//主播
        }else {
            intent.putExtra("role", 21);//观众
        }
        intent.putExtra("custom_capture", false);
        intent.putExtra("file_path", "");//请设置合适的本地文件路径
        intent.putExtra("auto_audio_volumeType", -1);
        intent.putExtra("HandFreeMode", true);
        intent.putExtra("auto_received_video", true);
        intent.putExtra("auto_received_audio", true);
    }

    /**
     * 设置腾讯云教练约课管理参数
     * 通过Intent分发过去
     */
    private void setTRTCVideoParams(Intent intent, CoachLiveRoomParams params){
        // As in setTRTCLiveParams, a null params leaves the intent without extras or target class.
        if (params == null){
            return;
        }
        intent.putExtra("gym_id", params.getGymId());
        intent.putExtra("is_coach", params.getIsCoach());
        intent.putExtra("student_head", params.getStudentHeadUrl());
        intent.putExtra("coach_head", params.getCoachHeadUrl());
        intent.putExtra("begin_time", params.getLiveBeginTs());
        intent.putExtra("end_time", params.getLiveEndTs());
        intent.putExtra("order_id", params.getLiveOrderId());
        intent.putExtra("begin_hour", params.getBeginHour());
        intent.putExtra("last_enter_time", params.getLastEnterTime());

        fillTRTCVideoIntentParams(intent, params.getLiveSign(), params.getLiveRoomId());
    }

    /**
     * Unlike fillTRTCLiveIntentParams, this adds no is_live extra and never reads isAnctor, so the
     * role is fixed.
     */
    private void fillTRTCVideoIntentParams(Intent intent, String sign, int roomId){
        intent.setClass(ShadowApp.application(), TRTCVideoRoomActivity.class);
        intent.putExtra("sdk_app_id", TRTC_SDK_APP_ID);
        intent.putExtra("user_sig", sign);
        intent.putExtra("room_id", roomId);
        intent.putExtra("user_id", "" + AppInstance.uid());
        intent.putExtra("app_scene", 0);//视频通话
        intent.putExtra("role", 21);//观众
        intent.putExtra("custom_capture", false);
        intent.putExtra("file_path", "");//请设置合适的本地文件路径
        intent.putExtra("auto_audio_volumeType", -1);
        intent.putExtra("HandFreeMode", true);
        intent.putExtra("auto_received_video", true);
        intent.putExtra("auto_received_audio", true);
    }

    @Override
    public boolean toFitnessLiveRe(Context context) {
        // Rebuilds the room intent from the cached course with no network call; returns false when
        // there is nothing to re-enter.
        Intent intent = new Intent();
        CoachLiveRoomParams params = getCoachLiveRoomParamsFromCache();
        // A cache without an order id (a live broadcast's, stored by earlier versions) is no
        // booked course.
        if (params == null || TextUtils.isEmpty(params.getLiveOrderId())){
            return false;
        }
        // Compares device time in seconds with the cached end time in seconds; only the end is
        // checked here, not the 15-minute start window.
        if(System.currentTimeMillis()/1000  > params.getLiveEndTs()){//课程超时
            return false;
        }
        setTRTCVideoParams(intent, params);

        intent.putExtra("re_coach_live", true);//重新进入课程的标志
        context.startActivity(intent);
        return true;
    }

    private void saveCoachLiveRoomParamsToCache(CoachLiveRoomParams bm){
        // Serialized with Gson to JSON in its own preferences file; each save overwrites the
        // previous one.
        SPUtils.getInstance(COACH_LIVE_PARAMS_DATA).put(COACH_LIVE_PARAMS_DATA_PARAM, GsonUtils.toJson(bm));
    }

    private CoachLiveRoomParams getCoachLiveRoomParamsFromCache(){
        CoachLiveRoomParams result = null;
        try
        {
            // An empty or missing entry leaves result null, and any parse failure is caught, so
            // the result is null then as well.
            String paramData = SPUtils.getInstance(COACH_LIVE_PARAMS_DATA).getString(COACH_LIVE_PARAMS_DATA_PARAM);
            if (!TextUtils.isEmpty(paramData)){
                result = GsonUtils.fromJson(paramData, CoachLiveRoomParams.class);
            }
        }catch (Throwable ex){
        }
        return result;
    }

    @Override
    public void toActivityMessage(Context context, long uid) {
    }

    @Override
    public boolean buildConfigIsLiveTest() {
        return false;
    }

    @Override
    public int smallIconResId() {
        return R.mipmap.ic_launcher_fitness;
    }

    @Override
    public void toActivityWebDetail(Context context, String url) {
        ActivityWebBase.open(context, url, ActivityWebBase.class);
    }

    @Override
    public Intent startFitnessIntent(Context context) {
        // Returns null, so callers get no intent from this module.
        return null;
    }
}
