package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.fitness.base.controller.net.UserNetImp;

import okhttp3.Call;

/**
 * The user requests of phone-code sign-in and the coach sign-up: phone codes (the same requests as
 * PhoneApi's), the coach flag, profile, gym and coach info. Each posts to NetConfig.apiBaseUrl()
 * plus an endpoint name and returns the Call.
 */
public class UserNetApi {

    /** Sends a code to the phone (send_phone_verify_code). */
    public static Call sendPhoneCode(String phone, YDNetWorkBase.YDNetCallBack callBack) {
        return PhoneApi.sendVerifyCode(phone, callBack);
    }

    /** Asks for a first code, as sendPhoneCode. */
    public static Call requestPhoneCode(String phone, YDNetWorkBase.YDNetCallBack callBack) {
        return sendPhoneCode(phone, callBack);
    }

    /** Checks the code the phone got (check_phone_verify_code). */
    public static Call verifyPhoneCode(String phone, String code, YDNetWorkBase.YDNetCallBack callBack) {
        return PhoneApi.checkVerifyCode(phone, code, callBack);
    }

    /** data: is_coach (1 for a coach). */
    public static Call queryCoachFlag(String userId, YDNetWorkBase.YDNetCallBack callBack) {
        return post("get_coach_flag", new YDHttpParams("user_id", userId), callBack);
    }

    /** The user's public profile (get_user_info). */
    public static Call fetchUserProfile(String userId, YDNetWorkBase.YDNetCallBack callBack) {
        return UserNetImp.getUsersInfo(userId, callBack);
    }

    /** The signed-in coach's gym: data.info {host_flag, gym_info {gym_id, gym_name}}; code 2 without a gym. */
    public static Call queryCoachGymInfo(YDNetWorkBase.YDNetCallBack callBack) {
        return post("get_coach_gym_info", new YDHttpParams("user_id", AppInstance.uid()), callBack);
    }

    /** Code 2 while the coach's sign-up is incomplete. */
    public static Call checkCoachStatus(String userId, YDNetWorkBase.YDNetCallBack callBack) {
        return post("check_coach_status", new YDHttpParams("user_id", userId), callBack);
    }

    /** data: error_type, what the coach's sign-up lacks. */
    public static Call queryCoachErrorType(String userId, YDNetWorkBase.YDNetCallBack callBack) {
        return post("get_coach_error_type", new YDHttpParams("user_id", userId), callBack);
    }

    /** data: the coach's info (coach_name, ...); coach id 0 is the signed-in user. */
    public static Call queryCoachInfo(long coachId, YDNetWorkBase.YDNetCallBack callBack) {
        return post("get_coach_info", new YDHttpParams("coach_id", coachId), callBack);
    }

    /** data: gym_id of the new gym, whose host is the signed-in user. */
    public static Call createGym(String logoUrl, String name, YDNetWorkBase.YDNetCallBack callBack) {
        return post("create_gym", new YDHttpParams("gym_logo", logoUrl, "gym_name", name), callBack);
    }

    public static Call setCoachInfo(String avatarUrl, String nick, int coachAge, long gymId, int sex,
                                    YDNetWorkBase.YDNetCallBack callBack) {
        return post("set_coach_info", new YDHttpParams("avatar_url", avatarUrl, "coach_name", nick,
                "coach_age", coachAge, "gym_id", gymId, "sex", sex), callBack);
    }

    private static Call post(String name, YDHttpParams params, YDNetWorkBase.YDNetCallBack callBack) {
        return NetWork.netWork().asyncPostInternal(NetConfig.apiBaseUrl() + name, params, callBack);
    }
}
