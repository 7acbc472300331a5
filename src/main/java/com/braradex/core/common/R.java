package com.braradex.core.common;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int basic_icon_arrow_back_l = 2131231582;
        public static final int common_checkbox_checked = 2131231639;
        public static final int global_checkbox_white_selector = 2131231674;
        public static final int global_radio_selector = 2131231675;
        public static final int global_win_bg = 2131231676;
        public static final int global_win_bg_fa = 2131231677;
        public static final int global_win_bg_white = 2131231678;
        public static final int ic_arrow_left = 2131231683;
        public static final int ic_back_btn = 2131231684;
        public static final int ic_back_btn_1 = 2131231685;
        public static final int ic_back_btn_2 = 2131231686;
        public static final int ic_back_btn_white = 2131231687;
        public static final int ic_back_btn_white_1 = 2131231688;
        public static final int ic_back_btn_white_2 = 2131231689;
        public static final int ic_global_add = 2131231729;
        public static final int ic_global_icon_add_type_ap = 2131231733;
        public static final int ic_global_icon_add_type_device_qrcode = 2131231734;
        public static final int ic_global_icon_not_selected = 2131231743;
        public static final int ic_global_icon_radio_selector = 2131231746;
        public static final int ic_global_icon_selected = 2131231747;
        public static final int ic_global_press_arrow_left = 2131231751;
        public static final int ic_global_right_arrow_dark_gray = 2131231752;
        public static final int ic_global_right_arrow_gray = 2131231753;
        public static final int ic_global_right_arrow_light_gray = 2131231754;
        public static final int ic_global_right_arrow_set_gray = 2131231755;
        public static final int ic_global_right_arrow_white = 2131231756;
        public static final int ic_global_tip = 2131231776;
        public static final int ic_global_vip = 2131231777;
        public static final int ic_global_vip_gray = 2131231778;
        public static final int ic_global_vip_live_page = 2131231779;
        public static final int ic_global_vip_no_server = 2131231780;
        public static final int ic_global_vip_server = 2131231781;
        public static final int ic_global_vip_white = 2131231782;
        public static final int ic_main_copy = 2131231809;
        public static final int ic_radio_selected = 2131231839;
        public static final int img_cursor = 2131231882;
        public static final int ios_back_drawable = 2131231883;
        public static final int ios_thumb = 2131231884;
        public static final int ios_thumb_disable = 2131231885;
        public static final int ios_thumb_selector = 2131231886;
        public static final int protocol_checkbox_normal = 2131231939;
        public static final int radio_btn_selector = 2131231942;
        public static final int shape_bg_40ffffff_16 = 2131231949;
        public static final int shape_bg_80000000_left_16 = 2131231950;
        public static final int shape_bg_80f33b49_left_16_stroke_1 = 2131231951;
        public static final int shape_bg_border_main_white_10 = 2131231952;
        public static final int shape_bg_f6f6f6_8 = 2131231956;
        public static final int shape_bg_space_white_3 = 2131231960;
        public static final int shape_bg_white_10 = 2131231961;
        public static final int shape_bg_white_10_selector = 2131231962;
        public static final int shape_bg_white_12 = 2131231963;
        public static final int shape_bg_white_14 = 2131231964;
        public static final int shape_bg_white_16 = 2131231965;
        public static final int shape_bg_white_18 = 2131231966;
        public static final int shape_bg_white_22 = 2131231967;
        public static final int shape_bg_white_3 = 2131231968;
        public static final int shape_bg_white_33 = 2131231969;
        public static final int shape_bg_white_4 = 2131231970;
        public static final int shape_bg_white_6 = 2131231971;
        public static final int shape_bg_white_8 = 2131231972;
        public static final int shape_bottom_dialog_bg = 2131231973;
        public static final int shape_custom_button_enable = 2131231983;
        public static final int shape_custom_sub_button_normal = 2131231986;
        public static final int shape_device_list_item_add = 2131231988;
        public static final int shape_device_list_item_add_r50 = 2131231989;
        public static final int shape_global_background = 2131231993;
        public static final int shape_global_land_background = 2131231994;
        public static final int shape_global_menu_background = 2131231995;

        private drawable() {
        }

        public static final int global_checkbox_selector = 2131231673;
        public static final int ic_global_icon_radio_btn_no = 2131231744;
        public static final int ic_global_icon_radio_btn_yes = 2131231745;
        public static final int protocol_checkbox_selected = 2131231940;
        public static final int protocol_checkbox_white_normal = 2131231941;
        public static final int shape_custom_button_normal = 2131231984;
        public static final int shape_custom_button_selector = 2131231985;
        public static final int shape_dot_00ffae = 2131231990;
        public static final int shape_dot_ff1e16 = 2131231991;
    }

    public static final class mipmap {
        public static final int dialog_playback_time_close = 2131623964;
        public static final int ic_add_device_fail = 2131623967;
        public static final int ic_add_device_success = 2131623968;
        public static final int ic_back_white_arrow = 2131623983;
        public static final int ic_edit_clear = 2131624097;
        public static final int ic_eye_hide = 2131624099;
        public static final int ic_eye_show = 2131624100;
        public static final int ic_global_success = 2131624104;
        public static final int ic_global_warn = 2131624105;
        public static final int ic_item_arrow_right = 2131624114;
        public static final int ic_splash_logo = 2131624212;
        public static final int ic_splash_mark = 2131624213;
        public static final int icon_device_list_item_add = 2131624245;

        private mipmap() {
        }

        public static final int ic_toast_failed = 2131624215;
        public static final int ic_toast_success = 2131624216;
    }

    public static final class style {
        public static final int Launcher = 2131886368;
        public static final int SwitchButtonStyle = 2131886456;
        public static final int Theme_App = 2131886781;
        public static final int Theme_FullWithStatusTheme = 2131886782;
        public static final int Theme_FullscreenTheme = 2131886783;
        public static final int Theme_bg_FA = 2131886784;
        public static final int Theme_bg_White = 2131886785;
        public static final int btn_number = 2131887137;
        public static final int common_button_style = 2131887139;
        public static final int defaultTitleBarBGWhiteStyle = 2131887142;
        public static final int defaultTitleBarStyle = 2131887143;
        public static final int menuItemStyle = 2131887146;
        public static final int messageSettingBarStyle = 2131887147;
        public static final int settingBarStyle = 2131887150;
        public static final int settingBarStyle16 = 2131887151;
        public static final int shadow_style = 2131887154;
        public static final int whiteTitleBarStyle = 2131887163;
        public static final int x_edit_style = 2131887164;

        private style() {
        }
    }

    public static final class color {
        public static final int basic_neutral_color_0 = 2131099689;
        public static final int basic_neutral_color_1 = 2131099690;
        public static final int basic_neutral_color_10 = 2131099691;
        public static final int basic_neutral_color_2 = 2131099692;
        public static final int basic_neutral_color_3 = 2131099693;
        public static final int basic_neutral_color_4 = 2131099694;
        public static final int basic_neutral_color_5 = 2131099695;
        public static final int basic_neutral_color_5_1 = 2131099696;
        public static final int basic_neutral_color_6 = 2131099697;
        public static final int basic_neutral_color_7 = 2131099698;
        public static final int basic_neutral_color_8 = 2131099699;
        public static final int basic_neutral_color_9 = 2131099700;
        public static final int basic_neutral_variant_color_0 = 2131099701;
        public static final int basic_neutral_variant_color_02 = 2131099702;
        public static final int basic_neutral_variant_color_03 = 2131099703;
        public static final int basic_neutral_variant_color_04 = 2131099704;
        public static final int basic_neutral_variant_color_negative_9 = 2131099705;
        public static final int black = 2131099708;
        public static final int black_60 = 2131099730;
        public static final int black_70 = 2131099731;
        public static final int black_90 = 2131099732;
        public static final int color_005054 = 2131099748;
        public static final int color_00d4df = 2131099750;
        public static final int color_btn_text = 2131099759;
        public static final int color_e6f22222 = 2131099766;
        public static final int color_f6f6f6 = 2131099768;
        public static final int color_f8f8f8 = 2131099769;
        public static final int color_title_right_button = 2131099782;
        public static final int event_color_motion = 2131099851;
        public static final int event_color_motion_15 = 2131099852;
        public static final int event_color_sound_15 = 2131099854;
        public static final int global_customize_bg_color = 2131099857;
        public static final int global_customize_btn_normal = 2131099858;
        public static final int global_customize_fixed_color_black = 2131099859;
        public static final int global_customize_fixed_color_dark_gray = 2131099860;
        public static final int global_customize_fixed_color_gray = 2131099862;
        public static final int global_customize_fixed_color_gray_30 = 2131099863;
        public static final int global_customize_fixed_color_hint = 2131099864;
        public static final int global_customize_fixed_color_light_gray = 2131099865;
        public static final int global_customize_fixed_color_light_gray2 = 2131099866;
        public static final int global_customize_fixed_color_link = 2131099867;
        public static final int global_customize_fixed_color_orange = 2131099868;
        public static final int global_customize_fixed_color_orange_40 = 2131099869;
        public static final int global_customize_fixed_color_shadow = 2131099870;
        public static final int global_customize_fixed_color_error = 2131099861;
        public static final int global_divider_color = 2131099880;
        public static final int global_real_color = 2131099881;
        public static final int global_tab_active_color = 2131099882;
        public static final int global_warning = 2131099883;
        public static final int main_window_background_color = 2131100211;
        public static final int map_record_speed = 2131100212;
        public static final int purple_200 = 2131100375;
        public static final int purple_500 = 2131100376;
        public static final int purple_700 = 2131100377;
        public static final int settings_cate_text_color = 2131100386;
        public static final int teal_200 = 2131100397;
        public static final int teal_700 = 2131100398;
        public static final int transparent = 2131100405;
        public static final int white = 2131100433;
        public static final int white15 = 2131100434;
        public static final int white30 = 2131100435;
        public static final int white60 = 2131100436;
        public static final int white_90 = 2131100437;
        public static final int window_background_FA = 2131100438;
        public static final int window_background_color = 2131100439;

        private color() {
        }
    }

    public static final class id {
        public static final int btn_add = 2131296436;
        public static final int btn_next = 2131296514;
        public static final int include_layout = 2131296901;
        public static final int loading = 2131297044;
        public static final int titleBar = 2131297547;
        private id() {
        }

        public static final int btn_got = 2131296484;
    }

    public static final class layout {
        public static final int layout_single_login_alert = 2131493274;
        public static final int layout_toast_view = 2131493284;
        private layout() {
        }

        public static final int layout_button_next = 2131493197;
    }

    public static final class string {
        public static final int about = 2131820571;
        public static final int about_us = 2131820572;
        public static final int action_to_select = 2131820606;
        public static final int connect_wifi_tip = 2131821115;
        public static final int i_got_it = 2131821352;
        public static final int log_reporting = 2131821402;
        public static final int network_error = 2131821542;
        public static final int new_version_found = 2131821545;
        public static final int next = 2131821546;
        public static final int no_account = 2131821561;
        public static final int no_new_version = 2131821564;
        public static final int not_updating = 2131821574;
        public static final int other_login_message = 2131821592;
        public static final int other_login_title = 2131821593;
        public static final int register_immediately = 2131821690;
        public static final int sys_alert_window_permission_tip = 2131821890;
        public static final int today = 2131821954;
        public static final int update_content = 2131821992;
        public static final int update_immediately = 2131821993;
        public static final int version_update = 2131822002;
        public static final int welcome_home = 2131822025;
        public static final int welcome_text = 2131822026;
        public static final int yesterday = 2131822042;
        private string() {
        }

        public static final int bluetooth_permission_tip = 2131821046;
        public static final int camera_permission_bind_tip = 2131821063;
        public static final int connect_wifi_tip_title = 2131821116;
        public static final int finish = 2131821302;
        public static final int live_audio_permission_tip = 2131821390;
        public static final int location_permission_bind_tip = 2131821396;
        public static final int location_permission_bt_tip = 2131821397;
        public static final int location_permission_change_tip = 2131821398;
        public static final int need_permission_title = 2131821541;
        public static final int notification_permission_tip = 2131821577;
        public static final int storage_permission_record_tip = 2131821879;
        public static final int storage_permission_sound_tip = 2131821880;
        public static final int video_call_camera_permission_tip = 2131822005;
    }

    public static final class dimen {
        public static final int global_customize_fixed_device_card_bottom_function_rounded_radius = 2131165375;
        public static final int global_customize_fixed_global_rounded_radius = 2131165376;

        private dimen() {
        }
    }
}
