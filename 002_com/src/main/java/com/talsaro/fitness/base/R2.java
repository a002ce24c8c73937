/*
 * A second table of the same kind as FitnessResourceIds that covers a different set of resources.
 * Each static field in its nested classes is copied from the field of the same kind and, with one
 * exception, the same name in the app's R, so R2.layout.activity_lottery and
 * R.layout.activity_lottery hold the same int. A few names also appear in FitnessResourceIds:
 * itemIcon, itemTitle, labelCellDesc and labelCellTitle resolve to the same R ids in both, while
 * labelItemSubTitle and head_default share a name but not a target.
 */
package com.talsaro.fitness.base;

/**
 * Resource ids under the names the framework layer's code uses (several spellings of the same
 * kinds); each points at the app's R.
 */
public final class R2 {
    /**
     * Private and empty because only the static nested classes are used, so no instance is ever
     * made.
     */
    private R2() {
    }

    public static final class anim {
        public static final int act_fade_in = R.anim.act_fade_in;
        public static final int act_fade_out = R.anim.act_fade_out;
    }

    public static final class color {
        public static final int black_30 = R.color.black_30;
        public static final int color_666666 = R.color.color_666666;
        public static final int separator = R.color.separator;
    }

    /**
     * The numbers in names such as dimen_10_dp are part of the resource name only; the size itself
     * comes from the dimen resource, so changing that resource changes the value behind the name.
     */
    public static final class dimen {
        public static final int common_list_group_header_h = R.dimen.common_list_group_header_h;
        public static final int common_list_group_header_padding_bottom = R.dimen.common_list_group_header_padding_bottom;
        public static final int common_list_group_header_padding_left = R.dimen.common_list_group_header_padding_left;
        public static final int common_list_group_header_text_size = R.dimen.common_list_group_header_text_size;
        public static final int common_separater_height = R.dimen.common_separater_height;
        public static final int dimen_10_dp = R.dimen.dimen_10_dp;
        public static final int dimen_15_dp = R.dimen.dimen_15_dp;
        public static final int dimen_3_dp = R.dimen.dimen_3_dp;
        public static final int dimen_90_dp = R.dimen.dimen_90_dp;
        public static final int list_item_height = R.dimen.list_item_height;
        public static final int list_item_separator_left_margin = R.dimen.list_item_separator_left_margin;
    }

    public static final class drawable {
        public static final int arrow_right_grey = R.drawable.arrow_right_grey;
        /**
         * A drawable id, not the mipmap head_default of FitnessResourceIds; the two are separate
         * resources.
         */
        public static final int head_default = R.drawable.head_default;
        public static final int list_item_common_bg = R.drawable.list_item_common_bg;
    }

    /**
     * Field names match R.id except labelCellTitle, which reads R.id.label_cell_title;
     * labelItemSubTitle keeps the camel-case R.id.labelItemSubTitle.
     */
    public static final class id {
        public static final int bn_close_1 = R.id.bn_close_1;
        public static final int bn_close_2 = R.id.bn_close_2;
        public static final int bn_to_open_reward = R.id.bn_to_open_reward;
        public static final int checkBoxCellRight = R.id.checkBoxCellRight;
        public static final int itemIcon = R.id.itemIcon;
        public static final int itemTitle = R.id.itemTitle;
        public static final int labelCellDesc = R.id.labelCellDesc;
        public static final int labelCellTitle = R.id.label_cell_title;
        public static final int labelItemSubTitle = R.id.labelItemSubTitle;
        public static final int label_reward_desc = R.id.label_reward_desc;
        public static final int label_reward_num = R.id.label_reward_num;
        public static final int label_reward_title = R.id.label_reward_title;
        public static final int label_reward_unit = R.id.label_reward_unit;
        public static final int vg_content = R.id.vg_content;
        /**
         * Three lottery step groups numbered 0 to 2, and below them six cards numbered 0 to 5.
         * Each is a separate constant, so code that picks a step or card by index has to map the
         * index to these fields itself.
         */
        public static final int vg_lottery_step_0 = R.id.vg_lottery_step_0;
        public static final int vg_lottery_step_1 = R.id.vg_lottery_step_1;
        public static final int vg_lottery_step_2 = R.id.vg_lottery_step_2;
        public static final int view_card_0 = R.id.view_card_0;
        public static final int view_card_1 = R.id.view_card_1;
        public static final int view_card_2 = R.id.view_card_2;
        public static final int view_card_3 = R.id.view_card_3;
        public static final int view_card_4 = R.id.view_card_4;
        public static final int view_card_5 = R.id.view_card_5;
        public static final int view_turn_bg = R.id.view_turn_bg;
        public static final int view_turn_lottery_card = R.id.view_turn_lottery_card;
    }

    public static final class layout {
        public static final int activity_lottery = R.layout.activity_lottery;
        public static final int cell_checkbox_content = R.layout.cell_checkbox_content;
        public static final int cell_desc_check_content = R.layout.cell_desc_check_content;
        public static final int cell_jump_content = R.layout.cell_jump_content;
    }

    /**
     * The checked and unchecked images for the checkbox cell, whose ids are checkBoxCellRight and
     * cell_checkbox_content above.
     */
    public static final class mipmap {
        public static final int checkbox_checked = R.mipmap.checkbox_checked;
        public static final int checkbox_uncheck = R.mipmap.checkbox_uncheck;
    }
}
