/*
 * Binds one CourseItem2 into a card whose view the ViewWrap base builds from view_course_card, and
 * turns a tap anywhere on that card into a callback carrying the course id. setCourse fills the
 * picture, title and info line and keeps the course, so onClick can read its id later.
 */
package com.talsaro.yue.fitness_video.sport_video;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.widget.ViewWrap;
import com.talsaro.yue.fitness_video.R;

/** A course's card in the course lists: picture, title and figures; a tap reports the course's id. */
public class CourseCardAdapter extends ViewWrap implements View.OnClickListener {

    public interface CourseClickListener {
        void onCourseClick(View v, int courseId);
    }

    private CourseItem2 course;
    private CourseClickListener clickListener;

    public CourseCardAdapter(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected int layoutRes() {
        return R.layout.view_course_card;
    }

    @Override
    protected void afterBuildView() {
        view().setOnClickListener(this);
    }

    public void setCourse(CourseItem2 course) {
        this.course = course;
        ((SimpleDraweeView) view().findViewById(R.id.iv_course_card_pic)).setImageURI(Uri.parse(course.getPicUrl()));
        ((TextView) view().findViewById(R.id.tv_course_card_title)).setText(course.getTitle());
        ((TextView) view().findViewById(R.id.tv_course_card_info)).setText(course.getSubTitle() + " · "
                + course.getCostTime() + "分钟 · " + course.getPeopleCount() + "人练过");
    }

    public void setCourseClickListener(CourseClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both checks are needed because the listener is optional and a tap can arrive before
        // setCourse has stored a course.
        if (clickListener != null && course != null) {
            clickListener.onCourseClick(v, course.getCourseId());
        }
    }
}
