/*
 * Builds either a centered alert or a bottom action sheet on a ManDlg, then reports which action
 * was tapped. The constructor picks the layout and cancel behaviour from Style. setTitle and
 * setMessage fill the labels. Each addAction call creates a tagged TextView, places it in
 * optionsContainer with separators or a gap, and records it in actions. show() then assigns
 * background drawables by each action's position in the final list, so it must come after every
 * addAction call. A tap on an action dismisses the dialog and passes that action's id to the
 * listener.
 */
package com.talsaro.fitness.base.ui.widget.dlg;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.common.utils.YDAssert;
import com.talsaro.fitness.base.AppResourceIds;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;

import java.util.Iterator;
import java.util.LinkedList;

public class DlgAlertHelper implements View.OnClickListener{

    /**
     * Fixed in the constructor. It decides which branch setMessage, addAction and show take.
     */
    private Style style;
    public enum  Style{
        kStyleAlert,
        kActionSheet
    }

    public enum ActionStyle{
        kActionStyleDestructive,
        kActionStyleNormal,
        kActionStyleCancel
    }

    public  interface OnAlertActionClickedListener{
        void onActionClicked(int actionId);
    }
    private Activity activity;

    private LinearLayout optionsContainer;
    private ManDlg dlg;
    private OnAlertActionClickedListener listener;
    /**
     * Holds the action TextViews in the order they were added, without the separators that
     * optionsContainer also holds. show() styles each entry by its position in this list.
     */
    private LinkedList<TextView> actions = new LinkedList<>();
    private TextView labelTitle;
    private TextView labelMessage;
    private Resources  resources;
    private View contentView;
    private int actionTextSize;
    /**
     * Set only in the action-sheet branch of the constructor; it stays 0 for alerts.
     */
    private int actionPadding;
      /**
       * Style of the most recently added action-sheet action, or null before the first one.
       * addActionSheetAction uses it to choose a separator or a gap, and configActionSheetActionBg
       * uses it to check whether the last action is Cancel.
       */
      ActionStyle frontStyle = null;

