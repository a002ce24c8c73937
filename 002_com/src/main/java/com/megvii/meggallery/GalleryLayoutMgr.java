/*
 * A RecyclerView layout manager that places gallery cells at rectangles precomputed in the
 * adapter's LayoutDateItem groups instead of stacking measured children. mVerticalOffset is the
 * scroll position in content coordinates, and the total content height also comes from the
 * adapter. onLayoutChildren and scrollVerticallyBy first recycle children that left the viewport
 * (recyclerAttachedView), then fill walks groups and rows and adds views only for positions not
 * already attached, tracked in m_posAttached. When a scroll leaves no children or the item count
 * disagrees with the RecyclerView state, asyncNotifyLayout posts one notifyDataSetChanged on the
 * next animation frame.
 */
package com.megvii.meggallery;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

class GalleryLayoutMgr extends RecyclerView.LayoutManager {

    /**
     * Held weakly so the layout manager does not keep the adapter alive; every reader handles a
     * null result from get().
     */
    private WeakReference<GalleryAdapter> m_relatedAdapter;
    /**
     * Gate for asyncNotifyLayout: while true, one posted runnable may call notifyDataSetChanged
     * and then sets it false. It becomes true again only through resetLayoutMgr or a layout in
     * which the structure changed.
     */
    private boolean m_bNotifyLytFinished;

    /**
     * 整个布局的偏移量
     */
    private int mVerticalOffset;

    /**
     * 显示区域
     */
    private Rect m_displayRect;

    /**
     * Scratch rectangle reused by fill and recyclerAttachedView so no Rect is allocated per row or
     * child.
     */
    private Rect m_ItemRect;

    /**
     * Off-screen children are collected first and removed afterwards, because removing them inside
     * the index loop would shift the later child indexes.
     */
    private ArrayList<View> m_removeViewList;

    /**
     * Adapter positions that currently have an attached view; fill consults it so a position is
     * never added twice. Entries are deleted when their view is recycled and cleared when the
     * structure changes.
     */
    private SparseBooleanArray m_posAttached;

    /**
     * GalleryLayoutMgr构造器
     * @param relatedAdapter
     *            相关的Adapter
     */
    GalleryLayoutMgr(GalleryAdapter relatedAdapter) {
        super();
        m_relatedAdapter = new WeakReference<>(relatedAdapter);
        resetLayoutMgr();
    }

    /**
     * 获取相关的Adapter
     * @return GalleryAdapter
     */
    GalleryAdapter adapter() {
        return m_relatedAdapter.get();
    }

    /**
     * layout重置
     */
    void resetLayoutMgr() {
        mVerticalOffset = 0;
        if(m_posAttached != null) {
            m_posAttached.clear();
        }
        m_bNotifyLytFinished = true;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //跳过preLayout，preLayout主要用于支持动画
        if (state.isPreLayout()) {
            return;
        }

        // After a structural change, every child is scrapped and the attached set is cleared, so
        // fill rebinds every visible position. Otherwise only children outside the viewport are
        // recycled, and the visible ones stay in place.
        if (state.didStructureChange()) {
            detachAndScrapAttachedViews(recycler);
            if(m_posAttached != null) {
                m_posAttached.clear();
            }
            m_bNotifyLytFinished = true;
        } else {
            recyclerAttachedView(recycler);
        }

        //填充数据
        fill(recycler, state);
    }

    /**
     * Posts the notify only while the gate is open; calls made before the runnable runs each post
     * another runnable.
     */
    void asyncNotifyLayout() {
        if(m_bNotifyLytFinished == false) {
            return;
        }

        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                GalleryAdapter adapter = adapter();
                // Rechecked at run time because several runnables can be queued before the first
                // one runs; only the first of them closes the gate and notifies.
                if(adapter == null || m_bNotifyLytFinished == false) {
                    return;
                }
                m_bNotifyLytFinished = false;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        //位移0、内容高度不超过显示高度时不移动
        int nTotalHeight = getContentHeight();
        // Scrolling is refused when the content fits inside the padded height. Returning 0 tells
        // RecyclerView that nothing was consumed.
        if (dy == 0 || nTotalHeight <= getVerticalSpace()) {
            return 0;
        }

        //实际要滑动的距离
        int travel = dy;

        //如果滑动到最顶部
        if (mVerticalOffset + travel < 0) {
            // Clamps the scroll to the content range. Example: content 3000, viewport 1000, offset
            // 1900, dy 300 gives travel 2000 - 1900 = 100, so the offset stops at 2000.
            travel = -mVerticalOffset;
        } else if (mVerticalOffset + travel > nTotalHeight - getVerticalSpace()) {//如果滑动到最底部
            travel = nTotalHeight - getVerticalSpace() - mVerticalOffset;
        }

        //将竖直方向的偏移量+travel
        //然后开始布局
        if(travel != 0) {
            // Moves the existing children by the same amount as the offset, so their bounds stay
            // in view coordinates; recycling then drops those pushed out, and fill adds the newly
            // exposed rows.
            offsetChildrenVertical(-travel);
            mVerticalOffset += travel;
            recyclerAttachedView(recycler);
            fill(recycler, state);
        }

        // A scroll that leaves no children, or an adapter count that differs from the state count,
        // means the cells are stale and a full rebind is requested.
        if(getChildCount() == 0 || itemCountIsEqualWithState(state) == false) {
            asyncNotifyLayout();
        }
        return travel;
    }

