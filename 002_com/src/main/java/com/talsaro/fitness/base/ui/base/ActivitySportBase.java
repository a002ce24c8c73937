/*
 * Base activity for the fitness pages that builds every screen inside one root FrameLayout:
 * onCreate installs the root, and each setContentView overload funnels into the two-argument one,
 * which tags the view as content, optionally stacks a NavigationBar over it and shifts the content
 * below the bar. Subclasses shape that layout through the hasNavigationBar, hasNavBackBn,
 * isTransparentNavigation and initNavBar hooks. It also keeps at most one progress dialog in
 * mProgressDialog, which the showProgress overloads create and the dismiss paths and onDismiss
 * clear, and routes back-key releases to an open ManDlg first.
 */
package com.talsaro.fitness.base.ui.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.analytics.PageTracker;
import com.talsaro.common.base.CancelAble;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.utils.YDAssert;
import com.talsaro.fitness.base.AppResourceIds;
import com.talsaro.fitness.base.ui.widget.NavigationBar;
import com.talsaro.fitness.base.ui.widget.WrapLoadFailRetry;
import com.talsaro.fitness.base.ui.widget.dlg.ManDlg;
import com.talsaro.fitness.base.ui.widget.dlg.TimeLimitedProgressDialog;

import okhttp3.Call;

/**
 * Activity基类，提供导航条、进度框和加载失败重试
 */
