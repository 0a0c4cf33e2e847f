/*
 * Checks whether any installed activity handles a VIEW intent for a URL; a null URL answers false.
 */
package com.calvalio.force_update.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LinkResolver {

    /** Whether an installed app opens the link. */
    public static boolean canResolve(Context context, String url) {
        return url != null && new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .resolveActivity(context.getPackageManager()) != null;
    }
}
