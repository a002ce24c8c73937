/*
 * Holds the process-wide course list and refreshes it from the get_all_courses endpoint, sending
 * the user id and three filter ids. queryCourses posts asynchronously. On success the shared list
 * is cleared, refilled from the response's infos array and handed to the callback. On failure the
 * list is left as it was and handed back with the server's message. getCourses returns that same
 * list, so callers see each refill.
 */
package com.talsaro.yue.fitness_video.sport_video;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** All courses, filtered by effect (benefit), equipment and body part (category); id 0 is no filter. */
public class CourseDataManager {

    public interface CourseListCallback {
        /** errMsg is null on success. */
        void onCoursesLoaded(List<CourseItem2> itemList, String errMsg);
    }

    private static CourseDataManager sInstance;
    /**
     * The list is cleared and refilled in place and never replaced, so any reference a caller
     * holds stays current.
     */
    private final List<CourseItem2> courses = new ArrayList<>();

    public static CourseDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new CourseDataManager();
        }
        return sInstance;
    }

    public List<CourseItem2> getCourses() {
        return courses;
    }

    public void queryCourses(int effectId, int equipmentId, int bodyPartId, final CourseListCallback callback) {
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppInstance.uid());
        params.put("benefit_id", effectId);
        params.put("equipment_id", equipmentId);
        params.put("category_id", bodyPartId);
        NetWork.netWork().asyncPostInternal(NetConfig.fitnessBaseUrl() + "get_all_courses", params,
                new YDNetWorkBase.YDNetCallBack() {
                    @Override
                    public void onNetFinished(NetResult result) {
                        if (!result.ok()) {
                            // A failure passes the previous results, which are empty on a first
                            // load, together with the server's message.
                            callback.onCoursesLoaded(courses, result.msg());
                            return;
                        }
                        courses.clear();
                        JSONArray infos = result.data().optJSONArray("infos");
                        // A missing infos array yields an empty list and a null error, the same as
                        // a success with no courses.
                        for (int i = 0; infos != null && i < infos.length(); i++) {
                            courses.add(new CourseItem2(infos.optJSONObject(i)));
                        }
                        callback.onCoursesLoaded(courses, null);
                    }
                });
    }
}
