package com.calvalio.base.model;

/**
 * Values of the running session the SDK's pages share.
 */
public class UpDataModel {
    /** The WeChat app id of the share config or the last order. */
    public static String wxappid;
    /** Whether the game is sold, so it has no visitor login. */
    public static boolean isPaidGame;
}
