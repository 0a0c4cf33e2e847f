/*
 * Reaches the framework's ActivityThread through reflection to get the Application and the front
 * Activity without a Context being passed in. Both methods answer null rather than throw when the
 * lookup fails.
 */
package com.calvalio.base.utils;

import android.app.Activity;
import android.app.Application;

import java.lang.reflect.Field;
import java.util.Map;

public class CommonUtils {

    /** The running app's Application, as the framework's ActivityThread holds it. */
    public static Application getApplication() {
        try {
            // currentApplication is static, hence invoke with a null receiver.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The Activity in front: the resumed one the framework's ActivityThread holds, else the last one it holds. */
    public static Activity getCurrentActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            // The thread instance holds mActivities, a map of one record per Activity.
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Activity last = null;
            // The map's iteration order decides the answer: the first record whose paused flag is
            // false is returned at once.
            for (Object record : ((Map<?, ?>) activitiesField.get(thread)).values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                Field pausedField = record.getClass().getDeclaredField("paused");
                activityField.setAccessible(true);
                pausedField.setAccessible(true);
                // last is overwritten on each record, so if all are paused the final record's
                // Activity is returned; an empty map gives null.
                last = (Activity) activityField.get(record);
                if (!pausedField.getBoolean(record)) {
                    return last;
                }
            }
            return last;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
