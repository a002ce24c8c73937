/*
 * Backs a RecyclerView with a fixed list of typed items that a subclass fills once in initItems.
 * Each ListItem carries a view type, a data object and top and bottom margins. getItemViewType
 * feeds the type to createItemView, and binding hands the row view and its ListItem to
 * bindItemView. Spacing comes from the decoration built by createItemDecoration, which has to be
 * added to the RecyclerView for the margins to appear.
 */
package com.talsaro.fitness.common.ui;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 功能：静态列表适配器，支持人为设置列表item的margin，因此不推荐使用item的divider，而设置
 * 每个item的marginTop和marginBottom来代替divider。
 */
public abstract class StaticListAdapter extends RecyclerView.Adapter{
    private static final String TAG = "StaticListAdapter";

    /**
     * The two-argument constructor leaves both margins at 0, so such a row gets no extra spacing.
     */
    public static class ListItem{
        int type;
        Object data;
        int marginTop;
        int marginBottom;

        public ListItem(int type, Object data) {
            this.data = data;
            this.type = type;
        }

        public ListItem(int type, Object data, int marginTop, int marginBottom) {
            this.data = data;
            this.type = type;
            this.marginTop = marginTop;
            this.marginBottom = marginBottom;
        }

        public int getType() {
            return type;
        }

        public Object getData() {
            return data;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected abstract View createItemView(int type);
    protected abstract void bindItemView(View itemView, ListItem item);
    protected abstract void initItems(ArrayList<ListItem> items);

    private ArrayList<ListItem> items = new ArrayList<>();

    /**
     * initItems runs inside this constructor, before any subclass field initializer or constructor
     * body has run.
     */
    public StaticListAdapter() {
        initItems(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = createItemView(viewType);
        if (view.getLayoutParams() == null) {
            // rows made in code span the list's width
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemViewHolder) holder, position);
    }

    public void bindHolder(ItemViewHolder holder, int position) {
        // getItems returns this same list, so any change made through it needs a notify call
        // before the RecyclerView reads these positions again.
        ListItem item = items.get(position);
        bindItemView(holder.itemView, item);
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = items.get(position);
        return item.getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return new SpacingDecoration();
    }

    public ArrayList<ListItem> getItems() {
        return items;
    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        public SpacingDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // -1 is what RecyclerView reports for a view without an adapter position, for example
            // one being removed; such views get no offsets.
            int position = parent.getChildAdapterPosition(view);
            if(items == null || position == -1 || (items != null && items.size() <= position))
                return;
            ListItem item = items.get(position);
            int top = item.marginTop;
            int bottom = item.marginBottom;
            // For marginTop 8 and marginBottom 0 the row is pushed down 8 px with no space below;
            // left and right stay 0.
            outRect.set(0, top, 0, bottom);
        }
    }
}
