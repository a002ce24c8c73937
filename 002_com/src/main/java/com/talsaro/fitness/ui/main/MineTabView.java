/*
 * Builds the personal-center tab as a RecyclerView driven by a StaticListAdapter: one header row
 * followed by five jump cells. Each cell carries an action id, and onCellClicked maps that id to a
 * screen launch. The constructor registers the view on the EventBus, so release() must be called
 * to unregister it. Account events refresh the header, but only after the adapter has created the
 * header row and stored it in headerView.
 */
package com.talsaro.fitness.ui.main;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.utils.TimeUtil;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.controller.user.Account;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.common.ui.BaseCellView;
import com.talsaro.fitness.common.ui.CellItem;
import com.talsaro.fitness.common.ui.JumpCellView;
import com.talsaro.fitness.common.ui.StaticListAdapter;
import com.talsaro.fitness.common.ui.StaticListAdapter.ListItem;
import com.talsaro.fitness.ui.msg_center.ActivityMessageCenter;
import com.talsaro.fitness.ui.person.ActivityAccountSetting;
import com.talsaro.fitness.ui.person.ActivityModifyInfo;
import com.talsaro.fitness.ui.person.MineHeaderView;
import com.talsaro.fitness.ui.web.ActivityWebBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 *
 * @Description 个人中心
 */
public class MineTabView extends LinearLayout implements ReleaseAble, BaseCellView.OnCellClickedListener {

    private RecyclerView recyclerView;
    private MineAdapter adapter;
    private MineHeaderView headerView;
    /**
     * These two view types let the adapter tell the single header row from the cell rows;
     * bindItemView binds only VIEW_TYPE_ITEM rows.
     */
    private static final int VIEW_TYPE_HEADER = 256;
    private static final int VIEW_TYPE_ITEM = 257;

    /**
     * Each CellItem in addSectionItems is built with one of these ids, and onCellClicked switches
     * on item.id; an id with no case does nothing.
     */
    private static final int ACTION_HISTORY = 1;
    private static final int ACTION_MODIFY_INFO = 2;
    private static final int ACTION_ACCOUNT_SETTING = 3;
    private static final int ACTION_WALLET = 4;
    private static final int ACTION_MESSAGE = 5;

    /**
     * Registering here means the EventBus keeps a reference to this view until release()
     * unregisters it.
     */
    public MineTabView(Context context) {
        super(context);
        initViews(context);
        EventBus.getDefault().register(this);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.tab_mine_view, this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_mine);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MineAdapter();
        // The item decoration comes from the adapter itself, so it is added before the adapter is
        // attached.
        recyclerView.addItemDecoration(adapter.createItemDecoration());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCellClicked(CellItem item) {
        switch (item.id) {
            case ACTION_HISTORY:
                openHistoryCalendar();
                break;
            case ACTION_MODIFY_INFO:
                openModifyInfo();
                break;
            case ACTION_ACCOUNT_SETTING:
                openAccountSetting();
                break;
            case ACTION_WALLET:
                openWallet();
                break;
            case ACTION_MESSAGE:
                openMessageCenter();
                break;
        }
    }

    private void openHistoryCalendar() {
        // Passes the start of today in milliseconds, not the current instant.
        long millis = TimeUtil.dayBeginningOf(System.currentTimeMillis());
        ModuleHub.moduleFitnessVideo().toFitnessHisCalendar(getContext(), millis);
    }

    private void openModifyInfo() {
        Intent intent = new Intent();
        intent.setClass(getContext(), ActivityModifyInfo.class);
        getContext().startActivity(intent);
    }

    private void openAccountSetting() {
        Intent intent = new Intent();
        intent.setClass(getContext(), ActivityAccountSetting.class);
        getContext().startActivity(intent);
    }

    private void openWallet() {
        // Entries alternate a domain with a cookie string. Both cookies carry the account values
        // with Max-Age=3600, so they expire after one hour.
        String[] cookies = new String[] {
                "app.example", "sid=" +AppInstance.account().xyy()+ ";Max-Age=3600;Domain=.app.example;Path = /",
                "app.example", "user_id="+AppInstance.account().uid()+";Max-Age=3600;Domain=.app.example;Path = /"
        };

        String url = "https://ssl.app.example/wallet/body_index";
        ActivityWebBase.startPageWithCookies(getContext(), url, ActivityWebBase.class, cookies);
        YDLog.e("onWalletClick", "url : " + cookies[0] + " , param2 :" + cookies[3]);
    }

