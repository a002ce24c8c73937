/*
 * Lays out queued date groups of image files on a worker thread, packing them into rows of
 * positioned tiles. Callers set padding and the group header height, flag new data with
 * setOnDataChanged, and give the width through layoutWidthChanged, which calls startThread.
 * startThread computes tile sizes with initSize and starts a worker that drains mFolderList. For
 * each queued DateItem the worker asks the listener for the files already shown for that date,
 * merges in the additions and removals, sorts newest first, builds a LayoutDateItem with
 * groupLayout and passes it back through onDateItemChanged. The volatile mLayoutExit flag is
 * checked at each stage so that a stop abandons the work in progress, and mFolderList serves as
 * both the queue and the worker's wait monitor.
 */
package com.megvii.meggallery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

class MEGLayoutController {

    /**
     * Number of tiles per row in square mode, also used to cap the row length checked in
     * changePanoramaIndex.
     */
    public static final int SQUARECOUNTROW = 3;
    public static final int THUMB_MODE_NORMAL = 0;
    public static final int THUMB_MODE_PICK = 1;
    public static final int THUMB_MODE_MULTI_PICK = 2;
    public static final int THUMB_MODE_SELECTED = 3;

    /**
     * Orientation classes returned by getItemMode; getItemMode returns -1, which matches none of
     * them, for an index out of range.
     */
    private static final int HR_MODE = 1;// 横图
    private static final int VR_MODE = 2;// 竖图
    private static final int PM_MODE = 0;// 宽高比超过2:1， 全景

    /**
     * Row shape codes that getHeightAndWidth maps to tile widths and a height; HV means a
     * landscape tile followed by a portrait tile, VH the reverse.
     */
    private static final int HV_TWO = 3;
    private static final int VH_TWO = 4;
    private static final int H_TWO = 5;
    private static final int V_TWO = 6;
    private static final int H_THREE = 7;
    private static final int V_THREE = 8;

    /**
     * Used both as the aspect-ratio limit for panoramas and as the tile count of a two-tile row.
     */
    private static final int RATIO = 2;

    // 是否是方格效果
    private boolean mbSquareSize;
    private static final int ItemsCountRow = SQUARECOUNTROW;
    /**
     * Height given to the header row at the top of every group.
     */
    private int m_groupHeadHeight;
    /**
     * Left and right edges of the tile area, set in initSize; every row starts its tiles at
     * m_nContentLeft.
     */
    private int m_nContentLeft;
    private int m_nContentRight;

    private int mPaddingLeft;
    private int mItemSpaceX;
    private int mItemSpaceY;
    private int mTwoWidth1;
    private int mTwoWidth2;
    private int mHalfWidth;
    private int mThreeWidth;

    private int mTwoHeight;
    private int mHalfHeight1;
    private int mHalfHeight2;
    private int mThreeHeight1;
    private int mThreeHeight2;
    private int mPanoramaHeight;

    /**
     * Stays 0 until layoutWidthChanged, and startThread builds no worker while it is 0.
     */
    private int mWidth = 0;
    /**
     * Scratch outputs of getHeightAndWidth, read right away by twoPics, threePics and squarePics,
     * which all run on the worker thread.
     */
    private int mWidth1;
    private int mWidth2;
    private int mHeight1;

    /**
     * FIFO of groups waiting for layout; every access locks on the list itself, and the worker
     * waits on it when it is empty.
     */
    private final ArrayList<DateItem> mFolderList = new ArrayList<DateItem>();
    private DataExchangedListener mDataExchangedListener;
    /**
     * One instance is created lazily and reused for every group, and it is reset before each
     * listener call.
     */
    private PickResultInfo mPickResultInfo;
    private Thread mLayoutThread;
    /**
     * Volatile because caller threads set it while the worker polls it inside its loops.
     */
    private volatile boolean mLayoutExit;
    private volatile boolean mDataChanged;


    /**
     * The listener fills this with the group index to update and whether the date is new; both
     * values are passed back with the finished layout.
     */
    static class PickResultInfo {
        int mUpdateIndex;
        boolean mIsNewDate;
    }

