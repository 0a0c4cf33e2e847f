/*
 * Wraps the HTProtect SDK as a lazily created singleton so game script can start protection,
 * report the role and receive protection messages. init must run first, because callbackToJs uses
 * the activity it stores to post script onto the GL thread.
 */
package com.lf.manager;

import com.netease.htprotect.HTProtect;
import com.netease.htprotect.NetHeartBeat;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class DefendManager {
    private static final String TAG = "JS DefendManager";

    private Cocos2dxActivity context;
    private static DefendManager instance;

    public DefendManager() {
    }

    public static DefendManager getInstance() {
        if(instance == null){
            instance = new DefendManager();
        }
        return instance;
    }

    /**
     * Prefixes window.sdkApi. to the call text and evaluates it on the GL thread; throws
     * NullPointerException if init has not stored the activity yet.
     */
    private static void callbackToJs(final String jsMethod){
        DefendManager.getInstance().context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.sdkApi." + jsMethod);
            }
        });
    }

    private static String jsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public void init(Cocos2dxActivity activity, String account, String ip, final int frequency) {
        context = activity;
        HTProtect.init(activity, account, ip, frequency);
    }

    public void setRoleInfo(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        HTProtect.setRoleInfo(roleId, roleName, roleLevel, serverId, 1, serverName);
    }

    public void registInfoReceiver() {
        HTProtect.registInfoReceiver(new NetHeartBeat.InfoReceiver() {
            @Override
            public void onReceive(int type, String buff) {
                // Only type 2 messages reach script as onGetProtectInfo; every other type is
                // dropped.
                if (type == 2) {
                    callbackToJs("onGetProtectInfo('" + jsString(buff) + "')");
                }
            }
        });
    }
}
