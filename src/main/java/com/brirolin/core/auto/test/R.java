package com.brirolin.core.auto.test;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int close_button = 2131296639;
        public static final int console_container = 2131296651;
        public static final int console_text = 2131296660;
        public static final int copy_button = 2131296679;
        public static final int device_id_text = 2131296728;
        public static final int header_container = 2131296847;
        public static final int retest_button = 2131297275;
        public static final int status_bar_padding = 2131297426;
        public static final int status_text = 2131297427;
        public static final int system_info_text = 2131297462;
        public static final int test1_container = 2131297481;
        public static final int test1_details = 2131297482;
        public static final int test1_icon = 2131297483;
        public static final int test1_status = 2131297484;
        public static final int test2_container = 2131297485;
        public static final int test2_details = 2131297486;
        public static final int test2_icon = 2131297487;
        public static final int test2_status = 2131297488;
        public static final int test3_container = 2131297489;
        public static final int test3_details = 2131297490;
        public static final int test3_icon = 2131297491;
        public static final int test3_status = 2131297492;
        public static final int test4_container = 2131297493;
        public static final int test4_details = 2131297494;
        public static final int test4_icon = 2131297495;
        public static final int test4_status = 2131297496;
        public static final int title_text = 2131297554;
        public static final int video_container = 2131297813;
        public static final int video_player_container = 2131297819;
    }
    public static final class layout {
        private layout() {
        }
        public static final int activity_auto_test = 2131492922;
        public static final int activity_push_test = 2131492970;
    }
}
