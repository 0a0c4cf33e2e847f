/*
 * Shows a confirmation panel and hands its answer back to another process through a shared result
 * cache keyed by the caller's pid. onCreate reads the pid and, only when the "intent" extra is
 * "gameout", wires the back, confirm and cancel buttons. Confirm stores result 0, while back,
 * cancel and the system back key store result -1. finishWithResult then notifies the lock object
 * registered for that pid and finishes, so the result is stored before the notify.
 */
package com.obratix.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obratix.android.SdkContext;
import com.obratix.android.helper.PayResultCache;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ResourceIds;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends BaseActivity {

    /**
     * Pid of the requesting process, read from the "CallingPid" extra and used as the key into
     * both cache maps; it stays 0 when the intent has no extras.
     */
    public int callingPid;

    // Stores the result for the calling process and wakes up the thread waiting on it.
    public void finishWithResult(JSONObject jSONObject) {
        // A null argument stores nothing, so the waiter is woken without a new result.
        if (jSONObject != null) {
            PayResultCache.results.put(this.callingPid, jSONObject.toString());
        }
        Integer num = PayResultCache.locks.get(this.callingPid);
        try {
            // If no lock is registered for this pid, num is null and synchronized throws
            // NullPointerException; the catch logs it and the activity still finishes.
            synchronized (num) {
                num.notifyAll();
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
        finish();
    }

    /**
     * Replaces the default back handling: it does not call super and instead reports result -1, so
     * the waiting caller is released with a cancel answer.
     */
    @Override
    public void onBackPressed() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("result", -1);
        } catch (JSONException e) {
            LogUtils.printExceptionStackTrace(e);
        }
        finishWithResult(jSONObject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkContext sdkContext = SdkContext.getInstance();
        if (sdkContext == null) {
            finish();
            return;
        }
        setContentView(ResourceIds.LayoutIds.exit);
        this.mContext = this;
        findViewById(ResourceIds.ViewIds.exitPanel).setVisibility(View.VISIBLE);
        View findViewById = findViewById(ResourceIds.ViewIds.backButton);
        findViewById.setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(ResourceIds.ViewIds.titleText);
        Bundle extras = getIntent().getExtras();
        // Without extras, or with any "intent" value other than "gameout", no click listeners are
        // set, so only the system back key ends the screen.
        if (extras != null) {
            this.callingPid = extras.getInt("CallingPid");
            if (TextUtils.equals("gameout", extras.getString("intent"))) {
                textView.setText("退出游戏");
                findViewById.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExitActivity.this.onBackPressed();
                    }
                });
                findViewById(ResourceIds.ViewIds.confirmButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject jSONObject = new JSONObject();
                        try {
                            jSONObject.put("result", 0);
                        } catch (JSONException e) {
                            LogUtils.printExceptionStackTrace(e);
                        }
                        ExitActivity.this.finishWithResult(jSONObject);
                    }
                });
                findViewById(ResourceIds.ViewIds.cancelButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExitActivity.this.onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
