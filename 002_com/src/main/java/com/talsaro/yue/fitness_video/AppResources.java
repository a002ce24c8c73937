/*
 * Gathers resource ids under nested classes named like those of R, so code can refer to paths such
 * as AppResources.layout.x instead of R directly. Each field takes its value from the field of the
 * same name in this package's R. The StringRes and ColorRes groups map to R.string and R.color. No
 * logic runs here beyond the static initialisers, and an id is reachable through this class only
 * once a field for it is declared here.
 */
package com.talsaro.yue.fitness_video;

/**
 * Resource ids under the names this bundle's code uses (an R mirror); each points at the app's R.
 */
public final class AppResources {
    /**
     * Private so the class only holds constants and is never instantiated.
     */
    private AppResources() {
    }

    /**
     * Layout ids, each equal to the R.layout field of the same name; pass them wherever an
     * inflater or setContentView expects a layout id.
     */
    public static final class layout {
        /**
         * If R's field is a compile-time constant the compiler copies its value into this field;
         * if not, the value is read when this nested class is first loaded. Either way it equals
         * R's value at run time.
         */
        public static final int activity_all_fitness_courses = R.layout.activity_all_fitness_courses;
        public static final int activity_course_action = R.layout.activity_course_action;
        public static final int activity_course_complete_share = R.layout.activity_course_complete_share;
        public static final int activity_my_fitness_course = R.layout.activity_my_fitness_course;
        public static final int cell_fitness_video_calendar = R.layout.cell_fitness_video_calendar;
        public static final int item_course_share_child = R.layout.item_course_share_child;
        public static final int item_course_share_head = R.layout.item_course_share_head;
        public static final int layout_action_preview = R.layout.layout_action_preview;
        public static final int popup_course_complete_share = R.layout.popup_course_complete_share;
        public static final int view_add_fitness_course = R.layout.view_add_fitness_course;
        public static final int view_drop_down_menu = R.layout.view_drop_down_menu;
        /**
         * The group goes on with further layouts; order inside a group carries no meaning, since
         * every field is looked up by name.
         */
        public static final int activity_all_fitness_plan = R.layout.activity_all_fitness_plan;
        public static final int activity_fitness_plan_detail = R.layout.activity_fitness_plan_detail;
        public static final int dialog_sport_video = R.layout.dialog_sport_video;
        public static final int item_fitness_common_plan_holder = R.layout.item_fitness_common_plan_holder;
        public static final int item_fitness_plan_detail_day_course = R.layout.item_fitness_plan_detail_day_course;
        public static final int item_plan_detail_horizontal_text = R.layout.item_plan_detail_horizontal_text;
    }