    interface DataExchangedListener {
        void onPickInfoFromExisted(DateItem newFolder,
                                   ArrayList<FileItem> outFile,
                                   PickResultInfo pickInfo);

        /**
         * dateItem is null when the merged file list is empty, for example when removals took out
         * every file of the date.
         */
        void onDateItemChanged(int insertIndex, LayoutDateItem folder,
                               boolean newDate);
    }

    void setDataExchangedListener(DataExchangedListener dataExchangedListener) {
        mDataExchangedListener = dataExchangedListener;
    }

    MEGLayoutController(boolean squareArrange) {
        mbSquareSize = squareArrange;
    }

    /**
     * Worked example with width 1080, padding 16 and spaceX 8: layoutWidth 1032, third width 338,
     * half width 512, two-tile widths 338 and 686, heights 253/450 (third), 384/682 (half),
     * content from 24 to 1056. In square mode every size becomes (1032-16)/3 = 338.
     */
    private void initSize() {

        int layoutWidth = mWidth - mPaddingLeft * 2 - mItemSpaceX * 2;
        mThreeWidth = (layoutWidth - mItemSpaceX * 2 ) / 3;
        mHalfWidth = (layoutWidth - mItemSpaceX) / 2;

        mTwoWidth1 = mThreeWidth;
        mTwoWidth2 = layoutWidth - mItemSpaceX - mTwoWidth1;

        mThreeHeight1 = mThreeWidth * 3 / 4;
        mThreeHeight2 = mThreeWidth * 4 / 3;
        mHalfHeight1 = mHalfWidth * 3 / 4;
        mHalfHeight2 = mHalfWidth * 4 / 3;
        mTwoHeight = mTwoWidth1 * 4/3;
        mPanoramaHeight = mThreeHeight1;

        m_nContentLeft = (mWidth - layoutWidth)/2;
        m_nContentRight = m_nContentLeft + layoutWidth;

        if (mbSquareSize) {

            int nItemSize = (layoutWidth - mItemSpaceX * (ItemsCountRow  - 1)) / ItemsCountRow ;

            mTwoWidth2 = nItemSize;
            mTwoWidth1 = nItemSize;
            mHalfWidth = nItemSize;
            mThreeWidth = nItemSize;

            mPanoramaHeight = mThreeWidth;
            mTwoHeight = mThreeWidth;
            mHalfHeight2 = mThreeWidth;
            mHalfHeight1 = mThreeWidth;
            mThreeHeight2 = mThreeWidth;
            mThreeHeight1 = mThreeWidth;
        }
    }

    /**
     * The worker is stopped before the queue is cleared, so it is no longer draining the list
     * while the list is emptied.
     */
    synchronized void destroy() {
        stopLayoutThread();
        mFolderList.clear();
        mDataExchangedListener = null;
    }

