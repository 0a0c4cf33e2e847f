package com.calvalio.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Marks kept across starts, in the app's preferences.
 */
public class TagUtils {
    private static final String PREFS = "gsc_tags";
    private static final String KEY_AGREEMENT_STATE = "agreement_state";

    /** Stores the agreement tip's state ("1": left unanswered). */
    public static void saveAgreementState(String state) {
        prefs().edit().putString(KEY_AGREEMENT_STATE, state).apply();
    }

    public static void clearAgreementState() {
        prefs().edit().remove(KEY_AGREEMENT_STATE).apply();
    }

    private static SharedPreferences prefs() {
        return CommonUtils.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
