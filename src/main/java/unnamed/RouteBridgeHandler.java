/*
 * Web-container bridge handler that takes the string data sent from a page and passes it unchanged
 * to routeDispatcher.dispatch.
 */
package unnamed;

import android.content.Context;

import com.base.annotation.annotation.Autowired;
import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

public class RouteBridgeHandler extends JSBridgeHandler {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * 路由服务
     */
    @Autowired
    public RouteProcessService routeProcessService;
    /**
     * Must be set before handler is called, because handler dereferences it without a null check
     * and would throw NullPointerException.
     */
    public RouteDispatcher routeDispatcher;

    @Override
    public void handler(Context content, String data, JSCallBackFunction calback) {
        // A supported PatchProxy result ends the call here, so no dispatch happens on that path.
        if (PatchProxy.proxy(new Object[]{content, data, calback}, this, changeRedirect, false, 2223, new Class[]{Context.class, String.class, JSCallBackFunction.class}, Void.TYPE).isSupported) {
            return;
        }
        // routeDispatcher has no @Autowired and no initializer: BridgeHandlerController assigns it
        // when it registers this handler.
        this.routeDispatcher.dispatch(data);
    }
}
