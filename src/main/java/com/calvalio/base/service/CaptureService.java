/*
 * Runs one screen capture at a time from a consent result passed in the start intent.
 * onStartCommand stops on ACTION_STOP or a null intent. Otherwise it enters the foreground, builds
 * a MediaProjection from the result code and data extras, then either records or takes a
 * screenshot. The fields projection, display, recorder and reader are shared capture state.
 * release() tears it down and stops the service, but does nothing while recorder is set, so
 * stopRecording clears recorder first. Screenshot results go to CaptureUtils.answerScreenshot, and
 * recording start and stop go out as CallbackManager events.
 */
package com.calvalio.base.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.utils.CaptureUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Holds the screen capture as a foreground service: records the screen to an mp4 in the app's
 * Movies folder, or takes one screenshot to a png in its Pictures folder.
 */
public class CaptureService extends Service {
    public static final String ACTION_RECORD = "gsc.capture.RECORD";
    public static final String ACTION_SCREENSHOT = "gsc.capture.SCREENSHOT";
    public static final String ACTION_STOP = "gsc.capture.STOP";
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_RESULT_DATA = "result_data";
    private static final String CHANNEL = "gsc_capture";

    /**
     * Bound clients get this binder and call getService() to reach the service, for example to ask
     * isRecording().
     */
    private final CaptureBinder binder = new CaptureBinder();
    /**
     * The projection's onStop and the image-available listener both run on the main thread through
     * this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaProjection projection;
    private VirtualDisplay display;
    private MediaRecorder recorder;
    private ImageReader reader;

    public class CaptureBinder extends Binder {
        public CaptureService getService() {
            return CaptureService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * recorder is set just before prepare() and cleared by stopRecording or by the failure cleanup
     * in onStartCommand.
     */
    public boolean isRecording() {
        return recorder != null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? ACTION_STOP : intent.getAction();
        if (ACTION_STOP.equals(action)) {
            stopRecording();
            return START_NOT_STICKY;
        }
        // Android 10 and later require a mediaProjection foreground service to be running before
        // getMediaProjection, so this comes first. Every fail() path leaves the foreground again
        // through release().
        foreground();
        if (projection != null) {
            // One capture at a time.
            fail(action, "capture running");
            return START_NOT_STICKY;
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent data = intent.getParcelableExtra(EXTRA_RESULT_DATA);
        // Missing result data leaves projection null and takes the failure branch below. The
        // result code defaults to 0.
        projection = data == null ? null : manager.getMediaProjection(intent.getIntExtra(EXTRA_RESULT_CODE, 0), data);
        if (projection == null) {
            fail(action, "no capture consent");
            return START_NOT_STICKY;
        }
        // A projection must have a callback before it makes a display (Android 14).
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopRecording();
            }
        }, handler);
        try {
            // Any action other than ACTION_RECORD, including unknown ones, takes a screenshot.
            if (ACTION_RECORD.equals(action)) {
                startRecording();
            } else {
                screenshot();
            }
        } catch (Exception e) {
            // startRecording stores recorder before prepare(), so a throw from prepare,
            // createVirtualDisplay or start leaves it set. Clearing it here lets fail()'s
            // release() tear down the projection, since release returns early while a recorder
            // exists.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            fail(action, e.getMessage());
        }
        return START_NOT_STICKY;
    }

    private void startRecording() throws Exception {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The video encoder wants even sizes.
        int width = metrics.widthPixels & ~1;
        int height = metrics.heightPixels & ~1;
        // Audio is added only when the mic permission is held. MediaRecorder needs its sources set
        // before setOutputFormat and its encoders after, which is why the two audio steps are
        // split.
        boolean audio = checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "record_" + System.currentTimeMillis() + ".mp4");
        MediaRecorder mediaRecorder = new MediaRecorder();
        if (audio) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(file.getAbsolutePath());
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (audio) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoFrameRate(30);
        // Four bits per pixel, e.g. 1080 × 2340 × 4 = 10,108,800 bits per second.
        mediaRecorder.setVideoEncodingBitRate(width * height * 4);
        recorder = mediaRecorder;
        mediaRecorder.prepare();
        // A SURFACE-source recorder hands out its surface only after prepare(), so the display is
        // made between prepare and start.
        display = projection.createVirtualDisplay(CHANNEL, width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
        CallbackManager.getInstance().getCallback().callback(CaptureUtils.EVENT_CAPTURE_START_RECORDING, null);
    }

    private void screenshot() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        // Holds one image at a time; acquireLatestImage takes the newest mirrored frame.
        reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader imageReader) {
                Image image = imageReader.acquireLatestImage();
                // No frame is ready yet, so the listener waits for the next call.
                if (image == null) {
                    return;
                }
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot_" + System.currentTimeMillis() + ".png");
                try {
                    save(image, width, height, file);
                    // The file is written before release() drops the display, reader and
                    // projection, and only then does the caller get the answer.
                    release();
                    CaptureUtils.answerScreenshot(file, null);
                } catch (Exception e) {
                    release();
                    CaptureUtils.answerScreenshot(null, e.getMessage());
                } finally {
                    image.close();
                }
            }
        }, handler);
        // The listener is attached before the display exists, so the first mirrored frame fires
        // it.
        display = projection.createVirtualDisplay(CHANNEL, width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
    }

    private static void save(Image image, int width, int height, File file) throws Exception {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        // A row may hold padding past the screen width.
        int rowWidth = plane.getRowStride() / plane.getPixelStride();
        Bitmap padded = Bitmap.createBitmap(rowWidth, height, Bitmap.Config.ARGB_8888);
        padded.copyPixelsFromBuffer(buffer);
        Bitmap bitmap = Bitmap.createBitmap(padded, 0, 0, width, height);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Only a screenshot caller gets an error answer; a failed recording sends no event.
     */
    private void fail(String action, String error) {
        release();
        if (ACTION_SCREENSHOT.equals(action)) {
            CaptureUtils.answerScreenshot(null, error);
        }
    }

    private void stopRecording() {
        // Taken before recorder is cleared, so the stop event fires only if a recording existed.
        boolean wasRecording = recorder != null;
        if (wasRecording) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Stopped before any frame was written: the file is unusable but the capture ends.
            }
            // recorder must be null before release(), or release returns without ending the
            // projection.
            recorder.release();
            recorder = null;
        }
        release();
        if (wasRecording) {
            CallbackManager.getInstance().getCallback().callback(CaptureUtils.EVENT_CAPTURE_STOP_RECORDING, null);
        }
    }

    /** Ends the projection and leaves the foreground unless a recording still runs. */
    private void release() {
        if (recorder != null) {
            return;
        }
        if (display != null) {
            display.release();
            display = null;
        }
        if (reader != null) {
            reader.close();
            reader = null;
        }
        if (projection != null) {
            // Stopping the projection triggers onStop, which calls stopRecording and release
            // again. Nulling the field first means that later pass does not stop it a second time.
            MediaProjection ended = projection;
            projection = null;
            ended.stop();
        }
        // Removes the notification and ends the service, since nothing else is captured.
        stopForeground(true);
        stopSelf();
    }

    private void foreground() {
        // Below Android 8 no channel exists and the service stays in the background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Screen capture", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_menu_camera).build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the foreground start must declare the media projection type.
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(1, notification);
        }
    }
}
