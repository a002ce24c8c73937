/*
 * Shows the user's messages in a pull-to-refresh list that loads more rows as the user nears the
 * end. The rows live in a MessageCenterList shared through UserInstance, and the adapter reads it
 * directly. Refresh calls query and load-more calls queryMore; the list then reports through its
 * update callbacks, which tell the adapter what changed. When a query ends, the spinners stop and
 * load-more stays enabled only while the list has more data. A tapped row hands its extra data to
 * the main module to decide where to jump.
 */
package com.talsaro.fitness.ui.msg_center;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.data.BaseList;
import com.talsaro.common.data.QueryList;
import com.talsaro.common.utils.YDAssert;
import com.talsaro.common.widget.recycleview.CommonItemDecoration;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.UserInstance;
import com.talsaro.fitness.base.controller.msg_center.MessageCenterList;
import com.talsaro.fitness.base.controller.msg_center.MessageItem;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.recycler_view.LoadMoreView;

import java.text.SimpleDateFormat;

public class ActivityMessageCenter extends ActivitySportBase implements SwipeRefreshLayout.OnRefreshListener ,
        BaseList.OnListUpdateListener, QueryList.OnQueryFinishedListener,
        RefreshLoadMoreRecyclerView.OnLoadMoreListener{

    private RefreshLoadMoreRecyclerView recyclerView;
    /**
     * The shared message list; the adapter's positions index straight into its data().
     */
    private  MessageCenterList messageCenter;
    private MessageAdapter adapter;

    private final static int TYPE_WITH_ICON = 1;
    private final static int TYPE_TEXT = 2;
    /**
     * "kk" is the hour from 1 to 24, so half past midnight shows as "24:30".
     */
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yy-MM-dd kk:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RefreshLoadMoreRecyclerView(this);
        messageCenter = UserInstance.messageCenter();
        adapter = new MessageAdapter();

        recyclerView.setBackgroundColor(0xEEEEEE);
        recyclerView.addItemDecoration(new CommonItemDecoration(
                0, 0, 0, getResources().getDimensionPixelSize(R.dimen.cell_message_center_space)
        ));
        setContentView(recyclerView);

        LoadMoreView loadMoreView = new LoadMoreView(this);
        recyclerView.setLoadMoreView(loadMoreView, loadMoreView, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setRefreshable(true);

        // The listener is registered before the first query, so its result reaches the adapter.
        messageCenter.registerOnListUpdateListener(this);
        messageCenter.query(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending queries are cancelled and the listener removed so the shared list stops calling
        // into this finished activity.
        messageCenter.cancel();
        messageCenter.unregisterOnListUpdateListener(this);
    }

    @Override
    public void onRefresh() {
        messageCenter.query(this);
    }

    @Override
    public void onLoadMore() {
        messageCenter.queryMore(this);
    }

    @Override
    public void onQueryFinished(QueryList queryList, boolean success, boolean isRefresh, String reason) {
        // Both indicators are cleared whichever action started the query.
        recyclerView.setRefreshing(false);
        recyclerView.setLoadingMore(false);
        if (!success) {
            // On failure the reason is shown and the load-more setting stays as it was.
            showToast(reason);
        } else {
            recyclerView.setEnableLoadMore(queryList.hasMore());
        }
    }

    @Override
    public void onListUpdate(BaseList list) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendAtEnd(BaseList list, int numAdded) {
        // The inserted range starts at the new size minus the count added; 20 rows after adding 5
        // gives start 15, count 5.
        adapter.notifyItemRangeInserted(list.data().size() - numAdded, numAdded);
    }

    /**
     * One holder type serves both layouts; findViewById returns null when the text-only layout has
     * no icon, hence the null check in bind.
     */
    private static class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView labelText, titleText, timeText;
        private SimpleDraweeView iconView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.label_text);
            titleText = (TextView) itemView.findViewById(R.id.label_title);
            timeText = (TextView) itemView.findViewById(R.id.label_time);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon);
        }

        public void bind(MessageItem item) {
            titleText.setText(item.title);
            labelText.setText(item.msg);
            timeText.setText(DATE_FORMAT.format(item.timestamp));
            if (iconView != null) {
                iconView.setImageURI(item.imageUri);
            }
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindMessageViewHolder((MessageViewHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // The second argument is the view type from getItemViewType, despite its name.
            return createMessageViewHolder(viewGroup, position);
        }

        public MessageViewHolder createMessageViewHolder(ViewGroup viewGroup, int viewType) {
            View view = null;
            switch (viewType) {
                case TYPE_WITH_ICON:
                    view = getLayoutInflater().inflate(R.layout.cell_message_center_with_icon, viewGroup, false);
                    break;
                case TYPE_TEXT:
                    view = getLayoutInflater().inflate(R.layout.cell_message_center_text, viewGroup, false);
                    break;
                default:
                    // getItemViewType returns only the two types above, so this branch is not
                    // reached from here.
                    YDAssert.assertTrue(false);
            }

            // One adapter-wide listener handles every row and finds the item through the tag set
            // at bind time.
            view.setOnClickListener(this);
            return new MessageViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            MessageItem item = messageCenter.data().get(position);
            // A row with an image URI uses the icon layout; all others use the text layout.
            return item.imageUri != null ? TYPE_WITH_ICON : TYPE_TEXT;
        }

        public void bindMessageViewHolder(MessageViewHolder viewHolder, int position) {
            MessageItem item = messageCenter.data().get(position);
            // The tag is reset on every bind, so a recycled view's click maps to the item it now
            // shows.
            viewHolder.itemView.setTag(item);
            viewHolder.bind(item);
        }

        @Override
        public int getItemCount() {
            return messageCenter.data().size();
        }

        @Override
        public void onClick(View v) {
            MessageItem item = (MessageItem) v.getTag();
            ModuleHub.moduleMain().tryJumpByPushMsg(ActivityMessageCenter.this, item.extra);
        }
    }
}
