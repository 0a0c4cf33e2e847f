/*
 * Wraps the HTProtect library behind a lazily created singleton. init stores the Cocos activity
 * and starts protection, and setRoleInfo then reports role details. The stored activity is what
 * callbackToJs uses to post JavaScript calls onto the GL thread.
 */
package org.cocos2dx.javascript;

import com.netease.htprotect.HTProtect;
import com.netease.htprotect.NetHeartBeat;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ProtectManager
{

    private static ProtectManager instance;

    // 网易反外挂
    private Cocos2dxActivity context;
    // Log 输出 Tag
    private static final String TAG = "js protect";

    private static void callbackToJs(final String method) {
        ProtectManager.getInstance().context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The method argument must be a complete call expression such as onX(), because it
                // is appended after window.sdkApi.
                Cocos2dxJavascriptJavaBridge.evalString("window.sdkApi"+"." + method);
            }
        });
    }

    public static ProtectManager getInstance() {
        if (instance==null) {
            instance = new ProtectManager();
        }
        return instance;
    }


    public void init(Cocos2dxActivity act, String appid, String code, int channel) {
        this.context = act;
        HTProtect.init(act, appid, code, channel);
    }

    public void registInfoReceiver()
    {
        HTProtect.registInfoReceiver(new NetHeartBeat.InfoReceiver() {
            @Override
            public void onReceiveInfo(int type, String msg)
            {

            }
        });
    }

    public void setRoleInfo(String roleid, String rolename, String rolelevel, String serverid, String servername)
    {
        // A fixed 1 is passed between serverid and servername, so callers cannot set that
        // argument.
        HTProtect.setRoleInfo(roleid, rolename, rolelevel, serverid, 1, servername);
    }
}
