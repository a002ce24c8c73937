/*
 * Loads local media from the MediaStore on a background thread, groups it by calendar day and
 * hands each group to a FileDataListener. reload starts a ReloadTask, which first counts the image
 * rows and then queries their IDs page by page. It builds a LocalImage for each ID and passes each
 * page through groupPageList to groupOrderedPageList and groupDateItem, which emit DateItem
 * objects through onLoading between onLoadStart and onLoadEnd. isActive is checked between steps,
 * so once quit clears the task reference the worker stops emitting. Listener callbacks therefore
 * run on the worker thread.
 */
package com.megvii.meggallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Video.VideoColumns;
import android.text.format.DateFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 加载文件项
 *
 */
public class LoadFileAdapter
{

    /**************************************************************************/
    /**                                                                      **/
    /** 常量定义                                                              **/
    /**                                                                      **/
    /**************************************************************************/

    public final static int MGR_SRC_BASE  = 200;

    /**
     * Source codes sit above MGR_SRC_BASE: all local media is 201, photos only 202 and videos only
     * 203.
     */
    public final static int MGR_SRC_LOCAL_ALL = MGR_SRC_BASE + 1;

    public final static int MGR_SRC_PHOTO = MGR_SRC_LOCAL_ALL + 1;

    public final static int MGR_SRC_VIDEO = MGR_SRC_PHOTO + 1;

    private static final String TAG = "LoadFileAdapter";

    /**
     * Rows per MediaStore page; loadLocalPhoto uses it both for the page count and for the LIMIT
     * offset.
     */
    final static int NUM_PER_PAGE = 21;

    static final int NORMAL_MODE = 0;

    /**
     * Files must be strictly larger than this many bytes to be loaded.
     */
    static final int MIN_FILE_SIZE = 0;

    static final Uri IMG_EXT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    static final Uri VID_EXT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    private static final int INDEX_ID = 0;

    private static final int INDEX_MEDIA_TYPE = 1;

    /**
     * Only the ID column is fetched per page; LocalImage.loadInfo then queries the other columns
     * row by row.
     */
    private static final String[] PROJECTION_IMAGE = { ImageColumns._ID };

    private static final String[] PROJECTION_VIDEO = { VideoColumns._ID };


    /**************************************************************************/
    /**                                                                      **/
    /** 变量定义                                                              **/
    /**                                                                      **/
    /**************************************************************************/

    private WeakReference<AbstractGalleryIn> m_GalleryIn;

    /**
     * Read from the worker thread, so it should be set before reload.
     */
    private FileDataListener mListener;

    /**
     * When non-null, photo queries are limited to this bucket ID; null loads every bucket.
     */
    private String mAlbumId;

    private int mSrc;

    private final boolean mbSameSize;

    private ContentResolver mCR;

    /**
     * Volatile because quit runs on the caller's thread while the worker reads these through
     * isActive.
     */
    private volatile boolean mActive;

    private volatile ReloadTask mReloadTask;

    /**
     * Shared by the grouping methods to format order times, and only used from the worker thread.
     */
    private Calendar mCalendar;

    /**************************************************************************/
    /**                                                                      **/
    /** 方法定义                                                              **/
    /**                                                                      **/
    /**************************************************************************/

    LoadFileAdapter(AbstractGalleryIn galleryIn, int src, String albumId,
            boolean bSameSize)
    {
        mCalendar = GalleryUtils.getGMTCalendar();
        this.m_GalleryIn = new WeakReference<AbstractGalleryIn>(galleryIn);
        this.mSrc = src;
        this.mAlbumId = albumId;
        // The ContentResolver is captured once here, so galleryIn must supply a context at
        // construction even though only a weak reference to it is kept.
        this.mCR = galleryIn.getGalleryInContext().getContentResolver();
        mbSameSize = bSameSize;
    }

    void setDataListener(FileDataListener listener)
    {
        this.mListener = listener;
    }

    int getSrc()
    {
        return mSrc;
    }

    String getAlbumId()
    {
        return mAlbumId;
    }

    /**
     *
     * @param albumId
     * @param fileSrc
     * @return true/false
     */
    boolean equalSource(String albumId, int fileSrc)
    {
        // Matches on both source code and album ID through GalleryUtils.isSameObject.
        return fileSrc == mSrc && GalleryUtils.isSameObject(albumId, mAlbumId);
    }

