/*
 * Feeds a sectioned RecyclerView for one CourseBean. Section 0 lists the course's actions, and
 * section 1 lists who trained it, capped at MAX_ATTENDS rows; neither section has a header. The
 * section index doubles as the view type, so onCreateViewHolder picks the layout from it and
 * bindItemViewHolder branches on it. sectionCount is 0 until setCourse gives a course, while the
 * other count and bind methods read course without a null check. Tapping an action starts
 * CourseActionActivity with the extras named by the EXTRA_ constants.
 */
package com.talsaro.yue.fitness_video.sport_video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.yue.fitness_video.R;

/**
 * The course's actions (a tap opens the action's screen), then up to 10 of the people who trained it.
 */
public class CourseDetailAdapter extends RecyclerViewSectionAdapter<RecyclerViewSectionAdapter.SectionViewHolder> {
    /**
     * Keys of the extras put on the Intent that opens CourseActionActivity. The course id is sent
     * as a String and the action number as text such as "3/8".
     */
    public static final String EXTRA_COURSE_ID = "course_id";
    public static final String EXTRA_ACTION_TITLE = "action_title";
    public static final String EXTRA_ACTION_NUM = "action_num";
    public static final String EXTRA_DESC_TEXTS = "desc_texts";
    public static final String EXTRA_PREVIEW_URLS = "preview_urls";
    private static final int SECTION_ACTIONS = 0;
    private static final int MAX_ATTENDS = 10;

    private final Activity activity;
    private CourseBean course;

    public CourseDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Nothing here notifies the RecyclerView that the course changed.
     */
    public void setCourse(CourseBean course) {
        this.course = course;
    }

    @Override
    protected int sectionCount() {
        return course == null ? 0 : 2;
    }

    @Override
    protected int itemCountOfSection(int section) {
        // A course with 25 attendees shows 10 rows in section 1; one with 4 attendees shows 4.
        return section == SECTION_ACTIONS ? course.getActionList().size()
                : Math.min(MAX_ATTENDS, course.getAttendList().size());
    }

    @Override
    protected int viewType(int section, int pos) {
        return section;
    }

    @Override
    protected int headerViewType(int section) {
        return section;
    }

    @Override
    protected boolean hasHeader(int section) {
        return false;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 gets the attendee layout, and bindItemViewHolder casts that
        // root view itself to a TextView.
        int layout = viewType == SECTION_ACTIONS ? R.layout.item_course_detail_action : R.layout.item_course_attend;
        return new SectionViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    protected void bindHeaderViewHolder(SectionViewHolder viewHolder, int section) {
    }

    @Override
    protected void bindItemViewHolder(SectionViewHolder viewHolder, int section, final int pos) {
        View view = viewHolder.itemView;
        if (section != SECTION_ACTIONS) {
            CourseBean.AttendBean attend = course.getAttendList().get(pos);
            ((TextView) view).setText(attend.getAttend_name() + " · " + attend.getAttend_area() + " · "
                    + attend.getAttend_time());
            return;
        }
        final CourseBean.ActionBean action = course.getActionList().get(pos);
        ((SimpleDraweeView) view.findViewById(R.id.iv_action_pic)).setImageURI(Uri.parse(action.getPic_url()));
        ((TextView) view.findViewById(R.id.tv_action_item_title)).setText((pos + 1) + ". " + action.getAction_title());
        ((TextView) view.findViewById(R.id.tv_action_item_time)).setText(action.getCost_time() + "\"");
        // A new listener is set on every bind and captures this row's action and pos, so a
        // recycled view opens the action it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CourseActionActivity.class);
                intent.putExtra(EXTRA_COURSE_ID, String.valueOf(course.getCourse_id()));
                intent.putExtra(EXTRA_ACTION_TITLE, action.getAction_title());
                // pos 2 of an 8-action course gives "3/8".
                intent.putExtra(EXTRA_ACTION_NUM, (pos + 1) + "/" + course.getActionList().size());
                intent.putStringArrayListExtra(EXTRA_DESC_TEXTS, action.getDescList());
                intent.putStringArrayListExtra(EXTRA_PREVIEW_URLS, action.getActionPreviewUrls());
                activity.startActivity(intent);
            }
        });
    }
}
