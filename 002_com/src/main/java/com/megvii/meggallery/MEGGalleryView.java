/*
 * RecyclerView that lists device images and videos grouped by date, and routes item clicks and
 * multi-select toggles to listeners set by the caller. browse() lazily builds the adapter and
 * layout manager (init), a Handler and one MyDataListener, then a LoadFileAdapter for an album and
 * source. Loader callbacks feed folder items to a MEGLayoutController whose thread is started by
 * threadLayout. Its onDateItemChanged results are stored in a GalleryShowDataMgr and posted to the
 * Handler, which applies them to the adapter. A ReentrantLock taken through setSelfLock(true)
 * holds those layout callbacks back until setSelfLock(false); destroySelf tears down the loader,
 * listener, controller and queued messages.
 */
package com.megvii.meggallery;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.locks.ReentrantLock;

/**
 *  展示手机中的图片视频页面, 此为内部针对外接 Activity 或者 Fragment 的 View
 */

public class MEGGalleryView extends RecyclerView implements AbstractGalleryIn {

    /**
     * Null until init() runs and again after destroySelf; most methods return early while it is
     * null.
     */
    private GalleryAdapter m_Adapter;
    /**
     * Current loader; dropped and rebuilt when the album or source changes, on refreshBrowse, and
     * on destroySelf.
     */
    private LoadFileAdapter m_loadFileAdapter;
    /**
     * Built once in createListener and registered with both the layout controller and each loader,
     * so both report to one object.
     */
    private MyDataListener m_myDataListener;
    /**
     * Null until the first browse(); listener callbacks post messages to it instead of touching
     * the adapter directly.
     */
    private Handler m_uiThreadHandler;

    /**
     * Serves both as a lock and as a monitor: setSelfLock(false) calls notifyAll on it, and
     * onDateItemChanged waits on it while it is locked.
     */
    private final ReentrantLock m_objLock = new ReentrantLock();
    private MEGLayoutController m_layoutController;

    /**
     * Message codes for the handler callback; NOTIFY_MULTISEL_EXCEED is sent when a selection
     * would pass m_nMaxNumber.
     */
    private static final int LOAD_FILE_START = 1;
    private static final int UPDATE_DATE_LAYOUT = 2;
    private static final int NOTIFY_MULTISEL_EXCEED = 1001;

    private OnImgItemClickListener m_imgItemClickListener;
    private OnMultiSelectListener m_imgMultiSelectListener;
    /**
     * Starts at -1; onItemSelected treats any value <= 0 as no limit.
     */
    private int m_nMaxNumber; //多选显示最大数量

    //pos 查找的结果, 可以重复利用
    private GalleryAdapter.PosResultInfo m_cacheResultInfo;

    /**
     * The last listener passed to addOnScrollListener; updateGalleryData calls it with a zero
     * scroll after repositioning group heads in place.
     */
    private RecyclerView.OnScrollListener m_scrollListener;
    /**
     * Never changed in this class; passed to the layout controller and to every loader it creates.
     */
    private boolean mbSquareSize = true;


