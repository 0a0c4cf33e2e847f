/*
 * Opens the in-app browser by turning a WebContainerConfig into string extras on a router request
 * for the "/gsc_web/ContainerActivity" route. The two openWebContainer overloads first register a
 * listener with CallbackManager under CALLBACK_WEB_CONTAINER_CLOSE, then build a config and call
 * open. That config uses size code 1 for full screen and 5 otherwise, and turns on auto params and
 * closing. The close callback fires from open when the route is lost and from the activity's
 * onDestroy, so the listener has to be registered before open is called.
 */
package com.calvalio.webcontainer.outer;

import android.os.Bundle;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavigationCallback;
import com.base.router.launcher.Router;
import com.calvalio.webcontainer.BusinessInfo;
import com.calvalio.webcontainer.WebContainerConfig;
import com.calvalio.webcontainer.util.WebContainerUtil;

import java.util.Map;

public class WebContainer {
    /**
     * Callback key shared with WebContainerActivity.onDestroy; a listener registered under it
     * hears when the container closes.
     */
    public static final String CALLBACK_WEB_CONTAINER_CLOSE = "callback_web_container_close";

    /**
     * 打开内置浏览器
     *
     * @param url    网页
     * @param config 配置
     */
    public static void open(String url, WebContainerConfig config) {
        // Fails fast on a null config, since every extra below is read from it.
        if (null == config) {
            throw new IllegalArgumentException("WebContainerConfig should not be null");
        }
        // Extra params are merged into the URL only when the map is non-null and non-empty. The
        // merged url then feeds both "url" and the base of "container_url_extra_object".
        if (null != config.extraParams() && !config.extraParams().isEmpty()) {
            url = WebContainerUtil.urlAddParams(url, config.extraParams());
        }
        // Every value travels as a String (sizeModel 5 becomes "5", true becomes "true"). The
        // activity parses them back with Integer.valueOf and Boolean.valueOf, so these keys must
        // match its @Autowired names.
        Router.getInstance().build("/gsc_web/ContainerActivity")
                .withString("url", url)
                .withString("auto_params", Boolean.toString(config.autoCarryExtraParams()))
                .withString("enable_close", Boolean.toString(config.enableClose()))
                .withString("web_size", Integer.toString(config.sizeModel()))
                .withString("container_width", Integer.toString(config.containerWidth()))
                .withString("container_height", Integer.toString(config.containerHeight()))
                .withString("container_matching_url", Boolean.toString(config.matchingWhiteUrlList()))
                .withString("container_url_extra_object", (null == config.urlExtraParamsObject()) ? url : WebContainerUtil.urlWithObject(url, config.urlExtraParamsObject()))
                .withString("web_business_device_info", (null == config.businessInfo()) ? "" : config.businessInfo().getDeviceInfo())
                .withString("web_business_game_info", (null == config.businessInfo()) ? "" : config.businessInfo().getGameInfo())
                .withString("web_business_user_info", (null == config.businessInfo()) ? "" : config.businessInfo().getUserInfo())
                .navigation(null, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {

                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        // When no route is found, the close callback still fires, so a waiting
                        // listener is told the container closed even though no page opened.
                        CallbackManager.getInstance().getCallback().callback(CALLBACK_WEB_CONTAINER_CLOSE, null);
                    }

                    @Override
                    public void onArrival(Postcard postcard) {

                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {

                    }
                });
    }

    /**
     * 打开内置浏览器
     *
     * @param url            网页
     * @param isFullScreen   是否全屏
     * @param map            额外参数
     * @param webContainerListener
     */
    public static void openWebContainer(String url, boolean isFullScreen, Map map,WebContainerListener webContainerListener) {
        // A null listener is allowed; the registered callback then does nothing.
        CallbackManager.getInstance().registerCallback(CALLBACK_WEB_CONTAINER_CLOSE, new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle params) {
                    if (null != webContainerListener) {
                        webContainerListener.onWebContainerCloseCallback();
                    }
            }
        });
        // The map becomes extraParams, so open appends it to the URL; settings not overridden here
        // keep their WebContainerConfig defaults.
        WebContainer.open(url, new WebContainerConfig() {
            @Override
            public Map extraParams() {
                return map;
            }

            @Override
            public int sizeModel() {
                // Full screen maps to size code 1; otherwise 5, the small or portrait popup in the
                // activity's size table.
                if (isFullScreen) {
                    return 1;
                }
                return 5;
            }

            @Override
            public Object urlExtraParamsObject() {
                return super.urlExtraParamsObject();
            }

            @Override
            public boolean autoCarryExtraParams() {
                return true;
            }

            @Override
            public boolean enableClose() {
                return true;
            }
        });
    }

    /**
     * 打开内置浏览器
     *
     * @param url          网页
     * @param isFullScreen 是否全屏
     * @param info         页面额外参数
     * @param listener
     */
    public static void openWebContainer(String url, boolean isFullScreen, BusinessInfo info,
                                        WebContainerListener listener) {
        // Like the map overload, but passes a BusinessInfo whose device, game and user strings
        // open copies into extras for the activity's bridge handlers.
        CallbackManager.getInstance().registerCallback(CALLBACK_WEB_CONTAINER_CLOSE, new CallbackManager.DataCallback()
        {
            @Override
            public void callback(Bundle params) {
                if(null != listener){
                    listener.onWebContainerCloseCallback();
                }
            }
        });
        WebContainer.open(url, new WebContainerConfig() {

            @Override
            public int sizeModel() {
                if (isFullScreen) {
                    return 1;
                }
                return 5;
            }

            @Override
            public BusinessInfo businessInfo() {
                return info;
            }

            @Override
            public boolean autoCarryExtraParams() {
                return true;
            }

            @Override
            public boolean enableClose() {
                return true;
            }
        });
    }


}
