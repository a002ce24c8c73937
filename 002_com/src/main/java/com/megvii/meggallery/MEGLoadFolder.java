/*
 * Lists the image folders known to the device media store on a worker thread and hands each folder
 * back, one message at a time, to the thread that called reload. reload creates the
 * MsgNotifyHandler on the calling thread, so that thread needs a Looper, and then starts
 * ReloadTask. The task posts a start message, then one FOLDER_DATA_ADDED per usable folder, then
 * an end message. handleMessage appends each folder to m_folderList and calls the listener, so the
 * listener should be set before reload. quit clears mActive, waits for the task and detaches the
 * handler.
 */
package com.megvii.meggallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MEGLoadFolder
{
    /**
     * All three callbacks run on the handler's thread. onLoadStart comes first, then one
     * onDataChanged per folder added, and onLoadEnd last, even when the query fails.
     */
    public static interface FolderDataListener
    {
        void onLoadStart();
        void onLoadEnd();
        void onDataChanged();
    }

    /**
     * One media-store bucket, holding its non-GIF image count and the path, orientation and size
     * of a single image used as its thumbnail.
     */
    public static class FolderItem
    {
        public long bucketId;
        public String name;
        public long fileCount;
        public String thumbPath;
        public int thumbOrientation;
        public int thumbWidth;
        public int thumbHeight;
    }

    /**
     * Message codes passed from ReloadTask to MsgNotifyHandler.
     */
    private static final int LOAD_FOLDER_START = 1;
    private static final int FOLDER_DATA_ADDED = 2;
    private static final int LOAD_FOLDER_END = 3;

    private WeakReference<AbstractGalleryIn> m_GalleryIn;
    private int mSrc;
    private ContentResolver mCR;
    private ReloadTask mReloadTask;
    private FolderDataListener mListener;
    private ArrayList<FolderItem> m_folderList;
    private MsgNotifyHandler m_msgHandler;

    /**
     * The caller's thread writes this flag and the worker thread reads it, so volatile makes
     * quit's false visible to the running loop.
     */
    private volatile boolean mActive;

    /**
     * Putting DISTINCT inside the first column name makes the query return each bucket once,
     * rather than once per image.
     */
    private static final String[] PROJECTION_FOLDER = {
            "DISTINCT " + MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    /**
     * Only a weak reference to the gallery is kept. The handler is left null here and created
     * lazily by reload on the thread that calls it.
     */
    public MEGLoadFolder(AbstractGalleryIn galleryIn, int loadFileType)
    {
        m_GalleryIn = new WeakReference<AbstractGalleryIn>(galleryIn);
        mSrc = LoadFileAdapter.convertFileType2Src(loadFileType);
        mCR = galleryIn.getGalleryInContext().getContentResolver();
        m_msgHandler = null;
    }

    /**
     * Returns null until the first folder message has been handled. The same list then keeps
     * growing as more folders arrive.
     */
    public ArrayList<FolderItem> folderData()
    {
        return m_folderList;
    }

    private void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case LOAD_FOLDER_START:
                if(null != mListener){
                    mListener.onLoadStart();
                }
                break;

            case FOLDER_DATA_ADDED:
                if (msg.obj != null && msg.obj instanceof FolderItem)
                {
                    FolderItem item = (FolderItem)msg.obj;
                    // The list is created on the first FOLDER_DATA_ADDED message, so a load that
                    // finds no folders leaves it null.
                    if (m_folderList == null){
                        m_folderList = new ArrayList<FolderItem>();
                    }

                    m_folderList.add(item);
                    if (mListener != null){
                        mListener.onDataChanged();
                    }
                }
                break;

            case LOAD_FOLDER_END:
                if (null != mListener){
                    mListener.onLoadEnd();
                }
                break;
        }
    }

    AbstractGalleryIn galleryOwner(){
        return m_GalleryIn.get();
    }

    public void setDataListener(FolderDataListener listener)
    {
        mListener = listener;
    }

    /**
     * Reuses the existing ReloadTask if there is one. A new task is created only after quit has
     * nulled it.
     */
    public void reload()
    {
        if (mReloadTask == null){
            mReloadTask = new ReloadTask();
        }

        try{
            if(null == m_msgHandler){
                m_msgHandler = new MsgNotifyHandler(this);
            }

            // A task that is still alive is left alone, so calling reload again does not start a
            // second load.
            if(!mReloadTask.isAlive()){
                mActive = true;
                mReloadTask.start();
            }

        }catch (IllegalThreadStateException e){
            e.printStackTrace();
        }
    }

    /**
     * The order matters. Clearing mActive first lets the worker leave its cursor loop after the
     * current bucket, and join blocks until it has finished. Only then are the references dropped.
     */
    public void quit()
    {
        mActive = false;
        try {
            if (mReloadTask != null && mReloadTask.isAlive()){
                mReloadTask.join();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            mReloadTask = null;
            mListener = null;
            mCR = null;
            m_GalleryIn.clear();
        }

        // Clearing the weak owner and removing queued messages makes sure that no listener call
        // happens after quit, even for folders posted just before the join.
        if(null != m_msgHandler){
            m_msgHandler.clear();
            m_msgHandler.removeCallbacksAndMessages(null);
        }
    }

    private class ReloadTask extends Thread
    {
        @Override
        public void run() {
            Thread.currentThread().setName("reload_folder_thread");
            // A task started after quit has already cleared the flag exits without posting any
            // message.
            if (!mActive){
                return;
            }
            m_msgHandler.sendEmptyMessage(LOAD_FOLDER_START);

            switch (mSrc)
            {
                // local image source
                case 202:
                    loadLocalImgFolder();
                    break;

                default:
                    break;
            }
            // The end message is posted even when no folder was loaded.
            m_msgHandler.sendEmptyMessage(LOAD_FOLDER_END);
        }
    }

    /**
     * Runs on the worker thread. Each bucket gets a second query, and buckets are posted in
     * ascending name order as they are processed.
     */
    private void loadLocalImgFolder()
    {
        Cursor cursor = null;
        try{
            // The filter value ".%" excludes buckets whose display name starts with a dot.
            cursor = mCR.query(LoadFileAdapter.IMG_EXT_URI, PROJECTION_FOLDER,
                    ImageColumns.BUCKET_DISPLAY_NAME + " NOT LIKE ?",
                    new String[]{".%"},
                    ImageColumns.BUCKET_DISPLAY_NAME +" ASC");
            if(null != cursor && cursor.moveToFirst()){
                do {
                    long bucketId = cursor.getLong(0);
                    FolderItem folderItem = new FolderItem();
                    folderItem.bucketId = bucketId;
                    folderItem.name = cursor.getString(1);
                    {
                        Cursor tmpCursor = null;
                        try{
                            // GIFs are excluded from the count. The aggregate query returns one
                            // row that holds an _ID together with COUNT(_ID).
                            String where = ImageColumns.BUCKET_ID + "=? AND " + ImageColumns.MIME_TYPE + " NOT LIKE ?";
                            String[] params = {String.valueOf(bucketId), "%/gif"};
                            tmpCursor = mCR.query(LoadFileAdapter.IMG_EXT_URI,
                                    new String[]{ImageColumns._ID, "COUNT(" + ImageColumns._ID + ")"},
                                    where,
                                    params,
                                    ImageColumns.DATE_TAKEN+" DESC");
                            if(null != tmpCursor && tmpCursor.moveToFirst()){
                                long id = tmpCursor.getLong(0);
                                folderItem.fileCount = tmpCursor.getInt(1);
                                // A bucket with no countable images, a non-positive id, or a load
                                // that is being stopped is dropped. If the count query returns no
                                // row at all, the item is still posted with a zero count and no
                                // thumbnail.
                                if(mActive && id > 0 && folderItem.fileCount > 0){
                                    LocalImage image = new LocalImage(galleryOwner());
                                    image.mMediaId = id;
                                    // The thumbnail fields are filled only when loadInfo succeeds.
                                    // Otherwise the folder is still posted with a null thumbPath.
                                    if(image.loadInfo()){
                                        folderItem.thumbPath = image.mLocalPath;
                                        folderItem.thumbOrientation = image.mOrientation;
                                        folderItem.thumbWidth = image.getWidth();
                                        folderItem.thumbHeight = image.getHeight();
                                    }
                                }else {
                                    folderItem = null;
                                }
                            }
                        }catch (Exception e){
                            // skip this folder and go on with the next one
                            folderItem = null;
                        }finally {
                            GalleryUtils.closeSilently(tmpCursor);
                        }
                    }
                    // The item goes to the handler thread as msg.obj. The flag is checked again so
                    // that nothing is queued once quit has begun.
                    if(null != folderItem && mActive){
                        Message msg = m_msgHandler.obtainMessage(FOLDER_DATA_ADDED, folderItem);
                        m_msgHandler.sendMessage(msg);
                    }
                }while (cursor.moveToNext() && mActive);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            GalleryUtils.closeSilently(cursor);
        }
    }

    /**
     * The handler holds its owner only weakly. After clear(), or once the loader has been
     * collected, messages are silently dropped.
     */
    private static class MsgNotifyHandler extends Handler
    {
        private WeakReference<MEGLoadFolder> m_owner;
        MsgNotifyHandler(MEGLoadFolder owner){
            m_owner = new WeakReference<MEGLoadFolder>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            MEGLoadFolder owner = m_owner.get();
            if(null != owner){
                owner.handleMessage(msg);
            }
        }

        void clear(){
            m_owner.clear();
        }
    }
}
