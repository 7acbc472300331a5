package com.braradex.app.account;

public final class R {

    public static final class color {
        public static final int color_auth_color = 2131099756;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_login_content = 2131231592;
        public static final int bg_login_selector = 2131231593;
        public static final int login_tab_indicator = 2131231892;

        private drawable() {
        }
    }

    public static final class id {
        public static final int account = 2131296316;
        public static final int agree_box = 2131296350;
        public static final int agree_text = 2131296351;
        public static final int app_name = 2131296371;
        public static final int app_version = 2131296372;
        public static final int bg_image = 2131296399;
        public static final int btn_check = 2131296452;
        public static final int btn_finish = 2131296478;
        public static final int btn_forgot = 2131296479;
        public static final int btn_login = 2131296500;
        public static final int btn_login_facebook = 2131296501;
        public static final int btn_login_google = 2131296502;
        public static final int btn_login_wechat = 2131296503;
        public static final int btn_next = 2131296514;
        public static final int btn_register = 2131296532;
        public static final int btn_send_code = 2131296547;
        public static final int buttons = 2131296592;
        public static final int edit_account = 2131296771;
        public static final int edit_code = 2131296773;
        public static final int h_line = 2131296846;
        public static final int icon_logo = 2131296870;
        public static final int icon_logo_content = 2131296871;
        public static final int input_box = 2131296909;
        public static final int item_version_update = 2131296973;
        public static final int new_password = 2131297148;
        public static final int new_password_again = 2131297149;
        public static final int next_layout = 2131297150;
        public static final int old_password = 2131297170;
        public static final int other_login = 2131297182;
        public static final int password = 2131297199;
        public static final int password_again = 2131297200;
        public static final int privacy_policy = 2131297239;
        public static final int space_1 = 2131297391;
        public static final int space_2 = 2131297392;
        public static final int tab_layout = 2131297464;
        public static final int tab_login = 2131297465;
        public static final int tab_login_code = 2131297466;
        public static final int tab_register = 2131297467;
        public static final int third_login_box = 2131297536;
        public static final int tv_error_tip = 2131297600;
        public static final int tv_title = 2131297767;
        public static final int tv_welcome = 2131297769;
        public static final int user_agreement = 2131297792;
        public static final int user_register = 2131297797;
        public static final int verify_tip = 2131297803;
        public static final int view_pager = 2131297824;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_about = 2131492909;
        public static final int activity_account_verify = 2131492912;
        public static final int activity_login = 2131492956;
        public static final int activity_login_v2 = 2131492957;
        public static final int activity_password = 2131492967;
        public static final int activity_register = 2131492974;
        public static final int activity_register_v2 = 2131492975;
        public static final int activity_update_password = 2131492993;
        public static final int fragment_login = 2131493172;
        public static final int fragment_login_code = 2131493173;
        public static final int fragment_register = 2131493181;
        public static final int layout_agree_dialog = 2131493187;
        public static final int layout_third_login = 2131493282;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int bg_login_select_left = 2131623943;
        public static final int bg_login_select_right = 2131623944;
        public static final int bg_login_top = 2131623945;
        public static final int ic_facebook = 2131624101;
        public static final int ic_google = 2131624106;
        public static final int ic_wechat = 2131624234;
        public static final int update_bg = 2131624284;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int account = 2131820573;
        public static final int account_verify = 2131820576;
        public static final int account_verify_tip = 2131820577;
        public static final int action_agree = 2131820581;
        public static final int agreement = 2131820649;
        public static final int agreement_u = 2131820650;
        public static final int auth_code = 2131821034;
        public static final int btn_exit_text = 2131821057;
        public static final int change_password_success = 2131821081;
        public static final int contact_us = 2131821121;
        public static final int forgot_password = 2131821318;
        public static final int forgot_password_normal = 2131821319;
        public static final int hard_now_version = 2131821333;
        public static final int hint_auth_code = 2131821339;
        public static final int input_email_error_tip = 2131821360;
        public static final int input_email_tip = 2131821361;
        public static final int login = 2131821403;
        public static final int login_account_failed = 2131821404;
        public static final int login_account_hint = 2131821405;
        public static final int login_agrees_text = 2131821406;
        public static final int login_agrees_tip = 2131821407;
        public static final int login_code = 2131821408;
        public static final int login_password = 2131821409;
        public static final int login_password_hint = 2131821410;
        public static final int login_third_tips = 2131821411;
        public static final int login_tips = 2131821412;
        public static final int login_wechat = 2131821413;
        public static final int modify_password_faild = 2131821482;
        public static final int modify_password_success = 2131821483;
        public static final int new_version_found = 2131821545;
        public static final int now_version = 2131821582;
        public static final int password = 2131821599;
        public static final int password_error_tips = 2131821600;
        public static final int password_not_equals = 2131821601;
        public static final int password_not_equals_repassword = 2131821602;
        public static final int password_tips = 2131821603;
        public static final int privacy_policy = 2131821651;
        public static final int privacy_policy_u = 2131821652;
        public static final int protocol_disagree = 2131821653;
        public static final int register = 2131821684;
        public static final int register_agrees_text = 2131821685;
        public static final int register_auth_code_hint = 2131821686;
        public static final int register_btn_span = 2131821687;
        public static final int register_btn_text = 2131821688;
        public static final int register_email = 2131821689;
        public static final int register_phone_code = 2131821691;
        public static final int register_phone_code_no_count = 2131821692;
        public static final int register_success = 2131821693;
        public static final int register_title = 2131821694;
        public static final int send_code = 2131821736;
        public static final int set_password = 2131821753;
        public static final int set_password_hint = 2131821754;
        public static final int set_password_new_repassword = 2131821755;
        public static final int text_input_current_pwd = 2131821917;
        public static final int text_input_new_pwd = 2131821918;
        public static final int text_input_new_pwd_again = 2131821919;
        public static final int tips_password_input_error = 2131821945;
        public static final int tips_send_code_success = 2131821946;
        public static final int update_password = 2131821994;
        public static final int wechat_uninstalled = 2131822022;
        public static final int welcome = 2131822023;
        public static final int welcome_content = 2131822024;
        public static final int welcome_title = 2131822027;

        private string() {
        }
    }

    public static final class style {
        public static final int loginTabTextAppearance = 2131887144;

        private style() {
        }
    }

    private R() {
    }
}
