package com.brirolin.core.trouble.shooting;

public final class R {
    private R() {}

    public static final class color {
        public static final int assistant_basic_checked_button_adaptive = 2131099684;

        private color() {}
    }

    public static final class dimen {
        public static final int dp_12;
        public static final int dp_16;
        public static final int dp_4;

        static {
            dp_12 = 2131165338;
            dp_16 = 2131165344;
            dp_4 = 2131165358;
        }

        private dimen() {}
    }

    public static final class drawable {
        public static final int assistant_background_console_op_bg = 2131231544;
        public static final int assistant_background_core_qrcode_agree = 2131231545;
        public static final int assistant_background_core_qrcode_reject = 2131231546;
        public static final int assistant_baseline_adb_24 = 2131231547;
        public static final int assistant_baseline_adb_24_actived = 2131231548;
        public static final int assistant_baseline_add_circle_24 = 2131231549;
        public static final int assistant_baseline_close_24 = 2131231550;
        public static final int assistant_baseline_remove_circle_24 = 2131231551;
        public static final int assistant_baseline_search_24 = 2131231552;
        public static final int assistant_basic_checked_button_style_switch = 2131231553;
        public static final int assistant_basic_checked_button_style_switch_off = 2131231554;
        public static final int assistant_basic_checked_button_style_switch_on = 2131231555;
        public static final int assistant_core_baseline_qr_code_24 = 2131231556;
        public static final int assistant_http_search_background = 2131231557;
        public static final int assistant_icon_focus_on_play_actived;
        public static final int assistant_icon_focus_on_play_disabled;
        public static final int assistent_scroll_to_end_activated;
        public static final int assistent_scroll_to_end_disabled;
        public static final int background_core_assistant_buffering_threshold = 2131231564;
        public static final int background_core_assistant_card = 2131231565;
        public static final int background_core_assistant_http_detail = 2131231566;
        public static final int background_core_assistant_http_entry = 2131231567;
        public static final int background_core_assistant_item = 2131231568;
        public static final int background_core_assistant_more_tools = 2131231569;
        public static final int background_core_assistant_qrcode_permission = 2131231570;
        public static final int background_core_assistant_stop_capture = 2131231571;
        public static final int background_core_assistant_stop_capture_bg = 2131231572;
        public static final int background_core_console_top = 2131231573;
        public static final int background_core_search_btn_item = 2131231574;
        public static final int background_message_bubble;
        public static final int baseline_event_note_24;
        public static final int baseline_event_note_24_activated;
        public static final int baseline_splitscreen_24 = 2131231581;
        public static final int ic_error_24;
        public static final int ic_info_24;

        static {
            assistant_icon_focus_on_play_actived = 2131231558;
            assistant_icon_focus_on_play_disabled = 2131231559;
            assistent_scroll_to_end_activated = 2131231560;
            assistent_scroll_to_end_disabled = 2131231561;
            background_message_bubble = 2131231575;
            baseline_event_note_24 = 2131231579;
            baseline_event_note_24_activated = 2131231580;
            ic_error_24 = 2131231728;
            ic_info_24 = 2131231784;
        }

        private drawable() {}
    }

    public static final class id {
        public static final int agree;
        public static final int audio_noise_reduction_check_box;
        public static final int auto_test;
        public static final int buffer_off_on_start;
        public static final int buffering_threshold_view;
        public static final int capture_duration;
        public static final int close;
        public static final int console_close;
        public static final int console_close_view;
        public static final int console_event;
        public static final int console_focus_view;
        public static final int console_focus_view_icon;
        public static final int console_list_view;
        public static final int console_scroll_to_end;
        public static final int console_scroll_to_end_view;
        public static final int console_stats_view;
        public static final int console_stats_view_icon;
        public static final int console_view;
        public static final int container;
        public static final int copy_token;
        public static final int curl;
        public static final int curl_layout = 2131296685;
        public static final int debugging_qrcode;
        public static final int debugging_tools_area = 2131296700;
        public static final int decrease_buffering_threshold;
        public static final int device_id_label;
        public static final int device_logging;
        public static final int fixed_threshold_adjust_view;
        public static final int force_aec_check_box;
        public static final int force_software_decoding_check_box;
        public static final int http_logging;
        public static final int increase_buffering_threshold;
        public static final int logging_upload;
        public static final int media_capture;
        public static final int message_bubble;
        public static final int message_bubble_icon;
        public static final int message_bubble_text;
        public static final int push_diagnosis;
        public static final int qr_code;
        public static final int qr_code_iv;
        public static final int qrcode_layout;
        public static final int reject;
        public static final int search;
        public static final int search_edit;
        public static final int search_layout = 2131297321;
        public static final int stop_capture_media;
        public static final int stop_capture_media_bg;
        public static final int stop_capture_media_tips;
        public static final int text_view;
        public static final int text_view_item;
        public static final int tips1 = 2131297545;
        public static final int title;
        public static final int title_text_view;
        public static final int version;
        public static final int video_buffering_adaptive_check_box;
        public static final int video_buffering_check_box;
        public static final int video_buffering_threshold;
        public static final int video_record_30s_check_box = 2131297820;
        public static final int webview;
        public static final int window_position;
        public static final int window_position_view;

