/*
 * Holds the current user's course list as a QueryList of FitnessCourse, loaded at construction
 * from a per-user preferences cache and refreshed by a single network query. A successful query
 * saves the raw JSON back to the cache before parsing it, so the next construction starts from the
 * latest list. The static add() and delete() send course operations. Through the static sInstance
 * set by the newest constructor, they mark the list modified and drop deleted courses locally.
 * courseIds mirrors the ids in itemFitnessCourses for membership checks.
 */
package com.talsaro.fitness.base.fitness_video;

import android.content.SharedPreferences;

import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.UserInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCourse extends QueryList<FitnessCourse> {
    public static final String  MY_COURSE		= NetConfig.fitnessBaseUrl() + "get_my_course";
    /**
     * True until parsed data says otherwise; while it is true, inMyCourse() answers false for
     * every id.
     */
    public boolean isHot = true;
    public static final String kMyCourse = "my_course";
    public static final String kMyCourseInfo = "my_course_info";

    /**
     * Set by any successful add or delete and cleared by a successful query, so callers can tell
     * that the list may differ from the server.
     */
    private boolean hasModify = false;
    private QueryImp queryImp = new QueryImp();
    private static MyCourse sInstance;
    private SharedPreferences sp;


    public List<FitnessCourse> itemFitnessCourses = new ArrayList<>();
    private HashSet<Integer> courseIds = new HashSet<>();

    public MyCourse(){
        sInstance = this;
        sp = UserInstance.userPreferences(kMyCourse);
        // A missing cache entry leaves the list empty and isHot true.
        String info = sp.getString(kMyCourseInfo, null);
        if (info == null) {
            return ;
        }
        parse(JsonEx.jsonFromString(info));
    }

    public boolean inMyCourse(int id) {
        if (isHot) {
            return false;
        }
        return courseIds.contains(id);
    }
    @Override
    public void query( OnQueryFinishedListener listener) {
        queryImp.listener = listener;
        queryImp.startQuery(AppInstance.uid());
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public void queryMore( OnQueryFinishedListener listener) {

    }

    @Override
    public List<FitnessCourse> data() {
        return itemFitnessCourses;
    }

    @Override
    public void cancel() {
        queryImp.cancel();
    }

    private void parse(JSONObject json) {
        if (json == null) {
            return ;
        }
        itemFitnessCourses.clear();
        courseIds.clear();
        // hot_flag defaults to 1; any value other than 1 makes isHot false.
        int hotflag = json.optInt("hot_flag", 1);
        isHot = hotflag == 1;
        JSONArray jsonArray = json.optJSONArray("infos");
        if (jsonArray == null) {
            return;
        }
        int len = jsonArray.length();
        for (int i = 0; i < len; ++i) {
            FitnessCourse course = new FitnessCourse(jsonArray.optJSONObject(i));
            itemFitnessCourses.add(course);
            // courseId() is narrowed to int because courseIds stores Integer keys.
            courseIds.add((int) course.courseId());
        }
    }

    private void save(JSONObject json ) {
        sp.edit().putString(kMyCourseInfo, json.toString()).apply();
    }

    public static void delete(int id, YDNetWorkBase.YDNetCallBack calBack) {
        new CourseOperation().requestDelete(id, calBack);
    }

    public static void add(int id, YDNetWorkBase.YDNetCallBack calBack) {
        // Adding a course that is already in the list reports success at once without a request;
        // when the list is hot, inMyCourse() is false, so the request is sent.
        if (sInstance != null && sInstance.inMyCourse(id)) {
            if (calBack != null) {
                calBack.onNetFinished(NetResult.sussRes());
            }
            return;
        }
        new CourseOperation().requestAdd(id, calBack);
    }

    @Override
    public boolean hasModify() {
        return hasModify;
    }

    /**
     * Runs the user's course query through CourseQueryBase and delivers the outcome once to the
     * listener set by query().
     */
    class QueryImp extends CourseQueryBase implements YDNetWorkBase.YDNetCallBack {
        private  OnQueryFinishedListener listener;
        @Override
        public void cancel() {
            listener = null;
            super.cancel();
        }

        @Override
        public String getUrl() {
            return MY_COURSE;
        }

        @Override
        public YDHttpParams buildParams(long uid) {
            YDHttpParams params = new YDHttpParams();
            params.put("user_id", uid);
            return params;
        }

        @Override
        public void onQueryResult(NetResult result) {
            if (result.ok()) {
                hasModify = false;
                JSONObject jsonObject = result.data();
                // Saving before parsing keeps the cache identical to what was parsed.
                save(jsonObject);
                parse(jsonObject);
                notifyListUpdate();
            }
            if (listener != null) {
                // The listener hears both success and failure, but the list is replaced only on
                // success.
                listener.onQueryFinished(MyCourse.this, result.ok(), false, result.msg());
            }
            // Cleared after delivery, so the same listener is not called again by a later result.
            listener = null;
        }
    }

    public boolean needQuery() {
        // True whenever no course ids have been parsed, including before any cache entry or query.
        return courseIds.isEmpty();
    }

    // adds or deletes a course of the current user
    private static class CourseOperation implements YDNetWorkBase.YDNetCallBack{
        private String url;
        /**
         * Each CourseOperation serves one request; its fields hold what the response callback
         * needs.
         */
        private boolean isAdd = false;
        private long courseId;
        private YDNetWorkBase.YDNetCallBack callback;
        public CourseOperation() {
            url = NetConfig.fitnessBaseUrl() + "operate_course";
        }
        public void requestDelete(long id, YDNetWorkBase.YDNetCallBack calBack) {
            post(false, id, calBack);
        }

        public void requestAdd(long id, YDNetWorkBase.YDNetCallBack calBack) {
            post(true, id, calBack);
        }

        private void post(boolean add, long id, YDNetWorkBase.YDNetCallBack calBack) {
            isAdd = add;
            callback = calBack;
            courseId = id;
            YDHttpParams params = new YDHttpParams();
            params.put("user_id", AppInstance.uid());
            params.put("course_id", id);
            if (add) {
                params.put("oper_type", "add");
            } else {
                params.put("oper_type", "del");
            }
            // This object is the callback, so the fields set above are read back in
            // onNetFinished().
            NetWork.netWork().asyncPostInternal(url, params, this);
        }

        @Override
        public void onNetFinished(NetResult result) {
            // Only deletions are applied locally; a successful add only sets hasModify and leaves
            // the list to the next query.
            if (result.ok() && sInstance != null) {
                sInstance.hasModify = true;
                if (!isAdd) {
                    sInstance.removeCourse(courseId);
                }
            }
            if (callback != null) {
                callback.onNetFinished(result);
            }
        }
    }


    /**
     * Removes the first course with the given id; returning right after the removal stops the loop
     * before the changed list is iterated again.
     */
    private void removeCourse(long id) {
        for (FitnessCourse fc : data()) {
            if (fc.courseId() == id) {
                data().remove(fc);
                courseIds.remove((int) id);
                notifyListUpdate();
                return;
            }
        }
    }
}
