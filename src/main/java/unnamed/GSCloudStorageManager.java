/*
 * Provides one process-wide manager for cloud save archives. init stores three configuration
 * strings in CloudConfig, keeps the Activity as context, and initializes SdkHub, Router and
 * CloudStorageService. Each archive operation (register, upload, download, delete, fetch info)
 * gives CloudStorageService a CloudCallback that is translated onto the caller's
 * ResultCallback<Bundle>, then reports a custom event named after the operation through
 * BaseSDKConnectManager. isConfigured only turns true after setLoginInfo or registerAccount has
 * filled CloudConfig.cloudAppId and cloudRegion, and registerAccount's toasts use the context that
 * only init sets.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.base.commonlib.logger.Logger;
import com.base.router.launcher.Router;
import com.obratix.android.utils.ToastUtils2;
import com.bilibili.game.sdk.gscloudstorage.model.ArchiveInfo;

import java.util.HashMap;
import java.util.Map;

public class GSCloudStorageManager {
  /**
   * Set only by init, to the Activity passed in; it stays null until init runs, and
   * registerAccount's toasts read it.
   */
  public Context context;
  /**
   * volatile so that the double-checked locking in getInstance publishes a fully constructed
   * object to other threads.
   */
  public static volatile GSCloudStorageManager instance;

  /**
   * Static accessor for a given manager's context; it yields null for a manager whose init has not
   * run.
   */
  public static Context getContext(GSCloudStorageManager manager) {
    return manager.context;
  }

  public static GSCloudStorageManager getInstance() {
    // The unlocked check skips synchronization once the instance exists; the second check inside
    // the lock stops two threads that both saw null from creating two managers.
    if (instance == null) {
      synchronized (GSCloudStorageManager.class) {
        if (instance == null) {
          instance = new GSCloudStorageManager();
        }
      }
    }
    return instance;
  }

  public void init(Activity activity, String cloudHost, String cloudKey, String cloudSecret) {
    // CloudConfig fields are static, so a second init call overwrites the values for every user of
    // the singleton.
    CloudConfig.cloudHost = cloudHost;
    CloudConfig.cloudKey = cloudKey;
    CloudConfig.cloudSecret = cloudSecret;

    this.context = activity;
    SdkHub.getInstance().init(activity);
    // Router gets the Application rather than the Activity; openArchiveManager navigates through
    // this Router, so init has to come first.
    Router.init(activity.getApplication());
    CloudStorageService.getInstance().initialize(null);

    // The init event is sent only after all initialization calls have returned, with the three
    // arguments mapped in order to these keys.
    Map<String, String> params = new HashMap<>();
    params.put("gameId", cloudHost);
    params.put("gameVersion", cloudKey);
    params.put("channelId", cloudSecret);
    BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "init", "GSCloudStorage", "1", params);
  }

  /**
   * Opens the archive manager screen by route path, passing the local archive's path, description
   * and time as extras. The same values are reported afterwards, with the time turned into a
   * decimal string, e.g. 42L becomes "42".
   */
  public void openArchiveManager(String localFilePath, String localArchiveDesc, long localArchiveTime) {
    Router.getInstance().build("/gs_cloud_storage/ArchiveManagerActivity")
        .withString("localFilePath", localFilePath)
        .withString("localArchiveDesc", localArchiveDesc)
        .withLong("localArchiveTime", localArchiveTime)
        .navigation();

    Map<String, String> params = new HashMap<>();
    params.put("localFilePath", localFilePath);
    params.put("localArchiveDesc", localArchiveDesc);
    params.put("localArchiveTime", String.valueOf(localArchiveTime));
    BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "open", "GSCloudStorage", "1", params);
  }

  public void uploadArchive(String localFilePath, String archiveDesc, long archiveTime, final ResultCallback<Bundle> callback) {
    // The service callback is adapted: failures pass their message and code through unchanged,
    // success yields an empty Bundle, and onFinish forwards onComplete.
    CloudStorageService.getInstance().upload(localFilePath, archiveDesc, archiveTime, new CloudCallback<Void>() {
      @Override
      public void onFailure(String errorMsg, String resultNo) {
        callback.onFailure(errorMsg, resultNo);
      }

      @Override
      public void onSuccess(Void response) {
        callback.onSuccess(new Bundle());
      }

      @Override
      public void onError(Throwable t) {
        // The Throwable is dropped; callers only see a fixed message with the code "-11000".
        callback.onFailure("上传云存档失败", "-11000");
      }

      @Override
      public void onFinish() {
        Logger.d("ArchiveManager upload onFinish");
        // onComplete is forwarded only from onFinish, so the caller sees it exactly as often as
        // the service calls onFinish.
        callback.onComplete();
      }

      @Override
      public void onStart() {
        Logger.d("ArchiveManager upload onStart");
      }
    });
    // The event is reported as soon as upload returns, whatever outcome later reaches the
    // callback.
    Map<String, String> params = new HashMap<>();
    params.put("localFilePath", localFilePath);
    params.put("archiveDesc", archiveDesc);
    params.put("archiveTime", String.valueOf(archiveTime));
    BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "upload", "GSCloudStorage", "1", params);
  }

  /**
   * Stores the settings that isConfigured checks without contacting the service; registerAccount
   * sets the same three fields and then registers.
   */
  public void setLoginInfo(String cloudAppId, String cloudRegion, Map<String, String> extraParams) {
    CloudConfig.cloudAppId = cloudAppId;
    CloudConfig.cloudRegion = cloudRegion;
    CloudConfig.extraParams = extraParams;
  }

  public void registerAccount(String cloudAppId, String cloudRegion, Map<String, String> extraParams, final ResultCallback<Bundle> callback) {
    CloudConfig.cloudAppId = cloudAppId;
    CloudConfig.cloudRegion = cloudRegion;
    CloudConfig.extraParams = extraParams;

    CloudStorageService.getInstance().register(new CloudCallback<Void>() {
      @Override
      public void onFailure(String errorMsg, String resultNo) {
        // The code is appended after a full-width colon only when it is non-empty, e.g. message
        // "x" with code "12" shows "x：12", and with code "" it shows just "x".
        ToastUtils2.showToast(context, errorMsg + (TextUtils.isEmpty(resultNo) ? "" : "：" + resultNo));
        callback.onFailure(errorMsg, resultNo);
      }

      @Override
      public void onSuccess(Void response) {
        callback.onSuccess(new Bundle());
      }

      @Override
      public void onError(Throwable t) {
        // Unlike the other operations, register failures are also shown to the user as a toast
        // before the callback is told, with the same fixed text in both.
        ToastUtils2.showToast(context, "加载云存档失败，请检查网络或尝试重新登陆");
        callback.onFailure("加载云存档失败，请检查网络或尝试重新登陆", "-11000");
      }

      @Override
      public void onFinish() {
        callback.onComplete();
      }

      @Override
      public void onStart() {

      }
    });
    // Reported with a null parameter map, unlike upload, download and delete.
    BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "register", "GSCloudStorage", "1", null);
  }

  /**
   * Uses the same callback mapping as uploadArchive, with its own fixed onError message; the event
   * records the archive id and the target path.
   */
  public void downloadArchive(String archiveId, String localFilePath, final ResultCallback<Bundle> callback) {
    CloudStorageService.getInstance().download(archiveId, localFilePath, new CloudCallback<Void>() {
      @Override
      public void onFailure(String errorMsg, String resultNo) {
        callback.onFailure(errorMsg, resultNo);
      }

      @Override
      public void onSuccess(Void response) {
        callback.onSuccess(new Bundle());
      }

      @Override
      public void onError(Throwable t) {
        callback.onFailure("下载云存档失败", "-11000");
      }

      @Override
      public void onFinish() {
        Logger.d("ArchiveManager download onFinish");
        callback.onComplete();
      }

      @Override
      public void onStart() {
        Logger.d("ArchiveManager download onStart");
      }
    });
    Map<String, String> params = new HashMap<>();
    params.put("archiveId", archiveId);
    params.put("localFilePath", localFilePath);
    BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "download", "GSCloudStorage", "1", params);
  }

  /**
   * Uses the same callback mapping as downloadArchive; only the archive id is reported.
   */
  public void deleteArchive(String archiveId, final ResultCallback<Bundle> callback) {
    CloudStorageService.getInstance().delete(archiveId, new CloudCallback<Void>() {
      @Override
      public void onFailure(String errorMsg, String resultNo) {
        callback.onFailure(errorMsg, resultNo);
      }

      @Override
      public void onSuccess(Void response) {
        callback.onSuccess(new Bundle());
      }

      @Override
      public void onError(Throwable t) {
        callback.onFailure("删除云存档失败", "-11000");
      }

      @Override
      public void onFinish() {
        Logger.d("ArchiveManager delete onFinish");
        callback.onComplete();
      }

      @Override
      public void onStart() {
        Logger.d("ArchiveManager delete onStart");
      }
    });
    Map<String, String> params = new HashMap<>();
    params.put("archiveId", archiveId);
    BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "delete", "GSCloudStorage", "1", params);
  }

  public void fetchCloudInfo(final ResultCallback<Bundle> callback) {
    CloudStorageService.getInstance().fetchCloudInfo(new CloudCallback<ArchiveInfo>() {
      @Override
      public void onSuccess(ArchiveInfo response) {
        // A successful response with a null ArchiveInfo reaches the caller as onSuccess(null)
        // rather than as a failure, so callers must null-check the Bundle.
        Bundle bundle = null;
        if (response != null) {
          bundle = new Bundle();
          bundle.putString("archiveId", response.getId());
          bundle.putString("archiveDesc", response.getArchiveDesc());
          bundle.putLong("archiveTime", response.getArchiveTime());
          bundle.putLong("archiveSize", response.getArchiveSize());
        }
        callback.onSuccess(bundle);
      }

      @Override
      public void onFailure(String errorMsg, String resultNo) {
        callback.onFailure(errorMsg, resultNo);
      }

      @Override
      public void onError(Throwable t) {
        callback.onFailure("获取云存档信息失败", "-11000");
      }

      @Override
      public void onFinish() {
        Logger.d("ArchiveManager fetchCloudInfo onFinish");
        callback.onComplete();
      }

      @Override
      public void onStart() {
        Logger.d("ArchiveManager fetchCloudInfo onStart");
      }
    });
    BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "fetchCloudInfo", "GSCloudStorage", "1", null);
  }

  /**
   * True only when cloudAppId and cloudRegion are both non-null and non-empty, e.g. appId "a" with
   * region "" gives false; extraParams and the init values are not checked.
   */
  public boolean isConfigured() {
    return CloudConfig.cloudAppId != null && !CloudConfig.cloudAppId.isEmpty() &&
        CloudConfig.cloudRegion != null && !CloudConfig.cloudRegion.isEmpty();
  }
}
