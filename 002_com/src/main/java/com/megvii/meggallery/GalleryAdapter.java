/*
 * RecyclerView adapter for a date-grouped photo list, where each position is either a date header
 * row or a single file cell. Rows live in a GalleryShowDataMgr created on first add. addLayoutDate
 * feeds it one date group at a time and reports whether a relayout is needed by comparing the
 * insertion point with the SLP indexes stored by setSLPIndex. onBindViewHolder resolves a position
 * into a reused PosResultInfo and configures the holder. Selection and height queries go to the
 * same data manager and return false, zero or null while it is absent.
 */
package com.megvii.meggallery;

import androidx.recyclerview.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;

class GalleryAdapter extends RecyclerView.Adapter<GalleryHolder> {
    private GalleryShowDataMgr m_DataSource;
    /**
     * Both indexes start at 0, which counts as set; emptyData sets -1, after which judgeIfLayout
     * always asks for a layout.
     */
    private int m_nSLPDataListIndex;
    private int m_nSLPItemGroupIndex;

    private Calendar mCalendar;
    /**
     * One scratch result reused for every lookup to avoid allocating during scrolling.
     */
    private PosResultInfo m_cacheResultInfo;

    public GalleryAdapter() {
        super();
        mCalendar = GalleryUtils.getGMTCalendar();
    }

