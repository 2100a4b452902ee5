/*
 * Resolves the SDK's view ids, layouts, styles and colors by name at runtime and keeps them in
 * static int fields of nested classes. Each nested class fills its fields in a static block
 * through findResourceId, which reads appContext and packageNames. init must therefore run before
 * any nested class is first touched. Values are computed once per class load and never refreshed,
 * and a name found in no listed package resolves to 0.
 */
package com.elbeto.sdk.support;

import android.content.Context;

import java.util.ArrayList;

public final class ResourceLookup
{
    /**
     * Packages searched in list order; created once by init and holding only the host app's
     * package name.
     */
    private static ArrayList<String> packageNames;
    /**
     * Holds the application context rather than the caller's context, so no Activity is kept alive
     * by this static field.
     */
    private static Context appContext;

    /**
     * 初始化查找
     */
    public static void init(Context context)
    {
        // The context is replaced on every call, but the package list is built only on the first
        // call, so a later call does not add a different package name.
        appContext = context.getApplicationContext();
        // 初始化
        if(packageNames == null)
        {
            packageNames = new ArrayList<String>();
            packageNames.add(context.getPackageName());
        }
    }

    /**
     * 查找指定资源, 未找到时返回0
     */
    private static int findResourceId(String resourceName, String resourceType){
        // Returns the first nonzero id in list order; if no package matches, the last lookup's 0
        // comes back. Before init, packageNames is null and the loop throws NullPointerException.
        int id = 0;
        for(String packageName : packageNames){
            id = appContext.getResources().getIdentifier(resourceName, resourceType, packageName);
            if(id != 0){
                break;
            }
        }
        return id;
    }

    /**
     * View ids; a field is 0 when its name exists in no searched package.
     */
    public static final class Id
    {
        public static int layerBackImage;
        public static int layerTitleText;
        public static int tvAlipay;
        public static int tvWechat;
        public static int tvPayIntro;
        public static int tvPayMoney;
        public static int btnPay;
        public static int etUsername;
        public static int etPassword;
        public static int tvGotoRegister;
        public static int tvGotoLogin;
        public static int tvUseTestAccount;

        public static int vStatusBar;
        public static int commonDialogTitleBar;
        public static int commonDialogTitleText;
        public static int commonDialogBottomBar;
        public static int commonDialogBtnOk;
        public static int commonDialogContent;
        public static int commonDialogBtnCancel;
        public static int commonDialogBtnDivider;
        public static int tvDialogMessage;

        /**
         * Runs once, on the first access to any field of Id, so init must already have been called
         * by then.
         */
        static
        {
            layerBackImage = findResourceId("jz_layer_back_image", "id");
            layerTitleText = findResourceId("jz_layer_title_text", "id");
            tvAlipay = findResourceId("jz_tv_alipay", "id");
            tvWechat = findResourceId("jz_tv_wechat", "id");
            tvPayIntro = findResourceId("jz_tv_pay_intro", "id");
            tvPayMoney = findResourceId("jz_tv_pay_money", "id");
            btnPay = findResourceId("jz_btn_pay", "id");
            etUsername = findResourceId("jz_et_username", "id");
            etPassword = findResourceId("jz_et_password", "id");
            tvGotoRegister = findResourceId("jz_tv_goto_register", "id");
            tvGotoLogin = findResourceId("jz_tv_goto_login", "id");
            tvUseTestAccount = findResourceId("jz_tv_use_test_account", "id");
            vStatusBar = findResourceId("jz_v_status_bar", "id");
            commonDialogTitleBar = findResourceId("jz_common_dialog_title_bar", "id");
            commonDialogTitleText = findResourceId("jz_common_dialog_title_text", "id");
            commonDialogBottomBar = findResourceId("jz_common_dialog_bottom_bar", "id");
            commonDialogBtnOk = findResourceId("jz_common_dialog_btn_ok", "id");
            commonDialogContent = findResourceId("jz_common_dialog_content", "id");
            commonDialogBtnCancel = findResourceId("jz_common_dialog_btn_cancel", "id");
            commonDialogBtnDivider = findResourceId("jz_common_dialog_btn_divider", "id");
            tvDialogMessage = findResourceId("jz_tv_dialog_message", "id");

            findResourceId("jz_common_title_bar", "id");

        }
    }

    /**
     * Layout ids, resolved under the same first-access rule as Id.
     */
    public static final class Layout{

        public static int activityDebugPay;

        public static int commonDialog;
        public static int commonDialogText;

        public static int dialogDebugLogin;
        public static int dialogDebugRegister;
        public static int dialogPaySelect;

        static{
            // These values are fixed once this block runs; calling init again afterwards does not
            // recompute them.
            activityDebugPay = findResourceId("jz_activity_debug_pay", "layout");

            commonDialog = findResourceId("jz_common_dialog", "layout");
            commonDialogText = findResourceId("jz_common_dialog_text", "layout");

            findResourceId("jz_common_title_bar", "layout");

            dialogDebugLogin  = findResourceId("jz_dialog_debug_login", "layout");
            findResourceId("jz_dialog_debug_pay", "layout");
            dialogDebugRegister = findResourceId("jz_dialog_debug_register", "layout");
            dialogPaySelect = findResourceId("jz_dialog_pay_select", "layout");
        }
    }

    /**
     * Style ids looked up by name.
     */
    public static final class Style{
        public static int dialogStyle;

        static{
            findResourceId("JzSDKUnion", "style");
            // dialogStyle is the only style kept in a field; dotted names such as the Divider
            // entries are passed to getIdentifier exactly as written.
            dialogStyle = findResourceId("JzSDKUnionDialog", "style");
            findResourceId("JzSDKUnion.Divider", "style");
            findResourceId("JzSDKUnion.Divider.Horizontal", "style");
            findResourceId("JzSDKUnion.Divider.Vertical", "style");
            findResourceId("JzSDKUnion.Permission", "style");
            findResourceId("JzSDKUnion.TranslucentStatus","style");
        }
    }

    /**
     * Color resource ids, not color values; callers must resolve them through Resources to get an
     * actual color.
     */
    public static final class Color{
        public static int accentOrange;
        public static int accentYellow;
        public static int accentOrangeLight;
        public static int textGray;

        static{
            findResourceId("jz_color_00C0FF", "color");
            findResourceId("jz_color_333333", "color");
            textGray = findResourceId("jz_color_666666", "color");
            findResourceId("jz_color_DDDDDD", "color");
            accentYellow = findResourceId("jz_color_FDBD00", "color");
            accentOrange = findResourceId("jz_color_FF8500", "color");
            accentOrangeLight = findResourceId("jz_color_FF8B01", "color");
            findResourceId("jz_color_transparent", "color");
            findResourceId("jz_color_white", "color");

            findResourceId("jz_common_black", "color");
            findResourceId("jz_title_color", "color");
        }
    }

}
