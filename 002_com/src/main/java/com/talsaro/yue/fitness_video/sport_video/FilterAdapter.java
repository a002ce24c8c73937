/*
 * Shows FilterItem names as grid cells, each a TextView reused or inflated from
 * item_course_filter. One position is selected at a time, starting at 0. setSelectedPosition
 * stores it and redraws every cell, and getView gives that cell its own text and background
 * colors.
 */
package com.talsaro.yue.fitness_video.sport_video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsaro.yue.fitness_video.R;

import java.util.List;

/** The choices of one filter menu in a grid; the selected one is marked. */
public class FilterAdapter extends BaseAdapter {
    private final Context context;
    private final List<FilterItem> filters;
    /**
     * Starts at the first choice; an index outside the list leaves no cell marked.
     */
    private int selectedPosition = 0;

    public FilterAdapter(Context context, List<FilterItem> filters) {
        this.context = context;
        this.filters = filters;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_course_filter, parent, false));
        view.setText(filters.get(position).getName());
        boolean selected = position == selectedPosition;
        // Every bind sets both colors, so a recycled cell never keeps the look of its previous
        // selection state.
        view.setTextColor(context.getResources().getColor(selected ? R.color.color_30363c : R.color.gray_e5_bg));
        view.setBackgroundColor(context.getResources().getColor(selected ? R.color.color_fce500 : R.color.color_30363c));
        return view;
    }
}
