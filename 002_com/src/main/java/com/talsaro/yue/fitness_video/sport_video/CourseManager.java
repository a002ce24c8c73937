/*
 * Extends MyCourse, whose query fills the user's course list, with a process-wide instance and
 * three server operations. query wraps the caller's listener so that statusText is set before the
 * caller hears the result. deleteCourse, pinCourse and unpinCourse each post one operate_course
 * request through operate, each with its own oper_type. Each reports null on success or the
 * server's message on failure, and none of them touches the local list.
 */
package com.talsaro.yue.fitness_video.sport_video;

import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.fitness.base.fitness_video.MyCourse;

/**
 * The user's courses for the my-courses screen: the course list of MyCourse, plus deleting, pinning and
 * unpinning a course on the server. The screen moves its rows itself once a change is done, so nothing is
 * changed here locally.
 */
public class CourseManager extends MyCourse {

    public interface DeleteCallback {
        void onDeleted(String error);
    }

    public interface PinCallback {
        void onPinned(String error);
    }

    public interface UnpinCallback {
        void onUnpinned(String error);
    }

    private static CourseManager sInstance;
    /** A line about the list after each query: a hint while the user has no course. */
    public String statusText;

    public static CourseManager getInstance() {
        if (sInstance == null) {
            sInstance = new CourseManager();
        }
        return sInstance;
    }

    @Override
    public void query(final OnQueryFinishedListener listener) {
        super.query(new OnQueryFinishedListener() {
            @Override
            public void onQueryFinished(QueryList list, boolean succeeded, boolean completed, String error) {
                // Only a successful query with an empty data() sets the hint. A failure or a
                // non-empty list resets it to null, so an old hint does not outlive a later
                // result.
                statusText = succeeded && data().isEmpty() ? "还没有课程，快去添加吧" : null;
                listener.onQueryFinished(list, succeeded, completed, error);
            }
        });
    }

    public void deleteCourse(int courseId, final DeleteCallback callback) {
        operate(courseId, "del", new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                callback.onDeleted(result.ok() ? null : result.msg());
            }
        });
    }

    public void pinCourse(int courseId, final PinCallback callback) {
        operate(courseId, "top", new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                callback.onPinned(result.ok() ? null : result.msg());
            }
        });
    }

    public void unpinCourse(int courseId, final UnpinCallback callback) {
        operate(courseId, "untop", new YDNetWorkBase.YDNetCallBack() {
            @Override
            public void onNetFinished(NetResult result) {
                callback.onUnpinned(result.ok() ? null : result.msg());
            }
        });
    }

    /**
     * Shared by all three operations. It sends the user id, the course id and one of "del", "top"
     * or "untop" to the same endpoint, and passes the raw NetResult to the given callback.
     */
    private void operate(int courseId, String operation, YDNetWorkBase.YDNetCallBack callback) {
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppInstance.uid());
        params.put("course_id", courseId);
        params.put("oper_type", operation);
        NetWork.netWork().asyncPostInternal(NetConfig.fitnessBaseUrl() + "operate_course", params, callback);
    }
}
