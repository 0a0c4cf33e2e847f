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
