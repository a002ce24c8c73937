/*
 * Gathers app resource ids into static nested holders, each named after a resource kind. Several
 * kinds appear under more than one holder (Anim and anim; Id, IdRes and id; StyleRes and Theme;
 * DimenRes and dimen), and where a field name appears in two holders both read the same R field,
 * so either spelling yields the same id. The unqualified R is the R of this package,
 * com.talsaro.fitness.base, not the com.talsaro.sport.aicoach.R that the widget classes import.
 * The class holds only constants and has no state.
 */
package com.talsaro.fitness.base;

/**
 * Resource ids under the names the framework layer's code uses (several spellings of the same
 * kinds); each points at the app's R.
 */
public final class AppResourceIds {
    /**
     * Private so the holder is never instantiated; everything is reached through the static nested
     * classes.
     */
    private AppResourceIds() {
    }

    /**
     * Same two animation ids as the lowercase anim holder; the two must be kept in step for both
     * spellings to agree.
     */
    public static final class Anim {
        public static final int dlg_slide_in_bottom = R.anim.dlg_slide_in_bottom;
        public static final int dlg_slide_out_bottom = R.anim.dlg_slide_out_bottom;
    }

    /**
     * Colour ids; none of them appear in ColorRes or the lowercase color holder, so each colour id
     * here is reachable under exactly one of the three.
     */
    public static final class Color {
        public static final int alert_action_destructive_text_color = R.color.alert_action_destructive_text_color;
        public static final int alert_action_text_color = R.color.alert_action_text_color;
        public static final int dlg_separator_color = R.color.dlg_separator_color;
    }

    /**
     * Three more colour ids, again shared with no other holder.
     */
    public static final class ColorRes {
        public static final int color_30363c = R.color.color_30363c;
        public static final int color_fce500 = R.color.color_fce500;
        public static final int white90 = R.color.white90;
    }

    /**
     * Like every holder these are resource ids, not sizes; they have to be resolved through
     * Resources, as with getDimension or getDimensionPixelSize, to get pixels.
     */
    public static final class Dimen {
        public static final int action_sheet_action_padding = R.dimen.action_sheet_action_padding;
        public static final int action_sheet_group_space = R.dimen.action_sheet_group_space;
        public static final int action_sheet_padding_bottom = R.dimen.action_sheet_padding_bottom;
        public static final int action_sheet_padding_left_right = R.dimen.action_sheet_padding_left_right;
        public static final int action_sheet_text_size = R.dimen.action_sheet_text_size;
        public static final int alert_action_text_size = R.dimen.alert_action_text_size;
        public static final int dlg_bn_separator_size = R.dimen.dlg_bn_separator_size;
    }

    /**
     * Its one id is the same R field as dimen.nav_height.
     */
    public static final class DimenRes {
        public static final int nav_height = R.dimen.nav_height;
    }

    /**
     * Selector drawables for the action sheet and alert views; none of them repeat in the
     * lowercase drawable holder.
     */
    public static final class Drawable {
        public static final int selector_action_sheet_bottom_bg = R.drawable.selector_action_sheet_bottom_bg;
        public static final int selector_action_sheet_mid_bg = R.drawable.selector_action_sheet_mid_bg;
        public static final int selector_action_sheet_single_bg = R.drawable.selector_action_sheet_single_bg;
        public static final int selector_action_sheet_top_bg = R.drawable.selector_action_sheet_top_bg;
        public static final int selector_alert_action_left_bg = R.drawable.selector_alert_action_left_bg;
        public static final int selector_alert_action_mid_bg = R.drawable.selector_alert_action_mid_bg;
        public static final int selector_alert_action_right_bg = R.drawable.selector_alert_action_right_bg;
        public static final int selector_alert_action_single_bg = R.drawable.selector_alert_action_single_bg;
    }

    /**
     * View ids; bn_cancel and bn_submit also appear in id, label_msg in IdRes, and label_title in
     * both, and each name reads one R.id field, so findViewById finds the same view whichever
     * holder names it.
     */
    public static final class Id {
        public static final int bn_cancel = R.id.bn_cancel;
        public static final int bn_submit = R.id.bn_submit;
        public static final int dlg_edit = R.id.dlg_edit;
        public static final int dlg_group_sex = R.id.dlg_group_sex;
        public static final int dlg_left_but = R.id.dlg_left_but;
        public static final int dlg_right_but = R.id.dlg_right_but;
        public static final int dlg_sex_man = R.id.dlg_sex_man;
        public static final int dlg_sex_woman = R.id.dlg_sex_woman;
        public static final int dlg_title = R.id.dlg_title;
        public static final int label_msg = R.id.label_msg;
        public static final int label_title = R.id.label_title;
        public static final int options_container = R.id.options_container;
        public static final int wheel_day = R.id.wheel_day;
        public static final int wheel_month = R.id.wheel_month;
        public static final int wheel_year = R.id.wheel_year;
    }

