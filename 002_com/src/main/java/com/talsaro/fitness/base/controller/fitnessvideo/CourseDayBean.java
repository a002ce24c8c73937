/*
 * Loads and holds one day's course summary for a user in a group run: nick, day count, rank, day
 * totals and the courses trained. instance() lazily creates a single shared object.
 * getCourseDayData() posts the user id, group run id and day id, and the response is handled by a
 * CourseDayCallback built with this bean and the caller's callback. parseCourseShareData()
 * overwrites every field, so the shared bean shows whatever the latest parse set.
 */
package com.talsaro.fitness.base.controller.fitnessvideo;

import com.talsaro.common.net.YDHttpParams;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseDayBean {

    /**
     * Created on the first instance() call and reused afterwards.
     */
    static CourseDayBean courseShare;
    private int user_id;
    private String nick;
    private int days;
    private int rank;
    private int day_cost_time;
    private int day_caloric;
    private int group_run_id;
    private List<CourseItem> courseItemList = new ArrayList<CourseItem>();

    public int getUser_id() {
        return user_id;
    }

    public String getNick() {
        return nick;
    }

    public int getDays() {
        return days;
    }

    public int getRank() {
        return rank;
    }

    public int getDay_cost_time() {
        return day_cost_time;
    }

    public int getDay_caloric() {
        return day_caloric;
    }

    public int getGroup_run_id() {
        return group_run_id;
    }

    /**
     * Returns the live list, which the next parse clears and refills.
     */
    public List<CourseItem> getCourseItemList() {
        return courseItemList;
    }

    /**
     * Private so that instance() is the only way to get a bean.
     */
    private CourseDayBean()
    {
    }

    public static CourseDayBean instance() {
        if (courseShare == null) {
            courseShare = new CourseDayBean();
        }
        return courseShare;
    }

    /**
     * The request's Call is not kept by this class, and the method returns nothing to the caller.
     */
    public void getCourseDayData(String daysId, int groupRunId,OnFinishCourseDayCallback callback)
    {
        YDHttpParams params = new YDHttpParams();
        String courseUrl = NetConfig.apiHost() + "/ydbody/get_course_day";
        params.put("user_id", AppInstance.uid());
        params.put("group_run_id", groupRunId);
        params.put("days_id",daysId);

        NetWork.netWork().asyncPostInternal(courseUrl, params, new CourseDayCallback(this,callback));
    }

    final  void parseCourseShareData(JSONObject obj)
    {
        // Missing fields fall back to user id 10000, a fixed default nick, days 1 and rank 1; the
        // totals and group run id fall back to 0.
        user_id  = obj.optInt("user_id", 10000);
        nick = obj.optString("nick", "小助手");
        days = obj.optInt("days", 1);
        rank = obj.optInt("rank", 1);
        day_cost_time = obj.optInt("day_cost_time", 0);
        day_caloric = obj.optInt("day_caloric",0);
        group_run_id = obj.optInt("group_run_id", 0);
        JSONArray array = obj.optJSONArray("courses");
        // The course list is replaced by the response's array. A missing or empty array leaves it
        // empty. Entries that are not objects are skipped.
        courseItemList.clear();
        if(array!=null && array.length()!=0)
        {
            for (int i = 0; i < array.length(); i++) {
                JSONObject nearObj = array.optJSONObject(i);
                if (nearObj != null) {
                    CourseItem item = new CourseItem();
                    item.title = nearObj.optString("title","");
                    item.sub_title  = nearObj.optString("sub_title","");
                    item.count = nearObj.optInt("complete_cnt",0);
                    // No default is given, so a missing cost_time yields 0.
                    item.time = nearObj.optInt("cost_time");
                    courseItemList.add(item);
                }
            }
        }
    }
}
