package com.calvalio.base.utils;

import android.app.Application;

public class CommonUtils {

    /** The running app's Application, as the framework's ActivityThread holds it. */
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
