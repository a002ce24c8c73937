/*
 * Holds the shared logic for rows in the AI coach history list. It formats distance, calorie and
 * duration values as text, and picks each row's icon and label from `AIHistoryConfig` by record
 * kind and video type. When a row is opened, `openHistoryDetail` fetches the record through
 * `netWork` and parses the JSON into an `AICoachRecordDetail`, including any course actions as
 * `CourseResultBean` entries. It then hands that object to `AICoachNewResultActivity`. The static
 * helpers need no instance, but `openHistoryDetail` needs `netWork` to be set first.
 */
package com.talsaro.fitness.aicoach.history;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.aicoach.AICoachNewResultActivity;
import com.talsaro.fitness.aicoach.action.AiActionBannerItem;
import com.talsaro.fitness.aicoach.bean.AICoachRecordDetail;
import com.talsaro.fitness.aicoach.bean.CourseResultBean;
import com.talsaro.fitness.aicoach.bean.VideoPathInfo;
import com.talsaro.fitness.aicoach.net.AICoachNetWork;
import com.talsaro.fitness.aicoach.utils.AICoachUtils;
import com.talsaro.fitness.aicoach.utils.FileUtils;
import com.talsaro.fitness.base.ui.tools.DensityUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AiHistoryViewItemBase {

    /**
     * Nothing in this class assigns `netWork`, yet `openHistoryDetail` calls it directly, so it
     * must be set before that method runs or a `NullPointerException` is thrown.
     */
    protected AICoachNetWork netWork;

    /**
     * A negative input returns an empty string and exactly zero returns "0". Any other value is
     * divided by 1000 and printed with at most two fraction digits, half-even rounding and no
     * thousands separators, so 1234567 gives "1234.57" and 2500 gives "2.5". `new DecimalFormat()`
     * uses the default locale's symbols, so the decimal mark may not be a dot.
     */
    public static String formatDisStr(double dis) {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setGroupingSize(0);
        df.setRoundingMode(RoundingMode.HALF_EVEN);
        if (dis < 0.0f) {
            return "";
        } else if (0.0d == dis) {
            return "0";
        } else {
            return df.format(dis / 1000);
        }
    }

    /**
     * The calorie count goes through `formatDisStr`, so it is also divided by 1000: 52000 gives
     * "52" and a negative value gives "".
     */
    public static String getCalFormat(long mCal) {
        return formatDisStr(mCal);
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, but only minutes and seconds
     * reach the result, each padded to two digits. For example, 125 gives "02:05" and 3725 (1 h 2
     * min 5 s) also gives "02:05". Negative parts are left unpadded.
     */
    public static String getTime(int totle) {
        int hut = totle / (60 * 60);
        int rem = totle % (60 * 60);
        int min = rem / 60;
        totle = rem % 60;
        String strhut = String.valueOf(hut);
        String strmin = String.valueOf(min);
        String strtotle = String.valueOf(totle);
        if (hut != 0) {
            if (hut > 0 && hut < 10) {
                strhut = "0" + hut;
            }
        }
        if (min == 0) {
            strmin = "00";
        } else if (min > 0 && min < 10) {
            strmin = "0" + min;
        }
        if (totle == 0) {
            strtotle = "00";
        } else if (totle > 0 && totle < 10) {
            strtotle = "0" + totle;
        }
        String time = strmin + ":" + strtotle;
        return time;
    }

    /**
     * Uses the same split as `getTime`, but values from 1 to 9 are not padded, while zero still
     * prints as "00". So 65 gives "1分5秒", 60 gives "1分00秒" and 0 gives "00分00秒"; hours are not
     * shown.
     */
    public static String getTimeChinese(int totle) {
        int hut = totle / (60 * 60);
        int rem = totle % (60 * 60);
        int min = rem / 60;
        totle = rem % 60;
        String strhut = String.valueOf(hut);
        String strmin = String.valueOf(min);
        String strtotle = String.valueOf(totle);

        if (hut != 0) {
            if (hut > 0 && hut < 10) {
                strhut = "" + hut;
            }
        }
        if (min == 0) {
            strmin = "00";
        } else if (min > 0 && min < 10) {
            strmin = "" + min;
        }
        if (totle == 0) {
            strtotle = "00";
        } else if (totle > 0 && totle < 10) {
            strtotle = "" + totle;
        }
        String time = strmin + "分" + strtotle + "秒";
        return time;
    }

    /**
     * Runs asynchronously. A failed result, or a response with no "info" object, ends silently
     * without opening anything. Any exception during parsing is caught below, so the result screen
     * opens only after the whole parse succeeds.
     */
    protected void openHistoryDetail(int recordId, Context context){
        netWork.getHistoryDetail(recordId, new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult netResult) {
                if(netResult.ok()){
                    try {
                        JSONObject data = netResult.data();
                        JSONObject info = data.optJSONObject("info");
                        if(info != null){
                            // When "rank_info" is absent, `over_count`, `over_percentage` and
                            // `rank` stay at 0.
                            JSONObject rank_info = info.optJSONObject("rank_info");
                            int over_count =0;
                            int over_percentage= 0;
                            int rank= 0;
                            if(rank_info != null){
                                 over_count= rank_info.optInt("over_count");
                                 over_percentage= rank_info.optInt("over_percentage");
                                 rank= rank_info.optInt("rank");
                            }
                            String video_url = info.optString("video_url");
                            JSONArray pic_urls = info.optJSONArray("pic_urls");
                            List<String> pic_urls_list = new ArrayList<>();
                            // The null check is part of the loop condition, so a missing
                            // "pic_urls" array gives an empty list instead of an exception.
                            for (int i = 0; pic_urls != null && i < pic_urls.length(); i++) {
                                pic_urls_list.add(pic_urls.optString(i));
                            }
                            boolean is_new_record = info.optBoolean("is_new_record");
                            int sport_cnt =info.optInt("sport_cnt");
                            String covert_calories_v2 = info.optString("covert_calories_v2");
                            int move_type =info.optInt("move_type");
                            // `optDouble` returns NaN for a missing "score", so the cast yields
                            // `Float.NaN`, not 0.
                            float score = (float)info.optDouble("score");
                            String video_name = info.optString("video_name");
                            long start_ts = info.optLong("start_ts");
                            String video_cover_url = info.optString("video_cover_url");
                            int cost_time = info.optInt("cost_time");
                            int nature_time = info.optInt("nature_time");
                            int aim_value = info.optInt("aim_value");
                            int action_times = info.optInt("action_times");
                            int calories = info.optInt("calories");
                            int video_id = info.optInt("video_id");
                            int record_id = info.optInt("record_id");
                            int match_rule = info.optInt("match_rule");
                            int topic_out_of_limit = info.optInt("topic_out_of_limit");
                            String detail = info.optString("detail");
                            int model = info.optInt("model");
                            String tag_pic = info.optString("tag_pic");
                            String origin_video_link_id = info.optString("origin_video_link_id");
                            int cheat_status = info.optInt("cheat_status");

                            // `localPath` stays an empty string unless a locally saved video
                            // exists for this `record_id`.
                            VideoPathInfo videoPathInfo = FileUtils.checkVideoExsit(record_id);
                            String localPath = "";
                            if (videoPathInfo.isExsit()) {
                                localPath = videoPathInfo.getPath();
                            }

                            // The constructor takes its arguments by position, so this order must
                            // match the `AICoachRecordDetail` constructor exactly; `is_new_record`
                            // is passed as 1 or 0.
                            AICoachRecordDetail model_info = new AICoachRecordDetail(over_count, over_percentage, rank,
                                    video_url, pic_urls_list, is_new_record ? 1 : 0, sport_cnt, covert_calories_v2, move_type,
                                    score, video_name, start_ts, video_cover_url, cost_time, nature_time, aim_value,
                                    action_times, calories, video_id, record_id, match_rule, topic_out_of_limit, origin_video_link_id, localPath, cheat_status);
                            if (!TextUtils.isEmpty(detail)) {
                                // detail is Base64-encoded gzip data; keep the raw value if decoding fails
                                try {
                                    detail = AICoachUtils.unGzipCompress(Base64.decode(detail, Base64.DEFAULT));
                                } catch (Throwable e) {
                                }
                            }
                            // `detail` here is the decoded text, the raw string if decoding
                            // failed, or an empty string if the field was missing.
                            model_info.setDetail(detail);
                            model_info.setMode(model);
                            model_info.setTagPic(tag_pic);

                            // Course fields are set only when "course_finish_info" is present;
                            // plain action records leave them at their defaults.
                            JSONObject course_finish_info = info.optJSONObject("course_finish_info");
                            if(null != course_finish_info){
                                int course_kind = course_finish_info.optInt("course_kind");
                                model_info.setCourseKind(course_kind);

                                int course_action_cnt = course_finish_info.optInt("course_action_cnt");
                                model_info.setCourseActionCnt(course_action_cnt);

                                JSONArray action_infos = course_finish_info.optJSONArray("action_infos");
                                if(null != action_infos){
                                    List<CourseResultBean> courseResultBeanList = new ArrayList<>();
                                    // Entries that are not JSON objects are skipped, so the bean
                                    // list can be shorter than `action_infos`.
                                    for(int i = 0; i < action_infos.length(); i++){
                                        JSONObject action_info = action_infos.optJSONObject(i);
                                        if(null != action_info){
                                            CourseResultBean courseResultBean = new CourseResultBean();
                                            int action_times_course = action_info.optInt("action_times");
                                            courseResultBean.setAction_times(action_times_course);
                                            int cost_time_course = action_info.optInt("cost_time");
                                            courseResultBean.setCost_time(cost_time_course);
                                            int video_id_course = action_info.optInt("video_id");
                                            courseResultBean.setVideo_id(video_id_course);
                                            int match_rule_course = action_info.optInt("match_rule");
                                            courseResultBean.setMatch_rule(match_rule_course);
                                            String video_name_course = action_info.optString("video_name");
                                            courseResultBean.setVideo_name(video_name_course);
                                            int duration =  action_info.optInt("duration");
                                            courseResultBean.setDuration(duration);
                                            float score_course =  (float)action_info.optDouble("score");
                                            courseResultBean.setScore(score_course);
                                            courseResultBeanList.add(courseResultBean);
                                        }
                                    }
                                    model_info.setCourseResultBeanList(courseResultBeanList);
                                }
                            }
                            AICoachNewResultActivity.open(context, model_info);
                        }

                    } catch (Exception e) {
                        // A parse error is only logged, so the user sees no result screen and no
                        // message.
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    /**
     * Loads a 50 dp square image. Record kind 1 looks up a course icon and any other kind looks up
     * an action icon, both keyed by the video id as a string.
     */
    protected void bindItemIcon(SimpleDraweeView layoutbg, AiHistoryBean data) {
        int width = DensityUtil.dip2px(ShadowApp.context(), 50);
        int height = DensityUtil.dip2px(ShadowApp.context(), 50);
        String url = data.getRecordKind() == 1 ? AIHistoryConfig.getsInstance().getCourseIconById(String.valueOf(data.getVideoId())) :
                AIHistoryConfig.getsInstance().getIconById(String.valueOf(data.getVideoId()));
        AiActionBannerItem.bindItemPic(layoutbg, url, width, height, true);
    }

    /**
     * Chooses the row's label text. For course records (kind 1), the label is the score with "分"
     * if the course is a score type, otherwise the duration from `getTime`. For other records, the
     * label depends on `getTypeById`: type 2 shows the duration, types 1, 4 and 5 show the score,
     * and any other type shows the action count.
     */
    protected void bindItemText(TextView tvTime, AiHistoryBean data){
        long sportTime = data.getNatureTime();
        if(data.getRecordKind() == 1){
            if(AIHistoryConfig.getsInstance().isCourseScoreType(String.valueOf(data.getVideoId())))
                tvTime.setText(data.getScore() + "分");
            else
                tvTime.setText(getTime((int) sportTime));
        }else{
            // Each branch calls `getTypeById` again with the same id, so the lookup can run up to
            // four times per row.
            if (AIHistoryConfig.getsInstance().getTypeById(String.valueOf(data.getVideoId())) == 2) {
                tvTime.setText(getTime((int) sportTime));
            } else if (AIHistoryConfig.getsInstance().getTypeById(String.valueOf(data.getVideoId())) == 1
                    || AIHistoryConfig.getsInstance().getTypeById(String.valueOf(data.getVideoId())) == 4
                    || AIHistoryConfig.getsInstance().getTypeById(String.valueOf(data.getVideoId())) == 5) {
                // A zero score always prints as the fixed "0分", whatever form the number would
                // take when concatenated.
                if(data.getScore() == 0.0){
                    tvTime.setText("0分");
                }else{
                    tvTime.setText(data.getScore() + "分");
                }
            } else {
                String actionTimes = String.valueOf(data.getActionTimes());
                actionTimes = data.getActionTimes() + "个";                //加上单位
                // The spans cover only the last character, the unit "个": for 12 the text is "12个",
                // so start is 2 and end is 3. The digits keep the `TextView`'s own style, while
                // the unit gets normal weight, 12 dip size and grey #666666.
                int index_start = actionTimes.length() - 1;
                int index_end = actionTimes.length();
                SpannableString spannableString = new SpannableString(actionTimes);
                StyleSpan boldSpan = new StyleSpan(Typeface.NORMAL);
                spannableString.setSpan(boldSpan, index_start, index_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(sizeSpan, index_start, index_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
                spannableString.setSpan(colorSpan, index_start, index_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvTime.setText(spannableString);
            }
        }
    }

}
