package com.talsaro.fitness.aicoach;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.fitness.aicoach.bean.CourseResultBean;
import com.talsaro.fitness.aicoach.utils.AICoachUtils;
import com.talsaro.sport.aicoach.R;

import java.util.Locale;

/** One action's row of a course's result: its name and what was done (count and time, or a score). */
public class CourseTrainActionRes extends LinearLayout {
    private final TextView mName;
    private final TextView mValue;

    public CourseTrainActionRes(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        mName = text(context);
        mValue = text(context);
        addView(mName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mValue, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(context.getResources().getColor(R.color.color_333744));
        return view;
    }

    /** A course action: its count and time. */
    public void updateData(CourseResultBean bean) {
        mName.setText(bean.getVideo_name());
        mValue.setText(bean.getAction_times() + "个  " + AICoachUtils.formatCostTime((int) bean.getCost_time()));
    }

    /** A dance's part: its score. */
    public void updateDanceData(CourseResultBean bean) {
        mName.setText(bean.getVideo_name());
        mValue.setText(String.format(Locale.ENGLISH, "%.0f分", bean.getScore()));
    }

    /** A kung fu move: its score to two decimals. */
    public void updateKongFuData(CourseResultBean bean) {
        mName.setText(bean.getVideo_name());
        mValue.setText(String.format(Locale.ENGLISH, "%.2f分", bean.getScore()));
    }
}