    AbstractGalleryIn galleryOwner()
    {
        // Returns null once quit has cleared the reference or the owner has been collected, and
        // LocalImage.loadInfo then returns false.
        return this.m_GalleryIn.get();
    }

    /**
     * 重新加载
     */
    public void reload()
    {
        // The task is created lazily and kept. start is tried only when no load is marked active
        // and the thread is not running, and a Thread that has already run throws
        // IllegalThreadStateException, which is caught below.
        if (mReloadTask == null)
        {
            mReloadTask = new ReloadTask();
        }

        try
        {
            if (!mActive && !mReloadTask.isAlive())
            {
                mActive = true;
                mReloadTask.start();
            }

        } catch (IllegalThreadStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 关闭
     */
    public void quit()
    {
        mActive = false;
        // Clearing the owner makes galleryOwner return null, so LocalImage objects built after
        // this cannot load their info.
        m_GalleryIn.clear();
        try
        {
            if (mReloadTask != null && mReloadTask.isAlive())
            {
                mReloadTask = null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // Dropping the reference is what stops the worker, because isActive compares the
            // current thread with mReloadTask.
            mReloadTask = null;
        }

    }

    private boolean isActive()
    {
        // True only on the thread of the current task while the adapter is active; any other
        // thread, or a worker whose task has been cleared, sees false.
        return mActive && Thread.currentThread() == mReloadTask;
    }

    /**
     * load
     */
    private class ReloadTask extends Thread
    {

        @Override
        public void run()
        {
            Thread.currentThread().setName("reload_thumb_thread");

            // Both the start and the end callback are skipped if the adapter has been quit
            // meanwhile, so a listener may see a start with no end.
            if(isActive() && mListener!= null){
                mListener.onLoadStart(NORMAL_MODE);
            }

            // Any other source code matches no case, and then only the start and end callbacks
            // fire.
            switch (mSrc)
            {
            case MGR_SRC_LOCAL_ALL:
                loadLocalPhoto();
                loadLocalVideo();

                break;
            case MGR_SRC_PHOTO:
                loadLocalPhoto();
                break;

            case MGR_SRC_VIDEO:
                loadLocalVideo();
                break;
            }

            if(isActive() && mListener!= null){
                mListener.onLoadEnd(NORMAL_MODE);
            }
        }
    }

    private void loadLocalPhoto()
    {
        // Excludes buckets whose display name starts with a dot, files not larger than
        // MIN_FILE_SIZE and GIF MIME types; the placeholders are filled from selectionArgs in the
        // same order.
        String where = ImageColumns.BUCKET_DISPLAY_NAME + " NOT LIKE ? AND " + ImageColumns.SIZE + ">? AND " + ImageColumns.MIME_TYPE + " NOT LIKE ?";
        String[] selectionArgs = new String[]{".%",Integer.toString(MIN_FILE_SIZE),"%/gif"};
        if(mAlbumId != null){
            where += " AND " + ImageColumns.BUCKET_ID + "=?";
            // The bucket ID goes last to match the clause appended last.
            selectionArgs = new String[]{".%",Integer.toString(MIN_FILE_SIZE),"%/gif",mAlbumId};
        }
        Cursor cs = null;
        int pageCount = 0;
        try
        {
            // A COUNT query sizes the paging before any rows are read.
            cs = mCR.query(IMG_EXT_URI, new String[]{"COUNT("+ImageColumns._ID+")"}, where, selectionArgs, null);
            if (cs != null && cs.moveToFirst())
            {
                int sum = cs.getInt(0);
                if(sum > 0){
                    // Integer division plus one: 50 rows give 3 pages, and 42 rows also give 3,
                    // where the last page returns no rows and so emits nothing.
                    pageCount = sum / NUM_PER_PAGE + 1;
                }
            }
        } catch (Exception e)
        {
            // query failed, nothing to load
            pageCount = 0;
        } finally
        {
            GalleryUtils.closeSilently(cs);
        }
        for(int i = 0; i < pageCount; i++){
            ArrayList<FileItem> photoList = null;
            // LIMIT offset,count is appended to the sort order, so page 2 asks for rows 42 to 62,
            // ordered newest first by date taken and then by date modified.
            String order = ImageColumns.DATE_TAKEN + " DESC, " + ImageColumns.DATE_MODIFIED + " DESC LIMIT " + (i * NUM_PER_PAGE) +","+NUM_PER_PAGE;
            cs = null;
            try
            {
                cs = mCR.query(IMG_EXT_URI, PROJECTION_IMAGE, where, selectionArgs, order);
                if (cs != null && cs.moveToFirst())
                {
                    photoList = new ArrayList<FileItem>();
                    do{
                        LocalImage file = new LocalImage(galleryOwner());
                        file.mMediaId = cs.getLong(INDEX_ID);
                        // Rows whose details cannot be read are left out of the page.
                        if(file.loadInfo()){
                            photoList.add(file);
                        }
                    }while(cs.moveToNext() && isActive());
                    if(isActive() && photoList != null){
                        // Every page is passed with page index 0 and no video list.
                        groupPageList(photoList, null, 0);
                    }
                }
            } catch (Exception e)
            {
                // skip this page
            } finally
            {
                GalleryUtils.closeSilently(cs);
            }

            // Stops paging once quit has run.
            if(!isActive()){
                break;
            }
        }
    }

    private void loadLocalVideo()
    {

    }

    /**
     * 对列表中的数据分组（时间：YYYY-MMMM-DD）
     *
     * @param photoList
     * @param videoList
     * @param pageIndex
     */
    private void groupPageList(List<FileItem> photoList,
            List<FileItem> videoList, final int pageIndex)
    {
        // Photos and videos are grouped separately, photos first.
        if (photoList != null && !photoList.isEmpty())
        {
            groupOrderedPageList(photoList, false, pageIndex);
        }

        if (videoList != null && !videoList.isEmpty())
        {
            groupOrderedPageList(videoList, true, pageIndex);
        }
    }

    /**
     * 取正方图片时
     *
     * @param photoList
     * @param isVideo
     * @param pageIndex
     */
    private void groupSquareSizePageList(final List<FileItem> photoList,
            boolean isVideo, int pageIndex)
    {
        if (photoList == null || photoList.isEmpty())
            return;
        final int colCount = 3;
        final int nSize = photoList.size();
        final int rowCount = nSize / colCount;
        final int colRemainder = nSize % colCount;

        int i;
        int index;
        for (i = 0; i < rowCount; i++)
        {
            DateItem dateItem = new DateItem();
            index = i * colCount;
            dateItem.mTime = photoList.get(index).mOrderTime;
            mCalendar.setTimeInMillis(dateItem.mTime);
            dateItem.mDate = (String) DateFormat.format("yyyy-MMMM-dd", mCalendar);
            dateItem.mList = new ArrayList<FileItem>();
            for (int j = 0; j < colCount; j++)
            {
                dateItem.mList.add(photoList.get(index + j));
            }
            if (isActive() && mListener != null)
            {
                mListener.onLoading(pageIndex, dateItem);
            } else
            {
                return;
            }
        }

        if (isActive() && colRemainder > 0)
        {
            DateItem dateItem = new DateItem();
            index = i * colCount;
            dateItem.mTime = photoList.get(index).mOrderTime;
            mCalendar.setTimeInMillis(dateItem.mTime);
            dateItem.mDate = (String) DateFormat.format("yyyy-MMMM-dd", mCalendar);
            dateItem.mList = new ArrayList<FileItem>();
            int num = 0;
            int colNum = colRemainder;
            while (colNum > num)
            {
                dateItem.mList.add(photoList.get(index + num));
                num++;
            }

            if (mListener != null)
            {
                mListener.onLoading(pageIndex, dateItem);
            }
        }

    }

    /**
     *
     * @param dataList
     * @param isVideo
     * @param pageIndex
     */
    private void groupOrderedPageList(List<FileItem> dataList, boolean isVideo,
            int pageIndex)
    {

        if (dataList != null && !dataList.isEmpty())
        {
            DateItem dateItem = null;
            String date = null;
            String preDate = null;

            // The list is taken to be in time order, as the paged query returns it. Only
            // neighbouring items with the same formatted day are merged, so a day split across two
            // pages yields two groups.
            for (FileItem fi : dataList)
            {
                mCalendar.setTimeInMillis(fi.mOrderTime);
                // Day key: two photos taken minutes apart on the same day share one key and so one
                // DateItem.
                date = (String) DateFormat.format("yyyy-MMMM-dd", mCalendar);
                if (preDate != null && dateItem != null
                        && preDate.equalsIgnoreCase(date))
                {
                    if (dateItem.mList == null)
                    {
                        dateItem.mList = new ArrayList<FileItem>();
                    }
                    dateItem.mList.add(fi);
                } else
                {
                    // A change of day flushes the group collected so far before a new one starts
                    // with this file.
                    if (dateItem != null)
                    {
                        List<DateItem> groupList = groupDateItem(dateItem,
                                isVideo);
                        if (groupList != null && !groupList.isEmpty())
                        {
                            for (DateItem item : groupList)
                            {
                                if (isActive() && mListener != null)
                                {
                                    mListener.onLoading(pageIndex, item);
                                } else
                                {
                                    return;
                                }
                            }
                        }
                    }
                    dateItem = new DateItem();
                    // The group keeps the order time of its first file, which is the newest given
                    // the descending sort.
                    dateItem.mTime = fi.mOrderTime;
                    dateItem.mDate = date;
                    dateItem.mList = new ArrayList<FileItem>();
                    dateItem.mList.add(fi);

                    preDate = date;
                }

                if (!isActive())
                {
                    return;
                }
            }

            // The last group is flushed after the loop, since no later change of day triggers it.
            if (dateItem != null && dateItem.mList != null && isActive())
            {
                List<DateItem> groupList = groupDateItem(dateItem, isVideo);
                if (groupList != null && !groupList.isEmpty())
                {
                    for (DateItem item : groupList)
                    {
                        if (isActive() && mListener != null)
                        {
                            mListener.onLoading(pageIndex, item);
                        } else
                        {
                            return;
                        }
                    }
                }
            }

        }
    }

    /**
     *
     * @param dateItem
     * @param isVideo
     * @return 返回分组列表
     */
    private List<DateItem> groupDateItem(final DateItem dateItem,
            boolean isVideo)
    {
        List<DateItem> groupItems = null;
        if (dateItem != null && dateItem.mList != null)
        {
            if (dateItem.mList.isEmpty())
            {
                return null;
            }

            // Splits one day into up to two DateItems: mType 0 for files typed photo or video and
            // mType 1 for the rest, both with mUpdateType 1 for video input and 0 otherwise.
            groupItems = new ArrayList<DateItem>();
            DateItem dItemPic = new DateItem();
            dItemPic.mDate = dateItem.mDate;
            dItemPic.mTime = dateItem.mTime;
            dItemPic.mType = 0;

            dItemPic.mUpdateType = isVideo ? 1 : 0;
            dItemPic.mList = new ArrayList<FileItem>();

            DateItem dItemOther = new DateItem();
            dItemOther.mDate = dateItem.mDate;
            dItemOther.mTime = dateItem.mTime;
            dItemOther.mType = 1;
            dItemOther.mUpdateType = isVideo ? 1 : 0;
            dItemOther.mList = new ArrayList<FileItem>();

            for (FileItem item : dateItem.mList)
            {
                if ("photo".equals(item.mFileType)
                        || "video".equals(item.mFileType))
                {
                    dItemPic.mList.add(item);
                } else
                {
                    dItemOther.mList.add(item);
                }
            }

            // Empty halves are dropped, so a day of photos alone yields a single item; an empty
            // input list yields null.
            if (!dItemPic.mList.isEmpty())
            {
                groupItems.add(dItemPic);
            }

            if (!dItemOther.mList.isEmpty())
            {
                groupItems.add(dItemOther);
            }
        }

        return groupItems;
    }


    static int convertFileType2Src(int mediaTypes)
    {
        // 201 and 203 map to themselves; any other value, including 202, maps to 202.
        return mediaTypes == MGR_SRC_LOCAL_ALL ? MGR_SRC_LOCAL_ALL
                : ((mediaTypes == MGR_SRC_VIDEO) ? MGR_SRC_VIDEO : MGR_SRC_PHOTO);
    }

    interface FileDataListener
    {

        /**
         * Called on the load thread before any group is delivered, with NORMAL_MODE.
         */
        void onLoadStart(int mode);

        void onLoadEnd(int mode);


        /**
         * Receives each day group in order; whichPage is the index the caller passed, which is 0
         * for every photo page.
         */
        void onLoading(int whichPage,DateItem item);

    }

}
