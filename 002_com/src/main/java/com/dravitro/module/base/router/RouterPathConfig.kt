/*
 * Builds every ARouter path, extra key and extra value that the modules share, as compile-time
 * constants so they can be used inside @Route annotations. Paths are built in two steps: a private
 * module prefix such as "/account/activity" plus a page name, which gives for example
 * "/account/activity/login". ARouter takes the first path segment as the group, so all paths built
 * from one prefix fall into one group. Key names and Value bytes travel as pairs in Intent extras.
 * A sender puts a Value under its Key, and the receiving page compares it against the same group
 * of Value constants.
 */
package com.dravitro.module.base.router

object RouterPathConfig {

    /**
     * Each of these segment names becomes the first segment, and so the route group, of every path
     * built from it.
     */
    private const val BASE = "base"
    private const val ACCOUNT = "account"
    private const val MAIN = "main"
    private const val WE_CHAT = "weChat"
    private const val STUDENT = "student"
    private const val SCHOOL = "school"
    private const val WEB_VIEW = "webView"
    private const val AI_COACH = "aiCoach"
    private const val TEACHER = "teacher"
    private const val FEEDBACK = "feedback"
    private const val LOGIN = "login"
    private const val IDENTITY = "identity"
    private const val SECURITY = "security"

    //各模块Activity的路径前缀
    private const val MODULE_MAIN_ACTIVITY = "/$MAIN/activity"
    private const val MODULE_ACCOUNT_ACTIVITY = "/$ACCOUNT/activity"
    private const val MODULE_BASE_ACTIVITY = "/$BASE/activity"
    private const val MODULE_WEB_VIEW_ACTIVITY = "/$WEB_VIEW/activity"
    private const val MODULE_AI_COACH_ACTIVITY = "/$AI_COACH/activity"

    //各模块Fragment的路径前缀
    private const val MODULE_AI_COACH_FRAGMENT = "/$AI_COACH/fragment"
    /**
     * Identity fragments sit under the account segment. IDENTITY_AUTH_FRAGMENT therefore expands
     * to "/account/fragment/identity/identityAuth" and falls in the account group, not in an
     * identity group of its own.
     */
    private const val MODULE_IDENTITY_FRAGMENT = "/$ACCOUNT/fragment/$IDENTITY"
    private const val MODULE_TEACHER_FRAGMENT = "/$TEACHER/fragment"
    private const val MODULE_STUDENT_FRAGMENT = "/$STUDENT/fragment"

    /**==================================================== Key ====================================================*/
    object Key {
        //webViewActivity跳转需要的key值
        const val KEY_WEB_VIEW_TITLE = "Key_WebView_title"
        const val KEY_WEB_VIEW_URL = "Key_WebView_url"
        /**
         * Pass a Value.WEB_TYPE_* byte under this key.
         */
        const val KEY_WEBVIEW_TYPE = "Key_WebView_Type"//需要传入 Value.WEB_TYPE_SCHOOL
        /**==================================================== 新的登录相关逻辑 ====================================================*/

        const val KEY_SCHOOL_ACTIVITY_TYPE = "Key_school_activity_type"//创建学校及加入学校的流程状态值，
        const val KEY_SCHOOL_LIST_RESULT = "Key_school_list_result"//带入的上一个任务拉取落地列表的成功失败
        const val KEY_IDENTITY_SOURCE = "key_identity_source"//身份选择页面的来源
        const val KEY_IDENTITY_SCHOOL_INFO = "Key_identity_school_info"//身份选择页面传入的学校的信息，或者是老师之前选择的学校的信息
        const val KEY_IDENTITY_ACTIVITY_TYPE = "Key_identity_activity_type"//身份选择页面所处状态
        const val KEY_SECURITY_ACCOUNT_TYPE = "key_security_account_type"//安全中心界面的账号类型，传给子界面
        const val KEY_SECURITY_ACCOUNT = "key_security_account"//安全中心界面的手机号或邮箱，传给子界面

        const val KEY_AI_COACH_PREVIEW_TYPE = "Key_AICoachPreviewType"
        const val KEY_AI_COACH_PREVIEW_ID = "Key_AICoachPreviewId"
    }

    /**==================================================== VALUE ====================================================*/

    object Value {

        //身份选择是否使能关闭的时机值（key:KEY_IDENTITY_SOURCE 值为：IDENTITY_LOGIN）
        const val IDENTITY_LOGIN = 1.toByte()

        //身份选择是否使使用关闭更换按钮的时机值（key:KEY_IDENTITY_SOURCE 值为：IDENTITY_LOGIN or IDENTITY_HOME）
        const val IDENTITY_CREATE = 1.toByte()
        const val IDENTITY_HOME = 2.toByte()

