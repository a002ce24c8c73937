/*
 * Inflates one row per string and puts that string in the row as its text.
 */
package com.talsaro.yue.fitness_video.sport_video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsaro.yue.fitness_video.R;

import java.util.ArrayList;
import java.util.List;

/** The description lines of one action, one row each; the caller notifies after setData. */
public class ActionDescAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<String> lines = new ArrayList<>();

    public ActionDescAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> lines) {
        // Keeps the given list itself, not a copy, so later edits to it change what is shown after
        // the next notify; null becomes an empty list.
        this.lines = lines == null ? new ArrayList<String>() : lines;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_action_desc, parent, false);
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Casts the row's root view, so item_action_desc must have a TextView as its root.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(lines.get(position));
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }
}
