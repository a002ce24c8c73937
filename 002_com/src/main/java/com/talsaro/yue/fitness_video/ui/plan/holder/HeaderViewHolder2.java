/*
 * Fills the header's rolling banner with the plans' banner courses and opens a plan's detail
 * screen when one of its items is tapped. The first non-empty list sets the banner up once, with
 * this holder as its click listener. Later lists only update its items, and start runs only after
 * that setup has happened.
 */
package com.talsaro.yue.fitness_video.ui.plan.holder;

import android.content.Context;
import android.view.View;

import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.yue.fitness_video.R;
import com.talsaro.yue.fitness_video.sport_video.data.model.CoursePlanResponse;
import com.talsaro.yue.fitness_video.ui.plan.ActivityFitnessPlanDetail;
import com.talsaro.yue.fitness_video.ui.plan.PlanTopRollBanner;

import java.util.ArrayList;

/**
 * The plans and courses screen's header: the plans' rolling banner; a tap on a plan opens its detail. Once the
 * banner has been loaded before (hasLoaded), it rolls by itself.
 */
public class HeaderViewHolder2 extends RecyclerViewSectionAdapter.SectionViewHolder implements PlanTopRollBanner.BannerClickListener {
    private final Context context;
    private final PlanTopRollBanner banner;
    private boolean shown;

    public HeaderViewHolder2(Context context, View itemView) {
        super(itemView);
        this.context = context;
        banner = (PlanTopRollBanner) itemView.findViewById(R.id.plan_top_roll_banner);
    }

    public void setBannerCourses(ArrayList<CoursePlanResponse.BannerCourse> courses) {
        // shown records that setBannerData ran. An empty first list is ignored, so the banner
        // stays unset until data arrives.
        if (shown) {
            banner.updateItems(courses);
        } else if (!courses.isEmpty()) {
            banner.setBannerData(courses, true, this);
            shown = true;
        }
    }

    public void setHasLoaded(boolean hasLoaded) {
        if (hasLoaded && shown) {
            banner.start();
        }
    }

    @Override
    public void onBannerClick(int position, boolean freeBook, int courseId, int amount, View parent) {
        // Only courseId is used here, with 0L and "common" passed on. The other click values are
        // not read.
        ActivityFitnessPlanDetail.start(context, courseId, 0L, "common");
    }
}
