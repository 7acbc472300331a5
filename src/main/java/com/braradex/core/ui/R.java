package com.braradex.core.ui;

/**
 * ClassName R
 * <p>
 * Class 公共R 类
 */
public final class R {
    private R() {}

    public static final class dimen {
        public static final int dp_10;
        public static final int dp_11;
        public static final int dp_12;
        public static final int dp_120;
        public static final int dp_13;
        public static final int dp_136;
        public static final int dp_14;
        public static final int dp_15;
        public static final int dp_16;
        public static final int dp_160;
        public static final int dp_170;
        public static final int dp_18;
        public static final int dp_19;
        public static final int dp_2;
        public static final int dp_20;
        public static final int dp_22;
        public static final int dp_24;
        public static final int dp_25;
        public static final int dp_28;
        public static final int dp_30;
        public static final int dp_32;
        public static final int dp_36;
        public static final int dp_4;
        public static final int dp_42;
        public static final int dp_5;
        public static final int dp_50;
        public static final int dp_56;
        public static final int dp_58;
        public static final int dp_6;
        public static final int dp_60;
        public static final int dp_62;
        public static final int dp_7;
        public static final int dp_71;
        public static final int dp_8;
        public static final int dp_90;
        public static final int dp_98;
        public static final int sp_10;
        public static final int sp_11;
        public static final int sp_12;
        public static final int sp_13;
        public static final int sp_14;
        public static final int sp_15;
        public static final int sp_16;
        public static final int sp_17;
        public static final int sp_18;
        public static final int sp_19;
        public static final int sp_20;
        public static final int sp_22;

        static {
            dp_10 = 2131165336;
            dp_11 = 2131165337;
            dp_12 = 2131165338;
            dp_120 = 2131165339;
            dp_13 = 2131165340;
            dp_136 = 2131165341;
            dp_14 = 2131165342;
            dp_15 = 2131165343;
            dp_16 = 2131165344;
            dp_160 = 2131165345;
            dp_170 = 2131165346;
            dp_18 = 2131165347;
            dp_19 = 2131165348;
            dp_2 = 2131165349;
            dp_20 = 2131165350;
            dp_22 = 2131165351;
            dp_24 = 2131165352;
            dp_25 = 2131165353;
            dp_28 = 2131165354;
            dp_30 = 2131165355;
            dp_32 = 2131165356;
            dp_36 = 2131165357;
            dp_4 = 2131165358;
            dp_42 = 2131165359;
            dp_5 = 2131165360;
            dp_50 = 2131165361;
            dp_56 = 2131165362;
            dp_58 = 2131165363;
            dp_6 = 2131165364;
            dp_60 = 2131165365;
            dp_62 = 2131165366;
            dp_7 = 2131165367;
            dp_71 = 2131165368;
            dp_8 = 2131165369;
            dp_90 = 2131165370;
            dp_98 = 2131165371;
            sp_10 = 2131165800;
            sp_11 = 2131165801;
            sp_12 = 2131165802;
            sp_13 = 2131165803;
            sp_14 = 2131165804;
            sp_15 = 2131165805;
            sp_16 = 2131165806;
            sp_17 = 2131165807;
            sp_18 = 2131165808;
            sp_19 = 2131165809;
            sp_20 = 2131165810;
            sp_22 = 2131165811;
        }

        private dimen() {}
    }

    public static final class id {
        public static final int camera_index;
        public static final int channel_0;
        public static final int channel_1;
        public static final int channel_2;
        public static final int channel_play_container;
        public static final int controller_container;
        public static final int horizontal = 2131296854;
        public static final int img_thumbnail;
        public static final int left_2_right = 2131296998;
        public static final int orientation_view;
        public static final int player_container;
        public static final int player_container_1;
        public static final int player_container_2;
        public static final int right_2_left = 2131297279;
        public static final int select_state_view;
        public static final int tv_content;
        public static final int vertical = 2131297807;

        static {
            camera_index = 2131296599;
            channel_0 = 2131296619;
            channel_1 = 2131296620;
            channel_2 = 2131296621;
            channel_play_container = 2131296622;
            controller_container = 2131296675;
            img_thumbnail = 2131296896;
            orientation_view = 2131297181;
            player_container = 2131297226;
            player_container_1 = 2131297227;
            player_container_2 = 2131297228;
            select_state_view = 2131297327;
            tv_content = 2131297589;
        }

