package com.u8.sdk;

/**
 * Result codes the channel plugins hand to U8SDK.onResult and U8SDK hands on to the game.
 */
public class U8Code {
    public static final int CODE_NO_NETWORK = 0;
    public static final int CODE_INIT_SUCCESS = 1;
    public static final int CODE_INIT_FAIL = 2;
    public static final int CODE_LOGIN_SUCCESS = 4;
    public static final int CODE_LOGIN_FAIL = 5;
    public static final int CODE_PAY_SUCCESS = 10;
    public static final int CODE_PAY_FAIL = 11;
    public static final int CODE_PAY_CANCEL = 33;
    public static final int CODE_PAY_UNKNOWN = 34;
    public static final int CODE_PAYING = 35;
}
