/*
 * Wraps the CloudGameMessage singleton in a singleton of its own and adapts its callbacks to this
 * module's InitListener and PayListener. init and pay each register a new anonymous listener that
 * holds the caller's listener and forwards each event, renaming methods along the way. getInstance
 * returns the one instance kept in InstanceHolder.
 */
package com.calvalio.yyx.base;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.vallerex.cloudgame.message.CloudGameMessage;
import com.vallerex.cloudgame.message.CloudGameMessageListener;
import com.vallerex.cloudgame.message.CloudGamePayMessageListener;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class CloudGameSdk {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CloudGameSdk() {
    }

    public static CloudGameSdk getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 7307, new Class[0], CloudGameSdk.class);
        // When not redirected, returns the instance InstanceHolder created during its class
        // initialization, so every call gets the same object.
        return proxyResult.isSupported ? (CloudGameSdk) proxyResult.result : CloudGameSdk.InstanceHolder.get();
    }

    /**
     * messageInit, messageInitLogin and report reach the listener, and a failed sdkInit reaches
     * onInit. messageCustom is dropped, and messageInit loses its third string.
     */
    public void init(Context context, InitListener listener) {
        if (!PatchProxy.proxy(new Object[]{context, listener}, this, changeQuickRedirect, false, 7308, new Class[]{Context.class, InitListener.class}, Void.TYPE).isSupported) {
            // The listener argument is captured by the anonymous class; a null listener is not
            // noticed here but throws on the first forwarded event.
            CloudGameMessage.getInstance().init(context, new CloudGameMessageListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Unlike the other callbacks, this one has no PatchProxy check, and a success code
                // produces no call on the listener.
                public void sdkInit(int state, String desc) {
                    if (state != CloudGameMessage.CODE_SUCCESS) {
                        listener.onInit(state, desc);
                    }
                }

                public void messageInit(int i, String s, String s1) {
                    if (!PatchProxy.proxy(new Object[]{i, s, s1}, this, changeQuickRedirect, false, 7310, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                        listener.onInit(i, s);
                    }
                }

                public void messageInitLogin(int i, String s, String s1, String s2, boolean b) {
                    // The boolean is boxed as a Byte of 1 or 0 for the proxy arguments, while the
                    // listener receives the plain boolean.
                    if (!PatchProxy.proxy(new Object[]{i, s, s1, s2, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7311, new Class[]{Integer.TYPE, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                        listener.onInitLogin(i, s, s1, s2, b);
                    }
                }

                public void messageCustom(int i, String s, String s1) {
                }

                public void report(int i, String s) {
                    if (!PatchProxy.proxy(new Object[]{i, s}, this, changeQuickRedirect, false, 7312, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        listener.report(i, s);
                    }
                }
            });
        }
    }

    /**
     * Passes data and payType straight to CloudGameMessage.pay; each call builds a new adapter
     * bound to the listener given with that call.
     */
    public void pay(String data, String payType, PayListener listener) {
        if (!PatchProxy.proxy(new Object[]{data, payType, listener}, this, changeQuickRedirect, false, 7309, new Class[]{String.class, String.class, PayListener.class}, Void.TYPE).isSupported) {
            CloudGameMessage.getInstance().pay(data, payType, new CloudGamePayMessageListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Unlike messageInit in init, this forwards all three strings; the third arrives
                // as pay_type.
                public void messageInit(int i, String s, String s1) {
                    if (!PatchProxy.proxy(new Object[]{i, s, s1}, this, changeQuickRedirect, false, 7313, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                        listener.messageInit(i, s, s1);
                    }
                }

                // messagePayStart and messagePayFinish are renamed to onPayStart and onPayFinish
                // with their arguments unchanged.
                public void messagePayStart(int i, String s, String s1) {
                    if (!PatchProxy.proxy(new Object[]{i, s, s1}, this, changeQuickRedirect, false, 7314, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                        listener.onPayStart(i, s, s1);
                    }
                }

                public void messagePayFinish(int i, String s, String s1) {
                    if (!PatchProxy.proxy(new Object[]{i, s, s1}, this, changeQuickRedirect, false, 7315, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                        listener.onPayFinish(i, s, s1);
                    }
                }

                public void report(int i, String s) {
                    if (!PatchProxy.proxy(new Object[]{i, s}, this, changeQuickRedirect, false, 7316, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        listener.report(i, s);
                    }
                }
            });
        }
    }

    /**
     * get returns the instance field, which is created when InstanceHolder is first initialized.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static CloudGameSdk instance = new CloudGameSdk();

        public static CloudGameSdk get() {
            return instance;
        }
    }
}
