/*
 * Binds each course in the library to an action card showing its name, participation count and
 * cover picture. Tapping the card opens the preview for that course's id. Only one item type is
 * registered, so every item must be a CourseInfos.
 */
package com.talsaro.fitness.aicoach.course;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.aicoach.AICoachPreviewActivity;
import com.talsaro.fitness.aicoach.action.AiActionInfoItem;
import com.talsaro.sport.aicoach.R;

/** The course library's cards, shown as the AI tab's action cards; a tap opens the course's preview. */
public class AiCourseAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public AiCourseAdapter() {
        // Starts with no data; the items are supplied later through the base adapter's data
        // setters.
        super(null);
        addItemType(AiCourseBean.TYPE_COURSE, R.layout.item_ai_action_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The cast holds because TYPE_COURSE is the only registered type and every CourseInfos
        // returns it; another item type would need its own branch here.
        AiCourseBean.CourseInfos course = (AiCourseBean.CourseInfos) item;
        helper.setText(R.id.tv_video_name, course.course_name);
        // The join count is formatted by the same convertCnt used for the action cards, then a
        // Chinese participation label is appended.
        helper.setText(R.id.tv_people_cnt, AiActionInfoItem.convertCnt(course.join_cnt) + "人次参与");
        helper.<SimpleDraweeView>getView(R.id.sdv_cover).setImageURI(course.cover_url);
        helper.getView(R.id.rl_action_item).setOnClickListener(view -> AICoachPreviewActivity.Companion.open(
                view.getContext(), AICoachPreviewActivity.TYPE_COURSE_ID, course.course_id));
    }
}