    /**
     * View ids used with findViewById, each equal to the R.id field of the same name. Names keep
     * R's spellings exactly, since each must match the id declared in a layout.
     */
    public static final class id {
        public static final int btn_add_course = R.id.btn_add_course;
        public static final int btn_close_popup = R.id.btn_close_popup;
        public static final int device_list = R.id.device_list;
        public static final int dropDownMenu = R.id.dropDownMenu;
        public static final int fl_head_view = R.id.fl_head_view;
        public static final int gridview = R.id.gridview;
        public static final int item_fitness_caloris = R.id.item_fitness_caloris;
        public static final int item_fitness_time = R.id.item_fitness_time;
        public static final int layout_fitness_record = R.id.layout_fitness_record;
        public static final int layout_points = R.id.layout_points;
        public static final int layout_puzzle = R.id.layout_puzzle;
        public static final int layout_refresh = R.id.layout_refresh;
        public static final int layout_share = R.id.layout_share;
        public static final int my_fitness_course_listview = R.id.my_fitness_course_listview;
        public static final int rv_course_share = R.id.rv_course_share;
        public static final int rv_desc = R.id.rv_desc;
        public static final int tv_action_title = R.id.tv_action_title;
        public static final int tv_course_share_counts = R.id.tv_course_share_counts;
        public static final int tv_course_share_times = R.id.tv_course_share_times;
        public static final int tv_course_share_title_1 = R.id.tv_course_share_title_1;
        public static final int tv_course_share_title_2 = R.id.tv_course_share_title_2;
        public static final int tv_show_action_num = R.id.tv_show_action_num;
        public static final int tv_standard_state = R.id.tv_standard_state;
        public static final int tv_sv_share_calories = R.id.tv_sv_share_calories;
        public static final int tv_sv_share_day_index = R.id.tv_sv_share_day_index;
        public static final int tv_sv_share_rank = R.id.tv_sv_share_rank;
        public static final int tv_sv_share_time = R.id.tv_sv_share_time;
        public static final int tv_sv_share_title = R.id.tv_sv_share_title;
        public static final int view_pager_action = R.id.view_pager_action;
        /**
         * Like every id here, it only finds a view inside a tree whose layout declares it;
         * findViewById returns null when the tree has no such id.
         */
        public static final int layout_two_button_choose = R.id.layout_two_button_choose;
        public static final int plan_detail_add_success_tips = R.id.plan_detail_add_success_tips;
        public static final int plan_detail_banner_add_btn = R.id.plan_detail_banner_add_btn;
        public static final int plan_detail_banner_backgroud = R.id.plan_detail_banner_backgroud;
        public static final int plan_detail_banner_container = R.id.plan_detail_banner_container;
        public static final int plan_detail_banner_day = R.id.plan_detail_banner_day;
        public static final int plan_detail_banner_his_data_layout = R.id.plan_detail_banner_his_data_layout;
        public static final int plan_detail_banner_num_join_plan = R.id.plan_detail_banner_num_join_plan;
        public static final int plan_detail_banner_num_join_plan_layout = R.id.plan_detail_banner_num_join_plan_layout;
        public static final int plan_detail_banner_progress = R.id.plan_detail_banner_progress;
        public static final int plan_detail_banner_progress_bar = R.id.plan_detail_banner_progress_bar;
        public static final int plan_detail_banner_title = R.id.plan_detail_banner_title;
        public static final int plan_detail_download_text = R.id.plan_detail_download_text;
        public static final int plan_detail_horizontal_recycleview = R.id.plan_detail_horizontal_recycleview;
        public static final int plan_detail_progress = R.id.plan_detail_progress;
        public static final int plan_detail_progress_layout = R.id.plan_detail_progress_layout;
        public static final int plan_detail_total_download_text = R.id.plan_detail_total_download_text;
        public static final int plan_detail_vertical_recycleview = R.id.plan_detail_vertical_recycleview;
        public static final int plan_holder_has_join = R.id.plan_holder_has_join;
        public static final int plan_holder_plan_num = R.id.plan_holder_plan_num;
        public static final int recycle_view_all_plan = R.id.recycle_view_all_plan;
        public static final int sdv_background = R.id.sdv_background;
        public static final int tv_plan_title = R.id.tv_plan_title;
        public static final int video_dialog_content_1 = R.id.video_dialog_content_1;
        public static final int video_dialog_content_2 = R.id.video_dialog_content_2;
        public static final int video_dialog_content_3 = R.id.video_dialog_content_3;
        public static final int video_dialog_left_btn = R.id.video_dialog_left_btn;
        public static final int video_dialog_right_btn = R.id.video_dialog_right_btn;
        public static final int video_dialog_title = R.id.video_dialog_title;
        public static final int video_view_bar_2 = R.id.video_view_bar_2;
        public static final int video_view_bar_3 = R.id.video_view_bar_3;
    }

    /**
     * Drawable ids, each equal to the R.drawable field of the same name.
     */
    public static final class drawable {
        /**
         * Drawable ids go to calls such as setImageResource or setBackgroundResource, which load
         * the drawable themselves.
         */
        public static final int banner_view_pager_selected_point = R.drawable.banner_view_pager_selected_point;
        public static final int banner_view_pager_unselected_point = R.drawable.banner_view_pager_unselected_point;
        public static final int course_bg = R.drawable.course_bg;
    }

    /**
     * Ids of mipmap resources, each equal to the R.mipmap field of the same name.
     */
    public static final class mipmap {
        /**
         * Mipmap ids load through the same Resources and ImageView calls as drawable ids.
         */
        public static final int bg_action_default = R.mipmap.bg_action_default;
        public static final int drop_down_selected_icon = R.mipmap.drop_down_selected_icon;
        public static final int drop_down_unselected_icon = R.mipmap.drop_down_unselected_icon;
        public static final int icon_menu2 = R.mipmap.icon_menu2;
    }

    /**
     * Color resource ids, not color values: resolve them through Resources or ContextCompat before
     * using them as an ARGB int.
     */
    public static final class color {
        public static final int black50 = R.color.black50;
        public static final int color_30363c = R.color.color_30363c;
        public static final int color_common_bg = R.color.color_common_bg;
        public static final int color_fce500 = R.color.color_fce500;
        public static final int gray_e5_bg = R.color.gray_e5_bg;
    }

    /**
     * Dimension resource ids; the size in pixels comes from resolving them through Resources.
     */
    public static final class dimen {
        /**
         * Resources.getDimensionPixelSize gives a whole number of pixels for this id, getDimension
         * a float.
         */
        public static final int drop_menu_text_size = R.dimen.drop_menu_text_size;
        public static final int margin_left_plan_detail_recycleview = R.dimen.margin_left_plan_detail_recycleview;
    }

