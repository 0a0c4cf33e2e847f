package com.obratix.android.utils;

import android.content.Context;

/** Ids of the obratix resources, resolved by name (see init). */
public class ResourceIds {

    // Resolves every id below in the app's package. BaseActivity calls it before a screen uses them.
    public static void init(Context context) {
        LayoutIds.exit = ResourceUtil2.getId(context, "obratix_exit", "layout");
        LayoutIds.loading = ResourceUtil2.getId(context, "obratix_loading", "layout");
        LayoutIds.paymentActivity = ResourceUtil2.getId(context, "obratix_payment", "layout");
        LayoutIds.captchaWeb = ResourceUtil2.getId(context, "obratix_captcha_web", "layout");
        ViewIds.exitPanel = ResourceUtil2.getId(context, "obratix_exit_panel", "id");
        ViewIds.backButton = ResourceUtil2.getId(context, "obratix_back", "id");
        ViewIds.titleText = ResourceUtil2.getId(context, "obratix_title", "id");
        ViewIds.confirmButton = ResourceUtil2.getId(context, "obratix_confirm", "id");
        ViewIds.cancelButton = ResourceUtil2.getId(context, "obratix_cancel", "id");
        ViewIds.mainLayout = ResourceUtil2.getId(context, "obratix_main", "id");
        ViewIds.webView = ResourceUtil2.getId(context, "obratix_webview", "id");
        ViewIds.closeButton = ResourceUtil2.getId(context, "obratix_close", "id");
        ViewIds.loadingLayout = ResourceUtil2.getId(context, "obratix_loading_layout", "id");
        ViewIds.loadingContent = ResourceUtil2.getId(context, "obratix_loading_content", "id");
        ViewIds.errorLayout = ResourceUtil2.getId(context, "obratix_error_layout", "id");
        ViewIds.retryButton = ResourceUtil2.getId(context, "obratix_retry", "id");
        DrawableIds.dialogIcon = ResourceUtil2.getId(context, "obratix_dialog_icon", "drawable");
        DrawableIds.altIcon = ResourceUtil2.getId(context, "obratix_alt_icon", "drawable");
        DrawableIds.defaultIcon = ResourceUtil2.getId(context, "obratix_default_icon", "drawable");
        StringIds.networkErrorTitle = ResourceUtil2.getId(context, "obratix_network_error_title", "string");
        StringIds.networkErrorMessage = ResourceUtil2.getId(context, "obratix_network_error_message", "string");
        StringIds.reloadText = ResourceUtil2.getId(context, "obratix_reload", "string");
        StringIds.closeText = ResourceUtil2.getId(context, "obratix_close", "string");
    }

    public static class LayoutIds {
        public static int exit;
        public static int loading;
        public static int paymentActivity;
        public static int captchaWeb;
    }

    public static class ViewIds {
        public static int exitPanel;
        public static int backButton;
        public static int titleText;
        public static int confirmButton;
        public static int cancelButton;
        public static int mainLayout;
        public static int webView;
        public static int closeButton;
        public static int loadingLayout;
        public static int loadingContent;
        public static int errorLayout;
        public static int retryButton;
    }

    public static class DrawableIds {
        public static int dialogIcon;
        public static int altIcon;
        public static int defaultIcon;
    }

    public static class StringIds {
        public static int networkErrorTitle;
        public static int networkErrorMessage;
        public static int reloadText;
        public static int closeText;
    }
}
