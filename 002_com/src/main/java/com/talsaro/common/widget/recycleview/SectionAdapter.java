/*
 * Turns the section adapter's hooks into a simpler form: two view types, header 0 and item 1, with
 * every section sharing the single hasSectionHeader answer. RecyclerViewSectionAdapter lays out
 * the positions and calls back here with a section and an index inside it. onCreateViewHolder
 * wraps the view from headerView or itemView in a plain SectionViewHolder, and binding passes that
 * holder's view to updateHeaderView or updateItemView.
 */
package com.talsaro.common.widget.recycleview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sections of one header view and one item view kind, in the hooks the older screens write: views are made by
 * headerView/itemView, filled by updateHeaderView/updateItemView, and a tap on an item calls onItemClicked.
 */
public abstract class SectionAdapter extends RecyclerViewSectionAdapter<RecyclerViewSectionAdapter.SectionViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasSectionHeader();

    protected abstract View headerView(ViewGroup parent);

    protected abstract void updateHeaderView(int section, View view);

    protected abstract View itemView(ViewGroup parent);

    protected abstract void onItemClicked(int section, int itemPosition);

    protected abstract void updateItemView(int section, int itemPosition, View view);

    @Override
    protected int sectionCount() {
        return getSectionCount();
    }

    @Override
    protected int itemCountOfSection(int section) {
        return getItemCountForSection(section);
    }

    @Override
    protected int viewType(int section, int pos) {
        // Every item returns TYPE_ITEM, so item views are recycled freely across sections.
        return TYPE_ITEM;
    }

    @Override
    protected int headerViewType(int section) {
        return TYPE_HEADER;
    }

    @Override
    protected boolean hasHeader(int section) {
        // hasSectionHeader takes no section, so either every section has a header or none does.
        // With headers and two sections of 3 items each, section 0 covers positions 0–3 and
        // section 1 starts at 4.
        return hasSectionHeader();
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_HEADER gets an item view.
        return new SectionViewHolder(viewType == TYPE_HEADER ? headerView(parent) : itemView(parent));
    }

    @Override
    protected void bindHeaderViewHolder(SectionViewHolder viewHolder, int section) {
        updateHeaderView(section, viewHolder.itemView);
    }

    @Override
    protected void bindItemViewHolder(SectionViewHolder viewHolder, final int section, final int pos) {
        updateItemView(section, pos, viewHolder.itemView);
        // The listener is set again on every bind, so a recycled view reports the section and
        // index it shows now, not the ones it was first bound with.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(section, pos);
            }
        });
    }
}
