package com.calvalio.base;

/**
 * The game's own SDK settings.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    /** Whether tourist accounts are asked for real-name verification. */
    public boolean touristRealNameEnabled;
    /** Whether a stored account may log in with its stored session when the server cannot renew it. */
    public boolean autoLoginEnabled;
    public String userAgreementUrl;
    public String privacyPolicyUrl;
    public String extraAgreementUrl;
    /** How often the cashier asks the order server again while an order is unsettled. */
    public int queryRetryTimes = 3;
    /** Milliseconds between those order queries. */
    public long queryInterval = 2000L;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean isTouristRealNameEnabled() {
        return touristRealNameEnabled;
    }

    public boolean isAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getExtraAgreementUrl() {
        return extraAgreementUrl;
    }

    public int getQueryRetryTimes() {
        return queryRetryTimes;
    }

    public long getQueryInterval() {
        return queryInterval;
    }
}
