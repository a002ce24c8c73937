package com.talsaro.fitness.base;

/**
 * The framework layer's resource ids under the names its code uses (several spellings of the
 * same kinds); each points at the app's R.
 */
public final class AppResourceIds {
    private AppResourceIds() {
    }

    public static final class id {
        public static final int content_view = R.id.content_view;
        public static final int dialog_view = R.id.dialog_view;
        public static final int dlg_base = R.id.dlg_base;
        public static final int root_view = R.id.root_view;
        public static final int tipTextView = R.id.tipTextView;
    }

    public static final class IdRes {
        public static final int ad_banner_llt = R.id.ad_banner_llt;
        public static final int bn_retry = R.id.bn_retry;
        public static final int dialog_center_line = R.id.dialog_center_line;
        public static final int dialog_image = R.id.dialog_image;
        public static final int dialog_left_but = R.id.dialog_left_but;
        public static final int dialog_msg = R.id.dialog_msg;
        public static final int dialog_msg_line2 = R.id.dialog_msg_line2;
        public static final int dialog_right_but = R.id.dialog_right_but;
        public static final int dialog_title = R.id.dialog_title;
        public static final int dlg_base = R.id.dlg_base;
        public static final int label_msg = R.id.label_msg;
        public static final int llt_but_layout = R.id.llt_but_layout;
    }

    public static final class dimen {
        public static final int nav_height = R.dimen.nav_height;
    }

    public static final class DimenRes {
        public static final int nav_height = R.dimen.nav_height;
    }

    public static final class color {
        public static final int dlg_shadow_color = R.color.dlg_shadow_color;
        public static final int nav_bg = R.color.nav_bg;
        public static final int nav_title_color = R.color.nav_title_color;
    }

    public static final class layout {
        public static final int loading_dialog = R.layout.loading_dialog;
    }

    public static final class LayoutRes {
        public static final int dialog_layout_container = R.layout.dialog_layout_container;
        public static final int view_load_fail_retry = R.layout.view_load_fail_retry;
    }

    public static final class drawable {
        public static final int nav_back = R.drawable.nav_back;
    }

    public static final class StringRes {
        public static final int dialog_sports_account_login_need_you = R.string.dialog_sports_account_login_need_you;
        public static final int dialog_sports_cancel = R.string.dialog_sports_cancel;
        public static final int dialog_sports_confirm = R.string.dialog_sports_confirm;
        public static final int dialog_sports_login_to = R.string.dialog_sports_login_to;
        public static final int dialog_sports_status_login_need_func = R.string.dialog_sports_status_login_need_func;
        public static final int dialog_tip_loading = R.string.dialog_tip_loading;
    }

    public static final class style {
        public static final int dialog = R.style.dialog;
    }

    public static final class StyleRes {
        public static final int sports_dialog_theme = R.style.sports_dialog_theme;
    }
}
