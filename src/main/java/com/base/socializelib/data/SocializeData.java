/*
 * Forwards share statistics to a single static ISocializeData sink that the host sets with
 * setISocialize. trackData passes an event through unchanged and does nothing until a sink is set.
 * trackMediaData builds the parameters for a share result, turning the platform name into a type
 * code, and reports it as a page-view event with code share_result in the share module. Both
 * methods call PatchProxy first and return early when it reports the call as supported.
 */
package com.base.socializelib.data;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来统计平台数据
 */
public class SocializeData {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every caller and replaced on each setISocialize call; while it is null, tracking
     * is a no-op.
     */
    public static ISocializeData iSocialize;

    //平台
    public static final String MODULE = "share";

    //事件类型
    //进入页面
    public static final String PV = "pageView";
    //点击
    public static final String CLICK = "click";
    //取消
    public static final String CANCEL = "cancel";

    //事件代码
    //页面
    public static final String PANEL = "panel";
    //分享
    public static final String SHARE = "share";
    //自定义分享
    public static final String SHARE_CUSTOM = "share_custom";
    //分享结果
    public static final String SHARE_RESULT = "share_result";

    //源
    public static final String LOG_EVEL = "1";

    public static void setISocialize(ISocializeData iSocialize) {
        SocializeData.iSocialize = iSocialize;
    }

    public static void trackData(String eventType, String eventCode, String module, Map<String, String> paramsMap) {
        if (PatchProxy.proxy(new Object[]{eventType, eventCode, module, paramsMap}, null, changeQuickRedirect, true, 3109,
                new Class[]{String.class, String.class, String.class, Map.class}, void.class).isSupported) {
            return;
        }
        // Exceptions thrown by the sink are caught and dropped, so a tracking failure does not
        // reach the share flow that called it.
        try {
            if (iSocialize == null) {
                return;
            }
            iSocialize.trackData(eventType, eventCode, module, paramsMap);
        } catch (Exception e) {
        }
    }

    public static void trackMediaData(String media, String result) {

        if (PatchProxy.proxy(new Object[]{media, result}, null, changeQuickRedirect, true, 3110,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The result string is stored as given; DynamicAPI passes "1" on success, "2" on failure
        // and "3" on cancel.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("result", result);
        String type = null;
        // Switching on a null String throws NullPointerException, so a null media name fails here
        // before anything is tracked. For example, "WEIXIN" yields {result, type=1}.
        switch (media) {
            case "QQ":
                type = "3";
                break;
            case "QZONE":
                type = "4";
                break;
            case "WEIXIN":
                type = "1";
                break;
            case "WEIXIN_CIRCL":
                type = "2";
                break;
            case "SINA":
                type = "5";
                break;
            case "DYNAMIC":
                type = "6";
                break;
            default:
                break;
        }
        // 未知平台不写入类型
        if (type != null) {
            paramsMap.put("type", type);
        }
        trackData(PV, SHARE_RESULT, MODULE, paramsMap);
    }
}
