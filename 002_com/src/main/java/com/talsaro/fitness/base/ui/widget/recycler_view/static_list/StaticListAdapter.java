/*
 * RecyclerView adapter for a fixed list of cells. The constructor creates the list and has the
 * subclass fill it once through prepareData. Each CellData's cellType becomes the view type.
 * viewForType builds the matching cell and attaches this adapter as its click or check listener,
 * and binding passes the data to the cell's setItemData. The item decoration reads per-cell
 * margins from the same list, and the notify helpers refresh one row found by object or tag.
 */
package com.talsaro.fitness.base.ui.widget.recycler_view.static_list;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import com.talsaro.common.utils.YDAssert;

public abstract class StaticListAdapter extends RecyclerView.Adapter<StaticListAdapter.StaticListViewHolder> implements
        ICellCheckedListener, OnCellClickedListener {
    private final static String kTag = "StaticListAdapter";
    private Context context;
    private ArrayList<CellData> datas;

    public class StaticListViewHolder extends RecyclerView.ViewHolder {
        public StaticListViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class StaticItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // NO_POSITION occurs for a view that has no adapter position, for example one being
            // removed. Returning early leaves the offsets unchanged.
            int pos = parent.getChildAdapterPosition(view);
            if (pos == RecyclerView.NO_POSITION)
                return;
            CellData data = datas.get(pos);
            // Only vertical gaps are applied. For example, marginTop 16 and marginBottom 0 give 16
            // pixels above the cell and none below.
            outRect.set(0, data.marginTop, 0, data.marginBottom);
        }
    }

    // implementation of RecyclerView.Adapter
    @Override
    public StaticListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = viewForType(parent, viewType);
        return new StaticListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StaticListViewHolder holder, int position) {
        CellData data = datas.get(position);
        bindViewWithData(holder.itemView, data);
    }

    @Override
    public int getItemViewType(int position) {
        // Using cellType as the view type means RecyclerView only reuses a view for a cell of the
        // same kind.
        return datas.get(position).cellType;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
    // end implementation of RecyclerView.Adapter

    public RecyclerView.ItemDecoration staticItemDecoration() {
        return new StaticItemDecoration();
    }

    /*
    prepare data: fill the list with the cells to show
     */
    abstract protected void prepareData(ArrayList<CellData> datas);

    public ArrayList<CellData> getDatas() {
        return datas;
    }

    /*
     遍历查找定位
     */
    public CellData getDataByTag(int tag) {
        // The scan returns the first cell with a matching tag, so a later cell with a duplicate
        // tag is never found. It returns null when nothing matches.
        for (CellData data : datas) {
            if (data.tag == tag)
                return data;
        }
        return null;
    }

    public CellData getDataByType(int cellType) {
        for (CellData data : datas) {
            if (data.cellType == cellType)
                return data;
        }
        return null;
    }

    public void notifyDataChanged(CellData data) {
        // The row position comes from indexOf, which finds the first element equal to data.
        notifyItemChanged(datas.indexOf(data));
    }

    public void notifyTagDataChanged(int tag) {
        notifyDataChanged(getDataByTag(tag));
    }

    /*
    用户扩增自定义控件类别的API
     */
    protected View viewForType(ViewGroup parent, int cellType) {
        // Subclasses override this method to build views for their own types. Any type not listed
        // here fails the assertion and then falls through to return null.
        View v = null;
        if (cellType == CellType.kJump) {
            CellJump cellJump = new CellJump(context);
            cellJump.setOnCellClickedListener(this);
            return cellJump;
        } else if (cellType == CellType.kDesc) {
            CellWithDesc cellWithDesc = new CellWithDesc(context);
            cellWithDesc.setOnCellClickedListener(this);
            return cellWithDesc;
        } else if (cellType == CellType.kSubTitle) {
            CellSubTitle cellSubTitle = new CellSubTitle(context);
            cellSubTitle.setOnCellClickedListener(this);
            return cellSubTitle;
        } else if (cellType == CellType.kRedSport) {
            CellRedSpot cellRedSpot = new CellRedSpot(context);
            cellRedSpot.setOnCellClickedListener(this);
            return cellRedSpot;
        } else if (cellType == CellType.kGroupHeader) {
            // The group header gets no listener, so taps on it are not reported to the adapter.
            CellGroupHeader cellGroupHeader = new CellGroupHeader(context);
            return cellGroupHeader;
        } else if (cellType == CellType.kCheck) {
            CellCheckBox cellCheckBox = new CellCheckBox(context);
            // Check-box cells report their check state through ICellCheckedListener instead of the
            // click listener.
            cellCheckBox.setOnCellCheckedListener(this);
            return cellCheckBox;
        } else if (cellType == CellType.kRightBn) {
            CellRightButton cellRightButton = new CellRightButton(context);
            cellRightButton.setOnCellClickedListener(this);
            return cellRightButton;
        } else if (cellType == CellType.kSingleBn) {
            CellSingleButton cellSingleButton = new CellSingleButton(context);
            cellSingleButton.setOnCellClickedListener(this);
            return cellSingleButton;
        }
        else {
            YDAssert.assertTrue(false);
        }
        return v;
    }

    protected void bindViewWithData(View view, CellData data) {
        // The cast requires every view from viewForType to extend CellItemBase. An override that
        // returns other views must also override this method.
        CellItemBase item = (CellItemBase)view;
        item.setItemData(data);
    }

    public StaticListAdapter(Context context) {
        // The context is assigned before prepareData runs. prepareData is called from this
        // constructor, so it runs before the subclass's own field initializers and constructor
        // body and cannot rely on them.
        this.context = context;
        datas = new ArrayList<>();
        prepareData(datas);
    }
}
