/*
 * Describes one horizontal row of a date group, which is either a head row with no items or a run
 * of consecutive files that each have their own left and right edge and share the row's top and
 * bottom. A row is created with its top, filled through addItem and sized by setItemHeight. Until
 * setItemHeight runs, its bottom equals its top, so the rects it produces have zero height.
 */
package com.megvii.meggallery;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * 布局时的分组每行的内容
 */
class LayoutRowItems
{

    private int m_itemTop;

    private int m_itemBottom;

    private int m_contentLeft;

    private int m_contentRight;

    private ArrayList<RowItem> m_items;

    private boolean m_bGroupHead;

    LayoutRowItems(boolean isHead, int top, int left, int right)
    {
        m_bGroupHead = isHead;
        if (!m_bGroupHead)
        {
            m_items = new ArrayList<RowItem>();
        } else
        {
            // Head rows keep no item list, so the methods below test m_bGroupHead before they
            // touch m_items.
            m_items = null;
        }

        m_contentLeft = left;
        m_contentRight = right;

        m_itemTop = top;
        m_itemBottom = top;
    }

    boolean addItem(int itemIndex, int itemLeft, int itemRight)
    {
        if (!m_bGroupHead)
        {
            RowItem preRowItem = null;
            if (this.m_items.size() > 0)
            {
                preRowItem = m_items.get(m_items.size() - 1);
            }

            // Only the next file index is accepted, so items stay contiguous and startIndex plus a
            // position gives each file's index; adding index 5 right after 3 returns false.
            if (preRowItem == null
                    || itemIndex == (preRowItem.nIndex + 1))
            {
                RowItem rowItem = new RowItem();
                rowItem.nIndex = itemIndex;
                rowItem.xLeft = itemLeft;
                rowItem.xRight = itemRight;
                return m_items.add(rowItem);
            }
        }

        return false;
    }

    void setItemHeight(int h)
    {
        m_itemBottom = m_itemTop + h;
    }

    int getItemBottom()
    {
        return m_itemBottom;
    }

    void getContentRect(Rect contentRect)
    {
        contentRect.set(m_contentLeft, m_itemTop, m_contentRight, m_itemBottom);
    }

    boolean isGroupHead()
    {
        return m_bGroupHead;
    }

    int columnCount()
    {
        // A head row counts as one slot, matching LayoutDateItem.groupTotalCount, which adds one
        // for the head.
        return m_bGroupHead ? 1 : m_items.size();
    }

    int startIndex()
    {
        return (!m_bGroupHead && m_items.size() > 0) ? m_items.get(0).nIndex
                : -1;
    }

    boolean getItemRectBy(int yOffset, int columnIndex, Rect rtItem)
    {
        boolean getRect = false;

        int startIndex = startIndex();

        if (startIndex >= 0)
        {
            // columnIndex is compared against the file index of the first item, so it is a file
            // index: with startIndex 6 and three items, 7 selects the second item.
            if (columnIndex >= startIndex
                    && columnIndex < (startIndex + columnCount()))
            {

                RowItem rowItem = m_items.get(columnIndex - startIndex);

                if (rtItem != null)
                {
                    rtItem.set(rowItem.xLeft, m_itemTop, rowItem.xRight,
                            m_itemBottom);
                    // Only the vertical edges move by yOffset; x stays in row coordinates.
                    rtItem.top += yOffset;
                    rtItem.bottom += yOffset;
                }

                getRect = true;
            }
        }
        return getRect;
    }

    private static class RowItem
    {
        int         nIndex;

        int         xLeft;

        int         xRight;
    }

}
