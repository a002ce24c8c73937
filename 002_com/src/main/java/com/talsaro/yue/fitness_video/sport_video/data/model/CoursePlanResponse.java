/*
 * The banner list of the plans and courses screen. Parsing, holding and caching the plans is left
 * to PlanList, with BannerCourse as the item type. Each banner item reads its figures straight
 * from its own JSON when asked.
 */
package com.talsaro.yue.fitness_video.sport_video.data.model;

import com.talsaro.yue.fitness_video.sport_video.model.plan.PlanList;

import org.json.JSONObject;

import java.util.ArrayList;

/** The banner of the plans and courses screen: the plans, each a banner page (the plan's id is its course id). */
public class CoursePlanResponse extends PlanList<CoursePlanResponse.BannerCourse> {

    public CoursePlanResponse() {
        // "plan_banners" is the preferences key this list is cached under.
        super("plan_banners");
    }

    @Override
    protected BannerCourse item(JSONObject json) {
        return new BannerCourse(json);
    }

    public ArrayList<BannerCourse> getBannerCourses() {
        // This is the live list, not a copy, so changes to it change what toJson caches next.
        return items;
    }

    public void setBannerCourses(ArrayList<BannerCourse> courses) {
        setItems(courses);
    }

    public static class BannerCourse extends PlanList.Item {

        BannerCourse(JSONObject json) {
            super(json);
        }

        public int getCourseId() {
            return json.optInt("plan_id");
        }

        public String getTitle() {
            return json.optString("title");
        }

        public String getSubTitle() {
            return json.optString("sub_title");
        }

        public String getImageUrl() {
            return json.optString("pic_url");
        }

        public int getJoinNum() {
            return json.optInt("join_cnt");
        }

        public int getAmount() {
            return json.optInt("amount");
        }

        public boolean isFreeBook() {
            // A missing "amount" also reads as 0, so such a course counts as free.
            return getAmount() == 0;
        }
    }
}
