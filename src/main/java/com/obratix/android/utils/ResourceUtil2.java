/*
 * Looks up resource ids by name and type in the app's own package through Resources.getIdentifier.
 * The other methods forward to getId with a fixed type such as id, drawable, style or color.
 */
package com.obratix.android.utils;

import android.content.Context;

/** Resource ids looked up by name in the app's package. */
public class ResourceUtil2 {
    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource matches, so callers receive 0 rather than an
        // exception for an unknown name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getResId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getIdByName(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getDrawableResId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getDrawableByName(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static String getString(Context context, String name) {
        // An unknown name gives id 0 here, and getString then throws Resources.NotFoundException.
        return context.getString(getId(context, name, "string"));
    }
}