    public DlgAlertHelper(ActivitySportBase activity, Style style, OnAlertActionClickedListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.style = style;
        resources = activity.getResources();
        dlg = new ManDlg(activity);
        actionTextSize = getResources().getDimensionPixelSize(AppResourceIds.Dimen.action_sheet_text_size);
        if(style == Style.kStyleAlert){
            // An alert cannot be cancelled, so only a tap on an action closes it. Its content is
            // centered, with the same margin on the left and right.
            dlg.setCancelable(false);
            contentView = View.inflate(activity, AppResourceIds.Layout.view_alert_view, null);
            labelMessage = (TextView)contentView.findViewById(AppResourceIds.Id.label_msg);
            optionsContainer = (LinearLayout)contentView.findViewById(AppResourceIds.Id.options_container);
            FrameLayout.LayoutParams params  = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = getResources().getDimensionPixelSize(AppResourceIds.Dimen.action_sheet_padding_left_right);
            params.rightMargin = params.leftMargin;
            params.gravity = Gravity.CENTER;
            dlg.setContentView(contentView, params);
        }else{
            // An action sheet can be cancelled, and the inflated view itself is the options
            // container. labelMessage stays null here, which is why setMessage sends the text to
            // the title instead.
            dlg.setCancelable(true);
            int leftRightPadding = getResources().getDimensionPixelSize(AppResourceIds.Dimen.action_sheet_padding_left_right);
            int bottomPadding = getResources().getDimensionPixelSize(AppResourceIds.Dimen.action_sheet_padding_bottom);
            contentView = View.inflate(activity, AppResourceIds.Layout.view_action_sheet, null);
            optionsContainer = (LinearLayout)contentView;
            optionsContainer.setPadding(leftRightPadding, 0, leftRightPadding, bottomPadding);
            actionPadding = getResources().getDimensionPixelSize(AppResourceIds.Dimen.action_sheet_action_padding);
            dlg.setContentView(contentView, Gravity.BOTTOM);
            dlg.setAnimation(AppResourceIds.Anim.dlg_slide_in_bottom, AppResourceIds.Anim.dlg_slide_out_bottom);

        }
        // Looked up after either branch, so both layouts must contain label_title.
        labelTitle = (TextView)contentView.findViewById(AppResourceIds.Id.label_title);
    }
    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener is told. The tag is the Integer stored by
        // createAlertAction or createActionSheetAction, unboxed back to the action id.
        dlg.dismiss();
        if(listener!=null){
            listener.onActionClicked((Integer) v.getTag());
        }
    }

    public DlgAlertHelper setTitle(final String title ){
        labelTitle.setText(title);
        // The title stays hidden until this call. Its visibility later decides whether the first
        // action-sheet action gets a separator above it, so call setTitle before addAction. It
        // also decides whether that action gets the top background in show().
        labelTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public DlgAlertHelper setTitle(int titleId ){
        return setTitle(resources.getString(titleId));

    }

    public DlgAlertHelper setMessage(final String message){
        // An action sheet has no message label, so the message becomes its title.
        if(style == Style.kActionSheet){
            setTitle(message);
        }else{
            labelMessage.setText(message);
        }
        return this;
    }
    public DlgAlertHelper setMessage(int msgId){
        return setMessage(resources.getString(msgId));
    }

    public void show(){
        if(style == Style.kStyleAlert){
            configAlertActionsBg();
        }else{
            // Requires at least two actions. configActionSheetActionBg calls next() without
            // checking and reads the second-last entry.
            YDAssert.assertTrue(actions.size() >= 2);
            configActionSheetActionBg();
        }
        dlg.show();
    }

    private void configAlertActionsBg() {
        if(!actions.isEmpty()){
            // One action gets the single background. With three actions, the iterator marks the
            // first as left and the loop marks the other two as mid. The last is then overwritten
            // with right, giving left, mid, right.
            if(actions.size() == 1){
                actions.get(0).setBackgroundResource(AppResourceIds.Drawable.selector_alert_action_single_bg);
            }else{
                Iterator<TextView> it = actions.iterator();
                it.next().setBackgroundResource(AppResourceIds.Drawable.selector_alert_action_left_bg);
                while (it.hasNext()){
                    it.next().setBackgroundResource(AppResourceIds.Drawable.selector_alert_action_mid_bg);
                }
                actions.peekLast().setBackgroundResource(AppResourceIds.Drawable.selector_alert_action_right_bg);
            }
        }
    }

    private void configActionSheetActionBg() {
        Iterator<TextView> it = actions.iterator();
        // With no visible title, the first action gets the top background and the iterator moves
        // past it. With a title above it, the first action falls into the mid loop instead.
        if(labelTitle.getVisibility() != View.VISIBLE){
            it.next().setBackgroundResource(AppResourceIds.Drawable.selector_action_sheet_top_bg);
        }
        while (it.hasNext()){
            it.next().setBackgroundResource(AppResourceIds.Drawable.selector_action_sheet_mid_bg);
        }
        // A trailing Cancel sits apart after a gap, so it gets the single background and the
        // action before it closes the main group. For example, Normal, Normal, Cancel with no
        // title gives top, bottom, single.
        if(frontStyle == ActionStyle.kActionStyleCancel){
            actions.get(actions.size()-2).setBackgroundResource(AppResourceIds.Drawable.selector_action_sheet_bottom_bg);
            actions.peekLast().setBackgroundResource(AppResourceIds.Drawable.selector_action_sheet_single_bg);
        }else{
            actions.peekLast().setBackgroundResource(AppResourceIds.Drawable.selector_action_sheet_bottom_bg);
        }
    }

    public DlgAlertHelper addAction(int actionId,int titleId,  ActionStyle style){

        if(this.style == Style.kActionSheet){
            addActionSheetAction(actionId, titleId, style);
        }else{
            addAlertAction(actionId, titleId, style);
        }
        return this;
    }

    /**
     * Same as the three-argument form with kActionStyleNormal.
     */
    public DlgAlertHelper addAction(int actionId,int titleId){
        addAction(actionId, titleId, ActionStyle.kActionStyleNormal);
        return this;
    }

    private void addActionSheetAction(int actionId,int titleId,  ActionStyle style) {
        View actionView = createActionSheetAction(actionId, titleId, style);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The first action gets a separator only if the title is already visible. After that, a
        // Cancel action starts a new group with an action_sheet_group_space top margin instead of
        // a line, and any other style gets a separator line above it.
        if(frontStyle == null){
            if(labelTitle.getVisibility() == View.VISIBLE){
                addHorizontalSeparator();
            }
        }else{
            if(style == ActionStyle.kActionStyleCancel){
                params.topMargin = resources.getDimensionPixelSize(AppResourceIds.Dimen.action_sheet_group_space);
            }else{
                addHorizontalSeparator();
            }
        }

        // Recorded after the placement decision, so the next call compares against this action.
        frontStyle = style;
        optionsContainer.addView(actionView, params);
    }

    private Resources getResources() {
        return activity.getResources();
    }

    private void addAlertAction(int actionId,int titleId,  ActionStyle style) {
        View actionView  = createAlertAction(actionId, titleId, style);
        // Width 0 with weight 1 gives every action an equal share of the row. For example, two
        // actions each take half of what is left after the separator.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        // The child count includes separators, but only "more than zero" matters here. The effect
        // is that every action except the first gets a vertical separator to its left.
        if(optionsContainer.getChildCount() > 0 ){
            addVerticalSeparator();
        }
        optionsContainer.addView(actionView, params);
    }

    private void addVerticalSeparator() {
        View separator = new View(activity);
        separator.setBackgroundColor(getResources().getColor(AppResourceIds.Color.dlg_separator_color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(AppResourceIds.Dimen.dlg_bn_separator_size),
                LinearLayout.LayoutParams.MATCH_PARENT);
        optionsContainer.addView(separator, params);
    }

    private void addHorizontalSeparator(){
        View separator = new View(activity);
        separator.setBackgroundColor(getResources().getColor(AppResourceIds.Color.dlg_separator_color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(AppResourceIds.Dimen.dlg_bn_separator_size));
        optionsContainer.addView(separator, params);
    }

    /**
     * actionId is boxed here, matching the Integer cast in onClick.
     */
    private View createAlertAction(Integer actionId, int titleId, ActionStyle style) {
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTag(actionId);
        textView.setText(titleId);
        textView.setOnClickListener(this);
        configTextView(textView,  style);
        actions.add(textView);
        return textView;
    }

    private View createActionSheetAction(Integer actionId, int titleId, ActionStyle style) {
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTag(actionId);
        textView.setText(titleId);
        textView.setOnClickListener(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionTextSize);
        configTextView(textView,  style);
        actions.add(textView);
        textView.setPadding(actionPadding, actionPadding, actionPadding, actionPadding);
        return textView;
    }

    private void configTextView(TextView textView, ActionStyle style) {
        Resources res = activity.getResources();
        // Cancel and Normal use the same colour; only Destructive differs.
        switch (style) {

            case kActionStyleCancel:
            case kActionStyleNormal:
                textView.setTextColor(res.getColor(AppResourceIds.Color.alert_action_text_color));
                break;
            case kActionStyleDestructive:
                textView.setTextColor(res.getColor(AppResourceIds.Color.alert_action_destructive_text_color));
                break;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(AppResourceIds.Dimen.alert_action_text_size));

    }

}
