/*
 * Holds the gallery's ordered list of LayoutDateItem groups, the totals derived from it, and
 * position lookups. Producers call pickInsertedInfoBy to find where a date group belongs and then
 * addData to insert or replace it. updateCountAndHeight must run after the list changes, because
 * getItemCount and getContentHeight return cached totals. Item positions count every slot of each
 * group (groupTotalCount), while file positions count only files (fileCount); groupPos2FilePos and
 * findFileByFilePos convert between the two. abort sets a volatile flag, cleared by resetData,
 * that cuts searches and replacements short. Multi-selection is delegated to a
 * GalleryMultiSelItems created on the first add.
 */
package com.megvii.meggallery;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class GalleryShowDataMgr {

    private ArrayList<LayoutDateItem> mDateList = new ArrayList<>();

    /**
     * Volatile so a loop running on another thread sees abort() without taking the lock.
     */
    private volatile boolean m_bAbort;

    private int m_nFileCount;

    private int m_nItemCount;

    private int m_nContentHeight;

    private MEGGallerySimpleItem m_cacheSimpleItem;

    /**
     * A single reused result object: every addData call overwrites and returns it, so callers must
     * read its fields before the next call.
     */
    private AddResultInfo m_tmpAddRsltInfo;

    private GalleryMultiSelItems m_multiSelectMgr = null;



    GalleryShowDataMgr() {

    }

    synchronized void resetData() {
        mDateList.clear();
        m_bAbort = false;
        m_nFileCount = 0;
        m_nContentHeight = 0;
        m_nItemCount = 0;
        if (m_multiSelectMgr != null) {
            m_multiSelectMgr.clearAll();
        }
    }

    synchronized void abort() {
        m_bAbort = true;
    }

    boolean isAbort() {
        return m_bAbort;
    }

    /**
     * Chooses among three cases. A position outside the list appends (size 3 with addPos 5 stores
     * at 3), bAdd inserts at addPos, and otherwise the entry at addPos is replaced.
     * oldUnchangedIndex stays -1 unless a non-null item replaces one with needCheck set.
     */
    AddResultInfo addData(int addPos, LayoutDateItem dateItem, boolean bAdd, boolean needCheck) {

        if (m_tmpAddRsltInfo == null) {
            m_tmpAddRsltInfo = new AddResultInfo();
        }
        m_tmpAddRsltInfo.oldUnchangedIndex = -1;

        if (addPos >= mDateList.size() || addPos < 0) {
            mDateList.add(dateItem);
            m_tmpAddRsltInfo.resultIndex = mDateList.size() - 1;

            return m_tmpAddRsltInfo;
        }

        if (bAdd) {
            //插入数据
            mDateList.add(addPos, dateItem);
            m_tmpAddRsltInfo.resultIndex = addPos;
            return m_tmpAddRsltInfo;
        }

        // When aborted, the replacement is skipped and resultIndex keeps whatever the previous
        // call stored.
        if (m_bAbort) {
            return m_tmpAddRsltInfo;
        }

        LayoutDateItem oldDateItem = mDateList.set(addPos, dateItem);
        m_tmpAddRsltInfo.resultIndex = addPos;
        if (dateItem == null || needCheck == false) {
            return m_tmpAddRsltInfo;
        }

        m_tmpAddRsltInfo.oldUnchangedIndex = dateItem.unchangedGroupIndex(oldDateItem);
        return m_tmpAddRsltInfo;
    }

    ArrayList<LayoutDateItem> dataList() {
        return mDateList;
    }

    /**
     * 查找日期item应插入或更新的位置，已有该日期item时取出其中的文件
     */

    void pickInsertedInfoBy(DateItem dateItem, ArrayList<FileItem> addedFileList,
                            MEGLayoutController.PickResultInfo outInsertedInfo) {

        // The list is ordered newest day first. The loop stops at the first group of an older day,
        // or at a same-day group with no name and the same type, which is then updated in place.
        // Example: days 5 and 3 with a new day 4 stop at index 1, so day 4 is inserted there.
        String mDate = dateItem.mDate;
        long mTime = dateItem.mTime;
        int mType = dateItem.mType;

        //遍历数据，找到位置
        boolean bIsIsNewDate = true;
        int updateIndex = 0;
        for (updateIndex = 0; updateIndex < mDateList.size(); ++updateIndex) {

            LayoutDateItem showDateItem = mDateList.get(updateIndex);
            if (m_bAbort) {
                updateIndex = -1;
                break;
            }

            if (mDate.equalsIgnoreCase(showDateItem.mDate)) {
                if (showDateItem.mName == null && mType == showDateItem.mType) {
                    //已经有了该类别型数据的日期item
                    bIsIsNewDate = false;
                    break;
                }

                //如果不是最后一个，则找到下一个日期不同的节点,更新位置
                if (updateIndex == mDateList.size() - 1 || !mDateList.get(updateIndex + 1).mDate.equalsIgnoreCase(mDate)) {
                    ++updateIndex;
                    break;
                }
                continue;
            }

            if (compareCalendar(mTime, showDateItem.mTime) > 0) {
                break;
            }

            if (updateIndex == mDateList.size() - 1) {
                ++updateIndex;
                break;
            }
        }

        //空列表没有可用的位置
        if (mDateList.isEmpty()) {
            // An empty list reports -1, which addData treats as an append.
            updateIndex = -1;
        }

        final boolean isNewDate = bIsIsNewDate;
        // For an existing group, its current files are copied out so the caller can merge them
        // with the new ones.
        if (isNewDate == false && addedFileList != null && m_bAbort == false) {
            LayoutDateItem curDateItem = mDateList.get(updateIndex);
            addedFileList.addAll(curDateItem.allFileList());
        }


        // After an abort the out-parameter is left untouched.
        if (outInsertedInfo == null || m_bAbort) {
            return;
        }

        outInsertedInfo.mIsNewDate = isNewDate;
        outInsertedInfo.mUpdateIndex = updateIndex;
    }

    /**
     * Formats both times as GMT calendar days and parses them back at midnight with the same
     * formatter, so two times compare equal whenever they fall on the same GMT day.
     */
    private static int compareCalendar(long thisTime, long thatTime) {
        //compare date
        Calendar cThis, cThat;
        cThis = GalleryUtils.getGMTCalendar();
        cThis.setTimeInMillis(thisTime);
        String strThisDate = (String) DateFormat.format("yyyy-MM-dd", cThis);
        cThat = GalleryUtils.getGMTCalendar();
        cThat.setTimeInMillis(thatTime);
        String strThatDate = (String) DateFormat.format("yyyy-MM-dd", cThat);

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            cThis.setTime(format.parse(strThisDate));
            cThat.setTime(format.parse(strThatDate));
        } catch (Exception e) {
        }

        return cThis.compareTo(cThat);
    }

    protected void updateCountAndHeight() {
        m_nFileCount = 0;
        m_nItemCount = 0;
        m_nContentHeight = 0;

        for(LayoutDateItem dateItem : mDateList) {
            m_nFileCount += dateItem.fileCount();
            m_nItemCount += dateItem.groupTotalCount();
            m_nContentHeight += dateItem.groupHeight();
        }
    }

    protected int getContentHeight() {
        return m_nContentHeight;
    }

    protected int getItemCount() {
        return m_nItemCount;
    }

    /**
     * Walks the groups by their cumulative slot counts. Example: group totals 5 and 8 put position
     * 5 at index 0 of the second group, so headInfo is that group's head item, if it has one.
     */
    protected boolean findItemByPosition(int itemPos, GalleryAdapter.PosResultInfo outResult) {
        int nIndex = 0;

        int nDateGroupTotal;
        for(LayoutDateItem dateItem : mDateList) {
            nDateGroupTotal = dateItem.groupTotalCount();

            if(itemPos >= nIndex && itemPos < nIndex + nDateGroupTotal) {
                LayoutRowItems headItem = dateItem.headItem();
                outResult.layoutDate = dateItem;
                outResult.headInfo = null;
                if(itemPos == nIndex && headItem != null) {
                    outResult.headInfo = headItem;
                }

                outResult.fileInfo = dateItem.getFileByGroupIndex(itemPos - nIndex);

                return true;
            }
            nIndex += nDateGroupTotal;
        }
        return false;
    }

    /**
     * Subtracts the non-file slots of every group up to and including the one that holds the
     * position. Example: groups of 5 slots (4 files) and 8 slots (7 files); position 6 gives delta
     * 1 + 1 = 2, so file position 4.
     */
    protected int groupPos2FilePos(int groupPos) {
        if (groupPos < 0 || groupPos >= m_nItemCount) {
            return -1;
        }
        int curPos = 0;
        int deltaPos = 0;
        for (LayoutDateItem layoutDateItem : this.mDateList) {

            int curPosMax = curPos + layoutDateItem.groupTotalCount();
            deltaPos += layoutDateItem.groupTotalCount() - layoutDateItem.fileCount();

            if (groupPos >= curPos && groupPos < curPosMax) {
                return groupPos - deltaPos;
            }
            curPos = curPosMax;
        }

        return -1;
    }

    /**
     * Inverse of groupPos2FilePos: adds the group's non-file slot count back. Example: with the
     * groups above, file position 4 maps to group index 0 + 1 = 1 in the second group. The same
     * cached object is returned on every call and overwritten each time.
     */
    public MEGGallerySimpleItem findFileByFilePos(int filePos) {
        if (m_cacheSimpleItem == null) {
            m_cacheSimpleItem = new MEGGallerySimpleItem();
        }

        int curPos = 0;
        for (LayoutDateItem layoutDateItem : mDateList) {
            int maxPos = curPos + layoutDateItem.fileCount();
            if (filePos >= curPos && filePos < maxPos) {
                int posInDatelist = filePos - curPos;
                int deltaPos = (layoutDateItem.groupTotalCount() - layoutDateItem.fileCount());
                posInDatelist = posInDatelist + deltaPos;

                FileItem fileItem = layoutDateItem.getFileByGroupIndex(posInDatelist);
                if (fileItem != null) {
                    m_cacheSimpleItem.updateSimpleItem(fileItem.mLocalPath, fileItem.mMimeType, fileItem.mFileType);
                } else {
                    m_cacheSimpleItem.updateSimpleItem(null, null, null);
                }

                return m_cacheSimpleItem;
            }
            curPos = maxPos;
        }

        return null;
    }


    /**
     * Always returns true, creating the selection holder on first use.
     */
    public boolean multiSelAdd(String strPath, String strMimeType, String strFileType) {
        if (m_multiSelectMgr == null) {
            m_multiSelectMgr = new GalleryMultiSelItems();
        }

        m_multiSelectMgr.addItem(strPath, strMimeType, strFileType);

        return true;
    }

    public boolean multiSelRemove(String strPath, String strMimeType, String strFileType) {
        if (m_multiSelectMgr != null) {
            return m_multiSelectMgr.removeItem(strPath, strMimeType, strFileType);
        }

        return false;
    }

    /**
     * Returns null until something has been added.
     */
    public ArrayList<MEGGallerySimpleItem> multiSelList() {
        return (m_multiSelectMgr != null) ? m_multiSelectMgr.getSelectedItems() : null;
    }

    public boolean isSelected(String path, String mimeType, String fileType) {
        if (m_multiSelectMgr != null) {
            return m_multiSelectMgr.isSelected(path, mimeType, fileType);
        }

        return false;
    }

    static class AddResultInfo {
        int resultIndex;
        int oldUnchangedIndex;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        m_cacheSimpleItem = null;
        mDateList.clear();
        if (m_multiSelectMgr != null) {
            m_multiSelectMgr.clearAll();
        }
    }
}