        const val WEB_TYPE_PRIVACY = 1.toByte()//隐私协议
        const val WEB_TYPE_SCHOOL = 2.toByte()//用户协议和学校协议
        //加入或者创建学校的状态
        const val SCHOOL_UN_JOIN = 1.toByte()//未加入学校
        const val SCHOOL_LIST = 2.toByte()//加入学校列表
        const val SCHOOL_CREATE = 3.toByte()//创建学校（电子）界面
        const val SCHOOL_CONFIRM = 4.toByte()//确认认证界面

        //身份选择
        const val IDENTITY_CHOOSE = 2.toByte()
        const val IDENTITY_AUTH = 3.toByte()

        //创建学校
        const val CREATE_SCHOOL_TYPE = 1.toByte();//创建学校
        const val CREATE_SCHOOL_TEACH_TYPE = 2.toByte();//创建教学点

        //安全中心
        const val SECURITY_MAIN = 1.toByte()
        const val SECURITY_MODIFY_BIND_PHONE = 2.toByte()
        const val SECURITY_CHOOSE_MODIFY_WAY = 3.toByte()
        const val SECURITY_MODIFY_PASSWORD = 4.toByte()
        const val SECURITY_MODIFY_PWD_CONFIRM = 5.toByte()
        const val SECURITY_MODIFY_FACE = 6.toByte()
    }

    /**==================================================== Service接口配置 ====================================================*/

    object Service {

        /**
         * Service paths name ARouter IProvider implementations, not pages.
         */
        const val USER_INFO = "/$LOGIN/service/userInfoService"
        /**
         * Inside Service, a bare FEEDBACK would refer to this constant itself. The outer private
         * segment is therefore reached as RouterPathConfig.FEEDBACK, which gives
         * "/feedback/service/feedbackService". WEB_VIEW and WE_CHAT below are qualified the same
         * way.
         */
        const val FEEDBACK = "/${RouterPathConfig.FEEDBACK}/service/feedbackService"
        const val AI_COACH_SERVICE = "/$AI_COACH/service/ModuleAiCoachService"
        const val TEACHER_SERVICE = "/$TEACHER/service/ModuleTeacherService"
        const val WEB_VIEW = "/${RouterPathConfig.WEB_VIEW}/service/webViewService"
        const val WE_CHAT = "/${RouterPathConfig.WE_CHAT}/service/weChatService"
    }

    /**==================================================== Activity的Path地址（具体页面） ====================================================*/

    object Activity {

        //APP启动页面
        const val MAIN_ACTIVITY = "$MODULE_MAIN_ACTIVITY/main"
        const val MAIN_API_SWITCH_ACTIVITY = "$MODULE_MAIN_ACTIVITY/api_switch"

        //登录页面
        const val LOGIN_ACTIVITY = "$MODULE_ACCOUNT_ACTIVITY/login"

        //安全中心
        const val SECURITY_ACTIVITY = "$MODULE_ACCOUNT_ACTIVITY/security"

        //加入或者创建学校流程
        const val SCHOOL_ACTIVITY = "$MODULE_ACCOUNT_ACTIVITY/school"

        //学校专用登录
        const val SCHOOL_LOGIN_ACTIVITY = "$MODULE_ACCOUNT_ACTIVITY/school_login_activity"

        //身份选择（或者是认证）
        const val IDENTITY_ACTIVITY = "${MODULE_ACCOUNT_ACTIVITY}/identity"

        //base页面
        const val TEST_ACTIVITY = "$MODULE_BASE_ACTIVITY/test_activity"

        //webView页面
        const val WEB_VIEW_ACTIVITY = "$MODULE_WEB_VIEW_ACTIVITY/webView"

        //AI教练页面
        const val AI_PREVIEW_ACTIVITY = "$MODULE_AI_COACH_ACTIVITY/ai_preview"//预览页
        const val AI_RECORD_ACTIVITY = "$MODULE_AI_COACH_ACTIVITY/ai_record"//录制页

    }

    /**==================================================== Fragment的Path地址（具体页面） ====================================================*/

    object Fragment {

        //Fragment路径地址
        const val AICOACH_HOME_FRAGMENT = "$MODULE_AI_COACH_FRAGMENT/aiCoachHome"
        const val IDENTITY_AUTH_FRAGMENT = "$MODULE_IDENTITY_FRAGMENT/identityAuth"
        const val TEACHER_HOME_FRAGMENT = "$MODULE_TEACHER_FRAGMENT/teacherHome"
        const val STUDENT_HOME_FRAGMENT = "$MODULE_STUDENT_FRAGMENT/studentHome"

    }
}
