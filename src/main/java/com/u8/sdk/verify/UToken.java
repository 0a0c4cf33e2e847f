package com.u8.sdk.verify;

/**
 * The logged-in user as U8SDK hands it to the game, made from the channel's login result.
 */
public class UToken {
    private final String userID;
    private final String sdkUserID;
    private final String username;
    private final String sdkUsername;
    private final String token;
    private final int idcardStatus;
    private final boolean vistor;
    private final String extension;
    private final boolean isCustomRealName;

    /**
     * The channel's user id stands for the U8 user and both user names; extension keeps the raw
     * login result.
     */
    public UToken(String sdkUserID, String token, String extension) {
        this.userID = sdkUserID;
        this.sdkUserID = sdkUserID;
        this.username = sdkUserID;
        this.sdkUsername = sdkUserID;
        this.token = token;
        this.idcardStatus = 0;
        this.vistor = false;
        this.extension = extension;
        this.isCustomRealName = false;
    }

    public String getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public int getIdcardStatus() {
        return idcardStatus;
    }

    public boolean getVistor() {
        return vistor;
    }

    public String getExtension() {
        return extension;
    }

    public boolean getIsCustomRealName() {
        return isCustomRealName;
    }
}