public class ActivitySportBase extends ActivityBase
        implements NavigationBar.NavBnClickedListener, ManDlg.OnDismissListener {
    /**
     * Created only in setContentView when hasNavigationBar() is true and null otherwise, which
     * onTitleChanged checks before using it.
     */
    private NavigationBar navigationBar;
    /**
     * The page's single progress dialog, or null when none is up; showProgress reuses it, while
     * dismissProgress and onDismiss reset it so the next call builds a fresh one.
     */
    protected TimeLimitedProgressDialog mProgressDialog;

    /**
     * @return 若本页面有NavigationBar，返回true，子类可重写此方法，以关闭NavigationBar；默认为true
     */
    protected boolean hasNavigationBar() {
        return true;
    }

    /**
     * 如果没有NavigationBar，它的功能自然不存在了；若有NavigationBar，可通过该方法返回其是否有返回按钮；默认为true
     *
     * @return 本页面NavigationBar是否有返回按钮；
     */
    protected boolean hasNavBackBn() {
        return true;
    }

    protected NavigationBar navigationBar() {
        return navigationBar;
    }

    /**
     * Called once from setContentView after title, back button, listener and background are set
     * but before the bar is attached, so subclasses can add buttons or replace those defaults
     * here.
     */
    protected void initNavBar(NavigationBar navigationBar) {

    }

    /**
     * 创建根FrameLayout，内容和导航条都添加到它上面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root with id root_view must exist before any setContentView overload runs, since
        // they look it up and add to it, so subclasses call setContentView only after
        // super.onCreate.
        FrameLayout view = new FrameLayout(this);
        view.setId(AppResourceIds.id.root_view);
        // Calls the superclass version directly, bypassing this class's overrides, which would
        // otherwise treat the root itself as page content.
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the layout's own root params are dropped and
        // setContentView(View) supplies MATCH_PARENT for both sides.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    protected View getContentView() {
        // Returns null before setContentView has run, as only that method assigns the content_view
        // id.
        return findViewById(AppResourceIds.id.content_view);
    }

    /**
     * 默认为false：导航条有背景色，内容下移导航条的高度；
     * 若返回true，导航条透明并覆盖在内容上面
     *
     * @return 若返回为true，则导航条透明
     */
    protected boolean isTransparentNavigation() {
        return false;
    }

    /**
     * Keeps the page's content clear of the status bar: pages with the navigation bar, and (forceAdapt) those
     * that draw their own top bar.
     */
    protected void adaptImmersion(View rootView, boolean forceAdapt) {
        if (forceAdapt || hasNavigationBar()) {
            // Makes the view apply system window insets as padding; setContentView passes
            // forceAdapt false, so from there only pages with a navigation bar get it.
            rootView.setFitsSystemWindows(true);
        }
    }

    public FrameLayout getRootView() {
        return (FrameLayout) findViewById(AppResourceIds.id.root_view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        FrameLayout frameOld = (FrameLayout) findViewById(AppResourceIds.id.root_view);

        view.setId(AppResourceIds.id.content_view);
        adaptImmersion(view, false);

        if (hasNavigationBar()) {
            navigationBar = new NavigationBar(this);
            FrameLayout.LayoutParams paramsNavBar = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(AppResourceIds.dimen.nav_height));

            navigationBar.setTitle(getTitle());
            if (hasNavBackBn())
                navigationBar.setLeftBnContent(NavigationBar.backBn(ActivitySportBase.this));
            navigationBar.setNavBnClickedListener(this);
            // Only an opaque bar pushes content down; with a transparent bar (background 0) the
            // content keeps its top at the screen edge and the bar overlays it. The topMargin cast
            // needs params to be FrameLayout.LayoutParams, which the one-argument overloads always
            // pass.
            if (!isTransparentNavigation()) {
                //内容下移导航条的高度，不被导航条遮住
                ((FrameLayout.LayoutParams) params).topMargin = getResources().getDimensionPixelSize(AppResourceIds.dimen.nav_height);
                navigationBar.setBackgroundColor(getResources().getColor(AppResourceIds.color.nav_bg));
            } else
                navigationBar.setBackgroundColor(0);
            initNavBar(navigationBar);
            // Content goes in before the bar, so the FrameLayout draws the bar on top of it, which
            // the transparent mode depends on.
            frameOld.addView(view, params);
            frameOld.addView(navigationBar, paramsNavBar);
        } else {
            frameOld.addView(view, params);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Keeps the bar title in step with setTitle; the field is null on pages without a bar or
        // before setContentView.
        if (navigationBar != null)
            navigationBar.setTitle(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Uses the concrete subclass's simple name, so each page is tracked under its own class.
        PageTracker.trackPage(this.getClass().getSimpleName());
        super.onResume();
    }

    @Override
    protected void onPause() {
        PageTracker.trackPage(this.getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onNavLeftBnClicked() {
        this.finish();
    }

    @Override
    public void onNavTitleClicked() {
    }

    @Override
    public void onNavRightBnClicked() {
        // Reaching this base version trips the assertion, so any page that puts a right button on
        // the bar has to override it.
        YDAssert.assertTrue(false);
    }

    protected void showLoadFailRetry(String loadFailHint, final WrapLoadFailRetry.RetryCallback callback) {
        WrapLoadFailRetry loadFailRetry = new WrapLoadFailRetry((ViewGroup) findViewById(AppResourceIds.id.root_view));     //每次显示都新建对象
        // The wrapper only forwards retry() to the caller's callback.
        loadFailRetry.show(loadFailHint, new ActivityRetryCallback(callback, this));
    }

    public void showProgress(int msgResId, boolean isCancelable,
                             ManDlg.OnCancelListener cancelListener) {
        String msg = this.getResources().getString(msgResId);
        showProgress(msg, isCancelable, cancelListener);
    }

    public void showProgress(String msg) {
        showProgress(msg, true, null);
    }

    public void showProgress(boolean isCancelable, ManDlg.OnCancelListener cancelListener) {
        showProgress(null, isCancelable, cancelListener);
    }

    public void showProgress(String msg, boolean isCancelable,
                             ManDlg.OnCancelListener cancelListener) {
        // An existing dialog is shown again unchanged: msg and cancelListener from this call only
        // matter when a new dialog is built, with the activity passed as its dismiss listener.
        if (mProgressDialog == null) {
            mProgressDialog = new TimeLimitedProgressDialog(this, msg, cancelListener, this);
        }
        mProgressDialog.show();
    }

    public void showProgress(int msgResId) {
        showProgress(msgResId, false, null);
    }

    public void showProgress() {
        showProgress(false, null);
    }

    public void showProgress(final Call call) {
        // Cancelling the dialog cancels the OkHttp request; the message variant below behaves the
        // same.
        showProgress(null, true, new ManDlg.OnCancelListener() {
            @Override
            public void onCancel(ManDlg dialog) {
                call.cancel();
            }
        });
    }

    public void showProgress(String msg, final Call call) {
        showProgress(msg, true, new ManDlg.OnCancelListener() {
            @Override
            public void onCancel(ManDlg dialog) {
                call.cancel();
            }
        });
    }

    public void showProgress(final CancelAble cancelAble) {
        showProgress(null, true, new ManDlg.OnCancelListener() {
            @Override
            public void onCancel(ManDlg dialog) {
                cancelAble.cancel();
            }
        });
    }

    public boolean isShowingProgress() {
        // False when no dialog was created or one of the clearing paths has already reset the
        // field.
        return mProgressDialog != null ? mProgressDialog.isShowing() : false;
    }

    public void updateProgressMsg(int msgResId) {
        // No-op without a dialog; otherwise the live dialog's text is replaced.
        if (mProgressDialog != null) {
            String msg = this.getResources().getString(msgResId);
            mProgressDialog.setMsg(msg);
        }
    }

    public void updateProgressMsg(String msg) {
        if (mProgressDialog != null) {
            mProgressDialog.setMsg(msg);
        }
    }

    public void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.close();
            // Cleared so isShowingProgress reports false and the next showProgress creates a new
            // dialog.
            mProgressDialog = null;
        }
    }

    public void dismissProgress(ManDlg.OnDismissListener listener) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss(listener);
            mProgressDialog = null;
        }
    }

    public void showToast(String hint) {
        Toast t = Toast.makeText(this, hint, Toast.LENGTH_SHORT);
        t.show();
    }

    public void showToast(int msgResId) {
        Toast t = Toast.makeText(this, msgResId, Toast.LENGTH_SHORT);
        t.show();
    }

    @Override
    public void onDismiss(ManDlg dlg) {
        // Clears the field when the dialog reports its dismissal, so a dialog closed on its own is
        // never shown again by showProgress.
        mProgressDialog = null;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // A back-key release goes first to the dialog ManDlg tracks for this activity; if
            // there is one it handles the press and the event is consumed, so the page stays open
            // under the dialog.
            ManDlg curDlg = ManDlg.dlgOfActivity(this);
            if (curDlg != null) {
                curDlg.onBackPressed();
                return true;
            }
        }
        // Otherwise default handling runs only while isRunning() holds; after that the key is
        // reported as unhandled.
        ret = isRunning() ? super.onKeyUp(keyCode, event) : false;
        return ret;
    }

    private static class ActivityRetryCallback implements WrapLoadFailRetry.RetryCallback {
        private WrapLoadFailRetry.RetryCallback callback;

        ActivityRetryCallback(WrapLoadFailRetry.RetryCallback callback, ActivitySportBase activityBase) {
            this.callback = callback;
        }

        @Override
        public void retry() {
            callback.retry();
        }
    }

    /**
     * Reusable form of the anonymous listeners above: cancelling the dialog cancels the given
     * OkHttp Call.
     */
    protected static class NetOpDlgCancelListener implements ManDlg.OnCancelListener {
        private Call call;

        public NetOpDlgCancelListener(Call call) {
            this.call = call;
        }

        @Override
        public void onCancel(ManDlg dlg) {
            call.cancel();
        }
    }

    /** Shows a picture of the app's resources in a drawee view. */
    protected void setImageRes(SimpleDraweeView view, int resId) {
        view.setActualImageResource(resId);
    }

    /** Posts work to the main thread (the older training screen's countdown and advice). */
    protected final android.os.Handler mHandler = new android.os.Handler(android.os.Looper.getMainLooper());
}
