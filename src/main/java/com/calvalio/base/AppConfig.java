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
    /** The three documents the terms check box links to, in its order. */
    public String agreementUrl;
    public String termsUrl;
    public String privacyUrl;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean isTouristRealNameEnabled() {
        return touristRealNameEnabled;
    }

    public boolean isAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
