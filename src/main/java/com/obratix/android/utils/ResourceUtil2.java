package com.obratix.android.utils;

import android.content.Context;

/** Resource ids looked up by name in the app's package. */
public class ResourceUtil2 {
    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