    /**
     * dlg_base here is also in the lowercase id holder, and label_msg and label_title are also in
     * Id.
     */
    public static final class IdRes {
        public static final int ad_banner_llt = R.id.ad_banner_llt;
        public static final int bg_calendar_day_value = R.id.bg_calendar_day_value;
        public static final int bn_retry = R.id.bn_retry;
        public static final int dialog_center_line = R.id.dialog_center_line;
        public static final int dialog_image = R.id.dialog_image;
        public static final int dialog_left_but = R.id.dialog_left_but;
        public static final int dialog_msg = R.id.dialog_msg;
        public static final int dialog_msg_line2 = R.id.dialog_msg_line2;
        public static final int dialog_right_but = R.id.dialog_right_but;
        public static final int dialog_title = R.id.dialog_title;
        public static final int dlg_base = R.id.dlg_base;
        public static final int flag_day_has_some_data = R.id.flag_day_has_some_data;
        public static final int flag_selected_day = R.id.flag_selected_day;
        public static final int image_value = R.id.image_value;
        public static final int label_msg = R.id.label_msg;
        public static final int label_sport_value = R.id.label_sport_value;
        public static final int label_title = R.id.label_title;
        public static final int label_value = R.id.label_value;
        public static final int llt_but_layout = R.id.llt_but_layout;
        public static final int run_calendar_list_item_date = R.id.run_calendar_list_item_date;
        public static final int update_date_tv = R.id.update_date_tv;
        public static final int upload_wheel = R.id.upload_wheel;
        public static final int vg_value_bg = R.id.vg_value_bg;
        public static final int yesterday_flag = R.id.yesterday_flag;
    }

    /**
     * Layout ids for inflating; no name repeats in LayoutRes or the lowercase layout holder.
     */
    public static final class Layout {
        public static final int dlg_person_info = R.layout.dlg_person_info;
        public static final int dlg_select_day = R.layout.dlg_select_day;
        public static final int view_action_sheet = R.layout.view_action_sheet;
        public static final int view_alert_view = R.layout.view_alert_view;
    }

    /**
     * Two further layout ids, held under this name only.
     */
    public static final class LayoutRes {
        public static final int dialog_layout_container = R.layout.dialog_layout_container;
        public static final int view_load_fail_retry = R.layout.view_load_fail_retry;
    }

    /**
     * The only holder for string ids; resolve them with getString or a TextView's setText taking
     * an id.
     */
    public static final class StringRes {
        public static final int cancel = R.string.cancel;
        public static final int dialog_sports_account_login_need_you = R.string.dialog_sports_account_login_need_you;
        public static final int dialog_sports_cancel = R.string.dialog_sports_cancel;
        public static final int dialog_sports_confirm = R.string.dialog_sports_confirm;
        public static final int dialog_sports_login_to = R.string.dialog_sports_login_to;
        public static final int dialog_sports_status_login_need_func = R.string.dialog_sports_status_login_need_func;
        public static final int dialog_tip_loading = R.string.dialog_tip_loading;
        public static final int dlg_modify_nick = R.string.dlg_modify_nick;
        public static final int dlg_modify_sex = R.string.dlg_modify_sex;
        public static final int person_modify_select_date = R.string.person_modify_select_date;
        public static final int person_modify_select_height_weight = R.string.person_modify_select_height_weight;
        public static final int pick_photo_album = R.string.pick_photo_album;
        public static final int pick_photo_camera = R.string.pick_photo_camera;
        public static final int reach_daily_goal_can_get_reword = R.string.reach_daily_goal_can_get_reword;
        public static final int sms_content_text_app_name = R.string.sms_content_text_app_name;
        public static final int sport_main_RanCalendar_updateFlag_text = R.string.sport_main_RanCalendar_updateFlag_text;
        public static final int toast_save_photo_fail = R.string.toast_save_photo_fail;
        public static final int toast_sd_card_does_not_exist = R.string.toast_sd_card_does_not_exist;
    }