        static {
            agree = 2131296349;
            audio_noise_reduction_check_box = 2131296379;
            auto_test = 2131296384;
            buffer_off_on_start = 2131296588;
            buffering_threshold_view = 2131296589;
            capture_duration = 2131296606;
            close = 2131296638;
            console_close = 2131296649;
            console_close_view = 2131296650;
            console_event = 2131296652;
            console_focus_view = 2131296653;
            console_focus_view_icon = 2131296654;
            console_list_view = 2131296655;
            console_scroll_to_end = 2131296656;
            console_scroll_to_end_view = 2131296657;
            console_stats_view = 2131296658;
            console_stats_view_icon = 2131296659;
            console_view = 2131296661;
            container = 2131296663;
            copy_token = 2131296680;
            curl = 2131296684;
            debugging_qrcode = 2131296699;
            decrease_buffering_threshold = 2131296704;
            device_id_label = 2131296727;
            device_logging = 2131296730;
            fixed_threshold_adjust_view = 2131296813;
            force_aec_check_box = 2131296818;
            force_software_decoding_check_box = 2131296819;
            http_logging = 2131296856;
            increase_buffering_threshold = 2131296903;
            logging_upload = 2131297049;
            media_capture = 2131297080;
            message_bubble = 2131297086;
            message_bubble_icon = 2131297087;
            message_bubble_text = 2131297088;
            push_diagnosis = 2131297245;
            qr_code = 2131297246;
            qr_code_iv = 2131297248;
            qrcode_layout = 2131297254;
            reject = 2131297272;
            search = 2131297312;
            search_edit = 2131297318;
            stop_capture_media = 2131297430;
            stop_capture_media_bg = 2131297431;
            stop_capture_media_tips = 2131297432;
            text_view = 2131297525;
            text_view_item = 2131297527;
            title = 2131297546;
            title_text_view = 2131297555;
            version = 2131297804;
            video_buffering_adaptive_check_box = 2131297809;
            video_buffering_check_box = 2131297810;
            video_buffering_threshold = 2131297811;
            webview = 2131297836;
            window_position = 2131297853;
            window_position_view = 2131297854;
        }

        private id() {}
    }

    public static final class layout {
        public static final int activity_debugging_http_detail;
        public static final int activity_debugging_http_list;
        public static final int activity_debugging_qr_code_permission;
        public static final int activity_debugging_qr_code_show;
        public static final int view_assistant_console_item;
        public static final int view_assistant_http_entry_item;
        public static final int view_debugging_assistant;
        public static final int view_draggable_message_bubble;

        static {
            activity_debugging_http_detail = 2131492940;
            activity_debugging_http_list = 2131492941;
            activity_debugging_qr_code_permission = 2131492942;
            activity_debugging_qr_code_show = 2131492943;
            view_assistant_console_item = 2131493385;
            view_assistant_http_entry_item = 2131493386;
            view_debugging_assistant = 2131493387;
            view_draggable_message_bubble = 2131493388;
        }

        private layout() {}
    }

    public static final class string {
        public static final int permission_qr_code_agree = 2131821614;
        public static final int permission_qr_code_refuse = 2131821615;
        public static final int permission_qr_code_title = 2131821616;

        private string() {}
    }
}
