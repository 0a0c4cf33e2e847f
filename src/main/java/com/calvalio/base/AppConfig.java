package com.calvalio.base;

/**
 * The game's own SDK settings.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    /** Whether tourist accounts are asked for real-name verification. */
    public boolean touristRealNameEnabled;
    public String userAgreementUrl;
    public String privacyPolicyUrl;
    public String extraAgreementUrl;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean isTouristRealNameEnabled() {
        return touristRealNameEnabled;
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
}