    /**
     * Same style id as Theme.sports_dialog_theme.
     */
    public static final class StyleRes {
        public static final int sports_dialog_theme = R.style.sports_dialog_theme;
    }

    /**
     * ShareView is the attribute array passed to obtainStyledAttributes, and the three ints that
     * follow are positions in the TypedArray it returns, so all four must come from the same
     * R.styleable.
     */
    public static final class StyleableRes {
        public static final int[] ShareView = R.styleable.ShareView;
        /**
         * An index into the TypedArray, not an attribute id; pass it to the TypedArray's getters
         * together with a default value.
         */
        public static final int ShareView_only_share = R.styleable.ShareView_only_share;
        public static final int ShareView_text = R.styleable.ShareView_text;
        public static final int ShareView_text_color = R.styleable.ShareView_text_color;
    }

    /**
     * Repeats StyleRes.sports_dialog_theme under a second name.
     */
    public static final class Theme {
        public static final int sports_dialog_theme = R.style.sports_dialog_theme;
    }

    /**
     * Lowercase twin of Anim, with the same two fields.
     */
    public static final class anim {
        public static final int dlg_slide_in_bottom = R.anim.dlg_slide_in_bottom;
        public static final int dlg_slide_out_bottom = R.anim.dlg_slide_out_bottom;
    }

    /**
     * Colour ids under the lowercase name; none repeat in Color or ColorRes.
     */
    public static final class color {
        public static final int but_black = R.color.but_black;
        public static final int color_11d59c = R.color.color_11d59c;
        public static final int color_333333 = R.color.color_333333;
        public static final int color_999999 = R.color.color_999999;
        public static final int dlg_shadow_color = R.color.dlg_shadow_color;
        public static final int nav_bg = R.color.nav_bg;
        public static final int nav_title_color = R.color.nav_title_color;
        public static final int separator = R.color.separator;
        public static final int transparent = R.color.transparent;
    }

    /**
     * Dimension ids; nav_height is shared with DimenRes, and the rest appear only here.
     */
    public static final class dimen {
        public static final int common_separater_height = R.dimen.common_separater_height;
        public static final int dlg_choice_container_padding_left_right = R.dimen.dlg_choice_container_padding_left_right;
        public static final int dlg_choice_height = R.dimen.dlg_choice_height;
        public static final int dlg_choice_padding_left = R.dimen.dlg_choice_padding_left;
        public static final int dlg_choice_text_size = R.dimen.dlg_choice_text_size;
        public static final int nav_height = R.dimen.nav_height;
        public static final int wheel_num_text_padding_top_bottom = R.dimen.wheel_num_text_padding_top_bottom;
        public static final int wheel_num_text_size = R.dimen.wheel_num_text_size;
        public static final int wheel_num_text_space = R.dimen.wheel_num_text_space;
    }

    /**
     * Two drawable ids, not repeated in the capitalised Drawable holder.
     */
    public static final class drawable {
        public static final int context_menu_item_bg = R.drawable.context_menu_item_bg;
        public static final int nav_back = R.drawable.nav_back;
    }

    /**
     * View ids; bn_cancel and bn_submit match Id, dlg_base matches IdRes, and label_title matches
     * both.
     */
    public static final class id {
        public static final int bn_cancel = R.id.bn_cancel;
        public static final int bn_submit = R.id.bn_submit;
        public static final int content_view = R.id.content_view;
        public static final int dialog_view = R.id.dialog_view;
        public static final int dlg_base = R.id.dlg_base;
        public static final int label_title = R.id.label_title;
        public static final int root_view = R.id.root_view;
        public static final int tipTextView = R.id.tipTextView;
        public static final int wheel_height = R.id.wheel_height;
        public static final int wheel_weight1 = R.id.wheel_weight1;
        public static final int wheel_weight2 = R.id.wheel_weight2;
    }

    /**
     * Two layout ids found in no other holder.
     */
    public static final class layout {
        public static final int dlg_select_height_weight = R.layout.dlg_select_height_weight;
        public static final int loading_dialog = R.layout.loading_dialog;
    }

    /**
     * The only style under this name; sports_dialog_theme is held in StyleRes and Theme instead.
     */
    public static final class style {
        public static final int dialog = R.style.dialog;
    }

    /**
     * A raw resource id, read as a stream through Resources.openRawResource.
     */
    public static final class raw {
        public static final int my_city = R.raw.my_city;
    }
}