    private void openMessageCenter() {
        ActivitySportBase.open(getContext(), ActivityMessageCenter.class);
    }

    // 个人信息Holder刷新后，刷新Header界面信息
    public void onEvent(Account.UserObjectHolder holder) {
        // EventBus delivers events to public onEvent methods by parameter type. headerView stays
        // null until createItemView builds the header row, so events that arrive earlier are
        // dropped.
        if (headerView != null) {
            headerView.setUserObject(holder.getUserObject());
        }
    }

    // 关注／粉丝数量holder刷新后，刷新Header中关注数量信息
    public void onEvent(Account.RelateNumHolder holder) {
        if (headerView != null) {
            // Only the follow counts are refreshed here; the rest of the header is left untouched.
            headerView.refreshFollowNum();
        }
    }

    @Override
    public void release() {
        // This must be paired with the registration in the constructor, or later account events
        // keep reaching this view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * initItems fills the fixed rows in display order, with the header at position 0 followed by
     * the five cells.
     */
    private class MineAdapter extends StaticListAdapter{

        @Override
        protected void initItems(ArrayList<ListItem> list) {
            // The header carries no data; its content arrives through the onEvent handlers.
            ListItem header = new ListItem(VIEW_TYPE_HEADER, null);
            list.add(header);
            addSectionItems(list);
        }

        private void addSectionItems(ArrayList<ListItem> list) {
            // The dimension is converted to whole pixels once and reused by the history, wallet
            // and message cells.
            final int space_5dp = getResources().getDimensionPixelSize(R.dimen.common_list_group_space_5dp);

            // section 1
            list.add(new ListItem(VIEW_TYPE_ITEM, new CellItem(ACTION_HISTORY, getResources().getString(R.string.tab_mine_history), getResources().getColor(R.color.color_666666), R.mipmap.icon_cell_history, CellItem.STYLE_ACCENT), space_5dp, 0));
            list.add(new ListItem(VIEW_TYPE_ITEM, new CellItem(ACTION_MODIFY_INFO, getResources().getString(R.string.tab_mine_information), getResources().getColor(R.color.color_666666), R.mipmap.icon_cell_information, CellItem.STYLE_ACCENT), 0, 0));
            list.add(new ListItem(VIEW_TYPE_ITEM, new CellItem(ACTION_ACCOUNT_SETTING, getResources().getString(R.string.tab_mine_bind_account), getResources().getColor(R.color.color_666666), R.mipmap.icon_cell_account_bind, 0), 0, 0));
            list.add(new ListItem(VIEW_TYPE_ITEM, new CellItem(ACTION_WALLET, getResources().getString(R.string.tab_mine_wallet), getResources().getColor(R.color.color_666666), R.mipmap.icon_cell_wallet, 0), space_5dp, 0));
            list.add(new ListItem(VIEW_TYPE_ITEM, new CellItem(ACTION_MESSAGE, getResources().getString(R.string.tab_mine_message), getResources().getColor(R.color.color_666666), R.mipmap.icon_cell_message, 0), space_5dp, 0));
        }

        @Override
        protected View createItemView(int viewType) {
            View view = null;
            // The header is kept in headerView so the onEvent handlers can update it later.
            if (viewType == VIEW_TYPE_HEADER) {
                headerView = new MineHeaderView(getContext());
                view = headerView;
            } else if(viewType == VIEW_TYPE_ITEM) {
                // Every cell reports its clicks back to this tab, which dispatches on the cell's
                // id.
                view = new JumpCellView(getContext());
                ((JumpCellView) view).setOnCellClickedListener(MineTabView.this);
            }
            // Any other view type yields null.
            return view;
        }

        @Override
        protected void bindItemView(View itemView, ListItem item) {
            // Header rows fall through the switch without binding; only cells receive their
            // CellItem.
            switch (item.getType()) {
                case VIEW_TYPE_ITEM:
                    ((JumpCellView) itemView).setItemData((CellItem) item.getData());
                    break;
            }
        }
    }
}
