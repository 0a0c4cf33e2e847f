package com.calvalio.webcontainer;

import com.base.router.launcher.Router;
import com.calvalio.webcontainer.bridgehandler.BridgeResultCallback;
import com.calvalio.webcontainer.bridgehandler.BusinessInfoBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.GeneralBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.RouteBridgeHandler;
import unnamed.RouteDispatcher;

/**
 * The native handlers every bridge page can call by name.
 */
public class BridgeHandlerController {
    private static final Map<String, JSBridgeHandler> handlers = new ConcurrentHashMap<>();

    /** "confirm" and "cancel" doing nothing, and "route". */
    public static void registerGeneralHandler() {
        registerGeneralHandler(new BridgeResultCallback());
    }

    /** "confirm" and "cancel" handed to the callback, and "route" (opens a route the page names). */
    public static void registerGeneralHandler(BridgeResultCallback callback) {
        registerBridgeHandler("confirm", new GeneralBridgeHandler(callback, true));
        registerBridgeHandler("cancel", new GeneralBridgeHandler(callback, false));
        RouteBridgeHandler route = new RouteBridgeHandler();
        Router.getInstance().inject(route);
        route.routeDispatcher = new RouteDispatcher();
        registerBridgeHandler("route", route);
    }

    public static void registerBridgeHandler(String name, JSBridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** "getDeviceInfo", "getGameInfo" and "getUserInfo" answer the page with these JSON strings. */
    public static void registerBusinessHandler(String deviceInfo, String gameInfo, String userInfo) {
        registerBridgeHandler("getDeviceInfo", new BusinessInfoBridgeHandler(deviceInfo));
        registerBridgeHandler("getGameInfo", new BusinessInfoBridgeHandler(gameInfo));
        registerBridgeHandler("getUserInfo", new BusinessInfoBridgeHandler(userInfo));
    }

    public static JSBridgeHandler getHandler(String name) {
        return handlers.get(name);
    }

    public static void unregisterHandlerAll() {
        handlers.clear();
    }
}
