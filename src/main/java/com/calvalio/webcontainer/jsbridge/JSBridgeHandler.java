package com.calvalio.webcontainer.jsbridge;

import android.content.Context;

/**
 * A native handler the page calls by name. {@code data} is what the page sent; the answer, if
 * any, goes back to the page through {@code function}.
 */
public abstract class JSBridgeHandler {

    public abstract void handler(Context context, String data, JSCallBackFunction function);
}
