package com.elbeto.sdk.union.plugin;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130837504;
        public static final int activity_vertical_margin = 2130837505;

        private dimen() {
        }
    }

    public static final class color {
        public static final int black = 2130771968;
        public static final int jlfont_black = 2130771969;
        public static final int jlfont_orange = 2130771970;
        public static final int jlfont_white = 2130771971;
        public static final int jlfontgrey_black = 2130771972;
        public static final int jlother = 2130771973;
        public static final int jltransparent_background = 2130771974;
        public static final int purple_200 = 2130771975;
        public static final int purple_500 = 2130771976;
        public static final int purple_700 = 2130771977;
        public static final int teal_200 = 2130771978;
        public static final int teal_700 = 2130771979;
        public static final int white = 2130771980;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 2130903040;
        public static final int jl_alipay = 2130903041;
        public static final int jl_back = 2130903042;
        public static final int jl_btn_style = 2130903043;
        public static final int jl_checkbox = 2130903044;
        public static final int jl_close = 2130903045;
        public static final int jl_credit = 2130903046;
        public static final int jl_deposit = 2130903047;
        public static final int jl_edit_login_bg = 2130903048;
        public static final int jl_float_bg = 2130903049;
        public static final int jl_float_logo = 2130903050;
        public static final int jl_floatleft = 2130903051;
        public static final int jl_floatleftr = 2130903052;
        public static final int jl_floatlogo = 2130903053;
        public static final int jl_floatright = 2130903054;
        public static final int jl_floatrightr = 2130903055;
        public static final int jl_fudian = 2130903056;
        public static final int jl_gray_radius_strok = 2130903057;
        public static final int jl_green_dark_radius_stroke = 2130903058;
        public static final int jl_green_radius_stroke = 2130903059;
        public static final int jl_kefur = 2130903060;
        public static final int jl_kefut = 2130903061;
        public static final int jl_libaor = 2130903062;
        public static final int jl_libaot = 2130903063;
        public static final int jl_login_up = 2130903064;
        public static final int jl_loginb = 2130903065;
        public static final int jl_loginimg = 2130903066;
        public static final int jl_logintip = 2130903067;
        public static final int jl_orange_radius_stroke = 2130903068;
        public static final int jl_ptb = 2130903069;
        public static final int jl_pya = 2130903070;
        public static final int jl_pyb = 2130903071;
        public static final int jl_transparent_radius = 2130903072;
        public static final int jl_tuijian = 2130903073;
        public static final int jl_user = 2130903074;
        public static final int jl_wechat = 2130903075;
        public static final int jl_white_bg_buttom_more_count = 2130903076;
        public static final int jl_white_radius = 2130903077;
        public static final int jl_white_radius_stroke_gradient = 2130903078;
        public static final int jl_white_stroke_radius = 2130903079;

        private drawable() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public static final int Theme_JzSDK_Plugin_KaLi_AS = 2131165186;
        public static final int jl_MyDialog = 2131165187;
        public static final int jl_Transparent = 2131165188;
        public static final int jl_popwindow_anim_style = 2131165189;

        private style() {
        }
    }

    public static final class layout {
        public static final int jl_amountitem = 2131034112;
        public static final int jl_exitdialog = 2131034113;
        public static final int jl_flatpay = 2131034114;
        public static final int jl_flatpay_portrait = 2131034115;
        public static final int jl_float_view = 2131034116;
        public static final int jl_itemcountlist = 2131034117;
        public static final int jl_login_main = 2131034118;
        public static final int jl_loginbase = 2131034119;
        public static final int jl_logindialog = 2131034120;
        public static final int jl_pay = 2131034121;
        public static final int jl_pay_portrait = 2131034122;
        public static final int jl_payitem = 2131034123;
        public static final int jl_phoneregister = 2131034124;
        public static final int jl_popwindow = 2131034125;
        public static final int jl_recharge_result = 2131034126;
        public static final int jl_rechargewebview = 2131034127;
        public static final int jl_updatedialog = 2131034128;
        public static final int jl_userinfo = 2131034129;
        public static final int jl_userregiseter = 2131034130;

        private layout() {
        }
    }

    public static final class string {
        public static final int account = 2131099648;
        public static final int account_null = 2131099649;
        public static final int account_type = 2131099650;
        public static final int action_settings = 2131099651;
        public static final int agree = 2131099652;
        public static final int alipay = 2131099653;
        public static final int app_name = 2131099654;
        public static final int assets_missing_files = 2131099655;
        public static final int balance = 2131099656;
        public static final int cancel = 2131099657;
        public static final int close_float = 2131099658;
        public static final int close_pay = 2131099659;
        public static final int code = 2131099660;
        public static final int continue_game = 2131099661;
        public static final int currency = 2131099662;
        public static final int enter_account = 2131099663;
        public static final int enter_code = 2131099664;
        public static final int enter_phone = 2131099665;
        public static final int enter_phone_num = 2131099666;
        public static final int enter_pwd = 2131099667;
        public static final int exit = 2131099668;
        public static final int exit_game = 2131099669;
        public static final int forgot_pwd = 2131099670;
        public static final int get = 2131099671;
        public static final int get_code = 2131099672;
        public static final int init = 2131099673;
        public static final int init_success = 2131099674;
        public static final int install_wechat = 2131099675;
        public static final int is_exit_game = 2131099676;
        public static final int login = 2131099677;
        public static final int login_success = 2131099678;
        public static final int logining = 2131099679;
        public static final int logout = 2131099680;
        public static final int net_err = 2131099681;
        public static final int no_switch = 2131099682;
        public static final int nonactivated = 2131099683;
        public static final int note = 2131099684;
        public static final int order_amount = 2131099685;
        public static final int pay = 2131099686;
        public static final int pay_50 = 2131099687;
        public static final int payment_center = 2131099688;
        public static final int phone_num = 2131099689;
        public static final int platform_currency = 2131099690;
        public static final int please_login = 2131099691;
        public static final int pwd = 2131099692;
        public static final int pwd_null = 2131099693;
        public static final int realize_switch = 2131099694;
        public static final int recharge = 2131099695;
        public static final int recharge_amount = 2131099696;
        public static final int recharge_centre = 2131099697;
        public static final int register = 2131099698;
        public static final int register_account = 2131099699;
        public static final int register_phone = 2131099700;
        public static final int request_err = 2131099701;
        public static final int return_game = 2131099702;
        public static final int safety = 2131099703;
        public static final int second = 2131099704;
        public static final int select_pay_method = 2131099705;
        public static final int send = 2131099706;
        public static final int set_pwd = 2131099707;
        public static final int submit_information = 2131099708;
        public static final int suggest = 2131099709;
        public static final int switch_account = 2131099710;
        public static final int tips = 2131099711;
        public static final int update_immediately = 2131099712;
        public static final int update_later = 2131099713;
        public static final int user_login = 2131099714;
        public static final int website = 2131099715;
        public static final int wechat = 2131099716;

        private string() {
        }
    }

    public static final class id {
        public static final int TextView = 2130968576;
        public static final int btptb = 2130968577;
        public static final int button_cancel = 2130968578;
        public static final int button_updata = 2130968579;
        public static final int cardgrid = 2130968580;
        public static final int dialog_cancel = 2130968581;
        public static final int dialog_exit = 2130968582;
        public static final int float_view = 2130968583;
        public static final int float_view_icon_imageView = 2130968584;
        public static final int glflatpaymoney = 2130968585;
        public static final int iphoneback = 2130968586;
        public static final int ivclose = 2130968587;
        public static final int jl_backiv = 2130968588;
        public static final int jlactivity = 2130968589;
        public static final int jletsum = 2130968590;
        public static final int ky_backiv = 2130968591;
        public static final int ky_btcode = 2130968592;
        public static final int ky_edit_code = 2130968593;
        public static final int ky_edit_phone = 2130968594;
        public static final int ky_edit_pwd = 2130968595;
        public static final int ky_edit_rgpwd = 2130968596;
        public static final int ky_edit_user = 2130968597;
        public static final int ky_editrg_user = 2130968598;
        public static final int ky_forgetpassword = 2130968599;
        public static final int ky_ivback = 2130968600;
        public static final int ky_login = 2130968601;
        public static final int ky_phonemsg = 2130968602;
        public static final int ky_phoneregister = 2130968603;
        public static final int ky_phonerregister = 2130968604;
        public static final int ky_phonetv = 2130968605;
        public static final int ky_userlist = 2130968606;
        public static final int ky_usermsg = 2130968607;
        public static final int ky_userregiseter_bt = 2130968608;
        public static final int ky_userregister = 2130968609;
        public static final int kyactivity = 2130968610;
        public static final int kycontent = 2130968611;
        public static final int kyetsum = 2130968612;
        public static final int kyflatpaymoney = 2130968613;
        public static final int linear = 2130968614;
        public static final int linearl = 2130968615;
        public static final int ll_menu = 2130968616;
        public static final int login_text = 2130968617;
        public static final int next_button_updata = 2130968618;
        public static final int payamount = 2130968619;
        public static final int payimage = 2130968620;
        public static final int payli = 2130968621;
        public static final int payname = 2130968622;
        public static final int pop = 2130968623;
        public static final int poplist = 2130968624;
        public static final int ptl = 2130968625;
        public static final int result = 2130968626;
        public static final int result_updata = 2130968627;
        public static final int resultbutton = 2130968628;
        public static final int rewardgrid = 2130968629;
        public static final int termsofservice = 2130968630;
        public static final int tv_account = 2130968631;
        public static final int tv_fudian = 2130968632;
        public static final int tv_kefu = 2130968633;
        public static final int tv_libao = 2130968634;
        public static final int tv_tuijian = 2130968635;
        public static final int tvamount = 2130968636;
        public static final int tviphone = 2130968637;
        public static final int tvptamount = 2130968638;
        public static final int tvqq = 2130968639;
        public static final int user_icon = 2130968640;
        public static final int user_pwd = 2130968641;
        public static final int usernametv = 2130968642;
        public static final int userr_icon = 2130968643;
        public static final int userr_pwd = 2130968644;
        public static final int web_backbtn = 2130968645;
        public static final int webview = 2130968646;

        private id() {
        }
    }
}
