package com.talsaro.common.widget.recycleview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over sections, each an optional header followed by its items. Positions
 * are laid out section by section; subclasses answer counts, view types and binding per section.
 */
public abstract class RecyclerViewSectionAdapter<VH extends RecyclerViewSectionAdapter.SectionViewHolder>
        extends RecyclerView.Adapter<VH> {

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public SectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    private int[] sectionStarts = new int[0];
    private int total = -1;

    protected abstract int sectionCount();

    protected abstract int itemCountOfSection(int section);

    protected abstract int viewType(int section, int pos);

    protected abstract int headerViewType(int section);

    protected abstract boolean hasHeader(int section);

    protected abstract void bindHeaderViewHolder(VH viewHolder, int section);

    protected abstract void bindItemViewHolder(VH viewHolder, int section, int pos);

    /** Recounts the sections and redraws the list. */
    public void reloadData() {
        total = -1;
        notifyDataSetChanged();
    }

    private void layout() {
        if (total >= 0) {
            return;
        }
        int count = sectionCount();
        sectionStarts = new int[count];
        int p = 0;
        for (int s = 0; s < count; s++) {
            sectionStarts[s] = p;
            p += (hasHeader(s) ? 1 : 0) + itemCountOfSection(s);
        }
        total = p;
    }

    /** The section that holds the adapter position. */
    public int getSectionIndexAtPosition(int position) {
        layout();
        int s = 0;
        while (s + 1 < sectionStarts.length && sectionStarts[s + 1] <= position) {
            s++;
        }
        return s;
    }

    /** The adapter position where the section starts (its header, if it has one). */
    public int getPositionOfSection(int section) {
        layout();
        return sectionStarts[section];
    }

    /** Item index in its section, or -1 for the section's header. */
    private int posInSection(int position, int section) {
        int pos = position - sectionStarts[section];
        return hasHeader(section) ? pos - 1 : pos;
    }

    @Override
    public int getItemCount() {
        total = -1;
        layout();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        layout();
        int section = getSectionIndexAtPosition(position);
        int pos = posInSection(position, section);
        return pos < 0 ? headerViewType(section) : viewType(section, pos);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        layout();
        int section = getSectionIndexAtPosition(position);
        int pos = posInSection(position, section);
        if (pos < 0) {
            bindHeaderViewHolder(holder, section);
        } else {
            bindItemViewHolder(holder, section, pos);
        }
    }
}
