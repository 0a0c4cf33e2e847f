/*
 * Exposes methods to JavaScript in a WebView and turns the page's JSON replies into an activity
 * result. finishWithJson parses the reply and picks a code string from its type, status and event
 * fields. It then finishes the activity with result code 3002, carrying that code and the raw JSON
 * as extras. For bridges of type "agreement", an event of "1" goes to the listener instead.
 * makeToast and goBackNativeWithJson are the other page-callable entry points.
 */
package com.obratix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import org.json.JSONObject;

public class JSBridge {
    public static final String TYPE_EVENT = "event";
    public static final String TYPE_JS = "type_js";
    public static final String TYPE_JSON = "type_json";
    public static final String TYPE_STATE = "state";
    public static final int JSBRIDGE_FINISH = 3002;
    public Activity activity;
    public OnBackListener mListener;
    /**
     * Bridge kind set by the creator; only the value "agreement" changes behaviour, in
     * finishWithJson.
     */
    public String type;

    public JSBridge(Activity activity, String type, OnBackListener listener) {
        this.activity = activity;
        this.type = type;
        mListener = listener;
    }

    public static Activity getActivity(JSBridge bridge) {
        return bridge.activity;
    }

    public final void setResultAndFinish(Activity activity, String str, String str2) {
        Intent intent = new Intent();
        intent.putExtra(TYPE_JS, str);
        intent.putExtra(TYPE_JSON, str2);
        activity.setResult(JSBRIDGE_FINISH, intent);
        activity.finish();
    }

    public final void setResultWithState(Activity activity, String str, String str2, String str3, String str4) {
        Intent intent = new Intent();
        intent.putExtra(TYPE_JS, str);
        intent.putExtra(TYPE_JSON, str2);
        intent.putExtra(TYPE_STATE, str4);
        intent.putExtra(TYPE_EVENT, str3);
        activity.setResult(JSBRIDGE_FINISH, intent);
        activity.finish();
    }

    @JavascriptInterface
    public void makeToast(final String str) {
        // JavaScript interface methods run on a WebView background thread, so the toast is posted
        // to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(JSBridge.this.activity, str, Toast.LENGTH_LONG).show();
            }
        });
    }

    public interface OnBackListener {
        void onClick(String json);
    }

    @JavascriptInterface
    public void finishWithJson(String json) {
        String type;
        String status;
        String event;

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                // Missing keys get defaults: type becomes an empty string, status "0" and event
                // "-1".
                type = obj.optString("type");
                status = "0";
                if (obj.has("status")) {
                    status = obj.optString("status");
                }
                event = "-1";
                if (obj.has("event")) {
                    event = obj.optString("event");
                }

                // An event of "1" is checked before any type, so it overrides the type mapping;
                // the agreement listener is called on the bridge thread and the activity is left
                // open.
                if (TextUtils.equals("1", event)) {
                    if (TextUtils.equals("agreement", this.type)) {
                        mListener.onClick(json);
                    } else {
                        setResultWithState(activity, type, json, event, status);
                    }
                    return;
                }

                // Types "1" and "2" share one mapping: status "0" gives code "2" and any other
                // status gives "1"; for example {"type":"2","status":"3"} finishes with "1".
                if (TextUtils.equals("1", type) || TextUtils.equals("2", type)) {
                    if (TextUtils.equals("0", status)) {
                        setResultAndFinish(activity, "2", json);
                        return;
                    } else {
                        setResultAndFinish(activity, "1", json);
                        return;
                    }
                }
                if (TextUtils.equals("0", type)) {
                    setResultAndFinish(activity, "0", json);
                    return;
                }
            } catch (Throwable e) {
            }
        }
        // Reached for empty input, unparsable JSON, an unknown type or any exception in the
        // handlers, all of which finish with code "-1".
        setResultAndFinish(activity, "-1", json);
    }

    @JavascriptInterface
    public void goBackNativeWithJson(String string) {
        // The argument is ignored; the activity always finishes with empty code and JSON extras.
        setResultAndFinish(activity, "", "");
    }
}