    /**
     * Attribute data for custom views, read with obtainStyledAttributes.
     */
    public static final class styleable {
        /**
         * The array fields are the same array objects as in R, not copies, so an element written
         * through either name is seen through both. Pass them as the attrs argument of
         * obtainStyledAttributes.
         */
        public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
        /**
         * The int fields are indexes into the array above; use them with the TypedArray it
         * returns, e.g. getColor(CircleProgressBar_circleColor, fallback).
         */
        public static final int CircleProgressBar_circleColor = R.styleable.CircleProgressBar_circleColor;
        public static final int CircleProgressBar_circleProgressColor = R.styleable.CircleProgressBar_circleProgressColor;
        public static final int CircleProgressBar_circleWidth = R.styleable.CircleProgressBar_circleWidth;
        public static final int CircleProgressBar_max = R.styleable.CircleProgressBar_max;
        public static final int CircleProgressBar_style = R.styleable.CircleProgressBar_style;
        public static final int CircleProgressBar_textColor = R.styleable.CircleProgressBar_textColor;
        public static final int CircleProgressBar_textIsDisplayable = R.styleable.CircleProgressBar_textIsDisplayable;
        public static final int CircleProgressBar_textSize = R.styleable.CircleProgressBar_textSize;
        /**
         * A second attribute array with its one index field below; the same rules as the group
         * above apply.
         */
        public static final int[] slidingitemlistview = R.styleable.slidingitemlistview;
        /**
         * Index of this attribute inside slidingitemlistview, read through the TypedArray like the
         * indexes above.
         */
        public static final int slidingitemlistview_right_width = R.styleable.slidingitemlistview_right_width;
    }

    /**
     * String ids, each equal to the R.string field of the same name; the group is named StringRes
     * rather than string, unlike R. Format arguments, where the text has them, go through
     * getString(id, args).
     */
    public static final class StringRes {
        /**
         * Ids only: a TextView can take one directly through setText(int), and other code resolves
         * it through getString.
         */
        public static final int fitness_rank = R.string.fitness_rank;
        public static final int permission_camera_denied = R.string.permission_camera_denied;
        public static final int please_check_the_network_status = R.string.please_check_the_network_status;
        public static final int practice_x_days = R.string.practice_x_days;
        public static final int share = R.string.share;
        public static final int share_get_reward_absolutely = R.string.share_get_reward_absolutely;
        public static final int today_cost_x_calories = R.string.today_cost_x_calories;
        public static final int today_practice_x_minute = R.string.today_practice_x_minute;
        public static final int weekreport_loading = R.string.weekreport_loading;
        public static final int you_complete_those_course = R.string.you_complete_those_course;
        public static final int all_fitness_plan = R.string.all_fitness_plan;
        public static final int back = R.string.back;
        public static final int cancel = R.string.cancel;
        public static final int cancel_download = R.string.cancel_download;
        public static final int confirm = R.string.confirm;
        public static final int continue_loading = R.string.continue_loading;
        public static final int deleting = R.string.deleting;
        public static final int download_again = R.string.download_again;
        public static final int fitness_plan_section_title = R.string.fitness_plan_section_title;
        public static final int had_exit_fitness_plan = R.string.had_exit_fitness_plan;
        public static final int load_after_connected_to_wifi = R.string.load_after_connected_to_wifi;
        public static final int loading_network_tips = R.string.loading_network_tips;
        public static final int num_people_add_plan = R.string.num_people_add_plan;
        public static final int number_of_yuebi = R.string.number_of_yuebi;
        public static final int plan_detail_banner_days = R.string.plan_detail_banner_days;
        public static final int plan_detail_banner_progress = R.string.plan_detail_banner_progress;
        public static final int plan_detail_cancel = R.string.plan_detail_cancel;
        public static final int plan_detail_cancel_download = R.string.plan_detail_cancel_download;
        public static final int plan_detail_did_not_prepare_data_tip = R.string.plan_detail_did_not_prepare_data_tip;
        public static final int plan_detail_download_failed_tip = R.string.plan_detail_download_failed_tip;
        public static final int plan_detail_download_plan_course = R.string.plan_detail_download_plan_course;
        public static final int plan_detail_downloading_but_to_back = R.string.plan_detail_downloading_but_to_back;
        public static final int plan_detail_exit_plan = R.string.plan_detail_exit_plan;
        public static final int plan_resource_download_finished = R.string.plan_resource_download_finished;
    }

    /**
     * Color ids, each equal to the R.color field of the same name, like the color group above.
     */
    public static final class ColorRes {
        /**
         * Same R field as color.color_fce500, so both hold the same id and either can be used.
         */
        public static final int color_fce500 = R.color.color_fce500;
        public static final int color_666666 = R.color.color_666666;
        public static final int color_888888 = R.color.color_888888;
    }
}
