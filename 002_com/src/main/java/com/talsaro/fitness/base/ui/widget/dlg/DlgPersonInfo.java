/*
 * Shows a single dialog that edits either a nickname or a sex choice, chosen by the kType value in
 * the Bundle given to instance(). The constructor reads type, sex and nick from that Bundle, and
 * initView then sets the title, the visible input and the checked radio button. The left button
 * packs the current nick and sex into a new Bundle for callback.save, and the right button calls
 * callback.cancel. Both buttons dismiss the dialog, which clears the shared sInstance so that the
 * next instance() call builds a fresh dialog.
 */
package com.talsaro.fitness.base.ui.widget.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsaro.fitness.base.AppResourceIds;

public class DlgPersonInfo extends Dialog implements View.OnClickListener{
    private TextView titleView;
    private EditText editText;
    private RadioGroup sexGroup;
    private RadioButton manButton;
    private RadioButton womanButton;
    private OnChangeInfoCallback callback;

    public interface OnChangeInfoCallback {
        public void save(Bundle bundle);

        public void cancel();
    }

    public static final String kType = "type";
    public static final String kNick = "nick";
    public static final String kSex = "sex";
    public static final int kTypeChoose = 1;
    public static final int kTypeEdit = 0;

    /**
     * Set while a dialog exists. instance() returns it unchanged and ignores new arguments until
     * dismiss() or the window detaching clears it.
     */
    private static DlgPersonInfo sInstance;

    private int type = 0;
    private int sex = 0;

    private String nick = "";

    private DlgPersonInfo(Context context, Bundle bundle,
                          OnChangeInfoCallback callback) {
        super(context, AppResourceIds.Theme.sports_dialog_theme);
        // Bundle.getInt returns 0 for a missing key. So a missing type means kTypeEdit, and a
        // missing sex checks the man button.
        type = bundle.getInt(kType);
        sex = bundle.getInt(kSex);
        nick = bundle.getString(kNick, "");
        this.callback = callback;
        setContentView(AppResourceIds.Layout.dlg_person_info);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        titleView = (TextView) findViewById(AppResourceIds.Id.dlg_title);
        editText = (EditText) findViewById(AppResourceIds.Id.dlg_edit);
        sexGroup = (RadioGroup) findViewById(AppResourceIds.Id.dlg_group_sex);
        manButton = (RadioButton) findViewById(AppResourceIds.Id.dlg_sex_man);
        womanButton = (RadioButton) findViewById(AppResourceIds.Id.dlg_sex_woman);

        // Sex 0 checks man and any other value checks woman. onLeftClick maps this back as man to
        // 0 and anything else to 1.
        if (sex == 0) {
            manButton.setChecked(true);
        } else {
            womanButton.setChecked(true);
        }

        if (!TextUtils.isEmpty(nick)) {
            editText.setText(nick);
            editText.setSelection(nick.length());
        }

        // A type other than 0 or 1 sets neither the title nor the visibilities, so the layout's
        // defaults remain.
        if (type == kTypeEdit) {
            titleView.setText(getContext().getString(AppResourceIds.StringRes.dlg_modify_nick));
            sexGroup.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
        } else if (type == kTypeChoose) {
            titleView.setText(getContext().getString(AppResourceIds.StringRes.dlg_modify_sex));
            sexGroup.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
        }

        findViewById(AppResourceIds.Id.dlg_left_but).setOnClickListener(this);
        findViewById(AppResourceIds.Id.dlg_right_but).setOnClickListener(this);
    }


    /**
     * The constructor does not show the dialog, so the caller must call show() on the returned
     * instance.
     */
    public static DlgPersonInfo instance(Context context, Bundle bundle, OnChangeInfoCallback callback) {
        if (sInstance == null) {
            sInstance = new DlgPersonInfo(context, bundle, callback);
        }

        return sInstance;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResourceIds.Id.dlg_left_but) {
            onLeftClick();
        } else if (id == AppResourceIds.Id.dlg_right_but) {
            onRightClick();
        }
    }

    private void onLeftClick() {
        if (manButton.isChecked()) {
            sex = 0;
        } else {
            sex = 1;
        }
        // Both nick and sex are read whatever the type, so the saved Bundle always has both keys.
        // The hidden input keeps its initial value.
        nick = editText.getText().toString();

        Bundle bundle = new Bundle();
        bundle.putString(kNick, nick);
        bundle.putInt(kSex, sex);
        // save runs before dismiss, while sInstance still points to this dialog. callback is
        // called without a null check.
        callback.save(bundle);
        dismiss();
    }

    private void onRightClick() {
        // dismiss runs first and clears sInstance, so calling instance() from inside cancel builds
        // a new dialog.
        dismiss();
        callback.cancel();
    }


    @Override
    public void dismiss() {
        super.dismiss();
        sInstance = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The window goes away with its activity, so the singleton must not outlive it.
        if (sInstance == this) {
            sInstance = null;
        }
    }

}
