package com.calvalio.webcontainer.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.calvalio.webcontainer.BridgeHandlerController;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import copy.google.json.JSON;

/**
 * The channel between a page and native code. The page calls
 * {@code GSCBridgeJS.callHandler(name, data, callback)}: the handler of that name (the view's own
 * first, then those of {@link BridgeHandlerController}) runs on the main thread and its answer goes
 * to the callback. Native code calls the page's handlers (registered with
 * {@code GSCBridgeJS.registerHandler(name, fn)}) through {@link #callHandler}.
 */
public class BridgeTiny {
    private static final String TAG = "BridgeTiny";
    /** The name the native side is known by in the page. */
    public static final String NATIVE_NAME = "GSCBridge";
    /** The page side of the bridge, put into each page when it has loaded. */
    static final String PAGE_SCRIPT = "(function(){if(window.GSCBridgeJS)return;var cbs={},hs={},n=0;"
            + "function str(d){return d==null||typeof d==='string'?d:JSON.stringify(d);}"
            + "window.GSCBridgeJS={"
            + "callHandler:function(name,data,cb){var id=null;if(cb){id='js_'+(++n);cbs[id]=cb;}"
            + NATIVE_NAME + ".callNative(name,str(data),id);},"
            + "registerHandler:function(name,fn){hs[name]=fn;},"
            + "_onResponse:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);},"
            + "_callPage:function(name,data,id){var fn=hs[name];if(fn)fn(data,function(r){if(id)"
            + NATIVE_NAME + ".response(id,str(r));});}};})();";

    private final BridgeWebView webView;
    private final Map<String, OnBridgeCallback> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int nextId;

    public BridgeTiny(BridgeWebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(this, NATIVE_NAME);
    }

    /** The page calls a native handler; runs it on the main thread. */
    @JavascriptInterface
    public void callNative(final String name, final String data, final String callbackId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(name, data, callbackId);
            }
        });
    }

    /** The page answers a call made with {@link #callHandler}. */
    @JavascriptInterface
    public void response(final String callbackId, final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnBridgeCallback callback = callbacks.remove(callbackId);
                if (callback != null) {
                    callback.onCallBack(data);
                }
            }
        });
    }

    private void dispatch(String name, String data, final String callbackId) {
        JSBridgeHandler handler = webView.getLocalMessageHandlers().get(name);
        if (handler == null) {
            handler = BridgeHandlerController.getHandler(name);
        }
        if (handler == null) {
            Log.w(TAG, "no handler for " + name);
            return;
        }
        handler.handler(webView.getContext(), data, new JSCallBackFunction() {
            @Override
            public void onCallBack(String result) {
                if (callbackId != null) {
                    webView.evaluateJavascript("GSCBridgeJS._onResponse(" + quote(callbackId) + "," + quote(result) + ")", null);
                }
            }
        });
    }

    public void callHandler(String handlerName, Object data, OnBridgeCallback callback) {
        String id = null;
        if (callback != null) {
            id = "native_" + (++nextId);
            callbacks.put(id, callback);
        }
        String json = (data == null || data instanceof String) ? (String) data : new JSON().toJson(data);
        webView.evaluateJavascript("window.GSCBridgeJS&&GSCBridgeJS._callPage(" + quote(handlerName) + ","
                + quote(json) + "," + quote(id) + ")", null);
    }

    /** Puts the page side of the bridge into the loaded page. */
    public void injectPageScript() {
        webView.evaluateJavascript(PAGE_SCRIPT, null);
    }

    public void freeMemory() {
        callbacks.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private static String quote(String value) {
        return value == null ? "null" : JSONObject.quote(value);
    }
}