        private id() {}
    }

    public static final class color {
        public static final int black;
        public static final int black10 = 2131099709;
        public static final int black12 = 2131099710;
        public static final int black15;
        public static final int black20 = 2131099712;
        public static final int black25 = 2131099713;
        public static final int black30;
        public static final int black35 = 2131099715;
        public static final int black40 = 2131099716;
        public static final int black45 = 2131099717;
        public static final int black5;
        public static final int black50 = 2131099719;
        public static final int black55 = 2131099720;
        public static final int black6 = 2131099721;
        public static final int black60;
        public static final int black65 = 2131099723;
        public static final int black70 = 2131099724;
        public static final int black75 = 2131099725;
        public static final int black80;
        public static final int black85 = 2131099727;
        public static final int black90;
        public static final int black95 = 2131099729;
        public static final int color_003638 = 2131099747;
        public static final int color_009193 = 2131099749;
        public static final int color_00ffae = 2131099751;
        public static final int color_054C50 = 2131099752;
        public static final int color_0ab4b6 = 2131099753;
        public static final int color_0c878c = 2131099754;
        public static final int color_19c7ce1a = 2131099755;
        public static final int color_b0b0b0;
        public static final int color_e3f8f9 = 2131099765;
        public static final int color_f3f3f3;
        public static final int color_ff1e16 = 2131099770;
        public static final int default_fill_color = 2131099797;
        public static final int default_shadow_color = 2131099798;
        public static final int default_wheelNormalTextColor;
        public static final int default_wheelSelectedItemTextColor;
        public static final int event_color_active;
        public static final int event_color_body = 2131099850;
        public static final int event_color_sound = 2131099853;
        public static final int global_customize_main_color;
        public static final int global_customize_main_color_00 = 2131099872;
        public static final int global_customize_main_color_10 = 2131099873;
        public static final int global_customize_main_color_15 = 2131099874;
        public static final int global_customize_main_color_30 = 2131099875;
        public static final int global_customize_main_color_60 = 2131099876;
        public static final int global_customize_main_color_70 = 2131099877;
        public static final int global_customize_main_color_90 = 2131099878;
        public static final int global_customize_main_second_color = 2131099879;
        public static final int gray = 2131099884;
        public static final int ltGray;
        public static final int purple_200 = 2131100375;
        public static final int purple_500 = 2131100376;
        public static final int purple_700 = 2131100377;
        public static final int shadow_view_default_shadow_color = 2131100387;
        public static final int shadow_view_foreground_color_dark = 2131100388;
        public static final int shadow_view_foreground_color_light = 2131100389;
        public static final int teal_200 = 2131100397;
        public static final int teal_700 = 2131100398;
        public static final int warning_main_color = 2131100431;
        public static final int warning_main_color_70 = 2131100432;
        public static final int white;

        static {
            black = 2131099708;
            black15 = 2131099711;
            black30 = 2131099714;
            black5 = 2131099718;
            black60 = 2131099722;
            black80 = 2131099726;
            black90 = 2131099728;
            color_b0b0b0 = 2131099757;
            color_f3f3f3 = 2131099767;
            default_wheelNormalTextColor = 2131099801;
            default_wheelSelectedItemTextColor = 2131099802;
            event_color_active = 2131099849;
            global_customize_main_color = 2131099871;
            ltGray = 2131099895;
            white = 2131100433;
        }

        private color() {}
    }

    public static final class drawable {
        public static final int bg_edit_underline = 2131231587;
        public static final int bg_play_container_active = 2131231600;
        public static final int bg_play_container_normal = 2131231601;
        public static final int bg_play_container_selector = 2131231602;
        public static final int ic_charging_bolt;
        public static final int ic_pan_bg;
        public static final int ic_pan_down;
        public static final int ic_pan_left;
        public static final int ic_pan_right;
        public static final int ic_pan_up;
        public static final int ic_warning;
        public static final int x_et_svg_ic_clear_24dp;
        public static final int x_et_svg_ic_hide_password_24dp;
        public static final int x_et_svg_ic_show_password_24dp;

        static {
            ic_charging_bolt = 2131231713;
            ic_pan_bg = 2131231827;
            ic_pan_down = 2131231828;
            ic_pan_left = 2131231829;
            ic_pan_right = 2131231830;
            ic_pan_up = 2131231831;
            ic_warning = 2131231860;
            x_et_svg_ic_clear_24dp = 2131232039;
            x_et_svg_ic_hide_password_24dp = 2131232040;
            x_et_svg_ic_show_password_24dp = 2131232041;
        }

