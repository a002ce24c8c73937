/*
 * A row of the plans and courses list. setCourse fills the picture, the title and a formatted line
 * of subtitle, cost time and people count. A tap anywhere on the row sends the bound course's id
 * to the click listener.
 */
package com.talsaro.yue.fitness_video.ui.plan.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.yue.fitness_video.R;
import com.talsaro.yue.fitness_video.sport_video.CourseCardAdapter;
import com.talsaro.yue.fitness_video.sport_video.CourseItem2;

/** A course's row in the plans and courses list: picture, title and figures; a tap reports the course's id. */
public class CourseCellHolder extends RecyclerViewSectionAdapter.SectionViewHolder implements View.OnClickListener {
    private final Context context;
    private CourseItem2 course;
    private CourseCardAdapter.CourseClickListener clickListener;

    public CourseCellHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // The listener sits on the whole row, so any tap inside it counts as a tap on the course.
        itemView.setOnClickListener(this);
    }

    public void setCourse(CourseItem2 course) {
        // The course is kept so that onClick reports the id of whichever course this reused holder
        // shows now.
        this.course = course;
        ((SimpleDraweeView) itemView.findViewById(R.id.image_bg)).setImageURI(Uri.parse(course.getPicUrl()));
        ((TextView) itemView.findViewById(R.id.tv_course_card_title)).setText(course.getTitle());
        ((TextView) itemView.findViewById(R.id.tv_course_card_info)).setText(context.getString(R.string.plan_course_info,
                course.getSubTitle(), course.getCostTime(), course.getPeopleCount()));
    }

    public void setCourseClickListener(CourseCardAdapter.CourseClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps before a course is bound, or with no listener set, do nothing.
        if (clickListener != null && course != null) {
            clickListener.onCourseClick(v, course.getCourseId());
        }
    }
}