    @Override
    public GalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(R.layout.meg_galleryview_item, parent, false);
        boolean needShowMultiSelectBox = false;
        // The select-box visibility is decided when a holder is created, so existing holders keep
        // the setting they were created with.
        if(parent instanceof MEGGalleryView){
            needShowMultiSelectBox = ((MEGGalleryView) parent).isShowMultiSelBox();
        }
        return new GalleryHolder(view, needShowMultiSelectBox);
    }

    void emptyData(){
        // -1 marks the SLP position as unknown, so the next add always requests a layout.
        m_nSLPItemGroupIndex = -1;
        m_nSLPDataListIndex = -1;
        if(m_DataSource != null){
            m_DataSource.resetData();
        }
    }

    // 等于分多次逐次加入，一次很多的话，add动画会很多，几乎满屏刷动，很不好。这里不通知layout
    boolean addLayoutDate(int layoutIndex, LayoutDateItem oneLayoutDate, boolean postSort){
        if(m_DataSource == null){
            m_DataSource = new GalleryShowDataMgr();
        }

        final GalleryShowDataMgr.AddResultInfo resultRlt = m_DataSource.addData(layoutIndex, oneLayoutDate, postSort, true);
        // Decided from the add result alone, before counts and heights are refreshed.
        boolean needLayout = judgeIfLayout(resultRlt);

        // Refreshed after every add so that getItemCount and getContentTotalHeight include the new
        // group.
        m_DataSource.updateCountAndHeight();

        return needLayout;
    }

    // 新加入的数据位于当前SLP位置之后时不重新layout
    private boolean judgeIfLayout(GalleryShowDataMgr.AddResultInfo resultRlt){
        // Returns false only when both SLP indexes are set and the insertion is strictly after
        // them. Example: with SLP (3, 5), an insert at index 4, or at index 3 with
        // oldUnchangedIndex 6, skips the layout; an insert at 3 with oldUnchangedIndex 5 requests
        // one.
        if(m_nSLPDataListIndex >= 0 && m_nSLPItemGroupIndex >= 0 &&
                ((resultRlt.resultIndex > m_nSLPDataListIndex) ||
                (resultRlt.resultIndex == m_nSLPDataListIndex && resultRlt
                        .oldUnchangedIndex > m_nSLPItemGroupIndex))){
            return false;
        }
        return true;
    }

    ArrayList<LayoutDateItem> dataList(){
        ArrayList<LayoutDateItem> list = null;
        if(m_DataSource != null){
           list = m_DataSource.dataList();
        }
        return list;
    }

    @Override
    public void onBindViewHolder(GalleryHolder holder, final int position) {
        if (m_cacheResultInfo == null) {
            m_cacheResultInfo = new PosResultInfo();
        }
        final boolean find = findItemByPosition(position, m_cacheResultInfo);
        if (!find) {
            return;
        }
        // Cleared first so a recycled holder never shows its previous photo on a header or empty
        // row.
        holder.setPhotoPath(null);
        // Headers are checked before files, so a result with both set is shown as a header.
        if (m_cacheResultInfo.headInfo != null) {
            holder.showFileView(false);
            holder.showHeadView(true);
            // The divider line is hidden only on the very first row.
            holder.showTitleLine( position > 0);
            mCalendar.setTimeInMillis(m_cacheResultInfo.layoutDate.mTime);
            // Calendar.MONTH is zero-based, so January becomes 1, which matches the 1–12 range
            // setMonth expects.
            final int nUIMonth = mCalendar.get(Calendar.MONTH) + 1;
            String strDay = (String) DateFormat.format("dd", mCalendar);
            holder.setMonth(nUIMonth);
            holder.setDay(strDay);
            holder.setDateMediaCount(m_cacheResultInfo.layoutDate);
        }else if(m_cacheResultInfo.fileInfo != null) {
            holder.showHeadView(false);
            holder.showFileView(true);
            holder.showSelected(m_cacheResultInfo.fileInfo);
            holder.setPhotoPath(m_cacheResultInfo.fileInfo.mLocalPath);
        }else {
            holder.showHeadView(false);
            holder.showFileView(false);
        }
        // Reset so fields from this lookup cannot leak into the next one.
        m_cacheResultInfo.reset();
    }

    // 上拉到某个页面时，Date的显示可能和前一个不一样，要刷新holder的显示。
    void updatePositionForGroupHead(GalleryHolder holder, int position){
        // Only header rows carry a count, so cells showing a file are skipped.
        if (holder.isHeadViewShow()) {
            if (m_cacheResultInfo == null) {
                m_cacheResultInfo = new PosResultInfo();
            }
            final boolean find = findItemByPosition(position, m_cacheResultInfo);
            if (find) {
                holder.setDateMediaCount(m_cacheResultInfo.layoutDate);
            }
        }
    }

    // 取包含指定Y高度的日期
    Calendar getYPosDate(int yPos){
        ArrayList<LayoutDateItem> list = dataList();
        Calendar rltCal = null;
        // Example: with group heights 300 and 200, a yPos of 0–299 gives the first date and
        // 300–499 the second; 500 or more, or a negative yPos, gives null.
        if(yPos >= 0 && list != null){
            int nRltY = 0;
            for(LayoutDateItem aDate : list){
                int nHeight = aDate.groupHeight();
                nRltY += nHeight;
                if(yPos < nRltY){
                    mCalendar.setTimeInMillis(aDate.mTime);
                    // Returns the adapter's shared calendar, not a copy, so the next bind or
                    // lookup changes its time.
                    rltCal = mCalendar;
                    break;
                }
            }
        }
        return rltCal;
    }

    int getContentTotalHeight(){
        int nHeight = 0;
        if(m_DataSource != null){
            nHeight = m_DataSource.getContentHeight();
        }
        return nHeight;
    }

    @Override
    public int getItemCount() {
        int nCount = 0;
        if(m_DataSource != null){
            nCount = m_DataSource.getItemCount();
        }
        return nCount;
    }

    GalleryShowDataMgr dataSource(){
        return m_DataSource;
    }

    void setSLPIndex(int nSLPDataListIndex, int nSLPItemGroupIndex){
        m_nSLPDataListIndex = nSLPDataListIndex;
        m_nSLPItemGroupIndex = nSLPItemGroupIndex;
    }

    boolean findItemByPosition(int position, PosResultInfo ioInfo){
        boolean bRlt = false;
        if(m_DataSource != null){
            bRlt = m_DataSource.findItemByPosition(position, ioInfo);
        }
        return bRlt;
    }

    boolean addMultiSelItem(final String strIdentity, String imageID, final String strPath) {
        boolean bRlt = false;
        if(m_DataSource != null) {
            bRlt = m_DataSource.multiSelAdd(strIdentity, imageID, strPath);
        }
        return bRlt;
    }

    boolean removeMultiSelItem(final String strIdentity, final String imageID, final String strPath) {
        boolean bRlt = false;
        if(m_DataSource != null) {
            bRlt = m_DataSource.multiSelRemove(strIdentity, imageID, strPath);
        }
        return bRlt;
    }

    int multiSelCounts(){
        int nCount = 0;
        if(m_DataSource != null && m_DataSource.multiSelList() != null) {
            // Counts the multi-selected entries; 0 when there is no data or no selection list.
            nCount = m_DataSource.multiSelList().size();
        }
        return nCount;
    }

    /**
     * Filled by the data manager on each lookup. For header rows, layoutDate is read together with
     * headInfo.
     */
    static class PosResultInfo{
        FileItem fileInfo;
        LayoutRowItems headInfo;
        LayoutDateItem layoutDate;

        void reset(){
            fileInfo = null;
            headInfo = null;
            layoutDate = null;
        }
    }
}
