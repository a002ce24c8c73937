/*
 * Binds a list of advice strings to a RecyclerView, one item per string. Each item is inflated
 * from the advice item layout, and binding puts that position's string into the holder's text
 * view.
 */
package com.talsaro.fitness.aicoach.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsaro.sport.aicoach.R;

import java.util.List;

/** The result screen's advice, one line each. */
public class AICoachAdviceAdapter extends RecyclerView.Adapter<AICoachAdviceAdapter.Holder> {
    private final List<String> advices;

    /**
     * The list is kept by reference, not copied. If the caller changes it later, a notify call on
     * the adapter is needed for the view to follow.
     */
    public AICoachAdviceAdapter(List<String> advices) {
        this.advices = advices;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_coach_advice, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // position indexes the same list that getItemCount measures, so it always falls inside it.
        holder.advice.setText(advices.get(position));
    }

    @Override
    public int getItemCount() {
        return advices.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding only sets the text.
         */
        final TextView advice;

        Holder(View itemView) {
            super(itemView);
            advice = itemView.findViewById(R.id.tv_advice);
        }
    }
}
