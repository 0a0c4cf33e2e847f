package com.calvalio.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's switches and server hosts.
 */
public class GSCBaseConfig {
    private static final GSCBaseConfig INSTANCE = new GSCBaseConfig();
    /** Server path of the login notice list ({@code ICommonService.getNoticeList}). */
    public static final String NOTICE_LIST_PATH = "/api/client/notice/list";
    /** Server paths of the cloud-game login, order and order query (LoginPresenter, CashierPresenter). */
    public static final String CLOUD_LOGIN_PATH = "/api/client/cloud_game/login";
    public static final String CLOUD_ADD_ORDER_PATH = "/api/client/cloud_game/add_order";
    public static final String CLOUD_QUERY_ORDER_PATH = "/api/client/cloud_game/query_order";

    /** The SDK server's lines, first one tried first. */
    public final List<String> primaryUrls = new ArrayList<>();

    /** Server path of the force-update check ({@code ForceUpdateChecker}). */
    public static final String FORCE_UPDATE_PATH = "/api/client/version/force_update";

    /** Whether accounts must pass real-name verification after login. */
    public boolean realNameEnabled;

    public static GSCBaseConfig getInstance() {
        return INSTANCE;
    }

    public List<String> getPrimaryUrls() {
        return primaryUrls;
    }

    public boolean isRealNameEnabled() {
        return realNameEnabled;
    }
}
