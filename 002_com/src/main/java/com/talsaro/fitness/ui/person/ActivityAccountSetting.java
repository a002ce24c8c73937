/*
 * Builds the account settings screen as a RecyclerView of fixed rows: phone, QQ and wechat bind
 * buttons, a version row, an exception-report row, a password row and a login/logout button.
 * SettingsAdapter creates the rows once in buildItems and picks each view class by a TYPE_
 * constant. The activity itself is the click listener for every row and routes each tap by the
 * row's CellItem.id, which is one of the REQUEST_ constants. Bind state is read from
 * AppInstance.account(). When a bind event arrives on EventBus or a child screen returns, the
 * matching CellItem is looked up by id, its title or subtitle is changed in place, and only that
 * row is rebound. The EventBus registration made in onCreate is removed in onDestroy.
 */
package com.talsaro.fitness.ui.person;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.dravitro.module.account.model.LoginModel;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.YDAssert;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;
import com.talsaro.fitness.base.controller.user.Account;
import com.talsaro.fitness.base.controller.user.QQBindResult;
import com.talsaro.fitness.base.module.ModuleHub;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.fitness.base.ui.widget.SportsDialog;
import com.talsaro.fitness.common.ui.BaseCellView;
import com.talsaro.fitness.common.ui.ButtonCellView;
import com.talsaro.fitness.common.ui.CellItem;
import com.talsaro.fitness.common.ui.CheckCellItem;
import com.talsaro.fitness.common.ui.CheckCellView;
import com.talsaro.fitness.common.ui.JumpCellView;
import com.talsaro.fitness.common.ui.OnSwitchChangedListener;
import com.talsaro.fitness.common.ui.SimpleCellView;
import com.talsaro.fitness.common.ui.SingleButtonCellView;
import com.talsaro.fitness.common.ui.StaticListAdapter;
import com.talsaro.fitness.common.ui.SubtitleCellView;
import com.talsaro.fitness.controller.wechat.WechatBindController;
import com.talsaro.fitness.ui.auth.ActivityInputPhone;
import com.talsaro.fitness.ui.main.ActivityRoot;
import com.talsaro.fitness.ui.web.QQBindWeb;

import de.greenrobot.event.EventBus;
import kotlin.Unit;

import java.util.ArrayList;

