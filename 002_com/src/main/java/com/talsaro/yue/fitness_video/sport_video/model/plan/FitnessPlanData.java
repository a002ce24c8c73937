package com.talsaro.yue.fitness_video.sport_video.model.plan;

import org.json.JSONObject;

import java.util.ArrayList;

/** The plan list: the official plans and the ones the user joined. */
public class FitnessPlanData extends PlanList<FitnessPlanData.PlanItem> {

    public FitnessPlanData() {
        super("fitness_plans");
    }

    @Override
    protected PlanItem item(JSONObject json) {
        return new PlanItem(json);
    }

    public ArrayList<PlanItem> getPlans() {
        return items;
    }

    public void setPlans(ArrayList<PlanItem> plans) {
        setItems(plans);
    }

    /** One plan of the list; a joined plan is the user's (not official) and names the user. */
    public static class PlanItem extends PlanList.Item {

        PlanItem(JSONObject json) {
            super(json);
        }

        public int getOfficialId() {
            return json.optInt("plan_id");
        }

        public String getTitle() {
            return json.optString("title");
        }

        public String getImageUrl() {
            return json.optString("pic_url");
        }

        public int getJoinedCount() {
            return json.optInt("join_cnt");
        }

        public boolean isOfficial() {
            return json.optInt("is_official") == 1;
        }

        public int getUserId() {
            return json.optInt("user_id");
        }
    }
}
