package com.u8.sdk.mi;

/**
 * A game product as the Xiaomi fixed-price mode knows it: waresid is Xiaomi's product code.
 */
public class GoodInfo {
    private String waresid;

    public String getWaresid() {
        return waresid;
    }
}