public class ActivityAccountSetting extends ActivitySportBase
        implements BaseCellView.OnCellClickedListener, ButtonCellView.OnCellButtonClickListener,
        SingleButtonCellView.OnSingleButtonClickListener, OnSwitchChangedListener {
    /**
     * View-type keys stored in each ListItem. createItemView and bindItemView both switch on them,
     * so a new type needs a case in each.
     */
    private final static int TYPE_SIMPLE_CELL = 1;
    private final static int TYPE_CHECK_CELL = 2;
    private final static int TYPE_CLICK_CELL = 3;
    private final static int TYPE_SINGLE_BUTTON_CELL = 4;
    private final static int TYPE_BUTTON_CELL = 5;
    private final static int TYPE_DESC_CELL = 6;
    /**
     * Row ids stored in CellItem.id. findItemById, onCellButtonClick and onCellClicked match rows
     * by these values. findItemById returns the first row with a given id, so each value has to be
     * unique among the rows that buildItems adds.
     */
    private final static int REQUEST_BIND_QQ = 256;
    private final static int REQUEST_BIND_WECHAT = 257;
    private final static int REQUEST_BIND_PHONE = 258;
    private final static int REQUEST_CHECK_UPDATE = 259;
    private final static int REQUEST_REPORT_EXCEPTION = 260;
    private final static int REQUEST_CHANGE_PASSWORD = 261;
    private final static int REQUEST_LOGOUT = 262;

    /**
     * Request codes for startActivityForResult. They are separate from the row ids above, and
     * onActivityResult switches only on these two.
     */
    private final static int REQUEST_CODE_BIND_PHONE = 28;
    private final static int REQUEST_CODE_CHANGE_PASSWORD = 29;

    /**
     * These labels are evaluated once, when the class is initialised, through the application
     * context. A locale change while the process keeps running therefore does not update them.
     */
    public static final String BINDING_TEXT = ShadowApp.context().getString(R.string.person_binding);
    public static final String BIND_TEXT    = ShadowApp.context().getString(R.string.person_bind);
    public static final String UNBIND_TEXT  = ShadowApp.context().getString(R.string.person_unbind);

    private RecyclerView recyclerView;
    private SettingsAdapter adapter;
    private WechatBindController wechatBindHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is built in code rather than inflated from a layout. The adapter supplies its
        // own item decoration, which is added before the adapter is attached.
        recyclerView = new RecyclerView(this);
        adapter = new SettingsAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundResource(R.color.color_common_bg);
        recyclerView.addItemDecoration(adapter.createItemDecoration());
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        setTitle(getString(R.string.setting));
        // Subscribes the onEventMainThread handlers below. EventBus delivers them on the UI
        // thread, where the adapter notifications have to run.
        EventBus.getDefault().register(this);
    }

    /**
     * Any change to linked accounts re-renders all three bind rows.
     */
    public void onEventMainThread(Account.BindInfoChangedEvent ev){
        refreshBindStatus();
    }

    /**
     * ev.enabled is passed straight through as the phone row's bound state.
     */
    public void onEventMainThread(Account.PhoneBindChangedEvent ev){
        refreshPhoneItem(ev.enabled);
    }

    /**
     * An err_code of 0 first stores the returned open id on the account, so hasBindQQ is true when
     * the row is redrawn. Any other code shows err_msg in a dialog and leaves the row unchanged.
     */
    public void onEventMainThread(QQBindResult res){
        if(res.err_code == 0){
            AppInstance.account().setQQOpenId(res.qqOpenId);
            refreshQqItem();
        }else {
            SportsDialog.showDlg(this,  getString(R.string.setting_activity_account_bind_issue), res.err_msg);
        }
    }

    /**
     * Redraws the phone, QQ and wechat rows. The phone row is rebound with its existing data. The
     * other two rows get BIND_TEXT when the account flag is set and BINDING_TEXT otherwise.
     * findItemById returns null for an id that is not in the list, and getData would then fail, so
     * all three ids are expected to exist.
     */
    private void refreshBindStatus() {
        StaticListAdapter.ListItem listItem = findItemById(REQUEST_BIND_PHONE);
        CellItem cellItem = (CellItem) listItem.getData();
        refreshItem(listItem);

        listItem = findItemById(REQUEST_BIND_QQ);
        cellItem = (CellItem) listItem.getData();
        cellItem.subtitle = AppInstance.account().hasBindQQ()? BIND_TEXT : BINDING_TEXT;
        refreshItem(listItem);

        listItem = findItemById(REQUEST_BIND_WECHAT);
        cellItem = (CellItem) listItem.getData();
        cellItem.subtitle = AppInstance.account().hasBindWechat() ? BIND_TEXT : BINDING_TEXT;
        refreshItem(listItem);
    }

    @Override
    public void onCellButtonClick(CellItem item) {
        // Handles the button on the three TYPE_BUTTON_CELL rows. On the QQ or wechat row, a bound
        // account leads to an unbind confirmation and an unbound one starts the bind flow. The
        // phone row always calls bindPhone, which does nothing further when a phone is already
        // bound.
        switch(item.id){
            case REQUEST_BIND_QQ:
                if (AppInstance.account().hasBindQQ()){
                    confirmUnbindWechat();
                }else {
                    bindQq();
                }
                break;
            case REQUEST_BIND_WECHAT:
                if (AppInstance.account().hasBindWechat()){
                    confirmUnbindQq();
                }else bindWechat();
                break;
            case REQUEST_BIND_PHONE:
                bindPhone();
        }
    }

    /**
     * Passes the account's uid and xyy values to QQBindWeb to start binding from this activity.
     */
    private void bindQq(){
        QQBindWeb.startBind(this, AppInstance.account().uid(), AppInstance.account().xyy());
    }

    /**
     * The dialog is shown only when the account has wechat or a phone bound; otherwise only a
     * short toast appears. show() runs before the setters, so the title, message and buttons are
     * filled in on a dialog that is already visible. Because setCancelable(false) is set, only the
     * two buttons close the dialog, and AccountSettingUnbindClick receives the choice.
     */
    private void confirmUnbindWechat() {
        if(AppInstance.account().hasBindWechat() || AppInstance.account().hasBindPhone()){
            SportsDialog dlg = new SportsDialog(this);
            dlg.show();
            dlg.setTitle(getString(R.string.setting_activity_confirm_unbind));
            dlg.setMessage(getString(R.string.setting_activity_after_unbind_tips));
            dlg.setRightButText(getString(R.string.setting_activity_unbind));
            dlg.setLeftButText(getString(R.string.setting_activity_cancel));
            dlg.setCancelable(false);
            dlg.setOnDialogClick(new AccountSettingUnbindClick(this));
        }else {
            Toast.makeText(this,R.string.setting_activity_unbind_tips,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * b is the phone row's bound state. Both the title and the subtitle are rewritten, and then
     * only that row is rebound.
     */
    private void refreshPhoneItem(boolean b) {
        StaticListAdapter.ListItem listItem = findItemById(REQUEST_BIND_PHONE);
        CellItem cellItem = (CellItem) listItem.getData();
        cellItem.title = getResources().getString(R.string.setting_activity_phone_account);
        cellItem.subtitle = b ? BIND_TEXT : BINDING_TEXT;
        refreshItem(listItem);
    }

    /**
     * Package-private, unlike the other refresh helpers. It rewrites the QQ row's title and
     * subtitle from the account's current flag and redraws only that row.
     */
    final void refreshQqItem(){
        StaticListAdapter.ListItem listItem = findItemById(REQUEST_BIND_QQ);
        CellItem cellItem = (CellItem) listItem.getData();
        cellItem.title = getResources().getString(R.string.setting_activity_qq_account);
        cellItem.subtitle = AppInstance.account().hasBindQQ() ? BIND_TEXT : BINDING_TEXT;
        refreshItem(listItem);
    }

    /**
     * Same steps as refreshQqItem, applied to the wechat row and hasBindWechat.
     */
    final void refreshWechatItem(){
        StaticListAdapter.ListItem listItem = findItemById(REQUEST_BIND_WECHAT);
        CellItem cellItem = (CellItem) listItem.getData();
        cellItem.title = getResources().getString(R.string.setting_activity_wechat_account);
        cellItem.subtitle = AppInstance.account().hasBindWechat() ? BIND_TEXT : BINDING_TEXT;
        refreshItem(listItem);
    }

    /**
     * Scans the adapter's rows in order, casting each row's data to CellItem and comparing ids. It
     * returns the first match, or null when no row has that id. The cast holds for every row that
     * buildItems adds.
     */
    private StaticListAdapter.ListItem findItemById(int id) {
        StaticListAdapter.ListItem listItem = null;
        ArrayList<StaticListAdapter.ListItem> items = adapter.getItems();
        for (int i = 0; i != items.size(); ++i){
            listItem = items.get(i);
            CellItem cellItem = (CellItem) listItem.getData();
            if (cellItem.id == id){
                return listItem;
            }
        }
        return null;
    }

    /**
     * indexOf finds the row's position in the adapter's list. notifyItemChanged then rebinds just
     * that position through bindItemView instead of redrawing the whole list.
     */
    private void refreshItem(StaticListAdapter.ListItem listItem) {
        int pos = adapter.getItems().indexOf(listItem);
        adapter.notifyItemChanged(pos);
    }

    /**
     * A user who is not logged in gets the need-login dialog. If wechat is already bound, nothing
     * happens. The WechatBindController is created on first use and then kept, so later taps reuse
     * the same controller and its AccountBindListener.
     */
    private void bindWechat() {
        if (!AppInstance.account().hasLogin()){
            SportsDialog.showNeedLoginDlg(this);
        }else if (!AppInstance.account().hasBindWechat()){
            if (wechatBindHelper == null){
                wechatBindHelper = new WechatBindController(this, new AccountBindListener(this));
            }
            wechatBindHelper.startAuth();
        }
    }

    /**
     * Opens ActivityPhoneBinding only for a logged-in account with no phone bound. When that
     * screen returns RESULT_OK, onActivityResult marks the row as bound.
     */
    private void bindPhone() {
        if (!AppInstance.account().hasLogin()){
            SportsDialog.showNeedLoginDlg(this);
        }else if (!AppInstance.account().hasBindPhone()){
            Intent intent = new Intent();
            intent.setClass(this, ActivityPhoneBinding.class);
            startActivityForResult(intent, REQUEST_CODE_BIND_PHONE);
        }
    }

    /**
     * Shows a toast when neither QQ nor a phone is bound. Otherwise it builds the same
     * non-cancelable confirm dialog as confirmUnbindWechat, with the plain cancel label, and
     * UnbindWechatDialogListener handles the choice.
     */
    private void confirmUnbindQq() {
        if(!AppInstance.account().hasBindQQ() && !AppInstance.account().hasBindPhone()){
            showToast(R.string.setting_activity_unbind_tips);
        }else {
            SportsDialog dlg = new SportsDialog(this);
            dlg.show();
            dlg.setTitle(getString(R.string.setting_activity_confirm_unbind));
            dlg.setMessage(getString(R.string.setting_activity_after_unbind_tips));
            dlg.setRightButText(getString(R.string.setting_activity_unbind));
            dlg.setLeftButText(getString(R.string.cancel));
            dlg.setCancelable(false);
            dlg.setOnDialogClick(new UnbindWechatDialogListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on; a cancelled or other result leaves the rows as they are. On
        // a successful phone bind the row is set to bound directly, without re-reading the
        // account.
        switch (requestCode){
            case REQUEST_CODE_BIND_PHONE:
                if (resultCode == RESULT_OK){
                    refreshPhoneItem(true);
                }
                break;
            case REQUEST_CODE_CHANGE_PASSWORD:
                if (resultCode == RESULT_OK){
                    showToast("修改密码成功！");
                }
            default:
        }
    }

    @Override
    public void onChanged(int switchID, boolean on) {
    }

    /**
     * The login/logout row is the only single-button cell. Logout runs only for a logged-in
     * account: the server closes the session (the app's sign-out, sent with the session key before it is
     * forgotten here), then the app returns to ActivityRoot in a new task.
     */
    @Override
    public void onSingleButtonClick(CellItem item) {
        // Only a logged-in account is signed out. In every case all activities are closed and the
        // root screen is started.
        if (AppInstance.account().hasLogin()){
            // The callback's result is ignored; returning Unit.INSTANCE satisfies the Kotlin
            // function type. The local logout on the next line is called right after this request,
            // not from the callback.
            new LoginModel().logout((ok, msg) -> Unit.INSTANCE);
            AppInstance.account().logout();
        }
        ActivityBase.closeAll();

        // The intent is built with the application context and FLAG_ACTIVITY_NEW_TASK, and it is
        // started after closeAll has run.
        Intent intent = new Intent(ShadowApp.context(), ActivityRoot.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onCellClicked(CellItem item) {
        switch (item.id){
            case REQUEST_CHECK_UPDATE:
                checkUpdate();
                break;
            case REQUEST_REPORT_EXCEPTION:
                uploadDb();
                break;
            case REQUEST_CHANGE_PASSWORD:
                changePassword();
                break;
        }
    }

    /**
     * Reuses the phone-input screen with the "reset" extra set to true. When that screen returns
     * RESULT_OK, onActivityResult shows the success toast.
     */
    private void changePassword() {
        Intent intent = new Intent();
        intent.setClass(this, ActivityInputPhone.class);
        intent.putExtra("reset", true);
        startActivityForResult(intent, REQUEST_CODE_CHANGE_PASSWORD);
    }

    /**
     * Set to true before an upload starts, and while it stays true further taps on the report row
     * do nothing. The field is package-private, so code in this package can reset it.
     */
    boolean uploadingDb = false;
    private void uploadDb() {
        if (!uploadingDb){
            uploadingDb = true;
            showToast(R.string.setting_activity_check_upload_data);
            // The toast appears at once, before the asynchronous upload has any outcome.
            ModuleHub.moduleMain().asyncUploadDb(this, new ReportUploadCallback(this));
        }
    }


    private void checkUpdate() {
    }

    /**
     * Fixed list whose rows come only from buildItems. Views are created and bound by the TYPE_
     * constants, and every interactive cell reports back to the enclosing activity.
     */
    private class SettingsAdapter extends StaticListAdapter {
        @Override
        protected void initItems(ArrayList<ListItem> items) {
            buildItems(items);
        }

        @Override
        protected View createItemView(int type) {
            // Listeners are attached once here, when a view is created, so rebinding only swaps
            // the data. SimpleCellView gets no listener. A type with no case reaches
            // YDAssert.assertTrue(false), and null is returned.
            BaseCellView ret = null;
            switch (type){
                case TYPE_SIMPLE_CELL:
                    ret = new SimpleCellView(ActivityAccountSetting.this);
                    break;
                case TYPE_CHECK_CELL:
                    CheckCellView checkCellView = new CheckCellView(ActivityAccountSetting.this);
                    checkCellView.setOnCellCheckedListener(ActivityAccountSetting.this);
                    ret = checkCellView;
                    break;
                case TYPE_CLICK_CELL:
                    SubtitleCellView cellView = new SubtitleCellView(ActivityAccountSetting.this);
                    cellView.setOnCellClickedListener(ActivityAccountSetting.this);
                    ret = cellView;
                    break;
                case TYPE_SINGLE_BUTTON_CELL:
                    SingleButtonCellView singleButtonCellView = new SingleButtonCellView(ActivityAccountSetting.this);
                    singleButtonCellView.setOnCellSingleBnClickedListener(ActivityAccountSetting.this);
                    ret = singleButtonCellView;
                    break;
                case TYPE_BUTTON_CELL:
                    ButtonCellView btnView = new ButtonCellView(ActivityAccountSetting.this);
                    btnView.setOnCellBnClickedListener(ActivityAccountSetting.this);
                    ret = btnView;
                    break;
                case TYPE_DESC_CELL:
                    JumpCellView jumpCellView = new JumpCellView(ActivityAccountSetting.this);
                    jumpCellView.setOnCellClickedListener(ActivityAccountSetting.this);
                    ret = jumpCellView;
                    break;
                default:
                    YDAssert.assertTrue(false);
            }

            return ret;
        }

        @Override
        protected void bindItemView(View view, ListItem item) {
            // The default branch covers TYPE_SIMPLE_CELL, TYPE_SINGLE_BUTTON_CELL and
            // TYPE_BUTTON_CELL. Only those views are set clickable here.
            Object data = item.getData();
            int type = item.getType();
            switch (type){
                case TYPE_CHECK_CELL:
                    CheckCellItem checkCellItem = (CheckCellItem)data;
                    CheckCellView checkCellView = (CheckCellView) view;
                    checkCellView.setItemData(checkCellItem);
                    break;
                case TYPE_CLICK_CELL:
                    CellItem cellItem = (CellItem)data;
                    BaseCellView cellView = (BaseCellView) view;
                    cellView.setItemData(cellItem);
                    break;
                case TYPE_DESC_CELL:
                    CellItem descCell = (CellItem)data;
                    JumpCellView jumpView = (JumpCellView) view;
                    jumpView.setItemData(descCell);
                    break;
                default:
                    CellItem otherItem = (CellItem) data;
                    BaseCellView baseCellView = (BaseCellView) view;
                    baseCellView.setItemData(otherItem);
                    view.setClickable(true);
                    break;
            }
        }

        /**
         * Adds the rows in display order, and the refresh methods rely on their ids. Subtitles are
         * computed from the account state at build time; after that they change only through the
         * refresh methods above.
         */
        private void buildItems(ArrayList<ListItem> items) {
            int margin10 = getResources().getDimensionPixelSize(R.dimen.common_list_group_space_10dp);
            int margin5 = getResources().getDimensionPixelSize(R.dimen.common_list_group_space_5dp);

            String desc = "";
            CellItem cellItem = new CellItem.Builder(REQUEST_BIND_PHONE,getString(R.string.setting_activity_phone_account)).
                    subtitle(AppInstance.account().hasBindPhone()? BIND_TEXT:BINDING_TEXT).build();
            items.add(new ListItem(TYPE_BUTTON_CELL,cellItem));

            cellItem = new CellItem.Builder(REQUEST_BIND_QQ,getString(R.string.setting_activity_qq_account)).
                    subtitle(AppInstance.account().hasBindQQ()? UNBIND_TEXT:BINDING_TEXT).build();
            items.add(new ListItem(TYPE_BUTTON_CELL,cellItem));

            cellItem = new CellItem.Builder(REQUEST_BIND_WECHAT,getString(R.string.setting_activity_wechat_account)).
                    subtitle(AppInstance.account().hasBindWechat() ? UNBIND_TEXT : BINDING_TEXT).build();
            items.add(new ListItem(TYPE_BUTTON_CELL,cellItem));

            // A base URL that contains "test" labels the row as a test version, and any other URL
            // labels it as the current version. Both labels append NetWork.version.
            if (NetConfig.apiBaseUrl().indexOf("test") != -1){
                desc = getString(R.string.setting_activity_test_version) + NetWork.version;
            } else {
                desc = getString(R.string.setting_activity_current_version) + NetWork.version;
            }
            cellItem = new CellItem.Builder(REQUEST_CHECK_UPDATE,getString(R.string.setting_activity_check_update), CellItem.DEFAULT_ICON).
                    subtitle(desc).build();
            items.add(new ListItem(TYPE_CLICK_CELL,cellItem));

            cellItem = new CellItem.Builder(REQUEST_REPORT_EXCEPTION,getString(R.string.setting_activity_report_exception)).
                    subtitle("").build();
            items.add(new ListItem(TYPE_CLICK_CELL,cellItem));

            // Built with the plain constructor: a title, a text color, 0 and the default icon. Its
            // ListItem receives margin5 and 0 as spacing arguments.
            cellItem = new CellItem(REQUEST_CHANGE_PASSWORD, getResources().getString(R.string.tab_change_password),getResources().getColor(R.color.color_666666),0, CellItem.DEFAULT_ICON);
            items.add(new ListItem(TYPE_DESC_CELL, cellItem, margin5, 0));

            // The label reflects the login state when the list is built. onSingleButtonClick
            // checks hasLogin again rather than relying on this label.
            if (AppInstance.account().hasLogin()){
                desc = getString(R.string.logout);
            }else {
                desc = getString(R.string.login);
            }

            cellItem = new CellItem.Builder(REQUEST_LOGOUT, desc, 0).build();
            items.add(new ListItem(TYPE_SINGLE_BUTTON_CELL,cellItem, margin10, margin10));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, so no bind event reaches a screen that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
