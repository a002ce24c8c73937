/*
 * Shows a plan day's number and selected state, and turns a tap anywhere on the item into a
 * DaySelectListener call carrying the position stored by the last bind. A tap does nothing until a
 * listener is set.
 */
package com.talsaro.yue.fitness_video.ui.plan.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsaro.yue.fitness_video.R;
import com.talsaro.yue.fitness_video.sport_video.model.plan.PlanDay;
import com.talsaro.yue.fitness_video.ui.plan.listener.DaySelectListener;

/** A day's number in the plan detail's row of days; the selected day stands out, a tap selects it. */
public class DayTextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final TextView dayText;
    private DaySelectListener listener;
    private int position;

    public DayTextViewHolder(View itemView, Context context) {
        super(itemView);
        dayText = (TextView) itemView.findViewById(R.id.plan_day_text);
        itemView.setOnClickListener(this);
    }

    public void bind(PlanDay day, int position) {
        // Holders are reused across rows, so the position must be rewritten on every bind or a tap
        // would report an old row.
        this.position = position;
        dayText.setText(String.valueOf(day.dayNumber));
        dayText.setSelected(day.selected);
    }

    public void setDaySelectListener(DaySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onDaySelected(position);
        }
    }
}