    private boolean itemCountIsEqualWithState(RecyclerView.State state) {
        return getItemCount() == state.getItemCount();
    }
    
    @Override
    public boolean canScrollVertically() {
        return true;
    }

    int getVerticalSpace() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    int getContentHeight() {
        GalleryAdapter adapter = m_relatedAdapter.get();
        return adapter != null ? adapter.getContentTotalHeight() : 0;
    }

    int getVerticalOffset() {
        return mVerticalOffset;
    }

    /**
     * Here the display rect is in content coordinates (mVerticalOffset up to offset plus viewport
     * height), unlike recyclerAttachedView, which uses view coordinates. Rows are tested against
     * it, and item rects are shifted into view coordinates just before views are added.
     */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) { // 跳过预布局
            return;
        }

        if(m_displayRect == null) {
            m_displayRect = new Rect();
        }
        m_displayRect.set(0, mVerticalOffset, getWidth(), mVerticalOffset + getVerticalSpace());

        GalleryAdapter relatedAdapter = adapter();

        ArrayList<LayoutDateItem> dateList = relatedAdapter != null ? relatedAdapter.dataList() : null;
        if(dateList == null) {
            return;
        }

        if(m_ItemRect == null) {
            m_ItemRect = new Rect();
        }

        // The adapter's SLP index is reset to -1, -1 before the walk and overwritten for every row
        // that intersects the viewport, so it ends holding the group index and cumulative column
        // count of the last visible row.
        int nSlpGroupIdx = -1;
        int nSlpIdx = -1;

        if(relatedAdapter != null) {
            relatedAdapter.setSLPIndex(nSlpGroupIdx, nSlpIdx);

        }

        int paddingTop = getPaddingTop();

        int nYContentPos = 0;
        int nGroupStartIdx = 0;
        int nDateGroupIndex = -1;
        //循环遍历items
        for(LayoutDateItem dateItem : dateList) {
            ++nDateGroupIndex;

            // A group that ends at or above the scroll offset is skipped whole, with its height
            // and item count added. Example: heights 400 and 600 at offset 500; the first group is
            // skipped since 0 + 400 <= 500, and nGroupStartIdx advances by its groupTotalCount.
            if(nYContentPos + dateItem.groupHeight() <= mVerticalOffset) {
                //not enter display area
                nYContentPos += dateItem.groupHeight();
                nGroupStartIdx += dateItem.groupTotalCount();
                if(nYContentPos >= m_displayRect.bottom || nGroupStartIdx >= state.getItemCount()) {
                    break;
                }
                continue;
            }
            if(nYContentPos >= m_displayRect.bottom) {
                //already enter display area
                break;
            }

            int nGroupRowCount = dateItem.groupRowCount();
            int nPreColCount = 0;
            //now check rows
            for(int nRowIdx = 0; nRowIdx < nGroupRowCount; ++nRowIdx) {

                LayoutRowItems rowItems = dateItem.rowItems(nRowIdx);
                if(rowItems == null)
                    continue;

                // Counts columns of every row up to and including this one in the current group;
                // this count is what setSLPIndex receives.
                nPreColCount += rowItems.columnCount();

                rowItems.getContentRect(m_ItemRect);
                m_ItemRect.offset(0, nYContentPos);
                // The row's bottom is saved now because m_ItemRect is overwritten with per-item
                // rectangles below.
                int nRowBottomY = m_ItemRect.bottom;
                if(Rect.intersects(m_ItemRect, m_displayRect)) {

                    if(rowItems.isGroupHead()) {
                        // Converts content coordinates to view coordinates by adding top padding
                        // and subtracting the scroll offset. Example: content y 1200, offset 1000,
                        // padding 20 gives view y 220.
                        m_ItemRect.offset(0, paddingTop - mVerticalOffset);
                        // A group head row occupies the single position at the group's start
                        // index.
                        if(nGroupStartIdx < state.getItemCount()) {
                            addPositionView(recycler, nGroupStartIdx, m_ItemRect);
                        }
                    } else {
                        int nItemStartIndex = rowItems.startIndex();
                        for(int nColIdx = 0; nColIdx < rowItems.columnCount(); ++nColIdx) {
                            int nItemIndex = nItemStartIndex + nColIdx;
                            rowItems.getItemRectBy(nYContentPos, nItemIndex, m_ItemRect);
                            m_ItemRect.offset(0, paddingTop - mVerticalOffset);
                            // The adapter position is the group start plus the column index;
                            // nGroupStartIdx advances by each row's column count, so positions run
                            // row by row through the group.
                            int itemPosition = nGroupStartIdx + nColIdx;
                            if(itemPosition >= state.getItemCount()) {
                                break;
                            }
                            addPositionView(recycler, itemPosition, m_ItemRect);
                        }

                    }

                    // relatedAdapter is non-null here, since a null adapter would have given a
                    // null dateList and returned early.
                    relatedAdapter.setSLPIndex(nDateGroupIndex, nPreColCount);
                }

                nGroupStartIdx += rowItems.columnCount();

                // Stops once a row reaches the viewport bottom or positions run past the state's
                // item count; the outer check then ends the group loop too.
                if(nRowBottomY >= m_displayRect.bottom || nGroupStartIdx >= state.getItemCount()) {
                    break;
                }
            }

            nYContentPos += dateItem.groupHeight();

            if(nYContentPos >= m_displayRect.bottom || nGroupStartIdx >= state.getItemCount()) {
                break;
            }
        }
    }

    /**
     * Converts a view y into content y before asking the adapter. Example: y 300, padding 20,
     * offset 1000 gives 1280.
     */
    Calendar getDateByYPos(int yPos) {
        yPos -= getPaddingTop();
        yPos += mVerticalOffset;
        GalleryAdapter relatedAdapter = adapter();
        return relatedAdapter != null ? relatedAdapter.getYPosDate(yPos) : null;
    }

    private RecyclerView.ViewHolder getViewHoldByView(View view) {
        RecyclerView.ViewHolder viewHolder = null;
        try {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            Field field = lp.getClass().getDeclaredField("mViewHolder");
            if (field != null) {
                field.setAccessible(true);
                viewHolder = (RecyclerView.ViewHolder) field.get(lp);
            }
        } catch (Exception e) {

        }
        return viewHolder;
    }

    /**
     * Positions already attached are skipped. A new view gets LayoutParams equal to its target
     * rect so measuring yields exactly that size; it is then laid out at the rect, its image is
     * bound, and the position is recorded.
     */
    private void addPositionView(RecyclerView.Recycler recycler, int position, Rect itemRect) {
        if(m_posAttached == null) {
            m_posAttached = new SparseBooleanArray();
        }
        if(m_posAttached.get(position, false) == false) {
            View childView = recycler.getViewForPosition(position);

            ViewGroup.LayoutParams lp = childView.getLayoutParams();
            lp.height = itemRect.height();
            lp.width = itemRect.width();
            addView(childView);

            //计算主要高度需要测量child,否则无法布局
            measureChildWithMargins(childView, 0, 0);

            layoutDecorated(childView, itemRect.left, itemRect.top, itemRect.right, itemRect.bottom);
            bindFile(childView);
            m_posAttached.put(position, true);
        }
    }

    private void bindFile(View childView) {
        GalleryImageView imageView = (GalleryImageView) childView.findViewById(R.id.meggallery_imgview_id);
        if(imageView != null) {
            imageView.bindFilePath();
        }
    }

    /**
     * Uses view coordinates (padding top to padding top plus viewport height), because decorated
     * child bounds are in view coordinates, and keeps any child that overlaps the padded area even
     * partly.
     */
    private void recyclerAttachedView(RecyclerView.Recycler recycler) {
        if(m_displayRect == null) {
            m_displayRect = new Rect();
        }
        m_displayRect.set(0, getPaddingTop(), getWidth(), getPaddingTop() + getVerticalSpace());

        if(m_ItemRect == null) {
            m_ItemRect = new Rect();
        }

        if(m_posAttached == null) {
            m_posAttached = new SparseBooleanArray();
        }

        if(m_removeViewList == null) {
            m_removeViewList = new ArrayList<>();
        }

        //先按照所有的childView，然后看哪一个的区域在显示区域，不在就recycle
        m_removeViewList.clear();
        int nChildCount = getChildCount();
        for(int nChildIdx = 0; nChildIdx < nChildCount; ++nChildIdx) {
            View childView = getChildAt(nChildIdx);

            m_ItemRect.left = getDecoratedLeft(childView);
            m_ItemRect.top = getDecoratedTop(childView);
            m_ItemRect.right = getDecoratedRight(childView);
            m_ItemRect.bottom = getDecoratedBottom(childView);
            if(Rect.intersects(m_displayRect, m_ItemRect)) {
                continue;
            }
            m_removeViewList.add(childView);
        }

        while(m_removeViewList.size() > 0) {
            View childView = m_removeViewList.remove(0);
            // The position is read before the view is recycled and removed from the attached set,
            // so a later fill can add that position again.
            int pos = getPosition(childView);
            m_posAttached.delete(pos);
            removeAndRecycleView(childView, recycler);
        }

    }

}
