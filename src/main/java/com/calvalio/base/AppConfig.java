package com.calvalio.base;

/**
 * The game's own SDK settings.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    /** Whether tourist accounts are asked for real-name verification. */
    public boolean touristRealNameEnabled;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean isTouristRealNameEnabled() {
        return touristRealNameEnabled;
    }
}