    public MEGGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Runs before initLytCtrl, which reads GalleryUtils.WidthPixels and HeightPixels.
        GalleryUtils.initialize(context);
        m_uiThreadHandler = null;
        initLytCtrl(context, mbSquareSize);
    }


    private void initLytCtrl(Context context, boolean bSquare) {

        m_layoutController = new MEGLayoutController(bSquare);
        // Spacing is scaled from 480x800 reference sizes with integer division; for example, a
        // 1080 px width gives 1080*6/480 = 13, and a 1920 px height gives 1920*6/800 = 14.
        int nPadding = GalleryUtils.WidthPixels * 6 / 480;
        int nVerticalSpace = GalleryUtils.HeightPixels * 6 / 800;
        m_layoutController.setPadding(0, nPadding, nVerticalSpace);

        int nItemGroupHeadHeight = (int) context.getResources().getDimension(R.dimen.meggallery_group_height);
        m_layoutController.setGroupHeadHeight(nItemGroupHeadHeight);

        m_nMaxNumber = (-1);
    }


    private void createHandler() {

        // Guard so only one handler is ever built, however often browse() runs.
        if (m_uiThreadHandler != null) return;

        // Without an explicit Looper, the Handler binds to the looper of the thread that first
        // calls browse(); returning true marks each message as consumed.
        m_uiThreadHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {

                    case LOAD_FILE_START:
                        loadFileStart();
                        break;

                    case UPDATE_DATE_LAYOUT:

                        // arg1 carries the position and arg2 carries 1 or 0 for the file-changed
                        // flag, matching the obtainMessage call in onDateItemChanged.
                        if (msg.obj != null) {
                            LayoutDateItem layoutDateItem = (LayoutDateItem) msg.obj;
                            int nIndex = msg.arg1;
                            boolean bAdd = (msg.arg2 > 0);
                            updateGalleryData(nIndex, layoutDateItem, bAdd);
                        }
                        break;

                    case NOTIFY_MULTISEL_EXCEED:
                        if (m_imgMultiSelectListener != null) {
                            m_imgMultiSelectListener.onExceedMaxNumber();
                        }
                        break;
                }

                return true;
            }
        });
    }


    private void createListener() {

        if (m_myDataListener != null) return;

        m_myDataListener = new MyDataListener(this);
        m_layoutController.setDataExchangedListener(m_myDataListener);
    }

    /**
     * Applies one layout date item on the handler thread. It does a full notifyDataSetChanged
     * unless the list already filled the view and addLayoutDate reports no change; in that case it
     * only moves the visible group heads.
     */
    private void updateGalleryData(int nIndex, LayoutDateItem layoutDateItem, boolean bAdd) {

        if (m_Adapter == null) return;

        GalleryLayoutMgr layoutMgr = (GalleryLayoutMgr) getLayoutManager();
        // Measured before addLayoutDate, so the check reflects the content height from before this
        // item was added.
        boolean bListFull = m_Adapter.getContentTotalHeight() >= layoutMgr.getVerticalSpace();

        do {

            boolean bChanged = m_Adapter.addLayoutDate(nIndex, layoutDateItem, bAdd);
            if (bChanged || !bListFull) {
                m_Adapter.notifyDataSetChanged();
                break;
            }

            // Only attached children whose holder currently shows a group head are repositioned;
            // detached views give a negative adapter position and are skipped.
            int nItemCounts = layoutMgr.getChildCount();
            for (int i = 0; i < nItemCounts; ++i) {
                View refView = layoutMgr.getChildAt(i);
                if (refView == null) continue;

                GalleryHolder holder = (GalleryHolder) findContainingViewHolder(refView);
                if (holder == null || !holder.isHeadViewShow()) continue;

                int nRefIndex = getChildAdapterPosition(refView);
                if (nRefIndex >= 0) {
                    m_Adapter.updatePositionForGroupHead(holder, nRefIndex);
                }
            }

            if (m_scrollListener != null) {

                // A zero-delta scroll makes the registered scroll listener re-evaluate against the
                // moved heads without any real scrolling.
                m_scrollListener.onScrolled(this, 0, 0);
            }

        } while (false);
    }


    private boolean isHasMultiSelData() {
        if ( (m_Adapter == null) || (m_Adapter.dataSource() == null) ) {

            return false;
        }

        ArrayList<MEGGallerySimpleItem>  multiSelList = m_Adapter.dataSource().multiSelList();
        boolean bHasSelData =(multiSelList != null) && (multiSelList.size() > 0);
        return bHasSelData;
    }


    /**
     * Runs on the handler when a load starts. It tells the multi-select listener about an existing
     * selection, empties the adapter, resets the layout manager, then releases the self lock so
     * layout callbacks can proceed.
     */
    private void loadFileStart() {

        if (m_Adapter != null) {

            //如果已经有选中数据, 则清空所有选中数据
            if ((m_imgMultiSelectListener != null) && isHasMultiSelData() ) {
                // All-null arguments are sent before emptyData, and only when something was
                // selected.
                m_imgMultiSelectListener.onImgItemSelected(null, null, null);
            }

            m_Adapter.emptyData();
            m_Adapter.notifyDataSetChanged();
        }

        GalleryLayoutMgr layoutMgr = (GalleryLayoutMgr) getLayoutManager();
        if (layoutMgr != null) {
            layoutMgr.resetLayoutMgr();
        }

        setSelfLock(false);
    }


    void init() {

        m_Adapter = new GalleryAdapter();
        GalleryLayoutMgr layoutMgr = new GalleryLayoutMgr(m_Adapter);
        this.setLayoutManager(layoutMgr);
        this.setAdapter(m_Adapter);
        RecycledViewPool  viewPool =  this.getRecycledViewPool();
        // Called on a freshly created adapter; the view type returned for position 0 gets a pool
        // of 10 recycled views.
        int nValue =m_Adapter.getItemViewType(0);
        int nMaxRecyclied = 10;
        viewPool.setMaxRecycledViews(nValue, nMaxRecyclied);
    }


    /**
     * Reuses the current loader when the album and source match; otherwise it aborts that loader
     * and builds a new one. Whether the loader is new or reused, reload() is called here only when
     * bForceRefresh is set.
     */
    void browse(String albumId, int nFileType, boolean bForceRefresh) {

        if (m_Adapter == null) {
            init();
        }

        createHandler();
        createListener();
        int nSrc = LoadFileAdapter.convertFileType2Src(nFileType);

        if (m_loadFileAdapter != null) {

            //查看内容是否改变
            if (!m_loadFileAdapter.equalSource(albumId, nSrc) ) {
                // A different album or source drops the loader, so the block below builds a fresh
                // one.
                abortLoadFile();
            }
        }

        do {
            if (m_loadFileAdapter == null) {
                m_loadFileAdapter = new LoadFileAdapter(this, nSrc, albumId, mbSquareSize);
                m_loadFileAdapter.setDataListener(m_myDataListener);
            }

            if (bForceRefresh) {
                m_loadFileAdapter.reload();
            }
        } while (false);
    }


    /**
     * No-op before the first browse(). Otherwise it rebuilds the loader for the same source and
     * album and always reloads it.
     */
    void refreshBrowse() {

        if (m_loadFileAdapter == null) return;

        int nSrc = m_loadFileAdapter.getSrc();
        String  albumId = m_loadFileAdapter.getAlbumId();
        abortLoadFile();
        m_loadFileAdapter = new LoadFileAdapter(this, nSrc, albumId, mbSquareSize);
        m_loadFileAdapter.setDataListener(m_myDataListener);
        m_loadFileAdapter.reload();
    }


    @Override
    public void addOnScrollListener(OnScrollListener scrollListener) {

        super.addOnScrollListener(scrollListener);
        // Only the most recent listener is kept for the synthetic scroll; earlier ones stay
        // registered with RecyclerView but are not poked.
        m_scrollListener = scrollListener;
    }


    /**
     * Dereferences m_loadFileAdapter directly, so callers must check it is non-null, as browse and
     * refreshBrowse do. The loader is quit and the lock released before the data manager is
     * aborted and queued layout messages are dropped.
     */
    private void abortLoadFile() {

        m_loadFileAdapter.quit();
        m_loadFileAdapter = null;
        setSelfLock(false);
        if (m_myDataListener != null) {
            m_myDataListener.abortProcess();
        }
    }


    /**
     * Lock holds are counted per thread. True acquires only if the caller holds none and blocks
     * while another thread holds it. False releases every hold the calling thread has; a thread
     * that holds none unlocks nothing.
     */
    void setSelfLock(boolean bSelfLock) {

        try {
            if (bSelfLock) {
                if (m_objLock.getHoldCount() == 0) {
                    m_objLock.lock();
                }
            } else {
                while (m_objLock.getHoldCount() > 0) {
                    m_objLock.unlock();
                }

                // notifyAll on the lock object's monitor wakes threads sleeping in wait(500) in
                // onDateItemChanged before their timeout.
                synchronized (m_objLock) {
                    m_objLock.notifyAll();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null when no layout manager is installed yet.
     */
    public Calendar calcLineDate(int nYPos) {

        Calendar calObj = null;
        GalleryLayoutMgr layoutMgr = (GalleryLayoutMgr) getLayoutManager();
        do {
            if (layoutMgr == null) break;

            calObj = layoutMgr.getDateByYPos(nYPos);

        } while (false);
        return calObj;
    }

    @Override
    protected void onSizeChanged(int nWidthCur, int nHeightCur, int nWidthOld, int nHeightOld) {
        super.onSizeChanged(nWidthCur, nHeightCur, nWidthOld, nHeightOld);

        // Only width changes are forwarded; height changes do not trigger a relayout.
        if (nWidthCur != nWidthOld){
            m_layoutController.layoutWidthChanged(nWidthCur);
        }
    }

    /**
     * Called from onLoadStart on the loader's callback path: it marks the data changed, clears the
     * old folder list and restarts the controller thread for the new load.
     */
    private void threadLayout() {


        m_layoutController.setOnDataChanged(true);
        m_layoutController.clearFolderList();
        m_layoutController.startThread();
    }


    /**
     * Reloads the current loader, if one exists; there is nothing to do before browse().
     */
    void onResume() {

        do {
            if (m_loadFileAdapter == null) break;

            m_loadFileAdapter.reload();

        } while (false);
    }

    void onPause() {


    }


    /**
     * The lock is released first so a layout callback waiting on it is not left blocked. The
     * handler itself is kept, but its queued messages are removed.
     */
    void destroySelf() {

        setSelfLock(false);
        if (m_loadFileAdapter != null) {
            m_loadFileAdapter.quit();
            m_loadFileAdapter = null;
        }

        m_Adapter = null;
        setAdapter(null);

        if (m_myDataListener != null) {
            m_myDataListener.destroy();
        }

        if (m_layoutController != null) {
            m_layoutController.destroy();
        }

        if (m_uiThreadHandler != null) {
            m_uiThreadHandler.removeCallbacksAndMessages(null);
        }
        m_imgItemClickListener = null;
        m_imgMultiSelectListener = null;
        m_scrollListener = null;
        m_cacheResultInfo = null;
    }


    /**
     * One PosResultInfo is reused for every lookup; reset() clears the previous result before each
     * findItemByPosition.
     */
    private void makeCacheResultInfo() {

        if (m_cacheResultInfo == null) {
            m_cacheResultInfo = new GalleryAdapter.PosResultInfo();
        }

        m_cacheResultInfo.reset();
    }


    /**
     * In multi-select mode it returns the multi-select listener's result; in every other case,
     * including a failed lookup, it returns true.
     */
    boolean onItemClicked(int nItemPos) {

        makeCacheResultInfo();
        boolean bFind = (m_Adapter != null) ? m_Adapter.findItemByPosition(nItemPos, m_cacheResultInfo) : false;
        do {

            if (bFind && m_cacheResultInfo.fileInfo!=null ) {

                //多选模式下交由多选监听器处理, 否则通知单击监听器
                if (m_imgMultiSelectListener != null) {

                    // Converts the list position, which counts group heads, into the index the
                    // data source uses for files.
                    int nFilePos = m_Adapter.dataSource().groupPos2FilePos(nItemPos);
                    boolean bResult = m_imgMultiSelectListener.onImgItemClick(m_Adapter.dataSource(), nFilePos);
                    return  bResult;
                } else if (m_imgItemClickListener != null) {

                    String sLocalPath = m_cacheResultInfo.fileInfo.mLocalPath;
                    String mMimeType = m_cacheResultInfo.fileInfo.mMimeType;
                    String  mFileType = m_cacheResultInfo.fileInfo.mFileType;
                    m_imgItemClickListener.onImgItemClick(sLocalPath,mMimeType, mFileType);
                    break;
                }

            }

        } while (false);

        return  true;
    }



    /**
     * Returns true only when an add or remove actually changed the selection; it returns false
     * with no adapter, no multi-select listener, a failed lookup or a full selection.
     */
    boolean onItemSelected(int nItemPos, boolean bSelected) {

        boolean bResult = false;
        if ((m_Adapter == null) || (m_imgMultiSelectListener == null)) return bResult;

        makeCacheResultInfo();
        boolean bFind = m_Adapter.findItemByPosition(nItemPos, m_cacheResultInfo);
        do {

            if (!bFind || (m_cacheResultInfo.fileInfo == null)) break;

            String sLocalPath = m_cacheResultInfo.fileInfo.mLocalPath;
            String  mMimeType = m_cacheResultInfo.fileInfo.mMimeType;
            String  mFileType  = m_cacheResultInfo.fileInfo.mFileType;

            if (bSelected) {

                // With m_nMaxNumber 9 and 9 already selected, 9 < 9 fails, so nothing is added and
                // the exceed notice is sent; 0 or -1 never blocks.
                if (m_nMaxNumber <= 0 || m_Adapter.multiSelCounts() < m_nMaxNumber) {

                    bResult = m_Adapter.addMultiSelItem(sLocalPath, mMimeType, mFileType);
                    if (bResult ) {
                        m_imgMultiSelectListener.onImgItemSelected(sLocalPath, mMimeType, mFileType);
                    }

                } else {

                    // When the handler exists, onExceedMaxNumber runs later on the handler's
                    // thread; otherwise it is called directly.
                    if (m_uiThreadHandler != null) {
                        m_uiThreadHandler.sendEmptyMessage(NOTIFY_MULTISEL_EXCEED);

                    } else {
                        m_imgMultiSelectListener.onExceedMaxNumber();
                    }

                }

            } else {

                bResult = m_Adapter.removeMultiSelItem(sLocalPath, mMimeType, mFileType);
                if (bResult ) {
                    m_imgMultiSelectListener.onImgItemUnselected(sLocalPath, mMimeType, mFileType);
                }
            }

        } while (false);

        return  bResult;
    }


    @Override
    public Context getGalleryInContext() {

        return getContext();
    }

    /**
     * Needs the layout manager installed by init() before it is called.
     */
    public int getVerticalOffset() {

        GalleryLayoutMgr  layoutMgr =(GalleryLayoutMgr) getLayoutManager();
        return layoutMgr.getVerticalOffset();
    }

    /**
     * Check boxes are shown exactly when a multi-select listener is set.
     */
    boolean isShowMultiSelBox() {

        return  (m_imgMultiSelectListener != null);
    }


    /**
     * fileItem must be non-null, since its fields are read directly.
     */
    boolean isFileItemSelected(FileItem fileItem) {

        if ( (m_Adapter == null) || (m_Adapter.dataSource() == null) ) return false;

        boolean bSelected = m_Adapter.dataSource().isSelected(fileItem.mLocalPath, fileItem.mMimeType, fileItem.mFileType);
        return  bSelected;
    }


    public void setOnImgItemClickListener(OnImgItemClickListener listener) {

        m_imgItemClickListener = listener;
    }


    /**
     * 设置图片多选的监听器
     * @param multiSelectListener 相应多选按钮点击事件的监听器
     * @param nMaxNumber 多选最大数量, <= 0 时表示多选数量不受限制
     */
    public void setImgItemMultiSelectListener(OnMultiSelectListener multiSelectListener, int nMaxNumber ) {

        // Passing a null listener turns multi-select mode off, so onItemClicked falls back to the
        // single-click listener.
        m_imgMultiSelectListener = multiSelectListener;
        m_nMaxNumber = nMaxNumber;
    }


    /**
     * 获取用户选中图片列表数据
     * @return 简化的图片列表数据
     */
    public  ArrayList<MEGGallerySimpleItem> getSelectedItems() {

        ArrayList<MEGGallerySimpleItem> multiSelList = null;
        do {
            // Returns null when nothing has been browsed yet or the view was destroyed.
            if ( (m_Adapter == null) || (m_Adapter.dataSource() == null) ) break;

            multiSelList = m_Adapter.dataSource().multiSelList();

        } while (false);

        return  multiSelList;
    }


    //单击图片项的接口处理
    public interface OnImgItemClickListener {

        void onImgItemClick(String sLocalPath, String mMimeType, String mFileType);
    }




    //当 图片多选监听器响应用户按钮点击事件的声明接口
    public interface OnMultiSelectListener {

        /**
         * 用户点击按钮, 触发选中事件
         */
        void onImgItemSelected(String sLocalPath, String mMimeType, String mFileType);

        /**
         * 用户点击按钮, 触发取消事件
         */
        void onImgItemUnselected(String sLocalPath, String mMimeType, String mFileType);

        /**
         * 单击图片项时触发
         *
         * @param singleClickSrcRef 引用的图片列表数据
         * @param nFileIndex 点击的图片在文件数据中的位置索引
         * @return 作为单击处理的结果返回
         */
        boolean onImgItemClick(GalleryShowDataMgr singleClickSrcRef, int nFileIndex);

        /**
         * 多选数量达到最大值, 开发者提示用户已达到最大值
         */
        void onExceedMaxNumber();

    }




    /**
     * Holds the view only weakly, so callbacks that arrive after the view is gone just reset data.
     * synchronized(this) guards m_dataMgr across the loader, layout and caller threads.
     */
    private static class MyDataListener implements LoadFileAdapter.FileDataListener,
            MEGLayoutController.DataExchangedListener {

        private WeakReference<MEGGalleryView> m_ownerRef;
        /**
         * Created on the first onLoadStart and reset on later ones; onLoading reads it without a
         * null check, so it relies on onLoadStart having run first.
         */
        private GalleryShowDataMgr m_dataMgr;

        MyDataListener(MEGGalleryView ownerRef) {

            m_ownerRef = new WeakReference<>(ownerRef);
        }
        private MEGGalleryView galleryView() {

            MEGGalleryView galleryView = m_ownerRef.get();
            return galleryView;
        }

        @Override
        public void onLoadStart(int nSrc) {

            // Resets the data and restarts the layout thread, then posts LOAD_FILE_START.
            // loadFileStart then empties the adapter and releases the self lock on the handler's
            // thread.
            MEGGalleryView galleryView = galleryView();
            do {
                if (galleryView != null) {

                    synchronized (this) {
                        if (m_dataMgr == null) {
                            m_dataMgr = new GalleryShowDataMgr();
                        } else {
                            m_dataMgr.resetData();
                        }
                    }

                    galleryView.threadLayout();
                    galleryView.m_uiThreadHandler.sendEmptyMessage(LOAD_FILE_START);

                } else {
                    resetData();
                }

            } while (false);

        }

        @Override
        public void onLoading(int nSrc, DateItem dateItem) {

            MEGGalleryView galleryView = galleryView();
            do {
                if (galleryView == null) break;

                if (m_dataMgr.isAbort()) break;

                // Each loaded date folder goes to the layout controller, which later reports
                // layout results through onDateItemChanged.
                galleryView.m_layoutController.updateFolderList(dateItem);

            } while (false);
        }

        @Override
        public void onLoadEnd(int src) {

        }


        /**
         * 需要构造当前文件列表转换的 布局列表 时触发
         */
        @Override
        public void onPickInfoFromExisted(DateItem folderItem, ArrayList<FileItem> childList,
                                          MEGLayoutController.PickResultInfo pickResultInfo) {

            MEGGalleryView galleryView = galleryView();
            do {
                if (galleryView == null) {
                    resetData();
                    break;
                }

                synchronized (this) {
                    if (m_dataMgr != null) {
                        m_dataMgr.pickInsertedInfoBy(folderItem, childList, pickResultInfo);
                    }
                }

            } while (false);
        }


        @Override
        public void onDateItemChanged(int position, LayoutDateItem layoutDateItem, boolean bFileChanged) {

            // Blocks the calling thread until the view's lock is free, stores the result in the
            // data manager, then posts it to the handler unless the load was aborted.
            MEGGalleryView galleryView = galleryView();
            do {
                if (galleryView == null) {
                    resetData();
                    break;
                }

                //等待视图释放自身锁后再继续
                while (galleryView.m_objLock.isLocked() ){
                    synchronized (galleryView.m_objLock) {

                        try {
                            galleryView.m_objLock.wait(500);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                synchronized (this) {
                    if (m_dataMgr != null) {
                        m_dataMgr.addData(position, layoutDateItem, bFileChanged, false);
                        do {
                            // Checked after addData, so once abortProcess has run no new
                            // UPDATE_DATE_LAYOUT message is posted.
                            if (m_dataMgr.isAbort()) break;

                            // The boolean goes into arg2 as 1 or 0 and is decoded in the handler
                            // as arg2 > 0.
                            Message msg = galleryView.m_uiThreadHandler.obtainMessage(UPDATE_DATE_LAYOUT, position, bFileChanged ? 1 : 0, layoutDateItem);
                            galleryView.m_uiThreadHandler.sendMessage(msg);
                        } while (false);
                    }
                }

            } while (false);

        }


        /**
         * Clearing the weak reference first sends any later callback down the resetData path
         * instead of touching the view.
         */
        void destroy() {

            m_ownerRef.clear();
            resetData();
            if (m_dataMgr != null) {
                m_dataMgr.abort();
            }
        }


        private void resetData() {

            synchronized (this) {
                if (m_dataMgr != null) {
                    m_dataMgr.resetData();
                }
            }
        }


        /**
         * Aborts the data manager even when the view is gone. If the view is alive, it also stops
         * the layout run and drops queued UPDATE_DATE_LAYOUT messages so old items are not applied
         * to a new load.
         */
        void abortProcess() {

            do {
                if (m_dataMgr != null) {
                    m_dataMgr.abort();
                }

                MEGGalleryView galleryView = galleryView();
                if (galleryView == null) break;

                galleryView.m_layoutController.exitLayout();
                galleryView.m_uiThreadHandler.removeMessages(UPDATE_DATE_LAYOUT);

            } while (false);
        }

    }


}
