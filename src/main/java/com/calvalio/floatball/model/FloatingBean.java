package com.calvalio.floatball.model;

import java.util.List;

/**
 * The floating ball's server config: the menu modules and the live-streaming settings.
 */
public class FloatingBean {
    public FloatConfig float_config;
    public LiveConfig live_config;

    public FloatConfig getFloat_config() {
        return float_config;
    }

    public LiveConfig getLive_config() {
        return live_config;
    }

    public static class FloatConfig {
        public List<Module> modules;

        public List<Module> getModules() {
            return modules;
        }
    }

    /** One menu item: RECORD_SCREEN, OPEN_LIVE, SCREENSHOT, CUSTOMER_SERVICE or WATCH_LIVE. */
    public static class Module {
        public String type;

        public String getType() {
            return type;
        }
    }

    public static class LiveConfig {
        /** How many times the open-live guide shows before the menu item goes straight on. */
        public int guide_display_num;
        public String area_id;
        public String bili_app_download_url;

        public int getGuide_display_num() {
            return guide_display_num;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getBili_app_download_url() {
            return bili_app_download_url;
        }
    }
}
