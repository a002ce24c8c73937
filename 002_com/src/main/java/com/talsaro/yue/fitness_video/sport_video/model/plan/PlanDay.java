package com.talsaro.yue.fitness_video.sport_video.model.plan;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** One day of a plan: its number, its date (planTime, milliseconds) and its courses, in the order they are trained. */
public class PlanDay {
    public final int dayNumber;
    public final long planTime;
    public final ArrayList<Course> courses = new ArrayList<>();
    public final ArrayList<Integer> courseIds = new ArrayList<>();
    public boolean selected;

    public PlanDay(JSONObject json) {
        dayNumber = json.optInt("day_num");
        planTime = json.optLong("plan_time");
        JSONArray array = json.optJSONArray("courses");
        for (int i = 0; array != null && i < array.length(); i++) {
            Course course = new Course(array.optJSONObject(i));
            courses.add(course);
            courseIds.add(course.courseId);
        }
    }

    /** A course of the day: what the day's list shows and what its download weighs (MB). */
    public static class Course {
        public final int courseId;
        public final String title;
        public final int costMinutes;
        public final double videoSize;

        Course(JSONObject json) {
            courseId = json.optInt("course_id");
            title = json.optString("title");
            costMinutes = json.optInt("course_cost_time");
            videoSize = json.optDouble("course_video_size", 0);
        }
    }
}
