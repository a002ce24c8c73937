/*
 * Holds one date group's file list and the layout rows built over it, so the group can be
 * addressed by a single flat group index. Rows are appended with addRow, which counts the files
 * placed in non-head rows. When the first row is a head row, group index 0 refers to that head and
 * file indexes shift up by one. calcGroupHeight must run after the rows are added, because
 * groupHeight only returns the value that call cached.
 */
package com.megvii.meggallery;

import java.util.ArrayList;

/**
 * 布局分组项
 */
class LayoutDateItem
{

    /**
     * Rows in the order they were added; headItem looks only at the first, so a head row counts
     * only when it is added first.
     */
    private ArrayList<LayoutRowItems> m_Rows = new ArrayList<LayoutRowItems>();

    private ArrayList<FileItem> mFileList = new ArrayList<FileItem>();

    /**
     * Files covered by accepted non-head rows, which can be fewer than mFileList.size() until
     * every row has been added.
     */
    private int mCount;

    String mDate;

    String mName;

    long mTime;

    int mGroupIndex;

    int mType;

    private int mGroupHeight;

    LayoutDateItem(ArrayList<FileItem> list)
    {
        if (list != null && list.size() > 0)
        {
            mFileList.addAll(list);
        }
    }

    int groupHeight()
    {
        return mGroupHeight;
    }

    int groupRowCount()
    {
        return this.m_Rows.size();
    }

    LayoutRowItems headItem()
    {
        LayoutRowItems head = null;
        if (this.m_Rows.size() > 0)
        {
            LayoutRowItems first = this.m_Rows.get(0);
            if (first.isGroupHead())
            {
                head = first;
            }
        }

        return head;
    }

    LayoutRowItems rowItems(int nRowIndex)
    {
        if (nRowIndex >= 0 && nRowIndex < groupRowCount())
        {
            return this.m_Rows.get(nRowIndex);
        }

        return null;
    }

    int groupTotalCount()
    {
        if (headItem() != null)
        {
            return mCount + 1;
        }

        return fileCount();
    }

    int fileCount()
    {
        return mCount;
    }

    FileItem getFileByGroupIndex(int groupIndex)
    {
        if (headItem() != null)
        {
            // Slot 0 is the head row, so with a head present group index 3 maps to file 2.
            groupIndex--;
        }

        if (groupIndex >= 0 && groupIndex < mFileList.size())
        {
            return this.mFileList.get(groupIndex);
        }

        return null;
    }

    int calcGroupHeight(int headHeight)
    {
        // Height is headHeight plus the bottom edge of the last row: with headHeight 40 and a last
        // row ending at 300 the result is 340.
        mGroupHeight = headHeight;
        if (this.m_Rows.size() > 0)
        {
            mGroupHeight += this.m_Rows.get(this.m_Rows.size() - 1).getItemBottom();
        }

        return mGroupHeight;
    }

    ArrayList<FileItem> allFileList()
    {
        return this.mFileList;
    }

    void addRow(LayoutRowItems row)
    {
        if (validRow(row))
        {
            m_Rows.add(row);
            if (!row.isGroupHead())
            {
                mCount += row.columnCount();
            }
        }
    }

    private boolean validRow(LayoutRowItems row)
    {
        if (row == null)
        {
            return false;
        }

        if (row.isGroupHead())
        {
            return true;
        }

        if (mFileList != null)
        {
            // A row with no items has startIndex -1 and is rejected; a row starting at 6 with 3
            // items needs at least 9 files.
            int startIndex = row.startIndex();
            int endIndex = startIndex + row.columnCount();
            return (startIndex >= 0 && endIndex <= mFileList.size());
        }

        return false;
    }

    int unchangedGroupIndex(LayoutDateItem srcGroup)
    {
        if (srcGroup != null)
        {
            ArrayList<FileItem> srcList = srcGroup.allFileList();
            ArrayList<FileItem> desList = allFileList();

            // Scans backwards for the last position where both lists hold the very same FileItem
            // object: with src [a,b,c] and this list [a,b,x,y] it returns 1, or 2 when a head row
            // takes slot 0. It returns -1 if nothing matches or this list is shorter.
            if (desList.size() >= srcList.size())
            {
                for (int i = srcList.size() - 1; i >= 0; i--)
                {
                    if (srcList.get(i) == desList.get(i))
                    {
                        if (headItem() != null)
                        {
                            i++;
                        }

                        return i;
                    }
                }
            }
        }

        return -1;
    }
}
