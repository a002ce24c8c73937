package com.talsaro.common.widget.recycleview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter in the form the older lists write: subclasses give the items' count, view types, holders and
 * binding under these names.
 */
public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected abstract void adapterBindViewHolder(RecyclerView.ViewHolder vh, int pos);

    /** A holder for a view that is no item of the subclass's own (a plain one unless overridden). */
    protected RecyclerView.ViewHolder getViewHolder(View v) {
        return new CommonViewHolder(v);
    }

    protected abstract RecyclerView.ViewHolder createCustomViewHolder(ViewGroup parent, int viewType);

    protected abstract int getAdapterItemCount();

    protected abstract int getAdapterItemViewType(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCustomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapterBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getAdapterItemViewType(position);
    }
}
