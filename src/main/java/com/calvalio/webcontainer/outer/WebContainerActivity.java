/*
 * Router-launched activity hosting a CommonWebView for the in-app browser. Router.inject fills the
 * @Autowired string fields from the extras set by WebContainer.open. onCreate then registers
 * bridge handlers with the business info, inflates the layout by resource name, sizes the parent
 * layout from the size code, configures the web view and loads the URL. onDestroy unregisters all
 * bridge handlers, destroys the web view and fires CALLBACK_WEB_CONTAINER_CLOSE, so the listener
 * registered in WebContainer learns the page closed.
 */
package com.calvalio.webcontainer.outer;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.webcontainer.BridgeHandlerController;
import com.calvalio.webcontainer.CommonWebView;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;
import com.calvalio.webcontainer.util.WebContainerInputCoverWorkaround;

@Route(path = "/gsc_web/ContainerActivity")
public class WebContainerActivity extends Activity implements CommonWebView.OnCommonWebViewCloseListener, OnBridgeCallback {

    @Autowired(name = "url")
    public String url;
    @Autowired(name = "enable_close")
    public String showCloseBtn;
    @Autowired(name = "auto_params")
    public String auto_params;
    @Autowired(name = "container_matching_url")
    public String matchingWhiteUrl;
    @Autowired(name = "container_url_extra_object")
    public String urlWithExtraParams;
    /**
     * The initial value "3" selects the large popup if injection leaves the field unchanged.
     */
    @Autowired(name = "web_size")
    public String windowSize = Integer.toString(3);
    @Autowired(name = "container_width")
    public String container_width;
    @Autowired(name = "container_height")
    public String container_height;
    @Autowired(name = "web_business_device_info")
    public String deviceInfo;
    @Autowired(name = "web_business_game_info")
    public String gameInfo;
    @Autowired(name = "web_business_user_info")
    public String userInfo;
    /**
     * Injected under its own field name and forwarded unchanged to webView.setRoute.
     */
    @Autowired
    public String route;

    public CommonWebView webView;
    public LinearLayout webViewParentLayout;


    /**
     * 内置浏览器用户版块大小所用
     * 1：全屏
     * 2：固定大小
     * 3：大弹窗
     * 4：自定义
     * 5：小/竖弹窗
     *
     * @param sizeModel 窗口模式
     */
    private void adjustContainerSize(int sizeModel, String width, String height) {
        // The parent's params must be RelativeLayout params, or this cast throws. onCreate's catch
        // then swallows the error and skips the remaining setup.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                webViewParentLayout.getLayoutParams();
        // Full screen keeps the layout size and only clears the window background; the unchanged
        // params are still re-applied below.
        if (1 == sizeModel) {
            getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        } else if (2 == sizeModel) {
            lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    320, getResources().getDisplayMetrics());
            lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    300, getResources().getDisplayMetrics());
        } else if (3 == sizeModel) {
            // Orientation 2 is landscape, which gets 490x310 dp; portrait swaps this to 310 wide
            // by 490 tall. Dp become pixels through display density, so at density 2.0, 490 dp is
            // 980 px.
            if (getResources().getConfiguration().orientation == 2) {
                lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        490, getResources().getDisplayMetrics());
                lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        310, getResources().getDisplayMetrics());
            } else {
                lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        490, getResources().getDisplayMetrics());
                lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        310, getResources().getDisplayMetrics());
            }
        } else if (5 == sizeModel) {
            // Same swap for mode 5: landscape 540x320 dp, portrait 320 wide by 540 tall.
            if (getResources().getConfiguration().orientation == 2) {
                lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        540, getResources().getDisplayMetrics());
                lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        320, getResources().getDisplayMetrics());
            } else {
                lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        540, getResources().getDisplayMetrics());
                lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        320, getResources().getDisplayMetrics());
            }
        } else if (4 == sizeModel) {
            // Custom sizes are given in landscape terms: in portrait the width string sets the
            // height and the height string sets the width. A null or non-numeric string throws
            // NumberFormatException, which onCreate catches.
            if (getResources().getConfiguration().orientation == 2) {
                lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        Integer.valueOf(width), getResources().getDisplayMetrics());
                lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        Integer.valueOf(height), getResources().getDisplayMetrics());
            } else {
                lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        Integer.valueOf(width), getResources().getDisplayMetrics());
                lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        Integer.valueOf(height), getResources().getDisplayMetrics());
            }
        } else {
            // 未知模式不调整布局
            return;
        }
        webViewParentLayout.setLayoutParams(lp);
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first. With no history left, the activity closes only if
        // enable_close was "true"; otherwise back is ignored.
        if (webView.canGoBack()) {//从历史返回退出webView
            webView.goBack();
        } else if (Boolean.valueOf(showCloseBtn)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClose() {
        // Called by CommonWebView through the close listener set in onCreate; finishing leads to
        // onDestroy and the close callback.
        finish();
    }

    private void setStatusT() {

        Window window = getWindow();
        // Content is laid out behind the status bar; on API 21+ the app draws the bar itself, in
        // transparent colour.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        }

        // On API 28+ content may also extend into a display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Empty hook for subclasses, run before the window setup and super.onCreate.
     */
    public void beforeActivityOnCreate() {

    }

    /**
     * Empty hook for subclasses, run after super.onCreate but before injection, so the injected
     * fields are not yet set.
     */
    public void afterActivityOnCreate() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        beforeActivityOnCreate();
        // Window flags are applied before super.onCreate and setContentView.
        setStatusT();
        super.onCreate(savedInstanceState);
        afterActivityOnCreate();
        // 进行注入
        Router.getInstance().inject(this);
        BridgeHandlerController.registerGeneralHandler();
        // Handlers are registered before the page loads, so they are in place when the page calls
        // the bridge.
        BridgeHandlerController.registerBusinessHandler(deviceInfo, gameInfo, userInfo);
        // The layout and view IDs are resolved by name through ResourceUtil at runtime.
        setContentView(ResourceUtil.getLayoutId(this, "gsc_activity_web_container"));
        webView = findViewById(ResourceUtil.getId(this, "gsc_announcement_web"));
        webViewParentLayout = findViewById(ResourceUtil.getId(this,
                "gsc_activity_web_container_parent"));
        // Any failure during setup is printed and swallowed, leaving the activity open with only
        // the steps that ran before it.
        try {
            adjustContainerSize(Integer.valueOf(windowSize), container_width, container_height);
            // Popup sizes get rounded corners; full screen (code 1) does not.
            if (Integer.valueOf(windowSize) != 1) {
                webView.setWebViewCornerRadius();
            }
            webView.showCloseBtn(Boolean.valueOf(showCloseBtn));
            webView.setAutoParams(Boolean.valueOf(auto_params));
            webView.setMatchingWhiteUrl(Boolean.valueOf(matchingWhiteUrl));
            webView.setUrlWithExtraParams(urlWithExtraParams);
            webView.setRoute(route);
            webView.setCommonWebViewCloseListener(this);
            webView.loadUrl(url);
            WebContainerInputCoverWorkaround.assistActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Data passed back through the bridge is ignored here.
     */
    @Override
    public void onCallBack(String data) {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all handlers, including the general and business ones registered in onCreate.
        BridgeHandlerController.unregisterHandlerAll();
        if (null != webView) {
            webView.destroy();
        }
        // Runs on every destroy, whether it came from a back press, onClose or the system, so the
        // WebContainer listener is notified each time.
        CallbackManager.getInstance().getCallback().callback(WebContainer.CALLBACK_WEB_CONTAINER_CLOSE, null);
    }
}
