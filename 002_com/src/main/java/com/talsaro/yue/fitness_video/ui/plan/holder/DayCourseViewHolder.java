/*
 * A plan day's row, rebuilt in full by each bind(). The title shows the day's number and date. It
 * is coloured by whether the day is selected, and a tap on it reports the row's position to the
 * day listener. One text row is added per course. In the user's own plan, a course tap reports the
 * day's position, not the course's. In any other plan, it opens that course's detail screen
 * instead.
 */
package com.talsaro.yue.fitness_video.ui.plan.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.ui.tools.DensityUtil;
import com.talsaro.yue.fitness_video.R;
import com.talsaro.yue.fitness_video.sport_video.model.plan.PlanDay;
import com.talsaro.yue.fitness_video.ui.plan.listener.DaySelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A day of the plan detail: its number and date (a tap selects the day) and its courses. In the user's own plan a
 * tap on a course is the day's training (download or play, CourseSelectListener); in a plan not joined it opens
 * that course's details.
 */
public class DayCourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface CourseSelectListener {
        void onCourseSelected(int position);
    }

    private final Context context;
    private final TextView titleView;
    private final LinearLayout courseList;
    private DaySelectListener daySelectListener;
    private CourseSelectListener courseSelectListener;
    /**
     * The adapter position from the last bind(). Both click paths read it when the click happens,
     * so a reused holder reports the day it shows now.
     */
    private int position;

    public DayCourseViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        titleView = (TextView) itemView.findViewById(R.id.plan_day_course_title);
        courseList = (LinearLayout) itemView.findViewById(R.id.plan_day_course_list);
        titleView.setOnClickListener(this);
    }

    public void bind(PlanDay day, int position, final boolean isMyPlan) {
        this.position = position;
        // The date uses the device's time zone. Example: a planTime on the fifth of March formats
        // as "3月5日".
        String date = new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date(day.planTime));
        titleView.setText(context.getString(R.string.plan_day_title, day.dayNumber, date));
        // A selected day's title takes one colour and every other day the other, so changing the
        // selection needs the row to be bound again.
        titleView.setTextColor(context.getResources().getColor(day.selected ? R.color.color_fce500 : R.color.gray_e5_bg));
        // Old course rows are removed first, because holders are reused and the rows would
        // otherwise pile up on each bind.
        courseList.removeAllViews();
        for (final PlanDay.Course course : day.courses) {
            TextView row = new TextView(context);
            // 12 dp is converted to pixels for this screen's density and used as padding on all
            // four sides.
            int padding = DensityUtil.dip2px(context, 12);
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setTextColor(context.getResources().getColor(R.color.white));
            row.setText(context.getString(R.string.plan_day_course, course.title, course.costMinutes));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isMyPlan) {
                        ModuleHub.moduleFitnessVideo().toActivityCourseDetail(context, course.courseId);
                    } else if (courseSelectListener != null) {
                        // The position is read from the holder when the click happens, not
                        // captured at bind time.
                        courseSelectListener.onCourseSelected(DayCourseViewHolder.this.position);
                    }
                }
            });
            courseList.addView(row);
        }
    }

    public void setDaySelectListener(DaySelectListener listener) {
        daySelectListener = listener;
    }

    public void setCourseSelectListener(CourseSelectListener listener) {
        courseSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (daySelectListener != null) {
            // Nothing happens when no day listener is set.
            daySelectListener.onDaySelected(position);
        }
    }
}
