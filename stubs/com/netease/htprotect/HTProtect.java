// Stand-in for the HTProtect anti-cheat SDK (com.netease.htprotect.HTProtect): no native code, no
// network. It records each call in calls and keeps the registered receiver for a run/test.
package com.netease.htprotect;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class HTProtect {
    public static final List<String> calls = new ArrayList<>();
    public static NetHeartBeat.InfoReceiver receiver;

    public static void init(Activity activity, String appId, String appKey, int type) {
        calls.add("init " + appId + " " + appKey + " " + type);
    }

    public static void setRoleInfo(String roleId, String roleName, String roleLevel, String serverId, int type, String serverName) {
        calls.add("setRoleInfo " + roleId + " " + roleName + " " + roleLevel + " " + serverId + " " + type + " " + serverName);
    }

    public static void registInfoReceiver(NetHeartBeat.InfoReceiver infoReceiver) {
        receiver = infoReceiver;
    }
}
