/*
 * Maps each resource name that callers use onto the matching field of the app's generated R class,
 * grouped in nested classes named after R's own kinds (anim, color, dimen, drawable, id, layout,
 * mipmap, string, style). So FitnessResourceIds.id.bn_submit holds the same int as R.id.bn_submit.
 * Nothing is computed or kept beyond these static ids: each field is copied from R once, when its
 * nested class is initialised, and its value is whatever the build assigns in R.
 */
package com.talsaro.fitness.base;

/**
 * Resource ids under the names the framework layer's code uses (several spellings of the same
 * kinds); each points at the app's R.
 */
public final class FitnessResourceIds {
    /**
     * Private and empty because the class only groups static nested classes, so no instance is
     * ever needed.
     */
    private FitnessResourceIds() {
    }

    public static final class anim {
        public static final int dlg_slide_in_bottom = R.anim.dlg_slide_in_bottom;
        public static final int dlg_slide_out_bottom = R.anim.dlg_slide_out_bottom;
    }

    /**
     * Text colours for three kinds of dialog button (cancel, highlighted, normal); the highlighted
     * and normal kinds match the bg_dialog_hight_btn and bg_dialog_normal_btn drawables below.
     */
    public static final class color {
        public static final int dialog_cancel_btn_text_color = R.color.dialog_cancel_btn_text_color;
        public static final int dialog_hight_btn_text_color = R.color.dialog_hight_btn_text_color;
        public static final int dialog_normal_btn_text_color = R.color.dialog_normal_btn_text_color;
    }

    public static final class dimen {
        public static final int dialog_btn_height = R.dimen.dialog_btn_height;
        public static final int dialog_btn_margin_horizon = R.dimen.dialog_btn_margin_horizon;
        public static final int dialog_btn_margin_top = R.dimen.dialog_btn_margin_top;
        /**
         * A separate dimen from dialog_btn_margin_top, not another name for it, so each resource
         * must be changed on its own.
         */
        public static final int dialog_btn_margin_top_change = R.dimen.dialog_btn_margin_top_change;
        public static final int remove_able_image_margin_right = R.dimen.remove_able_image_margin_right;
        public static final int remove_able_image_margin_top = R.dimen.remove_able_image_margin_top;
        public static final int remove_able_image_remove_bn_size = R.dimen.remove_able_image_remove_bn_size;
    }

    public static final class drawable {
        public static final int banner_view_pager_selected_point = R.drawable.banner_view_pager_selected_point;
        public static final int banner_view_pager_unselected_point = R.drawable.banner_view_pager_unselected_point;
        public static final int bg_dialog_hight_btn = R.drawable.bg_dialog_hight_btn;
        public static final int bg_dialog_normal_btn = R.drawable.bg_dialog_normal_btn;
    }

    /**
     * Most fields here have the same name as their R.id field, but three do not: bnCellRight reads
     * R.id.bn_cell_right, labelCellTitle reads R.id.label_cell_title and labelItemSubTitle reads
     * R.id.label_item_sub_title. Renaming a view id in a layout therefore means editing the
     * right-hand side here while keeping the field name callers use.
     */
    public static final class id {
        public static final int ad_banner_llt = R.id.ad_banner_llt;
        public static final int bnCellRight = R.id.bn_cell_right;
        public static final int bn_cancel = R.id.bn_cancel;
        public static final int bn_cell_single = R.id.bn_cell_single;
        public static final int bn_submit = R.id.bn_submit;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_high_light = R.id.btn_high_light;
        public static final int btn_normal = R.id.btn_normal;
        public static final int close = R.id.close;
        public static final int dialog_image = R.id.dialog_image;
        public static final int dialog_msg = R.id.dialog_msg;
        public static final int dialog_msg_line2 = R.id.dialog_msg_line2;
        public static final int dialog_title = R.id.dialog_title;
        public static final int itemIcon = R.id.itemIcon;
        public static final int itemTitle = R.id.itemTitle;
        public static final int labelCellDesc = R.id.labelCellDesc;
        public static final int labelCellTitle = R.id.label_cell_title;
        /**
         * R2.id.labelItemSubTitle points at R.id.labelItemSubTitle instead, a different id, so the
         * two classes' fields of this name are not interchangeable.
         */
        public static final int labelItemSubTitle = R.id.label_item_sub_title;
        public static final int label_title = R.id.label_title;
        public static final int layout_points = R.id.layout_points;
        public static final int llt_but_layout = R.id.llt_but_layout;
        public static final int tv_banner_title = R.id.tv_banner_title;
        public static final int view_pager_banner = R.id.view_pager_banner;
        public static final int wheel_number = R.id.wheel_number;
    }

    public static final class layout {
        public static final int banner_view_pager = R.layout.banner_view_pager;
        public static final int cell_button_content = R.layout.cell_button_content;
        public static final int cell_desc_content = R.layout.cell_desc_content;
        public static final int cell_red_spot_content = R.layout.cell_red_spot_content;
        public static final int cell_single_button = R.layout.cell_single_button;
        public static final int cell_subtitle_content = R.layout.cell_subtitle_content;
        public static final int dialog_vertical_container = R.layout.dialog_vertical_container;
        public static final int dlg_select_number = R.layout.dlg_select_number;
    }

    /**
     * head_default here is an R.mipmap id, while R2.drawable.head_default is an R.drawable id with
     * the same name, a separate resource.
     */
    public static final class mipmap {
        public static final int bg_course_default = R.mipmap.bg_course_default;
        public static final int bn_selected_image_remove = R.mipmap.bn_selected_image_remove;
        public static final int head_default = R.mipmap.head_default;
    }

    /**
     * The only string id this class carries; other strings are read from R directly, for example
     * R.string.share_crop_title in ShareTextHelper.
     */
    public static final class string {
        public static final int person_modify_select_coach_year = R.string.person_modify_select_coach_year;
    }

    public static final class style {
        public static final int course_dialog = R.style.course_dialog;
        public static final int sports_dialog_theme = R.style.sports_dialog_theme;
    }
}