        private drawable() {}
    }

    public static final class layout {
        public static final int layout_channel_play_container;
        public static final int layout_channel_video_player_view;
        public static final int layout_video_player_view;
        public static final int view_nor_recycler_wheel_view;
        public static final int view_padding_recycler_wheel_view;

        static {
            layout_channel_play_container = 2131493210;
            layout_channel_video_player_view = 2131493212;
            layout_video_player_view = 2131493290;
            view_nor_recycler_wheel_view = 2131493389;
            view_padding_recycler_wheel_view = 2131493390;
        }

        private layout() {}
    }

    public static final class string {
        public static final int forget_password;
        public static final int login_account_hint = 2131821405;
        public static final int login_password_hint;

        static {
            forget_password = 2131821317;
            login_password_hint = 2131821410;
        }

        private string() {}
    }

    public static final class styleable {
        public static final int BatteryProgressView_background_fill_color = 0;
        public static final int BatteryProgressView_battery_head_color = 1;
        public static final int BatteryProgressView_battery_level = 2;
        public static final int BatteryProgressView_battery_offset = 3;
        public static final int BatteryProgressView_battery_stroke_color = 4;
        public static final int BatteryProgressView_battery_stroke_radius = 5;
        public static final int BatteryProgressView_battery_stroke_width = 6;
        public static final int BatteryProgressView_charging = 7;
        public static final int BatteryProgressView_charging_color = 8;
        public static final int BatteryProgressView_normal_fill_color = 9;
        public static final int BatteryProgressView_text_color = 10;
        public static final int BatteryProgressView_warning_fill_color = 11;
        public static final int BatteryProgressView_warning_level = 12;
        public static final int[] BatteryProgressView = {2130968653, 2130968696, 2130968697, 2130968699, 2130968700, 2130968701, 2130968702, 2130968769, 2130968770, 2130969595, 2130970036, 2130970227, 2130970228};
        public static final int BatteryView_battery_level = 0;
        public static final int BatteryView_battery_level_color = 1;
        public static final int BatteryView_charging = 2;
        public static final int BatteryView_outer_border_color = 3;
        public static final int BatteryView_outer_border_stroke_width = 4;
        public static final int BatteryView_warning_level = 5;
        public static final int[] BatteryView = {2130968697, 2130968698, 2130968769, 2130969605, 2130969606, 2130970228};
        public static final int LoadingView_petalColor = 0;
        public static final int LoadingView_petalCount = 1;
        public static final int LoadingView_petalLength = 2;
        public static final int LoadingView_petalWidth = 3;
        public static final int[] LoadingView = {2130969634, 2130969635, 2130969636, 2130969637};
        public static final int PanView_pv_bg_drawable = 0;
        public static final int PanView_pv_down_drawable = 1;
        public static final int PanView_pv_left_drawable = 2;
        public static final int PanView_pv_reset_text = 3;
        public static final int PanView_pv_reset_text_color = 4;
        public static final int PanView_pv_reset_text_size = 5;
        public static final int PanView_pv_right_drawable = 6;
        public static final int PanView_pv_up_drawable = 7;
        public static final int[] PanView = {2130969686, 2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692, 2130969694};
        public static final int ScheduleTimeRulerView_strv_cardFilmHoleGap = 0;
        public static final int ScheduleTimeRulerView_strv_cardFilmHoleHeight = 1;
        public static final int ScheduleTimeRulerView_strv_cardFilmHoleOffset = 2;
        public static final int ScheduleTimeRulerView_strv_cardFilmHoleWidth = 3;
        public static final int ScheduleTimeRulerView_strv_cardLineColor = 4;
        public static final int ScheduleTimeRulerView_strv_cardMargin = 5;
        public static final int ScheduleTimeRulerView_strv_cardShowText = 6;
        public static final int ScheduleTimeRulerView_strv_cardShowTitle = 7;
        public static final int ScheduleTimeRulerView_strv_cardSimulateFilmStyle = 8;
        public static final int ScheduleTimeRulerView_strv_cardWidth = 9;
        public static final int[] ScheduleTimeRulerView = {2130969913, 2130969914, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969920, 2130969921, 2130969922};
        public static final int SettingBar_bar_leftDrawable = 0;
        public static final int SettingBar_bar_leftDrawablePadding = 1;
        public static final int SettingBar_bar_leftDrawableSize = 2;
        public static final int SettingBar_bar_leftDrawableTint = 3;
        public static final int SettingBar_bar_leftText = 4;
        public static final int SettingBar_bar_leftTextColor = 5;
        public static final int SettingBar_bar_leftTextFontFamily = 6;
        public static final int SettingBar_bar_leftTextHint = 7;
        public static final int SettingBar_bar_leftTextSize = 8;
        public static final int SettingBar_bar_lineDrawable = 9;
        public static final int SettingBar_bar_lineMargin = 10;
        public static final int SettingBar_bar_lineSize = 11;
        public static final int SettingBar_bar_lineVisible = 12;
        public static final int SettingBar_bar_rightDrawable = 13;
        public static final int SettingBar_bar_rightDrawablePadding = 14;
        public static final int SettingBar_bar_rightDrawableSize = 15;
        public static final int SettingBar_bar_rightDrawableTint = 16;
        public static final int SettingBar_bar_rightText = 17;
        public static final int SettingBar_bar_rightTextColor = 18;
        public static final int SettingBar_bar_rightTextHint = 19;
        public static final int SettingBar_bar_rightTextSize = 20;
        public static final int[] SettingBar = {2130968662, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682};
        public static final int StringRecyclerWheelView_wheelItemHeight = 0;
        public static final int StringRecyclerWheelView_wheelNormalItemBackground = 1;
        public static final int StringRecyclerWheelView_wheelNormalTextColor = 2;
        public static final int StringRecyclerWheelView_wheelNormalTextSize = 3;
        public static final int StringRecyclerWheelView_wheelSelectedItemBackground = 4;
        public static final int StringRecyclerWheelView_wheelSelectedItemTextColor = 5;
        public static final int StringRecyclerWheelView_wheelSelectedTextSize = 6;
        public static final int[] StringRecyclerWheelView = {2130970235, 2130970236, 2130970237, 2130970238, 2130970239, 2130970240, 2130970241};
        public static final int TimeRulerView_trv_baselineColor = 0;
        public static final int TimeRulerView_trv_baselineOutDayColor = 1;
        public static final int TimeRulerView_trv_baselinePosition = 2;
        public static final int TimeRulerView_trv_baselineWidth = 3;
        public static final int TimeRulerView_trv_cursorLineColor = 4;
        public static final int TimeRulerView_trv_cursorLineOffset = 5;
        public static final int TimeRulerView_trv_cursorLinePosition = 6;
        public static final int TimeRulerView_trv_cursorLineWidth = 7;
        public static final int TimeRulerView_trv_font = 8;
        public static final int TimeRulerView_trv_keyTickColor = 9;
        public static final int TimeRulerView_trv_keyTickHeight = 10;
        public static final int TimeRulerView_trv_keyTickMargin = 11;
        public static final int TimeRulerView_trv_keyTickWidth = 12;
        public static final int TimeRulerView_trv_minTickSpace = 13;
        public static final int TimeRulerView_trv_orientation = 14;
        public static final int TimeRulerView_trv_showBaseline = 15;
        public static final int TimeRulerView_trv_showCursorLine = 16;
        public static final int TimeRulerView_trv_showCursorText = 17;
        public static final int TimeRulerView_trv_showSubKeyTick = 18;
        public static final int TimeRulerView_trv_showTick = 19;
        public static final int TimeRulerView_trv_showTickText = 20;
        public static final int TimeRulerView_trv_subKeyTickColor = 21;
        public static final int TimeRulerView_trv_subKeyTickHeight = 22;
        public static final int TimeRulerView_trv_subKeyTickWidth = 23;
        public static final int TimeRulerView_trv_tickTextColor = 24;
        public static final int TimeRulerView_trv_tickTextSize = 25;
        public static final int[] TimeRulerView = {2130970164, 2130970165, 2130970166, 2130970167, 2130970168, 2130970169, 2130970170, 2130970171, 2130970172, 2130970173, 2130970174, 2130970175, 2130970176, 2130970177, 2130970178, 2130970179, 2130970180, 2130970181, 2130970182, 2130970183, 2130970184, 2130970185, 2130970186, 2130970187, 2130970188, 2130970189};
        public static final int VoiceView_vo_direction = 0;
        public static final int VoiceView_vo_lump_count = 1;
        public static final int VoiceView_vo_lump_min_height = 2;
        public static final int VoiceView_vo_lump_size = 3;
        public static final int VoiceView_vo_lump_space = 4;
        public static final int VoiceView_vo_lump_width = 5;
        public static final int[] VoiceView = {2130970219, 2130970220, 2130970221, 2130970222, 2130970223, 2130970224};
        public static final int XEditText_x_clearDrawable = 0;
        public static final int XEditText_x_clearDrawableTint = 1;
        public static final int XEditText_x_disableClear = 2;
        public static final int XEditText_x_disableEmoji = 3;
        public static final int XEditText_x_hidePwdDrawable = 4;
        public static final int XEditText_x_interactionPadding = 5;
        public static final int XEditText_x_pattern = 6;
        public static final int XEditText_x_separator = 7;
        public static final int XEditText_x_showPwdDrawable = 8;
        public static final int XEditText_x_togglePwdDrawableEnable = 9;
        public static final int XEditText_x_togglePwdDrawableTint = 10;
        public static final int[] XEditText = {2130970316, 2130970317, 2130970318, 2130970319, 2130970320, 2130970321, 2130970322, 2130970323, 2130970324, 2130970325, 2130970326};
        public static final int ZoomableTextureView_maxScale = 0;
        public static final int ZoomableTextureView_minScale = 1;
        public static final int[] ZoomableTextureView = {2130969530, 2130969545};
        public static final int cardView_displayCount = 0;
        public static final int cardView_interval = 1;
        public static final int cardView_scaleStep = 2;
        public static final int cardView_sizeRatio = 3;
        public static final int[] cardView = {2130968983, 2130969258, 2130969779, 2130969813};