    /**
     * The flag is set first and notifyAll is sent under the queue lock, so a worker waiting on an
     * empty queue wakes, sees the flag and ends before join returns.
     */
    private void stopLayoutThread() {
        if (mLayoutThread != null) {
            exitLayout();
            synchronized (mFolderList) {
                mFolderList.notifyAll();
            }
            try {
            	mLayoutThread.join();
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
            mLayoutThread = null;
        }
    }

    synchronized void exitLayout() {
        mLayoutExit = true;
    }

    /**
     * Only records the flag; the restart happens on the next startThread call.
     */
    void setOnDataChanged(boolean dataChanged) {
        mDataChanged = dataChanged;
    }

    /**
     * Does nothing unless new data was flagged. When the width is still 0 the old worker is
     * stopped but mDataChanged stays true, so a later layoutWidthChanged with a real width will
     * start the worker.
     */
    synchronized void startThread() {
        if (mDataChanged) {
            stopLayoutThread();
            if (mWidth > 0) {
                initSize();
                mLayoutExit = false;
                mDataChanged = false;
                layoutThread();
            }
        }
    }

    private void layoutThread() {

        mLayoutThread = new Thread(MEGLayoutController.class.getSimpleName()) {

            @Override
            public void run() {
                // The inner loop drains the queue one group at a time; the worker waits only after
                // the queue is found empty.
                while (!mLayoutExit) {
                    DateItem first;
                    do {
                        first = retrieveFolderFirstItem();
                        if (first != null) {
                            mergerNewDate(first);
                        }
                        // continue when folderList has more
                    } while (mLayoutExit == false && first != null);
                    // wait for new items
                    synchronized (mFolderList) {
                        // The flag is checked under the same lock that stopLayoutThread notifies
                        // on, so the worker either sees the flag here or is already waiting when
                        // the notify comes, and the wakeup cannot be lost.
                        if (mLayoutExit)
                            break;
                        try {
                            // Waits only when empty, so groups added between the drain and this
                            // lock are picked up without waiting; after an interrupt the loop just
                            // checks again.
                            if (0 == mFolderList.size())
                                mFolderList.wait();
                        } catch (InterruptedException e) {
                            /* ignore non-event in this case */;
                        }
                    }
                }
            }
        };

        mLayoutThread.start();
    }

    /**
     * Null groups are ignored; each add wakes the worker.
     */
    void updateFolderList(DateItem folder) {
        if (folder == null) {
            return;
        }
        synchronized (mFolderList) {
            mFolderList.add(folder);
            mFolderList.notifyAll();
        }
    }

    /**
     * Drops pending groups; a waiting worker wakes, finds the list empty and waits again.
     */
    void clearFolderList() {
        synchronized (mFolderList) {
            mFolderList.clear();
            mFolderList.notifyAll();
        }
    }

    private DateItem retrieveFolderFirstItem() {
        DateItem folder = null;
        synchronized (mFolderList) {
            if (mFolderList.size() > 0) {
                folder = mFolderList.remove(0);
            }
        }
        return folder;
    }

    /**
     * An update type of 0 adds the group's files and 1 removes them. With any other value neither
     * list is filled, and the group is laid out again from the listener's existing files alone.
     */
    private void mergerNewDate(DateItem folder) {

        ArrayList<FileItem> inList = new ArrayList<FileItem>();
        ArrayList<FileItem> dateList = new ArrayList<FileItem>();
        ArrayList<FileItem> needMergerList = new ArrayList<FileItem>();


        if (folder.mUpdateType == 0) {
            dateList.addAll(folder.mList);
        } else if (folder.mUpdateType == 1) {
            needMergerList.addAll(folder.mList);
        }
        if (mLayoutExit) {
            return;
        }
        if (mPickResultInfo == null) {
            mPickResultInfo = new PickResultInfo();
        }
        mPickResultInfo.mIsNewDate = false;
        mPickResultInfo.mUpdateIndex = 0;

        // The listener puts the date's current files into inList and fills mPickResultInfo; with
        // no listener the merge starts from an empty list.
        if (mDataExchangedListener != null) {
            mDataExchangedListener.onPickInfoFromExisted(
                    folder, inList, mPickResultInfo);
        }

        // merger two of group
        ArrayList<FileItem> mergerList = mergerAllInOneFileList(inList, dateList, needMergerList);

        if (mLayoutExit) {
            return;
        }
        // Null means either an empty merged list or a stop; the stop case is filtered out below,
        // so only the empty case reaches the listener.
        LayoutDateItem dateItem = groupLayout(mergerList);
        if (dateItem != null) {
            dateItem.mGroupIndex = mPickResultInfo.mUpdateIndex;
            dateItem.mName = null;
            dateItem.mDate = folder.mDate;
            dateItem.mTime = folder.mTime;
            dateItem.mType = folder.mType;

        }

        if (mDataExchangedListener != null) {
            if (!mLayoutExit) {
                mDataExchangedListener.onDateItemChanged(
                        mPickResultInfo.mUpdateIndex, dateItem, mPickResultInfo.mIsNewDate);
            }
        }
    }

    /**
     * Appends the new files to the existing ones, then removes each file to delete, matching
     * identities without regard to case, and sorts the result. It returns null as soon as a stop
     * is seen, and the caller then returns on the same flag.
     */
    private ArrayList<FileItem> mergerAllInOneFileList(ArrayList<FileItem> inList, ArrayList<FileItem> files, ArrayList<FileItem> needMerger){


        for (int i = 0; i < files.size(); i++) {
            if (mLayoutExit) {
                return null;
            }
            inList.add(files.get(i));
        }

        for (int i = 0; i < needMerger.size(); i++) {
            if (mLayoutExit) {
                return null;
            }

            FileItem oldItem = needMerger.get(i);
            boolean isAleardy = false;
            for (int j = 0; j < inList.size(); j++) {

                if (mLayoutExit) {
                    return null;
                }

                FileItem FileItem = inList.get(j);
                // For an entry that bundles several same files, only its bundled members are
                // compared and the match is removed from the bundle; the entry itself stays in the
                // list.
                if (FileItem.mSameFileList != null && FileItem.mSameFileList.size() > 1) {
                    for (int k = 0; k < FileItem.mSameFileList.size(); k++) {
                        if (oldItem.mIdentity.equalsIgnoreCase(FileItem.mSameFileList.get(k).mIdentity)) {

                            // find and delete
                            FileItem.mSameFileList.remove(k);
                            isAleardy = true;
                            break;
                        }
                    }

                } else {
                    // find and delete
                    if (oldItem.mIdentity.equalsIgnoreCase(FileItem.mIdentity)) {
                        // Removing at j is safe only because the loop breaks right after, so the
                        // shifted indexes are never visited.
                        inList.remove(j);
                        isAleardy = true;
                    }

                }

                if(isAleardy){
                    break;
                }
            }
        }

        if (mLayoutExit) {
            return null;
        }

        // 重新排序

        Collections.sort(inList, new Comparator<FileItem>() {
            public int compare(FileItem object1,
                               FileItem object2) {
                if (object1.mOrderTime < object2.mOrderTime)
                    return 1;
                if (object1.mOrderTime > object2.mOrderTime)
                    return -1;
                return 0;
            }
        });

        return inList;
    }

    /**
     * Stacks a header row at top 0 and then tile rows below it, each starting mItemSpaceY below
     * the previous row's bottom.
     */
    private LayoutDateItem groupLayout(final ArrayList<FileItem> files) {


        if (files == null || files.isEmpty()) {
            return null;
        }
        LayoutDateItem dateItem = new LayoutDateItem(files);
        ArrayList<FileItem> allFileList = dateItem.allFileList();
        LayoutRowItems rowHeader = new LayoutRowItems(true, 0, m_nContentLeft, m_nContentRight);
        rowHeader.setItemHeight(m_groupHeadHeight);
        dateItem.addRow(rowHeader);
        int top = rowHeader.getItemBottom() + mItemSpaceY;

        int logicCount = allFileList.size();

        int index = 0;

        // Square mode fills rows of three and ends with a row of two or one, so 7 files give 3, 3,
        // 1 and 8 files give 3, 3, 2.
        if (mbSquareSize) {

            while (logicCount > 0 && !mLayoutExit) {

                LayoutRowItems row = new LayoutRowItems(false,
                        top, m_nContentLeft, m_nContentRight);


                if (logicCount >= ItemsCountRow) {

                    squarePics(index, V_THREE , row);

                    // logic count
                    logicCount -= ItemsCountRow;
                    // index
                    index += ItemsCountRow;
                } else if (logicCount == RATIO) {

                    // In square mode the V_TWO widths and height are all equal to the square tile
                    // size set by initSize.
                    twoPics(index, V_TWO, row);
                    // logic count
                    logicCount -= RATIO;
                    // index
                    index += RATIO;
                } else {
                    this.onePic(index, allFileList, row);
                    // logic count
                    logicCount -= 1;
                    // index
                    index += 1;

                }

                dateItem.addRow(row);

                top = row.getItemBottom() + mItemSpaceY;
            }

        } else {

            while (logicCount > 0 && !mLayoutExit) {

                LayoutRowItems row = new LayoutRowItems(false,
                        top, m_nContentLeft, m_nContentRight);
                // Runs before the mode checks and may move a panorama from index+1 to index. With
                // at least two files left, the file at index+1 is then never a panorama when the
                // branches below run.
                this.changePanoramaIndex(allFileList, index, logicCount);

                // A panorama always takes a full-width row of its own.
                if (getItemMode(index, allFileList) == PM_MODE) {

                    row.addItem(index, m_nContentLeft, m_nContentRight);
                    row.setItemHeight(mPanoramaHeight);

                    logicCount -= 1;
                    index += 1;

                } else if (logicCount == 1) {// 剩余一个

                    this.onePic(index, allFileList,row);
                    logicCount -= 1;
                    index += 1;

                } else if(this.getItemMode(index, allFileList) == HR_MODE) {// index 横图

                    if ( this.getItemMode(index + 1, allFileList) == VR_MODE) {

                        twoPics(index, HV_TWO , row);
                        logicCount -= 2;
                        index += 2;

                    } else if (this.getItemMode(index + 1, allFileList) == HR_MODE) {

                        if (logicCount >= 3) {

                            if (getItemMode(index + 2, allFileList) == HR_MODE) {
                                threePics(index, H_THREE, row);
                                logicCount -= 3;
                                index += 3;

                            } else {

                                twoPics(index, H_TWO, row);
                                logicCount -= 2;
                                index += 2;
                            }

                        } else {

                          twoPics(index, H_TWO, row);
                          logicCount -= 2;
                          index += 2;
                        }
                    }

                } else {// index 竖图

                    if (this.getItemMode(index + 1, allFileList) == HR_MODE) {

                        twoPics(index, VH_TWO, row);
                        logicCount -= 2;
                        index += 2;

                    } else if ( this.getItemMode(index + 1, allFileList) == VR_MODE){

                        if (logicCount >= 3) {

                            if (getItemMode(index + 2, allFileList) == VR_MODE) {
                                threePics(index, V_THREE, row);
                                logicCount -= 3;
                                index += 3;

                            } else {
                                twoPics(index, V_TWO, row);
                                logicCount -= 2;
                                index += 2;
                            }

                        }else{

                            twoPics(index, V_TWO, row);
                            logicCount -= 2;
                            index += 2;
                        }

                    }
                }

                dateItem.addRow(row);

                top = row.getItemBottom() + mItemSpaceY;
            }
        }

        // Any partial result is discarded when a stop arrived during layout.
        dateItem.calcGroupHeight(mItemSpaceY);
        return (mLayoutExit ? null : dateItem);
    }

    /**
     * With the sizes from the initSize example, HV_TWO gives widths 686 then 338 and VH_TWO gives
     * 338 then 686, both with height 450. An unknown code leaves the previous values in place.
     */
    private void getHeightAndWidth( int pictureGroupCount) {

        if (pictureGroupCount == HV_TWO) {
            mWidth1 = mTwoWidth2;
            mWidth2 = mTwoWidth1;
            mHeight1 = mTwoHeight;
        }

        if (pictureGroupCount == VH_TWO) {
            mWidth1 = mTwoWidth1;
            mWidth2 = mTwoWidth2;
            mHeight1 = mTwoHeight;
        }

        if (pictureGroupCount == H_TWO) {
            mWidth1 = mHalfWidth;
            mWidth2 = mHalfWidth;
            mHeight1 = mHalfHeight1;
        }

        if (pictureGroupCount == V_TWO) {
            mWidth1 = mHalfWidth;
            mWidth2 = mHalfWidth;
            mHeight1 = mHalfHeight2;
        }

        if (pictureGroupCount == H_THREE) {
            mWidth1 = mThreeWidth;
            mWidth2 = mThreeWidth;
            mHeight1 = mThreeHeight1;
        }

        if (pictureGroupCount == V_THREE) {
            mWidth1 = mThreeWidth;
            mWidth2 = mThreeWidth;
            mHeight1 = mThreeHeight2;
        }
    }

    /**
     * Places a lone tile at the left edge: a portrait gets a third of the width at 4:3 height,
     * anything else gets half the width at 3:4 height.
     */
    private void onePic(int index,final ArrayList<FileItem> allFileList, LayoutRowItems row) {
        if (this.getItemMode(index, allFileList) == VR_MODE) {
            row.addItem(index, m_nContentLeft, m_nContentLeft + mThreeWidth);
            row.setItemHeight(mThreeHeight2);
        } else {
            row.addItem(index, m_nContentLeft, m_nContentLeft + mHalfWidth);
            row.setItemHeight(mHalfHeight1);
        }
    }

    /**
     * The second tile starts one gap after the first; with the example sizes H_TWO covers 24–536
     * and 544–1056.
     */
    private void twoPics(int index, int pictureGroup, LayoutRowItems row ){

        this.getHeightAndWidth(pictureGroup);

        int left = m_nContentLeft;
        row.addItem(index, left, left + mWidth1);

        left = left + mWidth1 + mItemSpaceX;
        row.addItem(index + 1, left, left + mWidth2);

        row.setItemHeight(mHeight1);
    }

    /**
     * Only mWidth1 is used, so all three tiles are equal; with the example sizes H_THREE covers
     * 24–362, 370–708 and 716–1054, at height 253.
     */
    private void threePics(int index, int pictureGroup, LayoutRowItems row ){

        this.getHeightAndWidth(pictureGroup);

        int thisCount = index + 3;
        int left = m_nContentLeft;
        for (; index < thisCount; index++) {

            row.addItem(index, left, left + mWidth1);

            left = left + mWidth1 + mItemSpaceX;
        }
        row.setItemHeight(mHeight1);
    }

    /**
     * Same placement as threePics; it is used only by square mode.
     */
    private void squarePics(int index, int pictureGroup, LayoutRowItems row){

        this.getHeightAndWidth(pictureGroup);

        int thisCount = index + 3;

        int left = m_nContentLeft;
        for (; index < thisCount; index++) {

            row.addItem(index, left, left + mWidth1);

            left = left + mWidth1 + mItemSpaceX;
        }

        row.setItemHeight(mHeight1);
    }


    /**
     * Moves a panorama that follows the current file in front of it, so it gets its own full-width
     * row and the current file is grouped with later files; for example, modes H,P,H at index 0
     * become P,H,H. index - 1 + 1 is simply index.
     */
    private void changePanoramaIndex(final ArrayList<FileItem> files,
                                     int index, int remainingCount) {
        if (getItemMode(index, files) == PM_MODE) {
            return;
        }
        int rowLength = (remainingCount > ItemsCountRow ? ItemsCountRow : remainingCount);
        if (rowLength <= 1) {
            return;
        }
        if (getItemMode(index + 1, files) == PM_MODE) {
            // move the panorama item to the current index
            FileItem f = files.get(index + 1);
            files.remove(index + 1);
            files.add(index - 1 + 1, f);
        }
    }

    /**
     * Swaps width and height for 90 and 270 degree rotation before classifying; for example,
     * 4000x1500 is a panorama (4000 > 3000), 1500x2000 is portrait, and a square image counts as
     * landscape.
     */
    private int getItemMode(int index, final ArrayList<FileItem> fileList) {
        if (index >= fileList.size() || index < 0) {
            return -1;
        }
        final int w;
        final int h;
        if (fileList.get(index).mOrientation == 90 || fileList.get(index).mOrientation == 270) {
            h = fileList.get(index).getWidth();
            w = fileList.get(index).getHeight();
        } else {
            w = fileList.get(index).getWidth();
            h = fileList.get(index).getHeight();
        }
        if (h > RATIO * w || w > RATIO * h) {
            return PM_MODE;
        } else if (h > w) {
            return VR_MODE;
        } else {
            return HR_MODE;
        }
    }

    /**
     * Takes effect at the next initSize, which runs only when startThread restarts the worker.
     */
    void setPadding(int nPaddingLeft, int nItemSpaceX, int nItemSpaceY) {
        mPaddingLeft = nPaddingLeft;
        mItemSpaceX = nItemSpaceX;
        mItemSpaceY = nItemSpaceY;
    }

    /**
     * Starts a new layout only if data was flagged as changed; a width change alone does not
     * trigger one.
     */
    void layoutWidthChanged(int nLayoutWidth) {
        mWidth = nLayoutWidth;
        startThread();
    }


    void setGroupHeadHeight(int nGroupHeadHeight) {
        m_groupHeadHeight = nGroupHeadHeight;
    }

}
