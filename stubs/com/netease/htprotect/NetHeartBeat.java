// Stand-in for HTProtect's heartbeat receiver type (com.netease.htprotect.NetHeartBeat). Callers
// override the info callback under two names (onReceive, onReceiveInfo), so both are here.
package com.netease.htprotect;

public class NetHeartBeat {
    public interface InfoReceiver {
        default void onReceive(int type, String buff) {
        }

        default void onReceiveInfo(int type, String buff) {
        }
    }
}