        private styleable() {}
    }

    public static final class attr {
        public static final int background_fill_color = 2130968653;
        public static final int bar_leftDrawable = 2130968662;
        public static final int bar_leftDrawablePadding = 2130968663;
        public static final int bar_leftDrawableSize = 2130968664;
        public static final int bar_leftDrawableTint = 2130968665;
        public static final int bar_leftText = 2130968666;
        public static final int bar_leftTextColor = 2130968667;
        public static final int bar_leftTextFontFamily = 2130968668;
        public static final int bar_leftTextHint = 2130968669;
        public static final int bar_leftTextSize = 2130968670;
        public static final int bar_lineDrawable = 2130968671;
        public static final int bar_lineMargin = 2130968672;
        public static final int bar_lineSize = 2130968673;
        public static final int bar_lineVisible = 2130968674;
        public static final int bar_rightDrawable = 2130968675;
        public static final int bar_rightDrawablePadding = 2130968676;
        public static final int bar_rightDrawableSize = 2130968677;
        public static final int bar_rightDrawableTint = 2130968678;
        public static final int bar_rightText = 2130968679;
        public static final int bar_rightTextColor = 2130968680;
        public static final int bar_rightTextHint = 2130968681;
        public static final int bar_rightTextSize = 2130968682;
        public static final int battery_head_color = 2130968696;
        public static final int battery_level = 2130968697;
        public static final int battery_level_color = 2130968698;
        public static final int battery_offset = 2130968699;
        public static final int battery_stroke_color = 2130968700;
        public static final int battery_stroke_radius = 2130968701;
        public static final int battery_stroke_width = 2130968702;
        public static final int charging = 2130968769;
        public static final int charging_color = 2130968770;
        public static final int displayCount = 2130968983;
        public static final int interval = 2130969258;
        public static final int maxScale = 2130969530;
        public static final int minScale = 2130969545;
        public static final int normal_fill_color = 2130969595;
        public static final int outer_border_color = 2130969605;
        public static final int outer_border_stroke_width = 2130969606;
        public static final int petalColor = 2130969634;
        public static final int petalCount = 2130969635;
        public static final int petalLength = 2130969636;
        public static final int petalWidth = 2130969637;
        public static final int pv_bg_drawable = 2130969686;
        public static final int pv_down_drawable = 2130969687;
        public static final int pv_left_drawable = 2130969688;
        public static final int pv_reset_text = 2130969689;
        public static final int pv_reset_text_color = 2130969690;
        public static final int pv_reset_text_size = 2130969691;
        public static final int pv_right_drawable = 2130969692;
        public static final int pv_up_drawable = 2130969694;
        public static final int scaleStep = 2130969779;
        public static final int sizeRatio = 2130969813;
        public static final int strv_cardFilmHoleGap = 2130969913;
        public static final int strv_cardFilmHoleHeight = 2130969914;
        public static final int strv_cardFilmHoleOffset = 2130969915;
        public static final int strv_cardFilmHoleWidth = 2130969916;
        public static final int strv_cardLineColor = 2130969917;
        public static final int strv_cardMargin = 2130969918;
        public static final int strv_cardShowText = 2130969919;
        public static final int strv_cardShowTitle = 2130969920;
        public static final int strv_cardSimulateFilmStyle = 2130969921;
        public static final int strv_cardWidth = 2130969922;
        public static final int text_color = 2130970036;
        public static final int trv_baselineColor = 2130970164;
        public static final int trv_baselineOutDayColor = 2130970165;
        public static final int trv_baselinePosition = 2130970166;
        public static final int trv_baselineWidth = 2130970167;
        public static final int trv_cursorLineColor = 2130970168;
        public static final int trv_cursorLineOffset = 2130970169;
        public static final int trv_cursorLinePosition = 2130970170;
        public static final int trv_cursorLineWidth = 2130970171;
        public static final int trv_font = 2130970172;
        public static final int trv_keyTickColor = 2130970173;
        public static final int trv_keyTickHeight = 2130970174;
        public static final int trv_keyTickMargin = 2130970175;
        public static final int trv_keyTickWidth = 2130970176;
        public static final int trv_minTickSpace = 2130970177;
        public static final int trv_orientation = 2130970178;
        public static final int trv_showBaseline = 2130970179;
        public static final int trv_showCursorLine = 2130970180;
        public static final int trv_showCursorText = 2130970181;
        public static final int trv_showSubKeyTick = 2130970182;
        public static final int trv_showTick = 2130970183;
        public static final int trv_showTickText = 2130970184;
        public static final int trv_subKeyTickColor = 2130970185;
        public static final int trv_subKeyTickHeight = 2130970186;
        public static final int trv_subKeyTickWidth = 2130970187;
        public static final int trv_tickTextColor = 2130970188;
        public static final int trv_tickTextSize = 2130970189;
        public static final int vo_direction = 2130970219;
        public static final int vo_lump_count = 2130970220;
        public static final int vo_lump_min_height = 2130970221;
        public static final int vo_lump_size = 2130970222;
        public static final int vo_lump_space = 2130970223;
        public static final int vo_lump_width = 2130970224;
        public static final int warning_fill_color = 2130970227;
        public static final int warning_level = 2130970228;
        public static final int wheelItemHeight = 2130970235;
        public static final int wheelNormalItemBackground = 2130970236;
        public static final int wheelNormalTextColor = 2130970237;
        public static final int wheelNormalTextSize = 2130970238;
        public static final int wheelSelectedItemBackground = 2130970239;
        public static final int wheelSelectedItemTextColor = 2130970240;
        public static final int wheelSelectedTextSize = 2130970241;
        public static final int x_clearDrawable = 2130970316;
        public static final int x_clearDrawableTint = 2130970317;
        public static final int x_disableClear = 2130970318;
        public static final int x_disableEmoji = 2130970319;
        public static final int x_hidePwdDrawable = 2130970320;
        public static final int x_interactionPadding = 2130970321;
        public static final int x_pattern = 2130970322;
        public static final int x_separator = 2130970323;
        public static final int x_showPwdDrawable = 2130970324;
        public static final int x_togglePwdDrawableEnable = 2130970325;
        public static final int x_togglePwdDrawableTint = 2130970326;

        private attr() {}
    }

    public static final class anim {
        public static final int abc_slide_in_bottom;
        public static final int abc_slide_in_right;
        public static final int abc_slide_in_top;
        public static final int abc_slide_out_bottom;
        public static final int abc_slide_out_right;
        public static final int abc_slide_out_top;

        static {
            abc_slide_in_bottom = 2130771974;
            abc_slide_in_right = 2130771975;
            abc_slide_in_top = 2130771976;
            abc_slide_out_bottom = 2130771977;
            abc_slide_out_right = 2130771978;
            abc_slide_out_top = 2130771979;
        }

        private anim() {}
    }
}
