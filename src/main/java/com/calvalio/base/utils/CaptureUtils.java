package com.calvalio.base.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calvalio.base.interfaces.ResultCallback;
import com.calvalio.base.service.CaptureService;

import java.io.File;

/**
 * Screen recording and screenshots over MediaProjection. The capture consent (resultCode and
 * intent from the system capture screen) is handed to {@link CaptureService}, which holds the
 * projection as a foreground service and reports {@link #EVENT_CAPTURE_START_RECORDING} /
 * {@link #EVENT_CAPTURE_STOP_RECORDING} through CallbackManager.
 */
public class CaptureUtils {
    public static final String EVENT_CAPTURE_START_RECORDING = "EVENT_CAPTURE_START_RECORDING";
    public static final String EVENT_CAPTURE_STOP_RECORDING = "EVENT_CAPTURE_STOP_RECORDING";

    /** The screenshot being taken; CaptureService answers it. */
    static ResultCallback<File> screenshotCallback;

    public static void startScreenRecord(int resultCode, Intent intent) {
        send(CaptureService.ACTION_RECORD, resultCode, intent, true);
    }

    public static void stopScreenRecord() {
        send(CaptureService.ACTION_STOP, 0, null, false);
    }

    public static void screenshotV21(int resultCode, Intent intent, ResultCallback<File> callback) {
        screenshotCallback = callback;
        callback.onStart();
        send(CaptureService.ACTION_SCREENSHOT, resultCode, intent, true);
    }

    /** Hands the screenshot's answer on once: a file, or null for a failure. */
    public static void answerScreenshot(File file, String error) {
        ResultCallback<File> callback = screenshotCallback;
        screenshotCallback = null;
        if (callback == null) {
            return;
        }
        if (file != null) {
            callback.onSuccess(file);
        } else {
            callback.onFailure(error);
        }
        callback.onFinish();
    }

    private static void send(String action, int resultCode, Intent data, boolean foreground) {
        Context app = CommonUtils.getApplication();
        Intent intent = new Intent(app, CaptureService.class).setAction(action)
                .putExtra(CaptureService.EXTRA_RESULT_CODE, resultCode)
                .putExtra(CaptureService.EXTRA_RESULT_DATA, data);
        if (foreground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            app.startForegroundService(intent);
        } else {
            app.startService(intent);
        }
    }
}
