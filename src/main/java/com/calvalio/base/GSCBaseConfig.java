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
    /** Server paths of account unregistering: init data, verify code, apply (AccountUnregisterPresenter). */
    public static final String ACCOUNT_UNREGISTER_INIT_PATH = "/api/client/account/unregister/init";
    public static final String ACCOUNT_UNREGISTER_CODE_PATH = "/api/client/account/unregister/send_code";
    public static final String ACCOUNT_UNREGISTER_APPLY_PATH = "/api/client/account/unregister/apply";
    /** Path of the H5 cashier page on the SDK server (CashierH5Activity). */
    public static final String CASHIER_H5_PATH = "/cashier/h5";

    /** The marketing server's lines (notices). */
    public static List<String> marketingUrls = new ArrayList<>();

    /** The SDK server's lines, first one tried first. */
    public final List<String> primaryUrls = new ArrayList<>();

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
