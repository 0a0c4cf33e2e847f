/*
 * Parses the page's data as a JSON object, takes its uri string and starts a VIEW intent for it;
 * the page gets no answer either way.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page asks to open a URI ({@code {"uri": "..."}}) in the app that handles it.
 */
public class OpenUriBridgeHandler extends JSBridgeHandler {

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        try {
            // Non-JSON data or a missing uri key throws JSONException, which is caught below.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(new JSONObject(data).getString("uri")));
            // NEW_TASK because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (JSONException | ActivityNotFoundException e) {
            // Both failures are only logged, and the page is not told.
            Log.w("OpenUriBridgeHandler", "cannot open " + data, e);
        }
    }
}
