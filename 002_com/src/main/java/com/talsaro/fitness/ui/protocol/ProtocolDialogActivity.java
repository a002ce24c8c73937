/*
 * Privacy and service agreement prompt shown as an activity until the user agrees, with the answer
 * stored in the protocol preferences. show posts ProtocolAgreedEvent at once when agreement is
 * already saved, and otherwise starts this screen. Both agreement names in the message are
 * clickable and open their web pages. Agreeing saves the flag, posts ProtocolAgreedEvent and
 * finishes. The left button and back open a second prompt where the user can still agree or
 * finally reject.
 */
package com.talsaro.fitness.ui.protocol;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.ui.widget.DialogClickListener;
import com.talsaro.fitness.base.ui.widget.SportsDialog;
import com.talsaro.fitness.ui.web.ActivitySimpleWeb;

import de.greenrobot.event.EventBus;

public class ProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {
    private final static String PREFS_NAME = "protocol";
    private final static String KEY_AGREED = "ProtocolAgreed";

    private TextView rightBut;
    private TextView leftBut;
    private TextView dialogMessageTv;
    private String clickSpan;
    //非选择不同意
    private boolean isOther = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_procotol_dialog);
        initView();
        setData();

    }

    private void initView() {
        // Message for the reject prompt, naming the app and both agreements.
        // buildClickableAgreement later links the agreement names inside it.
        clickSpan = String.format("若不同意隐私政策，无法继续使用%s！阅读%s和%s。", getString(R.string.app_name),
                getResources().getString(R.string.privacy_protocol),
                getResources().getString(R.string.service_protocol));
        rightBut = (TextView) findViewById(R.id.dialog_right_but);
        leftBut = (TextView) findViewById(R.id.dialog_left_but);
        dialogMessageTv = (TextView) findViewById(R.id.dialog_msg);
    }

    private void setData() {
        // The user_protocol string takes the privacy and service agreement names as its two format
        // arguments.
        String uerProtocol = String.format(getResources().getString(R.string.user_protocol), getResources().getString(R.string.privacy_protocol), getResources().getString(R.string.service_protocol));
        CharSequence contentCs = buildClickableAgreement(uerProtocol);
        dialogMessageTv.setText(contentCs);
        // The ClickableSpans receive taps only with LinkMovementMethod set.
        dialogMessageTv.setMovementMethod(LinkMovementMethod.getInstance());
        rightBut.setOnClickListener(this);
        leftBut.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public static void show(Context context) {
        // Users who have already agreed never see the screen. Listeners get the same agreed event
        // either way.
        boolean isAgreed = isAgreed();
        if (isAgreed) {
            EventBus.getDefault().post(new ProtocolAgreedEvent());
        } else {
            Intent intent = new Intent(context, ProtocolDialogActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_left_but://不同意
                showDisagreeDialog();
                break;
            case R.id.dialog_right_but://接受
                // isOther is cleared next so that onDestroy does not also post a rejection.
                saveAgreed(true);
                isOther = false;
                EventBus.getDefault().post(new ProtocolAgreedEvent());
                finish();
                break;
        }
    }

    //隐私政策
    private void openPrivacyPolicy() {
        ActivitySimpleWeb.open(this, NetConfig.privacyUrl(), ActivitySimpleWeb.class);
    }

    //用户协议
    private void openServiceProtocol() {
        ActivitySimpleWeb.open(this, NetConfig.protocolUrl(), ActivitySimpleWeb.class);
    }


    //显示是否确定不同意的提示框
    private void showDisagreeDialog() {
        final SportsDialog dialog = new SportsDialog(this);
        dialog.show();
        dialog.setTitle(getString(R.string.warm_prompt));
        dialog.setMessage(buildClickableAgreement(clickSpan));
        dialog.setRightButText(getString(R.string.agree));
        dialog.setLeftButText(getString(R.string.disagree));
        // Touching outside cancels only this prompt, and the agreement screen stays open.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDialogClick(new DialogClickListener() {

            @Override
            public void onLeftClick() {
                dialog.cancel();
                // The rejection is posted here, so onDestroy must not post it again.
                isOther = false;
                EventBus.getDefault().post(new ProtocolRejectedEvent());
                finish();
            }

            @Override
            public void onRightClick() {
                // Does the same as the main screen's agree button, and also closes this prompt.
                isOther = false;
                saveAgreed(true);
                EventBus.getDefault().post(new ProtocolAgreedEvent());
                dialog.cancel();
                finish();
            }
        });
    }

    /**
     * 隐私协议框中字符 用户协议 隐私政策设置可点击颜色设置
     */
    private SpannableStringBuilder buildClickableAgreement(String cs) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(cs);
        // Each name is found by its last occurrence, so the link lands on its final mention. For
        // example, in "Read A and B" with B as the service name, start is 11 and end is 12. A name
        // that does not appear gives -1, which setSpan rejects by throwing.
        String speFlag = getString(R.string.service_protocol);
        //设置点击字体颜色
        int start = cs.lastIndexOf(speFlag);
        int end = start + speFlag.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //用户协议
                openServiceProtocol();

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(getResources().getColor(R.color.color_11d59c));
            }
        };
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //隐私政策
        String speFlag2 = getString(R.string.privacy_protocol);
        //设置点击字体颜色
        int start2 = cs.lastIndexOf(speFlag2);
        int end2 = start2 + speFlag2.length();

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //隐私政策
                openPrivacyPolicy();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(getResources().getColor(R.color.color_11d59c));
            }
        };
        spannableString.setSpan(clickableSpan2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void onDestroy() {
        // Every exit other than agreeing or rejecting in the dialog posts a rejection. Destruction
        // for a configuration change is no exit, as the screen is created again.
        if (isOther && !isChangingConfigurations()) {
            EventBus.getDefault().post(new ProtocolRejectedEvent());
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back opens the reject prompt instead of closing the screen.
        showDisagreeDialog();
    }


    public static boolean isAgreed() {
        // A missing preferences file or key reads as not agreed.
        SharedPreferences pref = ShadowApp.preferences(PREFS_NAME);
        return pref.getBoolean(KEY_AGREED, false);
    }

    private void saveAgreed(boolean agreed) {
        SharedPreferences pref = ShadowApp.preferences(PREFS_NAME);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_AGREED, agreed);
        // commit writes synchronously, so the flag is stored before the events that follow are
        // posted and a listener calling isAgreed sees true.
        editor.commit();
    }
}
