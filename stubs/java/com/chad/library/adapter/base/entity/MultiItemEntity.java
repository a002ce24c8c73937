package com.chad.library.adapter.base.entity;

/** Stand-in for BaseRecyclerViewAdapterHelper 2.x's item of a list with several item layouts (not served). */
public interface MultiItemEntity {
    int getItemType();
}
