/*
 * Wraps WebView with fixed settings and a JS bridge. init turns on JavaScript, DOM storage, zoom
 * and mixed-content compatibility, then creates one BridgeTiny and installs a BridgeWebViewClient
 * and BridgeWebViewChromeClient built on it. It then sets the default zoom and initial scale from
 * the screen. The one-argument constructor runs init itself, while the XML constructors leave it
 * to onFinishInflate, and the bridge methods and destroy need it to have run. Handler calls go
 * through BridgeTiny, external WebViewClients are handed to the bridge client rather than
 * replacing it, and local handlers are kept in a name-keyed map.
 */
package com.calvalio.webcontainer.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView的简易封装
 */
@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView implements IWebView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String TAG = "BridgeWebView";
    /**
     * Created in init and shared with both clients. callHandler and destroy dereference it, so
     * they need init to have run.
     */
    public BridgeTiny bridgeTiny;
    public Context mContext;

    public BridgeWebViewClient mClient;
    public BridgeWebViewChromeClient mChromeClient;

    /**
     * Filled by addHandlerLocal. getLocalMessageHandlers returns this same map instance, so
     * changes made through either are seen by the other.
     */
    public Map<String, JSBridgeHandler> mLocalMessageHandlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
        this.mContext = context;
        // Made in code, so no onFinishInflate will come to set it up.
        init();
    }

    /**
     * XML-inflated instances skip init here; it runs from onFinishInflate once inflation
     * completes.
     */
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public BridgeWebView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7176, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        //设置自适应屏幕，两者合用
        getSettings().setUseWideViewPort(true);    //将图片调整到适合 webview 的大小
        // The SuppressLint on the class covers this call.
        getSettings().setJavaScriptEnabled(true);

        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //多窗口
        getSettings().setSupportMultipleWindows(true);
        // 缩小至屏幕宽度
        getSettings().setLoadWithOverviewMode(true);

        getSettings().setDatabaseEnabled(true);
        getSettings().setDomStorageEnabled(true);

        getSettings().setAppCacheEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Remote debugging of page contents is turned on only when JSBridge reports debug mode,
        // and only on KitKat or later, where the API exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if (JSBridge.INSTANCE.getDEBUG()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // Mixed Content：HTTPS的页面中会有HTTP请求,这是不允许的,因为这介许页面的核心内容是通过一个未加密的信道进行传输，容易被窃听和篡改，本质上是一种浏览器的安全机制
        // 在安卓5.0中提供了WebSettings.setMixedContentMode()以及WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE等
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Compatibility mode lets an HTTPS page load some HTTP content instead of blocking all
            // of it.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 允许视频自动播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        setHorizontalScrollBarEnabled(false);    // 去除水平滚动条
        // 1. 添加一个对象, 让JS可以访问该对象的方法, 该对象中可以调用JS中的方法
        bridgeTiny = new BridgeTiny(this);
        // Both clients get this view and the same BridgeTiny, so page events and bridge messages
        // share one bridge instance.
        mClient = new BridgeWebViewClient(this, bridgeTiny);
        mChromeClient = new BridgeWebViewChromeClient(this, bridgeTiny);

        setWebScale(this, getSettings());
        // Calls super because this class's own setWebViewClient forwards to mClient. Calling it
        // here would hand mClient to itself instead of installing it.
        super.setWebViewClient(mClient);
        super.setWebChromeClient(mChromeClient);
    }

    /**
     * 根据dpi设置缩放比例
     * @param webSettings
     */
    private void setWebScale(WebView webView, WebSettings webSettings) {
        if (PatchProxy.proxy(new Object[]{webView, webSettings}, this, changeQuickRedirect, false, 7183, new Class[]{WebView.class, WebSettings.class}, Void.TYPE).isSupported) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // isDestroyed exists from API 17, so the current activity is checked only there. Returning
        // early skips every setting below, leaving zoom, layout algorithm, text zoom and initial
        // scale at their defaults.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            if (CommonUtils.getCurrentActivity() == null || CommonUtils.getCurrentActivity().isDestroyed()) {
                return;
            }
        }
        CommonUtils.getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        WebSettings.ZoomDensity zoomDensity;
        // Maps screen density to a default zoom. High, TV and xhigh give FAR; medium and any
        // unlisted density, such as 480 dpi, give MEDIUM; low gives CLOSE.
        switch (mDensity) {
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_TV:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            default:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        }
        webSettings.setDefaultZoom(zoomDensity);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Build.VERSION.SDK_INT >= 14) {
            // Text zoom is pinned at 100 percent on API 14 and later; older versions use the
            // NORMAL text size instead.
            webSettings.setTextZoom(100);
        } else {
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        }
        try {
            // The width comes from mContext's default display in pixels, not from the metrics read
            // above. The first threshold it exceeds picks the percent scale, e.g. 1080 px gives
            // 190 and 480 px gives 140. Any failure here is swallowed and leaves the initial scale
            // unset.
            int mDisplayWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            if (mDisplayWidth > 650) {
                webView.setInitialScale(190);
            } else if (mDisplayWidth > 520) {
                webView.setInitialScale(160);
            } else if (mDisplayWidth > 450) {
                webView.setInitialScale(140);
            } else if (mDisplayWidth > 300) {
                webView.setInitialScale(120);
            } else {
                webView.setInitialScale(100);
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        if (PatchProxy.proxy(new Object[]{client}, this, changeQuickRedirect, false, 7177, new Class[]{WebViewClient.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores an external client inside the bridge client instead of replacing it, so mClient
        // stays installed. mClient is null until init has run.
        mClient.setWebViewClient(client);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // Runs init after inflation so a view built from XML gets the same setup as one made in
        // code.
        init();
    }

    @Override
    public void addHandlerLocal(String name, JSBridgeHandler handler) {
        if (PatchProxy.proxy(new Object[]{name, handler}, this, changeQuickRedirect, false, 7180, new Class[]{String.class, JSBridgeHandler.class}, Void.TYPE).isSupported) {
            return;
        }
        // A second handler registered under the same name replaces the first.
        mLocalMessageHandlers.put(name, handler);
    }

    @Override
    public Map<String, JSBridgeHandler> getLocalMessageHandlers() {
        return mLocalMessageHandlers;
    }

    /**
     * 调用js方法
     * @param handlerName   即名handler名
     * @param jsonData      String m.put("key", "value").toString()
     * @param callBack      若无回调函数传null
     */
    @Override
    public void callHandler(String handlerName, Object jsonData, final OnBridgeCallback callBack) {
        if (PatchProxy.proxy(new Object[]{handlerName, jsonData, callBack}, this, changeQuickRedirect, false, 7182, new Class[]{String.class, Object.class, OnBridgeCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates the whole call to the BridgeTiny created in init.
        bridgeTiny.callHandler(handlerName, jsonData, callBack);
    }
    public void setClientCallback(ClientCallback clientCallback){
        if (PatchProxy.proxy(new Object[]{clientCallback}, this, changeQuickRedirect, false, 7178, new Class[]{ClientCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Attaches the callback to the bridge client, so init must have run first.
        mClient.setWebViewClientCallback(clientCallback);
    }
    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7179, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The view is destroyed first, then freeMemory is called on BridgeTiny.
        super.destroy();
        bridgeTiny.freeMemory();
    }

    @Override
    public void evaluateJavascript(String script, Object resultCallback) {
        if (PatchProxy.proxy(new Object[]{script, resultCallback}, this, changeQuickRedirect, false, 7181, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // resultCallback must be a ValueCallback<String>, or the cast throws. Below KitKat nothing
        // is evaluated and the callback is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.evaluateJavascript(script, (ValueCallback<String>) resultCallback);
        }
    }
}
