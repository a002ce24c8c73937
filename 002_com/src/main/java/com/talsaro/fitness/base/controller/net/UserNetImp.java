/*
 * Static helpers that send user-related requests (login, following, photos, messages, profile
 * edits, invites, feed counts) as asynchronous POSTs. Each method builds a URL from NetConfig,
 * either urlWithSport with an action name or a base such as apiCircleUrl plus a path, and fills a
 * YDHttpParams with alternating key/value pairs. Many of them add the current user's id from
 * AppInstance.uid(). The pair goes to NetWork.netWork().asyncPostInternal, and the resulting
 * okhttp Call is returned. Most methods pass the caller's YDNetCallBack straight through, while
 * genInviteShotUrl and getFeedNotifyCount wrap it to pull one field out of the result; the class
 * itself keeps no state between calls.
 */
package com.talsaro.fitness.base.controller.net;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.net.YDNetWorkBase.YDNetCallBack;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;

import okhttp3.Call;

public class UserNetImp {

    /**
     * Sends an empty parameter set, so the request carries only the action name in its URL.
     */
    public static Call getKindList(final YDNetWorkBase.YDNetCallBack callBack) {
        String url = NetConfig.urlWithSport("get_kind_list");
        final YDHttpParams params = new YDHttpParams();
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    /**
     * The password leaves the device only as the MD5 hex of pwd; modifyPasswd hashes the same way,
     * so a password set there matches what is sent here at login.
     */
    public static Call tryLogin(final String phone, final String pwd, final YDNetWorkBase.YDNetCallBack callBack) {
        String url = NetConfig.urlWithSport("login");
        final YDHttpParams params = new YDHttpParams(
                "phone", phone,
                "passwd", StrUtil.toMD5Hex(pwd)
        );
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    /**
     * photoIds is passed as the caller's string unchanged, and the owner is always the logged-in
     * user from AppInstance.uid().
     */
    public static Call userPhotoUploadFinished(String photoIds, String strSource, YDNetCallBack callBack) {

        String url = NetConfig.urlWithSport("upload_finish");
        final YDHttpParams params = new YDHttpParams(
                "user_id", AppInstance.uid(),
                "photo_ids", photoIds,
                "source", strSource
        );
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    /**
     * Deletes on behalf of the current user, with status forwarded as given.
     */
    public static Call userDeletePhoto(int photoID, int status, YDNetCallBack callBack) {
        String url = NetConfig.urlWithSport("delete_photo");
        final YDHttpParams params = new YDHttpParams(
                "user_id", AppInstance.uid(),
                "photo_id", photoID,
                "status", status
        );
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    public static Call checkUserBind(int userIdA, int userIdB, final YDNetCallBack callBack) {

        // Uses the bind API base rather than urlWithSport, and takes both user ids from the
        // caller, so any pair can be checked, not only pairs that include the current user.
        final String url = NetConfig.apiBindUrl() + "check_bind";
        final YDHttpParams params = new YDHttpParams(
                "user_id_a", userIdA,
                "user_id_b", userIdB
        );
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    public static Call getUserCircleList(int own_user_id, String userIds, final YDNetCallBack callBack) {

        final String url = NetConfig.apiCircleUrl() + "get_circle_info";
        // The userIds argument is sent under the key oper_type, and user_id is the caller-supplied
        // own_user_id rather than AppInstance.uid().
        final YDHttpParams params = new YDHttpParams(
                "user_id", own_user_id,
                "oper_type", userIds
        );
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    public static Call getUserCircleTopicInfo(String topicIds, String userIds, final YDNetCallBack callBack) {

        final String url = NetConfig.apiCircleUrl() + "get_topic_info";
        final YDHttpParams params = new YDHttpParams(
                "topic_ids", topicIds,
                "oper_type", userIds
        );
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }


    public interface GenInviteInfoListener {
        void onGetInviteInfo(String info, NetResult result);
    }


    /**
     * shotUrl is null whenever the request failed or the response lacked short_url; result tells
     * the two cases apart.
     */
    public interface GenInviteShotUrlCallback {
        void onGenInviteShotUrl(String shotUrl, NetResult result);
    }


    public static Call genInviteShotUrl(
            final int invitedSource,
            final int invitedType,
            final String invitedPhone,
            final int invitedCircleId,
            final UserNetImp.GenInviteShotUrlCallback callback) {

        final String url = NetConfig.apiInviteUrl() + "invite_sms";

        // invited_circle_id is optional, so it is added separately below.
        final YDHttpParams params = new YDHttpParams(
                "invited_source", invitedSource,
                "invited_type", invitedType,
                "invited_phone", invitedPhone
        );

        // A non-positive circle id means no circle: with 0 the key is left out entirely instead of
        // being sent as 0.
        if (invitedCircleId > 0) {
            params.put("invited_circle_id", invitedCircleId);
        }

        // The caller's callback is wrapped so that it gets the extracted short URL; it is invoked
        // on every outcome, so it must not be null.
        return NetWork.netWork().asyncPostInternal(url, params, new YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {

                String shotUrl = null;
                if (result.ok()) {
                    // optString with a null fallback keeps shotUrl null when the field is absent,
                    // rather than turning it into an empty string.
                    shotUrl = result.data().optString("short_url", null);
                }

                callback.onGenInviteShotUrl(shotUrl, result);
            }
        });
    }


    /**
     * cnt is 0 both on failure and when the server reports zero; only result.ok() distinguishes
     * the two.
     */
    public interface GetFeedNotifyCountCallback  {
        void onGetFeedNotifyCount(int cnt, NetResult result);
    }

    public static Call getFeedNotifyCount(final GetFeedNotifyCountCallback callback) {

        final String url = NetConfig.apiDynamicUrl() + "get_feed_notify";

        final YDHttpParams params = new YDHttpParams(
                "user_id", AppInstance.uid(),
                "notify_type", "num"
        );

        return NetWork.netWork().asyncPostInternal(url, params, new YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {

                if (result.ok()) {
                    // optInt yields 0 if cnt is missing, so a successful reply without the field
                    // also reports 0.
                    final int cnt = result.data().optInt("cnt");
                    callback.onGetFeedNotifyCount(cnt, result);
                } else {
                    callback.onGetFeedNotifyCount(0, result);
                }

            }
        });
    }


    /**
     * begin_cnt and end_cnt bound the slice of results requested, for example 0 and 20 for the
     * first page.
     */
    public static Call searchUser(String strQuery, long begin_cnt, long end_cnt, YDNetCallBack callBack) {

        String url = NetConfig.urlWithSport("search_user");
        YDHttpParams params = new YDHttpParams(
                "query", strQuery,
                "begin_cnt", begin_cnt,
                "end_cnt", end_cnt
        );

        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    /**
     * A shortcut for the overload below: user_id is fixed to the current user and oper_type to
     * get_follow_status.
     */
    public static Call getFollowStatus(String userIds, YDNetCallBack callBack) {
        String url = NetConfig.urlWithSport("user_follow");
        final YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(),
                "oper_type", "get_follow_status",
                "user_ids", userIds);

        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    /**
     * Fire-and-forget: the callback is null and the Call is discarded, so the caller gets no
     * result and cannot cancel the request.
     */
    public static void userReadMsg(int from_user_id, int to_user_id) {
        String url = NetConfig.urlWithSport("read_message");
        YDHttpParams params = new YDHttpParams("from_user_id", from_user_id,
                "to_user_id", to_user_id);
        NetWork.netWork().asyncPostInternal(url, params, null);
    }

    /**
     * The sender is always the logged-in user, and only the recipient and text come from the
     * caller.
     */
    public static Call sendMsg(int toUserID, String msgContent, YDNetCallBack callBack) {
        String url = NetConfig.urlWithSport("send_message");
        YDHttpParams params = new YDHttpParams(
                "from_user_id", AppInstance.uid(),
                "to_user_id", toUserID,
                "content", msgContent
        );

        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    public static Call queryUserAim(int kindID, YDNetCallBack callBack) {
        String url = NetConfig.urlWithSport("get_user_run_aim_v2");
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(),
                "kind_id", kindID);
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    /**
     * Only the current user id is sent, so the server has to derive the location from that user.
     */
    public static Call queryWeather(YDNetCallBack callBack) {
        String url = NetConfig.urlWithSport("get_weather");
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid());
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    public static Call drawShareReward(int sport_interval_id, YDNetCallBack callBack) {
        String url = NetConfig.urlWithSport("draw_share_reward");
        YDHttpParams params = new YDHttpParams(
                "user_id", AppInstance.uid(),
                "sport_interval_id", sport_interval_id
        );
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    /**
     * Unlike the shorter getFollowStatus, every field, including user_id and oper_type, comes from
     * the caller.
     */
    public static Call getFollowStatus(int user_id, String oper_type, String user_ids, YDNetCallBack callBack) {
        String url = NetConfig.urlWithSport("user_follow");

        YDHttpParams params = new YDHttpParams(
                "user_id", user_id,
                "oper_type", oper_type,
                "user_ids", user_ids);

        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }


    public static Call drawUserReward(int draw_type, YDNetCallBack callBack) {
        String url = NetConfig.urlWithSport("draw_group_run_reward");

        // The draw_type argument is sent under the key group_run_id.
        YDHttpParams params = new YDHttpParams(
                "user_id", AppInstance.uid(),
                "group_run_id", draw_type);

        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    public static Call getUserFollow(String oper_type, int got_user_id, int nBegin, int nSize,
                                     YDNetCallBack callBack) {
        String url = NetConfig.urlWithSport("user_follow");
        // end_cnt carries nSize as given, with no arithmetic on nBegin.
        YDHttpParams params = new YDHttpParams(
                "oper_type", oper_type,
                "begin_cnt", nBegin,
                "end_cnt", nSize,
                "user_id", AppInstance.uid()
        );

        // got_user_id is sent only for another user: with uid 42, passing 42 or 0 omits it and the
        // list is the current user's own, while passing 7 adds it.
        if (got_user_id > 0 && got_user_id != AppInstance.uid()) {
            params.put("got_user_id", got_user_id);
        }
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    //检查用户A是否关注了用户B
    public static Call checkFollow(int user_id, int follow_user_id, YDNetCallBack callBack) {
        // user_id is taken from the caller, so any user A can be checked against B, not just the
        // logged-in user.
        String url = NetConfig.urlWithSport("user_follow");
        YDHttpParams params = new YDHttpParams(
                "user_id", user_id,
                "oper_type", "check_follow",
                "follow_user_id", follow_user_id);
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    public static Call addAttention(long follow_user_id, final YDNetCallBack callBack) {
        String url = NetConfig.urlWithSport("user_follow");
        // Key order differs from cancelFollow, but the same three fields are sent; the ids are
        // long here, unlike the int ids of checkFollow.
        YDHttpParams params = new YDHttpParams(
                "oper_type", "add_follow",
                "user_id", AppInstance.uid(),
                "follow_user_id", follow_user_id
        );

        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    public static Call cancelFollow(long follow_user_id, YDNetCallBack callBack) {
        String url = NetConfig.urlWithSport("user_follow");
        YDHttpParams params = new YDHttpParams(
                "user_id", AppInstance.uid(),
                "oper_type", "cancel_follow",
                "follow_user_id", follow_user_id);
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    public static Call getUserNum(int get_user_id, final YDNetCallBack callBack) {
        String url = NetConfig.urlWithSport("get_user_num");
        // get_user_id is sent as user_id, so the counts are for that user rather than for the
        // current one.
        final YDHttpParams params = new YDHttpParams("user_id", get_user_id);
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    public static Call modifyUserInfo(final int sex,
                                      final String province,
                                      final String city,
                                      final String nick,
                                      final long birthday,
                                      final int weight,
                                      final int heigh,
                                      final YDNetCallBack callBack) {
        // Profile edits go to apiBaseUrl, while modifyPasswd posts the same action through
        // urlWithSport; changing one URL builder does not move the other.
        String url = NetConfig.apiBaseUrl() + "modify_user_info";
        // The heigh parameter is sent under the key height, and province and city are always
        // included, even when null.
        final YDHttpParams params = new YDHttpParams(
                "user_id", AppInstance.uid(),
                "sex", sex,
                "province", province,
                "city", city,
                "birthday", birthday,
                "nick", nick,
                "weight", weight,
                "height", heigh);

        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    /** The profile without the address (province and city stay as they are). */
    public static Call modifyUserInfo(int sex, String nick, long birthday, int weight, int height,
                                      YDNetCallBack callBack) {
        // Same action and base URL as the full overload, so both update paths stay on one
        // endpoint.
        String url = NetConfig.apiBaseUrl() + "modify_user_info";
        YDHttpParams params = new YDHttpParams("user_id", AppInstance.uid(), "sex", sex, "birthday", birthday,
                "nick", nick, "weight", weight, "height", height);
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    public static Call modifyPasswd(int userId, String newPasswd, final YDNetCallBack callBack) {
        String url = NetConfig.urlWithSport("modify_user_info");
        // userId is explicit rather than AppInstance.uid(), and the new password is hashed exactly
        // as in tryLogin.
        final YDHttpParams params = new YDHttpParams("user_id", userId, "passwd", StrUtil.toMD5Hex(newPasswd));
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }

    public static Call getUsersInfo(String userIds, final YDNetCallBack callBack) {
        String url = NetConfig.urlWithSport("get_user_info");
        // Fetches several users in one request, with get_hx always fixed to "1".
        final YDHttpParams params = new YDHttpParams("user_ids", userIds, "get_hx", "1");
        return NetWork.netWork().asyncPostInternal(url, params, callBack);
    }
}
